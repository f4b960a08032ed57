package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds
import app.cybevik.CybeVikNameFragment

object PresentCybeVikNameAction {
    @JvmStatic
    fun presentCybeVikName(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // This tag must match the one DismissCybeVikNameAction looks up, or that dismiss will find
        // nothing to remove.
        val screenTag = "SPOT_ADD_INPUT_SPOT_NAME"
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The param may be null here, because this action has no null check.
        val fragment = CybeVikNameFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_SPOT_ADD_NAME.id, tag, null)
    }
}
