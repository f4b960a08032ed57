/*
 * Creates an AboutFragment from the activity and param and adds it to the base frame under the
 * "ABOUT" tag. It then calls showFrontFragment and reports the present transition.
 */
package app.navigation

import app.about.AboutFragment
import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds

object PresentAboutAction {
    @JvmStatic
    fun presentAbout(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "ABOUT"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = AboutFragment.create(activity, param)
        // Uses add rather than replace, so fragments already in the frame remain underneath.
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_ABOUT.id, tag, null)
    }
}
