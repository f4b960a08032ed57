/*
 * Shows the here-button inbox as a list of group and message rows, driven by viewState.
 * onActivityCreated creates the adapter with eventInViewHolder as its tap callback and sets
 * LOAD_VIEW; onProperty stores a new InboxModel and sets RELOAD_VIEW. invokeLoadCallback runs the
 * action mapped to the current state; both actions call bindItems and then move to INITIALIZED,
 * which ends the chain. Every entry point returns early until isReady passes.
 */
package app.inbox

import android.os.Bundle
import app.inbox.HereButtonListConfig.ViewState
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty

class HereButtonListFragment : BaseListFragment() {
    private var adapter2: HereButtonAdapter? = null
    private var viewState = ViewState.NONE
    private var listProperty: InboxModel = InboxModel(emptyList(), emptyList())
    /**
     * Only LOAD_VIEW and RELOAD_VIEW have actions; NONE and INITIALIZED map to nothing, so
     * invokeLoadCallback does nothing in those states.
     */
    private var stateActions2 = mapOf<ViewState, Function1<Map<String, Any>?, Unit>>(
            ViewState.LOAD_VIEW to ::loadView,
            ViewState.RELOAD_VIEW to ::reloadView
    )
    private var eventStates = emptyMap<String, ViewState>()
    private var typeHandlers = emptyMap<String, Function2<String, Any?, Unit>>()
    private var changeStates = emptyMap<String, ViewState>()
    private var tagStates = emptyMap<String, ViewState>()
    private var indexStates = emptyMap<Int, ViewState>()

    override val viewHolderMap: Map<Int, Map<String, Any>> get() = HereButtonListConfig.viewHolderMap

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return

        val state = changeStates[type] ?: return
        viewState = state
        invokeLoadCallback()
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) return
        if (state != 2) return
        bindItems()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter2 = HereButtonAdapter.create(::eventInViewHolder)

        viewState = ViewState.LOAD_VIEW
        invokeLoadCallback()
    }

    override fun onProperty(property: NavProperty) {
        // The model is kept even when the fragment is not ready, so the next bindItems shows it.
        val newProperty =  property as? InboxModel ?: return
        listProperty = newProperty
        if(!isReady() || context == null || view == null) return
        viewState = ViewState.RELOAD_VIEW
        invokeLoadCallback()
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val handler = typeHandlers[type] ?: return
        handler.invoke(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return

        val state = eventStates[type] ?: return
        // Results tagged for other screens are ignored even when their type is mapped.
        if (tag != HereButtonListConfig.screenName) return
        viewState = state
        invokeLoadCallback(result as Map<String, Any>?)
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        bindItems()
        viewState = ViewState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Tap callback handed to the adapter: forwards the event to actionFunc, then sets INITIALIZED,
     * so the following invokeLoadCallback finds no action and does not rebuild the list.
     */
    private fun eventInViewHolder(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return
        if(param == null) return
        val func = actionFunc!!
        func.invoke(eventType, param)
        viewState = ViewState.INITIALIZED
        invokeLoadCallback(param)
    }

    private fun reloadView(param: Map<String, Any>?) {
        if (!isReady()) return
        bindItems()
        viewState = ViewState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Rebuilds all rows from listProperty. With two groups and three messages the order is: group
     * separator, two GROUP rows, message separator, three MESSAGE rows; with one or zero groups
     * the group section is left out, while the message separator is always added.
     */
    private fun bindItems() {
        if (!isReady()) return
        // Clearing first keeps repeated calls from appending duplicate rows.
        adapter2!!.clearProperties()

        if (listProperty.groups.size > 1) {
            adapter2!!.loadProperties(context!!, "SEPARATOR",
                    mapOf("TEXT" to StringResourceIds.here_button_separator_group))
            for (group in listProperty.groups) {
                val map = group.toParams()
                adapter2!!.loadProperties(context!!, "GROUP", map)
            }
        }

        adapter2!!.loadProperties(context!!, "SEPARATOR",
                mapOf("TEXT" to StringResourceIds.here_button_separator_message))
        for (message in listProperty.messages) {
            val map = message.toParams()
            adapter2!!.loadProperties(context!!, "MESSAGE", map)
        }
        super.updateProperties(adapter2!!)
    }

    private fun invokeLoadCallback(param: Map<String, Any>? = null) {
        if (!isReady()) return
        val actions = stateActions2 ?: return
        val action = actions[viewState] ?: return
        action.invoke(param)
    }

    /**
     * Every handler checks this; it fails until the adapter, recycler view, layout manager and
     * actionFunc exist.
     */
    private fun isReady(): Boolean {
        return if (eventStates == null || typeHandlers == null || changeStates == null) {
            false
        } else if (recyclerView == null || layoutManager == null) {
            false
        } else if (indexStates == null) {
            false
        } else if (actionFunc == null) {
            false
        } else if (adapter2 == null) {
            false
        } else true
    }

}
