/*
 * Drives a tab screen as a table-driven state machine: each callback from the base presenter is
 * turned into a RegionStateEvent through one of the lookup maps built in init. The event is stored
 * in state, and invokeLoadCallback runs the handler registered for it. Loading goes FIND_ME,
 * FIND_GROUP, FIND_MEMBER and then LOAD_VIEW. Each find step only registers a request on theme and
 * resumes when onResult delivers the matching result. Handlers that finish a flow set state to
 * INITIALIZED, which has no handler, so the chain stops there. Button taps are accepted only while
 * state is INITIALIZED, and purchase requests are sent one group at a time, each send result
 * triggering the next.
 */
package app.regionstate2

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent
import app.colors.TabConfig
import app.data.Keys
import app.data.ThemeResources
import app.data.TopicNames
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.SendMode
import app.event3.AnalyticsEvent as TrackerRequestType
import app.helper.MemberRepository
import app.model.Group
import app.model.Member
import app.model.User2
import app.region.RegionFragment
import app.regionstate2.RegionStateConstants.RegionStateEvent
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import app.screen4.ScreenPresenter
import app.selectlist.SelectList as SelectTypes
import app.toolbar.ToolBar
import app.util.ShadowHelper
import analytics.StyledText
import selectlist.RadioItem

/**
 * 「見守り地域」タブ
 *
 * 希望者が居ない場合は希望者を募集する画面
 * 有料コースへの勧誘
 */
class RegionStateFragment : ScreenPresenter() {

    /**
     * Holds the User2 taken from the FIND_ME result or a CHANGE_ME value change; its userId
     * decides which groups count as led, so the group filters and drawing bail out while it or its
     * userId is null.
     */
    private var group: User2? = null
    /**
     * Every Group from the FIND_GROUP result or a CHANGE_GROUP change, led or not; drives the
     * availability check and the purchase request queue.
     */
    private var members: List<Group>? = null
    /**
     * The subset of members for which isLeader(group.userId) is true; its size chooses between the
     * not-leader dialog (0), direct navigation (1) and a selection list (more than 1).
     */
    private var matchedMembers: List<Group>? = null

    /**
     * Queue of groups still waiting for a purchase request push; rebuilt on each request tap and
     * consumed from index 0 as each send succeeds.
     */
    private var pendingMembers: MutableList<Group> = mutableListOf()
    /**
     * Result map of the FIND_MEMBER request, used by startRequestPurchase to look up the member
     * name for the push message.
     */
    private var pushResults: Map<String, MutableList<Member>> = mutableMapOf()

    /**
     * Current step; invokeLoadCallback picks the handler by this value, and onButtonClick treats
     * INITIALIZED as idle.
     */
    private var state: RegionStateEvent = RegionStateEvent.NONE

    /**
     * Set after the first loadView; onStateChanged uses it to choose between a full reload and a
     * redraw.
     */
    private var initialized: Boolean = false

    /**
     * Reached from goNextStep when there is no more than one led group. Opens the premium
     * description with the first led group's id and reason NONE; a null groupId returns without
     * touching state.
     */
    fun goIxviRel(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val groupId = matchedMembers!![0].groupId ?: return
        val parameter = mapOf("PURCHASE_GROUP_ID" to groupId,
                "PURCHASE_REASON_TYPE" to "NONE")
        theme!!.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id,
                RegionStateConstants.screenName, parameter)

        state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Receives the event map passed on unchanged by tappedRegionState. A missing or non-String
     * REGION_STATE_CODE returns without touching state; otherwise the code is forwarded as
     * DETAIL_REGION_STATE_CODE.
     */
    fun goRegionStateDetail(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val regionCode = param["REGION_STATE_CODE"] as? String ?: return
        val parameter = mapOf("DETAIL_REGION_STATE_CODE" to regionCode)
        theme!!.register(ScreenTransition.PRESENT_REGION_STATE_DETAIL.id, RegionStateConstants.screenName, parameter)

        state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Forwards the map built by goNextStep (SELECT_TYPE PURCHASE plus LIST_DATA) to the select
     * list screen unchanged; a null map returns early.
     */
    fun goSelect(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        theme!!.register(ScreenTransition.PRESENT_SELECT_LIST.id, RegionStateConstants.screenName, param)
        state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Builds one RadioItem per led group that has a groupId, using its position in matchedMembers
     * as index and marking only the first kept item. Example: groupIds [null, "a", "b"] give items
     * with index 1 (first=true) and index 2 (first=false), so skipped entries leave gaps in the
     * indexes.
     */
    fun goSelectList(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val members = this.matchedMembers ?: return
        var first = true
        val selectItems = members.mapIndexedNotNull { index, item ->
            if (item.groupId != null) {
                val selectItem = RadioItem(item.groupId!!, item.name ?: "", index, first)
                first = false
                selectItem
            } else {
                null
            }
        }

        val parameter = mapOf("SELECT_TYPE" to SelectTypes.SelectType.SETTING_REGION_STATE_GROUP,
                "LIST_DATA" to selectItems)
        theme!!.register(ScreenTransition.PRESENT_SELECT_LIST.id, RegionStateConstants.screenName, parameter)

        state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Reached from tappedSettingButton when exactly one group is led. Opens the setting screen for
     * that group and returns early if the list is empty or its first groupId is null.
     */
    fun goSettingRegionState(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        matchedMembers ?: return
        if (matchedMembers!!.isEmpty() || (matchedMembers!![0].groupId == null)) {
            return
        }
        val parameter = mapOf("SETTING_GROUP_ID" to matchedMembers!![0].groupId!!)
        theme!!.register(ScreenTransition.PRESENT_SETTING_REGION_STATE.id,
                RegionStateConstants.screenName, parameter)

        state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    override val listerClass: Class<out BaseListFragment> get() {
        return RegionFragment::class.java
    }

    override val tabType: ToolBar get() {
        return ToolBar.fromMap(RegionStateConstants.toolbarParams)
    }

    // ------ event ------

    override fun onStateChanged(state: Int) {
        // Only state value 2 is handled. Before the first completed load it restarts the whole
        // chain at FIND_ME; afterwards it only redraws through LOAD_VIEW. The parameter shadows
        // the field, hence this.state.
        if (!isReady()) {
            return
        }
        when (state) {
            2 -> {
                if (!initialized) {
                    this.state = RegionStateEvent.FIND_ME
                    invokeLoadCallback(null)
                } else {
                    this.state = RegionStateEvent.LOAD_VIEW
                    invokeLoadCallback(null)
                }
            }
            else -> {
                return
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the load chain: findMe registers the request, and the rest follows from results
        // arriving in onResult.
        state = RegionStateEvent.FIND_ME
        invokeLoadCallback(null)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(LayoutRes.region_state_list_fragment, container, false)
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady()) {
            return
        }
        // Only RELOAD is forwarded, to the item keyed by this class, the LISTER component name and
        // index 0; every other action is dropped.
        when (property.action) {
            NavAction.RELOAD -> {
                dispatchPropertyTo(makeItemKey(RegionStateFragment::class.java, ComponentType.LISTER.name, 0),
                        property)
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // Only TAPPED_REGION_STATE_DETAIL is known. Its param reaches tappedRegionState and then
        // goRegionStateDetail, which is how the region code travels; unknown types leave state
        // untouched.
        state = eventStates2!![eventType] ?: return
        invokeLoadCallback(param)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        // The base class always sees the result, even when this screen ignores it.
        super.onResult(type, tag, result)
        if (!isReady()) {
            return
        }
        // Maps the request type to its follow-up state, such as FIND_ME to ON_FOUND_ME or SEND to
        // END_REQUEST_PURCHASE; unknown types are ignored.
        val resultState = findEventStates!![type] ?: return

        // Results registered under another screen's tag are dropped, so only requests made here
        // advance this chain.
        if (RegionStateConstants.screenName != tag) {
            return
        }

        state = resultState
        // The raw result map goes to the ON_FOUND_* or END_REQUEST_PURCHASE handler, which reads
        // KEY_PUSH_RESULT and KEY_ERROR from it.
        invokeLoadCallback(result)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }
        // CHANGE_ME and CHANGE_GROUP handlers only replace stored data and do not change state;
        // any redraw comes separately through onTypeUpdated.
        val handler = changedHandlers!![type] ?: return
        handler(type, changed)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }

        // CHANGE_GROUP redraws the member area and FRONT_FRAGMENT redraws all views; other types
        // are ignored.
        state = changedStates!![type] ?: return
        invokeLoadCallback(null)
    }

    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // Only the toolbar RELOAD action has a state, which logs an analytics event once the
        // reload completes.
        state = actionStates!![action] ?: return
        invokeLoadCallback(null)
    }

    /**
     * Every handler checks this first. init fills all the maps and nothing in this class clears
     * them, so the result changes only with theme.
     */
    private fun isReady(): Boolean {
        return findEventStates != null &&
                changedHandlers != null &&
                changedStates != null &&
                (this.theme != null) &&
                viewStates != null &&
                actionStates != null &&
                eventStates2 != null
    }

    /**
     * Looks up the handler for the current state and passes param through. States without a
     * handler, such as INITIALIZED and NONE, end here. Handlers that set a new state and call this
     * again chain synchronously, e.g. loadView sets INITIALIZED and the recursion stops.
     */
    private fun invokeLoadCallback(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (stateHandlers == null) {
            return
        }
        val loadCallback = stateHandlers!![state] ?: return
        loadCallback(param)
    }

    /**
     * Handler for each state; every handler takes the optional param map given to
     * invokeLoadCallback.
     */
    private var stateHandlers: Map<RegionStateEvent, (Map<String, Any?>?) -> Unit>? = null

    /**
     * Maps onResult types to the state that consumes the result.
     */
    private var findEventStates: Map<String, RegionStateEvent>? = null

    /**
     * Handlers run directly by onValueChanged with the change type and value, bypassing state.
     */
    private var changedHandlers: Map<String, (String, Any?) -> Unit>? = null
    /**
     * Maps onTypeUpdated types to redraw states.
     */
    private var changedStates: Map<String, RegionStateEvent>? = null

    /**
     * Maps toolbar action names from onToolResult to states.
     */
    private var actionStates: Map<String, RegionStateEvent>? = null

    /**
     * Maps clicked view ids to states for onButtonClick; only the three buttons wired below are
     * listed.
     */
    private var viewStates: Map<Int, RegionStateEvent>? = null
    /**
     * Maps onEvent event types to states.
     */
    private var eventStates2: Map<String, RegionStateEvent>? = null

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the declarations above; otherwise their = null initializers would overwrite the maps
     * built here.
     */
    init {
        stateHandlers = mapOf(
            RegionStateEvent.FIND_ME to ::findMe,
            RegionStateEvent.ON_FOUND_ME to ::onFoundMe,
            RegionStateEvent.FIND_GROUP to ::findGroup,
            RegionStateEvent.ON_FOUND_GROUP to ::onFoundGroup,
            RegionStateEvent.FIND_MEMBER to ::findMember,
            RegionStateEvent.ON_FOUND_MEMBER to ::onFoundMember,
            RegionStateEvent.LOAD_VIEW to ::loadView,
            RegionStateEvent.ON_FRONT to ::onFront,
            RegionStateEvent.CHANGE_ME to ::drawChangeMe,
            RegionStateEvent.CHANGE_GROUP to ::drawChangeGroup,
            RegionStateEvent.ON_TAPPED_REGION_STATE to ::tappedRegionState,
            RegionStateEvent.GO_REGION_STATE_DETAIL to ::goRegionStateDetail,
            RegionStateEvent.ON_TAPPED_SETTING_BUTTON to ::tappedSettingButton,
            RegionStateEvent.SHOW_NOT_LEADER_DIALOG to ::showNotLeaderDialog,
            RegionStateEvent.GO_SELECT_LIST to ::goSelectList,
            RegionStateEvent.GO_SETTING_REGION_STATE to ::goSettingRegionState,
            RegionStateEvent.ON_TAPPED_REQUEST_BUTTON to ::onTappedRequestPurchaseButton,
            RegionStateEvent.START_REQUEST_PURCHASE to ::startRequestPurchase,
            RegionStateEvent.END_REQUEST_PURCHASE to ::endRequestPurchase,
            RegionStateEvent.SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG to ::showCompleteRequestPurchaseDialog,
            RegionStateEvent.SHOW_FAILED_REQUEST_PURCHASE_DIALOG to ::showFailedRequestPurchaseDialog,
            RegionStateEvent.ON_TAPPED_PREMIUM_COURSE_LINK to ::tappedPremiumCourseLink,
            RegionStateEvent.GO_SELECT to ::goSelect,
            RegionStateEvent.GO_DESCRIBE_PREMIUN to ::goIxviRel,
            RegionStateEvent.ON_TAPPED_CONFIRM_PREMIUM_COURSE_BUTTON to ::tappedConfirmPremiumCourseButton,
            RegionStateEvent.ON_TOOLBAR_RELOAD_COMPLETE to ::onToolbarReloadComplete
        )

        findEventStates = mapOf(
            ApiRequestType.FIND_ME.id to RegionStateEvent.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to RegionStateEvent.ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id to RegionStateEvent.ON_FOUND_MEMBER,
            SendMode.SEND.id to RegionStateEvent.END_REQUEST_PURCHASE
        )

        changedHandlers = mapOf(
            EventType.CHANGE_ME.name to ::changedMe,
            EventType.CHANGE_GROUP.name to ::changedGroup
        )
        changedStates = mapOf(
            EventType.CHANGE_GROUP.name to RegionStateEvent.CHANGE_GROUP,
            EventType.FRONT_FRAGMENT.name to RegionStateEvent.ON_FRONT)

        actionStates = mapOf("RELOAD" to RegionStateEvent.ON_TOOLBAR_RELOAD_COMPLETE)

        viewStates = mapOf(ViewIds.region_state_list_setting_button to RegionStateEvent.ON_TAPPED_SETTING_BUTTON,
                ViewIds.region_state_list_no_available_member_request_button to RegionStateEvent.ON_TAPPED_REQUEST_BUTTON,
                ViewIds.region_state_list_confirm_premium_course_button to RegionStateEvent.ON_TAPPED_CONFIRM_PREMIUM_COURSE_BUTTON)
        eventStates2 = mapOf("TAPPED_REGION_STATE_DETAIL" to RegionStateEvent.ON_TAPPED_REGION_STATE)
    }

    private fun findMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Only registers the request; the chain resumes at onFoundMe when onResult delivers the
        // FIND_ME result with this screen's tag.
        theme!!.register(ApiRequestType.FIND_ME.id, RegionStateConstants.screenName)
    }

    private fun findMember(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // The FIND_MEMBER result comes back through onResult to onFoundMember, which stores it in
        // pushResults.
        theme!!.register(ApiRequestType.FIND_MEMBER.id, RegionStateConstants.screenName)
    }

    private fun onButtonClick(view: View) {
        if (!isReady()) {
            return
        }
        // Taps while a flow is running (state not INITIALIZED) are ignored, so a second tap cannot
        // start an overlapping request.
        if (this.state != RegionStateEvent.INITIALIZED) {
            return
        }
        // The Elvis return happens before the assignment, so an unmapped view id leaves state at
        // INITIALIZED.
        this.state = viewStates!![view.id] ?: return
        invokeLoadCallback(null)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Marks initialized only after drawing, so a state-2 change arriving during the first load
        // still restarts from FIND_ME.
        updateAllViews()

        initialized = true
        this.state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun onFoundGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        // FIND_ME must have completed first, because the leader filter needs group.userId.
        if (this.group == null) {
            return
        }
        if (this.group!!.userId == null) {
            return
        }

        // Only the List type is checked at runtime because generics are erased, so the element
        // type is assumed; a missing or non-List result stops the chain.
        val resultMembers = param["KEY_PUSH_RESULT"] as? List<Group> ?:
        return

        val filteredMembers = mutableListOf<Group>()
        // Example: three groups where the user leads only one give members of size 3 and
        // matchedMembers of size 1.
        for (member in resultMembers) {
            if (member.isLeader(this.group!!.userId!!)) {
                filteredMembers.add(member)
            }
        }
        this.members = resultMembers
        this.matchedMembers = filteredMembers
        // Moves on to fetch member data through findMember.
        this.state = RegionStateEvent.FIND_MEMBER
        invokeLoadCallback(null)
    }

    private fun onFoundMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        // A missing or non-User2 result stops the chain here and leaves group unchanged.
        val result = param["KEY_PUSH_RESULT"] as? User2 ?: return
        this.group = result

        // Moves on to findGroup.
        this.state = RegionStateEvent.FIND_GROUP
        invokeLoadCallback(null)
    }

    private fun onFoundMember(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        // The chain continues only when KEY_ERROR is present and empty; a missing map or any entry
        // stops loading before LOAD_VIEW, so nothing is drawn.
        val error = param["KEY_ERROR"] as? Map<String, String?>
        if (error == null || error.isNotEmpty()) {
            return
        }

        // The cast is unchecked beyond the Map type; the map keeps the structure
        // MemberRepository.findMemberInGroup expects.
        val result = param["KEY_PUSH_RESULT"] as? MutableMap<String, MutableList<Member>> ?:
        return
        pushResults = result

        // Final load step: loadView draws the views and sets initialized.
        this.state = RegionStateEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun onFront(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Redraws everything with the stored data without fetching again.
        updateAllViews()

        this.state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun onToolbarReloadComplete(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Only logs the full-request analytics event; the reload itself goes through onProperty.
        val eventName = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REGION_STATE_FULL_REQUEST)
        this.theme!!.register(TrackerRequestType.SEND_EVENT.id, RegionStateConstants.screenName, eventName)

        this.state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun changedMe(type: String, changed: Any?) {
        // Replaces the stored user record only; the view is not redrawn here.
        val result = changed as? User2 ?: return
        group = result
    }

    /**
     * Applies the same leader filter as onFoundGroup. If group or its userId is still null, the
     * update is dropped entirely, members included.
     */
    fun changedGroup(type: String, changed: Any?) {
        val members = changed as? List<Group> ?: return
        if (this.group == null) {
            return
        }
        if (this.group!!.userId == null) {
            return
        }

        val filteredMembers = mutableListOf<Group>()
        for (member in members) {
            if (member.isLeader(this.group!!.userId!!)) {
                filteredMembers.add(member)
            }
        }
        this.members = members
        this.matchedMembers = filteredMembers
    }

    private fun drawChangeGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Redraws only the member-dependent area; the button styling set by updateSettingButton
        // and updateConfirmButton stays as it is.
        updateNoAvailableMemberView()

        state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun drawChangeMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Only returns to idle; nothing is redrawn for a user change.
        state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun findGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        theme!!.register(ApiRequestType.FIND_GROUP.id, RegionStateConstants.screenName)
    }

    /**
     * The three dialog handlers share one shape: a content map holding a string resource and a
     * DIALOG_ID, registered as a show event. Completion uses SHOW_SIMPLE with DIALOG_ID_SIMPLE,
     * while failure and not-leader use SHOW_ERROR with DIALOG_ID_ERROR.
     */
    fun showCompleteRequestPurchaseDialog(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val content = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_region_state_list_complete_request_purchase)
        val parameter = mapOf(ExtraKey.DIALOG_PARAMETER.name to content,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE")
        super.theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, RegionStateConstants.screenName, parameter)

        this.state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun showFailedRequestPurchaseDialog(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val content = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_region_state_list_failed_request_purchase)
        val parameter = mapOf(ExtraKey.DIALOG_PARAMETER.name to content,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        super.theme!!.register(DialogShowEvent.SHOW_ERROR.id, RegionStateConstants.screenName, parameter)

        this.state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun showNotLeaderDialog(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val content = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_region_state_list_not_leader)
        val parameter = mapOf(ExtraKey.DIALOG_PARAMETER.name to content,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        super.theme!!.register(DialogShowEvent.SHOW_ERROR.id, RegionStateConstants.screenName, parameter)

        this.state = RegionStateEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Chooses one of three layouts from two flags over members: available is set if any group
     * isAvailable, and isFounder if the user leads any group. Available wins: groups [A led, not
     * available; B available] show only the setting button. Not available but led shows the leader
     * scroll view and confirm button. Neither shows the member layout with the request button.
     * Returns without touching the views while members, group or userId is null.
     */
    fun updateNoAvailableMemberView() {
        if (members == null) {
            return
        }
        if (group == null) {
            return
        }
        if (group!!.userId == null) {
            return
        }
        var available = false
        var isFounder = false
        // 見守りメンバーがいないことを判定する
        for (member in members!!) {
            // 希望者
            if (member.isAvailable) {
                available = true
            }
            // リーダー
            if (member.isLeader(group!!.userId!!)) {
                isFounder = true
            }
        }

        val leaderScrollView = view!!.findViewById<ScrollView>(ViewIds.region_state_list_no_available_leader_scroll_view)
        val memberRelativeLayout = view!!.findViewById<RelativeLayout>(ViewIds.region_state_list_no_available_member_relative_layout)
        val explainTextView = view!!.findViewById<TextView>(ViewIds.region_state_list_no_available_leader_explain_text_view)
        val requestButton = view!!.findViewById<Button>(ViewIds.region_state_list_no_available_member_request_button)
        val settingButton = view!!.findViewById<Button>(ViewIds.region_state_list_setting_button)
        val confirmButton = view!!.findViewById<Button>(ViewIds.region_state_list_confirm_premium_course_button)

        // 希望者が居る場合
        if (available) {
            leaderScrollView.visibility = View.GONE
            memberRelativeLayout.visibility = View.GONE
            settingButton.visibility = View.VISIBLE
            confirmButton.visibility = View.GONE
        } else if (!available && isFounder) {
            leaderScrollView.visibility = View.VISIBLE
            memberRelativeLayout.visibility = View.GONE
            settingButton.visibility = View.GONE
            confirmButton.visibility = View.VISIBLE
        } else if (!available && !isFounder){
            leaderScrollView.visibility = View.GONE
            memberRelativeLayout.visibility = View.VISIBLE
            settingButton.visibility = View.GONE
            confirmButton.visibility = View.GONE
        }

        // The emphasized substring inside the explanation becomes a link that calls
        // onClickPremiumCourse.
        val linkPublic = context!!.getString(StringResourceIds.region_state_list_premium_course_explanation)
        val linkText = context!!.getString(StringResourceIds.region_state_list_emphasized_premium_course)
        explainTextView.text = StyledText.create(
                linkPublic, listOf(linkText), StyledText.insertLinkParams({
                    onClickPremiumCourse()
        }, ColorRes.color_emphasized_premium_course, context!!)
        ).buildSpannable()
        // LinkMovementMethod is needed for clickable spans to receive taps; the transparent
        // highlight hides the tap background.
        explainTextView.movementMethod = LinkMovementMethod.getInstance()
        explainTextView.highlightColor = Color.TRANSPARENT

        requestButton.background = ContextCompat.getDrawable(context!!, ThemeResources.buttonMainDrawable)
        // Clicks route through onButtonClick and viewStates to ON_TAPPED_REQUEST_BUTTON.
        requestButton.setOnClickListener { onButtonClick(it) }
        ShadowHelper.applyShadow(context!!, requestButton, DimenRes.shadow_depth_sl)
        // Passes the request button under a key built from screenName and requestTag, with the
        // MAIN_BUTTON_COLOR type.
        colorChangeFunc!!(RegionStateConstants.screenName + RegionStateConstants.requestTag, mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to requestButton
        ))

        // Runs after the three-way choice, so for a GV account these two buttons stay hidden
        // whatever branch ran.
        if (group != null && group!!.isGvAccount) {
            // GV アカウントの場合はプレミアムコース勧誘・見守り地域希望者が設定したボタンを表示させない
            confirmButton.visibility = View.GONE
            requestButton.visibility = View.GONE
        }
    }

    /**
     * Styles the confirm button as a sub button; a click maps through viewStates to
     * ON_TAPPED_CONFIRM_PREMIUM_COURSE_BUTTON.
     */
    fun updateConfirmButton() {
        val button = view!!.findViewById<Button>(ViewIds.region_state_list_confirm_premium_course_button)
        button.background = ContextCompat.getDrawable(context!!, ThemeResources.buttonSubDrawable)
        button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.buttonBackgroundColor))
        button.setOnClickListener { onButtonClick(it) }
        colorChangeFunc!!(RegionStateConstants.screenName + RegionStateConstants.confirmTag, mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SUB_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to button
        ))
    }

    /**
     * Logs the confirm tap and leaves the choice of the next state to goNextStep.
     */
    fun tappedConfirmPremiumCourseButton(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val eventName = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REGION_STATE_CONFIRM_PREMIUM_COURSE)
        this.theme!!.register(TrackerRequestType.SEND_EVENT.id, RegionStateConstants.screenName, eventName)
        this.goNextStep()
    }

    /**
     * Reached through onClickPremiumCourse from the link in the explanation text; apart from the
     * analytics event it follows the same path as the confirm button.
     */
    fun tappedPremiumCourseLink(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val eventName = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REGION_STATE_PREMIUM_COURSE)
        this.theme!!.register(TrackerRequestType.SEND_EVENT.id, RegionStateConstants.screenName, eventName)
        this.goNextStep()
    }

    /**
     * Same styling as the confirm button but under settingTag; a click maps to
     * ON_TAPPED_SETTING_BUTTON.
     */
    fun updateSettingButton() {
        val button = view!!.findViewById<Button>(ViewIds.region_state_list_setting_button)
        button.background = ContextCompat.getDrawable(context!!, ThemeResources.buttonSubDrawable)
        button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.buttonBackgroundColor))
        button.setOnClickListener { onButtonClick(it) }
        colorChangeFunc!!(RegionStateConstants.screenName + RegionStateConstants.settingTag, mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SUB_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to button
        ))
    }

    /**
     * Styles both sub buttons before updateNoAvailableMemberView decides their visibility.
     */
    private fun updateAllViews() {
        updateSettingButton()
        updateConfirmButton()
        updateNoAvailableMemberView()
    }

    /**
     * With more than one led group, the PURCHASE selection list is built and passed as param to
     * goSelect; otherwise goIxviRel opens the description directly. Example: size 2 leads to
     * GO_SELECT, size 1 to GO_DESCRIBE_PREMIUN.
     */
    fun goNextStep() {
        if (1 < matchedMembers!!.size) {
            val selectItems = RadioItem.createGroups(context!!, matchedMembers!!)
            val parameter = mapOf("SELECT_TYPE" to SelectTypes.SelectType.PURCHASE,
                    "LIST_DATA" to selectItems)
            state = RegionStateEvent.GO_SELECT
            invokeLoadCallback(parameter)
        } else {
            state = RegionStateEvent.GO_DESCRIBE_PREMIUN
            invokeLoadCallback(null)
        }
    }

    /**
     * Shows the progress indicator first, then rebuilds pendingMembers from every group the user
     * does not lead. With such groups present it logs the tap and starts the send loop at
     * startRequestPurchase; an empty queue returns here.
     */
    fun onTappedRequestPurchaseButton(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val content = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_region_state_list_requesting_purchase)
        val parameter = mapOf(ExtraKey.DIALOG_PARAMETER.name to content,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, RegionStateConstants.screenName, parameter)

        pendingMembers = mutableListOf()
        for (member in members!!) {
            if (!member.isLeader(group!!.userId!!)) {
                pendingMembers.add(member)
            }
        }

        if (pendingMembers.isEmpty()) {
            return
        }

        val eventName = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REGION_STATE_REQUEST_PURCHASE)
        this.theme!!.register(TrackerRequestType.SEND_EVENT.id, RegionStateConstants.screenName, eventName)

        state = RegionStateEvent.START_REQUEST_PURCHASE
        invokeLoadCallback(null)
    }

    /**
     * One step of the send loop. An empty queue hides the indicator and shows the completion
     * dialog. Otherwise it looks up the user's member entry for the head group in pushResults and
     * sends a push to that group's leaderId topic, naming the group and the member; a failed
     * lookup returns. The send result comes back through onResult as END_REQUEST_PURCHASE.
     */
    fun startRequestPurchase(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (members == null) {
            return
        }
        if (group == null) {
            return
        }
        if (group!!.userId == null) {
            return
        }

        if (pendingMembers.isEmpty()) {
            val parameter = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
            theme!!.register(DialogShowEvent.HIDE.id, RegionStateConstants.screenName, parameter)

            state = RegionStateEvent.SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG
            invokeLoadCallback(null)
            return
        }

        // Example: a queue [A, B] sends to A, gets its result, drops A, sends to B, drops B, and
        // the empty queue then shows the completion dialog.
        val matched = MemberRepository.findMemberInGroup(pendingMembers[0].groupId!!, group!!.userId!!, pushResults) ?:
        return

        val param2 = mapOf(
                ExtraKey.PUSH_TYPE.name to TopicNames.PushCategory.NOTIFY_EXPIRED,
                ExtraKey.PUSH_TOPIC_TYPE.name to TopicNames.TopicScope.USER,
                ExtraKey.PUSH_PLATFORM.name to Keys.GroupType.FAMILY.name,
                ExtraKey.PUSH_TOPIC_ID.name to pendingMembers[0].leaderId,
                ExtraKey.PUSH_TITLE.name to getString(StringResourceIds.region_state_list_request_title_to_send_push),
                ExtraKey.PUSH_MESSAGE.name to getString(StringResourceIds.region_state_list_request_message_to_send_push,
                        pendingMembers[0].name, matched.memberName))
        theme!!.register(SendMode.SEND.id, RegionStateConstants.screenName, param2)
    }

    /**
     * Reacts to the send result: a missing KEY_ERROR stops the loop, a non-empty one hides the
     * indicator and shows the failure dialog, leaving the rest of the queue unsent.
     */
    fun endRequestPurchase(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val error = param["KEY_ERROR"] as? Map<String, String?>
        if (error == null) {
            return
        }
        if (error.isNotEmpty()) {
            val parameter = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
            theme!!.register(DialogShowEvent.HIDE.id, RegionStateConstants.screenName, parameter)

            state = RegionStateEvent.SHOW_FAILED_REQUEST_PURCHASE_DIALOG
            invokeLoadCallback(null)
            return
        }

        if (pendingMembers.isEmpty()) {
            return
        }
        // Dropping the head only after a successful send makes the next startRequestPurchase
        // target the following group.
        pendingMembers.removeAt(0)

        state = RegionStateEvent.START_REQUEST_PURCHASE
        invokeLoadCallback(null)
    }

    /**
     * Logs the tap and passes the event param on unchanged, since goRegionStateDetail reads
     * REGION_STATE_CODE from it.
     */
    fun tappedRegionState(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val eventName = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REGION_STATE_GO_DETAIL)
        this.theme!!.register(TrackerRequestType.SEND_EVENT.id, RegionStateConstants.screenName, eventName)

        this.state = RegionStateEvent.GO_REGION_STATE_DETAIL
        invokeLoadCallback(param)
    }

    /**
     * With no led group it shows the not-leader dialog. With exactly one it opens the setting
     * screen directly, and with more a selection list; the analytics event follows the same
     * branch.
     */
    fun tappedSettingButton(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (matchedMembers == null) {
            return
        }
        if (members == null) {
            return
        }
        if (matchedMembers!!.isEmpty()) {
            val eventName = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REGION_STATE_NOT_LEADER)
            this.theme!!.register(TrackerRequestType.SEND_EVENT.id, RegionStateConstants.screenName, eventName)

            state = RegionStateEvent.SHOW_NOT_LEADER_DIALOG
            invokeLoadCallback(null)
            return
        }
        val eventName = if (1 < matchedMembers!!.size) {
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REGION_STATE_GO_SELECT_LIST)
        } else {
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REGION_STATE_GO_SETTING_REGION)
        }
        this.theme!!.register(TrackerRequestType.SEND_EVENT.id, RegionStateConstants.screenName, eventName)

        state = if (1 < matchedMembers!!.size) {
            RegionStateEvent.GO_SELECT_LIST
        } else {
            RegionStateEvent.GO_SETTING_REGION_STATE
        }
        invokeLoadCallback(null)
    }

    /**
     * Reached from the link span; unlike onButtonClick it does not check that state is INITIALIZED
     * before switching, but invokeLoadCallback still requires isReady.
     */
    fun onClickPremiumCourse() {
        state = RegionStateEvent.ON_TAPPED_PREMIUM_COURSE_LINK
        invokeLoadCallback(null)
    }
}
