/*
 * Drives a disaster detail list screen through a step machine: `state` holds the current
 * DisasterDetailStep, and invokeLoadCallback runs its handler from stateHandlers. Most handlers
 * set the next step and dispatch again, so steps chain on one call stack until one registers a
 * request with theme and waits. On start, onActivityCreated reads the disaster id, then the find
 * steps fetch the disaster, groups and members in that order via onResult, ending in LOAD_VIEW,
 * which pushes the combined summary to viewModel and the base list. Later value changes, type
 * updates and view-holder taps re-enter the machine through the lookup maps, and the entry points
 * return early until isReady holds.
 */
package app.dornelix

import android.os.Bundle
import app.analytics3.AnalyticsEvent as AnalyticsEventAnalytics
import app.core.AppBridge
import app.dialog4.DialogCreator
import app.dornelix.DorneLixConfig.DisasterDetailStep
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.helper.DisasterHelper
import app.model.DisasterSummary
import app.model.Group
import app.model.Member
import app.model.UserLocation
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.webview.WebViewConfig

class DisasterDetailFragment() : BaseListFragment() {


    /**
     * Maps the event strings raised by view holders through onEventInViewHolder to the step
     * handling that tap; any other string is ignored.
     */
    private val locationStates by lazy {
        mapOf(
            "LOCATION" to DisasterDetailStep.ON_TAPPED_LOCATION,
            "TAPPED_SHAKE" to DisasterDetailStep.ON_TAPPED_SHAKE,
        )
    }

    /**
     * Used by onTypeUpdated to choose a redraw step; keys are enum names, so they must equal the
     * type strings the base class reports.
     */
    private val changeStates by lazy {
        mapOf(
            EventType.CHANGE_JOINED_DISASTER.name to DisasterDetailStep.CHANGE_DISASTER,
            EventType.CHANGE_GROUP.name to DisasterDetailStep.CHANGE_GROUP,
            EventType.CHANGE_MEMBER.name to DisasterDetailStep.CHANGE_MEMBER,
        )
    }


    private val dialogStates by lazy {
        emptyMap<Int, DisasterDetailStep>()
    }

    /**
     * Turns the TapAction carried by a location or shake tap into the step requested from
     * AppBridge. OPEN_WEB_WITH_BROWSER has no TapAction here, so it runs only if AppBridge replies
     * with it.
     */
    private val tappedActions by lazy {
        mapOf(
            UserLocation.TapAction.OPEN_MAP to DisasterDetailStep.OPEN_MAP,
            UserLocation.TapAction.DIALOG_NEVER to DisasterDetailStep.SHOW_DIALOG_NO_OPEN_NEVER,
            UserLocation.TapAction.DIALOG_NOT_LOCATION to DisasterDetailStep.SHOW_DIALOG_NO_OPEN_NOT_LOCATION,
            UserLocation.TapAction.DIALOG_DIS_PURCHASE to DisasterDetailStep.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,
            UserLocation.TapAction.OPEN_WEB to DisasterDetailStep.OPEN_WEB,
        )
    }

    /**
     * Keyed by request id, so onResult can turn the id of an answered find request into the
     * ON_FOUND step that consumes it.
     */
    private val foundHandlers by lazy {
        mapOf(
            ApiRequestType.FIND_JOINED_DISASTER.id to DisasterDetailStep.ON_FOUND_DISASTER,
            ApiRequestType.FIND_MEMBER.id to DisasterDetailStep.ON_FOUND_MEMBER,
            ApiRequestType.FIND_GROUP.id to DisasterDetailStep.ON_FOUND_GROUP,
        )
    }

    /**
     * Called from onValueChanged; these handlers only store the new data, and redrawing happens in
     * the change steps chosen by onTypeUpdated.
     */
    private val changeHandlers by lazy {
        mapOf(
            EventType.CHANGE_JOINED_DISASTER.name to ::changeDisaster,
            EventType.CHANGE_GROUP.name to ::changeGroup,
            EventType.CHANGE_MEMBER.name to ::changeMember,
        )
    }

    /**
     * Dispatch table for invokeLoadCallback. NONE and INITIALIZED have no entry, so dispatching in
     * either does nothing and ends a chain.
     */
    private val stateHandlers by lazy {
        mapOf(
            DisasterDetailStep.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            DisasterDetailStep.CHANGE_DISASTER to ::drawChangeDisaster,
            DisasterDetailStep.CHANGE_GROUP to ::drawChangeGroup,
            DisasterDetailStep.CHANGE_MEMBER to ::drawChangeMember,
            DisasterDetailStep.FIND_DISASTER to ::findDisaster,
            DisasterDetailStep.FIND_GROUP to ::findGroup,
            DisasterDetailStep.FIND_MEMBER to ::findMember,
            DisasterDetailStep.ON_FOUND_DISASTER to ::onFoundDisaster,
            DisasterDetailStep.ON_FOUND_GROUP to ::onFoundGroup,
            DisasterDetailStep.ON_FOUND_MEMBER to ::onFoundMember,
            DisasterDetailStep.ON_TAPPED_LOCATION to ::onTappedLocation,
            DisasterDetailStep.ON_TAPPED_SHAKE to ::onTappedShake,
            DisasterDetailStep.LOAD_VIEW to ::loadView,
            DisasterDetailStep.OPEN_MAP to ::openMap,
            DisasterDetailStep.OPEN_WEB to ::openWeb,
            DisasterDetailStep.OPEN_WEB_WITH_BROWSER to ::openWebWithBrowser,
            DisasterDetailStep.SHOW_DIALOG_NO_OPEN_NEVER to ::showDialogNoNever,
            DisasterDetailStep.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE to ::showDialogNoOpenDisPurchase,
            DisasterDetailStep.SHOW_DIALOG_NO_OPEN_NOT_LOCATION to ::showDialogNoOpenNotLocation,
        )
    }

    /**
     * Read from DorneLixConfig on each access.
     */
    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return DorneLixConfig.viewHolderMap
    }

    /**
     * Every lazy map is non-null once read, so in practice this waits for viewModel (set in
     * onActivityCreated) and whatever the base class supplies for theme and colorChangeFunc.
     */
    private val isReady: Boolean
        get() = foundHandlers != null && changeHandlers != null && changeStates != null && theme != null && colorChangeFunc != null && dialogStates != null && viewModel != null

    /**
     * Assigned in onActivityCreated; while null, isReady is false and every step handler returns
     * at once.
     */
    private var viewModel: GroupItemProvider? = null

    /**
     * Handlers assign this before calling invokeLoadCallback, which runs the handler of whatever
     * step is stored here.
     */
    private var state = DisasterDetailStep.NONE

    /**
     * Set from the "DETAIL_DISASTER_ID" present parameter; without it no disaster can be matched
     * in found or changed lists.
     */
    private var disasterId: String? = null

    /**
     * Set by loadView after the first full load; onStateChanged uses it to choose between fetching
     * again and redrawing.
     */
    private var initialized = false

    /**
     * Disaster, groups and members are filled by the ON_FOUND steps or the change handlers, and
     * sendGroupSummary needs all three non-null.
     */
    private var disaster: DisasterSummary? = null

    private var group: List<Group>? = null

    private var members: Map<String, List<Member>>? = null


    /**
     * One call can run several steps in a row, e.g. onFoundMember sets LOAD_VIEW, loadView draws
     * and sets INITIALIZED, and the chain stops because INITIALIZED has no handler.
     */
    private fun invokeLoadCallback(result: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        stateHandlers[state]?.invoke(result)
    }


    /**
     * Rebuilds viewModel properties as type "Group" from the stored disaster, members and groups
     * and hands them to the base list; if any of the three is still null it returns silently and
     * nothing is redrawn.
     */
    private fun sendGroupSummary() {
        if (!isReady) {
            return
        }
        if (disaster == null) {
            return
        }
        if (members == null) {
            return
        }
        if (group == null) {
            return
        }
        viewModel!!.clearProperties()
        viewModel!!.loadProperties(
            context = context!!,
            type = "Group",
            param = mapOf(
                "DISASTER" to disaster!!,
                "MEMBER" to members!!,
                "GROUP" to group!!
            )
        )
        super.updateProperties(viewModel!!)
    }


    /**
     * Any List passes the check; the unchecked cast means a wrong element type fails only when
     * elements are later read.
     */
    fun changeGroup(type: String, changed: Any?) {
        if (changed !is List<*>) {
            return
        }

        group = changed as List<Group>

    }

    /**
     * The stored disaster is replaced only when the changed list holds one matching disasterId;
     * otherwise the old value stays.
     */
    fun changeDisaster(type: String, changed: Any?) {
        if (disasterId == null) {
            return
        }
        if (changed !is List<*>) {
            return
        }
        val target =
            DisasterHelper.findDisasterById(disasterId!!, changed as List<DisasterSummary>)
                ?: return
        disaster = target

    }

    /**
     * Same unchecked-cast rule as changeGroup, applied to a Map.
     */
    fun changeMember(type: String, changed: Any?) {
        if (changed !is Map<*, *>) {
            return
        }
        members = changed as Map<String, List<Member>>
    }

    /**
     * First step after onActivityCreated. If the present parameter lacks a String
     * "DETAIL_DISASTER_ID", the state stays CHECK_PRESENT_PARAMETER and no fetch starts here; a
     * later onStateChanged(2) still starts one, but with disasterId null onFoundDisaster stops the
     * chain.
     */
    fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        if (presentParameter == null) {
            return
        }
        val id = presentParameter!!["DETAIL_DISASTER_ID"] ?: return
        if (id !is String) {
            return
        }
        disasterId = id
        state = DisasterDetailStep.FIND_DISASTER
        invokeLoadCallback(null)
    }

    /**
     * Passed to GroupItemProvider; the tap's param is forwarded unchanged so the tap step can read
     * its action type and URL.
     */
    private fun onEventInViewHolder(eventType: String, param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        // The local `state` shadows the property; `this.state` writes the property.
        val state = locationStates[eventType] ?: return
        this.state = state
        invokeLoadCallback(param)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        // The base class runs before the readiness check, so it sees changes even before viewModel
        // exists.
        super.onValueChanged(type, changed)
        if (!isReady) {
            return
        }
        changeHandlers[type]?.invoke(type, changed)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady) {
            return
        }
        // Only value 2 is acted on: before the first load it starts the fetch chain, afterwards it
        // just redraws from stored data.
        when (state) {
            2 -> {
                if (!initialized) {
                    this.state = DisasterDetailStep.FIND_DISASTER
                    invokeLoadCallback(null)
                } else {
                    sendGroupSummary()
                }
            }
        }
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady) {
            return
        }
        val state = changeStates[type] ?: return
        this.state = state
        invokeLoadCallback(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewModel must be set before the first dispatch below, because isReady checks it.
        viewModel = GroupItemProvider.create(
            this::onEventInViewHolder
        )
        state = DisasterDetailStep.CHECK_PRESENT_PARAMETER
        invokeLoadCallback(null)
    }


    /**
     * A result is consumed only when its type is one of the three find requests and its tag is
     * groupItemName; anything else leaves the state unchanged.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady) {
            return
        }
        val state = foundHandlers[type] ?: return
        if (tag != DorneLixConfig.groupItemName) {
            return
        }
        this.state = state
        // The base signature allows null values; the cast treats the map as non-null values for
        // the handlers.
        invokeLoadCallback(result as Map<String, Any>?)
    }

    /**
     * Marks the screen initialized only after the first draw, then moves to INITIALIZED to end the
     * chain.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        sendGroupSummary()
        initialized = true
        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Reads the disaster list under "KEY_PUSH_RESULT"; if disasterId is absent or not found, the
     * chain stops here and groups and members are never fetched.
     */
    private fun onFoundDisaster(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        if (param == null) {
            return
        }

        if (disasterId == null) {
            return
        }
        val disasters = param["KEY_PUSH_RESULT"] ?: return
        if (disasters !is List<*>) {
            return
        }
        val target = DisasterHelper.findDisasterById(disasterId!!, disasters as List<DisasterSummary>)
            ?: return

        disaster = target
        // Fetch order is disaster, then groups, then members; each request starts only after the
        // previous result is stored.
        state = DisasterDetailStep.FIND_GROUP
        invokeLoadCallback(null)
    }

    fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        if (param == null) {
            return
        }

        val v = param["KEY_PUSH_RESULT"] ?: return
        if (v !is List<*>) {
            return
        }

        // Unchecked cast as in changeGroup; the next step fetches members.
        group = v as List<Group>
        state = DisasterDetailStep.FIND_MEMBER
        invokeLoadCallback(null)
    }

    fun onFoundMember(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        if (param == null) {
            return
        }

        val v = param["KEY_PUSH_RESULT"] ?: return
        if (v !is Map<*, *>) {
            return
        }

        // With all three values stored, LOAD_VIEW draws the first summary.
        members = v as Map<String, List<Member>>
        state = DisasterDetailStep.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * drawChangeDisaster, drawChangeGroup and drawChangeMember behave the same: redraw from stored
     * data and rest in INITIALIZED.
     */
    fun drawChangeDisaster(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        sendGroupSummary()
        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)

    }

    fun drawChangeGroup(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        sendGroupSummary()
        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)

    }

    fun drawChangeMember(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        sendGroupSummary()
        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)

    }

    /**
     * Only registers the request; the chain pauses until onResult receives FIND_JOINED_DISASTER
     * with this tag.
     */
    private fun findDisaster(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        theme!!.register(
            type = ApiRequestType.FIND_JOINED_DISASTER.id,
            tag = DorneLixConfig.groupItemName
        )


    }

    fun findGroup(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        // Answered through onResult as ON_FOUND_GROUP.
        theme!!.register(type = ApiRequestType.FIND_GROUP.id,tag = DorneLixConfig.groupItemName)


    }

    fun findMember(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        // Answered through onResult as ON_FOUND_MEMBER.
        theme!!.register(type = ApiRequestType.FIND_MEMBER.id,tag = DorneLixConfig.groupItemName)

    }

    fun openMap(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        if (param == null) {
            return
        }

        // The analytics event is sent before the URL is checked, so a missing or non-String
        // "TAPPED_LOCATION_ACTION_URL" still logs it but leaves the state at OPEN_MAP.
        theme!!.register(
            type = AnalyticsEvent.SEND_EVENT.id,
            tag = DorneLixConfig.groupItemName,
            param = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to
                    AnalyticsEventAnalytics.DISASTER_LOCATION_SHOW_MAP
            )
        )
        val uri = param["TAPPED_LOCATION_ACTION_URL"] ?: return
        if (uri !is String) {
            return
        }

        theme!!.register(
            type = ExternalLinkAction.MAP.id,
            tag = DorneLixConfig.groupItemName,
            param = mapOf(
                "URL" to uri
            )
        )
        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)
    }

    fun openWeb(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        theme!!.register(
            type = AnalyticsEvent.SEND_EVENT.id,
            tag = DorneLixConfig.groupItemName,
            param = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to
                    AnalyticsEventAnalytics.DISASTER_LOCATION_TAP_UNKNOWN_SHAKE
            )
        )

        // Shadows the incoming param with the "FAQ_UNKNOWN_SHAKE" page config; if that entry is
        // missing or not a map, the state stays OPEN_WEB.
        val param =
            WebViewConfig.pageConfigs["FAQ_UNKNOWN_SHAKE"] ?: return
        if (param !is Map<*, *>) {
            return
        }

        // Routed through the base class eventHandler rather than theme, with the page config
        // passed through an unchecked cast.
        super.eventHandler!!.register(
            type = ScreenTransition.PRESENT_WEB_VIEW.id,
            tag = DorneLixConfig.groupItemName,
            param = param as Map<String, Any>
        )

        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Logs the same analytics action as openWeb, then asks for a fixed support URL to be opened
     * instead of the in-app web view.
     */
    fun openWebWithBrowser(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        theme!!.register(
            type = AnalyticsEvent.SEND_EVENT.id,
            tag = DorneLixConfig.groupItemName,
            param = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to
                    AnalyticsEventAnalytics.DISASTER_LOCATION_TAP_UNKNOWN_SHAKE
            )
        )
        theme!!.register(
            type = AppFeatureAction.OPEN_WEB.id,
            tag = DorneLixConfig.groupItemName,
            param = mapOf(
                "URL" to
                    "https://support.example/hc/ja/articles/360044271093?mobile"
            )
        )
        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * The tap's action only requests a step; the step actually run is the one AppBridge returns
     * for ChangeScreenState. For example DIALOG_NEVER requests SHOW_DIALOG_NO_OPEN_NEVER, but a
     * reply of OPEN_MAP would run openMap instead; a null or non-step reply cancels the tap.
     */
    fun onTappedLocation(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }

        if (param == null) {
            return
        }

        val actionType =
            param["TAPPED_LOCATION_ACTION_TYPE"] ?: return
        if (actionType !is UserLocation.TapAction) {
            return
        }

        val nextState = tappedActions[actionType] ?: return

        val app = activity!!.application as AppBridge

        val nextTransition = app.sendForValue(
            AppBridge.LayoutType.ChangeScreenState.name, mapOf(
                AppBridge.ParamKey.ScreenState.name to nextState
            )
        ) ?: return
        if (nextTransition !is DisasterDetailStep) {
            return
        }

        this.state = nextTransition
        // The tap param is forwarded so a chosen OPEN_MAP can read its URL.
        invokeLoadCallback(param)

    }


    /**
     * Same flow as onTappedLocation, reading "TAPPED_SHAKE_ACTION_TYPE"; a missing key gives null,
     * which fails the type check.
     */
    fun onTappedShake(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }

        if (param == null) {
            return
        }

        val actionType =
            param["TAPPED_SHAKE_ACTION_TYPE"]
        if (actionType !is UserLocation.TapAction) {
            return
        }

        val nextState = tappedActions[actionType] ?: return

        val app = activity!!.application as AppBridge

        val nextTransition = app.sendForValue(
            AppBridge.LayoutType.ChangeScreenState.name, mapOf(
                AppBridge.ParamKey.ScreenState.name to nextState
            )
        ) ?: return
        if (nextTransition !is DisasterDetailStep) {
            return
        }

        this.state = nextTransition
        invokeLoadCallback(param)

    }

    /**
     * The three dialog steps differ only in the content string; all use the error dialog id
     * "DIALOG_ID_ERROR" and then rest in INITIALIZED.
     */
    fun showDialogNoNever(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        theme!!.register(
            type = DialogShowEvent.SHOW_ERROR.id, tag = DorneLixConfig.groupItemName, param = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to
                        StringResourceIds.disaster_detail_dialog_never
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
        )

        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)
    }

    fun showDialogNoOpenNotLocation(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        theme!!.register(
            type = DialogShowEvent.SHOW_ERROR.id, tag = DorneLixConfig.groupItemName, param = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to
                        StringResourceIds.disaster_detail_dialog_not_location
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
        )

        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)
    }

    fun showDialogNoOpenDisPurchase(param: Map<String, Any>?) {
        if (!isReady) {
            return
        }
        theme!!.register(
            type = DialogShowEvent.SHOW_ERROR.id,tag = DorneLixConfig.groupItemName, param = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to
                        StringResourceIds.disaster_detail_dialog_dis_purchase
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
        )

        state = DisasterDetailStep.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Only the readiness check runs; no property is handled.
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady) {
            return
        }
    }

}
