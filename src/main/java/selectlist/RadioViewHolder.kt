/*
 * A list fragment that shows RadioItem rows through a RadioListAdapter and keeps one row selected.
 * Control runs through viewState: lifecycle callbacks, events, type updates and results set it,
 * then invokeLoadCallback calls the handler mapped to that state. The LOAD_VIEW and CHANGE_RADIO
 * handlers render or update rows and then set INITIALIZED, which has no handler, so the chain ends
 * there. Rows arrive through ListReloadEvent. They are drawn only once isReady holds, which first
 * needs the adapter created in onActivityCreated. Taps from the adapter come back through
 * eventInViewHolder.
 */
package selectlist

import android.os.Bundle
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import selectlist.SelectListConstants.ViewState

class RadioViewHolder: BaseListFragment() {
    private var viewState = ViewState.NONE
    private var radioItems: List<RadioItem>? = null
    private var radioAdapter: RadioListAdapter? = null

    private var resultToState: Map<String, ViewState>? = emptyMap()
    private var eventToState: Map<String, ViewState>? = mapOf(
        "CHANGE_ON" to ViewState.CHANGE_RADIO,
    )
    private var typeToState: Map<String, ViewState>? = emptyMap()
    private var indexToState: Map<Int, ViewState>? = emptyMap()

    private var eventHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()
    /**
     * NONE and INITIALIZED have no entry, so invokeLoadCallback does nothing in those states.
     */
    private var stateHandlers: Map<ViewState, (Map<String, Any>?) -> Unit>? = mapOf(
        ViewState.LOAD_VIEW to this::loadView,
        ViewState.CHANGE_RADIO to this::changeRadio,
    )

    /**
     * If no rows have arrived yet, renderItems returns early, but the state still becomes
     * INITIALIZED. A later ListReloadEvent renders the rows instead.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        renderItems()
        viewState = ViewState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Needs a Boolean IS_ON and an Int INDEX in param, and returns silently if either is missing.
     * It first turns off and reloads every row that is on, then sets the chosen row. Example: row
     * 0 on and a tap on index 2 reload row 0 as off, then row 2 as on.
     */
    private fun changeRadio(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        val items = radioItems ?: return
        val params = param ?: return

        val on = params.get("IS_ON") as? Boolean ?: return
        val index = params.get("INDEX") as? Int ?: return

        val adapter = radioAdapter ?: return

        // reload previous on
        for (i in items.indices) {
            val item = items.get(i)
            if (item.mIsOn) {
                item.mIsOn = false
                adapter.reloadProperties(context!!, "RADIO", item.toParams, i, i)
            }
        }

        // reload new on
        items.get(index).mIsOn = on
        adapter.reloadProperties(context!!, "RADIO", items[index].toParams, index, index)

        updateProperties(adapter)

        // update view state
        viewState = ViewState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Receives taps from the adapter. It always forwards CHANGE_ON to the fragment's actionFunc,
     * whatever eventType is. Only an eventType found in eventToState, here just CHANGE_ON, moves
     * the state on and passes the same param to changeRadio.
     */
    private fun eventInViewHolder(eventType: String, param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        actionFunc!!.invoke("CHANGE_ON", param ?: emptyMap())

        val eventState = eventToState!!.get(eventType) ?: return
        viewState = eventState
        invokeLoadCallback(param)
    }

    /**
     * Rows load in list order, so each property's position equals its item index. changeRadio
     * relies on this when it reloads the single range i to i.
     */
    private fun renderItems() {
        if (!isReady) {
            return
        }

        val items = radioItems ?: return
        val adapter = radioAdapter ?: return

        adapter.clearProperties()
        for (item in items) {
            val params = item.toParams
            adapter.loadProperties(context!!, "RADIO", params)
        }

        updateProperties(adapter)
    }

    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }

        val handler = stateHandlers?.get(viewState) ?: return
        handler(param)
    }

    /**
     * radioAdapter is null until onActivityCreated, so nothing renders or reacts before then. The
     * remaining checks depend on the maps set here and on members of the base class.
     */
    private val isReady: Boolean get() {
        return resultToState != null && eventHandlers != null && typeToState != null &&
            recyclerView != null && colorChangeFunc != null && indexToState != null &&
            actionFunc != null && radioAdapter != null
    }

    override val viewHolderMap: Map<Int, Map<String, Any>>
        get() = SelectListConstants.viewHolderMap

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady) {
            return
        }

        val handler = typeToState!!.get(type) ?: return
        viewState = handler
        invokeLoadCallback(null)
    }

    /**
     * Only state 2 re-renders the rows; every other value is ignored.
     */
    override fun onStateChanged(state: Int) {
        if (!isReady) {
            return
        }
        when (state) {
            2 -> renderItems()
        }
    }

    /**
     * The adapter must exist before LOAD_VIEW runs, otherwise isReady fails and loadView does
     * nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        radioAdapter = RadioListAdapter.create(this::eventInViewHolder)

        viewState = ViewState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * The rows are stored even when the fragment is not ready yet, so a later loadView can render
     * them.
     */
    override fun onProperty(property: NavProperty) {
        val listReload = property as? ListReloadEvent ?: return
        radioItems = listReload.mListData

        if (isReady && view != null && context != null) {
            renderItems()
        }
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady) {
            return
        }

        val handler = eventHandlers!!.get(type) ?: return
        handler(type, changed)
    }

    /**
     * A result only changes the state when its type is in resultToState and its tag matches the
     * select-list item screen.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady) {
            return
        }

        val resultState = resultToState!!.get(type) ?: return
        if (tag != SelectListConstants.listItemType) {
            return
        }

        viewState = resultState
        invokeLoadCallback(result as Map<String, Any>?)
    }
}
