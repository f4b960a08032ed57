/*
 * Adds an AccountSettingFragment built from param to base_frame under the tag "SETTING_ACCOUNT",
 * calls showFrontFragment, then reports PRESENT_SETTING_ACCOUNT with the caller's tag. A null
 * param is passed through to newInstance.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.settingaccount.AccountSettingFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentSettingAccount(param: Map<String, Any>?, tag: String) {
    this@presentSettingAccount.supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, AccountSettingFragment.newInstance(this@presentSettingAccount, param), "SETTING_ACCOUNT")
        commit()
    }
    showFrontFragment()
    this@presentSettingAccount.notifyScreenTransition(ScreenTransition.PRESENT_SETTING_ACCOUNT.id, tag, null)
}
