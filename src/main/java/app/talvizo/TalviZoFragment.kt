/*
 * Drives a disaster list through a state machine in which invokeLoadCallback runs the handler
 * mapped to the current screenState. Startup sets FIND_DISASTER, which registers a
 * FIND_JOINED_DISASTER request. The matching onResult switches to ON_FOUND_DISASTER, which stores
 * the list, and then LOAD_VIEW rebuilds the items and settles on INITIALIZED. Type updates, state
 * 2 and front events re-enter the same redraw path. Almost every method returns early unless
 * isReady confirms that the maps, the base-class hooks and the provider are all set.
 */
package app.talvizo

import android.os.Bundle
import app.event2.EventType
import app.event3.ApiRequestType
import app.model.DisasterSummary
import app.screen.list.BaseListFragment
import app.screen2.NavProperty

class TalviZoFragment: BaseListFragment() {

    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return TalviZoScreen.viewHolderConfigs
    }

    private var propertyHandler: DisasterPropertyProvider? = null
    private var disasters: List<DisasterSummary>? = null

    /**
     * NONE and INITIALIZED have no entry, so invokeLoadCallback does nothing in them, and that
     * ends each chain of state changes.
     */
    private var stateActions: Map<TalviZoScreen.ScreenState, ((Map<String, Any?>?) -> Unit)>? = mapOf(
        TalviZoScreen.ScreenState.FIND_DISASTER to ::findDisaster,
        TalviZoScreen.ScreenState.ON_FOUND_DISASTER to ::onFoundDisaster,
        TalviZoScreen.ScreenState.LOAD_VIEW to ::loadView,
        TalviZoScreen.ScreenState.CHANGE_DISASTER to ::drawChangedDisaster,
        TalviZoScreen.ScreenState.CHANGE_EMERGENCY_MODE to ::drawChangedEmergencyMode,
        TalviZoScreen.ScreenState.ON_FRONT to ::onFront,
    )

    private var screenState = TalviZoScreen.ScreenState.NONE

    private var typeStateMap: Map<String, TalviZoScreen.ScreenState>? = mapOf(
        ApiRequestType.FIND_JOINED_DISASTER.id to TalviZoScreen.ScreenState.ON_FOUND_DISASTER,
    )

    /**
     * This handler only stores the list, and the redraw comes from the CHANGE_DISASTER state
     * reached through onTypeUpdated.
     */
    private var typeHandlers: Map<String, ((String, Any?) -> Unit)>? = mapOf(
        EventType.CHANGE_JOINED_DISASTER.name to ::onChangedDisaster,
    )

    private var typeChangeStateMap: Map<String, TalviZoScreen.ScreenState>? = mapOf(
        EventType.CHANGE_JOINED_DISASTER.name to TalviZoScreen.ScreenState.CHANGE_DISASTER,
        EventType.FRONT_FRAGMENT.name to TalviZoScreen.ScreenState.ON_FRONT,
        EventType.CHANGE_EMERGENCY_STATUS.name to TalviZoScreen.ScreenState.CHANGE_EMERGENCY_MODE,
    )

    /**
     * The map is empty, but it must stay non-null because isReady checks it.
     */
    private var codeStates: Map<Int, TalviZoScreen.ScreenState>? = mapOf()

    /**
     * propertyHandler is set only in onActivityCreated, so every guarded method is inert before
     * that point.
     */
    private fun isReady(): Boolean {
        if(   typeStateMap == null
           || typeHandlers == null
           || typeChangeStateMap == null
           || eventHandler == null
           || colorChangeFunc == null) return false

        if(codeStates == null)
            return false

        if(actionFunc == null) {
            return false
        }

        if(propertyHandler == null) {
            return false
        }

        return true
    }

    fun findDisaster(param: Map<String, Any?>?) {
        if(!isReady()) return

        // The screen name is passed as the tag so that onResult can drop responses meant for other
        // screens.
        eventHandler!!.register(
            ApiRequestType.FIND_JOINED_DISASTER.id,
            TalviZoScreen.screenName,
            null,
        )
    }

    fun onChangedDisaster(eventType: String, value: Any?) {
        // A value that is not a list sets disasters to null, which makes refreshDisasters skip
        // every later redraw.
        disasters = value as? List<DisasterSummary>
    }

    fun onFoundDisaster(param: Map<String, Any?>?) {
        if(!isReady()) return

        val map = param ?: return
        // The result list is expected under KEY_PUSH_RESULT, and without it the chain stops here.
        val data = map["KEY_PUSH_RESULT"] as? List<DisasterSummary> ?: return

        disasters = data

        // LOAD_VIEW runs loadView, which then sets INITIALIZED, so one result drives two handlers
        // in turn.
        screenState = TalviZoScreen.ScreenState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    fun loadView(param: Map<String, Any?>?) {
        if(!isReady()) return

        refreshDisasters()

        screenState = TalviZoScreen.ScreenState.INITIALIZED
        invokeLoadCallback(null)
    }

    fun drawChangedDisaster(param: Map<String, Any?>?) {
        if(!isReady()) return

        refreshDisasters()

        screenState = TalviZoScreen.ScreenState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * This method follows the same redraw path as drawChangedDisaster and onFront.
     */
    fun drawChangedEmergencyMode(param: Map<String, Any?>?) {
        if(!isReady()) return

        refreshDisasters()

        screenState = TalviZoScreen.ScreenState.INITIALIZED
        invokeLoadCallback(null)
    }

    fun onFront(param: Map<String, Any?>?) {
        if(!isReady()) return

        refreshDisasters()

        screenState = TalviZoScreen.ScreenState.INITIALIZED
        invokeLoadCallback(null)
    }

    fun refreshDisasters() {
        if(!isReady()) return

        if(disasters == null) return

        if(context == null) return

        // The provider's items are cleared first because loadProperties appends to them.
        this.propertyHandler!!.clearProperties()

        for(disaster in disasters!!) {
            // Each disaster adds exactly one item, so three disasters give three rows.
            this.propertyHandler!!.loadProperties(this.context!!, "DISASTER", mapOf("DISASTER" to disaster))
        }

        this.updateProperties(this.propertyHandler!!)
    }

    fun invokeLoadCallback(param: Map<String, Any?>?) {
        if(!isReady()) return

        if(this.stateActions == null) return

        // A state with no mapped action stops here.
        val cb = this.stateActions!![this.screenState] ?: return

        cb(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The provider must exist before invokeLoadCallback runs, because isReady requires it.
        // actionFunc is force-unwrapped, so it must already be set by the base class.
        this.propertyHandler = DisasterPropertyProvider.create(actionFunc!!)
        screenState = TalviZoScreen.ScreenState.FIND_DISASTER
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        if(!isReady()) return
    }

    override fun onValueChanged(eventType: String, value: Any?) {
        super.onValueChanged(eventType, value)
        if(!isReady()) return

        val cb = typeHandlers!![eventType] ?: return

        cb(eventType, value)
    }

    override fun onResult(apiType: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(apiType, tag, result)
        if(!isReady()) return

        // Only FIND_JOINED_DISASTER results are mapped to a state, and the tag check below also
        // drops results for other screens.
        val state = typeStateMap!![apiType] ?: return

        if(tag != TalviZoScreen.screenName) return

        screenState = state

        invokeLoadCallback(result)
    }

    override fun onStateChanged(state: Int) {
        if(!isReady()) return

        when(state) {
            // Only state value 2 triggers a redraw, and every other value is ignored.
            2 -> {
                refreshDisasters()
                screenState = TalviZoScreen.ScreenState.INITIALIZED
                invokeLoadCallback(null)
            }
        }
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if(!isReady()) return
        // An unmapped type leaves screenState unchanged and skips the callback.
        screenState = typeChangeStateMap!![type] ?: return
        invokeLoadCallback(null)
    }

}
