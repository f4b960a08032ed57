/*
 * Drives the rule list screen with a small state machine. Creating the activity builds the adapter
 * and sets LOAD_VIEW, whose handler fetches row maps from the application bridge and hands them to
 * the adapter. It then moves to INITIALIZED, for which no handler exists. Every callback first
 * checks isReady, so nothing runs until the adapter and the base list views exist.
 */
package app.rulelist

import android.os.Bundle
import app.core.AppBridge as CocoApplicationIF
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.rulelist.RuleListConfig.LoadState

class RuleListFragment : BaseListFragment() {

    private var loadState = LoadState.NONE
    /**
     * Only LOAD_VIEW has a handler; other states end invokeLoadCallback without action.
     */
    private var stateHandlers : Map<LoadState, (Map<String, Any>?) -> Unit>? =
        mapOf(LoadState.LOAD_VIEW to ::loadView)
    private var stateByType: Map<String, LoadState>? = emptyMap()
    private var handlerByType: Map<String, (String, Any?) -> Unit>? = emptyMap()
    private var stateByAction: Map<String, LoadState>? = emptyMap()
    private var stateById: Map<Int, LoadState>? = emptyMap()
    private var ruleAdapter: RuleListAdapter? = null

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        val loadState = this.stateByAction!![type] ?: return
        this.loadState = loadState
        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) {
            return
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter must be set before the callback below, or isReady fails and the load is
        // skipped.
        ruleAdapter = RuleListAdapter.create(actionFunc)
        loadState = LoadState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady()) {
            return
        }
    }

    override fun onValueChanged(type: String, available: Any?) {
        super.onValueChanged(type, available)
        if (!isReady()) {
            return
        }
        val handler = this.handlerByType!![type] ?: return
        handler(type, available)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady()) {
            return
        }
        // The result is acted on only when its type maps to a state and its tag is the rule list
        // type.
        val loadState = this.stateByType!![type] ?: return
        if (tag != RuleListConfig.ruleType) {
            return
        }
        this.loadState = loadState
        invokeLoadCallback(result)
    }

    private fun invokeLoadCallback(available: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val func = this.stateHandlers?.get(this.loadState) ?: return
        func(available)
    }

    private fun loadView(available: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        loadRules()
        // Set after loading so the follow-up callback finds no handler and the chain stops here.
        this.loadState = LoadState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun loadRules() {
        if (!isReady()) {
            return
        }
        val adapter = this.ruleAdapter!!
        adapter.clearProperties()
        val appBridge = context!!.applicationContext as CocoApplicationIF
        // The cast checks only that the value is a List; element types are unchecked, so a wrong
        // element type surfaces later where a map is read.
        val ruleList = appBridge.sendForValue(CocoApplicationIF.LayoutType.RuleListItem.name, emptyMap()) as List<Map<String, Any>>
        adapter.handleParams(context!!, ruleList)
        super.updateProperties(adapter)
    }

    override val viewHolderMap: Map<Int, Map<String, Any>> get() = RuleListConfig.viewHolders

    /**
     * Each map and the adapter are nullable, so this guards every entry point against running
     * before setup.
     */
    private fun isReady() =
             stateByType           != null
          && handlerByType         != null
          && stateByAction         != null
          && recyclerView          != null
          && layoutManager         != null
          && stateById             != null
          && actionFunc            != null
          && ruleAdapter           != null

}
