/*
 * Adds a SettingRegionStateFragment built from param to base_frame under the tag
 * "SETTING_REGION_STATE", calls showFrontFragment, then reports PRESENT_SETTING_REGION_STATE.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.setting.regionstate.SettingRegionStateFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentSettingRegionState(param: Map<String, Any?>?, tag: String) {
    // A null param returns early, so create only receives a non-null map and no event is sent.
    param ?: return

    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, SettingRegionStateFragment.create(this@presentSettingRegionState, param), "SETTING_REGION_STATE")
        commit()
    }

    showFrontFragment()

    this@presentSettingRegionState.notifyScreenTransition(ScreenTransition.PRESENT_SETTING_REGION_STATE.id, tag, null)
}
