/*
 * Keeps WebView navigation inside a list of allowed hosts: each request URL goes to handleUrl,
 * which lets the current WebView load it only when its host is listed, and otherwise passes it to
 * the browser callback.
 */
package app.webview

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class HostUrlWebViewClient(
    private val mHostList: List<String>,
    private val mOpenBrowserFunc: ((String) -> Unit)?
) : WebViewClient() {

    private fun isAllowedHost(url: String): Boolean {
        // The host must equal a listed entry exactly, so a subdomain or a URL without a host is
        // treated as not allowed.
        val host: String = Uri.parse(url).host ?: return false
        return mHostList.contains(host)
    }

    private fun handleUrl(url: String?): Boolean {
        // URLが無ければカレントのWebViewは使わない
        if (TextUtils.isEmpty(url)) {
            return true
        }
        // 許可されたURLならカレントのWebViewを使う
        if (isAllowedHost(url!!)) {
            return false
        }
        // 許可外のURLならブラウザで開く
        mOpenBrowserFunc!!(url)
        // ブラウザで開いたのでカレントのWebViewは使わない
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (request == null) true else handleUrl(request.url.toString())
    }
}
