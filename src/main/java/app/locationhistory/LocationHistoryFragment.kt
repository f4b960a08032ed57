/*
 * Runs the location history screen as a small state machine. Activity creation, events, actions,
 * results and type updates each pick a next state from one of the transition maps, store it in
 * state, and call dispatchState, which runs the handler registered for that state. A handler can
 * set a new state and dispatch again, so completed chains end at INITIALIZED, which has no
 * handler. dispatchState and every handler check isReady, so nothing happens until pushRequest is
 * set by Factory.create.
 */
package app.locationhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseScreen
import app.event3.ComponentType
import app.event3.ExternalLinkAction
import app.event3.TrackerEvents
import app.locationhistory2.LocationHistoryScreenConfig
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.screen2.NoActionProperty
import app.toolbar.ToolBar

class LocationHistoryFragment : BaseScreen() {

    private var state = LocationHistoryConfig.LocationHistoryState.NONE
    private var arguments: Map<String, Any>? = null
    /**
     * NONE and INITIALIZED are missing here, so dispatching either one returns without doing
     * anything.
     */
    private var stateHandlers: Map<LocationHistoryConfig.LocationHistoryState, (Map<String, Any>?) -> Unit>? = mapOf(
        LocationHistoryConfig.LocationHistoryState.LOAD_VIEW to ::loadView,
        LocationHistoryConfig.LocationHistoryState.TAPPED_LOCATION to ::tappedLocation,
        LocationHistoryConfig.LocationHistoryState.OPEN_MAP to ::openMap,
        LocationHistoryConfig.LocationHistoryState.ON_DELETE_LOCATION_HISTORY to ::onDeletedLocationHistory
    )

    /**
     * Empty, like typeHandlers, typeStateMap and codeTransitions: each is non-null, so isReady
     * passes, but lookups find nothing. As a result onResultReceived, onValueChanged and
     * onTypeUpdated return without changing state.
     */
    private var typeTransitions: Map<String, LocationHistoryConfig.LocationHistoryState>? = mapOf()

    private var typeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf()

    private var typeStateMap: Map<String, LocationHistoryConfig.LocationHistoryState>? = mapOf()

    /**
     * onAction("DELETE_LOCATION_HISTORY") sets ON_DELETE_LOCATION_HISTORY, so
     * onDeletedLocationHistory runs and then returns to INITIALIZED.
     */
    private var actionTransitions: Map<String, LocationHistoryConfig.LocationHistoryState>? = mapOf(
        "DELETE_LOCATION_HISTORY" to LocationHistoryConfig.LocationHistoryState.ON_DELETE_LOCATION_HISTORY
    )

    private var codeTransitions: Map<Int, LocationHistoryConfig.LocationHistoryState>? = mapOf()

    /**
     * An OPEN_MAP event enters TAPPED_LOCATION rather than OPEN_MAP, so the path is
     * tappedLocation, then openMap with the same params, then INITIALIZED.
     */
    private var eventTransitions: Map<String, LocationHistoryConfig.LocationHistoryState>? = mapOf(
        "OPEN_MAP" to LocationHistoryConfig.LocationHistoryState.TAPPED_LOCATION
    )

    companion object Factory {

        // pushRequest must be set here; while it is null, isReady is false and every handler
        // returns.
        fun create(pushRequest: TrackerEvents, params: Map<String, Any>?): LocationHistoryFragment {
            val fragment = LocationHistoryFragment()
            fragment.pushRequest = pushRequest
            fragment.arguments = params
            return fragment
        }
    }

    private fun openMap(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        if (params == null) {
            return
        }
        // A missing or non-String URL returns here with state left at OPEN_MAP; otherwise only the
        // URL entry is forwarded, whatever other keys params holds.
        val url = (params["URL"] as? String) ?: return
        val externalParams = mapOf("URL" to url)
        // The !! cannot fail here because isReady has already checked pushRequest for null.
        pushRequest!!.register(ExternalLinkAction.MAP.id, LocationHistoryScreenConfig.screenName, externalParams)
        state = LocationHistoryConfig.LocationHistoryState.INITIALIZED
        dispatchState(null)
    }

    private fun tappedLocation(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        state = LocationHistoryConfig.LocationHistoryState.OPEN_MAP
        dispatchState(params)
    }

    /**
     * Runs the handler for the current state once; a handler that sets a new state calls this
     * again, so one event can pass through several handlers.
     */
    private fun dispatchState(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val handlers = this.stateHandlers ?: return
        val handler = handlers[state] ?: return
        handler(params)
    }

    /**
     * True only when pushRequest and all five transition and handler maps are non-null;
     * stateHandlers is checked separately in dispatchState.
     */
    private fun isReady(): Boolean {
        if (typeTransitions == null || typeHandlers == null || typeStateMap == null) {
            return false
        }
        if (pushRequest == null) {
            return false
        }
        if (codeTransitions == null) {
            return false
        }
        if (actionTransitions == null) {
            return false
        }
        if (eventTransitions == null) {
            return false
        }
        return true
    }

    private fun loadView(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        state = LocationHistoryConfig.LocationHistoryState.INITIALIZED
        dispatchState(null)
    }

    fun onDeletedLocationHistory(params: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // Builds the tag for the lister component at index 0 and sets a NoActionProperty on it
        // before returning to INITIALIZED.
        val key = makeTag(LocationHistoryFragment::class.java, ComponentType.LISTER.name, 0)
        setItemProperty(key, NoActionProperty())
        state = LocationHistoryConfig.LocationHistoryState.INITIALIZED
        dispatchState(null)
    }

    override val listerClass: Class<out BaseListFragment>
        get() {
        // Written fully qualified because this class shares its simple name with the lister
        // fragment in the locationhistory2 package.
        return app.locationhistory2.LocationHistoryFragment::class.java
    }

    override val toolBarConfig: ToolBar
        get() {
        return ToolBar.fromMap(LocationHistoryConfig.toolBarConfig)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = LocationHistoryConfig.LocationHistoryState.LOAD_VIEW
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.location_history_fragment, container, false)
    }

    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val transitions = this.eventTransitions ?: return
        val nextState = transitions[eventType] ?: return
        state = nextState
        dispatchState(param)
    }

    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val transitions = this.actionTransitions ?: return
        val nextState = transitions[action] ?: return
        state = nextState
        // The action's result map is not passed on; the handler always receives null.
        dispatchState(null)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) {
            return
        }
        val transitions = this.typeTransitions ?: return
        // The type is looked up before the tag is checked, and both must match before state
        // changes.
        val nextState = transitions[type] ?: return
        if (tag != LocationHistoryConfig.screenName) {
            return
        }
        state = nextState
        dispatchState(result)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }
        val handlers = this.typeHandlers ?: return
        val handler = handlers[type] ?: return
        // Unlike the other entry points, this calls the type handler directly and leaves state
        // unchanged.
        handler(type, changed)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        val stateByType = this.typeStateMap ?: return
        val nextState = stateByType[type] ?: return
        state = nextState
        dispatchState(null)
    }
}
