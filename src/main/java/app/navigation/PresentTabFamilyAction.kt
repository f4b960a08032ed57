/*
 * Adds an ObvaRexFragment to the base frame under "TAB_FAMILY", the tag that the family-tab
 * dismiss and the notification path look for. It neither calls showFrontFragment nor sends a
 * transition notice.
 */
package app.navigation

import app.obvarex.ObvaRexFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds

object PresentTabFamilyAction {
    @JvmStatic
    fun presentTabFamily(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val tag = "TAB_FAMILY"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = ObvaRexFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, tag)
        transaction.commit()
    }
}
