/*
 * Base fragment that builds a screen from a toolbar and a tab switcher, driven by a small state
 * machine. state4 selects a handler from loadHandlers. onActivityCreated enters LOAD_VIEW, whose
 * handler adds both views and moves to INITIALIZED. Type updates and tagged results move the
 * screen to new states through the typeStates and eventStates maps, while value changes go to
 * changeHandlers3. Every entry point does nothing until isReady passes, and subclasses supply the
 * toolbar model, switcher items, tab key and action handling.
 */
package app.screen.switcher

import android.os.Bundle
import app.colors.BaseStatusFragment
import app.colors.TabConfig
import app.navigation.TabClasses
import app.event3.ComponentType
import app.resource.ViewIds
import app.switcher.SwitcherDefaults
import app.toolbar.ToolBar
import app.toolbar.ToolBarFragment
import screen.tabs.TabSwitcherFragment

abstract class SwitcherScreen : BaseStatusFragment() {
    /**
     * Passed to the switcher only when addSwitcher creates it, so this must be set before
     * LOAD_VIEW is dispatched to have any effect.
     */
    private var extraParams: Map<String, Any?>? = null

    fun setExtraParams(param: Map<String, Any?>?) {
        extraParams = param
    }

    /**
     * Starts at NONE, which has no handler in the default map.
     */
    var state4: SwitcherDefaults.ScreenState =
        SwitcherDefaults.ScreenState.NONE

    // Handler run for the current screen state
    var loadHandlers: Map<SwitcherDefaults.ScreenState, (Map<String, Any?>?) -> Unit>? =
        mapOf(
            SwitcherDefaults.ScreenState.LOAD_VIEW to ::loadView
        )

    /**
     * Runs the handler registered for state4. A state without a handler ends the chain, so after
     * loadView sets INITIALIZED the default map stops here.
     */
    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val handler = loadHandlers?.get(state4) ?: return
        handler(param)
    }

    private fun isReady(): Boolean {
        return eventStates != null && changeHandlers3 != null && typeStates != null && controller != null && codeStates != null
    }

    abstract fun getToolBarModel(): ToolBar

    abstract fun getSwitcherItems(): List<Map<String, Any>>

    abstract fun getSwitcherKey(): TabConfig.TabType

    abstract fun onAction(action: String, result: Map<String, Any?>?)

    /**
     * Maps a result type to the next state, used by onResultReceived.
     */
    private var eventStates: Map<String, SwitcherDefaults.ScreenState>?  =
        emptyMap()

    private var changeHandlers3: Map<String, (String, Any?) -> Unit>? =
        emptyMap()

    /**
     * Maps an updated type to the next state, used by onTypeUpdated.
     */
    private var typeStates: Map<String, SwitcherDefaults.ScreenState>? =
        emptyMap()

    private var codeStates: Map<Int, SwitcherDefaults.ScreenState>? =
        emptyMap()

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        addToolBar()
        addSwitcher()
        // Both views are added before the state changes, so any handler registered for INITIALIZED
        // runs with them in place.
        state4 = SwitcherDefaults.ScreenState.INITIALIZED
        dispatchState(null)
    }

    private fun onReceiveToolResult(action: String, result: Map<String, Any?>?) {
        if (!isReady())return
        onAction(action, result)
    }

    private fun addToolBar() {
        val tag = buildFragmentTag(javaClass, ComponentType.TOOL_BAR.name, 0)
        ToolBarFragment.FACTORY.newInstance(null, getToolBarModel(), { action, result ->
            onReceiveToolResult(action, result)
        }).run {
            // controller!! relies on isReady having confirmed that controller is non-null before
            // loadView got here.
            setCallbacks(controller!!) { action, param ->
                addChangeColorView(action, param)
            }
            addItemFragment(tag, this, getToolBarModel().itemId, 2)
        }
    }

    override fun onTypeUpdated(type: String) {
        if (!isReady()) {
            return
        }
        // Types that have no mapped state are ignored.
        val nextState = typeStates!![type] ?: return
        state4 = nextState
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if (!isReady()) {
            return
        }
        changeHandlers3!![type]?.invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }

        val nextState = eventStates!![type] ?: return
        // A known type is still ignored unless it comes from the base switcher tag, and the result
        // map is handed to the new state's handler.
        if (tag != SwitcherDefaults.baseSwitcher) return
        state4 = nextState
        dispatchState(result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load chain, which waits silently if isReady fails.
        state4 = SwitcherDefaults.ScreenState.LOAD_VIEW
        dispatchState(null)
    }

    // Instantiates the switcher fragment registered for this screen's tab type
    fun addSwitcher() {
        val tabClasses = TabClasses.tabClasses
        // If no fragment class is registered for this tab type, no switcher is added.
        val tabClass = tabClasses[getSwitcherKey()] ?: return
        // Reflection needs a no-argument constructor, and the cast throws if the class is not a
        // TabSwitcherFragment.
        val fragment = tabClass.getDeclaredConstructor().newInstance() as TabSwitcherFragment
        fragment.run {
            setCallbacks(controller!!) { type, param ->
                addChangeColorView(type, param)
            }
            createSwitchItem(getSwitcherItems(), getSwitcherKey(), extraParams)
        }
        addItemFragment(buildFragmentTag(javaClass, ComponentType.SWITCHER.name, 0),fragment,ViewIds.switcher,2)
    }

}
