/*
 * Drives a heavy-rain detail list screen as a state machine: each step sets state and calls
 * invokeLoadCallback, which looks that state up in stateHandlers and runs its handler. On activity
 * creation it reads the presented id and type, then requests the heavy-rain data, the groups and
 * the members in turn. Each reply comes back through onResult, is mapped to an ON_FOUND state, and
 * the last step builds the list sections through the navigator. Later data changes arrive through
 * onValueChanged (store) and onTypeUpdated (redraw). Taps from view holders go through
 * tappedEvents and an AppBridge screen-state query, and end in analytics, map, web or dialog
 * events.
 */
package app.heavyrain.detail2

import app.analytics3.AnalyticsEvent
import app.heavyrain.detail2.HeavyRainGroupItemConfig.HeavyRainGroupAction as DetailState
import app.heavyrain.detail2.HeavyRainGroupItemConfig as MapContract
import android.os.Bundle
import app.core.AppBridge
import app.screen.list.BaseListFragment
import app.event2.EventType
import app.webview.WebViewConfig
import app.data.Alert
import app.dialog4.DialogCreator
import app.event3.ApiRequestType
import app.event3.AppFeatureAction as BrowserAction
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.AnalyticsEvent as TrackerAction
import app.model.Group
import app.model.HeavyRainLatest
import app.model.HeavyRainRisk
import app.model.Member
import app.model.UserLocation
import app.screen2.NavProperty as NavigationProperty
import app.resource.StringResourceIds
import app.helper.DurationUtil

class HeavyRainDetailFragment : BaseListFragment() {

    /**
     * Built in onActivityCreated with onEventInViewHolder as its tap callback; isReady is false
     * until then, and showDetailScreen uses it to clear, load and push the list sections.
     */
    private var navigator: HeavyRainGroupListProvider? = null

    /**
     * Both this and detailType are read from presentParameter by checkPresentParameter. The id
     * picks one entry from the FIND_HEAVY_RAIN result, and detailType picks which request starts
     * the chain and which group section is drawn.
     */
    private var heavyRainId: String? = null
    private var detailType: Alert.AlertType? = null

    /**
     * Holds either the entry picked from the history list or a HeavyRainLatest result, so
     * HeavyRainLatest is assignable to HeavyRainRisk. This field, memberMap, groupList and
     * detailType must all be non-null before showDetailScreen draws anything.
     */
    private var heavyRainDetail: HeavyRainRisk? = null
    private var memberMap: Map<String, List<Member>>? = null
    private var groupList: List<Group>? = null

    /**
     * Set only by loadView; onStateChanged uses it to choose between restarting the fetch chain
     * and just redrawing.
     */
    private var loaded: Boolean = false

    /**
     * Current step of the machine; INITIALIZED is not a key of stateHandlers, so setting it and
     * dispatching ends a chain.
     */
    private var state: DetailState = DetailState.NONE

    // Handler run for each screen state
    private val stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit> =
        mapOf(
            DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            DetailState.FIND_HEAVY_RAIN_LATEST to ::findHeavyRainLatest,
            DetailState.ON_FOUND_HEAVY_RAIN_LATEST to ::onFoundHeavyRainLatest,
            DetailState.FIND_HEAVY_RAIN to ::findHeavyRain,
            DetailState.ON_FOUND_HEAVY_RAIN to ::onFoundHeavyRain,
            DetailState.FIND_GROUP to ::findGroup,
            DetailState.ON_FOUND_GROUP to ::onFoundGroup,
            DetailState.FIND_MEMBER to ::findMember,
            DetailState.ON_FOUND_MEMBER to ::onFoundMember,
            DetailState.LOAD_VIEW to ::loadView,
            DetailState.CHANGE_HEAVY_RAIN_LATEST to ::drawChangeHeavyRainLatest,
            DetailState.CHANGE_GROUP to ::drawChangeGroup,
            DetailState.CHANGE_MEMBER to ::drawChangeMember,

            DetailState.ON_TAPPED_LOCATION to ::onTappedLocation,
            DetailState.OPEN_MAP to ::openMap,
            DetailState.SHOW_DIALOG_NO_OPEN_ONLY_DISASTER to ::showDialogNoOpenOnlyDisaster,
            DetailState.SHOW_DIALOG_NO_OPEN_NEVER to ::showDialogNoNever,
            DetailState.SHOW_DIALOG_NO_OPEN_NOT_LOCATION to ::showDialogNoOpenNotLocation,
            DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE to ::showDialogNoOpenDisPurchase,

            DetailState.ON_TAPPED_LEVEL to ::onTappedLevel,
            DetailState.OPEN_WEB_UNKNOWN_LEVEL to ::openWebUnknownLevel,
            DetailState.OPEN_WEB_UNKNOWN_LEVEL_WITH_BROWSER to ::openWebUnknownLevelWithBrowser,
            DetailState.SHOW_DIALOG_NO_POSITION to ::showDialogNoPosition,

            DetailState.ON_TAPPED_FAQ to ::onTappedFaq,

            DetailState.OPEN_WEB_FAQ_HEAVY_RAIN to ::openWebFaqHeavyRain,
            DetailState.OPEN_WEB_FAQ_HEAVY_RAIN_WITH_BROWSER to ::openWebFaqHeavyRainWithBrowser
        )

    /**
     * Maps the types passed to onTypeUpdated to redraw states; the data itself is stored
     * separately through changeHandlers in onValueChanged.
     */
    private val changeEvents: Map<String, DetailState?> =
        mapOf(
            EventType.CHANGE_HEAVY_RAIN_LATEST.name to DetailState.CHANGE_HEAVY_RAIN_LATEST,
            EventType.CHANGE_GROUP.name to DetailState.CHANGE_GROUP,
            EventType.CHANGE_MEMBER.name to DetailState.CHANGE_MEMBER
        )

    /**
     * Pairs each request id with the state that consumes its reply. For example, a FIND_GROUP
     * reply moves to ON_FOUND_GROUP, whose handler stores the groups and then requests members.
     */
    private val resultEvents: Map<String, DetailState?> =
        mapOf(
            ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to DetailState.ON_FOUND_HEAVY_RAIN_LATEST,
            ApiRequestType.FIND_HEAVY_RAIN.id to DetailState.ON_FOUND_HEAVY_RAIN,
            ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id to DetailState.ON_FOUND_MEMBER
        )

    /**
     * Called from onValueChanged with the key and the new value; each of these only stores data,
     * and the matching CHANGE_* state in changeEvents does the redraw.
     */
    private val changeHandlers: Map<String, (String, Any?) -> Unit> =
        mapOf(
            EventType.CHANGE_HEAVY_RAIN_LATEST.name to ::changeHeavyRainLatest,
            EventType.CHANGE_GROUP.name to ::changeGroup,
            EventType.CHANGE_MEMBER.name to ::changeMember
        )

    /**
     * Has no entries; it only takes part in the isReady check.
     */
    private val codeEvents: Map<Int, DetailState> =
        emptyMap()

    /**
     * Keys sent by view holders through onEventInViewHolder; any other key is ignored.
     */
    private val tappedEvents: Map<String, DetailState?> =
        mapOf(
            "LOCATION" to DetailState.ON_TAPPED_LOCATION,
            "TAPPED_LEVEL" to DetailState.ON_TAPPED_LEVEL,
            "TAPPED_FAQ_HEAVY_RAIN" to DetailState.ON_TAPPED_FAQ
        )

    /**
     * Turns the action carried with a location tap into either opening the map or one of the
     * explanatory dialogs.
     */
    private val locationEvents: Map<UserLocation.TapAction, DetailState?> =
        mapOf(
            UserLocation.TapAction.OPEN_MAP to DetailState.OPEN_MAP,
            UserLocation.TapAction.DIALOG_NOT_DISASTER to DetailState.SHOW_DIALOG_NO_OPEN_ONLY_DISASTER,
            UserLocation.TapAction.DIALOG_NEVER to DetailState.SHOW_DIALOG_NO_OPEN_NEVER,
            UserLocation.TapAction.DIALOG_NOT_LOCATION to DetailState.SHOW_DIALOG_NO_OPEN_NOT_LOCATION,
            UserLocation.TapAction.DIALOG_DIS_PURCHASE to DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE
        )

    /**
     * A purchase-related level tap reuses the same dialog state as the matching location tap.
     */
    private val levelEvents: Map<HeavyRainRisk.ClickAction, DetailState?> =
        mapOf(
            HeavyRainRisk.ClickAction.DIALOG_DIS_PURCHASE to DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,
            HeavyRainRisk.ClickAction.NO_POSITION to DetailState.SHOW_DIALOG_NO_POSITION,
            HeavyRainRisk.ClickAction.OPEN_WEB to DetailState.OPEN_WEB_UNKNOWN_LEVEL
        )

    /**
     * Every handler and callback returns early unless this holds. The maps are always non-null, so
     * in practice it waits for navigator, theme and dataSource; before onActivityCreated
     * sets navigator, all events are dropped.
     */
    private fun isReady(): Boolean {
        return resultEvents != null &&
                changeHandlers != null &&
                changeEvents != null &&
                super.eventHandler != null &&
                super.colorChangeFunc != null &&
                codeEvents != null &&
                navigator != null
    }

    /**
     * Redraws from the stored member map after a CHANGE_MEMBER type update, then ends the chain.
     */
    private fun drawChangeMember(param: Map<String, Any?>?) {
        if (!isReady()) return
        showDetailScreen()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Registers the group request tagged with defaultParams(); onResult accepts only replies
     * carrying that same data key and then runs onFoundGroup.
     */
    private fun findGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme?.register(
            ApiRequestType.FIND_GROUP.id,
            MapContract.defaultParams()
        )

    }

    /**
     * Request used for every detail type other than HEAVY_RAIN_LATEST; its reply reaches
     * onFoundHeavyRain.
     */
    private fun findHeavyRain(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme?.register(
            ApiRequestType.FIND_HEAVY_RAIN.id,
            MapContract.defaultParams(),
            null
        )
    }

    /**
     * Chosen when detailType is HEAVY_RAIN_LATEST; its reply reaches onFoundHeavyRainLatest.
     */
    private fun findHeavyRainLatest(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme?.register(
            ApiRequestType.FIND_HEAVY_RAIN_LATEST.id,
            MapContract.defaultParams(),
            null
        )
    }

    /**
     * Last request of the load chain; its reply leads to onFoundMember and then to LOAD_VIEW.
     */
    private fun findMember(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme?.register(
            ApiRequestType.FIND_MEMBER.id,
            MapContract.defaultParams()
        )
    }

    private fun onFoundGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        // A missing or wrongly typed KEY_PUSH_RESULT stops here with state left at ON_FOUND_GROUP,
        // so no member request is made.
        groupList = param["KEY_PUSH_RESULT"] as? List<Group> ?: return
        state = DetailState.FIND_MEMBER
        invokeLoadCallback(null)
    }

    /**
     * Final step of the first load: draws the screen, marks it loaded so a later navigation state
     * 2 only redraws, and ends the chain.
     */
    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) return
        showDetailScreen()

        loaded = true
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun onFoundHeavyRain(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        if (heavyRainId == null) return
        // The reply holds a list. DurationUtil.find is given the id from presentParameter and that
        // list, and a null result stops the chain before any group request.
        val valvoVel = param["KEY_PUSH_RESULT"] as? List<HeavyRainRisk> ?: return
        val detail = DurationUtil.find(heavyRainId!!, valvoVel) ?: return
        heavyRainDetail = detail

        state = DetailState.FIND_GROUP
        invokeLoadCallback(null)
    }

    private fun onFoundHeavyRainLatest(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        // Latest data arrives as a single object rather than a list, so no id lookup is needed.
        heavyRainDetail = param["KEY_PUSH_RESULT"] as? HeavyRainLatest ?: return

        state = DetailState.FIND_GROUP
        invokeLoadCallback(null)
    }

    private fun onFoundMember(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        memberMap = param["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return

        state = DetailState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun onTappedFaq(param: Map<String, Any?>?) {
        if (!isReady()) return
        val analyticsParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_GROUP_TAP_FAQ
        )

        // The tracking event is registered before the bridge is asked for the next state, so it is
        // sent even when the tap goes no further.
        theme?.register(
            TrackerAction.SEND_EVENT.id,
            MapContract.defaultParams(),
            analyticsParam
        )

        // The application is cast to AppBridge and given the proposed state. Whatever DetailState
        // it returns becomes the next state, and a reply that is not a DetailState ends the tap
        // with state unchanged.
        val newState = ((activity!!.application as AppBridge).let { bridge ->
            val map = mapOf(
                AppBridge.ParamKey.ScreenState.name to DetailState.OPEN_WEB_FAQ_HEAVY_RAIN
            )
            bridge.sendForValue(
                AppBridge.LayoutType.ChangeScreenState.name,
                map
            )
        } as? DetailState) ?: return

        state = newState
        // The tap's param is forwarded to the handler of the chosen state.
        invokeLoadCallback(param)
    }

    fun onTappedLevel(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        // A missing or unknown action type gives a null key, which levelEvents does not contain,
        // so the tap is ignored.
        val type = param["TAPPED_LEVEL_ACTION_TYPE"] as? HeavyRainRisk.ClickAction
        val newState = levelEvents[type] ?: return
        // Same AppBridge query as in onTappedFaq: the bridge's DetailState reply, not the proposed
        // one, is what runs next.
        val newNewState = ((activity!!.application as AppBridge).let { bridge ->
            val map = mapOf(
                AppBridge.ParamKey.ScreenState.name to newState
            )
            bridge.sendForValue(
                AppBridge.LayoutType.ChangeScreenState.name,
                map
            )
        } as? DetailState) ?: return
        state = newNewState
        invokeLoadCallback(param)
    }

    private fun onTappedLocation(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        // param carries the action type and, for OPEN_MAP, the map URL that openMap reads, which
        // is why the tap param is forwarded below.
        val type = param["TAPPED_LOCATION_ACTION_TYPE"] as? UserLocation.TapAction ?: return
        val newState = locationEvents[type] ?: return
        val newNewState = ((activity!!.application as AppBridge).let { bridge ->
            val map = mapOf(
                AppBridge.ParamKey.ScreenState.name to newState
            )
            bridge.sendForValue(
                AppBridge.LayoutType.ChangeScreenState.name,
                map
            )
        } as? DetailState) ?: return
        state = newNewState
        invokeLoadCallback(param)
    }

    private fun openMap(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        val analyticsParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_GROUP_SHOW_MAP
        )

        theme?.register(
            TrackerAction.SEND_EVENT.id,
            MapContract.defaultParams(),
            analyticsParam
        )
        // Read only after the tracking event is registered; the URL goes to the external map link
        // action under the URL key.
        val url = param["TAPPED_LOCATION_ACTION_URL"] as? String ?: return
        val externalParam = mapOf("URL" to url)
        theme?.register(
            ExternalLinkAction.MAP.id,
            MapContract.defaultParams(),
            externalParam
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun openWebFaqHeavyRain(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Page settings come from WebViewConfig. If the entry is absent or not a map, nothing is
        // presented and state stays at this step. The page is presented through eventHandler
        // rather than theme.
        val config = WebViewConfig.pageConfigs["FAQ_HEAVY_RAIN"] as? Map<String, Any?> ?: return
        super.eventHandler?.register(
            ScreenTransition.PRESENT_WEB_VIEW.id,
            MapContract.defaultParams(),
            config
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Browser variant of the FAQ: opens a fixed URL through the app feature action instead of the
     * in-app web view.
     */
    private fun openWebFaqHeavyRainWithBrowser(param: Map<String, Any?>?) {
        if (!isReady()) return
        val webParam = mapOf("URL" to "https://support.example/hc/ja/sections/360008863634?mobile")
        theme?.register(
            BrowserAction.OPEN_WEB.id,
            MapContract.defaultParams(),
            webParam
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Sends the tap tracking event, then presents the unknown-level page in the in-app web view.
     */
    fun openWebUnknownLevel(param: Map<String, Any?>?) {
        if (!isReady()) return
        val analyticsParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_GROUP_TAP_UNKNOWN_LEVEL_LINK
        )

        theme?.register(
            TrackerAction.SEND_EVENT.id,
            MapContract.defaultParams(),
            analyticsParam
        )

        val config = WebViewConfig.pageConfigs["FAQ_UNKNOWN_LEVEL"] as? Map<String, Any?> ?: return
        super.eventHandler?.register(
            ScreenTransition.PRESENT_WEB_VIEW.id,
            MapContract.defaultParams(),
            config
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Same tracking as openWebUnknownLevel, but opens a fixed URL in the browser instead.
     */
    fun openWebUnknownLevelWithBrowser(param: Map<String, Any?>?) {
        if (!isReady()) return
        val analyticsParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_GROUP_TAP_UNKNOWN_LEVEL_LINK
        )

        theme?.register(
            TrackerAction.SEND_EVENT.id,
            MapContract.defaultParams(),
            analyticsParam
        )

        val webParam = mapOf("URL" to "https://support.example/hc/ja/articles/360051039273?mobile")
        theme?.register(
            BrowserAction.OPEN_WEB.id,
            MapContract.defaultParams(),
            webParam
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    // Rebuilds the list once the detail, members and groups are all loaded
    private fun showDetailScreen() {
        if (!isReady()) return

        if (detailType == null) return
        if (heavyRainDetail == null) return
        if (memberMap == null) return
        if (groupList == null) return

        // Earlier sections are cleared first, so each redraw rebuilds the list rather than
        // appending to it.
        navigator?.clearProperties()

        // The same three data objects feed whichever group section is loaded below.
        val types = mapOf(
            "HEAVY_RAIN" to heavyRainDetail!!,
            "MEMBER" to memberMap!!,
            "GROUP" to groupList!!
        )

        // Any other detail type returns after the clear, so nothing is pushed to the list.
        when(detailType) {
            Alert.AlertType.HEAVY_RAIN_LATEST -> {
                navigator?.loadProperties(
                    context!!,
                    "HR_LATEST_GROUP",
                    types
                )
            }
            Alert.AlertType.HEAVY_RAIN -> {
                navigator?.loadProperties(
                    context!!,
                    "HR_HISTORY_GROUP",
                    types
                )
            }
            else -> return
        }

        // The FAQ section is appended after the group section, with no data.
        navigator?.loadProperties(
            context!!,
            "FAQ",
            emptyMap()
        )

        // Handing the navigator to the base list applies the sections loaded above.
        navigator?.also {
            super.updateProperties(it)
        }
    }

    /**
     * Shows the error dialog with the never text under the shared error dialog id, then ends the
     * chain; the other dialog handlers differ only in their text resource.
     */
    private fun showDialogNoNever(param: Map<String, Any?>?) {
        if (!isReady()) return

        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.symelin_dialog_never
        )

        val errorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        theme?.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.defaultParams(),
            errorParam
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun showDialogNoOpenDisPurchase(param: Map<String, Any?>?) {
        if (!isReady()) return
        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.symelin_dialog_dis_purchase
        )

        val errorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        theme?.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.defaultParams(),
            errorParam
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun showDialogNoOpenNotLocation(param: Map<String, Any?>?) {
        if (!isReady()) return
        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.symelin_dialog_not_location
        )

        val errorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        theme?.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.defaultParams(),
            errorParam
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Dispatcher for the state machine: runs the handler for the current state with param.
     * Handlers that set a new state call back here, so a chain runs synchronously until a handler
     * waits for a reply or sets INITIALIZED. Example: LOAD_VIEW runs loadView, which sets
     * INITIALIZED and calls here again, where the lookup returns null.
     */
    private fun invokeLoadCallback(param: Map<String, Any?>?) {
        if (!isReady()) return
        val handler = stateHandlers[state] ?: return
        handler.invoke(param)
    }

    /**
     * Reads the id and type strings; if either is missing, the chain stops at this step. Any
     * detailType value other than HEAVY_RAIN_LATEST takes the FIND_HEAVY_RAIN path.
     */
    private fun checkPresentParameter(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (presentParameter == null) return
        heavyRainId = presentParameter!!["DETAIL_HEAVY_RAIN_ID"] as? String ?: return
        val typeName = presentParameter!!["DETAIL_HEAVY_RAIN_TYPE"] as? String ?: return
        detailType = Alert.AlertType.from(typeName)
        if (detailType == Alert.AlertType.HEAVY_RAIN_LATEST) {
            state = DetailState.FIND_HEAVY_RAIN_LATEST
            invokeLoadCallback(null)
        } else {
            state = DetailState.FIND_HEAVY_RAIN
            invokeLoadCallback(null)
        }
    }

    /**
     * Recomputed from MapContract on each access.
     */
    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return MapContract.defaultStates()
    }

    fun drawChangeHeavyRainLatest(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Ignores latest-data changes unless this screen shows latest data.
        if (detailType != Alert.AlertType.HEAVY_RAIN_LATEST) return
        showDetailScreen()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    fun showDialogNoOpenOnlyDisaster(param: Map<String, Any?>?) {
        if (!isReady()) return
        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.symelin_dialog_only_disaster
        )

        val errorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        theme?.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.defaultParams(),
            errorParam
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    fun showDialogNoPosition(param: Map<String, Any?>?) {
        if (!isReady()) return
        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.symelin_dialog_no_position
        )

        val errorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        theme?.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.defaultParams(),
            errorParam
        )

        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * The base handling runs first; only the three CHANGE_* types lead to a redraw.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val next = changeEvents[type] ?: return
        state = next
        invokeLoadCallback(null)
    }

    /**
     * Acts only for navigation state 2. Before the first full load it restarts from the heavy-rain
     * request using the detailType already read, skipping the parameter check. After that load it
     * only redraws from stored data.
     */
    override fun onStateChanged(navigationState: Int) {
        if (!isReady()) return
        if (navigationState != 2) return
        if (!loaded) {
            if (detailType == Alert.AlertType.HEAVY_RAIN_LATEST) {
                state = DetailState.FIND_HEAVY_RAIN_LATEST
                invokeLoadCallback(null)
            } else {
                state = DetailState.FIND_HEAVY_RAIN
                invokeLoadCallback(null)
            }
        } else {
            showDetailScreen()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // navigator is set before dispatching because isReady requires it; without it,
        // CHECK_PRESENT_PARAMETER would be dropped.
        navigator = HeavyRainGroupListProvider.create(::onEventInViewHolder)

        state = DetailState.CHECK_PRESENT_PARAMETER
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavigationProperty) {
        if (!isReady()) return
    }

    /**
     * Only stores the changed data; the redraw is driven separately by onTypeUpdated.
     */
    override fun onValueChanged(key: String, value: Any?) {
        super.onValueChanged(key, value)
        if (!isReady()) return
        val handler = changeHandlers[key] ?: return

        handler(key, value)
    }

    /**
     * A reply is consumed only if its event key is one of the four requests and its data key
     * matches defaultParams(), the tag used when registering. The reply map then goes to the
     * ON_FOUND handler as param.
     */
    override fun onResult(eventKey: String, dataKey: String, data: Map<String, Any?>?) {
        super.onResult(eventKey, dataKey, data)
        if (!isReady()) return
        val newState = resultEvents[eventKey] ?: return
        if (dataKey != MapContract.defaultParams()) return
        state = newState
        invokeLoadCallback(data)
    }

    private fun changeGroup(key: String, value: Any?) {
        // A value of another type leaves the stored group list unchanged.
        groupList = value as? List<Group> ?: return
    }

    fun changeHeavyRainLatest(key: String, value: Any?) {
        // For non-latest screens the new value is ignored.
        if (detailType != Alert.AlertType.HEAVY_RAIN_LATEST) return
        heavyRainDetail = value as? HeavyRainLatest
    }

    private fun changeMember(key: String, value: Any?) {
        // A value of another type leaves the stored member map unchanged.
        memberMap = value as? Map<String, List<Member>> ?: return
    }

    private fun drawChangeGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        showDetailScreen()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Tap callback given to the provider: the key picks the ON_TAPPED state, and param, with its
     * action type and URL, is forwarded.
     */
    private fun onEventInViewHolder(key: String, param: Map<String, Any?>?) {
        if (!isReady()) return
        val newState = tappedEvents[key] ?: return
        state = newState
        invokeLoadCallback(param)
    }

}
