/*
 * Routes each native JSON message to one handler, chosen by the pair of the message's process type
 * and the router's own callbackId string. NativeMessageRouter builds its route table once in init.
 * canHandle asks whether a type has a route for this router, and onMessage parses the JSON,
 * resolves the type and calls the matching handler with the parsed map. Factory.create sets the
 * activity, callback, callbackId and callbackTag that routing and replies read, so they must be
 * set before messages arrive. The alias block and the small adapter classes at the end let handler
 * code reach the same base fields under several names.
 */
package jp.pririvel.consumer.android.screen.base.activity
import app.account.update.onUpdatePasswordResult
import app.screen.sync.onPracticeStartTimeResponse
import app.screen.sync.handleFindFrcVersionUpRecommendResponse
import app.screen.sync.handleFindVersionUpRecommendSkipVersionResponse
import app.activity.actions.PostLogActions
import app.activityaction.sendUpdateImage as sendUpdateImageRoute
import app.chatpost.sendChatHelp as sendChatHelpRoute
import app.chatpost.sendHeavyRainConfirm as sendHeavyRainConfirmRoute
import app.requestaction.notifyCallback as notifyCallbackRoute
import app.screen.dispatch.handleFindResult as handleFindResultRoute
import app.screen.dispatch.handleUpdateResult as handleUpdateResultRoute
import app.screen.lifecycle.LocationWaitActions
import app.screen.sync.ElsaNexAlertHelper
import app.screen.sync.NotificationAuthAlertHelper
import app.screen.sync.ShowRequestNotificationPermissionHelper
import app.screen.sync.handleDisclosureUseLocationResult as handleDisclosureUseLocationResultRoute
import app.screen.sync.handleHeavyRainRiskBadge as handleHeavyRainRiskBadgeRoute
import app.screen.sync.handleHereButtonLastSendMessage as handleHereButtonLastSendMessageRoute
import app.screen.sync.reportIgnoreBatteryOptimizeUpdate as reportIgnoreBatteryOptimizeUpdateRoute
import app.screen.sync.storeUpdateLastTimeEmergency as storeUpdateLastTimeEmergencyRoute
import app.spot.api.SpotCreateActions
import app.weather.DailyWeatherHandler
import app.weather.HourlyWeatherHandler
import deeplink.notifyPostCreated as notifyPostCreatedRoute

import database.notifyDeleted
import database.supplyAllChat
import database.supplyCertainMe
import database.supplyChat
import database.supplyGroup
import sync.onFullSyncResponse
import app.data.Keys
import app.spot.api.SpotDeleteActions
import app.spot.api.SpotUpdateActions
import app.screen.sync.LastTimeLocationPermissionHelper
import app.screen.sync.VersionUpRecommendSkipVersionHelper
import androidx.fragment.app.FragmentActivity
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.TypedEnumRegistry
import app.data.TypedEnumRegistry.AppStartAction
import app.data.TypedEnumRegistry.PreferenceKey as CacheKey
import app.data.TypedEnumRegistry.CrudAction
import app.data.TypedEnumRegistry.CrudNoStatusAction
import app.data.TypedEnumRegistry.CrudStatusAction
import app.data.TypedEnumRegistry.CreatedStateAction
import app.data.TypedEnumRegistry.DPointAction
import app.data.TypedEnumRegistry.FetchTarget
import app.data.TypedEnumRegistry.FindUpdateAction
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.TypedEnumRegistry.GroupAction
import app.data.TypedEnumRegistry.InviteCodeAction
import app.data.TypedEnumRegistry.LocalDataAction
import app.data.TypedEnumRegistry.LocalStoreAction
import app.data.TypedEnumRegistry.LogAction
import app.data.TypedEnumRegistry.MessageAction2
import app.data.TypedEnumRegistry.PreferenceAction
import app.data.TypedEnumRegistry.CacheKey as ProgressUpdateTarget
import app.data.TypedEnumRegistry.PurchaseAction
import app.data.TypedEnumRegistry.ReportAction
import app.data.TypedEnumRegistry.SendAction
import app.data.TypedEnumRegistry.UpdateOnlyAction
import app.data.TypedEnumRegistry.UpdateResult
import app.data.TypedEnumRegistry.UploadAction
import app.data.TypedEnumRegistry.UserAction
import app.event3.AccountApiRequest
import app.event3.ApiRequestType
import app.event3.CrudRequest
import app.event3.DataOperation
import app.event3.DisasterDialogState
import app.event3.FindUpdateOperation
import app.event3.GetWithReloadRequest
import app.event3.HttpMethodAction
import app.event3.InquiryRequest
import app.event3.PlainGetRequest
import app.event3.PostAction
import app.event3.PreferenceKey
import app.event3.PurchaseStep
import app.event3.RegionStateRequest
import app.event3.ReportRequest
import app.event3.SendMode
import app.event3.ServiceAuthStep
import app.event3.ServiceCommand
import app.event3.SimpleGetRequest
import app.event3.StartupTask
import app.event3.SyncGetRequest
import app.event3.SyncMode
import app.event3.SyncTrigger
import app.event3.ActionType as UploadRequest
import app.event3.UserPointRequest
import app.event3.WeatherForecastRequest
import app.response.BaseResponseHandler
import app.util.JsonParser
import app.account.update.onRemoveAccountResponse
import app.account.update.onGetUserResponse
import app.chatpost.sendHeavyRainConfirm
import app.chatpost.sendChatHelp
import app.screen.dispatch.invokePutUpdateCallback
import app.screen.dispatch.handleUpdateAllResult
import app.screen.reload.sendJsonToHomeScreen
import app.screen.response.handleMe
import app.screen.response.handleTokenResponse
import app.screen.sync.sendBatteryOptimizeTime
import app.screen.sync.storeUpdateLastTimeLocation
import app.screen5.invokeCallback
import app.screen.find.MultiTypesHandler
import app.screen.find.MultiRequestHandler
import app.screen.response.FullSyncHandler
import app.screen.response.handleContractCheckedAt
import app.screen.response.handleContractId
import app.screen.response.notifyCallback as notifyClearDataCallback
import app.screen.response.handleEmergencyStatus
import app.screen.response.handleDisasterDialog
import app.screen.response.handleAppOpened
import screen.dispatch.notifyCallback as notifyHeavyRainCallback
import app.screen.reload.sendJsonToGetScreen
import app.screen5.invokeCallback
import app.account.update.onCreateUserResponse
import app.account.update.onLoginResponse
import app.account.update.onResetPasswordResult
import app.account.update.onUpdateAccountResponse
import app.account.update.onUpdateBatteryResponse
import app.account.update.onUpdateEmailResult
import app.alert.notifyEmergencyStatus
import app.chatpost.handleLocationMessageResponse
import app.chatpost.handleNormalMessageResponse
import app.chatpost.replyWithChatList
import app.chatpost.sendHereButtonConfirm
import app.chatpost.storePostMessage
import app.group.actions.dispatchCreateGroup
import app.group.actions.notifyDeleteGroupCallback
import app.group.actions.notifyRegionStateSyncCallback
import app.group.actions.notifyUpdateGroupCallback
import app.group.actions.notifyUpdateRegionCodeCallback
import app.location.requestFindLocation
import app.location.sendUpdate
import app.member.invokeCreateCallback
import app.member.invokeDeleteCallback
import app.member.invokeStatusUpdateCallback
import app.mission.applyGetDPointResponse
import app.mission.applyRegisterDPointResponse
import app.mission.notifyMissionAccomplished
import app.purchase5.notifyNonceReceived
import app.purchase5.notifyReceipt
import app.purchase5.notifyVerifyItems
import app.push.notifyPushListeners
import app.push.notifySilentPushListeners
import app.screen.find.WeatherHourlyHandler
import app.screen.find.WeirdoArticleHandler
import app.screen.find.WeirdoLatestHistoriesHandler
import app.screen.find.WeirdoLocateMemberHandler
import app.screen.find.WeirdoSavedLocationHandler
import app.screen.find.deliverMembers
import app.screen.find.deliverRegionState
import app.screen.find.deliverShelter
import app.screen.find.deliverSpots
import app.screen.find.deliverWeatherDaily
import app.screen.find.supplyEvraBexProgress
import app.screen.find.supplyHeavyRain
import app.screen.find.supplyHeavyRainLatest
import app.screen.find.supplyJoinedDisaster
import app.screen.find.supplyLocationHistory
import app.screen.find.supplyMe
import app.screen.reload.sendJsonToGetScreen
import app.screen.reload.sendJsonToHomeScreen
import app.screen.reload.sendJsonToWeirdoScreen
import app.screen.sync.handleFindWeirdoAvailableResponse
import app.screen.sync.handleFindWeirdoBadgeResponse
import app.screen.sync.handleUpdateDisclosureUseLocationResponse
import app.screen.sync.handleUpdateFrcVersionUpRecommendResponse
import app.screen.sync.onElsaNexAlertResultResponse
import app.screen.sync.onPrivacyPolicyCheckedVersionResponse
import app.screen.sync.onShowRequestNotificationPermissionResponse
import app.screen.sync.onWeirdoAvailableResponse
import app.screen.sync.onWeirdoBadgeResponse
import app.screen.sync.queryHereButtonLastSend
import app.screen.sync.queryIsAppOpened
import app.screen.sync.queryIsShowIgnoreBattery
import app.screen.sync.reportAppOpenedUpdate
import app.screen.sync.reportTutorialEndedUpdate
import app.screen.sync.sendContractCheckedAt
import app.screen.sync.sendEarthquakeEmergencyTime
import app.screen.sync.sendNotificationAuthAlert
import app.screen.sync.sendPrivacyPolicyVersion
import app.screen.sync.sendTutorialEnded
import app.screen.sync.storeAddMemberDescription
import app.screen.sync.storeElsaNexAlert
import app.screen.sync.storeHeavyRainRiskBadge
import app.screen.sync.storeUpdateLastTimeIgnoreBattery
import deeplink.handleInviteGroupResult
import screen.dispatch.notifyCallback
import screen.dispatch.notifySyncCallback

/** The router under the name its bound handlers were written against. */
typealias _M_Push = NativeMessageRouter

/**
 * ネイティブメッセージのルーターです｡
 */
class NativeMessageRouter : BaseResponseHandler() {

    /** ハンドラーマップキャッシュ（処理種別とコールバックIDがキー） */
    @JvmField
    var routes: Map<List<Any>, Function2<ActionType, Map<String, Any>, Unit>>?

    init {
        // Builds the route table once for each router. Every key is a two-element list: an action
        // type constant, then a request id. List equality compares elements in order, so a lookup
        // hits only when both parts match. Each handler is either a lambda or an adapter given
        // this router, so a router's table answers for that router alone. Several types can share
        // one handler: CrudAction.CREATE and GroupAction.CREATE_GROUP with
        // RegionStateRequest.POST_CREATE.id both reach dispatchCreateGroup. For a repeated key,
        // mapOf keeps the last value, so a new pair that reuses a key silently replaces the
        // earlier pair.
        routes = mapOf(

            *arrayOf(
                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.MULTI,
                            ApiRequestType.INITIAL.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(MultiTypesHandler) { onMultiTypesResult(t, d as MutableMap<String, Any?>) } }
                ),
                Pair(
                    listOf(
                        *arrayOf<Any>(
                            AppStartAction.INITIALIZE_APP,
                            StartupTask.INITIALIZE_APP.id
                        )
                    ), OnInitializeAppAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            AppStartAction.CHECK_TOKEN,
                            StartupTask.CHECK_TOKEN.id
                        )
                    ), CheckTokenAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_LAST_CONTRACT_CHECKED_AT,
                            StartupTask.LOAD_LAST_CONTRACT_CHECKED_AT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleContractCheckedAt(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CacheKey.GV_ID,
                            StartupTask.LOAD_CONTRACT_ID.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleContractId(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            LocalDataAction.CLEAR_DATA,
                            StartupTask.CLEAR_DATA.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyClearDataCallback(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.EMERGENCY_STATUS,
                            StartupTask.LOAD_EMERGENCY_STATUS.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleEmergencyStatus(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CacheKey.DISASTER_ALERT,
                            StartupTask.LOAD_EARTH_QUAKE_DIALOG.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleDisasterDialog(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_PRIVACY_PLICY_CHECKED_VERSION,
                            StartupTask.LOAD_PRIVACY_POLICY_CHECKED_VERSION.id
                        )
                    ), OnLoadPrivacyPolicyCheckedVersionAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.HEAVY_RAIN,
                            StartupTask.GET_HEAVY_RAIN_ASYNC.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyHeavyRainCallback(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CacheKey.HEAVY_RAIN_ALERT,
                            StartupTask.LOAD_HEAVY_RAIN_DIALOG.id
                        )
                    ), OnLoadHeavyRainDialogAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.ME,
                            StartupTask.LOAD_ME.id
                        )
                    ), LoadMeAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.FULL,
                            StartupTask.FULL_SYNC.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(FullSyncHandler) { sendEmergencyCallback(t, d) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_IS_APP_OPENED,
                            StartupTask.LOAD_IS_APP_OPENED.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleAppOpened(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.WEIRDO,
                            StartupTask.GET_WEIRDO_ASYNC.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendJsonToGetScreen(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.SEISMIC,
                            StartupTask.GET_SEISMIC_INTENSITY_ASYNC.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> invokeCallback(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.EMERGENCY_STATUS,
                            DisasterDialogState.FIND_EMERGENCY_STATUS.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyEmergencyStatus(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.ME,
                            ApiRequestType.FIND_ME.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyMe(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.ME,
                            ApiRequestType.CERTAIN_ME.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyCertainMe(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.GROUPS,
                            ApiRequestType.FIND_GROUP.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyGroup(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.MEMBERS,
                            ApiRequestType.FIND_MEMBER.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> deliverMembers(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.JOINED_DISASTER,
                            ApiRequestType.FIND_JOINED_DISASTER.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyJoinedDisaster(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.REGION_STATE,
                            ApiRequestType.FIND_REGION_STATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> deliverRegionState(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.CHAT,
                            ApiRequestType.FIND_ALL_CHAT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyAllChat(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.CHAT,
                            ApiRequestType.FIND_CHAT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyChat(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.SHELTER,
                            ApiRequestType.FIND_SHELTER.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> deliverShelter(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.LOCATION_HISTORY,
                            ApiRequestType.FIND_LOCATION_HISTORY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyLocationHistory(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            LocalDataAction.LOCATION_HISTORY,
                            ApiRequestType.DELETE_LOCATION_HISTORY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyDeleted(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.PUSH_HISTORY,
                            ApiRequestType.FIND_PUSH_HISTORY.id
                        )
                    ), OnFoundPushHistoryAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            LocalDataAction.UNREAD_COUNT,
                            ApiRequestType.DELETE_UNREAD_COUNT.id
                        )
                    ), OnDeleteUnreadCountAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.MULTI,
                            ApiRequestType.MULTI.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(MultiRequestHandler) { onMultiRequestResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.MULTI_SLOWLY,
                            ApiRequestType.MULTI_SLOWLY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(MultiRequestHandler) { onMultiRequestResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.SPOT,
                            ApiRequestType.FIND_SPOT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> deliverSpots(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.WEATHER_DAILY,
                            ApiRequestType.FIND_WEATHER_DAILY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> deliverWeatherDaily(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.WEATHER_HOURLY,
                            ApiRequestType.FIND_WEATHER_HOURLY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(WeatherHourlyHandler) { onWeatherHourlyResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            LocalStoreAction.FIND,
                            DataOperation.FIND.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleFindResultRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            LocalStoreAction.UPDATE,
                            DataOperation.UPDATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleUpdateResultRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            LocalStoreAction.UPDATE_ALL,
                            DataOperation.UPDATE_ALL.id
                        )
                    ), UpdateAllAppSettingAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            LocalStoreAction.PUT_UPDATE,
                            DataOperation.PUT_UPDATE.id
                        )
                    ), PutUpdateAppSettingAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.HEAVY_RAIN_LATEST,
                            ApiRequestType.FIND_HEAVY_RAIN_LATEST.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyHeavyRainLatest(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.HEAVY_RAIN,
                            ApiRequestType.FIND_HEAVY_RAIN.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyHeavyRain(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FetchTarget.WEIRDO_LATEST_HISTORIES,
                            ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(WeirdoLatestHistoriesHandler) { onWeirdoLatestResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CacheKey.WEIRDO_HISTORY_FOR_LOCATE_MEMBER,
                            ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(WeirdoLocateMemberHandler) { onWeirdoLocateMemberResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CacheKey.WEIRDO_HISTORY_SAVED_LOCATION,
                            ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(WeirdoSavedLocationHandler) { onWeirdoSavedLocationResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CacheKey.WEIRDO_HISTORY_BY_ARTICLE_ID,
                            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(WeirdoArticleHandler) { onWeirdoArticleResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CacheKey.GV_D_POINT_PROGRESS_BY_TARGET_YM,
                            ApiRequestType.FIND_GV_D_POINT_PROGRESS_BY_TARGET_YM.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> supplyEvraBexProgress(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            DPointAction.GET_D_POINT,
                            UserPointRequest.GET_D_POINT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> applyGetDPointResponse(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            DPointAction.REGISTER_D_POINT,
                            UserPointRequest.REGISTER_D_POINT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> applyRegisterDPointResponse(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            ProgressUpdateTarget.GV_D_POINT_PROGRESS,
                            UserPointRequest.UPDATE_D_POINT_PROGRESS.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyMissionAccomplished(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FindUpdateAction.FIND,
                            FindUpdateOperation.FIND.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> requestFindLocation(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FindUpdateAction.UPDATE,
                            FindUpdateOperation.UPDATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendUpdate(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_CREATED_INVITE_CODE,
                            PreferenceKey.FIND_CREATED_INVITE_CODE.id
                        )
                    ), OnFoundCreatedInviteCodeAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_SHOW_REGION_STATE_BADGE,
                            PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id
                        )
                    ), OnFoundShowRegionStateBadgeAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_SHOW_REGION_STATE_BADGE,
                            PreferenceKey.UPDATE_SHOW_REGION_STATE_BADGE.id
                        )
                    ), OnUpdatedShowRegionStateBadgeAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_HEAVY_RAIN_RISK_BADGE,
                            PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> storeHeavyRainRiskBadge(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_HEAVY_RAIN_RISK_BADGE,
                            PreferenceKey.UPDATE_HEAVY_RAIN_RISK_BADGE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleHeavyRainRiskBadgeRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_WEIRDO_BADGE,
                            PreferenceKey.FIND_WEIRDO_BADGE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleFindWeirdoBadgeResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_WEIRDO_BADGE,
                            PreferenceKey.UPDATE_WEIRDO_BADGE.id
                        )
                    ),
                    { t: ActionType, d: Map<String, Any> -> onWeirdoBadgeResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_WEIRDO_AVAILABLE,
                            PreferenceKey.FIND_WEIRDO_AVAILABLE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleFindWeirdoAvailableResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_WEIRDO_AVAILABLE,
                            PreferenceKey.UPDATE_WEIRDO_AVAILABLE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onWeirdoAvailableResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION,
                            PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id
                        )
                    ), FoundVersionUpSkipAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION,
                            PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id
                        )
                    ), UpdateVersionUpSkipAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_FRC_VERSION_UP_RECOMMEND,
                            PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id
                        )
                    ), FoundFrcVersionUpAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_FRC_VERSION_UP_RECOMMEND,
                            PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleUpdateFrcVersionUpRecommendResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_FRC_ADD_MEMBER_DESCRIPTION,
                            PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> storeAddMemberDescription(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_NOTIFICATION_AUTH_ALERT,
                            PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> NotificationAuthAlertHelper.saveNotificationAuthAlert(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_NOTIFICATION_AUTH_ALERT,
                            PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendNotificationAuthAlert(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_DISCLOSURE_USE_LOCATION,
                            PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleDisclosureUseLocationResultRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_DISCLOSURE_USE_LOCATION,
                            PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleUpdateDisclosureUseLocationResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_REVIEW_PROMOTION_ALERT_RESULT,
                            PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onElsaNexAlertResultResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_REVIEW_PROMOTION_ALERT_RESULT,
                            PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> ElsaNexAlertHelper.notifyElsaNexAlertResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT,
                            PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> storeElsaNexAlert(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_PRIVACY_PLICY_CHECKED_VERSION,
                            PreferenceKey.FIND_PRIVACY_POLICY_CHECKED_VERSION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onPrivacyPolicyCheckedVersionResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_PRIVACY_PLICY_CHECKED_VERSION,
                            PreferenceKey.UPDATE_PRIVACY_POLICY_CHECKED_VERSION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendPrivacyPolicyVersion(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_LAST_CONTRACT_CHECKED_AT,
                            PreferenceKey.FIND_LAST_CONTRACT_CHECKED_AT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendContractCheckedAt(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_LAST_CONTRACT_CHECKED_AT,
                            PreferenceKey.UPDATE_LAST_CONTRACT_CHECKED_AT.id
                        )
                    ), OnUpdateLastContractCheckedAtAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_LAST_VIEW_WEATHER_TAB_ID,
                            PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id
                        )
                    ), OnFoundLastViewWeatherTabIdAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_LAST_VIEW_WEATHER_TAB_ID,
                            PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id
                        )
                    ), OnUpdateLastViewWeatherTabIdAdapter(
                        this
                    )
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_IS_APP_OPENED,
                            PreferenceKey.FIND_IS_APP_OPENED.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> queryIsAppOpened(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_IS_APP_OPENED,
                            PreferenceKey.UPDATE_IS_APP_OPENED.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> reportAppOpenedUpdate(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_HERE_BUTTON_LAST_SEND_MESSAGE,
                            PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> queryHereButtonLastSend(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE,
                            PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleHereButtonLastSendMessageRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_IS_TUTORIAL_ENDED,
                            PreferenceKey.FIND_IS_TUTORIAL_ENDED.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendTutorialEnded(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_IS_TUTORIAL_ENDED,
                            PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> reportTutorialEndedUpdate(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_LAST_TIME_SHOW_LOCATION_PERMISSION,
                            PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id
                        )
                    ), FoundLocationPermissionAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_LAST_TIME_SHOW_LOCATION_PERMISSION,
                            PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id
                        )
                    ), UpdateLocationPermissionAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_LAST_TIME_SHOW_IGNORE_BATTERY_OPTIMIZE,
                            PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id
                        )
                    ), FoundBatteryOptimizeAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_LAST_TIME_SHOW_IGNORE_BATTERY_OPTIMIZE,
                            PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> storeUpdateLastTimeIgnoreBattery(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
                            PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> queryIsShowIgnoreBattery(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
                            PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> reportIgnoreBatteryOptimizeUpdateRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE,
                            PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendEarthquakeEmergencyTime(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE,
                            PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> storeUpdateLastTimeEmergencyRoute(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION,
                            PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onShowRequestNotificationPermissionResponse(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION,
                            PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> ShowRequestNotificationPermissionHelper.notifyRequestNotificationPermissionResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.CREATE_ANONYMOUS,
                            AccountApiRequest.POST_CREATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onCreateUserResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.UPDATE_STATUS,
                            AccountApiRequest.PUT_STATUS_SAFE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyStatusChanged(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.UPDATE_STATUS,
                            AccountApiRequest.PUT_STATUS_SAFE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyStatusChanged(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.LOGIN,
                            AccountApiRequest.LOGIN.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onLoginResponse(t, d as MutableMap<String, Any>) }
                ),


                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.REQUEST_RESET_PASSWORD_CODE,
                            AccountApiRequest.POST_RE_ISSUE.id
                        )
                    ), OnPostReIssueAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.RESET_PASSWORD,
                            AccountApiRequest.PUT_RESET_PASSWORD.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onResetPasswordResult(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CreatedStateAction.CREATE,
                            AccountApiRequest.PUT_ACCOUNT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onUpdateAccountResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.UPDATE_EMAIL,
                            AccountApiRequest.PUT_EMAIL.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onUpdateEmailResult(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.UPDATE_BATTERY,
                            AccountApiRequest.PUT_BATTERY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onUpdateBatteryResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.UPDATE_PASSWORD,
                            AccountApiRequest.PUT_PASSWORD.id
                        )
                    ), PutPasswordAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.USER,
                            AccountApiRequest.GET.id
                        )
                    ), GetUserAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CreatedStateAction.REMOVE,
                            AccountApiRequest.DELETE.id
                        )
                    ), DeleteUserAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudAction.CREATE,
                            RegionStateRequest.POST_CREATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> dispatchCreateGroup(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.CREATE_GROUP,
                            RegionStateRequest.POST_CREATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> dispatchCreateGroup(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudAction.UPDATE,
                            RegionStateRequest.PUT_UPDATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyUpdateGroupCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.UPDATE_GROUP,
                            RegionStateRequest.PUT_UPDATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyUpdateGroupCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudAction.UPDATE_REGION_CODE,
                            RegionStateRequest.PUT_UPDATE_REGION_STATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyUpdateRegionCodeCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.UPDATE_SETTING_REGION,
                            RegionStateRequest.PUT_UPDATE_REGION_STATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyUpdateRegionCodeCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.REGION_STATE,
                            RegionStateRequest.SYNC_REGION_STATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyRegionStateSyncCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.REGION_STATE_COMPLETED,
                            RegionStateRequest.SYNC_REGION_STATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyRegionStateSyncCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudAction.DELETE,
                            RegionStateRequest.DELETE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyDeleteGroupCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.DELETE_GROUP,
                            RegionStateRequest.DELETE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyDeleteGroupCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.JOIN_GROUP,
                            HttpMethodAction.POST_CREATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> invokeCreateCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudStatusAction.CREATE,
                            HttpMethodAction.POST_CREATE.id
                        )
                    ), OnPostCreateMemberAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.UPDATE_MEMBER,
                            HttpMethodAction.PUT_UPDATE.id
                        )
                    ), OnPutMemberUpdateAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudStatusAction.UPDATE,
                            HttpMethodAction.PUT_UPDATE.id
                        )
                    ), OnPutMemberUpdateRetryAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudStatusAction.UPDATE_STATUS,
                            HttpMethodAction.PUT_STATUS_SAFE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> invokeStatusUpdateCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.UPDATE_STATUS,
                            HttpMethodAction.PUT_STATUS_SAFE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> invokeStatusUpdateCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.DELETE_MEMBER,
                            HttpMethodAction.DELETE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> invokeDeleteCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudStatusAction.DELETE,
                            HttpMethodAction.DELETE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> invokeDeleteCallback(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.CREATE_SPOT,
                            CrudRequest.POST_CREATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> SpotCreateActions.sendCreateResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudNoStatusAction.CREATE,
                            CrudRequest.POST_CREATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> SpotCreateActions.sendCreateResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.UPDATE_SPOT,
                            CrudRequest.PUT_UPDATE.id
                        )
                    ), PutUpdateSpotAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudNoStatusAction.UPDATE,
                            CrudRequest.PUT_UPDATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> SpotUpdateActions.sendUpdateResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.DELETE_SPOT,
                            CrudRequest.DELETE.id
                        )
                    ), DeleteSpotAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            CrudNoStatusAction.DELETE,
                            CrudRequest.DELETE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> SpotDeleteActions.sendDeleteResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            InviteCodeAction.CREATE_CODE,
                            InquiryRequest.POST_CREATE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyPostCreatedRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            InviteCodeAction.CHECK_CODE,
                            InquiryRequest.GET_GROUP_ID.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleInviteGroupResult(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.GET_PREVIOUS,
                            PostAction.GET_PREVIOUS.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> replyWithChatList(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.SEND_MESSAGE,
                            PostAction.POST_MESSAGE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> storePostMessage(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.SEND_HERE_BUTTON_MESSAGE,
                            PostAction.POST_HERE_BUTTON_MESSAGE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendHereButtonConfirm(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.SEND_MESSAGE_TO_ALL_GROUP,
                            PostAction.POST_HELP.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendChatHelpRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.SEND_MESSAGE,
                            PostAction.POST_LOCATION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleLocationMessageResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.SEND_MESSAGE,
                            PostAction.POST_SHELTER.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> handleNormalMessageResponse(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.SEND_MESSAGE_TO_ALL_GROUP,
                            PostAction.POST_HEAVY_RAIN_CONFIRM.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendHeavyRainConfirmRoute(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.SHELTER,
                            SimpleGetRequest.GET.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyCallbackRoute(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            ReportAction.SEND_REPORT,
                            ReportRequest.POST_REPORT.id
                        )
                    ), OnFeedbackPostReportAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UpdateOnlyAction.UPDATE,
                            SyncMode.UPDATE.id
                        )
                    ), OnUpdatePushHistoryAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.PUSH_HISTORY,
                            SyncMode.SYNC.id
                        )
                    ), OnSyncPushHistoryAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.FULL_COMPLETE,
                            SyncTrigger.SYNC.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onFullSyncResponse(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.FULL,
                            SyncTrigger.SYNC.id
                        )
                    ), OnFullSyncAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.FULL,
                            SyncTrigger.SYNC_FOR_RELOAD_WEIRDO.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onFullSyncResponse(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.FULL,
                            SyncTrigger.SYNC_FOR_RELOAD_HOME.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onFullSyncResponse(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.FULL,
                            SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onFullSyncResponse(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.FULL_CHAT_COMPLETE,
                            SyncTrigger.SYNC_CHAT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> onFullSyncResponse(t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.FULL_CHAT,
                            SyncTrigger.SYNC_CHAT.id
                        )
                    ), FullChatSyncAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.SEND_MESSAGE_TO_ALL_GROUP,
                            PostAction.POST_HELP.id
                        )
                    ), PostChatHelpAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            MessageAction2.SEND_MESSAGE_TO_ALL_GROUP,
                            PostAction.POST_HEAVY_RAIN_CONFIRM.id
                        )
                    ), PostHeavyRainConfirmAction(
                        this
                    )
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UpdateResult.UPDATED,
                            ServiceCommand.START_ONCE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> LocationWaitActions.sendLocationResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.UPDATE_LOCATION,
                            ServiceCommand.START_ONCE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> LocationWaitActions.sendLocationResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UpdateResult.UPDATED,
                            ServiceCommand.START_ONCE_FOR_ACTIVITY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> LocationWaitActions.sendLocationResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UserAction.UPDATE_LOCATION,
                            ServiceCommand.START_ONCE_FOR_ACTIVITY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> LocationWaitActions.sendLocationResult(this, t, d) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PurchaseAction.GET_PURCHASE_ITEM,
                            PurchaseStep.VERIFY_ITEM.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyVerifyItems(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PurchaseAction.NONCE,
                            PurchaseStep.POST_NONCE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyNonceReceived(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PurchaseAction.PURCHASE,
                            PurchaseStep.POST_RECEIPT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyReceipt(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            GroupAction.PURCHASE_GROUP,
                            PurchaseStep.POST_RECEIPT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyReceipt(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            SendAction.SEND,
                            SendMode.SEND.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyPushListeners(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            SendAction.SEND,
                            SendMode.SEND_SILENT.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifySilentPushListeners(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            UploadAction.UPLOAD,
                            UploadRequest.UPLOAD_IMAGE.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendUpdateImageRoute(t, d as MutableMap<String, Any>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            LogAction.POST_LOG,
                            ServiceAuthStep.POST_LOG.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(PostLogActions) { notifyStateChange(t, d as MutableMap<String, Any>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            DPointAction.GV_LOGIN,
                            UserPointRequest.POST_LOGIN.id
                        )
                    ), OnPostGvLoginAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            DPointAction.GV_LOGIN_NO_DATA,
                            UserPointRequest.POST_LOGIN.id
                        )
                    ), OnPostGvLoginRetryAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            DPointAction.GV_REGIST,
                            UserPointRequest.POST_CREATE_USER.id
                        )
                    ), OnPostGvCreateUserAdapter(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.WEATHER_DAILY,
                            WeatherForecastRequest.GET_DAILY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(DailyWeatherHandler) { dispatchDailyResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.WEATHER_HOURLY,
                            WeatherForecastRequest.GET_HOURLY.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> with(HourlyWeatherHandler) { dispatchHourlyResult(t, d as MutableMap<String, Any?>) } }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.HEAVY_RAIN,
                            SyncGetRequest.GET.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifyCallback(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.HEAVY_RAIN,
                            SyncGetRequest.SYNC.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> notifySyncCallback(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.WEIRDO,
                            GetWithReloadRequest.GET.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendJsonToGetScreen(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.WEIRDO,
                            GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendJsonToWeirdoScreen(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.WEIRDO,
                            GetWithReloadRequest.GET_FOR_RELOAD_HOME.id
                        )
                    ), { t: ActionType, d: Map<String, Any> -> sendJsonToHomeScreen(t, d as MutableMap<String, Any?>) }
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            FullSyncTarget.SEISMIC,
                            PlainGetRequest.GET.id
                        )
                    ), GotSeismicIntensityAction(this)
                ),

                Pair(
                    listOf(
                        *arrayOf<Any>(
                            PreferenceAction.FIND_PRACTICE_START_TIME,
                            PreferenceKey.FIND_PRACTICE_START_TIME.id
                        )
                    ), FoundPracticeStartTimeAction(this)
                )

            )
        )
    }

    // -----------------------------------------------------------------
    // Instance method
    // -----------------------------------------------------------------

    /**
     * 当該Actionを処理可能か判定します。
     *
     * @param type Action種別
     * @return 処理可能なら true
     */
    override fun canHandle(type: ActionType): Boolean {
        // Builds the same [type, callbackId] key that onMessage builds and checks the table for
        // it, so the answer is true for exactly the types onMessage could route on this router.
        // Example: a router created with ApiRequestType.FIND_ME.id answers true for FetchTarget.ME
        // and false for CrudNoStatusAction.DELETE, because no pair joins that type with that id.
        // Both !! throw a NullPointerException when routes or callbackId is null, so callbackId
        // must be set, as Factory.create does, before this is called.
        return routes!!.containsKey(listOf(
            *arrayOf<Any>(
                type,
                callbackId!!
            )
        ))
    }

    /* (非 Javadoc)
     * @see BaseResponseHandler#onMessage(java.lang.String)
     */
    override fun onMessage(json: String) {
        // The base class's onMessage runs first and always, so whatever it does also happens for
        // messages this router then drops because it is not ready, the JSON cannot be parsed, or
        // no route matches.
        super.onMessage(json)
        // Reads the isReady property declared below, which returns the function isReady(). While
        // that is false the message is dropped, and nothing is sent through callback, so a caller
        // waiting on a reply gets none for this message.
        if (!isReady) {
            return
        }

        // Parses the JSON text into a map and stops quietly when the result is not a MutableMap,
        // which includes a null result. The cast checks only that the value is a map; key and
        // value types are not checked, so a handler reading a key must still check what it finds
        // there. Each handler receives this parsed map, process-type entry included, and never the
        // raw JSON.
        val map = JsonParser.parseMap(json) as? MutableMap<String, Any> ?: return

        // Takes the field named by DataKey.PROCESS_TYPE.value; a missing field, or a value that is
        // not a String, becomes null before the registry lookup. The resolved type becomes the
        // first part of the route key and is also passed to the handler. A handler that sits under
        // several keys can therefore tell how it was reached: notifyStatusChanged, for example,
        // receives UserAction.UPDATE_STATUS or GroupAction.UPDATE_STATUS and passes that type back
        // in its reply.
        val actionType = TypedEnumRegistry.findByTypeName(
            when (val p = map[DataKey.PROCESS_TYPE.value]) {
                is String -> p
                else -> null
            }
        )

        // 該当処理があれば処理する｡
        val handler = routes!!.get(listOf(
            *arrayOf<Any>(
                actionType,
                callbackId!!
            )
        )) ?: return

        // 処理の実行｡
        handler.invoke(actionType, map)
    }

    // -----------------------------------------------------------------
    // The base members under the names the bound handlers use
    // -----------------------------------------------------------------
    @get:JvmName("isActiveState")
    val isActive: Boolean get() = isReady()
    /**
     * The val isActive above has its getter renamed to isActiveState on the JVM, because its
     * default getter, isActive(), would have the same JVM signature as this function. Both forms,
     * like the other readiness aliases below, only return isReady() and keep no state of their
     * own. They report the same flag onMessage checks, so changing readiness means changing
     * isReady(), not any of these names.
     */
    fun isActive(): Boolean = isReady()
    /**
     * Another name for isReady(). Handler code written against an attached check sees the same
     * flag that decides whether onMessage routes at all.
     */
    fun isAttached(): Boolean = isReady()
    /**
     * A third name for the same readiness flag; it adds no condition of its own, so available and
     * ready can never differ here.
     */
    fun isAvailable(): Boolean = isReady()
    /**
     * The getter is renamed to isReadyState so it does not share a JVM signature with the function
     * isReady(). Inside the getter, the call isReady() resolves to that function and not back to
     * this Boolean property, so the read does not recurse.
     */
    @get:JvmName("isReadyState")
    val isReady: Boolean get() = isReady()
    /**
     * Delegates to the base callback through a property reference, so reading or assigning
     * resultCallback reads or replaces callback itself. The same holds for sender,
     * responseCallback, syncContext and actionSender, so assigning any one of them changes the
     * function every other alias and notifyStatusChanged use. Java callers see the getter as
     * resultCallbackValue().
     */
    @get:JvmName("resultCallbackValue")
    var resultCallback: ((ActionType, String, String) -> Unit)? by this::callback
    /**
     * Reads and writes the base pendingResult. payload, requestParam, saveRequestParam,
     * rememberParams and rememberGroupId all share that one slot, so a later write through any of
     * them replaces the value an earlier one stored.
     */
    var payload: Any? by this::pendingResult
    /**
     * Returns whatever the base resultMap holds at the time of the read. extras, handlers,
     * resultParams, resultData, resultExtras, asyncContext, dialogParams and getResultData() read
     * the same property. An entry put through one name is therefore seen through all the others,
     * and none of these vals can replace the map itself.
     */
    val requestedData: MutableMap<String, Any> get() = resultMap
    /**
     * Delegates to callbackId, which is the second part of every route key. Assigning requestId,
     * callbackName, senderId or userId therefore changes which pairs canHandle and onMessage can
     * match for all later messages. A null written here makes both of them throw at callbackId!!,
     * and makes notifyStatusChanged throw at its own callbackId!!.
     */
    var requestId: String? by this::callbackId
    /**
     * The same callbackId slot under another name. It reads the id passed to Factory.create as
     * type, unless some alias has replaced that id since.
     */
    var callbackName: String? by this::callbackId
    /**
     * A third alias of callbackId. As with requestId, writing here changes the route key for every
     * later message, not only for the current one.
     */
    var senderId: String? by this::callbackId
    /**
     * Explicit accessors onto the base callbackTag, the tag that notifyStatusChanged passes back
     * to the caller. requestTag, callbackKey, targetId, roomId, sessionId and afterDispatch all
     * read and write this same field, so setting any one of them changes the tag the status reply
     * carries.
     */
    var requestTag: String?
        get() = callbackTag
        set(value) { callbackTag = value }
    /**
     * Another alias of callbackTag. A null written here, or through any other tag alias, makes
     * notifyStatusChanged return without replying.
     */
    var callbackKey: String?
        get() = callbackTag
        set(value) { callbackTag = value }
    /**
     * callbackTag under yet another name. Reads return the tag given to Factory.create until an
     * alias overwrites it.
     */
    var targetId: String?
        get() = callbackTag
        set(value) { callbackTag = value }
    /**
     * Function form of the callbackTag read, for callers that call a function rather than read a
     * property. It returns null when the tag was cleared through one of the aliases.
     */
    fun callbackTag(): String? = callbackTag
    /**
     * Function form of requestTag. Kotlin lets a property and a function share a name, and their
     * JVM names, getRequestTag and requestTag, differ, so no JvmName is needed here.
     */
    fun requestTag(): String? = callbackTag
    /**
     * sender reaches the same base callback as resultCallback. The function type (ActionType,
     * String, String) -> Unit matches the call notifyStatusChanged makes with the type, callbackId
     * and callbackTag.
     */
    var sender: ((ActionType, String, String) -> Unit)? by this::callback
    /**
     * Assigning responseCallback replaces callback for all aliases at once. Assigning null makes
     * notifyStatusChanged return without a reply.
     */
    var responseCallback: ((ActionType, String, String) -> Unit)? by this::callback
    /**
     * Function read of callback. Its JVM name, resultCallback, does not clash with
     * resultCallbackValue, the renamed getter of the property of the same name.
     */
    fun resultCallback(): ((ActionType, String, String) -> Unit)? = callback
    /**
     * From here on, each map alias returns the base resultMap; none of them builds or keeps a
     * separate map.
     */
    val extras: MutableMap<String, Any> get() = resultMap
    /**
     * handlers returns resultMap, not the route table; the functions this router calls on a
     * message are held in routes.
     */
    val handlers: MutableMap<String, Any> get() = resultMap
    /**
     * A key put through resultParams can be read back through resultData, extras or any other map
     * alias, because all of them are one map.
     */
    val resultParams: MutableMap<String, Any> get() = resultMap
    /**
     * On the JVM the getter of this property would be getResultData. That is why the
     * getResultData() function below carries the JVM name resultDataValue.
     */
    val resultData: MutableMap<String, Any> get() = resultMap
    /**
     * Being a val, resultExtras cannot swap in another map; it only exposes resultMap for reading
     * and mutation.
     */
    val resultExtras: MutableMap<String, Any> get() = resultMap
    /**
     * asyncContext gives no separate context object; it is resultMap as well, so its entries mix
     * with every other alias's entries.
     */
    val asyncContext: MutableMap<String, Any> get() = resultMap
    /**
     * dialogParams is resultMap too; no alias here gives a map scoped to a single dialog.
     */
    val dialogParams: MutableMap<String, Any> get() = resultMap
    /**
     * Whatever its name suggests, this returns isReady(), the same flag as isActive, isAttached
     * and isAvailable.
     */
    val isCodeGenerated: Boolean get() = isReady()
    /**
     * Returns the base activity, which Factory.create accepts as null, so callers of
     * primaryActivity must handle null.
     */
    val primaryActivity: FragmentActivity? get() = activity
    /**
     * Function form of the activity read; it returns the same value as primaryActivity and
     * context.
     */
    fun hostActivity(): FragmentActivity? = activity
    /**
     * syncContext is not a map like asyncContext. It delegates to the callback function slot, so
     * assigning it replaces the reply function.
     */
    var syncContext: ((ActionType, String, String) -> Unit)? by this::callback
    /**
     * Writing actionSender replaces callback for every alias and for the reply that
     * notifyStatusChanged sends.
     */
    var actionSender: ((ActionType, String, String) -> Unit)? by this::callback
    /**
     * Renamed to senderValue on the JVM, because a function named getSender would have the same
     * JVM signature as the getter of the sender property above. Kotlin callers still write
     * getSender().
     */
    @JvmName("senderValue")
    fun getSender(): ((ActionType, String, String) -> Unit)? = callback
    /**
     * userId is one more delegate to callbackId, not a field of its own. Assigning it changes the
     * route key exactly as assigning requestId does, and a null makes the next lookup throw.
     */
    var userId: String? by this::callbackId
    /**
     * Function read of callbackId, the request id that every route lookup pairs with the message's
     * type.
     */
    fun actionId(): String? = callbackId
    /**
     * Renamed to requestIdValue, because getRequestId would otherwise clash on the JVM with the
     * getter of the requestId property.
     */
    @JvmName("requestIdValue")
    fun getRequestId(): String? = callbackId
    /**
     * roomId stores nothing of its own; reading and writing it reads and writes callbackTag.
     */
    var roomId: String?
        get() = callbackTag
        set(value) { callbackTag = value }
    /**
     * sessionId, like roomId, reads and writes callbackTag, so the two can never hold different
     * values.
     */
    var sessionId: String?
        get() = callbackTag
        set(value) { callbackTag = value }
    /**
     * afterDispatch is the callbackTag string slot, not a step run after routing; onMessage never
     * reads it.
     */
    var afterDispatch: String?
        get() = callbackTag
        set(value) { callbackTag = value }
    /**
     * getTag() returns callbackTag. No property named tag exists here, so this function needs no
     * JVM rename.
     */
    fun getTag(): String? = callbackTag
    /** The request's own parameters, kept for building the result. */
    var requestParam: Any? by this::pendingResult
    /**
     * Stores the parameter in pendingResult, replacing whatever payload, requestParam,
     * rememberParams or rememberGroupId stored there before.
     */
    fun saveRequestParam(param: Any?) { pendingResult = param }
    /**
     * Makes the same write as saveRequestParam, so only the value of the latest call through any
     * of these functions survives.
     */
    fun rememberParams(param: Any?) { pendingResult = param }
    /**
     * Puts a group id into the same pendingResult slot as request parameters, so saving one after
     * the other overwrites the first. Read it back through payload or requestParam.
     */
    fun rememberGroupId(groupId: Any?) { pendingResult = groupId }
    /**
     * context is the base activity again, typed FragmentActivity?, and null when the router was
     * created without an activity.
     */
    val context: FragmentActivity? get() = activity

    /** Answer of a status update: no data, only the reply to the waiting caller. */
    fun notifyStatusChanged(type: ActionType, jsonData: Map<String, Any>) {
        // Repeats the readiness check before replying, so a status result that reaches this
        // function while the router is not ready ends without calling back.
        if (!isReady()) return
        // With no callback, or no tag, there is nothing to reply to, so the function returns. The
        // reply carries no data from jsonData, so the payload's contents never change what is sent
        // back.
        if (callback == null || callbackTag == null) return
        // Replies with the resolved type, the router's callbackId and its callbackTag;
        // callbackId!! throws if an alias set callbackId to null after creation. Example: a router
        // created with type AccountApiRequest.PUT_STATUS_SAFE.id and tag "t1" that receives
        // UserAction.UPDATE_STATUS calls callback(UserAction.UPDATE_STATUS, that id, "t1").
        callback!!(type, callbackId!!, callbackTag!!)
    }
    /**
     * Kotlin callers write getResultData(), Java callers see resultDataValue(); both return
     * resultMap, like the resultData property.
     */
    @JvmName("resultDataValue")
    fun getResultData(): MutableMap<String, Any> = resultMap

    // -----------------------------------------------------------------
    // Inner Factory
    // -----------------------------------------------------------------
    companion object Factory {

        /**
         * Creates a router and sets every field that routing and replies read. type becomes
         * callbackId, the second part of each route key; tag becomes callbackTag, which
         * notifyStatusChanged passes back. Because type is a non-null String, a router built here
         * never reaches the callbackId!! checks with null, unless an alias clears callbackId
         * later.
         */
        fun create(
            activity: FragmentActivity?, type: String,
            tag: String,
            callBack: Function3<ActionType, String, String, Unit>?
        ): NativeMessageRouter {
            // The constructor's init builds the route table first. Its keys do not use callbackId,
            // and lookups pair them with callbackId only when a message arrives, so setting the
            // fields after construction is enough.
            val router = NativeMessageRouter()
            // A null activity is accepted; primaryActivity, hostActivity() and context then return
            // null.
            router.activity = activity
            // The callback may be null; notifyStatusChanged then returns without replying, and
            // routing itself is unaffected.
            router.callback = callBack
            // The string must equal the id part of some table key, such as
            // ApiRequestType.FIND_ME.id, for any message to be routed. A string equal to no id
            // makes canHandle false for every type, and onMessage drops every message.
            router.callbackId = type
            // Stored as given and handed back unchanged as the third argument of
            // notifyStatusChanged's reply.
            router.callbackTag = tag
            return router
        }
    }
}



// 各クラスは NativeMessageRouter を束縛したハンドラ関数への関数参照

// スポット削除
class DeleteSpotAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [GroupAction.DELETE_SPOT, CrudRequest.DELETE.id]. It makes the same
     * SpotDeleteActions.sendDeleteResult call as the lambda registered for
     * CrudNoStatusAction.DELETE, using the router it was given at construction in place of the
     * lambda's this.
     */
    override fun invoke(processType: Keys.ActionType, playLoad: Map<String, Any>) {
        // receiver is typed Any?, so the cast is checked when the call is made. A null or
        // non-router receiver throws here, when the message arrives, not when the adapter is built
        // in init.
        SpotDeleteActions.sendDeleteResult(receiver as NativeMessageRouter, processType, playLoad)
    }
}

// ユーザー削除
class DeleteUserAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [CreatedStateAction.REMOVE, AccountApiRequest.DELETE.id]; it calls
     * onRemoveAccountResponse with the router as receiver. The cast to MutableMap checks only the
     * map type, not its entries; a map coming from onMessage has already passed that cast there.
     */
    override fun invoke(processType: Keys.ActionType, playLoad: Map<String, Any>) {
        (receiver as NativeMessageRouter).onRemoveAccountResponse(processType, playLoad as MutableMap<String, Any>)
    }
}

// スポット登録・更新
class PutUpdateSpotAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [GroupAction.UPDATE_SPOT, CrudRequest.PUT_UPDATE.id]. The
     * CrudNoStatusAction.UPDATE pair reaches the same sendUpdateResult through a lambda, so both
     * action types get the same result handling.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Passes the payload on as the read-only Map it received, without the MutableMap cast that
        // several other adapters make.
        SpotUpdateActions.sendUpdateResult(
            receiver as NativeMessageRouter,
            processType,
            playLoadOfResultData
        )
    }
}

// スポット登録・更新 (別の登録箇所からの参照)
class RepeatedPutUpdateSpotAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Does the same as PutUpdateSpotAction: one sendUpdateResult call with the cast receiver, the
     * type and the payload as received.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // As in PutUpdateSpotAction, a receiver that is not a NativeMessageRouter throws at the
        // cast before sendUpdateResult runs.
        SpotUpdateActions.sendUpdateResult(
            receiver as NativeMessageRouter,
            processType,
            playLoadOfResultData
        )
    }
}

// パスワード更新
class PutPasswordAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [UserAction.UPDATE_PASSWORD, AccountApiRequest.PUT_PASSWORD.id]. It
     * forwards to onUpdatePasswordResult with the router as receiver and the payload cast to
     * MutableMap.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).onUpdatePasswordResult(processType, playLoadOfResultData as MutableMap<String, Any>)
    }
}

// ユーザー取得
class GetUserAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [FullSyncTarget.USER, AccountApiRequest.GET.id], the only pair in the table
     * whose handler is onGetUserResponse. When called from onMessage, the type passed on is always
     * FullSyncTarget.USER.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).onGetUserResponse(processType, playLoadOfResultData as MutableMap<String, Any>)
    }
}

// トークン確認
class CheckTokenAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [AppStartAction.CHECK_TOKEN, StartupTask.CHECK_TOKEN.id], so it runs only
     * on a router whose callbackId equals StartupTask.CHECK_TOKEN.id. handleTokenResponse takes a
     * read-only Map, so no cast is made.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).handleTokenResponse(processType, playLoadOfResultData)
    }
}

// 自分の情報の読み込み
class LoadMeAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [FetchTarget.ME, StartupTask.LOAD_ME.id]. The same type FetchTarget.ME goes
     * to supplyMe with ApiRequestType.FIND_ME.id and to supplyCertainMe with
     * ApiRequestType.CERTAIN_ME.id, so the router's callbackId picks which of the three handlers
     * runs.
     */
    override
    fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).handleMe(processType, playLoadOfResultData)
    }
}

// 震度情報の取得
class GotSeismicIntensityAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [FullSyncTarget.SEISMIC, PlainGetRequest.GET.id]; the pair with
     * StartupTask.GET_SEISMIC_INTENSITY_ASYNC.id makes the same invokeCallback call through a
     * lambda. The cast to MutableMap<String, Any?> changes only the static type, not the map.
     */
    override fun invoke(processType: Keys.ActionType, playLoad: Map<String, Any>) {
        (receiver as NativeMessageRouter).invokeCallback(processType, playLoad as MutableMap<String, Any?>)
    }
}

// 練習開始時刻の取得
class FoundPracticeStartTimeAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [PreferenceAction.FIND_PRACTICE_START_TIME,
     * PreferenceKey.FIND_PRACTICE_START_TIME.id], the last pair in the table. It forwards to
     * onPracticeStartTimeResponse with the router as receiver.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).onPracticeStartTimeResponse(processType, playLoadOfResultData as MutableMap<String, Any>)
    }
}

// バージョンアップ推奨有無の取得
class FoundFrcVersionUpAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under the FIND_FRC_VERSION_UP_RECOMMEND pair of PreferenceAction and
     * PreferenceKey. The matching UPDATE pair goes instead to
     * handleUpdateFrcVersionUpRecommendResponse through a lambda.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).handleFindFrcVersionUpRecommendResponse(processType, playLoadOfResultData as MutableMap<String, Any>)
    }
}

// battery optimize 確認表示の前回時刻の取得
class FoundBatteryOptimizeAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered for PreferenceAction.FIND_LAST_TIME_SHOW_IGNORE_BATTERY_OPTIMIZE with
     * PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id; the two constants are spelled
     * differently. It forwards to sendBatteryOptimizeTime, while the UPDATE counterpart goes to
     * storeUpdateLastTimeIgnoreBattery.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).sendBatteryOptimizeTime(processType, playLoadOfResultData as MutableMap<String, Any>)
    }
}

// バージョンアップ推奨のスキップバージョンの取得
class FoundVersionUpSkipAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under the FIND_VERSION_UP_RECOMMEND_SKIP_VERSION pair; its UPDATE counterpart is
     * UpdateVersionUpSkipAction below. It forwards to
     * handleFindVersionUpRecommendSkipVersionResponse with the payload cast to MutableMap.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).handleFindVersionUpRecommendSkipVersionResponse(processType, playLoadOfResultData as MutableMap<String, Any>)
    }
}

// 位置情報許可表示の前回時刻の取得
class FoundLocationPermissionAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered for PreferenceAction.FIND_LAST_TIME_SHOW_LOCATION_PERMISSION with
     * PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id, two constants whose names differ.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Unlike most adapters here, it calls a helper object and passes the router as an ordinary
        // argument, with the payload left uncast.
        LastTimeLocationPermissionHelper.saveLastTimeLocationPermission(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// バージョンアップ推奨のスキップバージョンの更新
class UpdateVersionUpSkipAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered for UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION; FoundVersionUpSkipAction handles
     * the matching FIND pair.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Passes the cast router, the type and the read-only payload to the helper, the way
        // FoundLocationPermissionAction does.
        VersionUpRecommendSkipVersionHelper.notifyVersionUpSkipResult(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// 位置情報許可表示の前回時刻の更新
class UpdateLocationPermissionAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered for UPDATE_LAST_TIME_SHOW_LOCATION_PERMISSION. It forwards to
     * storeUpdateLastTimeLocation with the router as receiver and the payload cast to MutableMap.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).storeUpdateLastTimeLocation(processType, playLoadOfResultData as MutableMap<String, Any>)
    }
}

// チャット全体の同期
class FullChatSyncAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [FullSyncTarget.FULL_CHAT, SyncTrigger.SYNC_CHAT.id]. FULL_CHAT_COMPLETE
     * with the same SYNC_CHAT id reaches onFullSyncResponse through a lambda, so both types end in
     * the same function with the payload uncast.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).onFullSyncResponse(processType, playLoadOfResultData)
    }
}

// 大雨確認の送信
class PostHeavyRainConfirmAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [MessageAction2.SEND_MESSAGE_TO_ALL_GROUP,
     * PostAction.POST_HEAVY_RAIN_CONFIRM.id]. An earlier pair uses the same key with a lambda
     * calling sendHeavyRainConfirmRoute, an import alias of the same app.chatpost function. mapOf
     * keeps the later value, so this adapter is the entry the table holds for that key.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).sendHeavyRainConfirm(processType, playLoadOfResultData)
    }
}

// チャットヘルプの送信
class PostChatHelpAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [MessageAction2.SEND_MESSAGE_TO_ALL_GROUP, PostAction.POST_HELP.id]. An
     * earlier pair also uses this key, with sendChatHelpRoute, an import alias of the same
     * app.chatpost.sendChatHelp. Under mapOf's last-value rule, this adapter is the entry kept.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).sendChatHelp(processType, playLoadOfResultData)
    }
}

// アプリ設定の登録・更新
class PutUpdateAppSettingAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [LocalStoreAction.PUT_UPDATE, DataOperation.PUT_UPDATE.id]. The payload
     * goes to invokePutUpdateCallback uncast, with the router as receiver.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).invokePutUpdateCallback(processType, playLoadOfResultData)
    }
}

// アプリ設定の一括更新
class UpdateAllAppSettingAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Registered under [LocalStoreAction.UPDATE_ALL, DataOperation.UPDATE_ALL.id]. The plain
     * UPDATE pair is handled instead by handleUpdateResultRoute through a lambda.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).handleUpdateAllResult(processType, playLoadOfResultData)
    }
}

// ホーム再読み込み用の取得
class GotWeirdoForReloadHomeAction(private val receiver: Any?) : (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Makes the call that the [FullSyncTarget.WEIRDO, GetWithReloadRequest.GET_FOR_RELOAD_HOME.id]
     * pair makes through its lambda: sendJsonToHomeScreen, with the payload cast to
     * MutableMap<String, Any?>.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        (receiver as NativeMessageRouter).sendJsonToHomeScreen(processType, playLoadOfResultData as MutableMap<String, Any?>)
    }
}
