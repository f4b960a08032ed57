/*
 * Shows the detail of one weirdo history, looked up by an article ID, inside a segmented switcher
 * screen. The work runs as a state machine: each step sets state and calls dispatchState, which
 * runs the handler mapped to that state until it reaches a state with no handler.
 * onActivityCreated starts at CHECK_PRESENT_PARAMETER, which sends a lookup request. The answer
 * arrives in onResultReceived and leads to LOAD_VIEW, which binds the views and settles in
 * INITIALIZED. A tap on the map button then goes to TAPPED_MAP_BUTTON and on to either OPEN_MAP or
 * NO_LOCATION, each of which returns to INITIALIZED.
 */
package zentanor

import app.analytics3.AnalyticsEvent as TrackerAnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.colors.TabConfig
import app.data.Keys
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.TrackerEvents
import app.helper.WeirdoImageProvider
import java.util.Locale
import app.model.WeirdoHistory
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.switcher.SwitcherScreen
import app.toolbar.ToolBar
import app.util.ShadowHelper
import zentanor.ZentaNorConfig.State

class ZentaNorFragment : SwitcherScreen() {
    private var weirdo: WeirdoHistory? = null
    private var params: Map<String, Any>? = null
    private var articleId: String? = null
    /**
     * This is the current step, and it is always set before dispatchState so the dispatcher picks
     * the matching handler.
     */
    private var state: State = State.NONE
    /**
     * INITIALIZED and NONE have no entry, so a dispatch in either state does nothing and a chain
     * of steps stops there.
     */
    private var stateHandlers:
            Map<State, (Map<String, Any>?) -> Unit>? =
        mapOf(
            State.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            State.FIND_WEIRDO_BY_ARTICLE_ID to ::findWeirdoByArticleId,
            State.ON_FOUND_WEIRDO_BY_ARTICLE_ID to ::onFoundWeirdoByArticleId,
            State.LOAD_VIEW to ::loadView,
            State.TAPPED_MAP_BUTTON to ::tappedMap,
            State.OPEN_MAP to ::openMap,
            State.NO_LOCATION to ::showDialogNoLocation,
        )
    /**
     * Maps the request type of an incoming result to the next step; only the article lookup is
     * mapped.
     */
    private var tagStates: Map<String, State>? =
        mapOf(
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id to State.ON_FOUND_WEIRDO_BY_ARTICLE_ID,
        )
    /**
     * These maps are empty but must stay non-null, because isReady returns false if any of them is
     * null, and that would block every handler.
     */
    private var changeHandlers:
            Map<String, (String, Any?) -> Unit>? = emptyMap()
    private var typeStates: Map<String, State>? = emptyMap()
    private var actionStates: Map<String, State>? = emptyMap()
    /**
     * Holds click targets by view id; onMapButtonClick acts only on ids found here.
     */
    private var viewStates: Map<Int, State>? =
        mapOf(
            ViewIds.weirdo_detail_map_button to State.TAPPED_MAP_BUTTON,
        )

    companion object {
        /**
         * This screen creation. This can return after call setExtraParams passing arguments.
         * Arguments :
         *  1 -  Key: DETAIL_WEIRDO_ARTICLE_ID,  Value: articleId
         */
        fun create(
            pushRequest: TrackerEvents,
            param: Map<String,
                    Any>?,
        ): ZentaNorFragment {
            // params is kept so checkPresentParameter can read the article ID later. setController
            // has to run here, since isReady needs a non-null controller.
            val fragment = ZentaNorFragment()
            fragment.setController(pushRequest)
            fragment.params = param
            fragment.setExtraParams(param)
            return fragment
        }
    }

    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!this.isReady()) {
            return
        }
        if (this.params == null) {
            return
        }
        // A missing or non-string DETAIL_WEIRDO_ARTICLE_ID ends the chain here, leaving state at
        // CHECK_PRESENT_PARAMETER with nothing loaded.
        this.articleId = (this.params!!.get("DETAIL_WEIRDO_ARTICLE_ID") as? String) ?: return
        this.state = State.FIND_WEIRDO_BY_ARTICLE_ID
        this.dispatchState(null)
    }

    private fun findWeirdoByArticleId(param: Map<String, Any>?) {
        if (!this.isReady()) {
            return
        }
        if (articleId == null) {
            return
        }
        val params: Map<String, Any> =
            mapOf(
                ExtraKey.LDB_WEIRDO_ARTICLE_ID.name to (articleId as Any),
            )
        // The result comes back through onResultReceived, tagged with this screen name and
        // carrying the lookup type, which tagStates turns into ON_FOUND_WEIRDO_BY_ARTICLE_ID.
        this
            .controller!!
            .register(
                ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id,
                ZentaNorConfig.screenName,
                params,
            )
    }

    private fun onMapButtonClick(view: View) {
        if (!this.isReady()) {
            return
        }
        // Only INITIALIZED is accepted, and that state is reached only after
        // onFoundWeirdoByArticleId has set weirdo. An early tap is therefore dropped instead of
        // reaching tappedMap's weirdo!! reads.
        if (state != State.INITIALIZED) {
            return
        }
        state = viewStates!![view.id] ?: return
        this.dispatchState(null)
    }

    private fun onFoundWeirdoByArticleId(param: Map<String, Any>?) {
        if (!this.isReady()) {
            return
        }
        if (param == null) {
            return
        }
        // If the result has no WeirdoHistory under KEY_PUSH_RESULT, the chain stops and the views
        // stay unbound.
        weirdo = param["KEY_PUSH_RESULT"] as? WeirdoHistory ?: return
        state = State.LOAD_VIEW
        this.dispatchState(null)
    }

    private fun openMap(param: Map<String, Any>?) {
        if (!this.isReady()) {
            return
        }
        val analyticsParams: Map<String, Any> =
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.WEIRDO_DETAIL_OPEN_MAP,
            )
        this
            .controller!!
            .register(AnalyticsEvent.SEND_EVENT.id, ZentaNorConfig.screenName, analyticsParams)

        // Latitude and longitude appear twice, as the center and as the query; zoom comes from
        // DETAIL. Locale.US keeps the decimal mark a point.
        val url: String =
            String
                .format(
                    Locale.US,
                    "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&z=%3\$d",
                    weirdo!!.latitude,
                    weirdo!!.longitude,
                    Keys.AuthKind.DETAIL.zoom,
                )
        // For latitude 35.5 and longitude 139.25 the URL is
        // geo:35.500000,139.250000?q=35.500000,139.250000&z= followed by the DETAIL zoom, since %f
        // prints six decimals.
        val linkParams: Map<String, Any> =
            mapOf("URL" to url)
        this
            .controller!!
            .register(ExternalLinkAction.MAP.id, ZentaNorConfig.screenName, linkParams)
        // Returning to INITIALIZED lets the next tap through; the dispatch that follows finds no
        // handler and stops.
        state = State.INITIALIZED
        this.dispatchState(null)
    }

    /**
     * Only onResultReceived passes a non-null param; every other step dispatches null and reads
     * its data from fields.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!this.isReady()) {
            return
        }
        val callback: (Map<String, Any>?) -> Unit =
            this.stateHandlers?.get(this.state) ?: return
        callback(param)
    }

    /**
     * Each bind reads view and weirdo with !!, and the null checks above cover those reads. weirdo
     * stays null until onFoundWeirdoByArticleId sets it.
     */
    private fun renderViews() {
        if (!this.isReady()) {
            return
        }
        if (this.view == null) {
            return
        }
        if (this.context == null) {
            return
        }
        if (this.weirdo == null) {
            return
        }
        this.bindImage()
        this.bindCategoryText()
        this.bindTitleText()
        this.bindDateText()
        this.setupMapButton()
    }

    /**
     * Returns true only when the controller and all six lookup maps are non-null; every handler
     * and callback checks this first.
     */
    private fun isReady(): Boolean {
        if (!(this.tagStates != null && this.changeHandlers != null && this.typeStates != null && this.controller != null && this.actionStates != null && this.viewStates != null)) {
            return false
        }
        return true
    }

    /**
     * Binding happens once per successful lookup. Afterwards state rests at INITIALIZED, the only
     * state onMapButtonClick accepts.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!this.isReady()) {
            return
        }
        this.renderViews()
        state = State.INITIALIZED
        this.dispatchState(null)
    }

    fun bindCategoryText() {
        (this.view!!.findViewById(ViewIds.weirdo_detail_category_text) as TextView).text =
            weirdo!!.category
    }

    fun bindDateText() {
        (this.view!!.findViewById(ViewIds.weirdo_detail_date_text) as TextView).text =
            weirdo!!.happenedAtString
    }

    /**
     * typeStates is empty, so a type update only reaches the superclass call.
     */
    override fun onTypeUpdated(type: String): Unit {
        super.onTypeUpdated(type)
        if (!this.isReady()) {
            return
        }
        state = typeStates!![type] ?: return
        this.dispatchState(null)
    }

    /**
     * Called only from renderViews, after its null checks, so view and context are non-null for
     * the !! reads below.
     */
    fun setupMapButton() {
        val mapButton: Button =
            this.view!!.findViewById<Button>(ViewIds.weirdo_detail_map_button) as Button
        mapButton
            .setBackground(
                ContextCompat
                    .getDrawable(context!!, ThemeResources.buttonActionDrawable),
            )
        ShadowHelper
            .applyShadow(
                context!!,
                mapButton,
                DimenRes.shadow_depth_sl,
            )

        mapButton
            .setOnClickListener(
                object : android.view.View.OnClickListener {
                    override fun onClick(view: View): Unit =
                        this@ZentaNorFragment.onMapButtonClick(view)
                },
            )
        this
            .putColorParam(
                ZentaNorConfig.screenName + "VIEW_TAG_DETAIL_MAP_BUTTON",
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any>(),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.ACTION_BUTTON_COLOR,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to mapButton,
                ),
            )
    }

    fun bindTitleText() {
        (this.view!!.findViewById(ViewIds.weirdo_detail_title_text) as TextView).text =
            weirdo!!.title
    }

    /**
     * The image depends only on isChild.
     */
    fun bindImage() {
        (this.view!!.findViewById(ViewIds.weirdo_detail_image) as ImageView).setImageResource(
            WeirdoImageProvider
                .getWeirdoImage(weirdo!!.isChild),
        )
    }

    /**
     * Registers the dialog under id DIALOG_ID_ERROR with the no-location text. State then returns
     * to INITIALIZED so the button can be tapped again.
     */
    private fun showDialogNoLocation(param: Map<String, Any>?) {
        if (!this.isReady()) {
            return
        }
        val params: Map<String, Any> =
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to
                    mapOf(
                        DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_detail_dialog_not_location,
                    ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
            )
        this
            .controller!!
            .register(
                DialogShowEvent.SHOW_ERROR.id,
                ZentaNorConfig.screenName,
                params,
            )
        state = State.INITIALIZED
        this.dispatchState(null)
    }

    private fun tappedMap(param: Map<String, Any>?) {
        if (!this.isReady()) {
            return
        }
        // A coordinate of exactly 0.0 on either axis counts as no location. For example, latitude
        // 0.0 with longitude 12.3 shows the dialog instead of opening the map.
        if (weirdo!!.latitude == 0.0 || weirdo!!.longitude == 0.0) {
            state = State.NO_LOCATION
            this.dispatchState(null)
            return
        }
        state = State.OPEN_MAP
        this.dispatchState(null)
    }

    override fun onValueChanged(
        type: String,
        changed: Any?,
    ): Unit {
        super.onValueChanged(type, changed)
        if (!this.isReady()) {
            return
        }
        // changeHandlers is empty, so no value change reaches a handler here.
        val handler = changeHandlers!![type] ?: return
        handler(type, changed)
    }

    override fun onResultReceived(
        type: String,
        tag: String,
        result: Map<String, Any?>?,
    ): Unit {
        super.onResultReceived(type, tag, result)
        if (!this.isReady()) {
            return
        }
        // Results tagged for another screen are ignored, since each request here is registered
        // with screenName as its tag.
        if (tag != ZentaNorConfig.screenName) {
            return
        }
        state = tagStates!![type] ?: return
        // The result is cast unchecked from Map<String, Any?>; onFoundWeirdoByArticleId reads it
        // with a safe cast.
        this.dispatchState(result as Map<String, Any>?)
    }

    override fun getSwitcherKey(): TabConfig.TabType =
        TabConfig.TabType.SEGMENTAL_CONTROL

    override fun getSwitcherItems(): List<Map<String, Any>> =
        ZentaNorConfig.switchItems

    /**
     * The chain starts only once the activity is created; checkPresentParameter then reads the
     * params set in create.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?): Unit {
        super.onActivityCreated(savedInstanceState)
        state = State.CHECK_PRESENT_PARAMETER
        this.dispatchState(null)
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater
        .inflate(
            LayoutRes.weirdo_detail_fragment,
            container,
            false,
        )

    override fun getToolBarModel(): ToolBar =
        ToolBar.fromMap(
            ZentaNorConfig.toolbarConfig,
        )

    /**
     * actionStates is empty, so every action returns without changing state.
     */
    override fun onAction(action: String, result: Map<String, Any?>?) {
        if (!this.isReady()) {
            return
        }
        state = actionStates!![action] ?: return
        this.dispatchState(null)
    }
}
