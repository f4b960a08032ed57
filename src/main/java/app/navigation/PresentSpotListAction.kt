/*
 * Creates a SpotListFragment from the activity and param, adds it to the base frame under the
 * "SPOT_LIST" tag, calls showFrontFragment and reports PRESENT_SPOT_LIST with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds
import app.spotlist.SpotListFragment

object PresentSpotListAction {
    @JvmStatic
    fun presentSpotList(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "SPOT_LIST"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = SpotListFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        // commit is asynchronous, so the fragment may not be attached yet when the calls below
        // run.
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_SPOT_LIST.id, tag, null)
    }
}
