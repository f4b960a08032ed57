/*
 * Drives a heavy-rain detail list screen through a chain of states: each state names a handler in
 * stateHandlers, and invokeLoadCallback runs the handler for the current state. Loading starts
 * from the screen parameters. It then requests the heavy-rain data, the user, the groups, the
 * members and the spots one after another through eventHandler, and onResult feeds each answer
 * back as the matching ON_FOUND state. Once every piece is stored, renderDetail fills the
 * DisasterCardList and the state settles on INITIALIZED, which has no handler and so ends the
 * chain. Later value and type updates, pager changes and taps in list rows re-enter the same chain
 * through their own lookup maps.
 */
package app.disaster.card

import android.os.Bundle
import app.analytics3.AnalyticsEvent
import app.core.AppBridge
import app.data.Alert
import app.dialog4.DialogCreator
import app.disaster.card.HeavyRainSpotTypes.HeavyRainSpotEvent
import app.disaster.card.HeavyRainSpotTypes.HeavyRainSpotEvent.*
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.ScreenTransition
import app.helper.DurationUtil
import app.helper.GroupHelper
import app.model.Group
import app.model.HeavyRainLatest
import app.model.HeavyRainRisk
import app.model.Member
import app.model.Spot
import app.model.User2
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.webview.WebViewConfig

/**
 * Loaded data lives in nullable fields that fill in as the chain advances. Every handler first
 * checks isReady and returns silently if it fails, leaving the state unchanged.
 */
class HeavyRainDetailPresenter : BaseListFragment() {
    /**
     * Created in onActivityCreated with onEventInViewHolder as its row callback. Until then
     * isReady is false and every handler returns at once.
     */
    private var view: DisasterCardList? = null
    /**
     * Read from the screen parameters; onFoundHeavyRain needs it to pick one risk out of the
     * returned list.
     */
    private var heavyRainId: String? = null
    /**
     * Chooses between the latest-data path and the per-id path in checkPresentParameter and
     * onStateChanged. It also gates latest updates in changeHeavyRainLatest and
     * drawChangeHeavyRainLatest.
     */
    private var heavyRainType: Alert.AlertType? = null
    /**
     * Holds either a HeavyRainLatest or the risk picked by id; renderDetail draws nothing while it
     * is null.
     */
    private var heavyRain: HeavyRainRisk? = null
    /**
     * Result of the FIND_ME request; goAddSpot reads its userId as the member id.
     */
    private var group: User2? = null
    private var members: Map<String, List<Member>>? = null
    private var groups: List<Group>? = null
    private var spots: List<Spot>? = null
    /**
     * Group id from the last add-spot tap, kept so that goAddSpot can use it in the following
     * state.
     */
    private var addSpotGroupId: String? = null
    /**
     * Becomes true once the first full load reaches LOAD_VIEW; from then on onStateChanged only
     * redraws instead of fetching again.
     */
    private var restored = false

    /**
     * Current step of the chain. NONE and INITIALIZED have no entry in stateHandlers, so
     * invokeLoadCallback does nothing while either is set.
     */
    private var state = NONE
    // Handler run by invokeLoadCallback for the current state.
    private val stateHandlers = mapOf<HeavyRainSpotEvent, (Map<String, Any>?) -> Unit>(
            CHECK_PRESENT_PARAMETER    to this::checkPresentParameter,
            FIND_HEAVY_RAIN_LATEST     to this::findHeavyRainLatest,
            ON_FOUND_HEAVY_RAIN_LATEST to this::onFoundHeavyRainLatest,
            FIND_HEAVY_RAIN            to this::findHeavyRain,
            ON_FOUND_HEAVY_RAIN        to this::onFoundHeavyRain,
            FIND_ME                    to this::findMe,
            ON_FOUND_ME                to this::onFoundMe,
            FIND_GROUP                 to this::findGroup,
            ON_FOUND_GROUP             to this::onFoundGroup,
            FIND_MEMBER                to this::findMember,
            ON_FOUND_MEMBER            to this::onFoundMember,
            FIND_SPOT                  to this::findSpot,
            ON_FOUND_SPOT              to this::onFoundSpot,
            LOAD_VIEW                  to this::loadView,
            ON_FRONT                   to this::onFront,
            CHANGE_HEAVY_RAIN_LATEST   to this::drawChangeHeavyRainLatest,
            CHANGE_GROUP               to this::drawChangeGroup,
            CHANGE_MEMBER              to this::drawChangeMember,
            CHANGE_SPOT                to this::drawChangeSpot,
            ON_TAPPED_SPOT_NAME        to this::onTappedSpotName,
            OPEN_MAP                   to this::openMap,
            SHOW_DIALOG_NO_OPEN_DIS_PURCHASE to this::showDialogNoOpenDisPurchase,
            ON_TAPPED_LEVEL                  to this::onTappedLevel,
            OPEN_WEB_UNKNOWN_LEVEL           to this::openWebUnknownLevel,
            OPEN_WEB_UNKNOWN_LEVEL_WITH_BROWSER to this::openWebUnknownLevelWithBrowser,
            ON_TAPPED_ADD_SPOT               to this::onTappedAddSpot,
            GO_ADD_SPOT                      to this::goAddSpot,
            ON_TAPPED_FAQ               to this::onTappedFaq,
            OPEN_WEB_FAQ_HEAVY_RAIN        to this::openWebFaqHeavyRain,
            OPEN_WEB_FAQ_HEAVY_RAIN_WITH_BROWSER to this::openWebFaqHeavyRainWithBrowser
    )
    /**
     * Maps a finished request type to the state that stores its result. onResult ignores any
     * request type missing here.
     */
    private val pushTypeStates = mapOf<String, HeavyRainSpotEvent>(
            ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to ON_FOUND_HEAVY_RAIN_LATEST,
            ApiRequestType.FIND_HEAVY_RAIN.id to ON_FOUND_HEAVY_RAIN,
            ApiRequestType.FIND_ME.id         to ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id      to ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id      to ON_FOUND_MEMBER,
            ApiRequestType.FIND_SPOT.id       to ON_FOUND_SPOT
    )
    /**
     * Updaters for pushed value changes. They only store data; drawing is left to the CHANGE
     * states that onTypeUpdated selects through typeStates.
     */
    private val changeHandlers = mapOf<String, (String, Any?) -> Unit>(
            EventType.CHANGE_HEAVY_RAIN_LATEST.name to this::changeHeavyRainLatest,
            EventType.CHANGE_GROUP.name      to this::changeGroup,
            EventType.CHANGE_MEMBER.name     to this::changeMember,
            EventType.CHANGE_SPOT.name       to this::changedSpot
    )
    /**
     * Maps update type names to redraw states; FRONT_FRAGMENT leads to onFront, which redraws as
     * well.
     */
    private val typeStates = mapOf<String, HeavyRainSpotEvent>(
            EventType.CHANGE_HEAVY_RAIN_LATEST.name to CHANGE_HEAVY_RAIN_LATEST,
            EventType.CHANGE_GROUP.name        to CHANGE_GROUP,
            EventType.CHANGE_MEMBER.name       to CHANGE_MEMBER,
            EventType.CHANGE_SPOT.name         to CHANGE_SPOT,
            EventType.FRONT_FRAGMENT.name      to ON_FRONT
    )
    private val codeStates = mapOf<Int, HeavyRainSpotEvent>()
    /**
     * Row event names from DisasterCardList mapped to tap states; onEventInViewHolder drops any
     * name not listed here.
     */
    private val tappedEventStates = mapOf<String, HeavyRainSpotEvent>(
            "TAPPED_LEVEL" to ON_TAPPED_LEVEL, "TAPPED_SPOT" to ON_TAPPED_SPOT_NAME,
            "TAPPED_ADD_SPOT" to ON_TAPPED_ADD_SPOT, "TAPPED_FAQ_HEAVY_RAIN"  to ON_TAPPED_FAQ
    )
    /**
     * Only OPEN_MAP has a state, so any other open target makes onTappedSpotName stop.
     */
    private val spotActionStates = mapOf<Spot.OpenTarget, HeavyRainSpotEvent>(
            Spot.OpenTarget.OPEN_MAP to OPEN_MAP
    )
    /**
     * DIALOG_DIS_PURCHASE leads to the purchase dialog and OPEN_WEB to the in-app page for unknown
     * levels. Either state is first passed through AppBridge before it runs.
     */
    private val levelActionStates = mapOf<HeavyRainRisk.ClickAction, HeavyRainSpotEvent>(
            HeavyRainRisk.ClickAction.DIALOG_DIS_PURCHASE to SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,
            HeavyRainRisk.ClickAction.OPEN_WEB to OPEN_WEB_UNKNOWN_LEVEL
    )

    /**
     * Each updater keeps the old value when the pushed value has another type, because the as?
     * cast yields null and the elvis returns.
     */
    private fun changeGroup(type: String, changed: Any?) { groups = changed as? List<Group> ?: return }
    /**
     * Ignored unless the screen shows latest data, so a latest update cannot replace a risk that
     * was picked by id.
     */
    private fun changeHeavyRainLatest(type: String, changed: Any?) {
        if (heavyRainType != Alert.AlertType.HEAVY_RAIN_LATEST) return
        heavyRain = changed as? HeavyRainLatest ?: return
    }

    private fun changeMember(type: String, changed: Any?) { members = changed as? Map<String, List<Member>> ?: return }
    private fun changedSpot(type: String, changed: Any?) { spots = changed as? List<Spot> ?: return }

    /**
     * First step after onActivityCreated. Both DETAIL_HEAVY_RAIN_ID and DETAIL_HEAVY_RAIN_TYPE
     * must be strings; if either is missing, the chain stops here with nothing loaded. A type that
     * maps to HEAVY_RAIN_LATEST starts the latest request, and any other value starts
     * FIND_HEAVY_RAIN.
     */
    private fun checkPresentParameter(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (super.presentParameter == null) return
        heavyRainId = presentParameter!!["DETAIL_HEAVY_RAIN_ID"] as? String ?: return
        val heavyRainTypeValue = presentParameter!!["DETAIL_HEAVY_RAIN_TYPE"] as? String ?: return
        heavyRainType = Alert.AlertType.fromValue(heavyRainTypeValue)
        if (heavyRainType == Alert.AlertType.HEAVY_RAIN_LATEST) {
            state = FIND_HEAVY_RAIN_LATEST
            invokeLoadCallback()
            return
        }
        state = FIND_HEAVY_RAIN
        invokeLoadCallback()
    }

    /**
     * Each redraw state follows one pattern: renderDetail, then INITIALIZED so that the chain
     * rests until the next event.
     */
    private fun drawChangeGroup(parameter: Map<String, Any>?) {
        if (!isReady()) return
        renderDetail()
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Skipped for id-based screens, matching the guard in changeHeavyRainLatest.
     */
    private fun drawChangeHeavyRainLatest(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (heavyRainType != Alert.AlertType.HEAVY_RAIN_LATEST) return
        renderDetail()
        state = INITIALIZED
        invokeLoadCallback()
    }

    private fun drawChangeMember(parameter: Map<String, Any>?) {
        if (!isReady()) return
        renderDetail()
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * End of the initial load; marks restored so that later pager changes only redraw.
     */
    private fun loadView(parameter: Map<String, Any>?) {
        if (!isReady()) return
        renderDetail()
        restored = true
        state = INITIALIZED
        invokeLoadCallback()
    }

    private fun drawChangeSpot(parameter: Map<String, Any>?) {
        if (!isReady()) return
        renderDetail()
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * The find steps only register a request tagged with listItemName. The chain continues when
     * onResult receives the answer carrying the same tag.
     */
    private fun findGroup(parameter: Map<String, Any>?) {
        if (!isReady()) return
        eventHandler!!.register(ApiRequestType.FIND_GROUP.id, HeavyRainSpotTypes.listItemName)
    }

    /**
     * The request carries no parameter; the wanted entry is picked from the whole returned list by
     * heavyRainId in onFoundHeavyRain.
     */
    private fun findHeavyRain(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val requestParameter: Map<String, Any>? = null
        eventHandler!!.register(ApiRequestType.FIND_HEAVY_RAIN.id, HeavyRainSpotTypes.listItemName, requestParameter)
    }

    private fun findHeavyRainLatest(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val requestParameter: Map<String, Any>? = null
        eventHandler!!.register(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id, HeavyRainSpotTypes.listItemName, requestParameter)
    }

    private fun findMe(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val requestParameter: Map<String, Any>? = null
        eventHandler!!.register(ApiRequestType.FIND_ME.id, HeavyRainSpotTypes.listItemName, requestParameter)
    }

    private fun findMember(parameter: Map<String, Any>?) {
        if (!isReady()) return
        eventHandler!!.register(ApiRequestType.FIND_MEMBER.id, HeavyRainSpotTypes.listItemName)
    }

    private fun findSpot(parameter: Map<String, Any>?) {
        if (!isReady()) return
        eventHandler!!.register(ApiRequestType.FIND_SPOT.id, HeavyRainSpotTypes.listItemName)
    }

    /**
     * Runs after onTappedAddSpot. Without the stored group id or the user's id it returns and the
     * state stays GO_ADD_SPOT.
     */
    private fun goAddSpot(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (addSpotGroupId == null) return
        if (group?.userId == null) return
        val requestParameter = mapOf(
                "GROUP_ID"  to addSpotGroupId!!,
                "MEMBER_ID" to group!!.userId!!
        )
        eventHandler!!.register(ScreenTransition.PRESENT_SPOT_LIST.id, HeavyRainSpotTypes.listItemName, requestParameter)
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Callback given to DisasterCardList. The row's parameter is passed on to the tap state; for
     * example, TAPPED_SPOT reaches onTappedSpotName with the group id and action type.
     */
    private fun onEventInViewHolder(type: String, parameter: Map<String, Any>?) {
        if (!isReady()) return
        state = tappedEventStates[type] ?: return
        invokeLoadCallback(parameter)
    }

    /**
     * onTappedSpotName later searches this stored group list.
     */
    private fun onFoundGroup(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        groups = parameter["KEY_PUSH_RESULT"] as? List<Group> ?: return
        state = FIND_MEMBER
        invokeLoadCallback()
    }

    /**
     * If findRisk returns nothing for heavyRainId, loading stops before FIND_ME.
     */
    private fun onFoundHeavyRain(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        if (heavyRainId == null) return
        val heavyRains = parameter["KEY_PUSH_RESULT"] as? List<HeavyRainRisk> ?: return
        heavyRain = DurationUtil.findRisk(heavyRainId!!, heavyRains) ?: return
        state = FIND_ME
        invokeLoadCallback()
    }

    private fun onFoundHeavyRainLatest(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        heavyRain = parameter["KEY_PUSH_RESULT"] as? HeavyRainLatest ?: return
        state = FIND_ME
        invokeLoadCallback()
    }

    /**
     * Order of the remaining loads: me, then groups, then members, then spots.
     */
    private fun onFoundMe(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        group = parameter["KEY_PUSH_RESULT"] as? User2 ?: return
        state = FIND_GROUP
        invokeLoadCallback()
    }

    private fun onFoundMember(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        members = parameter["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return
        state = FIND_SPOT
        invokeLoadCallback()
    }

    /**
     * Both KEY_ERROR and KEY_PUSH_RESULT must be present. A non-empty error map stops loading
     * before LOAD_VIEW, so nothing is drawn. Example: an empty error map with three spots stores
     * the three spots and moves on to LOAD_VIEW.
     */
    private fun onFoundSpot(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        val errors = parameter["KEY_ERROR"] as? Map<*, *> ?: return
        val results = parameter["KEY_PUSH_RESULT"] as? List<Spot> ?: return
        if (errors.isNotEmpty()) return
        spots = results
        state = LOAD_VIEW
        invokeLoadCallback()
    }

    /**
     * Runs when FRONT_FRAGMENT arrives and redraws with the data already stored.
     */
    private fun onFront(parameter: Map<String, Any>?) {
        if (!isReady()) return
        renderDetail()
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Sends the tap analytics event, then hands the same parameter on to GO_ADD_SPOT.
     */
    private fun onTappedAddSpot(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        addSpotGroupId = parameter["ADD_SPOT_GROUP_ID"] as? String ?: return
        val analyticsParameter = mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_SPOT_TAP_ADD_SPOT
        )
        eventHandler!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, HeavyRainSpotTypes.listItemName, analyticsParameter)
        state = GO_ADD_SPOT
        invokeLoadCallback(parameter)
    }

    /**
     * The next state comes from AppBridge.sendForValue with OPEN_WEB_FAQ_HEAVY_RAIN proposed. The
     * code runs whatever HeavyRainSpotEvent comes back, not necessarily the one passed in. A reply
     * of any other type leaves the state at ON_TAPPED_FAQ.
     */
    private fun onTappedFaq(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val analyticsParameter = mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_SPOT_TAP_FAQ
        )
        eventHandler!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, HeavyRainSpotTypes.listItemName, analyticsParameter)
        val nextState =  (activity!!.application as AppBridge).sendForValue(
                AppBridge.LayoutType.ChangeScreenState.name,
                mapOf(AppBridge.ParamKey.ScreenState.name to OPEN_WEB_FAQ_HEAVY_RAIN)
        ) as? HeavyRainSpotEvent
        state = nextState ?: return
        invokeLoadCallback(parameter)
    }

    private fun onTappedLevel(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        // A missing or unlisted action type yields no screen state, and the tap is dropped.
        val actionType = parameter["TAPPED_LEVEL_ACTION_TYPE"] as? HeavyRainRisk.ClickAction
        val screenState = (levelActionStates ?: return)[actionType] ?: return
        val nextState =  (activity!!.application as AppBridge).sendForValue(
                AppBridge.LayoutType.ChangeScreenState.name,
                mapOf(AppBridge.ParamKey.ScreenState.name to screenState)
        ) as? HeavyRainSpotEvent
        state = nextState ?: return
        invokeLoadCallback(parameter)
    }

    private fun onTappedSpotName(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        // An unavailable group shows the purchase dialog regardless of the action type. The dialog
        // state gets an empty map because it reads no parameter.
        val targetGroupId = parameter["TAPPED_SPOT_GROUP_ID"] as? String ?: return
        val targetGroup = GroupHelper.findGroup(targetGroupId, groups!!) ?: return
        if (targetGroup.isAvailable.not()) {
            state = SHOW_DIALOG_NO_OPEN_DIS_PURCHASE
            invokeLoadCallback(mapOf())
            return
        }
        val actionType = parameter["TAPPED_SPOT_ACTION_TYPE"] as? Spot.OpenTarget ?: return
        val screenState = (spotActionStates ?: return)[actionType] ?: return
        val nextState =  (activity!!.application as AppBridge).sendForValue(
                AppBridge.LayoutType.ChangeScreenState.name,
                mapOf(AppBridge.ParamKey.ScreenState.name to screenState)
        ) as? HeavyRainSpotEvent
        state = nextState ?: return
        invokeLoadCallback(parameter)
    }

    /**
     * Analytics is sent before the URL check. A tap without TAPPED_SPOT_ACTION_URL is therefore
     * still counted, but opens nothing and leaves the state at OPEN_MAP.
     */
    private fun openMap(parameter: Map<String, Any>?) {
        if (!isReady()) return
        if (parameter == null) return
        val analyticsParameter = mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_SPOT_SHOW_MAP
        )
        eventHandler!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, HeavyRainSpotTypes.listItemName, analyticsParameter)
        val actionUrl  = parameter["TAPPED_SPOT_ACTION_URL"]  as? String ?: return
        val mapParameter = mapOf("URL" to actionUrl)
        eventHandler!!.register(ExternalLinkAction.MAP.id, HeavyRainSpotTypes.listItemName, mapParameter)
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * The page config comes from WebViewConfig under FAQ_HEAVY_RAIN; without that entry nothing
     * opens.
     */
    private fun openWebFaqHeavyRain(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val nextParameter = WebViewConfig.pageConfigs.get("FAQ_HEAVY_RAIN")
                as? Map<String, Any> ?: return
        super.eventHandler!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, HeavyRainSpotTypes.listItemName, nextParameter)
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Counts the tap, then opens the FAQ_UNKNOWN_LEVEL page config in a web view screen.
     */
    private fun openWebUnknownLevel(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val analyticsParameter = mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_SPOT_TAP_UNKNOWN_LEVEL_LINK
        )
        eventHandler!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, HeavyRainSpotTypes.listItemName, analyticsParameter)
        val nextParameter = WebViewConfig.pageConfigs.get("FAQ_UNKNOWN_LEVEL")
                as? Map<String, Any> ?: return
        super.eventHandler!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, HeavyRainSpotTypes.listItemName, nextParameter)
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * The browser variants open a fixed address through AppFeatureAction.OPEN_WEB instead of the
     * web view screen.
     */
    private fun openWebFaqHeavyRainWithBrowser(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val webParameter  = mapOf("URL" to "https://support.example/hc/ja/sections/360008863634?mobile")
        eventHandler!!.register(AppFeatureAction.OPEN_WEB.id, HeavyRainSpotTypes.listItemName, webParameter)
        state = INITIALIZED
        invokeLoadCallback()
    }

    private fun openWebUnknownLevelWithBrowser(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val analyticsParameter = mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SYMELIN_SPOT_TAP_UNKNOWN_LEVEL_LINK
        )
        eventHandler!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, HeavyRainSpotTypes.listItemName, analyticsParameter)
        val webParameter  = mapOf("URL" to "https://support.example/hc/ja/articles/360051039273?mobile")
        eventHandler!!.register(AppFeatureAction.OPEN_WEB.id, HeavyRainSpotTypes.listItemName, webParameter)
        state = INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Draws only when the type, risk, spots, members and groups are all loaded. Otherwise it
     * returns quietly, so redraw states that run before a full load change nothing. Existing
     * properties are cleared first. Then the GROUP section gets all the data and the FAQ section
     * an empty map, before the base class refreshes the list.
     */
    private fun renderDetail() {
        if (!isReady()) return
        heavyRainType ?: return
        heavyRain ?: return
        spots ?: return
        members ?: return
        groups ?: return
        view!!.clearProperties()
        val property = mapOf(
                "HEAVY_RAIN" to heavyRain!!,
                "SPOT"       to spots!!,
                "MEMBER"     to members!!,
                "GROUP"      to groups!!
        )
        view!!.loadProperties(context!!, "GROUP", property)
        view!!.loadProperties(context!!, "FAQ", mapOf<String, Any>())
        super.updateProperties(view!!)
    }

    /**
     * Shows the purchase dialog as an error dialog with a fixed id, then rests.
     */
    private fun showDialogNoOpenDisPurchase(parameter: Map<String, Any>?) {
        if (!isReady()) return
        val errorDialog = mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.symelin_dialog_dis_purchase
        )
        val dialogParameter = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to errorDialog,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, HeavyRainSpotTypes.listItemName, dialogParameter)
        state = INITIALIZED
        invokeLoadCallback()
    }

    // Handlers run only while the managers and the view are available.
    private fun isReady(): Boolean =
            super.eventHandler != null && super.colorChangeFunc != null && view != null

    /**
     * Row layouts come from HeavyRainSpotTypes.
     */
    override val viewHolderMap: Map<Int, Map<String, Any>> get() = HeavyRainSpotTypes.viewHolderDefinitions

    /**
     * Types not listed in typeStates only reach the base class.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        state = typeStates[type] ?: return
        invokeLoadCallback()
    }

    /**
     * Acts only when pagerState is 2. Before the first full load, it restarts from the fetch step
     * chosen by heavyRainType and skips the parameter check; a null heavyRainType takes the
     * FIND_HEAVY_RAIN path. After that, it only redraws.
     */
    override fun onStateChanged(pagerState: Int) {
        if (!isReady()) return
        if (pagerState != 2) return
        if (restored.not()) {
            if (heavyRainType == Alert.AlertType.HEAVY_RAIN_LATEST) {
                state = FIND_HEAVY_RAIN_LATEST
                invokeLoadCallback()
                return
            }
            state = FIND_HEAVY_RAIN
            invokeLoadCallback()
            return
        }
        renderDetail()
    }

    /**
     * The view must exist before the first state runs, because isReady checks it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view = DisasterCardList.FACTORY.create(this::onEventInViewHolder)
        state = CHECK_PRESENT_PARAMETER
        invokeLoadCallback()
    }

    override fun onProperty(property: NavProperty) {
        isReady()
    }

    /**
     * Only stores data; drawing happens through onTypeUpdated.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        changeHandlers[type]?.invoke(type, changed)
    }

    /**
     * The request type and the tag must both match, so results carrying another tag are ignored.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return
        val nextState = pushTypeStates[type] ?: return
        if (tag != HeavyRainSpotTypes.listItemName) return
        state = nextState
        invokeLoadCallback(result as Map<String, Any>?)
    }

    /**
     * Dispatches the current state, and a state without a handler, such as INITIALIZED, ends the
     * chain. Every handler that sets a new state calls this again directly, so the synchronous
     * steps run as nested calls.
     */
    private fun invokeLoadCallback(extra: Map<String, Any>? = null) {
        if (!isReady()) return
        stateHandlers[state]?.invoke(extra)
    }
}
