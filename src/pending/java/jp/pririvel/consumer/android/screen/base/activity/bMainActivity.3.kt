package jp.pririvel.consumer.android.screen.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.c_2
import app.analytics3.AnalyticsEvent
import chatsync.ChatSyncHandler
import com.google.firebase.analytics.FirebaseAnalytics
import app.data.Keys
import app.data.PushType
import app.dialog4.DialogCreator
import app.dialog4.DialogManager
import dialogaction.DialogAction
import dialogaction.DialogHolder
import app.dialog6.SimpleDialog
import evaluation.evaluateHeavyRainImpact
import evaluation.evaluateWeirdoImpact
import app.event3.EvaluateType
import app.event3.ExtraKey
import app.event3.ScreenId
import app.event3.StartupTask
import app.event3.TrackerEvents
import app.event2.EventType
import jp.pririvel.consumer.android.common.application.CocoApplicationIF
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.state.AppResult
import app.state.AppStep
import app.state.MainUiState
import app.navigation.ChatDismisser
import navigation.ChatNavigator
import app.navigation.InformationListFromNotificationPresenter
import navigation.PointNotEarnedPresenter
import app.navigation.PresentTabDisasterFromNotificationAction
import app.navigation.PrivacyPolicyDismisser
import navigation.WeatherRegionPresenter
import app.util.JsonParser
import app.screen.reload.ReloadGetScreens
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen5.ScreenRequestHelper
import app.tabbar.disaster.DisasterTabBarConstants
import app.analytics2.EventTracker
import tutorial.TutorialDialogController
import worker.BaseFlow
import worker.WorkerInOut

/*
 * Base activity holding the handlers that take a push, dialog or screen
 * result and route it to the state, the dialogs and the navigation.
 */
abstract class bMainActivity : AppCompatActivity(),
        TrackerEvents, WorkerInOut {

    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var cacheA: Map<String, AnalyticsEvent>
    lateinit var cacheB: Map<String, AnalyticsEvent>
    var appState: MainUiState? = null
    var navigator: DisasterEventHandler? = null
    var dialogManager: DialogManager? = null
    var fragmentManager: c_2? = null

    var locationProvider: TutorialDialogController? = null
    var state: AppStep = AppStep.NONE
    var eventParams: MutableMap<String, Map<String, Any>> = mutableMapOf()
    var pushHandlers: MutableMap<String, BaseFlow> = mutableMapOf()
    val pendingDialogs: MutableList<Map<String, Any>> = mutableListOf()
    val pendingEvents: MutableList<Map<String, Any>> = mutableListOf()
    var resultHandlers: Map<String, (Map<String, Any>?, String) -> Unit>? = null
    var eventTabHandlers: Map<String, (Map<String, Any>?, String) -> Unit>? = null
    var changeHandlers: Map<String, (Map<String, Any>?, String) -> Unit>? = null
    var cachedIntent: Bundle? = null
    var cacheFragmentTag: String? = null
    var pendingState: AppStep? = null
    var fragmentExitStates: Map<Keys.ActionType, AppStep>? = null
    var eventHandlers: Map<Keys.ActionType, (Map<String, Any>?) -> Unit>? = null
    var dialogTransitions: Map<List<Any>, AppStep>? = null
    var dialogIdMap: Map<String, String>? = null
    var eventExitActions: Map<String, AppStep>? = null

    fun loadDisasterDialog(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        // An error result still reports completion, so the flow moves on without setting a dialog.
        // A result lacking the dialog key returns and sends no completion.
        if (extractErrorInfo(param).isNotEmpty()) {
            dispatchEvent(AppResult.LOAD_SHOW_DISASTER_DIALOG_COMPLETE, param)
            return
        }
        val disasterDialog = param["LOAD_DISASTER_DIALOG"] ?: return
        // Requires appState to be set before a load result arrives.
        val state = appState!!
        state.setLoadDisasterDialog(disasterDialog as? String)
        dispatchEvent(AppResult.LOAD_SHOW_DISASTER_DIALOG_COMPLETE, param)
    }

    fun clearScreenReceivers() {
        // Entries without a receiver are skipped here but still removed by the clear below.
        eventParams.values.forEach { param ->
            val receiver = param["receiver"] as? ScreenStateManager.ScreenDataReceiver
                    ?: return@forEach
            ScreenStateManager.getInstance(this).unregisterReceiver(this, receiver)
        }
        eventParams.clear()
    }

    fun unregisterReceiver(type: String, tag: String) {
        val key = "$type/$tag"
        val param = eventParams[key] ?: return
        val receiver = param["receiver"] as? ScreenStateManager.ScreenDataReceiver ?: return
        ScreenStateManager.getInstance(this).unregisterReceiver(this, receiver)
        eventParams.remove(key)
    }

    fun loadHeavyRainDialog(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        // An error result still reports completion. A result lacking the dialog key returns and
        // sends no completion.
        if (extractErrorInfo(param).isNotEmpty()) {
            dispatchEvent(AppResult.LOAD_SHOW_HEAVY_RAIN_DIALOG_COMPLETE, param)
            return
        }
        val heavyRainDialog = param["LOAD_HEAVY_RAIN_DIALOG"] ?: return
        // Requires appState to be set before a load result arrives.
        val state = appState!!
        state.setGroupId(heavyRainDialog as? String)
        dispatchEvent(AppResult.LOAD_SHOW_HEAVY_RAIN_DIALOG_COMPLETE, param)
    }

    fun resumeFromBackground(param: Map<String, Any>?) {
        // eventHandlers being null is taken to mean setup has not finished, so the resume is
        // ignored.
        if (eventHandlers == null) return
        dispatchDialogReset()
        dispatchScreenReset()
        if ((application as CocoApplicationIF).getTracker().isTrackingEnabled()) {
            // Each evaluation registers its receiver, runs, and unregisters straight away, so no
            // entry stays in eventParams. If registration returns null, the rest of the resume is
            // skipped, including the foreground notice and the cached-push replay.
            val heavyRainReceiver = registerPushReceiver(
                    EvaluateType.EVALUATE_HEAVY_RAIN.id, null, ScreenId.MAIN_ACTIVITY.name
            ) ?: return
            evaluateHeavyRainImpact(heavyRainReceiver)
            unregisterReceiver(EvaluateType.EVALUATE_HEAVY_RAIN.id, ScreenId.MAIN_ACTIVITY.name)
            val weirdoReceiver = registerPushReceiver(
                    EvaluateType.EVALUATE_WEIRDO.id, null, ScreenId.MAIN_ACTIVITY.name
            ) ?: return
            evaluateWeirdoImpact(weirdoReceiver)
            unregisterReceiver(EvaluateType.EVALUATE_WEIRDO.id, ScreenId.MAIN_ACTIVITY.name)
        }
        notifyFragmentChange(EventType.RETURN_FORE_GROUND.name)
        if (cacheFragmentTag == null || cachedIntent == null || eventExitActions == null) {
            dispatchEvent(AppResult.RESTART_CURRENT_FRAGMENT_COMPLETE, param)
            return
        }
        // A tag with no entry in eventExitActions drops the cached push and falls back to
        // INITIALIZED, so an unknown push type is never replayed on a later resume.
        val nextState = eventExitActions!![cacheFragmentTag!!]
        if (nextState == null) {
            cacheFragmentTag = null
            cachedIntent = null
            state = AppStep.INITIALIZED
            dispatchPhase(null)
            return
        }
        // The target step runs first and this marks INITIALIZED as where it ends. The cache is
        // cleared only after dispatchPhase, so that phase can still read cacheFragmentTag and
        // cachedIntent.
        val params = mapOf("OPEN_NOTIFY_END_STATE" to AppStep.INITIALIZED)
        state = nextState
        dispatchPhase(params)
        cacheFragmentTag = null
        cachedIntent = null
    }

    fun checkPrivacyPolicy() {
        PrivacyPolicyDismisser.dismissPrivacyPolicy(
                this, null, ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.PRIVACY_POLICY_CHECKED, null)
    }

    fun onCancelTapped(param: Map<String, Any>?) {
        dispatchResultCompletion(AppResult.ON_TAPPED_CANCEL_COMPLETE)
    }

    abstract fun dispatchEvent(type: AppResult, params: Map<String, Any>?)

    fun handlePushIntent(extra: Bundle?) {
        if (extra == null) return
        val type = extra.getString(Keys.IntentExtra.INTENT_RECEIVE_PUSH_TYPE.intentExtraName)
        // Events are looked up by push type first. Only when that misses is the data array
        // searched by entity type through cacheB.
        var analyticsEvent = cacheA[type]
        if (analyticsEvent == null) {
            val dataArray = extra.getString(Keys.IntentExtra.INTENT_RECEIVE_PUSH_DATA_ARRAY.intentExtraName)
            val dataList = JsonParser.parseMapList(dataArray)
            // The last entry with a known entity type decides the event.
            dataList?.forEach { item ->
                val entityType = item[Keys.IntentExtra.INTENT_RECEIVE_PUSH_ENTITY_TYPE.intentExtraName] as? String
                        ?: return@forEach
                val found = cacheB[entityType] ?: return@forEach
                analyticsEvent = found
                return@forEach
            }
        }
        // A push matching neither cache sends nothing.
        if (analyticsEvent == null) return
        EventTracker.sendEvent(
                this,
                mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to analyticsEvent!!),
                ScreenId.MAIN_ACTIVITY.name
        )
    }

    fun handleReceiverResult(processType: Keys.ActionType, type: String, tag: String) {
        // Entries are keyed "<type>/<tag>", so the same type can be registered once per screen
        // tag. For example, type "T" with tag "MAIN_ACTIVITY" gives "T/MAIN_ACTIVITY".
        val key = "$type/$tag"
        val param = eventParams[key] ?: return
        // The receiver is unregistered and its entry removed before any result is handled, so each
        // registration yields at most one result. An entry missing either "push" or "receiver"
        // stays registered.
        val handler = param["push"] as? NativeMessageRouter ?: return
        val receiver = param["receiver"] as? ScreenStateManager.ScreenDataReceiver ?: return
        ScreenStateManager.getInstance(this).unregisterReceiver(this, receiver)
        eventParams.remove(key)
        val errorHandler = extractErrorInfo(handler.resultMap)
        // Errors for fragment tags go back through dispatchResult. Errors for MAIN_ACTIVITY fall
        // through, and its tab handler gets the result map with the error still inside.
        if (errorHandler.isNotEmpty() && tag != ScreenId.MAIN_ACTIVITY.name) {
            dispatchResult(type, tag, null, errorHandler)
            return
        }
        val call = eventTabHandlers!![type] ?: return
        call.invoke(handler.resultMap, tag)
    }

    fun onReInitialComplete(param: Map<String, Any>?) {
        dispatchEvent(AppResult.RE_INITIAL_COMPLETE, param)
    }

    fun requestSeismicIntensity(param: Map<String, Any>?) {
        // The started event is sent before registration, so it goes out even when registration
        // returns null and no request is made.
        dispatchEvent(AppResult.GET_SEISMIC_INTENSITY_ASYNC_STARTED, param)
        val seismicReceiver = registerPushReceiver(
                StartupTask.GET_SEISMIC_INTENSITY_ASYNC.id, param,
                ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        ScreenRequestHelper.sendSeismicEvent(seismicReceiver, null)
    }

    fun advanceProcess(processType: Keys.ActionType) {
        val nextState = fragmentExitStates ?: return
        // Outside INITIALIZED the action only moves the step machine. Inside INITIALIZED it runs
        // the matching event handler instead.
        if (state != AppStep.INITIALIZED) {
            val nextState = nextState[processType] ?: return
            state = nextState
            dispatchPhase(null)
            return
        }
        val eventHandler = eventHandlers!![processType] ?: return
        eventHandler.invoke(null)
    }

    fun requestWeirdo(param: Map<String, Any>?) {
        // The started event is sent before registration, so it goes out even when registration
        // returns null and no request is made.
        dispatchEvent(AppResult.GET_WEIRDO_ASYNC_STARTED, param)
        val weirdoReceiver = registerPushReceiver(
                StartupTask.GET_WEIRDO_ASYNC.id, param,
                ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        ReloadGetScreens.showGetScreen(weirdoReceiver, null)
    }

    fun promptRecommendRegister(param: Map<String, Any>?) {
        // With no fragments attached, the recommendation is dropped entirely.
        if (!hasFragments()) return
        notifyFragments(EventType.RECOMMEND_REGISTER_ACCOUNT.name, null)
        val type = EventType.RECOMMEND_REGISTER_ACCOUNT.name
        notifyFragmentChange(type)
    }

    fun handleChatPush(param: Map<String, Any>?) {
        // Only runs for a cached chat push that carries a group id. Otherwise it returns without
        // sending completion.
        if (cacheFragmentTag != PushType.CHAT_PUSH.id) return
        val intent = cachedIntent ?: return
        if (param == null) return
        val groupId = intent.getString(Keys.IntentExtra.INTENT_RECEIVE_PUSH_GID.intentExtraName)
                ?: return
        // The chat is force-synced and any open chat dismissed before the group's chat is opened,
        // then the notice dialog is shown on top.
        ChatSyncHandler.syncChat(
                this, mapOf(ExtraKey.API_FULL_IS_FORCE.name to true), ScreenId.MAIN_ACTIVITY.name
        )
        ChatDismisser.dismissChat(
                this, mapOf("CHAT_GROUP_ID" to groupId), ScreenId.MAIN_ACTIVITY.name
        )
        ChatNavigator.navigateChat(
                this, mapOf("CHAT_GROUP_ID" to groupId), ScreenId.MAIN_ACTIVITY.name
        )
        SimpleDialog.showSimpleDialog(
                this,
                mapOf(
                        ExtraKey.DIALOG_PARAMETER.name
                                to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_open_chat),
                        ExtraKey.DIALOG_ID.name
                                to "DIALOG_ID_SIMPLE"
                ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_CHAT_PUSH_COMPLETE, param)
    }

    fun onDialogAction(
            dialogTag: String, action: DialogAction?, dialog: DialogHolder?
    ) {
        val transitions = dialogTransitions ?: return
        // Dialog tags have the form "<dialog id>/<screen tag>".
        val eventType = dialogTag.split("/")
        // Only the first two segments are read. Any extra segments after the screen tag are
        // ignored.
        if (eventType.size < 2) return
        // The key is a List rather than an array because arrays compare by identity and would
        // never match a map key. Lists compare by their elements, so ["<dialog id>", action] finds
        // the entry.
        val nextState = transitions[arrayOf(eventType[0], action).toList()]
        if (nextState != null) {
            state = nextState
            dispatchPhase(null)
            return
        }
        // With no transition for this id and action, the action and the dialog are forwarded to
        // the screen named by the second segment. A dialog id missing from dialogIdMap is dropped.
        val id = dialogIdMap!![eventType[0]] ?: return
        dispatchDialogInternal(
                id, eventType[1],
                mapOf("DIALOG_ACTION" to (action as Any), "DIALOG_INTERNAL" to (dialog as Any))
        )
    }

    fun handlePointNotEarned(param: Map<String, Any>?) {
        if (cacheFragmentTag != PushType.GV_D_POINT_NOT_EARNED.id) return
        PointNotEarnedPresenter.presentPointNotEarned(
                this, mapOf(), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_HEAVY_RAIN_RISK_COMPLETE, param)
    }

    fun handleLocationReloadResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        // The indicator is dismissed on both outcomes, before the success or fail dialog step is
        // chosen.
        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")
        if (extractErrorInfo(param).isNotEmpty()) {
            state = AppStep.SHOW_FAIL_RELOAD_LOCATION_DIALOG
            dispatchPhase(null)
            return
        }
        state = AppStep.SHOW_SUCCESS_RELOAD_LOCATION_DIALOG
        dispatchPhase(null)
    }

    fun handleHeavyRainRisk(param: Map<String, Any>?) {
        // Acts only when the cached push is a heavy rain risk and a param is present.
        if (cacheFragmentTag != PushType.HEAVY_RAIN_RISK.id) return
        if (cachedIntent == null) return
        if (param == null) return
        PresentTabDisasterFromNotificationAction.presentTabDisasterFromNotification(
                this, mapOf(
                "TAB_ITEM_ID_FOR_UPDATE" to ViewIds.disaster_tab_heavy_rain_id,
                "TAB_ITEM_TAG_FOR_UPDATE" to DisasterTabBarConstants.getTabBarItemName()
        ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_HEAVY_RAIN_RISK_COMPLETE, param)
    }

    fun onSafeDialogOkTapped(param: Map<String, Any>?) {
        dispatchEvent(AppResult.ON_TAPPED_COMPLETE_SAFE_DIALOG_OK, param)
    }

    fun handleMarketCommunication(param: Map<String, Any>?) {
        // Acts only for a cached marketing push whose intent carries a push history id.
        if (cacheFragmentTag != PushType.MARKET_COMMUNICATION.id) return
        val intent = cachedIntent ?: return
        if (param == null) return
        val pushId = intent.getString(Keys.IntentExtra.INTENT_PUSH_HISTORY_ID.intentExtraName) ?: return
        InformationListFromNotificationPresenter.presentInformationListFromNotification(
                this, mapOf("PUSH_ID" to pushId), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_MARKET_COMMUNICATION_COMPLETE, param)
    }

    fun dismissUpdateLocationDialog(param: Map<String, Any>?) {
        // Cancelling the confirm dialog returns to INITIALIZED. Confirming moves to
        // CONFIRMED_RELOAD_LOCATION instead.
        dialogManager!!.dismissDialog("DIALOG_ID_CONFIRM_UPDATE_LOCATION")
        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    fun handleWeatherRegion(param: Map<String, Any>?) {
        // Acts only for a cached daily region push whose intent carries a region code.
        if (cacheFragmentTag != PushType.WEATHER_DAILY_REGION.id) return
        val intent = cachedIntent ?: return
        if (param == null) return
        val regionCode = intent.getString(Keys.IntentExtra.INTENT_RECEIVE_REGION_CODE.intentExtraName)
                ?: return
        WeatherRegionPresenter.presentWeatherRegion(
                this, mapOf("REGION_CODE" to regionCode), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_WEATHER_DAILY_REGION_COMPLETE, param)
    }

    fun confirmReloadLocation(param: Map<String, Any>?) {
        dialogManager!!.dismissDialog("DIALOG_ID_CONFIRM_UPDATE_LOCATION")
        state = AppStep.CONFIRMED_RELOAD_LOCATION
        dispatchPhase(null)
    }

    fun showHeavyRainConfirmDialog(param: Map<String, Any>?) {
        SimpleDialog.showSimpleDialog(
                this, mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                        DialogCreator.ConfigKey.CONTENT to StringResourceIds.complete_heavy_rain_confirm
                )
        ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_COMPLETE_HEAVY_RAIN_CONFIRM_DIALOG_COMPLETE, param)
    }

    fun onHeavyRainAlertClosed(param: Map<String, Any>?) {
        dispatchResultCompletion(AppResult.ON_TAPPED_HEAVY_RAIN_ALERT_CLOSE_COMPLETE)
    }
}
