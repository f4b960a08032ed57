/*
 * Drives a member profile editing screen as a state machine: `state` holds a ScreenEvent, and
 * `dispatchState` runs the matching handler from `stateHandlers4`, which usually sets the next
 * state and dispatches again. Loading runs through CHECK_PRESENT_PARAMETER, FIND_ME, FIND_GROUP
 * and FIND_MEMBER. Each request goes through `controller`, and its result returns through
 * `onResultReceived` and `eventStates`, ending in LOAD_VIEW and then INITIALIZED, which has no
 * handler. After validation, applying the form runs optional account registration, then optional
 * avatar upload, then the member update. Change notifications refresh the cached data through
 * `changeHandlers5` and redraw through `changeStates`.
 */
package app.settings.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent
import app.core.AppBridge
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys
import app.data.Keys.AuthKind
import app.data.ScaleFactors
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.AccountApiRequest
import app.event3.ActionType
import app.event3.ApiRequestType
import app.event3.AnalyticsEvent as EventName
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.TrackerEvents
import app.helper.GroupHelper
import app.helper.MapMarkerHelper as ImageLoadHelper
import app.helper.MemberRepository
import app.model.Group
import app.model.Member
import app.model.User2
import app.resource.ColorRes
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.settings.profile.MyProfileSettings.ScreenEvent
import app.toolbar.ToolBar
import app.toolinput.InputFormFragment
import app.util.ImageUtil
import analytics.StyledText
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Built through `create`, which sets `controller` and `parameter` before `onActivityCreated`
 * starts the load chain. The transition maps are filled by the init block.
 */
class SettingMyProfileFragment : InputFormFragment() {

    // 初期化
    private fun initScreenStateMaps() {
        functions = listOf(mapOf("FUNCTION" to ::checkAccountRequired))
        // Maps each state to the handler that `dispatchState` calls. INITIALIZED and NONE have no
        // entry, so dispatching them runs nothing and the chain rests there.
        stateHandlers4 = mapOf(
            ScreenEvent.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            ScreenEvent.FIND_ME to ::findMe,
            ScreenEvent.ON_FOUND_ME to ::onFoundMe,
            ScreenEvent.FIND_GROUP to ::findGroup,
            ScreenEvent.ON_FOUND_GROUP to ::onFoundGroup,
            ScreenEvent.FIND_MEMBER to ::findMember,
            ScreenEvent.ON_FOUND_MEMBER to ::onFoundMember,
            ScreenEvent.LOAD_VIEW to ::loadView,
            ScreenEvent.ON_FRONT to ::onFront,
            ScreenEvent.CHANGE_ME to ::drawChangedMe,
            ScreenEvent.CHANGE_GROUP to ::drawChangedGroup,
            ScreenEvent.CHANGE_MEMBER to ::drawChangedMember,
            ScreenEvent.CHANGE_EMERGENCY_STATUS to ::drawChangedEmergencyStatus,
            ScreenEvent.ON_TAPPED_AVATAR to ::onTappedAvatar,
            ScreenEvent.START_SETTING_AVATAR to ::startSelectAvatar,
            ScreenEvent.END_SETTING_AVATAR to ::endSelectAvatar,
            ScreenEvent.SHOW_INVALIDATE_INPUT_DIALOG to ::showInvalidateInputDialog,
            ScreenEvent.START_UPLOAD_AVATAR to ::startUploadAvatar,
            ScreenEvent.END_UPLOAD_AVATAR to ::endUploadAvatar,
            ScreenEvent.SHOW_FAILED_UPLOAD_AVATAR to ::showFailedUploadAvatarDialog,
            ScreenEvent.ALLOW_EXECUTE to ::allowExecute,

            ScreenEvent.START_REGISTER_ACCOUNT to ::startRegisterAccount,
            ScreenEvent.END_REGISTER_ACCOUNT to ::endRegisterAccount,
            ScreenEvent.SHOW_FAIL_REGISTER_ACCOUNT to ::showFailRegisterAccount,

            ScreenEvent.SHOW_FAIL_PUT_MEMBER_UPDATE_DIALOG to ::showFailPutMemberUpdate,
            ScreenEvent.SHOW_COMPLETE_PUT_MEMBER_UPDATE_DIALOG to ::showSuccessPutMemberUpdate
        )

        // Keys are EventType names as passed to `onTypeUpdated`. Each data change leads to a
        // redraw state, and FRONT_FRAGMENT leads to `onFront`.
        changeStates = mapOf(
            EventType.CHANGE_ME.name to ScreenEvent.CHANGE_ME,
            EventType.CHANGE_GROUP.name to ScreenEvent.CHANGE_GROUP,
            EventType.CHANGE_MEMBER.name to ScreenEvent.CHANGE_MEMBER,
            EventType.CHANGE_EMERGENCY_STATUS.name to ScreenEvent.CHANGE_EMERGENCY_STATUS,
            EventType.FRONT_FRAGMENT.name to ScreenEvent.ON_FRONT
        )

        // Pairs each request, picker or upload id with the state that consumes its result. The
        // result map becomes that handler's `param`, which is read through KEY_PUSH_RESULT or
        // KEY_ERROR.
        eventStates = mapOf(
            ApiRequestType.FIND_ME.id to ScreenEvent.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to ScreenEvent.ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id to ScreenEvent.ON_FOUND_MEMBER,
            ExternalLinkAction.PHOTO_LIBRARY.id to ScreenEvent.END_SETTING_AVATAR,
            ActionType.UPLOAD_IMAGE.id to ScreenEvent.END_UPLOAD_AVATAR,

            AccountApiRequest.PUT_ACCOUNT.id to ScreenEvent.END_REGISTER_ACCOUNT
        )

        // No tool action leads anywhere, but the map must be non-null for `isReady` to pass.
        actionStates2 = emptyMap()

        // Only the avatar view is tap-driven. `onMainButtonClick` looks up the tapped view's id
        // here.
        viewStates2 = mapOf(
            ViewIds.setting_my_profile_avatar to ScreenEvent.ON_TAPPED_AVATAR
        )
    }

    override fun getScreenParams(): Map<String, Any> = MyProfileSettings.applyButtonParams

    override fun getToolBarStyle(): ToolBar {
        return ToolBar.AnimationFactory.create(
            MyProfileSettings.toolbarTitle
        )
    }

    // Validate関数
    override fun getValidatorList(): List<Map<String, Any>> = functions

    /**
     * Validator listed in `functions`; a null return means the input passes. Email and password
     * are required only while `passwordVisible` is true, that is while the password section is
     * shown and its checkbox is ticked. The `!= false` test treats a null text the same as an
     * empty one. Without a view, it reports INVALID_INPUT_BEFORE_VALIDATE instead.
     */
    fun checkAccountRequired(something : Any?) : Map<String, Any>?{
        val v = view ?: return mapOf("KEY_EXTRA_ERROR_STATUS" to ApiErrorCode.INVALID_INPUT_BEFORE_VALIDATE )
        val email : EditText = v.findViewById(ViewIds.setting_my_profile_email)
        val password : EditText = v.findViewById(ViewIds.setting_my_profile_password)
        if(!passwordVisible) return null

        if(email.text?.isEmpty() != false) return mapOf("KEY_EXTRA_ERROR_STATUS" to ApiErrorCode.INVALID_INPUT_EMPTY_EMAIL )
        if(password.text?.isEmpty() != false) return mapOf("KEY_EXTRA_ERROR_STATUS" to ApiErrorCode.INVALID_INPUT_EMPTY_PASSWORD )
        return null
    }

    /**
     * Hides the indicator that `allowExecute` opened under DIALOG_ID_INDICATOR, then moves to the
     * completion dialog state.
     */
    override fun onResultReceived(param: Map<String, Any?>?) {
        if(!isReady()) return
        val dialogDelete = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
        )
        controller!!.register(
            app.event3.DialogShowEvent.HIDE.id,
            app.settings.profile.MyProfileSettings.screenName,
            dialogDelete
        )
        state = ScreenEvent.SHOW_COMPLETE_PUT_MEMBER_UPDATE_DIALOG
        dispatchState(null)
    }

    /**
     * Mirrors the success path by hiding the same indicator. The error map is passed on to
     * `showFailPutMemberUpdate`, which reads ERROR_STATUS from it.
     */
    override fun onErrorStatusReceived(param: Map<String, Any?>?) {
        if(!isReady()) return
        if(param == null) return
        val dialogDelete = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
        )
        controller!!.register(
            app.event3.DialogShowEvent.HIDE.id,
            app.settings.profile.MyProfileSettings.screenName,
            dialogDelete
        )

        state = ScreenEvent.SHOW_FAIL_PUT_MEMBER_UPDATE_DIALOG
        dispatchState(param)
    }


    /**
     * Sets the apply order. With the password section active, an account is registered first, and
     * `endRegisterAccount` then continues to the avatar upload. Otherwise the upload step starts
     * at once.
     */
    override fun onValidateSuccessResult(param: Map<String, Any?>?) {
        if(!isReady()) return
        if(passwordVisible){
            state = ScreenEvent.START_REGISTER_ACCOUNT
        }else {
            state = ScreenEvent.START_UPLOAD_AVATAR
        }
        dispatchState(param)
    }

    override fun onValidateError(param: Map<String, Any?>?) {
        if(!isReady()) return
        if(param == null) return
        // The validation error map is handed to `showInvalidateInputDialog`, which looks up its
        // KEY_VALIDATE_ERROR_CODE.
        state = ScreenEvent.SHOW_INVALIDATE_INPUT_DIALOG
        dispatchState(param)
    }

    // ビュー押下時の遷移
    private fun onMainButtonClick(v: View) {
        if(!isReady()) return
        // Taps only count in the resting state, so tapping the avatar while loading or while a
        // request is pending does nothing.
        if(state != ScreenEvent.INITIALIZED) return
        val next = viewStates2!![v.id] ?: return
        state = next
        dispatchState(null)
    }

    // 状態遷移
    private fun dispatchState(param: Map<String, Any?>?){
        // Handlers call back into this method, so a single event can run several states in a row,
        // such as LOAD_VIEW followed by INITIALIZED.
        if(!isReady()) return
        stateHandlers4?.get(state)?.invoke(param)
    }

    // 遷移マップとコントローラが揃っているか
    private fun isReady(): Boolean {
        // All four maps and `controller` must be non-null. `controller` is assigned in `create`,
        // so until then every entry point returns early.
        if (eventStates != null && changeHandlers5 != null && changeStates != null) {
            if (controller == null) return false
            if (actionStates2 == null) return false
            return viewStates2 != null
        }
        return false
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if(!isReady()) return
        // Only redraws. The cached User2, Group or Member is updated separately in
        // `onValueChanged`.
        val next = changeStates!![type] ?: return
        state = next
        dispatchState(null)
    }

    override fun onToolAction(action: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        val next = actionStates2!![action] ?: return
        state = next
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if(!isReady()) return
        // Only updates the cached fields without dispatching any state. The screen is redrawn when
        // the matching type arrives through `onTypeUpdated`.
        val handler = changeHandlers5!![type] ?: return
        handler(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResultReceived(type, tag, result)
        if(!isReady()) return
        val next = eventStates!![type] ?: return
        // Both the id lookup and the tag check must pass, so results registered by other screens
        // under the same id are dropped.
        if (!tag.equals(app.settings.profile.MyProfileSettings.screenName)) return
        state = next
        dispatchState(result)
    }

    // 画面生成
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load chain, which needs `parameter` as set by `create`.
        state = ScreenEvent.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.setting_my_profile_fragment, container, false)
    }

    // メンバ変数
    private var groupId: String? = null
    /**
     * `memberId` and the `groupId` above it are read from `parameter` in `checkPresentParameter`
     * and identify the member being edited.
     */
    private var memberId: String? = null

    /**
     * Holds the User2 from FIND_ME or CHANGE_ME. `drawPasswordSection` checks `hasEmail` on it,
     * and `allowExecute` requires it to be set.
     */
    private var group: User2? = null
    /**
     * The Member matching `groupId` and `memberId`. It is the source of the form fields,
     * `shareLevel` and the avatar URL.
     */
    private var member: Member? = null
    /**
     * The Group found by id in the FIND_GROUP result or in a CHANGE_GROUP list.
     */
    private var memberList: Group? = null

    /**
     * `avatarUrl` is the remote image URL sent with the update. `avatarPath`, on the next line, is
     * a compressed local file picked but not yet uploaded, and is empty when there is none.
     * `drawAvatar` prefers `avatarPath`.
     */
    private var avatarUrl = ""
    private var avatarPath= ""

    /**
     * The last URL taken from member data. `onChangedMember` compares it with `avatarUrl` to tell
     * whether an uploaded URL is still waiting to be applied.
     */
    private var previousAvatarUrl : String? = null

    /**
     * Each displayed value is the last text a draw function wrote into its field, and is null
     * before the first draw. Comparing it with the field's current text tells untouched fields
     * from user edits.
     */
    private var displayedName: String? = null
    private var displayedPhone: String? = null
    private var displayedEmail: String? = null

    /**
     * Set after a successful member update so the next CHANGE_MEMBER adopts the server's avatar
     * URL unconditionally.
     */
    private var pendingSuccess : Boolean = false
    /**
     * Mirrors the password checkbox. It is false whenever the User2 already has an email, and it
     * is reset after an account is registered.
     */
    private var passwordVisible : Boolean = false

    // 状態遷移関数
    private var stateHandlers4: Map<ScreenEvent, (Map<String, Any?>?) -> Unit>? = null

    //  変更IDと対応する関数
    private var changeHandlers5: Map<String, (String, Any?) -> Unit>? = mapOf<String, (String, Any?) -> Unit>(
        EventType.CHANGE_ME.name to ::onChangedMe,
        EventType.CHANGE_GROUP.name to ::onChangedGroup,
        EventType.CHANGE_MEMBER.name to ::onChangedMember
    )


    // メンバ変数
    private var shareLevel : AuthKind = AuthKind.NOTHING
    /**
     * Set once `loadView` has drawn the loaded data. `onFront` redraws only after that.
     */
    private var parameterChecked : Boolean = false
    /**
     * Creation parameter carrying SETTING_MY_PROFILE_GROUP_ID and SETTING_MY_PROFILE_MEMBER_ID.
     */
    private var parameter: Map<String, Any?>? = null
    /**
     * Current ScreenEvent, read by `dispatchState`. It is INITIALIZED while the screen is idle.
     */
    private var state: ScreenEvent = ScreenEvent.NONE

    // 変更変数
    // 解決決定されたタイプと遷移先マップ
    private var changeStates: Map<String, ScreenEvent>? =
        null
    // 実行結果と遷移先マップ
    private var eventStates: Map<String, ScreenEvent>? =
        null
    // アクション結果
    private var actionStates2: Map<String, ScreenEvent>? =
        null

    // ビューと遷移先
    private var viewStates2: Map<Int, ScreenEvent>? = null

    // inputField取得
    override fun getInputFields(): Map<Int, Any> {

        // The field layout comes from the application through AppBridge. If the application is not
        // an AppBridge, or it returns something other than a map,
        // `MyProfileSettings.memberInputFields` is used instead.
        val bridge = activity?.application as? AppBridge ?: return MyProfileSettings.memberInputFields
        val value = bridge.sendForValue(
            AppBridge.LayoutType.SettingMyProfileEditTextProperties.name,
            mapOf<String, Any>()
            )
        val fields = value as? Map<Int, Any> ?: return MyProfileSettings.memberInputFields

        return fields
    }

    private var functions = listOf(mapOf("FUNCTION" to ::checkAccountRequired))

    // 状態遷移マップの初期化
    init {
        // The init block stays below every map property, because Kotlin runs initializers in
        // textual order. Above them, the later `= null` initializers would wipe the maps filled
        // here.
        initScreenStateMaps()
    }

    private fun onFront(param: Map<String, Any?>?){
        if(!isReady()) return
        // A FRONT_FRAGMENT that arrives before the first load has finished is ignored, so nothing
        // is drawn from empty data.
        if(!parameterChecked) return
        drawAll()
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }
    // ===================
    // 状態遷移後の変数更新群
    // ==================

    private fun onChangedMe(type: String, changed: Any?){
        // Values that are not a User2 are ignored.
        var me = changed as? User2 ?: return
        group = me
    }

    private fun onChangedGroup(type: String, changed: Any?){
        val id = groupId ?: return
        val changed = changed as? List<Group> ?: return
        // Left unchanged when `groupId` is unset or the group is absent from the new list.
        memberList = GroupHelper.findGroup(id, changed) ?: return
    }

    private fun onChangedMember(type: String, changed: Any?){
        val gId = groupId ?: return
        val mId = memberId ?: return
        val changed = changed as? Map<String, List<Member>> ?: return
        if (changed.isEmpty()) return
        var m : Member = MemberRepository.findMemberInGroup(gId, mId, changed) ?: return
        member = m
        shareLevel = m.melteVioLevel

        // If no newly uploaded URL is waiting, the member's image is adopted. For example, with
        // previous and current both "a" and a new image "b", both become "b". With current "c"
        // from an upload and previous "a", the URL stays "c".
        if (previousAvatarUrl == avatarUrl){
            avatarUrl = m.image ?: ""
            previousAvatarUrl = avatarUrl
        }

        // After a successful update, the server's image wins regardless of the comparison above,
        // and the flag is consumed.
        if(pendingSuccess){
            avatarUrl = m.image ?: ""
            previousAvatarUrl = m.image ?: ""
            pendingSuccess = false
        }
    }

    // ===================
    // 状態遷移群
    // ==================

    private fun loadView(param: Map<String, Any?>?){
        // End of the load chain. `parameterChecked` is set after the first draw, so `onFront` can
        // redraw from then on.
        if(!isReady()) return
        drawAll()
        parameterChecked = true
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }

    private fun checkPresentParameter(param: Map<String, Any?>?){
        if(!isReady()) return
        // Without a parameter or either id, the chain stops and `state` stays
        // CHECK_PRESENT_PARAMETER.
        if(parameter == null) return

        var gId = parameter?.get("SETTING_MY_PROFILE_GROUP_ID") as? String ?: return
        var mId = parameter?.get("SETTING_MY_PROFILE_MEMBER_ID") as? String ?: return
        groupId = gId
        memberId = mId

        state = ScreenEvent.FIND_ME
        dispatchState(null)
    }

    /**
     * The four change handlers are identical: redraw everything from the cached data and return to
     * INITIALIZED.
     */
    private fun drawChangedEmergencyStatus(param: Map<String, Any?>?){
        if(!isReady()) return
        drawAll()
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }
    private fun drawChangedGroup(param: Map<String, Any?>?){
        if(!isReady()) return
        drawAll()
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }
    private fun drawChangedMe(param: Map<String, Any?>?){
        if(!isReady()) return
        drawAll()
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }
    private fun drawChangedMember(param: Map<String, Any?>?){
        if(!isReady()) return
        drawAll()
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
    }

    // リクエスト

    private fun findGroup(param: Map<String, Any?>?){
        if(!isReady()) return

        // The result returns as ON_FOUND_GROUP through `eventStates`.
        controller!!.register(
            ApiRequestType.FIND_GROUP.id,
            app.settings.profile.MyProfileSettings.screenName
        )
    }

    private fun onFoundGroup(param: Map<String, Any?>?){
        if(!isReady()) return
        if(param == null) return

        // Continues only when the FIND_ME result is cached with a `userId`.
        val g = group ?: return
        val userId = g.userId ?: return

        val gId = groupId ?: return
        var newList = param["KEY_PUSH_RESULT"] as? List<Group> ?: return
        // If `groupId` is not in the returned list, the chain stops before FIND_MEMBER.
        memberList = GroupHelper.findGroup(
            gId,
            newList
        ) ?: return
        state = ScreenEvent.FIND_MEMBER
        dispatchState(null)
    }

    private fun findMe(param: Map<String, Any?>?){
        if(!isReady()) return
        // The result returns as ON_FOUND_ME.
        controller!!.register(
            ApiRequestType.FIND_ME.id,
            app.settings.profile.MyProfileSettings.screenName
        )
    }

    private fun onFoundMe(param: Map<String, Any?>?){
        if(!isReady()) return
        if(param == null) return

        // A result that is not a User2 stops the load chain here.
        var newGroup = param["KEY_PUSH_RESULT"] as? User2 ?: return
        group = newGroup

        state = ScreenEvent.FIND_GROUP
        dispatchState(null)
    }

    private fun findMember(param: Map<String, Any?>?){
        if(!isReady()) return
        // The result returns as ON_FOUND_MEMBER, keyed by group id to member lists.
        controller!!.register(
            ApiRequestType.FIND_MEMBER.id,
            app.settings.profile.MyProfileSettings.screenName
        )
    }

    private fun onFoundMember(param: Map<String, Any?>?){
        if(!isReady()) return
        val gId = groupId ?: return
        val mId = memberId ?: return
        if(param == null) return
        var newMember = param["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return
        // An empty map, or a member missing from it, stops the chain before LOAD_VIEW.
        if(newMember.isEmpty()) return
        member = MemberRepository.findMemberInGroup(gId, mId, newMember)
        val m = member ?: return

        shareLevel = m.melteVioLevel

        // Both URLs start equal, which `onChangedMember` reads as no pending avatar change.
        previousAvatarUrl = member!!.image ?: ""
        avatarUrl = member!!.image ?: ""

        state = ScreenEvent.LOAD_VIEW
        dispatchState(null)
    }
    /**
     * Logs the avatar tap with the group id, or with an empty id when unset, then moves to the
     * photo picker.
     */
    fun onTappedAvatar(param: Map<String, Any?>?){
        // AnalyticsEventの送信を行う
        if(!isReady()) return
        val sendEventParams = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_GROUP_PROFILE_SETTING_AVATAR,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId?: "")
        )
        controller!!.register(
            EventName.SEND_EVENT.id,
            app.settings.profile.MyProfileSettings.screenName,
            sendEventParams
        )

        state = ScreenEvent.START_SETTING_AVATAR
        dispatchState(null)
    }

/**
 * Also reattaches the tap listener that feeds `onMainButtonClick`. `requireView` throws when there
 * is no view, so this must run only while the view exists.
 */
private fun drawAvatar() {
    val v = requireView()
    val avatar: RoundedImageView = v.findViewById(ViewIds.setting_my_profile_avatar)
    var path = ""
    // A picked but not yet uploaded file is shown in preference to the remote URL.
    if (!TextUtils.isEmpty(avatarPath)) {
        path = avatarPath
    } else {
        path = avatarUrl
    }
    ImageLoadHelper.loadImageResized(
        requireContext(),
        avatar,
        path,
        Keys.defaultAvatarRes,
        0,
        0
    )
    avatar.setOnClickListener { v -> onMainButtonClick(v) }
    // The border is coloured only once a member is known: the emergency colour when its disaster
    // status has an unsafe entry, otherwise the safety colour.
    if (member == null) return
    val safetyColor: Int = ThemeResources.safetyColor
    val statusColor: Int = if (member!!.disasterStatus.hasUnsafe()) ThemeResources.emergencyColor else safetyColor
    avatar.setBorderColor(ContextCompat.getColor(requireContext(), statusColor))
}

private fun drawName() {
    if (member == null) return
    // Overwrites the field only when the user has not edited it. Example: if "Ann" was written and
    // the field still reads "Ann", a renamed member "Bea" replaces it. If the user typed "Anna",
    // the field is left alone.
    if(displayedName != null && displayedName == getInputText(ViewIds.setting_my_profile_name)){
        setInputTexts(
            mapOf(
                ViewIds.setting_my_profile_name to member!!.memberName
            )
        )
        displayedName = member!!.memberName
    }
    // The first draw always fills the field.
    if(displayedName == null){
        setInputTexts(
            mapOf(
                ViewIds.setting_my_profile_name to member!!.memberName
            )
        )
        displayedName = member!!.memberName
    }
}

/**
 * Same untouched-field rule as `drawName`, applied to the telephone field.
 */
fun drawPhone() {
    if (member == null) return
    if(displayedPhone != null && displayedPhone == getInputText(ViewIds.setting_my_profile_telephone)){
        setInputTexts(
            mapOf(
                ViewIds.setting_my_profile_telephone to member!!.phoneNumber
            )
        )
        displayedPhone = member!!.phoneNumber
    }
    if(displayedPhone == null){
        setInputTexts(
            mapOf(
                ViewIds.setting_my_profile_telephone to member!!.phoneNumber
            )
        )
        displayedPhone = member!!.phoneNumber
    }
}

/**
 * Same untouched-field rule as `drawName`, applied to the email field.
 */
fun drawEmail() {
    if (member == null) return
    if(displayedEmail != null && displayedEmail == getInputText(ViewIds.setting_my_profile_email)){
        setInputTexts(
            mapOf(
                ViewIds.setting_my_profile_email to member!!.email
            )
        )
        displayedEmail = member!!.email
    }
    if(displayedEmail == null){
        setInputTexts(
            mapOf(
                ViewIds.setting_my_profile_email to member!!.email
            )
        )
        displayedEmail = member!!.email
    }
}

/**
 * All five parts are drawn from the cached data.
 */
private fun drawAll(){
    drawAvatar()
    drawName()
    drawPhone()
    drawEmail()
    drawPasswordSection()
}

    fun drawPasswordSection() {
        // Only runs when the field layout includes a password field and the User2 is loaded.
        if(!getInputFields().containsKey(ViewIds.setting_my_profile_password)) return
        val m1 = group ?: return
        val v = view ?: return
        val content : RelativeLayout = v.findViewById(ViewIds.setting_my_profile_password_content)
        // A User2 that already has an email needs no account, so the section is hidden and
        // validation stops requiring credentials.
        if(m1.hasEmail()){
            content.visibility = View.GONE
            passwordVisible = false
            return
        }
        content.visibility = View.VISIBLE
        // If the box is already ticked, the typed password and checkbox state are kept across
        // redraws.
        if(passwordVisible) return

        val input : EditText = v.findViewById(ViewIds.setting_my_profile_password)
        input.setText("")
        input.setEnabled(false)
        val checkBox : CheckBox = v.findViewById(ViewIds.setting_my_profile_password_check_box)
        checkBox.isChecked = false
        // Ticking enables the password field and turns on the credential checks. Unticking clears
        // the password and turns the checks off.
        checkBox.setOnCheckedChangeListener { view, isChecked ->
            passwordVisible = isChecked
            input.isEnabled = isChecked
            if(!isChecked)  input.setText("")
        }

        drawPasswordText(v)

        return
    }

    /**
     * Builds the label from two string resources, passing the second as the part of the first to
     * be styled.
     */
    fun drawPasswordText(v : View){
        val text: TextView = v.findViewById(ViewIds.setting_my_profile_password_text)
        val beforeTarget = getString(StringResourceIds.setting_my_profile_password_text)
        val target = getString(StringResourceIds.setting_my_profile_password_text_emphasis)

        text.text = StyledText.create(
            beforeTarget,
            listOf(target),
            StyledText.modStyleParams(
                1,
                ScaleFactors.scaleOne,
                ColorRes.main_text,
                requireContext()
            )
        ).buildSpannable()
    }

/**
 * Handles the photo library result. A cancelled pick, a missing URI or a failed compression all
 * return quietly to INITIALIZED.
 */
private fun endSelectAvatar(param: Map<String, Any?>?) {
    if(!isReady()) return
    if(param == null) return
    val r = param["KEY_PUSH_RESULT"] as? Map<*, *> ?: return
    val resultCode = r["ACTIVITY_RESULT_CODE"] as? Int ?: return
    val resultData: Intent? = r["ACTIVITY_RESULT_INTENT"] as? Intent

    if (resultCode != Activity.RESULT_OK) {
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
        return
    }
    val data = resultData?.data ?: run {
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
        return
    }
    // The upper size for the compressed file comes from an integer resource.
    val sizeInKb = resources.getInteger(IntegerResources.image_size_member)
    val imageFile = ImageUtil.compressToFile(requireContext(), data, sizeInKb) ?: run {
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
        return
    }

    val sendEventParams = mapOf(
        ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_GROUP_PROFILE_SET_AVATAR,
        ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId?: "")
    )
    controller!!.register(
        EventName.SEND_EVENT.id,
        app.settings.profile.MyProfileSettings.screenName,
        sendEventParams
    )

    // Only previews the picked image. The upload waits for `startUploadAvatar` at apply time.
    this.avatarPath = imageFile.path
    val v1 = requireView()
    val imageView: ImageView = v1.findViewById(ViewIds.setting_my_profile_avatar)

    ImageLoadHelper.loadImageResized(
        requireContext(),
        imageView,
        imageFile.path,
        0,
        0, 0
    )

    state = ScreenEvent.INITIALIZED
    dispatchState(null)
}

private fun startSelectAvatar(param: Map<String, Any?>?) {
    if(!isReady()) return
    // The picker result returns as END_SETTING_AVATAR through `eventStates`.
    val data = mapOf(
        "PARAM_KEY_REQUEST_CODE" to app.data.RequestCode.SELECT_PHOTO_RESULT.value,
        "PARAM_KEY_TYPE" to "image/*"
    )
    controller!!.register(
        ExternalLinkAction.PHOTO_LIBRARY.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )
}


/**
 * Shows an upload error and sends DENY_EXEC through `executeAction` before returning to rest.
 */
private fun showFailedUploadAvatarDialog(param: Map<String, Any?>?) {
    if(!isReady()) return
    val data = mapOf(
        ExtraKey.DIALOG_PARAMETER.name to mapOf(
            DialogCreator.ConfigKey.CONTENT to  StringResourceIds.dialog_setting_my_profile_fail_upload_image
        ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
    )
    controller!!.register(
        app.event3.DialogShowEvent.SHOW_ERROR.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )

    executeAction("DENY_EXEC", null)
    state = ScreenEvent.INITIALIZED
    dispatchState(null)
}

private fun showInvalidateInputDialog(param: Map<String, Any?>?) {

    if(!isReady()) return
    if(param == null) return
    val errStatus = param?.get("KEY_VALIDATE_ERROR_CODE") as? Int ?: return
    // Codes missing from `putUpdateErrors` return to rest without a dialog.
    val errorRes = app.settings.profile.MyProfileSettings.putUpdateErrors[errStatus] ?:  run {
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
        return
    }
    val data = mapOf(
        ExtraKey.DIALOG_PARAMETER.name to mapOf(
            DialogCreator.ConfigKey.CONTENT to  errorRes
        ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
    )
    controller!!.register(
        app.event3.DialogShowEvent.SHOW_ERROR.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )

    state = ScreenEvent.INITIALIZED
    dispatchState(null)

}

/**
 * Final apply step. It logs the apply, shows an indicator and sends ALLOW_EXEC with the avatar
 * URL, share level code and ids. The indicator is hidden again in `onResultReceived` or
 * `onErrorStatusReceived`.
 */
private fun allowExecute(param: Map<String, Any?>?) {
    if(!isReady()) return
    // Without the User2 or either id nothing is sent, and `state` stays ALLOW_EXECUTE.
    if(group == null) return
    val groupId = groupId ?: return
    val memberId = memberId ?: return

    val sendEventParams = mapOf(
        ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_GROUP_PROFILE_PUSH_ADAPT,
        ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId
    )
    controller!!.register(
        EventName.SEND_EVENT.id,
        app.settings.profile.MyProfileSettings.screenName,
        sendEventParams
    )

    val data = mapOf(
        ExtraKey.DIALOG_PARAMETER.name to mapOf(
            DialogCreator.ConfigKey.CONTENT to  StringResourceIds.dialog_setting_profile_member_updating
        ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
    )
    controller!!.register(
        app.event3.DialogShowEvent.SHOW_INDICATOR.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )

    executeAction(
        "ALLOW_EXEC",
        mapOf(
            ExtraKey.API_MEMBER_AVATAR_URL.name to avatarUrl,
            ExtraKey.API_MEMBER_POSITION_SHARE_LEVEL.name to shareLevel.code,
            ExtraKey.API_MEMBER_MEMBER_ID.name to memberId,
            ExtraKey.API_MEMBER_GROUP_ID.name to groupId
        )
    )
}

private fun startUploadAvatar(param: Map<String, Any?>?){
    if(!isReady()) return
    // No local file is pending, so the upload is skipped and the current `avatarUrl` is sent as
    // is.
    if(TextUtils.isEmpty(avatarPath)){
        state = ScreenEvent.ALLOW_EXECUTE
        dispatchState(null)
        return
    }

    val data = mapOf(
        ExtraKey.DIALOG_PARAMETER.name to mapOf(
            DialogCreator.ConfigKey.CONTENT to  StringResourceIds.dialog_setting_my_profile_indicator_upload_image
        ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
    )
    controller!!.register(
        app.event3.DialogShowEvent.SHOW_INDICATOR.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )

    val sendImageData = mapOf(ExtraKey.API_IMAGE_PATH.name to avatarPath)
    // The upload result returns as END_UPLOAD_AVATAR.
    controller!!.register(
        ActionType.UPLOAD_IMAGE.id,
        app.settings.profile.MyProfileSettings.screenName,
        sendImageData
    )
}

/**
 * Sends the raw email and password text as a PUT_ACCOUNT request behind an indicator, and the
 * result returns as END_REGISTER_ACCOUNT.
 */
fun startRegisterAccount(param: Map<String, Any?>?){
    if(!isReady()) return

    val email = getView()?.findViewById<EditText>(ViewIds.setting_my_profile_email) ?: return
    val password = getView()?.findViewById<EditText>(ViewIds.setting_my_profile_password) ?: return
    val data = mapOf(
        ExtraKey.DIALOG_PARAMETER.name to mapOf(
            DialogCreator.ConfigKey.CONTENT to  StringResourceIds.dialog_setting_my_profile_indicator_register_account
        ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
    )
    controller!!.register(
        app.event3.DialogShowEvent.SHOW_INDICATOR.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )

    val registerData = mapOf(
        ExtraKey.API_EMAIL.name to email.text.toString(),
        ExtraKey.API_NEW_PASSWORD.name to password.text.toString()
    )

    controller!!.register(
        AccountApiRequest.PUT_ACCOUNT.id,
        app.settings.profile.MyProfileSettings.screenName,
        registerData
    )
}


private fun endUploadAvatar(param: Map<String, Any?>?){
    if(!isReady()) return
    if(param == null) return
    val dialogDelete = mapOf(
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
    )
    // The indicator is hidden before the result is inspected, so it closes on both success and
    // failure.
    controller!!.register(
        app.event3.DialogShowEvent.HIDE.id,
        app.settings.profile.MyProfileSettings.screenName,
        dialogDelete
    )
    var error = param["KEY_ERROR"] as? Map<String, Any?> ?: return

    // A non-empty error map means failure, and that map is forwarded to the failure dialog.
    if(error.isNotEmpty()){
        state = ScreenEvent.SHOW_FAILED_UPLOAD_AVATAR
        dispatchState(error)
        return
    }

    // Clearing the path makes `drawAvatar` show the URL and stops a later apply from uploading the
    // same file again.
    this.avatarPath = ""
    var avatarUrl = param["KEY_PUSH_RESULT"] as? String ?: return
    this.avatarUrl = avatarUrl

    state = ScreenEvent.ALLOW_EXECUTE
    dispatchState(null)

}

fun endRegisterAccount(param: Map<String, Any?>?){
    if(!isReady()) return
    if(param == null) return
    val dialogDelete = mapOf(
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
    )
    controller!!.register(
        app.event3.DialogShowEvent.HIDE.id,
        app.settings.profile.MyProfileSettings.screenName,
        dialogDelete
    )
    // As with the upload, a non-empty KEY_ERROR map means failure.
    var error = param["KEY_ERROR"] as? Map<String, Any?> ?: return

    if(error.isNotEmpty()){
        state = ScreenEvent.SHOW_FAIL_REGISTER_ACCOUNT
        dispatchState(error)
        return
    }

    // The account now exists, so the credential checks are switched off before the chain continues
    // to the avatar upload and then the member update.
    passwordVisible = false
    state = ScreenEvent.START_UPLOAD_AVATAR
    dispatchState(null)

}

fun showFailRegisterAccount(param: Map<String, Any?>?){
    if(!isReady()) return
    if(param == null) return

    // Without an ERROR_STATUS, it returns to rest without a dialog.
    val errStatus = param["ERROR_STATUS"] ?: run {
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
        return
    }
    // Unmapped statuses fall back to the generic registration failure message.
    var message = app.settings.profile.MyProfileSettings.registerErrors[errStatus] ?: StringResourceIds.dialog_setting_my_profile_fail_register_account


    val data = mapOf(
        ExtraKey.DIALOG_PARAMETER.name to mapOf(
            DialogCreator.ConfigKey.CONTENT to  message
        ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
    )
    controller!!.register(
        app.event3.DialogShowEvent.SHOW_ERROR.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )

    executeAction("DENY_EXEC", null)
    state = ScreenEvent.INITIALIZED
    dispatchState(null)
}

fun showFailPutMemberUpdate(param: Map<String, Any?>?){
    if(!isReady()) return
    if(param == null) return

    // Both a missing status and an unmapped status return to rest without a dialog.
    val errStatus = param["ERROR_STATUS"] ?: run {
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
        return
    }
    val message = app.settings.profile.MyProfileSettings.putUpdateErrors[errStatus] ?: run {
        state = ScreenEvent.INITIALIZED
        dispatchState(null)
        return
    }

    val data = mapOf(
        ExtraKey.DIALOG_PARAMETER.name to mapOf(
            DialogCreator.ConfigKey.CONTENT to  message
        ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
    )
    controller!!.register(
        app.event3.DialogShowEvent.SHOW_ERROR.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )

    state = ScreenEvent.INITIALIZED
    dispatchState(null)
}

/**
 * Shows the completion dialog and sets `pendingSuccess`, so the next CHANGE_MEMBER replaces the
 * avatar URL with the server's.
 */
fun showSuccessPutMemberUpdate(param: Map<String, Any?>?){
    if(!isReady()) return

    val data = mapOf(
        ExtraKey.DIALOG_PARAMETER.name to mapOf(
            DialogCreator.ConfigKey.CONTENT to  StringResourceIds.dialog_setting_profile_complete_put_member_update
        ),
        ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE",
    )
    controller!!.register(
        app.event3.DialogShowEvent.SHOW_SIMPLE.id,
        app.settings.profile.MyProfileSettings.screenName,
        data
    )

    pendingSuccess = true

    state = ScreenEvent.INITIALIZED
    dispatchState(null)
}

    companion object{
        /**
         * `controller` and `parameter` must be set here, before the fragment is attached, because
         * `isReady` and `checkPresentParameter` depend on them.
         */
        fun create(pushRequest: TrackerEvents, param : Map<String, Any?>?): SettingMyProfileFragment {
            val fragment = SettingMyProfileFragment()
            fragment.controller = pushRequest
            fragment.parameter = param
            fragment.initStateMaps()
            return fragment
        }
    }
}
