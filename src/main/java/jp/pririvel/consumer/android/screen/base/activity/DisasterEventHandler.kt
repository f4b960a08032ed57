/*
 * Receives JSON status messages, picks a handler by their process_type value, copies the matching
 * data into a shared MainUiState and then tells the caller which type changed through the
 * callback. onMessage parses each message and looks the type up in the handlers table; canHandle
 * reads the same table. Most handlers ignore the message body and copy fresh values from
 * ScreenStateManager for the activity, so the message only says what to refresh. The dialog and
 * emergency handlers instead take a string from the message's data key. Build instances through
 * Factory.create so that activity, resultListener and callback are all set before any message
 * arrives.
 */
package jp.pririvel.consumer.android.screen.base.activity

import androidx.fragment.app.FragmentActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.bridge4.JsonResponseHandler
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.StatusCollection
import app.state.MainUiState
import app.util.JsonParser

/**
 * 状態更新データ（process_type）を受け取り、対応する画面状態へ反映してコールバックへ通知する JSON ハンドラー。
 */
class DisasterEventHandler : JsonResponseHandler() {

    /**
     * The one table that both canHandle and onMessage read, so a type handled here must have an
     * entry here. Each handler gets the resolved type and the whole parsed message map. Keys come
     * from several registries but share the Keys.ActionType type.
     */
    private val handlers: Map<Keys.ActionType, (Keys.ActionType, Map<String, Any?>) -> Unit> =
        mapOf(
            TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_EARTHQUAKE_IMPACT to this::onChangeShowDisasterDialog,
            TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_HEAVY_RAIN_IMPACT to this::onChangeShowHeavyRainDialog,
            TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_WEIRDO_IMPACT to this::onChangeShowWeirdoDialog,
            TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS to this::onChangeEmergencyState,
            // 自分情報と自分の位置情報は同じ状態へ反映する。
            TypedEnumRegistry.RemoteDataType.ME to this::onChangeMe,
            TypedEnumRegistry.RemoteDataType.ME_LOCATION to this::onChangeMeLocation,
            TypedEnumRegistry.RemoteDataType.GROUP to this::onChangedGroup,
            TypedEnumRegistry.RemoteDataType.MEMBER to this::onChangedMember,
            TypedEnumRegistry.RemoteDataType.JOINED_DISASTER to this::onChangedJoinedDisaster,
            TypedEnumRegistry.RemoteDataType.REGION_STATE to this::onChangedRegionState,
            TypedEnumRegistry.SendAction.RECEIVE_REGION_STATE to this::onReceiveRegionStatePush,
            TypedEnumRegistry.RemoteDataType.CHAT to this::onChangedChat,
            TypedEnumRegistry.RemoteDataType.LOCATION_HISTORY to this::onChangedLocationHistory,
            TypedEnumRegistry.RemoteDataType.SPOT to this::onChangedSpot,
            TypedEnumRegistry.RemoteDataType.PUSH_HISTORY to this::onChangedPushHistory,
            TypedEnumRegistry.RemoteDataType.WEATHER_DAILY to this::onChangedWeatherDaily,
            TypedEnumRegistry.RemoteDataType.WEATHER_HOURLY to this::onChangedWeatherHourly,
            TypedEnumRegistry.RemoteDataType.APP_SETTING to this::onChangedAppSetting,
            TypedEnumRegistry.RemoteDataType.HEAVY_RAIN_LATEST to this::onChangedHeavyRainLatest,
            TypedEnumRegistry.RemoteDataType.HEAVY_RAIN to this::onChangedHeavyRain,
            TypedEnumRegistry.PreferenceAction.UPDATE_HEAVY_RAIN_RISK_BADGE to this::onUpdateHeavyRainRiskBadge,
            TypedEnumRegistry.RemoteDataType.WEIRDO_LATEST_HISTORIES to this::onUpdatedWeirdoLatestHistories,
            TypedEnumRegistry.PreferenceAction.UPDATE_WEIRDO_BADGE to this::onUpdatedWeirdoBadge,
            TypedEnumRegistry.PreferenceAction.UPDATE_WEIRDO_AVAILABLE to this::onUpdatedWeirdoAvailable,
            TypedEnumRegistry.RemoteDataType.WEIRDO_HISTORY_SAVED_LOCATION to this::onUpdatedWeirdoSavedLocation,
            // 作成確認はコールバックへの通知のみ行う。
            TypedEnumRegistry.CreatedStateAction.CHECK_CREATED to this::onReceiveRecommendSettingAccount
        )

    /**
     * The payload is a JSON string under the data key, parsed into a StatusCollection. If the key
     * is missing or its value is not a string, the method returns early and the callback is not
     * called.
     */
    private fun onChangeEmergencyState(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val data = jsonData[Keys.DataKey.DATA.value] as? String ?: return
        val uiState = resultListener as MainUiState
        // If parsing fails, emergencyStatus keeps its old value and the callback is skipped, so
        // listeners only hear about successful updates.
        uiState.emergencyStatus = JsonParser.instance.parseAs(data, StatusCollection::class.java) ?: return
        callback!!(type)
    }

    /**
     * jsonData is not read; currentUser is copied from the activity's ScreenStateManager, so the
     * message acts only as a trigger.
     */
    private fun onChangeMe(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.currentUser = ScreenStateManager.getOrCreate(activity!!).currentUser
        callback!!(type)
    }

    private fun onChangeMeLocation(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.currentUser = ScreenStateManager.getOrCreate(activity!!).currentUser
        callback!!(type)
    }

    /**
     * The data string is stored as it arrives, without parsing. The cast is `as String?`, not
     * `as?`, so a non-string value throws ClassCastException, while a missing key returns with no
     * callback. The heavy-rain and weirdo dialog handlers below follow the same pattern with their
     * own fields.
     */
    private fun onChangeShowDisasterDialog(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val result = jsonData[Keys.DataKey.DATA.value] as String? ?: return
        val uiState = resultListener as MainUiState
        uiState.disasterDialogData = result
        callback!!(type)
    }

    private fun onChangeShowHeavyRainDialog(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val result = jsonData[Keys.DataKey.DATA.value] as String? ?: return
        val uiState = resultListener as MainUiState
        uiState.heavyRainDialogData = result
        callback!!(type)
    }

    private fun onChangeShowWeirdoDialog(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val result = jsonData[Keys.DataKey.DATA.value] as String? ?: return
        val uiState = resultListener as MainUiState
        uiState.weirdoDialogData = result
        callback!!(type)
    }

    private fun onChangedAppSetting(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.appSettings = ScreenStateManager.getOrCreate(activity!!).appSettings
        callback!!(type)
    }

    /**
     * Order matters here. currentChatsByGroup must take the old chatsByGroup before that field is
     * overwritten, which leaves the previous snapshot in current and the latest one in both
     * newChatsByGroup and chatsByGroup.
     */
    private fun onChangedChat(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.currentChatsByGroup = uiState.chatsByGroup
        uiState.newChatsByGroup = ScreenStateManager.getOrCreate(activity!!).chatsByGroup
        uiState.chatsByGroup = ScreenStateManager.getOrCreate(activity!!).chatsByGroup
        callback!!(type)
    }

    private fun onChangedGroup(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.groupList = ScreenStateManager.getOrCreate(activity!!).groups
        callback!!(type)
    }

    private fun onChangedHeavyRain(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.heavyRainRecords = ScreenStateManager.getOrCreate(activity!!).heavyRainRecords
        callback!!(type)
    }

    private fun onChangedHeavyRainLatest(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.heavyRainLatest = ScreenStateManager.getOrCreate(activity!!).heavyRainLatest
        callback!!(type)
    }

    /**
     * Public, unlike most handlers, so it can be called directly with the same effect as a
     * JOINED_DISASTER message. It still needs activity and callback to be set.
     */
    fun onChangedJoinedDisaster(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.disasterSummaries = ScreenStateManager.getOrCreate(activity!!).alerts
        callback!!(type)
    }

    private fun onChangedLocationHistory(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.locationHistories = ScreenStateManager.getOrCreate(activity!!).locationHistories
        callback!!(type)
    }

    private fun onChangedMember(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.membersByGroup = ScreenStateManager.getOrCreate(activity!!).groupedMembers
        callback!!(type)
    }

    private fun onChangedPushHistory(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.pushHistories = ScreenStateManager.getOrCreate(activity!!).pushHistories
        callback!!(type)
    }

    private fun onChangedRegionState(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.regionStateList = ScreenStateManager.getOrCreate(activity!!).regionStateList
        callback!!(type)
    }

    /**
     * True exactly for the types that have an entry in handlers, and no other check is made.
     */
    override fun canHandle(type: Keys.ActionType): Boolean = handlers.containsKey(type)

    /**
     * Public like onChangedJoinedDisaster, and it copies allSpots into spots.
     */
    fun onChangedSpot(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.spots = ScreenStateManager.getOrCreate(activity!!).allSpots
        callback!!(type)
    }

    /**
     * Control flow: the base class sees the raw message first, then the busy check, the activity
     * check, parsing and the type lookup run in turn. Any failed step drops the message without
     * calling the callback.
     */
    override fun onMessage(json: String) {
        super.onMessage(json)
        // isBusy が true の間は通知を処理しない。
        if ((resultListener as MainUiState).isBusy() != null && (resultListener as MainUiState).isBusy()!!) return
        // Every handler that reads ScreenStateManager dereferences activity with !!, so this guard
        // stops them from throwing when no activity was set.
        if (activity == null) return
        // JSON that fails to parse, or that does not parse to a map, is dropped here.
        val data = JsonParser.instance.parseMap(json) as? MutableMap<String, Any?> ?: return
        val typeRaw = TypedEnumRegistry.findByTypeName(data[Keys.DataKey.PROCESS_TYPE.value] as? String)
        // A process_type with no entry in handlers, including one that findByTypeName cannot
        // resolve, ends processing silently.
        val handler = handlers[typeRaw] ?: return
        handler(typeRaw, data)
    }

    private fun onChangedWeatherDaily(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.weatherDailyList = ScreenStateManager.getOrCreate(activity!!).weatherDailyList
        callback!!(type)
    }

    private fun onChangedWeatherHourly(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.weatherHourlyList = ScreenStateManager.getOrCreate(activity!!).weatherHourlyList
        callback!!(type)
    }

    /**
     * Only the callback is called; the message body and the UI state are left untouched.
     */
    private fun onReceiveRecommendSettingAccount(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        callback!!(type)
    }

    /**
     * Triggered by a send-action type, not a remote-data type, and it refreshes only the badge
     * flag, not regionStateList.
     */
    private fun onReceiveRegionStatePush(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.showRegionStateBadge = ScreenStateManager.getOrCreate(activity!!).showRegionStateBadge
        callback!!(type)
    }

    private fun onUpdateHeavyRainRiskBadge(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.heavyRainRiskBadge = ScreenStateManager.getOrCreate(activity!!).heavyRainRiskBadge
        callback!!(type)
    }

    private fun onUpdatedWeirdoAvailable(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.weirdoAvailable = ScreenStateManager.getOrCreate(activity!!).weirdoAvailable
        callback!!(type)
    }

    private fun onUpdatedWeirdoBadge(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.weirdoBadge = ScreenStateManager.getOrCreate(activity!!).weirdoBadge
        callback!!(type)
    }

    private fun onUpdatedWeirdoLatestHistories(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.latestWeirdoHistories = ScreenStateManager.getOrCreate(activity!!).latestWeirdoHistories
        callback!!(type)
    }

    private fun onUpdatedWeirdoSavedLocation(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        val uiState = resultListener as MainUiState
        uiState.savedLocationWeirdoHistories = ScreenStateManager.getOrCreate(activity!!).savedLocationWeirdoHistories
        callback!!(type)
    }

    /**
     * Sets all three base-class fields that the handlers rely on: activity for ScreenStateManager
     * lookups, resultListener cast to MainUiState, and callback, which is invoked with !!.
     */
    companion object Factory {
        fun create(activity: FragmentActivity, property: MainUiState, callBack: (Keys.ActionType) -> Unit): DisasterEventHandler =
            DisasterEventHandler().apply {
                this.activity = activity
                this.resultListener = property
                this.callback = callBack
            }
    }

    init {
        // Runs for every instance, including ones made without create, and sets the base-class
        // ignoredTypes to the single CHECK_TOKEN type.
        ignoredTypes = setOf(TypedEnumRegistry.AppStartAction.CHECK_TOKEN)
    }
}
