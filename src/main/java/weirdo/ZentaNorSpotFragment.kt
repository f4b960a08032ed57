/*
 * Shows one history record's spot list by loading data step by step through a single `state` field
 * that `invokeLoadCallback` dispatches to one handler per step. The chain starts from an article
 * id in the present parameter, then requests the record, groups, members and spots in that order.
 * Each request's reply comes back through `onResult`, is stored in a field, and moves the chain to
 * the next request. Once all four are held, the rows are built through the navigator. Taps from
 * the rows and front-screen events re-enter the same dispatch to log analytics, show a dialog, or
 * open a map, web view or browser.
 */
package weirdo

import app.weirdo.spot.WeirdoSpotListProvider
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.AnalyticsEvent as TrackerAction
import app.analytics3.AnalyticsEvent
import android.os.Bundle
import app.screen.list.BaseListFragment
import app.core.AppBridge
import app.dialog4.DialogCreator
import app.event2.EventType
import app.helper.GroupHelper
import app.model.Group
import app.model.Member
import app.model.Spot
import app.model.WeirdoHistory
import app.screen2.NavProperty
import app.resource.StringResourceIds
import app.webview.WebViewConfig
import app.weirdo.spot.ZentaNorSpotConfig.LoadStep as DetailState
import app.weirdo.spot.ZentaNorSpotConfig as DetailStateHelper

/**
 * Screen logic lives in the step handlers below; the lifecycle and base-class callbacks only
 * translate outside events into a `state` and call `invokeLoadCallback`.
 */
class ZentaNorSpotFragment : BaseListFragment() {
    /**
     * Becomes true after the first `loadView`, so later state-2 notifications re-render the cached
     * data instead of restarting the load chain.
     */
    private var rendered: Boolean = false
    /**
     * Together with `groupList`, `spotList` and `weirdo`, this is filled by an `ON_FOUND_*`
     * handler, and `renderAll` draws nothing until all four are non-null.
     */
    private var memberMap: Map<String, List<Member>>? = null
    private var groupList: List<Group>? = null
    private var spotList: List<Spot>? = null
    private var weirdo: WeirdoHistory? = null
    /**
     * Read from the present parameter; while it is null, `findWeirdoByArticleId` sends no request.
     */
    private var weirdoArticleId: String? = null
    /**
     * Null until `onActivityCreated`, and `isReady` requires it, so every handler is a no-op
     * before then.
     */
    private var navigator: WeirdoSpotListProvider? = null
    /**
     * Only the value 2 is handled. Before the first render it jumps to
     * `FIND_WEIRDO_BY_ARTICLE_ID`, which stops at once if no article id has been stored yet.
     */
    override fun onStateChanged(state: Int) {
        if (!isReady()) return
        when (state) {
            2 -> {
                if (!rendered) {
                    this.state = DetailState.FIND_WEIRDO_BY_ARTICLE_ID
                    invokeLoadCallback()
                } else renderAll()
            }
        }
    }

    private fun onEventInViewHolder(eventType: String, parameters: Map<String, Any>?) {
        if (!isReady()) return
        // Row events are looked up by name, and unknown names are ignored. The row's parameters
        // pass through unchanged, so `TAPPED_SPOT` reaches `onTappedLocation` with its group id,
        // action type and URL.
        val nextState = this.tappedStates!!.get(eventType) ?: return
        state = nextState
        invokeLoadCallback(parameters)
    }

    override val viewHolderMap: Map<Int, Map<String, Any>> get() = DetailStateHelper.viewHolderMap()

    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // The only mapping is `FRONT_FRAGMENT` to `ON_FRONT`, which restarts from the present
        // parameter, so the data is fetched again each time this screen comes to the front.
        val nextState = this.frontStates!!.get(type) ?: return
        state = nextState
        invokeLoadCallback()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The navigator must be created before the first `invokeLoadCallback`, because `isReady`
        // fails while it is null and the chain would not start.
        navigator = WeirdoSpotListProvider.create(::onEventInViewHolder)
        state = DetailState.CHECK_PRESENT_PARAMETER
        invokeLoadCallback()
    }

    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)
        if (!isReady()) return
        // `propertyHandlers` is empty, so every type reaches the `return`.
        val handler = propertyHandlers!!.get(type) ?: return
        handler(type, value)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return
        // A result is used only if its request id maps to an `ON_FOUND_*` state and its tag
        // matches this screen's tag. Results for other tags leave `state` unchanged.
        val nextState = actionStates!!.get(type) ?: return
        if (tag != DetailStateHelper.tag()) return
        state = nextState
        invokeLoadCallback(result as Map<String, Any>?)
    }

    /**
     * `NONE` and `INITIALIZED` have no entry in `stateHandlers`, so dispatching them ends the
     * chain.
     */
    private var state: DetailState = DetailState.NONE

    // Each state is handled by one step; invokeLoadCallback runs the step for the current state.
    private var stateHandlers: Map<DetailState, ((params: Map<String, Any>?) -> Unit)>? = mapOf(
        DetailState.CHECK_PRESENT_PARAMETER to { this.checkPresentParameter(it) },
        DetailState.FIND_WEIRDO_BY_ARTICLE_ID to { this.findWeirdoByArticleId(it) },
        DetailState.ON_FOUND_WEIRDO_BY_ARTICLE_ID to { this.onFoundWeirdoByArticleId(it) },
        DetailState.FIND_GROUP to { this.findGroup(it) },
        DetailState.ON_FOUND_GROUP to { this.onFoundGroup(it) },
        DetailState.FIND_MEMBER to { this.findMember(it) },
        DetailState.ON_FOUND_MEMBER to { this.onFoundMember(it) },
        DetailState.FIND_SPOT to { this.findSpot(it) },
        DetailState.ON_FOUND_SPOT to { this.onFoundSpot(it) },
        DetailState.LOAD_VIEW to { this.loadView(it) },
        DetailState.ON_FRONT to { this.onFront(it) },
        DetailState.ON_TAPPED_LOCATION to { this.onTappedLocation(it) },
        DetailState.OPEN_MAP to { this.openMap(it) },
        DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE to { this.showDialogNoOpenDisPurchase(it) },
        DetailState.ON_TAPPED_FAQ to { this.onTappedFaq(it) },
        DetailState.OPEN_WEB_FAQ_WEIRDO_HISTORY to { this.openWebFaqWeirdo(it) },
        DetailState.OPEN_WEB_FAQ_WEIRDO_HISTORY_WITH_BROWSER to { this.openWebFaqWeirdoWithBrowser(it) },
    )

    // Request results are routed by request id to the state that consumes them.
    private var actionStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id to DetailState.ON_FOUND_WEIRDO_BY_ARTICLE_ID,
        ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
        ApiRequestType.FIND_MEMBER.id to DetailState.ON_FOUND_MEMBER,
        ApiRequestType.FIND_SPOT.id to DetailState.ON_FOUND_SPOT,
    )

    private var propertyHandlers: Map<String, (String, Any?) -> Unit>? = mapOf()
    private var frontStates: Map<String, DetailState>? = mapOf(
        EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT,
    )
    private var codeStates: Map<Int, DetailState>? = mapOf()
    private var tappedStates: Map<String, DetailState>? = mapOf(
        "TAPPED_SPOT" to DetailState.ON_TAPPED_LOCATION,
        "TAPPED_FAQ_WEIRDO" to DetailState.ON_TAPPED_FAQ,
    )

    /**
     * Only `OPEN_MAP` is mapped; a tapped spot with any other target is dropped in
     * `onTappedLocation`.
     */
    private var spotActionStates: Map<Spot.OpenTarget, DetailState>? = mapOf(
        Spot.OpenTarget.OPEN_MAP to DetailState.OPEN_MAP,
    )

    /**
     * `eventHandler` and `colorChangeFunc` come from the base class; every entry point checks this
     * before touching the `!!` fields.
     */
    private fun isReady() = actionStates != null &&
            propertyHandlers != null &&
            frontStates != null &&
            eventHandler != null &&
            colorChangeFunc != null &&
            codeStates != null &&
            navigator != null

    /**
     * Handlers that set `state` and call this again run the next step synchronously. Steps that
     * only register a request end the call stack, and the chain resumes in `onResult`.
     */
    private fun invokeLoadCallback(param: Map<String, Any>? = null) {
        if (!isReady()) return
        this.stateHandlers?.get(state)?.invoke(param)
    }

    /**
     * Asks for the error dialog through `eventHandler`, then parks in `INITIALIZED`.
     */
    private fun showDialogNoOpenDisPurchase(param: Map<String, Any>?) {
        if (!isReady()) return
        val dialogParams = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_detail_dialog_dis_purchase,
        )
        val extras = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParams,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
        )
        eventHandler!!.register(
            type = DialogShowEvent.SHOW_ERROR.id,
            tag = DetailStateHelper.tag(),
            param = extras,
        )
        state = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Sets `rendered` after `renderAll` even if rendering returned early because data was missing.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        renderAll()
        rendered = true
        state = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * If there is no present parameter, or `DETAIL_WEIRDO_ARTICLE_ID` is not a String, the chain
     * stops with `state` left at `CHECK_PRESENT_PARAMETER`.
     */
    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return
        val extras = this.presentParameter ?: return
        val newId = extras["DETAIL_WEIRDO_ARTICLE_ID"] as? String ?: return
        weirdoArticleId = newId
        state = DetailState.FIND_WEIRDO_BY_ARTICLE_ID
        invokeLoadCallback()
    }

    /**
     * Like `findMember` and `findSpot`, this sends a request with no parameters and waits; the
     * reply arrives through `onResult` as `ON_FOUND_GROUP`.
     */
    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        eventHandler!!.register(
            type = ApiRequestType.FIND_GROUP.id,
            tag = DetailStateHelper.tag(),
        )
    }

    private fun findMember(param: Map<String, Any>?) {
        if (!isReady()) return
        eventHandler!!.register(
            type = ApiRequestType.FIND_MEMBER.id,
            tag = DetailStateHelper.tag(),
        )
    }

    private fun findSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        eventHandler!!.register(
            type = ApiRequestType.FIND_SPOT.id,
            tag = DetailStateHelper.tag(),
        )
    }

    private fun findWeirdoByArticleId(param: Map<String, Any>?) {
        if (!isReady()) return
        val articleId = this.weirdoArticleId ?: return
        eventHandler!!.register(
            type = ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id,
            tag = DetailStateHelper.tag(),
            param = mapOf(ExtraKey.LDB_WEIRDO_ARTICLE_ID.name to articleId),
        )
    }

    /**
     * The reply is expected under `KEY_PUSH_RESULT`. A missing value or one of another type stops
     * the chain, and the previous `weirdo` is kept.
     */
    private fun onFoundWeirdoByArticleId(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val newWeirdo = param["KEY_PUSH_RESULT"] as? WeirdoHistory ?: return
        weirdo = newWeirdo
        state = DetailState.FIND_GROUP
        invokeLoadCallback()
    }

    /**
     * The unchecked cast checks only that the value is a List, not the element type.
     */
    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val newGroupList = param["KEY_PUSH_RESULT"] as? List<Group> ?: return
        groupList = newGroupList
        state = DetailState.FIND_MEMBER
        invokeLoadCallback()
    }

    private fun onFoundMember(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val newMemberMap = param["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return
        memberMap = newMemberMap
        state = DetailState.FIND_SPOT
        invokeLoadCallback()
    }

    /**
     * Both keys must be present. For example, `KEY_ERROR` = {} with a spot list moves on to
     * `LOAD_VIEW`. A non-empty `KEY_ERROR`, or a missing `KEY_ERROR` map, stops the chain and
     * keeps the old `spotList`.
     */
    private fun onFoundSpot(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val resultError = param["KEY_ERROR"] as? Map<*, *> ?: return
        val newSpotList = param["KEY_PUSH_RESULT"] as? List<Spot> ?: return
        if (resultError.isNotEmpty()) return
        spotList = newSpotList
        state = DetailState.LOAD_VIEW
        invokeLoadCallback()
    }

    /**
     * If any cached value is missing, it returns before `clearProperties`, so the rows already
     * shown stay. Otherwise it rebuilds the `GROUP` section from all four values, then the `FAQ`
     * section with no data, and hands the provider to `updateProperties`.
     */
    private fun renderAll() {
        if (!isReady()) return
        val currentWeirdo = weirdo ?: return
        val members = memberMap ?: return
        val groups = groupList ?: return
        val spots = spotList ?: return
        val provider = this.navigator!!
        provider.clearProperties()
        provider.loadProperties(this.context!!, "GROUP", mapOf("WEIRDO" to currentWeirdo, "MEMBER" to members, "GROUP" to groups, "SPOT" to spots))
        provider.loadProperties(this.context!!, "FAQ", emptyMap())
        this.updateProperties(provider)
    }

    private fun onFront(param: Map<String, Any>?) {
        if (!isReady()) return
        state = DetailState.CHECK_PRESENT_PARAMETER
        invokeLoadCallback()
    }

    /**
     * Sends the analytics event first. It then offers `OPEN_WEB_FAQ_WEIRDO_HISTORY` to the app
     * bridge and enters whatever state the bridge returns; a reply that is not a `DetailState`
     * ends here.
     */
    private fun onTappedFaq(param: Map<String, Any>?) {
        if (!isReady()) return
        val eventParams = mapOf<String, Any>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.WEIRDO_DETAIL_SPOT_OPEN_FAQ,
        )
        eventHandler!!.register(TrackerAction.SEND_EVENT.id, DetailStateHelper.tag(), eventParams)
        val appBridge = this.activity!!.application as AppBridge
        // This local `state` shadows the field, so the field is set explicitly through
        // `this.state`.
        val state = appBridge.sendForValue(
            type = AppBridge.LayoutType.ChangeScreenState.name,
            param = mapOf<String, Any>(AppBridge.ParamKey.ScreenState.name to DetailState.OPEN_WEB_FAQ_WEIRDO_HISTORY),
        ) as? DetailState ?: return
        this.state = state
        invokeLoadCallback(param)
    }

    /**
     * The group is looked up in the cached `groupList`, so a tap before the groups have loaded
     * throws at `!!`. An unknown group id is ignored.
     */
    private fun onTappedLocation(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val groupId = param["TAPPED_SPOT_GROUP_ID"] as? String ?: return
        val group = GroupHelper.findGroup(groupId, groupList!!) ?: return
        // An unavailable group shows the dialog instead of opening the spot, with an empty map as
        // the step parameter.
        if (!group.isAvailable) {
            state = DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE
            invokeLoadCallback(mapOf())
            return
        }
        // The target picks a state from `spotActionStates`, which goes through the app bridge like
        // the FAQ tap. The tap parameters are forwarded so `openMap` can read the URL.
        val actionType = param["TAPPED_SPOT_ACTION_TYPE"] as? Spot.OpenTarget ?: return
        val nextState = this.spotActionStates?.get(actionType) ?: return
        val appBridge = this.activity!!.application as AppBridge
        val state = appBridge.sendForValue(
            type = AppBridge.LayoutType.ChangeScreenState.name,
            param = mapOf<String, Any>(AppBridge.ParamKey.ScreenState.name to nextState),
        ) as? DetailState ?: return
        this.state = state
        invokeLoadCallback(param)
    }

    /**
     * The map-open event is logged before the URL check, so a tap without `TAPPED_SPOT_ACTION_URL`
     * is still counted but opens nothing and leaves `state` at `OPEN_MAP`.
     */
    private fun openMap(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val eventParams = mapOf<String, Any>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.WEIRDO_DETAIL_SPOT_OPEN_MAP,
        )
        eventHandler!!.register(TrackerAction.SEND_EVENT.id, DetailStateHelper.tag(), eventParams)
        val url = param["TAPPED_SPOT_ACTION_URL"] as? String ?: return
        eventHandler!!.register(
            type = ExternalLinkAction.MAP.id,
            tag = DetailStateHelper.tag(),
            param = mapOf("URL" to url),
        )
        state = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Uses the `FAQ_WEIRDO` page settings from `WebViewConfig`. If they are absent or not a map,
     * nothing opens and `state` stays unchanged.
     */
    private fun openWebFaqWeirdo(param: Map<String, Any>?) {
        if (!isReady()) return
        val parameters = WebViewConfig.pageConfigs["FAQ_WEIRDO"]
        if (parameters !is Map<*, *>) return
        eventHandler!!.register(
            type = ScreenTransition.PRESENT_WEB_VIEW.id,
            tag = DetailStateHelper.tag(),
            param = parameters as Map<String, Any>,
        )
        state = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * Opens a fixed help page outside the app instead of in the in-app web view, then parks in
     * `INITIALIZED`.
     */
    private fun openWebFaqWeirdoWithBrowser(param: Map<String, Any>?) {
        if (!isReady()) return
        eventHandler!!.register(
            type = AppFeatureAction.OPEN_WEB.id,
            tag = DetailStateHelper.tag(),
            param = mapOf("URL" to "https://help.example/hc/ja/sections/360008970373?mobile"),
        )
        state = DetailState.INITIALIZED
        invokeLoadCallback()
    }
}
