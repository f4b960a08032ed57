/*
 * Shows a group member's spots as a list, driven by a small state machine: the state field picks a
 * handler from stateHandlers, invokeLoadCallback runs it, and each handler sets the next state and
 * calls invokeLoadCallback again until it reaches a state with no handler, such as INITIALIZED.
 * Startup goes FIND_SPOT, then the API result moves through ON_FOUND_SPOT, LOAD_VIEW,
 * ON_SET_PRESENT_PARAMETER and SET_LIST. Navigation properties, type updates, value changes and
 * API results enter through the overridden callbacks, which map their keys to a state or handler.
 * Nothing runs until onActivityCreated has created the manager, because isReady requires it.
 */
package app.spot2

import android.os.Bundle
import app.event2.EventType
import app.event3.ApiRequestType
import app.helper.SpotUtils
import app.model.Spot
import app.screen.list.BaseListFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import app.spot2.SpotItemRegistry.SpotEvent as DetailState
import app.spot2.SpotItemRegistry as DetailStateHelper

class SpotFragment : BaseListFragment() {

    private var manager: SpotManager? = null
    private var spots: List<Spot>? = null

    private var state = DetailState.NONE
    /**
     * NONE and INITIALIZED have no entry here, so invokeLoadCallback stops the chain when it
     * reaches either of them.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any>?) -> Unit>? = mapOf(
        DetailState.FIND_SPOT to ::findSpot,
        DetailState.ON_FOUND_SPOT to ::onFoundSpot,
        DetailState.LOAD_VIEW to ::loadView,
        DetailState.ON_SET_PRESENT_PARAMETER to ::onSetPresentParameter,
        DetailState.SET_LIST to ::setList,
        DetailState.CHANGE_SPOT to ::drawChangeSpot,
        DetailState.ON_FRONT to ::onFront
    )

    /**
     * Maps an API request id to the state entered when its result arrives in onResult.
     */
    private var resultStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_SPOT.id to DetailState.ON_FOUND_SPOT
    )

    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
        EventType.CHANGE_SPOT.name to ::changeSpot
    )

    /**
     * Maps a type name received by onTypeUpdated to the state to enter.
     */
    private var typeStates: Map<String, DetailState>? = mapOf(
        EventType.CHANGE_SPOT.name to DetailState.CHANGE_SPOT,
        EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT
    )

    //
    // ビジネスルール
    //

    private var groupId: String? = null
    /**
     * Both ids are set together in onSetPresentParameter, and showSpots draws nothing while either
     * one is null.
     */
    private var memberId: String? = null

    private fun loadView(param: Map<String, Any>?) {
        if(isReady() == false) {
            return
        }

        // Without a stored navigation property the chain ends at INITIALIZED with nothing drawn;
        // the ids can still arrive later through onProperty.
        val property = this.property ?: run {
            state = DetailState.INITIALIZED
            invokeLoadCallback(null)

            return
        }

        val statusParam = mapOf("PROPERTY" to property)

        state = DetailState.ON_SET_PRESENT_PARAMETER
        invokeLoadCallback(statusParam)
    }

    private fun drawChangeSpot(param: Map<String, Any>?)  {
        if(isReady() == false) {
            return
        }

        // Reuses the SET_LIST step, so the list is rebuilt from the spots that changeSpot stored.
        state = DetailState.SET_LIST
        invokeLoadCallback(null)
    }

    private fun findSpot(param: Map<String, Any>?) {
        if(isReady() == false) {
            return
        }

        // The request is registered under this screen's tag, and the response comes back through
        // onResult, which checks for the same tag.
        eventHandler!!.register(ApiRequestType.FIND_SPOT.id, DetailStateHelper.tag())
    }

    private fun onFoundSpot(param: Map<String, Any>?) {
        if(isReady() == false) {
            return
        }

        if(param == null) {
            return
        }

        // Both entries must be present with the expected types, and a non-empty error map discards
        // the result, leaving the state at ON_FOUND_SPOT with nothing drawn.
        val errors = param["KEY_ERROR"] as? Map<String, Any> ?: return
        val result = param["KEY_PUSH_RESULT"] as? List<Spot> ?: return

        if(errors.isNotEmpty()) {
            return
        }

        spots = result

        state = DetailState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun onFront(param: Map<String, Any>?) {
        if(isReady() == false) {
            return
        }

        showSpots()

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    //
    // 業務依存度が低い処理
    //

    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if(isReady() == false) {
            return
        }

        // A state without a handler ends the chain silently.
        val func = stateHandlers?.get(state) ?: return

        func.invoke(param)
    }

    private fun onSetPresentParameter(param: Map<String, Any>?) {
        if(isReady() == false) {
            return
        }

        if(param == null) {
            return
        }

        // Only a GroupMemberProperty is accepted; any other value under PROPERTY stops the chain
        // here.
        val property = param["PROPERTY"] as? GroupMemberProperty ?: return

        groupId = property.mGroupID
        memberId = property.mMemberID

        state = DetailState.SET_LIST
        invokeLoadCallback(null)
    }

    private fun showSpots() {
        if(isReady() == false) {
            return
        }

        // The list is drawn only once the ids and the loaded spots are all known.
        val groupId = groupId ?: return
        val memberId = memberId ?: return
        val allSpots = spots ?: return

        val filteredSpots = SpotUtils.filterSpotsByGroupAndUser(groupId, memberId, allSpots)

        // Clearing first makes repeated calls replace the list, because SpotManager.loadProperties
        // appends to it.
        manager!!.clearProperties()

        // The break at index 20 caps the list, so with 25 matching spots only indices 0 to 19 are
        // loaded.
        for((i, spot) in filteredSpots.withIndex()) {
            // Show at most 20 spots
            if(20 <= i) {
                break
            }

            val param = mapOf<String, Any>("SPOT" to spot)
            manager!!.loadProperties(context!!, "SPOT", param)
        }

        super.updateProperties(manager!!)
    }

    private fun setList(param: Map<String, Any>?) {
        if(isReady() == false) {
            return
        }

         showSpots()

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    //
    // ボイラープレート処理
    //

    private fun isReady(): Boolean {
        // Readiness needs every map and collaborator below to be non-null; manager stays null
        // until onActivityCreated, so earlier callbacks do nothing.
        if(resultStates == null) {
            return false
        }

        if(changeHandlers == null) {
            return false
        }

        if(typeStates == null) {
            return false
        }

        if(eventHandler == null) {
            return false
        }

        if(adapter == null) {
            return false
        }

        if(stateByCode == null) {
            return false
        }

        if(actionFunc == null) {
            return false
        }

        if(manager == null) {
            return false
        }

        return true
    }

    override val viewHolderMap: Map<Int, Map<String, Any>> get() = DetailStateHelper.defaultViewHolderMap()

    /**
     * Replaces the cached spots without redrawing; the redraw comes from a CHANGE_SPOT type update
     * through drawChangeSpot.
     */
    fun changeSpot(type: String, changed: Any?) {
        val spots = changed as? List<Spot> ?: return

        this.spots = spots
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)

        if(isReady() == false) {
            return
        }

        val nextState = typeStates!![type] ?: return

        state = nextState

        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if(isReady() == false) {
            return
        }

        // Only state code 2 triggers a redraw, and every other code is ignored.
        if(state != 2) {
            return
        }

        showSpots()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The manager must exist before the first state runs, because isReady returns false while
        // it is null.
        manager = SpotManager.Factory.create(actionFunc as (String, Map<String, Any>?) -> Unit)

        state = DetailState.FIND_SPOT
        invokeLoadCallback(null)
    }

    private var property: GroupMemberProperty? = null

    override fun onProperty(property: NavProperty) {
        // The property is stored before the readiness checks, so one that arrives early is still
        // picked up by loadView after the spots load.
        if(property.action == NavAction.SET_PRESENT_PARAMETER) {
            this.property = property as GroupMemberProperty
        }

        if(isReady() == false) {
            return
        }

        if(view == null) {
            return
        }

        if(context == null) {
            return
        }

        // Actions without an entry in propertyStates are kept but do not start a state change.
        val nextState = propertyStates?.get(property.action) ?: return

        val param = mapOf<String, Any>("PROPERTY" to property)

        state = nextState
        invokeLoadCallback(param)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)

        if(isReady() == false) {
            return
        }

        val func = changeHandlers!![type] ?: return

        func.invoke(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)

        if(isReady() == false) {
            return
        }

        // The type is looked up first, and then the tag must equal this screen's tag, so results
        // of the same request made for other tags are ignored.
        val nextState = resultStates!![type] ?: return
        if(tag != DetailStateHelper.tag()) {
            return
        }

        state = nextState
        invokeLoadCallback(result as Map<String, Any>?)
    }

    //
    // 初期化
    //

    private var stateByCode: Map<Int, DetailState>? = emptyMap()

    /**
     * Maps a navigation action to the state entered in onProperty, which passes the property along
     * under the PROPERTY key.
     */
    private var propertyStates: Map<NavAction, DetailState>? = mapOf(
        NavAction.SET_PRESENT_PARAMETER to DetailState.ON_SET_PRESENT_PARAMETER
    )
}
