/*
 * Drives an intro screen through a single-field state machine: each handler does its work, stores
 * the next IntroState in `state` and calls dispatchState, which runs the handler mapped to that
 * state. Inputs reach the machine through lookup tables filled in init: view clicks, toolbar
 * actions, fragment-type updates and results of controller requests, the last only when their tag
 * equals IntroConstants.screenName. The main path goes from LOAD_VIEW to INITIALIZED, then on a
 * start tap through group creation by a POST_CREATE request, a forced full sync and finally the
 * transition home. Dialogs shown on failure report back through the same result path and either
 * retry the sync or end the app.
 */
package app.intro

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.StyledText
import app.data.ErrorCodes
import app.data.ScaleFactors
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.ActionType
import app.event3.AnalyticsEvent
import app.analytics3.AnalyticsEvent as TrackerAnalyticsEvent
import app.event3.ComponentType
import app.event3.SyncFullDialog2 as DialogRequest
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.RegionStateRequest
import app.event3.ScreenTransition
import app.event3.SyncTrigger
import app.event3.TrackerEvents
import app.resource.ColorRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar

/**
 * The callbacks inherited from BaseToolActivity (onToolResult, onTypeUpdated, onValueChanged,
 * onResultReceived) are the entry points that feed events into the state machine below.
 */
class IntroFragment : BaseToolActivity() {
  companion object {
    /**
     * Builds the screen with its controller already set, which isReady requires before any handler
     * will run; pushParams is only stored here.
     */
    fun create(
      pushRequest: TrackerEvents,
      pushParams: Map<String, Any>?
    ): IntroFragment {
      val fragment = IntroFragment()
      fragment.setController(pushRequest)
      fragment.pushParams = pushParams
      return fragment
    }
  }

  /**
   * Core table for dispatchState; a state with no entry here, such as INITIALIZED or NONE, is a
   * resting state where dispatching runs nothing and the screen waits for input.
   */
  var stateHandlers: Map<IntroConstants.IntroState, (Map<String, Any>?) -> Unit>? = null
  /**
   * Keyed by the id of a controller request, valued by the state that handles that request's
   * result; read only in onResultReceived.
   */
  private var tagStates: Map<String, IntroConstants.IntroState>? = null
  private var typeHandlers: Map<String, (String, Any?) -> Unit>? = null
  private var fragmentStates: Map<String, IntroConstants.IntroState>? = null
  private var actionStates: Map<String, IntroConstants.IntroState>? = null
  /**
   * Keyed by view id; only consulted by onViewClicked.
   */
  private var viewStates: Map<Int, IntroConstants.IntroState>? = null

  /**
   * Starts at NONE, which has no handler, so nothing runs until onActivityCreated moves it to
   * LOAD_VIEW.
   */
  private var state: IntroConstants.IntroState = IntroConstants.IntroState.NONE
  private var pushParams: Map<String, Any>? = null

  /**
   * Fills every table before any callback can arrive; isReady refuses to act while the tables it
   * checks are still null.
   */
  init {
    stateHandlers = mapOf(
        IntroConstants.IntroState.LOAD_VIEW to ::loadView,
        IntroConstants.IntroState.ON_FRONT to ::beFront,
        IntroConstants.IntroState.ON_TOOLBAR_OPEN_INFORMATION to ::onToolbarOpenInformation,
        IntroConstants.IntroState.ON_TAPPED_START_BUTTON to ::onTappedStartButton,
        IntroConstants.IntroState.START_CREATE_GROUP to ::startCreateGroup,
        IntroConstants.IntroState.END_CREATE_GROUP to ::endCreateGroup,
        IntroConstants.IntroState.SHOW_FAILED_CREATE_GROUP to ::showFailedCreateGroup,
        IntroConstants.IntroState.SHOW_FINISH_APP_DIALOG to ::showFinishAppDialog,
        IntroConstants.IntroState.ON_OK_FINISH_APP to ::onOKFinishApp,
        IntroConstants.IntroState.START_SYNC to ::startSyncFull,
        IntroConstants.IntroState.END_SYNC to ::endSyncFull,
        IntroConstants.IntroState.SHOW_FAIL_SYNC_DIALOG to ::showFailSyncDialog,
        IntroConstants.IntroState.ON_OK_RE_SYNC to ::onOKReSyncFull,
        IntroConstants.IntroState.GO_HOME to ::goHome,
        IntroConstants.IntroState.ON_TAPPED_JOIN_MEMBER to ::onTappedJoinMember,
        IntroConstants.IntroState.GO_JOIN_MEMBER to ::goJoinMember
    )
    // Each entry pairs a request this screen registers with the state that consumes its result:
    // POST_CREATE ends group creation, SYNC ends the sync, and the two dialog ids turn a dialog's
    // reply into a sync retry or an app exit.
    tagStates = mapOf(
        RegionStateRequest.POST_CREATE.id to IntroConstants.IntroState.END_CREATE_GROUP,
        SyncTrigger.SYNC.id to IntroConstants.IntroState.END_SYNC,
        DialogRequest.FAIL_SYNC_FULL_DIALOG.id to IntroConstants.IntroState.ON_OK_RE_SYNC,
        DialogRequest.FINISH_APP_DIALOG.id to IntroConstants.IntroState.ON_OK_FINISH_APP
    )
    // Left empty, so onValueChanged currently invokes nothing; it must still be non-null for
    // isReady to pass.
    typeHandlers = mapOf()
    fragmentStates = mapOf(
        EventType.FRONT_FRAGMENT.name to IntroConstants.IntroState.ON_FRONT
    )
    actionStates = mapOf(
        "OPEN_INFORMATION" to IntroConstants.IntroState.ON_TOOLBAR_OPEN_INFORMATION
    )
    viewStates = mapOf(
        ViewIds.intro_start_button to IntroConstants.IntroState.ON_TAPPED_START_BUTTON,
        ViewIds.intro_join_button to IntroConstants.IntroState.ON_TAPPED_JOIN_MEMBER
    )
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Kicks off the machine; loadView reads the inflated layout through view!!, so this must run
    // after onCreateView has returned a view.
    state = IntroConstants.IntroState.LOAD_VIEW
    dispatchState(null)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(LayoutRes.intro_fragment, container, false)
  }

  /**
   * Binds the click listeners and styled texts, schedules the margin check and then rests in
   * INITIALIZED, the only state in which taps are accepted. It runs again from beFront, which
   * rebinds everything and adds another one-shot layout listener.
   */
  private fun loadView(params: Map<String, Any>?) {
    if (!isReady()) return

    setupStartButton()
    setupJoinDescription()
    setupJoinButton()
    adjustButtonsMargin()
    state = IntroConstants.IntroState.INITIALIZED
    dispatchState()
  }

  // Pulls the buttons up when they overlap the description
  fun adjustButtonsMargin() {
    val buttonsLayout =
        view!!.findViewById<RelativeLayout>(ViewIds.intro_buttons)
    val descriptionLayout = view!!
        .findViewById<View>(ViewIds.intro_content_description)
    val vto = buttonsLayout.viewTreeObserver
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // Removed first so the listener fires only once; the margin change below triggers another
        // layout pass that would otherwise call it again.
        buttonsLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Example: a buttons bottom of 900 px against a description bottom of 880 px meets the
        // test, so the top margin becomes -50 px while the left, right and bottom margins are
        // kept.
        if (buttonsLayout.bottom >= descriptionLayout.bottom) {
          val marginLayoutParams =
              buttonsLayout.layoutParams as ViewGroup.MarginLayoutParams
          marginLayoutParams.setMargins(
              marginLayoutParams.leftMargin,
              -50,
              marginLayoutParams.rightMargin,
              marginLayoutParams.bottomMargin
          )
          // Assigning layoutParams back is what makes the view request a new layout with the
          // changed margin.
          buttonsLayout.layoutParams = marginLayoutParams
        }
      }
    })
  }

  override fun getToolBarSpec(): ToolBar {
    return ToolBar.create(IntroConstants.toolbarParams)
  }

  override fun onToolResult(action: String, result: Map<String, Any>?) {
    if (!isReady()) return

    // Only action names in actionStates count; unknown actions return without touching state.
    // Unlike view clicks, this path does not require INITIALIZED.
    state = actionStates?.get(action) ?: return
    dispatchState()
  }

  fun setupStartButton() {
    val startButton =
        view!!.findViewById<Button>(ViewIds.intro_start_button)
    startButton.setOnClickListener(::onViewClicked)
    // Prefix and highlight are read from the same string resource, so the highlight passed to
    // StyledText is identical to the prefix.
    val introStartButtonTextResId = StringResourceIds.intro_start_button_text
    val prefix = context!!.getString(introStartButtonTextResId)
    val highlight = context!!.getString(introStartButtonTextResId)
    startButton.text = StyledText.create(
        prefix, listOf(highlight),
        StyledText.modStyleParams(
            Typeface.BOLD,
            ScaleFactors.scaleOnePointSix,
            ColorRes.main_button_text,
            context!!
        )
    ).buildSpannable()
  }

  fun setupJoinDescription() {
    val joinDescription =
        view!!.findViewById<TextView>(ViewIds.intro_join_description)
    val prefix = context!!.getString(StringResourceIds.intro_join_description_text)
    val highlights =
        listOf(
            context!!.getString(StringResourceIds.deco_intro_mail),
            context!!.getString(StringResourceIds.deco_intro_line),
            context!!.getString(StringResourceIds.deco_intro_invited)
        )
    // Unlike the two buttons, the description gets three highlights and the ColorRes.safety colour
    // instead of the button text colour.
    joinDescription.text = StyledText.create(
        prefix, highlights,
        StyledText.modStyleParams(
            Typeface.BOLD,
            ScaleFactors.scaleOnePointSix,
            ColorRes.safety,
            context!!
        )
    ).buildSpannable()
  }

  fun setupJoinButton() {
    val joinButton = view!!.findViewById<Button>(ViewIds.intro_join_button)
    joinButton.setOnClickListener(::onViewClicked)
    val prefix = context!!.getString(StringResourceIds.intro_join_button_text)
    val highlight = context!!.getString(StringResourceIds.deco_intro_invited_code)
    joinButton.text = StyledText.create(
        prefix, listOf(highlight),
        StyledText.modStyleParams(
            Typeface.BOLD,
            ScaleFactors.scaleOnePointSix,
            ColorRes.main_button_text,
            context!!
        )
    ).buildSpannable()
  }

  private fun beFront(params: Map<String, Any>?) {
    if (!isReady()) return

    // Updates the toolbar component's item for this screen before reloading the view.
    updateItemState(
        buildFragmentTag(
            IntroFragment::class.java,
            ComponentType.TOOL_BAR.name,
            0
        ), 2
    )
    state = IntroConstants.IntroState.LOAD_VIEW
    dispatchState()
  }

  private fun onViewClicked(view: View) {
    if (!isReady()) return
    // Taps are ignored unless the machine is idle, so a second tap while creation or sync is in
    // progress (state START_CREATE_GROUP, START_SYNC and so on) does nothing.
    if (state != IntroConstants.IntroState.INITIALIZED) return

    val nextState = viewStates?.get(view.id) ?: return
    state = nextState
    dispatchState()
  }

  fun onTappedStartButton(params: Map<String, Any>?) {
    if (!isReady()) return

    // The tap is logged before creation starts, so the analytics event is sent even if creation
    // later fails.
    controller!!.register(
        AnalyticsEvent.SEND_EVENT.id, IntroConstants.screenName, mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.INTRO_TAP_CREATE_GROUP
        )
    )
    state = IntroConstants.IntroState.START_CREATE_GROUP
    dispatchState()
  }

  private fun startCreateGroup(params: Map<String, Any>?) {
    if (!isReady()) return

    // Shows the indicator under DIALOG_ID_INDICATOR and leaves state at START_CREATE_GROUP; the
    // POST_CREATE result later arrives through onResultReceived as END_CREATE_GROUP, which hides
    // the same dialog id.
    controller!!.register(
        DialogShowEvent.SHOW_INDICATOR.id, IntroConstants.screenName, mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_intro_indicator_create_group
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
    )
    // The group and leader names are fixed default strings from resources.
    controller!!.register(
        RegionStateRequest.POST_CREATE.id, IntroConstants.screenName, mutableMapOf(
            ExtraKey.API_GROUP_NAME.name to context!!.getString(StringResourceIds.intro_default_group_name_text),
            ExtraKey.API_LEADER_NAME.name to context!!.getString(StringResourceIds.intro_default_leader_name_text)
        )
    )
  }

  /**
   * Result handler for POST_CREATE; params must hold KEY_ERROR as a map, empty when the request
   * succeeded. The indicator is hidden before the error check so it closes on every outcome that
   * reaches that point.
   */
  private fun endCreateGroup(params: Map<String, Any>?) {
    if (!isReady()) return
    params ?: return

    controller!!.register(
        DialogShowEvent.HIDE.id, IntroConstants.screenName, mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
    )

    // Without a KEY_ERROR map the method returns and the state stays at END_CREATE_GROUP.
    val error = params["KEY_ERROR"] as? Map<String, Any> ?: return
    if (error.isNotEmpty()) {
      // Only the WAIT_COUNT_OVER_CREATE_GROUP status leads to the finish-app dialog; any other
      // status, or none, goes to SHOW_FAILED_CREATE_GROUP, and the error map itself is handed on
      // as params.
      if (error["ERROR_STATUS"] == ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_CREATE_GROUP.status) {
        state = IntroConstants.IntroState.SHOW_FINISH_APP_DIALOG
        dispatchState(error)
      } else {
        state = IntroConstants.IntroState.SHOW_FAILED_CREATE_GROUP
        dispatchState(error)
      }
      return
    }

    // On success a KEY_PUSH_RESULT string must also be present before the sync starts; its value
    // is not used.
    params["KEY_PUSH_RESULT"] as? String ?: return
    state = IntroConstants.IntroState.START_SYNC
    dispatchState()
  }

  private fun showFinishAppDialog(params: Map<String, Any>?) {
    if (!isReady()) return

    // Shows the finish dialog and waits; its reply comes back under FINISH_APP_DIALOG's id and
    // moves the machine to ON_OK_FINISH_APP.
    controller!!.register(
        DialogRequest.FINISH_APP_DIALOG.id, IntroConstants.screenName, mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_intro_timeout_after_create_group,
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_intro_finish_app
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_CREATE_GROUP_FINISH_APP"
        )
    )
  }

  private fun showFailedCreateGroup(params: Map<String, Any>?) {
    if (!isReady()) return
    params ?: return

    // A missing ERROR_STATUS returns to INITIALIZED without a dialog, so the start button works
    // again.
    val statusCode = params["ERROR_STATUS"] ?: run {
      state = IntroConstants.IntroState.INITIALIZED
      dispatchState()
      return
    }
    // A status with no entry in errorDialogs goes straight back to idle without showing a dialog.
    val contentResId = IntroConstants.errorDialogs[statusCode] ?: run {
      state = IntroConstants.IntroState.INITIALIZED
      dispatchState()
      return
    }
    controller!!.register(
        DialogShowEvent.SHOW_ERROR.id, IntroConstants.screenName, mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to contentResId,
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
        )
    )

    // After the error dialog is requested the screen goes idle at once, so the user can tap start
    // again to retry creation.
    state = IntroConstants.IntroState.INITIALIZED
    dispatchState()
  }

  private fun startSyncFull(params: Map<String, Any>?) {
    if (!isReady()) return

    controller!!.register(
        DialogShowEvent.SHOW_INDICATOR.id, IntroConstants.screenName, mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_intro_indicator_start_sync
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
    )
    // API_FULL_IS_FORCE set to true marks the sync as forced; the result returns as END_SYNC
    // through tagStates.
    controller!!.register(
        SyncTrigger.SYNC.id, IntroConstants.screenName, mapOf(
            ExtraKey.API_FULL_IS_FORCE.name to true
        )
    )
  }

  private fun endSyncFull(params: Map<String, Any>?) {
    if (!isReady()) return
    params ?: return

    // SYNC_CHAT is registered before the error check, so it is sent whether the full sync failed
    // or not.
    controller!!.register(
        SyncTrigger.SYNC_CHAT.id, IntroConstants.screenName,
        mapOf(ExtraKey.API_FULL_IS_FORCE.name to true)
    )
    controller!!.register(
        DialogShowEvent.HIDE.id, IntroConstants.screenName, mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
    )

    // A non-empty KEY_ERROR shows the retry dialog; an empty one logs the completion event and
    // goes home. A missing KEY_ERROR map leaves the state at END_SYNC.
    val error = params["KEY_ERROR"] as? Map<String, Any> ?: return
    if (error.isNotEmpty()) {
      state = IntroConstants.IntroState.SHOW_FAIL_SYNC_DIALOG
      dispatchState()
    } else {
      controller!!.register(
          AnalyticsEvent.SEND_EVENT.id, IntroConstants.screenName, mapOf(
              ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.CREATE_GROUP_PUSH_COMPLETE_DIALOG
          )
      )
      state = IntroConstants.IntroState.GO_HOME
      dispatchState()
    }
  }

  private fun showFailSyncDialog(params: Map<String, Any>?) {
    if (!isReady()) return

    // Its reply returns under FAIL_SYNC_FULL_DIALOG's id as ON_OK_RE_SYNC, forming a loop of
    // dialog, START_SYNC, END_SYNC and dialog again for as long as the sync keeps failing.
    controller!!.register(
        DialogRequest.FAIL_SYNC_FULL_DIALOG.id, IntroConstants.screenName, mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_intro_fail_sync_connection,
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_intro_end_sync_button_yes
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_CREATE_GROUP_FAIL_SYNC_FULL"
        )
    )
  }

  private fun onOKReSyncFull(params: Map<String, Any>?) {
    if (!isReady()) return
    params ?: return

    // Here KEY_PUSH_RESULT must be a map, not the string checked in endCreateGroup; otherwise the
    // retry does not start.
    params["KEY_PUSH_RESULT"] as? Map<String, Any> ?: return
    state = IntroConstants.IntroState.START_SYNC
    dispatchState()
  }

  private fun goHome(params: Map<String, Any>?) {
    if (!isReady()) return

    // Presents the family tab, then dismisses the intro; the state is reset to INITIALIZED only
    // after both requests are registered.
    controller!!.register(
        ScreenTransition.PRESENT_TAB_FAMILY.id, IntroConstants.screenName
    )
    controller!!.register(
        ScreenTransition.DISMISS_INTRO.id, IntroConstants.screenName, null
    )
    state = IntroConstants.IntroState.INITIALIZED
    dispatchState()
  }

  fun onTappedJoinMember(params: Map<String, Any>?) {
    if (!isReady()) return

    controller!!.register(
        AnalyticsEvent.SEND_EVENT.id, IntroConstants.screenName, mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.INTRO_TAP_JOIN_GROUP
        )
    )
    state = IntroConstants.IntroState.GO_JOIN_MEMBER
    dispatchState()
  }

  fun goJoinMember(params: Map<String, Any>?) {
    if (!isReady()) return

    // Passes BEFORE_FRAGMENT set to INTRO with the transition request, then returns to INITIALIZED
    // right away.
    controller!!.register(
        ScreenTransition.PRESENT_JOIN_MEMBER.id, IntroConstants.screenName,
        mapOf("BEFORE_FRAGMENT" to "INTRO")
    )
    state = IntroConstants.IntroState.INITIALIZED
    dispatchState()
  }

  /**
   * Reached from the toolbar OPEN_INFORMATION action; it only records the analytics event and
   * returns to idle.
   */
  fun onToolbarOpenInformation(params: Map<String, Any>?) {
    if (!isReady()) return

    controller!!.register(
        AnalyticsEvent.SEND_EVENT.id, IntroConstants.screenName, mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.INTRO_TAP_PUSH_HISTORY
        )
    )
    state = IntroConstants.IntroState.INITIALIZED
    dispatchState()
  }

  private fun onOKFinishApp(params: Map<String, Any>?) {
    if (!isReady()) return

    // Registers ActionType.END with the controller once the user confirms the finish-app dialog.
    controller!!.register(
        ActionType.END.id, IntroConstants.screenName
    )
    state = IntroConstants.IntroState.INITIALIZED
    dispatchState()
  }

  /**
   * Every handler and entry point checks this first; it does not check stateHandlers, which
   * dispatchState reads with a safe call instead.
   */
  private fun isReady(): Boolean {
    if (this.tagStates == null) return false
    if (this.typeHandlers == null) return false
    if (this.fragmentStates == null) return false
    if (controller == null) return false
    if (this.viewStates == null) return false
    if (this.actionStates == null) return false

    return true
  }

  /**
   * Runs the handler for the current state with params, which default to null; handlers that need
   * params (endCreateGroup, showFailedCreateGroup, endSyncFull, onOKReSyncFull) return early on
   * null. Handlers call this again after changing state, so one input can chain through several
   * states in a single call stack, e.g. a start tap runs ON_TAPPED_START_BUTTON and then
   * START_CREATE_GROUP.
   */
  private fun dispatchState(params: Map<String, Any>? = null) {
    if (!isReady()) return
    this.stateHandlers?.get(this.state)?.invoke(params)
  }

  override fun onTypeUpdated(type: String) {
    super.onTypeUpdated(type)

    if (!isReady()) return
    // FRONT_FRAGMENT's name maps to ON_FRONT, which reloads the view; other types are ignored.
    val nextState = fragmentStates?.get(type) ?: return
    state = nextState
    dispatchState()
  }

  override fun onValueChanged(type: String, value: Any?) {
    super.onValueChanged(type, value)

    if (!isReady()) return
    // Hands both the type and the value to the handler registered for that type.
    this.typeHandlers?.get(type)?.invoke(type, value)
  }

  override fun onResultReceived(
    type: String, tag: String, params: Map<String, Any>?
  ) {
    super.onResultReceived(type, tag, params)

    if (!isReady()) return
    // A result's type is the id of the request it answers, and tag must match screenName, so
    // results of requests made under another screen name are ignored. Params are passed to the
    // handler unchanged.
    val nextState = tagStates?.get(type) ?: return
    if (tag != IntroConstants.screenName) return
    state = nextState
    dispatchState(params)
  }
}
