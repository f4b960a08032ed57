/*
 * Runs the weather tab as a state machine. Each step sets state and calls invokeLoadCallback,
 * which runs the handler mapped to that state. Request handlers register an event on eventHandler
 * and stop; the reply comes back through onResult, whose type picks the next state from
 * uiEventStates. A full load goes through the location check, user, groups, spots, last-viewed
 * tab, daily then hourly forecasts, a check for fresh forecasts, the view build, app settings and
 * an optional start-screen prompt, and ends idle in INITIALIZED. Taps, toolbar actions, tab
 * selection, pushed properties and base state changes restart parts of this chain, and
 * buildAllTabs turns the cached data into one current-location tab plus one tab per spot.
 */
package app.weather2

import app.analytics3.AnalyticsEvent
import app.analytics3.TrackerSendMode
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import app.R
import app.event2.EventType
import app.data.ProgressState as CampaignStatus
import app.data.Keys as Constants
import com.afollestad.materialdialogs.DialogAction
import app.dialog4.DialogCreator
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.DataOperation
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.event3.ScreenTransition
import app.event3.ServiceCommand
import app.event3.StartScreenDialog
import app.event3.TrackerEvents
import app.event3.WeatherForecastRequest
import app.helper.DPointCampaignHelper
import app.helper.SpotUtils
import app.helper.WeatherChecker
import app.model.AppSetting
import app.model.Group
import app.model.Spot
import app.model.User2 as User
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.screen2.NavAction
import app.screen2.NavProperty
import selectlist.RadioItem
import app.selectlist.SelectList
import app.tabs.TabHostFragment
import app.tabs.TabItem
import app.tabs.TabLayoutIds
import app.toolbar.ToolBar as ToolBarConfig
import app.toolbar.ToolBarFragment
import app.util.LocationPermissions
import app.weather2.WeatherTabBarParams.WeatherTabAction as WeatherTabState
import app.weather2.WeatherTabBarParams as WeatherTab
import app.weather.list.WeatherListFragment

/**
 * Weather tab host; its small callback classes each forward a result map to one method of a
 * WeatherTabFragment.
 */
class WeatherTabFragment : TabHostFragment() {

    /**
     * The current step. Changing it alone does nothing until invokeLoadCallback runs the handler
     * mapped to it; NONE and INITIALIZED have no handler.
     */
    private var state: WeatherTabState = WeatherTabState.NONE

    /**
     * Id of the tab to show, set by onTabChanged and applyPresentParameter and saved by
     * updateLastViewTab.
     */
    override var tabId: String = ""

    // Each state of the loading flow is handled by one of these functions.
    private var stateHandlers: Map<WeatherTabState, (Map<String, Any?>?) -> Unit>? =
        mapOf(
            WeatherTabState.GET_LOCATION to this::checkLocationPermission,
            WeatherTabState.FIND_ME to this::requestFindMe,
            WeatherTabState.ON_FOUND_ME to this::applyCurrentUser,
            WeatherTabState.FIND_GROUP to this::requestFindGroup,
            WeatherTabState.ON_FOUND_GROUP to this::applyGroupList,
            WeatherTabState.FIND_SPOT to this::requestFindSpot,
            WeatherTabState.ON_FOUND_SPOT to this::applySpotList,
            WeatherTabState.FIND_LAST_VIEW_WEATHER_TAB_ID to this::requestFindLastViewTab,
            WeatherTabState.ON_FOUND_LAST_VIEW_WEATHER_TAB_ID to this::applyPresentTabId,
            WeatherTabState.GET_LAST_VIEW_TAB_FROM_PRESENT_PARAM to this::applyPresentParameter,
            WeatherTabState.FIND_WEATHER_DAILY to this::requestFindWeatherDaily,
            WeatherTabState.ON_FOUND_WEATHER_DAILY to this::applyDailyWeathers,
            WeatherTabState.FIND_WEATHER_HOURLY to this::requestFindWeatherHourly,
            WeatherTabState.ON_FOUND_WEATHER_HOURLY to this::applyHourlyWeathers,
            WeatherTabState.CHECK_IS_GET_WEATHER to this::refreshWeather,
            WeatherTabState.GET_WEATHER_DAILY to this::requestGetDaily,
            WeatherTabState.ON_GOT_WEATHER_DAILY to this::applyDailyError,
            WeatherTabState.GET_WEATHER_HOURLY to this::requestGetHourly,
            WeatherTabState.ON_GOT_WEATHER_HOURLY to this::applyHourlyError,
            WeatherTabState.SHOW_FAIL_GET_WEATHER_DIALOG to this::showFailGetWeatherDialog,
            WeatherTabState.LOAD_VIEW to this::initializeView,
            WeatherTabState.FIND_APP_SETTING to this::requestFind,
            WeatherTabState.ON_FOUND_APP_SETTING to this::applyAppSettings,
            WeatherTabState.SET_START_SCREEN to this::showStartScreenSetting,
            WeatherTabState.SHOW_START_SCREEN_SETTING to this::showStartScreenSettingDialog,
            WeatherTabState.ON_START_SCREEN_SETTING to this::applyStartScreenAction,
            WeatherTabState.START_UPDATE_START_SCREEN to this::updateStartScreen,
            WeatherTabState.END_UPDATE_START_SCREEN to this::requestPutUpdate,
            WeatherTabState.CHANGE_ME_LOCATION to this::switchToFindMe,
            WeatherTabState.CHANGE_WEATHER_DAILY to this::switchToFindHourly,
            WeatherTabState.CHANGE_WEATHER_HOURLY to this::switchToFindDaily,
            WeatherTabState.ON_TOOLBAR_RELOAD_COMPLETE to this::sendReloadTap,
            WeatherTabState.ON_TAPPED_ADD_SPOT to this::openSpotSelection,
            WeatherTabState.GO_SELECT_GROUP to this::presentSelectList,
            WeatherTabState.GO_SPOT_LIST to this::presentSpotList,
            WeatherTabState.START_UPDATE_LAST_VIEW_WEATHER_TAB_ID to this::updateLastViewTab,
            WeatherTabState.END_UPDATE_LAST_VIEW_WEATHER_TAB_ID to this::switchToInitialized,
            WeatherTabState.ON_TAPPED_D_POINT_CAMPAIGN to this::sendDPointCampaignTap,
            WeatherTabState.GO_GV_D_POINT to this::requestPresentEvraBex
        )

    /**
     * Maps the type of a reply to the state that consumes it. onResult also requires the reply tag
     * to equal WeatherTab.defaultTag(), which every register call in this class uses. For example,
     * a FIND_ME reply moves to ON_FOUND_ME, whose handler reads the user from KEY_PUSH_RESULT.
     */
    private var uiEventStates: Map<String, WeatherTabState>? = mapOf(
        PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id to
            WeatherTabState.ON_FOUND_LAST_VIEW_WEATHER_TAB_ID,
        PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id to
            WeatherTabState.END_UPDATE_LAST_VIEW_WEATHER_TAB_ID,
        ApiRequestType.FIND_ME.id to WeatherTabState.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to WeatherTabState.ON_FOUND_GROUP,
        ApiRequestType.FIND_SPOT.id to WeatherTabState.ON_FOUND_SPOT,
        WeatherForecastRequest.GET_DAILY.id to WeatherTabState.ON_GOT_WEATHER_DAILY,
        WeatherForecastRequest.GET_HOURLY.id to WeatherTabState.ON_GOT_WEATHER_HOURLY,
        ApiRequestType.FIND_WEATHER_DAILY.id to WeatherTabState.ON_FOUND_WEATHER_DAILY,
        ApiRequestType.FIND_WEATHER_HOURLY.id to WeatherTabState.ON_FOUND_WEATHER_HOURLY,
        DataOperation.FIND.id to WeatherTabState.ON_FOUND_APP_SETTING,
        StartScreenDialog.START_SCREEN_SETTING_DIALOG.id to WeatherTabState.ON_START_SCREEN_SETTING,
        DataOperation.UPDATE.id to WeatherTabState.END_UPDATE_START_SCREEN
    )

    /**
     * Used by onValueChanged to update cached data pushed from elsewhere without moving state; any
     * reload that follows comes separately through onTypeUpdated and changeStates.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
        EventType.CHANGE_ME_LOCATION.name to this::setCurrentUser,
        EventType.CHANGE_GROUP.name to this::setGroupList,
        EventType.CHANGE_SPOT.name to this::setSpotList,
        EventType.CHANGE_WEATHER_DAILY.name to this::setDailyWeathers,
        EventType.CHANGE_WEATHER_HOURLY.name to this::setHourlyWeathers
    )

    /**
     * Used by onTypeUpdated. A location change restarts the whole chain from FIND_ME, and a
     * daily-weather change goes to CHANGE_WEATHER_DAILY, whose handler switchToFindHourly re-reads
     * hourly forecasts. onTypeUpdated ignores any type not listed here.
     */
    private var changeStates: Map<String, WeatherTabState>? = mapOf(
        EventType.CHANGE_ME_LOCATION.name to WeatherTabState.CHANGE_ME_LOCATION,
        EventType.CHANGE_WEATHER_DAILY.name to WeatherTabState.CHANGE_WEATHER_DAILY
    )

    /**
     * Clickable view ids and the state each tap starts; onViewClicked accepts them only while
     * state is INITIALIZED.
     */
    private var viewStates: Map<Int, WeatherTabState>? = mapOf(
        R.id.weather_add_spot_button to WeatherTabState.ON_TAPPED_ADD_SPOT,
        R.id.weather_d_point_campaign_button to WeatherTabState.ON_TAPPED_D_POINT_CAMPAIGN
    )

    private var viewClickHandlers: Map<Int, () -> Boolean>? = emptyMap()

    /**
     * Toolbar action types that dispatchAction accepts. RELOAD_WEATHER_LOCATION leads to
     * sendReloadTap, which starts the reload path.
     */
    private var actionStates: Map<String, WeatherTabState>? = mapOf(
        "RELOAD_WEATHER_LOCATION" to WeatherTabState.ON_TOOLBAR_RELOAD_COMPLETE
    )

    /**
     * Set by onProperty. applyPresentParameter uses it once and then sets it back to null.
     */
    private var regionParameter: RegionCodeParameter? = null

    /**
     * Runs the handler for the current state with param, and returns silently if the state has no
     * handler. Most handlers set a new state and call this again, so one call can run several
     * steps in a row until one of them registers a request and returns.
     */
    private fun invokeLoadCallback(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val handlers = stateHandlers ?: return
        val handler = handlers[state] ?: return
        handler(param)
    }

    /**
     * Checked at the start of most handlers. The map fields start non-null and this class never
     * sets them to null, so the result depends on eventHandler and colorChangeFunc from the base
     * class.
     */
    private fun isReady(): Boolean {
        return uiEventStates != null &&
            changeHandlers != null &&
            changeStates != null &&
            super.eventHandler != null &&
            super.colorChangeFunc != null &&
            viewStates != null &&
            actionStates != null
    }

    /**
     * Last-viewed tab id read in applyPresentTabId; it is null when the reply held no String.
     */
    private var presentTabId: String? = null
    private var dailyWeathers: List<WeatherDaily>? = null
    private var hourlyWeathers: List<WeatherHourly>? = null
    private var groupList: List<Group>? = null
    private var spotList: List<Spot>? = null
    private var currentUser: User? = null
    private var appSettings: Map<String, AppSetting>? = null
    /**
     * Result of the latest WeatherChecker.checkWeatherUpdate. initializeView stores its
     * checkedValues into checkedValues, and that value is passed into the next check; it is null
     * before the first view build.
     */
    private var weatherCheckResult: WeatherChecker.WeatherCheckResult? = null
    private var checkedValues: WeatherChecker.WeatherCheckedValues? = null
    /**
     * True from a toolbar reload until the indicator dialog is hidden. While it is set,
     * refreshWeather requests both forecasts whatever the check says, and initializeView or the
     * error path hides the indicator and shows a result dialog.
     */
    private var indicatorShown: Boolean = false
    /**
     * Set when a region parameter points at a different tab. It makes refreshWeather rebuild the
     * tabs and go to LOAD_VIEW, and initializeView clears it.
     */
    private var locationChanged = false
    /**
     * The last built tab list. The next build reuses any entry whose data id still contains the
     * same key, so tabs whose data has not changed keep their objects.
     */
    private var tabs: List<TabItem>? = null
    private var tabsBuilt: Boolean = false

    // Set while both daily and hourly weather are requested, so that only the second result loads the view.
    private var fetchingWeather: Boolean = false
    /**
     * Set by the first failing forecast reply of a fetch so that the other reply is ignored;
     * refreshWeather resets it before each fetch.
     */
    private var weatherError: Boolean = false

    /**
     * Callback passed to the toolbar fragment. Only eventType picks the next state; param is not
     * used.
     */
    private fun dispatchAction(eventType: String, param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val nextState = actionStates!![eventType] ?: return
        state = nextState
        invokeLoadCallback(null)
    }

    /**
     * Taps are dropped unless the tab is idle in INITIALIZED, so a tap made while a load is in
     * progress does nothing.
     */
    fun onViewClicked(view: View) {
        if (!isReady()) {
            return
        }
        if (state != WeatherTabState.INITIALIZED) {
            return
        }
        val nextState = viewStates!![view.id] ?: return
        state = nextState
        invokeLoadCallback(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tab_weather, container, false)
    }

    /**
     * With no eventHandler nothing is set up and no load starts. Otherwise the toolbar and the
     * add-spot button are wired before the chain starts at GET_LOCATION.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (eventHandler == null) {
            return
        }
        setupToolBar()
        setupAddSpotButton()
        state = WeatherTabState.GET_LOCATION
        invokeLoadCallback(null)
    }

    /**
     * The toolbar reports its actions through dispatchAction. createToolbarConfig is called twice,
     * and each call builds a config from WeatherTab.toolBarType(); the second call only supplies
     * the item id. eventHandler and colorChangeFunc must be set, because both are read with !!.
     */
    fun setupToolBar() {
        val toolBarId = super.makeItemKey(WeatherTabFragment::class.java, ComponentType.TOOL_BAR.name, 0)
        val toolBarFragment = ToolBarFragment.create(null, createToolbarConfig(), this::dispatchAction)
        toolBarFragment.setHandlers(eventHandler!!, colorChangeFunc!!)
        super.attachItem(toolBarId, toolBarFragment, createToolbarConfig().itemId, 2)
    }

    private fun createToolbarConfig(): ToolBarConfig {
        return ToolBarConfig.fromMap(WeatherTab.toolBarType())
    }

    /**
     * Needs the view created in onCreateView. A tap goes through onViewClicked and viewStates to
     * ON_TAPPED_ADD_SPOT.
     */
    fun setupAddSpotButton() {
        val rootView = view!!
        val addSpotButton = rootView.findViewById<ImageButton>(R.id.weather_add_spot_button)
        addSpotButton.setOnClickListener { view -> onViewClicked(view) }
    }

    /**
     * Hides the campaign block when the helper reports status End. For any other status it shows
     * the block and sends button taps to onViewClicked. It uses requireView, so the view must
     * exist.
     */
    fun updateDPointCampaignView() {
        val campaignContent: View =
            super.requireView().findViewById<RelativeLayout>(R.id.weather_d_point_campaign_content)
        if (DPointCampaignHelper.getDPointCampaignStatus(context!!) == CampaignStatus.End) {
            campaignContent.visibility = View.GONE
            return
        }
        campaignContent.visibility = View.VISIBLE
        super.requireView().findViewById<Button>(R.id.weather_d_point_campaign_button)
            .setOnClickListener { view -> onViewClicked(view) }
    }

    /**
     * Computed from integer resources as (max_create_group_count + max_joined_group_count) *
     * max_create_spot_count; for example, values 2, 3 and 5 give (2 + 3) * 5 = 25.
     */
    override val offscreenPageLimit: Int get() {
        return (resources.getInteger(R.integer.max_create_group_count) +
            resources.getInteger(R.integer.max_joined_group_count)) *
            resources.getInteger(R.integer.max_create_spot_count)
    }

    /**
     * Keeps only the spots that SpotUtils.filterSpotsByUser returns for the current user id,
     * sorted by spotId, so spot tabs follow spotId order. If the reply is not a spot list, or the
     * user id is unknown, no next step runs and state stays at ON_FOUND_SPOT.
     */
    private fun applySpotList(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val spots = param["KEY_PUSH_RESULT"] as? List<Spot> ?: return
        if (currentUser?.userId == null) {
            return
        }
        spotList = SpotUtils.filterSpotsByUser(currentUser!!.userId!!, spots).sortedBy { it.spotId }
        state = WeatherTabState.FIND_LAST_VIEW_WEATHER_TAB_ID
        invokeLoadCallback(null)
    }

    /**
     * Requests a fresh hourly forecast; applyHourlyError handles the reply. State is not changed
     * here, so refreshWeather can send both requests one after the other.
     */
    fun requestGetHourly(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(WeatherForecastRequest.GET_HOURLY.id, WeatherTab.defaultTag())
    }

    /**
     * Requests a fresh daily forecast; the reply comes back as ON_GOT_WEATHER_DAILY and is handled
     * by applyDailyError.
     */
    fun requestGetDaily(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(WeatherForecastRequest.GET_DAILY.id, WeatherTab.defaultTag())
    }

    /**
     * Stores the daily forecasts and moves to the hourly lookup, so in a full load daily forecasts
     * are always read before hourly ones.
     */
    fun applyDailyWeathers(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val list = param["KEY_PUSH_RESULT"] as? List<WeatherDaily> ?: return
        dailyWeathers = list
        state = WeatherTabState.FIND_WEATHER_HOURLY
        invokeLoadCallback(null)
    }

    /**
     * Reads the dialog result map. The POSITIVE button selects the WEATHER start screen, and any
     * other action selects HOME. The choice is passed as START_SCREEN in the param handed to
     * updateStartScreen.
     */
    fun applyStartScreenAction(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val result = param["KEY_PUSH_RESULT"] as? Map<*, *> ?: return
        val action = result["DIALOG_ACTION"] as? DialogAction ?: return
        val postParam = mutableMapOf(
            "START_SCREEN" to
                if (action == DialogAction.POSITIVE) {
                    Constants.StartScreen.WEATHER.value
                } else {
                    Constants.StartScreen.HOME.value
                }
        )
        state = WeatherTabState.START_UPDATE_START_SCREEN
        invokeLoadCallback(postParam)
    }

    /**
     * A pending region code takes priority over the stored last-viewed tab.
     * SpotUtils.findSpotIdForRegion picks the target tab, and if it differs from tabId,
     * locationChanged is set so that refreshWeather rebuilds the tabs. Without a region code,
     * presentTabId replaces tabId when it is non-null; otherwise tabId stays as it is.
     */
    fun applyPresentParameter(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (!regionParameter?.regionCode.isNullOrEmpty()) {
            val targetTabId =
                SpotUtils.findSpotIdForRegion(
                    currentUser,
                    spotList,
                    regionParameter!!.regionCode)
            if (tabId != targetTabId) {
                locationChanged = true
                tabId = targetTabId
            }
            regionParameter = null
        } else {
            val lastTabId = presentTabId
            if (lastTabId != null) {
                tabId = lastTabId
            }
        }
        state = WeatherTabState.FIND_WEATHER_DAILY
        invokeLoadCallback(null)
    }

    /**
     * A missing or non-String value leaves presentTabId null, and applyPresentParameter then keeps
     * the current tabId.
     */
    fun applyPresentTabId(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        presentTabId = param["KEY_PUSH_RESULT"] as? String
        state = WeatherTabState.GET_LAST_VIEW_TAB_FROM_PRESENT_PARAM
        invokeLoadCallback(null)
    }

    /**
     * A reply that is not a settings map leaves appSettings null. showStartScreenSetting treats
     * that as no start screen chosen and shows the prompt.
     */
    private fun applyAppSettings(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        appSettings = param["KEY_PUSH_RESULT"] as? Map<String, AppSetting>
        state = WeatherTabState.SET_START_SCREEN
        invokeLoadCallback(null)
    }

    /**
     * Registers the start-screen dialog, whose result returns as START_SCREEN_SETTING_DIALOG and
     * maps to ON_START_SCREEN_SETTING. State stays at SHOW_START_SCREEN_SETTING, so view taps are
     * dropped until that reply arrives.
     */
    fun showStartScreenSettingDialog(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val dialogParam =
            mapOf(
                DialogCreator.ConfigKey.CONTENT
                    to R.string.dialog_weather_tab_start_screen_setting
            )
        val actionParam =
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParam,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_START_SCREEN_SETTING"
            )
        val evs = super.eventHandler!!
        evs.register(
            StartScreenDialog.START_SCREEN_SETTING_DIALOG.id,
            WeatherTab.defaultTag(),
            actionParam
        )
    }

    /**
     * Empty lists and values that are not lists are ignored, so a pushed empty list never clears
     * the cached groups.
     */
    private fun setGroupList(eventType: String, value: Any?) {
        val list = value as? List<Group> ?: return
        if (list.isEmpty()) {
            return
        }
        groupList = list
    }

    /**
     * A non-empty list gets the same user filter and sort as applySpotList, but is dropped when
     * the user id is unknown. A null, empty or non-spot value replaces spotList with null or an
     * empty list.
     */
    private fun setSpotList(eventType: String, value: Any?) {
        val list = value as? List<Spot>
        if (!list.isNullOrEmpty()) {
            if (currentUser?.userId == null) {
                return
            }
            spotList = SpotUtils.filterSpotsByUser(currentUser!!.userId!!, list).sortedBy { it.spotId }
            return
        }
        spotList = list
    }

    fun setCurrentUser(eventType: String, value: Any?) {
        val user = value as? User ?: return
        currentUser = user
    }

    /**
     * Starts a single location update only when location is enabled and permitted, and does not
     * wait for its result. In both cases the chain goes straight on to FIND_ME.
     */
    private fun checkLocationPermission(param: Map<String, Any?>?) {
        if (!isReady()) return
        val permitted =
            LocationPermissions.isLocationEnabled(context!!) &&
                LocationPermissions.hasLocationPermissions(context!!)
        if (permitted) {
            val locationParam = mapOf(ExtraKey.LOCATION_WAIT_RESULT.name to false)
            eventHandler!!.register(
                ServiceCommand.START_ONCE.id,
                WeatherTab.defaultTag(),
                locationParam
            )
        }
        state = WeatherTabState.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Last lookup of a full load. With both forecast caches filled, refreshWeather decides whether
     * fresh data must be fetched.
     */
    fun applyHourlyWeathers(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val list = param["KEY_PUSH_RESULT"] as? List<WeatherHourly> ?: return
        hourlyWeathers = list
        state = WeatherTabState.CHECK_IS_GET_WEATHER
        invokeLoadCallback(null)
    }

    fun presentSelectList(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val evs = eventHandler!!
        evs.register(ScreenTransition.PRESENT_SELECT_LIST.id, WeatherTab.defaultTag(), param)
        state = WeatherTabState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Unlike setGroupList, this stores an empty list too, which later makes openSpotSelection go
     * idle.
     */
    private fun applyGroupList(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val dataList = param["KEY_PUSH_RESULT"] as? List<Group> ?: return
        groupList = dataList
        state = WeatherTabState.FIND_SPOT
        invokeLoadCallback(null)
    }

    /**
     * Registers the daily forecast lookup; the reply comes back as ON_FOUND_WEATHER_DAILY and
     * feeds applyDailyWeathers.
     */
    fun requestFindWeatherDaily(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(ApiRequestType.FIND_WEATHER_DAILY.id, WeatherTab.defaultTag(), null)
    }

    /**
     * Runs after the start-screen update reply. It registers PUT_UPDATE and goes idle at once; no
     * entry in uiEventStates takes a reply for it.
     */
    fun requestPutUpdate(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(DataOperation.PUT_UPDATE.id, WeatherTab.defaultTag())
        state = WeatherTabState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Registers the PRESENT_GV_D_POINT screen transition and goes idle.
     */
    private fun requestPresentEvraBex(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(ScreenTransition.PRESENT_GV_D_POINT.id, WeatherTab.defaultTag())
        state = WeatherTabState.INITIALIZED
        invokeLoadCallback(null)
    }

    fun requestFindWeatherHourly(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(
            ApiRequestType.FIND_WEATHER_HOURLY.id, WeatherTab.defaultTag(), null
        )
    }

    /**
     * Handles a fresh daily-forecast reply. When both forecasts were requested, fetchingWeather is
     * true: the first successful reply clears it and waits, and the second reaches LOAD_VIEW. If a
     * reply carries a non-empty KEY_ERROR map, weatherError is set and the other reply is then
     * ignored. With the reload indicator up, the indicator is hidden and the failure dialog
     * follows; otherwise the view is built from the cached data. A reply with no KEY_ERROR map
     * stops here.
     */
    fun applyDailyError(param: Map<String, Any?>?) {
        if (weatherError) {
            return
        }
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val error = param["KEY_ERROR"] as? Map<*, *> ?: return
        if (error.isNotEmpty()) {
            weatherError = true
            if (indicatorShown) {
                indicatorShown = false
                val hideParam = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
                val evs = eventHandler!!
                evs.register(
                    DialogShowEvent.HIDE.id,
                    WeatherTab.defaultTag(),
                    hideParam
                )
                state = WeatherTabState.SHOW_FAIL_GET_WEATHER_DIALOG
                invokeLoadCallback(null)
            } else {
                state = WeatherTabState.LOAD_VIEW
                invokeLoadCallback(null)
            }
        } else if (fetchingWeather) {
            fetchingWeather = false
        } else {
            state = WeatherTabState.LOAD_VIEW
            invokeLoadCallback(null)
        }
    }

    /**
     * Loads the app settings; the DataOperation.FIND reply maps to ON_FOUND_APP_SETTING.
     */
    private fun requestFind(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(DataOperation.FIND.id, WeatherTab.defaultTag())
    }

    /**
     * Shows the error dialog and goes idle. It is reached only from a failed forecast reply during
     * a toolbar reload, which skips LOAD_VIEW, so the tabs keep their earlier content.
     */
    fun showFailGetWeatherDialog(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val dialogParam =
            mapOf(
                DialogCreator.ConfigKey.CONTENT
                    to R.string.dialog_weather_tab_fail_get_weather
            )
        val actionParam =
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParam,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
        val evs = eventHandler!!
        evs.register(DialogShowEvent.SHOW_ERROR.id, WeatherTab.defaultTag(), actionParam)
        state = WeatherTabState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * First request of the data chain. It is entered from GET_LOCATION, reloads, location changes
     * and onStateChanged, and the reply maps to ON_FOUND_ME.
     */
    private fun requestFindMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(ApiRequestType.FIND_ME.id, WeatherTab.defaultTag())
    }

    private fun switchToFindMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        state = WeatherTabState.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Registers the FIND_LAST_VIEW_WEATHER_TAB_ID lookup; its reply feeds applyPresentTabId.
     */
    fun requestFindLastViewTab(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id,
            WeatherTab.defaultTag(), null)
    }

    private fun requestFindGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(ApiRequestType.FIND_GROUP.id, WeatherTab.defaultTag(), null)
    }

    private fun requestFindSpot(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val evs = eventHandler!!
        evs.register(ApiRequestType.FIND_SPOT.id, WeatherTab.defaultTag(), null)
    }

    /**
     * Rebuilds every tab and passes the list to the base class. Keeping the list in tabs lets the
     * next build reuse unchanged entries, and tabsBuilt stops refreshWeather from building early
     * again unless the location changed.
     */
    fun refreshTabs() {
        val allTabs = buildAllTabs()
        super.setTabItems(allTabs)
        tabs = allTabs
        tabsBuilt = true
    }

    /**
     * Re-reads the hourly forecasts, which then flow on to refreshWeather; it is used for a
     * daily-weather change and by DailyWeatherHandler.
     */
    fun switchToFindHourly(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        state = WeatherTabState.FIND_WEATHER_HOURLY
        invokeLoadCallback(null)
    }

    /**
     * Re-reads the daily and then the hourly forecasts, ending in refreshWeather.
     */
    fun switchToFindDaily(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        state = WeatherTabState.FIND_WEATHER_DAILY
        invokeLoadCallback(null)
    }

    /**
     * Builds the visible view from cached data: first the campaign block, then all tabs. After a
     * toolbar reload, the indicator is replaced by a success dialog. The current check values are
     * then stored so the next checkWeatherUpdate compares against them, and the chain goes on to
     * load the app settings.
     */
    private fun initializeView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        updateDPointCampaignView()
        refreshTabs()
        if (indicatorShown) {
            indicatorShown = false
            val hideParam = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
            val evs = eventHandler!!
            evs.register(
                DialogShowEvent.HIDE.id, WeatherTab.defaultTag(), hideParam
            )
            val showParam =
                mapOf(
                    ExtraKey.DIALOG_PARAMETER.name
                        to mapOf(
                            DialogCreator.ConfigKey.CONTENT
                                to R.string.dialog_weather_tab_success_get_weather
                        ),
                    ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
                )
            eventHandler!!.register(
                DialogShowEvent.SHOW_SIMPLE.id,
                WeatherTab.defaultTag(),
                showParam
            )
        }
        if (locationChanged) {
            locationChanged = false
        }
        checkedValues = weatherCheckResult?.checkedValues
        state = WeatherTabState.FIND_APP_SETTING
        invokeLoadCallback(null)
    }

    fun switchToInitialized(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        state = WeatherTabState.INITIALIZED
        invokeLoadCallback(null)
    }

    override fun onValueChanged(type: String, value: Any?) {
        if (!isReady()) {
            return
        }
        val handler = changeHandlers!![type] ?: return
        handler(type, value)
    }

    /**
     * Follows the same rules as applyDailyError for the hourly reply. The two handlers share
     * fetchingWeather and weatherError, so when both replies succeed, whichever arrives second
     * moves on to LOAD_VIEW.
     */
    fun applyHourlyError(param: Map<String, Any?>?) {
        if (weatherError) {
            return
        }
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val error = param["KEY_ERROR"] as? Map<*, *> ?: return
        if (error.isNotEmpty()) {
            weatherError = true
            if (indicatorShown) {
                indicatorShown = false
                val hideParam = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
                val evs = eventHandler!!
                evs.register(
                    DialogShowEvent.HIDE.id, WeatherTab.defaultTag(), hideParam
                )
                state = WeatherTabState.SHOW_FAIL_GET_WEATHER_DIALOG
                invokeLoadCallback(null)
            } else {
                state = WeatherTabState.LOAD_VIEW
                invokeLoadCallback(null)
            }
        } else if (fetchingWeather) {
            fetchingWeather = false
        } else {
            state = WeatherTabState.LOAD_VIEW
            invokeLoadCallback(null)
        }
    }

    /**
     * Empty lists are ignored, so cached daily forecasts survive an empty push.
     */
    fun setDailyWeathers(eventType: String, value: Any?) {
        val dataList = value as? List<WeatherDaily> ?: return
        if (dataList.isEmpty()) {
            return
        }
        dailyWeathers = dataList
    }

    /**
     * Empty lists are ignored, so cached hourly forecasts survive an empty push.
     */
    fun setHourlyWeathers(eventType: String, value: Any?) {
        val dataList = value as? List<WeatherHourly> ?: return
        if (dataList.isEmpty()) {
            return
        }
        hourlyWeathers = dataList
    }

    /**
     * Only records the id; onTabSelected is what saves it.
     */
    override fun onTabChanged(tabId: String) {
        this.tabId = tabId
    }

    /**
     * The type is checked before the tag, and both must match; a reply with an unknown type or
     * another tag leaves state unchanged. The param map goes to the handler, and most handlers
     * read KEY_PUSH_RESULT or KEY_ERROR from it.
     */
    override fun onResult(type: String, tag: String, param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val nextState = uiEventStates!![type] ?: return
        if (tag != WeatherTab.defaultTag()) {
            return
        }
        state = nextState
        invokeLoadCallback(param)
    }

    /**
     * Always sends the tap analytics event first. With no groups, or no user id, it goes idle.
     * With more than one group it shows a group picker built by RadioItem.createForMember; with
     * exactly one group it opens that group's spot list directly.
     */
    fun openSpotSelection(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val eventParam =
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.WEATHER_TAP_ADD_SPOT)
        val evs = eventHandler!!
        evs.register(app.event3.AnalyticsEvent.SEND_EVENT.id, WeatherTab.defaultTag(), eventParam)
        if (groupList.isNullOrEmpty()) {
            state = WeatherTabState.INITIALIZED
            return
        }
        val userId = currentUser?.userId
        if (userId.isNullOrEmpty()) {
            state = WeatherTabState.INITIALIZED
            return
        }
        if (groupList!!.size > 1) {
            val selectParam =
                mapOf(
                    "SELECT_TYPE" to SelectList.SelectType.SPOT_LIST_GROUP,
                    "LIST_DATA" to RadioItem.createForMember(context!!, groupList!!, userId)
                )
            state = WeatherTabState.GO_SELECT_GROUP
            invokeLoadCallback(selectParam)
        } else {
            state = WeatherTabState.GO_SPOT_LIST
            invokeLoadCallback(null)
        }
    }

    /**
     * Saves tabId under LAST_VIEW_WEATHER_TAB_ID; the reply ends this flow in switchToInitialized.
     */
    fun updateLastViewTab(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val updateParam =
            mapOf(ExtraKey.LAST_VIEW_WEATHER_TAB_ID.name to tabId)
        val evs = eventHandler!!
        evs.register(
            PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id,
            WeatherTab.defaultTag(),
            updateParam
        )
    }

    override val idConfig: TabLayoutIds get() {
        return TabLayoutIds.fromParameters(WeatherTab.tabLayoutConfig())
    }

    /**
     * The current-location tab always comes first, followed by one tab for each spot with a
     * non-empty id, in spotList order.
     */
    fun buildAllTabs(): List<TabItem> {
        val allTabs = mutableListOf<TabItem>()
        allTabs.add(buildCurrentLocationTab())
        allTabs.addAll(buildSpotTabs())
        return allTabs.toList()
    }

    /**
     * The item id records what a tab shows. A spot with no aicCode gets spotId followed by the
     * digits of the not-displayable string id. A spot with a matched forecast gets spotId +
     * regionCode + daily dateTime + weatherHourlyId + hourly dateTime. When a spot's forecast
     * changes, its item id changes, so a new tab replaces the old one; unchanged data finds the
     * old tab again.
     */
    fun buildSpotTabs(): List<TabItem> {
        val result = mutableListOf<TabItem>()
        for (spot in spotList ?: emptyList()) {
            val spotId = spot.spotId
            if (spotId.isNullOrEmpty()) {
                continue
            }
            val weatherParam = mutableMapOf<String, Any>()
            val itemId: String
            if (spot.aicCode.isEmpty()) {
                val weatherErrorStringResId =
                    R.string.weather_tab_not_display_weather_for_location
                itemId = spotId + weatherErrorStringResId
                weatherParam["WEATHER_ERROR_STRING_RES_ID"] = weatherErrorStringResId
            } else {
                val nearestDaily =
                    WeatherChecker.findNearestDaily(
                        dailyWeathers,
                        spot.regionCode,
                        spot.latitude,
                        spot.longitude
                    )
                val hourlyMatch =
                    WeatherChecker.findHourlyByAicCode(hourlyWeathers, spot.aicCode)
                if (nearestDaily != null && hourlyMatch != null) {
                    weatherParam["WEATHER_DAILY"] = nearestDaily
                    weatherParam["WEATHER_HOURLY"] = hourlyMatch
                    itemId = spotId + nearestDaily.regionCode + nearestDaily.dateTime +
                        hourlyMatch.weatherHourlyId + hourlyMatch.dateTime
                } else {
                    val weatherErrorStringResId =
                        R.string.weather_tab_no_weather_data
                    itemId = spotId + weatherErrorStringResId
                    weatherParam["WEATHER_ERROR_STRING_RES_ID"] = weatherErrorStringResId
                }
            }
            // Existing data ids are an item id plus a timestamp, so contains finds an unchanged
            // tab. The reused tab only has its title updated from the spot name.
            val existingTab =
                tabs?.firstOrNull { tab: TabItem ->
                    tab.itemDataId.contains(itemId)
                }
            if (existingTab != null) {
                existingTab.itemText = spot.name
                result.add(existingTab)
                continue
            }
            // The timestamp suffix gives a newly built tab a data id different from the one it
            // replaces.
            val weatherId =
                itemId + System.currentTimeMillis()
            result.add(
                TabItem(
                    spotId,
                    spot.name,
                    weatherId,
                    weatherParam,
                    super.colorChangeFunc!!,
                    super.eventHandler!!,
                    WeatherListFragment::class.java,
                    TrackerSendMode.WEATHER_DETAIL_BY_SPOT
                )
            )
        }
        return result.toList()
    }

    /**
     * Uses the first group, which is the only one when openSpotSelection routes here, and passes
     * the group id with the user id as MEMBER_ID.
     */
    fun presentSpotList(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val groupId = groupList?.firstOrNull()?.groupId
        val userId = currentUser?.userId
        if (groupId.isNullOrEmpty() || userId.isNullOrEmpty()) {
            return
        }
        val spotParam = mapOf("GROUP_ID" to groupId, "MEMBER_ID" to userId)
        val evs = eventHandler!!
        evs.register(ScreenTransition.PRESENT_SPOT_LIST.id, WeatherTab.defaultTag(), spotParam)
        state = WeatherTabState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Decides whether fresh forecasts must be fetched. After a toolbar reload, both forecasts are
     * requested regardless. Otherwise the tabs are built early, if never built or if the location
     * changed, once both caches hold data; WeatherChecker then checks the cached data against
     * checkedValues. fetchingWeather is set only when both fetches go out, so a single fetch
     * reaches LOAD_VIEW on its one reply.
     */
    fun refreshWeather(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (indicatorShown) {
            weatherError = false
            fetchingWeather = true
            state = WeatherTabState.GET_WEATHER_DAILY
            invokeLoadCallback(null)
            // Both requests are sent one after the other; state stays at GET_WEATHER_HOURLY until
            // a reply arrives through onResult.
            state = WeatherTabState.GET_WEATHER_HOURLY
            invokeLoadCallback(null)
            return
        }
        if (!tabsBuilt || locationChanged) {
            if (!dailyWeathers.isNullOrEmpty() && !hourlyWeathers.isNullOrEmpty()) {
                refreshTabs()
            }
        }
        weatherCheckResult =
            WeatherChecker.checkWeatherUpdate(currentUser, spotList, dailyWeathers, hourlyWeathers, checkedValues)
        val result = weatherCheckResult!!
        // When nothing needs fetching, a built and unchanged tab set that needs no reload only
        // gets setTabState on the selected index and goes idle; every other case rebuilds the
        // view.
        if (!result.isGetWeatherDaily && !result.isGetWeatherHourly) {
            if (!result.isReloadView && tabsBuilt && !locationChanged) {
                setTabState(super.selectedIndex, 12)
                state = WeatherTabState.INITIALIZED
                invokeLoadCallback(null)
                return
            }
            state = WeatherTabState.LOAD_VIEW
            invokeLoadCallback(null)
            return
        }
        weatherError = false
        fetchingWeather = result.isGetWeatherDaily && result.isGetWeatherHourly
        if (result.isGetWeatherDaily) {
            state = WeatherTabState.GET_WEATHER_DAILY
            invokeLoadCallback(null)
        }
        if (result.isGetWeatherHourly) {
            state = WeatherTabState.GET_WEATHER_HOURLY
            invokeLoadCallback(null)
        }
    }

    /**
     * Shows the prompt only when no START_SCREEN setting is stored, whether it is missing or
     * empty; otherwise the load ends idle.
     */
    fun showStartScreenSetting(param: Map<String, Any?>?) {
        val startScreen = appSettings?.get(AppSetting.SettingType.START_SCREEN.value)?.value
        if (startScreen.isNullOrEmpty()) {
            state = WeatherTabState.SHOW_START_SCREEN_SETTING
            invokeLoadCallback(null)
        } else {
            state = WeatherTabState.INITIALIZED
            invokeLoadCallback(null)
        }
    }

    /**
     * Logs the tap, then GO_GV_D_POINT registers the matching screen transition.
     */
    fun sendDPointCampaignTap(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val eventParam =
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.WEATHER_TAP_D_POINT_CAMPAIGN)
        val evs = eventHandler!!
        evs.register(app.event3.AnalyticsEvent.SEND_EVENT.id, WeatherTab.defaultTag(), eventParam)
        state = WeatherTabState.GO_GV_D_POINT
        invokeLoadCallback(null)
    }

    /**
     * Logs the tap, sets indicatorShown, shows the indicator dialog and then reruns the whole
     * chain from FIND_ME. The flag makes refreshWeather fetch both forecasts and makes
     * initializeView or the error path hide the indicator.
     */
    fun sendReloadTap(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val eventParam =
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.WEATHER_TAP_RELOAD)
        val evs = eventHandler!!
        evs.register(app.event3.AnalyticsEvent.SEND_EVENT.id, WeatherTab.defaultTag(), eventParam)
        indicatorShown = true
        val indicatorParam =
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name
                    to mapOf(
                        DialogCreator.ConfigKey.CONTENT
                            to R.string.dialog_weather_tab_getting_weather
                    ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        eventHandler!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            WeatherTab.defaultTag(),
            indicatorParam
        )
        state = WeatherTabState.FIND_ME
        invokeLoadCallback(null)
    }

    override fun onTypeUpdated(type: String) {
        if (!isReady()) {
            return
        }
        val nextState = changeStates!![type]
        if (nextState == null) {
            return
        }
        state = nextState
        invokeLoadCallback(null)
    }

    /**
     * Writes the chosen value to the START_SCREEN app setting; the UPDATE reply maps to
     * END_UPDATE_START_SCREEN. A param without a String START_SCREEN stops here.
     */
    fun updateStartScreen(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val startScreen = param["START_SCREEN"] as? String ?: return
        val updateParam =
            mapOf(
                ExtraKey.LDB_APP_SETTING_TYPE.name to AppSetting.SettingType.START_SCREEN.value,
                ExtraKey.LDB_APP_SETTING_VALUE.name to startScreen
            )
        val evs = eventHandler!!
        evs.register(DataOperation.UPDATE.id, WeatherTab.defaultTag(), updateParam)
    }

    /**
     * Runs whatever the current state is and replaces it. The id and index arguments are not used;
     * the tab saved is tabId.
     */
    override fun onTabSelected(id: String, index: Int) {
        state = WeatherTabState.START_UPDATE_LAST_VIEW_WEATHER_TAB_ID
        invokeLoadCallback(null)
    }

    /**
     * Uses a message in three cases: no position update yet, no aicCode for the position, or no
     * matching daily and hourly data. Otherwise the key joins the matched forecast fields after
     * the CURRENT_LOCATION_TAB_ID prefix. Like buildSpotTabs, it returns an existing tab whose
     * data id contains the key.
     */
    fun buildCurrentLocationTab(): TabItem {
        val tabTitle = context?.getString(R.string.weather_tab_current_location_text) ?: ""
        val weatherParam = mutableMapOf<String, Any>()
        val pkey = "CURRENT_LOCATION_TAB_ID"
        val key: String
        // A null user or null position counts as not updated, because the comparison is against
        // true.
        if (currentUser?.position?.hasUpdated() != true) {
            val weatherErrorStringResId = R.string.weather_tab_location_not_updated
            key = pkey + weatherErrorStringResId
            weatherParam["WEATHER_ERROR_STRING_RES_ID"] = weatherErrorStringResId
        } else if (currentUser?.position?.aicCode.isNullOrEmpty()) {
            val weatherErrorStringResId = R.string.weather_tab_not_display_weather_for_location
            key = pkey + weatherErrorStringResId
            weatherParam["WEATHER_ERROR_STRING_RES_ID"] = weatherErrorStringResId
        } else {
            val regionCode = currentUser?.position?.regionCode
            val aicCode = currentUser?.position?.aicCode
            val lat = currentUser?.position?.latitude
            val lon = currentUser?.position?.longitude
            val nearest = WeatherChecker.findNearestDaily(dailyWeathers, regionCode, lat, lon)
            val hourly = WeatherChecker.findHourlyByAicCode(hourlyWeathers, aicCode)
            if (nearest != null && hourly != null) {
                weatherParam["WEATHER_DAILY"] = nearest
                weatherParam["WEATHER_HOURLY"] = hourly
                key = pkey + nearest.regionCode + nearest.dateTime + hourly.weatherHourlyId + hourly.dateTime
            } else {
                val weatherErrorStringResId = R.string.weather_tab_no_weather_data
                key = pkey + weatherErrorStringResId
                weatherParam["WEATHER_ERROR_STRING_RES_ID"] = weatherErrorStringResId
            }
        }
        val existingTab = tabs?.firstOrNull { it.itemDataId.contains(key) }
        if (existingTab != null) {
            return existingTab
        }
        return TabItem(
            "CURRENT_LOCATION_TAB_ID",
            tabTitle,
            "${key}${System.currentTimeMillis()}",
            weatherParam.toMap(),
            super.colorChangeFunc!!,
            super.eventHandler!!,
            WeatherListFragment::class.java,
            TrackerSendMode.WEATHER_DETAIL_BY_SPOT
        )
    }

    /**
     * Restarts the chain from FIND_ME only for base state 2, and only when the view and context
     * exist.
     */
    override fun onStateChanged(state: Int) {
        if (!isReady()) {
            return
        }
        if (view == null || context == null) {
            return
        }
        if (state != 2) {
            return
        }
        this.state = WeatherTabState.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * A SET_PRESENT_PARAMETER property is stored even when the fragment is not ready, and it takes
     * effect at the next applyPresentParameter. The cast requires every property with that action
     * to be a RegionCodeParameter. RELOAD reruns the chain from FIND_ME only when the fragment is
     * ready and attached.
     */
    override fun onProperty(property: NavProperty) {
        if (property.action == NavAction.SET_PRESENT_PARAMETER) {
            this.regionParameter = (property as RegionCodeParameter)
        }
        if (isReady() && view != null && context != null && property.action == NavAction.RELOAD) {
            state = WeatherTabState.FIND_ME
            invokeLoadCallback(null)
        }
    }

    /**
     * The user must be loaded before the spots, because applySpotList filters spots by this user's
     * id.
     */
    private fun applyCurrentUser(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val user = param["KEY_PUSH_RESULT"] as? User ?: return
        currentUser = user
        state = WeatherTabState.FIND_GROUP
        invokeLoadCallback(null)
    }

    // Function object that passes the map straight to sendReloadTap on the held
    // fragment; it keeps a strong reference to that fragment.
    class ToolbarReloadHandler(private val r: WeatherTabFragment) : (Map<String,Any?>) -> Unit
    {
        override fun invoke(map: Map<String, Any?>)
        {
            r.sendReloadTap(map)
        }
    }

    /**
     * Function object that passes the map to switchToFindHourly on the held fragment, which
     * re-reads hourly forecasts.
     */
    class DailyWeatherHandler(private val r: WeatherTabFragment) : (Map<String,Any?>) -> Unit
    {
        override fun invoke(map: Map<String, Any?>)
        {
            r.switchToFindHourly(map)
        }
    }

    /**
     * Function object that passes the map to switchToFindDaily on the held fragment, which
     * re-reads daily then hourly forecasts.
     */
    class HourlyWeatherHandler(private val r: WeatherTabFragment) : (Map<String,Any?>) -> Unit
    {
        override fun invoke(map: Map<String, Any?>)
        {
            r.switchToFindDaily(map)
        }
    }

    /**
     * Function object that calls openSpotSelection on the held fragment; that method does not read
     * the map.
     */
    class AddSpotHandler(private val r: WeatherTabFragment) : (Map<String,Any?>) -> Unit
    {
        override fun invoke(map: Map<String, Any?>)
        {
            r.openSpotSelection(map)
        }
    }
}
