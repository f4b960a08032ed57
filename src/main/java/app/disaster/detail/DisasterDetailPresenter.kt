/*
 * Drives a list screen showing one disaster's spots, groups and members as a state machine: each
 * step sets currentState and calls invokeLoadCallback, which runs that state's handler. Loading
 * starts in onActivityCreated and walks a request chain (disaster, me, group, member, spot). Each
 * step registers a request on theme, and onResult maps the answer back to the matching ON_FOUND_*
 * state. Later data changes arrive in two parts: onValueChanged stores the new value, and
 * onTypeUpdated selects a redraw state. Taps from the item provider go through
 * onEventInViewHolder, and every action handler ends by returning to INITIALIZED.
 */
package app.disaster.detail

import android.os.Bundle
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.analytics3.AnalyticsEvent
import app.core.AppBridge
import app.dialog4.DialogCreator
import app.disaster.detail.DisasterSpotListConfig.DisasterSpotStep as DetailState
import app.disaster.detail.DisasterSpotListConfig as DetailStateHelper
import app.event2.EventType
import app.helper.DisasterHelper
import app.helper.GroupHelper
import app.model.DisasterSummary
import app.model.Group
import app.model.Member
import app.model.Spot
import app.model.User2 as UserProfile
import app.screen2.NavProperty
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment as ListPresenter
import app.webview.WebViewConfig

class DisasterDetailPresenter : ListPresenter() {

    /**
     * Read from presentParameter in checkPresentParameter; onFoundDisaster and changeDisaster use
     * it to choose one entry from each disaster list.
     */
    private var disasterId: String? = null
    /**
     * sendDisasterData draws nothing until disaster, spots, groups and members are all non-null,
     * so the first draw waits for the whole request chain.
     */
    private var disaster: DisasterSummary? = null
    private var spots: List<Spot>? = null
    /**
     * Holds the FIND_ME result, not a group; goAddSpot reads its userId as the member id.
     */
    private var group: UserProfile? = null
    private var groups: List<Group>? = null
    private var members: Map<String, List<Member>>? = null
    /**
     * Set by onTappedAddSpot and read by goAddSpot in the next state.
     */
    private var addSpotGroupId: String? = null

    /**
     * These tables are filled in init and only read afterwards: handlers by state, and lookups
     * from request ids, event type names, tap names and open targets to the next state.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>?
    private var findStates: Map<String, DetailState?>?
    private var changeHandlers: Map<String, (String, Any?) -> Unit>?

    private var typeStates: Map<String, DetailState?>?
    private var requestStates: Map<Int, DetailState?>?
    private var tappedStates: Map<String, DetailState?>?
    private var actionStates: Map<Spot.OpenTarget, DetailState?>?

    private var currentState: DetailState = DetailState.NONE
    /**
     * Becomes true after the first LOAD_VIEW; until then onStateChanged restarts the chain instead
     * of redrawing.
     */
    private var loaded: Boolean = false

    /**
     * Created in onActivityCreated; because isReady requires it, no handler runs before that
     * point.
     */
    private var dataSender: DisasterSpotItemProvider? = null

    /**
     * Only stores the new value through changeHandlers, with no redraw; unknown types are ignored.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (isReady().not()) {
            return
        }
        changeHandlers!![type]?.invoke(type, changed)
    }

    /**
     * Results are matched by request type id first, then by tag. A result whose type is not in
     * findStates, or whose tag belongs to another screen, leaves currentState unchanged.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (isReady().not()) {
            return
        }
        val state = findStates!![type] ?: return
        if (tag != DetailStateHelper.getScreenName()) {
            return
        }
        currentState = state
        invokeLoadCallback(result as Map<String, Any>?)
    }

    /**
     * Only state value 2 is acted on. Before the first load completes, it reruns the chain from
     * FIND_DISASTER; after that, it only redraws from the data it holds.
     */
    override fun onStateChanged(state: Int) {
        if (isReady().not()) return
        if (state != 2) return
        if (!loaded) {
            // nothing has been loaded yet, so start over from the disaster lookup
            currentState = DetailState.FIND_DISASTER
            invokeLoadCallback()
            return
        }
        sendDisasterData()
    }

    /**
     * Performs no action beyond the readiness check.
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
    }

    /**
     * The provider must exist before the first invokeLoadCallback, since isReady fails while
     * dataSender is null. Its callback routes taps into onEventInViewHolder.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dataSender = DisasterSpotItemProvider.FACTORY.create(this::onEventInViewHolder)
        currentState = DetailState.CHECK_PRESENT_PARAMETER
        invokeLoadCallback()
    }

    /**
     * Recomputed from DetailStateHelper on every read.
     */
    override val viewHolderMap: Map<Int, Map<String, Any>>
        get() = DetailStateHelper.getViewHolderMap() as Map<Int, Map<String, Any>>

    /**
     * Moves to the redraw or ON_FRONT state for the type; the values were already stored by
     * onValueChanged.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (isReady().not()) return
        val state = typeStates!![type] ?: return
        currentState = state
        invokeLoadCallback()
    }

    /**
     * Passes the tap payload on, because the tap handlers read ids, targets and URLs from it.
     */
    private fun onEventInViewHolder(eventType: String, payload: Map<String, Any?>?) {
        if (!isReady()) return
        val nextState = tappedStates!![eventType] ?: return
        currentState = nextState
        invokeLoadCallback(payload)
    }

    /**
     * Without a String under DETAIL_DISASTER_ID, loading stops here and currentState stays
     * CHECK_PRESENT_PARAMETER.
     */
    private fun checkPresentParameter(payload: Map<String, Any?>?) {
        if (isReady().not()) return
        if (presentParameter == null) return
        disasterId = presentParameter!!["DETAIL_DISASTER_ID"] as? String ?: return
        currentState = DetailState.FIND_DISASTER
        invokeLoadCallback()
    }

    /**
     * Only registers the request; onResult moves to ON_FOUND_DISASTER when the answer comes back
     * with this screen's tag.
     */
    private fun findDisaster(payload: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ApiRequestType.FIND_JOINED_DISASTER.id, DetailStateHelper.getScreenName())
    }

    /**
     * If the list has no disaster with disasterId, the chain stops and nothing is drawn.
     */
    private fun onFoundDisaster(payload: Map<String, Any?>?) {
        if (!isReady()) return
        if (payload == null) return
        if (disasterId == null) return
        @Suppress("UNCHECKED_CAST")
        val talviZo = payload[KEY_PUSH_RESULT] as? List<DisasterSummary> ?: return
        disaster = DisasterHelper.findDisasterById(disasterId!!, talviZo) ?: return
        currentState = DetailState.FIND_ME
        invokeLoadCallback()
    }

    /**
     * Unlike the other find steps, it passes an explicit null as the third argument.
     */
    private fun findMe(payload: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ApiRequestType.FIND_ME.id, DetailStateHelper.getScreenName(), null)
    }

    /**
     * A result that is not a UserProfile stops the chain at ON_FOUND_ME.
     */
    private fun onFoundMe(payload: Map<String, Any?>?) {
        if (!isReady()) return
        if (payload == null) return
        this.group = payload[KEY_PUSH_RESULT] as? UserProfile ?: return
        currentState = DetailState.FIND_GROUP
        invokeLoadCallback()
    }

    private fun findGroup(payload: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ApiRequestType.FIND_GROUP.id, DetailStateHelper.getScreenName())
    }

    /**
     * Stores the group list; the chain then asks for members.
     */
    private fun onFoundGroup(payload: Map<String, Any?>?) {
        if (!isReady()) return
        // find member
        if (payload == null) return
        @Suppress("UNCHECKED_CAST")
        this.groups = payload[KEY_PUSH_RESULT] as? List<Group> ?: return
        currentState = DetailState.FIND_MEMBER
        invokeLoadCallback()
    }

    private fun findMember(payload: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ApiRequestType.FIND_MEMBER.id, DetailStateHelper.getScreenName())
    }

    /**
     * Members are keyed by String, and each key holds a list of members.
     */
    private fun onFoundMember(payload: Map<String, Any?>?) {
        if (!isReady()) return
        if (payload == null) return
        @Suppress("UNCHECKED_CAST")
        this.members = payload[KEY_PUSH_RESULT] as? Map<String, List<Member>> ?: return
        currentState = DetailState.FIND_SPOT
        invokeLoadCallback()
    }

    private fun findSpot(payload: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ApiRequestType.FIND_SPOT.id, DetailStateHelper.getScreenName())
    }

    /**
     * The chain continues only when the payload holds a KEY_ERROR map that is empty and a spot
     * list. A missing error map stops it just as a non-empty one does.
     */
    private fun onFoundSpot(payload: Map<String, Any?>?) {
        if (isReady().not()) return
        if (payload == null) return
        val error = payload[KEY_ERROR] as? Map<*, *> ?: return
        // result
        @Suppress("UNCHECKED_CAST")
        val result = payload[KEY_PUSH_RESULT] as? List<Spot> ?: return
        if (error.isNotEmpty()) return
        spots = result
        currentState = DetailState.LOAD_VIEW
        invokeLoadCallback()
    }

    /**
     * Draws, sets loaded, and then settles in INITIALIZED, which has no handler, so the chain
     * ends.
     */
    private fun loadView(payload: Map<String, Any?>?) {
        if (isReady().not()) return
        sendDisasterData()
        loaded = true
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    private fun onFront(payload: Map<String, Any?>?) {
        if (!isReady()) return
        sendDisasterData()
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Each draw replaces all provider properties with a new map under "Group", then hands the
     * provider to updateProperties.
     */
    private fun sendDisasterData() {
        if (!isReady()) return
        if (disaster == null) return
        if (spots == null) return
        if (groups == null) return
        if (members == null) return
        // send data
        dataSender!!.clearProperties()
        val propertyMap = mapOf(
            "DISASTER" to disaster!!,
            "SPOT" to spots!!,
            "MEMBER" to members!!,
            "GROUP" to groups!!
        )
        dataSender!!.loadProperties(context!!, "Group", propertyMap)
        updateProperties(dataSender!!)
    }

    /**
     * The four drawChange* handlers and onFront act the same way: redraw from the stored fields
     * and return to INITIALIZED.
     */
    private fun drawChangeDisaster(payload: Map<String, Any?>?) {
        if (!isReady()) return
        sendDisasterData()
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Runs without the readiness check. A new list that lacks the current disaster keeps the old
     * value, and a value of another type is ignored.
     */
    private fun changeDisaster(key: String, value: Any?) {
        val id = disasterId ?: return
        @Suppress("UNCHECKED_CAST")
        disaster =
            DisasterHelper.findDisasterById(id, value as? List<DisasterSummary> ?: return)
                ?: return
    }

    private fun drawChangeGroup(payload: Map<String, Any?>?) {
        if (!isReady()) return
        sendDisasterData()
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Replaces the groups only when the value is a List; otherwise the old list stays.
     */
    private fun changeGroup(key: String, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        groups = value as? List<Group> ?: return
    }

    private fun drawChangeMember(payload: Map<String, Any?>?) {
        if (!isReady()) return
        sendDisasterData()
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    private fun changeMember(key: String, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        members = value as? Map<String, List<Member>> ?: return
    }

    private fun drawChangeSpot(payload: Map<String, Any?>?) {
        if (!isReady()) return
        sendDisasterData()
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    private fun changedSpot(key: String, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        spots = value as? List<Spot> ?: return
    }

    /**
     * A tap on a spot name sends the user in one of two directions. If the spot's group is not
     * available, the purchase dialog state runs. Otherwise the tracker event is sent and the
     * spot's open target picks OPEN_MAP or OPEN_WEB.
     */
    private fun onTappedSpotName(payload: Map<String, Any?>?) {
        if (isReady().not()) return
        if (payload == null) return
        // check purchase
        val groupId = payload["TAPPED_SPOT_GROUP_ID"] as? String ?: return
        val group: Group = GroupHelper.findGroup(groupId, groups!!) ?: return
        // Passes an empty map, not null; the dialog handler ignores its payload.
        if (group.isAvailable.not()) {
            currentState = DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE
            invokeLoadCallback(mapOf())
            return
        }
        // tracker
        val eventMap = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_SPOT_SHOW_MAP)
        theme!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, DetailStateHelper.getScreenName(), eventMap)
        // change state
        val nextState = actionStates?.get(payload["TAPPED_SPOT_ACTION_TYPE"] as? Spot.OpenTarget ?: return) ?: return
        val appBridge = activity!!.application as AppBridge
        // The next state is whatever the app bridge returns for the requested state. If that is
        // not a DetailState, currentState stays ON_TAPPED_SPOT_NAME. The tap payload is forwarded
        // so openMap can read the URL.
        currentState = appBridge.sendForValue(AppBridge.LayoutType.ChangeScreenState.name, mapOf(AppBridge.ParamKey.ScreenState.name to nextState)) as? DetailState ?: return
        invokeLoadCallback(payload)
    }

    /**
     * The tracker event is sent before the URL check. A payload without TAPPED_SPOT_ACTION_URL
     * stops without launching and without returning to INITIALIZED.
     */
    private fun openMap(payload: Map<String, Any?>?) {
        if (!isReady()) return
        if (payload == null) return
        val eventMap = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_LOCATION_SHOW_MAP)
        theme!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, DetailStateHelper.getScreenName(), eventMap)
        // url
        val url = payload["TAPPED_SPOT_ACTION_URL"] as? String ?: return
        val launchMap = mapOf("URL" to url)
        theme!!.register(ExternalLinkAction.MAP.id, DetailStateHelper.getScreenName(), launchMap)
        // set state
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Shows the error dialog with the purchase message and then settles in INITIALIZED at once,
     * without waiting for the dialog.
     */
    private fun showDialogNoOpenDisPurchase(payload: Map<String, Any?>?) {
        if (!isReady()) return
        val parameterMap = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.disaster_detail_dialog_dis_purchase)
        val eventMap = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to parameterMap,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.getScreenName(), eventMap)
        // set state
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Uses the same target table and bridge round trip as onTappedSpotName, but with no
     * availability check and no tracker event.
     */
    private fun onTappedShake(payload: Map<String, Any?>?) {
        if (!isReady()) return
        if (payload == null) return
        val nextState = actionStates?.get(payload["TAPPED_SHAKE_ACTION_TYPE"] as? Spot.OpenTarget ?: return) ?: return
        val appBridge = activity!!.application as AppBridge
        currentState = appBridge.sendForValue(AppBridge.LayoutType.ChangeScreenState.name, mapOf(AppBridge.ParamKey.ScreenState.name to nextState)) as? DetailState ?: return
        invokeLoadCallback(payload)
    }

    /**
     * Sends the same tracker event as openWeb, but opens a fixed help URL through OPEN_WEB instead
     * of presenting an in-app web view.
     */
    private fun openWebWithBrowser(payload: Map<String, Any?>?) {
        if (!isReady()) return
        // tracker
        val eventMap = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_SPOT_TAP_UNKNOWN_SHAKE)
        theme!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, DetailStateHelper.getScreenName(), eventMap)
        // launch
        val lmap = mapOf("URL" to "https://help.example/hc/ja/articles/360044271093?mobile")
        theme!!.register(AppFeatureAction.OPEN_WEB.id, DetailStateHelper.getScreenName(), lmap)
        // set state
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Presents the FAQ_UNKNOWN_SHAKE page config in a web view.
     */
    private fun openWeb(payload: Map<String, Any?>?) {
        if (!isReady()) return
        // tracker
        val eventMap = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_SPOT_TAP_UNKNOWN_SHAKE)
        theme!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, DetailStateHelper.getScreenName(), eventMap)
        // launch
        @Suppress("UNCHECKED_CAST")
        val lmap = (WebViewConfig.pageConfigs.get("FAQ_UNKNOWN_SHAKE") as? Map<String, Any?>) ?: return
        theme!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, DetailStateHelper.getScreenName(), lmap)
        // set state
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * The group id is stored before the tracker event; a payload without it stops here with
     * nothing sent.
     */
    private fun onTappedAddSpot(payload: Map<String, Any?>?) {
        if (!isReady()) return
        if (payload == null) return
        // set add spot group id
        addSpotGroupId = payload["ADD_SPOT_GROUP_ID"] as? String ?: return
        // tracker
        val eventMap = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_SPOT_TAP_ADD_SPOT)
        theme!!.register(app.event3.AnalyticsEvent.SEND_EVENT.id, DetailStateHelper.getScreenName(), eventMap)
        // state
        currentState = DetailState.GO_ADD_SPOT
        invokeLoadCallback(payload)
    }

    /**
     * Both the tapped group id and the FIND_ME user id must be present, so this step does nothing
     * before the load chain reaches ON_FOUND_ME.
     */
    private fun goAddSpot(payload: Map<String, Any?>?) {
        if (!isReady()) return
        if (addSpotGroupId == null) return
        if (group?.userId == null) return
        val data = mapOf(
            "GROUP_ID" to (addSpotGroupId as Any),
            "MEMBER_ID" to (group!!.userId as Any)
        )
        theme!!.register(ScreenTransition.PRESENT_SPOT_LIST.id, DetailStateHelper.getScreenName(), data)
        // state
        currentState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    // runs the handler registered for the current state
    private fun invokeLoadCallback(payload: Map<String, Any?>? = null) {
        if (!isReady()) return
        // States without a handler, such as NONE and INITIALIZED, do nothing, which is how each
        // flow comes to rest.
        stateHandlers?.get(currentState)?.invoke(payload)
    }

    /**
     * Checks the lookup tables from init, the base-class theme and colorChangeFunc, and
     * dataSender. Every handler calls it first, so input that arrives before onActivityCreated is
     * dropped.
     */
    private fun isReady(): Boolean {
        if (findStates == null) return false
        if (changeHandlers == null) return false
        if (typeStates == null) return false
        if (theme == null) {
            return false
        }
        if (colorChangeFunc == null) {
            return false
        }
        if (requestStates == null) return false
        if (dataSender == null) return false
        return true
    }

    /**
     * Runs at construction. Handlers are bound as member references here and read later, when
     * events arrive.
     */
    init {
        stateHandlers = mapOf(
            DetailState.CHECK_PRESENT_PARAMETER to this::checkPresentParameter,
            DetailState.FIND_DISASTER to this::findDisaster,
            DetailState.ON_FOUND_DISASTER to this::onFoundDisaster,
            DetailState.FIND_ME to this::findMe,
            DetailState.ON_FOUND_ME to this::onFoundMe,
            DetailState.FIND_GROUP to this::findGroup,
            DetailState.ON_FOUND_GROUP to this::onFoundGroup,
            DetailState.FIND_MEMBER to this::findMember,
            DetailState.ON_FOUND_MEMBER to this::onFoundMember,
            DetailState.FIND_SPOT to this::findSpot,
            DetailState.ON_FOUND_SPOT to this::onFoundSpot,
            DetailState.LOAD_VIEW to this::loadView,
            DetailState.ON_FRONT to this::onFront,
            DetailState.CHANGE_DISASTER to this::drawChangeDisaster,
            DetailState.CHANGE_GROUP to this::drawChangeGroup,
            DetailState.CHANGE_MEMBER to this::drawChangeMember,
            DetailState.CHANGE_SPOT to this::drawChangeSpot,
            DetailState.ON_TAPPED_SPOT_NAME to this::onTappedSpotName,
            DetailState.OPEN_MAP to this::openMap,
            DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE to this::showDialogNoOpenDisPurchase,
            DetailState.ON_TAPPED_SHAKE to this::onTappedShake,
            DetailState.OPEN_WEB_WITH_BROWSER to this::openWebWithBrowser,
            DetailState.OPEN_WEB to this::openWeb,
            DetailState.ON_TAPPED_ADD_SPOT to this::onTappedAddSpot,
            DetailState.GO_ADD_SPOT to this::goAddSpot
        )

        // Keys are request type ids; onResult uses them to choose the ON_FOUND_* state for each
        // response.
        findStates = mapOf(
            ApiRequestType.FIND_JOINED_DISASTER.id to DetailState.ON_FOUND_DISASTER,
            ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id to DetailState.ON_FOUND_MEMBER,
            ApiRequestType.FIND_SPOT.id to DetailState.ON_FOUND_SPOT
        )

        changeHandlers = mapOf(
            EventType.CHANGE_JOINED_DISASTER.name to this::changeDisaster,
            EventType.CHANGE_GROUP.name to this::changeGroup,
            EventType.CHANGE_MEMBER.name to this::changeMember,
            EventType.CHANGE_SPOT.name to this::changedSpot
        )

        typeStates = mapOf(
            EventType.CHANGE_JOINED_DISASTER.name to DetailState.CHANGE_DISASTER,
            EventType.CHANGE_GROUP.name to DetailState.CHANGE_GROUP,
            EventType.CHANGE_MEMBER.name to DetailState.CHANGE_MEMBER,
            EventType.CHANGE_SPOT.name to DetailState.CHANGE_SPOT,
            EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT
        )

        // Empty, but it must be non-null for isReady to pass.
        requestStates = mapOf(
        )

        // Keys are the event names the item provider passes to onEventInViewHolder.
        tappedStates = mapOf(
            "TAPPED_SPOT" to DetailState.ON_TAPPED_SPOT_NAME,
            "TAPPED_SHAKE" to DetailState.ON_TAPPED_SHAKE,
            "TAPPED_ADD_SPOT" to DetailState.ON_TAPPED_ADD_SPOT
        )

        // Maps a spot's open target to the state that onTappedSpotName and onTappedShake send to
        // the app bridge.
        actionStates = mapOf(
            Spot.OpenTarget.OPEN_MAP to DetailState.OPEN_MAP,
            Spot.OpenTarget.OPEN_WEB to DetailState.OPEN_WEB
        )
    }

    /**
     * Payload keys under which request results carry their data and error map.
     */
    companion object {
        private const val KEY_PUSH_RESULT = "KEY_PUSH_RESULT"
        private const val KEY_ERROR = "KEY_ERROR"

    }

}
