/*
 * Shows up to 20 spots through a small phase machine. state holds a Phase, and invokeLoadCallback
 * runs the handler mapped to it; a handler may set a new phase and call invokeLoadCallback again,
 * so steps chain until a phase without a handler is reached. onActivityCreated creates the adapter
 * and either replays a stored SpotListProperty (ON_SET_PRESENT_PARAMETER, SET_LIST, INITIALIZED)
 * or goes straight to INITIALIZED. Every entry point first requires isReady, which needs the
 * adapter, so before onActivityCreated only onProperty has an effect, by storing the property.
 */
package spotlist

import android.os.Bundle
import app.model.Spot
import app.screen.list.BaseListFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import spotlist.SpotListConfig.Phase
import spotlist.SpotListConfig.Phase.*

class SpotListPresenter: BaseListFragment() {
    // Current phase; only the handler mapped to it is run by invokeLoadCallback.
    private var state = NONE

    private var stateHandlers: Map<Phase, (Map<String, Any?>?) -> Unit>? = null
    // These tables start empty but non-null, which isReady requires; with no entries, onResult,
    // onValueChanged and onTypeUpdated change nothing.
    var resultStates: Map<String, Phase>? = mapOf()
    var changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf()
    var typeStates: Map<String, Phase>? = mapOf()
    var keyStates: Map<Int, Phase>? = mapOf()
    // Only SET_PRESENT_PARAMETER actions move the phase.
    var propertyStates: Map<NavAction, Phase>? = mapOf(
        NavAction.SET_PRESENT_PARAMETER to ON_SET_PRESENT_PARAMETER,
    )

    init {
        // NONE and INITIALIZED have no handler, so reaching either ends a chain.
        stateHandlers = mapOf(
            LOAD_VIEW to ::loadView,
            ON_SET_PRESENT_PARAMETER to ::onSetPresentParameter,
            SET_LIST to ::setList,
        )
    }

    override val viewHolderMap: Map<Int, Map<String, Any>>
        get() = SpotListConfig.viewHolderInfo as Map<Int, Map<String, Any>>

    private var spotAdapter: SpotListAdapter? = null

    private var spots: List<Spot>? = null
    private var property: SpotListProperty? = null

    private fun loadView(property: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        state = SET_LIST
        invokeLoadCallback(null)
    }

    private fun onSetPresentParameter(property: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }

        // A missing map, a missing key or a value of another type ends the step with the phase
        // unchanged.
        val property = (property ?: return)["PROPERTY"] as? SpotListProperty ?: return
        spots = property.spots
        state = SET_LIST
        invokeLoadCallback(null)
    }

    private fun fillSpots() {
        if (!isReady()) {
            return
        }

        val spots = spots ?: return

        // Non-null here because isReady has checked spotAdapter.
        val adapter = spotAdapter!!
        // Clearing first makes each fill replace the rows, since loadProperties appends.
        adapter.clearProperties()

        // At most 20 spots are listed.
        for ((i, s) in spots.withIndex()) {
            // With 35 spots, indices 0 to 19 are added and the loop stops at index 20.
            if (20 <= i) {
                break
            }
            val property = mapOf(
                "SPOT" to s,
            )
            adapter.loadProperties(context!!, "SPOT", property)
        }

        updateProperties(adapter)
    }

    private fun setList(property: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }

        fillSpots()
        // INITIALIZED has no handler, so the next call ends the chain.
        state = INITIALIZED
        invokeLoadCallback(null)
    }

    private fun invokeLoadCallback(property: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }

        (stateHandlers ?: return)[state]?.invoke(property)
    }

    private fun isReady(): Boolean {
        // All of these must be set; spotAdapter is only assigned in onActivityCreated.
        return (resultStates !== null &&
                changeHandlers !== null &&
                typeStates !== null &&
                recyclerView !== null &&
                layoutManager !== null &&
                keyStates !== null &&
                actionFunc !== null &&
                spotAdapter !== null
                )
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }

        state = typeStates!!.get(type) ?: return
        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) {
            return
        }

        when (state) {
            // Value 2 refills the list from the stored spots; other values are ignored.
            2 -> fillSpots()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws if actionFunc is still null at this point.
        spotAdapter = SpotListAdapter.create(actionFunc!!)
        // A property that arrived before the adapter existed is replayed here.
        val pending = property
        if (pending !== null) {
            state = ON_SET_PRESENT_PARAMETER
            invokeLoadCallback(mapOf("PROPERTY" to pending))
            return
        }
        state = INITIALIZED
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        if (property.action == NavAction.SET_PRESENT_PARAMETER) {
            // Stored before the readiness check so onActivityCreated can replay it; the cast
            // throws for any other NavProperty that reports this action.
            this.property = property as SpotListProperty
        }

        if (!isReady()) {
            return
        }
        // fillSpots needs context, so the property is only stored until the view exists.
        if (view === null || context === null) {
            return
        }

        state = (propertyStates ?: return).get(property.action) ?: return
        val map = mapOf(
            "PROPERTY" to property,
        )
        invokeLoadCallback(map)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }

        changeHandlers!!.get(type)?.invoke(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) {
            return
        }

        // The type must map to a phase and the tag must equal the screen name before the result
        // reaches that phase's handler.
        val next = resultStates!!.get(type) ?: return
        if (tag != SpotListConfig.screenName) {
            return
        }

        state = next
        invokeLoadCallback(result)
    }

}
