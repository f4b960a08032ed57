/*
 * Removes the fragment tagged "CHAT" if one is found, then reports the DISMISS_CHAT transition
 * with the caller's tag whether or not anything was removed.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissChat(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.findFragmentByTag("CHAT")?.also {
        ShadowHelper.removeFragment(it, this@dismissChat)
    }

    this@dismissChat.notifyScreenTransition(ScreenTransition.DISMISS_CHAT.id, tag, null)
}
