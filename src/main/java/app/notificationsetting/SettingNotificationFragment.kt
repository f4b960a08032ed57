/*
 * Runs the notification settings screen as a small state machine. Each entry point (activity
 * creation, UI events, results, actions and type updates) maps its input to a
 * NotificationSettingEvent, stores it in state and calls dispatchState, which runs the handler
 * registered for that state. Handlers send work to controller by registering ids tagged with this
 * screen's name, and most finish by setting INITIALIZED, which has no handler and so ends the
 * chain. A switch change passes through changeSwitch to startUpdateNotification, which shows a
 * visibility toggle, records pendingType and registers a data update. A later DataOperation.UPDATE
 * result with this screen's tag leads to endUpdateNotification, which hides the toggle and clears
 * pendingType.
 */
package app.notificationsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.core.AppBridge
import app.event3.AppFeatureAction
import app.event3.DataOperation
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.event3.UpdateRequest
import app.event3.VisibilityToggle
import app.model.AppSetting
import app.notificationsetting.NotificationSettingScreen.NotificationSettingEvent
import app.notifysetting.NotificationSettingFragment
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.webview.WebViewConfig

class SettingNotificationFragment : BaseScreen() {
    /**
     * Current step of the state machine, which dispatchState reads to pick a handler, so every
     * entry point sets it before dispatching; the starting value NONE has no handler.
     */
    private var state: NotificationSettingEvent = NotificationSettingEvent.NONE
    /**
     * Filled by create from its param argument.
     */
    private var params: Map<String, Any?>? = null
    override val toolBarConfig: ToolBar
        get() {
            return ToolBar.AnimationFactory.create(NotificationSettingScreen.toolbarConfig)
        }
    override val listerClass: Class<out BaseListFragment>
        get() {
            return NotificationSettingFragment::class.java
        }

    /**
     * Handler for CHANGE_SWITCH, which forwards the event map unchanged to
     * startUpdateNotification; a null map returns before state changes, leaving it at
     * CHANGE_SWITCH.
     */
    fun changeSwitch(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val map = param ?: return
        state = NotificationSettingEvent.START_UPDATE_NOTIFICATION
        dispatchState(map)
    }

    override fun onAction(action: String, result: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // actionStates is empty, so every action returns here without changing state.
        state = actionStates!![action] ?: return
        dispatchState(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.setting_notification_fragment, container, false)
    }

    /**
     * Every lookup table must be non-null before any handler runs; later code depends on this by
     * using !! on controller and the state maps.
     */
    private fun isReady(): Boolean {
        // The map fields start non-null and are never reassigned in this class, so in practice
        // only controller can make this false.
        if (eventStates == null) {
            return false
        }
        if (changeHandlers == null) {
            return false
        }
        if (typeStates == null) {
            return false
        }
        if (controller == null) {
            return false
        }
        if (codeStates == null) {
            return false
        }
        if (actionStates == null) {
            return false
        }
        if (eventTypeStates == null) {
            return false
        }
        if (weatherStates == null) {
            return false
        }
        return true
    }

    private fun goWeatherNotificationSetting(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Reached from tappedSettingButtonForEachNotification for the weather category.
        controller!!.register(ScreenTransition.PRESENT_WEATHER_NOTIFICATION_SETTING.id, NotificationSettingScreen.screenName)
        state = NotificationSettingEvent.INITIALIZED
        dispatchState(null)
    }

    private fun onTappedFaq(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Analytics is registered before the bridge is asked, so the tap is logged even when the
        // bridge returns no usable state.
        val trackerEventMap = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_NOTIFICATION_TAP_FAQ
        )

        controller!!.register(
            app.event3.AnalyticsEvent.SEND_EVENT.id,
            NotificationSettingScreen.screenName,
            trackerEventMap
        )

        val appBridge = activity!!.application as AppBridge
        val bridgeEventMap = mapOf(
            AppBridge.ParamKey.ScreenState.name to NotificationSettingEvent.OPEN_WEB_SETTING_NOTIFICATION_FAQ
        )

        // The application decides which state the FAQ tap leads to
        val newState =
            appBridge.sendForValue(AppBridge.LayoutType.ChangeScreenState.name, bridgeEventMap) as? NotificationSettingEvent
                ?: return

        // A bridge reply that is not a NotificationSettingEvent, null included, makes the as? cast
        // yield null, and the return above leaves state unchanged.
        state = newState
        dispatchState(param)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // First handler, reached from onActivityCreated; it only parks at INITIALIZED.
        state = NotificationSettingEvent.INITIALIZED
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }
        // changeHandlers is empty, so value changes are handled only by the base class.
        val createHandler = changeHandlers!![type] ?: return
        createHandler(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) {
            return
        }
        // Example: a result of type DataOperation.UPDATE.id tagged with this screen's name becomes
        // END_UPDATE_NOTIFICATION and runs endUpdateNotification with result; other types or tags
        // are ignored.
        val nextState = eventStates!![type] ?: return
        // Only responses to requests sent from this screen are handled
        if (tag != NotificationSettingScreen.screenName) {
            return
        }
        state = nextState
        dispatchState(result)
    }

    fun openSystemNotificationSetting(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val trackerEventMap = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SETTING
        )

        controller!!.register(
            app.event3.AnalyticsEvent.SEND_EVENT.id,
            NotificationSettingScreen.screenName,
            trackerEventMap
        )

        // Registered after the analytics event, both under this screen's tag.
        controller!!.register(ExternalLinkAction.SETTING_NOTIFICATION.id, NotificationSettingScreen.screenName)
        state = NotificationSettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun openWebSettingNotificationFaq(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // If the FAQ page config is absent or not a Map, nothing is registered and state stays
        // OPEN_WEB_SETTING_NOTIFICATION_FAQ.
        val pageConfig = WebViewConfig.pageConfigs["FAQ_SETTING_NOTIFICATION"] as? Map<String, Any?> ?: return
        controller!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, NotificationSettingScreen.screenName, pageConfig)
        state = NotificationSettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun openWebSettingNotificationFaqWithBrowser(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val eventMap = mapOf(
            "URL" to "https://support.example/hc/ja/sections/360009259754?mobile"
        )
        // Uses AppFeatureAction.OPEN_WEB with a fixed address under the URL key rather than a
        // configured web view page.
        controller!!.register(AppFeatureAction.OPEN_WEB.id, NotificationSettingScreen.screenName, eventMap)
        state = NotificationSettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun startUpdateNotification(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        // Requires NOTIFICATION_TYPE as a String, IS_ON as a Boolean and a switchConfigs entry for
        // the type; any miss returns before anything is registered, leaving state at
        // START_UPDATE_NOTIFICATION.
        val type = param["NOTIFICATION_TYPE"] as? String ?: return
        val detailField = param["DETAIL_FIELD"] as? String
        val isOn = (param["IS_ON"] as? Boolean) ?: return
        val trackerEvent = NotificationSettingScreen.switchConfigs[type] ?: return

        val trackerEventMap = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to trackerEvent
        )
        controller!!.register(
            app.event3.AnalyticsEvent.SEND_EVENT.id,
            NotificationSettingScreen.screenName,
            trackerEventMap
        )

        // The matching HIDE is registered in endUpdateNotification.
        controller!!.register(VisibilityToggle.SHOW.id, NotificationSettingScreen.screenName)

        val settingMap = mutableMapOf<String, Any>().apply {
            put(
                AppSetting.SettingKey.IS_RECEIVE.value,
                isOn
            )
            detailField?.let {
                put(
                    AppSetting.SettingKey.DETAIL_FIELD.value,
                    it
                )
            }
        }

        // Example: type t, IS_ON false and DETAIL_FIELD d give a value of {t: {IS_RECEIVE key:
        // false, DETAIL_FIELD key: d}}; without DETAIL_FIELD the inner map holds only the
        // IS_RECEIVE entry.
        val trackerEventMap1 = mapOf<String, Any?>(
            ExtraKey.LDB_APP_SETTING_TYPE.name to AppSetting.SettingType.NOTIFICATION.value,
            ExtraKey.LDB_APP_SETTING_VALUE.name to mapOf<String, Any>(type to settingMap)
        )

        // Remembered until the update finishes in endUpdateNotification
        pendingType = type
        // No dispatch follows, so state stays START_UPDATE_NOTIFICATION until the update result
        // arrives through onResultReceived.
        controller!!.register(DataOperation.UPDATE.id, NotificationSettingScreen.screenName, trackerEventMap1)
    }

    /**
     * Type of the update in flight, read by endUpdateNotification and then reset to null.
     */
    private var pendingType: String? = null
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        // typeStates is empty, so type updates never change state here.
        state = typeStates!![type] ?: return
        dispatchState(null)
    }

    fun endUpdateNotification(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        controller!!.register(VisibilityToggle.HIDE.id, NotificationSettingScreen.screenName)
        // Only an update of the PUSH_HISTORY category also registers UpdateRequest.UPDATE; when no
        // update was started pendingType is null, so no refresh is sent.
        if (pendingType == AppSetting.PushCategory.PUSH_HISTORY.value) {
            controller!!.register(UpdateRequest.UPDATE.id, NotificationSettingScreen.screenName, emptyMap())
        }
        pendingType = null
        state = NotificationSettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun tappedSettingButtonForEachNotification(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val type = param["NOTIFICATION_TYPE"] as? String ?: return
        // Both weatherStates and weatherDetailSwitchConfigs must know the type, otherwise nothing
        // is logged or dispatched; for the weather category this continues to
        // goWeatherNotificationSetting with the same param.
        val nextState = weatherStates!![type] ?: return
        val trackerEvent = NotificationSettingScreen.weatherDetailSwitchConfigs[type] ?: return

        val trackerEventMap = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to trackerEvent
        )
        controller!!.register(
            app.event3.AnalyticsEvent.SEND_EVENT.id,
            NotificationSettingScreen.screenName,
            trackerEventMap
        )

        state = nextState
        dispatchState(param)
    }

    // Runs the handler registered for the current state
    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // A state without an entry here, such as NONE or INITIALIZED, ends the chain; handlers
        // that set state and call this again run as nested calls.
        if (stateHandlers == null) {
            return
        }
        val nextState = stateHandlers!![state] ?: return
        nextState(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the state machine once the activity exists; dispatchState still returns early
        // when not ready.
        state = NotificationSettingEvent.LOAD_VIEW
        dispatchState(null)
    }
    override fun onEvent(eventType: String, param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Example: SETTING_NOTIFICATION_TAPPED_SWITCH becomes CHANGE_SWITCH, so changeSwitch
        // receives param; unmapped event types are dropped.
        state = eventTypeStates!![eventType] ?: return
        dispatchState(param)
    }

    private var changeHandlers: Map<String, (String, Any?)->Unit>? = mapOf()

    /**
     * Only the states listed here run code; the absence of INITIALIZED is what stops each chain.
     */
    private var stateHandlers: Map<NotificationSettingEvent, (Map<String, Any?>?) -> Unit>? = mapOf(
        NotificationSettingEvent.LOAD_VIEW to ::loadView,
        NotificationSettingEvent.OPEN_SYSTEM_NOTIFICATION_SETTING to ::openSystemNotificationSetting,
        NotificationSettingEvent.CHANGE_SWITCH to ::changeSwitch,
        NotificationSettingEvent.START_UPDATE_NOTIFICATION to ::startUpdateNotification,
        NotificationSettingEvent.END_UPDATE_NOTIFICATION to ::endUpdateNotification,
        NotificationSettingEvent.TAPPED_SETTING_BUTTON_FOR_EACH_NOTIFICATION to ::tappedSettingButtonForEachNotification,
        NotificationSettingEvent.GO_WEATHER_NOTIFICATION_SETTING to ::goWeatherNotificationSetting,
        NotificationSettingEvent.ON_TAPPED_FAQ to ::onTappedFaq,
        NotificationSettingEvent.OPEN_WEB_SETTING_NOTIFICATION_FAQ to ::openWebSettingNotificationFaq,
        NotificationSettingEvent.OPEN_WEB_SETTING_NOTIFICATION_FAQ_WITH_BROWSER to ::openWebSettingNotificationFaqWithBrowser)

    /**
     * Result types that onResultReceived turns into states.
     */
    private var eventStates: Map<String, NotificationSettingEvent>? = mapOf(
        DataOperation.UPDATE.id to NotificationSettingEvent.END_UPDATE_NOTIFICATION
        )

    private var actionStates: Map<String, NotificationSettingEvent>? = mapOf<String, NotificationSettingEvent>()

    private var codeStates: Map<Int, NotificationSettingEvent>? = mapOf<Int, NotificationSettingEvent>()

    private var typeStates: Map<String, NotificationSettingEvent>? = mapOf<String, NotificationSettingEvent>()

    /**
     * UI event names from onEvent, mapped to the states that handle them.
     */
    private var eventTypeStates: Map<String, NotificationSettingEvent>? = mapOf(
        "SETTING_NOTIFICATION_TAPPED_BUTTON" to NotificationSettingEvent.TAPPED_SETTING_BUTTON_FOR_EACH_NOTIFICATION,
        "SETTING_NOTIFICATION_TAPPED_SWITCH" to NotificationSettingEvent.CHANGE_SWITCH,
        "SETTING_NOTIFICATION_OPEN_EXTERNAL_SETTING" to NotificationSettingEvent.OPEN_SYSTEM_NOTIFICATION_SETTING,
        "SETTING_NOTIFICATION_TAPPED_FAQ" to NotificationSettingEvent.ON_TAPPED_FAQ
        )

    /**
     * Settings button targets by type; only the weather category has one.
     */
    private var weatherStates: Map<String, NotificationSettingEvent>? = mapOf(
        AppSetting.PushCategory.WEATHER.value to NotificationSettingEvent.GO_WEATHER_NOTIFICATION_SETTING
        )

    companion object {
        // The controller is set inside apply, and params is assigned in also, both before the
        // fragment is returned.
        fun create(pushRequest: TrackerEvents, param: Map<String, Any?>?): SettingNotificationFragment {
            return SettingNotificationFragment().apply {
                setController(pushRequest)
            }.also { it.params = param }
        }
    }
}
