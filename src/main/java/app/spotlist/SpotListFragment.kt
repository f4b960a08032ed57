/*
 * Shows one member's spots within one group as a list and routes every screen action through a
 * step machine. The entry point and each callback (API results, value changes, type updates,
 * events, taps) set `state` and call `dispatchState`, which runs the handler registered for that
 * step in `spotListSteps`. Loading runs in a fixed order: read the group and member ids from the
 * start parameters, fetch the user, then the group, then the spots, then draw the view. Requests
 * and screen changes go out through `controller.register` tagged with the screen name. Replies
 * come back through `onResultReceived`.
 */
package app.spotlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.colors.TabConfig
import app.core.AppBridge
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExtraKey as RequestKey
import app.event3.ScreenTransition
import app.event3.AnalyticsEvent as TrackerAction
import app.event3.TrackerEvents
import app.helper.GroupHelper
import app.helper.SpotUtils
import app.model.Spot
import app.model.User2
import app.resource.DimenRes
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.spotlist.SpotListScreen.SpotListStep
import app.toolbar.ToolBar
import app.util.ShadowHelper
import app.webview.WebViewConfig
import spotlist.SpotListPresenter
import spotlist.SpotListProperty

/**
 * `create` must be used to build the fragment, because it sets `controller` (which `isReady`
 * needs) and the start parameters.
 */
class SpotListFragment: BaseScreen() {
    companion object {
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): SpotListFragment = SpotListFragment().apply {
            controller = pushRequest
            initialParams = param
        }
    }
    private var initialParams: Map<String, Any>? = null
    private var memberInfo: User2? = null
    private var groupId: String? = null
    private var memberId: String? = null
    private var spotList: List<Spot>? = null

    /**
     * INITIALIZED has no entry in `spotListSteps`, so dispatching it does nothing and leaves the
     * screen idle. Taps are accepted only in that step.
     */
    private var state: SpotListStep = SpotListStep.NONE

    // Runs the handler registered for the current step.
    private fun dispatchState(param: Map<String, Any>? = null) {
        // Every handler repeats this check, so no step runs until `controller` is set and all
        // lookup maps exist.
        if (!isReady()) return
        (spotListSteps ?: return)[state]?.invoke(param)
    }
    /**
     * Maps each step to its handler. A step missing from the map, such as NONE or INITIALIZED,
     * makes `dispatchState` a no-op.
     */
    private var spotListSteps: Map<SpotListStep, (Map<String, Any>?) -> Unit>? = mapOf(
        SpotListStep.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        SpotListStep.FIND_ME to ::findMe,
        SpotListStep.ON_FOUND_ME to ::onFoundMe,
        SpotListStep.FIND_GROUP to ::findGroup,
        SpotListStep.ON_FOUND_GROUP to ::onFoundGroup,
        SpotListStep.FIND_SPOT to ::findSpot,
        SpotListStep.ON_FOUND_SPOT to ::onFoundSpot,
        SpotListStep.LOAD_VIEW to ::loadView,
        SpotListStep.BACK_SCREEN to ::backScreen,
        SpotListStep.ON_FRONT to ::onFront,
        SpotListStep.CHANGE_SPOT to ::drawChangeSpot,
        SpotListStep.ON_TAPPED_ADD_SPOT to ::tappedAddSpot,
        SpotListStep.GO_ADD_SPOT to ::goAddSpot,
        SpotListStep.SHOW_SPOT_LIMIT_DIALOG to ::showSpotLimitDialog,
        SpotListStep.ON_TAPPED_EDIT_SPOT to ::tappedEditSpot,
        SpotListStep.GO_EDIT_SPOT to ::goEditSpot,
        SpotListStep.ON_TAPPED_FAQ_SPOT to ::tappedFaqSpot,
        SpotListStep.GO_FAQ_SPOT to ::goFaqSpot,
        SpotListStep.GO_FAQ_SPOT_WITH_BROWSER to ::goFaqSpotWithBrowser
    )

    /**
     * Maps API request ids to the step that handles their reply. Only the three fetches started by
     * this screen are listed.
     */
    private var findStates: Map<String, SpotListStep>? = mapOf(
        ApiRequestType.FIND_ME.id to SpotListStep.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to SpotListStep.ON_FOUND_GROUP,
        ApiRequestType.FIND_SPOT.id to SpotListStep.ON_FOUND_SPOT
    )
    /**
     * Value-change types call a handler directly instead of changing `state`. This lets data
     * updates arrive during any step without disturbing the step in progress.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
        EventType.CHANGE_ME.name to ::onChangedMe,
        EventType.CHANGE_GROUP.name to ::onChangedGroup,
        EventType.CHANGE_SPOT.name to ::onChangedSpot
    )
    /**
     * Notification types that redraw the list. CHANGE_SPOT appears both here and in
     * `changeHandlers`: the value change refreshes `spotList`, and this type update redraws it.
     */
    private var actionStates: Map<String, SpotListStep>? = mapOf(
        EventType.CHANGE_SPOT.name to SpotListStep.CHANGE_SPOT,
        EventType.FRONT_FRAGMENT.name to SpotListStep.ON_FRONT
    )
    /**
     * The map is empty, so `onAction` never changes state.
     */
    private var serviceActionStates: Map<String, SpotListStep>? = mapOf()
    private var viewStates: Map<Int, SpotListStep>? = mapOf(
        ViewIds.spot_list_add_spot_button to SpotListStep.ON_TAPPED_ADD_SPOT
    )
    /**
     * Cell events from the list, keyed by event name. The event's parameters are passed on to the
     * step so edit can read SPOT_ID.
     */
    private var eventStates: Map<String, SpotListStep>? = mapOf(
        "TAPPED_EDIT_SPOT" to SpotListStep.ON_TAPPED_EDIT_SPOT,
        "TAPPED_FAQ_SPOT" to SpotListStep.ON_TAPPED_FAQ_SPOT
    )

    /**
     * The maps start non-null, so in practice this passes once `controller` has been set by
     * `create`.
     */
    private fun isReady(): Boolean {
        if (findStates == null) return false
        if (changeHandlers == null) return false
        if (actionStates == null) return false
        if (controller == null) return false
        if (viewStates == null) return false
        if (serviceActionStates == null) return false
        return eventStates != null
    }
    private fun backScreen(param: Map<String, Any>?) {
        if (!isReady()) return
        // After asking to leave the screen, the machine returns to idle so that later callbacks
        // are still handled.
        controller!!.register(ScreenTransition.BACK_SCREEN.id, SpotListScreen.screenName)
        state = SpotListStep.INITIALIZED
        dispatchState()
    }
    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return
        if (initialParams == null) return
        // Both ids must be present as strings. If either is missing, the load never starts and the
        // screen stays at CHECK_PRESENT_PARAMETER.
        val group = initialParams!!["GROUP_ID"] as? String ?: return
        val member = initialParams!!["MEMBER_ID"] as? String ?: return
        groupId = group
        memberId = member
        state = SpotListStep.FIND_ME
        dispatchState()
    }
    private fun onFront(param: Map<String, Any>?) {
        if (!isReady()) return
        showSpotList()
        state = SpotListStep.INITIALIZED
        dispatchState()
    }
    private fun drawChangeSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        showSpotList()
        state = SpotListStep.INITIALIZED
        dispatchState()
    }
    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        // Only sends the request. The chain continues when `onResultReceived` maps the FIND_GROUP
        // reply to ON_FOUND_GROUP.
        controller!!.register(ApiRequestType.FIND_GROUP.id, SpotListScreen.screenName)
    }
    private fun findMe(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_ME.id, SpotListScreen.screenName)
    }
    private fun findSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_SPOT.id, SpotListScreen.screenName)
    }
    private fun goAddSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        // The add screen receives the ids of the group and member whose spots are listed. Both
        // were stored by `checkPresentParameter` before the list loaded.
        val p: Map<String, Any> = mapOf(
            "GROUP_ID" to groupId as Any,
            "MEMBER_ID" to memberId as Any
        )
        controller!!.register(ScreenTransition.PRESENT_SPOT_ADD.id, SpotListScreen.screenName, p)
        state = SpotListStep.INITIALIZED
        dispatchState()
    }
    /**
     * Does nothing until spots have been loaded or pushed at least once.
     */
    private fun showSpotList() {
        if (spotList == null) return
        val noItemView = view!!.findViewById<RelativeLayout>(ViewIds.spot_list_no_spot_item)
        noItemView.visibility = View.GONE
        // The empty-list placeholder is hidden first and shown only for a list with zero spots.
        if (spotList!!.isEmpty()) noItemView.visibility = View.VISIBLE
        val p = SpotListProperty(spotList!!)
        // The presenter cell is found by the LISTER tag with index 0 and receives the new property
        // holding the list.
        super.setItemProperty(super.makeTag(SpotListFragment::class.java, ComponentType.LISTER.name, 0), p)
    }
    private fun onViewTapped(v: View) {
        if (!isReady()) return
        // Taps during loading or while another step is running are dropped, which stops double
        // taps from starting two transitions.
        if (state != SpotListStep.INITIALIZED) return
        // An unmapped view id returns here before dispatching. `state` is assigned only when the
        // lookup succeeds.
        state = viewStates!![v.id] ?: return
        dispatchState()
    }
    private fun onChangedGroup(type: String, changed: Any?) {
        if (groupId == null) return
        val groups = changed as? List<*> ?: return
        // If the watched group is no longer in the updated group list, the screen closes.
        if (GroupHelper.findGroup(groupId!!, groups.filterIsInstance<app.model.Group>()) == null) {
            state = SpotListStep.BACK_SCREEN
            dispatchState()
        }
    }
    private fun onChangedMe(type: String, changed: Any?) {
        memberInfo = changed as? User2 ?: return
    }
    private fun onChangedSpot(type: String, changed: Any?) {
        // A spot change that arrives before `checkPresentParameter` has stored both ids is ignored
        // by this check.
        if (groupId == null || memberId == null) return
        (changed as? List<*>)?.apply {
            // A spot change that arrives before checkPresentParameter has stored both ids is
            // ignored by the check above.
            spotList = SpotUtils.filterSpotsByGroupAndUser(groupId!!, memberId!!, this.filterIsInstance<Spot>())
        }
    }
    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        // The group step goes on only after `onFoundMe` has stored a user with an id.
        if (memberInfo?.userId == null) return
        if (groupId == null) return
        val groups = param["KEY_PUSH_RESULT"] as? List<*> ?: return
        if (GroupHelper.findGroup(groupId!!, groups.filterIsInstance<app.model.Group>()) == null) {
            state = SpotListStep.BACK_SCREEN
            dispatchState()
            return
        }
        // The group still exists, so the spots are fetched next. A missing group sends the screen
        // back instead.
        state = SpotListStep.FIND_SPOT
        dispatchState()
    }
    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        (param["KEY_PUSH_RESULT"] as? User2)?.also {
            memberInfo = it
            state = SpotListStep.FIND_GROUP
            dispatchState()
        }
    }
    private fun onFoundSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        // The reply must carry an error map and a result list. Spots are kept only when the error
        // map is empty, so a missing KEY_ERROR also stops the load.
        val error = param["KEY_ERROR"] as? Map<*, *> ?: return
        val results = param["KEY_PUSH_RESULT"] as? List<*> ?: return
        if (error.isNotEmpty()) return
        // Only spots that belong to both the stored group and the stored member are kept. This
        // uses the same filter as `onChangedSpot`.
        spotList = SpotUtils.filterSpotsByGroupAndUser(groupId!!, memberId!!, results.filterIsInstance<Spot>())
        state = SpotListStep.LOAD_VIEW
        dispatchState()
    }
    private fun setupAddButton(){
        val addSpotButton = view!!.findViewById<Button>(ViewIds.spot_list_add_spot_button)
        // Taps on the button go through `onViewTapped`, which looks up the button id in
        // `viewStates`.
        addSpotButton.setOnClickListener (::onViewTapped)
        addSpotButton.background = ContextCompat.getDrawable(context!!, ThemeResources.buttonMainDrawable)
        if (context == null) return
        ShadowHelper.applyShadow(context!!, addSpotButton, DimenRes.shadow_depth_sl)
        // Registers the button with the base screen's colour handling under a key built from the
        // screen name, so its main-button colour can be changed later.
        putColorParam(SpotListScreen.screenName + "VIEW_TAG_MAIN_BUTTON", mapOf(
            "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any>(),
            "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
            "CHANGE_COLOR_VIEW_KEY_VIEW" to addSpotButton
        ))
    }

    private fun tappedAddSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        // Adding is refused once the list reaches the resource limit. For example, with a limit of
        // 10 and 10 spots loaded, the dialog step runs instead. If `spotList` is still null, no
        // limit applies.
        val limit = resources.getInteger(IntegerResources.max_create_spot_count)
        if (spotList != null && spotList!!.size >= limit) {
            state = SpotListStep.SHOW_SPOT_LIMIT_DIALOG
            dispatchState()
            return
        }
        controller!!.register(TrackerAction.SEND_EVENT.id, SpotListScreen.screenName,
            mapOf(RequestKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SPOT_LIST_TAP_ADD_SPOT))
        state = SpotListStep.GO_ADD_SPOT
        // The tap parameters are forwarded unchanged to `goAddSpot`.
        dispatchState(param)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // Types not in `actionStates` leave the current step untouched.
        state = actionStates!![type] ?: return
        dispatchState()
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        (changeHandlers!![type] ?: return).invoke(type, changed)
    }
    fun goEditSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        // SPOT_ID comes from the cell event forwarded by `tappedEditSpot`. Without it, the state
        // stays at GO_EDIT_SPOT.
        val spotId = param["SPOT_ID"] as? String ?: return
        val p: Map<String, Any> = mapOf(
            "GROUP_ID" to groupId as Any,
            "MEMBER_ID" to memberId as Any,
            "SPOT_ID" to spotId
        )
        controller!!.register(ScreenTransition.PRESENT_SPOT_EDIT.id, SpotListScreen.screenName, p)
        state = SpotListStep.INITIALIZED
        dispatchState()
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // Replies whose type has no mapped step, or whose tag names another screen, are ignored
        // before `state` changes.
        val next = findStates!![type] ?: return
        if (tag != SpotListScreen.screenName) return
        state = next
        // The reply map goes to the ON_FOUND handler, which reads KEY_PUSH_RESULT and, for spots,
        // KEY_ERROR.
        dispatchState(result)
    }
    fun goFaqSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        // Opens the in-app web view with the FAQ page settings. If no page entry exists, the state
        // stays at GO_FAQ_SPOT.
        val page = WebViewConfig.pageConfigs["FAQ_SPOT"] as? Map<String, Any> ?: return
        controller!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, SpotListScreen.screenName, page)
        state = SpotListStep.INITIALIZED
        dispatchState()
    }
    fun goFaqSpotWithBrowser(param: Map<String, Any>?) {
        if (!isReady()) return
        // Opens a fixed support page through the app's OPEN_WEB feature instead of the in-app web
        // view.
        controller!!.register(AppFeatureAction.OPEN_WEB.id, SpotListScreen.screenName,
            mapOf("URL" to "https://support.example/hc/ja/articles/360044274833?mobile"))
        state = SpotListStep.INITIALIZED
        dispatchState()
    }
    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return
        // Unknown event names leave the current step untouched. Mapped events pass their
        // parameters on to the step.
        state = eventStates!![eventType] ?: return
        dispatchState(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the loading chain once the activity exists.
        state = SpotListStep.CHECK_PRESENT_PARAMETER
        dispatchState()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.spot_list_fragment, container, false)
    }
    override val listerClass: Class<out BaseListFragment> get() = SpotListPresenter::class.java
    fun showSpotLimitDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // Shows the spot-limit message through the shared error dialog.
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, SpotListScreen.screenName,
            mapOf(RequestKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_spot_list_spot_limit),
                RequestKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        )
        state = SpotListStep.INITIALIZED
        dispatchState()
    }
    override val toolBarConfig: ToolBar get() = ToolBar.fromMap(SpotListScreen.params)
    fun tappedEditSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(TrackerAction.SEND_EVENT.id, SpotListScreen.screenName,
            mapOf(RequestKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SPOT_LIST_TAP_EDIT_SPOT))
        // The event parameters, which carry SPOT_ID, are forwarded unchanged to `goEditSpot`.
        state = SpotListStep.GO_EDIT_SPOT
        dispatchState(param)
    }
    fun tappedFaqSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(TrackerAction.SEND_EVENT.id, SpotListScreen.screenName,
            mapOf(RequestKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SPOT_LIST_TAP_FAQ_SPOT))
        // The application must implement `AppBridge`. The cast fails otherwise.
        val app = activity!!.application as AppBridge
        // The next step comes from the application's reply to a screen-state request that proposes
        // GO_FAQ_SPOT, so the step that runs is the one returned. A reply that is not a
        // `SpotListStep` returns here without dispatching.
        state = app.sendForValue(AppBridge.LayoutType.ChangeScreenState.name, mapOf(
            AppBridge.ParamKey.ScreenState.name to SpotListStep.GO_FAQ_SPOT)) as? SpotListStep ?: return
        dispatchState(param)
    }
    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        state = serviceActionStates!![action] ?: return
        // Service action results are not passed to the step.
        dispatchState(null)
    }
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        // The button is wired and the list drawn only after the spot fetch succeeds. The screen
        // then goes idle and accepts taps.
        setupAddButton()
        showSpotList()
        state = SpotListStep.INITIALIZED
        dispatchState()
    }
}
