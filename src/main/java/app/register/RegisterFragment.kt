package app.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.analytics3.AnalyticsEvent
import app.data.ErrorCodes
import app.event3.AnalyticsEvent as AnalyticsRequestType
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.RegisterOkDialogEvent
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.register.RegisterViewConfig.RegisterAction
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.toolinput.InputFormFragment

/**
 * Drives the registration screen as a state machine: each callback picks a RegisterAction,
 * setState records it, and the matching handler asks controller for analytics, dialogs, API calls
 * or screen transitions.
 */
class RegisterFragment : InputFormFragment() {

    /**
     * Input fields, button settings and toolbar all come from RegisterViewConfig, so screen layout
     * changes belong there rather than here.
     */
    override fun getInputFields(): Map<Int, Any> = RegisterViewConfig.editTextConfigs

    override fun getScreenParams(): Map<String, Any> = RegisterViewConfig.buttonConfig

    override fun getToolBarStyle(): ToolBar = ToolBar.AnimationFactory.create(RegisterViewConfig.toolbarConfig)

    private var pushParams: Map<String, Any>? = null


    companion object {
         /**
          * Handlers only act once controller is non-null, so a fragment must be built here; one
          * built with the bare constructor keeps isReady() false and ignores every callback.
          */
         fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): RegisterFragment {
            val registerFragment = RegisterFragment()
            registerFragment.initStateMaps()
            registerFragment.setController(pushRequest)
            registerFragment.pushParams = param
            return registerFragment
        }
    }

    /**
     * NONE and INITIALIZED have no entry in stateHandlers, so entering either only records the
     * state and runs nothing.
     */
    private var state: RegisterAction = RegisterAction.NONE
    private var functionItems: List<Map<String, Any>> = ArrayList()
    private var actionToState: Map<String, RegisterAction>? = null
    private var idToState: Map<String, RegisterAction>? = null
    private var typeToState: Map<String, RegisterAction>? = null
    private var typeHandlers: Map<String, (String, Any?) -> Unit>? = null

    /**
     * Any RegisterAction missing from this map is a resting state: dispatchState finds no function
     * and returns.
     */
    private var stateHandlers: Map<RegisterAction, (Map<String, Any>?) -> Unit>? = null
    private var codeToState: Map<kotlin.Int, RegisterAction>? = null

    /**
     * Maps the handlers use are all assigned here, so isReady() only turns false through
     * controller. The maps left empty make onTypeUpdated, onToolAction and onValueChanged
     * return without acting.
     */
    init {
        stateHandlers = mapOf(
            RegisterAction.SHOW_INVALIDATE_REGISTER_INPUT_DIALOG    to ::showInvalidateRegisterInputDialog,
            RegisterAction.ALLOW_EXECUTE                            to ::allowExecute,
            RegisterAction.SHOW_FAIL_REGISTER_DIALOG                to ::showFailRegisterDialog,
            RegisterAction.FIND_ME                                  to ::findMe,
            RegisterAction.ON_FOUND_ME                              to ::onFoundMe,
            RegisterAction.SHOW_SUCCESS_REGISTER_DIALOG             to ::showSuccessRegisterDialog,
            RegisterAction.TAPPED_SUCCESS_REGISTER_DIALOG_OK        to ::tappedSuccessRegisterDialogOk,
            RegisterAction.BACK_SCREEN                              to ::backScreen,
        )
        // onResultReceived(type, tag, data) uses this map: a FIND_ME result becomes ON_FOUND_ME,
        // and the OK-dialog event becomes TAPPED_SUCCESS_REGISTER_DIALOG_OK.
        typeToState = mapOf(
            ApiRequestType.FIND_ME.id                      to RegisterAction.ON_FOUND_ME,
            RegisterOkDialogEvent.REGISTER_OK_DIALOG.id    to RegisterAction.TAPPED_SUCCESS_REGISTER_DIALOG_OK,
        )
        typeHandlers = emptyMap()
        actionToState = emptyMap()
        idToState = emptyMap()
        codeToState = emptyMap()
        // getValidatorList hands this list to the base form; its single entry wraps
        // checkPasswordMatch under the key "FUNCTION".
        functionItems = listOf(
            mapOf("FUNCTION" to ::checkPasswordMatch),
        )
    }

    /**
     * state is assigned before dispatch, so a handler that calls setState again chains at once on
     * the same call stack. For example, onFoundMe moves straight on to showing the success dialog.
     */
    private fun setState(newState: RegisterAction, param: Map<String, Any>?) {
        state = newState
        dispatchState(param)
    }

    // Runs the handler registered for the current state, if any.
    private fun dispatchState(param: Map<String, Any>?) {
        // Every handler repeats this gate. isReady() also needs controller to be non-null, so
        // nothing dispatches before setController() has run in create().
        if (isReady() == false) return
        val map = stateHandlers ?: return
        val fn = map[state] ?: return
        fn(param)
    }

    private fun isReady(): Boolean {
        return typeToState != null &&
                typeHandlers != null &&
                actionToState != null &&
                controller != null &&
                idToState != null &&
                codeToState != null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // INITIALIZED has no handler, so this only resets the machine to its resting state once
        // the activity exists.
        setState(RegisterAction.INITIALIZED, null)
    }

    private fun backScreen(param: Map<String, Any>?) {
        if (isReady() == false) return
        // After the back transition is requested, the state returns to INITIALIZED, so the success
        // path ends idle.
        controller!!.register(ScreenTransition.BACK_SCREEN.id, RegisterViewConfig.screenName, null)
        setState(RegisterAction.INITIALIZED, null)
    }
    /**
     * Returns null when the fields agree and an error map otherwise; the argument is ignored. The
     * comparison is exact, so "abc" and "abc " differ, while two empty fields count as a match.
     */
    private fun checkPasswordMatch(something: Any?): Map<String, Any>? {
        // With no view, the result is INVALID_INPUT_BEFORE_VALIDATE, so validation fails rather
        // than reading fields that do not exist.
        val view: View = getView() ?: return mapOf(
            "KEY_EXTRA_ERROR_STATUS" to ErrorCodes.ApiErrorCode.INVALID_INPUT_BEFORE_VALIDATE,
        )
        val passwordEditText = view.findViewById<EditText>(ViewIds.register_edit_text_password)
        val confirmPasswordEditText = view.findViewById<EditText>(ViewIds.register_edit_text_confirmation_password)

        val password = passwordEditText.text.toString()
        val confirmPassword = confirmPasswordEditText.text.toString()

        if (password != confirmPassword) {
            return mapOf(
                "KEY_EXTRA_ERROR_STATUS" to ErrorCodes.ApiErrorCode.INVALID_INPUT_UNMATCH_PASSWORD,
            )
        }

        return null
    }


    private fun findMe(param: Map<String, Any>?) {
        if (isReady() == false) return
        // Nothing advances here; the response comes back through onResultReceived(type, tag, data)
        // with the FIND_ME id and maps to ON_FOUND_ME.
        controller!!.register(ApiRequestType.FIND_ME.id, RegisterViewConfig.screenName)
    }

    private fun onFoundMe(param: Map<String, Any>?) {
        if (isReady() == false) return
        setState(RegisterAction.SHOW_SUCCESS_REGISTER_DIALOG, null)
    }

    /**
     * The analytics event and the progress indicator are both requested before executeAction
     * starts the registration, so the indicator is already up while the request runs.
     */
    private fun allowExecute(param: Map<String, Any>?) {
        if (isReady() == false) return
        var extras: Map<String, Any> = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name       to AnalyticsEvent.REGISTER_PUSH_REGISTER,
        )
        controller!!.register(AnalyticsRequestType.SEND_EVENT.id, RegisterViewConfig.screenName, extras)
        extras = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                app.dialog4.DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_register_creating_account
            ),
            ExtraKey.DIALOG_ID.name  to "DIALOG_ID_INDICATOR",
        )
        // The dialog id "DIALOG_ID_INDICATOR" must match the id used by the HIDE calls in
        // onErrorStatusReceived and onResultReceived, or the indicator would stay on screen.
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, RegisterViewConfig.screenName, extras)
        super.executeAction("ALLOW_EXEC", null)
    }

    private fun showFailRegisterDialog(param: Map<String, Any>?) {
        if (isReady() == false) return
        if (param == null) return
        // The value is used as a map key exactly as received, with no cast, so it only finds a
        // message if its type matches the keys of errorMessages.
        val errorStatusCode = param["ERROR_STATUS"]
        if (errorStatusCode == null) {
            setState(RegisterAction.INITIALIZED, null)
            return
        }
        // When a status code has no message entry, no dialog is shown and the state goes back to
        // INITIALIZED.
        RegisterViewConfig.errorMessages[errorStatusCode]?.let { stringId ->
            val extras = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    app.dialog4.DialogCreator.ConfigKey.CONTENT to stringId
                ),
                ExtraKey.DIALOG_ID.name  to "DIALOG_ID_ERROR",
            )
            controller!!.register(DialogShowEvent.SHOW_ERROR.id, RegisterViewConfig.screenName, extras)
            setState(RegisterAction.INITIALIZED, null)
        } ?: setState(RegisterAction.INITIALIZED, null)
    }

    private fun showInvalidateRegisterInputDialog(param: Map<String, Any>?) {
        if (isReady() == false) return
        if (param == null) return
        // A missing code or one that is not an Int falls through the if below, so no dialog is
        // shown and the state is left as it is.
        val errorCode = param["KEY_VALIDATE_ERROR_CODE"] as? Int
        if (errorCode != null) {
            val stringId = RegisterViewConfig.errorMessages[errorCode]
            if (stringId == null) {
                setState(RegisterAction.INITIALIZED, null)
                return
            }

            val extras = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    app.dialog4.DialogCreator.ConfigKey.CONTENT to stringId
                ),
                ExtraKey.DIALOG_ID.name  to "DIALOG_ID_ERROR",
            )
            controller!!.register(DialogShowEvent.SHOW_ERROR.id, RegisterViewConfig.screenName, extras)
            setState(RegisterAction.INITIALIZED, null)
        }
    }

    /**
     * The state is not reset here. The flow continues when the dialog's OK event returns through
     * typeToState, leading to tappedSuccessRegisterDialogOk and then backScreen.
     */
    private fun showSuccessRegisterDialog(param: Map<String, Any>?) {
        if (isReady() == false) return
        val extras = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                app.dialog4.DialogCreator.ConfigKey.CONTENT                     to StringResourceIds.dialog_register_account_created,
                app.dialog4.DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT        to StringResourceIds.dialog_register_account_created_positive,
            ),
            ExtraKey.DIALOG_ID.name  to "DIALOG_ID_REGISTER_OK",
        )
        controller!!.register(RegisterOkDialogEvent.REGISTER_OK_DIALOG.id, RegisterViewConfig.screenName, extras)
    }
    private fun tappedSuccessRegisterDialogOk(param: Map<String, Any>?) {
        if (isReady() == false) return
        setState(RegisterAction.BACK_SCREEN, null)
    }

    override fun getValidatorList(): List<Map<String, Any>> = functionItems



    /**
     * The indicator is hidden first, and the whole error map is then passed on as the param that
     * showFailRegisterDialog reads "ERROR_STATUS" from.
     */
    override fun onErrorStatusReceived(error: Map<String, Any>?) {
        if (isReady() == false) return
        if (error == null) return
        val extra = mapOf(
            ExtraKey.DIALOG_ID.name  to "DIALOG_ID_INDICATOR",
        )
        controller!!.register(DialogShowEvent.HIDE.id, RegisterViewConfig.screenName, extra)
        setState(RegisterAction.SHOW_FAIL_REGISTER_DIALOG, error)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false so the fragment framework adds the view to the container itself.
        return inflater.inflate(LayoutRes.register_fragment, container, false)
    }

    /**
     * A successful register call hides the indicator and then requests the user's own data through
     * FIND_ME.
     */
    override fun onResultReceived(success: Map<String, Any>?) {
        if (isReady() == false) return
        val extra = mapOf(
            ExtraKey.DIALOG_ID.name  to "DIALOG_ID_INDICATOR",
        )
        controller!!.register(DialogShowEvent.HIDE.id, RegisterViewConfig.screenName, extra)
        setState(RegisterAction.FIND_ME, null)
    }

    override fun onValidateError(error: Map<String, Any>?) {
        if (isReady() == false) return
        if (error == null) return
        // The validation error map is passed on unchanged, and showInvalidateRegisterInputDialog
        // reads "KEY_VALIDATE_ERROR_CODE" from it.
        setState(RegisterAction.SHOW_INVALIDATE_REGISTER_INPUT_DIALOG, error)
    }

    override fun onValidateSuccessResult(result: Map<String, Any>?) {
        if (isReady() == false) return
        // Only after every validator passes does the flow reach allowExecute and the actual
        // registration request.
        setState(RegisterAction.ALLOW_EXECUTE, null)
    }

    override fun onTypeUpdated(type: String) {
        // The base class is told about every type before the readiness gate, so it still sees
        // updates while this fragment ignores them.
        super.onTypeUpdated(type)
        if (isReady() == false) return
        val typedState = actionToState?.get(type) ?: return
        setState(typedState, null)
    }

    override fun onToolAction(action: String, error: Map<String, Any>?) {
        if (isReady() == false) return
        val typedState = idToState?.get(action) ?: return
        setState(typedState, null)
    }

    override fun onValueChanged(type: String, param: Any?) {
        super.onValueChanged(type, param)
        if (isReady() == false) return
        val typedState = typeHandlers?.get(type) ?: return

        typedState(type, param)
    }

    override fun onResultReceived(type: String, tag: String, data: Map<String, Any>?) {
        // As in the other overrides, the base class handles the result before this fragment
        // filters it.
        super.onResultReceived(type, tag, data)
        if (isReady() == false) return
        val typedState = typeToState?.get(type) ?: return
        // Results whose tag is another screen's name are dropped even when their type has a state
        // mapping, so only requests made from this screen advance the machine.
        when (tag) {
            RegisterViewConfig.screenName           -> setState(typedState, data)
        }
    }
}
