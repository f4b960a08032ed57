/*
 * Builds a SelectListFragment from param and hands it to ShadowHelper.addFragment with the tag
 * "SELECT_LIST" and base_frame. It then calls showFrontFragment and reports PRESENT_SELECT_LIST.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.selectlist.SelectListFragment
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentSelectList(param: Map<String, Any?>?, tag: String) {
    // A null param stops the call before any fragment is built.
    param ?: return

    val selectList = SelectListFragment.create(this@presentSelectList, param)
    ShadowHelper.addFragment(selectList, this@presentSelectList, "SELECT_LIST", ViewIds.base_frame)

    showFrontFragment()

    this@presentSelectList.notifyScreenTransition(ScreenTransition.PRESENT_SELECT_LIST.id, tag, null)
}
