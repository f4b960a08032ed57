/*
 * Shows the useful-link list under a back toolbar and drives a small state machine. Each callback
 * looks up its key in one of the state maps, sets state, and dispatchState runs the handler for
 * that state. Handlers can chain to the next state: a "WEB_LINK" event moves to TAPPED_WEB_LINK,
 * which may send an analytics event and then moves to GO_WEB. GO_WEB asks the controller to open
 * the browser and then settles on INITIALIZED. Nothing runs until create has set a controller,
 * because isReady checks for it.
 */
package app.weblink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.event3.AnalyticsEvent as AnalyticsAction
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import daldazo.DaldaZoFragment as DaldaZoListFragment

class DaldaZoFragment : BaseScreen() {
    var params: Map<String, Any>? = null
    var state: DaldaZoConfig.LinkState = DaldaZoConfig.LinkState.NONE

    companion object Factory {
        fun create(
            pushRequest: TrackerEvents,
            param: Map<String, Any>?,
        ): DaldaZoFragment {
            val fragment = DaldaZoFragment()
            // Without a controller, isReady is false and every callback returns without doing
            // anything.
            fragment.controller = pushRequest
            fragment.params = param
            return fragment
        }
    }

    /**
     * NONE and INITIALIZED have no handler, so dispatching either of them ends a chain.
     */
    var stateHandlers: Map<DaldaZoConfig.LinkState, (Map<String, Any>?) -> Unit>? =
        mapOf(
            DaldaZoConfig.LinkState.LOAD_VIEW to ::loadView,
            DaldaZoConfig.LinkState.TAPPED_WEB_LINK to ::tappedWebLink,
            DaldaZoConfig.LinkState.GO_WEB to ::goWeb,
        )
    /**
     * These maps are empty, so their callbacks find no entry and return. They must stay non-null,
     * or isReady fails for every callback.
     */
    var resultStates: Map<String, DaldaZoConfig.LinkState>? = emptyMap<String, DaldaZoConfig.LinkState>()
    var changeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap<String, (String, Any?) -> Unit>()
    var typeStates: Map<String, DaldaZoConfig.LinkState>? = emptyMap<String, DaldaZoConfig.LinkState>()
    var actionStates: Map<String, DaldaZoConfig.LinkState>? = emptyMap<String, DaldaZoConfig.LinkState>()
    var codeStates: Map<Int, DaldaZoConfig.LinkState>? = emptyMap<Int, DaldaZoConfig.LinkState>()
    /**
     * Only the "WEB_LINK" event type starts a transition.
     */
    var eventStates: Map<String, DaldaZoConfig.LinkState>? = mapOf("WEB_LINK" to DaldaZoConfig.LinkState.TAPPED_WEB_LINK)

    // Runs the handler registered for the current state.
    private fun dispatchState(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val map = stateHandlers ?: return
        val handler = map[state] ?: return
        handler(params)
    }

    /**
     * Every callback and handler calls this first, so one null map or a missing controller turns
     * the whole screen inert.
     */
    private fun isReady(): Boolean {
        return resultStates != null &&
            changeHandlers != null &&
            typeStates != null &&
            controller != null &&
            codeStates != null &&
            actionStates != null &&
            eventStates != null
    }

    private fun loadView(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // INITIALIZED is the resting state, and the dispatch that follows finds no handler for it.
        state = DaldaZoConfig.LinkState.INITIALIZED
        dispatchState(null)
    }

    fun goWeb(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        if (params == null) return
        // A missing or non-string WEB_URL returns here and leaves state at GO_WEB. For example,
        // {"WEB_URL": u} registers a BROWSER request carrying {"URL": u}.
        val url = params["WEB_URL"] as? String ?: return

        val addParams = mapOf("URL" to url)
        val controller = this.controller!!
        controller.register(
            type = ExternalLinkAction.BROWSER.id,
            tag = DaldaZoConfig.screenName,
            param = addParams,
        )
        state = DaldaZoConfig.LinkState.INITIALIZED
        dispatchState(null)
    }

    fun tappedWebLink(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        if (params == null) return
        // The tracker is optional, and without one the flow still goes on to GO_WEB.
        val tracker = params["TRACKER"] as? AnalyticsEvent
        if (tracker != null) {
            val addParams =
                mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to tracker,
                )
            val controller = this.controller!!
            controller.register(
                type = AnalyticsAction.SEND_EVENT.id,
                tag = DaldaZoConfig.screenName,
                param = addParams,
            )
        }
        state = DaldaZoConfig.LinkState.GO_WEB
        // The same params are passed on, so goWeb reads WEB_URL from the original event map. For
        // example, WEB_LINK with {"TRACKER": t, "WEB_URL": u} sends t, opens u and then returns to
        // INITIALIZED.
        dispatchState(params)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        val map = typeStates!!
        val newState = map[type] ?: return
        state = newState
        dispatchState(null)
    }

    override fun onValueChanged(
        type: String,
        changed: Any?,
    ) {
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }
        val map = changeHandlers!!
        val handler = map[type] ?: return
        handler(type, changed)
    }

    override fun onResultReceived(
        type: String,
        tag: String,
        result: Map<String, Any>?,
    ) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) {
            return
        }
        val map = resultStates!!
        val newState = map[type] ?: return
        // Results apply only when their tag matches the screenName tag that this screen uses when
        // it registers requests.
        if (tag != DaldaZoConfig.screenName) {
            return
        }
        state = newState
        dispatchState(result)
    }

    override fun onAction(
        action: String,
        result: Map<String, Any>?,
    ) {
        if (!isReady()) {
            return
        }
        val map = actionStates!!
        val type = map[action] ?: return
        state = type
        dispatchState(null)
    }

    override fun onEvent(
        eventType: String,
        param: Map<String, Any>?,
    ) {
        if (!isReady()) {
            return
        }
        val map = eventStates!!
        val type = map[eventType] ?: return
        state = type
        dispatchState(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the chain LOAD_VIEW, then INITIALIZED, once the activity exists.
        state = DaldaZoConfig.LinkState.LOAD_VIEW
        dispatchState(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // With attachToRoot set to false, the parent view group attaches the view.
        val view = inflater.inflate(LayoutRes.useful_link_fragment, container, false)
        return view
    }

    override val listerClass: Class<out BaseListFragment> get() {
        // Names the list fragment class that fills this screen.
        return DaldaZoListFragment::class.java
    }

    override val toolBarConfig: ToolBar get() {
        return ToolBar.fromMap(DaldaZoConfig.defaultParams)
    }
}
