/*
 * Drives the weather notification setting screen as a small state machine. Each BaseScreen
 * callback maps an incoming key to a Step, stores it in currentStep and calls dispatchState, which
 * runs the handler for that step. Handlers chain by setting the next step and dispatching again,
 * and most chains end at INITIALIZED, which has no handler. A spot tap sends analytics and then
 * asks the controller to present the time setting screen. A switch change sends analytics,
 * registers VisibilityToggle.SHOW and requests a DataOperation.UPDATE of the notification setting,
 * and the UPDATE result comes back through onResultReceived, which hides it again.
 */
package weathernotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.data.DefaultSettingKeys
import app.event3.AnalyticsEvent as AnalyticsAction
import app.event3.DataOperation
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.event3.VisibilityToggle
import app.model.AppSetting
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import weather.NotificationSettingFragment

class WeatherNotificationSettingFragment : BaseScreen(){
    companion object {
        /**
         * Builds a screen instance, setting its push request and storing param in the private
         * arguments field.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): WeatherNotificationSettingFragment {
            return WeatherNotificationSettingFragment().apply {
                setPushRequest(pushRequest)
                arguments = param
            }
        }
    }

    private var arguments: Map<String, Any>? = null
    /**
     * Starts at NONE and is set to LOAD_VIEW in onActivityCreated.
     */
    private var currentStep: WeatherNotificationSettingConfig.Step = WeatherNotificationSettingConfig.Step.NONE
    /**
     * Step-to-handler table read by dispatchState; a step missing here, for example INITIALIZED,
     * makes dispatch do nothing.
     */
    private var stepHandlers: Map<WeatherNotificationSettingConfig.Step, (Map<String, Any>?) -> Unit>? = mapOf(
        WeatherNotificationSettingConfig.Step.LOAD_VIEW                        to ::loadView,
        WeatherNotificationSettingConfig.Step.ON_TAPPED_SPOT_ITEM              to ::tappedSpotItem,
        WeatherNotificationSettingConfig.Step.GO_WEATHER_NOTIFICATION_TIME_SETTING to ::goWeatherNotificationTimeSetting,
        WeatherNotificationSettingConfig.Step.CHANGE_SWITCH                    to ::changeSwitch,
        WeatherNotificationSettingConfig.Step.START_UPDATE_NOTIFICATION        to ::startUpdateNotification,
        WeatherNotificationSettingConfig.Step.END_UPDATE_NOTIFICATION          to ::endUpdateWeatherNotification,
    )
    /**
     * Maps a result type from onResultReceived to a step; the DataOperation.UPDATE result closes
     * the update that startUpdateNotification requests.
     */
    private var eventSteps: Map<String, WeatherNotificationSettingConfig.Step>? = mapOf(
        DataOperation.UPDATE.id to WeatherNotificationSettingConfig.Step.END_UPDATE_NOTIFICATION,
    )
    /**
     * These tables are empty, so onValueChanged, onTypeUpdated and onAction find no entry and
     * return after their lookup.
     */
    private var changedHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
    )
    private var typeSteps: Map<String, WeatherNotificationSettingConfig.Step>? = mapOf(
    )
    private var actionSteps: Map<String, WeatherNotificationSettingConfig.Step>? = mapOf(
    )
    private var idSteps: Map<Int, WeatherNotificationSettingConfig.Step>? = mapOf(
    )
    /**
     * Raw event type strings sent to onEvent: a spot-item tap starts the time-setting chain, and
     * CHANGE_ON starts the switch-update chain.
     */
    private var eventTypeSteps: Map<String, WeatherNotificationSettingConfig.Step>? = mapOf(
        "WEATHER_NOTIFICATION_SETTING_TAPPED_SPOT_ITEM" to WeatherNotificationSettingConfig.Step.ON_TAPPED_SPOT_ITEM,
        "CHANGE_ON"                                      to WeatherNotificationSettingConfig.Step.CHANGE_SWITCH,
    )

    /**
     * Handlers call back into this method after changing currentStep, so one call can run a whole
     * chain. For example, CHANGE_ON runs CHANGE_SWITCH and then START_UPDATE_NOTIFICATION, which
     * stops until the update result arrives.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        if (stepHandlers == null) return
        val handler = stepHandlers!![currentStep] ?: return
        handler.invoke(param)
    }

    /**
     * True only when every lookup table and the inherited controller are non-null; the handlers
     * and callbacks check this first, which lets them use !! on those fields afterwards.
     */
    private fun isReady() = when {
        eventSteps == null              -> false
        changedHandlers == null         -> false
        typeSteps == null               -> false
        controller == null  -> false
        idSteps == null                -> false
        actionSteps == null            -> false
        eventTypeSteps == null         -> false
        else -> true
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        // INITIALIZED has no handler, so the dispatch below returns at once and the screen waits
        // for events.
        currentStep = WeatherNotificationSettingConfig.Step.INITIALIZED
        dispatchState(null)
    }

    //Result
    fun endUpdateWeatherNotification(param: Map<String, Any>?) {
        if (!isReady()) return
        // The update requested by startUpdateNotification has finished, so its
        // VisibilityToggle.SHOW is undone before returning to the idle step.
        controller!!.register(VisibilityToggle.HIDE.id,
            WeatherNotificationSettingConfig.screenName)
        currentStep = WeatherNotificationSettingConfig.Step.INITIALIZED
        dispatchState(null)
    }

    fun goWeatherNotificationTimeSetting(param: Map<String, Any>?) {
        if (!isReady()) return
        // Needs both a String SPOT_ID and a NotificationTime; if either is missing or of another
        // type, the method returns and currentStep stays GO_WEATHER_NOTIFICATION_TIME_SETTING.
        param ?: return
        val spotId = param["SPOT_ID"] as? String ?: return
        val weatherNotiTime = param["WEATHER_NOTIFICATION_TIME"] as? DefaultSettingKeys.NotificationTime ?: return
        // Only these two keys are forwarded to the time-setting screen, and any other entries in
        // the tap's param are dropped.
        val sendParam = mapOf("SPOT_ID" to spotId,"WEATHER_NOTIFICATION_TIME" to weatherNotiTime)
        controller!!.register(ScreenTransition.PRESENT_WEATHER_NOTIFICATION_TIME_SETTING.id,
            WeatherNotificationSettingConfig.screenName,sendParam)
        currentStep = WeatherNotificationSettingConfig.Step.INITIALIZED
        dispatchState(null)
    }

    //Event
    fun tappedSpotItem(param: Map<String, Any>?) {
        if (!isReady()) return
        // Analytics is sent before the transition, and the tap param is passed on unchanged so the
        // next step can read SPOT_ID and the time.
        controller!!.register(AnalyticsAction.SEND_EVENT.id,
            WeatherNotificationSettingConfig.screenName,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.WEATHER_NOTIFICATION_SETTING_TAP_SPOT_ITEM))

        currentStep = WeatherNotificationSettingConfig.Step.GO_WEATHER_NOTIFICATION_TIME_SETTING
        dispatchState(param)
    }

    //Result
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val handler = changedHandlers!![type] ?: return
        handler.invoke(type, changed)
    }

    //Result
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val step = typeSteps!![type] ?: return
        currentStep = step
        dispatchState(null)
    }

    //Result
    override fun onResultReceived(
        type: String,
        tag: String,
        result: Map<String, Any>?
    ) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // The type must map to a step and the tag must equal this screen's name, so results tagged
        // by other screens are ignored.
        val step = eventSteps!![type] ?: return
        if (tag != WeatherNotificationSettingConfig.screenName) return
        currentStep = step
        dispatchState(result)
    }

    //Result
    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        val step = actionSteps!![action] ?: return
        currentStep = step
        dispatchState(null)
    }

    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return
        val step = eventTypeSteps!![eventType] ?: return
        currentStep = step
        dispatchState(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the chain once the activity exists: LOAD_VIEW runs loadView, which moves to
        // INITIALIZED.
        currentStep = WeatherNotificationSettingConfig.Step.LOAD_VIEW
        dispatchState(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutRes.weather_notification_setting_fragment,
            container,
            false)
    }

    override val listerClass: Class<out BaseListFragment> get() {
        return NotificationSettingFragment::class.java
    }

    override val toolBarConfig: ToolBar get() {
        return ToolBar.AnimationFactory.create(WeatherNotificationSettingConfig.toolBarLayout)
    }

    private fun changeSwitch(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return
        // A missing or non-Boolean IS_ON ends the method before analytics is sent, which leaves
        // currentStep at CHANGE_SWITCH.
        val isOn = param["IS_ON"] as? Boolean ?: return
        val register = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to
                    AnalyticsEvent.WEATHER_NOTIFICATION_SETTING_TAP_NOTIFICATION_SWITCH)

        controller!!.register(AnalyticsAction.SEND_EVENT.id,
            WeatherNotificationSettingConfig.screenName,register)

        // The value is renamed to state_key_switch_is_on, the key that startUpdateNotification
        // reads.
        val sendParam = mapOf("state_key_switch_is_on" to isOn)
        currentStep = WeatherNotificationSettingConfig.Step.START_UPDATE_NOTIFICATION
        dispatchState(sendParam)
    }

    private fun startUpdateNotification(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return
        // This is a nullable cast, so a non-Boolean value puts null into the IS_RECEIVE entry
        // instead of stopping the method.
        val isOn = param["state_key_switch_is_on"] as? Boolean

        controller!!.register(VisibilityToggle.SHOW.id,
            WeatherNotificationSettingConfig.screenName)

        // The final payload is the NOTIFICATION setting type with the value {WEATHER: {IS_RECEIVE:
        // isOn, DETAIL_FIELD: WEATHER_NOTIFICATION}}, using the enum value fields as keys.
        val detailSetting = mapOf(
            AppSetting.SettingKey.IS_RECEIVE.value      to isOn,
            AppSetting.SettingKey.DETAIL_FIELD.value    to AppSetting.SettingType.WEATHER_NOTIFICATION.value
        )

        val mapContent = mapOf(
            AppSetting.PushCategory.WEATHER.value to detailSetting
        )


        val ldbParam = mapOf(
            ExtraKey.LDB_APP_SETTING_TYPE.name   to AppSetting.SettingType.NOTIFICATION.value,
            ExtraKey.LDB_APP_SETTING_VALUE.name  to mapContent,
        )

        // There is no step change here: currentStep stays START_UPDATE_NOTIFICATION until the
        // UPDATE result tagged with this screen's name switches it to END_UPDATE_NOTIFICATION.
        controller!!.register(
            DataOperation.UPDATE.id,
            WeatherNotificationSettingConfig.screenName,
            ldbParam)
    }

}
