/*
 * Shows one web page in a WebView and runs its setup as a small state machine. onActivityCreated
 * sets CHECK_PRESENT_PARAMETER and dispatches; checkPresentParameter copies URL, TITLE, TRACKER
 * and DOM_STORAGE_ENABLE from the push parameters and moves to LOAD_VIEW, whose handler sends the
 * screen tracker, sets the toolbar title and configures and loads the WebView before settling in
 * INITIALIZED. Links and new-window requests leaving the allowed hosts reach openBrowser, which
 * registers a browser event with the controller. The event, type, action and code maps are empty,
 * so those callbacks find no state to move to.
 */
package app.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.analytics3.TrackerSendMode
import app.event3.AnalyticsEvent
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.webview.WebViewConfig.WebViewState

internal class WebViewFragment : BaseToolActivity() {
    companion object {
        /**
         * params should carry the four keys of a WebViewConfig.pageConfigs entry; without URL,
         * TITLE or DOM_STORAGE_ENABLE the setup stops before anything is loaded.
         */
        fun newInstance(
            pushRequest: TrackerEvents,
            params: Map<String, Any>?
        ): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.setPushRequest(pushRequest)
            fragment.pushParams = params
            return fragment
        }
    }

    private var state: WebViewState = WebViewState.NONE
    /**
     * Only these two states have handlers, so a dispatch in any other state returns without doing
     * anything.
     */
    private var stateHandlers: Map<WebViewState, (Map<String, Any>?) -> Unit>? = mapOf(
        WebViewState.CHECK_PRESENT_PARAMETER to this::checkPresentParameter,
        WebViewState.LOAD_VIEW to this::loadView
    )
    private var pushParams: Map<String, Any>? = null
    /**
     * These maps start empty but not null; isReady needs all of them non-null together with the
     * controller before any handler or callback runs.
     */
    private var eventStates: Map<String, WebViewState>? = emptyMap()
    private var typeStates: Map<String, WebViewState>? = emptyMap()
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()
    private var actionStates: Map<String, WebViewState>? = emptyMap()
    private var codeStates: Map<Int, WebViewState>? = emptyMap()

    private var tracker: TrackerSendMode?  = null
    private var domStorageEnabled: Boolean = false
    private var url: String?  = null
    private var title: Int?  = null

    private fun sendToolBarProperty() {
        val itemTag = buildFragmentTag(
            WebViewFragment::class.java,
            ComponentType.TOOL_BAR.name,
            0
        )
        val animation = ToolBar.AnimationFactory.create(WebViewConfig.toolBarOptions)
        animation.setTitle(title!!)
        setItemProperty(itemTag, animation)
    }

    /**
     * Runs the handler for the current state; each handler sets the next state and calls this
     * again, so the whole setup runs as one synchronous chain until a state without a handler is
     * reached.
     */
    private fun dispatchState(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        stateHandlers?.get(state)?.invoke(params) ?: return
    }

    private fun isReady(): Boolean {
        if (eventStates == null) {
            return false
        }
        if (changeHandlers == null) {
            return false
        }
        if (typeStates == null) {
            return false
        }
        if (controller == null) {
            return false
        }
        if (actionStates == null) {
            return false
        }
        if (codeStates == null) {
            return false
        }
        return true
    }

    private fun loadView(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        sendScreenTracker()
        sendToolBarProperty()
        setupWebView()
        state = WebViewState.INITIALIZED
        dispatchState(null)
    }

    private fun checkPresentParameter(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // Each cast-or-return stops the chain quietly when a key is missing or of the wrong type.
        // For example, params with URL and TITLE but no DOM_STORAGE_ENABLE store url and title yet
        // leave the state at CHECK_PRESENT_PARAMETER, so the page never loads. TRACKER alone is
        // optional.
        val url = this.pushParams?.get("URL") as? String ?: return
        this.url = url

        val title = this.pushParams?.get("TITLE") as? Int ?: return
        this.title = title

        this.tracker = this.pushParams?.get("TRACKER") as? TrackerSendMode

        val domStorage = this.pushParams?.get("DOM_STORAGE_ENABLE") as? Boolean ?: return
        this.domStorageEnabled = domStorage


        state = WebViewState.LOAD_VIEW
        dispatchState(null)
    }

    fun setupWebView() {
        // view is used with !!, so this must run after onCreateView; on the path from
        // onActivityCreated the view already exists.
        val wv = view!!.findViewById<WebView>(ViewIds.web_view)
        wv.webViewClient = HostUrlWebViewClient(
            WebViewConfig.allowedHosts,
            this::openBrowser
        )
        wv.webChromeClient = OpenBrowserChromeClient(this::openBrowser)
        // With multiple windows enabled, links that ask for a new window go to
        // OpenBrowserChromeClient.onCreateWindow rather than loading in this view.
        wv.settings.setSupportMultipleWindows(true)
        wv.settings.javaScriptEnabled = true
        wv.settings.domStorageEnabled = this.domStorageEnabled
        wv.loadUrl(url!!)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        // Types without an entry are ignored; with the map empty, every type is ignored.
        typeStates!![type] ?: return

        this.state = typeStates!![type]!!
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }
        changeHandlers!![type] ?: return

        changeHandlers!![type]!!.invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) {
            return
        }
        eventStates!![type] ?: return

        // Only results tagged with this screen's name move the state, matching the tag that
        // openBrowser and sendScreenTracker register with.
        if (tag != WebViewConfig.screenName) {
            return
        }
        this.state = eventStates!![type]!!
        dispatchState(result)
    }

    override fun getToolBarSpec(): ToolBar {
        return ToolBar.AnimationFactory.create(WebViewConfig.toolBarOptions)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = WebViewState.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutRes.web_view_fragment, container, false)
    }

    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        actionStates!![action] ?: return

        this.state = actionStates!![action]!!
        dispatchState(null)
    }

    /**
     * The URL is wrapped in a params map under "URL" and registered as the BROWSER external-link
     * action; the controller, not this fragment, opens it.
     */
    private fun openBrowser(url: String){
        val params = mapOf(
            "URL" to (url as Any)
        )
        this.controller!!.register(
            ExternalLinkAction.BROWSER.id,
            WebViewConfig.screenName,
            params
        )
    }

    private fun sendScreenTracker() {
        // When the page had no TRACKER value, no screen event is sent.
        if (tracker == null) {
            return
        }
        // スクリーントラッキング送信
        val params = mapOf(
            ExtraKey.TRACKER_SCREEN.name to
                tracker!!,
            ExtraKey.TRACKER_SCREEN_CLASS.name to
                WebViewFragment::class.java.simpleName
        )
        this.controller!!.register(
            AnalyticsEvent.SEND_SCREEN.id,
            WebViewConfig.screenName,
            params
        )
    }
}
