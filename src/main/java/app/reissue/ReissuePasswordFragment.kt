/*
 * Drives a password reissue screen as a small state machine: each step sets the state field and
 * calls dispatchState, which runs the handler mapped to that state in stateHandlers. Startup goes
 * CHECK_PRESENT_PARAMETER, then LOAD_VIEW, then INITIALIZED, and INITIALIZED has no handler, so
 * the chain rests there until an InputFormFragment callback or a button tap moves it on. A passing
 * validation sends analytics, shows a sending indicator and asks the base class to execute, and
 * the outcome hides the indicator and shows a success or failure dialog. Both the success dialog's
 * OK and the received button lead to GO_RESET_PASSWORD, which requests the reset-password screen
 * with the stored EXEC_AFTER_TYPE list. Most callbacks and handlers first check isReady, which
 * needs controller and the lookup maps to be non-null.
 */
package app.reissue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.analytics3.AnalyticsEvent
import app.dialog4.DialogCreator
import app.event3.AnalyticsEvent as AnalyticsRequest
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.MailSentOkDialog
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import analytics.StyledText
import app.toolbar.ToolBar
import app.toolinput.InputFormFragment

class ReissuePasswordFragment : InputFormFragment() {

    /**
     * Set by checkPresentParameter only when params holds a non-empty EXEC_AFTER_TYPE list;
     * goResettingPassword forwards it and returns early while it is null.
     */
    private var execAfterTypes: List<String>? = null

    /**
     * dispatchState reads this, so every handler assigns it before dispatching; onMainButtonClick
     * accepts taps only while it is INITIALIZED.
     */
    private var state: ReIssueScreenConfig.ReIssueStep = ReIssueScreenConfig.ReIssueStep.NONE
    /**
     * Launch arguments set by create and read by checkPresentParameter.
     */
    private var params: Map<String, Any?>? = null
    /**
     * Returned by getValidatorList; starts empty.
     */
    private var paramHistory: List<Map<String, Any?>> = emptyList()

    override fun getScreenParams(): Map<String, Any?> = ReIssueScreenConfig.buttonConfig

    override fun getInputFields(): Map<Int, Any> = ReIssueScreenConfig.editTextConfig

    override fun getToolBarStyle(): ToolBar =
        ToolBar.create(ReIssueScreenConfig.toolbarConfig)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.re_issue_fragment, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starting the chain here, after onCreateView has run, means the view exists when loadView
        // later looks up the received button.
        state = ReIssueScreenConfig.ReIssueStep.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    private fun checkPresentParameter(r: Map<String, Any?>?) {
        if (!isReady()) return
        val params = this.params ?: return
        // Example: params {"EXEC_AFTER_TYPE": ["a"]} stores ["a"] and moves to LOAD_VIEW; a
        // missing key, a non-list value or an empty list returns with state still at
        // CHECK_PRESENT_PARAMETER, so the button is never wired and taps are refused.
        val types = params["EXEC_AFTER_TYPE"] as? List<String> ?: return
        if (types.isEmpty()) return
        execAfterTypes = types
        state = ReIssueScreenConfig.ReIssueStep.LOAD_VIEW
        dispatchState(null)
    }

    /**
     * Wires the received button, then reaches INITIALIZED, whose missing stateHandlers entry makes
     * the follow-up dispatch do nothing.
     */
    private fun loadView(r: Map<String, Any?>?) {
        if (!isReady()) return
        setupReceivedButton()
        state = ReIssueScreenConfig.ReIssueStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * typeStates, typeHandlers and actionStates start empty, so lookups in onTypeUpdated,
     * onValueChanged and onToolAction find nothing and those callbacks return without touching
     * state; isReady only needs them non-null.
     */
    private var typeStates: Map<String, ReIssueScreenConfig.ReIssueStep>? = emptyMap()

    private var typeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()

    private var actionStates: Map<String, ReIssueScreenConfig.ReIssueStep>? = emptyMap()

    // Handler run by dispatchState for the current state
    private var stateHandlers: Map<ReIssueScreenConfig.ReIssueStep, (Map<String, Any?>?) -> Unit>? = mapOf(
        ReIssueScreenConfig.ReIssueStep.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        ReIssueScreenConfig.ReIssueStep.LOAD_VIEW to ::loadView,
        ReIssueScreenConfig.ReIssueStep.SHOW_INVALIDATE_MAIL_DIALOG to ::showInvalidateMailDialog,
        ReIssueScreenConfig.ReIssueStep.ALLOW_SEND_MAIL to ::allowSendMail,
        ReIssueScreenConfig.ReIssueStep.SHOW_FAIL_SEND_MAIL_DIALOG to ::showFailSendMailDialog,
        ReIssueScreenConfig.ReIssueStep.SHOW_SUCCESS_SEND_MAIL_DIALOG to ::showSuccessSendMailDialog,
        ReIssueScreenConfig.ReIssueStep.TAPPED_SUCCESS_SEND_MAIL_DIALOG_OK to ::tappedSuccessSendMailDialogOk,
        ReIssueScreenConfig.ReIssueStep.TAPPED_RECEIVED_BUTTON to ::tappedReceivedButton,
        ReIssueScreenConfig.ReIssueStep.GO_RESET_PASSWORD to ::goResettingPassword
    )

    /**
     * Maps a result type from onResultReceived to the next step; the mail-sent dialog's OK event
     * is the one entry.
     */
    private var eventStates: Map<String, ReIssueScreenConfig.ReIssueStep>? = mapOf(
        MailSentOkDialog.MAIL_SENT_OK_DIALOG.id to ReIssueScreenConfig.ReIssueStep.TAPPED_SUCCESS_SEND_MAIL_DIALOG_OK
    )

    /**
     * Maps a clicked view id to a step for onMainButtonClick; the received button is the one
     * entry.
     */
    private var viewStates: Map<Int, ReIssueScreenConfig.ReIssueStep>? = mapOf(
        ViewIds.re_issue_button_received to ReIssueScreenConfig.ReIssueStep.TAPPED_RECEIVED_BUTTON
    )

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // The elvis return runs before the assignment, so an unmapped type leaves the current
        // state unchanged.
        state = typeStates?.get(type) ?: return
        dispatchState(null)
    }

    override fun onToolAction(action: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        state = actionStates?.get(action) ?: return
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        typeHandlers?.get(type)?.invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // The type lookup comes before the tag check, and a result whose tag is not this screen's
        // name is ignored even when its type is listed.
        val nextState = eventStates?.get(type) ?: return
        if (tag != ReIssueScreenConfig.screenName) {
            return
        }
        state = nextState
        dispatchState(result)
    }

    /**
     * Hides the indicator that allowSendMail showed under the same DIALOG_ID_INDICATOR id, then
     * moves to the success dialog; the result map itself is not read.
     */
    override fun onResultReceived(result: Map<String, Any?>?) {
        if (!isReady()) return
        val param =
            mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        controller!!.register(
            DialogShowEvent.HIDE.id,
            ReIssueScreenConfig.screenName,
            param
        )
        state = ReIssueScreenConfig.ReIssueStep.SHOW_SUCCESS_SEND_MAIL_DIALOG
        dispatchState(null)
    }

    /**
     * This is the only path in this class to ALLOW_SEND_MAIL, so the mail request follows a
     * successful check.
     */
    override fun onValidateSuccessResult(result: Map<String, Any?>?) {
        if (!isReady()) return
        state = ReIssueScreenConfig.ReIssueStep.ALLOW_SEND_MAIL
        dispatchState(null)
    }

    override fun onValidateError(result: Map<String, Any?>?) {
        if (!isReady()) return
        // A null result returns before state changes, because showInvalidateMailDialog needs the
        // map to read the error code.
        result ?: return
        state = ReIssueScreenConfig.ReIssueStep.SHOW_INVALIDATE_MAIL_DIALOG
        dispatchState(result)
    }

    /**
     * Hides the indicator the same way as the single-argument onResultReceived, then passes result
     * to showFailSendMailDialog, which reads ERROR_STATUS from it.
     */
    override fun onErrorStatusReceived(result: Map<String, Any?>?) {
        if (!isReady()) return
        result ?: return
        val param =
            mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        controller!!.register(
            DialogShowEvent.HIDE.id,
            ReIssueScreenConfig.screenName,
            param
        )
        state = ReIssueScreenConfig.ReIssueStep.SHOW_FAIL_SEND_MAIL_DIALOG
        dispatchState(result)
    }

    override fun getValidatorList(): List<Map<String, Any?>> = paramHistory

    /**
     * Underlines the whole label: the full string is passed both as the text and as its only
     * target. context!! and view!! throw if the fragment has no context or view.
     */
    private fun setupReceivedButton() {
        val text = getString(StringResourceIds.re_issue_button_received)
        val receivedText = text
        val targetText = listOf(receivedText)
        val styledText = StyledText.create(
            text,
            targetText,
            StyledText.underLineParams(context!!)
        )
        val view = view!!
        val receivedButton =
            view.findViewById<Button>(ViewIds.re_issue_button_received)
        receivedButton.text = styledText.buildSpannable()
        // Clicks go through onMainButtonClick, which drops them unless state is INITIALIZED.
        receivedButton.setOnClickListener {
            onMainButtonClick(it)
        }
    }

    /**
     * A missing ERROR_STATUS returns to INITIALIZED with no dialog; a status found in
     * statusToMessageRes shows an error dialog with that message and then also returns to
     * INITIALIZED, so the button accepts taps again.
     */
    private fun showFailSendMailDialog(r: Map<String, Any?>?) {
        if (!isReady()) return
        r ?: return
        val errorStatus = r["ERROR_STATUS"]
        if (errorStatus == null) {
            state = ReIssueScreenConfig.ReIssueStep.INITIALIZED
            dispatchState(null)
            return
        }
        // The same statusToMessageRes table serves ERROR_STATUS values here and validation error
        // codes in showInvalidateMailDialog.
        val messageId = ReIssueScreenConfig.statusToMessageRes[errorStatus]
        // An unknown status shows nothing and also goes back to INITIALIZED.
        if (messageId != null) {
            val dialogParam =
                mapOf(DialogCreator.ConfigKey.CONTENT to messageId)
            val param = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParam,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
            controller!!.register(
                DialogShowEvent.SHOW_ERROR.id,
                ReIssueScreenConfig.screenName,
                param
            )
            state = ReIssueScreenConfig.ReIssueStep.INITIALIZED
            dispatchState(null)
        } else {
            state = ReIssueScreenConfig.ReIssueStep.INITIALIZED
            dispatchState(null)
        }
    }

    /**
     * Shows an error dialog when KEY_VALIDATE_ERROR_CODE is an Int with an entry in
     * statusToMessageRes; an Int with no entry returns to INITIALIZED with no dialog.
     */
    private fun showInvalidateMailDialog(r: Map<String, Any?>?) {
        if (!isReady()) return
        r ?: return
        val errorCode = r["KEY_VALIDATE_ERROR_CODE"] as? Int
        if (errorCode != null) {
            val messageId = ReIssueScreenConfig.statusToMessageRes[errorCode]
            if (messageId == null) {
                state = ReIssueScreenConfig.ReIssueStep.INITIALIZED
                dispatchState(null)
                return
            }
            val dialogParam =
                mapOf(DialogCreator.ConfigKey.CONTENT to messageId)
            val param = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParam,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
            controller!!.register(
                DialogShowEvent.SHOW_ERROR.id,
                ReIssueScreenConfig.screenName,
                param
            )
            state = ReIssueScreenConfig.ReIssueStep.INITIALIZED
            dispatchState(null)
        }
    }

    /**
     * Taps during any other step, such as while the success dialog waits for OK or a send is in
     * progress, are dropped, so a second transition cannot start on top of the first.
     */
    private fun onMainButtonClick(it: View) {
        if (!isReady()) return
        if (state != ReIssueScreenConfig.ReIssueStep.INITIALIZED) return //not allowed
        state = viewStates?.get(it.id) ?: return
        dispatchState(null)
    }

    /**
     * Order is analytics event, then sending indicator, then executeAction("ALLOW_EXEC"); state
     * stays ALLOW_SEND_MAIL until onResultReceived or onErrorStatusReceived moves it, so the
     * received button is ignored meanwhile.
     */
    private fun allowSendMail(r: Map<String, Any?>?) {
        if (!isReady()) return
        val analyticsParam =
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REISSUE_PASSWORD_PUSH_SEND)
        controller!!.register(
            AnalyticsRequest.SEND_EVENT.id,
            ReIssueScreenConfig.screenName,
            analyticsParam
        )
        val dialogParam =
            mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_re_issue_mail_sending)
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            ReIssueScreenConfig.screenName,
            param
        )
        super.executeAction("ALLOW_EXEC", null)
    }

    /**
     * A state with no entry, such as NONE or INITIALIZED, makes this call do nothing, which is
     * what ends each chain of handler-to-handler dispatches.
     */
    private fun dispatchState(r: Map<String, Any?>?) {
        if (!isReady()) return
        val h = stateHandlers ?: return
        h.get(state)?.invoke(r)
    }

    /**
     * The maps are non-null from their declarations, so in practice this stays false until create
     * has set controller.
     */
    private fun isReady(): Boolean {
        if (eventStates == null || typeHandlers == null || typeStates == null) return false
        if (controller == null || viewStates == null || actionStates == null) return false
        return true
    }

    /**
     * Records the transition analytics event, then goes straight on to GO_RESET_PASSWORD within
     * the same call.
     */
    private fun tappedReceivedButton(r: Map<String, Any?>?) {
        if (!isReady()) return
        val param =
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REISSUE_PASSWORD_PUSH_TRANSITION)
        controller!!.register(
            AnalyticsRequest.SEND_EVENT.id,
            ReIssueScreenConfig.screenName,
            param
        )
        state = ReIssueScreenConfig.ReIssueStep.GO_RESET_PASSWORD
        dispatchState(null)
    }

    /**
     * Reached through eventStates when the mail-sent dialog's OK result arrives tagged with this
     * screen's name.
     */
    private fun tappedSuccessSendMailDialogOk(r: Map<String, Any?>?) {
        if (!isReady()) return
        state = ReIssueScreenConfig.ReIssueStep.GO_RESET_PASSWORD
        dispatchState(null)
    }

    /**
     * Registers under MailSentOkDialog.MAIL_SENT_OK_DIALOG.id, the key eventStates listens for, so
     * the OK result routes back through onResultReceived to TAPPED_SUCCESS_SEND_MAIL_DIALOG_OK;
     * state is not changed here, and the machine waits on that result.
     */
    private fun showSuccessSendMailDialog(r: Map<String, Any?>?) {
        if (!isReady()) return
        val dialogParam =
            mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_re_issue_mail_sent,
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_re_issue_mail_sent_positive
            )
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_RE_ISSUE_SEND_MAIL_OK"
        )
        controller!!.register(
            MailSentOkDialog.MAIL_SENT_OK_DIALOG.id,
            ReIssueScreenConfig.screenName,
            param
        )
    }

    /**
     * Needs execAfterTypes from checkPresentParameter; after requesting the reset-password screen
     * it returns to INITIALIZED, so the button works again if this screen is shown afterwards.
     */
    private fun goResettingPassword(r: Map<String, Any?>?) {
        if (!isReady()) return
        val types = execAfterTypes ?: return
        val param =
            mapOf("EXEC_AFTER_TYPE" to types)
        controller!!.register(
            ScreenTransition.PRESENT_RESET_PASSWORD.id,
            ReIssueScreenConfig.screenName,
            param
        )
        state = ReIssueScreenConfig.ReIssueStep.INITIALIZED
        dispatchState(null)
    }

    companion object {

        /**
         * Build the fragment through this rather than the constructor: without a controller
         * isReady stays false and every dispatch does nothing, and checkPresentParameter needs
         * params.
         */
        fun create(pushRequest: TrackerEvents, params: Map<String, Any?>?): ReissuePasswordFragment =
            ReissuePasswordFragment().also {
                it.initStateMaps()
                it.controller = pushRequest
                it.params = params
            }
    }
}
