/*
 * Runs a screen that shows one heavy-rain risk, picking either the latest report or one matched by
 * a detail ID, as a state machine driven by a single `state` field. Each entry point (activity
 * creation, `onStateChanged`, `onResult`, `onTypeUpdated`, view-holder taps) sets `state` and
 * calls `invokeLoadCallback`, which runs the handler mapped to that state. Handlers either
 * register a request on `theme` and wait for `onResult` to map its id to an ON_FOUND state, or
 * draw the view and settle in INITIALIZED. INITIALIZED and NONE have no handler, so the chain
 * stops there.
 */
package app.symelin

import android.os.Bundle
import app.analytics3.AnalyticsEvent as TrackerEventAction
import app.core.AppBridge
import app.data.Alert
import app.data.Alert.AlertType
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.symelin.MapContract.HeavyRainDetailAction as DetailState
import app.symelin.MapContract.HeavyRainDetailAction.*
import app.symelin.MapContract as DetailStateHelper
import app.helper.DurationUtil as HeavyRainRiskFinder
import app.model.HeavyRainLatest
import app.model.HeavyRainRisk
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.webview.WebViewConfig

internal class HeavyRainDetailFragment : BaseListFragment() {

    /**
     * Created in `onActivityCreated`; until then `isReady` is false and every entry point returns
     * early.
     */
    private var viewHolder: HelpSetProvider? = null

    private var detailId: String? = null
    private var heavyRainType: AlertType? = null

    /**
     * Filled by one of three paths: the id-matched risk, the latest report, or a
     * `CHANGE_HEAVY_RAIN_LATEST` value; `presentView` draws nothing while it is null.
     */
    private var heavyRain: HeavyRainRisk? = null
    /**
     * Set only by `loadView`, so a visible-state notification (`onStateChanged` with 2) before the
     * first load starts a fetch instead of redrawing.
     */
    private var initialized: Boolean = false
    private var state: DetailState = NONE

    /**
     * Dispatch table for `invokeLoadCallback`; the map passed to a handler is an API result or a
     * tap payload, and most handlers ignore it.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>? = mapOf(
        CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        FIND_HEAVY_RAIN_LATEST to ::findHeavyRainLatest,
        ON_FOUND_HEAVY_RAIN_LATEST to ::onFoundHeavyRainLatest,
        FIND_HEAVY_RAIN to ::findHeavyRain,
        ON_FOUND_HEAVY_RAIN to ::onFoundHeavyRain,
        LOAD_VIEW to ::loadView,
        CHANGE_HEAVY_RAIN_LATEST to ::drawChangedHeavyRainLatest,
        ON_TAPPED_FAQ to ::onTappedFaq,
        OPEN_WEB_FAQ_HEAVY_RAIN to ::openWebFaqHeavyRain,
        OPEN_WEB_FAQ_HEAVY_RAIN_WITH_BROWSER to ::openWebFaqHeavyRainWithBrowser
    )
    /**
     * Keys are API request ids; `onResult` uses this map to turn a finished request into its
     * ON_FOUND state.
     */
    private var resultStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to ON_FOUND_HEAVY_RAIN_LATEST,
        ApiRequestType.FIND_HEAVY_RAIN.id to ON_FOUND_HEAVY_RAIN
    )
    /**
     * Keyed by event name: the value handler stores new data, while `typeStates` below maps the
     * same name to the redraw step.
     */
    private var eventHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
        EventType.CHANGE_HEAVY_RAIN_LATEST.name to ::onChangedHeavyRainLatest
    )
    private var typeStates: Map<String, DetailState>? = mapOf(
        EventType.CHANGE_HEAVY_RAIN_LATEST.name to CHANGE_HEAVY_RAIN_LATEST
    )
    private var eventStates: Map<String, DetailState>? = mapOf(
        "TAPPED_FAQ_HEAVY_RAIN" to ON_TAPPED_FAQ
    )

    // BaseListFragment

    override val viewHolderMap: Map<Int, Map<String, Any>>
        get() = DetailStateHelper.viewHolderMap() as Map<Int, Map<String, Any>>

    // super

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewHolder = HelpSetProvider.create(::onEventInViewHolder)
        state = CHECK_PRESENT_PARAMETER
        // Starts the chain by reading the screen parameters.
        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) return

        when (state) {
            // Case 2 either starts the first fetch or redraws existing data; other values are
            // ignored.
            2 -> {
                if (!initialized) {
                    // A null `heavyRainType` (parameters missing) falls through to the ID-based
                    // fetch.
                    if (heavyRainType == AlertType.HEAVY_RAIN_LATEST) {
                        this.state = FIND_HEAVY_RAIN_LATEST
                        invokeLoadCallback(null)
                        return
                    }

                    this.state = FIND_HEAVY_RAIN
                    invokeLoadCallback(null)
                    return
                }

                presentView()
            }
        }
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return

        val handlers = this.eventHandlers ?: return
        val handler = handlers[type] ?: return

        handler(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return

        val states = this.resultStates ?: return
        val state = states[type] ?: return

        // Only results registered under the default tag advance the state; other tags are dropped
        // even when the type matches.
        when (tag) {
            DetailStateHelper.defaultTag() -> {
                this.state = state
                invokeLoadCallback(result)
            }
        }
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return

        val states = this.typeStates ?: return
        val state = states[type] ?: return

        this.state = state
        invokeLoadCallback(null)
    }

    // isReady

    private fun isReady(): Boolean {
        // Any missing map, base-class dependency or view holder blocks all state transitions, so
        // this guards each handler.
        if (this.resultStates == null) return false
        if (this.eventHandlers == null) return false
        if (this.typeStates == null) return false
        if (this.theme == null) return false
        if (this.colorChangeFunc == null) return false
        if (this.viewHolder == null) return false
        return true
    }

    // load

    private fun loadView(@Suppress("UNUSED_PARAMETER") result: Map<String, Any?>?) {
        if (!isReady()) return

        // Draws before `initialized` is set; if `heavyRain` is still null, `presentView` returns
        // without drawing and `initialized` is still set.
        presentView()

        this.initialized = true
        this.state = INITIALIZED
        invokeLoadCallback(null)
    }

    private fun checkPresentParameter(@Suppress("UNUSED_PARAMETER") result: Map<String, Any?>?) {
        if (!isReady()) return

        val param = this.presentParameter ?: return

        // Both keys must be present; if either is missing, the method returns with `state` left at
        // CHECK_PRESENT_PARAMETER and no fetch started.
        this.detailId = param["DETAIL_HEAVY_RAIN_ID"] as? String ?: return
        this.heavyRainType = AlertType.of(param["DETAIL_HEAVY_RAIN_TYPE"] as? String ?: return)

        if (heavyRainType == AlertType.HEAVY_RAIN_LATEST) {
            this.state = FIND_HEAVY_RAIN_LATEST
            invokeLoadCallback(null)
            return
        }

        this.state = FIND_HEAVY_RAIN
        invokeLoadCallback(null)
    }

    private fun presentView() {
        if (!isReady()) return

        val tile = this.viewHolder ?: return
        val heavyRain = this.heavyRain ?: return

        // Sections are rebuilt from scratch each time, so a redraw does not stack duplicate rows.
        tile.clearProperties()

        // Level HR0 gets the plain text section; any other level gets the levels section, which
        // carries the risk object. The FAQ section is always added after either one.
        if (heavyRain.maxLevel == Alert.AlertLevel.HR0) {
            tile.loadProperties(getContext()!!, "TEXT", emptyMap())
        } else {
            tile.loadProperties(getContext()!!, "LEVELS", mapOf("HEAVY_RAIN" to heavyRain))
        }

        tile.loadProperties(getContext()!!, "FAQ", emptyMap())

        updateProperties(tile)
    }

    private fun invokeLoadCallback(result: Map<String, Any?>?) {
        if (!isReady()) return

        val handlers = this.stateHandlers ?: return
        // A state without an entry (INITIALIZED, NONE) makes this a no-op, which ends the chain.
        val handler = handlers[this.state] ?: return

        handler(result)
    }

    // event

    private fun onEventInViewHolder(eventType: String, value: Map<String, Any?>?) {
        if (!isReady()) return

        // Only `TAPPED_FAQ_HEAVY_RAIN` from the view holder is acted on; its payload is passed on
        // to the tap handler.
        val states = this.eventStates ?: return
        val state = states[eventType] ?: return

        this.state = state
        invokeLoadCallback(value)
    }

    // UpdateHeavyRain

    private fun drawChangedHeavyRainLatest(@Suppress("UNUSED_PARAMETER") value: Map<String, Any?>?) {
        if (!isReady()) return

        // Change events arrive for every screen, but only the latest-report screen redraws.
        if (heavyRainType != AlertType.HEAVY_RAIN_LATEST) return

        presentView()

        this.state = INITIALIZED
        invokeLoadCallback(null)
    }

    // FindHeavyRain

    private fun findHeavyRain(@Suppress("UNUSED_PARAMETER") result: Map<String, Any?>?) {
        if (!isReady()) return

        // The reply comes back through `onResult` with this id and tag, which maps to
        // ON_FOUND_HEAVY_RAIN.
        theme!!.register(ApiRequestType.FIND_HEAVY_RAIN.id, DetailStateHelper.defaultTag(), null)
    }

    private fun findHeavyRainLatest(@Suppress("UNUSED_PARAMETER") result: Map<String, Any?>?) {
        if (!isReady()) return

        theme!!.register(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id, DetailStateHelper.defaultTag(), null)
    }

    private fun onChangedHeavyRainLatest(@Suppress("UNUSED_PARAMETER") type: String, value: Any?) {
        if (heavyRainType != AlertType.HEAVY_RAIN_LATEST) return

        // A value of another type sets `heavyRain` to null, so the following redraw shows nothing
        // new.
        this.heavyRain = value as? HeavyRainLatest
    }

    private fun onFoundHeavyRain(result: Map<String, Any?>?) {
        if (!isReady()) return

        val result = result ?: return
        // The fetch returns a list; `findRisk` picks the entry for `detailId`, and if it finds
        // none the view is never loaded.
        val detailId = this.detailId ?: return
        val heavyRains = result["KEY_PUSH_RESULT"] as? List<HeavyRainRisk> ?: return
        val heavyRain = HeavyRainRiskFinder.findRisk(detailId, heavyRains) ?: return

        this.heavyRain = heavyRain
        this.state = LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun onFoundHeavyRainLatest(result: Map<String, Any?>?) {
        if (!isReady()) return

        val result = result ?: return
        // The latest-report request returns a single object rather than a list.
        val heavyRain = result["KEY_PUSH_RESULT"] as? HeavyRainLatest ?: return

        this.heavyRain = heavyRain
        this.state = LOAD_VIEW
        invokeLoadCallback(null)
    }

    // onTapped

    private fun onTappedFaq(value: Map<String, Any?>?) {
        if (!isReady()) return

        // Sends the analytics tap event before navigation, so it is sent even when the bridge
        // returns no next state.
        theme!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            DetailStateHelper.defaultTag(),
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to TrackerEventAction.SYMELIN_AREA_TAP_FAQ
            )
        )

        val bridge = activity!!.application as AppBridge
        // Offers OPEN_WEB_FAQ_HEAVY_RAIN to the application bridge, which returns the state to
        // use; that may be the in-app web view or the browser variant. A non-state reply stops
        // here.
        val nextState = bridge.sendForValue(
            AppBridge.LayoutType.ChangeScreenState.name,
            mapOf(AppBridge.ParamKey.ScreenState.name to OPEN_WEB_FAQ_HEAVY_RAIN)
        ) as? DetailState ?: return

        this.state = nextState
        invokeLoadCallback(value)
    }

    private fun openWebFaqHeavyRain(@Suppress("UNUSED_PARAMETER") value: Map<String, Any?>?) {
        if (!isReady()) return

        // If no FAQ page config is found, nothing is presented and `state` stays at ON_TAPPED_FAQ.
        val config = WebViewConfig.pageConfigs["FAQ_HEAVY_RAIN"] as? Map<String, Any?> ?: return

        theme!!.register(
            ScreenTransition.PRESENT_WEB_VIEW.id,
            DetailStateHelper.defaultTag(),
            config
        )

        // Returns to the idle state so later taps can start a new transition.
        this.state = INITIALIZED
        invokeLoadCallback(null)
    }

    private fun openWebFaqHeavyRainWithBrowser(@Suppress("UNUSED_PARAMETER") value: Map<String, Any?>?) {
        if (!isReady()) return

        // Opens a fixed help-center URL through the app's open-web action instead of the in-app
        // web view.
        theme!!.register(
            AppFeatureAction.OPEN_WEB.id,
            DetailStateHelper.defaultTag(),
            mapOf("URL" to "https://helpcenter.example/hc/ja/sections/360008863634?mobile")
        )

        this.state = INITIALIZED
        invokeLoadCallback(null)
    }
}
