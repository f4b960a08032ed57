/*
 * Drives an add-member invite screen as a state machine. Each step of AddMemberStep maps to one
 * handler in stateHandlers, and dispatchState runs the handler for the current step. Handlers
 * either set the next step and dispatch again, which chains synchronously, or register a request
 * with the controller and stop. The controller's answer comes back through onResultReceived, where
 * eventStates picks the follow-up step. Loading runs in a fixed order: parameters, user, group,
 * members, description pattern, then view binding, ending in INITIALIZED. Button taps start the
 * invite-code flow, which ends in mail, LINE, show-code, premium or dismiss transitions.
 */
package app.addmember

import analytics.StyledText
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.addmember.AddMemberScreen.AddMemberStep
import app.analytics3.AddMemberAction
import app.analytics3.AddMemberEventType
import app.analytics3.AnalyticsEvent
import app.colors.TabConfig.TabBarColor
import app.core.AppBridge
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.InquiryRequest
import app.event3.PreferenceKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.model.Group
import app.model.Member
import app.model.User2
import app.resource.ColorRes
import app.resource.Drawable2
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.util.DeviceInfoHelper
import app.util.SystemCapabilityBridge
import app.util.SystemCapabilityBridge.BridgeAction
import java.util.Locale

/**
 * Every path back to idle sets INITIALIZED. No handler is registered for that step, so dispatching
 * it ends the chain.
 */
class AddMemberFragment : BaseToolActivity() {
    companion object {
        /**
         * Builds the screen with its controller and launch parameters. A non-empty EXEC_AFTER_TYPE
         * list swaps in the alternative toolbar options. A missing, empty or non-list value keeps
         * the default toolbar.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): AddMemberFragment {
            val fragment = AddMemberFragment()
            fragment.toolbarOptions = AddMemberScreen.toolbarOptions
            if (param != null) {
                val execAfterTypes = param["EXEC_AFTER_TYPE"] as? List<*>
                if (execAfterTypes != null) {
                    if (!execAfterTypes.isEmpty()) {
                        fragment.toolbarOptions = AddMemberScreen.toolbarParams
                    }
                }
            }
            fragment.setController(pushRequest)
            // Read later by checkPresentParameter. It must be set before onActivityCreated starts
            // the state machine.
            fragment.params = param
            return fragment
        }
    }

    /**
     * Launch parameters; EXEC_AFTER_TYPE and ADD_MEMBER_GROUP_ID must both be present for loading
     * to continue.
     */
    private var params: Map<String, Any>? = null
    /**
     * Holds the Group whose groupId equals groupId. It is filled by onFoundGroup or onChangedGroup
     * and is needed to create an invite code.
     */
    private var member: Group? = null
    /**
     * Holds the User2 returned by the FIND_ME result. openLine and openMail only check that it is
     * non-null.
     */
    private var group: User2? = null
    /**
     * Member lists keyed by group id; openLine and openMail look up the entry for groupId to find
     * a leader.
     */
    private var memberDescriptions: Map<String, List<Member>>? = null
    /**
     * Set only after a non-empty code for groupId is found in the created-invite-code result.
     */
    private var inviteCode: String? = null
    private var inviteType: String? = null
    /**
     * Remembers which step to run once the invite code is found: OPEN_MAIL, OPEN_LINE or
     * GO_SHOW_CODE, set by the tapped handlers.
     */
    private var afterCodeState: AddMemberStep? = null
    private var groupId: String? = null
    /**
     * Its emptiness selects the analytics event variants and hides the close button. goHome
     * registers each entry with the controller.
     */
    private var execAfterTypes: List<String>? = null
    /**
     * Current step. It starts at NONE, which has no handler, so nothing runs until
     * onActivityCreated sets CHECK_PRESENT_PARAMETER.
     */
    private var state : AddMemberStep = AddMemberStep.NONE
    var toolbarOptions: Map<String, Any> = emptyMap()
    /**
     * Key into AddMemberScreen.descriptionPatterns. It keeps its default unless the description
     * preference result carries a String.
     */
    private var fontSizeName: String = "A"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.add_member_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the loading chain once the view exists, because loadView later calls requireView.
        state = AddMemberStep.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // typeStates is an empty map, so this lookup always returns null and type updates never
        // change the step.
        val nextStep = typeStates!![type] ?: return
        state = nextStep
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        // Only group and member change events have handlers; any other type is ignored.
        val handler = changeHandlers!![type] ?: return
        handler.invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // Result types without an entry, or results carrying another tag, leave the step
        // unchanged. A matching result replaces the step whatever the current step is, and its
        // payload is passed on as the handler's param.
        val nextStep = eventStates!![type] ?: return
        // Only results requested by this screen advance the state
        if (tag == AddMemberScreen.screenName) {
            state = nextStep
            dispatchState(result)
        }
    }

    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        // actionStates is empty, so tool results never move the state machine.
        val nextStep = actionStates!![action] ?: return
        state = nextStep
        dispatchState(null)
    }

    override fun getToolBarSpec(): ToolBar {
        return ToolBar.fromMap(toolbarOptions)
    }

    // All routing tables and the controller have to be available
    private fun isReady(): Boolean {
        // Reading the lazy tables here builds them on first call. In practice only controller can
        // be null.
        return !(eventStates == null || changeHandlers == null || typeStates == null || controller == null || actionStates == null || viewStates == null)
    }

    // Runs the handler registered for the current state
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        val handlers = stateHandlers ?: return
        val handler = handlers[state] ?: return
        // The handler may set a new step and call dispatchState again, so one call can walk
        // several steps before returning.
        handler.invoke(param)
    }

    /**
     * Replaces member with the first group in the changed list whose groupId matches. If none
     * matches, member is kept. Any element that is not a Group throws on the cast.
     */
    private fun onChangedGroup(type: String, payload: Any?) {
        val groups = payload as? List<*> ?: return
        for (group in groups) {
            if ((group as Group).groupId == groupId) {
                member = group
                break
            }
        }
    }

    /**
     * Replaces memberDescriptions wholesale whenever the payload is a map.
     */
    private fun onChangedMember(type: String, payload: Any?) {
        val memberDescriptions = payload as? Map<*, *> ?: return
        this.memberDescriptions = memberDescriptions as Map<String, List<Member>>
    }

    /**
     * If either parameter is missing or has the wrong type, the chain stops here and the screen
     * stays unloaded. Otherwise both values are stored before FIND_ME runs.
     */
    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return
        val presentParams = params ?: return
        val execAfterTypes = presentParams["EXEC_AFTER_TYPE"] as? List<*> ?: return
        val groupId = presentParams["ADD_MEMBER_GROUP_ID"] as? String ?: return
        this.execAfterTypes = execAfterTypes as List<String>
        this.groupId = groupId
        state = AddMemberStep.FIND_ME
        dispatchState(null)
    }

    /**
     * Only registers the request; the reply arrives through onResultReceived as ON_FOUND_ME.
     */
    private fun findMe(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_ME.id, AddMemberScreen.screenName)
    }

    /**
     * Stops without a request when groupId was never set. In that case no view is ever loaded.
     */
    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        if (groupId == null) return
        controller!!.register(ApiRequestType.FIND_GROUP.id, AddMemberScreen.screenName)
    }

    private fun findMember(param: Map<String, Any>?) {
        if (!isReady()) return
        if (groupId == null) return
        controller!!.register(ApiRequestType.FIND_MEMBER.id, AddMemberScreen.screenName)
    }

    /**
     * Requests the stored description pattern key; the reply arrives as
     * ON_FOUND_FRC_ADD_MEMBER_DESCRIPTION.
     */
    private fun findFrcAddMemberDescription(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id, AddMemberScreen.screenName)
    }


    /**
     * A result without a User2 under KEY_PUSH_RESULT halts loading at this step.
     */
    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val user = param["KEY_PUSH_RESULT"] as? User2 ?: return
        group = user

        state = AddMemberStep.FIND_GROUP
        dispatchState(null)
    }

    /**
     * KEY_ERROR must be present as a map and must be empty. A list of groups must also be present.
     * Otherwise loading halts.
     */
    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val error = param["KEY_ERROR"] as? Map<*, *> ?: return
        val shouldUpdateGroup = param["KEY_PUSH_RESULT"] as? List<Group> ?: return
        // If no group in the list matches groupId, member keeps its earlier value and loading
        // still moves on.
        if (!error.isEmpty()) return
        for (group in shouldUpdateGroup) {
            if (group.groupId == groupId) {
                this.member = group
                break
            }
        }
        state = AddMemberStep.FIND_MEMBER
        dispatchState(null)
    }

    /**
     * Needs an empty KEY_ERROR map and a String-keyed map of member lists; anything else halts
     * loading.
     */
    private fun onFoundMember(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val error = param["KEY_ERROR"] as? Map<*, *> ?: return
        val memberDescriptions = param["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return
        if (!error.isEmpty()) {
            return
        }
        this.memberDescriptions = memberDescriptions
        state = AddMemberStep.FIND_FRC_ADD_MEMBER_DESCRIPTION
        dispatchState(null)
    }

    /**
     * A non-empty KEY_ERROR or a missing one halts loading before the view is bound.
     */
    private fun onFoundFrcAddMemberDescription(param: Map<String, Any>?){
        if (!isReady()) return
        if (param == null) return
        val error = param["KEY_ERROR"] as? Map<*, *> ?: return
        if (!error.isEmpty()) return
        (param["KEY_PUSH_RESULT"] as? String)?.let {
            // A non-String result leaves fontSizeName at its current value, and loading still
            // continues to LOAD_VIEW.
            fontSizeName = it
        }
        state = AddMemberStep.LOAD_VIEW
        dispatchState(null)
    }

    /**
     * Binds description and buttons in one pass, sends the show analytics event, then enters
     * INITIALIZED so taps are accepted.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        bindDescription()
        bindMailButton()
        bindLineButton()
        bindDirectButton()
        bindCloseButton()
        val arguments = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AddMemberAction.ADD_MEMBER_SHOW,
                ExtraKey.TRACKER_EVENT_TYPE.name to AddMemberEventType.ADD_MEMEBER_AB_TEST_START.name
        )
        // Reports the screen display with the A/B test start event type.
        controller!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, AddMemberScreen.screenName, arguments)

        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * Sends the tap analytics event and records that mail follows code creation. It then starts
     * the shared invite-code flow with invite type email.
     */
    private fun tappedInviteMail(param: Map<String, Any>?) {
        if (!isReady()) return
        val execAfterTypes = this.execAfterTypes ?: return
        // With an empty exec-after list the plain mail event is sent; with any entries, the
        // after-created-group variant.
        val type = if (execAfterTypes.isEmpty())
            AnalyticsEvent.ADD_MEMBER_MAIL
        else
            AnalyticsEvent.ADD_MEMBER_TAP_MAIL_AFTER_CREATED_GROUP
        val arguments = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to type,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")
        )
        controller!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, AddMemberScreen.screenName, arguments)
        // Must be set before START_CREATE_INVITE_CODE, because onFoundCreatedInviteCode jumps to
        // this step.
        afterCodeState = AddMemberStep.OPEN_MAIL
        inviteType = "email"
        state = AddMemberStep.START_CREATE_INVITE_CODE
        dispatchState(null)
    }

    /**
     * Same flow as the mail tap, but afterwards OPEN_LINE runs and the invite type is line.
     */
    private fun tappedInviteLine(param: Map<String, Any>?) {
        if (!isReady()) return
        val execAfterTypes = this.execAfterTypes ?: return
        val type = if (execAfterTypes.isEmpty())
            AnalyticsEvent.ADD_MEMBER_LINE
        else
            AnalyticsEvent.ADD_MEMBER_TAP_LINE_AFTER_CREATED_GROUP
        val arguments = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to type,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")
        )
        controller!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, AddMemberScreen.screenName, arguments)
        afterCodeState = AddMemberStep.OPEN_LINE
        inviteType = "line"
        state = AddMemberStep.START_CREATE_INVITE_CODE
        dispatchState(null)
    }

    /**
     * Same flow as the mail tap, but afterwards GO_SHOW_CODE runs and the invite type is direct.
     */
    private fun tappedInviteDirect(param: Map<String, Any>?) {
        if (!isReady()) return
        val execAfterTypes = this.execAfterTypes ?: return
        val type = if (execAfterTypes.isEmpty())
            AnalyticsEvent.ADD_MEMBER_DIRECT
        else
            AnalyticsEvent.ADD_MEMBER_TAP_DIRECT_AFTER_CREATED_GROUP
        val arguments = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to type,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")
        )
        controller!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, AddMemberScreen.screenName, arguments)
        afterCodeState = AddMemberStep.GO_SHOW_CODE
        inviteType = "direct"
        state = AddMemberStep.START_CREATE_INVITE_CODE
        dispatchState(null)
    }

    /**
     * Sends the skip analytics event, then leaves through GO_HOME.
     */
    private fun tappedClose(param: Map<String, Any>?) {
        if (!isReady()) return
        val arguments = mutableMapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.ADD_MEMBER_TAP_SKIP_AFTER_CREATED_GROUP
        )
        // The group id is attached only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(groupId)) arguments[ExtraKey.TRACKER_EVENT_GROUP_ID.name] = groupId!!
        controller!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, AddMemberScreen.screenName, arguments)

        state = AddMemberStep.GO_HOME
        dispatchState(null)
    }

    private fun startCreateInviteCode(param: Map<String, Any>?) {
        if (!isReady()) return
        // This requires onFoundGroup to have matched groupId; if no group matched, member is still
        // null and the screen goes back to idle.
        val member = member ?: run {
            state = AddMemberStep.INITIALIZED
            return dispatchState(null)
        }
        // A full group never creates a code. The step returned by the application bridge is
        // dispatched directly, and a non-AddMemberStep reply stops here.
        if (member.isFull) {
            // The application decides which state follows when the group is full
            val bridge = requireActivity().application as AppBridge
            val arguments = mapOf(
                    AppBridge.ParamKey.CurrentScreenState.name to AddMemberStep.START_CREATE_INVITE_CODE
            )
            // The current step is sent along so the application can choose the follow-up for it.
            val nextState = bridge.sendForValue(AppBridge.LayoutType.NextScreenState.name, arguments) as? AddMemberStep ?: return
            state = nextState
            dispatchState(null)
            return
        }
        val dialogParameterMap = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_add_member_create_invite_code)
        val dialogParams = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParameterMap,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        // The indicator is shown before the groupId and inviteType checks. It is hidden again only
        // in endCreateInviteCode.
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, AddMemberScreen.screenName, dialogParams)
        if (groupId == null) return
        if (inviteType == null) return
        val arguments = mapOf(
                ExtraKey.API_INVITE_GROUP_ID.name to groupId!!,
                ExtraKey.API_INVITE_INVITE_TYPE.name to inviteType!!
        )
        // The POST_CREATE reply returns as END_CREATE_INVITE_CODE through eventStates.
        controller!!.register(InquiryRequest.POST_CREATE.id, AddMemberScreen.screenName, arguments)
    }

    private fun findCreatedInviteCode(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(PreferenceKey.FIND_CREATED_INVITE_CODE.id, AddMemberScreen.screenName)
    }

    /**
     * Hides the indicator, then branches on the error map. If it is empty, the stored code is
     * read. If it is not, the error map itself becomes the param of the failure dialog.
     */
    private fun endCreateInviteCode(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val dialogParams = mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        // This runs before the error check, so the indicator is hidden even when KEY_ERROR is
        // missing.
        controller!!.register(DialogShowEvent.HIDE.id, AddMemberScreen.screenName, dialogParams)
        // A missing or non-map KEY_ERROR stops here with the step left at END_CREATE_INVITE_CODE.
        val error = param["KEY_ERROR"] as? Map<String, Any> ?: return
        if (!error.isEmpty()) {
            state = AddMemberStep.SHOW_FAILED_CREATE_INVITE_CODE_DIALOG
            dispatchState(error)
            return
        }
        state = AddMemberStep.FIND_CREATED_INVITE_CODE
        dispatchState(null)
    }

    /**
     * Shows a fixed member-is-full message and returns to idle.
     */
    private fun showMemberIsFullDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        val dialogParameterMap = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_add_member_member_is_full)
        val dialogParams = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParameterMap,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
        )
        controller!!.register(DialogShowEvent.SHOW_SIMPLE.id, AddMemberScreen.screenName, dialogParams)
        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * Receives the error map from endCreateInviteCode or onOpenLine. ERROR_STATUS selects a
     * message from AddMemberScreen.statusMessages.
     */
    private fun showFailedCreateInviteCodeDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        // Without an ERROR_STATUS, the screen returns to idle with no dialog.
        val errorStatus = param["ERROR_STATUS"] ?: run {
            state = AddMemberStep.INITIALIZED
            return dispatchState(null)
        }
        // An ERROR_STATUS with no entry in the status messages shows no dialog either.
        val message = AddMemberScreen.statusMessages[errorStatus] ?: run {
            state = AddMemberStep.INITIALIZED
            return dispatchState(null)
        }
        val dialogParameterMap = mapOf(DialogCreator.ConfigKey.CONTENT to message)
        val dialogParams = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParameterMap,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, AddMemberScreen.screenName, dialogParams)
        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * Same lookup and dialog as the create-code failure, with the same error dialog id.
     */
    private fun showFailedOpenLineDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val errorStatus = param["ERROR_STATUS"] ?: run {
            state = AddMemberStep.INITIALIZED
            return dispatchState(null)
        }
        val message = AddMemberScreen.statusMessages[errorStatus] ?: run {
            state = AddMemberStep.INITIALIZED
            return dispatchState(null)
        }
        val dialogParameterMap = mapOf(DialogCreator.ConfigKey.CONTENT to message)
        val dialogParams = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParameterMap,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, AddMemberScreen.screenName, dialogParams)
        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * The result maps group ids to codes. For example, with groupId "g1" the code is read from
     * result["g1"].
     */
    private fun onFoundCreatedInviteCode(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val error = param["KEY_ERROR"] as? Map<*, *> ?: return
        val result = param["KEY_PUSH_RESULT"] as? Map<String, Any> ?: return
        if (!error.isEmpty()) return
        val groupId = this.groupId ?: return
        // A non-String value under that key throws on this cast.
        val inviteCode = result[groupId] as String?
        if (TextUtils.isEmpty(inviteCode)) return
        this.inviteCode = inviteCode
        // With no afterCodeState the step stays at ON_FOUND_CREATED_INVITE_CODE.
        state = afterCodeState ?: return
        dispatchState(null)
    }

    /**
     * Needs a member, an invite code, non-empty memberDescriptions and a user before building the
     * LINE message.
     */
    private fun openLine(param: Map<String, Any>?) {
        if (!isReady()) return
        val member = member ?: return
        if (inviteCode == null) return
        val memberDescriptions = memberDescriptions ?: return
        if (memberDescriptions.isEmpty()) return
        if (group == null) return
        // A leader must be found among this group's member descriptions; without one, no LINE
        // message is sent and the screen goes back to idle.
        val leader = memberDescriptions[groupId]?.let { member.findLeader(it) }
        if (leader == null) {
            state = AddMemberStep.INITIALIZED
            return dispatchState(null)
        }
        val bridge =  requireActivity().applicationContext as AppBridge
        val arguments =  mapOf(AppBridge.ParamKey.Url.name to "https://app.adjust.com/LINE_TRACKER_TOKEN")
        // The application bridge may supply a different link; any non-String reply falls back to
        // the default link.
        val defaultUrl = bridge.sendForValue(AppBridge.LayoutType.Url.name, arguments) as? String ?: "https://app.adjust.com/LINE_TRACKER_TOKEN"
        val text = getString(StringResourceIds.message_add_member_line_family, inviteCode, defaultUrl)
        // The localized message, which embeds the invite code and link, is URL-encoded into the
        // path of a line message URI.
        val url = String.format(Locale.getDefault(), "line://msg/text/%s", DeviceInfoHelper.encodeUrl(text))
        val eventParam = mapOf("URL" to url)
        // Unlike openMail, the step is not reset here. The LINE reply arrives as ON_OPEN_LINE.
        controller!!.register(ExternalLinkAction.LINE.id, AddMemberScreen.screenName, eventParam)
    }

    private fun onOpenLine(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val error = param["KEY_ERROR"] as? Map<String, Any> ?: return
        if (!error.isEmpty()) {
            state = AddMemberStep.SHOW_FAILED_CREATE_INVITE_CODE_DIALOG
            dispatchState(error)
            return
        }
        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * Same preconditions and leader check as openLine. The subject and body go into intent extras.
     */
    private fun openMail(param: Map<String, Any>?) {
        if (!isReady()) return
        val member = member ?: return
        if (inviteCode == null) return
        val memberDescriptions = memberDescriptions ?: return
        if (memberDescriptions.isEmpty()) return
        if (group == null) return
        val leader = memberDescriptions[groupId]?.let { member.findLeader(it) }
        if (leader == null) {
            state = AddMemberStep.INITIALIZED
            return dispatchState(null)
        }
        val bridge =  requireActivity().applicationContext as AppBridge
        val arguments =  mapOf(AppBridge.ParamKey.Url.name to "https://app.adjust.com/MAIL_TRACKER_TOKEN")
        val defaultUrl = bridge.sendForValue(AppBridge.LayoutType.Url.name, arguments) as? String ?: "https://app.adjust.com/MAIL_TRACKER_TOKEN"
        val text = getString(StringResourceIds.message_add_member_mail_text_family, inviteCode, defaultUrl)
        val subject = getString(StringResourceIds.message_add_member_mail_subject_family)
        val extraBundle = Bundle().apply {
            putString(Intent.EXTRA_SUBJECT, subject)
            putString(Intent.EXTRA_TEXT, text)
        }
        // The mailto URI carries no recipient, so the user picks one in the mail app.
        val url = String.format(Locale.getDefault(), "mailto:%s", "")
        val eventParam = mapOf(
                "URL" to url,
                "PARAM_KEY_EXTRA" to extraBundle
        )
        // No reply is mapped for mail, so the screen returns to idle right after registering.
        controller!!.register(ExternalLinkAction.MAIL.id, AddMemberScreen.screenName, eventParam)
        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * Without execAfterTypes the step stays at GO_HOME and the screen is not dismissed.
     */
    private fun goHome(param: Map<String, Any>?) {
        if (!isReady()) return
        val execAfterTypes = this.execAfterTypes ?: return
        // Each exec-after entry is registered as a request id, in list order, before the dismiss
        // transition.
        for (e in execAfterTypes) {
            controller!!.register(e, AddMemberScreen.screenName)
        }
        controller!!.register(ScreenTransition.DISMISS_ADD_MEMBER.id, AddMemberScreen.screenName)
        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * The analytics event is sent first. If member is null the method returns after it, with no
     * premium transition and the step unchanged.
     */
    private fun goIxviRel(param: Map<String, Any>?) {
        if (!isReady()) return
        val extra = mutableMapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.ADD_MEMBER_PURCHASE_FOR_CAPCITY_OVER
        )
        if (!TextUtils.isEmpty(groupId)) extra[ExtraKey.TRACKER_EVENT_GROUP_ID.name] = groupId!!
        controller!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, AddMemberScreen.screenName, extra)

        // The purchase uses member's groupId, not the groupId field.
        val groupId = member?.groupId ?: return
        val arguments = mapOf(
            "PURCHASE_GROUP_ID" to groupId,
            "PURCHASE_REASON_TYPE" to "ADD_MEMBER",
        )
        controller!!.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, AddMemberScreen.screenName, arguments)
        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * Opens the show-code screen with the found code and group id; either missing leaves the step
     * unchanged.
     */
    private fun goShowCode(param: Map<String, Any>?) {
        if (!isReady()) return
        val inviteCode = inviteCode ?: return
        val groupId = groupId ?: return
        val arguments = mapOf(
                "INVITE_CODE" to inviteCode,
                "INVITE_GROUP_ID" to groupId
        )
        controller!!.register(ScreenTransition.PRESENT_SHOW_CODE.id, AddMemberScreen.screenName, arguments)
        state = AddMemberStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * Colors the substring chosen by fontSizeName inside the description text. For fontSizeName
     * "A", the string resource stored under "A" in descriptionPatterns is highlighted.
     */
    private fun bindDescription() {
        val view = requireView()
        val description = view.findViewById<TextView>(ViewIds.add_member_description)
        val text = requireContext().getString(StringResourceIds.add_member_description)
        // If no pattern matches, the method returns and the text from the layout stays as it is.
        val link = AddMemberScreen.descriptionPatterns[fontSizeName]?.let {
            listOf(requireContext().getString(it))
        } ?: return
        description.setText(StyledText.create(text, link, StyledText.paintColorParams(ColorRes.emergency, requireContext())).buildSpannable())
    }

    /**
     * Both the footer and the close button are shown first, then hidden again when the exec-after
     * list is empty.
     */
    private fun bindCloseButton() {
        val close = requireView().findViewById<Button>(ViewIds.add_member_close_button)
        close.visibility = View.VISIBLE
        val footerLayout = requireView().findViewById<RelativeLayout>(ViewIds.add_member_footer)
        footerLayout.visibility = View.VISIBLE

        val execAfterTypes = execAfterTypes!!
        // The force-unwrap above relies on checkPresentParameter having stored the list before
        // LOAD_VIEW.
        if (execAfterTypes.isEmpty()) {
            footerLayout.visibility = View.GONE
            close.visibility = View.GONE
            return
        }
        val text = getString(StringResourceIds.add_member_close_button)
        close.setText(StyledText.create(text, listOf(text), StyledText.underLineParams(requireContext())).buildSpannable())
        close.setOnClickListener { onButtonTapped(it!!) }
    }

    /**
     * Applies the theme's sub-button look and registers the button for recoloring with the
     * sub-button tab bar color.
     */
    private fun bindDirectButton() {
        val direct = requireView().findViewById<Button>(ViewIds.add_member_invite_direct_button)
        direct.setOnClickListener { onButtonTapped(it!!) }
        direct.background = ContextCompat.getDrawable(requireContext(), ThemeResources.buttonSubDrawable)
        direct.setTextColor(ContextCompat.getColor(requireContext(), ThemeResources.buttonBackgroundColor))
        // The key combines the screen name with a per-button suffix, so the three buttons have
        // separate entries.
        super.putColorParam(AddMemberScreen.screenName + "VIEW_TAG_DIRECT_BUTTON", mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.SUB_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to direct
        ))
    }

    /**
     * Prefixes the label with an image span for the brand icon, then themes and registers the
     * button like the others.
     */
    private fun bindLineButton() {
        val line = requireView().findViewById<Button>(ViewIds.add_member_invite_line_button)
        // The leading spaces leave room for the LINE icon span
        val spannableString = SpannableString("\u3000\u3000" + getString(StringResourceIds.add_member_invite_line_button))
        // Any null among the drawable, the SDK handler or the span returns before the click
        // listener is attached.
        val drawable = ContextCompat.getDrawable(requireContext(), Drawable2.img_line_brand_icon) ?: return
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val handler = SystemCapabilityBridge.findHandler(Build.VERSION.SDK_INT, BridgeAction.GET_IMAGE_SPAN) ?: return
        val span = handler.invoke(requireContext(), mapOf("PARAM_KEY_DRAWABLE" to drawable)) ?: return
        // The span replaces only the first leading character; the second stays as a gap before the
        // label.
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        line.text = spannableString
        line.setOnClickListener { onButtonTapped(it!!) }
        line.background = ContextCompat.getDrawable(requireContext(), ThemeResources.buttonSubDrawable)
        line.setTextColor(ContextCompat.getColor(requireContext(), ThemeResources.buttonBackgroundColor))
        super.putColorParam(AddMemberScreen.screenName + "VIEW_TAG_LINE_BUTTON", mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.SUB_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to line
        ))
    }

    private fun bindMailButton() {
        val mail = requireView().findViewById<Button>(ViewIds.add_member_invite_mail_button)
        mail.setOnClickListener { onButtonTapped(it!!) }
        mail.background = ContextCompat.getDrawable(requireContext(), ThemeResources.buttonSubDrawable)
        mail.setTextColor(ContextCompat.getColor(requireContext(), ThemeResources.buttonBackgroundColor))
        super.putColorParam(AddMemberScreen.screenName + "VIEW_TAG_MAIL_BUTTON", mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.SUB_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to mail
        ))
    }

    /**
     * Maps the tapped view's id to a step through viewStates after sending the tap analytics
     * event.
     */
    private fun onButtonTapped(view: View) {
        if (!isReady()) return
        // Taps are ignored outside INITIALIZED, such as while loading or while a code is being
        // created. Any handler that returns early without resetting the step keeps taps ignored.
        if (state != AddMemberStep.INITIALIZED) return
        val arguments = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AddMemberAction.ADD_MEMBER_TAPPPED_BUTTON,
                ExtraKey.TRACKER_EVENT_TYPE.name to AddMemberEventType.ADD_MEMEBER_TAPPED_BUTTON.name
        )
        controller!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, AddMemberScreen.screenName, arguments)
        // An id missing from viewStates sends only the analytics event.
        val nextState = viewStates!![view.id] ?: return
        state = nextState
        dispatchState(null)
    }

    /**
     * Every step that has work is listed here. NONE and INITIALIZED are absent, so dispatching
     * them does nothing.
     */
    private val stateHandlers : Map<AddMemberStep, ((Map<String, Any>?)-> Unit)>? by lazy {
        mapOf(
                AddMemberStep.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
                AddMemberStep.FIND_ME to ::findMe,
                AddMemberStep.ON_FOUND_ME to ::onFoundMe,
                AddMemberStep.FIND_GROUP to ::findGroup,
                AddMemberStep.ON_FOUND_GROUP to ::onFoundGroup,
                AddMemberStep.FIND_MEMBER to ::findMember,
                AddMemberStep.ON_FOUND_MEMBER to ::onFoundMember,
                AddMemberStep.FIND_FRC_ADD_MEMBER_DESCRIPTION to ::findFrcAddMemberDescription,
                AddMemberStep.ON_FOUND_FRC_ADD_MEMBER_DESCRIPTION to ::onFoundFrcAddMemberDescription,
                AddMemberStep.LOAD_VIEW to ::loadView,
                AddMemberStep.TAPPED_INVITE_MAIL to ::tappedInviteMail,
                AddMemberStep.OPEN_MAIL to ::openMail,
                AddMemberStep.TAPPED_INVITE_LINE to ::tappedInviteLine,
                AddMemberStep.OPEN_LINE to ::openLine,
                AddMemberStep.ON_OPEN_LINE to ::onOpenLine,
                AddMemberStep.SHOW_FAILED_OPEN_LINE_DIALOG to ::showFailedOpenLineDialog,
                AddMemberStep.TAPPED_INVITE_DIRECT to ::tappedInviteDirect,
                AddMemberStep.GO_SHOW_CODE to ::goShowCode,
                AddMemberStep.START_CREATE_INVITE_CODE to ::startCreateInviteCode,
                AddMemberStep.GO_DESCRIBE_PREMIUN to ::goIxviRel,
                AddMemberStep.SHOW_MEMBER_IS_FULL_DIALOG to ::showMemberIsFullDialog,
                AddMemberStep.END_CREATE_INVITE_CODE to ::endCreateInviteCode,
                AddMemberStep.SHOW_FAILED_CREATE_INVITE_CODE_DIALOG to ::showFailedCreateInviteCodeDialog,
                AddMemberStep.FIND_CREATED_INVITE_CODE to ::findCreatedInviteCode,
                AddMemberStep.ON_FOUND_CREATED_INVITE_CODE to ::onFoundCreatedInviteCode,
                AddMemberStep.TAPPED_CLOSE to ::tappedClose,
                AddMemberStep.GO_HOME to ::goHome
        )
    }

    /**
     * Maps controller result types to the step that handles their payload; onResultReceived uses
     * it only for results tagged with this screen.
     */
    private val eventStates : Map<String, AddMemberStep>? by lazy {
        mapOf(
                ApiRequestType.FIND_ME.id to AddMemberStep.ON_FOUND_ME,
                ApiRequestType.FIND_GROUP.id to AddMemberStep.ON_FOUND_GROUP,
                ApiRequestType.FIND_MEMBER.id to AddMemberStep.ON_FOUND_MEMBER,
                PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id to AddMemberStep.ON_FOUND_FRC_ADD_MEMBER_DESCRIPTION,
                InquiryRequest.POST_CREATE.id to AddMemberStep.END_CREATE_INVITE_CODE,
                PreferenceKey.FIND_CREATED_INVITE_CODE.id to AddMemberStep.ON_FOUND_CREATED_INVITE_CODE,
                ExternalLinkAction.LINE.id to AddMemberStep.ON_OPEN_LINE
        )
    }
    /**
     * Change events bypass the state machine and update cached data directly.
     */
    private val changeHandlers : Map<String, ((String, Any?)-> Unit)>? by lazy {
        mapOf(
                EventType.CHANGE_GROUP.name to ::onChangedGroup,
                EventType.CHANGE_MEMBER.name to ::onChangedMember
        )
    }
    /**
     * Empty, so onTypeUpdated never advances the step.
     */
    private val typeStates : Map<String, AddMemberStep>? by lazy {
        emptyMap<String, AddMemberStep>()
    }
    private val actionStates : Map<String, AddMemberStep>? by lazy {
        emptyMap<String, AddMemberStep>()
    }
    /**
     * Keyed by view id and used by onButtonTapped; the four buttons bound in loadView each start a
     * different tap step.
     */
    private val viewStates : Map<Int, AddMemberStep>? by lazy {
        mapOf(
                ViewIds.add_member_invite_mail_button to AddMemberStep.TAPPED_INVITE_MAIL,
                ViewIds.add_member_invite_line_button to AddMemberStep.TAPPED_INVITE_LINE,
                ViewIds.add_member_invite_direct_button to AddMemberStep.TAPPED_INVITE_DIRECT,
                ViewIds.add_member_close_button to AddMemberStep.TAPPED_CLOSE
        )
    }
}
