/*
 * Builds a SelectMelteVioLevelFragment from param and adds it through ShadowHelper under the tag
 * "SELECT_POSITION_SHARE_LEVEL", then calls showFrontFragment and reports
 * PRESENT_SELECT_POSITION_SHARE_LEVEL. There is no null check on param.
 */
package app.navigation

import app.event3.ScreenTransition
import app.meltevio.SelectMelteVioLevelFragment
import app.resource.ViewIds
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentSelectMelteVioLevel(param: Map<String, Any?>?, tag: String) {
    val fragment = SelectMelteVioLevelFragment.create(this, param as Map<String, Any>?)
    ShadowHelper.addFragment(fragment, this, "SELECT_POSITION_SHARE_LEVEL", ViewIds.base_frame)

    showFrontFragment()

    this.notifyScreenTransition(ScreenTransition.PRESENT_SELECT_POSITION_SHARE_LEVEL.id, tag, null)
}
