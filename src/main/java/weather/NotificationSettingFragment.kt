/*
 * Builds the weather notification settings list by stepping through a state machine held in
 * `state`. The `stateHandlers` map dispatches the current SettingAction to a handler. A find
 * handler registers a request with `theme` and returns; `onResult` maps the response id to the
 * matching on-found state and re-enters dispatch with the payload. Each on-found handler stores
 * its data and advances the state, so the chain runs user, then spots, then app settings, then
 * LOAD_VIEW and INITIALIZED. Later change events only refresh the cached fields, while
 * `onProperty` and `onTypeUpdated` redraw from the cache through RELOAD_VIEW.
 */
package weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.data.DefaultSettingKeys
import app.data.DefaultSettingKeys.NotificationTime
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.DataOperation
import app.helper.SpotUtils
import app.model.AppSetting
import app.model.Spot
import app.model.User2
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.util.JsonParser
import weather.WeatherNotificationListItems.SettingAction

class NotificationSettingFragment : BaseListFragment() {

    private var spotView: WeatherNotificationSettingList? = null

    private var state = SettingAction.NONE

    private var location: User2? = null
    private var spots: List<Spot>? = null
    private var appSettings: Map<String, AppSetting>? = null
    /**
     * Dispatch table for `invokeLoadCallback`. NONE and INITIALIZED have no entry, so reaching
     * either state ends a run of chained calls.
     */
    private val stateHandlers: Map<SettingAction, (param: Map<String, Any>?) -> Unit> = mapOf(
        SettingAction.FIND_ME to ::findMe,
        SettingAction.ON_FOUND_ME to ::onFoundMe,
        SettingAction.FIND_SPOT to ::findSpot,
        SettingAction.ON_FOUND_SPOT to ::onFoundSpot,
        SettingAction.FIND_APP_SETTING to ::findAppSetting,
        SettingAction.ON_FOUND_APP_SETTING to ::onFoundAppSetting,
        SettingAction.LOAD_VIEW to ::loadView,
        SettingAction.RELOAD_VIEW to ::reloadView,
        SettingAction.CHANGE_APP_SETTING to ::drawChangedAppSetting
    )

    /**
     * Maps the request ids of the three find calls to the states that consume their results;
     * `onResult` ignores every other id.
     */
    private val actionStates  = mapOf(
        ApiRequestType.FIND_ME.id to SettingAction.ON_FOUND_ME,
        ApiRequestType.FIND_SPOT.id to SettingAction.ON_FOUND_SPOT,
        DataOperation.FIND.id to SettingAction.ON_FOUND_APP_SETTING
    )

    override val viewHolderMap: Map<Int, Map<String, Any>>
                        get() = WeatherNotificationListItems.viewHolderMap
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.list_wrap, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // `isReady` needs `spotView`, so every handler returns early until this line has run.
        // Setting FIND_ME and dispatching then starts the load chain.
        this.spotView = WeatherNotificationSettingList.create(this.actionFunc!!)
        this.state = SettingAction.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Redraws from the cached data without fetching it again; if any cached value is still
     * missing, `drawView` draws nothing.
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady() || view == null || context == null) {
            return
        }
        state = SettingAction.RELOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady()) return
        val stateHandler = stateHandlers[this.state] ?: return
        stateHandler.invoke(param)
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        drawView()
        // INITIALIZED has no handler, so the dispatch below returns at once and the chain stops
        // here.
        this.state = SettingAction.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun drawChangedAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return
        // Ignores `param` and redraws from `appSettings` as cached by `onChangeAppSetting`.
        this.state = SettingAction.RELOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun reloadView(param: Map<String, Any>?) {
        if (!isReady()) return
        drawView()
        this.state = SettingAction.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun drawView() {
        if (!isReady()) return
        // Draws only when the user, its id, the spots and the app settings are all present;
        // otherwise the list is left as it was.
        val location = this.location ?: return
        val userId = location.userId ?: return
        val spots = this.spots ?: return
        val appSettings = this.appSettings ?: return

        // Cleared first so that each redraw replaces the rows instead of appending to them.
        this.spotView!!.clearProperties()
        val background = ColorRes.weather_notification_setting_background
        this.spotView!!.loadProperties(context!!, "SPACE", mapOf(
            "HEIGHT" to context!!.resources.getDimensionPixelOffset(DimenRes.margin_ls),
            "BACKGROUND" to background
        ))

        val notificationSetting = appSettings[AppSetting.SettingType.NOTIFICATION.value]
        val notificationSettingJson = notificationSetting?.value
        val notificationSettingValue = JsonParser.parseMap(notificationSettingJson)
        // Defaults to true when the parsed setting is null, the weather entry is not a map, or the
        // flag is not a Boolean. The same value switches the toggle and enables or disables every
        // spot row.
        val isReceive =
            ((notificationSettingValue?.get(AppSetting.PushCategory.WEATHER.value)
                        as? Map<String, Any>)
                    ?.get(AppSetting.SettingKey.IS_RECEIVE.value) as? Boolean) ?: true
        this.spotView!!.loadProperties(context!!, "SWITCH", mapOf(
            "SWITCH_PARAMETER" to mapOf(
                "ACTION_TYPE" to "CHANGE_ON"
            ),
            "TEXT_ID" to StringResourceIds.weather_notification_setting_switch_text,
            "MARGIN_VERTICAL" to context!!.resources.getDimensionPixelOffset(DimenRes.margin_s),
            "IS_ON" to isReceive
        ))
        this.spotView!!.loadProperties(context!!, "SPACE", mapOf(
            "HEIGHT" to context!!.resources.getDimensionPixelOffset(DimenRes.margin_ml),
            "BACKGROUND" to background
        ))

        // Keeps the user's spots and sorts them by ascending `sortKey`; `compareValues` puts null
        // keys before non-null ones.
        val spotList = spots.let {
            SpotUtils.filterSpotsByUser(userId, it)
        }
            .sortedWith { a, b ->
                compareValues(a.sortKey, b.sortKey)
            }
        val weatherNotificationSetting =
            appSettings[AppSetting.SettingType.WEATHER_NOTIFICATION.value]
        val weatherNotificationSettingJson = weatherNotificationSetting?.value
        val weatherNotificationSettingValue = JsonParser.parseMap(weatherNotificationSettingJson)

        // The current-location row is stored under this fixed key in the same JSON map that holds
        // the per-spot times keyed by spot id.
        val keyCurrentLocation = DefaultSettingKeys.WeatherKeyNames.id
        val labelCurrentLocation = context!!.getText(
            StringResourceIds.weather_notification_setting_current_location
        )
        val timeCurrentLocationJson = weatherNotificationSettingValue?.get(keyCurrentLocation)
                as? String
        // A missing or non-string entry falls back to the default time. The spot rows below pass
        // null straight to `parse` instead.
        val timeCurrentLocation = timeCurrentLocationJson?.let {
            NotificationTime.parse(timeCurrentLocationJson)
        } ?: NotificationTime.defaultTime()
        this.spotView!!.loadProperties(context!!, "SPOT", mapOf(
            "ID" to keyCurrentLocation,
            "TEXT" to labelCurrentLocation,
            "WEATHER_NOTIFICATION_TIME" to timeCurrentLocation,
            "ENABLED" to isReceive
        ))
        // Only the first 20 spots get a row.
        spotList.forEachIndexed { index, spot ->
            if (20 <= index) return@forEachIndexed
            val spotId = spot.spotId
            // Spots without an id are skipped but still use up an index. If the spot at index 3
            // has no id, at most 19 spot rows are drawn.
            if (spotId.isNullOrEmpty()) return@forEachIndexed
            val timeValueJson = weatherNotificationSettingValue?.get(spotId) as? String
            val timeValue = NotificationTime.parse(timeValueJson)
            // The name and time may be null; the row reads both with safe casts.
            @Suppress("UNCHECKED_CAST")
            this.spotView!!.loadProperties(context!!, "SPOT", mapOf(
                "ID" to spotId,
                "TEXT" to spot.name,
                "WEATHER_NOTIFICATION_TIME" to timeValue,
                "ENABLED" to isReceive
            ) as Map<String, Any>)
        }
        this.spotView!!.loadProperties(context!!, "TEXT", mapOf(
            "TEXT" to context!!.getString(
                StringResourceIds.weather_notification_setting_description
            ),
            "BACKGROUND" to context!!.getColor(ColorRes.weather_notification_setting_background)
        ))

        // Hands the finished row list to the base list fragment for display.
        this.updateProperties(this.spotView!!)
    }

    private fun findMe(param: Map<String, Any>?) {
        if (!isReady()) return
        // Only registers the request; the reply arrives through `onResult` with the FIND_ME id and
        // this screen's tag.
        this.theme!!.register(
            ApiRequestType.FIND_ME.id,
            WeatherNotificationListItems.getScreenName()
        )
    }

    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady()) return
        val pushResultContent = param ?: return
        // If there is no payload or it is not a User2, the state stays at ON_FOUND_ME and the
        // chain halts.
        val location = pushResultContent["KEY_PUSH_RESULT"] as? User2 ?: return
        this.location = location
        this.state = SettingAction.FIND_SPOT
        invokeLoadCallback(null)
    }

    private fun findSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        this.theme!!.register(
            ApiRequestType.FIND_SPOT.id,
            WeatherNotificationListItems.getScreenName()
        )
    }

    private fun onFoundSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        val pushResultContent = param ?: return
        // `KEY_ERROR` must be present as a map and also be empty, and the payload must be a list.
        // Otherwise the spots are not stored and the chain halts at ON_FOUND_SPOT.
        val errorContent = pushResultContent["KEY_ERROR"] as? Map<*, *> ?: return
        val spots = pushResultContent["KEY_PUSH_RESULT"] as? List<Spot> ?: return
        if (errorContent.isNotEmpty()) return
        this.spots = spots
        this.state = SettingAction.FIND_APP_SETTING
        invokeLoadCallback(null)
    }

    private fun findAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return
        this.theme!!.register(
            DataOperation.FIND.id,
            WeatherNotificationListItems.getScreenName()
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun onFoundAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return
        val pushResultContent = param ?: return
        // The map is keyed by `AppSetting.SettingType` values; `drawView` reads the NOTIFICATION
        // and WEATHER_NOTIFICATION entries from it.
        val appSettings = pushResultContent["KEY_PUSH_RESULT"] as? Map<String, AppSetting> ?: return
        this.appSettings = appSettings
        this.state = SettingAction.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * These listeners only update the cached fields and do not redraw; a redraw comes from
     * `onTypeUpdated` or `onProperty`.
     */
    private val typeListeners  = mapOf(
        EventType.CHANGE_ME.name to ::onChangedMe,
        EventType.CHANGE_SPOT.name to ::onChangedSpot,
        EventType.CHANGE_APP_SETTING.name to ::onChangeAppSetting
    )

    /**
     * Only an app-setting change leads to a redraw, through CHANGE_APP_SETTING.
     */
    private val typeStates = mapOf(
        EventType.CHANGE_APP_SETTING.name to SettingAction.CHANGE_APP_SETTING
    )

    private val codeStates: Map<Int, SettingAction> = emptyMap()

    /**
     * The base class is called before the readiness check, so it runs even when this fragment
     * ignores the event.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val typeListener = typeListeners[type] ?: return
        typeListener.invoke(type, changed)
    }

    /**
     * Types missing from `typeStates` are ignored, so user and spot changes alone do not redraw.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val state = this.typeStates[type] ?: return
        this.state = state
        invokeLoadCallback(null)
    }

    /**
     * The id is looked up before the tag is checked, and the tag must equal this screen's name.
     * That keeps results meant for other screens from moving this state machine forward.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return
        val state = this.actionStates[type] ?: return
        if (tag != WeatherNotificationListItems.getScreenName()) return
        this.state = state
        invokeLoadCallback(result)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onChangedMe(type: String, propertyValue: Any?) {
        // A value that is not a User2 leaves the cached user unchanged.
        this.location = propertyValue as? User2 ?: return
    }

    @Suppress("UNCHECKED_CAST")
    private fun onChangedSpot(type: String, propertyValue: Any?) {
        // Unlike the other listeners, a value that is not a list sets `spots` to null, so
        // `drawView` draws nothing until spots arrive again.
        this.spots = propertyValue as? List<Spot>
    }

    @Suppress("UNCHECKED_CAST")
    private fun onChangeAppSetting(type: String, propertyValue: Any?) {
        this.appSettings = propertyValue as? Map<String, AppSetting> ?: return
    }

    /**
     * Checks that the base-class members `theme`, `colorChangeFunc` and `actionFunc` are set and
     * that `spotView` has been created. `spotView` is set only in `onActivityCreated`.
     */
    private fun isReady(): Boolean {
        return this.actionStates != null
                && this.typeListeners != null
                && this.typeStates != null
                && this.theme != null
                && this.colorChangeFunc != null
                && this.codeStates != null
                && this.actionFunc != null
                && this.spotView != null
    }
}
