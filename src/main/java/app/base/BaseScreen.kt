/*
 * Drives a screen through a small state machine: onActivityCreated sets LOAD_VIEW and dispatches,
 * which runs loadView to add the tool bar and lister fragments and then mark the screen
 * INITIALIZED. Type updates and screen results look up a new state in their own maps and dispatch
 * again, while value changes go straight to per-type handlers. Each entry point first checks
 * isReady.
 */
package app.base

import android.os.Bundle
import app.base.ScreenConstants.ScreenState
import app.event3.ComponentType
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.toolbar.ToolBarFragment

abstract class BaseScreen : BaseScreenCallbacks() {

    private var state = ScreenState.NONE

    /**
     * Runs the handler registered for the current state and passes key through; a state with no
     * handler, such as INITIALIZED in the shown table, does nothing.
     */
    private fun dispatchState(key: Map<String, Any>?) {
        if (!isReady()) return
        val handlers = loadViewHandlers ?: return
        val handler = handlers[state] ?: return
        handler(key)
    }

    // Every lookup map and the controller must be present before anything is handled
    private fun isReady(): Boolean {
        return eventTypeStates != null && changeHandlers != null && screenStates != null &&
            super.controller != null && codeStates != null
    }

    private fun loadView(key: Map<String, Any>?) {
        if (!isReady()) return
        setupToolBar()
        setupLister()
        // The state moves on only after both fragments are added, and the follow-up dispatch finds
        // no INITIALIZED handler and returns.
        state = ScreenState.INITIALIZED
        dispatchState(null)
    }

    private fun onEventInViewHolder(eventType: String, param: Map<String, Any?>) {
        if (!isReady()) return
        @Suppress("UNCHECKED_CAST")
        onEvent(eventType, param as Map<String, Any>)
    }

    private fun onReceiveToolResult(action: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        @Suppress("UNCHECKED_CAST")
        onAction(action, result as Map<String, Any>?)
    }

    private fun setupLister() {
        // Reflection creates the lister, so listerClass needs a no-argument constructor or
        // newInstance throws.
        val lister = listerClass.getDeclaredConstructor().newInstance()
        lister.bind(controller!!, this::addChangeColorView)
        lister.setActionFunc(this::onEventInViewHolder)
        val tag = super.makeTag(javaClass, ComponentType.LISTER.name, 0)
        super.addFragment(tag, lister, ViewIds.lister, 2)
    }

    abstract val toolBarConfig: ToolBar

    private fun setupToolBar() {
        val tag = super.makeTag(javaClass, ComponentType.TOOL_BAR.name, 0)
        val toolBar = ToolBarFragment
            .newInstance(null, toolBarConfig, this::onReceiveToolResult)
        toolBar.setHandlers(
            controller!!, this::addChangeColorView,
            this::onChangeScreen)
        super.addFragment(tag, toolBar, toolBarConfig.itemId, 2)
    }

    override fun onTypeUpdated(type: String) {
        if (!isReady()) return
        // An unknown type returns before the assignment, so the current state is kept.
        state = screenStates!![type] ?: return
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if (!isReady()) return
        changeHandlers!![type]?.let {
            it.invoke(type, changed)
        }
    }

    override fun onScreenResult(
        type: String,
        tag: String,
        result: Map<String, Any>?
    ) {
        if (!isReady()) return
        val newState = eventTypeStates!![type] ?: return
        // Both checks must pass: the type must map to a state and the tag must be the base tool
        // list name; otherwise the state stays unchanged.
        if (tag != ScreenConstants.baseToolName) return
        state = newState
        dispatchState(result)
    }

    abstract val listerClass: Class<out BaseListFragment>

    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()

    private var eventTypeStates: Map<String, ScreenState>? = emptyMap()
    private var screenStates: Map<String, ScreenState>? = emptyMap()

    /**
     * Only LOAD_VIEW has a handler, so dispatchState acts only when the state is LOAD_VIEW.
     */
    private var loadViewHandlers: Map<ScreenState, (Map<String, Any>?) -> Unit>? = mapOf(
        ScreenState.LOAD_VIEW to this::loadView)
    private var codeStates: Map<Int, ScreenState>? = emptyMap()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = ScreenState.LOAD_VIEW
        dispatchState(null)
    }


}
