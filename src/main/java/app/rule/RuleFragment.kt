/*
 * Drives a rules screen that turns taps into requests registered on the controller. The taps cover
 * privacy policy, purchase information, account removal and external links, and the requests are
 * tracking events, screen transitions, a confirmation dialog or a browser launch. Each entry point
 * maps its input to a RuleState, stores it in state and calls stateHandled, which runs the handler
 * mapped to that state. Handlers set the next state and call stateHandled again, so one tap runs
 * as a chain of states that ends at INITIALIZED, which has no handler. The open-browser path keeps
 * webUrl between the tap and the later dialog result.
 */
package app.rule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.dialog4.DialogCreator.ConfigKey
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.OpenBrowserConfirmDialog
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackingRequest
import app.data.ThemeResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.rule.RuleScreenConfig.RuleState
import app.rule.RuleScreenConfig.RuleState.*
import app.rule.RuleScreenConfig.screenName
import app.rulelist.RuleListFragment
import app.toolbar.ToolBar
import com.afollestad.materialdialogs.DialogAction

/**
 * Built through create, which sets controller before any lifecycle callback; every handler returns
 * early through isReady while controller is null.
 */
class RuleFragment : BaseScreen() {

    private var screenParams: Map<String, Any?>? = null
    /**
     * URL from the last open-browser tap that carried one; openBrowser reads it, possibly after a
     * confirmation dialog round trip.
     */
    private var webUrl: String? = null
    /**
     * Current step of the state machine; NONE until onActivityCreated sets LOAD_VIEW, and
     * INITIALIZED once a chain finishes.
     */
    private var state: RuleState = NONE

    companion object {

        /**
         * Builds the screen with pushRequest as its controller, the object through which every
         * tracking, dialog, transition and browser request is registered.
         */
        fun create(pushRequest: TrackerEvents, screenParams: Map<String, Any?>?) =
                RuleFragment().apply {
                    setPushRequest(this, pushRequest)
                    setScreenParams(this, screenParams)
                }

        private fun setPushRequest(screen: RuleFragment, pushRequest: TrackerEvents) {
            screen.controller = pushRequest
        }

        private fun setScreenParams(screen: RuleFragment, params: Map<String, Any?>?) {
            screen.screenParams = params
        }
    }

    // region ステート管理
    private val stateHandlers = mapOf<RuleState, (Map<String, Any?>?) -> Unit>(
            LOAD_VIEW to this::loadView,
            ON_TAPPED_OPEN_BROWSER to this::onTappedOpenBrowser,
            ON_TAPPED_PRIVACY_POLICY to this::onTappedPrivacyPolicy,
            GO_PRIVACY_POLICY to this::goPrivacyPolicy,
            ON_TAPPED_PURCHASE_INFORMATION to this::onTappedPurchaseInfo,
            GO_PURCHASE_INFORMATION to this::goPurchaseInfo,
            ON_TAPPED_REMOVE_ACCOUNT to this::onTappedRemoveAccount,
            GO_REMOVE_ACCOUNT to this::goRemoveAccount,
            SHOW_CONFIRM_OPEN_BROWSER to this::showConfirmOpenBrowser,
            TAPPED_CONFIRM_OPEN_BROWSER to this::tappedConfirmOpenBrowserDialog,
            OPEN_BROWSER to this::openBrowser)

    /**
     * Maps a result type to the state resumed on it; only the browser-confirmation dialog's result
     * is handled, leading to TAPPED_CONFIRM_OPEN_BROWSER.
     */
    private val resultActions = mapOf(
            OpenBrowserConfirmDialog.SHOW_CONFIRM_OPEN_BROWSER_DIALOG.id to TAPPED_CONFIRM_OPEN_BROWSER
    )

    /**
     * Empty, so onValueChanged finds no handler for any type and does nothing beyond the base
     * call.
     */
    private val onValChangeHandlers = mapOf<String, (String, Any?) -> Unit>()

    /**
     * Like the two maps below, empty, so onTypeUpdated and onAction find no state and leave state
     * unchanged.
     */
    private val eventActions = mapOf<String, RuleState>()

    private val onActionStates = mapOf<String, RuleState>()

    private val onReqResCodes = mapOf<Int, RuleState>()

    /**
     * Maps incoming event types to tap states; for example "PRIVACY_POLICY" becomes
     * ON_TAPPED_PRIVACY_POLICY, which records the tap, moves to GO_PRIVACY_POLICY to present the
     * policy, then settles at INITIALIZED. The key OPEN_BROWSER.name is the string "OPEN_BROWSER".
     */
    private val eventTypeStates = mapOf(
            OPEN_BROWSER.name to ON_TAPPED_OPEN_BROWSER,
            "PRIVACY_POLICY" to ON_TAPPED_PRIVACY_POLICY,
            "PURCHASE_INFORMATION" to ON_TAPPED_PURCHASE_INFORMATION,
            "REMOVE_ACCOUNT" to ON_TAPPED_REMOVE_ACCOUNT
    )

    /**
     * Gate called at the start of every handler and callback; returns false while controller is
     * null, so no state change or registration happens before one is supplied.
     */
    private fun isReady(): Boolean {
        when {
            resultActions == null -> return false
            onValChangeHandlers == null -> return false
            eventActions == null -> return false
            super.controller == null -> return false
            onReqResCodes == null -> return false
            onActionStates == null -> return false
            eventTypeStates == null -> return false
        }

        return true
    }

    /**
     * Only marks the screen INITIALIZED, and since INITIALIZED has no handler the chain stops
     * there.
     */
    private fun loadView(params: Map<String, Any?>?) {
        if (!isReady()) return
        this.state = INITIALIZED
        stateHandled()
    }

    /**
     * Expects params with WEB_URL (required), an optional TRACKER analytics event and an optional
     * CONFIRM map. Without CONFIRM, or when IS_NEED is not true, it goes straight to OPEN_BROWSER;
     * with IS_NEED true it passes the CONFIRM map on to SHOW_CONFIRM_OPEN_BROWSER.
     */
    private fun onTappedOpenBrowser(params: Map<String, Any?>?) {
        if (!isReady()) return
        val param = params ?: return

        // If WEB_URL is absent or not a String, this returns before assigning, so webUrl keeps any
        // earlier value and no tracking event is sent.
        webUrl = param["WEB_URL"] as? String ?: return

        (param["TRACKER"] as? AnalyticsEvent)?.let { tracker ->
            val event = TrackingRequest.SEND_EVENT
            val eventParams = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to tracker)
            controller!!.register(event.id, screenName, eventParams)
        }

        val confirm = (param["CONFIRM"] as? Map<String, Any?>) ?: run {
            this.state = OPEN_BROWSER
            stateHandled()
            return
        }

        // A missing or non-Boolean IS_NEED counts as false.
        val isNeedConfirm = confirm["IS_NEED"] as? Boolean ?: false
        if (isNeedConfirm) {
            this.state = SHOW_CONFIRM_OPEN_BROWSER
            stateHandled(confirm)
        } else {
            this.state = OPEN_BROWSER
            stateHandled()
        }
    }

    /**
     * The three tap handlers share one pattern: register SEND_EVENT with the matching analytics
     * action under screenName, then move to the GO_ state that performs the transition.
     */
    private fun onTappedPrivacyPolicy(params: Map<String, Any?>?) {
        if (!this.isReady()) return
        val event = TrackingRequest.SEND_EVENT
        val eventParams = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.RULES_TAP_PRIVACY_POLICY
        )
        controller!!.register(event.id, screenName, eventParams)
        this.state = GO_PRIVACY_POLICY
        stateHandled()
    }

    private fun onTappedPurchaseInfo(params: Map<String, Any?>?) {
        if (!isReady()) return
        val event = TrackingRequest.SEND_EVENT
        val eventParams = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.RULES_TAP_SUPPORT_INFO
        )
        controller!!.register(event.id, screenName, eventParams)
        this.state = GO_PURCHASE_INFORMATION
        stateHandled()
    }

    private fun onTappedRemoveAccount(params: Map<String, Any?>?) {
        if (!isReady()) return
        val event = TrackingRequest.SEND_EVENT
        val eventParams = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.RULES_TAP_REMOVE_ACCOUNT
        )
        controller!!.register(event.id, screenName, eventParams)
        this.state = GO_REMOVE_ACCOUNT
        stateHandled()
    }

    /**
     * Receives the CONFIRM map, whose MESSAGE_ID supplies the dialog body. Without a MESSAGE_ID no
     * dialog is requested and state stays SHOW_CONFIRM_OPEN_BROWSER. The dialog's answer comes
     * back through onResultReceived, tagged with screenName.
     */
    private fun showConfirmOpenBrowser(params: Map<String, Any?>?) {
        if (!isReady()) return
        val param = params ?: return
        (param["MESSAGE_ID"] as? Int)?.let { messageId ->
            val event = OpenBrowserConfirmDialog.SHOW_CONFIRM_OPEN_BROWSER_DIALOG
            val extraKey = ExtraKey.DIALOG_PARAMETER.name
            val dialogParam = mapOf(
                    ConfigKey.CONTENT to messageId,
                    ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_rule_open_browser_button_yes,
                    ConfigKey.POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor,
                    ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_rule_open_browser_button_no,
                    ConfigKey.NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor
            )
            val eventParams = mapOf(
                    extraKey to dialogParam,
                    ExtraKey.DIALOG_ID.name to "DIALOG_ID_RULE_CONFIRM_OPEN_BROWSER"
            )
            super.controller!!.register(event.id, screenName, eventParams)
        }
    }

    /**
     * Reads KEY_PUSH_RESULT then DIALOG_ACTION from the dialog result; if either is missing it
     * returns with state left at TAPPED_CONFIRM_OPEN_BROWSER.
     */
    private fun tappedConfirmOpenBrowserDialog(params: Map<String, Any?>?) {
        if (!isReady()) return
        val param = params ?: return
        val result = (param["KEY_PUSH_RESULT"] as? Map<String, Any?>) ?: return
        val dialogAction = result["DIALOG_ACTION"] as? DialogAction ?: return
        // Any answer other than POSITIVE skips the launch and returns to INITIALIZED, leaving
        // webUrl as is.
        if (dialogAction != DialogAction.POSITIVE) {
            this.state = INITIALIZED
            stateHandled()
            return
        }
        this.state = OPEN_BROWSER
        stateHandled()
    }

    /**
     * Registers a BROWSER request with the stored URL under key "URL", then settles at
     * INITIALIZED; with webUrl null nothing is registered and state stays OPEN_BROWSER.
     */
    private fun openBrowser(params: Map<String, Any?>?) {
        if (!this.isReady()) return
        val url = this.webUrl ?: return
        val event = ExternalLinkAction.BROWSER
        val eventParams = mapOf("URL" to url)
        controller!!.register(event.id, screenName, eventParams)
        this.state = INITIALIZED
        stateHandled()
    }

    private fun goPrivacyPolicy(params: Map<String, Any?>?) {
        if (!this.isReady()) return

        // Presents the policy for viewing only: no agree button, with a back button and back
        // navigation allowed.
        val p = mapOf(
                "IS_SHOW_AGREE_BUTTON" to false,
                "IS_SHOW_BACK_BUTTON" to true,
                "CAN_BACK_SCREEN" to true
        )
        controller!!.register(ScreenTransition.PRESENT_PRIVACY_POLICY.id, screenName, p)
        this.state = INITIALIZED
        stateHandled()
    }

    private fun goPurchaseInfo(params: Map<String, Any?>?) {
        if (!this.isReady()) return
        controller!!.register(ScreenTransition.PRESENT_PURCHASE_INFO.id, screenName)
        this.state = INITIALIZED
        stateHandled()
    }

    private fun goRemoveAccount(params: Map<String, Any?>?) {
        if (!this.isReady()) return
        controller!!.register(ScreenTransition.PRESENT_REMOVE_CONFIRM.id, screenName)
        this.state = INITIALIZED
        stateHandled()
    }

    /**
     * Runs the handler for the current state, if any; NONE and INITIALIZED have none, which ends
     * each chain. Because handlers call this again after setting the next state, a whole chain
     * runs as nested calls inside one callback.
     */
    private fun stateHandled(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        val handler = stateHandlers[this.state] ?: return
        handler(params)
    }
    // endregion

    override val listerClass get() = RuleListFragment::class.java

    /**
     * Starts the state machine: LOAD_VIEW leads to loadView and then INITIALIZED.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.state = LOAD_VIEW
        stateHandled()
    }

    /**
     * Base handling always runs first; the state machine resumes only for known result types
     * addressed to this screen, with the result params passed to the handler.
     */
    override fun onResultReceived(type: String, tag: String, params: Map<String, Any?>?) {
        super<BaseScreen>.onResultReceived(type, tag, params)
        if (!isReady()) return
        val resultType = resultActions[type] ?: return
        // Results tagged for another screen are ignored, even for a known type.
        if (tag != screenName) return
        this.state = resultType
        stateHandled(params)
    }

    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)
        if (!isReady()) return
        val handler = onValChangeHandlers[type] ?: return
        handler.invoke(type, value)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val eventAction = eventActions[type] ?: return
        this.state = eventAction
        stateHandled()
    }

    override fun onAction(action: String, params: Map<String, Any?>?) {
        if (!isReady()) return
        val state = onActionStates[action] ?: return
        this.state = state
        stateHandled()
    }

    /**
     * Entry point for taps; unknown event types are ignored, and params are forwarded so the
     * open-browser handler can read WEB_URL, TRACKER and CONFIRM.
     */
    override fun onEvent(eventType: String, params: Map<String, Any?>?) {
        if (!isReady()) return
        val state = eventTypeStates[eventType] ?: return
        this.state = state
        stateHandled(params)
    }

    override val toolBarConfig get() = ToolBar.create(RuleScreenConfig.defaultParams)

    /**
     * Inflates without attaching to container, leaving attachment to the fragment framework.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.rule_fragment, container, false)
    }
}
