/*
 * Creates the screen with DalroLioFragment.newInstance, adds it to the base frame under the
 * "SPOT_EDIT" tag, calls showFrontFragment and reports PRESENT_SPOT_EDIT with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds
import dalrolio.DalroLioFragment

object PresentDalroLioAction {
    @JvmStatic
    fun presentDalroLio(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "SPOT_EDIT"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = DalroLioFragment.newInstance(activity, param)
        // The fragment is added on top of any existing ones in base_frame, and nothing is removed
        // first.
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_SPOT_EDIT.id, tag, null)
    }
}
