/*
 * Shows the region check list and drives it through a small state machine, where each entry point
 * sets state and calls invokeLoadCallback to run the action mapped to that state. Every action
 * ends by setting INITIALIZED, which has no action, so each chain stops there. Region codes arrive
 * through onProperty, items are rebuilt from them, and a check box change updates one item and
 * reloads its single row. Nothing runs until isReady holds, and that needs the adapter made in
 * onActivityCreated.
 */
package app.settings.region

import android.os.Bundle
import app.screen.list.BaseListFragment
import app.screen2.NavProperty

class RegionSettingFragment: BaseListFragment() {

    private lateinit var regionAdapter: RegionListAdapter

    private var items: List<RegionCheckItem>? = null
    private var selectedCodes: List<String>? = null

    private var state = RegionListConfig.ViewState.NONE

    // Action run for the current view state
    private var stateActions: Map<RegionListConfig.ViewState, (Map<String, Any>?) -> Unit>? = mapOf(
        RegionListConfig.ViewState.LOAD_VIEW to ::loadView,
        RegionListConfig.ViewState.RELOAD_VIEW to ::reloadView,
        RegionListConfig.ViewState.CHANGE_CHECK_BOX to ::changeCheckBox,
    )

    override val viewHolderMap: Map<Int, Map<String, Any>>
        get() = RegionListConfig.viewHolderInfo

    private var typeStates: Map<String, RegionListConfig.ViewState>? = mapOf()

    private var typeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf()

    private var typeChangeStates: Map<String, RegionListConfig.ViewState>? = mapOf()

    private var indexStates: Map<Int, RegionListConfig.ViewState>? = mapOf()

    private var changeOnStates: Map<String, RegionListConfig.ViewState>? = mapOf(
        "CHANGE_ON" to RegionListConfig.ViewState.CHANGE_CHECK_BOX,
    )

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady) return
        loadRegions()
        state = RegionListConfig.ViewState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Forwards every view holder event to actionFunc as CHANGE_ON, then moves to the state mapped
     * to eventType; an unmapped type stops after forwarding. The same param is passed on, so
     * changeCheckBox reads IS_ON and INDEX from it.
     */
    private fun eventInViewHolder(eventType: String, param: Map<String, Any>?) {
        if (!isReady) return
        actionFunc!!.invoke("CHANGE_ON", param ?: emptyMap())
        val s = changeOnStates!![eventType] ?: return
        state = s
        invokeLoadCallback(param)
    }

    private fun renderItems() {
        if (!isReady) return
        items ?: return
        // Clearing first keeps rows from piling up when items are rendered again after a reload or
        // a state change.
        regionAdapter.clearProperties()
        items!!.forEach { item ->
            val param = item.toParams()
            regionAdapter.loadProperties(context!!, "CHECK_BOX", param)
        }
        super.updateProperties(regionAdapter)
    }

    private fun reloadView(param: Map<String, Any>?) {
        if (!isReady) return
        loadRegions()
        state = RegionListConfig.ViewState.INITIALIZED
        invokeLoadCallback()
    }

    private fun invokeLoadCallback(param: Map<String, Any>? = null) {
        if (!isReady) return
        stateActions ?: return
        val s = stateActions!![state] ?: return
        s(param)
    }

    /**
     * This must hold before any state work; regionAdapter is set in onActivityCreated, so earlier
     * calls return without effect.
     */
    private val isReady: Boolean
        get() = typeStates != null &&
                typeHandlers != null &&
                typeChangeStates != null &&
                super.recyclerView != null &&
                super.layoutManager != null &&
                indexStates != null &&
                    actionFunc != null &&
                    this::regionAdapter.isInitialized

    private fun changeCheckBox(param: Map<String, Any>?) {
        if (!isReady) return
        items ?: return
        param ?: return
        // A missing or wrongly typed IS_ON or INDEX drops the event, and INDEX must lie within
        // items.
        val isOn = param["IS_ON"] as? Boolean ?: return
        val index = param["INDEX"] as? Int ?: return
        items!![index].setIsOn(isOn)

        regionAdapter.reloadProperties(
            context!!,
            "CHECK_BOX",
            items!![index].toParams(),
            index,
            index
        )
        super.updateProperties(regionAdapter)
        state = RegionListConfig.ViewState.INITIALIZED
        invokeLoadCallback()
    }

    private fun loadRegions() {
        if (!isReady) return
        // Without codes from onProperty the list stays as it was, yet loadView still marks the
        // state INITIALIZED.
        selectedCodes ?: return
        items = RegionCheckItem.createAll(selectedCodes!!)
        renderItems()
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady) return
        val s = typeChangeStates!![type] ?: return
        state = s
        invokeLoadCallback()
    }

    override fun onStateChanged(state: Int) {
        if (!isReady) return
        when(state) {
            2 -> {
                renderItems()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        regionAdapter = RegionListAdapter.create(::eventInViewHolder)
        state = RegionListConfig.ViewState.LOAD_VIEW
        invokeLoadCallback()
    }

    override fun onProperty(property: NavProperty) {
        if (property !is RegionsChangedEvent) return
        if (property.settingRegions == null) return
        // The codes are kept before the readiness check so that a later LOAD_VIEW can build the
        // list from them.
        selectedCodes = property.settingRegions
        if (!isReady || view == null || context == null) return
        state = RegionListConfig.ViewState.RELOAD_VIEW
        invokeLoadCallback()
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady) return
        typeHandlers!![type]?.invoke(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady) return
        val s = typeStates!![type] ?: return
        // The result is acted on only when type maps to a state and the tag equals the list item
        // name.
        if (tag != RegionListConfig.listItemName) return
        state = s
        invokeLoadCallback(result)
    }

}
