/*
 * Shows an about screen with the app's name and version, and forwards link taps to the controller
 * as an external browser action. Each callback sets the private state to an AboutEvent and calls
 * dispatchState, which runs the handler that actionMap holds for that state. Handlers set the next
 * state and dispatch again, so a chain ends when state reaches INITIALIZED, which has no handler.
 * onActivityCreated starts the LOAD_VIEW chain once the view has been inflated. An onEvent call
 * named "OPEN_BROWSER" starts the link chain.
 */
package app.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import about.AboutFragment as AboutListFragment
import app.base.BaseScreen
import app.event3.ExternalLinkAction
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.util.DeviceInfoHelper
import java.util.Locale

class AboutFragment: BaseScreen() {

    companion object Factory{
        fun create(
            pushRequest: TrackerEvents
            ,param: Map<String, Any>?
        ): AboutFragment {

            // Sets the controller and params before returning the screen. A fragment built with
            // the plain constructor has no controller, so isReady stays false and every event is
            // ignored.
            val screen = AboutFragment()
            screen.setController(pushRequest)
            screen.params = param
            return screen
        }
    }

    private var state: AboutConstants.AboutEvent = AboutConstants.AboutEvent.NONE

    /**
     * Only LOAD_VIEW, TAPPED_LINK and OPEN_BROWSER have handlers, so dispatching in NONE or
     * INITIALIZED does nothing.
     */
    private var actionMap: Map<
            AboutConstants.AboutEvent, (Map<String, Any>?) -> Unit>? = null

    private var typeEvents: Map<String, AboutConstants.AboutEvent>? = null

    private var changeHandlers: Map<
            String, (String, Any?) -> Unit>? = null

    private var clickEvents: Map<String, AboutConstants.AboutEvent>? = null

    private var actionEvents: Map<String, AboutConstants.AboutEvent>? = null

    private var eventsById: Map<Int, AboutConstants.AboutEvent>? = null

    private var eventsByName: Map<String, AboutConstants.AboutEvent>? = null

    private var params: Map<String, Any>? = null

    init{

        this.actionMap = mapOf(
            AboutConstants.AboutEvent.LOAD_VIEW to (this::loadView),
            AboutConstants.AboutEvent.TAPPED_LINK to (this::onTappedLink),
            AboutConstants.AboutEvent.OPEN_BROWSER to (this::openBrowser)
        )

        this.typeEvents = mapOf()

        this.changeHandlers = mapOf()

        this.clickEvents = mapOf()

        this.actionEvents = mapOf()

        this.eventsById = mapOf()

        // An event named OPEN_BROWSER first enters TAPPED_LINK. That handler then moves to
        // OPEN_BROWSER and passes the same result map on.
        this.eventsByName = mapOf(
            "OPEN_BROWSER" to AboutConstants.AboutEvent.TAPPED_LINK
        )

    }

    /**
     * Returns false while the controller or any of the maps checked here is null. init assigns
     * every map, so in practice the result turns on the controller that create sets.
     */
    private fun isReady(): Boolean{
        val bool = when{
            this.typeEvents ===null -> false

            this.changeHandlers ===null -> false

            this.clickEvents ===null -> false

            this.controller ===null -> false

            this.eventsById ===null -> false

            this.actionEvents ===null -> false

            this.eventsByName ===null -> false

            else -> true
        }
        return bool
    }

    private fun dispatchState(param: Map<String, Any>?) {
        if (!this.isReady()) return
        if (this.actionMap === null) return
        val action = this.actionMap!![this.state] ?: return

        action(param)
    }

    private fun openBrowser(@Suppress("UNUSED_PARAMETER" ,"RedundantSuppression")param: Map<String, Any>?){
        if (!isReady()) return
        if (param === null) return

        // If the URL value is missing or is not a String, the method stops here and the state
        // stays OPEN_BROWSER.
        val url = param["URL"] as? String ?: return

        val linkParam = mapOf(
            "URL" to url
        )

        this.controller!!.register(
            ExternalLinkAction.BROWSER.id,
            AboutConstants.screenName,
            linkParam
        )

        // INITIALIZED has no handler, so this dispatch ends the chain.
        this.state= AboutConstants.AboutEvent.INITIALIZED

        this.dispatchState(null)
    }

    private fun loadView(@Suppress("UNUSED_PARAMETER" ,"RedundantSuppression")param: Map<String, Any>?) {
        if (!this.isReady()) return

        this.showVersion()

        this.state = AboutConstants.AboutEvent.INITIALIZED

        this.dispatchState(null)
    }

    /**
     * バージョン表示
     */
    fun showVersion(){
        // バージョン表示
        val about_version = view!!.findViewById<TextView>(ViewIds.about_version)

        // app version
        val appInfo = DeviceInfoHelper.getAppInfo(context!!)
        // A missing NAME or CODE becomes the text "null" through toString, while the APP_NAME cast
        // throws if that value is absent or not a String. view!! and context!! throw if this runs
        // before the view exists or while the fragment is detached.
        val appName = appInfo[DeviceInfoHelper.AppInfoKey.NAME].toString()
        val appVersionCode = appInfo[DeviceInfoHelper.AppInfoKey.CODE].toString()

        // viewにバージョンを追加
        about_version.text = String.format(
            Locale.getDefault(),
            getString(StringResourceIds.about_version_format),
            appInfo[DeviceInfoHelper.AppInfoKey.APP_NAME] as String
            ,appName
            ,appVersionCode
        )
    }

    fun onTappedLink(param: Map<String, Any>?) {
        if (!isReady()) return

        this.state = AboutConstants.AboutEvent.OPEN_BROWSER

        this.dispatchState(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.state = AboutConstants.AboutEvent.LOAD_VIEW

        this.dispatchState(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val layout = LayoutRes.about_fragment
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(layout, container, false)
    }

    @Suppress("UNUSED_PARAMETER" ,"RedundantSuppression")
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!this.isReady()) return
        // A type with no entry in clickEvents returns here without touching state.
        val event = this.clickEvents!![type] ?: return

        this.state = event

        this.dispatchState(null)
    }

    override fun onValueChanged(
        @Suppress("UNUSED_PARAMETER" ,"RedundantSuppression")type: String,
        @Suppress("UNUSED_PARAMETER" ,"RedundantSuppression")changed: Any?
    ) {
        super.onValueChanged(type, changed)
        if (!this.isReady()) return
        val callback = this.changeHandlers!![type] ?: return

        callback(type, changed)
    }

    override fun onResultReceived(
        type: String,
        tag: String,
        result: Map<String, Any>?
    ) {
        super.onResultReceived(type, tag, result)
        if (!this.isReady()) return

        // The type is matched before the tag, and a result is acted on only when the type has an
        // event and the tag equals this screen's name.
        val event = this.typeEvents!![type] ?: return

        if (tag != AboutConstants.screenName) return

        this.state = event

        this.dispatchState(result)
    }

    override fun onEvent(eventType: String, result: Map<String, Any>?) {
        if (!this.isReady()) return
        val event = this.eventsByName!![eventType] ?: return

        this.state = event

        this.dispatchState(result)
    }

    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!this.isReady()) return
        // The result map is not passed on, so the mapped event's handler receives null.
        val event = this.actionEvents!![action] ?: return

        this.state = event

        this.dispatchState(null)
    }

    /**
     * Resolves to the list fragment imported from the about package under an alias, not to this
     * class.
     */
    override val listerClass: Class<out BaseListFragment> get() {
        return AboutListFragment::class.java
    }

    /**
     * Builds a new ToolBar from the shared back-button parameters on each read.
     */
    override val toolBarConfig: ToolBar get() {
        return ToolBar.create(AboutConstants.toolbarParams)
    }

}
