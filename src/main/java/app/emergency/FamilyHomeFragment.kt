/*
 * Runs a family-group emergency home screen as a state machine. Each DetailState names one step,
 * and invokeLoadCallback runs the handler that stateHandlers maps to currentState. Host callbacks
 * (onResult, onEvent, onToolResult, onTypeUpdated, onValueChanged, onStateChanged) and button
 * clicks turn incoming ids into a state through lookup maps built in init, then advance the
 * machine. On activity creation a load chain fetches the user, groups, members, emergency status
 * and last earthquake time one request at a time, with each reply expected back through onResult.
 * It then runs initialize and may offer a member-status dialog. Most handlers send a request or
 * analytics event through eventHandler.register under MapContract.stateTag and then return to
 * INITIALIZED, a resting state that has no handler.
 */
package app.emergency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import app.analytics3.AnalyticsEvent as TrackerAnalyticsEvent
import app.event2.EventType
import app.colors.TabConfig
import app.core.AppBridge
import app.data.NotificationType
import app.data.ProgressState
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.disaster.DisasterFragment
import app.emergency.EmergencyToolbarConfig.EmergencyAction as DetailState
import app.emergency.EmergencyToolbarConfig as MapContract
import app.event3.AccountApiRequest
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.DisasterDialogState
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.MemberStatusDialog
import app.event3.PostAction
import app.event3.PreferenceKey
import app.event3.ScreenTransition
import app.helper.DPointCampaignHelper
import app.helper.GroupHelper
import app.helper.MemberRepository
import app.model.Group
import app.model.Member
import app.model.StatusCollection
import app.model.UserLocation
import app.model.User2 as UserProfile
import app.screen2.NavAction
import app.screen2.NavProperty
import app.onboarding.OnboardingScreens
import app.screen4.ScreenPresenter
import app.resource.DimenRes
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.screen.list.NavActionHelperId
import app.toolbar.ToolBar
import app.util.ShadowHelper
import app.util.TimeAgoFormatter
import app.webview.WebViewConfig

@Suppress("unused", "unused_parameter", "unchecked_cast")
class FamilyHomeFragment : ScreenPresenter() {
    /**
     * Holds the UserProfile from the FIND_ME result or from a CHANGE_ME value. Its userId drives
     * refreshSafeButton, checkSuggestGroups and showSuggestMemberStatusDialog, and
     * refreshIfGroupLoaded skips work while it is null.
     */
    private var selectedGroup: UserProfile? = null
    /**
     * Group list from the FIND_GROUP result, stored by onErrorPush. showSuggestMemberStatusDialog
     * reads it with !!, so it must be set before that state is reached.
     */
    private var members: List<Group>? = null
    /**
     * Maps each group id to its members. It is filled from the FIND_MEMBER result or a
     * CHANGE_MEMBER value. checkSuggestGroups and MemberRepository.noActiveEarthquake read it.
     */
    private var membersByGroup: Map<String, List<Member>>? = null
    /**
     * Last StatusCollection received, either from the emergency-status result or from a
     * CHANGE_EMERGENCY_STATUS value.
     */
    private var pushResult: StatusCollection? = null
    /**
     * Becomes true once initialize has run. While it is false, onStateChanged restarts the whole
     * load chain instead of only refreshing the button.
     */
    private var suggestChecked = false
    /**
     * Last earthquake-suggestion time, compared with TimeAgoFormatter.millisToSeconds of the
     * current time. It stays 0 when the stored value is missing or is not a Long.
     */
    private var lastEmergencyTime = 0L

    /**
     * Cursor of the state machine. INITIALIZED and NONE have no entry in stateHandlers, so setting
     * either one and calling invokeLoadCallback does nothing.
     */
    private var currentState: DetailState = DetailState.NONE

    /**
     * Group ids found by the latest checkSuggestGroups pass. showSuggestMemberStatusDialog
     * compares owned groups against them.
     */
    private val suggestGroupKeys = mutableListOf<String>()

    /**
     * Dispatch table for invokeLoadCallback. Every handler takes the optional parameter map that
     * the triggering callback passed on.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>? = null
    /**
     * Result type id to state, used by onResult. Only the listed request types can advance the
     * load chain or the dialog flows.
     */
    private var resultStates: Map<String, DetailState>? = null
    /**
     * Value handlers used by onValueChanged. They only store the new value; the matching state
     * change comes separately through onTypeUpdated and changeStates.
     */
    private var actionHandlers: Map<String, (String, Any?) -> Unit>? = null
    /**
     * Used by onTypeUpdated and keyed by the same EventType names as actionHandlers, so a value
     * update and a type update for one event pair up.
     */
    private var changeStates: Map<String, DetailState>? = null
    /**
     * Toolbar action names to states, used by onToolResult. Any other action string is ignored.
     */
    private var reloadStates: Map<String, DetailState>? = null
    /**
     * View id to state, used by onCampaignViewTapped for both the safe button and the campaign
     * button.
     */
    private var viewStates: Map<Int, DetailState>? = null
    /**
     * Event tag strings from onEvent to the matching tap state. Unknown tags are ignored.
     */
    private var tagStates: Map<String, DetailState>? = null
    /**
     * Maps the TapAction carried by a location tap to either opening the map or one of four
     * explanatory dialogs.
     */
    private var locationStates: Map<UserLocation.TapAction, DetailState>? = null

    /**
     * Fills every lookup table once, at construction, so they exist before any lifecycle or host
     * callback can arrive.
     */
    init {
        // Each FIND_x state sends a request, and its ON_FOUND_x partner handles the reply and
        // moves to the next FIND_x. ON_FOUND_GROUP is handled by onErrorPush, which stores the
        // group list and moves on to FIND_MEMBER. GO_x states perform navigation, and ON_TAPPED_x
        // states track a tap before moving to GO_x.
        stateHandlers = mapOf(
            DetailState.FIND_ME to ::findMe,
            DetailState.ON_FOUND_ME to ::setGroupFromPush,
            DetailState.FIND_GROUP to ::findGroup,
            DetailState.ON_FOUND_GROUP to ::onErrorPush,
            DetailState.FIND_MEMBER to ::findMember,
            DetailState.ON_FOUND_MEMBER to ::setMembersFromPush,
            DetailState.FIND_EMERGENCY_STATUS to ::findEmergencyStatus,
            DetailState.ON_FOUND_EMERGENCY_STATUS to ::onSafetyPushResult,
            DetailState.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE to ::findLastTimeEmergency,
            DetailState.ON_FOUND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE to ::setLastEmergencyTime,
            DetailState.LOAD_VIEW to ::initialize,
            DetailState.IF_NEEDED_SHOW_SUGGEST_MEMBER_STATUS_DIALOG to ::checkSuggestGroups,
            DetailState.SHOW_SUGGEST_MEMBER_STATUS_DIALOG to ::showSuggestMemberStatusDialog,
            DetailState.ON_OK_SHOW_SUGGEST_MEMBER_STATUS_DIALOG to ::trackLastTimeEarthquake,
            DetailState.CHANGE_ME to ::refreshIfGroupLoaded,
            DetailState.CHANGE_MEMBER to ::refreshAndReset,
            DetailState.CHANGE_EMERGENCY_MODE to ::refreshView,
            DetailState.ON_TOOLBAR_RELOAD_COMPLETE to ::trackReloadLocation,
            DetailState.ON_TOOLBAR_GO_HERE_BUTTON_COMPLETE to ::onGoHereButtonTapped,
            DetailState.ON_TAPPED_SETTING_GROUP to ::onSettingGroupTapped,
            DetailState.GO_SETTING_GROUP to ::presentSettingGroup,
            DetailState.ON_TAPPED_CHAT to ::onChatTapped,
            DetailState.SHOW_GROUP_EXPIRED_DIALOG_FOR_CHAT_OPEN to ::showErrorGroupChatExpired,
            DetailState.GO_CHAT to ::presentChat,
            DetailState.ON_TAPPED_LOCATE_MEMBER to ::trackLocate,
            DetailState.GO_LOCATE_MEMBER to ::presentLocateMember,
            DetailState.ON_TAPPED_ADD_MEMBER to ::trackAddMemberGroup,
            DetailState.GO_ADD_MEMBER to ::presentAddMember,
            DetailState.ON_TAPPED_MEMBER_PROFILE to ::trackMemberProfile,
            DetailState.ON_TAPPED_MEMBER_AVATAR to ::trackMemberAvatar,
            DetailState.GO_MEMBER_PROFILE to ::presentMemberProfile,
            DetailState.ON_TAPPED_LOCATION to ::onLocationAction,
            DetailState.OPEN_MAP to ::onLocationUrlTapped,
            DetailState.SHOW_DIALOG_NO_OPEN_ONLY_DISASTER to ::showErrorDialogOnlyDisaster,
            DetailState.SHOW_DIALOG_NO_OPEN_NEVER to ::showErrorDialogNever,
            DetailState.SHOW_DIALOG_NO_OPEN_NOT_LOCATION to ::showErrorDialogNotLocation,
            DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE to ::showErrorDialogDisPurchase,
            DetailState.ON_TAPPED_HEAVY_RAIN_LEVEL to ::onHeavyRainTapped,
            DetailState.OPEN_WEB_FAQ_HEAVY_RAIN to ::openFaqHeavyRain,
            DetailState.OPEN_WEB_FAQ_HEAVY_RAIN_WITH_BROWSER to ::openZendeskFaq,
            DetailState.ON_TAPPED_SAFE_BUTTON to ::notifySafeStart,
            DetailState.SHOW_SAFE_DIALOG to ::showSafetyReportDialog,
            DetailState.ON_RESULT_SAFE_DIALOG to ::onDialogResult,
            DetailState.START_SAFE to ::putStatusSafe,
            DetailState.START_HELP to ::postHelp,
            DetailState.ON_TAPPED_HOW_TO_USE to ::trackHowToUse,
            DetailState.GO_HOW_TO_USE to ::presentHowToUse,
            DetailState.ON_TAPPED_D_POINT_CAMPAIGN to ::trackEvraBex,
            DetailState.GO_GV_D_POINT to ::presentEvraBex
        )
        // Keys mix ids from several request enums. onResult also requires the result's tag to
        // equal MapContract.stateTag before it uses these.
        resultStates = mapOf(
            ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id to DetailState.ON_FOUND_MEMBER,
            DisasterDialogState.FIND_EMERGENCY_STATUS.id to DetailState.ON_FOUND_EMERGENCY_STATUS,
            PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id to DetailState.ON_FOUND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE,
            DialogShowEvent.SHOW_REPORT_SAFE.id to DetailState.ON_RESULT_SAFE_DIALOG,
            MemberStatusDialog.SHOW_SUGGEST_MEMBER_STATUS_DIALOG.id to DetailState.ON_OK_SHOW_SUGGEST_MEMBER_STATUS_DIALOG
        )
        // Keys are EventType names, matching the type strings that onValueChanged receives.
        actionHandlers = mapOf(
            EventType.CHANGE_ME.name to ::setSelectedGroup,
            EventType.CHANGE_MEMBER.name to ::setMembersByGroup,
            EventType.CHANGE_EMERGENCY_STATUS.name to ::setPushResultFromEvent
        )
        // CHANGE_EMERGENCY_STATUS maps to CHANGE_EMERGENCY_MODE, whose handler only refreshes the
        // safe button.
        changeStates = mapOf(
            EventType.CHANGE_ME.name to DetailState.CHANGE_ME,
            EventType.CHANGE_MEMBER.name to DetailState.CHANGE_MEMBER,
            EventType.CHANGE_EMERGENCY_STATUS.name to DetailState.CHANGE_EMERGENCY_MODE
        )
        // The strings must match the action names that onToolResult receives from the toolbar.
        reloadStates = mapOf(
            "RELOAD" to DetailState.ON_TOOLBAR_RELOAD_COMPLETE,
            "GO_HERE_BUTTON" to DetailState.ON_TOOLBAR_GO_HERE_BUTTON_COMPLETE
        )
        // Both buttons share onCampaignViewTapped as click listener, so each button's id must
        // appear here or its taps do nothing.
        viewStates = mapOf(
            ViewIds.family_home_safe_button to DetailState.ON_TAPPED_SAFE_BUTTON,
            ViewIds.family_home_d_point_campaign_button to DetailState.ON_TAPPED_D_POINT_CAMPAIGN
        )
        // Several tags share a target handler's param keys. For example, LOCATE_MEMBER later needs
        // LOCATE_MEMBER_GROUP_ID in the same map.
        tagStates = mapOf(
            "SETTING_GROUP" to DetailState.ON_TAPPED_SETTING_GROUP,
            "MEMBER_PROFILE" to DetailState.ON_TAPPED_MEMBER_PROFILE,
            "MEMBER_AVATAR" to DetailState.ON_TAPPED_MEMBER_AVATAR,
            "LOCATE_MEMBER" to DetailState.ON_TAPPED_LOCATE_MEMBER,
            "ADD_MEMBER" to DetailState.ON_TAPPED_ADD_MEMBER,
            "LOCATION" to DetailState.ON_TAPPED_LOCATION,
            "GO_CHAT" to DetailState.ON_TAPPED_CHAT,
            "HEAVY_RAIN_LEVEL" to DetailState.ON_TAPPED_HEAVY_RAIN_LEVEL,
            "HOW_TO_USE" to DetailState.ON_TAPPED_HOW_TO_USE,
            "D_POINT_CAMPAIGN" to DetailState.ON_TAPPED_D_POINT_CAMPAIGN
        )
        // Every TapAction listed leads to a state with a handler. A TapAction not listed leaves
        // the state at ON_TAPPED_LOCATION.
        locationStates = mapOf(
            UserLocation.TapAction.OPEN_MAP to DetailState.OPEN_MAP,
            UserLocation.TapAction.DIALOG_NOT_DISASTER to DetailState.SHOW_DIALOG_NO_OPEN_ONLY_DISASTER,
            UserLocation.TapAction.DIALOG_NEVER to DetailState.SHOW_DIALOG_NO_OPEN_NEVER,
            UserLocation.TapAction.DIALOG_NOT_LOCATION to DetailState.SHOW_DIALOG_NO_OPEN_NOT_LOCATION,
            UserLocation.TapAction.DIALOG_DIS_PURCHASE to DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE
        )
    }

    /**
     * Reached from onToolResult with "RELOAD". It only sends the tracking event and goes back to
     * rest.
     */
    private fun trackReloadLocation(param: Map<String, Any?>?) {
        // Every handler opens with this guard, so nothing runs until the tables, eventHandler and
        // colorChangeFunc all exist.
        if (!isReady) return
        val params = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.HOME_TAP_RELOAD_LOCATION)
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Reached via onLocationAction with the same param map. The tracker event is sent whenever
     * TRACKER holds one, independently of the URL.
     */
    private fun onLocationUrlTapped(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val trackerEvent = param["TRACKER"]
        if (trackerEvent is TrackerAnalyticsEvent) {
            val params = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to trackerEvent)
            eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        }
        val url = param["TAPPED_LOCATION_ACTION_URL"]
        // The state returns to INITIALIZED only when a URL string is present. Otherwise it stays
        // at OPEN_MAP, and onCampaignViewTapped ignores taps until another callback moves it.
        if (url is String) {
            val params = mapOf("URL" to url)
            eventHandler!!.register(ExternalLinkAction.MAP.id, MapContract.stateTag, params)
            currentState = DetailState.INITIALIZED
            invokeLoadCallback(null)
        }
    }

    /**
     * Chosen when AppBridge answers onHeavyRainTapped with OPEN_WEB_FAQ_HEAVY_RAIN. The page
     * config map itself becomes the request parameters for the web view.
     */
    private fun openFaqHeavyRain(param: Map<String, Any?>?) {
        if (!isReady) return
        val pageConfig = WebViewConfig.pageConfigs["FAQ_ABOUT_HEAVY_RAIN_LEVEL"]
        // When no map is configured under that key, nothing is sent and the state stays at
        // OPEN_WEB_FAQ_HEAVY_RAIN.
        if (pageConfig is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val params = pageConfig as Map<String, Any?>
            eventHandler!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, MapContract.stateTag, params)
            currentState = DetailState.INITIALIZED
            invokeLoadCallback(null)
        }
    }

    /**
     * Alternative state that AppBridge can choose instead of the in-app web view. It opens a fixed
     * address through AppFeatureAction.OPEN_WEB.
     */
    private fun openZendeskFaq(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf("URL" to "https://help.example/hc/ja/articles/360049895354?mobile")
        eventHandler!!.register(AppFeatureAction.OPEN_WEB.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Shows the campaign block unless DPointCampaignHelper reports ProgressState.End. The click
     * listener is attached only while the block is visible.
     */
    private fun bindDPointCampaign() {
        if (view == null) return
        val view = requireView().findViewById<RelativeLayout>(ViewIds.family_home_d_point_campaign_content)
        val ct = context!!
        val status = DPointCampaignHelper.getDPointCampaignStatus(ct)
        if (status == ProgressState.End) {
            view.visibility = android.view.View.GONE
            return
        }
        view.visibility = android.view.View.VISIBLE
        requireView().findViewById<Button>(ViewIds.family_home_d_point_campaign_button)
            .setOnClickListener { requireView -> onCampaignViewTapped(requireView) }
    }

    /**
     * Last step of the load chain. Setting suggestChecked here makes later state-2 notifications
     * refresh the screen instead of reloading everything.
     */
    private fun initialize(param: Map<String, Any?>?) {
        if (!isReady) return
        refreshSafeButton()
        bindDPointCampaign()
        suggestChecked = true
        currentState = DetailState.IF_NEEDED_SHOW_SUGGEST_MEMBER_STATUS_DIALOG
        invokeLoadCallback(null)
    }

    /**
     * One of the location-tap dialogs. All of these share the DIALOG_ID_ERROR id and differ only
     * in the content string.
     */
    private fun showErrorDialogNever(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.family_home_dialog_never),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Same pattern as showErrorDialogNever, with the purchase-related message.
     */
    private fun showErrorDialogDisPurchase(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.family_home_dialog_dis_purchase),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Same pattern as showErrorDialogNever, with the not-location message.
     */
    private fun showErrorDialogNotLocation(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.family_home_dialog_not_location),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Same pattern as showErrorDialogNever, with the only-disaster message.
     */
    private fun showErrorDialogOnlyDisaster(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.family_home_dialog_only_disaster),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Handler for CHANGE_EMERGENCY_MODE. It redraws the safe button without any precondition
     * beyond isReady.
     */
    private fun refreshView(param: Map<String, Any?>?) {
        if (!isReady) return
        refreshSafeButton()
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Reached from onDialogResult when the help option was chosen. It sends POST_HELP with no
     * parameters.
     */
    private fun postHelp(param: Map<String, Any?>?) {
        if (!isReady) return
        eventHandler!!.register(PostAction.POST_HELP.id, MapContract.stateTag, null)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Handler for CHANGE_MEMBER. With a null or empty member map it returns before touching the
     * button or the state.
     */
    private fun refreshAndReset(param: Map<String, Any?>?) {
        if (!isReady) return
        val map = membersByGroup ?: return
        if (!map.isEmpty()) {
            refreshSafeButton()
            currentState = DetailState.INITIALIZED
            invokeLoadCallback(null)
        }
    }

    /**
     * Reached from onDialogResult on the safe choice. It sends PUT_STATUS_SAFE with no parameters.
     */
    private fun putStatusSafe(param: Map<String, Any?>?) {
        if (!isReady) return
        eventHandler!!.register(AccountApiRequest.PUT_STATUS_SAFE.id, MapContract.stateTag, null)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Handler for CHANGE_ME. It refreshes only once a user profile has been stored.
     */
    private fun refreshIfGroupLoaded(param: Map<String, Any?>?) {
        if (!isReady) return
        if (selectedGroup == null) return
        refreshSafeButton()
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Request steps like this do not change currentState. The chain resumes only when onResult
     * delivers the reply with a matching type and tag.
     */
    private fun findEmergencyStatus(param: Map<String, Any?>?) {
        if (!isReady) return
        eventHandler!!.register(DisasterDialogState.FIND_EMERGENCY_STATUS.id, MapContract.stateTag, null)
    }

    /**
     * Uses the overload of register without a parameter map.
     */
    private fun findGroup(param: Map<String, Any?>?) {
        if (!isReady) return
        eventHandler!!.register(ApiRequestType.FIND_GROUP.id, MapContract.stateTag)
    }

    private fun findMe(param: Map<String, Any?>?) {
        if (!isReady) return
        eventHandler!!.register(ApiRequestType.FIND_ME.id, MapContract.stateTag, null)
    }

    /**
     * Its reply maps to ON_FOUND_MEMBER, which handles it in setMembersFromPush.
     */
    private fun findMember(param: Map<String, Any?>?) {
        if (!isReady) return
        eventHandler!!.register(ApiRequestType.FIND_MEMBER.id, MapContract.stateTag, null)
    }

    /**
     * Registers under NavActionHelperId.singularValue rather than MapContract.stateTag, unlike the
     * other transitions.
     */
    private fun presentChat(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val chatGroupId = param["CHAT_GROUP_ID"]
        if (chatGroupId is String) {
            val params = mapOf("CHAT_GROUP_ID" to chatGroupId)
            eventHandler!!.register(ScreenTransition.PRESENT_CHAT.id, NavActionHelperId.singularValue, params)
            currentState = DetailState.INITIALIZED
            invokeLoadCallback(null)
        }
    }

    /**
     * Reached after trackEvraBex has sent the campaign tap event.
     */
    private fun presentEvraBex(param: Map<String, Any?>?) {
        if (!isReady) return
        eventHandler!!.register(ScreenTransition.PRESENT_GV_D_POINT.id, MapContract.stateTag)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Central dispatcher. It runs the handler for whatever state the caller just set. Handlers
     * chain by setting the next state and calling this again, so one trigger can run several steps
     * on the same call stack.
     */
    private fun invokeLoadCallback(param: Map<String, Any?>?) {
        if (!isReady) return
        val handlers = stateHandlers ?: return
        val handler = handlers[currentState] ?: return
        handler.invoke(param)
    }

    /**
     * Acts only at rest. For example, while the safety dialog is open the state is still
     * SHOW_SAFE_DIALOG, so a second tap on the safe button is ignored.
     */
    private fun onCampaignViewTapped(view: View) {
        if (!isReady) return
        // The identity check works because enum constants are single instances.
        if (currentState !== DetailState.INITIALIZED) return
        val states = viewStates ?: return
        val targetState = states[view.id] ?: return
        currentState = targetState
        invokeLoadCallback(null)
    }

    /**
     * A value that is not a UserProfile clears the stored profile to null.
     */
    private fun setSelectedGroup(type: String, changed: Any?) {
        selectedGroup = changed as? UserProfile
    }

    /**
     * The cast is unchecked, so only the outer Map type is verified at run time.
     */
    private fun setMembersByGroup(type: String, changed: Any?) {
        @Suppress("UNCHECKED_CAST")
        membersByGroup = changed as? Map<String, List<Member>>
    }

    /**
     * Moves the chain on only when KEY_PUSH_RESULT holds a StatusCollection. Otherwise the chain
     * stops at this state.
     */
    private fun onSafetyPushResult(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val result = param["KEY_PUSH_RESULT"]
        if (result is StatusCollection) {
            pushResult = result
            currentState = DetailState.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE
            invokeLoadCallback(null)
        }
    }

    /**
     * Does not check stateHandlers or locationStates; invokeLoadCallback and onLocationAction
     * return early on those instead.
     */
    private val isReady: Boolean
        get() = resultStates != null && actionHandlers != null && changeStates != null && eventHandler != null && colorChangeFunc != null && (viewStates != null && reloadStates != null && tagStates != null)

    /**
     * Proceeds only when KEY_ERROR is present as a map and that map is empty. A missing key or any
     * error entry stops the chain at ON_FOUND_GROUP.
     */
    private fun onErrorPush(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val map = param["KEY_ERROR"] as? Map<*, *> ?: return
        if (map.isNotEmpty()) return
        val result = param["KEY_PUSH_RESULT"]
        if (result is List<*>) {
            @Suppress("UNCHECKED_CAST")
            members = result as List<Group>
            currentState = DetailState.FIND_MEMBER
            invokeLoadCallback(null)
        }
    }

    /**
     * Always continues to LOAD_VIEW, falling back to 0 when the stored time is absent or not a
     * Long.
     */
    fun setLastEmergencyTime(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val result = param["KEY_PUSH_RESULT"]
        lastEmergencyTime = result as? Long ?: 0L
        currentState = DetailState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * Stores the profile and asks for groups next. A result of any other type stops the chain
     * here.
     */
    private fun setGroupFromPush(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val result = param["KEY_PUSH_RESULT"]
        if (result is UserProfile) {
            selectedGroup = result
            currentState = DetailState.FIND_GROUP
            invokeLoadCallback(null)
        }
    }

    /**
     * An empty member map also stops the chain, so with no members the view is never initialized
     * from this path.
     */
    private fun setMembersFromPush(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val result = param["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return
        if (result.isEmpty()) return
        membersByGroup = result
        currentState = DetailState.FIND_EMERGENCY_STATUS
        invokeLoadCallback(null)
    }

    /**
     * Runs after the user confirms the suggestion dialog. It stores the current time in seconds as
     * a string, which later limits how often checkSuggestGroups offers the dialog.
     */
    fun trackLastTimeEarthquake(param: Map<String, Any?>?) {
        if (!isReady) return
        val timeStr = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis()).toString()
        val params = mapOf(ExtraKey.LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.name to timeStr)
        eventHandler!!.register(PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Always hides the safety-report dialog first, then branches on the event type. Any type other
     * than safe or help, including a missing one, counts as cancel.
     */
    fun onDialogResult(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val pr = param["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return
        val typeStr = pr["KEY_EVENT_TYPE"] as? String
        val params = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_SAFETY_REPORT")
        eventHandler!!.register(DialogShowEvent.HIDE.id, MapContract.stateTag, params)
        // Safe choice: it tracks the tap and moves to START_SAFE, which sends PUT_STATUS_SAFE and
        // returns to rest.
        if (typeStr == "DIALOG_EVENT_TYPE_SAFE") {
            val eventParams = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.DISASTER_ALERT_TAP_SAFE)
            eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, eventParams)
            currentState = DetailState.START_SAFE
            invokeLoadCallback(null)
            return
        }
        // Help choice: it tracks the tap and moves to START_HELP, which sends POST_HELP.
        if (typeStr == "DIALOG_EVENT_TYPE_HELP") {
            val eventParams = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.DISASTER_ALERT_TAP_DANGER)
            eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, eventParams)
            currentState = DetailState.START_HELP
            invokeLoadCallback(null)
            return
        } else {
            val eventParams = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.DISASTER_ALERT_TAP_CANCEL)
            eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, eventParams)
            currentState = DetailState.INITIALIZED
            invokeLoadCallback(null)
        }
    }

    /**
     * Passes the param map on unchanged so presentAddMember can read ADD_MEMBER_GROUP_ID. orEmpty
     * keeps the tracking event going out even without an id.
     */
    fun trackAddMemberGroup(param: Map<String, Any?>?) {
        if (!isReady) return
        val gid = (param?.get("ADD_MEMBER_GROUP_ID") as? String).orEmpty()
        val params = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.HOME_GO_INVITE,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to gid
        )
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.GO_ADD_MEMBER
        invokeLoadCallback(param)
    }

    /**
     * Entered from the campaign button or the D_POINT_CAMPAIGN tag, then continues to
     * presentEvraBex.
     */
    private fun trackEvraBex(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.HOME_TAP_D_POINT_CAMPAIGN)
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.GO_GV_D_POINT
        invokeLoadCallback(param)
    }

    /**
     * Picks the next state from the tap's TapAction and passes the same map on, so
     * onLocationUrlTapped can read its TRACKER and URL entries.
     */
    private fun onLocationAction(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val action = param["TAPPED_LOCATION_ACTION_TYPE"] as? UserLocation.TapAction ?: return
        val states = locationStates ?: return
        val targetState = states[action] ?: return
        currentState = targetState
        invokeLoadCallback(param)
    }

    /**
     * Tracks the tap, then opens the how-to-use onboarding through presentHowToUse.
     */
    fun trackHowToUse(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.HOME_TAP_HOW_TO_USE)
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.GO_HOW_TO_USE
        invokeLoadCallback(param)
    }

    /**
     * Tracks with the group id if one is present, then presentLocateMember requires that id and
     * stops without it.
     */
    fun trackLocate(param: Map<String, Any?>?) {
        if (!isReady) return
        val gid = (param?.get("LOCATE_MEMBER_GROUP_ID") as? String).orEmpty()
        val params = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.HOME_GO_LOCATE,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to gid
        )
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.GO_LOCATE_MEMBER
        invokeLoadCallback(param)
    }

    /**
     * The avatar and profile taps lead to the same GO_MEMBER_PROFILE step and differ only in the
     * tracked action.
     */
    fun trackMemberAvatar(param: Map<String, Any?>?) {
        if (!isReady) return
        val gid = (param?.get("MEMBER_PROFILE_GROUP_ID") as? String).orEmpty()
        val params = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.HOME_MEMBER_AVATAR,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to gid
        )
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.GO_MEMBER_PROFILE
        invokeLoadCallback(param)
    }

    /**
     * Same as trackMemberAvatar, but sends the HOME_MEMBER_PROFILE action.
     */
    fun trackMemberProfile(param: Map<String, Any?>?) {
        if (!isReady) return
        val gid = (param?.get("MEMBER_PROFILE_GROUP_ID") as? String).orEmpty()
        val params = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.HOME_MEMBER_PROFILE,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to gid
        )
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.GO_MEMBER_PROFILE
        invokeLoadCallback(param)
    }

    /**
     * Start of the safety-report flow: button tap, then this, then showSafetyReportDialog, then
     * the dialog result arrives through onResult as ON_RESULT_SAFE_DIALOG.
     */
    fun notifySafeStart(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.HOME_START_NOTIFY_SAFE)
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.SHOW_SAFE_DIALOG
        invokeLoadCallback(null)
    }

    /**
     * Tracking happens only when the availability flag is present, and which event is sent depends
     * on the flag. Navigation is attempted either way.
     */
    fun onSettingGroupTapped(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val available = param["SETTING_GROUP_IS_AVAILABLE"] as? Boolean
        if (available != null) {
            val action = if (available) app.analytics3.AnalyticsEvent.HOME_SETTING_GROUP else app.analytics3.AnalyticsEvent.HOME_TAP_GROUP_SETTING_ON_NOT_AVAILABLE
            val gid = (param["SETTING_GROUP_GROUP_ID"] as? String).orEmpty()
            val params = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to action,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to gid
            )
            eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        }
        currentState = DetailState.GO_SETTING_GROUP
        invokeLoadCallback(param)
    }

    /**
     * Reached from onToolResult with "GO_HERE_BUTTON". It only tracks and returns to rest.
     */
    fun onGoHereButtonTapped(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.HOME_TAP_GO_HERE_BUTTON)
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Unlike onCampaignViewTapped, this does not require the INITIALIZED state, so an event tag
     * can interrupt any step.
     */
    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady) return
        val targetState = tagStates!![eventType] ?: return
        currentState = targetState
        invokeLoadCallback(param)
    }

    /**
     * Shows the safe button only when the user has an id and MemberRepository.noActiveEarthquake
     * returns false for the current member map. In that case it also restyles the button.
     */
    fun refreshSafeButton() {
        val root = view ?: return
        // Returns before hiding, so the button keeps its previous visibility until both the
        // profile and the member map are known.
        if (selectedGroup == null || membersByGroup == null) return
        val button = root.findViewById<Button>(ViewIds.family_home_safe_button)
        // Hidden first, so every early return below leaves it hidden.
        button.visibility = android.view.View.GONE
        val userId = selectedGroup!!.userId ?: return
        val hidden = MemberRepository.noActiveEarthquake(userId, membersByGroup!!)
        if (hidden) return
        button.visibility = android.view.View.VISIBLE
        // Re-attached on each refresh, so the button's tap goes through viewStates to
        // ON_TAPPED_SAFE_BUTTON.
        button.setOnClickListener { requireView -> onCampaignViewTapped(requireView) }

        // The colour request is keyed by stateTag followed by indexDetail. The empty param map and
        // the SUPER_BUTTON_COLOR type describe how to colour the button.
        colorChangeFunc!!.invoke(
            MapContract.stateTag + MapContract.indexDetail,
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SUPER_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to button
            )
        )
        // Shadow and background are applied after the colour callback on every visible refresh.
        ShadowHelper.applyShadow(context!!, button, DimenRes.shadow_depth_sl)
        button.setBackgroundResource(ThemeResources.buttonSuperDrawable)
    }

    /**
     * Looks up the action in reloadStates. Toolbar results carry no params into the handler.
     */
    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady) return
        val targetState = reloadStates!![action] ?: return
        currentState = targetState
        invokeLoadCallback(null)
    }

    /**
     * Shown when the chat tap reports the group as not available. It reuses DIALOG_ID_ERROR.
     */
    fun showErrorGroupChatExpired(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.family_home_dialog_group_chat_expired),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Does not reset the state, so the machine waits at SHOW_SAFE_DIALOG until the dialog result
     * comes back through onResult.
     */
    fun showSafetyReportDialog(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf<String, Any?>(),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SAFETY_REPORT"
        )
        eventHandler!!.register(DialogShowEvent.SHOW_REPORT_SAFE.id, MapContract.stateTag, params)
    }

    /**
     * Uses the leader message if any group the user owns, per GroupHelper.filterOwnedGroups, is
     * among suggestGroupKeys. Otherwise it uses the member message. It needs selectedGroup and
     * members set by the load chain.
     */
    fun showSuggestMemberStatusDialog(param: Map<String, Any?>?) {
        if (!isReady) return
        val userId = selectedGroup!!.userId ?: return
        var messageId = StringResourceIds.family_home_dialog_suggest_member_status_for_member
        // Example: if the owned groups are g1 and g2 and suggestGroupKeys holds g2, then ownGroups
        // is [g2] and the leader text is chosen.
        val owned = GroupHelper.filterOwnedGroups(userId, members!!)
        val ownGroups = owned.filter { suggestGroupKeys.contains(it.groupId) }
        if (ownGroups.isNotEmpty()) {
            messageId = StringResourceIds.family_home_dialog_suggest_member_status_for_leader
        }
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to messageId),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SUGGEST_MEMBER_STATUS_DIALOG"
        )
        eventHandler!!.register(MemberStatusDialog.SHOW_SUGGEST_MEMBER_STATUS_DIALOG.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Its reply maps to ON_FOUND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE and is handled by
     * setLastEmergencyTime.
     */
    fun findLastTimeEmergency(param: Map<String, Any?>?) {
        if (!isReady) return
        eventHandler!!.register(PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id, MapContract.stateTag)
    }

    /**
     * Requires ADD_MEMBER_GROUP_ID. Without it the state stays at GO_ADD_MEMBER, and later button
     * taps are ignored until another callback sets a state.
     */
    fun presentAddMember(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val groupId = param["ADD_MEMBER_GROUP_ID"] as? String ?: return
        val params = mapOf(
            "ADD_MEMBER_GROUP_ID" to groupId,
            "EXEC_AFTER_TYPE" to emptyList<Any>()
        )
        eventHandler!!.register(ScreenTransition.PRESENT_ADD_MEMBER.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Opens onboarding with the HOW_TO_USE screen id. It does not use the incoming map.
     */
    fun presentHowToUse(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf("ON_BOARD_TYPE" to OnboardingScreens.OnboardingScreenId.HOW_TO_USE)
        eventHandler!!.register(ScreenTransition.PRESENT_INTRO_ON_BOARDING.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Forwards only the group id under the same key.
     */
    fun presentLocateMember(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val gid = param["LOCATE_MEMBER_GROUP_ID"] as? String ?: return
        val params = mapOf("LOCATE_MEMBER_GROUP_ID" to gid)
        eventHandler!!.register(ScreenTransition.PRESENT_LOCATE_MEMBER.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Both the group id and the member id must be strings, or nothing is sent.
     */
    fun presentMemberProfile(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val gid = param["MEMBER_PROFILE_GROUP_ID"] as? String ?: return
        val mid = param["MEMBER_PROFILE_MEMBER_ID"] as? String ?: return
        val params = mapOf(
            "MEMBER_PROFILE_GROUP_ID" to gid,
            "MEMBER_PROFILE_MEMBER_ID" to mid
        )
        eventHandler!!.register(ScreenTransition.PRESENT_MEMBER_PROFILE.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Reads SETTING_GROUP_GROUP_ID but sends it under the SETTING_GROUP_ID key.
     */
    fun presentSettingGroup(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val groupId = param["SETTING_GROUP_GROUP_ID"] as? String ?: return
        val params = mapOf("SETTING_GROUP_ID" to groupId)
        eventHandler!!.register(ScreenTransition.PRESENT_SETTING_GROUP.id, MapContract.stateTag, params)
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Calls super first, then maps the changed type to a CHANGE_x state. The new value itself has
     * already been stored through onValueChanged and actionHandlers.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady) return
        val states = changeStates ?: return
        val targetState = states[type] ?: return
        currentState = targetState
        invokeLoadCallback(null)
    }

    /**
     * Decides whether to offer the member-status dialog. It skips the dialog when too little time
     * has passed since lastEmergencyTime, and otherwise collects groups where another member is
     * unsafe for earthquakes.
     */
    fun checkSuggestGroups(param: Map<String, Any?>?) {
        if (!isReady) return
        val userId = selectedGroup!!.userId ?: return
        // Both sides of the subtraction come from millisToSeconds, so the interval resource is
        // compared in those units.
        val timeNow = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis())
        val ctx = context!!
        val interval = ctx.resources.getInteger(IntegerResources.suggest_member_status_interval)
        // Example: with lastEmergencyTime 1000 and timeNow 1500, timeDiff is 500. If interval were
        // 600 the check stops here, but after time 1600 or later it scans the groups.
        val timeDiff = timeNow - lastEmergencyTime
        if (timeDiff < interval) {
            currentState = DetailState.INITIALIZED
            invokeLoadCallback(null)
            return
        }
        // Collects each group with at least one other member whose earthquake status is unsafe.
        // The inner break adds each group at most once per pass. The list is cleared first, so
        // only keys from this pass are kept.
        suggestGroupKeys.clear()
        for (entry in membersByGroup!!.entries) {
            val groupId = entry.key
            for (member in entry.value) {
                val sc = member.disasterStatus
                val first = sc.statuses[NotificationType.EARTHQUAKE]
                val uStatus = (first != null && first.isUnsafe())
                if (uStatus && !member.isMember(userId)) {
                    suggestGroupKeys.add(groupId)
                    break
                }
            }
        }
        if (suggestGroupKeys.isEmpty()) {
            currentState = DetailState.INITIALIZED
            invokeLoadCallback(null)
            return
        }
        currentState = DetailState.SHOW_SUGGEST_MEMBER_STATUS_DIALOG
        invokeLoadCallback(null)
    }


    /**
     * Only stores the value; the screen update comes from onTypeUpdated mapping
     * CHANGE_EMERGENCY_STATUS to CHANGE_EMERGENCY_MODE.
     */
    fun setPushResultFromEvent(type: String, changed: Any?) {
        val v = changed as? StatusCollection ?: return
        pushResult = v
    }

    /**
     * Acts only on state value 2. Before initialize has run it restarts the load chain from
     * FIND_ME; afterwards it refreshes the safe button and returns to rest.
     */
    override fun onStateChanged(state: Int) {
        if (!isReady) return
        if (state != 2) return
        if (!suggestChecked) {
            currentState = DetailState.FIND_ME
            invokeLoadCallback(null)
            return
        }
        refreshSafeButton()
        currentState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Starts the load chain once the activity exists. It checks only eventHandler here, but findMe
     * still returns early unless isReady holds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (eventHandler == null) return
        currentState = DetailState.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Inflates without attaching, leaving attachment to the fragment framework.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.family_home_fragment, container, false)
    }

    /**
     * On RELOAD, refreshes the safe button and forwards the property to the lister child keyed by
     * this class, LISTER and index 0.
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady) return
        if (property.action != NavAction.RELOAD) return
        refreshSafeButton()
        dispatchPropertyTo(makeItemKey(FamilyHomeFragment::class.java, ComponentType.LISTER.name, 0), property)
    }

    /**
     * The lister class used for this screen is DisasterFragment.
     */
    override val listerClass: Class<out BaseListFragment>
        get() = DisasterFragment::class.java

    /**
     * Toolbar built from the map at MapContract.toolBarTag.
     */
    override val tabType: ToolBar
        get() = ToolBar.fromMap(MapContract.toolBarTag)

    /**
     * Requires CHAT_GROUP_ID, and does nothing further when the availability flag is absent. A
     * false flag shows the expired-group dialog; a true flag tracks the tap and opens the chat
     * with the same param map.
     */
    fun onChatTapped(param: Map<String, Any?>?) {
        if (!isReady) return
        if (param == null) return
        val groupId = param["CHAT_GROUP_ID"] as? String ?: return
        val available = param["SETTING_GROUP_IS_AVAILABLE"] as? Boolean
        if (available != null) {
            if (!available) {
                val eventParams = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.HOME_TAP_GROUP_SETTING_ON_NOT_AVAILABLE)
                eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, eventParams)
                currentState = DetailState.SHOW_GROUP_EXPIRED_DIALOG_FOR_CHAT_OPEN
                invokeLoadCallback(null)
                return
            }
            val eventParams = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.HOME_TAP_CHAT,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId
            )
            eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, eventParams)
            currentState = DetailState.GO_CHAT
            invokeLoadCallback(param)
        }
    }

    /**
     * Calls super first, then stores the value through actionHandlers if its type is listed.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady) return
        val handler = actionHandlers!![type] ?: return
        handler.invoke(type, changed)
    }

    /**
     * Calls super first. The type picks the state, the tag must equal MapContract.stateTag, and
     * the result map becomes the handler's param.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady) return
        val targetState = resultStates!![type] ?: return
        // Filters out replies to requests registered under other tags, so results for other
        // presenters with the same type id do not move this machine.
        if (tag != MapContract.stateTag) return
        currentState = targetState
        invokeLoadCallback(result)
    }

    /**
     * Tracks the tap, then lets the application object decide the next state.
     * OPEN_WEB_FAQ_HEAVY_RAIN is sent as the proposed state, and a reply that is not a DetailState
     * leaves the state at ON_TAPPED_HEAVY_RAIN_LEVEL.
     */
    fun onHeavyRainTapped(param: Map<String, Any?>?) {
        if (!isReady) return
        val params = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.HOME_TAP_HEAVY_RAIN_LEVEL)
        eventHandler!!.register(AnalyticsEvent.SEND_EVENT.id, MapContract.stateTag, params)
        val hostActivity = activity!!
        val bridge = hostActivity.application as AppBridge
        // The host activity's application must implement AppBridge, or the cast throws.
        val nextState = bridge.sendForValue(AppBridge.LayoutType.ChangeScreenState.name, mapOf(AppBridge.ParamKey.ScreenState.name to DetailState.OPEN_WEB_FAQ_HEAVY_RAIN))
        if (nextState is DetailState) {
            currentState = nextState
            invokeLoadCallback(param)
        }
    }

    /** Entry points of the bound-reference adapters (FoundMeFunction ...) into this presenter. */
    companion object {
        /**
         * Each function forwards to the same-named private step on the given instance.
         * handleLocationTapped reaches onLocationUrlTapped, while handleLocationAction reaches
         * onLocationAction.
         */
        fun handleFindEmergencyStatus(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.findEmergencyStatus(param)
        fun handleFindLastTimeEmergency(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.findLastTimeEmergency(param)
        fun handleFindMember(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.findMember(param)
        fun handleSafetyPushResult(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.onSafetyPushResult(param)
        fun handleSetGroupFromPush(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.setGroupFromPush(param)
        fun handleSetMembersFromPush(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.setMembersFromPush(param)
        fun handlePresentMemberProfile(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.presentMemberProfile(param)
        fun handleLocationTapped(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.onLocationUrlTapped(param)
        fun handleLocationAction(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.onLocationAction(param)
        fun handleTrackMemberAvatar(p: FamilyHomeFragment, param: Map<String, Any?>?) = p.trackMemberAvatar(param)
    }
}
