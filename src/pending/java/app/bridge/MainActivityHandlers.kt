package app.bridge

import app.account.update.getUserResult as getUserResultResult
import app.account.update.loginResult as loginResultResult
import app.account.update.removeAccountResult as removeAccountResultResult
import app.alert.restoreEmergencyStatus as restoreEmergencyStatusResult
import app.chatpost.restorePostMessage as restorePostMessageResult
import app.chatpost.restorePreviousChat as restorePreviousChatResult
import app.group.actions.createGroupByTag as createGroupByTagResult
import app.group.actions.deleteGroupByTag as deleteGroupByTagResult
import app.group.actions.putUpdateByTag as putUpdateByTagResult
import app.group.actions.putUpdateRegionStateByTag as putUpdateRegionStateByTagResult
import app.group.actions.syncRegionStateByTag as syncRegionStateByTagResult
import app.mission.restoreCreateUser as restoreCreateUserResult
import app.mission.restoreGetDPoint as restoreGetDPointResult
import app.mission.restoreLogin as restoreLoginResult
import app.mission.restoreRegisterDPoint as restoreRegisterDPointResult
import app.purchase5.handleNonce as handleNonceResult
import app.purchase5.handleReceipt as handleReceiptResult
import app.purchase5.handleVerifyItem as handleVerifyItemResult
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
import app.screen.sync.applyAppOpenedUpdate as applyAppOpenedUpdateResult
import app.screen.sync.applyContractCheckedAtUpdate as applyContractCheckedAtUpdateResult
import app.screen.sync.applyFindFrcVersionUpRecommendToFoundScreen as applyFindFrcVersionUpRecommendToFoundScreenResult
import app.screen.sync.applyFindVersionUpRecommendSkipVersionToFoundScreen as applyFindVersionUpRecommendSkipVersionToFoundScreenResult
import app.screen.sync.applyFindWeirdoAvailableToFoundScreen as applyFindWeirdoAvailableToFoundScreenResult
import app.screen.sync.applyFindWeirdoBadgeToFoundScreen as applyFindWeirdoBadgeToFoundScreenResult
import app.screen.sync.applyIgnoreBatteryOptimizeUpdate as applyIgnoreBatteryOptimizeUpdateResult
import app.screen.sync.applyTutorialEndedUpdate as applyTutorialEndedUpdateResult
import app.screen.sync.applyUpdateDisclosureUseLocationToFoundScreen as applyUpdateDisclosureUseLocationToFoundScreenResult
import app.screen.sync.applyUpdateFrcVersionUpRecommendToFoundScreen as applyUpdateFrcVersionUpRecommendToFoundScreenResult
import app.screen.sync.clearWeirdoBadgeWithTag as clearWeirdoBadgeWithTagResult
import app.screen.sync.findPracticeStartTimeWithTag as findPracticeStartTimeWithTagResult
import app.screen.sync.findPrivacyPolicyCheckedVersionWithTag as findPrivacyPolicyCheckedVersionWithTagResult
import app.screen.sync.findShowRequestNotificationPermissionWithTag as findShowRequestNotificationPermissionWithTagResult
import app.screen.sync.onElsaNexAlertResultParams as onElsaNexAlertResultParamsResult
import app.screen.sync.onShowRegionStateBadgeParams as onShowRegionStateBadgeParamsResult
import app.screen.sync.onWeirdoAvailableParams as onWeirdoAvailableParamsResult
import app.screen.sync.restoreHereButtonLastSend as restoreHereButtonLastSendResult
import app.screen.sync.restoreIsAppOpened as restoreIsAppOpenedResult
import app.screen.sync.restoreIsShowIgnoreBattery as restoreIsShowIgnoreBatteryResult
import app.screen.sync.restoreLastViewWeatherTab as restoreLastViewWeatherTabResult
import app.screen.sync.restoreNotificationAuthAlert as restoreNotificationAuthAlertResult
import app.screen.sync.restorePrivacyPolicyVersion as restorePrivacyPolicyVersionResult
import app.screen.sync.restoreUpdateLastTimeEmergency as restoreUpdateLastTimeEmergencyResult
import app.screen.sync.restoreUpdateLastTimeIgnoreBattery as restoreUpdateLastTimeIgnoreBatteryResult
import app.screen.sync.restoreUpdateLastTimeLocation as restoreUpdateLastTimeLocationResult
import app.screen.sync.saveBatteryOptimizeTimeFromMain as saveBatteryOptimizeTimeFromMainResult
import app.screen.sync.saveContractCheckedAtFromMain as saveContractCheckedAtFromMainResult
import app.screen.sync.saveEarthquakeEmergencyTimeFromMain as saveEarthquakeEmergencyTimeFromMainResult
import app.screen.sync.saveTutorialEndedFromMain as saveTutorialEndedFromMainResult

import appsetting.onFoundAppSetting
import appsetting.onPutUpdateAppSetting
import appsetting.onUpdateAllAppSetting
import appsetting.onUpdateAppSetting
import chat.onPostHereButtonMessage
import chat.onPostLocationChat
import chat.onPostShelterChat
import contract.onPostContractLog
import database.onCertainMe
import database.onDeleteLocationHistory
import database.onDeleteUnreadCount
import database.onFoundAllChat
import database.onFoundChat
import database.onFoundGroup
import dpoint.onUpdatedGvDPointProgress
import app.event3.AccountApiRequest
import app.event3.ActionType
import app.event3.ApiRequestType
import app.event3.DataOperation as AppSettingRequest
import app.event3.CrudRequest
import app.event3.DataOperation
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
import group.onPostCreateGroup
import heavyrain.onGotHeavyRain
import heavyrain.onSyncedHeavyRain
import image.onUploadImage
import invite.onGetInviteGroupID
import invite.onPostCreateInvite
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import location.onStartOnceLocation
import locationinterval.onUpdateLocationInterval
import member.onDeleteMember
import member.onPostCreateMember
import member.onPutMemberStatusSafe
import member.onPutMemberUpdate
import preference.onFoundCreatedInviteCode
import preference.onFoundDisclosureUseLocation
import preference.onFoundFrcAddMemberDescription
import preference.onFoundFrcIsShowReviewPromotionAlert
import preference.onFoundHeavyRainRiskBadge
import preference.onFoundLastTimeShowLocationPermission
import preference.onFoundLastViewWeatherTabID
import preference.onFoundNotificationAuthAlert
import preference.onUpdateHereButtonLastSendMessage
import preference.onUpdateReviewPromotionAlertResult
import preference.onUpdateVersionUpRecommendSkipVersion
import preference.onUpdatedHeavyRainRiskBadge
import preference.onUpdatedShowRegionStateBadge
import preference.onUpdatedShowRequestNotificationPermission
import push.onSendPush
import push.onSendSilentPush
import pushhistory.onSyncPushHistory
import pushhistory.onUpdatePushHistory
import seismic.onGotSeismicIntensity
import shelter.onGotShelter
import spot.onDeleteSpot
import spot.onPostCreateSpot
import spot.onPutUpdateSpot
import sync.onFullChatSync
import sync.onFullSync
import sync.onFullSyncForReloadHome
import sync.onFullSyncForReloadMemberLocation
import sync.onFullSyncForReloadWeirdo
import user.onPostCreateUser
import user.onPostReIssue
import user.onPutAccount
import user.onPutBattery
import user.onPutEmail
import user.onPutPassword
import user.onPutResetPassword
import weather.onGotWeatherDaily
import weather.onGotWeatherHourly
import weirdo.onGotWeirdo
import weirdo.onGotWeirdoForReloadHome
import weirdo.onGotWeirdoForReloadWeirdo

/**
 * MainActivity にイベント ID ごとのハンドラを登録する。
 */
object MainActivityHandlers {
fun setUp(activity: bMainActivity) = with(activity) {
    // Registers every handler in one map keyed by event id. Keys come from many separate enums
    // (StartupTask, ApiRequestType, PreferenceKey, AccountApiRequest and others), so their id
    // values must not overlap. mapOf keeps the last pair for a repeated key and raises no error,
    // so a clash drops the earlier handler without warning. For example, if
    // RegionStateRequest.POST_CREATE.id and CrudRequest.POST_CREATE.id were equal, only
    // onPostCreateSpot would stay registered and onPostCreateGroup would never run.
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
            DataOperation.UPDATE.id to this::onUpdateLocationInterval,
            AppSettingRequest.FIND.id to this::onFoundAppSetting,
            AppSettingRequest.UPDATE.id to this::onUpdateAppSetting,
            AppSettingRequest.UPDATE_ALL.id to this::onUpdateAllAppSetting,
            AppSettingRequest.PUT_UPDATE.id to this::onPutUpdateAppSetting,
            PreferenceKey.FIND_CREATED_INVITE_CODE.id to this::onFoundCreatedInviteCode,
            PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id to { p: Map<String, Any>?, t: String -> onShowRegionStateBadgeParamsResult(p, t) },
            PreferenceKey.UPDATE_SHOW_REGION_STATE_BADGE.id to this::onUpdatedShowRegionStateBadge,
            PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id to this::onFoundHeavyRainRiskBadge,
            PreferenceKey.UPDATE_HEAVY_RAIN_RISK_BADGE.id to this::onUpdatedHeavyRainRiskBadge,
            PreferenceKey.FIND_WEIRDO_BADGE.id to { p: Map<String, Any>?, t: String -> applyFindWeirdoBadgeToFoundScreenResult(p, t) },
            PreferenceKey.UPDATE_WEIRDO_BADGE.id to { p: Map<String, Any>?, t: String -> clearWeirdoBadgeWithTagResult(p, t) },
            PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id to this::onFoundNotificationAuthAlert,
            PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id to { p: Map<String, Any>?, t: String -> restoreNotificationAuthAlertResult(p, t) },
            PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id to this::onFoundDisclosureUseLocation,
            PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> applyUpdateDisclosureUseLocationToFoundScreenResult(p, t) },
            PreferenceKey.FIND_PRIVACY_POLICY_CHECKED_VERSION.id to { p: Map<String, Any>?, t: String -> findPrivacyPolicyCheckedVersionWithTagResult(p, t) },
            PreferenceKey.UPDATE_PRIVACY_POLICY_CHECKED_VERSION.id to { p: Map<String, Any>?, t: String -> restorePrivacyPolicyVersionResult(p, t) },
            PreferenceKey.FIND_LAST_CONTRACT_CHECKED_AT.id to { p: Map<String, Any>?, t: String -> saveContractCheckedAtFromMainResult(p, t) },
            PreferenceKey.UPDATE_LAST_CONTRACT_CHECKED_AT.id to { p: Map<String, Any>?, t: String -> applyContractCheckedAtUpdateResult(p, t) },
            PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id to this::onFoundLastViewWeatherTabID,
            PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id to { p: Map<String, Any>?, t: String -> restoreLastViewWeatherTabResult(p, t) },
            PreferenceKey.FIND_IS_APP_OPENED.id to { p: Map<String, Any>?, t: String -> restoreIsAppOpenedResult(p, t) },
            PreferenceKey.UPDATE_IS_APP_OPENED.id to { p: Map<String, Any>?, t: String -> applyAppOpenedUpdateResult(p, t) },
            PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id to { p: Map<String, Any>?, t: String -> restoreHereButtonLastSendResult(p, t) },
            PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id to this::onUpdateHereButtonLastSendMessage,
            PreferenceKey.FIND_IS_TUTORIAL_ENDED.id to { p: Map<String, Any>?, t: String -> saveTutorialEndedFromMainResult(p, t) },
            PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id to { p: Map<String, Any>?, t: String -> applyTutorialEndedUpdateResult(p, t) },
            PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id to this::onFoundLastTimeShowLocationPermission,
            PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> restoreUpdateLastTimeLocationResult(p, t) },
            PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> saveBatteryOptimizeTimeFromMainResult(p, t) },
            PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> restoreUpdateLastTimeIgnoreBatteryResult(p, t) },
            PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> restoreIsShowIgnoreBatteryResult(p, t) },
            PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> applyIgnoreBatteryOptimizeUpdateResult(p, t) },
            PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> findShowRequestNotificationPermissionWithTagResult(p, t) },
            PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id to this::onUpdatedShowRequestNotificationPermission,
            PreferenceKey.FIND_WEIRDO_AVAILABLE.id to { p: Map<String, Any>?, t: String -> applyFindWeirdoAvailableToFoundScreenResult(p, t) },
            PreferenceKey.UPDATE_WEIRDO_AVAILABLE.id to { p: Map<String, Any>?, t: String -> onWeirdoAvailableParamsResult(p, t) },
            PreferenceKey.FIND_PRACTICE_START_TIME.id to { p: Map<String, Any>?, t: String -> findPracticeStartTimeWithTagResult(p, t) },
            PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id to { p: Map<String, Any>?, t: String -> applyFindVersionUpRecommendSkipVersionToFoundScreenResult(p, t) },
            PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id to this::onUpdateVersionUpRecommendSkipVersion,
            PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id to { p: Map<String, Any>?, t: String -> applyFindFrcVersionUpRecommendToFoundScreenResult(p, t) },
            PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id to { p: Map<String, Any>?, t: String -> applyUpdateFrcVersionUpRecommendToFoundScreenResult(p, t) },
            PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id to this::onFoundFrcAddMemberDescription,
            PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to { p: Map<String, Any>?, t: String -> saveEarthquakeEmergencyTimeFromMainResult(p, t) },
            PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to { p: Map<String, Any>?, t: String -> restoreUpdateLastTimeEmergencyResult(p, t) },
            PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id to { p: Map<String, Any>?, t: String -> onElsaNexAlertResultParamsResult(p, t) },
            PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id to this::onUpdateReviewPromotionAlertResult,
            PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id to this::onFoundFrcIsShowReviewPromotionAlert,
            ServiceCommand.START_ONCE.id to this::onStartOnceLocation,
            ServiceCommand.START_ONCE_FOR_ACTIVITY.id to this::handleLocationReloadResult,
            AccountApiRequest.POST_CREATE.id to this::onPostCreateUser,
            AccountApiRequest.PUT_STATUS_SAFE.id to this::onPutSafeStatusResult,
            AccountApiRequest.LOGIN.id to { p: Map<String, Any>?, t: String -> loginResultResult(p, t) },
            AccountApiRequest.POST_RE_ISSUE.id to this::onPostReIssue,
            AccountApiRequest.PUT_RESET_PASSWORD.id to this::onPutResetPassword,
            AccountApiRequest.PUT_ACCOUNT.id to this::onPutAccount,
            AccountApiRequest.PUT_EMAIL.id to this::onPutEmail,
            AccountApiRequest.PUT_PASSWORD.id to this::onPutPassword,
            AccountApiRequest.PUT_BATTERY.id to this::onPutBattery,
            AccountApiRequest.GET.id to { p: Map<String, Any>?, t: String -> getUserResultResult(p, t) },
            AccountApiRequest.DELETE.id to { p: Map<String, Any>?, t: String -> removeAccountResultResult(p, t) },
            RegionStateRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> createGroupByTagResult(p, t) },
            RegionStateRequest.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> putUpdateByTagResult(p, t) },
            RegionStateRequest.PUT_UPDATE_REGION_STATE.id to { p: Map<String, Any>?, t: String -> putUpdateRegionStateByTagResult(p, t) },
            RegionStateRequest.SYNC_REGION_STATE.id to { p: Map<String, Any>?, t: String -> syncRegionStateByTagResult(p, t) },
            RegionStateRequest.DELETE.id to { p: Map<String, Any>?, t: String -> deleteGroupByTagResult(p, t) },
            HttpMethodAction.POST_CREATE.id to this::onPostCreateMember,
            HttpMethodAction.PUT_UPDATE.id to this::onPutMemberUpdate,
            HttpMethodAction.PUT_STATUS_SAFE.id to this::onPutMemberStatusSafe,
            HttpMethodAction.DELETE.id to this::onDeleteMember,
            InquiryRequest.POST_CREATE.id to this::onPostCreateInvite,
            InquiryRequest.GET_GROUP_ID.id to this::onGetInviteGroupID,
            ReportRequest.POST_REPORT.id to { p: Map<String, Any>?, t: String -> postReportWithTagResult(p, t) },
            SyncTrigger.SYNC.id to this::onFullSync,
            SyncTrigger.SYNC_FOR_RELOAD_WEIRDO.id to this::onFullSyncForReloadWeirdo,
            SyncTrigger.SYNC_FOR_RELOAD_HOME.id to this::onFullSyncForReloadHome,
            SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id to this::onFullSyncForReloadMemberLocation,
            SyncTrigger.SYNC_CHAT.id to this::onFullChatSync,
            PostAction.GET_PREVIOUS.id to { p: Map<String, Any>?, t: String -> restorePreviousChatResult(p, t) },
            PostAction.POST_MESSAGE.id to { p: Map<String, Any>?, t: String -> restorePostMessageResult(p, t) },
            PostAction.POST_HERE_BUTTON_MESSAGE.id to this::onPostHereButtonMessage,
            PostAction.POST_HELP.id to this::onTappedHelpResult,
            PostAction.POST_LOCATION.id to this::onPostLocationChat,
            PostAction.POST_SHELTER.id to this::onPostShelterChat,
            PostAction.POST_HEAVY_RAIN_CONFIRM.id to this::onHeavyRainConfirmResult,
            PlainGetRequest.GET.id to this::onGotShelter,
            SyncMode.UPDATE.id to this::onUpdatePushHistory,
            SyncMode.SYNC.id to this::onSyncPushHistory,
            ActionType.UPLOAD_IMAGE.id to this::onUploadImage,
            SendMode.SEND.id to this::onSendPush,
            SendMode.SEND_SILENT.id to this::onSendSilentPush,
            PurchaseStep.VERIFY_ITEM.id to { p: Map<String, Any>?, t: String -> handleVerifyItemResult(p, t) },
            PurchaseStep.POST_NONCE.id to { p: Map<String, Any>?, t: String -> handleNonceResult(p, t) },
            PurchaseStep.POST_RECEIPT.id to { p: Map<String, Any>?, t: String -> handleReceiptResult(p, t) },
            ServiceAuthStep.POST_LOG.id to this::onPostContractLog,
            CrudRequest.POST_CREATE.id to this::onPostCreateSpot,
            CrudRequest.PUT_UPDATE.id to this::onPutUpdateSpot,
            CrudRequest.DELETE.id to this::onDeleteSpot,
            UserPointRequest.POST_LOGIN.id to { p: Map<String, Any>?, t: String -> restoreLoginResult(p, t) },
            UserPointRequest.POST_CREATE_USER.id to { p: Map<String, Any>?, t: String -> restoreCreateUserResult(p, t) },
            UserPointRequest.GET_D_POINT.id to { p: Map<String, Any>?, t: String -> restoreGetDPointResult(p, t) },
            UserPointRequest.UPDATE_D_POINT_PROGRESS.id to this::onUpdatedGvDPointProgress,
            UserPointRequest.REGISTER_D_POINT.id to { p: Map<String, Any>?, t: String -> restoreRegisterDPointResult(p, t) },
            WeatherForecastRequest.GET_DAILY.id to this::onGotWeatherDaily,
            WeatherForecastRequest.GET_HOURLY.id to this::onGotWeatherHourly,
            SyncGetRequest.GET.id to this::onGotHeavyRain,
            SyncGetRequest.SYNC.id to this::onSyncedHeavyRain,
            GetWithReloadRequest.GET.id to this::onGotWeirdo,
            GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id to this::onGotWeirdoForReloadWeirdo,
            GetWithReloadRequest.GET_FOR_RELOAD_HOME.id to this::onGotWeirdoForReloadHome,
            SimpleGetRequest.GET.id to this::onGotSeismicIntensity,
        )
    )
}
}
