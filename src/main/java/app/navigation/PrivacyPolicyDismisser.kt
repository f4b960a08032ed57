/*
 * Removes the fragment tagged "PRIVACY_POLICY" if one is present. It then reports
 * DISMISS_PRIVACY_POLICY with the caller's tag whether or not a fragment was removed.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissPrivacyPolicy(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.findFragmentByTag("PRIVACY_POLICY")?.also {
        ShadowHelper.removeFragment(it, this@dismissPrivacyPolicy)
    }

    this@dismissPrivacyPolicy.notifyScreenTransition(ScreenTransition.DISMISS_PRIVACY_POLICY.id, tag, null)
}
