/*
 * Connects each request id that the screens use to the activity-side function that serves it, in a
 * single table handed to the activity. Each entry is keyed on an enum constant's id and holds a
 * lambda that passes on the params map, which may be null, together with the tag, so the result
 * can be routed back under the same id and tag. Many ids share one function: the confirm, simple
 * and error dialogs are each reached from several ids, so an id does not by itself pick a distinct
 * function.
 */
package bridge

import database.certainMe
import database.deleteLocationHistory
import database.deleteUnreadCount
import database.findAllChat
import database.findChat
import database.findGroup
import sync.requestFullSync
import sync.requestFullSyncForReloadHome
import sync.requestFullSyncForReloadMemberLocation
import sync.requestFullSyncForReloadWeirdo
import app.account.update.getUser as getUserRequest
import app.account.update.startResetPassword as startResetPasswordRequest
import app.account.update.submitEmailChange as submitEmailChangeRequest
import app.account.update.startUpdateBattery
import app.account.update.submitPasswordChange as submitPasswordChangeRequest
import app.account.update.submitPasswordResetChange as submitPasswordResetChangeRequest
import app.activity.actions.PostLogActions
import app.chatpost.dispatchPreviousChat as dispatchPreviousChatRequest
import app.group.actions.deleteGroupByTag as deleteGroupByTagRequest
import app.group.actions.requestUpdateGroup as requestUpdateGroupRequest
import app.member.deleteMemberView as deleteMemberViewRequest
import app.member.dispatchCreate as dispatchCreateRequest
import app.member.dispatchStatusUpdate as dispatchStatusUpdateRequest
import app.mission.dispatchCreateUser as dispatchCreateUserRequest
import app.mission.dispatchGetDPoint as dispatchGetDPointRequest
import app.mission.dispatchLogin as dispatchLoginRequest
import app.mission.dispatchRegisterDPoint as dispatchRegisterDPointRequest
import app.mission.updateDPointProgress as updateDPointProgressRequest
import app.push.sendSilentPushViaActivity as sendSilentPushViaActivityRequest
import app.screen.find.openEvraBexProgress as openEvraBexProgressRequest
import app.screen.sync.ElsaNexAlertHelper
import app.screen.sync.LastTimeLocationPermissionHelper
import app.screen.sync.LastViewWeatherTabIdHelper
import app.screen.sync.NotificationAuthAlertHelper
import app.screen.sync.ShowRequestNotificationPermissionHelper
import app.screen.sync.UpdateShowRegionStateBadgeHelper
import app.screen.sync.VersionUpRecommendSkipVersionHelper
import app.screen.sync.applyContractCheckedAtUpdate as applyContractCheckedAtUpdateRequest
import app.screen.sync.applyFindFrcVersionUpRecommendToFoundScreen as applyFindFrcVersionUpRecommendToFoundScreenRequest
import app.screen.sync.applyFindVersionUpRecommendSkipVersionToFoundScreen as applyFindVersionUpRecommendSkipVersionToFoundScreenRequest
import app.screen.sync.applyFindWeirdoAvailableToFoundScreen as applyFindWeirdoAvailableToFoundScreenRequest
import app.screen.sync.applyFindWeirdoBadgeToFoundScreen as applyFindWeirdoBadgeToFoundScreenRequest
import app.screen.sync.applyUpdateDisclosureUseLocationToFoundScreen as applyUpdateDisclosureUseLocationToFoundScreenRequest
import app.screen.sync.applyUpdateFrcVersionUpRecommendToFoundScreen as applyUpdateFrcVersionUpRecommendToFoundScreenRequest
import app.screen.sync.clearWeirdoAvailableWithTag as clearWeirdoAvailableWithTagRequest
import app.screen.sync.clearWeirdoBadgeWithTag as clearWeirdoBadgeWithTagRequest
import app.screen.sync.dispatchUpdateLastTimeEmergency as dispatchUpdateLastTimeEmergencyRequest
import app.screen.sync.dispatchUpdateLastTimeIgnoreBattery as dispatchUpdateLastTimeIgnoreBatteryRequest
import app.screen.sync.dispatchUpdateLastTimeLocation as dispatchUpdateLastTimeLocationRequest
import app.screen.sync.findPracticeStartTimeWithTag as findPracticeStartTimeWithTagRequest
import app.screen.sync.findPrivacyPolicyCheckedVersionWithTag as findPrivacyPolicyCheckedVersionWithTagRequest
import app.screen.sync.findShowRequestNotificationPermissionWithTag as findShowRequestNotificationPermissionWithTagRequest
import app.screen.sync.openHeavyRainRiskBadge as openHeavyRainRiskBadgeRequest
import app.screen.sync.restoreHereButtonLastSend as restoreHereButtonLastSendRequest
import app.screen.sync.restoreIsAppOpened as restoreIsAppOpenedRequest
import app.screen.sync.restoreIsShowIgnoreBattery as restoreIsShowIgnoreBatteryRequest
import app.screen.sync.restorePrivacyPolicyVersion as restorePrivacyPolicyVersionRequest
import app.screen.sync.saveContractCheckedAtFromMain as saveContractCheckedAtFromMainRequest
import app.screen.sync.syncChat as syncChatRequest
import app.spot.api.SpotCreateActions
import app.spot.api.SpotDeleteActions
import app.spot.api.SpotUpdateActions
import deeplink.openInviteGroup as openInviteGroupRequest
import pushhistory.syncPushHistoryOnActivity as syncPushHistoryOnActivityRequest
import app.event3.CrudRequest
import app.event3.ServiceAuthStep
import app.event3.SyncTrigger
import app.event3.UserPointRequest
import app.account.update.login as loginRequest
import app.account.update.logout as logoutRequest
import app.account.update.removeAccount as removeAccountRequest
import app.account.update.startUpdateAccount as startUpdateAccountRequest
import app.activityaction.uploadImageFromParams as uploadImageFromParamsRequest
import app.alert.findEmergencyStatus as findEmergencyStatusRequest
import app.chatpost.requestHereButtonMessage as requestHereButtonMessageRequest
import app.chatpost.requestPostMessage as requestPostMessageRequest
import app.chatpost.sendLocationMessageFromActivity as sendLocationMessageFromActivityRequest
import app.chatpost.sendNormalMessageFromActivity as sendNormalMessageFromActivityRequest
import app.group.actions.requestCreateGroup as requestCreateGroupRequest
import app.group.actions.requestSyncRegionState as requestSyncRegionStateRequest
import app.group.actions.requestUpdateRegionState as requestUpdateRegionStateRequest
import app.location.findLocation as findLocationRequest
import app.location.startUpdate as startUpdateRequest
import app.member.dispatchUpdate as dispatchUpdateRequest
import app.purchase5.handleNonce as handleNonceRequest
import app.purchase5.handleReceipt as handleReceiptRequest
import app.purchase5.handleVerifyItem as handleVerifyItemRequest
import app.push.sendPushViaActivity as sendPushViaActivityRequest
import app.requestaction.sendGetRequest as sendGetRequestRequestactionRequest
import app.screen.dispatch.findOrOpen as findOrOpenRequest
import app.screen.dispatch.openPutUpdate as openPutUpdateRequest
import app.screen.dispatch.openUpdate as openUpdateRequest
import app.screen.dispatch.openUpdateAll as openUpdateAllRequest
import app.screen.find.openHeavyRain as openHeavyRainRequest
import app.screen.find.openHeavyRainLatest as openHeavyRainLatestRequest
import app.screen.find.openJoinedDisaster as openJoinedDisasterRequest
import app.screen.find.openLocationHistory as openLocationHistoryRequest
import app.screen.find.openMe as openMeRequest
import app.screen.find.requestMembers as requestMembersRequest
import app.screen.find.requestPushHistory as requestPushHistoryRequest
import app.screen.find.requestRegionState as requestRegionStateRequest
import app.screen.find.requestShelter as requestShelterRequest
import app.screen.find.requestSpots as requestSpotsRequest
import app.screen.find.requestWeatherDaily as requestWeatherDailyRequest
import app.screen.reload.reloadGetScreen as reloadGetScreenRequest
import app.screen.reload.reloadHomeScreen as reloadHomeScreenRequest
import app.screen.reload.reloadWeirdoScreen as reloadWeirdoScreenRequest
import app.screen.report.postReport as postReportRequest
import app.screen.sync.applyAppOpenedUpdate as applyAppOpenedUpdateRequest
import app.screen.sync.applyIgnoreBatteryOptimizeUpdate as applyIgnoreBatteryOptimizeUpdateRequest
import app.screen.sync.applyTutorialEndedUpdate as applyTutorialEndedUpdateRequest
import app.screen.sync.fetchAddMemberDescription as fetchAddMemberDescriptionRequest
import app.screen.sync.fetchElsaNexAlert as fetchElsaNexAlertRequest
import app.screen.sync.fetchHeavyRainRiskBadge as fetchHeavyRainRiskBadgeRequest
import app.screen.sync.findCreatedInviteCode as findCreatedInviteCodeRequest
import app.screen.sync.findDisclosureUseLocation as findDisclosureUseLocationRequest
import app.screen.sync.findElsaNexAlertResultWithTag as findElsaNexAlertResultWithTagRequest
import app.screen.sync.findShowRegionStateBadgeWithTag as findShowRegionStateBadgeWithTagRequest
import app.screen.sync.openHereButtonLastSendMessage as openHereButtonLastSendMessageRequest
import app.screen.sync.restoreLastViewWeatherTab as restoreLastViewWeatherTabRequest
import app.screen.sync.restoreNotificationAuthAlert as restoreNotificationAuthAlertRequest
import app.screen.sync.saveBatteryOptimizeTimeFromMain as saveBatteryOptimizeTimeFromMainRequest
import app.screen.sync.saveEarthquakeEmergencyTimeFromMain as saveEarthquakeEmergencyTimeFromMainRequest
import app.screen.sync.saveTutorialEndedFromMain as saveTutorialEndedFromMainRequest
import app.screen.update.openUpdate as openUpdateUpdateRequest
import app.screen5.sendGetRequest as sendGetRequestRequest
import deeplink.openCreatePostFlow as openCreatePostFlowRequest
import pushhistory.updatePushHistoryOnActivity as updatePushHistoryOnActivityRequest
import screen.dispatch.requestHeavyRain as requestHeavyRainRequest
import screen.dispatch.requestSyncScreen as requestSyncScreenRequest
import app.action.showElsaNex as elsaNex26
import app.action.showIgnoreBatteryOptimize as ignoreBatteryOptimize21
import app.action.showLocationPermission as locationPermission22
import app.action.startBackgroundLocationPermission as startBackgroundLocationPermission18
import app.action.startDisclosureUseLocation as startDisclosureUseLocation19
import app.action.startGetProductItem as startGetProductItem20
import app.action.startOpenWeb as startOpenWeb23
import app.action.startBuyProduct
import app.action.startCourseChange
import app.action.startPushPermission as startPushPermission24
import app.action.startRequestNotificationPermission as startRequestNotificationPermission25
import app.action.showTutorial as tutorial27
import app.action.showUpdateMissionAccomplish as updateMissionAccomplish28
import app.action.showVersionUpRecommend as versionUpRecommend29
import app.activity.dispatch.deleteChannel as deleteChannel111
import app.activity.dispatch.pause as pause112
import app.dialog6.showSimpleDialog as showSimpleDialog34
import app.dialog6.showReportSafetyDialog
import app.dialog6.hideDialog
import app.dialog6.showConfirmDialog
import app.event3.StartScreenDialog
import app.event3.ChangeEmailDialog
import app.event3.MailSentOkDialog
import app.event3.ConfirmPermissionDialog
import app.event3.EndOkDialogEvent
import app.event3.RemoveAccountEvent
import app.event3.AddCompleteDialog
import app.event3.SpotDeleteDialog
import app.event3.SendLocationDialog
import app.event3.SyncFullDialog
import app.event3.SyncFullDialog2
import app.screen.lifecycle.LocationWaitActions
import app.screen.lifecycle.StartScreenActions
import app.screen.lifecycle.StopScreenActions
import app.activityaction.finishActivity
import app.analytics2.EventTracker
import app.analytics2.ScreenTracker
import app.event3.AccountSettingDialog
import app.event3.AnalyticsEvent
import app.event3.ChangePasswordDialog
import app.event3.ConfirmOpenWebDialogEvent
import app.event3.ConfirmReloadDialog
import app.event3.EmergencyStatusChange
import app.event3.FailDialogEvent
import app.event3.MemberStatusDialog
import app.event3.NotifyResultDialog
import app.event3.RegisterOkDialogEvent
import app.event3.ResetPasswordOkDialog
import app.selection2.openSelection
import app.tracker.trackEmergencyStatus
import app.event3.ServiceCommand
import app.dialog6.showErrorDialog
import app.dialog6.showIndicatorDialog
import app.dialog6.showPostLocationDialog
import app.dialog6.showEnableLocationDialog
import app.dialog6.showPermitUseLocationDialog
import app.dialog6.showPermitUseLocationAccuracyDialog
import app.dialog6.showDisclosureUseLocationDialog
import app.dialog6.showIgnoreBatteryOptimizeDialog
import app.dialog6.showNotificationAuthDialog
import app.notification.requestPostNotificationPermission
import app.screen.lifecycle.LocationPermissionActions
import app.dialog6.showPostShelterDialog
import elsanex.showElsaNexAsk
import elsanex.showElsaNexGoStore
import tutorial.dismissTutorialDialog
import tutorial.showTutorialDialog
import app.event3.AccountApiRequest
import app.event3.ActionType
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DataOperation
import app.event3.DialogShowEvent
import app.event3.DisasterDialogState
import app.event3.ExternalLinkAction
import app.event3.FindUpdateOperation
import app.event3.GetWithReloadRequest
import app.event3.HttpMethodAction
import app.event3.InputValidation
import app.event3.InquiryRequest
import app.event3.PlainGetRequest
import app.event3.PostAction
import app.event3.PreferenceKey
import app.event3.PurchaseStep
import app.event3.RegionStateRequest
import app.event3.ReportRequest
import app.event3.ScreenTransition
import app.event3.SendMode
import app.event3.SimpleGetRequest
import app.event3.SyncGetRequest
import app.event3.SyncMode
import app.event3.TimerCommand
import app.event3.UpdateRequest
import app.event3.VisibilityToggle
import app.external.openBrowser as openBrowser36
import app.external.openLine as openLine37
import app.external.openMail as openMail38
import app.external.openMap as openMap39
import app.external.openPhotoLibrary as openPhotoLibrary41
import app.external.openRegisterIgnoreBatteryOptimize as openRegisterIgnoreBatteryOptimize42
import app.external.openSettingIgnoreBatteryOptimize as openSettingIgnoreBatteryOptimize43
import app.external.openSettingLocation as openSettingLocation44
import app.external.openSettingNotification as openSettingNotification45
import app.external.openSettingPermitLocation as openSettingPermitLocation46
import app.external.openTel as openTel40
import app.navigation.DismissCybeVikNameAction
import app.navigation.DismissResetPasswordAction
import app.navigation.DismissSelectListAction
import app.navigation.DismissSplashAction
import app.navigation.DismissTabFamilyAction
import app.navigation.PresentAboutAction
import app.navigation.PresentAddMemberAction
import app.navigation.PresentCreateGroupAction
import app.navigation.PresentChangeEmailAction
import app.navigation.PresentChangePasswordAction
import app.navigation.PresentReIssueAction
import app.navigation.PresentCybeVikNameAction
import app.navigation.PresentDaldaZoAction
import app.navigation.PresentDalroLioAction
import app.navigation.PresentMemberProfileAction
import app.navigation.PresentNotificationSettingAction
import app.navigation.PresentOpeningAction
import app.navigation.PresentPrivacyPolicyAction
import app.navigation.PresentPurchaseAction
import app.navigation.PresentPurchaseInfoAction
import app.navigation.PresentWebViewAction
import app.navigation.PresentSpotListAction
import app.navigation.PresentWeirdoDetailAction
import app.navigation.PresentTabDisasterAction
import app.navigation.PresentTabDisasterFromNotificationAction
import app.navigation.PresentTabFamilyAction
import app.navigation.PresentWeatherNotificationSettingAction
import app.navigation.PresentWeatherNotificationTimeSettingAction
import app.navigation.ResetToOpeningAction
import app.navigation.AddMemberNavigator
import app.navigation.BackNavigator
import app.navigation.CreateGroupNavigator
import app.navigation.CreatedGroupNavigator
import app.navigation.DeviceSettingNavigator
import app.navigation.DisasterDetailNavigator
import app.navigation.GvPointNavigator
import app.navigation.HeavyRainDetailNavigator
import app.navigation.IxviRelNavigator
import app.navigation.RegionStateDetailNavigator
import app.navigation.RegisterNavigator
import app.navigation.RemoveAccountNavigator
import app.navigation.RemoveConfirmNavigator
import app.navigation.ResetPasswordNavigator
import app.navigation.RuleNavigator
import app.navigation.SettingProfileNavigator
import app.navigation.ChangePasswordNavigator
import app.navigation.LoginNavigator
import app.navigation.ObvaRexNavigator
import app.navigation.SettingAccountNavigator
import app.navigation.dismissReIssue
import app.navigation.dismissCreatedGroup as dismissCreatedGroup83
import app.navigation.dismissIntro as dismissIntro84
import app.navigation.dismissJoinMember as dismissJoinMember85
import app.navigation.dismissLogin as dismissLogin86
import app.navigation.dismissOpening as dismissOpening87
import app.navigation.presentChat as presentChat116
import app.navigation.presentCybeVik as presentCybeVik105
import app.navigation.presentHereButton as presentHereButton89
import app.navigation.presentInformationDetail as presentInformationDetail117
import app.navigation.presentInformationList as presentInformationList90
import app.navigation.presentIntro as presentIntro91
import app.navigation.presentJoinMember as presentJoinMember93
import app.navigation.presentLocateMember as presentLocateMember94
import app.navigation.presentLocationHistory as presentLocationHistory95
import app.navigation.presentLogin as presentLogin96
import app.navigation.presentOnBoarding as presentOnBoarding92
import app.navigation.presentSelectList as presentSelectList97
import app.navigation.presentSelectMelteVioLevel as presentSelectMelteVioLevel98
import app.navigation.presentSettingAccount as presentSettingAccount99
import app.navigation.presentSettingGroup as presentSettingGroup100
import app.navigation.presentSettingMyProfile as presentSettingMyProfile101
import app.navigation.presentSettingProfile as presentSettingProfile102
import app.navigation.presentSettingRegionState as presentSettingRegionState103
import app.navigation.presentShelterDetail as presentShelterDetail88
import app.navigation.presentShowCode as presentShowCode104
import app.screen.find.WeatherHourlyHandler
import app.screen.find.WeirdoArticleHandler
import app.screen.find.WeirdoLatestHistoriesHandler
import app.screen.find.WeirdoSavedLocationHandler
import app.screen.find.loadPreviousChats as loadPreviousChats12
import app.shield.hideShield as hideShield114
import app.shield.showShield as showShield115
import app.validation.validateParameters as validateParameters53
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Ids that the screens pass to register(), each to the activity action that starts the request,
 * worker, dialog or screen transition under that id. Its result comes back under the same id.
 */
object MainActivityRegistry {
    /**
     * with(activity) makes the activity the receiver for the whole body. bMainActivity extensions
     * such as syncChat, imported above under alias names, therefore run on it, and this inside
     * each lambda is the activity that the action objects take as their first argument. The
     * function returns whatever setPrimaryHandlers returns.
     */
    fun setUp(activity: bMainActivity) = with(activity) {
        // mapOf keeps the last pair for a repeated key, so if two constants ever shared an id,
        // only the handler listed later would be reached, with no error raised. Most lambdas pass
        // the nullable params on as they are. The HttpMethodAction.PUT_UPDATE entry casts them to
        // Map<String?, Any?>?, which changes only the static type, since generic arguments are
        // erased and nothing is checked at run time. Entries written as with(SomeObject) { ... }
        // call that object's members while the activity stays in scope as the outer receiver.
        setPrimaryHandlers(
            mapOf(
            AccountApiRequest.DELETE.id to { p: Map<String, Any>?, t: String -> removeAccountRequest(p, t) },
            AccountApiRequest.LOGIN.id to { p: Map<String, Any>?, t: String -> loginRequest(p, t) },
            AccountApiRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> logoutRequest(p, t) },
            AccountApiRequest.PUT_ACCOUNT.id to { p: Map<String, Any>?, t: String -> startUpdateAccountRequest(p, t) },
            ActionType.UPLOAD_IMAGE.id to { p: Map<String, Any>?, t: String -> uploadImageFromParamsRequest(p, t) },
            ApiRequestType.FIND_HEAVY_RAIN.id to { p: Map<String, Any>?, t: String -> openHeavyRainRequest(p, t) },
            ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to { p: Map<String, Any>?, t: String -> openHeavyRainLatestRequest(p, t) },
            ApiRequestType.FIND_JOINED_DISASTER.id to { p: Map<String, Any>?, t: String -> openJoinedDisasterRequest(p, t) },
            ApiRequestType.FIND_LOCATION_HISTORY.id to { p: Map<String, Any>?, t: String -> openLocationHistoryRequest(p, t) },
            ApiRequestType.FIND_ME.id to { p: Map<String, Any>?, t: String -> openMeRequest(p, t) },
            ApiRequestType.FIND_MEMBER.id to { p: Map<String, Any>?, t: String -> requestMembersRequest(p, t) },
            ApiRequestType.FIND_PREVIOUS_CHAT.id to { p: Map<String, Any>?, t: String -> loadPreviousChats12(p, t) },
            ApiRequestType.FIND_PUSH_HISTORY.id to { p: Map<String, Any>?, t: String -> requestPushHistoryRequest(p, t) },
            ApiRequestType.FIND_REGION_STATE.id to { p: Map<String, Any>?, t: String -> requestRegionStateRequest(p, t) },
            ApiRequestType.FIND_SHELTER.id to { p: Map<String, Any>?, t: String -> requestShelterRequest(p, t) },
            ApiRequestType.FIND_SPOT.id to { p: Map<String, Any>?, t: String -> requestSpotsRequest(p, t) },
            ApiRequestType.FIND_WEATHER_DAILY.id to { p: Map<String, Any>?, t: String -> requestWeatherDailyRequest(p, t) },
            ApiRequestType.FIND_WEATHER_HOURLY.id to { p: Map<String, Any>?, t: String -> with(WeatherHourlyHandler) { loadWeatherHourly(p, t) } },
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id to { p: Map<String, Any>?, t: String -> with(WeirdoArticleHandler) { loadWeirdoArticle(p, t) } },
            ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id to { p: Map<String, Any>?, t: String -> with(app.screen.find.WeirdoLocateMemberHandler) { loadWeirdoLocateMember(p, t) } },
            ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id to { p: Map<String, Any>?, t: String -> with(WeirdoLatestHistoriesHandler) { loadWeirdoLatestHistories(p, t) } },
            ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id to { p: Map<String, Any>?, t: String -> with(WeirdoSavedLocationHandler) { loadWeirdoSavedLocation(p, t) } },
            app.event3.WeatherForecastRequest.GET_DAILY.id to { p: Map<String, Any>?, t: String -> with(app.weather.DailyWeatherHandler) { requestDailyWeather(p, t) } },
            app.event3.WeatherForecastRequest.GET_HOURLY.id to { p: Map<String, Any>?, t: String -> with(app.weather.HourlyWeatherHandler) { requestHourlyWeather(p, t) } },
            AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> startBackgroundLocationPermission18(p, t) },
            AppFeatureAction.DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> startDisclosureUseLocation19(p, t) },
            AppFeatureAction.BUY_PRODUCT.id to { p: Map<String, Any>?, t: String -> startBuyProduct(p, t) },
            AppFeatureAction.COURSE_CHANGE.id to { p: Map<String, Any>?, t: String -> startCourseChange(p, t) },
            AppFeatureAction.GET_PRODUCT_ITEM.id to { p: Map<String, Any>?, t: String -> startGetProductItem20(p, t) },
            AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> ignoreBatteryOptimize21(p, t) },
            AppFeatureAction.LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> locationPermission22(p, t) },
            AppFeatureAction.OPEN_WEB.id to { p: Map<String, Any>?, t: String -> startOpenWeb23(p, t) },
            AppFeatureAction.PUSH_PERMISSION.id to { p: Map<String, Any>?, t: String -> startPushPermission24(p, t) },
            AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> startRequestNotificationPermission25(p, t) },
            AppFeatureAction.REVIEW_PROMOTION.id to { p: Map<String, Any>?, t: String -> elsaNex26(p, t) },
            AppFeatureAction.TUTORIAL.id to { p: Map<String, Any>?, t: String -> tutorial27(p, t) },
            AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id to { p: Map<String, Any>?, t: String -> updateMissionAccomplish28(p, t) },
            AppFeatureAction.VERSION_UP_RECOMMEND.id to { p: Map<String, Any>?, t: String -> versionUpRecommend29(p, t) },
            DataOperation.FIND.id to { p: Map<String, Any>?, t: String -> findOrOpenRequest(p, t) },
            DataOperation.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> openPutUpdateRequest(p, t) },
            DataOperation.UPDATE.id to { p: Map<String, Any>?, t: String -> openUpdateRequest(p, t) },
            DataOperation.UPDATE_ALL.id to { p: Map<String, Any>?, t: String -> openUpdateAllRequest(p, t) },
            DialogShowEvent.SHOW_SIMPLE.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            ServiceCommand.START.id to { p: Map<String, Any>?, t: String -> StartScreenActions.startScreen(this, p, t) },
            ServiceCommand.STOP.id to { p: Map<String, Any>?, t: String -> StopScreenActions.stopScreen(this, p, t) },
            ActionType.END.id to { p: Map<String, Any>?, t: String -> finishActivity(p, t) },
            AnalyticsEvent.SEND_EVENT.id to { p: Map<String, Any>?, t: String -> EventTracker.sendEvent(this, p, t) },
            AnalyticsEvent.SEND_SCREEN.id to { p: Map<String, Any>?, t: String -> ScreenTracker.sendScreen(this, p, t) },
            EmergencyStatusChange.CHANGE_EMERGENCY_STATUS_WHEN_CHANGE.id to { p: Map<String, Any>?, t: String -> trackEmergencyStatus(p, t) },
            NotifyResultDialog.NOTIFY_RESULT.id to { p: Map<String, Any>?, t: String -> openSelection(p, t) },
            ConfirmReloadDialog.CONFIRM_DELETE_LOCATION_HISTORY.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_HOME.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEATHER.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEIRDO.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            AccountSettingDialog.RECOMMEND_ACCOUNT_SETTING_DIALOG.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            ConfirmOpenWebDialogEvent.SHOW_CONFIRM_OPEN_WEB_DIALOG.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            MemberStatusDialog.SHOW_SUGGEST_MEMBER_STATUS_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            RegisterOkDialogEvent.REGISTER_OK_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            ChangePasswordDialog.CHANGE_PASSWORD_OK_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            ResetPasswordOkDialog.RESET_PASSWORD_OK_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            FailDialogEvent.FAIL_SYNC_FULL_DIALOG.id to { p: Map<String, Any>?, t: String -> showErrorDialog(p, t) },
            FailDialogEvent.FAIL_CREATE_GROUP.id to { p: Map<String, Any>?, t: String -> showErrorDialog(p, t) },
            FailDialogEvent.FINISH_APP_DIALOG.id to { p: Map<String, Any>?, t: String -> showErrorDialog(p, t) },
            ServiceCommand.START_ONCE.id to { p: Map<String, Any>?, t: String -> LocationWaitActions.startLocationWait(this, p, t) },
            DialogShowEvent.SHOW_ERROR.id to { p: Map<String, Any>?, t: String -> showErrorDialog(p, t) },
            DialogShowEvent.SHOW_INDICATOR.id to { p: Map<String, Any>?, t: String -> showIndicatorDialog(p, t) },
            DialogShowEvent.HIDE.id to { p: Map<String, Any>?, t: String -> hideDialog(p, t) },
            RemoveAccountEvent.CONFIRM_REMOVE_ACCOUNT.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            RemoveAccountEvent.REMOVE_ACCOUNT_OK_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            ChangeEmailDialog.CHANGE_EMAIL_OK_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            MailSentOkDialog.MAIL_SENT_OK_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            ConfirmPermissionDialog.CONFIRM_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            EndOkDialogEvent.END_OK_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            SyncFullDialog2.END_SYNC_FULL_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            SyncFullDialog2.FAIL_SYNC_FULL_DIALOG.id to { p: Map<String, Any>?, t: String -> showErrorDialog(p, t) },
            SyncFullDialog2.FINISH_APP_DIALOG.id to { p: Map<String, Any>?, t: String -> showErrorDialog(p, t) },
            SyncFullDialog.END_SYNC_FULL_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            SyncFullDialog.FAIL_SYNC_FULL_DIALOG.id to { p: Map<String, Any>?, t: String -> showErrorDialog(p, t) },
            AddCompleteDialog.SHOW_COMPLETE_ADD_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            SpotDeleteDialog.SHOW_CONFIRM_DELETE_SPOT.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            app.event3.ItemDialogEvent.SHOW_FAIL_GET_ITEM.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            app.event3.PurchaseWarningDialog.WARNING_DOUBLE_PURCHASE.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            StartScreenDialog.START_SCREEN_SETTING_DIALOG.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            SpotDeleteDialog.SHOW_COMPLETE_DELETE_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            app.event3.DeleteLeaveDialog.SHOW_CONFIRM_DELETE_DIALOG.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            app.event3.DeleteLeaveDialog.SHOW_COMPLETE_DELETE_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            app.event3.DeleteLeaveDialog.SHOW_CONFIRM_LEAVE_DIALOG.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            app.event3.DeleteLeaveDialog.SHOW_COMPLETE_LEAVE_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            DialogShowEvent.SHOW_REQUEST_UPDATE_LOCATION.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            SendLocationDialog.SHOW_CONFIRM_SEND_LOCATION_DIALOG.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            SendLocationDialog.SHOW_COMPLETE_SEND_LOCATION_DIALOG.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            DialogShowEvent.SHOW_ENABLE_LOCATION.id to { p: Map<String, Any>?, t: String -> showEnableLocationDialog(p, t) },
            DialogShowEvent.SHOW_PERMIT_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> showPermitUseLocationDialog(p, t) },
            DialogShowEvent.SHOW_PERMIT_USE_LOCATION_ACCURACY.id to { p: Map<String, Any>?, t: String -> showPermitUseLocationAccuracyDialog(p, t) },
            DialogShowEvent.SHOW_DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> showDisclosureUseLocationDialog(p, t) },
            DialogShowEvent.SHOW_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> showIgnoreBatteryOptimizeDialog(p, t) },
            DialogShowEvent.SHOW_NOTIFICATION_AUTH.id to { p: Map<String, Any>?, t: String -> showNotificationAuthDialog(p, t) },
            ServiceCommand.REQUEST_PERMISSION.id to { p: Map<String, Any>?, t: String -> LocationPermissionActions.requestLocationPermission(this, p, t) },
            app.event3.PermissionRequestEvent.REQUEST_PERMISSION.id to { p: Map<String, Any>?, t: String -> requestPostNotificationPermission(p, t) },
            DialogShowEvent.SHOW_POST_LOCATION_CHAT.id to { p: Map<String, Any>?, t: String -> showPostLocationDialog(p, t) },
            DialogShowEvent.SHOW_POST_SHELTER_CHAT.id to { p: Map<String, Any>?, t: String -> showPostShelterDialog(p, t) },
            DialogShowEvent.SHOW_REVIEW_PROMOTION_ASK.id to { p: Map<String, Any>?, t: String -> showElsaNexAsk(p, t) },
            DialogShowEvent.SHOW_REVIEW_PROMOTION_GO_STORE.id to { p: Map<String, Any>?, t: String -> showElsaNexGoStore(p, t) },
            DialogShowEvent.SHOW_TUTORIAL.id to { p: Map<String, Any>?, t: String -> showTutorialDialog(p, t) },
            DialogShowEvent.SHOW_VERSION_UP_RECOMMEND.id to { p: Map<String, Any>?, t: String -> showConfirmDialog(p, t) },
            DialogShowEvent.HIDE_TUTORIAL.id to { p: Map<String, Any>?, t: String -> dismissTutorialDialog(p, t) },
            DialogShowEvent.SHOW_REPORT_SAFE.id to { p: Map<String, Any>?, t: String -> showReportSafetyDialog(p, t) },
            AccountApiRequest.PUT_STATUS_SAFE.id to { p: Map<String, Any>?, t: String -> onTappedSafe(p, t) },
            PostAction.POST_HELP.id to { p: Map<String, Any>?, t: String -> onTappedHelp(p, t) },
            DisasterDialogState.FIND_EMERGENCY_STATUS.id to { p: Map<String, Any>?, t: String -> findEmergencyStatusRequest(p, t) },
            ExternalLinkAction.BROWSER.id to { p: Map<String, Any>?, t: String -> openBrowser36(p, t) },
            ExternalLinkAction.LINE.id to { p: Map<String, Any>?, t: String -> openLine37(p, t) },
            ExternalLinkAction.MAIL.id to { p: Map<String, Any>?, t: String -> openMail38(p, t) },
            ExternalLinkAction.MAP.id to { p: Map<String, Any>?, t: String -> openMap39(p, t) },
            ExternalLinkAction.PHONE.id to { p: Map<String, Any>?, t: String -> openTel40(p, t) },
            ExternalLinkAction.PHOTO_LIBRARY.id to { p: Map<String, Any>?, t: String -> openPhotoLibrary41(p, t) },
            ExternalLinkAction.REGISTER_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> openRegisterIgnoreBatteryOptimize42(p, t) },
            ExternalLinkAction.SETTING_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> openSettingIgnoreBatteryOptimize43(p, t) },
            ExternalLinkAction.SETTING_LOCATION_ENABLED.id to { p: Map<String, Any>?, t: String -> openSettingLocation44(p, t) },
            ExternalLinkAction.SETTING_NOTIFICATION.id to { p: Map<String, Any>?, t: String -> openSettingNotification45(p, t) },
            ExternalLinkAction.SETTING_PERMIT_LOCATION.id to { p: Map<String, Any>?, t: String -> openSettingPermitLocation46(p, t) },
            FindUpdateOperation.FIND.id to { p: Map<String, Any>?, t: String -> findLocationRequest(p, t) },
            FindUpdateOperation.UPDATE.id to { p: Map<String, Any>?, t: String -> startUpdateRequest(p, t) },
            GetWithReloadRequest.GET.id to { p: Map<String, Any>?, t: String -> reloadGetScreenRequest(p, t) },
            GetWithReloadRequest.GET_FOR_RELOAD_HOME.id to { p: Map<String, Any>?, t: String -> reloadHomeScreenRequest(p, t) },
            GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id to { p: Map<String, Any>?, t: String -> reloadWeirdoScreenRequest(p, t) },
            HttpMethodAction.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> dispatchUpdateRequest(p as Map<String?, Any?>?, t) },
            InputValidation.VALIDATE.id to { p: Map<String, Any>?, t: String -> validateParameters53(p, t) },
            InquiryRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> openCreatePostFlowRequest(p, t) },
            PlainGetRequest.GET.id to { p: Map<String, Any>?, t: String -> sendGetRequestRequest(p, t) },
            PostAction.POST_HERE_BUTTON_MESSAGE.id to { p: Map<String, Any>?, t: String -> requestHereButtonMessageRequest(p, t) },
            PostAction.POST_LOCATION.id to { p: Map<String, Any>?, t: String -> sendLocationMessageFromActivityRequest(p, t) },
            PostAction.POST_MESSAGE.id to { p: Map<String, Any>?, t: String -> requestPostMessageRequest(p, t) },
            PostAction.POST_SHELTER.id to { p: Map<String, Any>?, t: String -> sendNormalMessageFromActivityRequest(p, t) },
            PreferenceKey.FIND_CREATED_INVITE_CODE.id to { p: Map<String, Any>?, t: String -> findCreatedInviteCodeRequest(p, t) },
            PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> findDisclosureUseLocationRequest(p, t) },
            PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id to { p: Map<String, Any>?, t: String -> fetchAddMemberDescriptionRequest(p, t) },
            PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id to { p: Map<String, Any>?, t: String -> fetchElsaNexAlertRequest(p, t) },
            PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id to { p: Map<String, Any>?, t: String -> fetchHeavyRainRiskBadgeRequest(p, t) },
            PreferenceKey.FIND_IS_TUTORIAL_ENDED.id to { p: Map<String, Any>?, t: String -> saveTutorialEndedFromMainRequest(p, t) },
            PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to { p: Map<String, Any>?, t: String -> saveEarthquakeEmergencyTimeFromMainRequest(p, t) },
            PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> saveBatteryOptimizeTimeFromMainRequest(p, t) },
            PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id to { p: Map<String, Any>?, t: String -> findElsaNexAlertResultWithTagRequest(p, t) },
            PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id to { p: Map<String, Any>?, t: String -> findShowRegionStateBadgeWithTagRequest(p, t) },
            PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id to { p: Map<String, Any>?, t: String -> openHereButtonLastSendMessageRequest(p, t) },
            PreferenceKey.UPDATE_IS_APP_OPENED.id to { p: Map<String, Any>?, t: String -> applyAppOpenedUpdateRequest(p, t) },
            PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> applyIgnoreBatteryOptimizeUpdateRequest(p, t) },
            PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id to { p: Map<String, Any>?, t: String -> applyTutorialEndedUpdateRequest(p, t) },
            PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id to { p: Map<String, Any>?, t: String -> restoreLastViewWeatherTabRequest(p, t) },
            PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id to { p: Map<String, Any>?, t: String -> restoreNotificationAuthAlertRequest(p, t) },
            PurchaseStep.POST_NONCE.id to { p: Map<String, Any>?, t: String -> handleNonceRequest(p, t) },
            PurchaseStep.POST_RECEIPT.id to { p: Map<String, Any>?, t: String -> handleReceiptRequest(p, t) },
            PurchaseStep.VERIFY_ITEM.id to { p: Map<String, Any>?, t: String -> handleVerifyItemRequest(p, t) },
            RegionStateRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> requestCreateGroupRequest(p, t) },
            RegionStateRequest.PUT_UPDATE_REGION_STATE.id to { p: Map<String, Any>?, t: String -> requestUpdateRegionStateRequest(p, t) },
            RegionStateRequest.SYNC_REGION_STATE.id to { p: Map<String, Any>?, t: String -> requestSyncRegionStateRequest(p, t) },
            ReportRequest.POST_REPORT.id to { p: Map<String, Any>?, t: String -> postReportRequest(p, t) },
            ScreenTransition.DISMISS_RESET_PASSWORD.id to { p: Map<String, Any>?, t: String -> DismissResetPasswordAction.dismissResetPassword(this, p, t) },
            ScreenTransition.DISMISS_SELECT_LIST.id to { p: Map<String, Any>?, t: String -> DismissSelectListAction.dismissSelectList(this, p, t) },
            ScreenTransition.DISMISS_SPLASH.id to { p: Map<String, Any>?, t: String -> DismissSplashAction.dismissSplash(this, p, t) },
            ScreenTransition.DISMISS_SPOT_ADD_NAME.id to { p: Map<String, Any>?, t: String -> DismissCybeVikNameAction.dismissCybeVikName(this, p, t) },
            ScreenTransition.DISMISS_TAB_FAMILY.id to { p: Map<String, Any>?, t: String -> DismissTabFamilyAction.dismissTabFamily(this, p, t) },
            ScreenTransition.PRESENT_ABOUT.id to { p: Map<String, Any>?, t: String -> PresentAboutAction.presentAbout(this, p, t) },
            ScreenTransition.PRESENT_ADD_MEMBER.id to { p: Map<String, Any>?, t: String -> PresentAddMemberAction.presentAddMember(this, p, t) },
            ScreenTransition.PRESENT_CREATE_GROUP.id to { p: Map<String, Any>?, t: String -> PresentCreateGroupAction.presentCreateGroup(this, p, t) },
            ScreenTransition.PRESENT_CHANGE_EMAIL.id to { p: Map<String, Any>?, t: String -> PresentChangeEmailAction.presentChangeEmail(this, p, t) },
            ScreenTransition.PRESENT_CHANGE_PASSWORD.id to { p: Map<String, Any>?, t: String -> PresentChangePasswordAction.presentChangePassword(this, p, t) },
            ScreenTransition.PRESENT_RE_ISSUE.id to { p: Map<String, Any>?, t: String -> PresentReIssueAction.presentReIssue(this, p, t) },
            ScreenTransition.PRESENT_MEMBER_PROFILE.id to { p: Map<String, Any>?, t: String -> PresentMemberProfileAction.presentMemberProfile(this, p, t) },
            ScreenTransition.PRESENT_NOTIFICATION_SETTING.id to { p: Map<String, Any>?, t: String -> PresentNotificationSettingAction.presentNotificationSetting(this, p, t) },
            ScreenTransition.PRESENT_OPENING.id to { p: Map<String, Any>?, t: String -> PresentOpeningAction.presentOpening(this, p, t) },
            ScreenTransition.PRESENT_OPENING_WITH_DISMISS_ALL.id to { p: Map<String, Any>?, t: String -> ResetToOpeningAction.resetToOpening(this, p, t) },
            ScreenTransition.PRESENT_PRIVACY_POLICY.id to { p: Map<String, Any>?, t: String -> PresentPrivacyPolicyAction.presentPrivacyPolicy(this, p, t) },
            ScreenTransition.PRESENT_PURCHASE.id to { p: Map<String, Any>?, t: String -> PresentPurchaseAction.presentPurchase(this, p, t) },
            ScreenTransition.PRESENT_PURCHASE_INFO.id to { p: Map<String, Any>?, t: String -> PresentPurchaseInfoAction.presentPurchaseInfo(this, p, t) },
            ScreenTransition.PRESENT_WEB_VIEW.id to { p: Map<String, Any>?, t: String -> PresentWebViewAction.presentWebView(this, p, t) },
            ScreenTransition.PRESENT_SPOT_ADD_NAME.id to { p: Map<String, Any>?, t: String -> PresentCybeVikNameAction.presentCybeVikName(this, p, t) },
            ScreenTransition.PRESENT_SPOT_EDIT.id to { p: Map<String, Any>?, t: String -> PresentDalroLioAction.presentDalroLio(this, p, t) },
            ScreenTransition.PRESENT_SPOT_LIST.id to { p: Map<String, Any>?, t: String -> PresentSpotListAction.presentSpotList(this, p, t) },
            ScreenTransition.PRESENT_WEIRDO_DETAIL.id to { p: Map<String, Any>?, t: String -> PresentWeirdoDetailAction.presentWeirdoDetail(this, p, t) },
            ScreenTransition.PRESENT_TAB_DISASTER.id to { p: Map<String, Any>?, t: String -> PresentTabDisasterAction.presentTabDisaster(this, p, t) },
            ScreenTransition.PRESENT_TAB_DISASTER_FROM_NOTIFICATION.id to { p: Map<String, Any>?, t: String -> PresentTabDisasterFromNotificationAction.presentTabDisasterFromNotification(this, p, t) },
            ScreenTransition.PRESENT_TAB_FAMILY.id to { p: Map<String, Any>?, t: String -> PresentTabFamilyAction.presentTabFamily(this, p, t) },
            ScreenTransition.PRESENT_USEFUL_LINK.id to { p: Map<String, Any>?, t: String -> PresentDaldaZoAction.presentDaldaZo(this, p, t) },
            ScreenTransition.PRESENT_WEATHER_NOTIFICATION_SETTING.id to { p: Map<String, Any>?, t: String -> PresentWeatherNotificationSettingAction.presentWeatherNotificationSetting(this, p, t) },
            ScreenTransition.PRESENT_WEATHER_NOTIFICATION_TIME_SETTING.id to { p: Map<String, Any>?, t: String -> PresentWeatherNotificationTimeSettingAction.presentWeatherNotificationTimeSetting(this, p, t) },
            ScreenTransition.BACK_SCREEN.id to { p: Map<String, Any>?, t: String -> with(BackNavigator) { goBack(p, t) } },
            ScreenTransition.DISMISS_ADD_MEMBER.id to { p: Map<String, Any>?, t: String -> with(AddMemberNavigator) { dismissAddMember(p, t) } },
            ScreenTransition.DISMISS_CREATED_GROUP.id to { p: Map<String, Any>?, t: String -> dismissCreatedGroup83(p, t) },
            ScreenTransition.DISMISS_CREATE_GROUP.id to { p: Map<String, Any>?, t: String -> with(CreateGroupNavigator) { dismissCreateGroup(p, t) } },
            ScreenTransition.DISMISS_INTRO.id to { p: Map<String, Any>?, t: String -> dismissIntro84(p, t) },
            ScreenTransition.DISMISS_JOIN_MEMBER.id to { p: Map<String, Any>?, t: String -> dismissJoinMember85(p, t) },
            ScreenTransition.DISMISS_LOGIN.id to { p: Map<String, Any>?, t: String -> dismissLogin86(p, t) },
            ScreenTransition.DISMISS_OPENING.id to { p: Map<String, Any>?, t: String -> dismissOpening87(p, t) },
            ScreenTransition.DISMISS_SETTING_PROFILE.id to { p: Map<String, Any>?, t: String -> with(SettingProfileNavigator) { dismissSettingProfile(p, t) } },
            ScreenTransition.DISMISS_CHANGE_PASSWORD.id to { p: Map<String, Any>?, t: String -> with(ChangePasswordNavigator) { dismissChangePassword(p, t) } },
            ScreenTransition.DISMISS_RE_ISSUE.id to { p: Map<String, Any>?, t: String -> dismissReIssue(p, t) },
            ScreenTransition.SHOW_LOGIN.id to { p: Map<String, Any>?, t: String -> with(LoginNavigator) { showLogin(p, t) } },
            ScreenTransition.SHOW_SETTING_ACCOUNT.id to { p: Map<String, Any>?, t: String -> with(SettingAccountNavigator) { showSettingAccount(p, t) } },
            ScreenTransition.SHOW_TAB_FAMILY.id to { p: Map<String, Any>?, t: String -> with(ObvaRexNavigator) { showObvaRex(p, t) } },
            ScreenTransition.PRESENT_CHAT.id to { p: Map<String, Any>?, t: String -> presentChat116(p, t) },
            ScreenTransition.PRESENT_CREATED_GROUP.id to { p: Map<String, Any>?, t: String -> with(CreatedGroupNavigator) { openCreatedGroup(p, t) } },
            ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id to { p: Map<String, Any>?, t: String -> with(IxviRelNavigator) { openIxviRel(p, t) } },
            ScreenTransition.PRESENT_DETAIL_SHELTER.id to { p: Map<String, Any>?, t: String -> presentShelterDetail88(p, t) },
            ScreenTransition.PRESENT_DEVICE_SETTING.id to { p: Map<String, Any>?, t: String -> with(DeviceSettingNavigator) { openDeviceSetting(p, t) } },
            ScreenTransition.PRESENT_DISASTER_DETAIL.id to { p: Map<String, Any>?, t: String -> with(DisasterDetailNavigator) { openDisasterDetail(p, t) } },
            ScreenTransition.PRESENT_GV_D_POINT.id to { p: Map<String, Any>?, t: String -> with(GvPointNavigator) { openGvPoint(p, t) } },
            ScreenTransition.PRESENT_HERE_BUTTON.id to { p: Map<String, Any>?, t: String -> presentHereButton89(p, t) },
            ScreenTransition.PRESENT_INFORMATION_LIST.id to { p: Map<String, Any>?, t: String -> presentInformationList90(p, t) },
            ScreenTransition.PRESENT_INFORMATION_DETAIL.id to { p: Map<String, Any>?, t: String -> presentInformationDetail117(p, t) },
            ScreenTransition.PRESENT_INTRO.id to { p: Map<String, Any>?, t: String -> presentIntro91(p, t) },
            ScreenTransition.PRESENT_INTRO_ON_BOARDING.id to { p: Map<String, Any>?, t: String -> presentOnBoarding92(p, t) },
            ScreenTransition.PRESENT_JOIN_MEMBER.id to { p: Map<String, Any>?, t: String -> presentJoinMember93(p, t) },
            ScreenTransition.PRESENT_LOCATE_MEMBER.id to { p: Map<String, Any>?, t: String -> presentLocateMember94(p, t) },
            ScreenTransition.PRESENT_LOCATION_HISTORY.id to { p: Map<String, Any>?, t: String -> presentLocationHistory95(p, t) },
            ScreenTransition.PRESENT_LOGIN.id to { p: Map<String, Any>?, t: String -> presentLogin96(p, t) },
            ScreenTransition.PRESENT_REGION_STATE_DETAIL.id to { p: Map<String, Any>?, t: String -> with(RegionStateDetailNavigator) { openRegionStateDetail(p, t) } },
            ScreenTransition.PRESENT_REGISTER.id to { p: Map<String, Any>?, t: String -> with(RegisterNavigator) { openRegister(p, t) } },
            ScreenTransition.PRESENT_REMOVE_ACCOUNT.id to { p: Map<String, Any>?, t: String -> with(RemoveAccountNavigator) { openRemoveAccount(p, t) } },
            ScreenTransition.PRESENT_REMOVE_CONFIRM.id to { p: Map<String, Any>?, t: String -> with(RemoveConfirmNavigator) { openRemoveConfirm(p, t) } },
            ScreenTransition.PRESENT_RESET_PASSWORD.id to { p: Map<String, Any>?, t: String -> with(ResetPasswordNavigator) { openResetPassword(p, t) } },
            ScreenTransition.PRESENT_RULE.id to { p: Map<String, Any>?, t: String -> with(RuleNavigator) { openRule(p, t) } },
            ScreenTransition.PRESENT_SELECT_LIST.id to { p: Map<String, Any>?, t: String -> presentSelectList97(p, t) },
            ScreenTransition.PRESENT_SELECT_POSITION_SHARE_LEVEL.id to { p: Map<String, Any>?, t: String -> presentSelectMelteVioLevel98(p, t) },
            ScreenTransition.PRESENT_SETTING_ACCOUNT.id to { p: Map<String, Any>?, t: String -> presentSettingAccount99(p, t) },
            ScreenTransition.PRESENT_SETTING_GROUP.id to { p: Map<String, Any>?, t: String -> presentSettingGroup100(p, t) },
            ScreenTransition.PRESENT_SETTING_MY_PROFILE.id to { p: Map<String, Any>?, t: String -> presentSettingMyProfile101(p, t) },
            ScreenTransition.PRESENT_SETTING_PROFILE.id to { p: Map<String, Any>?, t: String -> presentSettingProfile102(p, t) },
            ScreenTransition.PRESENT_SETTING_REGION_STATE.id to { p: Map<String, Any>?, t: String -> presentSettingRegionState103(p, t) },
            ScreenTransition.PRESENT_SHOW_CODE.id to { p: Map<String, Any>?, t: String -> presentShowCode104(p, t) },
            ScreenTransition.PRESENT_SPOT_ADD.id to { p: Map<String, Any>?, t: String -> presentCybeVik105(p, t) },
            ScreenTransition.PRESENT_SYMELIN.id to { p: Map<String, Any>?, t: String -> with(HeavyRainDetailNavigator) { openHeavyRainDetail(p, t) } },
            SendMode.SEND.id to { p: Map<String, Any>?, t: String -> sendPushViaActivityRequest(p, t) },
            SimpleGetRequest.GET.id to { p: Map<String, Any>?, t: String -> sendGetRequestRequestactionRequest(p, t) },
            SyncGetRequest.GET.id to { p: Map<String, Any>?, t: String -> requestHeavyRainRequest(p, t) },
            SyncGetRequest.SYNC.id to { p: Map<String, Any>?, t: String -> requestSyncScreenRequest(p, t) },
            SyncMode.UPDATE.id to { p: Map<String, Any>?, t: String -> updatePushHistoryOnActivityRequest(p, t) },
            TimerCommand.DELETE_CHANNEL.id to { p: Map<String, Any>?, t: String -> deleteChannel111(p, t) },
            TimerCommand.PAUSE.id to { p: Map<String, Any>?, t: String -> pause112(p, t) },
            UpdateRequest.UPDATE.id to { p: Map<String, Any>?, t: String -> openUpdateUpdateRequest(p, t) },
            VisibilityToggle.HIDE.id to { p: Map<String, Any>?, t: String -> hideShield114(p, t) },
            VisibilityToggle.SHOW.id to { p: Map<String, Any>?, t: String -> showShield115(p, t) },
            ApiRequestType.CERTAIN_ME.id to { p: Map<String, Any>?, t: String -> certainMe(p, t) },
            ApiRequestType.FIND_GROUP.id to { p: Map<String, Any>?, t: String -> findGroup(p, t) },
            ApiRequestType.FIND_ALL_CHAT.id to { p: Map<String, Any>?, t: String -> findAllChat(p, t) },
            ApiRequestType.FIND_CHAT.id to { p: Map<String, Any>?, t: String -> findChat(p, t) },
            ApiRequestType.DELETE_LOCATION_HISTORY.id to { p: Map<String, Any>?, t: String -> deleteLocationHistory(p, t) },
            ApiRequestType.DELETE_UNREAD_COUNT.id to { p: Map<String, Any>?, t: String -> deleteUnreadCount(p, t) },
            SyncTrigger.SYNC.id to { p: Map<String, Any>?, t: String -> requestFullSync(p, t) },
            SyncTrigger.SYNC_FOR_RELOAD_WEIRDO.id to { p: Map<String, Any>?, t: String -> requestFullSyncForReloadWeirdo(p, t) },
            SyncTrigger.SYNC_FOR_RELOAD_HOME.id to { p: Map<String, Any>?, t: String -> requestFullSyncForReloadHome(p, t) },
            SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id to { p: Map<String, Any>?, t: String -> requestFullSyncForReloadMemberLocation(p, t) },
            AccountApiRequest.GET.id to { p: Map<String, Any>?, t: String -> getUserRequest(p, t) },
            AccountApiRequest.POST_RE_ISSUE.id to { p: Map<String, Any>?, t: String -> startResetPasswordRequest(p, t) },
            AccountApiRequest.PUT_BATTERY.id to { p: Map<String, Any>?, t: String -> startUpdateBattery(p, t) },
            AccountApiRequest.PUT_EMAIL.id to { p: Map<String, Any>?, t: String -> submitEmailChangeRequest(p, t) },
            AccountApiRequest.PUT_PASSWORD.id to { p: Map<String, Any>?, t: String -> submitPasswordChangeRequest(p, t) },
            AccountApiRequest.PUT_RESET_PASSWORD.id to { p: Map<String, Any>?, t: String -> submitPasswordResetChangeRequest(p, t) },
            ApiRequestType.FIND_GV_D_POINT_PROGRESS_BY_TARGET_YM.id to { p: Map<String, Any>?, t: String -> openEvraBexProgressRequest(p, t) },
            CrudRequest.DELETE.id to { p: Map<String, Any>?, t: String -> SpotDeleteActions.requestDeleteSpot(this, p, t) },
            CrudRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> SpotCreateActions.requestPostCreate(this, p, t) },
            CrudRequest.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> SpotUpdateActions.requestPutUpdate(this, p, t) },
            HttpMethodAction.DELETE.id to { p: Map<String, Any>?, t: String -> deleteMemberViewRequest(p, t) },
            HttpMethodAction.POST_CREATE.id to { p: Map<String, Any>?, t: String -> dispatchCreateRequest(p, t) },
            HttpMethodAction.PUT_STATUS_SAFE.id to { p: Map<String, Any>?, t: String -> dispatchStatusUpdateRequest(p, t) },
            InquiryRequest.GET_GROUP_ID.id to { p: Map<String, Any>?, t: String -> openInviteGroupRequest(p, t) },
            PostAction.GET_PREVIOUS.id to { p: Map<String, Any>?, t: String -> dispatchPreviousChatRequest(p, t) },
            PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id to { p: Map<String, Any>?, t: String -> applyFindFrcVersionUpRecommendToFoundScreenRequest(p, t) },
            PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id to { p: Map<String, Any>?, t: String -> restoreHereButtonLastSendRequest(p, t) },
            PreferenceKey.FIND_IS_APP_OPENED.id to { p: Map<String, Any>?, t: String -> restoreIsAppOpenedRequest(p, t) },
            PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> restoreIsShowIgnoreBatteryRequest(p, t) },
            PreferenceKey.FIND_LAST_CONTRACT_CHECKED_AT.id to { p: Map<String, Any>?, t: String -> saveContractCheckedAtFromMainRequest(p, t) },
            PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> LastTimeLocationPermissionHelper.findLastTimeLocationPermissionAndClear(this, p, t) },
            PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id to { p: Map<String, Any>?, t: String -> LastViewWeatherTabIdHelper.findLastViewWeatherTabId(this, p, t) },
            PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id to { p: Map<String, Any>?, t: String -> NotificationAuthAlertHelper.findNotificationAuthAlert(this, p, t) },
            PreferenceKey.FIND_PRACTICE_START_TIME.id to { p: Map<String, Any>?, t: String -> findPracticeStartTimeWithTagRequest(p, t) },
            PreferenceKey.FIND_PRIVACY_POLICY_CHECKED_VERSION.id to { p: Map<String, Any>?, t: String -> findPrivacyPolicyCheckedVersionWithTagRequest(p, t) },
            PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> findShowRequestNotificationPermissionWithTagRequest(p, t) },
            PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id to { p: Map<String, Any>?, t: String -> applyFindVersionUpRecommendSkipVersionToFoundScreenRequest(p, t) },
            PreferenceKey.FIND_WEIRDO_AVAILABLE.id to { p: Map<String, Any>?, t: String -> applyFindWeirdoAvailableToFoundScreenRequest(p, t) },
            PreferenceKey.FIND_WEIRDO_BADGE.id to { p: Map<String, Any>?, t: String -> applyFindWeirdoBadgeToFoundScreenRequest(p, t) },
            PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> applyUpdateDisclosureUseLocationToFoundScreenRequest(p, t) },
            PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id to { p: Map<String, Any>?, t: String -> applyUpdateFrcVersionUpRecommendToFoundScreenRequest(p, t) },
            PreferenceKey.UPDATE_HEAVY_RAIN_RISK_BADGE.id to { p: Map<String, Any>?, t: String -> openHeavyRainRiskBadgeRequest(p, t) },
            PreferenceKey.UPDATE_LAST_CONTRACT_CHECKED_AT.id to { p: Map<String, Any>?, t: String -> applyContractCheckedAtUpdateRequest(p, t) },
            PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to { p: Map<String, Any>?, t: String -> dispatchUpdateLastTimeEmergencyRequest(p, t) },
            PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> dispatchUpdateLastTimeIgnoreBatteryRequest(p, t) },
            PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> dispatchUpdateLastTimeLocationRequest(p, t) },
            PreferenceKey.UPDATE_PRIVACY_POLICY_CHECKED_VERSION.id to { p: Map<String, Any>?, t: String -> restorePrivacyPolicyVersionRequest(p, t) },
            PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id to { p: Map<String, Any>?, t: String -> ElsaNexAlertHelper.requestElsaNexAlert(this, p, t) },
            PreferenceKey.UPDATE_SHOW_REGION_STATE_BADGE.id to { p: Map<String, Any>?, t: String -> UpdateShowRegionStateBadgeHelper.requestRegionStateBadgeUpdate(this, p, t) },
            PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> ShowRequestNotificationPermissionHelper.requestShowRequestNotificationPermission(this, p, t) },
            PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id to { p: Map<String, Any>?, t: String -> VersionUpRecommendSkipVersionHelper.requestVersionUpRecommendSkipVersion(this, p, t) },
            PreferenceKey.UPDATE_WEIRDO_AVAILABLE.id to { p: Map<String, Any>?, t: String -> clearWeirdoAvailableWithTagRequest(p, t) },
            PreferenceKey.UPDATE_WEIRDO_BADGE.id to { p: Map<String, Any>?, t: String -> clearWeirdoBadgeWithTagRequest(p, t) },
            RegionStateRequest.DELETE.id to { p: Map<String, Any>?, t: String -> deleteGroupByTagRequest(p, t) },
            RegionStateRequest.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> requestUpdateGroupRequest(p, t) },
            SendMode.SEND_SILENT.id to { p: Map<String, Any>?, t: String -> sendSilentPushViaActivityRequest(p, t) },
            ServiceAuthStep.POST_LOG.id to { p: Map<String, Any>?, t: String -> with(PostLogActions) { postLogOrDefer(p, t) } },
            SyncMode.SYNC.id to { p: Map<String, Any>?, t: String -> syncPushHistoryOnActivityRequest(p, t) },
            SyncTrigger.SYNC_CHAT.id to { p: Map<String, Any>?, t: String -> syncChatRequest(p, t) },
            UserPointRequest.GET_D_POINT.id to { p: Map<String, Any>?, t: String -> dispatchGetDPointRequest(p, t) },
            UserPointRequest.POST_CREATE_USER.id to { p: Map<String, Any>?, t: String -> dispatchCreateUserRequest(p, t) },
            UserPointRequest.POST_LOGIN.id to { p: Map<String, Any>?, t: String -> dispatchLoginRequest(p, t) },
            UserPointRequest.REGISTER_D_POINT.id to { p: Map<String, Any>?, t: String -> dispatchRegisterDPointRequest(p, t) },
            UserPointRequest.UPDATE_D_POINT_PROGRESS.id to { p: Map<String, Any>?, t: String -> updateDPointProgressRequest(p, t) },
            )
        )
    }
}
