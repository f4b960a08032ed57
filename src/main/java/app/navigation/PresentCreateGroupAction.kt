/*
 * Shows the create-group screen in the base frame, brings it forward, then reports
 * PRESENT_CREATE_GROUP with the caller's tag and no parameters.
 */
package app.navigation

import app.creategroup.CreateGroupFragment
import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object PresentCreateGroupAction {
    @JvmStatic
    fun presentCreateGroup(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // Tagged "CREATE_GROUP", the tag dismissCreateGroup looks up.
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, CreateGroupFragment.create(activity, param), "CREATE_GROUP")
        // commit schedules the transaction rather than running it at once.
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_CREATE_GROUP.id, tag, null)
    }
}
