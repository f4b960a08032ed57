package app.shield

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.event3.VisibilityToggle
import app.helper.FragmentHelper
import app.resource.LayoutRes
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Show the invisible shield view
 *
 * # Implementation
 * - if the content view was found, show it
 * - else, find last fragment and then add the shield view to its view
 */
fun bMainActivity.showShield(param: Map<String, Any>?, tag: String) {
    // A shield already in the hierarchy is reused, so repeated calls do not stack extra shield
    // views.
    val r = findViewById<View?>(ViewIds.invisible_shield_content)
    if (r != null) {
        r.visibility = View.VISIBLE
    } else {
        val fs = supportFragmentManager.fragments
        // With no last fragment, or a root view that is not a ViewGroup, nothing is shown and no
        // SHOW result is sent.
        val f = FragmentHelper.findLastFragment(fs) ?: return
        val v = f.view
        if (v !is ViewGroup) {
            return
        }

        val l = LayoutInflater.from(this)
        // Inflated without a parent, so the layout's own root layout params are not applied before
        // addView.
        val iv = l.inflate(LayoutRes.invisible_shield_view, null)
        v.addView(iv)
    }
    sendResult(VisibilityToggle.SHOW.id, tag, null)
}
