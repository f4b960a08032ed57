/*
 * Turns a page's request to open a new window into a browser-callback call for the link under the
 * last hit test; returning false tells the WebView no window was created.
 */
package app.webview

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

class OpenBrowserChromeClient(
    private val mOpenBrowserFunc: (String) -> Unit
) : WebChromeClient() {

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val result = view?.hitTestResult
        val path = result?.extra
        if (path != null) {
            mOpenBrowserFunc(path)
            return false
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }
}
