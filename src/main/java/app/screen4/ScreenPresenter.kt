package app.screen4

import android.os.Bundle
import app.event3.ComponentType
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.screen2.ItemFragment
import app.toolbar.ToolBar
import app.toolbar.ToolBarFragment

/**
 * A screen that holds a tool bar and a list
 *
 * # Implementation
 * The current [state] selects its handler from [stateHandler]:
 *
 * 1. [onActivityCreated] sets [ScreenConstants.ScreenState.LOAD_VIEW], so [loadView] is called
 * 2. [loadView] sets up the tool bar and the list, then sets [ScreenConstants.ScreenState.INITIALIZED] and invokes its handler
 * 3. [onTypeUpdated] and [onResult] move to the states mapped in [toolStates] and [eventStates]
 * 4. Events from the list go to [onEvent], tool bar results go to [onToolResult]
 */
abstract class ScreenPresenter : ItemFragment() {

    /**
     * Set up the tool bar and the list once the view is loaded
     */
    private fun loadView(param: Map<String, Any>?) {
        // Every handler is gated on all handler maps and callbacks being non-null; a presenter
        // whose maps were set to null ignores all input.
        if (!isReady()) {
            return
        }
        setupToolBar()
        setupLister()
        // INITIALIZED is set before invoking the handler, so a handler registered for INITIALIZED
        // runs right after setup; without one the call does nothing.
        this.state = ScreenConstants.ScreenState.INITIALIZED
        this.invokeLoadCallback(null)
    }

    private fun onEventInViewHolder(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        this.onEvent(eventType, param)
    }

    private fun onReceiveToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        onToolResult(action, result)
    }

    private fun setupToolBar() {
        // Index 0 with the class and component name gives one key per tool bar per presenter
        // class.
        val k = makeItemKey(javaClass, ComponentType.TOOL_BAR.name, 0)
        val tool = ToolBarFragment.FACTORY.newInstance(null, tabType, ::onReceiveToolResult)
        tool.bindHandlers(eventHandler!!, colorChangeFunc!!)
        attachItem(k, tool, tabType.itemId, 2)
    }

    /**
     * Invoke the handler of the current state
     */
    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // States with no registered handler are a no-op, which by default is every state except
        // LOAD_VIEW.
        val h = stateHandler?.get(state) ?: return
        h.invoke(param)
    }

    private fun isReady(): Boolean {
        // idStates is checked here although nothing in this class reads it.
        return eventStates != null && changeHandlers != null && toolStates != null && eventHandler != null
                && colorChangeFunc != null && idStates != null
    }

    // region Abstract
    abstract val listerClass: Class<out BaseListFragment>

    abstract val tabType: ToolBar

    abstract fun onToolResult(action: String, result: Map<String, Any>?)

    abstract fun onEvent(eventType: String, param: Map<String, Any>?)
    // endregion

    private var state = ScreenConstants.ScreenState.NONE

    fun setupLister() {
        // The lister class needs a public no-argument constructor, otherwise newInstance throws.
        val l = listerClass.getDeclaredConstructor().newInstance()
        l.bindHandlers(eventHandler!!, colorChangeFunc!!)
        l.setEventCallback(::onEventInViewHolder)
        attachItem(makeItemKey(javaClass, ComponentType.LISTER.name, 0), l, ViewIds.lister, 2)
    }

    override fun onTypeUpdated(type: String) {
        if (!isReady()) {
            return
        }
        // Unknown types leave the state unchanged and trigger no handler.
        val e = toolStates!![type] ?: return
        state = e

        this.invokeLoadCallback(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Setting LOAD_VIEW here starts the setup chain through loadView.
        state = ScreenConstants.ScreenState.LOAD_VIEW
        this.invokeLoadCallback(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if (!isReady()) {
            return
        }
        val p = changeHandlers!![type] ?: return
        p.invoke(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // A result changes state only when its type is mapped and its tag matches the base tool
        // list name; all other results are ignored.
        val s = eventStates!![type] ?: return
        if(tag != ScreenConstants.baseToolListName) return
        state = s

        this.invokeLoadCallback(result)
    }

    /**
     * Public and replaceable, so subclasses can add handlers per state; replacing it without
     * LOAD_VIEW prevents loadView from ever running.
     */
    var stateHandler : Map<ScreenConstants.ScreenState, ((Map<String, Any>?) -> Unit)>? = mapOf(
        ScreenConstants.ScreenState.LOAD_VIEW to ::loadView
    )

    var changeHandlers : Map<String, ((String, Any?) -> Unit)>? = mapOf()

    var toolStates : Map<String, ScreenConstants.ScreenState>? = mapOf()
    var idStates: Map<Int, ScreenConstants.ScreenState>? = mapOf()
    private var eventStates: Map<String, ScreenConstants.ScreenState>? = mapOf()
}
