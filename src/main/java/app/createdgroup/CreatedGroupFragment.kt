/*
 * Drives the screen shown after a group is created as a state machine: each step sets `state` and
 * calls dispatchState, which runs the handler mapped to that state. On activity creation it checks
 * initParams, then requests the group and then its members through pushRequest. Results come back
 * through onResultReceived, which picks the state that consumes them; after that the view is drawn
 * and the next button is wired. INITIALIZED has no handler, so dispatching it ends the chain until
 * a tap, a change event or a result sets a new state.
 */
package app.createdgroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.tool.base.BaseToolActivity
import app.colors.TabConfig
import app.createdgroup.GroupCreateConfig.GroupCreateState
import app.data.ThemeResources
import app.event2.EventType
import app.helper.GroupHelper
import app.model.Group
import app.model.Member
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.ExtraKey
import app.event3.TrackerEvents as PushRequest
import app.event3.ScreenTransition
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.event3.TrackerEvents

class CreatedGroupFragment : BaseToolActivity() {

    /**
     * Set only by create and read only by checkPresentParameter; if it is null, the chain stops at
     * the first step.
     */
    private var initParams : Map<String, Any>? = null

    private var groupId : String? = null
    private var group : Group? = null
    private var membersByGroup : Map<String, List<Member>>? = null

    private var memberIds : List<String>? = null
    private var beforeFragment : String? = null

    /**
     * Current step of the machine; a state with no entry in stateHandlers, such as NONE or
     * INITIALIZED, makes dispatchState do nothing.
     */
    private var state = GroupCreateState.NONE

    // Handler run by dispatchState for the current state
    private var stateHandlers : Map<GroupCreateState, (Map<String, Any>?) -> Unit>? = mapOf(
            GroupCreateState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            GroupCreateState.FIND_GROUP to ::findGroup,
            GroupCreateState.ON_FOUND_GROUP to ::onFoundGroup,
            GroupCreateState.FIND_MEMBER to ::findMember,
            GroupCreateState.ON_FOUND_MEMBER to ::onFoundMember,
            GroupCreateState.LOAD_VIEW to ::loadView,
            GroupCreateState.ON_CHANGE_GROUP to ::onDrawChangedGroup,
            GroupCreateState.ON_CHANGE_MEMBER to ::onDrawChangedMember,
            GroupCreateState.ON_TAPPED_NEXT to ::tappedNext,
            GroupCreateState.GO_ADD_MEMBER to ::goAddMember
    )

    /**
     * Maps the request type of an incoming result to the state whose handler reads it;
     * onResultReceived ignores any other type.
     */
    private var eventStates : Map<String, GroupCreateState>? = mapOf(
            ApiRequestType.FIND_GROUP.id to GroupCreateState.ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id to GroupCreateState.ON_FOUND_MEMBER
    )

    /**
     * Handlers for onValueChanged; they only store the new data, and redrawing is left to
     * onTypeUpdated through changeStates.
     */
    private var changeHandlers : Map<String, (String, Any?) -> Unit>? = mapOf(
            EventType.CHANGE_GROUP.name to ::onChangedGroup,
            EventType.CHANGE_MEMBER.name to ::onChangedMember
    )

    /**
     * Maps a change event type to the redraw state that onTypeUpdated dispatches.
     */
    private var changeStates : Map<String, GroupCreateState>? = mapOf(
            EventType.CHANGE_GROUP.name to GroupCreateState.ON_CHANGE_GROUP,
            EventType.CHANGE_MEMBER.name to GroupCreateState.ON_CHANGE_MEMBER
    )

    /**
     * Empty, so onToolResult returns before dispatching for every action.
     */
    private var actionStates : Map<String, GroupCreateState>? = emptyMap()

    /**
     * Maps a clicked view's id to the state dispatched by onNextTapped.
     */
    private var viewStates : Map<Int, GroupCreateState>? = mapOf(ViewIds.created_group_next_button to GroupCreateState.ON_TAPPED_NEXT)

    companion object {
        // Sets pushRequest and initParams before the fragment is attached, so they are in place
        // when onActivityCreated starts the machine.
        fun create (pushRequest: PushRequest, param: Map<String, Any>?) : CreatedGroupFragment {
            val fragment = CreatedGroupFragment()
            fragment.pushRequest = pushRequest
            fragment.initParams = param
            return fragment
        }
    }

    /**
     * Every handler calls this first, so a null pushRequest or a null lookup map halts all
     * processing without an error. stateHandlers is not checked here because dispatchState reads
     * it with a safe call.
     */
    private fun isReady () : Boolean {
        if (eventStates == null) return false
        if (changeHandlers == null) return false
        if (changeStates == null) return false
        if (pushRequest == null) return false
        if (actionStates == null) return false
        if (viewStates == null) return false
        return true
    }

    /**
     * All three keys must be present with the expected types, and the id list must be non-empty.
     * Otherwise the method returns with state still CHECK_PRESENT_PARAMETER and nothing further
     * loads.
     */
    private fun checkPresentParameter (push: Map<String, Any>?) {
        if (isReady().not()) return
        val params = initParams ?: return

        val memberIds =  params["EXEC_AFTER_TYPE"] as? List<String> ?: return
        val groupId = params["CREATED_GROUP_ID"] as? String ?: return
        val beforeFragment = params["BEFORE_FRAGMENT"] as? String ?: return

        if (memberIds.isEmpty()) return

        this.memberIds = memberIds
        this.groupId = groupId
        this.beforeFragment = beforeFragment

        state = GroupCreateState.FIND_GROUP
        dispatchState(null)
    }

    /**
     * Only registers the request; the reply arrives in onResultReceived tagged with screenName and
     * is mapped to ON_FOUND_GROUP.
     */
    private fun findGroup (push: Map<String, Any>?) {
        if (isReady().not()) return
        if (groupId == null) return

        pushRequest?.register(ApiRequestType.FIND_GROUP.id, GroupCreateConfig.screenName)
    }

    private fun findMember (push: Map<String, Any>?) {
        if (isReady().not()) return
        if (groupId == null) return

        pushRequest?.register(ApiRequestType.FIND_MEMBER.id, GroupCreateConfig.screenName)
    }

    /**
     * Appends the stored ids to the ids saved under beforeFragment in tabPresentIds, keeping
     * duplicates. For example, [a, b] plus [c] gives [a, b, c]. The add-member screen is requested
     * before this screen's dismissal. With no entry for beforeFragment, it returns and state stays
     * GO_ADD_MEMBER.
     */
    private fun goAddMember (push: Map<String, Any>?) {
        if (isReady().not()) return

        val groupId = groupId ?: return
        val mambersIds = memberIds ?: return
        val beforeFragment = beforeFragment ?: return

        val existingMemberIds = GroupCreateConfig.tabPresentIds[beforeFragment] ?: return
        val newMemberIds = existingMemberIds.toMutableList()

        newMemberIds.addAll(mambersIds)
        val nextParams = mapOf<String, Any>(
                "ADD_MEMBER_GROUP_ID" to groupId,
                "EXEC_AFTER_TYPE" to newMemberIds.toList()
        )

        pushRequest?.let {
            it.register(ScreenTransition.PRESENT_ADD_MEMBER.id, GroupCreateConfig.screenName, nextParams)
            it.register(ScreenTransition.DISMISS_CREATED_GROUP.id, GroupCreateConfig.screenName)
        }

        state = GroupCreateState.INITIALIZED
        dispatchState(null)
    }

    /**
     * Taps are ignored unless the machine is idle in INITIALIZED, so a press during loading or
     * mid-transition does nothing.
     */
    private fun onNextTapped (view: View) {
        if (isReady().not()) return
        if (state != GroupCreateState.INITIALIZED) return
        val state = viewStates!![view.id] ?: return

        this.state = state
        dispatchState(null)
    }

    /**
     * Keeps the first group whose id matches; with no match, the previously stored group is left
     * unchanged.
     */
    private fun onChangedGroup (key: String, changed: Any?) {
        val groups = changed as? List<Group> ?: return

        for (group in groups) {
            if (group.groupId == groupId) {
                this.group = group
                break
            }
        }
    }

    private fun onChangedMember (key: String, changed: Any?) {
        val members = changed as? Map<String, List<Member>> ?: return
        membersByGroup = members
    }

    /**
     * Only the handler that is run receives `push`; handlers then chain by setting state and
     * dispatching with null.
     */
    private fun dispatchState (push: Map<String, Any>?) {
        if (isReady().not()) return
        val handler = stateHandlers?.get(state) ?: return
        handler.invoke(push)
    }

    /**
     * Redraws the group-dependent views; the leader name also depends on the group, so it is
     * redrawn too.
     */
    private fun onDrawChangedGroup (push: Map<String, Any>?) {
        if (isReady().not()) return

        drawGroupAvatar()
        drawGroupName()
        drawLeaderName()

        state = GroupCreateState.INITIALIZED
        dispatchState(null)
    }

    fun onDrawChangedMember (push: Map<String, Any>?) {
        if (isReady().not()) return

        drawLeaderName()

        state = GroupCreateState.INITIALIZED
        dispatchState(null)
    }

    /**
     * KEY_ERROR must be present and empty; a missing error map halts the chain just as a reported
     * error does. If no group matches groupId, `group` stays null, the member lookup still runs
     * and the draw methods later skip.
     */
    private fun onFoundGroup (push: Map<String, Any>?) {
        if (isReady().not()) return
        if (push == null) return

        val _error = push["KEY_ERROR"] as? Map<*, *> ?: return
        val groups = push["KEY_PUSH_RESULT"] as? List<Group> ?: return

        if (_error.isEmpty().not()) return
        for (group in groups) {
            if (group.groupId == groupId) {
                this.group = group
                break
            }
        }

        state = GroupCreateState.FIND_MEMBER
        dispatchState(null)
    }

    /**
     * The same error rule as onFoundGroup applies; on success, the whole map keyed by group id is
     * kept and drawing starts.
     */
    private fun onFoundMember (push: Map<String, Any>?) {
        if (isReady().not()) return
        if (push == null) return

        val _error = push["KEY_ERROR"] as? Map<*, *> ?: return
        val membersByGroup = push["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return

        if (_error.isEmpty().not()) return
        this.membersByGroup = membersByGroup

        state = GroupCreateState.LOAD_VIEW
        dispatchState(null)
    }

    /**
     * Uses view!! and context!!, so it must run only while the fragment has a view and is
     * attached.
     */
    fun drawGroupAvatar() {
        val group = group ?: return
        val avatarView = view!!.findViewById<ImageView>(ViewIds.group_created_group_avatar)

        GroupHelper.loadGroupAvatar(context!!, avatarView, group,
                DimenRes.common_edit_image_width, DimenRes.common_edit_image_height)
    }

    fun drawGroupName() {
        val group = group ?: return
        val nameView = view!!.findViewById<TextView>(ViewIds.created_group_group_name)
        nameView.text = group.name
    }

    /**
     * Draws only if the group, a non-empty member map and an entry for groupId all exist; the
     * leader is found by the group from that member list.
     */
    fun drawLeaderName() {
        val group = group ?: return
        val membersByGroup = membersByGroup ?: return
        if (membersByGroup.isEmpty()) return

        val groupId = groupId ?: return
        val members = membersByGroup[groupId] ?: return

        val leader = group.findLeader(members) ?: return

        val leaderNameView = view!!.findViewById<TextView>(ViewIds.created_group_leader_name)
        leaderNameView.text = leader.memberName
    }

    /**
     * Called only from loadView; calling it again would replace the click listener and register
     * the colour entry again under the same key.
     */
    fun setupNextButton() {
        val nextButton = view!!.findViewById<Button>(ViewIds.created_group_next_button)
        nextButton.setOnClickListener(::onNextTapped)
        nextButton.background = ContextCompat.getDrawable(context!!, ThemeResources.buttonSubDrawable)
        nextButton.setTextColor(ContextCompat.getColor(context!!, ThemeResources.buttonBackgroundColor))
        // Registers the button so its colors follow theme changes
        putColorParam(GroupCreateConfig.screenName + GroupCreateConfig.subButtonViewTag, mapOf<String, Any>(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SUB_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to nextButton
        ))
    }

    /**
     * Sends the tracker event with an empty group id when groupId is null, then moves to the
     * screen transition.
     */
    fun tappedNext(push: Map<String, Any>?) {
        if (isReady().not()) return

        val params = mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.CREATED_GROUP_PUSH_NEXT,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")
        )

        pushRequest?.register(AnalyticsEvent.SEND_EVENT.id, GroupCreateConfig.screenName, params)

        state = GroupCreateState.GO_ADD_MEMBER
        dispatchState(null)
    }

    /**
     * Runs once after both lookups have succeeded, so the button becomes clickable only after the
     * data has loaded.
     */
    private fun loadView (push: Map<String, Any>?) {
        if (isReady().not()) return

        drawGroupAvatar()
        drawGroupName()
        drawLeaderName()
        setupNextButton()

        state = GroupCreateState.INITIALIZED
        dispatchState(null)
    }

    override fun getToolBarSpec(): ToolBar {
        return ToolBar.fromMap(GroupCreateConfig.toolbarParameters)
    }

    /**
     * Entry point of the machine; it runs after the view is created, which the draw methods need.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        state = GroupCreateState.CHECK_PRESENT_PARAMETER

        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.created_group_fragment, container, false)
    }

    /**
     * Moves to the redraw state for the event type, even if the machine is mid-chain, and
     * dispatches at once.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (isReady().not()) return
        val eventState = changeStates!![type] ?: return

        state = eventState

        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (isReady().not()) return

        val eventHandler = changeHandlers!![type] ?: return
        eventHandler.invoke(type, changed)
    }

    /**
     * Acts only when the type is mapped and the tag is this screen's name, so results requested by
     * other screens are ignored. The result map is handed to the handler.
     */
    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (isReady().not()) return

        val state = eventStates!![type] ?: return
        if (tag != GroupCreateConfig.screenName) return

        this.state = state

        dispatchState(result)
    }

    /**
     * Looks up the state for the action and dispatches it, like the other callbacks.
     */
    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (isReady().not()) return
        val state = actionStates!![action] ?: return

        this.state = state
        dispatchState(null)
    }
}
