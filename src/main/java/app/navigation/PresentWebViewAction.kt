/*
 * Shows the web view screen. It adds the screen to the base frame under the tag WEB_VIEW, commits,
 * brings the front fragment forward, then reports PRESENT_WEB_VIEW with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.webview.WebViewFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object PresentWebViewAction {
    @JvmStatic
    fun presentWebView(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // The page config (URL, TITLE, TRACKER, DOM_STORAGE_ENABLE) is handed on as given.
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, WebViewFragment.newInstance(activity, param), "WEB_VIEW")
        transaction.commit()
        activity.showFrontFragment()
        // The report comes last, after the screen has been shown in front.
        activity.notifyScreenTransition(ScreenTransition.PRESENT_WEB_VIEW.id, tag, null)
    }
}
