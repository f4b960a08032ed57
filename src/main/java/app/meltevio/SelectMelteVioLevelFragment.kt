/*
 * Runs a screen where the user picks a level from a list built from one group member's
 * melteVioLevel and saves it, using a state machine: every step sets state and calls changeState,
 * which finds that state's handler in stateChanger and runs it synchronously. Startup goes
 * CHECK_PRESENT_PARAMETER, FIND_ME, FIND_MEMBER, LOAD_VIEW and then INITIALIZED, which has no
 * handler, so the screen waits. FIND_ME and FIND_MEMBER only register a request on pushRequest,
 * and the chain resumes when onResultReceived maps the reply's type back to a state. Radio events
 * and the decision button restart the machine from INITIALIZED; a save sends PUT_UPDATE, whose
 * reply leads to an error or completion dialog, and completion refetches the member. groupId, me,
 * member, positions and selectedPosition carry data between steps, so each step relies on the
 * earlier ones having stored theirs.
 */
package app.meltevio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.colors.TabConfig
import app.data.Keys
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.HttpMethodAction
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackerRequestType
import app.helper.MemberRepository
import app.model.Member
import app.model.User2
import app.model.UserLocation
import app.meltevio.MelteVioConfig.MelteVioState
import app.resource.R
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.util.ShadowHelper
import id.MelteVioLevelItem
import id.MelteVioLevelListFragment
import id.ReloadItemsEvent

/**
 * Must be built through create, which sets pushRequest and arguments; without pushRequest,
 * isMapsReady is false and every handler returns at once.
 */
class SelectMelteVioLevelFragment : BaseScreen() {

    /**
     * Current step of the machine; changeState dispatches on it, and onViewClicked accepts taps
     * only while it is INITIALIZED.
     */
    private var state: MelteVioState = MelteVioState.NONE
    /**
     * Own user from the FIND_ME reply. Its userId picks the member in onFoundMember and is sent as
     * the member id in the PUT, and its position feeds bindLocationText.
     */
    private var me: User2? = null
    /**
     * Items built from member's melteVioLevel in loadPositionList; changeRadio indexes into this
     * list with the event's INDEX.
     */
    private var positions: List<MelteVioLevelItem>? = null
    /**
     * Item whose id the PUT sends as the new level code. It is first set to the first item whose
     * on flag is true, and changeRadio replaces it later.
     */
    private var selectedPosition: MelteVioLevelItem? = null
    /**
     * Read from the GROUP_ID argument; the flow stops in checkPresentParameter if that value is
     * missing or is not a String.
     */
    private var groupId: String = ""
    /**
     * Set only by create; GROUP_ID is the only key read from it.
     */
    private var arguments: Map<String, Any?>? = null
    /**
     * Member record from FIND_MEMBER. Its current level decides whether the PUT is skipped, and
     * its name, phone, email and image fill the PUT body.
     */
    private var member: Member? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 渡されたパラメータから必要なデータをとり出す
        state = MelteVioState.CHECK_PRESENT_PARAMETER
        // Runs synchronously into checkPresentParameter and on to findMe, so the FIND_ME request
        // is registered during this callback.
        changeState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The decision button and both address texts are looked up by id in this layout through
        // view!!, so those lookups rely on this view having been created.
        return inflater.inflate(R.layout.select_posision_share_level_fragment, container, false)
    }


    /**
     * ステートマシーンのイベント発信用Map
     */
    private val stateChanger: Map<MelteVioState, (Map<String, Any>?) -> Unit>? = mapOf(
        MelteVioState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        MelteVioState.FIND_ME to ::findMe,
        MelteVioState.ON_FOUND_ME to ::onFoundMe,
        MelteVioState.FIND_MEMBER to ::findMember,
        MelteVioState.ON_FOUND_MEMBER to ::onFoundMember,
        MelteVioState.LOAD_VIEW to ::loadView,
        MelteVioState.CHANGED_RADIO to ::changeRadio,
        MelteVioState.ON_TAPPED_DECISION_BUTTON to ::onTappedDecisionButton,
        MelteVioState.START_PUT_MEMBER_UPDATE to ::startPutMemberUpdate,
        MelteVioState.ON_END_PUT_MEMBER_UPDATE to ::onEndPutMemberUpdate,
        MelteVioState.SHOW_COMPLETE_PUT_MEMBER_UPDATE_ALERT to ::showCompletePutMemberUpdate,
        MelteVioState.SHOW_FAIL_PUT_MEMBER_UPDATE_ALERT to ::showFailPutMemberUpdate
    )


    /**
     * apiResultHandler: Api処理結果別ステートマップ
     */
    private val apiResultHandler: Map<String, MelteVioState>? = mapOf(
        ApiRequestType.FIND_ME.id to MelteVioState.ON_FOUND_ME,
        ApiRequestType.FIND_MEMBER.id to MelteVioState.ON_FOUND_MEMBER,
        HttpMethodAction.PUT_UPDATE.id to MelteVioState.ON_END_PUT_MEMBER_UPDATE
    )

    /**
     * typeChangeHandler: typeChange処理結果別ステートマップ
     */
    private val typeChangeHandler: Map<String, MelteVioState>? = emptyMap()

    /**
     * valueChangeHandler: ValueChange処理結果別ステートマップ
     */
    private val valueChangeHandler: Map<String, (String, Any?) -> Unit>? = emptyMap()

    /**
     * actionHandler: 内部Event処理結果別ステートマップ
     */
    private val actionHandler: Map<String, MelteVioState>? = emptyMap()

    /**
     * viewHandler: View処理結果別ステートマップ
     */
    private val viewHandler: Map<Int, MelteVioState>? = mapOf(
        R.id.select_position_share_level_decision_button to MelteVioState.ON_TAPPED_DECISION_BUTTON
    )

    /**
     * Maps the radio list's CHANGE_ON event to CHANGED_RADIO; onEvent ignores every other event
     * type.
     */
    private val eventHandler: Map<String, MelteVioState>? = mapOf("CHANGE_ON" to MelteVioState.CHANGED_RADIO)


    /**
     * isMapsReady: 各種マップが null でないことを確認するメソッド
     *
     * @return: 各種マップが null でないことを確認して、全てのマップがnullでない場合のみtrueを返す
     */
    private fun isMapsReady(): Boolean {
        // All maps here have non-null initializers, so these checks cannot fail and the result
        // depends on pushRequest alone.
        if (apiResultHandler == null || typeChangeHandler == null  || valueChangeHandler == null) {
            return false
        }
        if (this.pushRequest == null) {
            return false
        }

        if (viewHandler == null) {
            return false
        }

        if (actionHandler == null) {
            return false
        }

        return eventHandler != null
    }


    private fun checkPresentParameter(results: Map<String, Any>?) {
        if (!this.isMapsReady()) {
            return
        }

        // 初期化時に渡しておいたgroupIdをロードする
        val extraArgs = arguments ?: return
        // If the arguments map is absent, or GROUP_ID is not a String, this returns with state
        // left at CHECK_PRESENT_PARAMETER and no request is made.
        groupId = extraArgs["GROUP_ID"] as? String ?: return

        //ステートを変更してステートマシーンに再度状態を振る
        state = MelteVioState.FIND_ME
        changeState()
    }

    private fun findMe(results: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        //自分の情報を取得するAPIを呼び出し
        val trackerEvents = this.pushRequest!!
        // Only registers the request, tagged with screenName; the machine waits until
        // onResultReceived gets a FIND_ME reply with that tag and moves to ON_FOUND_ME.
        trackerEvents.register(ApiRequestType.FIND_ME.id, MelteVioConfig.screenName)

    }

    private fun findMember(results: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        //メンバー情報を取得するAPIを呼び出し
        val trackerEvents = this.pushRequest!!
        // The reply re-enters through ON_FOUND_MEMBER. This step also runs after a successful
        // save, to reload the member.
        trackerEvents.register(ApiRequestType.FIND_MEMBER.id, MelteVioConfig.screenName)
    }

    private fun changeRadio(results: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }
        // Radio changes are ignored until loadPositionList has built the list and found an item
        // whose on flag is set.
        if (selectedPosition == null || positions == null) {
            return
        }

        if (results == null) {
            return
        }

        // valueを取得
        val position = results["INDEX"] as? Int ?: return

        // INDEX is the position in positions, so 2 selects the third item; it must lie within the
        // list's range.
        selectedPosition = positions!![position]

        // Redraws both address texts with the new level, so the preview follows the radio choice
        // before anything is saved.
        bindLocationText()

        // ステートマシーンに再度状態を渡す
        state = MelteVioState.INITIALIZED
        // INITIALIZED has no entry in stateChanger, so this call ends the chain and the screen
        // waits for the next tap or event.
        changeState()
    }

    private fun onTappedDecisionButton(results: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        val screenName = MelteVioConfig.screenName

        // タップイベントを送信
        val map: Map<String, Any> = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SELECT_POSITION_SHARE_LEVEL_TAP_ADAPT, ExtraKey.TRACKER_EVENT_GROUP_ID.name to this.groupId)
        val trackerEvents = this.pushRequest!!
        trackerEvents.register(TrackerRequestType.SEND_EVENT.id, screenName, map)

        // ローディング表示
        val showParams = mapOf(ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to R.string.dialog_select_position_share_level_member_updating), ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        // Shows the loading indicator under DIALOG_ID_INDICATOR. The no-change path in
        // startPutMemberUpdate and the reply handling in onEndPutMemberUpdate hide it by that same
        // id.
        val trackerEvents2 = super.pushRequest!!
        trackerEvents2.register(DialogShowEvent.SHOW_INDICATOR.id, screenName, showParams)

        // stateを更新
        state = MelteVioState.START_PUT_MEMBER_UPDATE
        // Goes straight on to startPutMemberUpdate within the same call.
        changeState()
    }

    /**
     * onViewClicked: タップイベント時に呼び出され、viewHandlerにタップされたViewが設定されていれば、対応するステートに変更してステートマシーンを実行するメソッド
     *
     * @param v: イベントが発生したView
     */
    private fun onViewClicked(v: View) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }
        // ステートがINITIALIZEDのときのみ反応する
        if (state != MelteVioState.INITIALIZED) {
            // Taps are dropped at any other state, for example while the machine waits at
            // FIND_MEMBER after a completed save.
            return
        }

        // Only the decision button is mapped; a view with no entry returns here with state still
        // INITIALIZED.
        this.state = viewHandler!![v.id] ?: return

        // ステートマシーンに再度状態を渡す
        changeState()

    }

    private fun onFoundMe(results: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        if (results == null) {
            return
        }
        // If KEY_PUSH_RESULT is not a User2, the flow stops here with state left at ON_FOUND_ME.
        val result = results["KEY_PUSH_RESULT"] as? User2 ?: return

        // 退避
        this.me = result

        //ステートを変更してステートマシーンに再度状態を振る
        state = MelteVioState.FIND_MEMBER
        changeState()
    }


    private fun onFoundMember(results: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        if (results == null) {
            return
        }
        val result = results["KEY_PUSH_RESULT"] as? Map<String, Any>?: return
        // An empty member map ends the flow here, and LOAD_VIEW does not run.
        if (result.isEmpty()) {
            return
        }

        // parseMember needs the user id from FIND_ME, so FIND_ME must finish before FIND_MEMBER;
        // with no me the flow stops here.
        val member = MemberRepository.findMemberInGroup(groupId, me?.userId ?: return, result as Map<String, List<Member>>) ?: return

        // On the refetch after a save, replacing member here makes loadPositionList rebuild the
        // list from the level in the fresh reply.
        this.member = member

        //ステートを変更してステートマシーンに再度状態を振る
        state = MelteVioState.LOAD_VIEW
        changeState()
    }

    /**
     * loadPositionList must run before bindLocationText, because the text binding needs
     * selectedPosition, which the list step sets.
     */
    private fun loadView(results: Map<String, Any>?) {
        if (!this.isMapsReady()) {
            return
        }

        // 位置情報リストの準備
        loadPositionList()

        // 位置情報テキストの準備
        bindLocationText()

        // 適用ボタンの準備
        setupDecisionButton()

        // ステートを戻す
        state = MelteVioState.INITIALIZED
        changeState()
    }

    override val toolBarConfig: ToolBar
        get() {
        val config = MelteVioConfig
        // Built from MelteVioConfig's toolbar arguments each time the property is read.
        return ToolBar.fromMap(config.getToolbarArgs())
    }

    override val listerClass: Class<out BaseListFragment>
        get() {
        return MelteVioLevelListFragment::class.java
    }


    /**
     * Handles the PUT_UPDATE reply: it hides the indicator, then picks the error or completion
     * branch from the KEY_ERROR map.
     */
    fun onEndPutMemberUpdate(results: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }
        if (results == null) {
            return
        }

        // indicatorを消す
        // ここでローディング表示解除
        val screenName = MelteVioConfig.screenName
        val params1 = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        val trackerEvents = pushRequest!!
        // The indicator is hidden before the error check, so both branches below run with it
        // already gone.
        trackerEvents.register(DialogShowEvent.HIDE.id, screenName, params1)

        // エラー情報の取得
        val error = results["KEY_ERROR"] as? Map<String, Any> ?: return

        // 空でなければエラー
        if (error.isNotEmpty()) {

            // ステートを変更してステートマシーンに再度状態を振る
            state = MelteVioState.SHOW_FAIL_PUT_MEMBER_UPDATE_ALERT
            // The error map itself is passed on as results, so showFailPutMemberUpdate reads
            // ERROR_STATUS from it.
            changeState(error)

            return
        }

        //ステートを変更してステートマシーンに再度状態を振る
        state = MelteVioState.SHOW_COMPLETE_PUT_MEMBER_UPDATE_ALERT
        // An empty KEY_ERROR map counts as success.
        changeState()

    }

    fun showCompletePutMemberUpdate(results: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        // 完了のダイアログを表示
        val params = mapOf(ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to R.string.dialog_select_position_share_level_complete_put_member_update), ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE")
        val trackerEvents = super.pushRequest!!
        // Same dialog text as the no-change path in startPutMemberUpdate, so the user sees one
        // message whether or not a request was sent.
        trackerEvents.register(DialogShowEvent.SHOW_SIMPLE.id, MelteVioConfig.screenName, params)

        // Refetches the member so that ON_FOUND_MEMBER and then LOAD_VIEW rebuild the list and
        // texts from the saved level; taps are ignored until that finishes.
        state = MelteVioState.FIND_MEMBER
        changeState()
    }

    private fun showFailPutMemberUpdate(results: Map<String, Any>?) {

        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }
        if (results == null) {
            return
        }

        // Read from the error map passed by onEndPutMemberUpdate; if no status is present, the
        // state returns to INITIALIZED without any dialog.
        val errorStatus = results["ERROR_STATUS"]

        if (errorStatus == null) {
            state = MelteVioState.INITIALIZED
            changeState()

            return
        }

        // A status with no entry in errorMessageIds returns without a dialog, after setting
        // INITIALIZED.
        val errorMessageResourceId = MelteVioConfig.errorMessageIds[errorStatus as? Int]
        if (errorMessageResourceId == null) {
            state = MelteVioState.INITIALIZED
            changeState()

            return
        }

        // 表示すべきエラーメッセージがある場合のみ
        val params1 = mapOf(ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to errorMessageResourceId), ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        val trackerEvents = super.pushRequest!!
        trackerEvents.register(DialogShowEvent.SHOW_ERROR.id, MelteVioConfig.screenName, params1)

        // All three branches end at INITIALIZED, so the decision button accepts taps again after a
        // failed save.
        state = MelteVioState.INITIALIZED
        changeState()

        return
    }


    fun startPutMemberUpdate(params: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        val levelCode = selectedPosition?.id ?: return

        // No request is sent when the chosen code equals the member's current one. Instead, the
        // indicator from onTappedDecisionButton is hidden and the completion dialog is shown
        // directly.
        if (member?.melteVioLevel?.code == levelCode) {

            // indicatorを消す
            val hideParams = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
            val trackerEvents = this.pushRequest!!
            trackerEvents.register(DialogShowEvent.HIDE.id, MelteVioConfig.screenName, hideParams)

            // simpleの完了ダイアログを表示
            val showParams = mapOf(ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to R.string.dialog_select_position_share_level_complete_put_member_update), ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE")
            val trackerEvents2 = super.pushRequest!!
            trackerEvents2.register(DialogShowEvent.SHOW_SIMPLE.id, MelteVioConfig.screenName, showParams)


            state = MelteVioState.INITIALIZED
            changeState()

            return
        }

        val userId = me?.userId ?: return
        val memberName = member?.memberName ?: return
        // Phone and email fall back to empty strings, while a missing userId or memberName stops
        // the save above.
        val memberPhoneNumber = member?.phoneNumber ?: ""
        val memberEmail = member?.email ?: ""


        val data: MutableMap<String, Any> = mutableMapOf()
        data[ExtraKey.API_MEMBER_GROUP_ID.name] = this.groupId
        // The member id field is filled from me.userId, the same id that onFoundMember used to
        // pick this member.
        data[ExtraKey.API_MEMBER_MEMBER_ID.name] = userId
        data[ExtraKey.API_MEMBER_NAME.name] = memberName
        data[ExtraKey.API_MEMBER_PHONE_NUMBER.name] = memberPhoneNumber
        data[ExtraKey.API_MEMBER_EMAIL.name] = memberEmail
        data[ExtraKey.API_MEMBER_POSITION_SHARE_LEVEL.name] = levelCode

        // The avatar key is added only for a non-empty image, so otherwise the body has no avatar
        // entry.
        if (!member?.image.isNullOrEmpty()) {
            data[ExtraKey.API_MEMBER_AVATAR_URL.name] = member?.image!!
        }

        val trackerEvents = this.pushRequest!!
        // The reply comes back through onResultReceived as PUT_UPDATE and maps to
        // ON_END_PUT_MEMBER_UPDATE.
        trackerEvents.register(HttpMethodAction.PUT_UPDATE.id, MelteVioConfig.screenName, data)

        // ステートを変更してステートマシーンに再度状態を振る
        state = MelteVioState.INITIALIZED
        // Set to INITIALIZED right away, before the reply arrives; onResultReceived then
        // overwrites the state with the reply's state.
        changeState()

    }

    private fun setupDecisionButton() {
        // view!! relies on onCreateView having produced the layout; this is called only from
        // loadView.
        val decisionButton = this.view!!.findViewById<Button>(R.id.select_position_share_level_decision_button)
        decisionButton.setOnClickListener(::onViewClicked)
        decisionButton.setBackgroundResource(ThemeResources.buttonMainDrawable)
        // With no context, the click listener and background are already set, but the shadow and
        // theme-color registration are skipped.
        val context = this.context ?: return

        ShadowHelper.applyShadow(context, decisionButton, R.dimen.shadow_depth_sl)

        // Key for addChangeColorView, formed as screenName followed by VIEW_TAG_MAIN_BUTTON; the
        // map passes the button and the MAIN_BUTTON_COLOR type.
        val tag = MelteVioConfig.screenName + "VIEW_TAG_MAIN_BUTTON"
        val data: Map<String, Any> = mapOf(
            "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any>(),
            "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
            "CHANGE_COLOR_VIEW_KEY_VIEW" to decisionButton
        )

        this.addChangeColorView(tag, data)
    }

    private fun loadPositionList() {
        // Without a member level, the list is not built, positions keeps its previous value and no
        // reload is sent.
        val authKind = member?.melteVioLevel ?: return
        // context!! relies on the fragment being attached when the member reply arrives.
        positions = MelteVioLevelItem.createList(context!!, authKind)

        // Only the first item whose on flag is true becomes selected; if none is, selectedPosition
        // keeps its previous value.
        for (position in positions!!) {
            if (position.on) {
                this.selectedPosition = position
                break
            }
        }

        // Hands the new items to the lister through a ReloadItemsEvent under the LISTER tag with
        // index 0.
        val listerTag = this.makeTag(SelectMelteVioLevelFragment::class.java, ComponentType.LISTER.name, 0)
        this.setItemProperty(listerTag, ReloadItemsEvent(positions!!))
    }

    private fun bindLocationText() {

        // Needs selectedPosition, which loadPositionList or changeRadio sets.
        if (selectedPosition == null) {
            return
        }

        val normalLocation = view!!.findViewById<TextView>(R.id.select_position_share_level_normal_location)
        val disasterLocation = view!!.findViewById<TextView>(R.id.select_position_share_level_disaster_location)
        // With no position in me nothing is bound, and both address texts keep their
        // layout values.
        var location: UserLocation = me?.position ?: return
        // A location that has never been updated is replaced with one built from fixed coordinates
        // and the dummy_location string resources, with updatedAt set to 1, so an address can
        // still be shown.
        if (!location.hasUpdated()) {
            location = UserLocation(35.69141, 139.707635)
            location.prefecture = this.getString(R.string.dummy_location_pref)
            location.city = this.getString(R.string.dummy_location_city)
            location.area = this.getString(R.string.dummy_location_area)
            location.block = this.getString(R.string.dummy_location_block)
            location.updatedAt = 1
        }

        // 位置情報.位置情報共有段階 = 選択中の位置情報共有段階
        location.melteVioLevel = selectedPosition!!.id


        // The same location yields two texts, one for status SAFE and one for UNKNOWN, both
        // carrying the selected level set just above.
        normalLocation.text = location.getAddressText(context!!, Keys.SafetyStatus.SAFE, true)
        disasterLocation.text = location.getAddressText(context!!, Keys.SafetyStatus.UNKNOWN, true)
    }


    /**
     * onTypeUpdated: Activity上にTypeで指定できるものがあるときにtypeHandlerのストラテジーを実行するメソッド
     *
     * @param type: typeHandlerのキー
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)

        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        // typeChangeHandler is empty, so this always returns here and type updates never change
        // the state.
        this.state = typeChangeHandler!![type] ?: return
        changeState()
    }

    /**
     * onAction: 内部イベント処理終了を通知するメソッド
     *
     * @param action: 終了したイベントの名前
     * @param result: 処理結果
     */
    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!this@SelectMelteVioLevelFragment.isMapsReady()) {
            return
        }

        // actionHandler is empty, so no action name reaches changeState.
        this.state = actionHandler!![action] ?: return

        // ステートマシーンに再度状態を渡す
        this.changeState()
    }

    /**
     * onValueChanged: 値が変更された時に呼ばれる
     *
     * @param type: valueChangeHandlerのキー
     * @param changed: 変更された値
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)

        // valueChangeHandler is empty, so nothing runs after these checks.
        if (!isMapsReady()) {
            return
        }

        // 渡されたstringに対応するstrategyを実行
        valueChangeHandler!![type]?.let { it ->
            return@onValueChanged it(type, changed)
        }

    }


    /**
     * changeState: ステートマシーンで次の状態を実行する
     *
     * @param results: 次のステートに必要なValue
     */
    private fun changeState(results: Map<String, Any>? = null) {

        // Reentered from every handler: each handler sets the next state and calls back in, so one
        // call runs the chain until it reaches INITIALIZED, a registered request or an early
        // return.
        if (!isMapsReady()) {
            return
        }

        // A state with no handler, such as INITIALIZED, does nothing; results is handed to the
        // handler unchanged.
        stateChanger?.get(state)?.let {
            return@changeState it(results)
        }
    }

    /**
     * onResultReceived: 外部要因による通信処理終了を通知するメソッド
     *
     * @param type: 外部接続先の種類
     * @param tag: 外部接続先のタグ
     * @param result: 通信結果
     */
    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)

        if (!isMapsReady()) {
            return
        }

        // Unmapped types are dropped first and then replies tagged for another screen, so only the
        // three requests registered here under screenName move the machine.
        val nextState = apiResultHandler!![type] ?: return

        // タグが一致しない場合
        if (tag != MelteVioConfig.screenName) {
            return
        }

        // The reply replaces whatever state is current, for example INITIALIZED after the PUT was
        // sent.
        this.state = nextState

        // ステートマシーンに再度状態を渡す
        changeState(result)
    }

    override fun onEvent(eventType: String, results: Map<String, Any>?) {
        if (!isMapsReady()) {
            return
        }
        // The current state is replaced whatever it is, so a CHANGE_ON event runs changeRadio
        // whether or not the machine is idle.
        this.state = eventHandler!![eventType] ?: return

        // ステートマシーンに再度状態を渡す
        changeState(results)
    }

    companion object {
        /**
         * The only place where pushRequest and arguments are set; startup proceeds only if args
         * holds GROUP_ID as a String.
         */
        fun create(pushRequest: TrackerEvents, args: Map<String, Any>?): SelectMelteVioLevelFragment {
            val fragment = SelectMelteVioLevelFragment()
            fragment.setPushRequest(pushRequest)
            fragment.arguments = args

            return fragment
        }
    }

}
