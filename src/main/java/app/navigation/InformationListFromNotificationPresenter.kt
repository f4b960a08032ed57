/*
 * Opens the information list from a notification by first trimming the fragment stack, then adding
 * an InformationListFragment tagged "INFORMATION_LIST" and reporting the transition.
 */
package app.navigation

import app.event3.ScreenTransition
import app.obvarex.ObvaRexFragment
import app.helper.FragmentHelper
import app.resource.ViewIds
import app.util.ShadowHelper
import information.InformationListFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentInformationListFromNotification(param: Map<String, Any?>?, tag: String) {
    param ?: return

    this@presentInformationListFromNotification.apply {
        // i caps removals at size minus one: with 3 fragments, at most 2 are removed before the
        // loop either stops or returns. With no fragments the loop is skipped and the list is
        // added directly.
        var i = supportFragmentManager.fragments.size

        // Remove fragments from the top until the family tab or the intro is on top.
        while (i > 0) {
            // The last fragment is looked up again on each pass, so it reflects earlier removals;
            // a null result ends the call without adding the list.
            val lastFragment = FragmentHelper.findLastFragment(supportFragmentManager.fragments) ?: return

            // If the top fragment is not an ObvaRexFragment, or the call yields null, the function
            // returns without adding the list.
            if (lastFragment.tag == "TAB_FAMILY") {
                (lastFragment as? ObvaRexFragment)?.replaceWithAccountFragmentIfNeeded() ?: return
                break
            } else if (lastFragment.tag == "INTRO") {
                break
            } else if (i > 1) {
                ShadowHelper.removeFragment(lastFragment, this@presentInformationListFromNotification)
                i--
            } else return
        }

        supportFragmentManager.beginTransaction().apply {
            add(ViewIds.base_frame, InformationListFragment.create(this@presentInformationListFromNotification, param as Map<String, Any>?), "INFORMATION_LIST")
            commit()
        }

        showFrontFragment()

        notifyScreenTransition(ScreenTransition.PRESENT_INFORMATION_LIST_FROM_NOTIFICATION.id, tag, null)
    }
}
