/*
 * Runs a change-email form as a small state machine. Each step sets `state` and calls
 * dispatchState, which runs the handler mapped to that state, and handlers chain by setting the
 * next state until they reach one with no handler, such as INITIALIZED. On start the screen asks
 * the controller for the current user, fills the email field from the reply, then idles. Valid
 * input logs an event, shows an indicator and runs the change action. Success refetches the user,
 * shows a dialog and goes back on its OK tap, while errors show a message dialog. Requests and
 * dialogs go through controller.register under this screen's name, and replies return through
 * onResultReceived.
 */
package app.changeemail

import app.analytics3.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.changeemail.ChangeEmailScreenConfig.ChangeEmailAction
import app.data.ErrorCodes.ApiErrorCode
import app.toolinput.InputFormFragment
import app.dialog4.DialogCreator
import app.event3.ApiRequestType
import app.event3.ChangeEmailDialog
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackingRequestType
import app.model.User2 as User
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBar

/**
 * Build instances with Factory.create, which sets controller before onActivityCreated starts the
 * flow. Without a controller, isReady fails and every handler returns at once.
 */
class ChangeEmailFragment : InputFormFragment() {

    private var params: Map<String, Any>? = null

    /**
     * This is the user taken from the FIND_ME reply. While it is null, fillEmailField does nothing
     * and the validator reports INVALID_INPUT_BEFORE_VALIDATE.
     */
    private var account: User? = null

    /**
     * Starts at NONE, which has no handler, so nothing runs until onActivityCreated sets FIND_ME.
     */
    private var state: ChangeEmailAction = ChangeEmailAction.NONE

    private var items: List<Map<String, Any>> = mutableListOf()

    // Handler run for each state of the screen.
    private var stateHandlers: Map<ChangeEmailAction, (Map<String, Any>?) -> Unit>? = mapOf(
        ChangeEmailAction.FIND_ME to ::findMe,
        ChangeEmailAction.ON_FOUND_ME to ::onFoundMe,
        ChangeEmailAction.LOAD_VIEW to ::loadView,
        ChangeEmailAction.SHOW_INVALIDATE_CHANGE_EMAIL_INPUT_DIALOG to ::showInvalidateChangeEmailInputDialog,
        ChangeEmailAction.ALLOW_EXECUTE to ::allowExecute,
        ChangeEmailAction.SHOW_FAIL_CHANGE_EMAIL_DIALOG to ::showFailChangeEmailDialog,
        ChangeEmailAction.CERTAIN_ME to ::certainMe,
        ChangeEmailAction.ON_CERTAIN_ME to ::onCertainMe,
        ChangeEmailAction.SHOW_SUCCESS_CHANGE_EMAIL_DIALOG to ::showSuccessChangeEmailDialog,
        ChangeEmailAction.TAPPED_SUCCESS_CHANGE_EMAIL_DIALIG_OK to ::tappedSuccessChangeEmailDialigOk,
        ChangeEmailAction.BACK_SCREEN to ::backScreen
    )

    /**
     * Routes the type of a result arriving in onResultReceived to the state that handles it: the
     * two user requests and the success dialog's tap.
     */
    private var eventStates: Map<String, ChangeEmailAction>? = mapOf(
        ApiRequestType.FIND_ME.id to ChangeEmailAction.ON_FOUND_ME,
        ApiRequestType.CERTAIN_ME.id to ChangeEmailAction.ON_CERTAIN_ME,
        ChangeEmailDialog.CHANGE_EMAIL_OK_DIALOG.id to ChangeEmailAction.TAPPED_SUCCESS_CHANGE_EMAIL_DIALIG_OK
    )

    /**
     * These maps start empty. isReady only needs them non-null, and onValueChanged, onTypeUpdated
     * and onToolAction ignore any key these maps lack.
     */
    private var typeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()
    private var typeStates: Map<String, ChangeEmailAction>? = emptyMap()
    private var actionStates: Map<String, ChangeEmailAction>? = emptyMap()
    private var codeStates: Map<Int, ChangeEmailAction>? = emptyMap()

    init {
        // The one validator holds checkEmailMatchPrevious under the FUNCTION key and is handed out
        // by getValidatorList.
        items = listOf(
            mapOf("FUNCTION" to ::checkEmailMatchPrevious)
        )
    }

    /**
     * Every handler and callback checks this first. It is false if controller or any lookup map is
     * null. stateHandlers is not checked here, and dispatchState returns on its own if that map is
     * null.
     */
    private fun isReady(): Boolean {
        eventStates ?: return false
        typeHandlers ?: return false
        typeStates ?: return false
        controller ?: return false
        actionStates ?: return false
        codeStates ?: return false
        return true
    }

    companion object Factory {
        /**
         * initStateMaps and the controller are set before the instance is returned, so isReady can
         * pass once the lifecycle starts.
         */
        fun create(
            pushRequest: TrackerEvents,
            param: Map<String, Any>?
        ): ChangeEmailFragment {
            val fragment = ChangeEmailFragment()
            fragment.initStateMaps()
            fragment.controller = pushRequest
            fragment.params = param
            return fragment
        }
    }

    private fun findMe(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // The reply comes back to onResultReceived with type FIND_ME.id, and eventStates sends it
        // to onFoundMe.
        controller?.register(
            ApiRequestType.FIND_ME.id,
            ChangeEmailScreenConfig.screenName
        )
    }

    fun certainMe(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // This runs after a successful change. Its reply maps to ON_CERTAIN_ME, which goes
        // straight to the success dialog without reading the result.
        controller?.register(
            ApiRequestType.CERTAIN_ME.id,
            ChangeEmailScreenConfig.screenName
        )
    }

    private fun backScreen(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // The back transition is requested before the state is parked at INITIALIZED. That state
        // has no handler, so the dispatch below only ends the chain.
        controller?.register(
            ScreenTransition.BACK_SCREEN.id,
            ChangeEmailScreenConfig.screenName,
            null
        )

        state = ChangeEmailAction.INITIALIZED
        dispatchState(null)
    }

    // Runs the handler registered for the current state.
    private fun dispatchState(
        param: Map<String, Any>?
    ) {
        // Handlers call this again after changing state, so one call can run several steps on the
        // same stack, e.g. ON_FOUND_ME, then LOAD_VIEW, then INITIALIZED.
        if (!isReady()) {
            return
        }

        (
            stateHandlers?.get(
                state
            )
            ?: return
        ).invoke(param)
    }

    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        param ?: return
        // The reply must carry a map under KEY_ERROR and a User under KEY_PUSH_RESULT. A missing
        // or wrongly typed value, or a non-empty error map, leaves account unset and the state at
        // ON_FOUND_ME, with the field never filled.
        val error = param["KEY_ERROR"] as? Map<*, *> ?: return
        val user =
            param["KEY_PUSH_RESULT"] as? User
            ?: return
        if (!error.isEmpty()) {
            return
        }
        account = user
        state = ChangeEmailAction.LOAD_VIEW
        dispatchState(null)
    }

    private fun loadView(
        param: Map<String, Any>?
    ) {
        if (!isReady()) {
            return
        }
        // The loaded address goes into the field, then the state idles at INITIALIZED until the
        // form reports something.
        fillEmailField()
        state = ChangeEmailAction.INITIALIZED
        dispatchState(null)
    }

    fun allowExecute(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // The order is: log the decision event, show the indicator with id DIALOG_ID_INDICATOR,
        // then run ALLOW_EXEC. onResultReceived(param) and onErrorStatusReceived hide the
        // indicator again using the same id.
        val trackerArg = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.CHANGE_MAIL_PUSH_DECISION
        )
        controller?.register(
            TrackingRequestType.SEND_EVENT.id,
            ChangeEmailScreenConfig.screenName,
            trackerArg
        )

        val content = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_change_email_changing_email
        )
        val dialogArg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to content,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )

        controller?.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            ChangeEmailScreenConfig.screenName,
            dialogArg
        )

        executeAction(
            "ALLOW_EXEC",
            null
        )
    }

    // Reports an error status when the view or account is missing or the address is unchanged.
    fun checkEmailMatchPrevious(something: Any?): Map<String, Any>? {
        // Both guards return the same status, so a missing view cannot be told apart from a
        // missing account.
        view ?: return mapOf("KEY_EXTRA_ERROR_STATUS" to ApiErrorCode.INVALID_INPUT_BEFORE_VALIDATE)

        account ?: return mapOf("KEY_EXTRA_ERROR_STATUS" to ApiErrorCode.INVALID_INPUT_BEFORE_VALIDATE)

        val emailInput =
            requireView().findViewById<EditText>(
                ViewIds.change_email_edit_text_email
            )
        val currentMail = account?.email
        val inputMail =
            emailInput.text
                .toString()
                .trim()
        // Only surrounding whitespace is trimmed, and the comparison is case-sensitive. The same
        // address typed with extra spaces gives INPUT_NO_CHANGE, while a change of letter case
        // counts as new. A null stored email never equals the text, so any input passes.
        return if (inputMail == currentMail) {
            mapOf("KEY_EXTRA_ERROR_STATUS" to ApiErrorCode.INPUT_NO_CHANGE)
        } else {
            null
        }
    }

    override fun onToolAction(action: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // The result map is not passed on. A matching action just sets the state and dispatches
        // with no parameter.
        val stateId =
            (
                actionStates?.get(
                    action
                )
            )
            ?: return
        state = stateId
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        // The superclass sees every change first. Only types with an entry in typeHandlers get
        // extra handling here.
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }
        (
            typeHandlers?.get(
                type
            )
            ?: return
        ).invoke(type, changed)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        // A type with no entry in typeStates leaves the state as it was.
        state = (
            typeStates?.get(
                type
            )
            ?: return
        )
        dispatchState(null)
    }

    override fun onValidateSuccessResult(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // Validation passed, so allowExecute starts the change.
        state = ChangeEmailAction.ALLOW_EXECUTE
        dispatchState(null)
    }

    override fun onValidateError(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // A null error map is dropped with no dialog. Otherwise it is passed on so
        // showInvalidateChangeEmailInputDialog can read KEY_VALIDATE_ERROR_CODE.
        param ?: return
        state = ChangeEmailAction.SHOW_INVALIDATE_CHANGE_EMAIL_INPUT_DIALOG
        dispatchState(param)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) {
            return
        }
        val actionType =
            (
                eventStates?.get(
                    type
                )
            )
            ?: return

        // Both checks must pass: the type must be in eventStates and the tag must equal this
        // screen's name. Replies tagged for other screens therefore never move this state. The
        // result is handed to the handler, which is how onFoundMe gets the user.
        if (tag != ChangeEmailScreenConfig.screenName) {
            return
        }

        state = actionType
        dispatchState(result)
    }

    override fun onResultReceived(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val dialogArg = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        // This path leads to the success dialog. It hides the indicator from allowExecute, then
        // refetches the user through CERTAIN_ME.
        controller?.register(
            DialogShowEvent.HIDE.id,
            ChangeEmailScreenConfig.screenName,
            dialogArg
        )

        state = ChangeEmailAction.CERTAIN_ME
        dispatchState(null)
    }

    override fun onErrorStatusReceived(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // A null param returns before the hide request, so the indicator stays up and the state is
        // unchanged.
        param ?: return
        val dialogArg = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller?.register(
            DialogShowEvent.HIDE.id,
            ChangeEmailScreenConfig.screenName,
            dialogArg
        )

        state = ChangeEmailAction.SHOW_FAIL_CHANGE_EMAIL_DIALOG
        dispatchState(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the flow once the activity exists by requesting the current user.
        state = ChangeEmailAction.FIND_ME
        dispatchState(null)
    }

    override fun getScreenParams(): Map<String, Any?> {
        return ChangeEmailScreenConfig.buttonParams
    }

    override fun getInputFields(): Map<Int, Any?> {
        return ChangeEmailScreenConfig.editTextParams
    }

    override fun getValidatorList(): List<Map<String, Any>> {
        return items
    }

    override fun getToolBarStyle(): ToolBar {
        return ToolBar.AnimationFactory.create(
            ChangeEmailScreenConfig.toolbarParams
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v =
            inflater.inflate(
                LayoutRes.change_email_fragment,
                container,
                false
            )
        return v
    }

    fun fillEmailField() {
        // Without a loaded account, the field keeps whatever it held.
        if (account == null) {
            return
        }
        setInputTexts(
            mapOf(ViewIds.change_email_edit_text_email to account?.email)
        )
    }

    fun showSuccessChangeEmailDialog(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        val content = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_change_email_changed_email,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_change_email_changed_email_positive
        )

        val dialogArg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to content,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_CHANGE_EMAIL_CHANGED_OK"
        )
        // The OK tap comes back through onResultReceived with this same type. It then runs
        // tappedSuccessChangeEmailDialigOk and, after that, backScreen.
        controller?.register(
            ChangeEmailDialog.CHANGE_EMAIL_OK_DIALOG.id,
            ChangeEmailScreenConfig.screenName,
            dialogArg
        )
    }

    fun showFailChangeEmailDialog(
        param: Map<String, Any>?
    ) {
        if (!isReady()) {
            return
        }
        param ?: return
        // When ERROR_STATUS is missing, or the status has no message in errorMessages, the state
        // goes back to INITIALIZED without a dialog.
        val errorStatus = param["ERROR_STATUS"]
        errorStatus
            ?: run {
                state = ChangeEmailAction.INITIALIZED
                dispatchState(null)
                return
            }

        val messageId =
            (
                ChangeEmailScreenConfig.errorMessages[errorStatus]
            )
            ?: run {
                state = ChangeEmailAction.INITIALIZED
                dispatchState(null)
                return
            }

        val content = mapOf(
            DialogCreator.ConfigKey.CONTENT to messageId
        )

        val dialogArg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to content,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller?.register(
            DialogShowEvent.SHOW_ERROR.id,
            ChangeEmailScreenConfig.screenName,
            dialogArg
        )
        // After the error dialog is requested, the state idles so the user can edit and try again.
        state = ChangeEmailAction.INITIALIZED
        dispatchState(null)
    }

    fun onCertainMe(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        state = ChangeEmailAction.SHOW_SUCCESS_CHANGE_EMAIL_DIALOG
        dispatchState(null)
    }

    fun showInvalidateChangeEmailInputDialog(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        param ?: return
        val errorStatus = param["KEY_VALIDATE_ERROR_CODE"]
        // A missing or non-Int code returns here and leaves the state at
        // SHOW_INVALIDATE_CHANGE_EMAIL_INPUT_DIALOG. An Int code with no message resets to
        // INITIALIZED instead.
        if (errorStatus !is Int) { return }

        val messageId =
            (
                ChangeEmailScreenConfig.errorMessages[errorStatus]
            )
            ?: run {
                state = ChangeEmailAction.INITIALIZED
                dispatchState(null)
                return
            }

        val content = mapOf(
            DialogCreator.ConfigKey.CONTENT to messageId
        )

        val dialogArg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to content,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller?.register(
            DialogShowEvent.SHOW_ERROR.id,
            ChangeEmailScreenConfig.screenName,
            dialogArg
        )
        state = ChangeEmailAction.INITIALIZED
        dispatchState(null)
    }

    fun tappedSuccessChangeEmailDialigOk(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // The OK tap on the success dialog leaves the screen.
        state = ChangeEmailAction.BACK_SCREEN
        dispatchState(null)
    }
}
