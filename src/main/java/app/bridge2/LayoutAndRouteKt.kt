/*
 * Answers bridge queries for routes and layout data. Most resolvers ignore their parameter map and
 * return a fixed list or config object. getLayoutKey, getUrl and resolveMembershipRoute read typed
 * values from the map and give null when a value is missing or of another type.
 */
package app.bridge2

import about.AboutItems
import app.core.AppBridge
import app.tutorial.TutorialPages as DialogItems
import app.mypage2.MyPageItems
import app.notifysetting.NotificationSettingList
import app.profile.SettingProfileConfig
import app.rulelist.RuleListConfig
import jp.pririvel.consumer.android.application.FamilyCocoApplication
import openweb.OpenWebScreen

fun FamilyCocoApplication.resolveSplashRoute(param: Map<String, Any?>): Any? = AboutItems.buildListItems()

/**
 * Returns null unless the LayoutKey value is an Int.
 */
fun FamilyCocoApplication.getLayoutKey(param: Map<String, Any?>): Any? =
    param[AppBridge.ParamKey.LayoutKey.name] as? Int

/**
 * Both flags must be Booleans, or null is returned. Together they pick one of four MyPageItems
 * lists; for example, registered with premium hidden gives memberBasicItems.
 */
fun FamilyCocoApplication.resolveMembershipRoute(param: Map<String, Any?>): Any? {
    val isRegisterAccount = param[AppBridge.ParamKey.IsRegisterAccount.name] as? Boolean
        ?: return null
    val isShowPremium = param[AppBridge.ParamKey.IsShowPremium.name] as? Boolean ?: return null

    return when {
        isRegisterAccount && isShowPremium -> MyPageItems.memberFullItems
        isRegisterAccount && !isShowPremium -> MyPageItems.memberBasicItems
        !isRegisterAccount && isShowPremium -> MyPageItems.guestFullItems
        !isRegisterAccount && !isShowPremium -> MyPageItems.guestBasicItems
        else -> null
    }
}

fun FamilyCocoApplication.resolveRegistrationRoute(param: Map<String, Any?>): Any? = OpenWebScreen.emptyUrls

fun FamilyCocoApplication.resolveChatRoute(param: Map<String, Any?>): Any? = NotificationSettingList.notificationSwitchItems

fun FamilyCocoApplication.resolveSettingsRoute(param: Map<String, Any?>): Any? = RuleListConfig.ruleList

fun FamilyCocoApplication.resolveHomeRoute(param: Map<String, Any?>): Any? = SettingProfileConfig.memberNameParams

/**
 * DialogItems is the import alias for TutorialPages.
 */
fun FamilyCocoApplication.resolveTutorialRoute(param: Map<String, Any?>): Any? = DialogItems.DialogItemType.FirstTutorial

/**
 * Returns null unless the Url value is a String.
 */
fun FamilyCocoApplication.getUrl(param: Map<String, Any?>): Any? =
    param[AppBridge.ParamKey.Url.name] as? String
