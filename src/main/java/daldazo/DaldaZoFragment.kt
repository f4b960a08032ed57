/*
 * Runs a small state machine over a list screen built from fixed data. onActivityCreated creates
 * the controller from actionFunc and dispatches LOAD_VIEW; its action fills the controller with
 * DaldaZoList.items, pushes them to the list and moves to INITIALIZED. Each step is picked by
 * setting state and calling invokeLoadCallback, which looks the state up in logicAction. Every
 * entry point first checks isReady. The type, event, item and result maps are empty, so those
 * callbacks return early after their super calls.
 */
package daldazo

import android.os.Bundle
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import daldazo.DaldaZoList.LoadState

/**
 * Shows the static DaldaZoList items; there are no remote loads, so only the LOAD_VIEW step has
 * a handler.
 */
class DaldaZoFragment : BaseListFragment() {

    private var presenter: DaldaZoController? = null
    /**
     * Setting a state and then calling invokeLoadCallback is how each step is run.
     */
    private var state: LoadState = LoadState.NONE

    private var logicAction: Map<LoadState, (Map<String, Any>?) -> Unit>? = mapOf(
        LoadState.LOAD_VIEW to ::loadView
    )

    private var actionStatus: Map<String, LoadState>? = mapOf(

    )

    private var viewTypeMap: Map<String, (String, Any?) -> Unit>? = mapOf(

    )

    private var eventTypeMap: Map<String, LoadState>? = mapOf(

    )

    private var itemTypeMap: Map<Int, LoadState>? = mapOf(

    )

    private fun loadView(cookieState: Map<String, Any>?) {
        if (!isReady) return
        setupContent()
        // logicAction has no INITIALIZED entry, so this second dispatch ends the chain.
        state = LoadState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun setupContent() {
        if (!isReady) return
        presenter!!.clearProperties()
        presenter!!.handleParams(context!!, DaldaZoList.items)
        updateProperties(presenter!!)
    }

    override val viewHolderMap: Map<Int, Map<String, Any>>
        get() = DaldaZoList.viewHolders

    private fun invokeLoadCallback(cookieState: Map<String, Any>?) {
        if (!isReady) return
        logicAction?.get(state)?.invoke(cookieState) ?: return
    }

    /**
     * presenter stays null until onActivityCreated, so every handler does nothing before then.
     */
    private val isReady: Boolean
        get() = (
                actionStatus != null
                        && viewTypeMap != null
                        && eventTypeMap != null
                        && itemTypeMap != null
                        && theme != null
                        && colorChangeFunc != null
                        && actionFunc != null
                        && presenter != null
                )

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady) return
        val state = eventTypeMap!![type] ?: return
        this.state = state
        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady) return
        when(state) {
            // State 2 rebuilds the list from the static items; every other value is ignored.
            2 -> {
                setupContent()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = DaldaZoController.Factory.create(actionFunc)
        state = LoadState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady) return
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady) return
        viewTypeMap!![type]?.invoke(type, changed) ?: return
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady) return
        // A result is passed on only when its type is in actionStatus, which is empty, and its tag
        // equals DaldaZoList.itemType.
        val state = actionStatus!![type] ?: return
        if (tag != DaldaZoList.itemType) return
        this.state = state
        invokeLoadCallback(result)
    }
}
