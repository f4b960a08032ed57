/*
 * Adds a SettingMyProfileFragment built from param to base_frame under the tag
 * "SETTING_MY_PROFILE", calls showFrontFragment, then reports PRESENT_SETTING_MY_PROFILE.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.settings.profile.SettingMyProfileFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentSettingMyProfile(param: Map<String, Any?>?, tag: String) {
    // A null param ends the call, so no fragment is added and no transition is reported.
    param ?: return

    this@presentSettingMyProfile.supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, SettingMyProfileFragment.create(this@presentSettingMyProfile, param), "SETTING_MY_PROFILE")
        commit()
    }
    showFrontFragment()
    this@presentSettingMyProfile.notifyScreenTransition(ScreenTransition.PRESENT_SETTING_MY_PROFILE.id, tag, null)
}
