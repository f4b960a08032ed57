/*
 * Drives a list screen of regional warning states through a chain of states, where each state
 * names a handler in stateHandlers and each handler either sends a request or stores a result and
 * moves to the next state. On the first load the chain runs FIND_ME, ON_FOUND_ME, FIND_GROUP,
 * ON_FOUND_GROUP, FIND_REGION_STATE, ON_FOUND_REGION_STATE and LOAD_VIEW, with onResult bridging
 * each request to its result. Pushed changes arrive in two steps: onValueChanged stores the new
 * data, and onTypeUpdated redraws it. INITIALIZED has no handler, so reaching it ends a chain.
 */
package app.region

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.helper.ItemFilter
import app.model.Group
import app.model.RegionState
import app.model.User2
import app.model.UserLocation
import app.region.RegionStateListConstants.RegionStateEvent
import app.screen.list.BaseListFragment
import app.screen2.NavProperty

class RegionFragment : BaseListFragment() {

    /**
     * Created in onActivityCreated; until then isReady is false and every handler returns early.
     */
    private var presenter: StatusProvider? = null

    private var meInfo: User2? = null

    /**
     * Set from the user's position; null when the user or position gives none, which render shows
     * as NOT_LOCATION.
     */
    private var regionCode: String? = null

    /**
     * True when at least one available group exists, even one with no regions; render hides the
     * whole view when false.
     */
    private var hasGroupMatch = false

    /**
     * Sorted region codes gathered from available groups; render removes the user's own code from
     * it in place.
     */
    private var groups: MutableList<String> = ArrayList()
    /**
     * Stays null until a region-state result or change arrives, and render draws nothing before
     * that.
     */
    private var regions: List<RegionState>? = null

    /**
     * Set only by loadView, so onStateChanged knows whether to restart the chain or only redraw.
     */
    private var initialized = false

    private var currentState = RegionStateEvent.NONE

    // Action run by invokeLoadCallback for each state
    private var stateHandlers: Map<RegionStateEvent?, ((Map<String, Any>?) -> Unit)?>? =
        mapOf(
            RegionStateEvent.FIND_ME to ::findMe,
            RegionStateEvent.ON_FOUND_ME to ::onFoundMe,
            RegionStateEvent.FIND_GROUP to ::findGroup,
            RegionStateEvent.ON_FOUND_GROUP to ::onFoundGroup,
            RegionStateEvent.FIND_REGION_STATE to ::findRegionState,
            RegionStateEvent.ON_FOUND_REGION_STATE to ::onFoundRegionState,
            RegionStateEvent.LOAD_VIEW to ::loadView,
            RegionStateEvent.CHANGE_ME to ::drawChangedMe,
            RegionStateEvent.CHANGE_GROUP to ::drawChangedGroup,
            RegionStateEvent.CHANGE_REGION_STATE to ::drawChangedRegionState,
        )

    // State entered when the result of a request arrives
    private var requestStates: Map<String?, RegionStateEvent?>? =
        mapOf(
            ApiRequestType.FIND_ME.id to
                RegionStateEvent.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to
                RegionStateEvent.ON_FOUND_GROUP,
            ApiRequestType.FIND_REGION_STATE.id to
                RegionStateEvent.ON_FOUND_REGION_STATE
        )

    /**
     * Data updaters for pushed changes; they only store values, and drawing waits for
     * onTypeUpdated.
     */
    private var changeHandlers: Map<String?, ((String, Any?) -> Unit)?>? = mapOf(
        EventType.CHANGE_ME.name to ::changeMe,
        EventType.CHANGE_GROUP.name to ::changeGroup,
        EventType.CHANGE_REGION_STATE.name to ::changeRegionState
    )

    /**
     * Redraw states entered from onTypeUpdated for the same event names.
     */
    private var changeStates: Map<String?, RegionStateEvent?>? = mapOf(
        EventType.CHANGE_ME.name to
            RegionStateEvent.CHANGE_ME,
        EventType.CHANGE_GROUP.name to
            RegionStateEvent.CHANGE_GROUP,
        EventType.CHANGE_REGION_STATE.name to
            RegionStateEvent.CHANGE_REGION_STATE
    )

    private var resultStates: Map<Int?, RegionStateEvent?>? =
        emptyMap()

    /**
     * Final step of a load chain; INITIALIZED has no handler, so the trailing invokeLoadCallback
     * does nothing.
     */
    private fun loadView(params: Map<String, Any>?) {
        if (!isReady()) return
        render()
        initialized = true
        currentState = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // Runs the handler registered for the current state
    private fun invokeLoadCallback(params: Map<String, Any>?) {
        // A missing state handler ends the chain silently rather than throwing.
        if (!isReady()) return
        val stateHandlers1 = stateHandlers ?: return
        val handler = stateHandlers1[currentState] ?: return
        handler(params)
    }

    /**
     * Example: groups g1 available with ["S2","S1"], g2 unavailable with ["S3"], g3 available with
     * null regions give groups ["S1","S2"] and hasGroupMatch true.
     */
    private fun changeGroup(type: String?, changed: Any?) {
        val groups = if (changed is List<*>) (changed as List<Group>) else null
        if (groups == null) return
        val sort: MutableList<String> = ArrayList()
        var hasAvailable = false
        for (group in groups) {
            if (!group.isAvailable) continue
            if (!group.settingRegions.isNullOrEmpty()) sort.addAll(group.settingRegions!!)
            hasAvailable = true
        }
        sort.sort()
        this.groups = sort
        this.hasGroupMatch = hasAvailable
    }

    /**
     * regionCode is cleared first, so a user without a position also drops any earlier code.
     */
    private fun changeMe(type: String?, changed: Any?) {
        val me = if (changed is User2) changed else null
        if (me == null) return
        meInfo = me

        regionCode = null

        val location: UserLocation? = meInfo!!.position
        if (location != null) regionCode = location.prefRegionKey
    }

    /**
     * The new data was already stored by changeRegionState; this only redraws and ends the chain.
     */
    private fun drawChangedRegionState(params: Map<String, Any>?) {
        if (!isReady()) return
        render()
        currentState = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun drawChangedGroup(params: Map<String, Any>?) {
        if (!isReady()) return
        render()
        currentState = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * The result comes back through onResult under the same request id and screen name, which
     * moves to ON_FOUND_GROUP.
     */
    private fun findGroup(params: Map<String, Any>?) {
        if (!isReady()) return
        val api: TrackerEvents = theme!!
        api.register(ApiRequestType.FIND_GROUP.id, RegionStateListConstants.screenListItemName)
    }

    /**
     * Every step requires all of these; resultStates is only checked here for non-null.
     */
    private fun isReady(): Boolean {
        return requestStates != null &&
            changeHandlers != null &&
            changeStates != null &&
            theme != null &&
            adapter != null &&
            resultStates != null &&
            actionFunc != null &&
            presenter != null
    }

    /**
     * Sends the user request; onResult turns its result into ON_FOUND_ME.
     */
    private fun findMe(params: Map<String, Any>?) {
        if (!isReady()) return
        val api: TrackerEvents = theme!!
        api.register(ApiRequestType.FIND_ME.id, RegionStateListConstants.screenListItemName)
    }

    private fun findRegionState(params: Map<String, Any>?) {
        if (!isReady()) return
        val api: TrackerEvents = theme!!
        api.register(ApiRequestType.FIND_REGION_STATE.id, RegionStateListConstants.screenListItemName)
    }

    /**
     * Returns without moving on when no user has been stored, so the chain stops unless the user
     * step succeeded first.
     */
    private fun onFoundGroup(params: Map<String, Any>?) {
        if (!isReady()) return
        if (params == null) return
        if (meInfo == null) return
        val item = params["KEY_PUSH_RESULT"]
        val groups = if (item is List<*>) (item as List<Group>) else null
        if (groups == null) return

        val sort: MutableList<String> = ArrayList()
        var hasAvailable = false
        for (group in groups) {
            if (!group.isAvailable) continue
            if (!group.settingRegions.isNullOrEmpty()) sort.addAll(group.settingRegions!!)
            hasAvailable = true
        }
        sort.sort()

        this.groups = sort
        this.hasGroupMatch = hasAvailable

        currentState = RegionStateEvent.FIND_REGION_STATE
        invokeLoadCallback(null)
    }

    /**
     * Same update as changeMe, then the chain continues to the group request.
     */
    private fun onFoundMe(params: Map<String, Any>?) {
        if (!isReady()) return
        if (params == null) return
        val item = params["KEY_PUSH_RESULT"]
        val me = if (item is User2) item else null
        if (me == null) return

        meInfo = me
        regionCode = null

        val location: UserLocation? = meInfo!!.position
        if (location != null) regionCode = location.prefRegionKey
        currentState = RegionStateEvent.FIND_GROUP
        invokeLoadCallback(null)
    }

    /**
     * A result that is not a list leaves regions unchanged and stops the chain before LOAD_VIEW.
     */
    private fun onFoundRegionState(params: Map<String, Any>?) {
        if (!isReady()) return
        if (params == null) return
        val item = params["KEY_PUSH_RESULT"]
        val regionStates = if (item is List<*>) (item as List<RegionState>) else null

        if (regionStates == null) return
        this.regions = regionStates
        currentState = RegionStateEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    // Rebuilds the list: the user's own region first, then the regions of the available groups
    private fun render() {
        // Example: regionCode "B" and groups ["A","B","C"] give one row for B, then rows for A and
        // C.
        if (!isReady()) return
        if (regions == null) return
        // Properties are rebuilt from scratch on each call, so repeated renders do not stack rows.
        presenter!!.clearProperties()
        val view: View = this.view!!
        view.visibility = View.VISIBLE
        if (!hasGroupMatch)
            view.visibility = View.GONE

        var stateType: String?
        var stateMetaMap: Map<String, Any?> = emptyMap()

        if (!TextUtils.isEmpty(regionCode)) {
            // Removes the user's own region from the group list so it is not listed twice.
            if (groups.contains(regionCode!!)) groups.remove(regionCode!!)
            val list: List<RegionState> =
                ItemFilter.filterByRegionCodes(regions!!, listOf(regionCode!!))
            // Only the first matching state decides the row; an empty match or no warning shows
            // the plain code.
            if (list.isNotEmpty() && list[0].hasWarn()) {
                val regionState = list[0]
                stateType = "REGION_STATE"
                stateMetaMap = mapOf(
                    "REGION_STATE" to (regionState as Any)
                )
            } else {
                stateType = "NOT_WARN"
                stateMetaMap =
                    mapOf("REGION_CODE" to regionCode!!)
            }
        } else {
            stateType = "NOT_LOCATION"
        }
        presenter!!.loadProperties(
            context!!,
            stateType,
            stateMetaMap
        )

        // Group rows follow the filter's output order for the sorted codes.
        val list: List<RegionState> =
            ItemFilter.filterByRegionCodes(regions!!, groups.toList())
        for (item in list) {
            val regionCode = item.regionCode
            var stateType2: String = "NOT_WARN"
            var stateMetaMap1: Map<String, Any?> = mapOf(
                "REGION_CODE" to (regionCode as Any)
            )


            // 특보 유무 판별
            if (item.hasWarn()) {
                stateType2 = "REGION_STATE"
                stateMetaMap1 =
                    mapOf("REGION_STATE" to (item as Any))
            }

            presenter!!.loadProperties(
                context!!,
                stateType2,
                stateMetaMap1
            )
        }
        // Hands the built rows to the base list to display.
        super.updateProperties(presenter!!)
    }

    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return RegionStateListConstants.viewHoldersByType
    }

    /**
     * The base class sees the type first; only the three change names lead to a redraw.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val state = changeStates!![type] ?: return
        currentState = state
        invokeLoadCallback(null)
    }

    /**
     * A non-list value is ignored and regions keep their previous states.
     */
    fun changeRegionState(type: String?, changed: Any?) {
        val regiones = if (changed is List<*>) (changed as List<RegionState>) else null
        if (regiones == null) return
        regions = regiones
    }

    fun drawChangedMe(params: Map<String, Any>?) {
        if (!isReady()) return
        render()
        currentState = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Only state 2 acts: before the first full load it starts the request chain, afterwards it
     * just redraws from stored data.
     */
    override fun onStateChanged(state: Int) {
        if (!isReady()) return
        if (state != 2) return
        if (!initialized) {
            currentState = RegionStateEvent.FIND_ME
            invokeLoadCallback(null)
            return
        }
        currentState = RegionStateEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter must exist before the first invokeLoadCallback, since isReady checks it.
        presenter = StatusProvider.create(super.actionFunc!!)
        currentState = RegionStateEvent.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Any navigation property restarts the whole request chain from the user lookup.
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
        if (context == null) return
        currentState = RegionStateEvent.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Unknown change types are ignored after the base class handles them.
     */
    public override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val handler = changeHandlers!![type] ?: return
        handler(type, changed)
    }

    public override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return
        // The result type must be one of the three request ids, and the tag must match the name
        // used in register, so results for other screens are ignored.
        val event = requestStates!![type] ?: return
        if (!TextUtils.equals(tag, RegionStateListConstants.screenListItemName)) return
        currentState = event
        // The result map goes to the ON_FOUND handler, which reads KEY_PUSH_RESULT from it.
        invokeLoadCallback(result as Map<String, Any>?)
    }

}
