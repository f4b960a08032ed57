/*
 * Runs the join-by-invite-code screen on top of InputFormFragment as a small state machine: each
 * callback sets state and calls dispatchState, which runs the handler mapped to that step. Startup
 * goes CHECK_PRESENT_PARAMETER, then LOAD_VIEW, then INITIALIZED. A validated input leads to
 * ALLOW_EXECUTE, which shows an indicator and runs the request. A group id result leads to
 * GO_SETTING_PROFILE, and validation or request errors lead to the two dialog steps, each of which
 * resets to INITIALIZED. Instances come from create, so that presentParameter and the controller
 * are in place before onActivityCreated starts the machine.
 */
package joinmember

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent as AnalyticsEventTracker
import app.dialog4.DialogCreator
import app.event3.AnalyticsEvent
import app.event3.DialogShowEvent
import app.event3.ExtraKey.DIALOG_ID
import app.event3.ExtraKey.DIALOG_PARAMETER
import app.event3.ExtraKey.TRACKER_EVENT_ACTION
import app.event3.ExtraKey.TRACKER_EVENT_GROUP_ID
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.toolinput.InputFormFragment
import joinmember.JoinMemberConfig.Step
import joinmember.JoinMemberConfig.Step.*
import joinmember.JoinMemberConfig.screenId
import joinmember.JoinMemberConfig.statusMessages

class JoinMemberFragment: InputFormFragment() {

    companion object {
        /**
         * presentParameter must carry a String under "BEFORE_FRAGMENT", or startup stops at
         * CHECK_PRESENT_PARAMETER and goSettingProfile later returns early.
         */
        fun create(
            pushRequest: TrackerEvents,
            param: Map<String, Any?>?
        ): JoinMemberFragment {
            val fragment = JoinMemberFragment()
            fragment.initStateMaps()
            // isReady requires a non-null controller, so without one every handler and callback
            // below returns at once.
            fragment.setController(pushRequest)
            fragment.presentParameter = param
            return fragment
        }
    }

    var beforeFragment: String? = null                     // どこから来たか
    var groupId: String? = null                            // グループID
    var presentParameter: Map<String, Any?>? = null
    /**
     * The step read by dispatchState. Handlers leave it unchanged when they return early, so it
     * can stay at a step such as ALLOW_EXECUTE.
     */
    var state: Step = NONE
    var stateHandlers: Map<Step, (
        Map<String, Any?>?) -> Unit>? = null
    /**
     * Set to empty maps in init, so onTypeUpdated, onToolAction, onValueChanged and onFormResult
     * never find an entry. Their only effect is to pass isReady's non-null checks.
     */
    var eventStates: Map<String, Step>? = null
    var typeHandlers: Map<String, (
        String, Any?) -> Unit>? = null
    var typeStates: Map<String, Step>? = null
    var actionStates: Map<String, Step>? = null
    var resultStates: Map<Int, Step>? = null
    /**
     * Returned as-is by getValidatorList; it stays empty.
     */
    var items: List<Map<String, Any>> = ArrayList()

    init {
        this.stateHandlers = mapOf<Step, (
            Map<String, Any?>?) -> Unit>(
            CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            LOAD_VIEW to ::loadView,
            SHOW_INVALIDATE_INVITE_CODE_INPUT_DIALOG to ::showInvalidateInviteCodeInputDialog,
            ALLOW_EXECUTE to ::allowExecute,
            SHOW_FAIL_GET_GROUP_ID_DIALOG to ::showFailGetGroupIDDialog,
            GO_SETTING_PROFILE to ::goSettingProfile
        )
        // These maps are made empty rather than left null because isReady fails if any of them is
        // null.
        this.eventStates = emptyMap()
        this.typeHandlers = emptyMap()
        this.typeStates = emptyMap()
        this.actionStates = emptyMap()
        this.resultStates = emptyMap()
        this.items = emptyList()
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        state = INITIALIZED
        dispatchState(null)
    }

    /**
     * Handlers set state and call this again, so a chain such as CHECK_PRESENT_PARAMETER to
     * LOAD_VIEW to INITIALIZED runs as nested calls within one dispatch. It ends when a step has
     * no handler.
     */
    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        val handlers = stateHandlers ?: return
        val handler = handlers[state] ?: return
        handler(param)
    }

    private fun isReady(): Boolean =
        (    eventStates != null
                && this.typeHandlers != null
                && this.typeStates != null
                && controller != null
                && this.actionStates != null
                && this.resultStates != null)

    /**
     * With presentParameter = mapOf("BEFORE_FRAGMENT" to "X"), beforeFragment becomes "X" and the
     * machine moves to LOAD_VIEW and then INITIALIZED. A missing or non-String value leaves state
     * unchanged.
     */
    private fun checkPresentParameter(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        val params = presentParameter ?: return
        beforeFragment = params["BEFORE_FRAGMENT"] as? String ?: return
        state = LOAD_VIEW
        dispatchState(null)
    }

    /**
     * Steps run in order: an analytics event, then an indicator under "DIALOG_ID_INDICATOR", then
     * the request. onResultReceived and onErrorStatusReceived hide that indicator by the same id.
     * state stays ALLOW_EXECUTE until one of them changes it.
     */
    private fun allowExecute(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        val controller = controller!!

        // TrackEvent
        controller.register(
            AnalyticsEvent.SEND_EVENT.id,
            screenId,
            mapOf(
                TRACKER_EVENT_ACTION.name to AnalyticsEventTracker.JOIN_GROUP_INPUT_CODE
            )
        )

        // インジケーター表示
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            screenId,
            mapOf(
                DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_join_member_joining
                ),
                DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )

        this.executeAction("ALLOW_EXEC", null)
    }

    override fun getInputFields(): Map<Int, Any> {
        return JoinMemberConfig.inputFields
    }

    override fun getValidatorList(): List<Map<String, Any>> {
        return items
    }

    override fun getScreenParams(): Map<String, Any> {
        return JoinMemberConfig.nextButton
    }

    override fun getToolBarStyle() : ToolBar {
        return ToolBar.fromMap(JoinMemberConfig.toolBar)
    }

    /**
     * The indicator is hidden before the error step, and param is forwarded so that
     * showFailGetGroupIDDialog can read "ERROR_STATUS".
     */
    override fun onErrorStatusReceived(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        param ?: return

        controller!!.register(
            DialogShowEvent.HIDE.id,
            screenId,
            mapOf(DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        )

        state = SHOW_FAIL_GET_GROUP_ID_DIALOG
        dispatchState(param)
    }

    override fun onResultReceived(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        param ?: return

        controller!!.register(
            DialogShowEvent.HIDE.id,
            screenId,
            mapOf(DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        )

        // The indicator is already hidden at this point. If "KEY_PUSH_RESULT" is not a String, the
        // method returns with state still at ALLOW_EXECUTE.
        groupId = param["KEY_PUSH_RESULT"] as? String ?: return

        state = GO_SETTING_PROFILE
        dispatchState(null)
    }

    /**
     * param is forwarded so that showInvalidateInviteCodeInputDialog can read
     * "KEY_VALIDATE_ERROR_CODE".
     */
    override fun onValidateError(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        param ?: return

        state = SHOW_INVALIDATE_INVITE_CODE_INPUT_DIALOG
        dispatchState(param)
    }

    override fun onValidateSuccessResult(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        state = ALLOW_EXECUTE
        dispatchState(null)
    }

    /**
     * The base class is notified before the ready check. With typeStates empty, the lookup returns
     * early.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) { return }
        state = typeStates!![type] ?: return
        dispatchState(null)
    }

    override fun onToolAction(action: String, result: Map<String, Any?>?) {
        if (!isReady()) { return }
        state = actionStates!![action] ?: return
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) { return }
        (typeHandlers!![type] ?: return)(type, changed)
    }

    /**
     * The eventStates lookup runs before the tag check. Results tagged with another screen's id
     * leave state unchanged.
     */
    override fun onFormResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onFormResult(type, tag, result)
        if (!isReady()) { return }
        val nextState = eventStates!![type] ?: return
        if (tag != screenId) {
            return
        }
        state = nextState
        dispatchState(result)
    }

    /**
     * The machine starts only after the base class finishes its setup.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false; the view is returned for the fragment framework to attach.
        return inflater.inflate(LayoutRes.join_member_fragment, container, false)
    }

    /**
     * Needs groupId, the entered invite code and beforeFragment; if any is missing it returns with
     * state at GO_SETTING_PROFILE. The analytics event carrying the group id is registered before
     * the transition that passes the group id, origin and code.
     */
    fun goSettingProfile(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        if (groupId == null) { return }
        val inviteCode = getInputText(ViewIds.join_member_edit_code) ?: return

        val beforeFragment = this.beforeFragment ?: return

        controller!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            screenId,
            mapOf(
                TRACKER_EVENT_ACTION.name to AnalyticsEventTracker.JOIN_GROUP_GO_SETTING_PROFILE,
                TRACKER_EVENT_GROUP_ID.name to groupId!!
            )
        )

        controller!!.register(
            ScreenTransition.PRESENT_SETTING_PROFILE.id,
            screenId,
            mapOf(
                "JOIN_GROUP_ID" to groupId!!,
                "BEFORE_FRAGMENT" to beforeFragment!!,
                "JOIN_INVITE_CODE" to inviteCode
            )
        )

        // Resetting to INITIALIZED lets a later validation or result start a new flow.
        state = INITIALIZED
        dispatchState(null)
    }

    /**
     * A missing "ERROR_STATUS" resets to INITIALIZED without a dialog. For example,
     * NETWORK_ERROR.status maps to dialog_join_member_fail_get_group_id, which is shown under
     * "DIALOG_ID_ERROR".
     */
    fun showFailGetGroupIDDialog(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        param ?: return

        val error = param["ERROR_STATUS"] ?: run {
            state = INITIALIZED
            dispatchState(null)
            return
        }

        // The value is looked up without a cast. A status that is not an Int key in statusMessages
        // matches nothing, so no dialog is shown and the state goes back to INITIALIZED.
        statusMessages[error]?.let {
            controller!!.register(
                DialogShowEvent.SHOW_ERROR.id,
                screenId,
                mapOf(
                    DIALOG_PARAMETER.name to mapOf(
                        DialogCreator.ConfigKey.CONTENT to it
                    ),
                    DIALOG_ID.name to "DIALOG_ID_ERROR"
                )
            )
            // Whether a dialog is shown or not, both branches end at INITIALIZED.
            state = INITIALIZED
            dispatchState(null)
        } ?: run {
            state = INITIALIZED
            dispatchState(null)
        }
    }

    /**
     * A non-Int "KEY_VALIDATE_ERROR_CODE" returns with state unchanged, and an Int with no message
     * resets to INITIALIZED without a dialog. For example, INVALID_INPUT_EMPTY_INVITE_CODE.status
     * shows dialog_join_member_empty_invite_code.
     */
    fun showInvalidateInviteCodeInputDialog(param: Map<String, Any?>?) {
        if (!isReady()) { return }
        param ?: return

        val errorCode = param["KEY_VALIDATE_ERROR_CODE"] as? Int ?: return

        val errorStringId = statusMessages[errorCode] ?: run {
            state = INITIALIZED
            dispatchState(null)
            return
        }
        // Uses the same "DIALOG_ID_ERROR" id as the request-failure dialog.
        controller!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            screenId,
            mapOf(
                DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to errorStringId
                ),
                DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
        )

        state = INITIALIZED
        dispatchState(null)
    }
}
