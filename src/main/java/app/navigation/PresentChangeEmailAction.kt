/*
 * Creates a ChangeEmailFragment from the activity and param and adds it to the base frame, tagged
 * "CHANGE_EMAIL", in one committed transaction. It then calls showFrontFragment and reports the
 * present transition with the caller's tag.
 */
package app.navigation

import app.changeemail.ChangeEmailFragment
import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds

object PresentChangeEmailAction {
    @JvmStatic
    fun presentChangeEmail(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "CHANGE_EMAIL"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = ChangeEmailFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        // commit schedules the transaction rather than running it at once.
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_CHANGE_EMAIL.id, tag, null)
    }
}
