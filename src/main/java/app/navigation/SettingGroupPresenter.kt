/*
 * Adds a SettingGroupFragment built from param to base_frame under the tag "SETTING_GROUP", calls
 * showFrontFragment, then reports PRESENT_SETTING_GROUP.
 */
package app.navigation

import app.event3.ScreenTransition
import app.findme.group.SettingGroupFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentSettingGroup(param: Map<String, Any?>?, tag: String) {
    // Returning on null param means newInstance only ever receives a non-null map here.
    param ?: return

    this@presentSettingGroup.supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, SettingGroupFragment.newInstance(this@presentSettingGroup, param), "SETTING_GROUP")
        commit()
    }
    showFrontFragment()
    this@presentSettingGroup.notifyScreenTransition(ScreenTransition.PRESENT_SETTING_GROUP.id, tag, null)
}
