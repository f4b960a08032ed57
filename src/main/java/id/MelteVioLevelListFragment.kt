/*
 * Shows one description row followed by one radio row per item, and tracks which item is selected.
 * Lifecycle and host callbacks set state and then call invokeLoadCallback, which runs the handler
 * mapped to that state. Each handler rebuilds or patches the adapter and then sets INITIALIZED,
 * which has no handler, so the chain stops. Items arrive through ReloadItemsEvent in onProperty,
 * and taps come back from the view holders through eventInViewHolder.
 */
package id

import android.os.Bundle
import app.event3.ApiRequestType
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import id.MelteVioLevelListConfig.ViewState

class MelteVioLevelListFragment : BaseListFragment() {

    /**
     * States without an entry in stateHandlers make invokeLoadCallback do nothing.
     */
    private var state = ViewState.NONE
    private var recyclerViewAdapter: MelteVioLevelAdapter? = null
    private var items: List<MelteVioLevelItem>? = null
    private var selectedItem: MelteVioLevelItem? = null

    override val viewHolderMap: Map<Int, Map<String, Any>>
        get() = MelteVioLevelListConfig.viewHolders

    private val stateHandlers = mapOf<ViewState, (Map<String, Any>?) -> Unit>(
        ViewState.LOAD_VIEW to this::loadView,
        ViewState.RELOAD_VIEW to this::reloadView,
        ViewState.CHANGED_RADIO to this::changeRadio
    )

    /**
     * FIND_ME results move to ON_FOUND_ME, which has no handler, so only the state changes.
     */
    private val resultStates = mapOf(
        ApiRequestType.FIND_ME.id to ViewState.ON_FOUND_ME
    )

    /**
     * This map is empty, so onValueChanged always returns before it calls any handler.
     */
    private val eventHandlers = mapOf<String, (String, Any?) -> Unit>()

    private val typeStates = mapOf<String, ViewState>()

    private val changeStates = mapOf(
        "CHANGE_ON" to ViewState.CHANGED_RADIO
    )

    private val indexStates = mapOf<Int, ViewState>()

    /**
     * Runs the handler for the current state, passing param on. If there is no handler, it does
     * nothing.
     */
    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady()) return

        val callback = stateHandlers[state] ?: return
        callback(param)
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return

        rebuildAdapter()
        // Setting INITIALIZED before the callback makes the lookup miss, so loadView is not called
        // again.
        state = ViewState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun reloadView(param: Map<String, Any>?) {
        if (!isReady()) return

        rebuildAdapter()
        state = ViewState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * DESCRIPTION is loaded first so it becomes row 0, and item i becomes row i+1. selectedItem
     * ends as the last item that is on and stays unchanged if none is on. Until onProperty has
     * delivered items, this returns without touching the adapter.
     */
    private fun rebuildAdapter() {
        if (!isReady()) return
        if (items == null) return

        recyclerViewAdapter!!.clearProperties()
        recyclerViewAdapter!!.loadProperties(context!!, "DESCRIPTION", mapOf())

        for (item in items!!) {
            if (item.on) {
                selectedItem = item
            }

            recyclerViewAdapter!!.loadProperties(context!!, "LOCATION", item.toMap())
        }

        super.updateProperties(recyclerViewAdapter!!)

    }

    /**
     * Needs IS_ON and INDEX at the top level of param. It first turns off the selected row, then
     * sets the new one. For example, with item 2 selected, INDEX 0 and IS_ON true, row 3 is
     * reloaded off and row 1 is reloaded on. If both indexes are the same, the second write wins.
     */
    fun changeRadio(param: Map<String, Any>?) {
        if (!isReady()) return
        if (items == null) return
        if (selectedItem == null) return
        if (param == null) return

        val newOn = (param["IS_ON"] as? Boolean) ?: return
        val newIndex = (param["INDEX"] as? Int) ?: return

        // This holds the selected item's index, which createList made equal to its list position.
        val previousOn = selectedItem!!.index

        // Row 0 holds the description, so location rows start at 1.
        items!![previousOn].on = false
        recyclerViewAdapter!!.reloadProperties(
            context!!,
            "LOCATION", items!![previousOn].toMap(),
            previousOn + 1, previousOn + 1
        )

        items!![newIndex].on = newOn
        recyclerViewAdapter!!.reloadProperties(
            context!!,
            "LOCATION", items!![newIndex].toMap(),
            newIndex + 1, newIndex + 1
        )

        selectedItem = items!![newIndex]
        super.updateProperties(recyclerViewAdapter!!)

        state = ViewState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Any non-null param goes to actionFunc as CHANGE_ON whatever its type. Only types listed in
     * changeStates then move to a new state.
     */
    private fun eventInViewHolder(type: String, param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return

        actionFunc!!("CHANGE_ON", param)

        val changeState = changeStates[type] ?: return

        state = changeState
        invokeLoadCallback(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Taps on the rows reach eventInViewHolder through this callback.
        recyclerViewAdapter = MelteVioLevelAdapter.create(this::eventInViewHolder)

        state = ViewState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        // The items are kept even when the fragment is not ready, so a later rebuild can use them.
        val event = property as? ReloadItemsEvent ?: return
        items = event.items

        if (!isReady()) return
        if (context == null) return
        if (view == null) return

        state = ViewState.RELOAD_VIEW
        invokeLoadCallback(null)

    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return

        val propertyChangedHandler = eventHandlers[type] ?: return
        propertyChangedHandler(type, changed)
    }

    override fun onResult(code: String, target: String, param: Map<String, Any?>?) {
        super.onResult(code, target, param)
        if (!isReady()) return

        // Both the result code and the target name must match, or the state stays the same.
        val newResultState = resultStates[code] ?: return
        if (target != MelteVioLevelListConfig.itemName) return

        state = newResultState
        invokeLoadCallback(param as Map<String, Any>?)
    }

    override fun onStateChanged(newState: Int) {
        if (!isReady()) return
        // Only state value 2 triggers a rebuild, and every other value is ignored.
        if (newState != 2) return

        rebuildAdapter()
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return

        // typeStates is empty, so this always returns here.
        val newPresetState = typeStates[type] ?: return
        state = newPresetState
        invokeLoadCallback(null)
    }

    /**
     * Returns false until the view, the layout manager, actionFunc and the adapter exist. Because
     * the adapter is only set in onActivityCreated, earlier callbacks are dropped.
     */
    private fun isReady() : Boolean {
        if (resultStates == null) return false
        if (eventHandlers == null) return false
        if (typeStates == null) return false
        if (recyclerView == null) return false
        if(layoutManager == null) return false
        if(indexStates == null) return false
        if (actionFunc == null) return false
        if(recyclerViewAdapter == null) return false

        return true
    }

}
