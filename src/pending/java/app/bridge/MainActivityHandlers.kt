package app.bridge

import appsetting.onFoundAppSetting
import appsetting.onPutUpdateAppSetting
import appsetting.onUpdateAllAppSetting
import appsetting.onUpdateAppSetting
import chat.onGotPreviousChat
import chat.onPostChat
import chat.onPostHereButtonMessage
import chat.onPostLocationChat
import chat.onPostShelterChat
import contract.onPostContractLog
import database.onCertainMe
import database.onDeleteLocationHistory
import database.onDeleteUnreadCount
import database.onFindWeirdoHistorySavedLocation
import database.onFoundAllChat
import database.onFoundChat
import database.onFoundGroup
import database.onFoundGvDPointProgressByTargetYm
import database.onFoundHeavyRain
import database.onFoundHeavyRainLatest
import database.onFoundJoinedDisaster
import database.onFoundLocationHistory
import database.onFoundMe
import database.onFoundMember
import database.onFoundPushHistory
import database.onFoundRegionState
import database.onFoundShelter
import database.onFoundSpot
import database.onFoundWeatherDaily
import database.onFoundWeatherHourly
import database.onFoundWeirdoHistoryByArticleId
import database.onFoundWeirdoHistoryForLocateMember
import database.onFoundWeirdoLatestHistories
import dpoint.onGotGvDPoint
import dpoint.onPostGvCreateUser
import dpoint.onPostGvLogin
import dpoint.onRegisteredGvDPoint
import dpoint.onUpdatedGvDPointProgress
import emergency.onFoundEmergencyStatus
import app.event3.AccountApiRequest
import app.event3.ActionType
import app.event3.ApiRequestType
import event.AppSettingRequest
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
import feedback.onFeedbackPostReport
import group.onDeleteGroup
import group.onPostCreateGroup
import group.onPutUpdateGroup
import group.onPutUpdateRegionState
import group.onSyncRegionState
import heavyrain.onGotHeavyRain
import heavyrain.onSyncedHeavyRain
import image.onUploadImage
import invite.onGetInviteGroupID
import invite.onPostCreateInvite
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import location.onStartOnceLocation
import locationinterval.onFoundLocationInterval
import locationinterval.onUpdateLocationInterval
import member.onDeleteMember
import member.onPostCreateMember
import member.onPutMemberStatusSafe
import member.onPutMemberUpdate
import preference.onFoundCreatedInviteCode
import preference.onFoundDisclosureUseLocation
import preference.onFoundFrcAddMemberDescription
import preference.onFoundFrcIsShowReviewPromotionAlert
import preference.onFoundFrcVersionUpRecommend
import preference.onFoundHeavyRainRiskBadge
import preference.onFoundHereButtonLastSendMessage
import preference.onFoundIsAppOpened
import preference.onFoundIsShowIgnoreBatteryOptimize
import preference.onFoundIsTutorialEnded
import preference.onFoundLastContractCheckedAt
import preference.onFoundLastTimeEmergencyForEarthquake
import preference.onFoundLastTimeShowIgnoreBatteryOptimize
import preference.onFoundLastTimeShowLocationPermission
import preference.onFoundLastViewWeatherTabID
import preference.onFoundNotificationAuthAlert
import preference.onFoundPracticeStartTime
import preference.onFoundPrivacyPolicyCheckedVersion
import preference.onFoundReviewPromotionAlertResult
import preference.onFoundShowRegionStateBadge
import preference.onFoundShowRequestNotificationPermission
import preference.onFoundVersionUpRecommendSkipVersion
import preference.onFoundWeirdoAvailable
import preference.onFoundWeirdoBadge
import preference.onUpdateDisclosureUseLocation
import preference.onUpdateFrcVersionUpRecommend
import preference.onUpdateHereButtonLastSendMessage
import preference.onUpdateIsAppOpened
import preference.onUpdateIsShowIgnoreBatteryOptimize
import preference.onUpdateIsTutorialEnded
import preference.onUpdateLastContractCheckedAt
import preference.onUpdateLastTimeEmergencyForEarthquake
import preference.onUpdateLastTimeShowIgnoreBatteryOptimize
import preference.onUpdateLastTimeShowLocationPermission
import preference.onUpdateLastViewWeatherTabID
import preference.onUpdateNotificationAuthAlert
import preference.onUpdatePrivacyPolicyCheckedVersion
import preference.onUpdateReviewPromotionAlertResult
import preference.onUpdateVersionUpRecommendSkipVersion
import preference.onUpdatedHeavyRainRiskBadge
import preference.onUpdatedShowRegionStateBadge
import preference.onUpdatedShowRequestNotificationPermission
import preference.onUpdatedWeirdoAvailable
import preference.onUpdatedWeirdoBadge
import purchase.onPurchasePostNonce
import purchase.onPurchasePostReceipt
import purchase.onVerifyItem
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
import user.onDeleteUser
import user.onGetUser
import user.onLogin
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
fun bMainActivity.registerHandlers() {
    // Registers every handler in one map keyed by event id. Keys come from many separate enums
    // (StartupTask, ApiRequestType, PreferenceKey, AccountApiRequest and others), so their id
    // values must not overlap. mapOf keeps the last pair for a repeated key and raises no error,
    // so a clash drops the earlier handler without warning. For example, if
    // RegionStateRequest.POST_CREATE.id and CrudRequest.POST_CREATE.id were equal, only
    // onPostCreateSpot would stay registered and onPostCreateGroup would never run.
    setSecondaryHandlers(
        mapOf(
            ApiRequestType.INITIAL.id to this::endInitialLDB,
            StartupTask.INITIALIZE_APP.id to this::onInitializeApp,
            StartupTask.CHECK_TOKEN.id to this::onCheckToken,
            StartupTask.GET_HEAVY_RAIN_ASYNC.id to this::onGetHeavyRainAsync,
            StartupTask.LOAD_HEAVY_RAIN_DIALOG.id to this::onLoadShowHeavyRainDialog,
            StartupTask.LOAD_ME.id to this::onLoadMe,
            StartupTask.FULL_SYNC.id to this::onInitialFullSync,
            StartupTask.LOAD_EMERGENCY_STATUS.id to this::onLoadEmergencyStatus,
            StartupTask.LOAD_EARTH_QUAKE_DIALOG.id to this::onLoadShowDisasterDialog,
            StartupTask.LOAD_LAST_CONTRACT_CHECKED_AT.id to this::onLoadLastContractCheckedAt,
            StartupTask.LOAD_CONTRACT_ID.id to this::onLoadContractId,
            StartupTask.LOAD_PRIVACY_POLICY_CHECKED_VERSION.id to this::onLoadPrivacyPolicyCheckedVersion,
            StartupTask.CLEAR_DATA.id to this::onClearData,
            StartupTask.LOAD_IS_APP_OPENED.id to this::onLoadIsAppOpened,
            StartupTask.GET_WEIRDO_ASYNC.id to this::onGetWeirdoAsync,
            DisasterDialogState.FIND_EMERGENCY_STATUS.id to this::onFoundEmergencyStatus,
            ApiRequestType.FIND_ME.id to this::onFoundMe,
            ApiRequestType.CERTAIN_ME.id to this::onCertainMe,
            ApiRequestType.FIND_GROUP.id to this::onFoundGroup,
            ApiRequestType.FIND_MEMBER.id to this::onFoundMember,
            ApiRequestType.FIND_JOINED_DISASTER.id to this::onFoundJoinedDisaster,
            ApiRequestType.FIND_REGION_STATE.id to this::onFoundRegionState,
            ApiRequestType.FIND_ALL_CHAT.id to this::onFoundAllChat,
            ApiRequestType.FIND_CHAT.id to this::onFoundChat,
            ApiRequestType.FIND_SHELTER.id to this::onFoundShelter,
            ApiRequestType.FIND_LOCATION_HISTORY.id to this::onFoundLocationHistory,
            ApiRequestType.DELETE_LOCATION_HISTORY.id to this::onDeleteLocationHistory,
            ApiRequestType.FIND_PUSH_HISTORY.id to this::onFoundPushHistory,
            ApiRequestType.DELETE_UNREAD_COUNT.id to this::onDeleteUnreadCount,
            ApiRequestType.MULTI.id to this::endLoadLatestData,
            ApiRequestType.MULTI_SLOWLY.id to this::endLoadLatestDataSlowly,
            ApiRequestType.FIND_SPOT.id to this::onFoundSpot,
            ApiRequestType.FIND_WEATHER_DAILY.id to this::onFoundWeatherDaily,
            ApiRequestType.FIND_WEATHER_HOURLY.id to this::onFoundWeatherHourly,
            ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to this::onFoundHeavyRainLatest,
            ApiRequestType.FIND_HEAVY_RAIN.id to this::onFoundHeavyRain,
            ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id to this::onFoundWeirdoLatestHistories,
            ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id to this::onFoundWeirdoHistoryForLocateMember,
            ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id to this::onFindWeirdoHistorySavedLocation,
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id to this::onFoundWeirdoHistoryByArticleId,
            ApiRequestType.FIND_GV_D_POINT_PROGRESS_BY_TARGET_YM.id to this::onFoundGvDPointProgressByTargetYm,
            DataOperation.FIND.id to this::onFoundLocationInterval,
            DataOperation.UPDATE.id to this::onUpdateLocationInterval,
            AppSettingRequest.FIND.id to this::onFoundAppSetting,
            AppSettingRequest.UPDATE.id to this::onUpdateAppSetting,
            AppSettingRequest.UPDATE_ALL.id to this::onUpdateAllAppSetting,
            AppSettingRequest.PUT_UPDATE.id to this::onPutUpdateAppSetting,
            PreferenceKey.FIND_CREATED_INVITE_CODE.id to this::onFoundCreatedInviteCode,
            PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id to this::onFoundShowRegionStateBadge,
            PreferenceKey.UPDATE_SHOW_REGION_STATE_BADGE.id to this::onUpdatedShowRegionStateBadge,
            PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id to this::onFoundHeavyRainRiskBadge,
            PreferenceKey.UPDATE_HEAVY_RAIN_RISK_BADGE.id to this::onUpdatedHeavyRainRiskBadge,
            PreferenceKey.FIND_WEIRDO_BADGE.id to this::onFoundWeirdoBadge,
            PreferenceKey.UPDATE_WEIRDO_BADGE.id to this::onUpdatedWeirdoBadge,
            PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id to this::onFoundNotificationAuthAlert,
            PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id to this::onUpdateNotificationAuthAlert,
            PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id to this::onFoundDisclosureUseLocation,
            PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id to this::onUpdateDisclosureUseLocation,
            PreferenceKey.FIND_PRIVACY_POLICY_CHECKED_VERSION.id to this::onFoundPrivacyPolicyCheckedVersion,
            PreferenceKey.UPDATE_PRIVACY_POLICY_CHECKED_VERSION.id to this::onUpdatePrivacyPolicyCheckedVersion,
            PreferenceKey.FIND_LAST_CONTRACT_CHECKED_AT.id to this::onFoundLastContractCheckedAt,
            PreferenceKey.UPDATE_LAST_CONTRACT_CHECKED_AT.id to this::onUpdateLastContractCheckedAt,
            PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id to this::onFoundLastViewWeatherTabID,
            PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id to this::onUpdateLastViewWeatherTabID,
            PreferenceKey.FIND_IS_APP_OPENED.id to this::onFoundIsAppOpened,
            PreferenceKey.UPDATE_IS_APP_OPENED.id to this::onUpdateIsAppOpened,
            PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id to this::onFoundHereButtonLastSendMessage,
            PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id to this::onUpdateHereButtonLastSendMessage,
            PreferenceKey.FIND_IS_TUTORIAL_ENDED.id to this::onFoundIsTutorialEnded,
            PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id to this::onUpdateIsTutorialEnded,
            PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id to this::onFoundLastTimeShowLocationPermission,
            PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id to this::onUpdateLastTimeShowLocationPermission,
            PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to this::onFoundLastTimeShowIgnoreBatteryOptimize,
            PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to this::onUpdateLastTimeShowIgnoreBatteryOptimize,
            PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to this::onFoundIsShowIgnoreBatteryOptimize,
            PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to this::onUpdateIsShowIgnoreBatteryOptimize,
            PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id to this::onFoundShowRequestNotificationPermission,
            PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id to this::onUpdatedShowRequestNotificationPermission,
            PreferenceKey.FIND_WEIRDO_AVAILABLE.id to this::onFoundWeirdoAvailable,
            PreferenceKey.UPDATE_WEIRDO_AVAILABLE.id to this::onUpdatedWeirdoAvailable,
            PreferenceKey.FIND_PRACTICE_START_TIME.id to this::onFoundPracticeStartTime,
            PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id to this::onFoundVersionUpRecommendSkipVersion,
            PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id to this::onUpdateVersionUpRecommendSkipVersion,
            PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id to this::onFoundFrcVersionUpRecommend,
            PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id to this::onUpdateFrcVersionUpRecommend,
            PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id to this::onFoundFrcAddMemberDescription,
            PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to this::onFoundLastTimeEmergencyForEarthquake,
            PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to this::onUpdateLastTimeEmergencyForEarthquake,
            PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id to this::onFoundReviewPromotionAlertResult,
            PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id to this::onUpdateReviewPromotionAlertResult,
            PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id to this::onFoundFrcIsShowReviewPromotionAlert,
            ServiceCommand.START_ONCE.id to this::onStartOnceLocation,
            ServiceCommand.START_ONCE_FOR_ACTIVITY.id to this::onStartOnceLocationForActivity,
            AccountApiRequest.POST_CREATE.id to this::onPostCreateUser,
            AccountApiRequest.PUT_STATUS_SAFE.id to this::endSafe,
            AccountApiRequest.LOGIN.id to this::onLogin,
            AccountApiRequest.POST_RE_ISSUE.id to this::onPostReIssue,
            AccountApiRequest.PUT_RESET_PASSWORD.id to this::onPutResetPassword,
            AccountApiRequest.PUT_ACCOUNT.id to this::onPutAccount,
            AccountApiRequest.PUT_EMAIL.id to this::onPutEmail,
            AccountApiRequest.PUT_PASSWORD.id to this::onPutPassword,
            AccountApiRequest.PUT_BATTERY.id to this::onPutBattery,
            AccountApiRequest.GET.id to this::onGetUser,
            AccountApiRequest.DELETE.id to this::onDeleteUser,
            RegionStateRequest.POST_CREATE.id to this::onPostCreateGroup,
            RegionStateRequest.PUT_UPDATE.id to this::onPutUpdateGroup,
            RegionStateRequest.PUT_UPDATE_REGION_STATE.id to this::onPutUpdateRegionState,
            RegionStateRequest.SYNC_REGION_STATE.id to this::onSyncRegionState,
            RegionStateRequest.DELETE.id to this::onDeleteGroup,
            HttpMethodAction.POST_CREATE.id to this::onPostCreateMember,
            HttpMethodAction.PUT_UPDATE.id to this::onPutMemberUpdate,
            HttpMethodAction.PUT_STATUS_SAFE.id to this::onPutMemberStatusSafe,
            HttpMethodAction.DELETE.id to this::onDeleteMember,
            InquiryRequest.POST_CREATE.id to this::onPostCreateInvite,
            InquiryRequest.GET_GROUP_ID.id to this::onGetInviteGroupID,
            ReportRequest.POST_REPORT.id to this::onFeedbackPostReport,
            SyncTrigger.SYNC.id to this::onFullSync,
            SyncTrigger.SYNC_FOR_RELOAD_WEIRDO.id to this::onFullSyncForReloadWeirdo,
            SyncTrigger.SYNC_FOR_RELOAD_HOME.id to this::onFullSyncForReloadHome,
            SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id to this::onFullSyncForReloadMemberLocation,
            SyncTrigger.SYNC_CHAT.id to this::onFullChatSync,
            PostAction.GET_PREVIOUS.id to this::onGotPreviousChat,
            PostAction.POST_MESSAGE.id to this::onPostChat,
            PostAction.POST_HERE_BUTTON_MESSAGE.id to this::onPostHereButtonMessage,
            PostAction.POST_HELP.id to this::endHelp,
            PostAction.POST_LOCATION.id to this::onPostLocationChat,
            PostAction.POST_SHELTER.id to this::onPostShelterChat,
            PostAction.POST_HEAVY_RAIN_CONFIRM.id to this::endHeavyRainConfirm,
            PlainGetRequest.GET.id to this::onGotShelter,
            SyncMode.UPDATE.id to this::onUpdatePushHistory,
            SyncMode.SYNC.id to this::onSyncPushHistory,
            ActionType.UPLOAD_IMAGE.id to this::onUploadImage,
            SendMode.SEND.id to this::onSendPush,
            SendMode.SEND_SILENT.id to this::onSendSilentPush,
            PurchaseStep.VERIFY_ITEM.id to this::onVerifyItem,
            PurchaseStep.POST_NONCE.id to this::onPurchasePostNonce,
            PurchaseStep.POST_RECEIPT.id to this::onPurchasePostReceipt,
            ServiceAuthStep.POST_LOG.id to this::onPostContractLog,
            CrudRequest.POST_CREATE.id to this::onPostCreateSpot,
            CrudRequest.PUT_UPDATE.id to this::onPutUpdateSpot,
            CrudRequest.DELETE.id to this::onDeleteSpot,
            UserPointRequest.POST_LOGIN.id to this::onPostGvLogin,
            UserPointRequest.POST_CREATE_USER.id to this::onPostGvCreateUser,
            UserPointRequest.GET_D_POINT.id to this::onGotGvDPoint,
            UserPointRequest.UPDATE_D_POINT_PROGRESS.id to this::onUpdatedGvDPointProgress,
            UserPointRequest.REGISTER_D_POINT.id to this::onRegisteredGvDPoint,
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
