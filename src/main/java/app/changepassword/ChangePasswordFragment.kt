package app.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import analytics.StyledText
import app.changepassword.ChangePasswordScreen.ScreenEvent
import app.data.ErrorCodes
import app.dialog4.DialogCreator
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.ChangePasswordDialog
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBar as ToolBarStyle
import app.toolinput.InputFormFragment
import app.analytics3.AnalyticsEvent as TrackerAction

/**
 * Runs the change-password screen as a state machine: each callback sets `state` and calls
 * dispatchState, which runs the handler mapped to that state. Handlers then set further states
 * until one with no handler, such as INITIALIZED, is reached. Dialogs, analytics, API requests and
 * screen transitions are all sent through controller.register, tagged with
 * ChangePasswordScreen.screenName.
 */
class ChangePasswordFragment : InputFormFragment() {

    companion object {
        /**
         * pushParameter must hold a String under "BEFORE_FRAGMENT", or the startup chain stops
         * before the view is set up. Property initializers have already run when apply executes,
         * so the state maps are non-null at this point.
         */
        fun newInstance(pushRequest: TrackerEvents, param: Map<String, Any>?): ChangePasswordFragment {
            return ChangePasswordFragment().apply {
                initStateMaps()

                this.controller = pushRequest
                this.pushParameter = param
            }
        }
    }

    /**
     * Read only by checkPresentParameter; null behaves the same as a missing "BEFORE_FRAGMENT"
     * entry.
     */
    private var pushParameter: Map<String, Any>? = null

    override fun getToolBarStyle(): ToolBarStyle {
        return ToolBarStyle.create(ChangePasswordScreen.toolbarParams)
    }

    override fun getScreenParams(): Map<String, Any> {
        return ChangePasswordScreen.buttonParams
    }

    override fun getInputFields(): Map<Int, Any>
        = ChangePasswordScreen.inputParams

    /**
     * Failure path of the password-change job. It hides the progress indicator that allowExecute
     * showed, using the same dialog id, then hands the error map to showFailChangePasswordDialog.
     * A null map returns before anything is registered.
     */
    override fun onErrorStatusReceived(param: Map<String, Any?>?): Unit = withState {
        if (param == null) return@withState

        controller!!.register(DialogShowEvent.HIDE.id, ChangePasswordScreen.screenName,
                mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"))

        state = ScreenEvent.SHOW_FAIL_CHANGE_PASSWORD_DIALOG
        dispatchState(param)
    }

    /**
     * Success path of the job. It hides the indicator, then CERTAIN_ME sends a follow-up API
     * request whose reply comes back through the three-argument onResultReceived.
     */
    override fun onResultReceived(param: Map<String, Any?>?): Unit = withState {
        controller!!.register(DialogShowEvent.HIDE.id, ChangePasswordScreen.screenName,
                mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"))

        state = ScreenEvent.CERTAIN_ME
        dispatchState(null)
    }

    /**
     * Validation failure. param is forwarded so that showInvalidateChangePasswordInputDialog can
     * read "KEY_VALIDATE_ERROR_CODE" from it.
     */
    override fun onValidateError(param: Map<String, Any?>?): Unit = withState {
        if (param == null) return@withState

        state = ScreenEvent.SHOW_INVALIDATE_CHANGE_PASSWORD_INPUT_DIALOG
        dispatchState(param)
    }

    /**
     * All validators passed, so the change request is allowed to run.
     */
    override fun onValidateSuccessResult(param: Map<String, Any?>?): Unit = withState {
        state = ScreenEvent.ALLOW_EXECUTE
        dispatchState(null)
    }

    /**
     * Each entry's "FUNCTION" is a check that returns a map to report an error, or null when the
     * check passes.
     */
    private var validatorList: List<Map<String, Any>> = listOf(mapOf("FUNCTION" to this::checkPasswordMatch))

    override fun getValidatorList(): List<Map<String, Any>> {
        return validatorList
    }

    // custom password match 관련 메서드
    private fun checkPasswordMatch(something: Any?): Map<String,Any>? {
        // The argument is ignored and the two fields are read from the inflated view; without a
        // view there is nothing to compare, so a pre-validation error code is returned. Example:
        // "abc1" against "abc2" returns INVALID_INPUT_UNMATCH_PASSWORD, while two equal strings,
        // including two empty ones, return null.
        if (this.view == null) {
            return mapOf("KEY_EXTRA_ERROR_STATUS" to ErrorCodes.ApiErrorCode.INVALID_INPUT_BEFORE_VALIDATE)
        }

        val password = view!!.findViewById<EditText>(ViewIds.change_password_edit_text_password)
        val confirmatio = view!!.findViewById<EditText>(ViewIds.change_password_edit_text_confirmation_password)

        if (password.text.toString() != confirmatio.text.toString()) {
            return mapOf("KEY_EXTRA_ERROR_STATUS" to ErrorCodes.ApiErrorCode.INVALID_INPUT_UNMATCH_PASSWORD)
        } else {
            return null
        }
    }

    /**
     * typeStates is empty, so the lookup always misses and only the superclass handling has an
     * effect.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        withState {
            state = this.typeStates!![type] ?: return@withState

            dispatchState(null)
        }
    }

    /**
     * Starts the chain once the activity exists: CHECK_PRESENT_PARAMETER leads to LOAD_VIEW and
     * then to INITIALIZED, which has no handler and so ends the chain.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = ScreenEvent.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.change_password_fragment, container, false)
    }

    /**
     * Only INITIALIZED lets onMainButtonClick react to taps. NONE and INITIALIZED have no entry in
     * stateHandlers, so dispatching either one does nothing.
     */
    private var state: ScreenEvent = ScreenEvent.NONE// Fragment state

    /**
     * actionStates is empty, so every action returns before anything is dispatched.
     */
    override fun onToolAction(action: String, result: Map<String, Any?>?): Unit = withState {
        state = this.actionStates!![action] ?: return@withState

        dispatchState(null)
    }

    /**
     * typeHandlers is empty, so no handler is found and only super.onValueChanged has an effect.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        withState {
            this.typeHandlers!![type]?.invoke(type, changed)
        }
    }

    /**
     * Accepts only types listed in dialogStates, and only when the tag equals this screen's name,
     * so results addressed to other screens are dropped. result is passed on to the handler of the
     * mapped state.
     */
    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResultReceived(type, tag, result)
        withState {
            val event = this.dialogStates!![type] ?: return@withState
            if (tag != ChangePasswordScreen.screenName) return@withState

            state = event
            dispatchState(result)
        }
    }

    private var stateHandlers: Map<ScreenEvent, (Map<String, Any?>?) -> Unit>? = mapOf( // fragment 의 state 와 처리 메서드를 연결.
            ScreenEvent.CHECK_PRESENT_PARAMETER to this::checkPresentParameter,
            ScreenEvent.LOAD_VIEW to this::loadView,
            ScreenEvent.SHOW_INVALIDATE_CHANGE_PASSWORD_INPUT_DIALOG to this::showInvalidateChangePasswordInputDialog,
            ScreenEvent.ALLOW_EXECUTE to this::allowExecute,
            ScreenEvent.SHOW_FAIL_CHANGE_PASSWORD_DIALOG to this::showFailChangePasswordDialog,
            ScreenEvent.CERTAIN_ME to this::certainMe,
            ScreenEvent.ON_CERTAIN_ME to this::onCertainMe,
            ScreenEvent.SHOW_SUCCESS_CHANGE_PASSWORD_DIALOG to this::showSuccessChangePasswordDialog,
            ScreenEvent.TAPPED_SUCCESS_CHANGE_PASSWORD_DIALOG_OK to this::tappedSuccessChangePasswordDialogOk,
            ScreenEvent.BACK_SCREEN to this::backScreen,
            ScreenEvent.TAPPED_FORGET_PASSWORD to this::tappedForgetPassword,
            ScreenEvent.GO_RE_ISSUE to this::goReIssue
    )

    // 결과 type 과 fragment 의 state 를 연결.
    private var dialogStates: Map<String, ScreenEvent>? = mapOf(
        ApiRequestType.CERTAIN_ME.id to ScreenEvent.ON_CERTAIN_ME,
        ChangePasswordDialog.CHANGE_PASSWORD_OK_DIALOG.id to ScreenEvent.TAPPED_SUCCESS_CHANGE_PASSWORD_DIALOG_OK
    )

    // type 과 값 변경 처리 메서드를 연결.
    private var typeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()

    private var typeStates: Map<String, ScreenEvent>? = emptyMap() // type 과 fragment 의 state 를 연결.

    private var actionStates: Map<String, ScreenEvent>? = emptyMap() // action 과 fragment 의 state 를 연결.

    /**
     * Consulted by onMainButtonClick; a click from a view whose id is not listed here changes
     * nothing.
     */
    private var viewStates: Map<Int, ScreenEvent>? = mapOf( // button id 와 fragment 의 state 를 연결.
             ViewIds.change_password_button_forget_password to ScreenEvent.TAPPED_FORGET_PASSWORD
    )

    /**
     * The saved name later selects the navigation links in goReIssue. Without it, state stays
     * CHECK_PRESENT_PARAMETER and loadView is never reached.
     */
    private fun checkPresentParameter(param: Map<String, Any?>?): Unit = withState {
        val beforeFragment = this.pushParameter?.get("BEFORE_FRAGMENT") as? String ?: return@withState

        this.beforeFragment = beforeFragment
        state = ScreenEvent.LOAD_VIEW
        dispatchState(null)
    }

    /**
     * Needs both the inflated view and a context, because setUpForgetPasswordButton dereferences
     * both with !!.
     */
    private fun loadView(param: Map<String, Any?>?): Unit = withState {
        setUpForgetPasswordButton()

        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }

    /**
     * The code is read as an Int and mapped to a string resource through
     * ChangePasswordScreen.errorMessages. A code with no mapped message skips the dialog and goes
     * straight back to INITIALIZED.
     */
    private fun showInvalidateChangePasswordInputDialog(param: Map<String, Any?>?): Unit = withState {
        if (param == null) return@withState

        val errorCode = param["KEY_VALIDATE_ERROR_CODE"] as? Int

        if (errorCode != null) {
            val errorMessages = ChangePasswordScreen.errorMessages
            val errorMessageId = errorMessages[errorCode]

            if (errorMessageId == null) {
                state = ScreenEvent.INITIALIZED
                dispatchState(null)
                return@withState
            }

            controller!!.register(
                    type = DialogShowEvent.SHOW_ERROR.id,
                    tag = ChangePasswordScreen.screenName,
                    param = mapOf(
                            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                                    DialogCreator.ConfigKey.CONTENT to errorMessageId
                            ),
                            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
                    )
            )

            state = ScreenEvent.INITIALIZED
            dispatchState(null)
        }
    }

    /**
     * The order matters. The analytics event and the indicator are registered before executeAction
     * hands "ALLOW_EXEC" to the base class. State stays ALLOW_EXECUTE meanwhile, so
     * onMainButtonClick ignores taps until another callback changes it.
     */
    private fun allowExecute(param: Map<String, Any?>?): Unit = withState {
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, ChangePasswordScreen.screenName,
                mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAction.CHANGE_PASSWORD_PUSH_DECISION))


        // indicator dialog
        controller!!.register(type = DialogShowEvent.SHOW_INDICATOR.id,
                tag = ChangePasswordScreen.screenName,
                param = mapOf(
                        ExtraKey.DIALOG_PARAMETER.name to mapOf(
                                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_change_password_changing_password
                        ),
                        ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
                ))

        // JOB 전달
        super.executeAction("ALLOW_EXEC", null)
    }

    /**
     * Reached when the CERTAIN_ME reply is mapped through dialogStates; the content of that reply
     * is not inspected.
     */
    private fun onCertainMe(param: Map<String, Any?>?): Unit = withState {
        state = ScreenEvent.SHOW_SUCCESS_CHANGE_PASSWORD_DIALOG
        dispatchState(null)
    }

    /**
     * The raw "ERROR_STATUS" value, of any type, is used as the key into errorMessages, and the
     * matching message is shown in an error dialog. Every path that gets past the null check ends
     * in INITIALIZED, which re-enables taps.
     */
    private fun showFailChangePasswordDialog(param: Map<String, Any?>?): Unit = withState {
        if (param == null) return@withState

        val errorStatus = param["ERROR_STATUS"]

        // A missing status returns to INITIALIZED. A status with no mapped message skips the
        // dialog and also returns to INITIALIZED.
        if (errorStatus == null) {
            state = ScreenEvent.INITIALIZED
            dispatchState(null)
            return@withState
        }

        val errorMessages = ChangePasswordScreen.errorMessages
        val errorMessageId = errorMessages[errorStatus]

        if (errorMessageId == null) {
            state = ScreenEvent.INITIALIZED
            dispatchState(null)
            return@withState
        }

        controller!!.register(
                type = DialogShowEvent.SHOW_ERROR.id,
                tag = ChangePasswordScreen.screenName,
                param = mapOf(
                        ExtraKey.DIALOG_PARAMETER.name to mapOf(
                                DialogCreator.ConfigKey.CONTENT to errorMessageId
                        ),
                        ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
                )
        )

        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }

    /**
     * Final step after the success dialog's OK: asks the controller to go back, then returns to
     * INITIALIZED.
     */
    private fun backScreen(param: Map<String, Any?>?): Unit = withState {
        controller!!.register(
                type = ScreenTransition.BACK_SCREEN.id,
                tag = ChangePasswordScreen.screenName,
                param = null
        )

        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }

    /**
     * Leaves state at CERTAIN_ME. The chain resumes only when the reply's type maps to
     * ON_CERTAIN_ME in the three-argument onResultReceived.
     */
    private fun certainMe(param: Map<String, Any?>?): Unit = withState {
        controller!!.register(ApiRequestType.CERTAIN_ME.id, ChangePasswordScreen.screenName)
    }

    /**
     * State stays SHOW_SUCCESS_CHANGE_PASSWORD_DIALOG until the dialog's result, keyed by the
     * CHANGE_PASSWORD_OK_DIALOG id, maps to TAPPED_SUCCESS_CHANGE_PASSWORD_DIALOG_OK.
     */
    private fun showSuccessChangePasswordDialog(param: Map<String, Any?>?): Unit = withState {
        controller!!.register(ChangePasswordDialog.CHANGE_PASSWORD_OK_DIALOG.id
                , ChangePasswordScreen.screenName
                , mapOf(
                    ExtraKey.DIALOG_PARAMETER.name to mapOf(
                            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_change_password_changed_password,
                            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_change_password_changed_password_positive
                    ),
                    ExtraKey.DIALOG_ID.name to "DIALOG_ID_CHANGE_PASSWORD_CHANGED_OK"
            )
        )

    }

    private fun tappedSuccessChangePasswordDialogOk(param: Map<String, Any?>?): Unit = withState {
        state = ScreenEvent.BACK_SCREEN
        dispatchState(null)
    }

    /**
     * Set only by checkPresentParameter; while it is null, goReIssue does nothing.
     */
    private var beforeFragment: String? = null

    /**
     * Copies the links configured for the previous screen and appends three dismiss ids, then
     * sends the list as "EXEC_AFTER_TYPE" with the present-re-issue transition. Example: if the
     * links for beforeFragment are [A], the list becomes [A, DISMISS_RE_ISSUE,
     * DISMISS_RESET_PASSWORD, DISMISS_CHANGE_PASSWORD]. If that name has no links, nothing is
     * registered.
     */
    private fun goReIssue(param: Map<String, Any?>?): Unit = withState {
        val beforeFragment = this.beforeFragment ?: return@withState
        val navigationLinks = ChangePasswordScreen.navigationLinks
        val links = navigationLinks[beforeFragment] ?: return@withState
        val exitCall = links.toMutableList()

        // 전환 후 닫을 화면들을 추가
        exitCall.add(ScreenTransition.DISMISS_RE_ISSUE.id)
        exitCall.add(ScreenTransition.DISMISS_RESET_PASSWORD.id)
        exitCall.add(ScreenTransition.DISMISS_CHANGE_PASSWORD.id)

        // controller 에 transition event 를 전달
        controller!!.register(ScreenTransition.PRESENT_RE_ISSUE.id, ChangePasswordScreen.screenName,
                mapOf("EXEC_AFTER_TYPE" to exitCall))

        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }

    /**
     * Logs the analytics action first, then moves to GO_RE_ISSUE within the same call chain.
     */
    private fun tappedForgetPassword(param: Map<String, Any?>?): Unit = withState {
        controller!!.register(
                type = AnalyticsEvent.SEND_EVENT.id,
                tag = ChangePasswordScreen.screenName,
                param = mapOf(
                        ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAction.CHANGE_PASSWORD_GO_REISSUE_PASSWORD
                )
        )

        state = ScreenEvent.GO_RE_ISSUE
        dispatchState(null)
    }

    /**
     * Acts only from INITIALIZED, so a tap during any other step, such as while the change request
     * is running, is ignored.
     */
    private fun onMainButtonClick(v: View): Unit = withState {
        if (this@ChangePasswordFragment.state != ScreenEvent.INITIALIZED) return@withState

        state = this@ChangePasswordFragment.viewStates!![v.id] ?: return@withState

        dispatchState(null)
    }

    /**
     * The whole label is passed as the styled part, with underline parameters built from the
     * context.
     */
    private fun setUpForgetPasswordButton() {
        val button = view!!.findViewById<Button>(ViewIds.change_password_button_forget_password)
        button.setOnClickListener(this::onMainButtonClick)

        val buttonLabel = context!!.getString(StringResourceIds.change_password_button_forget_password)

        button.text = StyledText.create(buttonLabel, listOf(buttonLabel), StyledText.underLineParams(context!!)).buildSpannable()
    }

    /**
     * Every handler is gated on isReady; when the fragment is not ready, the block is skipped
     * without any signal.
     */
    private inline fun withState(block: ChangePasswordFragment.() -> Unit) {
        if (isReady) {
            this.block()
        }
    }

    /**
     * Runs exactly one handler, the one for the current state. Handlers that set a new state and
     * call this again make the chain recursive.
     */
    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady) return
        val handlers = stateHandlers ?: return
        handlers[state]?.invoke(param)
    }

    /**
     * True only when controller and all five maps are non-null; empty maps still count as ready.
     * Each `?: return false` leaves the getter early, the results of run are discarded, and let
     * yields true.
     */
    private val isReady: Boolean
        get() { return (dialogStates ?: return false)
                .run { typeHandlers ?: return false }
                .run { typeStates ?: return false }
                .run { (controller ?: return false)
                .run { actionStates ?: return false }
                .run { viewStates ?: return false } }
                .let { true } }
}
