/*
 * Runs HostUrlWebViewClient's URL decision on hand-built main-frame GET requests. A false result
 * from shouldOverrideUrlLoading means the web view loads the page itself. A true result means the
 * client took the URL, and these tests expect every such URL to reach the lambda, which records it
 * in opened.
 */
package app.webview

import android.net.Uri
import android.webkit.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** FAQ and rule pages load in the app's web view; any other host goes to the browser. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val opened = mutableListOf<String>()
    private val client = HostUrlWebViewClient(WebViewConfig.allowedHosts) { opened.add(it) }

    /**
     * Only the URL varies between calls; the other request fields are fixed.
     */
    private fun load(url: String): Boolean = client.shouldOverrideUrlLoading(null, object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun everyConfiguredPageStaysInTheWebView() {
        for ((name, page) in WebViewConfig.pageConfigs) {
            // The page name is the assertion message, so a failure names the page whose URL left
            // the web view.
            assertFalse(name, load(page["URL"] as String))
        }
        // No configured page was handed to the browser callback.
        assertEquals(emptyList<String>(), opened)
    }

    @Test
    fun otherHostsGoToTheBrowser() {
        assertTrue(load("https://www.jma.go.example/bosai/"))
        // Only the exact host is allowed, not a subdomain of it.
        assertTrue(load("https://help.support.example/hc/ja"))
        assertEquals(listOf("https://www.jma.go.example/bosai/", "https://help.support.example/hc/ja"), opened)
    }
}
