/*
 * Runs the weather notification time setting screen as a small state machine. Each controller
 * callback maps a result type, event name, action or type to a Step, stores it in state and calls
 * dispatchState, which runs that step's handler. On start the screen reads the spot ID and time
 * from its creation parameters, requests FIND_ME, and once that result arrives hands a
 * SpotTimeParameter to the list component. A tapped time item is stored, logged as an analytics
 * event and written through a data UPDATE behind an indicator. The UPDATE result either goes back
 * a screen or leads to the error step.
 */
package app.weathernotification.timesetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseScreen
import app.data.DefaultSettingKeys
import app.dialog4.DialogCreator
import app.event3.ApiRequestType
import app.event3.AnalyticsEvent
import app.event3.ComponentType
import app.event3.DataOperation
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.model.AppSetting
import app.model.User2
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.weathernotification.SpotTimeParameter
import app.weathernotification.WeatherTimeSettingFragment
import app.weathernotification.timesetting.TimeSettingConfig.Step

class WeatherNotificationTimeFragment : BaseScreen() {

    companion object {
        /**
         * setController must run before any callback fires, because isReady needs a non-null
         * controller. The param map is kept for checkPresentParameter, which expects SPOT_ID as a
         * String and WEATHER_NOTIFICATION_TIME as a NotificationTime.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): WeatherNotificationTimeFragment {
            val fragment = WeatherNotificationTimeFragment()
            fragment.setController(pushRequest)
            fragment.parameters = param
            return fragment
        }
    }

    private var spotId: String? = null
    private var parameters: Map<String, Any>? = null

    private var pushResult2: User2? = null
    /**
     * This is set from the creation parameters at start and replaced on each valid tap.
     * startUpdateWeatherNotification sends its timePlainText.
     */
    private var weatherNotificationTime:DefaultSettingKeys.NotificationTime? = null

    // ---------------------------------------------------------------------------------------------
    // ### LIFE CYCLE
    // ---------------------------------------------------------------------------------------------

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This starts the chain CHECK_PRESENT_PARAMETER, then FIND_ME. If the parameters lack
        // either entry, the chain stops here and no request is made.
        state = Step.CHECK_PRESENT_PARAMETER
        dispatchState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.weather_notification_time_setting_fragment, container, false)
    }

    override val listerClass: Class<out BaseListFragment> get() {
        return WeatherTimeSettingFragment::class.java
    }

    override val toolBarConfig: ToolBar get() {
        return ToolBar.create(TimeSettingConfig.toolBarConfig)
    }

    // ---------------------------------------------------------------------------------------------
    // ### State
    // ---------------------------------------------------------------------------------------------

    //current step
    private var state: Step = Step.NONE
        set(value) {
            field = value
        }

    //handler run for each step
    private var stateHandlers: Map<Step, (Map<String, Any>?) -> Unit>? = mapOf(
            Step.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            Step.FIND_ME to ::findMe,
            Step.ON_FOUND_ME to ::onFoundMe,
            Step.LOAD_VIEW to ::loadView,
            Step.ON_TAPPED_TIME_ITEM to ::tappedTimeItem,
            Step.START_UPDATE_WEATHER_NOTIFICATION to ::startUpdateWeatherNotification,
            Step.END_UPDATE_WEATHER_NOTIFICATION to ::endUpdateWeatherNotification,
            Step.SHOW_FAIL_UPDATE_WEATHER_NOTIFICATION_DIALOG to ::showFailUpdateWeatherNotification,
            Step.BACK_SCREEN to ::backScreen
    )

    //result type : step
    private var resultStates: Map<String, Step>? = mapOf(
            ApiRequestType.FIND_ME.id to Step.ON_FOUND_ME,
            DataOperation.UPDATE.id to Step.END_UPDATE_WEATHER_NOTIFICATION
    )


    //changed value type : handler
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf()

    //updated type : step
    private var typeStates: Map<String, Step>? = mapOf()

    //action : step
    private var actionStates: Map<String, Step>? = mapOf(
    )

    //status code : step
    private var statusStates: Map<Int, Step>? = mapOf(
    )

    //event name : step
    private var eventStates: Map<String, Step>? = mapOf(
            "WEATHER_NOTIFICATION_TIME_SETTING_TAPPED_TIME_ITEM" to Step.ON_TAPPED_TIME_ITEM
    )

    /**
     * The lookup maps start non-null and this class never reassigns them, so readiness in practice
     * depends on controller being set. A false result turns every callback and handler into a
     * no-op.
     */
    private fun isReady(): Boolean {
        return resultStates != null
                && changeHandlers != null
                && typeStates != null
                && controller != null
                && statusStates != null
                && actionStates != null
                && eventStates != null
    }

    //  --------------------------------------------------------------------------------------------
    //  ### EVENT HANDLER
    // ---------------------------------------------------------------------------------------------
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // When the type has no step, the Elvis return leaves state unchanged. typeStates is empty,
        // so this path never dispatches as written.
        state = typeStates!![type] ?: return
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        changeHandlers!![type]?.invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // The type is mapped first, and only then is the tag compared with this screen's name. For
        // example, a FIND_ME result registered under another tag is ignored and state stays as it
        // was.
        val step = resultStates!![type] ?: return
        if (tag != TimeSettingConfig.screenName) return
        state = step
        // The result map is passed on to the handler. ON_FOUND_ME reads KEY_PUSH_RESULT from it,
        // and END_UPDATE_WEATHER_NOTIFICATION reads KEY_ERROR from it.
        dispatchState(result)
    }

    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        state = actionStates!![action] ?: return
        dispatchState()
    }

    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return
        state = eventStates!![eventType] ?: return
        // The event's param is forwarded, so tappedTimeItem receives the SPOT_ID and
        // WEATHER_NOTIFICATION_TIME entries that came with the tap event.
        dispatchState(param)
    }

    // ---------------------------------------------------------------------------------------------
    // ### STATE DISPATCHER
    // ---------------------------------------------------------------------------------------------
    private fun dispatchState(param: Map<String, Any>? = null) {
        if (!isReady()) return
        // Steps with no handler, such as NONE and INITIALIZED, do nothing here. A handler that
        // sets a new state calls back into this method, so a chain runs synchronously until a
        // handler registers a request and waits for its result.
        stateHandlers?.get(state)?.invoke(param)
    }

    // ---------------------------------------------------------------------------------------------
    // ### STATE HANDLER
    // ---------------------------------------------------------------------------------------------
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        // The list receives its data before state settles on INITIALIZED, and dispatching
        // INITIALIZED has no further effect.
        sendUpdateRequest()
        state = Step.INITIALIZED
        dispatchState()
    }

    private fun backScreen(param: Map<String, Any>?){
        if (!isReady()) return
        // The back transition is registered under this screen's tag, and state then returns to
        // idle.
        controller!!.register(ScreenTransition.BACK_SCREEN.id, TimeSettingConfig.screenName)
        state = Step.INITIALIZED
        dispatchState()
    }

    private fun tappedTimeItem(param: Map<String, Any>?){
        if (!isReady()) return
        if (param == null) return
        // Both entries must be present with the right types. Otherwise the tap is dropped and the
        // stored spot and time keep their earlier values, because they are assigned only after
        // both checks pass.
        val p0 = param["SPOT_ID"] as? String ?: return
        val p1 = param["WEATHER_NOTIFICATION_TIME"] as? DefaultSettingKeys.NotificationTime ?: return
        spotId = p0
        weatherNotificationTime = p1
        // The imported AnalyticsEvent is the app.event3 one, so the tracker action uses the fully
        // qualified app.analytics3 name to avoid the clash.
        val p2 = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEATHER_NOTIFICATION_TIME_SETTING_TAP_TIME_ITEM
        )
        controller!!.register(AnalyticsEvent.SEND_EVENT.id,TimeSettingConfig.screenName, p2)

        state = Step.START_UPDATE_WEATHER_NOTIFICATION
        // The next handler reads the spotId and weatherNotificationTime fields just stored rather
        // than this param.
        dispatchState(param)
    }

    private fun startUpdateWeatherNotification(param: Map<String, Any>?){
        if (!isReady()) return
        // Both fields have to be set, either by checkPresentParameter or by a tap, before anything
        // is shown or written.
        if(spotId == null || weatherNotificationTime == null) return
        // show indicator
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, TimeSettingConfig.screenName, mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        ))

        val value = mapOf(
                ExtraKey.LDB_APP_SETTING_WEATHER_NOTI_SPOT_ID.name to spotId,
                ExtraKey.LDB_APP_SETTING_WEATHER_NOTI_TIME.name to weatherNotificationTime!!.timePlainText
        )

        // The record pairs the WEATHER_NOTIFICATION setting type with the spot and time map. The
        // UPDATE result comes back through onResultReceived as END_UPDATE_WEATHER_NOTIFICATION,
        // which hides the indicator shown above.
        val p = mapOf(
                ExtraKey.LDB_APP_SETTING_TYPE.name to AppSetting.SettingType.WEATHER_NOTIFICATION.value,
                ExtraKey.LDB_APP_SETTING_VALUE.name to value
        )
        // update db
        controller!!.register(DataOperation.UPDATE.id, TimeSettingConfig.screenName, p)
    }

    private fun endUpdateWeatherNotification(param: Map<String, Any>?){
        if (!isReady()) return
        // With no result map this returns before the hide request, so the indicator registered in
        // startUpdateWeatherNotification is left showing.
        if (param == null) return

        controller!!.register(DialogShowEvent.HIDE.id, TimeSettingConfig.screenName, mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        ))

        // A result without a KEY_ERROR map stops here after the indicator is hidden, and neither
        // the back step nor the error step runs. An empty map counts as success, and a non-empty
        // one is forwarded as the error param.
        val err = param["KEY_ERROR"] as? Map<String, Any> ?: return

        if(err.isNotEmpty()){
            state = Step.SHOW_FAIL_UPDATE_WEATHER_NOTIFICATION_DIALOG
            dispatchState(err)
            return
        }

        // PUT_UPDATE is registered before the back transition. Only a successful update leaves
        // this screen.
        controller!!.register(DataOperation.PUT_UPDATE.id, TimeSettingConfig.screenName)

        state = Step.BACK_SCREEN
        dispatchState()
    }

    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return
        // Missing parameters or a wrongly typed entry end the start-up chain. State then stays at
        // CHECK_PRESENT_PARAMETER and no FIND_ME request is registered.
        val params = parameters ?: return
        val p0 = params["SPOT_ID"] as? String ?: return
        val p1 = parameters!!["WEATHER_NOTIFICATION_TIME"] as? DefaultSettingKeys.NotificationTime ?: return
        spotId = p0
        weatherNotificationTime = p1
        state = Step.FIND_ME
        dispatchState()
    }

    private fun findMe(param: Map<String, Any>?) {
        if (!isReady()) return
        // This only registers the request. The chain resumes when a FIND_ME result tagged with
        // this screen's name arrives and resultStates maps it to ON_FOUND_ME.
        controller!!.register(ApiRequestType.FIND_ME.id, TimeSettingConfig.screenName)
    }

    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        // The result must carry a User2 under KEY_PUSH_RESULT, or LOAD_VIEW is never reached and
        // the list gets no data.
        val p0 = param["KEY_PUSH_RESULT"] as? User2 ?: return
        pushResult2 = p0
        state = Step.LOAD_VIEW
        dispatchState()
    }

    private fun sendUpdateRequest(){
        // A null spotId returns before setItemProperty, so nothing is sent. A null time is passed
        // on as it is.
        val param = SpotTimeParameter(
                spotId ?: return,
                weatherNotificationTime
        )
        // The tag is built from this class, the LISTER component type and index 0. It names the
        // list component that receives the SpotTimeParameter.
        setItemProperty(
                tag = buildFragmentTag(WeatherNotificationTimeFragment::class.java, ComponentType.LISTER.name, 0),
                property = param
        )
    }

    private fun showFailUpdateWeatherNotification(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        // Without an ERROR_STATUS entry no dialog is attempted, and state returns straight to
        // INITIALIZED.
        val errCode = param["ERROR_STATUS"]?: run {
            state = Step.INITIALIZED
            dispatchState()
            return
        }
        val contentsCode = TimeSettingConfig.errorCodeMap[errCode]
        // When no content code is mapped, which with the empty errorCodeMap is every time, no
        // dialog is shown and the state returns to INITIALIZED.
        if(contentsCode != null){
            // The mapped content code goes into the dialog's CONTENT config under the
            // DIALOG_ID_ERROR id. Both branches end at INITIALIZED, so the user stays on this
            // screen.
            controller!!.register(DialogShowEvent.SHOW_ERROR.id, TimeSettingConfig.screenName, mapOf(
                    ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to contentsCode),
                    ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            ))
            state = Step.INITIALIZED
            dispatchState()
        } else {
            state = Step.INITIALIZED
            dispatchState()
        }
    }
}
