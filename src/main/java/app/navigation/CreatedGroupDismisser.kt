/*
 * Removes the fragment tagged "CREATED_GROUP" if one is found, then reports DISMISS_CREATED_GROUP
 * with the caller's tag even when no such fragment exists.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissCreatedGroup(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.findFragmentByTag("CREATED_GROUP")?.also {
        ShadowHelper.removeFragment(it, this)
    }

    this@dismissCreatedGroup.notifyScreenTransition(ScreenTransition.DISMISS_CREATED_GROUP.id, tag, null)
}
