/*
 * Runs a profile setup step while the user joins a group. It loads the current user, lets them
 * pick an avatar and a location share level, uploads the avatar, submits the membership, forces a
 * full sync and then fires queued screen transitions. Each step is a DetailState, and dispatchAt
 * looks up that state's handler in stateHandlers. Form callbacks, controller results, avatar
 * clicks and list-row events are turned into states through the smaller lookup maps. Handlers
 * share the fragment's fields and mostly end in INITIALIZED, which has no handler and serves as
 * the idle state.
 */
package app.profile

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.analytics3.AnalyticsEvent as AppAnalyticsEvent
import app.core.AppBridge
import app.core.AppBridge.ParamKey as LayoutKey
import app.core.AppBridge.LayoutType
import app.data.Keys.AuthKind
import app.data.Keys.SafetyStatus
import app.data.RequestCode
import app.dialog4.DialogCreator.ConfigKey
import app.event2.EventType
import app.event3.ActionType
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.TrackerEvents as EventController
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.GetWithReloadRequest
import app.event3.ScreenTransition
import app.event3.SyncFullDialog
import app.event3.SyncTrigger
import app.helper.MapMarkerHelper
import app.model.User2
import app.model.UserLocation
import app.profile.SettingProfileConfig.SettingProfileEvent as DetailState
import app.profile.SettingProfileConfig as DetailStateHelper
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.toolinput.InputFormFragment
import app.util.ImageUtil
import com.makeramen.roundedimageview.RoundedImageView
import id.MelteVioLevelItem
import id.MelteVioLevelListFragment
import id.ReloadItemsEvent

class SettingProfileFragment : InputFormFragment() {

    /**
     * Group id and invite code are read from initialParam in checkPresentParameter. allowExecute
     * sends both, and returns early while either is null.
     */
    private var groupId: String? = null
    private var inviteCode: String? = null
    /**
     * These are controller ids that execAfterTypes registers in order once the final sync dialog
     * is confirmed. Which ids are listed depends on BEFORE_FRAGMENT.
     */
    private var pendingActions: List<String>? = null
    /**
     * The current user, taken from the FIND_ME result. updateLocationView and allowExecute do
     * nothing while it is null.
     */
    private var member: User2? = null
    /**
     * The string returned by a successful image upload, sent as the avatar URL. It stays empty
     * when no avatar was picked, so the member request then carries an empty URL.
     */
    private var uploadResult: String = ""
    /**
     * Path of the compressed image waiting to be uploaded; empty means nothing to upload.
     * endUploadAvatar clears it after a successful upload, so a later submit goes straight to
     * ALLOW_EXECUTE and reuses uploadResult.
     */
    private var avatarPath: String = ""
    /**
     * Stays NOTHING unless allowExecute finds a selected location. In that case it becomes
     * AuthKind.fromId of that row's id.
     */
    private var shareLevel: AuthKind = AuthKind.NOTHING
    /**
     * The rows of the share-level list and the row currently chosen. Both stay null when the
     * layout has no lister view, which makes changeRadio and updateLocationView return early.
     */
    private var locations: List<MelteVioLevelItem>? = null
    private var selectedLocation: MelteVioLevelItem? = null
    /**
     * Set by loadView. Until then, onFront ignores FRONT_FRAGMENT updates.
     */
    private var initialized: Boolean = false
    /**
     * Launch parameters from newInstance. They must hold JOIN_GROUP_ID, JOIN_INVITE_CODE and
     * BEFORE_FRAGMENT as strings, or the flow stops at CHECK_PRESENT_PARAMETER.
     */
    private var initialParam: Map<String, Any>? = null
    /**
     * The last state passed to dispatchAt, recorded even when the fragment is not ready.
     * onMainButtonClick acts only while it equals INITIALIZED.
     */
    private var currentState: DetailState = DetailState.NONE
    /**
     * Returned as the validator list. Nothing in this class reassigns it, so that list is empty.
     */
    private var items2: List<Map<String, Any>> = emptyList()

    // 状態ごとの処理
    private var stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>? = mapOf(
        DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        DetailState.FIND_ME to ::findMe,
        DetailState.ON_FOUND_ME to ::onFoundMe,
        DetailState.LOAD_VIEW to ::loadView,
        DetailState.ON_FRONT to ::onFront,
        DetailState.ON_TAPPED_AVATAR to ::tappedAvatar,
        DetailState.START_SETTING_AVATAR to ::startSelectAvatar,
        DetailState.END_SETTING_AVATAR to ::endSelectAvatar,
        DetailState.CHANGED_RADIO to ::changeRadio,
        DetailState.SHOW_INVALIDATE_SETTING_PROFILE_INPUT_DIALOG to ::showInvalidateSettingProfileInputDialog,
        DetailState.START_UPLOAD_AVATAR to ::startUploadAvatar,
        DetailState.END_UPLOAD_AVATAR to ::endUploadAvatar,
        DetailState.SHOW_FAILED_UPLOAD_AVATAR to ::showFailedUploadAvatarDialog,
        DetailState.ALLOW_EXECUTE to ::allowExecute,
        DetailState.SHOW_FAIL_POST_MEMBER_CREATE_DIALOG to ::showFailPostMemberCreateDialog,
        DetailState.START_SYNC to ::startSyncFull,
        DetailState.END_SYNC to ::endSyncFull,
        DetailState.SHOW_FAIL_SYNC_DIALOG to ::showFailSyncDialog,
        DetailState.ON_OK_RE_SYNC to ::onOKReSyncFull,
        DetailState.SHOW_END_SYNC_DIALOG to ::showEndSyncFull,
        DetailState.ON_OK_END_SYNC to ::onOKEndFullSync,
        DetailState.EXEC_AFTER_TYPES to ::execAfterTypes
    )

    // リクエスト結果の種類から次の状態へ
    private var idStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
        ExternalLinkAction.PHOTO_LIBRARY.id to DetailState.END_SETTING_AVATAR,
        ActionType.UPLOAD_IMAGE.id to DetailState.END_UPLOAD_AVATAR,
        SyncTrigger.SYNC.id to DetailState.END_SYNC,
        SyncFullDialog.FAIL_SYNC_FULL_DIALOG.id to DetailState.ON_OK_RE_SYNC,
        SyncFullDialog.END_SYNC_FULL_DIALOG.id to DetailState.ON_OK_END_SYNC
    )
    /**
     * Key-to-handler table for onValueChanged. It is declared empty, so as declared, value changes
     * reach only the base class.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()
    /**
     * Maps a type-update name from the base class to a state. FRONT_FRAGMENT is the only entry and
     * leads to ON_FRONT.
     */
    private var typeStates: Map<String, DetailState>? = mapOf(
        EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT
    )
    /**
     * Declared empty, so onToolAction finds no target state for any action id and returns.
     */
    private var actionStates: Map<String, DetailState>? = emptyMap()
    /**
     * Maps a clicked view id to a state. Only the avatar view is listed.
     */
    private var viewIdStates: Map<Int, DetailState>? = mapOf(
        ViewIds.setting_profile_avatar to DetailState.ON_TAPPED_AVATAR
    )
    /**
     * Keyed by event names from the list fragment's callback. CHANGE_ON carries the tapped row's
     * INDEX on to changeRadio.
     */
    private var eventStates: Map<String, DetailState>? = mapOf(
        "CHANGE_ON" to DetailState.CHANGED_RADIO
    )

    override fun getValidatorList(): List<Map<String, Any>> {
        return items2
    }

    override fun getScreenParams(): Map<String, Any> {
        return DetailStateHelper.getScreenParams()
    }

    override fun getToolBarStyle(): ToolBar {
        return ToolBar.fromMap(DetailStateHelper.getToolBarParams())
    }

    /**
     * Asks the application's AppBridge for the edit-text properties. The as? check only confirms
     * that the reply is a Map, because generic types are erased. A null or non-map reply falls
     * back to the helper's defaults.
     */
    override fun getInputFields(): Map<Int, Any> {
        return (requireContext().applicationContext as AppBridge)
            .sendForValue(LayoutType.SettingProfileEditTextProperties.name, emptyMap())
                as? Map<Int, Any> ?: DetailStateHelper.getDefaultTextProperties()
    }

    /**
     * Runs after the base form has validated the input. Submitting always begins with the avatar
     * upload step, and that step skips the upload itself when no new image was picked.
     */
    override fun onValidateSuccessResult(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        dispatchAt(DetailState.START_UPLOAD_AVATAR)
    }

    /**
     * Validation errors are shown through the error-dialog state. A null payload is dropped.
     */
    override fun onValidateError(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (inputData == null) return
        dispatchAt(DetailState.SHOW_INVALIDATE_SETTING_PROFILE_INPUT_DIALOG, inputData)
    }

    /**
     * Results arrive here for every request. The request type picks the next state through
     * idStates, and only results tagged with this screen's tag are handled. Example: a SYNC result
     * with the matching tag dispatches END_SYNC with the response map.
     */
    override fun onResultReceived(requestType: String, tag: String, responseData: Map<String, Any?>?) {
        super.onResultReceived(requestType, tag, responseData)
        if (!isReady()) return
        val targetState = idStates!![requestType] ?: return
        if (tag != DetailStateHelper.getTag()) return
        dispatchAt(targetState, responseData)
    }

    /**
     * Error status from the base form. The progress indicator is closed first, then the status is
     * turned into a message dialog.
     */
    override fun onErrorStatusReceived(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (inputData == null) return
        hideIndicator()
        dispatchAt(DetailState.SHOW_FAIL_POST_MEMBER_CREATE_DIALOG, inputData)
    }

    /**
     * A success result from the base form hides the indicator and starts the forced full sync.
     */
    override fun onResultReceived(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        hideIndicator()
        dispatchAt(DetailState.START_SYNC)
    }

    override fun onToolAction(actionId: String, inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val targetState = actionStates!![actionId] ?: return
        dispatchAt(targetState)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val targetState = typeStates!![type] ?: return
        dispatchAt(targetState)
    }

    /**
     * Only keys that have an entry in changeHandlers get a handler. Any other key is passed only
     * to super.
     */
    override fun onValueChanged(key: String, value: Any?) {
        super.onValueChanged(key, value)
        if (!isReady()) return
        val handler = changeHandlers!![key] ?: return
        handler(key, value)
    }

    /**
     * Starts the state chain once the activity exists. initialParam and the controller must
     * already be set by newInstance.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dispatchAt(DetailState.CHECK_PRESENT_PARAMETER)
    }

    /**
     * The layout id comes from the AppBridge. The reply must be an Int, or the cast throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = (requireContext().applicationContext as AppBridge)
            .sendForValue(LayoutType.LayoutId.name, mapOf(LayoutKey.LayoutKey.name to LayoutRes.setting_profile_fragment)) as Int

        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Every handler starts with this check: the lookup maps and the controller must be non-null.
     * stateHandlers is not part of it; dispatchAt tests that one separately.
     */
    private fun isReady(): Boolean {
        return idStates != null && changeHandlers != null && typeStates != null &&
            controller != null && actionStates != null && viewIdStates != null
    }

    // 状態を更新し、その状態の処理を実行する
    private fun dispatchAt(state: DetailState, inputData: Map<String, Any?>? = null) {
        // The state is stored before the readiness check and before the handler runs, so a handler
        // that dispatches again overwrites it. For example, after LOAD_VIEW dispatches
        // INITIALIZED, currentState ends as INITIALIZED. States without a handler, such as
        // INITIALIZED, are only recorded.
        currentState = state
        if (!isReady()) return
        val handler = stateHandlers?.get(currentState) ?: return
        handler(inputData)
    }

    /**
     * Closes the dialog registered under the indicator id that every SHOW_INDICATOR call here
     * uses.
     */
    private fun hideIndicator() {
        val param = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        controller!!.register(DialogShowEvent.HIDE.id, DetailStateHelper.getTag(), param)
    }

    /**
     * All three launch parameters must be strings. If any is missing, the chain stops here and
     * FIND_ME is never sent.
     */
    private fun checkPresentParameter(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val groupId = initialParam?.get("JOIN_GROUP_ID") as? String ?: return
        val inviteCode = initialParam?.get("JOIN_INVITE_CODE") as? String ?: return
        val beforeFragment = initialParam?.get("BEFORE_FRAGMENT") as? String ?: return

        this.groupId = groupId
        this.inviteCode = inviteCode
        // Default transitions when arriving from any other screen. INTRO and OPENING replace this
        // list with one that also dismisses that screen and presents the family tab instead of
        // showing it.
        this.pendingActions = listOf(
            ScreenTransition.DISMISS_JOIN_MEMBER.id ,
            ScreenTransition.SHOW_TAB_FAMILY.id
        )
        if (beforeFragment == "INTRO") {
            this.pendingActions = listOf(
                ScreenTransition.DISMISS_JOIN_MEMBER.id,
                ScreenTransition.DISMISS_INTRO.id,
                ScreenTransition.PRESENT_TAB_FAMILY.id
            )
        }
        if (beforeFragment == "OPENING") {
            this.pendingActions = listOf(
                ScreenTransition.DISMISS_JOIN_MEMBER.id,
                ScreenTransition.DISMISS_OPENING.id,
                ScreenTransition.PRESENT_TAB_FAMILY.id
            )
        }
        dispatchAt(DetailState.FIND_ME)
    }

    /**
     * Only registers the request. The reply comes back through onResultReceived, where idStates
     * turns it into ON_FOUND_ME.
     */
    private fun findMe(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_ME.id, DetailStateHelper.getTag())
    }

    /**
     * When the fragment returns to the front after loading, the state goes back to idle so avatar
     * taps work again.
     */
    private fun onFront(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (!initialized) return
        dispatchAt(DetailState.INITIALIZED)
    }

    /**
     * Goes on only when KEY_ERROR is an empty map and KEY_PUSH_RESULT is a User2. Otherwise the
     * state stays ON_FOUND_ME and the view is never loaded.
     */
    private fun onFoundMe(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (inputData == null) return
        val errorData = inputData["KEY_ERROR"] as? Map<String, Any> ?: return
        val pushResultData = inputData["KEY_PUSH_RESULT"] as? User2 ?: return
        if (!errorData.isEmpty()) {
            return
        }
        this.member = pushResultData
        dispatchAt(DetailState.LOAD_VIEW)
    }

    /**
     * Embeds the share-level list fragment in the lister container and fills it with DETAIL rows.
     */
    private fun setupListerView() {
        if (requireView().findViewById<View?>(ViewIds.lister) == null) return

        val listerId = ViewIds.lister
        // The list fragment is created through its no-argument constructor. Row colour changes and
        // row events are routed back to this fragment.
        val fragment = MelteVioLevelListFragment::class.java.getDeclaredConstructor()
            .newInstance()
            .apply {
                setHandlers(
                    this@SettingProfileFragment.controller!!,
                    changeColorHandler = { type, value ->
                        this@SettingProfileFragment.addChangeColorView(type, value)
                    }
                )
                setEventCallback { eventType, param ->
                    this@SettingProfileFragment.eventInViewHolder(eventType, param)
                }
            }
        val fragmentTag = buildFragmentTag(
            SettingProfileFragment::class.java,
            ComponentType.LISTER.name,
            index = 0 )
        addItemFragment(fragmentTag, fragment, listerId, 2)
        // The first row with on set becomes the initial selection. If no row is on,
        // selectedLocation stays null and changeRadio ignores every later tap.
        locations = MelteVioLevelItem.createList(requireContext(), AuthKind.DETAIL)
        locations!!.find { it.on }?.let { selectedLocation = it }
        setItemProperty(fragmentTag, ReloadItemsEvent(locations!!))
    }

    /**
     * The order matters: the list must be set up before updateLocationView, which needs
     * selectedLocation. Only then is initialized set and the idle state entered.
     */
    private fun loadView(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        bindAvatarClick()
        setupListerView()
        updateLocationView()
        initialized = true
        dispatchAt(DetailState.INITIALIZED)
    }

    /**
     * Takes INDEX from the list event and uses it directly as a position in locations, then
     * refreshes the address texts. Example: INDEX 1 selects the second row.
     */
    private fun changeRadio(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (selectedLocation == null) return
        if (locations == null) return
        if (inputData == null) return
        val index = inputData["INDEX"] as? Int ?: return
        selectedLocation = locations!![index]
        updateLocationView()
        dispatchAt(DetailState.INITIALIZED)
    }

    private fun endSelectAvatar(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (inputData == null) return
        val data = inputData["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return
        val resultCode = data["ACTIVITY_RESULT_CODE"] as? Int ?: return
        val resultIntent: Intent? = data["ACTIVITY_RESULT_INTENT"] as? Intent
        // -1 is Activity.RESULT_OK. On cancel or any other code the screen returns to idle, and
        // so does a missing intent or URI after OK.
        if (resultCode != -1) {
            dispatchAt(DetailState.INITIALIZED)
            return
        }
        if (resultIntent == null) return dispatchAt(DetailState.INITIALIZED)
        if (resultIntent.data == null) return dispatchAt(DetailState.INITIALIZED)
        val imageSize = resources.getInteger(IntegerResources.image_size_member)
        // If compression fails (null), no analytics event is sent, the previous avatarPath is
        // kept and the screen returns to idle.
        val compressedFile = ImageUtil.compressToFile(requireContext(), resultIntent.data!!, imageSize) ?: return dispatchAt(DetailState.INITIALIZED)

        // Analytics is sent only for a successfully compressed image. The new path is then kept
        // for the upload at submit time and previewed in the avatar view.
        val logParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AppAnalyticsEvent.SETTING_PROFILE_SET_AVATAR
        )
        controller!!.register(AnalyticsEvent.SEND_EVENT.id,
            DetailStateHelper.getTag(),
            logParam )
        this.avatarPath = compressedFile.path
        val itemView: ImageView = requireView().findViewById(ViewIds.setting_profile_avatar)
        MapMarkerHelper.loadImageResized(
            requireContext(),
            itemView,
            compressedFile.path,
            0,
            0,
            0
        )
        dispatchAt(DetailState.INITIALIZED)
    }

    /**
     * Needs member, invite code and group id. If any of them is null, nothing is sent and the
     * state stays ALLOW_EXECUTE.
     */
    private fun allowExecute(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (member == null) return
        if (inviteCode == null) return
        if (groupId == null) return
        val indicatorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                ConfigKey.CONTENT to StringResourceIds.dialog_setting_profile_member_joining) ,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            DetailStateHelper.getTag(),
            indicatorParam 
        )
        // Phone and email are sent as empty strings only when a location is selected, and the
        // share level then follows the selected row. Otherwise the previous shareLevel, initially
        // NOTHING, is sent.
        val param = LinkedHashMap<String, Any?>()
        selectedLocation?.let {
            shareLevel = AuthKind.fromId(it.id)
            param.putAll(
                mapOf(
                    ExtraKey.API_MEMBER_PHONE_NUMBER.name to "",
                    ExtraKey.API_MEMBER_EMAIL.name to ""
                )
            )
        }
        param.putAll(
            mapOf(
            ExtraKey.API_MEMBER_AVATAR_URL.name to uploadResult,
            ExtraKey.API_MEMBER_POSITION_SHARE_LEVEL.name to shareLevel.code,
            ExtraKey.API_MEMBER_MEMBER_ID.name to member!!.userId,
            ExtraKey.API_MEMBER_GROUP_ID.name to groupId!!,
            ExtraKey.API_MEMBER_INVITE_CODE.name to inviteCode!!)

        )
        // Submits the collected fields through the base-class action ALLOW_EXEC. The indicator
        // shown above is closed by the result and error callbacks that call hideIndicator.
        executeAction("ALLOW_EXEC", param)

    }

    /**
     * Shows the syncing indicator, then asks for a forced full sync and a reload. Only the SYNC
     * reply has an entry in idStates, so END_SYNC follows it.
     */
    private fun startSyncFull(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val indicatorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                ConfigKey.CONTENT to StringResourceIds.dialog_setting_profile_syncing) ,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            DetailStateHelper.getTag(),
            indicatorParam 
        )
        val param = mapOf(
            ExtraKey.API_FULL_IS_FORCE.name to true
        )
        controller!!.register(SyncTrigger.SYNC.id, DetailStateHelper.getTag(), param )
        controller!!.register(GetWithReloadRequest.GET.id, DetailStateHelper.getTag() )
    }

    /**
     * The indicator is closed before the reply is inspected, so a reply without a KEY_ERROR map
     * leaves the screen in END_SYNC with no dialog. A non-empty error map leads to the retry
     * dialog; an empty one logs completion and shows the completion dialog.
     */
    private fun endSyncFull(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (inputData == null) return
        hideIndicator()
        val data = inputData["KEY_ERROR"] as? Map<String, Any?> ?: return
        if (!data.isEmpty()) {
            dispatchAt(DetailState.SHOW_FAIL_SYNC_DIALOG )
            return
        }
        val trackingParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AppAnalyticsEvent.SETTING_PROFILE_PUSH_COMPLETE_DIALOG,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (this.groupId ?: "")
        )
        controller!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            DetailStateHelper.getTag(),
            trackingParam
        )
        dispatchAt(DetailState.SHOW_END_SYNC_DIALOG )
    }

    /**
     * A non-empty KEY_ERROR map goes to the failure dialog. On success, avatarPath is cleared
     * before the URL string is read, so a missing KEY_PUSH_RESULT keeps the old uploadResult and
     * stops in END_UPLOAD_AVATAR.
     */
    private fun endUploadAvatar(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (inputData == null) return
        hideIndicator()
        val data = inputData["KEY_ERROR"] as? Map<String, Any?> ?: return
        if (!data.isEmpty()) {
            dispatchAt(DetailState.SHOW_FAILED_UPLOAD_AVATAR, data)
            return
        }
        avatarPath = ""
        val pushResultData = inputData["KEY_PUSH_RESULT"] as? String ?: return
        uploadResult = pushResultData
        dispatchAt(DetailState.ALLOW_EXECUTE)
    }

    /**
     * Turns the validator's error code into a message through the helper's status table. An
     * unknown code returns to idle without showing anything.
     */
    fun showInvalidateSettingProfileInputDialog(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (inputData == null) return
        val errorCode = inputData["KEY_VALIDATE_ERROR_CODE"] as? Int ?: return
        val content = DetailStateHelper.getErrorStatusMessages()[errorCode]
        if (content == null) {
            dispatchAt(DetailState.INITIALIZED)
            return
        }
        val parameter = mapOf(ConfigKey.CONTENT to content)

        val dialogParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to parameter,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.getTag(), dialogParam)
        dispatchAt(DetailState.INITIALIZED)
    }

    fun showFailPostMemberCreateDialog(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        if (inputData == null) return
        // A missing ERROR_STATUS returns to idle. An unknown status returns to idle without a
        // dialog.
        val errorCode = inputData["ERROR_STATUS"] ?: run {
            dispatchAt(DetailState.INITIALIZED)
            return
        }
        // Uses the same message table as validation, looked up with the raw status value.
        val content = DetailStateHelper.getErrorStatusMessages()[errorCode]

        if (content == null) return dispatchAt(DetailState.INITIALIZED)
        val parameter = mapOf(ConfigKey.CONTENT to content)
        val dialogParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to parameter,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"

        )
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.getTag(), dialogParam)
        dispatchAt(DetailState.INITIALIZED)
    }

    /**
     * Clicks go through onMainButtonClick, so they are ignored unless the screen is idle.
     */
    private fun bindAvatarClick() {
        val itemView: RoundedImageView = requireView().findViewById(ViewIds.setting_profile_avatar)
        itemView.setOnClickListener {
            onMainButtonClick(it)
        }
    }

    /**
     * Logs the tap with the group id, or an empty string when none was given, then opens the photo
     * picker.
     */
    private fun tappedAvatar(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val logParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AppAnalyticsEvent.SETTING_PROFILE_SETTING_AVATAR ,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (this.groupId ?: "")

        )
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, DetailStateHelper.getTag(), logParam)
        dispatchAt(DetailState.START_SETTING_AVATAR )
    }

    /**
     * Taps in any other state, for example while an upload or sync is running, are dropped.
     */
    private fun onMainButtonClick(view: View) {
        if (!isReady()) return
        if (currentState != DetailState.INITIALIZED) return
        val nextState = viewIdStates!![view.id] ?: return
        dispatchAt(nextState)
    }

    /**
     * Logs the submit. Then it either uploads the picked image or, when avatarPath is empty, goes
     * straight to the membership request with the current uploadResult.
     */
    private fun startUploadAvatar(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val logParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AppAnalyticsEvent.SETTING_PROFILE_PUSH_COMPLETE,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (this.groupId ?: "")
        )
        controller!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            DetailStateHelper.getTag(),
            logParam
        )
        if (TextUtils.isEmpty(avatarPath)) {
            dispatchAt(DetailState.ALLOW_EXECUTE)
            return
        }
        val indicatorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                ConfigKey.CONTENT to StringResourceIds.dialog_setting_profile_indicator_upload_image) ,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            DetailStateHelper.getTag(),
            indicatorParam 
        )

        val param = mapOf(
            ExtraKey.API_IMAGE_PATH.name to avatarPath
        )
        // idStates maps the upload reply to END_UPLOAD_AVATAR.
        controller!!.register (ActionType.UPLOAD_IMAGE.id , DetailStateHelper.getTag(), param)
    }

    /**
     * Registers each queued transition in list order, then dismisses this screen. If
     * pendingActions is null, nothing is registered, not even the dismissal.
     */
    fun execAfterTypes(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val actions = pendingActions ?: return
        actions.forEach {
            controller!!.register(it, DetailStateHelper.getTag() )
        }
        controller!!.register(ScreenTransition.DISMISS_SETTING_PROFILE.id, DetailStateHelper.getTag() )
        dispatchAt(DetailState.INITIALIZED)
    }

    /**
     * The dialog is registered under the FAIL_SYNC_FULL_DIALOG id, which idStates maps to
     * ON_OK_RE_SYNC. Confirming it restarts the sync, and nothing here limits the number of
     * retries.
     */
    private fun showFailSyncDialog(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val parameter = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_setting_profile_fail_sync,
            ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_setting_profile_button_yes
        )
        val dialogParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name  to parameter ,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SETTING_PROFILE_FAIL_SYNC_FULL"

        )
        controller!!.register(SyncFullDialog.FAIL_SYNC_FULL_DIALOG.id, DetailStateHelper.getTag(), dialogParam)
    }

    /**
     * Confirming this dialog leads to ON_OK_END_SYNC through idStates.
     */
    private fun showEndSyncFull(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val parameter = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_setting_profile_complete_sync,
            ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_setting_profile_button_ok
            )
        val dialogParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name  to parameter ,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SETTING_PROFILE_END_SYNC_FULL"
        )
        controller!!.register(SyncFullDialog.END_SYNC_FULL_DIALOG.id, DetailStateHelper.getTag(), dialogParam)
    }

    /**
     * Shows the upload error, reports DENY_EXEC to the base form and returns to idle. avatarPath
     * was not cleared, so a new submit tries the upload again.
     */
    private fun showFailedUploadAvatarDialog(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val parameter = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_setting_profile_fail_upload_image
        )

        val dialogParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name  to parameter ,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.getTag(), dialogParam)
        executeAction("DENY_EXEC", null )
        dispatchAt(DetailState.INITIALIZED)
    }

    private fun onOKReSyncFull(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        dispatchAt(DetailState.START_SYNC)
    }

    /**
     * Starts a forced chat sync without waiting for its reply, then runs the queued transitions.
     */
    private fun onOKEndFullSync(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val param = mapOf(ExtraKey.API_FULL_IS_FORCE.name to true)
        controller!!.register (SyncTrigger.SYNC_CHAT.id , DetailStateHelper.getTag(), param)
        dispatchAt(DetailState.EXEC_AFTER_TYPES )
    }

    /**
     * Opens the photo library with the SELECT_PHOTO_RESULT request code and an image MIME filter.
     * The pick result comes back as END_SETTING_AVATAR.
     */
    private fun startSelectAvatar(inputData: Map<String, Any?>?) {
        if (!isReady()) return
        val param = mapOf(
            "PARAM_KEY_REQUEST_CODE" to RequestCode.SELECT_PHOTO_RESULT.value,
            "PARAM_KEY_TYPE" to "image/*"
        )
        controller!!.register(ExternalLinkAction.PHOTO_LIBRARY.id, DetailStateHelper.getTag() , param)
    }

    /**
     * Events from the list fragment are dispatched only when they carry a parameter map and their
     * name is in eventStates.
     */
    private fun eventInViewHolder(eventType: String, eventParam: Map<String, Any>?) {
        if (!isReady()) return
        if (eventParam == null) return
        val targetState = eventStates!![eventType] ?: return
        dispatchAt(targetState, eventParam)
    }

    // ユーザー位置情報をUIに反映
    fun updateLocationView() {
        // Returns early when the location container, a loaded member or a selected row is missing.
        // member.position is assumed to be non-null.
        if (requireView().findViewById<View>(ViewIds.setting_profile_location_content) == null) return

        if (member == null) return
        if (selectedLocation == null) return
        val normalLocationText: TextView = requireView().findViewById(
            ViewIds.setting_profile_normal_location)
        val disasterLocationText: TextView = requireView().findViewById(
            ViewIds.setting_profile_disaster_location)
        // location points at the member's own position object. So unless the placeholder replaces
        // it, the level set below is written into member.position.
        var location = member!!.position!!
        // 位置情報が未取得の場合はダミーの位置を表示する
        if (!location.hasUpdated()) {
            location = UserLocation(35.69141,139.707635).apply {
                prefecture = getString(StringResourceIds.dummy_location_pref)
                city = getString(StringResourceIds.dummy_location_city)
                area = getString(StringResourceIds.dummy_location_area)
                block = getString(StringResourceIds.dummy_location_block)
                updatedAt = 1L
            }
        }
        // The selected row's id is stored as the level before both texts are built. The two texts
        // differ only in the SafetyStatus passed, SAFE or UNKNOWN.
        location.melteVioLevel = selectedLocation!!.id
        normalLocationText.text = location.getAddressText(
            requireContext(),
            SafetyStatus.SAFE,
            true
        )
        disasterLocationText.text = location.getAddressText(
            requireContext(),
            SafetyStatus.UNKNOWN,
            true
        )
    }

    companion object {
        /**
         * Setup order: the state maps first, then the controller that isReady requires, then the
         * launch parameters that checkPresentParameter reads later.
         */
        fun newInstance(pushRequest: EventController, param: Map<String, Any>?): SettingProfileFragment {
            val fragment = SettingProfileFragment()
            fragment.initStateMaps()
            fragment.setController(pushRequest)
            fragment.initialParam = param
            return fragment
        }
    }

}
