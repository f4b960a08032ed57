/*
 * Drives the article detail screen as a step machine: state98 names the current step, and
 * invokeLoadCallback runs the handler mapped to it. On creation it reads the article id from
 * presentParameter and registers a lookup request. On the matching onResult it stores the returned
 * WeirdoHistory and fills the list through ArticleViewHolderManager, article item first and FAQ
 * item second. A tapped FAQ item sends a tracking event, asks the application which step comes
 * next, then opens the FAQ in a web view or a browser. Steps chain by setting state98 and calling
 * invokeLoadCallback again, and each path ends at INITIALIZED, which has no handler.
 */
package app.weirdo.detail

import android.os.Bundle
import app.analytics3.AnalyticsEvent
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.AnalyticsEvent as TrackingRequestType
import app.model.Spot
import app.model.WeirdoHistory
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.webview.WebViewConfig
import app.weirdo.detail.ZentaNorArticleConfig.ArticleStep
import app.core.AppBridge as CocoApplicationIF

class ZentaNorArticleFragment : BaseListFragment() {
    private var viewHolder: ArticleViewHolderManager? = null
    /**
     * Set by checkPresentParameter and reused when onStateChanged retries the lookup.
     */
    private var articleId: String? = null
    /**
     * Lookup result; while it is null showArticleAndFaq draws nothing.
     */
    private var pushResult: WeirdoHistory? = null

    /**
     * Set once loadView finishes; onStateChanged uses it to choose between a fresh lookup and a
     * redraw.
     */
    private var initialized = false
    /**
     * A handler that sets no new step (FIND_WEIRDO_BY_ARTICLE_ID) leaves the flow waiting for an
     * outside callback.
     */
    private var state98 = ArticleStep.NONE
    /**
     * Steps without an entry here (NONE, INITIALIZED) end the chain, because invokeLoadCallback
     * finds no handler for them.
     */
    private var stateHandlers: Map<ArticleStep, (Map<String, Any>?) -> Unit>? =
        mapOf<ArticleStep, (Map<String, Any>?) -> Unit>(
            ArticleStep.CHECK_PRESENT_PARAMETER to :: checkPresentParameter
            , ArticleStep.FIND_WEIRDO_BY_ARTICLE_ID to :: findWeirdoByArticleId
            , ArticleStep.ON_FOUND_WEIRDO_BY_ARTICLE_ID to :: onFoundWeirdoByArticleId
            , ArticleStep.LOAD_VIEW to :: loadView
            , ArticleStep.ON_FRONT to :: onFront
            , ArticleStep.ON_TAPPED_FAQ to :: onTappedFaq
            , ArticleStep.OPEN_WEB_FAQ_WEIRDO_HISTORY to :: openWebFaqWeirdo
            , ArticleStep.OPEN_WEB_FAQ_WEIRDO_HISTORY_WITH_BROWSER to :: openWebFaqWeirdoWithBrowser
        )
    /**
     * Maps a result type to the step that onResult runs; only the lookup result advances the flow.
     */
    private var eventToState: Map<String, ArticleStep>? =
        mapOf<String, ArticleStep>(
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id to ArticleStep.ON_FOUND_WEIRDO_BY_ARTICLE_ID
        )
    /**
     * Keyed by change type in onValueChanged; it must stay non-null or isReady fails.
     */
    private var eventHandlers: Map<String, (String, Any?) -> Unit>? =
        emptyMap<String, (String, Any?) -> Unit>()
    /**
     * Maps screen types from onTypeUpdated to steps: coming to the front restarts at the parameter
     * check.
     */
    private var screenToState: Map<String, ArticleStep>? =
        mapOf<String, ArticleStep>(
            EventType.FRONT_FRAGMENT.name to ArticleStep.ON_FRONT
        )
    /**
     * Only its non-null value matters here, since isReady requires it.
     */
    private var viewTypeStates: Map<Int, ArticleStep>? =
        emptyMap<Int, ArticleStep>()
    /**
     * Maps event names from item taps to steps for onEventInViewHolder; other names are ignored.
     */
    private var tappedFaqStates : Map<String, ArticleStep>? =
        mapOf<String, ArticleStep>(
            "TAPPED_FAQ_WEIRDO" to ArticleStep.ON_TAPPED_FAQ
        )
    private var pushTypeStates: Map<Spot.OpenTarget, ArticleStep>? =
        emptyMap<Spot.OpenTarget, ArticleStep>()




    /**
     * Runs only after a result has been stored; the step it sets has no handler, so the chain
     * stops here.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        showArticleAndFaq()

        initialized = true
        state98 = ArticleStep.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return
        presentParameter ?: return
        // A missing or non-String id leaves the step unchanged, so nothing more runs.
        var articleId = presentParameter!!["DETAIL_WEIRDO_ARTICLE_ID"] as? String ?: return

        this.articleId = articleId
        state98 = ArticleStep.FIND_WEIRDO_BY_ARTICLE_ID
        invokeLoadCallback(null)
    }

    private fun findWeirdoByArticleId(param: Map<String, Any>?) {
        if (!isReady()) return
        articleId ?: return
        var param = mapOf(ExtraKey.LDB_WEIRDO_ARTICLE_ID.name to articleId!!)

        // The step does not change here; the flow resumes when onResult receives a result tagged
        // with the screen name.
        theme!!.register(ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id, ZentaNorArticleConfig.screenName, param)
    }

    private fun onFoundWeirdoByArticleId(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return
        // If the result holds no WeirdoHistory under this key, the step stays
        // ON_FOUND_WEIRDO_BY_ARTICLE_ID and nothing is drawn.
        pushResult = param["KEY_PUSH_RESULT"] as? WeirdoHistory ?: return

        state98 = ArticleStep.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun onFront(param: Map<String, Any>?) {
        if (!isReady()) return
        state98 = ArticleStep.CHECK_PRESENT_PARAMETER
        invokeLoadCallback(null)
    }

    /**
     * Passes param through to the handler for state98; it does nothing when no handler is
     * registered for that step.
     */
    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady()) return
        var stateHandlers = stateHandlers ?: return

        (stateHandlers[state98] ?: return)(param)
    }

    /**
     * Receives item taps through the callback handed to ArticleViewHolderManager, and passes the
     * tap's param to the chosen step.
     */
    private fun onEventInViewHolder(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return
        var state = tappedFaqStates!![eventType] ?: return

        state98 = state
        invokeLoadCallback(param)
    }

    private fun onTappedFaq(param: Map<String, Any>?) {
        if (!isReady()) return
        var eventParam = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.WEIRDO_DETAIL_ARTICLE_OPEN_FAQ)
        theme!!.register(TrackingRequestType.SEND_EVENT.id, ZentaNorArticleConfig.screenName, eventParam)

        // Whatever ArticleStep the application returns becomes the next step, so it chooses
        // between the web-view and browser handlers; any other answer ends here, after the
        // tracking event has already been sent.
        var stateParam = mapOf(CocoApplicationIF.ParamKey.ScreenState.name to ArticleStep.OPEN_WEB_FAQ_WEIRDO_HISTORY)
        var state = (activity!!.application as CocoApplicationIF)
            .sendForValue(CocoApplicationIF.LayoutType.ChangeScreenState.name, stateParam)
            as? ArticleStep ?: return

        state98 = state
        invokeLoadCallback(param)
    }

    private fun openWebFaqWeirdo(param: Map<String, Any>?) {
        if (!isReady()) return
        // Without a page config under FAQ_WEIRDO nothing opens, and the step stays
        // OPEN_WEB_FAQ_WEIRDO_HISTORY.
        var faqConfig = WebViewConfig.pageConfigs["FAQ_WEIRDO"] as? Map<String, Any> ?: return
        theme!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, ZentaNorArticleConfig.screenName, faqConfig)
        // INITIALIZED has no handler, so the call that follows returns without running anything.
        state98 = ArticleStep.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun openWebFaqWeirdoWithBrowser(param: Map<String, Any>?) {
        if (!isReady()) return
        var param = mapOf(
            "URL" to "https://support.example/hc/ja/sections/360008970373?mobile"
        )
        theme!!.register(AppFeatureAction.OPEN_WEB.id, ZentaNorArticleConfig.screenName, param)

        state98 = ArticleStep.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun showArticleAndFaq() {
        if (!isReady()) return

        pushResult ?: return
        // Cleared before the two loads because loadProperties appends to the existing properties.
        viewHolder!!.clearProperties()

        var param = mapOf("WEIRDO" to pushResult!!)
        // Each call appends, so the article item comes before the FAQ item.
        viewHolder!!.loadProperties(context!!, "ARTICLE", param)
        viewHolder!!.loadProperties(context!!, "FAQ", emptyMap())
        updateProperties(viewHolder!!)
    }

    /**
     * Every handler returns early through this check until viewHolder is created in
     * onActivityCreated and the base class supplies theme and bridge.
     */
    private fun isReady(): Boolean {
        // This class never reassigns its maps, so the result depends on viewHolder, theme and
        // colorChangeFunc.
        return !(eventToState == null
                || eventHandlers == null
                || screenToState == null
                || theme == null || colorChangeFunc == null
                || viewTypeStates == null || viewHolder == null)
    }

    // MARK: - OVERRIDE
    override val viewHolderMap: Map<Int, Map<String, Any>> get() = ZentaNorArticleConfig.viewHolderConfigs

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // Any type without a mapped step, that is anything other than FRONT_FRAGMENT, is ignored.
        var state = screenToState!![type] ?: return

        state98 = state
        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) return
        // Only the state value 2 acts; every other value returns here.
        if (state != 2) return

        // Before the first full load it retries the lookup with the stored articleId; after that
        // it only redraws from pushResult.
        if (!initialized) {
            state98 = ArticleStep.FIND_WEIRDO_BY_ARTICLE_ID
            invokeLoadCallback(null)
            return
        }

        showArticleAndFaq()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // viewHolder has to exist before the first step runs, because isReady checks it; the
        // fragment's tap handler becomes the callback for the items.
        viewHolder = ArticleViewHolderManager.create(::onEventInViewHolder)

        // Starts the chain: the parameter check, then the lookup request.
        state98 = ArticleStep.CHECK_PRESENT_PARAMETER
        invokeLoadCallback(null)
    }
    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return

        // Dispatches by change type; a type with no handler is ignored.
        var handler = eventHandlers!![type] ?: return
        handler(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return

        // Both the type and the tag have to match before the step advances; an unmapped type
        // returns before the tag is checked.
        var _state = eventToState!![type] ?: return
        if (tag != ZentaNorArticleConfig.screenName) return

        state98 = _state
        // The result map becomes the param of onFoundWeirdoByArticleId, which reads
        // KEY_PUSH_RESULT from it.
        invokeLoadCallback(result as Map<String, Any>?)
    }
}
