/*
 * Opens the created-group screen: a CreatedGroupFragment is built from the params and added to
 * base_frame under the tag CREATED_GROUP.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.createdgroup.CreatedGroupFragment

// Fragment add + showFrontFragment + performTransition

object CreatedGroupNavigator {
    fun bMainActivity.openCreatedGroup(param: Map<String, Any>?, inOut: String) {
        // A null param ends the call with nothing added and no transition; past here param is
        // non-null for create.
        if (param == null) return
        this.supportFragmentManager.beginTransaction().apply {
            // Inside apply, this is the transaction, so the activity is named as
            // this@openCreatedGroup.
            val fragment = CreatedGroupFragment.create(this@openCreatedGroup, param)
            add(ViewIds.base_frame, fragment, "CREATED_GROUP")
            commit()
        }

        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_CREATED_GROUP.id, inOut, null)
    }
}
