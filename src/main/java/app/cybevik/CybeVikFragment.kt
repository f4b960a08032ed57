/*
 * Runs the add-spot screen as a small state machine. The state field holds the current step, and
 * next() stores a step and at once runs its handler from stateHandlers. Steps that need data
 * register a request with the controller and stop. onResultReceived maps the answer's type through
 * resultStates to the step that handles it and passes the result map on. Each handler returns
 * early unless the maps and the controller are present, and a step with no handler (NONE,
 * INITIALIZED) ends the chain and leaves the screen at rest.
 */
package app.cybevik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.colors.BaseStatusFragment
import app.cybevik.CybeVikScreen.CybeVikStep as DetailState
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackerRequest
import app.map4.MapFragment
import app.model.Group
import app.model.User2
import app.resource.LayoutRes
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.toolbar.ToolBarFragment
import com.google.android.gms.maps.model.LatLng

/**
 * First step of adding a spot: the user moves the map so that the pin sits on the place, then
 * taps next; the name step (CybeVikNameFragment) gets the group and the map's centre.
 * Load order: CHECK_PRESENT_PARAMETER, FIND_GROUP, ON_FOUND_GROUP, FIND_ME, ON_FOUND_ME,
 * LOAD_VIEW, INITIALIZED.
 */
class CybeVikFragment : BaseStatusFragment() {
    /**
     * Set by newInstance before the fragment starts; the only source of GROUP_ID and MEMBER_ID.
     */
    private var launchParam: Map<String, Any?>? = null
    private var groupId: String? = null
    private var group: Group? = null
    private var user: User2? = null
    private var center: LatLng? = null
    /**
     * NONE until onActivityCreated starts the chain; INITIALIZED is the resting state between
     * taps.
     */
    private var state: DetailState = DetailState.NONE

    /**
     * Has no entry for NONE or INITIALIZED, so dispatching either does nothing.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>? = mapOf(
        DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        DetailState.FIND_GROUP to ::findGroup,
        DetailState.ON_FOUND_GROUP to ::onFoundGroup,
        DetailState.FIND_ME to ::findMe,
        DetailState.ON_FOUND_ME to ::onFoundMe,
        DetailState.LOAD_VIEW to ::loadView,
        DetailState.BACK_SCREEN to ::backScreen,
        DetailState.ON_TAPPED_NEXT to ::onTappedNext,
        DetailState.GO_SPOT_ADD_NAME to ::goSpotAddName
    )

    /**
     * Keys are request type ids; an answer of any other type is ignored.
     */
    private var resultStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
        ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME
    )

    private fun isReady(): Boolean = stateHandlers != null && resultStates != null && controller != null

    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Runs synchronously, so a chain such as CHECK_PRESENT_PARAMETER to FIND_GROUP finishes
        // inside one next() call.
        stateHandlers?.get(state)?.invoke(param)
    }

    private fun next(nextState: DetailState, param: Map<String, Any?>? = null) {
        state = nextState
        dispatchState(param)
    }

    private fun checkPresentParameter(param: Map<String, Any?>?) {
        if (!isReady()) return
        // A missing or non-String GROUP_ID stops the screen here: no group is requested and the
        // view is never loaded.
        groupId = launchParam?.get("GROUP_ID") as? String ?: return
        next(DetailState.FIND_GROUP)
    }

    private fun findGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        // The chain resumes only when onResultReceived gets a FIND_GROUP answer tagged with this
        // screen's name.
        controller!!.register(ApiRequestType.FIND_GROUP.id, CybeVikScreen.screenName)
    }

    private fun onFoundGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        val groups = param?.get("KEY_PUSH_RESULT") as? List<*> ?: return
        // If no group in the list has the launch group id, the flow stays at ON_FOUND_GROUP and
        // stops.
        group = groups.filterIsInstance<Group>().firstOrNull { it.groupId == groupId } ?: return
        next(DetailState.FIND_ME)
    }

    private fun findMe(param: Map<String, Any?>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_ME.id, CybeVikScreen.screenName)
    }

    private fun onFoundMe(param: Map<String, Any?>?) {
        if (!isReady()) return
        // An answer without a User2 under KEY_PUSH_RESULT stops the flow before the view loads.
        user = param?.get("KEY_PUSH_RESULT") as? User2 ?: return
        next(DetailState.LOAD_VIEW)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) return
        setupToolBar()
        val mapTag = super.buildFragmentTag(CybeVikFragment::class.java, ComponentType.MAP.name, 0)
        // The map reports its centre each time the camera stops; that is the spot's place.
        val map = MapFragment.create(null) { onMapCenter(it) }
        map.setHandlers(controller!!, this::addChangeColorView, this::onChangeScreen)
        super.addItemFragment(mapTag, map, ViewIds.mapper, 2)
        // The listener is attached while the state is still LOAD_VIEW, so a tap only acts once the
        // screen reaches INITIALIZED.
        view?.findViewById<View>(ViewIds.spot_add_next_button)?.setOnClickListener {
            if (state == DetailState.INITIALIZED) next(DetailState.ON_TAPPED_NEXT)
        }
        next(DetailState.INITIALIZED)
    }

    private fun setupToolBar() {
        val toolBar = ToolBar.fromMap(CybeVikScreen.toolTitles)
        val tag = super.buildFragmentTag(CybeVikFragment::class.java, ComponentType.TOOL_BAR.name, 0)
        val fragment = ToolBarFragment.newInstance(null, toolBar) { action, _ -> onToolAction(action) }
        fragment.setHandlers(controller!!, this::addChangeColorView, this::onChangeScreen)
        super.addItemFragment(tag, fragment, toolBar.itemId, 2)
    }

    private fun onToolAction(action: String) {
        if (action == "BACK") next(DetailState.BACK_SCREEN)
    }

    private fun onMapCenter(param: Map<String, Any?>?) {
        // A report without a LatLng keeps the previous centre.
        center = param?.get("LOCATION") as? LatLng ?: return
    }

    private fun backScreen(param: Map<String, Any?>?) {
        if (!isReady()) return
        controller!!.register(ScreenTransition.BACK_SCREEN.id, CybeVikScreen.screenName)
        // Returns to the resting state so later taps and results are handled again.
        next(DetailState.INITIALIZED)
    }

    private fun onTappedNext(param: Map<String, Any?>?) {
        if (!isReady()) return
        val track = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SPOT_ADD_TAP_NEXT_BUTTON,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")
        )
        // The tap is tracked before the centre check, so a tap made before any centre has arrived
        // is still sent.
        controller!!.register(TrackerRequest.SEND_EVENT.id, CybeVikScreen.screenName, track)
        // Until the map has reported a centre there is no place to name.
        if (center == null) { next(DetailState.INITIALIZED); return }
        next(DetailState.GO_SPOT_ADD_NAME)
    }

    private fun goSpotAddName(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Both non-null assertions hold here: groupId was set before the group lookup, and
        // onTappedNext only comes here when center is set.
        val p = mapOf("GROUP_ID" to groupId!!, "MEMBER_ID" to launchParam?.get("MEMBER_ID"), "SPOT_LAT_LNG" to center!!)
        controller!!.register(ScreenTransition.PRESENT_SPOT_ADD_NAME.id, CybeVikScreen.screenName, p)
        // As after back, the state goes back to INITIALIZED, so a second tap on next sends a new
        // transition.
        next(DetailState.INITIALIZED)
    }

    override fun onValueChanged(type: String, changed: Any?) {}

    override fun onTypeUpdated(type: String) {}

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) return
        // The type is checked before the tag, so answers to other request types are dropped
        // whatever their tag.
        val nextState = resultStates?.get(type) ?: return
        // Answers registered by other screens carry their own tag and are dropped.
        if (tag != CybeVikScreen.screenName) return
        next(nextState, result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load chain only once the activity exists, after launchParam has been set by
        // newInstance.
        next(DetailState.CHECK_PRESENT_PARAMETER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.spot_add_fragment, container, false)

    companion object {
        fun newInstance(pushRequest: TrackerEvents, param: Map<String, Any?>?): CybeVikFragment =
            CybeVikFragment().also {
                it.setPushRequest(pushRequest)
                it.launchParam = param
            }
    }
}
