/*
 * Builds a single lookup table that maps event ids to result handlers and registers it on the main
 * activity. The ids come from many event groups: startup tasks, API requests, stored preference
 * reads and writes, account, region-state, chat post, purchase, point, weather and sync requests.
 * Each handler takes a nullable map of result data and a string, in that order. Looking up a
 * handler by id and calling it is left to setSecondaryHandlers, so the only job here is to pair
 * ids with handlers correctly.
 */
package app.bridge

import app.account.update.createUserResult as createUserResultResult
import app.account.update.requestResetPassword as requestResetPasswordResult
import app.account.update.submitEmail as submitEmailResult
import app.account.update.submitPassword as submitPasswordResult
import app.account.update.submitPasswordReset as submitPasswordResetResult
import app.account.update.updateAccount as updateAccountResult
import app.account.update.updateBattery as updateBatteryResult
import app.activity.actions.PostLogActions
import app.activityaction.uploadImage as uploadImageResult
import app.chatpost.dispatchHereButtonMessage as dispatchHereButtonMessageResult
import app.chatpost.postLocation as postLocationResult
import app.chatpost.postShelter as postShelterResult
import app.group.actions.requestDeleteGroup as requestDeleteGroupResult
import app.location.handleFindResult as handleFindResultResult
import app.location.updateLocation as updateLocationResult
import app.member.dispatchDelete as dispatchDeleteResult
import app.member.openCreateMember as openCreateMemberResult
import app.member.openStatusUpdate as openStatusUpdateResult
import app.member.openUpdate as openUpdateResult
import app.mission.sendMissionLog as sendMissionLogResult
import app.purchase5.postNonce as postNonceResult
import app.purchase5.postReceipt as postReceiptResult
import app.purchase5.postVerifyItem as postVerifyItemResult
import app.push.sendPush as sendPushResult
import app.push.sendSilentPush as sendSilentPushResult
import app.requestaction.sendGetRequestWithParams as sendGetRequestWithParamsRequestactionResult
import app.screen.dispatch.putUpdateOrOpen as putUpdateOrOpenResult
import app.screen.dispatch.updateAllOrOpen as updateAllOrOpenResult
import app.screen.dispatch.updateOrOpen as updateOrOpenResult
import app.screen.lifecycle.LocationWaitActions
import app.screen.reload.reloadGetScreenWithParams as reloadGetScreenWithParamsResult
import app.screen.reload.reloadHomeScreenWithParams as reloadHomeScreenWithParamsResult
import app.screen.reload.reloadWeirdoScreenWithParams as reloadWeirdoScreenWithParamsResult
import app.screen.sync.ElsaNexAlertHelper
import app.screen.sync.LastTimeLocationPermissionHelper
import app.screen.sync.LastViewWeatherTabIdHelper
import app.screen.sync.NotificationAuthAlertHelper
import app.screen.sync.ShowRequestNotificationPermissionHelper
import app.screen.sync.UpdateShowRegionStateBadgeHelper
import app.screen.sync.VersionUpRecommendSkipVersionHelper
import app.screen.sync.dispatchAddMemberDescription as dispatchAddMemberDescriptionResult
import app.screen.sync.dispatchElsaNexAlert as dispatchElsaNexAlertResult
import app.screen.sync.dispatchHeavyRainRiskBadge as dispatchHeavyRainRiskBadgeResult
import app.screen.sync.onPracticeStartTimeParams as onPracticeStartTimeParamsResult
import app.screen.sync.onPrivacyPolicyCheckedVersionParams as onPrivacyPolicyCheckedVersionParamsResult
import app.screen.sync.onShowRequestNotificationPermissionParams as onShowRequestNotificationPermissionParamsResult
import app.screen.sync.onWeirdoBadgeParams as onWeirdoBadgeParamsResult
import app.screen.sync.pushAppOpenedUpdate as pushAppOpenedUpdateResult
import app.screen.sync.pushContractCheckedAtUpdate as pushContractCheckedAtUpdateResult
import app.screen.sync.pushIgnoreBatteryOptimizeUpdate as pushIgnoreBatteryOptimizeUpdateResult
import app.screen.sync.pushTutorialEndedUpdate as pushTutorialEndedUpdateResult
import app.screen.sync.requestBatteryOptimizeTime as requestBatteryOptimizeTimeResult
import app.screen.sync.requestContractCheckedAt as requestContractCheckedAtResult
import app.screen.sync.requestEarthquakeEmergencyTime as requestEarthquakeEmergencyTimeResult
import app.screen.sync.requestLastViewWeatherTab as requestLastViewWeatherTabResult
import app.screen.sync.requestNotificationAuthAlert as requestNotificationAuthAlertResult
import app.screen.sync.requestPrivacyPolicyVersion as requestPrivacyPolicyVersionResult
import app.screen.sync.requestTutorialEnded as requestTutorialEndedResult
import app.screen.sync.saveHereButtonLastSend as saveHereButtonLastSendResult
import app.screen.sync.saveIsAppOpened as saveIsAppOpenedResult
import app.screen.sync.saveIsShowIgnoreBattery as saveIsShowIgnoreBatteryResult
import app.screen.sync.showCreatedInviteCode as showCreatedInviteCodeResult
import app.screen.sync.showDisclosureUseLocation as showDisclosureUseLocationResult
import app.screen.sync.showFindFrcVersionUpRecommendScreen as showFindFrcVersionUpRecommendScreenResult
import app.screen.sync.showFindVersionUpRecommendSkipVersionScreen as showFindVersionUpRecommendSkipVersionScreenResult
import app.screen.sync.showFindWeirdoAvailableScreen as showFindWeirdoAvailableScreenResult
import app.screen.sync.showFindWeirdoBadgeScreen as showFindWeirdoBadgeScreenResult
import app.screen.sync.showHeavyRainRiskBadge as showHeavyRainRiskBadgeResult
import app.screen.sync.showHereButtonLastSendMessage as showHereButtonLastSendMessageResult
import app.screen.sync.showUpdateDisclosureUseLocationScreen as showUpdateDisclosureUseLocationScreenResult
import app.screen.sync.showUpdateFrcVersionUpRecommendScreen as showUpdateFrcVersionUpRecommendScreenResult
import app.screen5.sendGetRequestWithParams as sendGetRequestWithParamsResult
import app.spot.api.SpotCreateActions
import app.spot.api.SpotDeleteActions
import app.spot.api.SpotUpdateActions
import app.weather.DailyWeatherHandler
import app.weather.HourlyWeatherHandler
import deeplink.openGroupById as openGroupByIdResult
import deeplink.openPostCreate as openPostCreateResult
import pushhistory.syncPushHistory as syncPushHistoryResult
import pushhistory.updatePushHistory as updatePushHistoryResult
import screen.dispatch.requestGet as requestGetResult
import screen.dispatch.requestSync as requestSyncResult
import app.account.update.getUserResult as getUserResultResult
import app.account.update.loginResult as loginResultResult
import app.account.update.removeAccountResult as removeAccountResultResult
import app.alert.restoreEmergencyStatus as restoreEmergencyStatusResult
import app.chatpost.restorePostMessage as restorePostMessageResult
import app.chatpost.restorePreviousChat as restorePreviousChatResult
import app.group.actions.createGroupByTag as createGroupByTagResult
import app.group.actions.putUpdateByTag as putUpdateByTagResult
import app.group.actions.putUpdateRegionStateByTag as putUpdateRegionStateByTagResult
import app.group.actions.syncRegionStateByTag as syncRegionStateByTagResult
import app.mission.restoreCreateUser as restoreCreateUserResult
import app.mission.restoreGetDPoint as restoreGetDPointResult
import app.mission.restoreLogin as restoreLoginResult
import app.mission.restoreRegisterDPoint as restoreRegisterDPointResult
import app.screen.dispatch.restoreFind as restoreFindResult
import app.screen.find.WeatherHourlyHandler
import app.screen.find.WeirdoArticleHandler
import app.screen.find.WeirdoLatestHistoriesHandler
import app.screen.find.WeirdoLocateMemberHandler
import app.screen.find.WeirdoSavedLocationHandler
import app.screen.find.restoreEvraBexProgress as restoreEvraBexProgressResult
import app.screen.find.restoreHeavyRain as restoreHeavyRainResult
import app.screen.find.restoreHeavyRainLatest as restoreHeavyRainLatestResult
import app.screen.find.restoreJoinedDisaster as restoreJoinedDisasterResult
import app.screen.find.restoreLocationHistory as restoreLocationHistoryResult
import app.screen.find.restoreMe as restoreMeResult
import app.screen.find.restoreMembers as restoreMembersResult
import app.screen.find.restorePushHistory as restorePushHistoryResult
import app.screen.find.restoreRegionState as restoreRegionStateResult
import app.screen.find.restoreShelter as restoreShelterResult
import app.screen.find.restoreSpots as restoreSpotsResult
import app.screen.find.restoreWeatherDaily as restoreWeatherDailyResult
import app.screen.report.postReportWithTag as postReportWithTagResult
import app.screen.sync.onElsaNexAlertResultParams as onElsaNexAlertResultParamsResult
import app.screen.sync.onShowRegionStateBadgeParams as onShowRegionStateBadgeParamsResult
import app.screen.sync.onWeirdoAvailableParams as onWeirdoAvailableParamsResult
import app.screen.sync.restoreUpdateLastTimeEmergency as restoreUpdateLastTimeEmergencyResult
import app.screen.sync.restoreUpdateLastTimeIgnoreBattery as restoreUpdateLastTimeIgnoreBatteryResult
import app.screen.sync.restoreUpdateLastTimeLocation as restoreUpdateLastTimeLocationResult

import database.onCertainMe
import database.onDeleteLocationHistory
import database.onDeleteUnreadCount
import database.onFoundAllChat
import database.onFoundChat
import database.onFoundGroup
import app.event3.AccountApiRequest
import app.event3.ActionType
import app.event3.ApiRequestType
import app.event3.CrudRequest
import app.event3.DataOperation
import app.event3.FindUpdateOperation
import app.event3.DisasterDialogState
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
import app.event3.UserPointRequest
import app.event3.WeatherForecastRequest
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import sync.onFullChatSync
import sync.onFullSync
import sync.onFullSyncForReloadHome
import sync.onFullSyncForReloadMemberLocation
import sync.onFullSyncForReloadWeirdo

/**
 * MainActivity にイベント ID ごとのハンドラを登録する。
 */
object MainActivityHandlers {
/**
 * Uses with(activity) to make the activity the receiver for the whole body. That is how every
 * this:: reference becomes bound to this activity, and how the helper objects that take the
 * activity as their first argument get it as this. Building the map creates the lambdas and
 * references but runs none of them. The function returns whatever setSecondaryHandlers returns.
 * Each call builds a new map and registers it again.
 */
fun setUp(activity: bMainActivity) = with(activity) {
    // mapOf keeps entries in insertion order, but if two entries have equal ids, the later one
    // silently replaces the earlier one and the map holds one fewer entry. Ids from different
    // groups must therefore never collide. Handlers are wrapped in three ways: bound references to
    // activity members, lambdas with explicit parameter types that forward to imported functions,
    // and with(handler) blocks that add a handler object as an inner receiver while the activity
    // stays in scope. One target, onInitialDataResult, serves two ids: FULL_SYNC and MULTI. The
    // HttpMethodAction casts are unchecked because generic types are erased, so a null map or a
    // non-null map passes through unchanged.
    setSecondaryHandlers(
        mapOf(
            ApiRequestType.INITIAL.id to this::endInitialLoad,
            StartupTask.INITIALIZE_APP.id to this::onGetResourceResult,
            StartupTask.CHECK_TOKEN.id to this::onCheckTokenEnd,
            StartupTask.GET_HEAVY_RAIN_ASYNC.id to this::onHeavyRainFetchFailed,
            StartupTask.LOAD_HEAVY_RAIN_DIALOG.id to { p: Map<String, Any>?, t: String -> loadHeavyRainDialog(p, t) },
            StartupTask.LOAD_ME.id to this::checkFindMeStatus,
            StartupTask.FULL_SYNC.id to this::onInitialDataResult,
            StartupTask.LOAD_EMERGENCY_STATUS.id to this::onLoadEmergencyModeResult,
            StartupTask.LOAD_EARTH_QUAKE_DIALOG.id to this::loadDisasterDialog,
            StartupTask.LOAD_LAST_CONTRACT_CHECKED_AT.id to this::checkContractStatus,
            StartupTask.LOAD_CONTRACT_ID.id to this::onLoadContractIdResult,
            StartupTask.LOAD_PRIVACY_POLICY_CHECKED_VERSION.id to { p: Map<String, Any>?, t: String -> checkPrivacyPolicy(p, t) },
            StartupTask.CLEAR_DATA.id to this::onDataClearResult,
            StartupTask.LOAD_IS_APP_OPENED.id to this::onFindIsAppOpenedResult,
            StartupTask.GET_WEIRDO_ASYNC.id to this::onGetWeirdoAsyncResult,
            DisasterDialogState.FIND_EMERGENCY_STATUS.id to { p: Map<String, Any>?, t: String -> restoreEmergencyStatusResult(p, t) },
            ApiRequestType.FIND_ME.id to { p: Map<String, Any>?, t: String -> restoreMeResult(p, t) },
            ApiRequestType.CERTAIN_ME.id to this::onCertainMe,
            ApiRequestType.FIND_GROUP.id to this::onFoundGroup,
            ApiRequestType.FIND_MEMBER.id to { p: Map<String, Any>?, t: String -> restoreMembersResult(p, t) },
            ApiRequestType.FIND_JOINED_DISASTER.id to { p: Map<String, Any>?, t: String -> restoreJoinedDisasterResult(p, t) },
            ApiRequestType.FIND_REGION_STATE.id to { p: Map<String, Any>?, t: String -> restoreRegionStateResult(p, t) },
            ApiRequestType.FIND_ALL_CHAT.id to this::onFoundAllChat,
            ApiRequestType.FIND_CHAT.id to this::onFoundChat,
            ApiRequestType.FIND_SHELTER.id to { p: Map<String, Any>?, t: String -> restoreShelterResult(p, t) },
            ApiRequestType.FIND_LOCATION_HISTORY.id to { p: Map<String, Any>?, t: String -> restoreLocationHistoryResult(p, t) },
            ApiRequestType.DELETE_LOCATION_HISTORY.id to this::onDeleteLocationHistory,
            ApiRequestType.FIND_PUSH_HISTORY.id to { p: Map<String, Any>?, t: String -> restorePushHistoryResult(p, t) },
            ApiRequestType.DELETE_UNREAD_COUNT.id to this::onDeleteUnreadCount,
            ApiRequestType.MULTI.id to this::onInitialDataResult,
            ApiRequestType.MULTI_SLOWLY.id to this::onUserLocationResult,
            ApiRequestType.FIND_SPOT.id to { p: Map<String, Any>?, t: String -> restoreSpotsResult(p, t) },
            ApiRequestType.FIND_WEATHER_DAILY.id to { p: Map<String, Any>?, t: String -> restoreWeatherDailyResult(p, t) },
            ApiRequestType.FIND_WEATHER_HOURLY.id to { p: Map<String, Any>?, t: String -> with(WeatherHourlyHandler) { restoreWeatherHourly(p, t) } },
            ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to { p: Map<String, Any>?, t: String -> restoreHeavyRainLatestResult(p, t) },
            ApiRequestType.FIND_HEAVY_RAIN.id to { p: Map<String, Any>?, t: String -> restoreHeavyRainResult(p, t) },
            ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id to { p: Map<String, Any>?, t: String -> with(WeirdoLatestHistoriesHandler) { restoreWeirdoLatestHistories(p, t) } },
            ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id to { p: Map<String, Any>?, t: String -> with(WeirdoLocateMemberHandler) { restoreWeirdoLocateMember(p, t) } },
            ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id to { p: Map<String, Any>?, t: String -> with(WeirdoSavedLocationHandler) { restoreWeirdoSavedLocation(p, t) } },
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id to { p: Map<String, Any>?, t: String -> with(WeirdoArticleHandler) { restoreWeirdoArticle(p, t) } },
            ApiRequestType.FIND_GV_D_POINT_PROGRESS_BY_TARGET_YM.id to { p: Map<String, Any>?, t: String -> restoreEvraBexProgressResult(p, t) },
            DataOperation.FIND.id to { p: Map<String, Any>?, t: String -> restoreFindResult(p, t) },
            DataOperation.UPDATE.id to { p: Map<String, Any>?, t: String -> updateOrOpenResult(p, t) },
            DataOperation.UPDATE_ALL.id to { p: Map<String, Any>?, t: String -> updateAllOrOpenResult(p, t) },
            DataOperation.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> putUpdateOrOpenResult(p, t) },
            FindUpdateOperation.FIND.id to { p: Map<String, Any>?, t: String -> handleFindResultResult(p, t) },
            FindUpdateOperation.UPDATE.id to { p: Map<String, Any>?, t: String -> updateLocationResult(p, t) },
            PreferenceKey.FIND_CREATED_INVITE_CODE.id to { p: Map<String, Any>?, t: String -> showCreatedInviteCodeResult(p, t) },
            PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id to { p: Map<String, Any>?, t: String -> onShowRegionStateBadgeParamsResult(p, t) },
            PreferenceKey.UPDATE_SHOW_REGION_STATE_BADGE.id to { p: Map<String, Any>?, t: String -> UpdateShowRegionStateBadgeHelper.updateRegionStateBadge(this, p, t) },
            PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id to { p: Map<String, Any>?, t: String -> dispatchHeavyRainRiskBadgeResult(p, t) },
            PreferenceKey.UPDATE_HEAVY_RAIN_RISK_BADGE.id to { p: Map<String, Any>?, t: String -> showHeavyRainRiskBadgeResult(p, t) },
            PreferenceKey.FIND_WEIRDO_BADGE.id to { p: Map<String, Any>?, t: String -> showFindWeirdoBadgeScreenResult(p, t) },
            PreferenceKey.UPDATE_WEIRDO_BADGE.id to { p: Map<String, Any>?, t: String -> onWeirdoBadgeParamsResult(p, t) },
            PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id to { p: Map<String, Any>?, t: String -> NotificationAuthAlertHelper.requestNotificationAuthAlert(this, p, t) },
            PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id to { p: Map<String, Any>?, t: String -> requestNotificationAuthAlertResult(p, t) },
            PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> showDisclosureUseLocationResult(p, t) },
            PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> showUpdateDisclosureUseLocationScreenResult(p, t) },
            PreferenceKey.FIND_PRIVACY_POLICY_CHECKED_VERSION.id to { p: Map<String, Any>?, t: String -> onPrivacyPolicyCheckedVersionParamsResult(p, t) },
            PreferenceKey.UPDATE_PRIVACY_POLICY_CHECKED_VERSION.id to { p: Map<String, Any>?, t: String -> requestPrivacyPolicyVersionResult(p, t) },
            PreferenceKey.FIND_LAST_CONTRACT_CHECKED_AT.id to { p: Map<String, Any>?, t: String -> requestContractCheckedAtResult(p, t) },
            PreferenceKey.UPDATE_LAST_CONTRACT_CHECKED_AT.id to { p: Map<String, Any>?, t: String -> pushContractCheckedAtUpdateResult(p, t) },
            PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id to { p: Map<String, Any>?, t: String -> LastViewWeatherTabIdHelper.requestLastViewWeatherTabId(this, p, t) },
            PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id to { p: Map<String, Any>?, t: String -> requestLastViewWeatherTabResult(p, t) },
            PreferenceKey.FIND_IS_APP_OPENED.id to { p: Map<String, Any>?, t: String -> saveIsAppOpenedResult(p, t) },
            PreferenceKey.UPDATE_IS_APP_OPENED.id to { p: Map<String, Any>?, t: String -> pushAppOpenedUpdateResult(p, t) },
            PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id to { p: Map<String, Any>?, t: String -> saveHereButtonLastSendResult(p, t) },
            PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id to { p: Map<String, Any>?, t: String -> showHereButtonLastSendMessageResult(p, t) },
            PreferenceKey.FIND_IS_TUTORIAL_ENDED.id to { p: Map<String, Any>?, t: String -> requestTutorialEndedResult(p, t) },
            PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id to { p: Map<String, Any>?, t: String -> pushTutorialEndedUpdateResult(p, t) },
            PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> LastTimeLocationPermissionHelper.requestLastTimeLocationPermission(this, p, t) },
            PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> restoreUpdateLastTimeLocationResult(p, t) },
            PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> requestBatteryOptimizeTimeResult(p, t) },
            PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> restoreUpdateLastTimeIgnoreBatteryResult(p, t) },
            PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> saveIsShowIgnoreBatteryResult(p, t) },
            PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> pushIgnoreBatteryOptimizeUpdateResult(p, t) },
            PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> onShowRequestNotificationPermissionParamsResult(p, t) },
            PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> ShowRequestNotificationPermissionHelper.updateShowRequestNotificationPermission(this, p, t) },
            PreferenceKey.FIND_WEIRDO_AVAILABLE.id to { p: Map<String, Any>?, t: String -> showFindWeirdoAvailableScreenResult(p, t) },
            PreferenceKey.UPDATE_WEIRDO_AVAILABLE.id to { p: Map<String, Any>?, t: String -> onWeirdoAvailableParamsResult(p, t) },
            PreferenceKey.FIND_PRACTICE_START_TIME.id to { p: Map<String, Any>?, t: String -> onPracticeStartTimeParamsResult(p, t) },
            PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id to { p: Map<String, Any>?, t: String -> showFindVersionUpRecommendSkipVersionScreenResult(p, t) },
            PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id to { p: Map<String, Any>?, t: String -> VersionUpRecommendSkipVersionHelper.updateVersionUpRecommendSkipVersion(this, p, t) },
            PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id to { p: Map<String, Any>?, t: String -> showFindFrcVersionUpRecommendScreenResult(p, t) },
            PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id to { p: Map<String, Any>?, t: String -> showUpdateFrcVersionUpRecommendScreenResult(p, t) },
            PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id to { p: Map<String, Any>?, t: String -> dispatchAddMemberDescriptionResult(p, t) },
            PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to { p: Map<String, Any>?, t: String -> requestEarthquakeEmergencyTimeResult(p, t) },
            PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to { p: Map<String, Any>?, t: String -> restoreUpdateLastTimeEmergencyResult(p, t) },
            PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id to { p: Map<String, Any>?, t: String -> onElsaNexAlertResultParamsResult(p, t) },
            PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id to { p: Map<String, Any>?, t: String -> ElsaNexAlertHelper.updateElsaNexAlert(this, p, t) },
            PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id to { p: Map<String, Any>?, t: String -> dispatchElsaNexAlertResult(p, t) },
            ServiceCommand.START_ONCE.id to { p: Map<String, Any>?, t: String -> LocationWaitActions.startOnceWithLocation(this, p, t) },
            ServiceCommand.START_ONCE_FOR_ACTIVITY.id to this::handleLocationReloadResult,
            AccountApiRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> createUserResultResult(p, t) },
            AccountApiRequest.PUT_STATUS_SAFE.id to this::onPutSafeStatusResult,
            AccountApiRequest.LOGIN.id to { p: Map<String, Any>?, t: String -> loginResultResult(p, t) },
            AccountApiRequest.POST_RE_ISSUE.id to { p: Map<String, Any>?, t: String -> requestResetPasswordResult(p, t) },
            AccountApiRequest.PUT_RESET_PASSWORD.id to { p: Map<String, Any>?, t: String -> submitPasswordResetResult(p, t) },
            AccountApiRequest.PUT_ACCOUNT.id to { p: Map<String, Any>?, t: String -> updateAccountResult(p, t) },
            AccountApiRequest.PUT_EMAIL.id to { p: Map<String, Any>?, t: String -> submitEmailResult(p, t) },
            AccountApiRequest.PUT_PASSWORD.id to { p: Map<String, Any>?, t: String -> submitPasswordResult(p, t) },
            AccountApiRequest.PUT_BATTERY.id to { p: Map<String, Any>?, t: String -> updateBatteryResult(p, t) },
            AccountApiRequest.GET.id to { p: Map<String, Any>?, t: String -> getUserResultResult(p, t) },
            AccountApiRequest.DELETE.id to { p: Map<String, Any>?, t: String -> removeAccountResultResult(p, t) },
            RegionStateRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> createGroupByTagResult(p, t) },
            RegionStateRequest.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> putUpdateByTagResult(p, t) },
            RegionStateRequest.PUT_UPDATE_REGION_STATE.id to { p: Map<String, Any>?, t: String -> putUpdateRegionStateByTagResult(p, t) },
            RegionStateRequest.SYNC_REGION_STATE.id to { p: Map<String, Any>?, t: String -> syncRegionStateByTagResult(p, t) },
            RegionStateRequest.DELETE.id to { p: Map<String, Any>?, t: String -> requestDeleteGroupResult(p, t) },
            HttpMethodAction.POST_CREATE.id to { p: Map<String, Any>?, t: String -> openCreateMemberResult(p as Map<String?, Any?>?, t) },
            HttpMethodAction.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> openUpdateResult(p as Map<String?, Any?>?, t) },
            HttpMethodAction.PUT_STATUS_SAFE.id to { p: Map<String, Any>?, t: String -> openStatusUpdateResult(p as Map<String?, Any?>?, t) },
            HttpMethodAction.DELETE.id to { p: Map<String, Any>?, t: String -> dispatchDeleteResult(p, t) },
            InquiryRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> openPostCreateResult(p, t) },
            InquiryRequest.GET_GROUP_ID.id to { p: Map<String, Any>?, t: String -> openGroupByIdResult(p, t) },
            ReportRequest.POST_REPORT.id to { p: Map<String, Any>?, t: String -> postReportWithTagResult(p, t) },
            SyncTrigger.SYNC.id to this::onFullSync,
            SyncTrigger.SYNC_FOR_RELOAD_WEIRDO.id to this::onFullSyncForReloadWeirdo,
            SyncTrigger.SYNC_FOR_RELOAD_HOME.id to this::onFullSyncForReloadHome,
            SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id to this::onFullSyncForReloadMemberLocation,
            SyncTrigger.SYNC_CHAT.id to this::onFullChatSync,
            PostAction.GET_PREVIOUS.id to { p: Map<String, Any>?, t: String -> restorePreviousChatResult(p, t) },
            PostAction.POST_MESSAGE.id to { p: Map<String, Any>?, t: String -> restorePostMessageResult(p, t) },
            PostAction.POST_HERE_BUTTON_MESSAGE.id to { p: Map<String, Any>?, t: String -> dispatchHereButtonMessageResult(p, t) },
            PostAction.POST_HELP.id to this::onTappedHelpResult,
            PostAction.POST_LOCATION.id to { p: Map<String, Any>?, t: String -> postLocationResult(p, t) },
            PostAction.POST_SHELTER.id to { p: Map<String, Any>?, t: String -> postShelterResult(p, t) },
            PostAction.POST_HEAVY_RAIN_CONFIRM.id to this::onHeavyRainConfirmResult,
            PlainGetRequest.GET.id to { p: Map<String, Any>?, t: String -> sendGetRequestWithParamsResult(p, t) },
            SyncMode.UPDATE.id to { p: Map<String, Any>?, t: String -> updatePushHistoryResult(p, t) },
            SyncMode.SYNC.id to { p: Map<String, Any>?, t: String -> syncPushHistoryResult(p, t) },
            ActionType.UPLOAD_IMAGE.id to { p: Map<String, Any>?, t: String -> uploadImageResult(p, t) },
            SendMode.SEND.id to { p: Map<String, Any>?, t: String -> sendPushResult(p, t) },
            SendMode.SEND_SILENT.id to { p: Map<String, Any>?, t: String -> sendSilentPushResult(p, t) },
            PurchaseStep.VERIFY_ITEM.id to { p: Map<String, Any>?, t: String -> postVerifyItemResult(p, t) },
            PurchaseStep.POST_NONCE.id to { p: Map<String, Any>?, t: String -> postNonceResult(p, t) },
            PurchaseStep.POST_RECEIPT.id to { p: Map<String, Any>?, t: String -> postReceiptResult(p, t) },
            ServiceAuthStep.POST_LOG.id to { p: Map<String, Any>?, t: String -> with(PostLogActions) { postLog(p, t) } },
            CrudRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> SpotCreateActions.startPostCreate(this, p, t) },
            CrudRequest.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> SpotUpdateActions.startPutUpdate(this, p, t) },
            CrudRequest.DELETE.id to { p: Map<String, Any>?, t: String -> SpotDeleteActions.startDeleteSpot(this, p, t) },
            UserPointRequest.POST_LOGIN.id to { p: Map<String, Any>?, t: String -> restoreLoginResult(p, t) },
            UserPointRequest.POST_CREATE_USER.id to { p: Map<String, Any>?, t: String -> restoreCreateUserResult(p, t) },
            UserPointRequest.GET_D_POINT.id to { p: Map<String, Any>?, t: String -> restoreGetDPointResult(p, t) },
            UserPointRequest.UPDATE_D_POINT_PROGRESS.id to { p: Map<String, Any>?, t: String -> sendMissionLogResult(p, t) },
            UserPointRequest.REGISTER_D_POINT.id to { p: Map<String, Any>?, t: String -> restoreRegisterDPointResult(p, t) },
            WeatherForecastRequest.GET_DAILY.id to { p: Map<String, Any>?, t: String -> with(DailyWeatherHandler) { fetchDailyWeather(p, t) } },
            WeatherForecastRequest.GET_HOURLY.id to { p: Map<String, Any>?, t: String -> with(HourlyWeatherHandler) { fetchHourlyWeather(p, t) } },
            SyncGetRequest.GET.id to { p: Map<String, Any>?, t: String -> requestGetResult(p, t) },
            SyncGetRequest.SYNC.id to { p: Map<String, Any>?, t: String -> requestSyncResult(p, t) },
            GetWithReloadRequest.GET.id to { p: Map<String, Any>?, t: String -> reloadGetScreenWithParamsResult(p, t) },
            GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id to { p: Map<String, Any>?, t: String -> reloadWeirdoScreenWithParamsResult(p, t) },
            GetWithReloadRequest.GET_FOR_RELOAD_HOME.id to { p: Map<String, Any>?, t: String -> reloadHomeScreenWithParamsResult(p, t) },
            SimpleGetRequest.GET.id to { p: Map<String, Any>?, t: String -> sendGetRequestWithParamsRequestactionResult(p, t) },
        )
    )
}
}
