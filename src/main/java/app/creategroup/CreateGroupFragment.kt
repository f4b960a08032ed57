/*
 * Runs a create-group screen as an explicit state machine. Lifecycle callbacks, taps and
 * asynchronous results set the state field and call dispatchState, which runs the handler mapped
 * to that state. Work done by other components is requested through controller.register with this
 * screen's tag: photo picking, input validation, image upload, group creation, full sync, dialogs,
 * screen transitions and analytics. Each answer comes back through onResultReceived, which maps
 * the event type to the next state. The main path runs validation, an optional avatar upload,
 * creation, a forced full sync and a confirmation dialog, then opens the created-group screen.
 * Handlers that wait for an answer leave the state unchanged, and taps are honoured only in
 * INITIALIZED, so input is ignored while a request is pending.
 */
package app.creategroup

import app.analytics3.AnalyticsEvent as TrackerEventAction
import app.creategroup.CreateGroupConstants.CreateGroupState as DetailState
import app.creategroup.CreateGroupConstants as CreateGroupFragmentHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.tool.base.BaseToolActivity
import app.colors.TabConfig
import com.makeramen.roundedimageview.RoundedImageView
import app.data.ErrorCodes as ApiError
import app.data.RequestCode
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.helper.MapMarkerHelper
import app.event3.ActionType
import app.event3.AnalyticsEvent
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.InputValidation
import app.event3.RegionStateRequest
import app.event3.ScreenTransition
import app.event3.SyncFullDialog2
import app.event3.SyncTrigger
import app.event3.TrackerEvents
import app.resource.DimenRes
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.selectlist.SelectList
import analytics.StyledText
import app.toolbar.ToolBar as ToolBarSpec
import app.util.ImageUtil as CompressUtil
import app.util.ShadowHelper
import app.input.validation.InputValidator2
import app.input.validation.ValidationParameter

// group作成画面
class CreateGroupFragment : BaseToolActivity() {
  /**
   * Local path of the compressed avatar chosen in the photo picker. While it is empty,
   * startUploadAvatar skips the upload and goes straight to group creation.
   */
  private var avatarPath = ""
  /**
   * Server-side path returned by a successful upload, sent with the create request only when
   * non-empty. It survives a failed create, so a retry without a newly picked avatar does not
   * upload again.
   */
  private var uploadedImagePath = ""
  /**
   * Group name picked from the select list, held until onFront can write it into the group-name
   * field, then cleared.
   */
  private var pendingGroupName: String? = null
  /**
   * Leader name picked from the select list, held until onFront writes it into the leader-name
   * field, then cleared.
   */
  private var pendingLeaderName: String? = null
  /**
   * Id of the group returned by a successful create; goCreatedGroup returns early without it.
   */
  private var createdGroupId: String? = null
  /**
   * Current step of the state machine. INITIALIZED is the idle state that accepts taps; neither it
   * nor NONE has a handler, so dispatching them ends a chain.
   */
  private var state: DetailState = DetailState.NONE
  /**
   * Becomes true once loadView has bound the buttons; onFront ignores front events before that.
   */
  private var isSetupDone = false

  /**
   * Arguments given to create(); checkPresentParameter reads EXEC_AFTER_TYPE and BEFORE_FRAGMENT
   * from it.
   */
  private var fragmentParams: Map<String, Any?>? = null
  /**
   * Copied from fragmentParams and passed unchanged, together with beforeFragment, to the
   * created-group screen.
   */
  private var execAfterTypes: List<String>? = null
  private var beforeFragment: String? = null

  /**
   * Dispatch table for dispatchState: the current state selects a handler, which receives whatever
   * params were passed to dispatchState.
   */
  private var stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>? =
    mapOf(
      DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
      DetailState.LOAD_VIEW to ::loadView,
      DetailState.ON_TAPPED_AVATAR to ::tappedAvatar,
      DetailState.START_SETTING_AVATAR to ::startSelectAvatar,
      DetailState.END_SETTING_AVATAR to ::endSelectAvatar,
      DetailState.ON_TAPPED_EASY_INPUT_GROUP_NAME_BUTTON to ::tappedEasyInputGroupNameButton,
      DetailState.ON_TAPPED_EASY_INPUT_NAME_BUTTON to ::tappedEasyInputNameButton,
      DetailState.GO_SELECT_LIST to ::goSelectList,
      DetailState.ON_FRONT to ::onFront,
      DetailState.ON_TAPPED_CREATE_GROUP to ::tappedCreateGroup,
      DetailState.VALIDATE_INPUTS to ::validateInputs,
      DetailState.ON_VALIDATE_INPUTS to ::onValidateInputs,
      DetailState.SHOW_INVALIDATE_INPUTS to ::showInvalidateInputsDialog,
      DetailState.START_UPLOAD_AVATAR to ::startUploadAvatar,
      DetailState.END_UPLOAD_AVATAR to ::endUploadAvatar,
      DetailState.SHOW_FAILED_UPLOAD_AVATAR to ::showFailedUploadAvatarDialog,
      DetailState.START_CREATE_GROUP to ::startCreateGroup,
      DetailState.END_CREATE_GROUP to ::endCreateGroup,
      DetailState.SHOW_FAILED_CREATE_GROUP to ::showFailedCreateGroup,
      DetailState.SHOW_FINISH_APP_DIALOG to ::showFinishAppDialog,
      DetailState.ON_OK_FINISH_APP to ::onOKFinishApp,
      DetailState.START_SYNC to ::startSyncFull,
      DetailState.END_SYNC to ::endSyncFull,
      DetailState.SHOW_FAIL_SYNC_DIALOG to ::showFailSyncDialog,
      DetailState.ON_OK_RE_SYNC to ::onOKReSyncFull,
      DetailState.SHOW_END_SYNC_DIALOG to ::showEndSyncFull,
      DetailState.ON_OK_END_SYNC to ::onOKEndFullSync,
      DetailState.GO_CREATED_GROUP to ::goCreatedGroup
    )

  /**
   * Maps result event types arriving in onResultReceived to the state that handles them. The three
   * dialog types lead to their ON_OK_* states.
   */
  private var eventTypeToState: Map<String, DetailState>? =
    mapOf(
      ExternalLinkAction.PHOTO_LIBRARY.id to DetailState.END_SETTING_AVATAR,
      InputValidation.VALIDATE.id to DetailState.ON_VALIDATE_INPUTS,
      ActionType.UPLOAD_IMAGE.id to DetailState.END_UPLOAD_AVATAR,
      RegionStateRequest.POST_CREATE.id to DetailState.END_CREATE_GROUP,
      SyncTrigger.SYNC.id to DetailState.END_SYNC,
      SyncFullDialog2.FAIL_SYNC_FULL_DIALOG.id to DetailState.ON_OK_RE_SYNC,
      SyncFullDialog2.END_SYNC_FULL_DIALOG.id to DetailState.ON_OK_END_SYNC,
      SyncFullDialog2.FINISH_APP_DIALOG.id to DetailState.ON_OK_FINISH_APP
    )

  /**
   * Handlers for select-list answers delivered through onValueChanged, keyed by event type name.
   */
  private var resultHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
    EventType.RESULT_SELECT_LIST_GROUP_NAME.name to ::onResultEasyInputGroupName,
    EventType.RESULT_SELECT_LIST_NAME.name to ::onResultEasyInputName
  )

  /**
   * Only a FRONT_FRAGMENT type update has a state; it makes onFront write any pending picked names
   * into the fields.
   */
  private var actionTypeToState: Map<String, DetailState>? =
    mapOf(EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT)

  /**
   * Tap targets; onViewTapped turns the tapped view's id into the state that handles that tap.
   */
  private var viewIdToState: Map<Int, DetailState>? = mapOf(
    ViewIds.create_group_avatar_button to DetailState.ON_TAPPED_AVATAR,
    ViewIds.create_group_group_name_select_button to DetailState.ON_TAPPED_EASY_INPUT_GROUP_NAME_BUTTON,
    ViewIds.create_group_name_select_button to DetailState.ON_TAPPED_EASY_INPUT_NAME_BUTTON,
    ViewIds.create_group_button_create_group to DetailState.ON_TAPPED_CREATE_GROUP
  )

  /**
   * Consulted by onToolResult. isReady also requires it to be non-null.
   */
  private var actionToState: Map<String, DetailState>? = mapOf()

  /**
   * Starts the create flow by moving to validation, whose answer arrives later as a VALIDATE
   * result.
   */
  private fun tappedCreateGroup(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    state = DetailState.VALIDATE_INPUTS
    dispatchState(null)
  }

  /**
   * Callers set state before calling this. Handlers chain by setting state and calling it again,
   * all synchronously on one stack, until a handler waits for a result or a state has no entry.
   */
  private fun dispatchState(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    val handler = stateHandlers?.get(state) ?: return

    handler(params)
  }

  /**
   * Every handler starts with this check. controller is assigned in create(), and without it every
   * handler returns at once.
   */
  private fun isReady(): Boolean {
    if (eventTypeToState == null ||
      resultHandlers == null ||
      actionTypeToState == null ||
      controller == null ||
      viewIdToState == null ||
      actionToState == null
    ) {
      return false
    }

    return true
  }

  /**
   * When a field cannot be found, the method returns early and keeps that pending name. Otherwise
   * both fields are filled before the state returns to idle.
   */
  private fun onFront(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    if (!isSetupDone) {
      return
    }

    // For example, after a pick from the group-name list, onResultEasyInputGroupName stored the
    // text and it is written into the field here.
    if (pendingGroupName != null) {
      view!!.findViewById<EditText>(ViewIds.create_group_edit_text_group_name)?.let {
        it.setText(pendingGroupName!!)
        pendingGroupName = null
      } ?: return
    }
    if (pendingLeaderName != null) {
      view!!.findViewById<EditText>(ViewIds.create_group_edit_text_leader_name)?.let {
        it.setText(pendingLeaderName!!)
        pendingLeaderName = null
      } ?: return
    }
    state = DetailState.INITIALIZED
    dispatchState(null)
  }

  /**
   * First step after onActivityCreated. It needs a non-empty EXEC_AFTER_TYPE list and a
   * BEFORE_FRAGMENT string; if either is absent, loadView never runs and the buttons get no click
   * listeners.
   */
  private fun checkPresentParameter(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    if (fragmentParams == null) {
      return
    }

    val pt = fragmentParams!!
    val execAfterType =
      pt["EXEC_AFTER_TYPE"] as? List<String> ?: return
    val beforeFragment =
      pt["BEFORE_FRAGMENT"] as? String ?: return

    if (execAfterType.isEmpty()) {
      return
    }

    // Both fields are stored together, so later code can rely on beforeFragment whenever
    // execAfterTypes is set.
    this.execAfterTypes = execAfterType
    this.beforeFragment = beforeFragment
    state = DetailState.LOAD_VIEW
    dispatchState(null)
  }

  /**
   * params carry the SELECT_TYPE set by the tapping handler and are forwarded as they are. The
   * state returns to idle at once, and the picked value arrives later through onValueChanged.
   */
  private fun goSelectList(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    if (params == null) {
      return
    }

    controller!!.register(
      ScreenTransition.PRESENT_SELECT_LIST.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = params
    )

    state = DetailState.INITIALIZED
    dispatchState(null)
  }

  /**
   * Taps are ignored unless the state is idle, so a second create or avatar pick cannot start
   * while a request is pending.
   */
  private fun onViewTapped(v: View) {
    if (!isReady()) {
      return
    }

    if (state != DetailState.INITIALIZED) {
      return
    }

    viewIdToState
      ?.get(v.id)
      ?.let {
        state = it
      } ?: return
    dispatchState(null)
  }

  /**
   * Binds all four tap targets; isSetupDone then allows onFront to fill the fields.
   */
  private fun loadView(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    bindAvatarButton()
    bindGroupNameButton()
    bindLeaderNameButton()
    bindCreateGroupButton()

    isSetupDone = true

    state = DetailState.INITIALIZED
    dispatchState(null)
  }

  /**
   * The base class runs first; only types with an entry in actionTypeToState change the state.
   */
  override fun onTypeUpdated(type: String) {
    super.onTypeUpdated(type)

    if (!isReady()) {
      return
    }
    actionTypeToState?.get(type)?.let {
      state = it
      dispatchState(null)
    } ?: return
  }

  /**
   * Hides the progress indicator shown by startCreateGroup before branching. An empty KEY_ERROR
   * map means success, with the new group id in KEY_PUSH_RESULT; a non-empty map is passed on to a
   * dialog handler.
   */
  private fun endCreateGroup(result: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    if (result == null) {
      return
    }

    // Every progress indicator in this screen uses this id, so one hide request closes whichever
    // indicator is showing.
    val dialogId = "DIALOG_ID_INDICATOR"
    val dismissParam = mapOf(ExtraKey.DIALOG_ID.name to dialogId)
    controller!!.register(
      DialogShowEvent.HIDE.id,
      CreateGroupFragmentHelper.tag(),
      dismissParam
    )

    val error = result["KEY_ERROR"] as? Map<String, Any?> ?: return

    if (!error.isEmpty()) {
      // The wait-count-over status leads to the dialog that ends the app; any other status leads
      // to the generic error dialog.
      if (error["ERROR_STATUS"] == ApiError.ApiErrorCode.WAIT_COUNT_OVER_CREATE_GROUP.status) {
        state = DetailState.SHOW_FINISH_APP_DIALOG
        dispatchState(error)
      } else {
        state = DetailState.SHOW_FAILED_CREATE_GROUP
        dispatchState(error)
      }
      return
    }

    // The id must be a String; after it is stored, the full sync starts.
    val groupId = result["KEY_PUSH_RESULT"] as? String ?: return
    createdGroupId = groupId
    state = DetailState.START_SYNC
    dispatchState(null)
  }

  /**
   * Handles the photo picker's activity result, which arrives under KEY_PUSH_RESULT. Any code
   * other than RESULT_OK, such as RESULT_CANCELED, returns to idle and leaves the avatar
   * unchanged.
   */
  private fun endSelectAvatar(result: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    if (result == null) {
      return
    }

    val pushResult =
      result["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return

    val resultCode = pushResult["ACTIVITY_RESULT_CODE"] as? Int ?: return
    val intent = pushResult["ACTIVITY_RESULT_INTENT"] as? Intent

    if (resultCode != Activity.RESULT_OK) {
      state = DetailState.INITIALIZED
      dispatchState(null)
    } else {
      // If no image data comes back, or compression fails, the state returns to idle without
      // setting an avatar.
      if (intent?.data != null) {
        // 画像を圧縮する
        val imageSize = resources.getInteger(IntegerResources.image_size_group)
        // The target size comes from an integer resource. The compressed file's path is what
        // startUploadAvatar uploads later.
        val file =
          CompressUtil.compressToFile(
            context!!,
            intent.data!!,
            imageSize
          )
            ?: run {
              state = DetailState.INITIALIZED
              dispatchState(null)
              return
            }
        val params =
          mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerEventAction.CREATE_GROUP_SET_AVATAR
          )
        controller!!.register(
          type = AnalyticsEvent.SEND_EVENT.id,
          tag = CreateGroupFragmentHelper.tag(),
          param = params
        )
        // Only the local file is kept here; nothing is uploaded until the user taps create.
        avatarPath = file.path
        view!!.findViewById<ImageView>(ViewIds.create_group_avatar_button).let { view ->
          MapMarkerHelper.loadImageResized(context!!, view, file.path, 0, 0, 0)
        }
        state = DetailState.INITIALIZED
        dispatchState(null)
      } else {
        state = DetailState.INITIALIZED
        dispatchState(null)
      }
    }
  }

  /**
   * Passes select-list answers to their store handler by event type; other types are ignored after
   * the base call.
   */
  override fun onValueChanged(
    type: String,
    changedValue: Any?
  ) {
    super.onValueChanged(type, changedValue)

    if (!isReady()) {
      return
    }

    resultHandlers?.get(type)?.invoke(type, changedValue) ?: return
  }

  /**
   * Hides the sync indicator. An empty error map logs an analytics event and shows the completion
   * dialog; a non-empty one shows the retry dialog.
   */
  private fun endSyncFull(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    if (params == null) {
      return
    }

    val dialogId = "DIALOG_ID_INDICATOR"
    val dismissParam = mapOf(ExtraKey.DIALOG_ID.name to dialogId)
    controller!!.register(
      DialogShowEvent.HIDE.id,
      CreateGroupFragmentHelper.tag(),
      dismissParam
    )

    val error = params["KEY_ERROR"] as? Map<String, Any?> ?: return
    if (!error.isEmpty()) {
      state = DetailState.SHOW_FAIL_SYNC_DIALOG
      dispatchState(null)
      return
    }

    controller!!.register(
      type = AnalyticsEvent.SEND_EVENT.id,
      tag = CreateGroupFragmentHelper.tag(),
      param =
        mapOf(
          ExtraKey.TRACKER_EVENT_ACTION.name to
            TrackerEventAction.CREATE_GROUP_PUSH_COMPLETE_DIALOG
        )
    )

    state = DetailState.SHOW_END_SYNC_DIALOG
    dispatchState(null)
  }

  /**
   * Hides the upload indicator. On success, the local path is cleared, the returned server path is
   * stored and creation starts; on failure, the error dialog is shown.
   */
  private fun endUploadAvatar(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    if (params == null) {
      return
    }
    controller!!.register(
      DialogShowEvent.HIDE.id,
      CreateGroupFragmentHelper.tag(),
      mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
    )

    val error =
      params["KEY_ERROR"] as? Map<String, Any?> ?: return

    if (!error.isEmpty()) {
      state = DetailState.SHOW_FAILED_UPLOAD_AVATAR
      dispatchState(error)
      return
    }

    // This clears the field. The next line declares a local variable with the same name that
    // shadows the field for the rest of the method.
    avatarPath = ""
    val avatarPath = params["KEY_PUSH_RESULT"] as? String ?: return
    uploadedImagePath = avatarPath
    state = DetailState.START_CREATE_GROUP
    dispatchState(null)
  }

  /**
   * The type must be in eventTypeToState and the tag must be this screen's. The result map becomes
   * the params of the next handler.
   */
  override fun onResultReceived(
    type: String,
    tag: String,
    result: Map<String, Any>?
  ) {
    super.onResultReceived(type, tag, result)

    if (!isReady()) {
      return
    }
    val nextState = eventTypeToState?.get(type) ?: return

    // Results carrying another tag are ignored even when their type is mapped.
    if (tag != CreateGroupFragmentHelper.tag()) {
      return
    }

    state = nextState
    dispatchState(result)
  }

  /**
   * Final step after the user confirms the sync dialog. It opens the created-group screen with the
   * new id and the values taken from fragmentParams, then dismisses this screen and the intro.
   */
  private fun goCreatedGroup(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    if (execAfterTypes == null || createdGroupId == null) {
      return
    }

    // the resulting list is discarded
    execAfterTypes!!.plus("")

    // beforeFragment!! holds here because checkPresentParameter sets it together with
    // execAfterTypes, which was just checked.
    val presentParams =
      mapOf(
        "CREATED_GROUP_ID" to createdGroupId!!,
        "EXEC_AFTER_TYPE" to execAfterTypes!!,
        "BEFORE_FRAGMENT" to beforeFragment!!
      )

    controller!!.register(
      ScreenTransition.PRESENT_CREATED_GROUP.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = presentParams
    )

    // 画面を閉じる
    controller!!.register(
      ScreenTransition.DISMISS_CREATE_GROUP.id,
      CreateGroupFragmentHelper.tag(),
      null
    )
    controller!!.register(
      ScreenTransition.DISMISS_INTRO.id,
      CreateGroupFragmentHelper.tag(),
      null
    )
    state = DetailState.INITIALIZED
    dispatchState(null)
  }

  /**
   * Requests a forced chat sync and moves straight to the created-group step. SYNC_CHAT has no
   * entry in eventTypeToState, so its result is not awaited.
   */
  private fun onOKEndFullSync(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    controller!!.register(
      type = SyncTrigger.SYNC_CHAT.id,
      tag = CreateGroupFragmentHelper.tag(),
      param =
        mapOf(
          ExtraKey.API_FULL_IS_FORCE.name to true
        )
    )

    state = DetailState.GO_CREATED_GROUP
    dispatchState(null)
  }

  /**
   * Requests the END action, then returns to idle.
   */
  private fun onOKFinishApp(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    // アプリを終了させる
    controller!!.register(
      type = ActionType.END.id,
      tag = CreateGroupFragmentHelper.tag()
    )
    state = DetailState.INITIALIZED
    dispatchState(null)
  }

  /**
   * Confirmation of the retry dialog. It needs a KEY_PUSH_RESULT map in the dialog result, then
   * restarts the full sync, which shows a new indicator.
   */
  private fun onOKReSyncFull(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    if (params == null) {
      return
    }

    val pushResult =
      params["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return

    state = DetailState.START_SYNC
    dispatchState(null)
  }

  /**
   * Only stores the picked name; onFront writes it into the field when the screen is in front
   * again. Non-string values are ignored.
   */
  private fun onResultEasyInputGroupName(
    type: String,
    changedValue: Any?
  ) {
    if (!isReady()) {
      return
    }
    changedValue as? String ?: return
    pendingGroupName = changedValue
  }

  private fun onResultEasyInputName(
    type: String,
    changedValue: Any?
  ) {
    if (!isReady()) {
      return
    }
    changedValue as? String ?: return
    pendingLeaderName = changedValue
  }

  /**
   * The validator answer carries KEY_ERROR and, on failure, the validators under KEY_PUSH_RESULT.
   * These are repacked under errorListKey() for the dialog handler. Success continues to the
   * upload step.
   */
  private fun onValidateInputs(result: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    if (result == null) {
      return
    }

    val error = result["KEY_ERROR"] as? Map<String, Any?> ?: return
    val inputValidators = result["KEY_PUSH_RESULT"] as? List<InputValidator2>

    if (!error.isEmpty()) {
      // A failure that has no validator list returns without changing the state.
      inputValidators ?: return
      state = DetailState.SHOW_INVALIDATE_INPUTS
      dispatchState(
        mapOf(CreateGroupFragmentHelper.errorListKey() to inputValidators)
      )
    } else {
      state = DetailState.START_UPLOAD_AVATAR
      dispatchState(null)
    }
  }

  override fun getToolBarSpec(): ToolBarSpec {
    return ToolBarSpec.create(CreateGroupFragmentHelper.toolBarKey())
  }

  /**
   * Each bound view sends its clicks to onViewTapped, which looks up its id in viewIdToState.
   */
  private fun bindAvatarButton() {
    view!!.findViewById<RoundedImageView>(ViewIds.create_group_avatar_button)
      .apply {
        setOnClickListener {
          onViewTapped(it)
        }
      }
  }

  /**
   * Besides the click listener, this sets the main button drawable and shadow. It then hands the
   * button, the MAIN_BUTTON_COLOR type and a key built from tag() plus suffix() to putColorParam.
   */
  private fun bindCreateGroupButton() {
    val button = view!!.findViewById<Button>(ViewIds.create_group_button_create_group)
      .apply {
        setOnClickListener {
          onViewTapped(it)
        }
        background = ContextCompat.getDrawable(
          this@CreateGroupFragment.context!!,
          ThemeResources.buttonMainDrawable
        )
        ShadowHelper.applyShadow(this@CreateGroupFragment.context!!, this, DimenRes.shadow_depth_sl)
      }

    val key =
      CreateGroupFragmentHelper.tag() + CreateGroupFragmentHelper.suffix()
    val params = mapOf(
      "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any?>(),
      "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
      "CHANGE_COLOR_VIEW_KEY_VIEW" to button
    )
    putColorParam(key, params)
  }

  /**
   * The span list holds the full button text, so the underline params apply to the whole label.
   */
  private fun bindGroupNameButton() {
    view!!.findViewById<Button>(ViewIds.create_group_group_name_select_button)
      .apply {
        setOnClickListener {
          onViewTapped(it)
        }

        val buttonText = this@CreateGroupFragment.context!!.getString(
          StringResourceIds.create_group_group_name_easy_input
        )
        val textViewString = listOf(buttonText)
        val styledText = StyledText.create(
          buttonText,
          textViewString,
          StyledText.underLineParams(this@CreateGroupFragment.context!!)
        )
        text = styledText.buildSpannable()
      }
  }

  /**
   * Same setup as the group-name button, using the leader-name label.
   */
  private fun bindLeaderNameButton() {
    view!!.findViewById<Button>(ViewIds.create_group_name_select_button)
      .apply {
        setOnClickListener {
          onViewTapped(it)
        }

        val buttonText = this@CreateGroupFragment.context!!.getString(
          StringResourceIds.create_group_leader_name_easy_input
        )
        val textViewString = listOf(buttonText)
        val styledText = StyledText.create(
          buttonText,
          textViewString,
          StyledText.underLineParams(this@CreateGroupFragment.context!!)
        )
        text = styledText.buildSpannable()
      }
  }

  /**
   * Looks up the action in actionToState and dispatches any state it finds.
   */
  override fun onToolResult(
    action: String,
    result: Map<String, Any>?
  ) {
    if (!isReady()) {
      return
    }

    actionToState?.get(action)?.let {
      state = it
      dispatchState(null)
    } ?: return
  }

  /**
   * Entry point of the state machine: the parameter check leads to binding the view and then to
   * idle.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    state = DetailState.CHECK_PRESENT_PARAMETER
    dispatchState(null)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(LayoutRes.create_group_fragment, container, false)
  }

  /**
   * Shows the end-of-sync dialog and waits. Its END_SYNC_FULL_DIALOG result leads to
   * ON_OK_END_SYNC.
   */
  private fun showEndSyncFull(data: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    val dialogParameter =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to
          mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_create_group_end_sync,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_create_group_end_sync_button_ok
          ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_CREATE_GROUP_END_SYNC_FULL"
      )

    controller!!.register(
      type = SyncFullDialog2.END_SYNC_FULL_DIALOG.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = dialogParameter
    )
  }

  /**
   * Shows the sync-failure dialog and waits. Its FAIL_SYNC_FULL_DIALOG result leads to
   * ON_OK_RE_SYNC, which retries the sync.
   */
  private fun showFailSyncDialog(data: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    val dialogParameter =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to
          mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_create_group_fail_sync_connection,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_create_group_end_sync_button_yes
          ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_CREATE_GROUP_FAIL_SYNC_FULL"
      )

    controller!!.register(
      type = SyncFullDialog2.FAIL_SYNC_FULL_DIALOG.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = dialogParameter
    )
  }

  /**
   * params is the non-empty KEY_ERROR map from endCreateGroup, and its ERROR_STATUS selects the
   * message from errorCodes(). Every branch ends back in idle, so create can be tapped again.
   */
  private fun showFailedCreateGroup(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    if (params == null) {
      return
    }

    val key = params["ERROR_STATUS"]

    if (key == null) {
      state = DetailState.INITIALIZED
      dispatchState(null)
      return
    }

    // Error statuses with no mapped message return to idle without a dialog.
    val content =
      CreateGroupFragmentHelper.errorCodes()[key] ?: run {
        state = DetailState.INITIALIZED
        dispatchState(null)
        return
      }

    val dialogParameter =
      mapOf(DialogCreator.ConfigKey.CONTENT to content)
    val params =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to dialogParameter,
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
      )
    controller!!.register(
      DialogShowEvent.SHOW_ERROR.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = params
    )

    state = DetailState.INITIALIZED
    dispatchState(null)
  }

  /**
   * Every upload failure shows the same fixed message, then returns to idle.
   */
  private fun showFailedUploadAvatarDialog(data: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    val dialogParameter =
      mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_create_group_fail_upload_image)

    val params =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to dialogParameter,
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
      )

    controller!!.register(
      DialogShowEvent.SHOW_ERROR.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = params
    )

    state = DetailState.INITIALIZED
    dispatchState(null)
  }

  /**
   * Shown for the wait-count-over status. Its FINISH_APP_DIALOG result leads to onOKFinishApp.
   */
  private fun showFinishAppDialog(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    val dialogParameter =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to
          mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_create_group_timeout_after_create_group,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_create_group_finish_app
          ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_CREATE_GROUP_FINISH_APP"
      )

    controller!!.register(
      type = SyncFullDialog2.FINISH_APP_DIALOG.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = dialogParameter
    )
  }

  /**
   * Only the first validator in the list is used; its lastErrorCode selects the message from
   * errorCodes().
   */
  private fun showInvalidateInputsDialog(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    if (params == null) {
      return
    }

    val errors =
      params[CreateGroupFragmentHelper.errorListKey()] as? List<InputValidator2>
        ?: return
    // An empty list returns without changing the state.
    if (errors.isEmpty()) {
      return
    }

    val content =
      CreateGroupFragmentHelper.errorCodes()[errors.first().lastErrorCode] ?: run {
        state = DetailState.INITIALIZED
        dispatchState(null)
        return
      }

    val dialogParameter =
      mapOf(DialogCreator.ConfigKey.CONTENT to content)
    val params =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to dialogParameter,
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
      )
    controller!!.register(
      DialogShowEvent.SHOW_ERROR.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = params
    )

    state = DetailState.INITIALIZED
    dispatchState(null)
  }

  /**
   * Shows the indicator that endCreateGroup later hides, then posts the create request with the
   * names and any uploaded image path.
   */
  private fun startCreateGroup(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    val dialogId = "DIALOG_ID_INDICATOR"
    val content = StringResourceIds.dialog_create_group_indicator_create_group
    val dialogParameter =
      mapOf(DialogCreator.ConfigKey.CONTENT to content)
    val params =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to dialogParameter,
        ExtraKey.DIALOG_ID.name to dialogId
      )

    // View表示
    controller!!.register(
      DialogShowEvent.SHOW_INDICATOR.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = params
    )

    val editGroupName =
      view!!.findViewById<EditText>(ViewIds.create_group_edit_text_group_name) ?: return
    val editLeaderName =
      view!!.findViewById<EditText>(ViewIds.create_group_edit_text_leader_name) ?: return

    var groupName = editGroupName.text.toString()
    // Validation marks both names as not required, so empty fields are accepted and replaced here
    // by default names from string resources.
    if (TextUtils.isEmpty(groupName)) {
      groupName = context!!.getString(StringResourceIds.value_create_group_default_group_name)
    }

    var leaderName = editLeaderName.text.toString()
    if (TextUtils.isEmpty(leaderName)) {
      leaderName = context!!.getString(StringResourceIds.value_create_group_default_leader_name)
    }

    // グループ名とリーダー名を取得して、APIを呼ぶ
    val requestParams =
      mutableMapOf<String, Any?>(
        ExtraKey.API_GROUP_NAME.name to groupName,
        ExtraKey.API_LEADER_NAME.name to leaderName
      )

    // The image path is included only after a successful upload in endUploadAvatar.
    if (!TextUtils.isEmpty(uploadedImagePath)) {
      requestParams[ExtraKey.API_IMAGE_PATH.name] = uploadedImagePath
    }

    controller!!.register(
      RegionStateRequest.POST_CREATE.id,
      CreateGroupFragmentHelper.tag(),
      requestParams
    )
  }

  /**
   * Opens the photo picker for any image type. Its PHOTO_LIBRARY result is handled by
   * endSelectAvatar.
   */
  private fun startSelectAvatar(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    controller!!.register(
      ExternalLinkAction.PHOTO_LIBRARY.id,
      CreateGroupFragmentHelper.tag(),
      mapOf(
        "PARAM_KEY_REQUEST_CODE" to RequestCode.SELECT_PHOTO_RESULT.value,
        "PARAM_KEY_TYPE" to "image/*"
      )
    )
  }

  /**
   * Shows an indicator and requests a forced full sync; the SYNC result is handled by endSyncFull.
   * The retry dialog also leads back here.
   */
  private fun startSyncFull(result: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }

    val dialogParameter =
      mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_create_group_indicator_start_sync)

    val params =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to dialogParameter,
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
      )

    controller!!.register(
      DialogShowEvent.SHOW_INDICATOR.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = params
    )

    val callParams =
      mapOf(
        ExtraKey.API_FULL_IS_FORCE.name to true
      )

    controller!!.register(
      SyncTrigger.SYNC.id,
      tag = CreateGroupFragmentHelper.tag(),
      callParams
    )
  }

  /**
   * Logs the tap to analytics, then opens the photo picker.
   */
  private fun tappedAvatar(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    controller!!.register(
      type = AnalyticsEvent.SEND_EVENT.id,
      tag = CreateGroupFragmentHelper.tag(),
      param =
        mapOf(
          ExtraKey.TRACKER_EVENT_ACTION.name to TrackerEventAction.CREATE_GROUP_SETTING_AVATAR
        )
    )
    state = DetailState.START_SETTING_AVATAR
    dispatchState(null)
  }

  /**
   * Logs the tap, then opens the select list in group-name mode through GO_SELECT_LIST.
   */
  private fun tappedEasyInputGroupNameButton(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    controller!!.register(
      type = AnalyticsEvent.SEND_EVENT.id,
      tag = CreateGroupFragmentHelper.tag(),
      param =
        mapOf(
          ExtraKey.TRACKER_EVENT_ACTION.name to TrackerEventAction.CREATE_GROUP_SELECT_GROUP_NAME
        )
    )
    val nextParams =
      mapOf("SELECT_TYPE" to SelectList.SelectType.GROUP_NAME)
    state = DetailState.GO_SELECT_LIST
    dispatchState(nextParams)
  }

  /**
   * Logs the tap, then opens the select list in member-name mode through GO_SELECT_LIST.
   */
  private fun tappedEasyInputNameButton(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    controller!!.register(
      type = AnalyticsEvent.SEND_EVENT.id,
      tag = CreateGroupFragmentHelper.tag(),
      param =
        mapOf(
          ExtraKey.TRACKER_EVENT_ACTION.name to TrackerEventAction.CREATE_GROUP_SELECT_YOUR_NAME
        )
    )

    val nextParams =
      mapOf("SELECT_TYPE" to SelectList.SelectType.MEMBER_NAME)
    state = DetailState.GO_SELECT_LIST
    dispatchState(nextParams)
  }

  /**
   * Sends both names to the validator in one request. The answer arrives as a VALIDATE result and
   * goes to onValidateInputs.
   */
  private fun validateInputs(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    val editGroupName =
      view!!.findViewById<EditText>(ViewIds.create_group_edit_text_group_name) ?: return
    val editLeaderName =
      view!!.findViewById<EditText>(ViewIds.create_group_edit_text_leader_name) ?: return

    val groupNameValidationParameter =
      mapOf(
        ExtraKey.TARGET_STRING.name to editGroupName.text.toString(),
        ExtraKey.FREE_FIELD.name to mapOf(ValidationParameter.Entry.IS_REQUIRE to false),
        ExtraKey.INPUT_KIND.name to ValidationParameter.InputKind.GROUP_NAME
      )
    val leaderNameValidationParameter =
      mapOf(
        ExtraKey.TARGET_STRING.name to editLeaderName.text.toString(),
        ExtraKey.FREE_FIELD.name to mapOf(ValidationParameter.Entry.IS_REQUIRE to false),
        ExtraKey.INPUT_KIND.name to ValidationParameter.InputKind.MEMBER_NAME
      )

    val validateParameters =
      listOf(groupNameValidationParameter, leaderNameValidationParameter)

    val resultParams =
      mapOf(ExtraKey.VALIDATE_PARAMETERS.name to validateParameters)

    controller!!.register(
      InputValidation.VALIDATE.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = resultParams
    )
  }

  /**
   * Logs the decision to analytics, then uploads only when an avatar is pending.
   */
  private fun startUploadAvatar(params: Map<String, Any?>?) {
    if (!isReady()) {
      return
    }
    val trrackerParams =
      mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to TrackerEventAction.CREATE_GROUP_PUSH_DECISION)
    controller!!.register(
      type = AnalyticsEvent.SEND_EVENT.id,
      CreateGroupFragmentHelper.tag(),
      param = trrackerParams
    )

    // This path runs when no avatar was picked, or when an earlier upload already cleared
    // avatarPath.
    if (avatarPath.isEmpty()) {
      state = DetailState.START_CREATE_GROUP
      dispatchState(null)
      return
    }

    val dialogParameter =
      mapOf(
        ExtraKey.DIALOG_PARAMETER.name to
          mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_create_group_indicator_upload_image),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
      )
    controller!!.register(
      DialogShowEvent.SHOW_INDICATOR.id,
      tag = CreateGroupFragmentHelper.tag(),
      param = dialogParameter
    )

    val avatarParams =
      mapOf(ExtraKey.API_IMAGE_PATH.name to avatarPath)
    controller!!.register(
      ActionType.UPLOAD_IMAGE.id,
      CreateGroupFragmentHelper.tag(),
      avatarParams
    )
  }

  companion object {
    /**
     * Builds the screen. isReady and checkPresentParameter depend on the controller and params
     * assigned here, so they must be set before onActivityCreated.
     */
    fun create(
      pushRequest: TrackerEvents,
      params: Map<String, Any?>?
    ): CreateGroupFragment {
      val fragment = CreateGroupFragment()
      fragment.controller = pushRequest
      fragment.fragmentParams = params

      return fragment
    }
  }
}
