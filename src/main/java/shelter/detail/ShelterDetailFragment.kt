/*
 * Shows one shelter's details and lets the user post its location to a group chat, all driven by a
 * state machine. Each step sets `state` and calls updateState, which runs the matching handler
 * from actionMap. Asynchronous work is sent through controller.register under the default tag, and
 * onResultReceived turns each result type back into the next state through sfaEventMap. Startup
 * runs CHECK_PRESENT_PARAMETER, FIND_ME, FIND_GROUP, FIND_SHELTER and then LOAD_VIEW, and each
 * fetch waits for its result. Taps are accepted only in INITIALIZED, which the finished flows
 * return to. The fields member, members, shelter and chatGroupId are shared by the fetch chain,
 * the chat-posting flow and the value-change callbacks.
 */
package shelter.detail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.analytics3.AnalyticsEvent
import app.core.AppBridge
import app.data.TutorialStep
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.AnalyticsEvent as AnalyticsRequest
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.PostAction
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.helper.ShelterUtils
import app.map.MapItemKeys
import app.map.MarkerProperties
import app.map.ReloadProperty
import shelter.detail.ShelterDetailScreen.ShelterDetailEvent as DetailState
import shelter.detail.ShelterDetailScreen as MapContract
import app.map2.MapScreenBase
import app.model.ChatMessage
import app.model.Group
import app.model.Shelter
import app.model.User2
import app.resource.DimenRes as DimenIds
import app.resource.Drawable2
import app.resource.LayoutRes as LayoutIds
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.selectlist.SelectList as SelectListKeys
import app.shelter.ShelterConstants
import app.toolbar.ToolBar
import app.util.DeviceInfoHelper
import app.util.SystemCapabilityBridge
import analytics.StyledText
import selectlist.RadioItem
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

/**
 * Map screen whose behaviour is a table-driven state machine; build it through create() so the
 * controller and pushParam are set before onActivityCreated starts the chain.
 */
class ShelterDetailFragment : MapScreenBase() {

  // 作成時引数
  private var pushParam : Map<String, Any?>? = null

  /**
   * Set only by onFoundShelter; the view binders and the chat message dereference it with !!, so
   * they must run after it is set.
   */
  private var shelter: Shelter? = null
  /**
   * Current user, from the FIND_ME result or a CHANGE_ME_LOCATION value; its position feeds the
   * distance text and its userId is required to post.
   */
  private var member: User2? = null
  /**
   * Holds only groups whose isAvailable is true; an empty list leads to the not-purchase dialog
   * and more than one leads to the selection list.
   */
  private var members: List<Group>? = null
  /**
   * Target group of the pending post; if it is non-null when the screen returns to the front,
   * onFront reopens the confirmation; cleared on close, on failure and after moving to chat.
   */
  private var chatGroupId: String? = null
  /**
   * Current step; handlers are reached only through updateState, and onActionViewClicked accepts
   * taps only when this is INITIALIZED.
   */
  private var state: DetailState = DetailState.NONE
  private var shelterId : String? = null

  /**
   * State-to-handler table; states with no entry, such as NONE and INITIALIZED, make updateState
   * do nothing, which is how a chain of steps comes to rest.
   */
  private val actionMap: Map<DetailState, (Map<String, Any?>?) -> Unit> = mapOf(
    DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
    DetailState.FIND_ME to ::findMe,
    DetailState.ON_FOUND_ME to ::onFoundMe,
    DetailState.FIND_GROUP to ::findGroup,
    DetailState.ON_FOUND_GROUP to ::onFoundGroup,
    DetailState.FIND_SHELTER to ::findShelter,
    DetailState.ON_FOUND_SHELTER to ::onFoundShelter,
    DetailState.LOAD_VIEW to ::loadView,
    DetailState.UPDATE_MISSION_ACCOMPLISH to ::updateMissionAccomplish,
    DetailState.ON_UPDATED_MISSION_ACCOMPLISH to ::onUpdatedMissionAccomplish,
    // 位置情報変更の反映
    DetailState.CHANGE_ME_LOCATION to ::drawChangeMeLocation,
    // 画面復帰
    DetailState.ON_FRONT to ::onFront,
    // 地図ボタンをタップ
    DetailState.TAPPED_OPEN_MAP to ::tappedOpenMap,
    // 地図を開く
    DetailState.OPEN_MAP to ::openMap,
    // チャット投稿ボタンをタップ
    DetailState.TAPPED_SEND_CHAT to ::tappedSendChat,
    // エラーメッセージ表示
    DetailState.SHOW_NOT_PURCHASE_DIALOG to ::showNotPurchaseDialog,
    // リストから選択
    DetailState.GO_SELECT_LIST to ::goSelectList,
    // シェルター情報投稿の確認
    DetailState.CONFIRM_SEND_CHAT to ::confirmSendChat,
    DetailState.ON_CONFIRM_SEND_CHAT to ::onConfirmSendChat,
    // シェルター情報の投稿
    DetailState.START_SEND_CHAT to ::startSendChat,
    DetailState.END_SEND_CHAT to ::endSendChat,
    DetailState.SHOW_FAIL_SEND_CHAT_DIALOG to ::showFailSendChatDialog,
    // チャットへ移動
    DetailState.GO_CHAT to ::goChat,
  )

  /**
   * Maps the type of a finished request to the state that consumes its result; onResultReceived
   * also requires the default tag before switching.
   */
  private val sfaEventMap: Map<String, DetailState> = mapOf(
    ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
    ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
    ApiRequestType.FIND_SHELTER.id to DetailState.ON_FOUND_SHELTER,
    AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id to DetailState.ON_UPDATED_MISSION_ACCOMPLISH,
    DialogShowEvent.SHOW_POST_SHELTER_CHAT.id to DetailState.ON_CONFIRM_SEND_CHAT,
    PostAction.POST_SHELTER.id to DetailState.END_SEND_CHAT,
  )

  /**
   * Value pushes that only update fields; none of these handlers changes state or redraws
   * anything.
   */
  private val sfcListenMap: Map<String, (String, Any?) -> Unit> = mapOf(
      EventType.CHANGE_ME_LOCATION.name to ::changeMeLocation,
      EventType.CHANGE_GROUP.name to ::changeGroup,
      EventType.RESULT_SELECT_LIST_GROUP.name to ::selectListGroup
  )

  /**
   * Type notifications that switch state: a location change redraws the distance, and a return to
   * the front may resume a pending post.
   */
  private val onUpdatedValueMap: Map<String, DetailState> = mapOf(
    EventType.CHANGE_ME_LOCATION.name to DetailState.CHANGE_ME_LOCATION,
    EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT,
  )

  /**
   * No action results are mapped, so onActionResult returns for every action.
   */
  private val onActionResultMap: Map<String, DetailState> = mapOf(
  )

  /**
   * Keyed by view id so one shared click listener can route both buttons.
   */
  private val onClickTypeMap: Map<Int, DetailState> = mapOf(
    ViewIds.shelter_detail_open_map_button to DetailState.TAPPED_OPEN_MAP,
    ViewIds.shelter_detail_send_chat_button to DetailState.TAPPED_SEND_CHAT,
  )


  /**
   * No marker ids are mapped, so onMarkerClick consumes clicks without changing state.
   */
  private val markerDetailMap: Map<String, DetailState> = mapOf(
  )

  /**
   * Every handler returns early unless this holds; the controller comes from the base class and is
   * used with !! everywhere below.
   */
  private val finalized: Boolean
    get() {
      return this.sfaEventMap != null
          && this.sfcListenMap != null
          && this.onUpdatedValueMap != null
          && this.controller != null
          && this.onClickTypeMap != null
          && this.onActionResultMap != null
          && this.markerDetailMap != null
    }

  /**
   * Entry step; a missing pushParam or a DETAIL_SHELTER_ID that is not a String stops here with
   * state left at CHECK_PRESENT_PARAMETER, so nothing is bound and taps are ignored.
   */
  private fun checkPresentParameter(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }
    if (this.pushParam == null) {
      return
    }
    // シェルターID
    this.shelterId = this.pushParam!!["DETAIL_SHELTER_ID"] as? String ?: return
    this.state = DetailState.FIND_ME
    this.updateState(null)
  }

  /**
   * Registers the user lookup; the result comes back through onResultReceived as ON_FOUND_ME.
   */
  private fun findMe(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }
    this.controller!!.register(ApiRequestType.FIND_ME.id, MapContract.defaultTag())
  }

  /**
   * The chain continues even if KEY_PUSH_RESULT is not a User2; member then stays null, the
   * distance stays unset and a later post goes to the failure dialog.
   */
  private fun onFoundMe(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }
    if (param == null) {
      return
    }

    this.member = param["KEY_PUSH_RESULT"] as? User2
    this.state = DetailState.FIND_GROUP
    this.updateState(null)
  }

  /**
   * Registers the group lookup; its result returns as ON_FOUND_GROUP.
   */
  private fun findGroup(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }
    this.controller!!.register(ApiRequestType.FIND_GROUP.id, MapContract.defaultTag())
  }

  /**
   * Keeps only available groups; for example three groups with one available give a one-element
   * list, so a send-chat tap skips the selection list. A result that is not a list stops the
   * chain.
   */
  private fun onFoundGroup(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }
    if (param == null) {
      return
    }
    var grs = param["KEY_PUSH_RESULT"] as? List<Group> ?: return
    val list = mutableListOf<Group>()

    for (gr in grs) {
      if (gr.isAvailable) {
        list.add(gr)
      }
    }
    this.members = list
    this.state = DetailState.FIND_SHELTER
    this.updateState(null)
  }

  /**
   * Fetches the shelter list; matching against shelterId happens in onFoundShelter.
   */
  private fun findShelter(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }
    this.controller!!.register(ApiRequestType.FIND_SHELTER.id, MapContract.defaultTag())
  }

  /**
   * filterIsInstance drops any non-Shelter entries before the ID lookup.
   */
  private fun onFoundShelter(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }
    if (param == null) {
      return
    }

    val shelterId = this.shelterId ?: return
    val shelters = param["KEY_PUSH_RESULT"] as? List<*> ?: return
    // If the ID is not in the list the chain stops here and the view is not loaded.
    this.shelter = ShelterUtils.findShelterById(shelterId, shelters.filterIsInstance<Shelter>()) ?: return
    this.state = DetailState.LOAD_VIEW
    this.updateState(null)
  }

  /**
   * Reports the CheckShelterRoute tutorial step; this state can be entered from the
   * NextScreenState reply in loadView, and the result returns as ON_UPDATED_MISSION_ACCOMPLISH.
   */
  private fun updateMissionAccomplish(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }

    // ミッション完了をサーバーに送信
    this.controller!!.register(
        AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id,
        MapContract.defaultTag(),
        mapOf(ExtraKey.MISSION_TYPE.name to TutorialStep.CheckShelterRoute.value)
    )
  }

  /**
   * The result's contents are not read; only its arrival matters.
   */
  private fun onUpdatedMissionAccomplish(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }

    // 状態をINITIALIZEDにして終了とする
    this.state = DetailState.INITIALIZED
    this.updateState(null)
  }

  /**
   * Binds every view, then asks the application which state follows; the binders use view!! and
   * shelter!!, so this must run after onCreateView and onFoundShelter.
   */
  private fun loadView(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }

    // 名称
    this.updateNameText()
    // 住所
    this.bindAddress()
    // 距離
    this.bindDistance()
    // 地図ボタン
    this.bindOpenMapButton()
    // チャット投稿ボタン
    this.bindSendChatButton()
    // マーカー
    this.pushMapMarker()
    // 種別
    this.bindTypeText()
    // 災害種別
    this.bindDisasterImages()

    // ビュー更新が完了したので次の状態へ遷移させる
    val bridge = this.activity!!.application as AppBridge
    // The current state, LOAD_VIEW, is passed; a reply that is not a DetailState, including null,
    // falls back to INITIALIZED, which enables taps.
    val result = bridge.sendForValue(
      AppBridge.LayoutType.NextScreenState.name,
      mapOf<String, Any>(
        AppBridge.ParamKey.CurrentScreenState.name to this.state,
      )
    )
    this.state = result as? DetailState ?: DetailState.INITIALIZED
    this.updateState(null)
  }

  // 地図移動イベントハンドラ
  private fun tappedOpenMap(param: Map<String, Any?>?) {
    // Counts the map tap in analytics, then moves straight to OPEN_MAP within the same call.
    if (!this.finalized) {
      return
    }

    // analytics 送信
    this.controller!!.register(
        AnalyticsRequest.SEND_EVENT.id,
        MapContract.defaultTag(),
        mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SHELTER_DETAIL_SHOW_MAP
        )
    )
    this.state = DetailState.OPEN_MAP
    this.updateState(null)
  }

  // 地図移動
  private fun openMap(param: Map<String, Any?>?) {
    // Builds the directions link and hands it off as an external map action, then returns to
    // INITIALIZED without waiting for a result.
    if (!this.finalized) {
      return
    }

    // For example latitude 35.5 and longitude 139.25 give daddr=35.500000,139.250000 whatever the
    // device locale.
    val locale = Locale.US
    // Walking directions link to the shelter. `%f` gives six decimals, written with a dot decimal
    // separator.
    val url = String.format(locale, "https://maps.google.com/maps?daddr=%1\$f,%2\$f&dirflg=w", this.shelter!!.latitude, this.shelter!!.longitude)
    this.controller!!.register(ExternalLinkAction.MAP.id, MapContract.defaultTag(), mapOf(
      "URL" to url
    ))
    this.state = DetailState.INITIALIZED
    this.updateState(null)
  }

  // チャット投稿ボタンタップイベント
  fun tappedSendChat(param: Map<String, Any?>?) {
    // Analytics is sent before the members check, so a tap is counted even when members is null;
    // in that case state stays TAPPED_SEND_CHAT and later taps are ignored until an event changes
    // state.
    if (!this.finalized) {
      return
    }

    this.controller!!.register(
        AnalyticsRequest.SEND_EVENT.id,
        MapContract.defaultTag(),
        mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SHELTER_DETAIL_GO_SEND_CHAT)
    )

    val members = this.members ?: return
    if (members.isEmpty()) {
      this.state = DetailState.SHOW_NOT_PURCHASE_DIALOG
      this.updateState(null)
      return
    }
    // Zero groups show the not-purchase dialog, two or more open the selection list, and exactly
    // one is used directly; for example a single group "g1" sets chatGroupId to "g1" and asks for
    // confirmation.
    if (1 < members.size) {
      this.state = DetailState.GO_SELECT_LIST
      this.updateState(null)
      return
    }
    // 選択リストに1つしかない場合
    this.chatGroupId = members[0].groupId
    this.state = DetailState.CONFIRM_SEND_CHAT
    this.updateState(null)
  }

  // シェルター位置情報を送る確認画面表示
  fun confirmSendChat(param: Map<String, Any?>?) {
    // Shows the confirmation dialog for the shelter; the user's answer arrives as
    // ON_CONFIRM_SEND_CHAT, and state stays CONFIRM_SEND_CHAT meanwhile, so taps are ignored.
    if (!this.finalized) {
      return
    }

    if (this.shelter == null) {
      return
    }
    this.controller!!.register(
        DialogShowEvent.SHOW_POST_SHELTER_CHAT.id,
        MapContract.defaultTag(),
        mapOf(ExtraKey.DIALOG_SHELTER_POST_SHELTER.name to this.shelter!!)
    )
  }

  // 確認ダイアログの結果処理
  fun onConfirmSendChat(param: Map<String, Any?>?) {
    // The dialog is hidden before the result is inspected, so it closes even when the result map
    // is missing; in that case state stays ON_CONFIRM_SEND_CHAT.
    if (!this.finalized) {
      return
    }

    if (param == null) {
      return
    }
    // ダイアログを閉じる
    this.controller!!.register(
        DialogShowEvent.HIDE.id,
        MapContract.defaultTag(),
        mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_POST_SHELTER"
        )
    )

    // 閉じるボタンタップの場合は何もせず次ステート
    val ev = param["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return
    val res = ev["KEY_EVENT_TYPE"]
    // Any event type other than the close type counts as confirmation and proceeds to sending.
    if (res as? String == "DIALOG_EVENT_TYPE_CLOSE") {
      this.chatGroupId = null
      this.state = DetailState.INITIALIZED
      this.updateState(null)
      return
    }
    this.controller!!.register(
        AnalyticsRequest.SEND_EVENT.id,
        MapContract.defaultTag(),
        mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SHELTER_DETAIL_SEND_CHAT_DECISION,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (this.chatGroupId ?: "")
        )
    )
    this.state = DetailState.START_SEND_CHAT
    this.updateState(null)
  }

  // チャット送信中
  fun startSendChat(param: Map<String, Any?>?) {
    if (!this.finalized) {
      return
    }

    // A missing group or shelter returns with the state left at START_SEND_CHAT, so taps stay
    // blocked until an event resets the state. A missing user shows the failure dialog.
    if (this.chatGroupId == null) {
      return
    }
    if (this.shelter == null) {
      return
    }
    if (this.member == null) {
      this.state = DetailState.SHOW_FAIL_SEND_CHAT_DIALOG
      this.updateState(null)
      return
    }
    if (this.member!!.userId == null) {
      this.state = DetailState.SHOW_FAIL_SEND_CHAT_DIALOG
      this.updateState(null)
      return
    }

    // ダイアログ表示
    this.controller!!.register(
        DialogShowEvent.SHOW_INDICATOR.id,
        ShelterConstants.listItemName,
        mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_shelter_detail_sending_chat
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
    )
    // The message embeds the same walking-directions link as openMap; the resource text is filled
    // with name, address and link in that order, using the device locale.
    val locale = Locale.US
    val url = String.format(locale, "https://maps.google.com/maps?daddr=%1\$f,%2\$f&dirflg=w", this.shelter!!.latitude, this.shelter!!.longitude)
    val fmtLoc = Locale.getDefault()
    val content = String.format(fmtLoc, this.getString(StringResourceIds.shelter_detail_msg_shelter_location), this.shelter!!.name, this.shelter!!.address, url)
    // chatGroupId and member.userId were checked above, so the !! here hold; the post result
    // returns as END_SEND_CHAT.
    this.controller!!.register(
        PostAction.POST_SHELTER.id,
        MapContract.defaultTag(),
        mapOf(
            ExtraKey.API_CHAT_GROUP_ID.name to this.chatGroupId!!,
            ExtraKey.API_CHAT_MESSAGE.name to content,
            ExtraKey.API_CHAT_USER_ID.name to this.member!!.userId!!
        )
    )
  }

  // チャット送信後
  fun endSendChat(param: Map<String, Any?>?) {
    // Hides the indicator first; a missing KEY_ERROR map leaves state at END_SEND_CHAT, a
    // non-empty one shows the failure dialog, and an empty one means success.
    if (!this.finalized) {
      return
    }
    if (param == null) {
      return
    }
    // インジケーターを閉じる
    this.controller!!.register(
        DialogShowEvent.HIDE.id,
        MapContract.defaultTag(),
        mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
    )

    val err = param["KEY_ERROR"] as? Map<String, Any?> ?: return
    if (!err.isEmpty()) {
      this.state = DetailState.SHOW_FAIL_SEND_CHAT_DIALOG
      this.updateState(null)
      return
    }
    this.state = DetailState.GO_CHAT
    // The result is forwarded so goChat can read the posted ChatMessage from KEY_PUSH_RESULT.
    this.updateState(param)
  }

  // シェルター位置情報投稿失敗ダイアログ表示
  fun showFailSendChatDialog(param: Map<String, Any?>?) {
    // Clearing the target group keeps onFront from reopening the confirmation; state returns to
    // INITIALIZED right after the error dialog is requested.
    if (!this.finalized) {
      return
    }

    this.chatGroupId = null
    // エラー表示ダイアログ
    val eventParam = mapOf<String, Any?>(
      ExtraKey.DIALOG_PARAMETER.name to mapOf(
        DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_shelter_detail_fail_send_chat
      ),
      ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
    )
    this.controller!!.register(
        DialogShowEvent.SHOW_ERROR.id,
        MapContract.defaultTag(),
        eventParam
    )
    this.state = DetailState.INITIALIZED
    this.updateState(null)
  }

  // ダイアログ表示
  fun showNotPurchaseDialog(param: Map<String, Any?>?) {
    // Reached when the user has no available group; shows the error dialog and returns to
    // INITIALIZED without waiting.
    if (!this.finalized) {
      return
    }

    // エラー表示ダイアログ
    val eventParam = mapOf<String, Any?>(
      ExtraKey.DIALOG_PARAMETER.name to mapOf(
        DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_shelter_detail_not_purchase
      ),
      ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
    )
    this.controller!!.register(
      DialogShowEvent.SHOW_ERROR.id,
      MapContract.defaultTag(),
      eventParam
    )
    this.state = DetailState.INITIALIZED
    this.updateState(null)
  }

  // リストから選択
  private fun goSelectList(param: Map<String, Any?>?) {
    // Opens the group picker for POST_SHELTER_GROUP; the chosen ID arrives through
    // RESULT_SELECT_LIST_GROUP into chatGroupId, and if it is set when FRONT_FRAGMENT arrives,
    // onFront continues to the confirmation.
    if (!this.finalized) {
      return
    }

    if (this.members == null) {
      return
    }
    this.controller!!.register(
        ScreenTransition.PRESENT_SELECT_LIST.id,
        MapContract.defaultTag(),
        mapOf(
            "LIST_DATA" to RadioItem.createGroups(this.context!!, this.members!!),
            "SELECT_TYPE" to SelectListKeys.SelectType.POST_SHELTER_GROUP
        )
    )
    // State is released while the picker is shown; the flow resumes through onFront rather than
    // through a result.
    this.state = DetailState.INITIALIZED
    this.updateState(null)
  }

  // チャット投稿後処理
  private fun goChat(param: Map<String, Any?>?) {
    // Opens the chat screen with the posted message; chatGroupId!! relies on the group chosen
    // before the post, and the group is cleared afterwards.
    if (!this.finalized) {
      return
    }

    if (param == null) {
      return
    }
    val chMsg = param["KEY_PUSH_RESULT"] as? ChatMessage ?: return

    // チャット画面に遷移させる
    this.controller!!.register(
        ScreenTransition.PRESENT_CHAT.id,
        MapContract.defaultTag(),
        mapOf(
            "CHAT_GROUP_ID" to this.chatGroupId!!,
            "CHAT_MESSAGE_MODEL" to chMsg
        )
    )
    this.chatGroupId = null
    this.state = DetailState.INITIALIZED
    this.updateState(null)
  }

  /**
   * Toolbar settings come from the screen's toolbar tag.
   */
  override fun createToolBarSetting() : ToolBar {
    return ToolBar.fromMap(MapContract.toolBarTag())
  }

  /**
   * Starts the chain once the activity exists; the fetches are asynchronous, so views are bound
   * later in LOAD_VIEW.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    this.state = DetailState.CHECK_PRESENT_PARAMETER
    this.updateState(null)
  }

  /**
   * Inflates without attaching; all content is filled in by loadView.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
    return inflater.inflate(LayoutIds.shelter_detail_fragment, container, false)
  }

  // ビュー関連
  private fun updateNameText() {
    // If the TextView has not been laid out yet, layout is null and the name is shown without
    // shrinking; for example a 180 px tall layout with a 120 px maximum gets its height capped at
    // 120 and auto-sizing applied.
    val rootView = this.view!!

    // 施設名称表示
    val shelterName = rootView.findViewById<TextView>(ViewIds.shelter_detail_name)
    shelterName.text = this.shelter!!.name

    // タイトル縮小準備
    if (shelterName.layout == null) {
      return
    }

    // タイトル縮小実行
    val maxHeight = this.resources.getDimensionPixelSize(DimenIds.shelter_detail_title_max_height)
    if (shelterName.layout.height > maxHeight) {
      val layoutParams = shelterName.layoutParams ?: return
      layoutParams.height = maxHeight
      shelterName.layoutParams = layoutParams

      // SDKバージョンに応じた自動サイズ調整を設定する
      val havePreview = SystemCapabilityBridge.findHandler(Build.VERSION.SDK_INT, SystemCapabilityBridge.BridgeAction.SET_AUTO_SIZE_TEXT_TYPE_WITH_DEFAULTS)
      // With no handler for this SDK level the height cap still applies but the text is not
      // auto-sized.
      if (havePreview != null) {
        havePreview(this.context!!, mutableMapOf<String, Any>(
            "PARAM_KEY_TEXT_VIEW" to shelterName
        ))
      }
    }
  }

  // 住所バインド
  fun bindAddress() {
    val rootView = this.view!!

    // 住所設定
    val address = rootView.findViewById<TextView>(ViewIds.shelter_detail_address)
    address.text = this.shelter!!.address
  }

  // 距離バインド
  fun bindDistance() {
    // Called from loadView and on every location change; when the user, their position or the
    // shelter is missing, the previous text is left as is.
    val rootView = this.view!!

    val distanceText = rootView.findViewById<TextView>(ViewIds.shelter_detail_distance)
    if (this.member == null) {
      return
    }
    if (this.member!!.position == null) {
      return
    }
    if (this.shelter == null) {
      return
    }
    // The distance runs from the user's position to the shelter's coordinates and is formatted by
    // DeviceInfoHelper.
    distanceText.text = DeviceInfoHelper.formatDistance(this.member!!.position!!.latitude, this.member!!.position!!.longitude, this.shelter!!.latitude, this.shelter!!.longitude)
  }

  // 種別バインド
  fun bindTypeText() {
    val rootView = this.view!!

    // 避難所種別
    val shelterType = rootView.findViewById<TextView>(ViewIds.shelter_detail_type_value)
    shelterType.text = this.shelter!!.type
  }

  /**
   * The underline target is the label itself, so the whole text is underlined; the click goes
   * through onActionViewClicked, which routes by view id.
   */
  fun bindOpenMapButton() {
    val rootView = this.view!!

    // 地図ボタン
    val openMapButton = rootView.findViewById<Button>(ViewIds.shelter_detail_open_map_button)
    openMapButton.text = StyledText.create(
      this.context!!.getString(StringResourceIds.shelter_detail_open_map),
      listOf(this.context!!.getString(StringResourceIds.shelter_detail_open_map)),
      StyledText.underLineParams(this.context!!),
    ).buildSpannable()
    openMapButton.setOnClickListener { this.onActionViewClicked(it) }
  }

  /**
   * Same styling and routing as the map button, for the chat-post action.
   */
  fun bindSendChatButton() {
    val rootView = this.view!!

    // チャット投稿ボタン
    val sendChatButton = rootView.findViewById<Button>(ViewIds.shelter_detail_send_chat_button)
    sendChatButton.text = StyledText.create(
      this.context!!.getString(StringResourceIds.shelter_detail_send_chat),
      listOf(this.context!!.getString(StringResourceIds.shelter_detail_send_chat)),
      StyledText.underLineParams(this.context!!),
    ).buildSpannable()
    sendChatButton.setOnClickListener { this.onActionViewClicked(it) }
  }

  // 災害種別バインド
  fun bindDisasterImages() {
    // All ten icons are reset to off first, so a rebind never keeps a stale on state; each hazard
    // flag then lights its own icon.
    val rootView = this.view!!

    // 災害種別
    val earthQuakeImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_earth_quake_image)
    val floodImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_flood_image)
    val waterBowlImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_water_bowl_image)
    val tsunamiImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_tsunami_image)
    val sandImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_sand_image)
    val volcanoImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_volcano_image)
    val tidalImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_tidal_image)
    val fireImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_fire_image)
    val otherImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_other_image)
    val noDirectImage = rootView.findViewById<ImageView>(ViewIds.shelter_detail_no_direct_image)

    val imgOff = Drawable2.img_off
    earthQuakeImage.setImageResource(imgOff)
    floodImage.setImageResource(imgOff)
    waterBowlImage.setImageResource(imgOff)
    tsunamiImage.setImageResource(imgOff)
    sandImage.setImageResource(imgOff)
    volcanoImage.setImageResource(imgOff)
    tidalImage.setImageResource(imgOff)
    fireImage.setImageResource(imgOff)
    otherImage.setImageResource(imgOff)
    noDirectImage.setImageResource(imgOff)

    // デフォルトの画像をoffに設定してからタイプで判定する
    val imgOn = Drawable2.img_on
    // Tracks whether any of the eight hazard flags was set; for example all flags false lights
    // only the no-direct icon.
    var imageOffFlag = true
    if (this.shelter!!.isEq) {
      imageOffFlag = false
      earthQuakeImage.setImageResource(imgOn)
    }
    if (this.shelter!!.isWindFlood) {
      imageOffFlag = false
      floodImage.setImageResource(imgOn)
    }
    if (this.shelter!!.isDeluge) {
      imageOffFlag = false
      waterBowlImage.setImageResource(imgOn)
    }
    if (this.shelter!!.isTsunami) {
      imageOffFlag = false
      tsunamiImage.setImageResource(imgOn)
    }
    if (this.shelter!!.isLandslide) {
      imageOffFlag = false
      sandImage.setImageResource(imgOn)
    }
    if (this.shelter!!.isVolcanic) {
      imageOffFlag = false
      volcanoImage.setImageResource(imgOn)
    }
    if (this.shelter!!.isStormSurge) {
      imageOffFlag = false
      tidalImage.setImageResource(imgOn)
    }
    if (this.shelter!!.isFire) {
      imageOffFlag = false
      fireImage.setImageResource(imgOn)
    }
    // isOther does not clear the flag, but its branch takes precedence, so isOther alone lights
    // the other icon and leaves no-direct off.
    if (this.shelter!!.isOther) {
      otherImage.setImageResource(imgOn)
    } else if (imageOffFlag) {
      noDirectImage.setImageResource(imgOn)
    }
  }

  /**
   * Places a single marker, with the emergency symbol when isEmergency is set and the regular
   * symbol otherwise, and reloads the map with a camera update; skipped without a shelterId.
   */
  private fun pushMapMarker() {
    // マーカー
    if (this.shelter == null) {
      return
    }
    if (this.shelter!!.shelterId == null) {
      return
    }

    // マーカーをセット
    val imageSource = if (this.shelter!!.isEmergency) { Drawable2.shelter_symbol_emergency } else { Drawable2.shelter_symbol_hinanjo }
    val markerParams = mapOf(
      MapItemKeys.markerIdKey to this.shelter!!.shelterId!!,
      MapItemKeys.markerImageKey to imageSource,
      MapItemKeys.markerTitleKey to (this.shelter!!.name as Any),
      MapItemKeys.markerLocationKey to LatLng(this.shelter!!.latitude, this.shelter!!.longitude)
    )

    // 再読み込み
    val reloadParams = mapOf(
      MapItemKeys.reloadIsCameraUpdateKey to true,
      MapItemKeys.reloadPropertiesKey to arrayListOf(MarkerProperties.parse(markerParams))
    )
    // The target tag is built from this class, the MAP component and index 0.
    this.setItemProperty(this.buildFragmentTag(ShelterDetailFragment::class.java, ComponentType.MAP.name, 0), ReloadProperty.parse(reloadParams))
  }

  // 属性変更を受け取る
  override fun onTypeUpdated(type: String) {
    // Only FRONT_FRAGMENT and CHANGE_ME_LOCATION are mapped; they set state regardless of the
    // current step.
    super.onTypeUpdated(type)
    if (!this.finalized) {
      return
    }

    val nextState = this.onUpdatedValueMap!![type] ?: return
    this.state = nextState
    this.updateState(null)
  }

  override fun onValueChanged(type: String, param: Any?) {
    // Unmapped types are ignored; the handler receives the type and the raw value.
    super.onValueChanged(type, param)
    if (!this.finalized) {
      return
    }

    (this.sfcListenMap!![type] ?: return)(type, param)
  }

  /**
   * The type must be mapped and the tag must equal the default tag; results registered under any
   * other tag are ignored.
   */
  override fun onResultReceived(type: String, tag: String, param: Map<String, Any>?) {
    super.onResultReceived(type, tag, param)
    if (!this.finalized) {
      return
    }

    val nextState =  this.sfaEventMap!![type] ?: return
    val allowedTag = MapContract.defaultTag()

    if (tag != allowedTag) {
      return
    }

    this.state = nextState
    // The result map is forwarded so the handler can read KEY_PUSH_RESULT or KEY_ERROR.
    this.updateState(param)
  }

  override fun onActionResult(action: String, param: Map<String, Any?>?) {
    // Unlike the other callbacks, this one does not call the base class.
    if (!this.finalized) {
      return
    }

    val nextState = this.onActionResultMap!![action] ?: return
    this.state = nextState
    this.updateState(null)
  }

  override fun onLoadMap(param: Map<String, Any?>?) {
  }

  override fun onMyLocation(param: Map<String, Any?>?) {
  }

  override fun onMarkerClick(markerId: String, param: Map<String, Any?>?): Boolean {
    // Returns true on every path, so the click is always consumed.
    if (!this.finalized) {
      return true
    }

    val nextState = this.markerDetailMap!![markerId] ?: return true
    this.state = nextState
    this.updateState(param)

    // イベントを処理済みとする
    return true
  }

  // タップイベントハンドラ
  private fun onActionViewClicked(view: View) {
    // Ignores taps during any flow step; only INITIALIZED lets a mapped button start a new step.
    if (!this.finalized) {
      return
    }
    if (this.state != DetailState.INITIALIZED) {
      return
    }
    val nextState = this.onClickTypeMap!![view.id] ?: return
    this.state = nextState
    this.updateState(null)
  }

  private fun updateState(param: Map<String, Any?>?) {
    // Dispatch is synchronous and handlers call it again, so steps that need no result run in one
    // call stack until a state without a handler or a registered request.
    if (!this.finalized) {
      return
    }
    this.actionMap!![this.state]?.invoke(param)
  }

  // 戻ってきたときの処理
  private fun onFront(param: Map<String, Any?>?) {
    // Resumes the post when a group was picked in the selection list; otherwise it just releases
    // the screen for taps.
    if (!this.finalized) {
      return
    }

    if (this.chatGroupId != null) {
      this.state = DetailState.CONFIRM_SEND_CHAT
      this.updateState(null)
      return
    }
    this.state = DetailState.INITIALIZED
    this.updateState(null)
  }

  private fun drawChangeMeLocation(param: Map<String, Any?>?) {
    // Redraws the distance from whatever member currently holds, which changeMeLocation may have
    // updated, then returns to INITIALIZED.
    if (!this.finalized) {
      return
    }

    this.bindDistance()
    this.state = DetailState.INITIALIZED
    this.updateState(null)
  }

  // location.meを受け取る
  private fun changeMeLocation(type: String, param: Any?) {
    // A value that is not a User2 is ignored and the previous member is kept.
    val member = param as? User2
    if (member != null) {
      this.member = member
    }
  }

  // groups（ミーが所属するグループ一覧）を受け取る
  private fun changeGroup(type: String, param: Any?) {
    // Applies the same isAvailable filter as onFoundGroup; a value that is not a list leaves
    // members unchanged.
    val groups = param as? List<Group>
    if (groups != null) {
      val list = mutableListOf<Group>()
      for (g in groups) {
        if (g.isAvailable) {
          list.add(g)
        }
      }
      this.members = list
    }
  }

  // チャットグループを受け取る
  fun selectListGroup(type: String, param: Any?) {
    // Sets chatGroupId only for a String value; null or other types are ignored.
    val groupId = param as? String ?: return
    this.chatGroupId = groupId
  }

  companion object factory {
    /**
     * フラグメントのインスタンスを生成します。
     * @param request 要求の送信先
     * @param param パラメータ
     * @return フラグメント
     */
    fun create(request: TrackerEvents, param: Map<String, Any?>?): ShelterDetailFragment {
      // Controller and pushParam are set before the fragment is attached, so checkPresentParameter
      // can read them in onActivityCreated.
      val fragment = ShelterDetailFragment()
      fragment.setController(request)
      fragment.pushParam = param
      return fragment
    }
  }
}
