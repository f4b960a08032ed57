/*
 * Base fragment for a map screen, driven by a small state machine over overridable handler maps.
 * onActivityCreated enters LOAD_VIEW and dispatches it; by default that runs loadView, which adds
 * the toolbar, map and lister child fragments, then enters INITIALIZED and dispatches again.
 * Later, onTypeUpdated and onResultReceived pick a next state from typeStates or tagStates and
 * dispatch it, while onValueChanged calls typeHandlers without changing state. Subclasses supply
 * the child fragments and the handle* methods that clicks and events reach.
 */
package app.screen.map

import android.os.Bundle
import app.colors.BaseStatusFragment
import app.event3.ComponentType
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.screen2.ItemFragment
import app.toolbar.ToolBar
import app.toolbar.ToolBarFragment

abstract class MapScreen : BaseStatusFragment() {

    /**
     * Set only by onActivityCreated, loadView, onTypeUpdated and onResultReceived, and each of
     * them dispatches right after setting it.
     */
    private var state: MapScreenConstants.ScreenState = MapScreenConstants.ScreenState.NONE

    private fun initToolBar() {
        val tag = buildFragmentTag(this::class.java, ComponentType.TOOL_BAR.name, 0)
        // Toolbar results go to onReceiveToolResult, and the handlers forward to this fragment's
        // addChangeColorView and onChangeScreen.
        val fragment = ToolBarFragment.FACTORY.create(
            null,
            getToolBarType(),
            { action, param -> onReceiveToolResult(action, param) },
        ).also { it.setHandlers(
            controller!!,
            { key, fn -> addChangeColorView(key, fn) },
            { action, param -> onChangeScreen(action, param) },
        ) }

        addItemFragment(tag, fragment, getToolBarType().itemId, 2)
    }

    private fun initMapView() {
        val tag = buildFragmentTag(this::class.java, ComponentType.MAP.name, 0)
        // Map, marker and my-location clicks reach the subclass's handle* methods only through
        // these wrappers, which first check isReady.
        val fragment = createMapView(
            null,
            { param -> onClickMap(param) },
            { markerId, param -> onClickMarker(markerId, param) },
            { param -> onClickMyLocation(param) },
        ).also { it.setHandlers(
            controller!!,
            { key, fn -> addChangeColorView(key, fn) },
            { action, param -> onChangeScreen(action, param) },
        ) }

        addItemFragment(tag, fragment, ViewIds.mapper, 2)
    }

    private fun initLister() {
        // The lister class needs a no-argument constructor; without one, this reflective call
        // throws.
        val listerFragment = getListerClass().getDeclaredConstructor().newInstance()!!
        listerFragment.setHandlers(
            controller!!,
            { key, fn -> addChangeColorView(key, fn) },
        )
        listerFragment.setEventCallback { eventType, param -> onEventInViewHolder(eventType, param) }
        val tag = buildFragmentTag(this::class.java, ComponentType.LISTER.name, 0)
        addItemFragment(tag, listerFragment, ViewIds.lister, 2)
    }

    // on created

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) return
        initToolBar()
        initMapView()
        initLister()
        // The state changes only after all three children are added, so an INITIALIZED handler can
        // rely on them. The default stateHandlers has no INITIALIZED entry, so this dispatch then
        // does nothing.
        state = MapScreenConstants.ScreenState.INITIALIZED
        dispatchState(null)
    }

    // state

    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady()) return
        stateHandlers ?: return
        // A state with no handler is ignored; the state stays set but nothing runs.
        val handler = stateHandlers!![state] ?: return
        handler.invoke(param)
    }

    /**
     * Every callback bails out until all five maps are non-null; empty maps still
     * count as ready.
     */
    private fun isReady(): Boolean {
        tagStates ?: return false
        typeHandlers ?: return false
        typeStates ?: return false
        stateHandlers ?: return false
        intStates ?: return false
        return true
    }

    fun onReceiveToolResult(action: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        handleToolResult(action, result)
    }

    private fun onClickMap(param: Map<String, Any?>?) {
        if (!isReady()) return
        handleMapClick(param)
    }

    private fun onClickMarker(markerId: String, param: Map<String, Any?>?): Boolean {
        // When not ready, this returns true without calling handleMarkerClick.
        if (!isReady()) return true
        return handleMarkerClick(markerId, param)
    }

    private fun onClickMyLocation(param: Map<String, Any?>?) {
        if (!isReady()) return
        handleMyLocationClick(param)
    }

    fun onEventInViewHolder(eventType: String, param: Map<String, Any?>?) {
        if (!isReady()) return
        handleEvent(eventType, param)
    }

    // key, value
    protected open var intStates: Map<Int, MapScreenConstants.ScreenState>? = emptyMap()

    // type, value
    protected open var typeStates: Map<String, MapScreenConstants.ScreenState>? = emptyMap()

    // state, Function
    protected open var stateHandlers: Map<MapScreenConstants.ScreenState, (Map<String, Any?>?) -> Unit>? =
        mapOf(MapScreenConstants.ScreenState.LOAD_VIEW to this::loadView)

    // type, function
    protected open var typeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()

    // type, nextState
    protected open var tagStates: Map<String, MapScreenConstants.ScreenState>? = emptyMap()

    override fun onTypeUpdated(type: String) {
        if (!isReady()) return
        // An unknown type returns before the assignment, so the state is kept and nothing is
        // dispatched. For example, with typeStates {"A" to INITIALIZED}, "A" runs the INITIALIZED
        // handler and "B" does nothing.
        state = typeStates!!.get(type) ?: return
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if (!isReady()) return
        val handler = typeHandlers!![type] ?: return
        handler.invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        // The type lookup comes before the tag check. The state moves only when the type has an
        // entry and the tag matches; otherwise it is left as it was.
        val nextState = tagStates!![type] ?: return
        // only results addressed to this screen move the state on
        if (tag != MapScreenConstants.baseToolMapList) return
        state = nextState
        dispatchState(result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // loadView is reached through this dispatch only after the superclass has finished
        // onActivityCreated.
        state = MapScreenConstants.ScreenState.LOAD_VIEW
        dispatchState(null)
    }

    abstract fun getToolBarType(): ToolBar
    abstract fun createMapView(param: Map<String, Any?>?, mapEventFunc: (Map<String, Any?>?) -> Unit, markerEventFunc: (String, Map<String, Any?>?) -> Boolean, myLocationEventFunc: (Map<String, Any?>?) -> Unit): ItemFragment
    abstract fun getListerClass(): Class<out BaseListFragment>
    abstract fun handleToolResult(action: String, result: Map<String, Any?>?)
    abstract fun handleMapClick(param: Map<String, Any?>?)
    abstract fun handleMarkerClick(markerId: String, param: Map<String, Any?>?): Boolean
    abstract fun handleMyLocationClick(param: Map<String, Any?>?)
    abstract fun handleEvent(eventType: String, param: Map<String, Any?>?)
}
