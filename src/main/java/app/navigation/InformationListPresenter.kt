/*
 * Adds an InformationListFragment built from param to base_frame under the tag "INFORMATION_LIST",
 * calls showFrontFragment, then reports PRESENT_INFORMATION_LIST. Unlike the notification path,
 * this does not check param for null or trim the stack.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import information.InformationListFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentInformationList(param: Map<String, Any?>?, tag: String) {
    this@presentInformationList.supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, InformationListFragment.create(this@presentInformationList, param as Map<String, Any>?), "INFORMATION_LIST")
        commit()
    }
    showFrontFragment()
    this@presentInformationList.notifyScreenTransition(ScreenTransition.PRESENT_INFORMATION_LIST.id, tag, null)
}
