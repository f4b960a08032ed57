package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object DismissCybeVikNameAction {
    @JvmStatic
    fun dismissCybeVikName(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "SPOT_ADD_INPUT_SPOT_NAME"
        val fragment = activity.supportFragmentManager.findFragmentByTag(screenTag)
        // Uses the same tag that PresentCybeVikNameAction assigns. If the fragment is absent, only
        // the transition is notified.
        if (fragment != null) {
            ShadowHelper.removeFragment(fragment, activity)
        }
        activity.notifyScreenTransition(ScreenTransition.DISMISS_SPOT_ADD_NAME.id, tag, null)
    }
}
