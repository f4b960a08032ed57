/*
 * Resets the app to a fresh opening screen. It fetches the opening fragment from the application
 * bridge, hides the soft keyboard, clears cached screen state and replaces the main UI state. It
 * then removes the listed fragments, adds the opening fragment and records a screen view.
 */
package app.navigation

import app.analytics2.ScreenTracker
import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.colors.BaseStatusFragment
import app.core.AppBridge
import app.event3.ExtraKey
import app.event3.ScreenId
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.resource.ViewIds
import app.state.MainUiState
import app.analytics3.TrackerSendMode

object ResetToOpeningAction {
    @JvmStatic
    fun resetToOpening(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val tag = "OPENING"
        // This is read before mainState is replaced below, so the flag comes from the outgoing
        // state; the !! throws if mainState is null.
        val isPremium = activity.mainState!!.isPremium
        val mapOf = mutableMapOf<String, Any?>("IS_TOKEN_INVALID" to isPremium)
        // param entries are copied after the seed, so they override "IS_TOKEN_INVALID" when they
        // carry that key.
        param?.forEach { (key, value) -> mapOf[key] = value }
        val appBridge = activity.applicationContext as AppBridge
        val params = mapOf(
            AppBridge.ParamKey.ScreenTag.name to tag,
            AppBridge.ParamKey.InOut.name to activity,
            AppBridge.ParamKey.PresentParameter.name to mapOf
        )
        // Returning here, before any teardown, leaves the current screens and state untouched when
        // the bridge gives no BaseStatusFragment.
        val fragment = appBridge.sendForResult(AppBridge.NativeApiCall.GetScreen.name, params) as? BaseStatusFragment ?: return
        val activeFragment = activity.currentFocus
        if (activeFragment != null) {
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the focused view's window token; with no focus there is nothing to hide.
            manager.hideSoftInputFromWindow(activeFragment.windowToken, 0)
        }
        ScreenStateManager.getInstance(activity).clearCache()
        activity.mainState = MainUiState()
        // This must follow the assignment above, so that API results go to the new state object
        // and not the discarded one.
        activity.apiResultListener?.resultListener = activity.mainState
        val fragments = activity.supportFragmentManager.fragments
        ShadowHelper.removeFragments(fragments, activity)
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
