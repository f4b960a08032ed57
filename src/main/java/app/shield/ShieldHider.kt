/*
 * Hides the shield content view and reports HIDE under the given tag. If the view is absent,
 * nothing is reported.
 */
package app.shield

import android.view.View
import app.event3.VisibilityToggle
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.hideShield(param: Map<String, Any>?, tag: String) {
    val r = findViewById<View?>(ViewIds.invisible_shield_content) ?: return
    r.visibility = View.GONE
    sendResult(VisibilityToggle.HIDE.id, tag, null)
}
