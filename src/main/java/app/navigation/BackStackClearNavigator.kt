/*
 * Clears every fragment the manager currently lists, after hiding the soft keyboard when a view
 * has focus; it calls neither showFrontFragment nor performTransition.
 */
package app.navigation

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Hides the soft keyboard, then removes all fragments via ShadowHelper
object BackStackClearNavigator {
    fun bMainActivity.clearBackStack(param: Map<String, Any>?, inOut: String) {
        // hideSoftInputFromWindow needs a window token, taken from the focused view; with no focus
        // this step is skipped.
        this.currentFocus?.let {
            (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, 0)
        }
        ShadowHelper.removeFragments(this.supportFragmentManager.fragments, this)
    }
}
