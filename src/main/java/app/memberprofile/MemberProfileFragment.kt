/*
 * Drives the member profile screen as a state machine. Each step sets state and calls
 * dispatchState, which runs the handler stateHandlers holds for that state, so one step chains
 * into the next until INITIALIZED, which has no handler and ends the chain. API answers return
 * through onResultReceived and are matched by request id and this screen's name; their result map
 * goes to the ON_FOUND_* handler. Taps, the back action and change events enter the same way, by
 * setting state. Every handler first checks isReady, and newInstance must set launchParam before
 * onActivityCreated starts the load.
 */
package app.memberprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseScreen
import app.dialog4.DialogCreator.ConfigKey
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.memberprofile.MemberProfileConstants.MemberProfileEvent as DetailState
import app.model.Group
import app.model.Member
import app.model.User2
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.spot2.GroupMemberProperty
import app.spot2.SpotFragment
import app.toolbar.ToolBar
import java.util.Locale

/**
 * One member's profile: name, telephone, mail address, position-share level and spots. Tapping
 * the telephone or mail address opens the dialer or the mailer, or says that none is set.
 * Load order: CHECK_PRESENT_PARAMETER, FIND_ME, ON_FOUND_ME, FIND_GROUP, ON_FOUND_GROUP,
 * FIND_MEMBER, ON_FOUND_MEMBER, LOAD_VIEW, INITIALIZED.
 */
class MemberProfileFragment : BaseScreen() {
    /**
     * Set only by newInstance; checkPresentParameter reads the group id and member id from it.
     */
    private var launchParam: Map<String, Any>? = null
    private var groupId: String? = null
    private var memberId: String? = null
    private var user: User2? = null
    private var group: Group? = null
    private var member: Member? = null
    /**
     * The step being run, or idle when it is INITIALIZED; onViewTapped accepts taps only in that
     * state.
     */
    private var state: DetailState = DetailState.NONE

    /**
     * There is no entry for NONE or INITIALIZED, so dispatching either does nothing. CHANGE_ME,
     * CHANGE_GROUP, CHANGE_MEMBER and ON_FRONT all share redraw.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any>) -> Any?>? = mapOf(
        DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        DetailState.FIND_ME to FindMeRef(this),
        DetailState.ON_FOUND_ME to ::onFoundMe,
        DetailState.FIND_GROUP to ::findGroup,
        DetailState.ON_FOUND_GROUP to FoundGroupRef(this),
        DetailState.FIND_MEMBER to FindMemberRef(this),
        DetailState.ON_FOUND_MEMBER to FoundMemberRef(this),
        DetailState.LOAD_VIEW to LoadViewRef(this),
        DetailState.CHANGE_ME to ::redraw,
        DetailState.CHANGE_GROUP to ::redraw,
        DetailState.CHANGE_MEMBER to ::redraw,
        DetailState.TAPPED_TELEPHONE to ::tappedTelephone,
        DetailState.OPEN_PHONE to OpenPhoneRef(this),
        DetailState.SHOW_NOT_SETTING_TELEPHONE_DIALOG to NotSettingPhoneDialogRef(this),
        DetailState.TAPPED_MAIL_ADDRESS to TappedMailAddressRef(this),
        DetailState.OPEN_MAIL to OpenMailRef(this),
        DetailState.SHOW_NOT_SETTING_MAIL_DIALOG to NotSettingMailDialogRef(this),
        DetailState.TAPPED_EDIT_PROFILE to EditProfileRef2(this),
        DetailState.GO_EDIT_PROFILE to ::goEditProfile,
        DetailState.TAPPED_EDIT_POSITION_SHARE_LEVEL to ::tappedEditPositionShareLevel,
        DetailState.GO_SELECT_POSITION_SHARE_LEVEL to ::goSelectPositionShareLevel,
        DetailState.TAPPED_EDIT_SPOTS to ::tappedEditSpots,
        DetailState.GO_EDIT_SPOTS to ::goEditSpots,
        DetailState.SHOW_GROUP_EXPIRED_DIALOG to ::showGroupExpiredDialog,
        DetailState.BACK_SCREEN to ::backScreen,
        DetailState.ON_FRONT to ::redraw
    )

    /**
     * Keyed by event type. These handlers only store the new value and draw nothing; drawing waits
     * for the matching state in typeStates.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Any?>? = mapOf(
        EventType.CHANGE_ME.name to ChangedMeRef(this),
        EventType.CHANGE_GROUP.name to ChangedGroupRef(this),
        EventType.CHANGE_MEMBER.name to ChangedMemberRef(this)
    )

    /**
     * Maps an event type to the state onTypeUpdated runs; all four states lead to redraw.
     */
    private var typeStates: Map<String, DetailState>? = mapOf(
        EventType.CHANGE_ME.name to DetailState.CHANGE_ME,
        EventType.CHANGE_GROUP.name to DetailState.CHANGE_GROUP,
        EventType.CHANGE_MEMBER.name to DetailState.CHANGE_MEMBER,
        EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT
    )

    /**
     * Maps an API request id to the state whose handler consumes that answer.
     */
    private var resultStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
        ApiRequestType.FIND_MEMBER.id to DetailState.ON_FOUND_MEMBER
    )

    /**
     * The view ids that get a click listener in setupButtons, each with the state a tap on it
     * starts.
     */
    private var viewStates: Map<Int, DetailState>? = mapOf(
        ViewIds.member_profile_telephone to DetailState.TAPPED_TELEPHONE,
        ViewIds.member_profile_email to DetailState.TAPPED_MAIL_ADDRESS,
        ViewIds.member_profile_edit_profile_button to DetailState.TAPPED_EDIT_PROFILE,
        ViewIds.member_profile_edit_position_share_level_button to DetailState.TAPPED_EDIT_POSITION_SHARE_LEVEL,
        ViewIds.member_profile_edit_spots_button to DetailState.TAPPED_EDIT_SPOTS
    )

    /**
     * The guard used by every handler. If controller is still null when onActivityCreated runs,
     * the load does not start.
     */
    private fun isReady(): Boolean =
        stateHandlers != null && changeHandlers != null && typeStates != null && resultStates != null &&
            viewStates != null && controller != null

    /**
     * A null param becomes an empty map, so handlers can read keys without null checks.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        stateHandlers?.get(state)?.invoke(param ?: emptyMap())
    }

    private fun checkPresentParameter(args: Map<String, Any>) {
        if (!isReady()) return
        // If the param or either id is missing, or an id is not a String, loading stops here and
        // the state stays CHECK_PRESENT_PARAMETER.
        val param = launchParam ?: return
        groupId = param["MEMBER_PROFILE_GROUP_ID"] as? String ?: return
        memberId = param["MEMBER_PROFILE_MEMBER_ID"] as? String ?: return
        state = DetailState.FIND_ME
        dispatchState(null)
    }

    fun findMe(args: Map<String, Any>) {
        if (!isReady()) return
        // Only sends the request; the answer comes back through onResultReceived as ON_FOUND_ME.
        controller!!.register(ApiRequestType.FIND_ME.id, MemberProfileConstants.screenName)
    }

    private fun onFoundMe(args: Map<String, Any>) {
        if (!isReady()) return
        // KEY_PUSH_RESULT holds the request's result. A missing value or one of the wrong type
        // halts loading at this step.
        user = args["KEY_PUSH_RESULT"] as? User2 ?: return
        state = DetailState.FIND_GROUP
        dispatchState(null)
    }

    private fun findGroup(args: Map<String, Any>) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_GROUP.id, MemberProfileConstants.screenName)
    }

    fun onFoundGroup(args: Map<String, Any>) {
        if (!isReady()) return
        val groups = args["KEY_PUSH_RESULT"] as? List<*> ?: return
        // Takes the first Group whose id matches; if none matches, loading stops at
        // ON_FOUND_GROUP.
        group = groups.filterIsInstance<Group>().firstOrNull { it.groupId == groupId } ?: return
        state = DetailState.FIND_MEMBER
        dispatchState(null)
    }

    /**
     * Overloaded by parameter type with the private findMember(byGroup), which searches a result
     * instead of sending a request.
     */
    fun findMember(args: Map<String, Any>) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_MEMBER.id, MemberProfileConstants.screenName)
    }

    /** The result maps each group id to its members. */
    fun onFoundMember(args: Map<String, Any>) {
        if (!isReady()) return
        val byGroup = args["KEY_PUSH_RESULT"] as? Map<*, *> ?: return
        // Without a match, the member field keeps its old value and loading halts before
        // LOAD_VIEW.
        member = findMember(byGroup) ?: return
        state = DetailState.LOAD_VIEW
        dispatchState(null)
    }

    /**
     * Example: for {g1: [member a, member b]}, with groupId g1 and memberId b, this returns member
     * b. A missing group key, a non-list value or no match gives null.
     */
    private fun findMember(byGroup: Map<*, *>): Member? =
        (byGroup[groupId] as? List<*>)?.filterIsInstance<Member>()?.firstOrNull { it.memberId == memberId }

    fun loadView(args: Map<String, Any>) {
        if (!isReady()) return
        // Draws before the buttons get listeners. Taps count only in INITIALIZED, which is set
        // last, so no tap is handled before the whole view is ready.
        drawProfile()
        setupButtons()
        registerLister()
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    /**
     * Before a member is loaded it draws nothing, but it still sets the state to INITIALIZED.
     */
    private fun redraw(args: Map<String, Any>) {
        if (!isReady()) return
        if (member != null) drawProfile()
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun onChangedMe(path: String, data: Any?) {
        // A null value or one that is not a User2 keeps the old user.
        user = data as? User2 ?: return
    }

    fun onChangedGroup(path: String, data: Any?) {
        val groups = data as? List<*> ?: return
        // Keeps the current group when the new list has none with this id; onChangedMember below
        // keeps the member the same way.
        group = groups.filterIsInstance<Group>().firstOrNull { it.groupId == groupId } ?: group
    }

    fun onChangedMember(path: String, data: Any?) {
        val byGroup = data as? Map<*, *> ?: return
        member = findMember(byGroup) ?: member
    }

    private fun drawProfile() {
        val root = view ?: return
        val m = member ?: return
        // Null fields show as empty text.
        root.findViewById<TextView>(ViewIds.member_profile_name_content)?.text = m.memberName ?: ""
        root.findViewById<TextView>(ViewIds.member_profile_telephone_content)?.text = m.phoneNumber ?: ""
        root.findViewById<TextView>(ViewIds.member_profile_email_content)?.text = m.email ?: ""
        // setText treats melteVioLevel.nameId as a string resource id.
        root.findViewById<TextView>(ViewIds.member_profile_position_share_level_content)?.setText(m.melteVioLevel.nameId)
    }

    private fun setupButtons() {
        val root = view ?: return
        // Sets one listener for each key of viewStates, and all of them route to onViewTapped.
        for (id in viewStates!!.keys) {
            root.findViewById<View>(id)?.setOnClickListener { onViewTapped(it) }
        }
    }

    private fun onViewTapped(view: View) {
        if (!isReady()) return
        // Taps count only while the screen is idle, so a tap during loading cannot change the flow.
        if (state != DetailState.INITIALIZED) return
        // An id that is not in viewStates returns and leaves the state at INITIALIZED.
        state = viewStates!![view.id] ?: return
        dispatchState(null)
    }

    /** The member's spots are listed by SpotFragment, given this group and member. */
    private fun registerLister() {
        // Both ids must be set; otherwise no property is handed to the lister.
        val gid = groupId ?: return
        val mid = memberId ?: return
        val key = super.buildFragmentTag(MemberProfileFragment::class.java, ComponentType.LISTER.name, 0)
        super.setItemProperty(key, GroupMemberProperty(gid, mid))
    }

    private fun tappedTelephone(args: Map<String, Any>) {
        if (!isReady()) return
        // isNullOrEmpty is true for a null member, a null number or an empty one, so each of these
        // shows the not-set dialog.
        state = if (member?.phoneNumber.isNullOrEmpty()) DetailState.SHOW_NOT_SETTING_TELEPHONE_DIALOG
            else DetailState.OPEN_PHONE
        dispatchState(null)
    }

    fun openPhone(args: Map<String, Any>) {
        if (!isReady()) return
        val number = member?.phoneNumber ?: return
        // Example: the number 123 becomes the URL tel:123.
        val param = mapOf("URL" to String.format(Locale.getDefault(), "tel:%s", number))
        controller!!.register(ExternalLinkAction.PHONE.id, MemberProfileConstants.screenName, param)
        // Returns to idle right after the request; the chain ends because INITIALIZED has no
        // handler.
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun showNotSettingPhoneDialog(args: Map<String, Any>) {
        if (!isReady()) return
        // showError ends in INITIALIZED, which makes the screen tappable again after this dialog.
        showError(StringResourceIds.dialog_member_profile_not_setting_telephone)
    }

    fun tappedMailAddress(args: Map<String, Any>) {
        if (!isReady()) return
        state = if (member?.email.isNullOrEmpty()) DetailState.SHOW_NOT_SETTING_MAIL_DIALOG
            else DetailState.OPEN_MAIL
        dispatchState(null)
    }

    fun openMail(args: Map<String, Any>) {
        if (!isReady()) return
        val address = member?.email ?: return
        val param = mapOf("URL" to String.format(Locale.getDefault(), "mailto:%s", address))
        controller!!.register(ExternalLinkAction.MAIL.id, MemberProfileConstants.screenName, param)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun showNotSettingMailAddressDialog(args: Map<String, Any>) {
        if (!isReady()) return
        showError(StringResourceIds.dialog_member_profile_not_setting_mail_address)
    }

    /**
     * Shared by the not-set telephone, not-set mail and group-expired dialogs. It registers the
     * error dialog with the given message id, then returns to INITIALIZED.
     */
    private fun showError(messageId: Int) {
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(ConfigKey.CONTENT to messageId),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, MemberProfileConstants.screenName, param)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    /** Editing needs a group that is still in its term; otherwise the expired dialog shows. */
    fun onTappedEditProfile(args: Map<String, Any>) {
        if (!isReady()) return
        // The comparison with true also sends a missing group to the expired dialog.
        state = if (group?.isAvailable == true) DetailState.GO_EDIT_PROFILE else DetailState.SHOW_GROUP_EXPIRED_DIALOG
        dispatchState(null)
    }

    private fun goEditProfile(args: Map<String, Any>) {
        if (!isReady()) return
        // The !! operators rely on checkPresentParameter having set both ids, which the load needs
        // before any button gets a listener.
        val param = mapOf("SETTING_MY_PROFILE_GROUP_ID" to groupId!!, "SETTING_MY_PROFILE_MEMBER_ID" to memberId!!)
        controller!!.register(ScreenTransition.PRESENT_SETTING_MY_PROFILE.id, MemberProfileConstants.screenName, param)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun tappedEditPositionShareLevel(args: Map<String, Any>) {
        if (!isReady()) return
        // Same availability rule as editing the profile: a missing or unavailable group shows the
        // expired dialog.
        state = if (group?.isAvailable == true) DetailState.GO_SELECT_POSITION_SHARE_LEVEL
            else DetailState.SHOW_GROUP_EXPIRED_DIALOG
        dispatchState(null)
    }

    private fun goSelectPositionShareLevel(args: Map<String, Any>) {
        if (!isReady()) return
        // Passes the same GROUP_ID and MEMBER_ID keys that goEditSpots uses.
        val param = mapOf("GROUP_ID" to groupId!!, "MEMBER_ID" to memberId!!)
        controller!!.register(ScreenTransition.PRESENT_SELECT_POSITION_SHARE_LEVEL.id, MemberProfileConstants.screenName, param)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun tappedEditSpots(args: Map<String, Any>) {
        if (!isReady()) return
        state = if (group?.isAvailable == true) DetailState.GO_EDIT_SPOTS else DetailState.SHOW_GROUP_EXPIRED_DIALOG
        dispatchState(null)
    }

    private fun goEditSpots(args: Map<String, Any>) {
        if (!isReady()) return
        val param = mapOf("GROUP_ID" to groupId!!, "MEMBER_ID" to memberId!!)
        controller!!.register(ScreenTransition.PRESENT_SPOT_LIST.id, MemberProfileConstants.screenName, param)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun showGroupExpiredDialog(args: Map<String, Any>) {
        if (!isReady()) return
        showError(StringResourceIds.dialog_member_profile_group_expired)
    }

    private fun backScreen(args: Map<String, Any>) {
        if (!isReady()) return
        // Sends the back transition, then returns to idle like the other outgoing steps.
        controller!!.register(ScreenTransition.BACK_SCREEN.id, MemberProfileConstants.screenName)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    override val toolBarConfig: ToolBar get() = ToolBar.fromMap(MemberProfileConstants.toolBarArgs)
    override val listerClass: Class<out BaseListFragment> get() = SpotFragment::class.java

    override fun onEvent(eventType: String, param: Map<String, Any>?) {}

    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        // Every action other than BACK is ignored.
        if (action != "BACK") return
        state = DetailState.BACK_SCREEN
        dispatchState(null)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // Types that are not in typeStates are ignored and leave the state unchanged.
        state = typeStates?.get(type) ?: return
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        // Runs the storing handler only; the state is not touched.
        changeHandlers?.get(type)?.invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // The type is checked first and then the tag, so answers of the same type sent for another
        // screen are skipped.
        val next = resultStates?.get(type) ?: return
        if (tag != MemberProfileConstants.screenName) return
        state = next
        // The result map is passed on as args, where the ON_FOUND_* handler reads KEY_PUSH_RESULT.
        dispatchState(result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load once the base setup has run.
        state = DetailState.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.member_profile_fragment, container, false)

    companion object {
        fun newInstance(pushRequest: TrackerEvents, param: Map<String, Any>?): MemberProfileFragment =
            MemberProfileFragment().also {
                it.setPushRequest(pushRequest)
                // Set before the fragment is attached, so it is in place when onActivityCreated
                // starts the load.
                it.launchParam = param
            }
    }
}
