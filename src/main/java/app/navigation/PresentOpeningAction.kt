/*
 * Gets the opening screen from the application bridge, seeding its parameters with the current
 * premium flag. Instead of calling showFrontFragment or sending a transition notice, it records a
 * screen view.
 */
package app.navigation

import app.analytics2.ScreenTracker
import app.colors.BaseStatusFragment
import app.core.AppBridge
import app.event3.ExtraKey
import app.event3.ScreenId
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds
import app.analytics3.TrackerSendMode

object PresentOpeningAction {
    @JvmStatic
    fun presentOpening(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // This local shadows the tag parameter, so the fragment is added under "OPENING".
        val tag = "OPENING"
        // mainState must be non-null here, or the !! throws NullPointerException.
        val isPremium = activity.mainState!!.isPremium
        val mapOf = mutableMapOf<String, Any?>("IS_TOKEN_INVALID" to isPremium)
        // param entries are copied after the seed, so a param key "IS_TOKEN_INVALID" overrides it:
        // if isPremium is false and param holds true, the map keeps true.
        param?.forEach { (key, value) -> mapOf[key] = value }
        val appBridge = activity.applicationContext as AppBridge
        val params = mapOf(
            AppBridge.ParamKey.ScreenTag.name to tag,
            AppBridge.ParamKey.InOut.name to activity,
            AppBridge.ParamKey.PresentParameter.name to mapOf
        )
        // If the bridge returns no BaseStatusFragment, the method stops before any fragment change
        // or tracking.
        val fragment = appBridge.sendForResult(AppBridge.NativeApiCall.GetScreen.name, params) as? BaseStatusFragment ?: return
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, fragment, tag)
        transaction.commit()
        val pairs = arrayOf<Pair<String, Any>>(
            ExtraKey.TRACKER_SCREEN.name to TrackerSendMode.OPENING,
            ExtraKey.TRACKER_SCREEN_CLASS.name to fragment::class.java.simpleName
        )
        ScreenTracker.sendScreen(activity, mapOf(*pairs), ScreenId.MAIN_ACTIVITY.name)
    }
}
