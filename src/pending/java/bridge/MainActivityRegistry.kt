package bridge

import app.account.update.createUserResult as createUserResult3
import app.account.update.login as login2
import app.account.update.removeAccount as removeAccount1
import app.account.update.updateAccount as updateAccount4
import app.action.showElsaNex as elsaNex26
import app.action.showIgnoreBatteryOptimize as ignoreBatteryOptimize21
import app.action.showLocationPermission as locationPermission22
import app.action.startBackgroundLocationPermission as startBackgroundLocationPermission18
import app.action.startDisclosureUseLocation as startDisclosureUseLocation19
import app.action.startGetProductItem as startGetProductItem20
import app.action.startOpenWeb as startOpenWeb23
import app.action.startPushPermission as startPushPermission24
import app.action.startRequestNotificationPermission as startRequestNotificationPermission25
import app.action.showTutorial as tutorial27
import app.action.showUpdateMissionAccomplish as updateMissionAccomplish28
import app.action.showVersionUpRecommend as versionUpRecommend29
import app.activity.dispatch.deleteChannel as deleteChannel111
import app.activity.dispatch.pause as pause112
import app.activityaction.uploadImage as uploadImage5
import app.alert.findEmergencyStatus as findEmergencyStatus35
import app.chatpost.postLocation as postLocation57
import app.chatpost.postShelter as postShelter59
import app.chatpost.requestHereButtonMessage as requestHereButtonMessage56
import app.chatpost.requestPostMessage as requestPostMessage58
import app.dialog6.showSimpleDialog as showSimpleDialog34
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
import app.group.actions.requestCreateGroup as requestCreateGroup79
import app.group.actions.requestSyncRegionState as requestSyncRegionState81
import app.group.actions.requestUpdateRegionState as requestUpdateRegionState80
import app.location.findLocation as findLocation47
import app.location.updateLocation as updateLocation48
import app.member.openUpdate as openUpdate52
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
import app.navigation.dismissCreatedGroup as dismissCreatedGroup83
import app.navigation.dismissIntro as dismissIntro84
import app.navigation.dismissJoinMember as dismissJoinMember85
import app.navigation.dismissLogin as dismissLogin86
import app.navigation.dismissOpening as dismissOpening87
import app.navigation.presentCybeVik as presentCybeVik105
import app.navigation.presentHereButton as presentHereButton89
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
import app.purchase5.postNonce as postNonce76
import app.purchase5.postReceipt as postReceipt77
import app.purchase5.postVerifyItem as postVerifyItem78
import app.push.sendPush as sendPush106
import app.requestaction.sendGetRequest as sendGetRequest107
import app.screen.dispatch.findOrOpen as findOrOpen30
import app.screen.dispatch.openUpdate as openUpdate32
import app.screen.dispatch.putUpdateOrOpen as putUpdateOrOpen31
import app.screen.dispatch.updateAllOrOpen as updateAllOrOpen33
import app.screen.find.WeatherHourlyHandler
import app.screen.find.WeirdoArticleHandler
import app.screen.find.WeirdoLatestHistoriesHandler
import app.screen.find.WeirdoSavedLocationHandler
import app.screen.find.loadPreviousChats as loadPreviousChats12
import app.screen.find.openHeavyRain as openHeavyRain6
import app.screen.find.openHeavyRainLatest as openHeavyRainLatest7
import app.screen.find.openJoinedDisaster as openJoinedDisaster8
import app.screen.find.openLocationHistory as openLocationHistory9
import app.screen.find.openMe as openMe10
import app.screen.find.requestMembers as requestMembers11
import app.screen.find.requestPushHistory as requestPushHistory13
import app.screen.find.requestRegionState as requestRegionState14
import app.screen.find.requestShelter as requestShelter15
import app.screen.find.requestSpots as requestSpots16
import app.screen.find.requestWeatherDaily as requestWeatherDaily17
import app.screen.reload.reloadGetScreen as reloadGetScreen49
import app.screen.reload.reloadHomeScreen as reloadHomeScreen50
import app.screen.reload.reloadWeirdoScreen as reloadWeirdoScreen51
import app.screen.report.postReport as postReport82
import app.screen.sync.fetchAddMemberDescription as fetchAddMemberDescription62
import app.screen.sync.fetchElsaNexAlert as fetchElsaNexAlert63
import app.screen.sync.fetchHeavyRainRiskBadge as fetchHeavyRainRiskBadge64
import app.screen.sync.findCreatedInviteCode as findCreatedInviteCode60
import app.screen.sync.findDisclosureUseLocation as findDisclosureUseLocation61
import app.screen.sync.findElsaNexAlertResultWithTag as findElsaNexAlertResultWithTag68
import app.screen.sync.findShowRegionStateBadgeWithTag as findShowRegionStateBadgeWithTag69
import app.screen.sync.pushAppOpenedUpdate as pushAppOpenedUpdate71
import app.screen.sync.pushIgnoreBatteryOptimizeUpdate as pushIgnoreBatteryOptimizeUpdate72
import app.screen.sync.pushTutorialEndedUpdate as pushTutorialEndedUpdate73
import app.screen.sync.requestBatteryOptimizeTime as requestBatteryOptimizeTime67
import app.screen.sync.requestEarthquakeEmergencyTime as requestEarthquakeEmergencyTime66
import app.screen.sync.requestLastViewWeatherTab as requestLastViewWeatherTab74
import app.screen.sync.requestNotificationAuthAlert as requestNotificationAuthAlert75
import app.screen.sync.requestTutorialEnded as requestTutorialEnded65
import app.screen.sync.showHereButtonLastSendMessage as showHereButtonLastSendMessage70
import app.screen.update.openUpdate as openUpdate113
import app.screen5.sendGetRequest as sendGetRequest55
import app.shield.hideShield as hideShield114
import app.shield.showShield as showShield115
import app.validation.validateParameters as validateParameters53
import deeplink.openPostCreate as openPostCreate54
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import pushhistory.updatePushHistory as updatePushHistory110
import screen.dispatch.requestHeavyRain as requestHeavyRain108
import screen.dispatch.requestSync as requestSync109

/**
 * Ids that the screens pass to register(), each to the activity action that starts the request,
 * worker, dialog or screen transition under that id. Its result comes back under the same id.
 */
object MainActivityRegistry {
    fun setUp(activity: bMainActivity) = with(activity) {
        setPrimaryHandlers(
            mapOf(
            AccountApiRequest.DELETE.id to { p: Map<String, Any>?, t: String -> removeAccount1(p, t) },
            AccountApiRequest.LOGIN.id to { p: Map<String, Any>?, t: String -> login2(p, t) },
            AccountApiRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> createUserResult3(p, t) },
            AccountApiRequest.PUT_ACCOUNT.id to { p: Map<String, Any>?, t: String -> updateAccount4(p, t) },
            ActionType.UPLOAD_IMAGE.id to { p: Map<String, Any>?, t: String -> uploadImage5(p, t) },
            ApiRequestType.FIND_HEAVY_RAIN.id to { p: Map<String, Any>?, t: String -> openHeavyRain6(p, t) },
            ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to { p: Map<String, Any>?, t: String -> openHeavyRainLatest7(p, t) },
            ApiRequestType.FIND_JOINED_DISASTER.id to { p: Map<String, Any>?, t: String -> openJoinedDisaster8(p, t) },
            ApiRequestType.FIND_LOCATION_HISTORY.id to { p: Map<String, Any>?, t: String -> openLocationHistory9(p, t) },
            ApiRequestType.FIND_ME.id to { p: Map<String, Any>?, t: String -> openMe10(p, t) },
            ApiRequestType.FIND_MEMBER.id to { p: Map<String, Any>?, t: String -> requestMembers11(p, t) },
            ApiRequestType.FIND_PREVIOUS_CHAT.id to { p: Map<String, Any>?, t: String -> loadPreviousChats12(p, t) },
            ApiRequestType.FIND_PUSH_HISTORY.id to { p: Map<String, Any>?, t: String -> requestPushHistory13(p, t) },
            ApiRequestType.FIND_REGION_STATE.id to { p: Map<String, Any>?, t: String -> requestRegionState14(p, t) },
            ApiRequestType.FIND_SHELTER.id to { p: Map<String, Any>?, t: String -> requestShelter15(p, t) },
            ApiRequestType.FIND_SPOT.id to { p: Map<String, Any>?, t: String -> requestSpots16(p, t) },
            ApiRequestType.FIND_WEATHER_DAILY.id to { p: Map<String, Any>?, t: String -> requestWeatherDaily17(p, t) },
            ApiRequestType.FIND_WEATHER_HOURLY.id to { p: Map<String, Any>?, t: String -> with(WeatherHourlyHandler) { loadWeatherHourly(p, t) } },
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id to { p: Map<String, Any>?, t: String -> with(WeirdoArticleHandler) { loadWeirdoArticle(p, t) } },
            ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id to { p: Map<String, Any>?, t: String -> with(WeirdoLatestHistoriesHandler) { loadWeirdoLatestHistories(p, t) } },
            ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id to { p: Map<String, Any>?, t: String -> with(WeirdoSavedLocationHandler) { loadWeirdoSavedLocation(p, t) } },
            AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> startBackgroundLocationPermission18(p, t) },
            AppFeatureAction.DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> startDisclosureUseLocation19(p, t) },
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
            DataOperation.FIND.id to { p: Map<String, Any>?, t: String -> findOrOpen30(p, t) },
            DataOperation.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> putUpdateOrOpen31(p, t) },
            DataOperation.UPDATE.id to { p: Map<String, Any>?, t: String -> openUpdate32(p, t) },
            DataOperation.UPDATE_ALL.id to { p: Map<String, Any>?, t: String -> updateAllOrOpen33(p, t) },
            DialogShowEvent.SHOW_SIMPLE.id to { p: Map<String, Any>?, t: String -> showSimpleDialog34(p, t) },
            DisasterDialogState.FIND_EMERGENCY_STATUS.id to { p: Map<String, Any>?, t: String -> findEmergencyStatus35(p, t) },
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
            FindUpdateOperation.FIND.id to { p: Map<String, Any>?, t: String -> findLocation47(p, t) },
            FindUpdateOperation.UPDATE.id to { p: Map<String, Any>?, t: String -> updateLocation48(p, t) },
            GetWithReloadRequest.GET.id to { p: Map<String, Any>?, t: String -> reloadGetScreen49(p, t) },
            GetWithReloadRequest.GET_FOR_RELOAD_HOME.id to { p: Map<String, Any>?, t: String -> reloadHomeScreen50(p, t) },
            GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id to { p: Map<String, Any>?, t: String -> reloadWeirdoScreen51(p, t) },
            HttpMethodAction.PUT_UPDATE.id to { p: Map<String, Any>?, t: String -> openUpdate52(p as Map<String?, Any?>?, t) },
            InputValidation.VALIDATE.id to { p: Map<String, Any>?, t: String -> validateParameters53(p, t) },
            InquiryRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> openPostCreate54(p, t) },
            PlainGetRequest.GET.id to { p: Map<String, Any>?, t: String -> sendGetRequest55(p, t) },
            PostAction.POST_HERE_BUTTON_MESSAGE.id to { p: Map<String, Any>?, t: String -> requestHereButtonMessage56(p, t) },
            PostAction.POST_LOCATION.id to { p: Map<String, Any>?, t: String -> postLocation57(p, t) },
            PostAction.POST_MESSAGE.id to { p: Map<String, Any>?, t: String -> requestPostMessage58(p, t) },
            PostAction.POST_SHELTER.id to { p: Map<String, Any>?, t: String -> postShelter59(p, t) },
            PreferenceKey.FIND_CREATED_INVITE_CODE.id to { p: Map<String, Any>?, t: String -> findCreatedInviteCode60(p, t) },
            PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> findDisclosureUseLocation61(p, t) },
            PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id to { p: Map<String, Any>?, t: String -> fetchAddMemberDescription62(p, t) },
            PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id to { p: Map<String, Any>?, t: String -> fetchElsaNexAlert63(p, t) },
            PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id to { p: Map<String, Any>?, t: String -> fetchHeavyRainRiskBadge64(p, t) },
            PreferenceKey.FIND_IS_TUTORIAL_ENDED.id to { p: Map<String, Any>?, t: String -> requestTutorialEnded65(p, t) },
            PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to { p: Map<String, Any>?, t: String -> requestEarthquakeEmergencyTime66(p, t) },
            PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> requestBatteryOptimizeTime67(p, t) },
            PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id to { p: Map<String, Any>?, t: String -> findElsaNexAlertResultWithTag68(p, t) },
            PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id to { p: Map<String, Any>?, t: String -> findShowRegionStateBadgeWithTag69(p, t) },
            PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id to { p: Map<String, Any>?, t: String -> showHereButtonLastSendMessage70(p, t) },
            PreferenceKey.UPDATE_IS_APP_OPENED.id to { p: Map<String, Any>?, t: String -> pushAppOpenedUpdate71(p, t) },
            PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to { p: Map<String, Any>?, t: String -> pushIgnoreBatteryOptimizeUpdate72(p, t) },
            PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id to { p: Map<String, Any>?, t: String -> pushTutorialEndedUpdate73(p, t) },
            PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id to { p: Map<String, Any>?, t: String -> requestLastViewWeatherTab74(p, t) },
            PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id to { p: Map<String, Any>?, t: String -> requestNotificationAuthAlert75(p, t) },
            PurchaseStep.POST_NONCE.id to { p: Map<String, Any>?, t: String -> postNonce76(p, t) },
            PurchaseStep.POST_RECEIPT.id to { p: Map<String, Any>?, t: String -> postReceipt77(p, t) },
            PurchaseStep.VERIFY_ITEM.id to { p: Map<String, Any>?, t: String -> postVerifyItem78(p, t) },
            RegionStateRequest.POST_CREATE.id to { p: Map<String, Any>?, t: String -> requestCreateGroup79(p, t) },
            RegionStateRequest.PUT_UPDATE_REGION_STATE.id to { p: Map<String, Any>?, t: String -> requestUpdateRegionState80(p, t) },
            RegionStateRequest.SYNC_REGION_STATE.id to { p: Map<String, Any>?, t: String -> requestSyncRegionState81(p, t) },
            ReportRequest.POST_REPORT.id to { p: Map<String, Any>?, t: String -> postReport82(p, t) },
            ScreenTransition.BACK_SCREEN.id to { p: Map<String, Any>?, t: String -> with(BackNavigator) { goBack(p, t) } },
            ScreenTransition.DISMISS_ADD_MEMBER.id to { p: Map<String, Any>?, t: String -> with(AddMemberNavigator) { dismissAddMember(p, t) } },
            ScreenTransition.DISMISS_CREATED_GROUP.id to { p: Map<String, Any>?, t: String -> dismissCreatedGroup83(p, t) },
            ScreenTransition.DISMISS_CREATE_GROUP.id to { p: Map<String, Any>?, t: String -> with(CreateGroupNavigator) { dismissCreateGroup(p, t) } },
            ScreenTransition.DISMISS_INTRO.id to { p: Map<String, Any>?, t: String -> dismissIntro84(p, t) },
            ScreenTransition.DISMISS_JOIN_MEMBER.id to { p: Map<String, Any>?, t: String -> dismissJoinMember85(p, t) },
            ScreenTransition.DISMISS_LOGIN.id to { p: Map<String, Any>?, t: String -> dismissLogin86(p, t) },
            ScreenTransition.DISMISS_OPENING.id to { p: Map<String, Any>?, t: String -> dismissOpening87(p, t) },
            ScreenTransition.DISMISS_SETTING_PROFILE.id to { p: Map<String, Any>?, t: String -> with(SettingProfileNavigator) { dismissSettingProfile(p, t) } },
            ScreenTransition.PRESENT_CREATED_GROUP.id to { p: Map<String, Any>?, t: String -> with(CreatedGroupNavigator) { openCreatedGroup(p, t) } },
            ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id to { p: Map<String, Any>?, t: String -> with(IxviRelNavigator) { openIxviRel(p, t) } },
            ScreenTransition.PRESENT_DETAIL_SHELTER.id to { p: Map<String, Any>?, t: String -> presentShelterDetail88(p, t) },
            ScreenTransition.PRESENT_DEVICE_SETTING.id to { p: Map<String, Any>?, t: String -> with(DeviceSettingNavigator) { openDeviceSetting(p, t) } },
            ScreenTransition.PRESENT_DISASTER_DETAIL.id to { p: Map<String, Any>?, t: String -> with(DisasterDetailNavigator) { openDisasterDetail(p, t) } },
            ScreenTransition.PRESENT_GV_D_POINT.id to { p: Map<String, Any>?, t: String -> with(GvPointNavigator) { openGvPoint(p, t) } },
            ScreenTransition.PRESENT_HERE_BUTTON.id to { p: Map<String, Any>?, t: String -> presentHereButton89(p, t) },
            ScreenTransition.PRESENT_INFORMATION_LIST.id to { p: Map<String, Any>?, t: String -> presentInformationList90(p, t) },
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
            SendMode.SEND.id to { p: Map<String, Any>?, t: String -> sendPush106(p, t) },
            SimpleGetRequest.GET.id to { p: Map<String, Any>?, t: String -> sendGetRequest107(p, t) },
            SyncGetRequest.GET.id to { p: Map<String, Any>?, t: String -> requestHeavyRain108(p, t) },
            SyncGetRequest.SYNC.id to { p: Map<String, Any>?, t: String -> requestSync109(p, t) },
            SyncMode.UPDATE.id to { p: Map<String, Any>?, t: String -> updatePushHistory110(p, t) },
            TimerCommand.DELETE_CHANNEL.id to { p: Map<String, Any>?, t: String -> deleteChannel111(p, t) },
            TimerCommand.PAUSE.id to { p: Map<String, Any>?, t: String -> pause112(p, t) },
            UpdateRequest.UPDATE.id to { p: Map<String, Any>?, t: String -> openUpdate113(p, t) },
            VisibilityToggle.HIDE.id to { p: Map<String, Any>?, t: String -> hideShield114(p, t) },
            VisibilityToggle.SHOW.id to { p: Map<String, Any>?, t: String -> showShield115(p, t) },
            )
        )
    }
}
