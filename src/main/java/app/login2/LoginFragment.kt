/*
 * Runs a login screen as a state machine: each LoginState maps to one handler in stateHandlers,
 * and dispatchState runs the handler for the current state. That handler usually sets the next
 * state and dispatches again. Work that leaves the screen, such as validation, the login API call,
 * data sync and dialogs, is registered on controller tagged with LoginScreenConfig.screenName. The
 * replies come back through onResultReceived, which picks the next state from stateByType. The
 * flow goes from the parameter check and view binding to INITIALIZED, then on a login tap through
 * validation, login, full sync and a success dialog to the end-screen transition.
 */
package app.login2

import analytics.StyledText
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.analytics3.AnalyticsEvent
import app.colors.TabConfig
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event3.AccountApiRequest
import app.event3.DialogShowEvent
import app.event3.EndOkDialogEvent
import app.event3.ExtraKey
import app.event3.GetWithReloadRequest
import app.event3.InputValidation
import app.event3.ScreenTransition
import app.event3.SyncGetRequest
import app.event3.SyncTrigger
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackerRequest
import app.input.validation.InputValidator2
import app.input.validation.ValidationParameter
import app.login2.LoginScreenConfig.LoginDestination as EndAfterScreen
import app.login2.LoginScreenConfig.LoginState
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.util.ShadowHelper

/**
 * Every handler first checks isReady, so the screen does nothing until controller, params and all
 * lookup maps are non-null.
 */
class LoginFragment : BaseToolActivity() {
    private lateinit var emailInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var loginButton: Button
    /**
     * Holds the current step; only INITIALIZED lets button taps through, and neither INITIALIZED
     * nor NONE has an entry in stateHandlers, so dispatching in them does nothing.
     */
    private lateinit var state: LoginState
    /**
     * Launch parameters from create; they must be non-null for isReady to pass, and they must
     * carry END_AFTER_SCREEN for the view to be set up.
     */
    private var params: Map<String, Any?>? = null
    /**
     * Chosen in checkPresentParameter and read in goAfterScreen to pick the transition after a
     * successful sync.
     */
    private var endScreen: EndAfterScreen? = null

    companion object Factory {
        /**
         * Use this rather than the bare constructor, because it sets both controller and params;
         * without them isReady stays false and every handler returns at once.
         */
        fun create(
            pushRequest: TrackerEvents,
            param: Map<String, Any?>?
        ): LoginFragment {
            val fragment = LoginFragment()
            fragment.controller = pushRequest
            fragment.params = param
            return fragment
        }
    }

    init {
        state = LoginState.NONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ) =
        inflater.inflate(LayoutRes.login_fragment, container, false)

    override fun getToolBarSpec(): ToolBar =
        ToolBar.AnimationFactory.create(LoginScreenConfig.toolbarParameters)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the chain: CHECK_PRESENT_PARAMETER leads to LOAD_VIEW and then INITIALIZED, each
        // step dispatching the next one synchronously.
        state = LoginState.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    private fun checkPresentParameter(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Reads the params field set by create, not the argument. If the key is missing or is not
        // a LoginDestination, the state stays CHECK_PRESENT_PARAMETER and the views are never
        // bound.
        val destination = params?.get("END_AFTER_SCREEN") as? EndAfterScreen
            ?: return
        endScreen = destination

        state = LoginState.LOAD_VIEW
        dispatchState(null)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Binds the inputs first because validateLoginInput and startLogin read emailInput and
        // passwordInput, which are lateinit.
        bindInputViews()
        bindForgetPasswordText()
        setupLoginButton()

        state = LoginState.INITIALIZED
        dispatchState(null)
    }

    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        // stateByToolAction is empty here, so every tool action currently ends at the elvis
        // return.
        state = stateByToolAction!![action] ?: return
        dispatchState(null)
    }

    private fun bindForgetPasswordText() {
        val text = getString(StringResourceIds.login_button_password_forget)
        // Passes the full label as the only target span, so the underline styling covers the whole
        // text.
        val underLine = StyledText
            .create(
                text, listOf(
                    text
                ), StyledText.underLineParams(requireContext())
            )
            .buildSpannable()
        val forgetPasswordButton =
            requireView().findViewById<Button>(ViewIds.login_button_forget_password)

        forgetPasswordButton.text = underLine
        forgetPasswordButton.setOnClickListener { onTappedButton(it) }
    }

    private fun setupLoginButton() {
        loginButton = requireView().findViewById(ViewIds.login_button_login)
        loginButton.setOnClickListener { onTappedButton(it) }

        // The key joins the screen name and the main-button tag, and the base class receives the
        // button with MAIN_BUTTON_COLOR so it can recolour the button later.
        val mainColorKey =
            LoginScreenConfig.screenName + LoginScreenConfig.viewTagMainButton
        val color =
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to loginButton
            )
        super.putColorParam(mainColorKey, color)
        ShadowHelper.setShadow(
            requireContext(), loginButton,
            DimenRes.shadow_depth_sl
        )
        // Sets the background after the shadow and colour registration, replacing any background
        // from the layout.
        loginButton.setBackgroundResource(ThemeResources.buttonMainDrawable)
    }

    private fun bindInputViews() {
        emailInput = requireView().findViewById(ViewIds.login_edit_text_email)
        passwordInput = requireView().findViewById(ViewIds.login_edit_text_password)
    }

    private fun onTappedButton(view: View) {
        if (!isReady()) return
        // 二重送信防止
        if (state != LoginState.INITIALIZED) return
        // Maps the tapped view id to its tap state, for example login_button_login to
        // ON_TAPPED_LOGIN; ids not in viewStates are ignored.
        val nextEvent = viewStates!![view.id] ?: return
        state = nextEvent
        dispatchState(null)
    }

    private fun tappedLogin(param: Map<String, Any?>?) {
        if (!isReady()) return
        state = LoginState.VALIDATE_LOGIN_INPUT
        dispatchState(null)
    }

    private fun validateLoginInput(param: Map<String, Any?>?) {
        if (!isReady()) return
        // The email is trimmed before validation and again before login, while the password is
        // sent exactly as typed.
        val emailParameters = mapOf(
            ExtraKey.TARGET_STRING.name to emailInput.text.toString().trim(),
            ExtraKey.FREE_FIELD.name to emptyMap<String, Any?>(),
            ExtraKey.INPUT_KIND.name to ValidationParameter.InputKind.MAIL_ADDRESS
        )
        val passwordParameters = mapOf(
            ExtraKey.TARGET_STRING.name to passwordInput.text.toString(),
            ExtraKey.FREE_FIELD.name to emptyMap<String, Any?>(),
            ExtraKey.INPUT_KIND.name to ValidationParameter.InputKind.PASSWORD
        )
        val validationParameter = listOf(
            emailParameters,
            passwordParameters
        )
        val params = mapOf(
            ExtraKey.VALIDATE_PARAMETERS.name to validationParameter
        )
        // The validator's reply returns as an InputValidation.VALIDATE result and is mapped to
        // ON_VALIDATE_LOGIN_INPUT by stateByType.
        controller!!.register(InputValidation.VALIDATE.id, LoginScreenConfig.screenName, params)
    }

    private fun onValidateLoginInput(param: Map<String, Any?>?) {
        if (!isReady()) return
        val validationResult = param ?: return
        // A non-empty KEY_ERROR map means at least one field failed. The validator list in
        // KEY_PUSH_RESULT is forwarded under validateResultKey to the input error dialog.
        val error = validationResult["KEY_ERROR"] as? Map<*, *> ?: return
        if (error.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val errorMessage =
                validationResult["KEY_PUSH_RESULT"] as? List<InputValidator2> ?: return
            state = LoginState.SHOW_INVALIDATE_LOGIN_INPUT_DIALOG
            dispatchState(
                mapOf(
                    LoginScreenConfig.validateResultKey to errorMessage
                )
            )
            return
        }
        state = LoginState.START_LOGIN
        dispatchState(null)
    }

    private fun startLogin(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Three registrations in order: the analytics event, the "logging in" indicator, then the
        // login API call, whose reply arrives as END_LOGIN.
        var params: Map<String, Any> =
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.LOGIN_PUSH_LOGIN
            )
        controller!!.register(TrackerRequest.SEND_EVENT.id, LoginScreenConfig.screenName, params)

        params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_login_logining
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id, LoginScreenConfig.screenName, params
        )

        val email = emailInput.text.toString().trim()
        val password = passwordInput.text.toString()
        params =
            mapOf(
                ExtraKey.API_EMAIL.name to email,
                ExtraKey.API_CURRENT_PASSWORD.name to password
            )
        // The state stays START_LOGIN until the reply arrives, so further taps are dropped in the
        // meantime.
        controller!!.register(AccountApiRequest.LOGIN.id, LoginScreenConfig.screenName, params)
    }

    private fun showFailLoginDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val errorStatus = param ?: return
        // Reads the status from the error map that endLogin passes through dispatchState.
        val apiStatus = errorStatus["ERROR_STATUS"]

        if (apiStatus == null) {
            state = LoginState.INITIALIZED
            dispatchState(null)
            return
        }
        // A status with no entry in validationMessages returns to INITIALIZED without a dialog.
        val errorMessageId = LoginScreenConfig.validationMessages[apiStatus]
        val status = errorMessageId ?: run {
            state = LoginState.INITIALIZED
            dispatchState(null)
            return
        }
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to
                    mapOf(DialogCreator.ConfigKey.CONTENT to status),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            LoginScreenConfig.screenName,
            params
        )
        state = LoginState.INITIALIZED
        dispatchState(null)
    }

    private fun showInvalidateLoginInputDialog(param: Map<String, Any?>?) {
        // Unlike the other handlers this one skips the isReady check and relies on being reached
        // only through dispatchState.
        val validationResult = param ?: return
        @Suppress("UNCHECKED_CAST")
        val errors =
            validationResult[LoginScreenConfig.validateResultKey] as? List<InputValidator2>
                ?: return
        if (errors.isEmpty()) return
        // Only the first failing validator is reported, and its lastErrorCode selects the message.
        val errorMessageId =
            LoginScreenConfig.validationMessages[errors.first().lastErrorCode] ?: run {
                state = LoginState.INITIALIZED
                dispatchState(null)
                return
            }

        var params =
            mapOf(
            ExtraKey.DIALOG_PARAMETER.name to
                    mapOf(
                        DialogCreator.ConfigKey.CONTENT to errorMessageId
                    ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            LoginScreenConfig.screenName,
            params
        )
        // Returns to INITIALIZED right after queuing the dialog, so the user can fix the input and
        // tap again.
        state = LoginState.INITIALIZED
        dispatchState(null)
    }

    private fun endLogin(param: Map<String, Any?>?) {
        if (!isReady()) return
        val loginResult = param ?: return
        var params =
            mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        // The indicator is hidden before the result is checked, so it goes away on both success
        // and failure.
        controller!!.register(DialogShowEvent.HIDE.id, LoginScreenConfig.screenName, params)
        @Suppress("UNCHECKED_CAST") val error =
            loginResult["KEY_ERROR"] as? Map<String, Any?>
                ?: return

        if (error.isNotEmpty()) {
            state = LoginState.SHOW_FAIL_LOGIN
            // Passes the KEY_ERROR map itself on, which is where showFailLoginDialog looks for
            // ERROR_STATUS.
            dispatchState(error)
            return
        }

        state = LoginState.START_SYNC_FULL
        dispatchState(null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun startSyncFull(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Swaps the indicator text to the syncing message, then starts a forced full sync; the
        // SYNC reply maps to END_SYNC_FULL.
        var params: Map<String, Any> =
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_login_syncing
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, LoginScreenConfig.screenName, params)
        params =
            mapOf(ExtraKey.API_FULL_IS_FORCE.name to true)
        controller!!.register(SyncTrigger.SYNC.id, LoginScreenConfig.screenName, params)
        controller!!.register(SyncGetRequest.GET.id, LoginScreenConfig.screenName)
    }

    private fun endSyncFull(param: Map<String, Any?>?) {
        if (!isReady()) return
        val syncResult = param ?: return
        var params: Map<String, Any> =
            mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        controller!!.register(DialogShowEvent.HIDE.id, LoginScreenConfig.screenName, params)
        // An empty error map means success: a forced chat sync and a reload are queued before the
        // success dialog is shown.
        val error = syncResult["KEY_ERROR"] as? Map<*, *>
            ?: return
        if (error.isNotEmpty()) {
            state = LoginState.SHOW_FAIL_SYNC_FULL_DIALOG
            dispatchState(null)
            return
        }
        params =
            mapOf(ExtraKey.API_FULL_IS_FORCE.name to true)
        controller!!.register(SyncTrigger.SYNC_CHAT.id, LoginScreenConfig.screenName, params)
        controller!!.register(GetWithReloadRequest.GET.id, LoginScreenConfig.screenName)
        state = LoginState.SHOW_SUCCESS_SYNC_FULL_DIALOG
        dispatchState(null)
    }

    /**
     * Goes back to INITIALIZED after the error dialog so the user can retry the login.
     */
    private fun showFailSyncFullDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_login_fail_sync
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, LoginScreenConfig.screenName, params)
        state = LoginState.INITIALIZED
        dispatchState(null)
    }

    /**
     * Leaves the state at SHOW_SUCCESS_SYNC_FULL_DIALOG, which blocks taps until the END_OK_DIALOG
     * result arrives and moves the state to GO_HOME.
     */
    private fun showSuccessSyncFullDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val configItemMap = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_login_synced,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_login_synced_positive
        )
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to configItemMap,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_LOGIN_SYNC_FULL_OK"
        )
        controller!!.register(EndOkDialogEvent.END_OK_DIALOG.id, LoginScreenConfig.screenName, params)
    }

    private fun tappedForgetPassword(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Logs the analytics event before moving on to GO_RE_ISSUE_PASSWORD.
        var parameter =
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.LOGIN_GO_REISSUE_PASSWORD
            )
        controller!!.register(
            TrackerRequest.SEND_EVENT.id,
            LoginScreenConfig.screenName,
            parameter
        )
        state = LoginState.GO_RE_ISSUE_PASSWORD
        dispatchState(null)
    }

    private fun goReIssuePassword(param: Map<String, Any?>?) {
        if (!isReady()) return
        // The screen-transition ids under EXEC_AFTER_TYPE are passed with the reissue presentation
        // request.
        val exec = mapOf(
            "EXEC_AFTER_TYPE" to listOf(
                ScreenTransition.SHOW_LOGIN.id,
                ScreenTransition.DISMISS_RE_ISSUE.id,
                ScreenTransition.DISMISS_RESET_PASSWORD.id
            )
        )
        controller!!.register(
            ScreenTransition.PRESENT_RE_ISSUE.id,
            LoginScreenConfig.screenName,
            exec
        )

        state = LoginState.INITIALIZED
        dispatchState(null)
    }

    private fun goAfterScreen(param: Map<String, Any?>?) {
        if (!isReady()) return
        // The result content is not read, but a null result stops the method before any transition
        // or state reset.
        val syncResult = param ?: return
        val destination = endScreen
        // BACK_SCREEN makes one back transition. GO_MAIN_TAB presents the tab screen and then
        // dismisses the opening and login screens in that order. A null endScreen makes no
        // transition.
        when (destination) {
            EndAfterScreen.BACK_SCREEN ->
                controller!!.register(
                    ScreenTransition.BACK_SCREEN.id, LoginScreenConfig.screenName
                )
            EndAfterScreen.GO_MAIN_TAB -> {
                controller!!.register(
                    ScreenTransition.PRESENT_TAB_FAMILY.id, LoginScreenConfig.screenName
                )
                controller!!.register(
                    ScreenTransition.DISMISS_OPENING.id, LoginScreenConfig.screenName
                )
                controller!!.register(
                    ScreenTransition.DISMISS_LOGIN.id, LoginScreenConfig.screenName
                )
            }
            else -> {}
        }
        state = LoginState.INITIALIZED
        dispatchState(null)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // stateByTypeChanged is empty, so type updates currently change nothing here beyond the
        // base class.
        state = stateByTypeChanged!![type] ?: return
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        // loginTypeChangeHandler is empty, so only the base class reacts to value changes.
        val handler = loginTypeChangeHandler!![type] ?: return
        handler.invoke(type, changed)
    }

    override fun onResultReceived(
        type: String,
        tag: String,
        result: Map<String, Any>?
    ) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // The type is looked up before the tag check, and both must match. A result of a known
        // type but tagged for another screen is ignored.
        val nextState = stateByType!![type] ?: return
        if (tag != LoginScreenConfig.screenName) return
        state = nextState
        dispatchState(result)
    }

    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Looks up the handler for whatever state is current at call time, so callers must set
        // state before calling.
        val handler = stateHandlers?.get(state) ?: return
        handler.invoke(param)
    }

    /**
     * Needs params to be non-null as well, so a fragment built without create never leaves its
     * initial state.
     */
    private fun isReady(): Boolean = (
            stateByType != null &&
                    loginTypeChangeHandler != null &&
                    stateByTypeChanged != null &&
                    controller != null &&
                    params != null &&
                    stateByToolAction != null
            )

    /**
     * One handler per step; each takes the payload passed to dispatchState, which is null except
     * for results and error forwarding.
     */
    private var stateHandlers:
            Map<LoginState, (Map<String, Any?>?) -> Unit>? =
        mapOf(
            LoginState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            LoginState.LOAD_VIEW to ::loadView,
            LoginState.ON_TAPPED_LOGIN to ::tappedLogin,
            LoginState.VALIDATE_LOGIN_INPUT to ::validateLoginInput,
            LoginState.ON_VALIDATE_LOGIN_INPUT to ::onValidateLoginInput,
            LoginState.SHOW_INVALIDATE_LOGIN_INPUT_DIALOG to ::showInvalidateLoginInputDialog,
            LoginState.START_LOGIN to ::startLogin,
            LoginState.END_LOGIN to ::endLogin,
            LoginState.SHOW_FAIL_LOGIN to ::showFailLoginDialog,
            LoginState.START_SYNC_FULL to ::startSyncFull,
            LoginState.END_SYNC_FULL to ::endSyncFull,
            LoginState.SHOW_FAIL_SYNC_FULL_DIALOG to ::showFailSyncFullDialog,
            LoginState.SHOW_SUCCESS_SYNC_FULL_DIALOG to ::showSuccessSyncFullDialog,
            LoginState.GO_HOME to ::goAfterScreen,
            LoginState.ON_TAPPED_FORGET_PASSWORD to ::tappedForgetPassword,
            LoginState.GO_RE_ISSUE_PASSWORD to ::goReIssuePassword
        )

    // Result types that advance the state when received for this screen
    private var stateByType:
            Map<String, LoginState>? =
        mapOf(
            InputValidation.VALIDATE.id to LoginState.ON_VALIDATE_LOGIN_INPUT,
            AccountApiRequest.LOGIN.id to LoginState.END_LOGIN,
            SyncTrigger.SYNC.id to LoginState.END_SYNC_FULL,
            EndOkDialogEvent.END_OK_DIALOG.id to LoginState.GO_HOME
        )
    /**
     * These three maps are empty but non-null, which keeps isReady true; entries added here become
     * active in the matching callbacks.
     */
    private var loginTypeChangeHandler:
            Map<String, (type: String, changed: Any?) -> Unit>? =
        emptyMap()
    private var stateByTypeChanged:
            Map<String, LoginState>? =
        emptyMap()
    private var stateByToolAction:
            Map<String, LoginState>? =
        emptyMap()
    /**
     * Only these two view ids produce states; both buttons share onTappedButton.
     */
    private var viewStates: Map<Int, LoginState>? =
        mapOf(
            ViewIds.login_button_login to LoginState.ON_TAPPED_LOGIN,
            ViewIds.login_button_forget_password to LoginState.ON_TAPPED_FORGET_PASSWORD
        )
}
