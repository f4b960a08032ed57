/*
 * Runs the opening screen as a state machine in which each State maps to one handler; a handler
 * does its work, sets currentState and calls dispatchState, so one trigger can run several steps
 * in one call stack. Outside work is requested by registering ids on controller under
 * OpeningScreenConstants.openingScreenName, and results come back through onResultReceived, which
 * maps the request id to a follow-up State. Button taps go through onButtonClicked, which acts
 * only while the state is INITIALIZED, so a started flow blocks further taps until a handler sets
 * INITIALIZED again. The chain starts with LOAD in onActivityCreated, after the view exists.
 */
package app.opening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics3.AnalyticsEvent
import app.colors.BaseStatusFragment
import app.data.ErrorCodes
import app.data.ScaleFactors
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.AccountApiRequest
import app.event3.ApiRequestType
import app.event3.ActionType as AppRequest
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.FailDialogEvent
import app.event3.GetWithReloadRequest
import app.event3.PlainGetRequest
import app.event3.RegionStateRequest
import app.event3.ScreenTransition
import app.event3.SyncTrigger
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackerRequest
import app.login2.LoginScreenConfig
import app.model.User2
import app.opening.OpeningScreenConstants.OpeningEvent as State
import app.resource.ColorRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import analytics.StyledText

class OpeningFragment: BaseStatusFragment() {
    companion object {
        /**
         * Both values are kept only in fields, not in the arguments Bundle; an instance built any
         * other way has a null controller, which makes isReady false and turns every handler into
         * a no-op.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String,Any?>?): OpeningFragment {

            val f = OpeningFragment()

            f.controller = pushRequest
            f.initialParams = param

            return f
        }
    }

    /**
     * States with no entry here, such as NONE and INITIALIZED, have no handler, so dispatching
     * them does nothing; this is how a chain of steps comes to rest.
     */
    private var stateHandlers8: Map<State, ((Map<String, Any?>?) -> Unit)>? = null

    /**
     * Maps the type id of a result from onResultReceived to the state that handles it, e.g. the
     * FIND_ME result leads to ON_FOUND_ME. Result ids absent here are ignored.
     */
    private var eventStates: Map<String, State>? = null

    /**
     * Set to an empty map in init and read only by the null check in isReady.
     */
    private var pushHandlers: Map<EventType, ((Map<String, Any?>?) -> Unit)>? = null

    /**
     * Set to an empty map in init and read only by the null check in isReady.
     */
    private var tagStates3: Map<String, State>? = null

    /**
     * Maps the id of a clicked view to the tap state that onButtonClicked dispatches; only these
     * four buttons have entries.
     */
    private var viewStates: Map<Int, State>? = null

    //initial state
    private var currentState: State = State.NONE

    /**
     * Destination chosen by the start or join tap and resumed once a user is known, either by
     * onFoundMe or by sendIntroEnd. Both readers return without dispatching while it is null.
     */
    private var pendingState: State? = null

    /**
     * Read by checkTokenInvalidOrUserDeleted with a non-null assertion, so create must be given a
     * non-null map.
     */
    private var initialParams: Map<String, Any?>? = null

    /**
     * String resource shown in the indicator by userPostCreate; set by the start and join tap
     * handlers together with pendingState.
     */
    private var messageResId: Int? = null

    /**
     * Runs after onCreateView, so the view that loadView searches with findViewById already exists
     * when LOAD is dispatched.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        currentState = State.LOAD
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(LayoutRes.opening_fragment, container, false)

        return v
    }

    /**
     * Runs at construction, before create assigns controller, so all tables are filled before any
     * dispatch can happen.
     */
    init {

        stateHandlers8 = mapOf(
            State.LOAD to { it -> loadView(it) },

            State.CHECK_INVALID_TOKEN_OR_USER_DELETED to { it -> checkTokenInvalidOrUserDeleted(it) },
            State.SHOW_INVALID_TOKEN_DIALOG to { it -> showInvalidTokenDialog(it) },

            State.START_BUTTON_TAPPED to { it -> tappedStartButton(it) },
            State.FIND_ME to { it -> findMe(it) },
            State.ON_FOUND_ME to { it -> onFoundMe(it) },
            State.USER_POST_CREATE to { it -> userPostCreate(it) },
            State.ON_USER_POST_CREATE to { it -> onUserPostCreate(it) },
            State.SHOW_ERROR_USER_POST_CREATE to { it -> showFailUserPostCreate(it) },

            State.SEND_INTRO_END to { it -> sendIntroEnd(it) },
            State.START_CREATE_GROUP to { it -> startCreateGroup(it) },
            State.END_CREATE_GROUP to { it -> endCreateGroup(it) },

            State.SHOW_FAILED_CREATE_GROUP to { it -> showFailedCreateGroup(it) },
            State.ON_OK_GO_INTRO to { it -> onOKGoIntro(it) },
            State.GO_INTRO to { it -> goIntro(it) },

            State.SHOW_FINISH_APP_DIALOG to { it -> showFinishAppDialog(it) },
            State.ON_OK_FINISH_APP to { it -> onOKFinishApp(it) },

            State.START_SYNC to { it -> startSyncFull(it) },
            State.END_SYNC to { it -> endSyncFull(it) },
            State.SHOW_FAIL_SYNC_DIALOG to { it -> showFailSyncDialog(it) },
            State.ON_OK_RE_SYNC to { it -> onOKReSyncFull(it) },
            State.GO_HOME to { it -> goHome(it) },

            State.LOGIN_BUTTON_TAPPED to { it -> tappedLoginButton(it) },
            State.GO_LOGIN to { it -> goLogin(it) },
            State.RULE_BUTTON_TAPPED to { it -> tappedRuleButton(it) },
            State.GO_RULE to { it -> goRule(it) },
            State.JOIN_BUTTON_TAPPED to { it -> tappedJoinButton(it) },
            State.GO_JOIN_MEMBER to { it -> goJoinMember(it) }
        )

        eventStates = mapOf(
            ApiRequestType.FIND_ME.id to State.ON_FOUND_ME,
            AccountApiRequest.POST_CREATE.id to State.ON_USER_POST_CREATE,

            RegionStateRequest.POST_CREATE.id to State.END_CREATE_GROUP,
            FailDialogEvent.FAIL_CREATE_GROUP.id to State.ON_OK_GO_INTRO,

            SyncTrigger.SYNC.id to State.END_SYNC,
            FailDialogEvent.FAIL_SYNC_FULL_DIALOG.id to State.ON_OK_RE_SYNC,

            FailDialogEvent.FINISH_APP_DIALOG.id to State.ON_OK_FINISH_APP
        )

        pushHandlers = emptyMap()

        tagStates3 = emptyMap()

        viewStates = mapOf(
            ViewIds.opening_start_button to State.START_BUTTON_TAPPED,
            ViewIds.opening_rule_button to State.RULE_BUTTON_TAPPED,
            ViewIds.opening_login_button to State.LOGIN_BUTTON_TAPPED,
            ViewIds.opening_join_button to State.JOIN_BUTTON_TAPPED
        )
    }

    /**
     * Runs the handler of currentState with param. Handlers set currentState and call back here,
     * so recursion depth equals the number of chained steps; a missing handler stops silently.
     */
    private fun dispatchState(param: Map<String, Any?>?) {

        if(!isReady()) return

        val handlers = stateHandlers8
        if(handlers == null) return

        val handler = handlers[currentState]
        if(handler == null) return

        handler(param)
    }

    /**
     * Bottoms are only known after layout, so the check waits for the first global layout pass;
     * the listener removes itself so it runs once.
     */
    private fun adjustButtonsMargin() {
        val layout = view!!.findViewById<RelativeLayout>(ViewIds.opening_buttons)

        val v = view!!.findViewById<View>(ViewIds.opening_main_view)
        val viewTreeObserver  = layout.viewTreeObserver

        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // When the buttons container reaches or passes the bottom of the main view, its
                // top margin is set to -50 pixels to move it up; other margins are kept.
                if(layout.bottom >= v.bottom) {
                    var layoutParams = layout.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams)
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        -50,
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin
                    )
                    // Assigning layoutParams again makes the view request a new layout so the
                    // changed margin takes effect.
                    layout.layoutParams = layoutParams
                }
            }
        })
    }

    /**
     * Reached with the RegionStateRequest.POST_CREATE result. A non-empty KEY_ERROR with the
     * wait-count status leads to the finish-app dialog, any other non-empty error to the failure
     * dialog, and an empty error with a String KEY_PUSH_RESULT to a full sync.
     */
    private fun endCreateGroup(param: Map<String, Any?>?) {

        if(!isReady()) return

        if(param == null) return

        val arg = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )

        // The indicator from startCreateGroup is hidden before branching, so it closes in every
        // outcome with a non-null result, including the early returns below.
        controller!!.register(DialogShowEvent.HIDE.id, OpeningScreenConstants.openingScreenName, arg)

        val error = param["KEY_ERROR"] as? Map<String, Any?> ?: return

        if(error.isNotEmpty()) {
            if(error["ERROR_STATUS"] == ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_CREATE_GROUP.status) {
                currentState = State.SHOW_FINISH_APP_DIALOG
                // The error map itself becomes the param, which is where showFailedCreateGroup
                // reads ERROR_STATUS.
                dispatchState(error)
                return
            }

            currentState = State.SHOW_FAILED_CREATE_GROUP
            dispatchState(error)
            return
        }

        // KEY_PUSH_RESULT must be a String to go on; otherwise the chain stops here with the
        // indicator already hidden.
        val push_notification = param["KEY_PUSH_RESULT"] as? String ?: return

        currentState = State.START_SYNC
        dispatchState(null)
    }

    /**
     * Reached with the SyncTrigger.SYNC result. The forced chat sync and the indicator hide are
     * registered before the error check, so both happen on failure too; success sends a tracker
     * event and goes home.
     */
    private fun endSyncFull(param: Map<String, Any?>?) {
        if(!isReady()) return

        if(param == null) return

        var arg: Map<String, Any> = mapOf(
            ExtraKey.API_FULL_IS_FORCE.name to true
        )

        controller!!.register(SyncTrigger.SYNC_CHAT.id, OpeningScreenConstants.openingScreenName, arg)

        arg = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )

        controller!!.register(DialogShowEvent.HIDE.id, OpeningScreenConstants.openingScreenName, arg)

        val error = param["KEY_ERROR"] as? Map<String, Any?> ?: return

        if(error.isNotEmpty()) {
            currentState = State.SHOW_FAIL_SYNC_DIALOG
            // The failure dialog does not read the error; its retry comes back later as
            // ON_OK_RE_SYNC.
            dispatchState(null)
            return
        }

        arg = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.CREATE_GROUP_PUSH_COMPLETE_DIALOG
        )

        controller!!.register(TrackerRequest.SEND_EVENT.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = State.GO_HOME
        dispatchState(null)
    }

    /**
     * Checks the controller and every table except stateHandlers8, which dispatchState checks on
     * its own.
     */
    private fun isReady(): Boolean {
        if (eventStates == null) return false
        if (pushHandlers == null) return false
        if (tagStates3 == null) return false

        if(controller == null) return false
        if(viewStates == null) return false
        return true
    }

    /**
     * The state stays FIND_ME until the result arrives as ON_FOUND_ME, so taps are ignored
     * meanwhile.
     */
    private fun findMe(param: Map<String, Any?>?){

        if(!isReady()) return

        controller!!.register(ApiRequestType.FIND_ME.id, OpeningScreenConstants.openingScreenName)
    }

    /**
     * Presents the tab screen, dismisses this one, then sets INITIALIZED, which has no handler, so
     * the chain ends.
     */
    private fun goHome(param: Map<String, Any?>?) {

        if(!isReady()) return

        controller!!.register(ScreenTransition.PRESENT_TAB_FAMILY.id, OpeningScreenConstants.openingScreenName)
        controller!!.register(ScreenTransition.DISMISS_OPENING.id, OpeningScreenConstants.openingScreenName, null)

        currentState = State.INITIALIZED
        dispatchState(null)
    }

    private fun goIntro(param: Map<String, Any?>?) {

        if(!isReady()) return

        controller!!.register(ScreenTransition.PRESENT_INTRO.id, OpeningScreenConstants.openingScreenName)
        controller!!.register(ScreenTransition.DISMISS_OPENING.id, OpeningScreenConstants.openingScreenName, null)

        currentState = State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Unlike goHome and goIntro, no DISMISS_OPENING is registered here.
     */
    private fun goJoinMember(param: Map<String, Any?>?) {

        if(!isReady()) return

        val arg = mapOf(
            "BEFORE_FRAGMENT" to "OPENING" as Any
        )

        controller!!.register(ScreenTransition.PRESENT_JOIN_MEMBER.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Passes GO_MAIN_TAB as the screen to reach after login; this screen is not dismissed.
     */
    private fun goLogin(param: Map<String, Any?>?) {

        if(!isReady()) return

        val arg = mapOf(
            "END_AFTER_SCREEN" to LoginScreenConfig.LoginDestination.GO_MAIN_TAB as Any
        )

        controller!!.register(ScreenTransition.PRESENT_LOGIN.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = State.INITIALIZED
        dispatchState(null)
    }


    /**
     * Opens the link through the browser action and sets INITIALIZED, so the buttons answer again.
     */
    private fun goRule(param: Map<String, Any?>?) {

        val arg = mapOf(
            "URL" to "https://www.service.example/rule2/?nav=none" as Any
        )

        controller!!.register(ExternalLinkAction.BROWSER.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Buttons and their listeners are set up while the state is still LOAD, so taps are dropped
     * until the token check reaches INITIALIZED.
     */
    private fun loadView(param: Map<String, Any?>?) {

        if(!isReady()) return

        setupStartButton()

        setupJoinDescription()
        setupJoinButton()

        setupLoginButton()
        setupRuleButton()

        adjustButtonsMargin()

        currentState = State.CHECK_INVALID_TOKEN_OR_USER_DELETED
        dispatchState(null)
    }

    /**
     * The single gate for all four buttons. Example: a start tap dispatches START_BUTTON_TAPPED,
     * which moves to FIND_ME; a second tap during the lookup fails the INITIALIZED check and is
     * dropped.
     */
    private fun onButtonClicked(v: View) {

        if(!isReady()) return

        if(currentState != State.INITIALIZED) return

        val nextState = viewStates!![v.id] ?: return

        currentState = nextState
        dispatchState(null)
    }

    /**
     * A User2 under KEY_PUSH_RESULT means the user already exists, so the tapped destination in
     * pendingState runs directly; any other value, including none, leads to user creation. A null
     * param stops the chain.
     */
    private fun onFoundMe(param: Map<String, Any?>?) {

        if(!isReady()) return

        if(param == null) return

        val push_notification = param["KEY_PUSH_RESULT"]
        if (push_notification is User2) {
            currentState = pendingState ?: return
            dispatchState(null)
            return
        }

        currentState = State.USER_POST_CREATE
        dispatchState(null)
    }

    /**
     * Reached when the finish-app dialog reports back; asks the app to end.
     */
    private fun onOKFinishApp(param: Map<String, Any?>?) {
        if(!isReady()) return

        controller!!.register(AppRequest.END.id, OpeningScreenConstants.openingScreenName)

        currentState = State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Retries the full sync only when KEY_PUSH_RESULT is a map; otherwise the state stays
     * ON_OK_RE_SYNC and nothing more happens.
     */
    private fun onOKReSyncFull(param: Map<String, Any?>?) {
        if(!isReady()) return

        if(param == null) return

        val pushResult = param["KEY_PUSH_RESULT"]
        if(pushResult !is Map<*,*>) return

        currentState = State.START_SYNC
        dispatchState(null)
    }

    /**
     * A missing or non-Boolean IS_TOKEN_INVALID is handled like false and goes straight to
     * INITIALIZED; only true shows the dialog.
     */
    fun checkTokenInvalidOrUserDeleted(param: Map<String, Any?>?) {

        if(!isReady()) return

        var  isInvalid: Boolean = initialParams!!["IS_TOKEN_INVALID"] as? Boolean ?: run {
            currentState = State.INITIALIZED
            dispatchState(null)
            return
        }

        if(isInvalid) {
            currentState = State.SHOW_INVALID_TOKEN_DIALOG
            dispatchState(null)
            return
        }

        currentState = State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Left empty, so type updates do not affect this screen.
     */
    override fun onTypeUpdated(type: String) {

    }

    /**
     * Left empty, so value changes do not affect this screen.
     */
    override fun onValueChanged(type: String, changed: Any?) {

    }

    /**
     * Reached when the group-creation failure dialog reports back; goes to the intro only when
     * KEY_PUSH_RESULT is a map.
     */
    fun onOKGoIntro(param: Map<String, Any?>?) {

        if(!isReady()) return

        if(param == null) return

        val push_notification = param["KEY_PUSH_RESULT"]

        if(push_notification !is Map<*,*>) return

        currentState = State.GO_INTRO
        dispatchState(null)
    }

    /**
     * The type lookup happens before the tag check. Both must match, and only results registered
     * under OpeningScreenConstants.openingScreenName drive this screen. The current state is not checked, so a late
     * result can override it.
     */
    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {

        if(!isReady()) return

        val eventState = eventStates!![type] ?: return

        if (tag != OpeningScreenConstants.openingScreenName) return

        // The result becomes the handler's param, which is where handlers read KEY_ERROR and
        // KEY_PUSH_RESULT.
        currentState = eventState
        dispatchState(result)
    }

    /**
     * Reached with the AccountApiRequest.POST_CREATE result. Hides the indicator from
     * userPostCreate, then a non-empty error shows the error dialog, and an empty one records the
     * creation and continues to SEND_INTRO_END.
     */
    fun onUserPostCreate(param: Map<String, Any?>?) {

        if(!isReady()) return

        if(param == null) return

        val arg = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )

        controller!!.register(DialogShowEvent.HIDE.id, OpeningScreenConstants.openingScreenName, arg)

        // A KEY_ERROR that is missing or not a map stops the chain after the hide.
        val error = param["KEY_ERROR"] as? Map<String, Any?> ?: return

        if(error.isNotEmpty()) {
            currentState = State.SHOW_ERROR_USER_POST_CREATE
            dispatchState(null)
            return
        }

        val arg2 = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.OPENING_COMPLETE_USER_CREATE
        )

        controller!!.register(TrackerRequest.SEND_EVENT.id, OpeningScreenConstants.openingScreenName, arg2)

        currentState = State.SEND_INTRO_END
        dispatchState(null)
    }

    /**
     * Sends the onboarding tracker event, then resumes pendingState, the same continuation
     * onFoundMe uses for an existing user, so both paths end at the tapped destination.
     */
    fun sendIntroEnd(param: Map<String, Any?>?) {

        if(!isReady()) return

        val arg = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.INTRO_ON_BOARDING_TAP_NOTIFY_INTRO_ON_BOARDED
        )

        controller!!.register(TrackerRequest.SEND_EVENT.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = pendingState ?: return
        dispatchState(null)
    }

    /**
     * The full text and the key string go to StyledText with the given style params, and the built
     * spannable becomes the button text.
     */
    private fun setupJoinButton(){
        val button = view!!.findViewById<Button>(ViewIds.opening_join_button)
        button.setOnClickListener { onButtonClicked(it) }

        val t = context!!.getString(StringResourceIds.opening_join_button_text)
        val inviteKey = context!!.getString(StringResourceIds.deco_intro_invited_code)

        val s = StyledText.create(t, listOf(inviteKey) , StyledText.modStyleParams(1, ScaleFactors.scaleOne, ColorRes.main_button_text, context!!))

        val span = s.buildSpannable()

        button.setText(span)
    }

    /**
     * Three key strings are passed with the description text to StyledText, and the built
     * spannable becomes the TextView text.
     */
    private fun setupJoinDescription() {
        val descView = view!!.findViewById<TextView>(ViewIds.opening_join_description)

        val t = context!!.getString(StringResourceIds.opening_join_description_text)
        val inviteKey = context!!.getString(StringResourceIds.deco_intro_mail)
        val lineKey = context!!.getString(StringResourceIds.deco_intro_line)
        val inviteBy = context!!.getString(StringResourceIds.deco_intro_invited)

        val inviteKeyList = listOf(inviteKey, lineKey, inviteBy)

        val s =
            StyledText.create(t, inviteKeyList, StyledText.modStyleParams(1, ScaleFactors.scaleOne, ColorRes.safety, context!!))

        val span = s.buildSpannable()

        descView.text = span
    }

    /**
     * Same setup as the join button: listener first, then the styled text.
     */
    private fun setupStartButton() {
        val button = view!!.findViewById<Button>(ViewIds.opening_start_button)
        button.setOnClickListener { onButtonClicked(it) }


        val t = context!!.getString(StringResourceIds.opening_start_button_text)
        val authKey = context!!.getString(StringResourceIds.opening_start_button_text)

        val s =
            StyledText.create(t, listOf(authKey), StyledText.modStyleParams(1, ScaleFactors.scaleOne, ColorRes.main_button_text, context!!))

        val span = s.buildSpannable()

        button.setText(span)
    }

    /**
     * Leaves the state at SHOW_FAIL_SYNC_DIALOG, so taps stay blocked until the dialog result
     * arrives as ON_OK_RE_SYNC.
     */
    private fun showFailSyncDialog(param: Map<String, Any?>?) {
        if (!isReady()) return

        val arg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_opening_fail_sync_connection as Any,
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_opening_end_sync_button_yes as Any
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_OPENING_CREATE_GROUP_FAIL_SYNC_FULL"
        )

        controller!!.register(FailDialogEvent.FAIL_SYNC_FULL_DIALOG.id, OpeningScreenConstants.openingScreenName, arg)

    }

    /**
     * param is the error map from endCreateGroup. With no ERROR_STATUS the screen returns to
     * INITIALIZED with no dialog; otherwise the status selects the dialog text from
     * errorDialogMap.
     */
    private fun showFailedCreateGroup(param: Map<String, Any?>?) {
        if(!isReady()) return

        if(param == null) return

        val error_code = param["ERROR_STATUS"] ?: run {
            currentState = State.INITIALIZED
            dispatchState(null)
            return
        }

        val resId = OpeningScreenConstants.errorDialogMap[error_code] ?: return

        var arg = mapOf (
            ExtraKey.DIALOG_PARAMETER.name to mapOf (
                DialogCreator.ConfigKey.CONTENT to resId as Any,
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_opening_end_sync_button_yes as Any
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_OPENING_FAIL_CREATE_GROUP"
        )

        controller!!.register(FailDialogEvent.FAIL_CREATE_GROUP.id, OpeningScreenConstants.openingScreenName, arg)

        // INITIALIZED is set now, and the dialog result later arrives as ON_OK_GO_INTRO and
        // replaces it.
        currentState = State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Leaves the state at SHOW_FINISH_APP_DIALOG, so taps stay blocked until the dialog result
     * arrives as ON_OK_FINISH_APP.
     */
    private fun showFinishAppDialog(param: Map<String, Any?>?) {
        if(!isReady()) return

        var arg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_opening_timeout_after_create_group as Any,
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_opening_finish_app as Any
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_OPENING_FINISH_APP"
        )

        controller!!.register(FailDialogEvent.FINISH_APP_DIALOG.id, OpeningScreenConstants.openingScreenName, arg)
    }

    /**
     * The SHOW_SIMPLE id is not in eventStates, so no follow-up step comes from this dialog; the
     * state becomes INITIALIZED right away.
     */
    fun showInvalidTokenDialog(param: Map<String, Any?>?) {

        if(!isReady()) return

        val arg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_opening_invalid_token as Any
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
        )

        controller!!.register(DialogShowEvent.SHOW_SIMPLE.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Shows the indicator, then posts group creation with default names from string resources; the
     * result arrives as END_CREATE_GROUP, and the state stays START_CREATE_GROUP meanwhile.
     */
    private fun startCreateGroup(param: Map<String, Any?>?) {
        if(!isReady()) return

        var arg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_opening_indicator_create_group as Any
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )

        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, OpeningScreenConstants.openingScreenName, arg)


        arg = mutableMapOf(
            ExtraKey.API_GROUP_NAME.name to context!!.getString(StringResourceIds.opening_default_group_name_text) as Any,
            ExtraKey.API_LEADER_NAME.name to context!!.getString(StringResourceIds.opening_default_leader_name_text) as Any
        )

        controller!!.register(RegionStateRequest.POST_CREATE.id, OpeningScreenConstants.openingScreenName, arg)

    }

    /**
     * Shows the indicator and starts a forced full sync whose result maps to END_SYNC. The two GET
     * ids that follow are not in eventStates, so their results do not drive the state.
     */
    private fun startSyncFull(param: Map<String, Any?>?) {
        if (!isReady()) return

        var arg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_opening_indicator_start_sync as Any
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )

        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, OpeningScreenConstants.openingScreenName, arg)


        arg = mapOf(
            ExtraKey.API_FULL_IS_FORCE.name to true
        )

        controller!!.register(SyncTrigger.SYNC.id, OpeningScreenConstants.openingScreenName, arg)

        controller!!.register(PlainGetRequest.GET.id, OpeningScreenConstants.openingScreenName)
        controller!!.register(GetWithReloadRequest.GET.id, OpeningScreenConstants.openingScreenName)
    }

    /**
     * pendingState and messageResId are set before FIND_ME runs, so both are in place when
     * onFoundMe and userPostCreate read them.
     */
    fun tappedJoinButton(param: Map<String, Any?>?) {

        if(!isReady()) return

        var arg = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.OPENING_TAPPED_JOIN
        )

        controller!!.register(TrackerRequest.SEND_EVENT.id, OpeningScreenConstants.openingScreenName, arg)

        pendingState = State.GO_JOIN_MEMBER
        messageResId = StringResourceIds.dialog_opening_user_creating_tapped_join

        currentState = State.FIND_ME
        dispatchState(null)
    }

    /**
     * Login needs no user lookup, so it goes straight to GO_LOGIN.
     */
    fun tappedLoginButton(param: Map<String, Any?>?) {
        if(!isReady()) return

        var arg = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.OPENING_TAPPED_LOGIN
        )

        controller!!.register(TrackerRequest.SEND_EVENT.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = State.GO_LOGIN
        dispatchState(null)
    }

    /**
     * Records the tap and goes straight to GO_RULE.
     */
    fun tappedRuleButton(param: Map<String, Any?>?) {

        if(!isReady()) return

        var arg = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.OPENING_TAPPED_POLICY
        )

        controller!!.register(TrackerRequest.SEND_EVENT.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = State.GO_RULE
        dispatchState(null)
    }

    /**
     * Same pattern as the join tap, with START_CREATE_GROUP as the destination.
     */
    fun tappedStartButton(param: Map<String, Any?>?) {

        if (!isReady()) return

        var arg = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.OPENING_TAPPED_START
        )

        controller!!.register(TrackerRequest.SEND_EVENT.id, OpeningScreenConstants.openingScreenName, arg)

        pendingState = State.START_CREATE_GROUP
        messageResId = StringResourceIds.dialog_opening_user_creating_tapped_start

        currentState = State.FIND_ME
        dispatchState(null)
    }

    /**
     * The indicator text comes from messageResId, set by the tap that began the flow; the creation
     * result arrives as ON_USER_POST_CREATE.
     */
    fun userPostCreate(param: Map<String, Any?>?) {
        var arg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to messageResId as Any
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )

        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, OpeningScreenConstants.openingScreenName, arg)

        controller!!.register(AccountApiRequest.POST_CREATE.id, OpeningScreenConstants.openingScreenName, null)
    }

    /**
     * Shows the error dialog and sets INITIALIZED so the user can tap again.
     */
    fun showFailUserPostCreate(param: Map<String, Any?>?) {
        if(!isReady()) return

        var arg = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_opening_user_create_error as Any
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        controller!!.register(DialogShowEvent.SHOW_ERROR.id, OpeningScreenConstants.openingScreenName, arg)

        currentState = State.INITIALIZED
        dispatchState(null)
    }

    /**
     * The whole label is passed as its own key string with the underline params.
     */
    fun setupLoginButton() {

        val t = getString(StringResourceIds.opening_login_button_text)

        val s =
            StyledText.create(t, listOf(t), StyledText.underLineParams(context!!))

        val span = s.buildSpannable()

        val button = view!!.findViewById<Button>(ViewIds.opening_login_button)
        button.setOnClickListener { onButtonClicked(it) }

        button.setText(span)
    }

    /**
     * Both link texts are passed as key strings with the underline params; a tap anywhere on the
     * button dispatches RULE_BUTTON_TAPPED.
     */
    fun setupRuleButton() {

        val t = getString(StringResourceIds.opening_rule_button_text)
        val terms_of_service = getString(StringResourceIds.opening_terms_of_service_link_text)
        val privacy_policy = getString(StringResourceIds.opening_privacy_policy_link_text)

        val s =
            StyledText.create(t, listOf(terms_of_service, privacy_policy), StyledText.underLineParams(context!!))

        val span = s.buildSpannable()

        val button = view!!.findViewById<Button>(ViewIds.opening_rule_button)
        button.setOnClickListener { onButtonClicked(it) }

        button.setText(span)
    }
}
