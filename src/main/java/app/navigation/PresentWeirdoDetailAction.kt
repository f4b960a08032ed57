/*
 * Presents the weirdo detail screen: adds a fragment built from the param to base_frame under the
 * WEIRDO_DETAIL tag and commits. It then brings the front fragment forward and reports the
 * transition under the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import zentanor.ZentaNorFragment

object PresentWeirdoDetailAction {
    @JvmStatic
    fun presentWeirdoDetail(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // The param carries DETAIL_WEIRDO_ARTICLE_ID, which the detail screen reads.
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, ZentaNorFragment.create(activity, param), "WEIRDO_DETAIL")
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_WEIRDO_DETAIL.id, tag, null)
    }
}
