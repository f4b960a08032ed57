/*
 * Runs a reset-password input form as a small state machine. The current step in currentStep is
 * looked up in stepHandlers and run by dispatchState, and most handlers set the next step and
 * dispatch again until they reach INITIALIZED, which has no handler and leaves the screen idle.
 * The flow starts in onActivityCreated and needs push parameters with a non-empty EXEC_AFTER_TYPE
 * list. After that, base-class callbacks for validation, execution results, errors and dialog
 * results choose the next step. Every outward effect (dialogs, analytics and the final follow-up
 * events) goes through controller.register, tagged with the screen name.
 */
package app.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.data.ErrorCodes
import app.dialog4.DialogCreator
import app.event3.AnalyticsEvent
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ResetPasswordOkDialog
import app.event3.TrackerEvents
import app.resetpassword.ResetPasswordScreenConfig.ResetPasswordAction
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.toolinput.InputFormFragment
import app.analytics3.AnalyticsEvent as TrackerAction

class ResetPasswordFragment : InputFormFragment() {
    /**
     * Set by create; only its EXEC_AFTER_TYPE entry is read.
     */
    private var pushParameters: Map<String, Any>? = null

    private var currentStep: ResetPasswordAction = ResetPasswordAction.NONE
    /**
     * Maps each step to its handler; for a step with no entry, such as INITIALIZED, dispatchState
     * does nothing.
     */
    private var stepHandlers: Map<ResetPasswordAction, (Map<String, Any>?) -> Unit>? = null
    /**
     * Maps a result type from onResultReceived(type, tag, result) to a step; only the success
     * dialog's id is mapped, to the OK-tapped step.
     */
    private var eventToStep: Map<String, ResetPasswordAction>? = null
    /**
     * This map and the three below are built empty in init, so the callbacks that look them up
     * return without changing the step.
     */
    private var changeListeners: Map<String, (String, Any?) -> Unit>? = null
    private var typeToStep: Map<String, ResetPasswordAction>? = null
    private var actionToStep: Map<String, ResetPasswordAction>? = null
    private var codeToStep: Map<Int, ResetPasswordAction>? = null

    /**
     * Event ids copied from EXEC_AFTER_TYPE; backToScreen registers each of them after the user
     * confirms the success dialog.
     */
    private var execAfterTypes: List<String>? = null

    /**
     * Returned by getValidatorList; its one entry maps "FUNCTION" to checkPasswordMatch.
     */
    private var pendingParameters: List<Map<String, Any>> = mutableListOf()

    companion object {
        // The init block has already run by the time this assigns controller and pushParameters;
        // isReady needs controller to be non-null, and this is the only place in this class that
        // sets it.
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            fragment.initStateMaps()
            fragment.controller = pushRequest
            fragment.pushParameters = param
            return fragment
        }
    }

    init {
        stepHandlers = mapOf(
                ResetPasswordAction.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
                ResetPasswordAction.LOAD_VIEW to ::loadView,
                ResetPasswordAction.SHOW_INVALIDATE_RESET_PASSWORD_DIALOG to ::showInvalidateResetPasswordDialog,
                ResetPasswordAction.ALLOW_EXECUTE to ::allowExecute,
                ResetPasswordAction.SHOW_FAIL_RESET_PASSWORD_DIALOG to ::showFailResetPasswordDialog,
                ResetPasswordAction.SHOW_SUCCESS_RESET_PASSWORD_DIALOG to ::showSuccessResetPasswordDialog,
                ResetPasswordAction.TAPPED_SUCCESS_RESET_PASSWORD_DIALOG_OK to ::tappedSuccessResetPasswordDialigOk,
                ResetPasswordAction.BACK_TO_SCREEN to ::backToScreen
        )
        eventToStep = mapOf(ResetPasswordOkDialog.RESET_PASSWORD_OK_DIALOG.id to ResetPasswordAction.TAPPED_SUCCESS_RESET_PASSWORD_DIALOG_OK)
        changeListeners = emptyMap()
        typeToStep = emptyMap()
        actionToStep = emptyMap()
        codeToStep = emptyMap()

        // validator that checks the password against its confirmation
        pendingParameters = listOf(mapOf("FUNCTION" to ::checkPasswordMatch))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.reset_password_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Entry point of the flow; with valid parameters, one call chain runs
        // CHECK_PRESENT_PARAMETER, then LOAD_VIEW, then stops at INITIALIZED.
        currentStep = ResetPasswordAction.CHECK_PRESENT_PARAMETER
        dispatchState()
    }

    /**
     * Every handler and callback checks this first; stepHandlers is not part of the check, and
     * dispatchState returns on its own if that map is null or has no entry for the step.
     */
    private val isReady: Boolean
        get() {
            return eventToStep != null &&
                    changeListeners != null &&
                    typeToStep != null &&
                    controller != null &&
                    actionToStep != null &&
                    codeToStep != null
        }

    /**
     * Runs the handler for currentStep with param; handlers that chain call this again after
     * setting currentStep, so one call may run several steps.
     */
    private fun dispatchState(param: Map<String, Any>? = null) {
        if (isReady.not()) return
        val handler = stepHandlers?.get(currentStep) ?: return
        handler(param)
    }

    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (isReady.not()) return
        val parameters = pushParameters ?: return
        // If EXEC_AFTER_TYPE is missing, not a list or empty, this returns with the step left at
        // CHECK_PRESENT_PARAMETER, and LOAD_VIEW is never reached.
        val types = parameters["EXEC_AFTER_TYPE"] as? List<String> ?: return
        if (types.isEmpty()) return
        execAfterTypes = types
        currentStep = ResetPasswordAction.LOAD_VIEW
        dispatchState()
    }

    private fun loadView(param: Map<String, Any>?) {
        if (isReady.not()) return
        // LOAD_VIEW does no work of its own; it only moves on to the idle INITIALIZED step.
        currentStep = ResetPasswordAction.INITIALIZED
        dispatchState()
    }

    private fun showInvalidateResetPasswordDialog(param: Map<String, Any>?) {
        if (isReady.not()) return
        val params = param ?: return

        // If the code is absent or not an Int, this returns and the step stays as it is; if
        // errorMessages has no entry for the Int code, the step goes back to INITIALIZED and no
        // dialog is shown.
        val errorCode = params["KEY_VALIDATE_ERROR_CODE"] as? Int ?: return
        val messageId = ResetPasswordScreenConfig.errorMessages[errorCode]

        if (messageId == null) {
            currentStep = ResetPasswordAction.INITIALIZED
            dispatchState()
            return
        }

        val dialogParameters = mapOf(
                DialogCreator.ConfigKey.CONTENT to messageId
        )

        val extraParameter = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParameters,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        // Shows the error dialog under DIALOG_ID_ERROR, then resets to INITIALIZED at once,
        // without waiting for the dialog to close.
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, ResetPasswordScreenConfig.screenName, extraParameter)
        currentStep = ResetPasswordAction.INITIALIZED
        dispatchState()
    }

    private fun allowExecute(param: Map<String, Any>?) {
        if (isReady.not()) return

        // The order is an analytics event, then a progress indicator under DIALOG_ID_INDICATOR,
        // then the base executeAction; onResultReceived or onErrorStatusReceived later hides the
        // indicator using the same id.
        val parameters1 = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAction.RESET_PASSWORD_PUSH_DECISION
        )
        controller!!.register(
                AnalyticsEvent.SEND_EVENT.id,
                ResetPasswordScreenConfig.screenName, parameters1)

        val dialogParameters = mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_reset_password_reseting_password
        )

        val parameters = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParameters,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, ResetPasswordScreenConfig.screenName, parameters)

        // The outcome comes back through onResultReceived(param) on success or
        // onErrorStatusReceived on failure.
        super.executeAction("ALLOW_EXEC", null)

    }

    private fun backToScreen(param: Map<String, Any>?) {
        if (isReady.not()) return
        // Example: if EXEC_AFTER_TYPE holds two ids, two events are registered in list order, each
        // tagged with the screen name and with no extra parameters.
        val types = execAfterTypes ?: return
        types.forEach {
            controller!!.register(it, ResetPasswordScreenConfig.screenName)
        }

        currentStep = ResetPasswordAction.INITIALIZED
        dispatchState()
    }

    /**
     * Success of executeAction; the payload is not read, and the next step shows the success
     * dialog.
     */
    override fun onResultReceived(param: Map<String, Any>?) {
        if (isReady.not()) return
        // dismiss indicator dialog
        val parameters = mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(DialogShowEvent.HIDE.id, ResetPasswordScreenConfig.screenName, parameters)
        currentStep = ResetPasswordAction.SHOW_SUCCESS_RESET_PASSWORD_DIALOG
        dispatchState()
    }

    override fun onErrorStatusReceived(param: Map<String, Any>?) {
        if (isReady.not()) return
        // A null error payload returns here, before the indicator is hidden.
        param ?: return

        // dismiss indicator dialog
        val parameters = mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(DialogShowEvent.HIDE.id, ResetPasswordScreenConfig.screenName, parameters)
        currentStep = ResetPasswordAction.SHOW_FAIL_RESET_PASSWORD_DIALOG
        // The payload is passed on because showFailResetPasswordDialog reads ERROR_STATUS from it.
        dispatchState(param)
    }

    private fun showFailResetPasswordDialog(param: Map<String, Any>?) {
        if (isReady.not()) return
        val params = param ?: return

        // ERROR_STATUS is used as the errorMessages key as it is, with no cast.
        val errorStatus = params["ERROR_STATUS"]
        if (errorStatus == null) {
            currentStep = ResetPasswordAction.INITIALIZED
            dispatchState()
            return
        }

        // A status with no message shows no dialog, and the step still returns to INITIALIZED.
        val messageId = ResetPasswordScreenConfig.errorMessages[errorStatus] ?: run {
            currentStep = ResetPasswordAction.INITIALIZED
            dispatchState()
            return
        }

        val dialogParameters = mapOf(
                DialogCreator.ConfigKey.CONTENT to messageId
        )

        val extraParameter = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParameters,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        controller!!.register(DialogShowEvent.SHOW_ERROR.id, ResetPasswordScreenConfig.screenName, extraParameter)
        currentStep = ResetPasswordAction.INITIALIZED
        dispatchState()
    }

    private fun showSuccessResetPasswordDialog(param: Map<String, Any>?) {
        if (isReady.not()) return

        // Unlike the error dialogs, this one sets a positive-button label, and the step is not
        // reset here; it stays on this step until the OK result maps through eventToStep.
        val dialogParameters = mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_reset_password_reset_password,
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_reset_password_reset_password_positive
        )

        val parameters = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParameters,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_RESET_PASSWORD_OK"
        )
        // Registered under the same event id that eventToStep keys on, so the dialog's result
        // leads to TAPPED_SUCCESS_RESET_PASSWORD_DIALOG_OK.
        controller!!.register(ResetPasswordOkDialog.RESET_PASSWORD_OK_DIALOG.id,
                ResetPasswordScreenConfig.screenName, parameters)
    }

    private fun tappedSuccessResetPasswordDialigOk(param: Map<String, Any>?) {
        if (isReady.not()) return
        // Tapping OK moves on to BACK_TO_SCREEN, which registers the follow-up events.
        currentStep = ResetPasswordAction.BACK_TO_SCREEN
        dispatchState()
    }

    /**
     * Returns an error map when the check fails and null when both fields hold the same text; for
     * example, "secret1" against "secret2" gives INVALID_INPUT_UNMATCH_PASSWORD, and with no view
     * it gives INVALID_INPUT_BEFORE_VALIDATE without reading any field.
     */
    private fun checkPasswordMatch(param: Any?): Map<String, Any>? {
        if (view == null) {
            return mapOf("KEY_EXTRA_ERROR_STATUS" to ErrorCodes.ApiErrorCode.INVALID_INPUT_BEFORE_VALIDATE)
        }
        val passwordEditText = view!!.findViewById<EditText>(ViewIds.reset_password_edit_text_password)
        val verifyPasswordEditText = view!!.findViewById<EditText>(ViewIds.reset_password_edit_text_confirmation_password)

        if (passwordEditText.text.toString() != verifyPasswordEditText.text.toString()) {
            return mapOf("KEY_EXTRA_ERROR_STATUS" to ErrorCodes.ApiErrorCode.INVALID_INPUT_UNMATCH_PASSWORD)
        }
        return null
    }

    /**
     * A null payload is ignored; otherwise the next step reads KEY_VALIDATE_ERROR_CODE from it.
     */
    override fun onValidateError(param: Map<String, Any>?) {
        if (isReady.not()) return
        param ?: return
        currentStep = ResetPasswordAction.SHOW_INVALIDATE_RESET_PASSWORD_DIALOG
        dispatchState(param)
    }

    override fun onValidateSuccessResult(param: Map<String, Any>?) {
        if (isReady.not()) return
        // Validation passed, so the next step runs the reset.
        currentStep = ResetPasswordAction.ALLOW_EXECUTE
        dispatchState()
    }

    override fun onToolAction(action: String, result: Map<String, Any>?) {
        if (isReady.not()) return
        // actionToStep is empty, so every action returns here.
        val targetStep = actionToStep!![action] ?: return
        currentStep = targetStep
        dispatchState()
    }

    override fun onTypeUpdated(type: String) {
        // super runs before the readiness check, so the base class sees every update even when
        // this class ignores it.
        super.onTypeUpdated(type)
        if (isReady.not()) return
        val targetStep = typeToStep!![type] ?: return
        currentStep = targetStep
        dispatchState()
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (isReady.not()) return
        // The step changes only if the type is mapped and the tag equals screenName; results for
        // other dialogs or screens stop here after super has handled them.
        val targetStep = eventToStep!![type] ?: return
        if (tag != ResetPasswordScreenConfig.screenName) return
        currentStep = targetStep
        dispatchState(result)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (isReady.not()) return
        // changeListeners is empty, so every change returns here after super.
        val callBack = changeListeners!![type] ?: return
        callBack(type, changed)
    }

    /**
     * These overrides give the base form its validators, the button parameters, the edit-text
     * parameters keyed by Int, and a toolbar built from ResetPasswordScreenConfig.
     */
    override fun getValidatorList(): List<Map<String, Any>> = pendingParameters
    override fun getScreenParams(): Map<String, Any?> = ResetPasswordScreenConfig.buttonParams
    override fun getInputFields(): Map<Int, Any?> = ResetPasswordScreenConfig.editTextParams
    override fun getToolBarStyle(): ToolBar = ToolBar.AnimationFactory.create(
            ResetPasswordScreenConfig.toolbarParams
    )
}
