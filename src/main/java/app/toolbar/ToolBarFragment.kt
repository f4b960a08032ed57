/*
 * Runs a toolbar as a state machine. Taps, request answers, value changes and deep-link updates
 * each set toolBarState to a ScreenEvent, and notifyLoadCallback runs that event's handler from
 * loadCallback. A handler either sends a request through theme.register, whose answer onResult
 * maps back to the next event through apiCallback, or it sets the next event and dispatches again
 * at once, so one tap can chain several handlers in one call. Every flow ends on INITIALIZED,
 * which has no handler and is the only state that accepts taps. Multi-request reloads share
 * pendingSync and syncHasError, and location flows branch on lastReloadType.
 */
package app.toolbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.colors.TabConfig
import app.data.ThemeResources
import com.afollestad.materialdialogs.DialogAction
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ConfirmReloadDialog
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.GetWithReloadRequest
import app.event3.PlainGetRequest
import app.event3.ScreenTransition
import app.event3.ServiceCommand
import app.event3.SyncGetRequest
import app.event3.SyncTrigger
import app.helper.PushHistoryUtil
import app.model.PushHistory
import app.model.User2
import app.resource.DimenRes
import app.resource.Drawable2
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen2.ItemFragment
import app.screen2.NavProperty
import app.toolbar.ToolBarProperties.ScreenEvent
import app.toolbar.ToolBarProperties.ToolBarButtonType
import app.event3.TrackerEvents
import app.util.LocationPermissions
import app.util.ShadowHelper
import app.util.TextJoiner
import app.util.TimeAgoFormatter

/**
 * Builds the toolbar views from config and routes all of its events through the maps below. Nearly
 * every handler starts with hasAllConfigs, so nothing runs until the owner callback, theme, config
 * and every map are set.
 */
class ToolBarFragment : ItemFragment() {
    /**
     * Owner hook, set by newInstance. notifyCallback passes it an action name such as "RELOAD" or
     * "BACK" when a flow finishes, and hasAllConfigs treats a null value as not ready.
     */
    var callback: ((String, Map<String, Any?>?) -> Unit)? = null
    /**
     * Title, title image and left and right ToolBarItem lists. The drawing methods read it with
     * !!, so it must be set before refreshToolBar runs.
     */
    var config: ToolBar? = null
    /**
     * Whether any push history is unread. setRightButtons picks the information button icon from
     * it, so a change shows only at the next redraw.
     */
    var hasNewPushHistory = false
    /**
     * Time in milliseconds of the last heavy rain request actually sent. It starts at 0, so the
     * first tap always passes the throttle in onTappedHeavyRainReload.
     */
    var lastHeavyRiskTime = 0L

    // ids of the requests of a running reload that have not answered yet
    var pendingSync: MutableList<String>? = null
    /**
     * Set when any answer of the running multi-request reload carries a non-empty error map. Each
     * start method that fills pendingSync resets it to false, and the last answer reads it to
     * choose the failure or success dialog.
     */
    var syncHasError = false
    /**
     * Current step of the state machine. notifyLoadCallback runs the handler for it, and
     * INITIALIZED means idle.
     */
    var toolBarState = ScreenEvent.NONE
    /**
     * Button that started the current location flow. onChangeLocation and onReloadLocationResult
     * use it as the key into the reloadState maps; NONE and RELOAD match no key, so the defaults
     * apply.
     */
    var lastReloadType = ToolBarButtonType.NONE
    /**
     * Next event when location is off or not permitted, keyed by lastReloadType; types not listed
     * fall back to INITIALIZED. RELOAD_WEATHER_LOCATION is given twice and mapOf keeps the later
     * pair, so that type leads to SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER.
     */
    var reloadStateDeniedLocation: Map<ToolBarButtonType, ScreenEvent> =
        mapOf(
            ToolBarButtonType.RELOAD_SHELTER_LOCATION to ScreenEvent.SHOW_NOT_LOCATION_RELOAD_SHELTER_DIALOG,
            ToolBarButtonType.RELOAD_WITH_LOCATION to ScreenEvent.SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_HOME,
            ToolBarButtonType.RELOAD_WEATHER_LOCATION to ScreenEvent.SHOW_CONFIRM_NOT_LOCATION_RELOAD,
            ToolBarButtonType.GO_HERE_BUTTON to ScreenEvent.SHOW_LOCATION_NOT_PERMITT_DIALOG,
            ToolBarButtonType.RELOAD_LOCATION_FOR_HERE to ScreenEvent.SHOW_LOCATION_NOT_PERMITT_DIALOG,
            ToolBarButtonType.RELOAD_WEIRDO to ScreenEvent.SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEIRDO_LIST_VIEW,
            ToolBarButtonType.RELOAD_WEATHER_LOCATION to ScreenEvent.SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER
        )
    /**
     * Next event when location is on and permitted. Because the map is empty, onChangeLocation
     * always falls back to START_RELOAD_LOCATION.
     */
    var reloadStateWithLocation: Map<ToolBarButtonType, ScreenEvent> =
        emptyMap<ToolBarButtonType, ScreenEvent>()
    /**
     * Next event after a location request that answered with an error; types not listed fall back
     * to SHOW_FAIL_RELOAD_LOCATION_DIALOG. RELOAD_WEIRDO leads to the same full reload here as on
     * success.
     */
    var reloadStateError: Map<ToolBarButtonType, ScreenEvent> =
        mapOf(
            ToolBarButtonType.RELOAD_LOCATION_FOR_HERE to ScreenEvent.SHOW_FAILED_RELOAD_LOCATION_FOR_HERE_DIALOG,
            ToolBarButtonType.GO_HERE_BUTTON to ScreenEvent.SHOW_FAILED_RELOAD_LOCATION_FOR_GO_HERE_DIALOG,
            ToolBarButtonType.RELOAD_WEIRDO to ScreenEvent.START_RELOAD_FULL_FOR_WEIRDO_LIST_VIEW
        )
    /**
     * Next event after a location request that answered without an error; types not listed, such
     * as RELOAD, end on INITIALIZED. RELOAD_WEATHER_LOCATION never reaches this map, because
     * onReloadLocationResult branches for it first.
     */
    var reloadStateSuccess: Map<ToolBarButtonType, ScreenEvent> = mapOf(
            ToolBarButtonType.RELOAD_WITH_LOCATION to ScreenEvent.START_RELOAD_FULL_FOR_HOME,
            ToolBarButtonType.RELOAD_SHELTER_LOCATION to ScreenEvent.NOTIFY_RELOAD_LOCATION_FOR_SHELTER,
            ToolBarButtonType.RELOAD_LOCATION_FOR_HERE to ScreenEvent.NOTIFY_RELOAD_LOCATION_FOR_HERE,
            ToolBarButtonType.GO_HERE_BUTTON to ScreenEvent.GO_HERE_BUTTON,
            ToolBarButtonType.RELOAD_WEIRDO to ScreenEvent.START_RELOAD_FULL_FOR_WEIRDO_LIST_VIEW
        )

    /**
     * Dispatch table from state to handler. Each handler gets the args that notifyLoadCallback was
     * called with: the answer map when the call came from onResult, or null for internal steps. An
     * event missing here, INITIALIZED among them, makes notifyLoadCallback do nothing.
     */
    var loadCallback: Map<ScreenEvent, (Map<String, Any?>?) -> Unit>? = mapOf(
            ScreenEvent.FIND_PUSH_HISTORY to ::findPushHistory,
            ScreenEvent.ON_FOUND_PUSH_HISTORY to ::onPushHistoryFound,
            ScreenEvent.LOAD_VIEW to ::loadView,
            ScreenEvent.RELOAD_VIEW to ::reloadView,
            ScreenEvent.CHANGE_PUSH_HISTORY to ::onReloadView,
            ScreenEvent.ON_TAPPED_RELOAD to ::onTappedReload,
            ScreenEvent.ON_TAPPED_RELOAD_WITH_LOCATION to ::onTappedReloadWithLocation,
            ScreenEvent.SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_HOME to ::showConfirmNotLocationHomeDialog,
            ScreenEvent.ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_HOME to ::onReloadHomeDialogResult,
            ScreenEvent.START_RELOAD_FULL_FOR_HOME to ::startHomeReload,
            ScreenEvent.END_RELOAD_FULL_FOR_HOME to ::onHomeSyncResult,
            ScreenEvent.START_RELOAD_WEIRDO_FOR_HOME to ::requestHomeReload,
            ScreenEvent.END_RELOAD_WEIRDO_FOR_HOME to ::onHomeReloadResult,
            ScreenEvent.START_RELOAD to ::startReload,
            ScreenEvent.END_RELOAD to ::onSyncResult,
            ScreenEvent.SHOW_CONFIRM_NOT_LOCATION_RELOAD to ::showConfirmNotLocationReloadDialog,
            ScreenEvent.ON_CONFIRM_NOT_LOCATION_RELOAD to ::onReloadDialogResult,
            ScreenEvent.END_SYNC_HEAVY_RAIN to ::onSyncDone,
            ScreenEvent.END_RELOAD_SEISMIC_INTENSITY to ::onSeismicIntensityResult,
            ScreenEvent.SHOW_SUCCESS_RELOAD_DIALOG to ::showReloadSuccess,
            ScreenEvent.SHOW_FAILED_RELOAD_DIALOG to ::showReloadFailedError,
            ScreenEvent.ON_TAPPED_RELOAD_SHELTER to ::onTappedReloadShelter,
            ScreenEvent.SHOW_NOT_LOCATION_RELOAD_SHELTER_DIALOG to ::showNotLocationShelterDialog,
            ScreenEvent.NOTIFY_RELOAD_LOCATION_FOR_SHELTER to ::onReloadShelterLocation,
            ScreenEvent.ON_TAPPED_RELOAD_WEATHER to ::onTappedReloadWeather,
            ScreenEvent.SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER to ::showConfirmNotLocationWeatherDialog,
            ScreenEvent.ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER to ::onNotifyWeatherDialogResult,
            ScreenEvent.NOTIFY_RELOAD_LOCATION_FOR_WEATHER to ::onReloadWeatherLocation,
            ScreenEvent.START_LOCATION_PERMISSION to ::startLocationPermission,
            ScreenEvent.END_LOCATION_PERMISSION to ::onChangeLocation,
            ScreenEvent.SHOW_LOCATION_NOT_PERMITT_DIALOG to ::showLocationNotPermittedError,
            ScreenEvent.START_RELOAD_LOCATION to ::startLocationReload,
            ScreenEvent.END_RELOAD_LOCATION to ::onReloadLocationResult,
            ScreenEvent.SHOW_FAIL_RELOAD_LOCATION_DIALOG to ::showFailReloadLocationError,
            ScreenEvent.ON_TAPPED_RELOAD_CHAT to ::onTappedReloadChat,
            ScreenEvent.START_RELOAD_CHAT to ::startReloadChat,
            ScreenEvent.END_RELOAD_CHAT to ::onChatReloadResult,
            ScreenEvent.SHOW_SUCCESS_RELOAD_CHAT_DIALOG to ::showReloadChatSuccess,
            ScreenEvent.SHOW_FAILED_RELOAD_CHAT_DIALOG to ::showReloadChatError,
            ScreenEvent.ON_TAPPED_BACK to ::onTappedBack,
            ScreenEvent.BACK_BEFORE_SCREEN to ::backScreen,
            ScreenEvent.ON_TAPPED_DELETE_LOCATION_HISTORY to ::onTappedDeleteLocationHistory,
            ScreenEvent.SHOW_CONFIRM_DELETE_LOCATION_HISTORY to ::showConfirmDeleteDialog,
            ScreenEvent.ON_CONFIRM_DELETE_LOCATION_HISTORY to ::onDeleteDialogResult,
            ScreenEvent.START_DELETE_LOCATION_HISTORY to ::deleteLocationHistory,
            ScreenEvent.END_DELETE_LOCATION_HISTORY to ::onDeletedHistoryDialog,
            ScreenEvent.SHOW_DELETED_LOCATION_HISTORY_DIALOG to ::showDeleteSuccess,
            ScreenEvent.ON_TAPPED_OPEN_INFORMATION to ::goInformationList,
            ScreenEvent.GO_INFORMATION_LIST to ::presentInformationList,
            ScreenEvent.ON_TAPPED_DELETE_SPOT to ::notifyDeleteSpot,
            ScreenEvent.NOTIFY_TAPPED_DELETE_SPOT to ::onDeleteSpot,
            ScreenEvent.ON_TAPPED_WEATHER_NOTIFICATION_SETTING to ::sendWeatherTapNotify,
            ScreenEvent.GO_WEATHER_NOTIFICATION_SETTING to ::openWeatherNotificationSetting,
            ScreenEvent.ON_TAPPED_RELOAD_HEAVY_RAIN to ::onTappedHeavyRainReload,
            ScreenEvent.START_RELOAD_HEAVY_RAIN to ::startHeavyRainReload,
            ScreenEvent.END_RELOAD_HEAVY_RAIN to ::onHeavyRainReloadResult,
            ScreenEvent.SHOW_SUCCESS_RELOAD_HEAVY_RAIN_DIALOG to ::showReloadHeavyRainSuccess,
            ScreenEvent.SHOW_FAILED_RELOAD_HEAVY_RAIN_DIALOG to ::showReloadHeavyRainError,
            ScreenEvent.ON_TAPPED_HERE_BUTTON to ::onTappedHereButton,
            ScreenEvent.GO_HERE_BUTTON to ::onTappedGoHere,
            ScreenEvent.SHOW_FAILED_RELOAD_LOCATION_FOR_GO_HERE_DIALOG to ::showFailReloadLocationForHereError,
            ScreenEvent.ON_TAPPED_RELOAD_LOCATION_FOR_HERE to ::onTappedReloadLocationForHere,
            ScreenEvent.NOTIFY_RELOAD_LOCATION_FOR_HERE to ::onReloadLocationForHere,
            ScreenEvent.SHOW_FAILED_RELOAD_LOCATION_FOR_HERE_DIALOG to ::showFailReloadLocationForHereAndReset,
            ScreenEvent.ON_TAPPED_BACK_AT_JOIN to ::onTappedBackAtJoin,
            ScreenEvent.FIND_ME_FROM_TAPPED_BACK_AT_JOIN to ::onFindMe,
            ScreenEvent.ON_FOUND_ME_FROM_TAPPED_BACK_AT_JOIN to ::onJoinBackResult,
            ScreenEvent.GO_INTRO_FROM_TAPPED_BACK_AT_JOIN to ::presentIntro,
            ScreenEvent.ON_TAPPED_RELOAD_WEIRDO_LIST_VIEW to ::onTappedReloadWeirdo,
            ScreenEvent.START_RELOAD_FULL_FOR_WEIRDO_LIST_VIEW to ::startWeirdoReload,
            ScreenEvent.END_RELOAD_FULL_FOR_WEIRDO_LIST_VIEW to ::onWeirdoReloadResult,
            ScreenEvent.START_RELOAD_WEIRDO_FOR_WEIRDO_LIST_VIEW to ::requestWeirdoReload,
            ScreenEvent.END_RELOAD_WEIRDO_FOR_WEIRDO_LIST_VIEW to ::onReloadResult,
            ScreenEvent.SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEIRDO_LIST_VIEW to ::showConfirmNotLocationWeirdoDialog,
            ScreenEvent.ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEIRDO_LIST_VIEW to ::onZenbeVioDialogResult,
            ScreenEvent.ON_TAPPED_RELOAD_MEMBER_LOCATION to ::onTappedReloadMemberLocation,
            ScreenEvent.START_RELOAD_MEMBER_LOCATION to ::startMemberLocationReload,
            ScreenEvent.END_RELOAD_MEMBER_LOCATION to ::onMemberLocationResult
        )

    /**
     * Value-change paths that are handled directly, without touching toolBarState. Only push
     * history changes are listed, and they update the unread flag.
     */
    var uiCallback: Map<String, (String, Any?) -> Unit>? =
        mapOf(EventType.CHANGE_PUSH_HISTORY.name to ::updateHasNewPushHistory)
    /**
     * Maps the id of each registered request to the event that handles its answer. An answer is
     * processed only if some handler registered that same id. SyncGetRequest.SYNC and
     * SyncGetRequest.GET lead to different handlers, one per reload flow.
     */
    var apiCallback: Map<String, ScreenEvent>? = mapOf(
            ApiRequestType.FIND_PUSH_HISTORY.id to ScreenEvent.ON_FOUND_PUSH_HISTORY,
            SyncTrigger.SYNC.id to ScreenEvent.END_RELOAD, SyncGetRequest.SYNC.id to ScreenEvent.END_SYNC_HEAVY_RAIN,
            PlainGetRequest.GET.id to ScreenEvent.END_RELOAD_SEISMIC_INTENSITY,
            ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG.id to ScreenEvent.ON_CONFIRM_NOT_LOCATION_RELOAD,
            AppFeatureAction.LOCATION_PERMISSION.id to ScreenEvent.END_LOCATION_PERMISSION,
            ServiceCommand.START_ONCE.id to ScreenEvent.END_RELOAD_LOCATION,
            SyncTrigger.SYNC_CHAT.id to ScreenEvent.END_RELOAD_CHAT,
            ConfirmReloadDialog.CONFIRM_DELETE_LOCATION_HISTORY.id to ScreenEvent.ON_CONFIRM_DELETE_LOCATION_HISTORY,
            ApiRequestType.DELETE_LOCATION_HISTORY.id to ScreenEvent.END_DELETE_LOCATION_HISTORY,
            SyncGetRequest.GET.id to ScreenEvent.END_RELOAD_HEAVY_RAIN,
            ApiRequestType.FIND_ME.id to ScreenEvent.ON_FOUND_ME_FROM_TAPPED_BACK_AT_JOIN,
            GetWithReloadRequest.GET_FOR_RELOAD_HOME.id to ScreenEvent.END_RELOAD_WEIRDO_FOR_HOME,
            GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id to ScreenEvent.END_RELOAD_WEIRDO_FOR_WEIRDO_LIST_VIEW,
            SyncTrigger.SYNC_FOR_RELOAD_WEIRDO.id to ScreenEvent.END_RELOAD_FULL_FOR_WEIRDO_LIST_VIEW,
            SyncTrigger.SYNC_FOR_RELOAD_HOME.id to ScreenEvent.END_RELOAD_FULL_FOR_HOME,
            SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id to ScreenEvent.END_RELOAD_MEMBER_LOCATION,
            ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_HOME.id to ScreenEvent.ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_HOME,
            ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEATHER.id to ScreenEvent.ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER,
            ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEIRDO.id to ScreenEvent.ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEIRDO_LIST_VIEW
        )

    /**
     * Type-update keys mapped to events. A push history change only redraws the toolbar.
     */
    var deepLinkCallback: Map<String, ScreenEvent>? =
        mapOf(EventType.CHANGE_PUSH_HISTORY.name to ScreenEvent.CHANGE_PUSH_HISTORY)
    /**
     * Maps toolbar button view ids to tap events. A ToolBarItem's id must be one of these for its
     * button to react to a tap.
     */
    var viewCallback: Map<Int, ScreenEvent>? =
        mapOf(
            ViewIds.tool_bar_back_button to ScreenEvent.ON_TAPPED_BACK,
            ViewIds.tool_bar_reload_button to ScreenEvent.ON_TAPPED_RELOAD,
            ViewIds.tool_bar_reload_with_location_button to ScreenEvent.ON_TAPPED_RELOAD_WITH_LOCATION,
            ViewIds.tool_bar_reload_chat_button to ScreenEvent.ON_TAPPED_RELOAD_CHAT,
            ViewIds.tool_bar_reload_shelter_button to ScreenEvent.ON_TAPPED_RELOAD_SHELTER,
            ViewIds.tool_bar_reload_member_location_button to ScreenEvent.ON_TAPPED_RELOAD_MEMBER_LOCATION,
            ViewIds.tool_bar_location_history_delete_button to ScreenEvent.ON_TAPPED_DELETE_LOCATION_HISTORY,
            ViewIds.tool_bar_open_information_button to ScreenEvent.ON_TAPPED_OPEN_INFORMATION,
            ViewIds.tool_bar_delete_spot_button to ScreenEvent.ON_TAPPED_DELETE_SPOT,
            ViewIds.tool_bar_reload_weather_button to ScreenEvent.ON_TAPPED_RELOAD_WEATHER,
            ViewIds.tool_bar_notify_weather_button to ScreenEvent.ON_TAPPED_WEATHER_NOTIFICATION_SETTING,
            ViewIds.tool_bar_reload_heavy_rain_button to ScreenEvent.ON_TAPPED_RELOAD_HEAVY_RAIN,
            ViewIds.tool_bar_here_button to ScreenEvent.ON_TAPPED_HERE_BUTTON,
            ViewIds.tool_bar_reload_location_for_here_button to ScreenEvent.ON_TAPPED_RELOAD_LOCATION_FOR_HERE,
            ViewIds.tool_bar_back_button_at_join to ScreenEvent.ON_TAPPED_BACK_AT_JOIN,
            ViewIds.tool_bar_reload_weirdo_button to ScreenEvent.ON_TAPPED_RELOAD_WEIRDO_LIST_VIEW
        )


    /**
     * Starts the first flow once the activity exists. If the right buttons include the information
     * button, unread push history is fetched first and onPushHistoryFound then moves on to
     * LOAD_VIEW, so the icon is correct on the first draw. Otherwise the view is drawn at once.
     * Without a config nothing starts.
     */
    override fun onActivityCreated(lifecycle: Bundle?) {
        super.onActivityCreated(lifecycle)
        val tool = config ?: return
        for (i in tool.rightButtons) {
            if (i.id == ViewIds.tool_bar_open_information_button) {
                toolBarState = ScreenEvent.FIND_PUSH_HISTORY
                notifyLoadCallback(null)
                return
            }
        }
        toolBarState = ScreenEvent.LOAD_VIEW
        notifyLoadCallback(null)
    }

    /**
     * Inflates the toolbar layout without attaching it; the drawing methods then find their views
     * inside it through view.
     */
    override fun onCreateView(layout: LayoutInflater, host: ViewGroup?, lifecycle: Bundle?): View? {
        return layout.inflate(LayoutRes.toolbar_item, host, false)
    }

    /**
     * Accepts a new configuration and ignores arguments of any other NavProperty type. The redraw
     * runs only when a view and context already exist, because refreshToolBar dereferences both.
     * Before that point, onActivityCreated does the first draw.
     */
    override fun onProperty(args: NavProperty) {
        val toolBar = args as? ToolBar ?: return
        config = toolBar
        if (hasAllConfigs() && view != null && context != null) {
            toolBarState = ScreenEvent.RELOAD_VIEW
            notifyLoadCallback(null)
        }
    }

    /**
     * Only state value 2 redraws the toolbar; every other value is ignored.
     */
    override fun onStateChanged(state: Int) {
        if (state == 2) {
            refreshToolBar()
        }
    }

    /**
     * Looks the key up in deepLinkCallback and ignores unknown keys. A known key replaces the
     * current state even while another flow is running.
     */
    override fun onTypeUpdated(key: String) {
        if (!hasAllConfigs()) return
        val dic = deepLinkCallback!!
        val state = dic[key] ?: return
        toolBarState = state
        notifyLoadCallback(null)
    }

    /**
     * Runs the uiCallback action for the path with the raw value. This path never changes
     * toolBarState.
     */
    override fun onValueChanged(path: String, args: Any?) {
        if (!hasAllConfigs()) return
        val dic = uiCallback!!
        val action = dic[path] ?: return
        action(path, args)
    }

    /**
     * Entry point for every request answer. The answer type picks the next state from apiCallback,
     * and the args map goes unchanged to that state's handler.
     */
    override fun onResult(type: String, tag: String, args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val dic = apiCallback!!
        val state = dic[type] ?: return
        // only results of requests sent by this toolbar are handled
        if (tag != ToolBarProperties.toolItemType) return
        toolBarState = state
        notifyLoadCallback(args)
    }

    /**
     * Readiness gate used by nearly every method: the four maps, theme, callback and config must
     * all be non-null. The maps start non-null, so in practice the gate waits for theme, callback
     * and config.
     */
    private fun hasAllConfigs(): Boolean {
        if (apiCallback == null) return false
        if (uiCallback == null) return false
        if (deepLinkCallback == null) return false
        if (theme == null) return false
        if (viewCallback == null) return false
        if (callback == null) return false
        return config != null
    }

    /**
     * Runs the handler for the current toolBarState with args. Handlers call back into this method
     * after setting the next state, so dispatch stays recursive and synchronous until a handler
     * registers a request or the state has no handler.
     */
    private fun notifyLoadCallback(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val handle = loadCallback ?: return
        val action = handle[toolBarState] ?: return
        action(args)
    }

    /**
     * Passes an action name and its data to the owner's callback, and does nothing while the
     * fragment is not ready.
     */
    private fun notifyCallback(type: String, info: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val handle = callback!!
        handle(type, info)
    }

    /**
     * Redraws the title, colour, title image and both button rows from config. It needs view,
     * context, activity and config, and all of them are dereferenced with !!.
     */
    fun refreshToolBar() {
        setTitle()
        updateToolBarColor()
        setTitleImage()
        setRightButtons()
        setLeftButtons()
    }

    /**
     * Paints the toolbar with ThemeResources.mainColor, then hands the toolbar view to
     * colorChangeFunc under a key joined from config.tag, toolItemType and viewTagName. When
     * config.tag is null, the key has only the last two parts.
     */
    fun updateToolBarColor() {
        val color = ThemeResources.mainColor
        val toolbar = view!!.findViewById<Toolbar>(ViewIds.tool_bar_toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(context!!, color))
        val type = arrayListOf<String>()
        if (config!!.tag != null) type.add(config!!.tag!!)
        type.add(ToolBarProperties.toolItemType)
        type.add(ToolBarProperties.viewTagName)
        val parent = TextJoiner.join(type)
        colorChangeFunc!!(
            parent, mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.TOOL_BAR_BACK_GROUND,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to toolbar
            )
        )
    }

    /**
     * Rebuilds the button row in the given LinearLayout from configs. Old buttons are cleared
     * first, so repeated redraws do not add duplicates.
     */
    fun addToolBarButtons(layout: Int, configs: List<ToolBarItem>) {
        val parent = view!!.findViewById<LinearLayout>(layout)
        parent.removeAllViews()
        var width = DimenRes.button_width_sl
        val height = DimenRes.button_height_ml
        val hDP = ShadowHelper.heightDp(activity!!)
        // Image buttons use the smaller width when ToolBarProperties.rotationDegrees is at least
        // the value returned by ShadowHelper.heightDp.
        if (ToolBarProperties.rotationDegrees >= hDP) width = DimenRes.button_width_sm
        val layoutInflater = LayoutInflater.from(context!!)
        // A text item inflates a Button; an image then replaces it with a sized ImageButton, so an
        // item that has both shows only the image.
        for (item in configs) {
            var button: View? = null
            val text = item.text
            if (text != null) {
                button = layoutInflater.inflate(LayoutRes.toolbar_button, null)
                (button as Button).setText(text)
            }
            val image = item.image
            if (image != null) {
                button = layoutInflater.inflate(LayoutRes.toolbar_image_button, null)
                val imageButton = button as ImageButton
                imageButton.setImageResource(image)
                val widthPx = context!!.resources.getDimensionPixelSize(width)
                val heightPx = context!!.resources.getDimensionPixelSize(height)
                val params = ViewGroup.LayoutParams(widthPx, heightPx)
                imageButton.layoutParams = params
                imageButton.adjustViewBounds = true
            }
            // Items with neither text nor image are skipped, and items without an id are built but
            // never added to the row.
            if (button == null) continue
            val id = item.id
            if (id != null) {
                button.id = id
                // Taps go to onToolBarButtonClicked, which looks the id up in viewCallback.
                button.setOnClickListener { this.onToolBarButtonClicked(it) }
                parent.addView(button)
            }
        }
    }

    /**
     * Accepts taps only while the machine is idle at INITIALIZED. A tap during a running flow, or
     * before the first draw finishes, is dropped, and so is a tap on an id missing from
     * viewCallback.
     */
    private fun onToolBarButtonClicked(view: View) {
        if (!hasAllConfigs()) return
        if (toolBarState != ScreenEvent.INITIALIZED) return
        val value = viewCallback!![view.id] ?: return
        toolBarState = value
        notifyLoadCallback(null)
    }

    /**
     * Sets the title from the string resource id, then from titleText. When both are set the text
     * wins because it is applied last, and when neither is set the old title stays.
     */
    fun setTitle() {
        val title = view!!.findViewById<TextView>(ViewIds.tool_bar_title)
        val id = config!!.title
        if (id != null) {
            title.setText(id)
        }
        val text = config!!.titleText
        if (text != null) {
            title.text = text
        }
    }

    /**
     * Shows the configured image resource; when there is no image the view keeps what it had.
     */
    fun setTitleImage() {
        val name = config!!.image
        if (name != null) {
            val image = view!!.findViewById<ImageView>(ViewIds.tool_bar_title_image)
            image.setImageResource(name)
        }
    }

    /**
     * Left row: same building rules as the right row, without the icon swap.
     */
    fun setLeftButtons() {
        addToolBarButtons(ViewIds.tool_bar_left_button_content, config!!.leftButtons)
    }

    /**
     * Rebuilds the right row, then swaps the information button icon for its unread variant when
     * hasNewPushHistory is true. findViewById returns null when the row has no such button, and
     * the swap is then skipped.
     */
    fun setRightButtons() {
        addToolBarButtons(ViewIds.tool_bar_right_button_content, config!!.rightButtons)
        val information = view!!.findViewById<ImageButton>(ViewIds.tool_bar_open_information_button)
        if (information != null) {
            val defaultImage = Drawable2.img_icon_navigation_push_history
            val newImage = Drawable2.img_icon_navigation_push_history_new
            val image = if (hasNewPushHistory) newImage else defaultImage
            information.setImageResource(image)
        }
    }

    /**
     * Requests the push history; its answer comes back as ON_FOUND_PUSH_HISTORY.
     */
    private fun findPushHistory(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(ApiRequestType.FIND_PUSH_HISTORY.id, ToolBarProperties.toolItemType)
    }

    /**
     * First draw. It then moves to INITIALIZED so taps are accepted, and the dispatch that follows
     * finds no handler and stops.
     */
    private fun loadView(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        refreshToolBar()
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Same steps as loadView. It is reached from onProperty and from push history changes.
     */
    private fun reloadView(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        refreshToolBar()
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * End of the delete spot tap. It returns to idle before telling the owner "DELETE_SPOT", so
     * taps are already accepted while the owner's callback runs.
     */
    fun onDeleteSpot(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
        notifyCallback("DELETE_SPOT", null)
    }

    /**
     * Registers the transition to the information list, returns to idle and tells the owner
     * "OPEN_INFORMATION".
     */
    private fun presentInformationList(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(ScreenTransition.PRESENT_INFORMATION_LIST.id, ToolBarProperties.toolItemType)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
        notifyCallback("OPEN_INFORMATION", null)
    }

    /**
     * Turns a push history change into a plain redraw. The unread flag itself is updated through
     * onValueChanged.
     */
    private fun onReloadView(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.RELOAD_VIEW
        notifyLoadCallback(null)
    }

    /**
     * Registers the back transition with null parameters, returns to idle and tells the owner
     * "BACK".
     */
    private fun backScreen(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(ScreenTransition.BACK_SCREEN.id, ToolBarProperties.toolItemType, null)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
        notifyCallback("BACK", null)
    }

    /**
     * Accepts only a List value; anything else leaves the flag unchanged. The new icon appears
     * only at the next redraw.
     */
    private fun updateHasNewPushHistory(path: String, args: Any?) {
        val history = args as? List<PushHistory> ?: return
        hasNewPushHistory = PushHistoryUtil.hasUnreadPushHistory(history)
    }

    /**
     * Reads the list under KEY_PUSH_RESULT, sets the unread flag and then draws. When args or the
     * list is missing, the state stays at FIND_PUSH_HISTORY, so no draw happens and taps stay
     * blocked.
     */
    private fun onPushHistoryFound(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val history = args["KEY_PUSH_RESULT"]
        val value = history as? List<PushHistory> ?: return
        hasNewPushHistory = PushHistoryUtil.hasUnreadPushHistory(value)
        toolBarState = ScreenEvent.LOAD_VIEW
        notifyLoadCallback(null)
    }

    /**
     * Asks for location permission handling. The answer leads to onChangeLocation, which reads the
     * lastReloadType set by the tap handler.
     */
    private fun startLocationPermission(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(AppFeatureAction.LOCATION_PERMISSION.id, ToolBarProperties.toolItemType)
    }

    /**
     * Checks the location service and permission directly and ignores args. If both are on, the
     * empty with-location map leads to START_RELOAD_LOCATION. Otherwise the denied map picks an
     * event per button; for example, GO_HERE_BUTTON leads to SHOW_LOCATION_NOT_PERMITT_DIALOG, and
     * unlisted types return to idle.
     */
    private fun onChangeLocation(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val location = LocationPermissions
        if (location.isLocationEnabled(context!!)
            && location.hasLocationPermissions(context!!)
        ) {
            toolBarState = reloadStateWithLocation[lastReloadType] ?: ScreenEvent.START_RELOAD_LOCATION
            notifyLoadCallback(null)
            return
        }
        toolBarState = reloadStateDeniedLocation[lastReloadType] ?: ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Shows the indicator dialog under DIALOG_ID_INDICATOR, then starts the chat sync.
     * onChatReloadResult hides the dialog by the same id.
     */
    private fun startReloadChat(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_chat_reloading),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, ToolBarProperties.toolItemType, show)
        theme!!.register(SyncTrigger.SYNC_CHAT.id, ToolBarProperties.toolItemType)
    }

    /**
     * Hides the indicator first, then picks the chat dialog: a non-empty KEY_ERROR map means
     * failure and an empty one means success. A missing or non-map KEY_ERROR stops right after
     * hiding and leaves the state at END_RELOAD_CHAT.
     */
    private fun onChatReloadResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val dialog = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, dialog)
        val error = args["KEY_ERROR"]
        val value = error as? Map<*, *> ?: return
        if (!value.isEmpty()) {
            toolBarState = ScreenEvent.SHOW_FAILED_RELOAD_CHAT_DIALOG
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_CHAT_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Shows the location indicator and sends one location request with LOCATION_WAIT_RESULT set to
     * true; its answer comes back as END_RELOAD_LOCATION.
     */
    private fun startLocationReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_location_reloading),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, ToolBarProperties.toolItemType, show)
        val param = mapOf(ExtraKey.LOCATION_WAIT_RESULT.name to true)
        theme!!.register(ServiceCommand.START_ONCE.id, ToolBarProperties.toolItemType, param)
    }

    /**
     * Hides the indicator, then picks the next event by lastReloadType. Weather goes on to
     * NOTIFY_RELOAD_LOCATION_FOR_WEATHER whatever the error. Other types use reloadStateError for
     * a non-empty KEY_ERROR map and reloadStateSuccess for an empty one. Example:
     * RELOAD_LOCATION_FOR_HERE with an error leads to SHOW_FAILED_RELOAD_LOCATION_FOR_HERE_DIALOG,
     * and without one to NOTIFY_RELOAD_LOCATION_FOR_HERE.
     */
    private fun onReloadLocationResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val event = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, event)
        if (lastReloadType == ToolBarButtonType.RELOAD_WEATHER_LOCATION) {
            toolBarState = ScreenEvent.NOTIFY_RELOAD_LOCATION_FOR_WEATHER
            notifyLoadCallback(null)
            return
        }
        val error = args["KEY_ERROR"]
        val value = error as? Map<*, *> ?: return
        if (!value.isEmpty()) {
            toolBarState = reloadStateError[lastReloadType] ?: ScreenEvent.SHOW_FAIL_RELOAD_LOCATION_DIALOG
            notifyLoadCallback(null)
            return
        }
        toolBarState = reloadStateSuccess[lastReloadType] ?: ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Generic location failure dialog for types that have no error event of their own; it ends
     * idle.
     */
    private fun showFailReloadLocationError(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val dialog = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_fail_reload_location),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, ToolBarProperties.toolItemType, dialog)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Shows the "here" failure dialog, then still moves on to GO_HERE_BUTTON, so onTappedGoHere
     * registers the here transition without a new location.
     */
    fun showFailReloadLocationForHereError(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val dialog = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_fail_reload_location_for_here),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, ToolBarProperties.toolItemType, dialog)
        toolBarState = ScreenEvent.GO_HERE_BUTTON
        notifyLoadCallback(null)
    }

    /**
     * Same dialog as showFailReloadLocationForHereError, but it ends idle instead of continuing.
     * It is reached from the reload-location-for-here button.
     */
    fun showFailReloadLocationForHereAndReset(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val dialog = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_fail_reload_location_for_here),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, ToolBarProperties.toolItemType, dialog)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Answer to the full weirdo sync. Any KEY_ERROR map, empty or not, moves on to the weirdo
     * request, so a sync error does not stop the flow. The indicator stays up until
     * onReloadResult.
     */
    fun onWeirdoReloadResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val error = args["KEY_ERROR"]
        if (error as? Map<*, *> == null) return
        toolBarState = ScreenEvent.START_RELOAD_WEIRDO_FOR_WEIRDO_LIST_VIEW
        notifyLoadCallback(null)
    }

    /**
     * Hides the indicator, then shows the heavy rain failure dialog for a non-empty KEY_ERROR map
     * or the success dialog for an empty one.
     */
    fun onHeavyRainReloadResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val dialog = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, dialog)
        val error = args["KEY_ERROR"]
        val value = error as? Map<*, *> ?: return
        if (!value.isEmpty()) {
            toolBarState = ScreenEvent.SHOW_FAILED_RELOAD_HEAVY_RAIN_DIALOG
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_HEAVY_RAIN_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Confirm dialog result for a home reload without location; the action sits under
     * DIALOG_ACTION inside the KEY_PUSH_RESULT map. NEGATIVE or NEUTRAL cancels back to idle, and
     * any other action starts the full home reload.
     */
    fun onReloadHomeDialogResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val event = args["KEY_PUSH_RESULT"]
        val value = event as? Map<String, Any?> ?: return
        val action = value["DIALOG_ACTION"] as? DialogAction ?: return
        if (action == DialogAction.NEGATIVE || action == DialogAction.NEUTRAL) {
            toolBarState = ScreenEvent.INITIALIZED
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.START_RELOAD_FULL_FOR_HOME
        notifyLoadCallback(null)
    }

    /**
     * Same dialog rules. A positive answer goes straight to NOTIFY_RELOAD_LOCATION_FOR_WEATHER and
     * skips the location request.
     */
    fun onNotifyWeatherDialogResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val event = args["KEY_PUSH_RESULT"]
        val value = event as? Map<String, Any?> ?: return
        val action = value["DIALOG_ACTION"] as? DialogAction ?: return
        if (action == DialogAction.NEGATIVE || action == DialogAction.NEUTRAL) {
            toolBarState = ScreenEvent.INITIALIZED
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.NOTIFY_RELOAD_LOCATION_FOR_WEATHER
        notifyLoadCallback(null)
    }

    /**
     * Same dialog rules. A positive answer starts the full weirdo reload without a location
     * request.
     */
    fun onZenbeVioDialogResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val event = args["KEY_PUSH_RESULT"]
        val value = event as? Map<String, Any?> ?: return
        val action = value["DIALOG_ACTION"] as? DialogAction ?: return
        if (action == DialogAction.NEGATIVE || action == DialogAction.NEUTRAL) {
            toolBarState = ScreenEvent.INITIALIZED
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.START_RELOAD_FULL_FOR_WEIRDO_LIST_VIEW
        notifyLoadCallback(null)
    }

    /**
     * Answer to the user lookup after back is tapped at join. A User2 with groups goes back a
     * screen, and one without groups goes to the intro. A missing user leaves the state at
     * ON_FOUND_ME_FROM_TAPPED_BACK_AT_JOIN, which blocks taps.
     */
    fun onJoinBackResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val user = args["KEY_PUSH_RESULT"]
        val event = user as? User2 ?: return
        if (event.hasGroups()) {
            toolBarState = ScreenEvent.BACK_BEFORE_SCREEN
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.GO_INTRO_FROM_TAPPED_BACK_AT_JOIN
        notifyLoadCallback(null)
    }

    /**
     * Looks the user up first, because where back leads depends on the user's groups.
     */
    fun onTappedBackAtJoin(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.FIND_ME_FROM_TAPPED_BACK_AT_JOIN
        notifyLoadCallback(null)
    }

    /**
     * One of the three answers of startReload. Its id is removed first, even when args are
     * missing, so an answer without args still counts as answered. An error sets syncHasError, and
     * while other ids remain this answer stops here. Example: SYNC answers with an error, then the
     * other two answer cleanly; the last one sees an empty list with syncHasError true and shows
     * the failure dialog.
     */
    fun onSyncResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        pendingSync?.remove(SyncTrigger.SYNC.id)
        if (args == null) return
        val error = args["KEY_ERROR"]
        val value = error as? Map<String, Any?> ?: return
        if (!value.isEmpty()) {
            syncHasError = true
        }
        if (pendingSync != null && pendingSync!!.isNotEmpty()) return
        val dialog = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, dialog)
        if (syncHasError) {
            toolBarState = ScreenEvent.SHOW_FAILED_RELOAD_DIALOG
            notifyLoadCallback(value)
            return
        }
        toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Answer of the home sync. It records any error and moves on to requestHomeReload without
     * checking pendingSync. GET_FOR_RELOAD_HOME stays pending, so this handler never closes the
     * reload itself.
     */
    fun onHomeSyncResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        pendingSync?.remove(SyncTrigger.SYNC_FOR_RELOAD_HOME.id)
        if (args == null) return
        val error = args["KEY_ERROR"]
        val value = error as? Map<*, *> ?: return
        if (!value.isEmpty()) {
            syncHasError = true
        }
        toolBarState = ScreenEvent.START_RELOAD_WEIRDO_FOR_HOME
        notifyLoadCallback(null)
    }

    /**
     * Answer to the delete request. A non-empty KEY_ERROR map returns to idle without a dialog;
     * missing args or a missing or empty error map count as success.
     */
    fun onDeletedHistoryDialog(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val error = args?.get("KEY_ERROR") as? Map<*, *>
        if (error != null && error.isNotEmpty()) {
            toolBarState = ScreenEvent.INITIALIZED
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.SHOW_DELETED_LOCATION_HISTORY_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Delete confirmation result, with the same dialog rules. A positive answer sends the delete
     * request.
     */
    fun onDeleteDialogResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val event = args["KEY_PUSH_RESULT"]
        val value = event as? Map<String, Any?> ?: return
        val action = value["DIALOG_ACTION"] as? DialogAction ?: return
        if (action == DialogAction.NEGATIVE || action == DialogAction.NEUTRAL) {
            toolBarState = ScreenEvent.INITIALIZED
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.START_DELETE_LOCATION_HISTORY
        notifyLoadCallback(null)
    }

    /**
     * Confirmation result for the plain reload. A positive answer starts the three-request reload.
     */
    fun onReloadDialogResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val event = args["KEY_PUSH_RESULT"]
        val value = event as? Map<String, Any?> ?: return
        val action = value["DIALOG_ACTION"] as? DialogAction ?: return
        if (action == DialogAction.NEGATIVE || action == DialogAction.NEUTRAL) {
            toolBarState = ScreenEvent.INITIALIZED
            notifyLoadCallback(null)
            return
        }
        toolBarState = ScreenEvent.START_RELOAD
        notifyLoadCallback(null)
    }

    /**
     * Answer to one of the two ids sent by startMemberLocationReload. It counts like onSyncResult,
     * and the SyncGetRequest.SYNC answer goes to onSyncDone.
     */
    fun onMemberLocationResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        pendingSync?.remove(SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id)
        if (args == null) return
        val error = args["KEY_ERROR"]
        val value = error as? Map<String, Any?> ?: return
        if (!value.isEmpty()) {
            syncHasError = true
        }
        if (pendingSync != null && pendingSync!!.isNotEmpty()) return
        val dialog = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, dialog)
        if (syncHasError) {
            toolBarState = ScreenEvent.SHOW_FAILED_RELOAD_DIALOG
            notifyLoadCallback(value)
            return
        }
        toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Last step of the home reload. It removes GET_FOR_RELOAD_HOME and, once no other ids remain,
     * hides the indicator and shows a dialog based on syncHasError, which onHomeSyncResult may
     * already have set.
     */
    fun onHomeReloadResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        pendingSync?.remove(GetWithReloadRequest.GET_FOR_RELOAD_HOME.id)
        if (args == null) return
        val error = args["KEY_ERROR"]
        val value = error as? Map<String, Any?> ?: return
        if (!value.isEmpty()) {
            syncHasError = true
        }
        if (pendingSync != null && pendingSync!!.isNotEmpty()) return
        val dialog = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, dialog)
        if (syncHasError) {
            toolBarState = ScreenEvent.SHOW_FAILED_RELOAD_DIALOG
            notifyLoadCallback(value)
            return
        }
        toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Answer to PlainGetRequest.GET, which both startReload and startHomeReload send. It uses the
     * same counting rule, so whichever answer comes last closes the reload.
     */
    fun onSeismicIntensityResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        pendingSync?.remove(PlainGetRequest.GET.id)
        if (args == null) return
        val error = args["KEY_ERROR"]
        val value = error as? Map<String, Any?> ?: return
        if (!value.isEmpty()) {
            syncHasError = true
        }
        if (pendingSync != null && pendingSync!!.isNotEmpty()) return
        val dialog = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, dialog)
        if (syncHasError) {
            toolBarState = ScreenEvent.SHOW_FAILED_RELOAD_DIALOG
            notifyLoadCallback(value)
            return
        }
        toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Last step of the weirdo reload, which uses no pendingSync. It hides the indicator and picks
     * the dialog from this answer's KEY_ERROR alone.
     */
    fun onReloadResult(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        if (args == null) return
        val event = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, event)
        val error = args["KEY_ERROR"]
        val value = error as? Map<String, Any?> ?: return
        if (!value.isEmpty()) {
            toolBarState = ScreenEvent.SHOW_FAILED_RELOAD_DIALOG
            notifyLoadCallback(value)
            return
        }
        toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Answer to SyncGetRequest.SYNC, which the reload, home reload and member location flows all
     * send. It removes that id and closes the reload if no other id is pending.
     */
    fun onSyncDone(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        pendingSync?.remove(SyncGetRequest.SYNC.id)
        if (args == null) return
        val error = args["KEY_ERROR"]
        val value = error as? Map<String, Any?> ?: return
        if (!value.isEmpty()) {
            syncHasError = true
        }
        if (pendingSync != null && pendingSync!!.isNotEmpty()) return
        val dialog = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, ToolBarProperties.toolItemType, dialog)
        if (syncHasError) {
            toolBarState = ScreenEvent.SHOW_FAILED_RELOAD_DIALOG
            notifyLoadCallback(value)
            return
        }
        toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_DIALOG
        notifyLoadCallback(null)
    }

    /**
     * Sends the user lookup; its answer comes back as ON_FOUND_ME_FROM_TAPPED_BACK_AT_JOIN.
     */
    fun onFindMe(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(ApiRequestType.FIND_ME.id, ToolBarProperties.toolItemType)
    }

    /**
     * Registers the here transition, returns to idle and tells the owner "GO_HERE_BUTTON".
     */
    fun onTappedGoHere(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(ScreenTransition.PRESENT_HERE_BUTTON.id, ToolBarProperties.toolItemType)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
        notifyCallback("GO_HERE_BUTTON", null)
    }

    /**
     * The chat reload has no location or confirmation step.
     */
    fun onTappedReloadChat(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.START_RELOAD_CHAT
        notifyLoadCallback(null)
    }

    /**
     * Throttles heavy rain reloads. Within the duration from heavy_rain_risk_button_duration,
     * converted from seconds by TimeAgoFormatter.secondsToMillis, a tap shows the success dialog
     * without sending a request. Example: if that gives 60000 and the last request was 20000 ms
     * ago, then 20000 < 60000 and nothing is sent. lastHeavyRiskTime moves only when a request is
     * sent, so taps inside the window do not extend it.
     */
    fun onTappedHeavyRainReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val now = System.currentTimeMillis()
        val millis = TimeAgoFormatter.secondsToMillis(context!!.resources.getInteger(IntegerResources.heavy_rain_risk_button_duration).toLong())
        val diff = now - lastHeavyRiskTime
        if (diff < millis) {
            toolBarState = ScreenEvent.SHOW_SUCCESS_RELOAD_HEAVY_RAIN_DIALOG
            notifyLoadCallback(null)
            return
        }
        lastHeavyRiskTime = now
        toolBarState = ScreenEvent.START_RELOAD_HEAVY_RAIN
        notifyLoadCallback(null)
    }

    /**
     * Asks for permission first; lastReloadType then selects the failure dialog that ends idle, or
     * the "RELOAD_LOCATION_FOR_HERE" owner notice.
     */
    fun onTappedReloadLocationForHere(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        lastReloadType = ToolBarButtonType.RELOAD_LOCATION_FOR_HERE
        toolBarState = ScreenEvent.START_LOCATION_PERMISSION
        notifyLoadCallback(null)
    }

    /**
     * The member location reload skips the permission step. RELOAD is a key in none of the
     * reloadState maps.
     */
    fun onTappedReloadMemberLocation(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        lastReloadType = ToolBarButtonType.RELOAD
        toolBarState = ScreenEvent.START_RELOAD_MEMBER_LOCATION
        notifyLoadCallback(null)
    }

    /**
     * Shelter flow: without location it shows a simple notice, and after a clean location request
     * it tells the owner "RELOAD_SHELTER_LOCATION".
     */
    fun onTappedReloadShelter(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        lastReloadType = ToolBarButtonType.RELOAD_SHELTER_LOCATION
        toolBarState = ScreenEvent.START_LOCATION_PERMISSION
        notifyLoadCallback(null)
    }

    /**
     * Weather flow: without location it asks for confirmation. With location, the request result
     * is not checked before the owner is told.
     */
    fun onTappedReloadWeather(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        lastReloadType = ToolBarButtonType.RELOAD_WEATHER_LOCATION
        toolBarState = ScreenEvent.START_LOCATION_PERMISSION
        notifyLoadCallback(null)
    }

    /**
     * Weirdo flow: when location is denied it asks for confirmation, and a location request with
     * or without an error still leads to the full weirdo reload.
     */
    fun onTappedReloadWeirdo(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        lastReloadType = ToolBarButtonType.RELOAD_WEIRDO
        toolBarState = ScreenEvent.START_LOCATION_PERMISSION
        notifyLoadCallback(null)
    }

    /**
     * Home flow: without location it asks for confirmation. A clean location request starts the
     * full home reload, and one with an error shows the generic failure dialog.
     */
    fun onTappedReloadWithLocation(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        lastReloadType = ToolBarButtonType.RELOAD_WITH_LOCATION
        toolBarState = ScreenEvent.START_LOCATION_PERMISSION
        notifyLoadCallback(null)
    }

    /**
     * Sends the WEATHER_TAP_NOTIFY analytics event first, then opens the setting through
     * GO_WEATHER_NOTIFICATION_SETTING.
     */
    fun sendWeatherTapNotify(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val param = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEATHER_TAP_NOTIFY)
        theme!!.register(AnalyticsEvent.SEND_EVENT.id, ToolBarProperties.toolItemType, param)
        toolBarState = ScreenEvent.GO_WEATHER_NOTIFICATION_SETTING
        notifyLoadCallback(null)
    }

    /**
     * Sends the delete request; its answer comes back as END_DELETE_LOCATION_HISTORY.
     */
    fun deleteLocationHistory(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(ApiRequestType.DELETE_LOCATION_HISTORY.id, ToolBarProperties.toolItemType)
    }

    /**
     * Shows the indicator, then fills pendingSync with three ids and clears syncHasError before
     * sending anything, so each answer finds its id listed. The answers go to onSyncResult,
     * onSyncDone and onSeismicIntensityResult.
     */
    fun startReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reloading),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, ToolBarProperties.toolItemType, show)
        pendingSync = mutableListOf(SyncTrigger.SYNC.id, SyncGetRequest.SYNC.id, PlainGetRequest.GET.id)
        syncHasError = false
        theme!!.register(SyncTrigger.SYNC.id, ToolBarProperties.toolItemType)
        theme!!.register(SyncGetRequest.SYNC.id, ToolBarProperties.toolItemType)
        theme!!.register(PlainGetRequest.GET.id, ToolBarProperties.toolItemType)
    }

    /**
     * Full home reload. Its answers go to onHomeSyncResult, onSyncDone, onSeismicIntensityResult
     * and finally onHomeReloadResult, and any of the last three can close it once all four ids are
     * gone.
     */
    fun startHomeReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reloading),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, ToolBarProperties.toolItemType, show)
        // the home request is sent later, once the home sync has answered
        pendingSync = mutableListOf(SyncTrigger.SYNC_FOR_RELOAD_HOME.id, SyncGetRequest.SYNC.id, GetWithReloadRequest.GET_FOR_RELOAD_HOME.id, PlainGetRequest.GET.id)
        syncHasError = false
        theme!!.register(SyncTrigger.SYNC_FOR_RELOAD_HOME.id, ToolBarProperties.toolItemType)
        theme!!.register(SyncGetRequest.SYNC.id, ToolBarProperties.toolItemType)
        theme!!.register(PlainGetRequest.GET.id, ToolBarProperties.toolItemType)
    }

    /**
     * Weirdo full sync. It leaves pendingSync and syncHasError untouched, because its answers are
     * not counted.
     */
    fun startWeirdoReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reloading),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, ToolBarProperties.toolItemType, show)
        theme!!.register(SyncTrigger.SYNC_FOR_RELOAD_WEIRDO.id, ToolBarProperties.toolItemType)
    }

    /**
     * Shows the heavy rain indicator and sends the request; its answer goes to
     * onHeavyRainReloadResult.
     */
    fun startHeavyRainReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_heavy_rain_reloading),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, ToolBarProperties.toolItemType, show)
        theme!!.register(SyncGetRequest.GET.id, ToolBarProperties.toolItemType)
    }

    /**
     * Two pending ids, whose answers go to onMemberLocationResult and onSyncDone.
     */
    fun startMemberLocationReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reloading),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, ToolBarProperties.toolItemType, show)
        pendingSync = mutableListOf(SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id, SyncGetRequest.SYNC.id)
        syncHasError = false
        theme!!.register(SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION.id, ToolBarProperties.toolItemType)
        theme!!.register(SyncGetRequest.SYNC.id, ToolBarProperties.toolItemType)
    }

    /**
     * Second stage of the home reload, reached from onHomeSyncResult.
     */
    fun requestHomeReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(GetWithReloadRequest.GET_FOR_RELOAD_HOME.id, ToolBarProperties.toolItemType)
    }

    /**
     * Second stage of the weirdo reload, reached from onWeirdoReloadResult.
     */
    fun requestWeirdoReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id, ToolBarProperties.toolItemType)
    }

    /**
     * A back tap goes straight to backScreen.
     */
    fun onTappedBack(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.BACK_BEFORE_SCREEN
        notifyLoadCallback(null)
    }

    /**
     * A tap on the information button leads to presentInformationList.
     */
    fun goInformationList(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.GO_INFORMATION_LIST
        notifyLoadCallback(null)
    }

    /**
     * Asks for confirmation before anything is deleted.
     */
    fun onTappedDeleteLocationHistory(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.SHOW_CONFIRM_DELETE_LOCATION_HISTORY
        notifyLoadCallback(null)
    }

    /**
     * Relays through NOTIFY_TAPPED_DELETE_SPOT to onDeleteSpot.
     */
    fun notifyDeleteSpot(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.NOTIFY_TAPPED_DELETE_SPOT
        notifyLoadCallback(null)
    }

    /**
     * Here button: permission, then a location request. Success registers the here transition, and
     * a failed request shows an error but still goes there.
     */
    fun onTappedHereButton(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        lastReloadType = ToolBarButtonType.GO_HERE_BUTTON
        toolBarState = ScreenEvent.START_LOCATION_PERMISSION
        notifyLoadCallback(null)
    }

    /**
     * The plain reload skips location and confirmation and starts the three-request reload at
     * once.
     */
    fun onTappedReload(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        lastReloadType = ToolBarButtonType.RELOAD
        toolBarState = ScreenEvent.START_RELOAD
        notifyLoadCallback(null)
    }

    /**
     * Registers the intro transition and dismisses the join screen, then goes idle. The owner is
     * not notified.
     */
    fun presentIntro(args: Map<String, Any?>?) {
        theme!!.register(ScreenTransition.PRESENT_INTRO.id, ToolBarProperties.toolItemType)
        theme!!.register(ScreenTransition.DISMISS_JOIN_MEMBER.id, ToolBarProperties.toolItemType)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Registers the notification setting transition, returns to idle and tells the owner
     * "NOTIFY_WEATHER".
     */
    fun openWeatherNotificationSetting(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        theme!!.register(ScreenTransition.PRESENT_WEATHER_NOTIFICATION_SETTING.id, ToolBarProperties.toolItemType)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
        notifyCallback("NOTIFY_WEATHER", null)
    }

    /**
     * Success dialogs use DIALOG_ID_SIMPLE. The owner is told "RELOAD_CHAT" before the state
     * returns to idle, so taps are still ignored while its callback runs.
     */
    fun showReloadChatSuccess(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reload_chat_success),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
        )
        theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, ToolBarProperties.toolItemType, show)
        notifyCallback("RELOAD_CHAT", null)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Shared success end for the plain, home, member location and weirdo reloads; the owner is
     * told "RELOAD" in every case.
     */
    fun showReloadSuccess(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reload_success),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
        )
        theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, ToolBarProperties.toolItemType, show)
        notifyCallback("RELOAD", null)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Success end of reload-location-for-here. It returns to idle before telling the owner.
     */
    fun onReloadLocationForHere(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
        notifyCallback("RELOAD_LOCATION_FOR_HERE", null)
    }

    /**
     * Also reached through the throttle in onTappedHeavyRainReload, so the owner is told
     * "RELOAD_HEAVY_RAIN" even when no request was sent.
     */
    fun showReloadHeavyRainSuccess(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reload_heavy_rain_success),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
        )
        theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, ToolBarProperties.toolItemType, show)
        notifyCallback("RELOAD_HEAVY_RAIN", null)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Success end of the shelter location request.
     */
    fun onReloadShelterLocation(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        notifyCallback("RELOAD_SHELTER_LOCATION", null)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * End of the weather flow, reached with or without a location request.
     */
    fun onReloadWeatherLocation(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        notifyCallback("RELOAD_WEATHER_LOCATION", null)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Shows the delete success dialog, returns to idle, then tells the owner
     * "DELETE_LOCATION_HISTORY".
     */
    fun showDeleteSuccess(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_delete_success),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
        )
        theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, ToolBarProperties.toolItemType, show)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
        notifyCallback("DELETE_LOCATION_HISTORY", null)
    }

    /**
     * Error dialogs use DIALOG_ID_ERROR and end idle.
     */
    fun showReloadChatError(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reload_chat_fail),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, ToolBarProperties.toolItemType, show)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Failure end of the heavy rain request.
     */
    fun showReloadHeavyRainError(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reload_heavy_rain_fail),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, ToolBarProperties.toolItemType, show)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Reached when location is denied after the here or reload-location-for-here buttons.
     */
    fun showLocationNotPermittedError(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_location_not_permitt),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, ToolBarProperties.toolItemType, show)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Shared failure dialog of every multi-request reload. It ignores the error map passed in
     * args.
     */
    fun showReloadFailedError(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_reload_failed),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, ToolBarProperties.toolItemType, show)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Without location, the shelter flow only shows a notice: there is no confirmation and no
     * reload.
     */
    fun showNotLocationShelterDialog(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_not_location_shelter),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
        )
        theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, ToolBarProperties.toolItemType, show)
        toolBarState = ScreenEvent.INITIALIZED
        notifyLoadCallback(null)
    }

    /**
     * Confirmation dialogs register under a ConfirmReloadDialog id, and apiCallback maps that same
     * id to the event that reads the chosen action. The state waits at the show event until the
     * answer arrives.
     */
    fun showConfirmDeleteDialog(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_ok_button,
                DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_no_button,
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_confirm_delete
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_CONFIRM_DELETE_PUSH_HISTORY"
        )
        theme!!.register(ConfirmReloadDialog.CONFIRM_DELETE_LOCATION_HISTORY.id, ToolBarProperties.toolItemType, show)
    }

    /**
     * Its answer comes back as ON_CONFIRM_NOT_LOCATION_RELOAD and goes to onReloadDialogResult.
     */
    fun showConfirmNotLocationReloadDialog(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_ok_button,
                DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_no_button,
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_confirm_not_location_reload
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_CONFIRM_NOT_LOCATION_RELOAD"
        )
        theme!!.register(ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG.id, ToolBarProperties.toolItemType, show)
    }

    /**
     * Same content as the other location confirmations, but under its own id so the answer reaches
     * onReloadHomeDialogResult.
     */
    fun showConfirmNotLocationHomeDialog(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_ok_button,
                DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_no_button,
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_confirm_not_location_reload
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_CONFIRM_NOT_LOCATION_RELOAD_FOR_HOME"
        )
        theme!!.register(ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_HOME.id, ToolBarProperties.toolItemType, show)
    }

    /**
     * Own id so the answer reaches onNotifyWeatherDialogResult.
     */
    fun showConfirmNotLocationWeatherDialog(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_ok_button,
                DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_no_button,
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_confirm_not_location_reload
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER"
        )
        theme!!.register(ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEATHER.id, ToolBarProperties.toolItemType, show)
    }

    /**
     * Own id so the answer reaches onZenbeVioDialogResult.
     */
    fun showConfirmNotLocationWeirdoDialog(args: Map<String, Any?>?) {
        if (!hasAllConfigs()) return
        val show = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_ok_button,
                DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_tool_bar_no_button,
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_tool_bar_confirm_not_location_reload
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEIRDO"
        )
        theme!!.register(ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEIRDO.id, ToolBarProperties.toolItemType, show)
    }

    companion object {
        /**
         * Returns the companion itself, so FACTORY.create and create are the same call.
         */
        val FACTORY: Companion get() = this

        /**
         * Same as newInstance with renamed parameters.
         */
        fun create(
            result: Map<String, Any?>?,
            bundleKey: ToolBar,
            resultHandler: (String, Map<String, Any>?) -> Unit
        ): ToolBarFragment = newInstance(result, bundleKey, resultHandler)

        /**
         * Builds the fragment with its parameters, config and owner callback. theme is not set
         * here, so hasAllConfigs stays false until it is.
         */
        fun newInstance(
            param: Map<String, Any?>?,
            property: ToolBar,
            notifyResult: (String, Map<String, Any>?) -> Unit
        ): ToolBarFragment {
            val fragment = ToolBarFragment()
            fragment.updatePresentParameter(param)
            fragment.config = property
            // Owners take the result map with or without nullable values.
            @Suppress("UNCHECKED_CAST")
            fragment.callback = { action, result -> notifyResult(action, result as Map<String, Any>?) }
            return fragment
        }
    }
}
