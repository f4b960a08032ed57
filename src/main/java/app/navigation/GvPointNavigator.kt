/*
 * Shows a screen that the application object supplies rather than one built here:
 * AppBridge.sendForResult with GetScreen returns the fragment, which is added to base_frame tagged
 * GV_D_POINT before PRESENT_GV_D_POINT is reported.
 */
package app.navigation

import app.colors.BaseStatusFragment
import app.core.AppBridge
import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Gets the GV_D_POINT screen from the application, then Fragment add + showFrontFragment + performTransition

object GvPointNavigator {
    fun bMainActivity.openGvPoint(param: Map<String, Any>?, inOut: String) {
        // applicationContext must be an AppBridge; any other type makes this cast throw
        // ClassCastException.
        val base = (applicationContext as AppBridge)
        val map = mapOf(
            AppBridge.ParamKey.ScreenTag.name to "GV_D_POINT",
            AppBridge.ParamKey.InOut.name to this
        )
        // A null result, or one that is not a BaseStatusFragment, ends the call with nothing added
        // and no transition; param is never read.
        val result = base.sendForResult(AppBridge.NativeApiCall.GetScreen.name, map) as? BaseStatusFragment
            ?: return
        this.supportFragmentManager.beginTransaction().apply {
            add(ViewIds.base_frame, result, "GV_D_POINT")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_GV_D_POINT.id, inOut, null)
    }
}
