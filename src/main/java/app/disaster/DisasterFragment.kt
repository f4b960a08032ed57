/*
 * Drives a list screen that loads the user, groups, members, spots, disasters, latest heavy rain,
 * region states, weirdo histories, weirdo availability, app setting and emergency status in a
 * fixed order, then builds DISASTER and GROUP cards in a CardPropertyProvider. Control runs as a
 * state machine: state3 holds a DetailState, invokeLoadCallback runs the handler that
 * stateHandlers maps to it, and each FIND_* handler registers a request. Its answer returns
 * through onResult, where findStates maps it to an ON_FOUND_* handler that stores the value and
 * moves state3 to the next FIND_*. Live updates come in two steps: onValueChanged stores the new
 * value through changeHandlers2, and onTypeUpdated maps the type through changeStates to a
 * CHANGE_* handler that picks a full, disaster-only or group-only redraw. Every entry point does
 * nothing until isReady holds, which needs the base eventHandler and the dataCache created in
 * onActivityCreated.
 */
package app.disaster

import android.os.Bundle
import app.core.AppBridge
import app.disaster.FamilyHomeListConfig.FamilyHomeEvent as DetailState
import app.disaster.FamilyHomeListConfig as DetailStateHelper
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.DataOperation
import app.event3.DisasterDialogState
import app.event3.PreferenceKey
import app.helper.WeirdoSettings
import app.model.AppSetting
import app.model.DisasterSummary
import app.model.Group
import app.model.HeavyRainLatest
import app.model.Member
import app.model.RegionState
import app.model.Spot
import app.model.StatusCollection
import app.model.User2
import app.model.WeirdoHistory
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import jp.pririvel.consumer.android.service.IntegerResources

/**
 * 画面
 */
class DisasterFragment : BaseListFragment()
{

    /**
     * 画面状態
     *
     * 画面の状態変移。
     */
    private var state3: DetailState = DetailState.NONE

    /**
     * 初期表示済み
     */
    private var initialized: Boolean = false

    /**
     * 状態ハンドラ　マップ
     * 状態からハンドラを取得
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>? = mapOf(
        DetailState.FIND_ME                    to this::findMe,
        DetailState.ON_FOUND_ME                to this::onFoundMe,
        DetailState.FIND_GROUP                 to this::findGroup,
        DetailState.ON_FOUND_GROUP             to this::onFoundGroup,
        DetailState.FIND_MEMBER                to this::findMember,
        DetailState.ON_FOUND_MEMBER            to this::onFoundMember,
        DetailState.FIND_SPOT                  to this::findSpot,
        DetailState.ON_FOUND_SPOT              to this::onFoundSpot,
        DetailState.FIND_DISASTER              to this::findDisaster,
        DetailState.ON_FOUND_DISASTER          to this::onFoundDisaster,
        DetailState.FIND_HEAVY_RAIN_LATEST     to this::findHeavyRainLatest,
        DetailState.ON_FOUND_HEAVY_RAIN_LATEST to this::onFoundHeavyRainLatest,
        DetailState.FIND_REGION_STATE          to this::findRegionState,
        DetailState.ON_FOUND_REGION_STATE      to this::onFoundRegionState,
        DetailState.FIND_WEIRDO_LATEST_HISTORIES       to this::findWeirdoLatestHistories,
        DetailState.ON_FOUND_WEIRDO_LATEST_HISTORIES   to this::onFoundWeirdoLatestHistories,
        DetailState.FIND_WEIRDO_AVAILABLE       to this::findWeirdoAvailable,
        DetailState.ON_FOUND_WEIRDO_AVAILABLE   to this::onFoundWeirdoAvailable,
        DetailState.FIND_APP_SETTING            to this::findAppSetting,
        DetailState.ON_FOUND_APP_SETTING        to this::onFoundAppSetting,
        DetailState.FIND_EMERGENCY_STATUS       to this::findEmergencyStatus,
        DetailState.ON_FOUND_EMERGENCY_STATUS   to this::onFoundEmergencyStatus,
        DetailState.CREATE_RECYCLE_PROPERTIES   to this::createRecycleProperties,
        DetailState.LOAD_VIEW                   to this::loadView,
        DetailState.CHANGE_ME                   to this::drawChangedUser,
        DetailState.CHANGE_GROUP                to this::drawChangedGroup,
        DetailState.CHANGE_MEMBER               to this::drawChangedMember,
        DetailState.CHANGE_SPOT                 to this::drawChangedSpot,
        DetailState.CHANGE_DISASTER             to this::drawChangedDisaster,
        DetailState.CHANGE_HEAVY_RAIN_LATEST    to this::drawChangedHeavyRainLatest,
        DetailState.CHANGE_REGION_STATE         to this::drawChangedRegionState,
        DetailState.CHANGE_EMERGENCY_STATUS     to this::drawChangedEmergencyStatus,
        DetailState.CHANGE_WEIRDO_LATEST_HISTORIES       to this::drawChangedWeirdoLatestHistories,
        DetailState.CHANGE_WEIRDO_AVAILABLE       to this::drawChangedWeirdoAvailable,
        DetailState.CHANGE_APP_SETTING            to this::drawChangedAppSetting,
        DetailState.RELOAD_RECYCLER_VIEW     to this::reloadRecyclerView,
        DetailState.RELOAD_DISASTER         to this::reloadDisaster,
        DetailState.RELOAD_GROUP             to this::reloadGroup
    )

    /**
     * 取得結果マップ
     * 取得結果タイプからイベント状態へ変換用
     */
    private var findStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_ME.id                      to DetailState.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id                   to DetailState.ON_FOUND_GROUP,
        ApiRequestType.FIND_MEMBER.id                  to DetailState.ON_FOUND_MEMBER,
        ApiRequestType.FIND_SPOT.id                    to DetailState.ON_FOUND_SPOT,
        ApiRequestType.FIND_JOINED_DISASTER.id         to DetailState.ON_FOUND_DISASTER,
        ApiRequestType.FIND_HEAVY_RAIN_LATEST.id       to DetailState.ON_FOUND_HEAVY_RAIN_LATEST,
        ApiRequestType.FIND_REGION_STATE.id            to DetailState.ON_FOUND_REGION_STATE,
        DisasterDialogState.FIND_EMERGENCY_STATUS.id   to DetailState.ON_FOUND_EMERGENCY_STATUS,
        ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id to DetailState.ON_FOUND_WEIRDO_LATEST_HISTORIES,
        PreferenceKey.FIND_WEIRDO_AVAILABLE.id         to DetailState.ON_FOUND_WEIRDO_AVAILABLE,
        DataOperation.FIND.id                          to DetailState.ON_FOUND_APP_SETTING
    )

    /**
     * 変更ハンドラマップ
     * 変更タイプから変更処理を取得
     */
    private var changeHandlers2: Map<String, (String, Any?) -> Unit>? = mapOf(
        EventType.CHANGE_ME.name                    to this::onChangedMe,
        EventType.CHANGE_GROUP.name                 to this::onChangedGroup,
        EventType.CHANGE_MEMBER.name                to this::onChangedMember,
        EventType.CHANGE_SPOT.name                  to this::onChangedSpot,
        EventType.CHANGE_JOINED_DISASTER.name       to this::onChangedEarthQuake,
        EventType.CHANGE_HEAVY_RAIN_LATEST.name     to this::onChangedHeavyRainLatest,
        EventType.CHANGE_REGION_STATE.name          to this::onChangedRegionState,
        EventType.CHANGE_EMERGENCY_STATUS.name              to this::onChangedEmergencyMode,
        EventType.CHANGE_WEIRDO_LATEST_HISTORIES.name    to this::onChangedWeirdoLatestHistories,
        EventType.CHANGE_WEIRDO_AVAILABLE.name    to this::onChangedWeirdoAvailable,
        EventType.CHANGE_APP_SETTING.name    to this::onChangedAppSetting
    )

    /**
     * 変更イベントマップ
     * 変更タイプからイベント状態へ変換用
     */
    private var changeStates: Map<String, DetailState>? = mapOf(
        EventType.CHANGE_ME.name                to DetailState.CHANGE_ME,
        EventType.CHANGE_GROUP.name             to DetailState.CHANGE_GROUP,
        EventType.CHANGE_MEMBER.name            to DetailState.CHANGE_MEMBER,
        EventType.CHANGE_SPOT.name              to DetailState.CHANGE_SPOT,
        EventType.CHANGE_JOINED_DISASTER.name   to DetailState.CHANGE_DISASTER,
        EventType.CHANGE_HEAVY_RAIN_LATEST.name to DetailState.CHANGE_HEAVY_RAIN_LATEST,
        EventType.CHANGE_REGION_STATE.name      to DetailState.CHANGE_REGION_STATE,
        EventType.CHANGE_EMERGENCY_STATUS.name          to DetailState.CHANGE_EMERGENCY_STATUS,
        EventType.FRONT_FRAGMENT.name           to DetailState.BE_FRONT,
        EventType.CHANGE_WEIRDO_LATEST_HISTORIES.name to DetailState.CHANGE_WEIRDO_LATEST_HISTORIES,
        EventType.CHANGE_WEIRDO_AVAILABLE.name to DetailState.CHANGE_WEIRDO_AVAILABLE,
        EventType.CHANGE_APP_SETTING.name to DetailState.CHANGE_APP_SETTING
    )

    /**
     * 実行イベントマップ
     * 返却通知タイプからイベント状態へ変換用
     */
    private var resultStates: Map<Int, DetailState>? = emptyMap()

    /**
     * 自ユーザー
     */
    private var me: User2? = null

    /**
     * 参加グループ
     */
    private var groups: List<Group>? = null

    /**
     * メンバー
     */
    private var members: Map<String, List<Member>>? = null

    /**
     * 災害
     */
    private var disasters: List<DisasterSummary>? = null

    /**
     * 大雨の最新情報
     */
    private var heavyRainLatest: HeavyRainLatest? = null

    /**
     * 地域状態マスタ
     */
    private var regionStates: List<RegionState>? = null

    /**
     * 緊急対応
     */
    private var emergencyStatus: StatusCollection? = null

    /**
     * 最新の危険情報
     */
    private var weirdoLatest: List<WeirdoHistory> = ArrayList()

    /**
     * 変質者情報利用可
     */
    private var weirdoAvailable: Boolean = false

    /**
     * 変質者情報機能 有効
     */
    private var weirdoEnable: Boolean = true

    /**
     * スポット
     */
    private var spots: List<Spot> = ArrayList()

    /**
     * カードプロバイダ
     */
    private var dataCache: CardPropertyProvider? = null

    /**
     * ビューホルダー定義
     * @return ビューホルダーの定義マップ
     */
    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        // Delegates to the helper on every read; this fragment keeps no copy of the definition.
        return DetailStateHelper.viewHolderMap()
    }

    /**
     * カードプロバイダを生成し、自ユーザーの取得から開始する
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Until dataCache is assigned here, isReady is false, so every callback that arrives
        // earlier returns without effect.
        dataCache = CardPropertyProvider.create(super.getActionFunc())
        // Starts the load chain at FIND_ME; each later fetch is requested only after the previous
        // result has been stored.
        state3 = DetailState.FIND_ME
        // Null is passed because FIND_* handlers ignore their parameter; only ON_FOUND_* handlers
        // read a result map.
        this.invokeLoadCallback(null)
    }

    /**
     * 状態変化通知
     *
     * @param state 状態
     */
    override fun onStateChanged(state: Int) {
        if (!this.isReady()) {
            return
        }

        // Only the value 2 is acted on; every other state number is ignored.
        when (state) {
            2 -> {
                // Before loadView has set initialized, the whole fetch chain restarts from
                // FIND_ME. For example, if an empty group list stopped the chain in onFoundGroup,
                // a later 2 retries every request.
                if (!initialized) {
                    state3 = DetailState.FIND_ME
                    this.invokeLoadCallback(null)
                }
                else {
                    // After the first display, only the cards are rebuilt from the fields already
                    // held, and no request is sent.
                    state3 = DetailState.RELOAD_RECYCLER_VIEW
                    this.invokeLoadCallback(null)
                }
            }
        }
    }

    /**
     * リスナー
     *
     * @param property プロパティ
     */
    override fun onProperty(property: NavProperty) {

        if (!this.isReady()) {
            return
        }

        // A detached fragment has no context, so the reload is skipped.
        context ?: return
        // Any navigation property triggers a rebuild of both the DISASTER and GROUP ranges; the
        // property itself is not read.
        state3 = DetailState.RELOAD_RECYCLER_VIEW
        this.invokeLoadCallback(null)

    }

    /**
     * 果配信のデータを処理
     * @param type カテゴリ
     * @param tag  依頼元タグ
     * @param result 配信データ
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        // The base class receives every result, including ones this method then drops.
        super.onResult(type, tag, result)
        if (!this.isReady()) {
            return
        }

        // Types with no ON_FOUND_* mapping are ignored. For example, a FIND_ME id maps to
        // ON_FOUND_ME, but only if the tag check below also passes.
        val state = findStates!![type] ?: return

        // Every request here is registered with DetailStateHelper.tag(), so results tagged for
        // another requester are dropped and cannot advance this chain.
        if (tag != DetailStateHelper.tag()) {
            return
        }
        // The result map goes unchanged to the ON_FOUND_* handler, which reads KEY_PUSH_RESULT
        // from it.
        state3 = state
        this.invokeLoadCallback(result)
    }

    /**
     * 変更配信のデータを処理
     * @param type 更新されるデータの種類
     * @param changed 変更後の値
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!this.isReady()) {
            return
        }

        // This only stores the new value. Redrawing happens when onTypeUpdated maps the same type
        // to a CHANGE_* state, so the field must already be set by then for the redraw to show it.
        val handler = changeHandlers2!![type] ?: return
        handler.invoke(type, changed)
    }

    /**
     * タイプ変更後の処理
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!this.isReady()) {
            return
        }
        // FRONT_FRAGMENT maps to BE_FRONT, which has no entry in stateHandlers, so it only
        // overwrites state3 and runs nothing.
        val actionId = changeStates!![type] ?: return
        state3 = actionId
        this.invokeLoadCallback(null)
    }

    /**
     * 画面準備完了を判定
     * @return 準備が完了したらtrue
     */
    private fun isReady(): Boolean {
        // These maps are assigned at construction, and nothing in this class sets them to null.
        if (findStates == null || changeHandlers2 == null || changeStates == null) {
            return false
        }
        // Every FIND_* handler dereferences eventHandler with !!, and this check guards those
        // calls.
        if (super.eventHandler == null) {
            return false
        }
        // resultStates is tested only here; no lookup reads it.
        if (resultStates == null) {
            return false
        }
        // dataCache stays null until onActivityCreated, which keeps lifecycle callbacks that
        // arrive earlier from running handlers.
        if (dataCache == null) {
            return false
        }
        return true
    }

    /**
     * 現在の状態に対応するハンドラを実行
     * @param param ハンドラへ渡すデータ
     */
    private fun invokeLoadCallback(param: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        stateHandlers ?: return
        // States without a handler (NONE, INITIALIZED and BE_FRONT) end a sequence here; this is
        // how every redraw stops after it sets INITIALIZED.
        val handler = stateHandlers!![state3] ?: return
        // Handlers usually set state3 and call back into this method, so a step such as
        // CHANGE_GROUP to RELOAD_RECYCLER_VIEW to INITIALIZED runs as nested synchronous calls.
        handler.invoke(param)
    }

    /**
     * ユーザー復帰
     * @param params 復帰情報
     */
    private fun onFoundMe(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        // A null map, or a value that is not a User2, stops the chain with state3 left at
        // ON_FOUND_ME until onStateChanged(2) restarts it.
        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        val me2 = o as? User2 ?: return
        me = me2

        // Groups are requested only once the user is known.
        this.state3 = DetailState.FIND_GROUP
        this.invokeLoadCallback(null)
    }

    /**
     * グループ登録
     * @param params 復帰情報
     */
    private fun onFoundGroup(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        val groups = o as? List<Group> ?: return

        // 空の場合は処理しない
        if (groups.isEmpty()) {
            return
        }
        // On an empty list, groups stays null unless a later change event sets it, and every
        // reload below requires groups.
        this.groups = groups
        state3 = DetailState.FIND_MEMBER
        this.invokeLoadCallback(null)
    }

    /**
     * 災害取得
     *
     * @param params 災害情報
     */
    private fun onFoundDisaster(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        // Unlike groups and members, an empty disaster list is accepted and stored.
        val disasters = o as? List<DisasterSummary> ?: return
        this.disasters = disasters

        // The fetch order comes from these assignments, not from the order of entries in
        // stateHandlers.
        state3 = DetailState.FIND_HEAVY_RAIN_LATEST
        this.invokeLoadCallback(null)
    }

    /**
     * 大雨適用災害取得
     *
     * @param params 災害情報
     */
    private fun onFoundHeavyRainLatest(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        // There is no early return here, so a missing or mistyped value stores null and the chain
        // still continues; the card data builders substitute a placeholder for null.
        val latest = o as? HeavyRainLatest
        heavyRainLatest = latest
        state3 = DetailState.FIND_REGION_STATE
        this.invokeLoadCallback(null)
    }

    /**
     * メンバー取得
     *
     * @param params メンバー情報
     */
    private fun onFoundMember(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        // Members arrive as a map from a string key to member lists; an empty map stops the chain
        // in the same way as empty groups.
        val members = o as? Map<String, List<Member>> ?: return

        // 空の場合は処理しない
        if (members.isEmpty()) {
            return
        }
        this.members = members
        state3 = DetailState.FIND_SPOT
        this.invokeLoadCallback(null)
    }

    /**
     * スポット取得
     *
     * @param params スポット情報
     */
    private fun onFoundSpot(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        // A missing or non-list value becomes an empty list, so spots is never null, and the chain
        // always moves on to FIND_DISASTER once params is present.
        spots = o as? List<Spot> ?: emptyList()
        state3 = DetailState.FIND_DISASTER
        this.invokeLoadCallback(null)
    }

    /**
     * 危険情報履歴取得
     *
     * @param params 危険情報履歴
     */
    private fun onFoundWeirdoLatestHistories(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        val histories = o as? List<WeirdoHistory> ?: return
        // If the cast fails, weirdoLatest keeps its initial empty list, but the chain halts before
        // the later fetches.
        weirdoLatest = histories
        state3 = DetailState.FIND_WEIRDO_AVAILABLE
        this.invokeLoadCallback(null)
    }

    /**
     * 変質者情報利用可否取得
     *
     * @param params 利用可否
     */
    private fun onFoundWeirdoAvailable(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        // toBoolean on a nullable String is true only for "true" in any letter case. For example,
        // "TRUE" gives true, while "1", null or a non-String value gives false.
        weirdoAvailable = (o as? String).toBoolean()
        state3 = DetailState.FIND_APP_SETTING
        this.invokeLoadCallback(null)
    }

    /**
     * アプリ設定 取得
     *
     * @param params アプリ設定
     */
    private fun onFoundAppSetting(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        val setting = o as? Map<String, AppSetting> ?: return
        // weirdoEnable starts as true and keeps that value until this line runs; a result that is
        // not a map stops the chain before this point.
        weirdoEnable = WeirdoSettings.isWeirdoEnabled(setting)
        state3 = DetailState.FIND_EMERGENCY_STATUS
        this.invokeLoadCallback(null)
    }

    /**
     * 緊急対応 取得
     *
     * @param params 緊急対応
     */
    private fun onFoundEmergencyStatus(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        // The elvis return skips the assignment when the cast fails; every card build path
        // requires emergencyStatus, so no cards can be built then.
        emergencyStatus = o as? StatusCollection ?: return
        // Emergency status is the last fetch; only after it are the cards assembled.
        state3 = DetailState.CREATE_RECYCLE_PROPERTIES
        this.invokeLoadCallback(null)
    }

    /**
     * 地域状態取得
     *
     */
    private fun onFoundRegionState(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }

        params ?: return
        val o = params["KEY_PUSH_RESULT"]
        regionStates = o as? List<RegionState> ?: return
        // Region state leads on to the weirdo fetches, not straight to the cards.
        state3 = DetailState.FIND_WEIRDO_LATEST_HISTORIES
        this.invokeLoadCallback(null)
    }

    /**
     * ユーザー変更
     */
    private fun onChangedMe(type: String, changed: Any?) {
        // A value that is not a User2 clears me to null, and drawChangedUser then skips the
        // redraw.
        me = changed as? User2
    }
    /**
     * グループ変更
     */
    private fun onChangedGroup(type: String, changed: Any?) {
        // A value that is not a list clears groups; drawChangedGroup treats null the same as empty
        // and skips the redraw.
        groups = changed as? List<Group>
    }
    /**
     * メンバー変更
     */
    private fun onChangedMember(type: String, changed: Any?) {
        // A mistyped value clears members, and drawChangedMember then skips the group redraw.
        members = changed as? Map<String, List<Member>>
    }
    /**
     * 地域状態変更
     */
    private fun onChangedRegionState(type: String, changed: Any?) {
        // Unlike me, groups and members, a mistyped value keeps the previous list because of the
        // elvis return.
        regionStates = changed as? List<RegionState> ?: return
    }

    /**
     * スポット変更
     */
    private fun onChangedSpot(type: String, changed: Any?) {
        spots = changed as? List<Spot> ?: return
    }

    /**
     * 災害変更
     */
    private fun onChangedEarthQuake(type: String, changed: Any?) {
        // This handler is registered for CHANGE_JOINED_DISASTER; a mistyped value keeps the
        // previous list.
        disasters = changed as? List<DisasterSummary> ?: return
    }

    /**
     * 適用災害変更
     */
    private fun onChangedHeavyRainLatest(type: String, changed: Any?) {
        // A mistyped value clears heavyRainLatest; card building accepts null for this field.
        heavyRainLatest = changed as? HeavyRainLatest
    }

    /**
     * 緊急対応 更新
     *
     */
    private fun onChangedEmergencyMode(type: String, changed: Any?) {
        // A mistyped value keeps the previous status, which every reload requires.
        emergencyStatus = changed as? StatusCollection ?: return
    }

    /**
     * 最新の危険情報を更新
     *
     */
    private fun onChangedWeirdoLatestHistories(type: String, changed: Any?) {
        weirdoLatest = changed as? List<WeirdoHistory> ?: return
    }

    /**
     * 変質者情報利用可否を更新
     *
     */
    private fun onChangedWeirdoAvailable(type: String, changed: Any?) {
        // Unlike onFoundWeirdoAvailable, a non-String value leaves weirdoAvailable unchanged
        // instead of setting it to false.
        weirdoAvailable = (changed as? String)?.toBoolean() ?: return
    }
    /**
     * アプリ設定 更新
     * 変質者情報機能の有効を反映
     */
    private fun onChangedAppSetting(type: String, changed: Any?) {
        (changed as? Map<String, Any> ?: return).let {
            (it[AppSetting.SettingType.WEIRDO_ENABLE.value] as AppSetting?)?.value?.run {
                // An empty setting value keeps the current weirdoEnable. Otherwise it is parsed
                // case-insensitively, so "false" and "yes" both give false.
                if (isNotEmpty()) {
                    weirdoEnable = toBoolean()
                }
            }
        }
    }

    /**
     * アプリ設定検索要求
     */
    private fun findAppSetting(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // Registered without the third argument that the other FIND_* requests pass; the answer
        // comes back under DataOperation.FIND.id and maps to ON_FOUND_APP_SETTING.
        eventHandler!!.register(DataOperation.FIND.id,
            DetailStateHelper.tag())
    }

    /**
     * ユーザー検索
     */
    private fun findMe(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The tag lets onResult tell this answer apart from FIND_ME results requested by others.
        eventHandler!!.register(ApiRequestType.FIND_ME.id,
            DetailStateHelper.tag(), null)
    }

    /**
     * 全体表示
     */
    private fun reloadRecyclerView(param: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // All six fields must be set. heavyRainLatest, spots and the weirdo values have defaults
        // or placeholders and are not checked.
        if (disasters == null || regionStates == null || me == null || groups == null || members == null || emergencyStatus == null) {
            return
        }
        // reloadFirstRange and reloadSecondRange rebuild the two ranges inside the existing
        // provider, instead of clearing it as createRecycleProperties does.
        context ?: return
        // 災害
        dataCache!!.reloadFirstRange(context!!, "DISASTER", this.buildDisasterData())
        // グループ
        dataCache!!.reloadSecondRange(context!!, "GROUP", this.buildGroupData())
        // updateProperties pushes the modified provider to the list, while the first display in
        // loadView uses replaceProperties.
        super.updateProperties(dataCache!!)
        // INITIALIZED has no handler, so the following call returns and the redraw ends.
        state3 = DetailState.INITIALIZED
        this.invokeLoadCallback(null)
    }

    /**
     * プロパティ生成
     */
    private fun createRecycleProperties(param: Map<String, Any?>?)
    {
        if (!this.isReady())
        {
            return
        }

        // Clearing happens before the null checks, so if a check below fails the provider is left
        // empty rather than holding old cards.
        dataCache!!.clearProperties()

        if (disasters == null || regionStates == null || me == null || groups == null || members == null || emergencyStatus == null) {
            return
        }
        context ?: return
        // 災害
        dataCache!!.loadProperties(context!!, "DISASTER", this.buildDisasterData())
        // グループ
        dataCache!!.loadProperties(context!!, "GROUP", this.buildGroupData())
        // The next state is not set directly; the application, cast to AppBridge, is asked for it
        // with LOAD_VIEW passed as the requested screen state.
        val navBridge = activity!!.application as AppBridge
        val params = mapOf(AppBridge.ParamKey.ScreenState.name to DetailState.LOAD_VIEW)
        val screenState = navBridge.sendForValue(AppBridge.LayoutType.ChangeScreenState.name, params)
        // If the returned value is not a DetailState, the chain stops here with the properties
        // loaded but not displayed.
        this.state3 = screenState as? DetailState ?: return
        this.invokeLoadCallback(null)
    }


    /**
     * 初期表示
     * 生成したプロパティを表示する
     */
    private fun loadView(param: Map<String, Any?>?)
    {
        if (!this.isReady())
        {
            return
        }
        // replaceProperties installs the provider filled by createRecycleProperties as the list
        // content.
        super.replaceProperties(dataCache!!)
        // From here on, onStateChanged(2) only redraws instead of restarting the fetch chain.
        initialized = true
        state3 = DetailState.INITIALIZED
        this.invokeLoadCallback(null)
    }

    /**
     * 配信成功
     * 災害変更
     */
    private fun reloadDisaster(param: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The same six fields are required as for the full reload, because buildDisasterData
        // dereferences them.
        if (disasters == null || regionStates == null || me == null || groups == null || members == null || emergencyStatus == null) {
            return
        }
        context ?: return
        // 災害
        dataCache!!.reloadFirstRange(context!!, "DISASTER", this.buildDisasterData())
        super.updateProperties(dataCache!!)
        state3 = DetailState.INITIALIZED
        this.invokeLoadCallback(null)
    }

    /**
     * 配信成功
     * グループ差し替えのみ
     */
    private fun reloadGroup(param: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // regionStates is not required here because buildGroupData does not read it.
        if (disasters == null || members == null || me == null || groups == null || emergencyStatus == null) {
            return
        }
        context ?: return
        // Only the GROUP range is rebuilt, and the DISASTER cards keep their previous content.
        dataCache!!.reloadSecondRange(context!!, "GROUP", this.buildGroupData())
        super.updateProperties(dataCache!!)
        state3 = DetailState.INITIALIZED
        this.invokeLoadCallback(null)
    }

    /**
     * 災害表示用のデータを生成する。
     */
    fun buildDisasterData(): Map<String, Any> {
        // Callers must have checked disasters, regionStates, me, groups, members and
        // emergencyStatus for null first, because the casts and !! below throw otherwise. A null
        // heavyRainLatest becomes a plain Any() because map values must be non-null. The distance
        // is read from integer resources on each call.
        val distance = resources.getInteger(IntegerResources.weirdo_judgment_distance)
        return mapOf(
            "DISASTER"          to (disasters as Any),
            "HEAVY_RAIN_LATEST" to (heavyRainLatest ?: Any()),
            "REGION_STATE"      to (regionStates as Any),
            "ME"                to me!!,
            "GROUP"             to groups!!,
            "MEMBER"            to members!!,
            "SPOT"              to spots,
            "EMERGENCY_STATUS"  to emergencyStatus!!,
            "WEIRDO_LATEST"     to weirdoLatest,
            "WEIRDO_AVAILABLE"  to weirdoAvailable,
            "WEIRDO_ENABLE"     to weirdoEnable,
            "WEIRDO_RANGE"      to distance
        )
    }

    /**
     * グループ表示用のデータを生成する。
     */
    fun buildGroupData(): Map<String, Any> {
        // The same precondition holds for members, groups, me, disasters and emergencyStatus, and
        // heavyRainLatest falls back to Any() as in buildDisasterData.
        return mapOf(
            "MEMBER"            to members!!,
            "GROUP"             to groups!!,
            "ME"                to me!!,
            "DISASTER"          to (disasters as Any),
            "HEAVY_RAIN_LATEST" to (heavyRainLatest ?: Any()),
            "EMERGENCY_STATUS"  to emergencyStatus!!
        )
    }

    /**
     * ビュー再読み込みを要求
     *
     */
    private fun drawChangedEmergencyStatus(param:Map<String, Any?>?) {

        if (!this.isReady()) {
            return
        }
        // EMERGENCY_STATUS is part of both data maps, so both ranges are rebuilt.
        this.state3 = DetailState.RELOAD_RECYCLER_VIEW
        this.invokeLoadCallback(null)
    }

    /**
     * 更新を要求
     *
     */
    private fun drawChangedAppSetting(param:Map<String, Any?>?) {

        if (!this.isReady()) {
            return
        }
        // weirdoEnable is read only by buildDisasterData, so only the DISASTER range is rebuilt.
        this.state3 = DetailState.RELOAD_DISASTER
        this.invokeLoadCallback(null)
    }

    /**
     * 参加災害検索要求
     */
    private fun findDisaster(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The answer comes back under FIND_JOINED_DISASTER and maps to ON_FOUND_DISASTER.
        eventHandler!!.register(ApiRequestType.FIND_JOINED_DISASTER.id,
            DetailStateHelper.tag(), null)
    }

    /**
     * 地域状態検索要求
     */
    private fun findRegionState(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The answer maps to ON_FOUND_REGION_STATE, which leads to the weirdo history request.
        eventHandler!!.register(ApiRequestType.FIND_REGION_STATE.id,
            DetailStateHelper.tag(), null)
    }

    /**
     * メンバー検索要求
     */
    private fun findMember(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The answer maps to ON_FOUND_MEMBER; an empty member map there halts the chain.
        eventHandler!!.register(ApiRequestType.FIND_MEMBER.id,
            DetailStateHelper.tag(), null)

    }

    /**
     * スポット検索要求
     */
    private fun findSpot(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The answer maps to ON_FOUND_SPOT, which continues even when the value is missing.
        eventHandler!!.register(ApiRequestType.FIND_SPOT.id,
            DetailStateHelper.tag(), null)
    }

    /**
     * グループ検索要求
     */
    private fun findGroup(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The answer maps to ON_FOUND_GROUP; an empty list there halts the chain.
        eventHandler!!.register(ApiRequestType.FIND_GROUP.id,
            DetailStateHelper.tag(), null)
    }


    /**
     * 緊急対応要求
     */
    private fun findEmergencyStatus(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The id comes from DisasterDialogState rather than ApiRequestType; findStates maps it to
        // ON_FOUND_EMERGENCY_STATUS.
        eventHandler!!.register(DisasterDialogState.FIND_EMERGENCY_STATUS.id,
            DetailStateHelper.tag(), null)
    }

    /**
     * 大雨時適用災害要求
     */
    private fun findHeavyRainLatest(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The answer maps to ON_FOUND_HEAVY_RAIN_LATEST, which also accepts a null value.
        eventHandler!!.register(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id,
            DetailStateHelper.tag(), null)
    }

    /**
     * 履歴
     */
    private fun findWeirdoLatestHistories(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // The answer maps to ON_FOUND_WEIRDO_LATEST_HISTORIES, which needs a list to continue.
        eventHandler!!.register(ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id,
            DetailStateHelper.tag(), null)
    }

    /**
     * 変質者情報利用可否要求
     */
    private fun findWeirdoAvailable(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // Uses a PreferenceKey id; onFoundWeirdoAvailable expects the answer as a String.
        eventHandler!!.register(PreferenceKey.FIND_WEIRDO_AVAILABLE.id,
            DetailStateHelper.tag(), null)
    }

    /**
     * リロード要求
     */
    private fun drawChangedUser(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // ユーザー情報のある状態
        if (me == null) {
            return
        }
        // The user appears in both data maps, so both ranges are rebuilt.
        this.state3 = DetailState.RELOAD_RECYCLER_VIEW
        this.invokeLoadCallback(null)

    }

    /**
     * リロード要求
     */
    private fun drawChangedGroup(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // Null and empty are both skipped, so a change that clears groups leaves the last drawn
        // cards in place.
        if (groups?.isEmpty() ?: true) {
            return
        }
        this.state3 = DetailState.RELOAD_RECYCLER_VIEW
        this.invokeLoadCallback(null)

    }

    /**
     * グループ再描画要求
     */
    private fun drawChangedMember(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        if (members?.isEmpty() ?: true) {
            return
        }
        // Members affect only the GROUP range, which reloadGroup rebuilds.
        this.state3 = DetailState.RELOAD_GROUP
        this.invokeLoadCallback(null)

    }

    /**
     * 再描画要求
     */
    private fun drawChangedDisaster(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // Disasters appear in both data maps, so a full reload is needed.
        this.state3 = DetailState.RELOAD_RECYCLER_VIEW
        this.invokeLoadCallback(null)
    }

    /**
     * 更新要求
     */
    private fun drawChangedRegionState(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // Region states are read only by buildDisasterData, so only the DISASTER range is rebuilt.
        this.state3 = DetailState.RELOAD_DISASTER
        this.invokeLoadCallback(null)
    }

    /**
     * 更新要求
     */
    private fun drawChangedSpot(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // Spots are read only by buildDisasterData, so only the DISASTER range is rebuilt.
        this.state3 = DetailState.RELOAD_DISASTER
        this.invokeLoadCallback(null)
    }

    /**
     * 再描画要求
     */
    private fun drawChangedWeirdoLatestHistories(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // weirdoLatest is read only by buildDisasterData, so only the DISASTER range is rebuilt.
        this.state3 = DetailState.RELOAD_DISASTER
        this.invokeLoadCallback(null)
    }

    /**
     * 再描画要求
     */
    private fun drawChangedWeirdoAvailable(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // weirdoAvailable is read only by buildDisasterData, so only the DISASTER range is
        // rebuilt.
        this.state3 = DetailState.RELOAD_DISASTER
        this.invokeLoadCallback(null)
    }

    /**
     * リロード要求
     */
    private fun drawChangedHeavyRainLatest(params: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        // HEAVY_RAIN_LATEST is part of both data maps, so both ranges are rebuilt.
        this.state3 = DetailState.RELOAD_RECYCLER_VIEW
        this.invokeLoadCallback(null)
    }

    companion object
}
