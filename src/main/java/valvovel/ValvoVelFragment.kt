/*
 * Runs a small state machine for a heavy rain list screen. Each incoming callback maps its input
 * to a ScreenState, stores it in currentState and calls invokeLoadCallback, which runs the handler
 * registered for that state. Handlers set a new state and call invokeLoadCallback again, so one
 * input can chain several steps until a state with no handler, such as INITIALIZED, is reached.
 * Analytics events and screen transitions go out through eventHandler.register, tagged with
 * ValvoVelScreen.screenName. Readiness is checked before the dispatching callbacks act.
 */
package valvovel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.AnalyticsEvent as TrackerRequest
import app.heavyrain.HeavyRainFragment
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.screen4.ScreenPresenter
import app.toolbar.ToolBar
import valvovel.ValvoVelScreen.ScreenState

class ValvoVelFragment : ScreenPresenter() {
    /**
     * NONE has no handler, so nothing runs until a callback moves the screen into a mapped state.
     */
    private var currentState: ScreenState = ScreenState.NONE
    /**
     * NONE and INITIALIZED are absent on purpose: reaching either ends a handler chain.
     */
    private var viewStateHandlers: Map<ValvoVelScreen.ScreenState, ((parameters: Map<String, Any>?) -> Unit)>? = mapOf(
        ScreenState.LOAD_VIEW to ::loadView,
        ScreenState.ON_TAPPED_SYMELIN to ::onTappedHeavyRainDetail,
        ScreenState.GO_SYMELIN to ::goHeavyRainDetail,
        ScreenState.ON_TOOLBAR_RELOAD_COMPLETE to ::onToolbarReloadComplete
    )
    /**
     * As declared, this map and the three other empty maps match no key, so onResult,
     * onValueChanged and onTypeUpdated return after their lookup.
     */
    private var resultStates: Map<String, ScreenState>? = mapOf()
    private var typeHandlers: Map<String, (key: String, value: Any?) -> Unit>? = mapOf()
    private var typeStates28: Map<String, ScreenState>? = mapOf()
    /**
     * Toolbar action names to states, read by onToolResult.
     */
    private var actionStates: Map<String, ScreenState>? = mapOf(
        "RELOAD_HEAVY_RAIN" to ValvoVelScreen.ScreenState.ON_TOOLBAR_RELOAD_COMPLETE
    )
    private var stateCodeStates: Map<Int, ScreenState>? = mapOf()
    private var eventStates4: Map<String, ScreenState>? = mapOf(
        "TAPPED_SYMELIN" to ScreenState.ON_TAPPED_SYMELIN
    )

    /**
     * Handler for LOAD_VIEW. It moves to INITIALIZED, which has no handler, so the chain stops
     * after one step.
     */
    private fun loadView(
        @Suppress("UNUSED_PARAMETER") parameters: Map<String, Any>?
    ) {
        if (!isReady()) { return }

        currentState = ScreenState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Handler for ON_TOOLBAR_RELOAD_COMPLETE. It logs the reload tap, then settles in INITIALIZED.
     */
    private fun onToolbarReloadComplete(
        @Suppress("UNUSED_PARAMETER") parameters: Map<String, Any>?
    ) {
        if (!isReady()) { return }

        // The isReady check above guarantees eventHandler is non-null here.
        eventHandler!!.register(
            TrackerRequest.SEND_EVENT.id,
            ValvoVelScreen.screenName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.HEAVY_RAIN_TAP_RELOAD
            )
        )

        currentState = ScreenState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Each handler calls back into this method, so the call depth equals the chain length. A tap
     * goes three levels deep: ON_TAPPED_SYMELIN, then GO_SYMELIN, then INITIALIZED.
     */
    private fun invokeLoadCallback(
        parameters: Map<String, Any>? = null
    ) {
        if (!isReady()) { return }

        val handlers = viewStateHandlers ?: return
        val handler = handlers[currentState] ?: return

        handler.invoke(parameters)
    }

    /**
     * The shown code never assigns null to these maps, so in effect the result depends on the
     * inherited eventHandler.
     */
    private fun isReady(): Boolean {
        return resultStates != null &&
            typeHandlers != null &&
            typeStates28 != null &&
            eventHandler != null &&
            stateCodeStates != null &&
            actionStates != null &&
            eventStates4 != null
    }

    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) { return }

        // Only "TAPPED_SYMELIN" is mapped. Other event types leave the state unchanged.
        val state = eventStates4!![eventType] ?: return
        currentState = state

        // Passing param on is what lets the tap's HEAVY_RAIN_ID and TYPE reach goHeavyRainDetail
        // through onTappedHeavyRainDetail.
        invokeLoadCallback(param)
    }


    override val listerClass: Class<out BaseListFragment> get() {
        return HeavyRainFragment::class.java
    }


    /**
     * The getter has no backing field, so a new ToolBar is built from the config on each access.
     */
    override val tabType: ToolBar get() {
        return ToolBar.fromMap(ValvoVelScreen.toolbarConfig)
    }

    /**
     * The result map is dropped, so the handler is invoked without parameters.
     */
    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) { return }

        val state = actionStates!![action] ?: return
        currentState = state
        invokeLoadCallback()
    }

    private fun goHeavyRainDetail(
        parameters: Map<String, Any>?
    ) {
        if (!isReady()) { return }

        // Both HEAVY_RAIN_ID and TYPE must be Strings. If either is missing or of another type, no
        // transition is registered and the state stays GO_SYMELIN.
        if (parameters == null) { return }

        val id =
            parameters["HEAVY_RAIN_ID"] as? String ?: return
        val type = parameters["TYPE"] as? String ?: return

        // For example, {HEAVY_RAIN_ID: "a", TYPE: "b"} becomes {DETAIL_HEAVY_RAIN_ID: "a",
        // DETAIL_HEAVY_RAIN_TYPE: "b"} for the transition.
        eventHandler!!.register(
            ScreenTransition.PRESENT_SYMELIN.id,
            ValvoVelScreen.screenName,
            mapOf(
                "DETAIL_HEAVY_RAIN_ID" to id,
                "DETAIL_HEAVY_RAIN_TYPE" to type
            )
        )

        currentState = ScreenState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Handler for ON_TAPPED_SYMELIN. It logs the detail tap, then forwards the same parameters to
     * the GO_SYMELIN step.
     */
    private fun onTappedHeavyRainDetail(
        parameters: Map<String, Any>?
    ) {
        if (!isReady()) { return }

        eventHandler!!.register(
            TrackerRequest.SEND_EVENT.id,
            ValvoVelScreen.screenName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.HEAVY_RAIN_TAP_DETAIL
            )
        )

        currentState = ScreenState.GO_SYMELIN
        invokeLoadCallback(parameters)
    }

    override fun onTypeUpdated(type: String) {
        // super runs before the readiness check, so base processing happens even when this screen
        // is not ready.
        super.onTypeUpdated(type)

        if (!isReady()) { return }

        val state = typeStates28!![type] ?: return
        currentState = state

        invokeLoadCallback()
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) {
            return
        }

        // Only the value 2 restarts the flow at LOAD_VIEW; stateCodeStates is not consulted.
        if (state != 2) {
            return
        }

        currentState = ScreenState.LOAD_VIEW
        invokeLoadCallback()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the screen is not ready yet, invokeLoadCallback returns and currentState stays
        // LOAD_VIEW until a later trigger.
        currentState = ScreenState.LOAD_VIEW
        invokeLoadCallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here, because the fragment framework attaches the returned view
        // itself.
        return inflater.inflate(
            LayoutRes.heavy_rain_list_fragment,
            container,
            false
        )
    }

    override fun onProperty(property: NavProperty) {
        isReady()
    }

    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)

        if (!isReady()) { return }

        val handler = typeHandlers!![type] ?: return
        // The handler receives both the type and the new value.
        handler.invoke(type, value)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)

        if (!isReady()) { return }

        // The type lookup comes before the tag check, so an unmapped type returns even when the
        // tag matches.
        val state = resultStates!![type] ?: return

        // Only results addressed to this screen are handled.
        if (tag != ValvoVelScreen.screenName) { return }

        currentState = state

        // The result map becomes the handler's parameters.
        invokeLoadCallback(result)
    }
}
