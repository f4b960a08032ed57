/*
 * Shows the warnings of one region. A region code arriving as a property triggers a
 * FIND_REGION_STATE request. Its result, or a CHANGE_REGION_STATE value, is narrowed to the
 * RegionState with that code, and render rebuilds the rows manager with one tappable row per
 * warning before handing it to updateProperties.
 */
package app.regionstatedetail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.event.TappableAction
import app.event2.EventType
import app.event3.ApiRequestType
import app.model.RegionState
import app.regionstate.RegionStateDetailConstants
import app.screen.list.BaseListFragment
import app.screen.list.PropertyManager
import app.screen2.NavProperty

/**
 * The warnings of one watched region, one row each; the region code comes with a
 * RegionStateProperty from RegionStateDetailFragment.
 */
class RegionStateListFragment : BaseListFragment() {

    private var regionStateCode: String? = null
    private var regionState: RegionState? = null

    private val rows = object : PropertyManager() {}

    override val viewHolderMap: Map<Int, Map<String, Any>> get() = RegionStateDetailConstants.viewHolders

    /**
     * Properties of other types are ignored; a new code replaces the previous one and reloads.
     */
    override fun onProperty(property: NavProperty) {
        val code = (property as? RegionStateProperty)?.regionStateCode ?: return
        regionStateCode = code
        findRegionState()
    }

    override fun onStateChanged(state: Int) {
        // As the other lists: only state 2 (front) reloads.
        if (state != 2 || regionStateCode == null) return
        findRegionState()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The states can come before the list is loaded (the activity serves them from its cache).
        if (regionState != null) render()
    }

    /**
     * Without theme nothing is requested; the answer comes back to onResult under listItemName.
     */
    private fun findRegionState() {
        val api = theme ?: return
        api.register(ApiRequestType.FIND_REGION_STATE.id, RegionStateDetailConstants.listItemName)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (type != ApiRequestType.FIND_REGION_STATE.id) return
        // Results of the same request type for other tags are skipped.
        if (!TextUtils.equals(tag, RegionStateDetailConstants.listItemName)) return
        val list = result?.get("KEY_PUSH_RESULT") as? List<*> ?: return
        setRegionStates(list)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (type != EventType.CHANGE_REGION_STATE.name) return
        setRegionStates(changed as? List<*> ?: return)
    }

    private fun setRegionStates(list: List<*>) {
        // With no code yet the list is dropped. If no entry matches the code, regionState becomes
        // null and render shows no rows.
        val code = regionStateCode ?: return
        regionState = list.filterIsInstance<RegionState>().firstOrNull { it.regionCode == code }
        render()
    }

    private fun render() {
        // Before the view exists this returns, and onActivityCreated renders the kept state later.
        val view: View = view ?: return
        val state = regionState
        rows.clearProperties()
        // A region with no warning left shows an empty list.
        state?.warnList?.forEach { warn ->
            rows.properties.add(TappableAction.create(mapOf("WARN" to warn), null))
        }
        // The view is made visible even when no rows were added.
        view.visibility = View.VISIBLE
        updateProperties(rows)
    }
}
