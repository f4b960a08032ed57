/*
 * Adds a SettingProfileFragment to base_frame under the tag "SETTING_PROFILE", calls
 * showFrontFragment, then reports PRESENT_SETTING_PROFILE with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.profile.SettingProfileFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentSettingProfile(param: Map<String, Any?>?, tag: String) {
    param ?: return

    this@presentSettingProfile.supportFragmentManager.beginTransaction().apply {
        // The non-null cast cannot fail on null because of the early return above; value types are
        // not checked at runtime.
        add(ViewIds.base_frame, SettingProfileFragment.newInstance(this@presentSettingProfile, param as Map<String, Any>), "SETTING_PROFILE")
        commit()
    }
    showFrontFragment()
    this@presentSettingProfile.notifyScreenTransition(ScreenTransition.PRESENT_SETTING_PROFILE.id, tag, null)
}
