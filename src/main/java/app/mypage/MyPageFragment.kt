/*
 * Drives the my-page screen as a chain of MyPageEvent steps. state21 names the current step, and
 * invokeLoadCallback runs the handler that stateByState maps it to; that handler sets the next
 * step and calls invokeLoadCallback again. A chain ends when a handler sets INITIALIZED, which has
 * no handler, or when it sends a request through theme.register and waits. Platform callbacks
 * enter the chain through lookup maps: onResult resumes waiting requests, onEvent and onViewTapped
 * start tap flows, and onTypeUpdated triggers a redraw while onValueChanged refreshes the cached
 * user and group lists. On first load the chain fetches the user, then the groups, then binds the
 * location views.
 */
package app.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.AppBridge
import app.data.Keys
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.analytics3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ExternalLinkAction as AppIntentAction
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.ServiceCommand
import app.event3.AnalyticsEvent as TrackerEvents
import app.colors.TabConfig.TabBarColor
import app.helper.GroupHelper
import app.login2.LoginScreenConfig
import app.model.Group
import app.model.User2
import app.mypage.MyPageToolbarConfig.InitializedState
import app.mypage.MyPageToolbarConfig.MyPageEvent
import app.mypage2.MyPageFragment as MyPageListFragment
import app.onboarding.OnboardingScreens
import app.screen.list.BaseListFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import app.screen4.ScreenPresenter
import app.selectlist.SelectList.SelectType as SelectListType
import app.toolbar.ToolBar
import app.util.DeviceInfoHelper
import app.util.LocationPermissions
import app.webview.WebViewConfig
import selectlist.RadioItem
import java.util.Locale
import zendesk.android.Zendesk
import zendesk.messaging.android.DefaultMessagingFactory

/**
 * Most tap flows have the same two steps. A TAPPED_* handler sends a tracker event and checks
 * preconditions, then a GO_* or OPEN_* handler registers the screen transition or intent and sets
 * INITIALIZED. Only INITIALIZED lets view taps through, so a chain that stops on any other step
 * also blocks the three buttons until a later chain sets INITIALIZED.
 */
class MyPageFragment : ScreenPresenter() {

    /**
     * Set to true only by initView, after the views have been bound once. onStateChanged reads it
     * to choose between a full reload from FIND_ME and a plain redraw.
     */
    private var loaded = false
    /**
     * Cached user from findMe or from a CHANGE_ME or CHANGE_ME_LOCATION value. findGroups,
     * updateGroupsFromChange and sendSupportInfo need its userId, and every view binder returns
     * early while it or its location is null.
     */
    private var userData: User2? = null
    /**
     * Current step of the chain. NONE means no load has been started, and onStateChanged and
     * onProperty ignore input while it holds. INITIALIZED marks an idle screen; stateByState has
     * no entry for it, so invokeLoadCallback stops there.
     */
    private var state21 = MyPageEvent.NONE
    /**
     * createGroups and joinGroups hold the lists that GroupHelper.filterOwnedGroups and
     * filterOtherGroups return for the user's id, and settingGroups holds the full list.
     * goCreateGroup and joinGroup gate on the first two sizes, and openSettingGroup gates on the
     * third.
     */
    private var createGroups = emptyList<Group>()
    private var joinGroups = emptyList<Group>()
    private var settingGroups = emptyList<Group>()
    /**
     * Starts as DID_NOT, becomes IS_INITIALIZED in the Zendesk success callback and goes back to
     * DID_NOT on failure, so a later tap retries initialization. It lives as long as the fragment
     * instance.
     */
    private var helpChatState = InitializedState.DID_NOT

    /**
     * Step-to-handler table used by invokeLoadCallback. Every handler takes the param map passed
     * with the step, and handlers that do not need it ignore it. Steps missing from this table,
     * such as NONE and INITIALIZED, end a chain.
     */
    private var stateByState: Map<MyPageEvent, (Map<String, Any?>?) -> Unit>? = getStateCallbacks()
    /**
     * Maps the type id of a finished request to the step that consumes its result. onResult also
     * requires the tag to equal MyPageToolbarConfig.itemName, which is the tag every request here
     * is registered with.
     */
    private var stateByTypeAndTag: Map<String, MyPageEvent>? = getStateByTypeAndTag()
    /**
     * Maps change type names to handlers that only update cached data. The redraw comes
     * separately, through stateByAction in onTypeUpdated.
     */
    private var changeHandlers12: Map<String, (String, Any?) -> Unit>? = getChangeHandler()
    /**
     * Maps the same three change type names to CHANGE_* steps, each of which moves to LOAD_VIEW
     * and rebinds the views.
     */
    private var stateByAction: Map<String, MyPageEvent>? = getStateByActionList()
    private var stateByActionName: Map<String, MyPageEvent>? = emptyMap()
    /**
     * Maps the ids of the three buttons bound in refreshViews to their TAPPED_* steps; only
     * onViewTapped reads it.
     */
    private var stateByViewId: Map<Int, MyPageEvent>? = getStateByViewId()
    /**
     * Maps the event names that arrive through onEvent to their TAPPED_* steps. An unknown name
     * leaves state21 unchanged.
     */
    private var stateByEvent: Map<String, MyPageEvent>? = getStateByEvent()


    /**
     * Builds the step table from function references. The pairs are grouped as TAPPED/GO or
     * START/END for reading, but their order in the map has no effect on lookup; only the step
     * each handler sets next decides the flow.
     */
    private fun getStateCallbacks(): Map<MyPageEvent, (Map<String, Any?>?) -> Unit> {
        return mapOf(
            MyPageEvent.FIND_ME to ::requestFindMe,
            MyPageEvent.ON_FOUND_ME to ::findMe,
            MyPageEvent.FIND_GROUP to ::requestFindGroups,
            MyPageEvent.ON_FOUND_GROUP to ::findGroups,
            MyPageEvent.LOAD_VIEW to ::initView,
            MyPageEvent.CHANGE_ME to ::reloadOnChangeA,
            MyPageEvent.CHANGE_ME_LOCATION to ::reloadOnChangeB,
            MyPageEvent.CHANGE_GROUP to ::reloadOnChangeC,
            MyPageEvent.TAPPED_RELOAD_LOCATION to ::checkPermission,
            MyPageEvent.START_LOCATION_PERMISSION to ::requestLocationPermission,
            MyPageEvent.END_LOCATION_PERMISSION to ::endLocationPermission,
            MyPageEvent.SHOW_NOT_PERMISSION_DIALOG to ::showNotPermissionDialog,
            MyPageEvent.START_RELOAD_LOCATION to ::reloadLocation,
            MyPageEvent.END_RELOAD_LOCATION to ::handleReloadResult,
            MyPageEvent.SHOW_FAIL_RELOAD_LOCATION_DIALOG to ::showFailReloadLocationDialog,
            MyPageEvent.SHOW_SUCCESS_RELOAD_LOCATION_DIALOG to ::showSuccessReloadLocationDialog,
            MyPageEvent.TAPPED_OPEN_MAP to ::openMap2,
            MyPageEvent.OPEN_MAP to ::presentMap,
            MyPageEvent.SHOW_NOT_OPEN_MAP to ::showNotLocationDialog,
            MyPageEvent.TAPPED_SETTING_GROUP to ::openSettingGroup,
            MyPageEvent.GO_SETTING_GROUP to ::presentSettingGroup,
            MyPageEvent.TAPPED_CREATE_GROUP to ::goCreateGroup,
            MyPageEvent.SHOW_CREATE_GROUP_OVER_CAPACITY_DIALOG to ::showCreateGroupOverCapacityDialog,
            MyPageEvent.SHOW_CREATE_GROUP_NOT_PURCHASE_DIALOG to ::showCreateGroupNotPurchaseDialog,
            MyPageEvent.GO_CREATE_GROUP to ::presentCreateGroup,
            MyPageEvent.TAPPED_JOIN_GROUP to ::joinGroup,
            MyPageEvent.GO_JOIN_GROUP to ::presentJoinMember,
            MyPageEvent.SHOW_JOIN_GROUP_OVER_CAPACITY_DIALOG to ::showJoinGroupOverCapacityDialog,
            MyPageEvent.TAPPED_REGISTER_ACCOUNT to ::openRegisterAccount,
            MyPageEvent.GO_REGISTER_ACCOUNT to ::presentRegister,
            MyPageEvent.TAPPED_LOGIN to ::openLogin,
            MyPageEvent.GO_LOGIN to ::presentLogin,
            MyPageEvent.TAPPED_SETTING_ACCOUNT to ::openSettingAccount,
            MyPageEvent.GO_SETTING_ACCOUNT to ::presentSettingAccount,
            MyPageEvent.TAPPED_INFORMATION to ::openTopics,
            MyPageEvent.GO_INFORMATION_LIST to ::presentInformationList,
            MyPageEvent.TAPPED_FAQ to ::openFaq,
            MyPageEvent.OPEN_FAQ to ::presentFaqWebView,
            MyPageEvent.TAPPED_DEVICE_SETTING to ::openDeviceSetting,
            MyPageEvent.GO_DEVICE_SETTING to ::presentDeviceSetting,
            MyPageEvent.TAPPED_NOTIFICATION_SETTING to ::openNotificationSetting,
            MyPageEvent.GO_NOTIFICATION_SETTING to ::presentNotificationSetting,
            MyPageEvent.TAPPED_USEFUL_LINK to ::openDaldaZo,
            MyPageEvent.GO_USEFUL_LINK to ::presentDaldaZo,
            MyPageEvent.TAPPED_LOCATION_HISTORY to ::openLocationHistory,
            MyPageEvent.GO_LOCATION_HISTORY to ::presentLocationHistory,
            MyPageEvent.TAPPED_ABOUT to ::openAbout,
            MyPageEvent.GO_ABOUT to ::presentAbout,
            MyPageEvent.TAPPED_RULE to ::openRule,
            MyPageEvent.GO_RULE to ::presentRule,
            MyPageEvent.TAPPED_HOW_TO_USE to ::openHowToUse,
            MyPageEvent.GO_HOW_TO_USE to ::presentHowToUse,
            MyPageEvent.TAPPED_PREMIUM to ::openPremium,
            MyPageEvent.GO_PREMIUM to ::presentIxviRel,
            MyPageEvent.TAPPED_BANNER to ::openUrlFromTracker,
            MyPageEvent.OPEN_URL to ::openUrl,
            MyPageEvent.TAPPED_ICHAIN to ::openIchain,
            MyPageEvent.OPEN_ICHAIN to ::presentIchain,
            MyPageEvent.TAPPED_HELP_CHAT_BUTTON to ::openHelpChat,
            MyPageEvent.OPEN_HELP_CHAT to ::sendSupportInfo,
            MyPageEvent.SHOW_FAILED_LOAD_DIALOG to ::showFailedLoadDialog
        )
    }

    /**
     * Each key is the id a request was registered under: the FIND_ME and FIND_GROUP API calls, the
     * location permission request and the one-shot location service start. For example, the result
     * for ServiceCommand.START_ONCE.id becomes END_RELOAD_LOCATION and reaches handleReloadResult
     * together with its result map.
     */
    private fun getStateByTypeAndTag(): Map<String, MyPageEvent> {
        return mapOf(
            ApiRequestType.FIND_ME.id to MyPageEvent.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to MyPageEvent.ON_FOUND_GROUP,
            AppFeatureAction.LOCATION_PERMISSION.id to MyPageEvent.END_LOCATION_PERMISSION,
            ServiceCommand.START_ONCE.id to MyPageEvent.END_RELOAD_LOCATION
        )
    }

    /**
     * Keys are EventType names, matched against the type string passed to onValueChanged.
     */
    private fun getChangeHandler(): Map<String, (String, Any?) -> Unit> {
        return mapOf(
            EventType.CHANGE_ME.name to ::updateUserFromChange,
            EventType.CHANGE_ME_LOCATION.name to ::updateUserFromChange2,
            EventType.CHANGE_GROUP.name to ::updateGroupsFromChange
        )
    }

    /**
     * Keys match those of getChangeHandler, so one change type both updates data through
     * onValueChanged and triggers a redraw through onTypeUpdated.
     */
    private fun getStateByActionList(): Map<String, MyPageEvent> {
        return mapOf(
            EventType.CHANGE_ME.name to MyPageEvent.CHANGE_ME,
            EventType.CHANGE_ME_LOCATION.name to MyPageEvent.CHANGE_ME_LOCATION,
            EventType.CHANGE_GROUP.name to MyPageEvent.CHANGE_GROUP
        )
    }

    /**
     * Only views whose click listener routes to onViewTapped reach this table; the three setup
     * binders attach that listener.
     */
    private fun getStateByViewId(): Map<Int, MyPageEvent> {
        return mapOf(
            R.id.my_page_reload_button to MyPageEvent.TAPPED_RELOAD_LOCATION,
            R.id.my_page_open_map_button to MyPageEvent.TAPPED_OPEN_MAP,
            R.id.my_page_help_chat_btn to MyPageEvent.TAPPED_HELP_CHAT_BUTTON
        )
    }

    /**
     * For every name, the param that comes with the event is passed on to the handler. Only the
     * BANNER, PREMIUM and ICHAIN flows read it, for URL and TRACKER, GROUP_ID, and a non-null map
     * respectively.
     */
    private fun getStateByEvent(): Map<String, MyPageEvent> {
        return mapOf(
            "SETTING_GROUP" to MyPageEvent.TAPPED_SETTING_GROUP,
            "CREATE_GROUP" to MyPageEvent.TAPPED_CREATE_GROUP,
            "JOIN_GROUP" to MyPageEvent.TAPPED_JOIN_GROUP,
            "REGISTER_ACCOUNT" to MyPageEvent.TAPPED_REGISTER_ACCOUNT,
            "LOGIN" to MyPageEvent.TAPPED_LOGIN,
            "SETTING_ACCOUNT" to MyPageEvent.TAPPED_SETTING_ACCOUNT,
            "INFORMATION" to MyPageEvent.TAPPED_INFORMATION,
            "FAQ" to MyPageEvent.TAPPED_FAQ,
            "DEVICE_SETTING" to MyPageEvent.TAPPED_DEVICE_SETTING,
            "NOTIFICATION_SETTING" to MyPageEvent.TAPPED_NOTIFICATION_SETTING,
            "USEFUL_LINK" to MyPageEvent.TAPPED_USEFUL_LINK,
            "ICHAIN" to MyPageEvent.TAPPED_ICHAIN,
            "LOCATION_HISTORY" to MyPageEvent.TAPPED_LOCATION_HISTORY,
            "ABOUT" to MyPageEvent.TAPPED_ABOUT,
            "RULE" to MyPageEvent.TAPPED_RULE,
            "HOW_TO_USE" to MyPageEvent.TAPPED_HOW_TO_USE,
            "PREMIUM" to MyPageEvent.TAPPED_PREMIUM,
            "BANNER" to MyPageEvent.TAPPED_BANNER
        )
    }


    /**
     * Lister shown by this presenter; onProperty forwards RELOAD properties to it by item key.
     */
    override val listerClass: Class<out BaseListFragment> get() = MyPageListFragment::class.java

    /**
     * Built fresh from MyPageToolbarConfig.toolbarConfig on each read, because it is a getter
     * rather than a stored value.
     */
    override val tabType: ToolBar get() =
        ToolBar.AnimationFactory.create(MyPageToolbarConfig.toolbarConfig)


    /**
     * Only inflates the layout. Binding waits for initView because it needs the loaded user.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.mypage_fragment, container, false)


    /**
     * Starts the first load at FIND_ME. When theme is null it returns with state21 still NONE, and
     * onStateChanged and onProperty then ignore input.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        theme ?: return
        state21 = MyPageEvent.FIND_ME
        invokeLoadCallback(null)
    }


    /**
     * Acts only when state equals 2 and a load has been started. Before the first full load
     * finishes, while loaded is false, it restarts from FIND_ME. After that it goes to LOAD_VIEW
     * and rebinds the views from cached data without new requests.
     */
    override fun onStateChanged(state: Int) {
        if (!isReady()) return
        if (state21 == MyPageEvent.NONE) return
        if (state != 2) return
        if (!loaded) {
            state21 = MyPageEvent.FIND_ME
            invokeLoadCallback(null)
            return
        }
        state21 = MyPageEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }


    /**
     * On a RELOAD property it first hands the property to the lister, keyed by this class, the
     * LISTER component name and index 0, then rebinds this screen's views from cached data. Other
     * actions are ignored.
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
        if (state21 == MyPageEvent.NONE) return
        if (property.action != NavAction.RELOAD) return
        val itemKey = makeItemKey(MyPageFragment::class.java, ComponentType.LISTER.name, 0)
        dispatchPropertyTo(itemKey, property)
        state21 = MyPageEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * super runs first even when this screen is not ready. For example,
     * EventType.CHANGE_GROUP.name maps to CHANGE_GROUP, whose handler moves to LOAD_VIEW and
     * rebinds. Unknown types leave state21 as it is.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val handler = stateByAction ?: return
        state21 = handler[type] ?: return
        invokeLoadCallback(null)
    }

    /**
     * Updates the cached user or groups without a redraw. The handler receives the type string too
     * but does not use it.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val w = changeHandlers12 ?: return
        val p = w[type] ?: return
        p.invoke(type, changed)
    }

    /**
     * The type lookup comes before the tag check, but both must pass before state21 changes. The
     * result map is handed to the next handler; findMe, for example, reads KEY_PUSH_RESULT from
     * it.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return
        val handler = stateByTypeAndTag ?: return
        val next = handler[type] ?: return
        if (tag != MyPageToolbarConfig.itemName) return
        state21 = next
        invokeLoadCallback(result)
    }


    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        val handler = stateByActionName ?: return
        state21 = handler[action] ?: return
        invokeLoadCallback(null)
    }

    /**
     * Unlike onViewTapped, this does not require INITIALIZED, so an event can start a new flow
     * while another chain is waiting. The param map goes to the TAPPED_* handler.
     */
    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return
        val handler = stateByEvent ?: return
        state21 = handler[eventType] ?: return
        invokeLoadCallback(param)
    }


    /**
     * Taps are accepted only in the idle INITIALIZED state. While a chain waits, for example for
     * the location reload result, button taps are dropped.
     */
    private fun onViewTapped(view: View) {
        if (!isReady()) return
        if (state21 != MyPageEvent.INITIALIZED) return
        val handler = stateByViewId ?: return
        val next = handler[view.id] ?: return
        state21 = next
        invokeLoadCallback(null)
    }


    /**
     * With one group it goes straight to that group's settings, and with several it shows a
     * selection list. With none it sends only the tracker event and starts no transition.
     */
    fun openSettingGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_SETTING_GROUP)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        if (settingGroups.size == 1) {
            goSettingGroup()
        } else if (settingGroups.size > 1) {
            presentSelectList()
        }
    }

    /**
     * Reads index 0, so it relies on openSettingGroup having seen exactly one group. A null
     * groupId stops the flow. The tracker map, including the group id, is passed on as the param
     * to presentSettingGroup, which reads the id back from it.
     */
    fun goSettingGroup() {
        val groupId = settingGroups[0].groupId ?: return
        val p = mapOf<String, Any?>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_SETTING_GROUP,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId
        )
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_SETTING_GROUP
        invokeLoadCallback(p)
    }

    /**
     * The group id arrives under TRACKER_EVENT_GROUP_ID because goSettingGroup reuses its tracker
     * map as the param. A missing or non-String id stops the flow here.
     */
    private fun presentSettingGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        val status = param ?: return
        val groupId = status[ExtraKey.TRACKER_EVENT_GROUP_ID.name] as? String ?: return
        val p = mapOf<String, Any?>("SETTING_GROUP_ID" to groupId)
        theme!!.register(ScreenTransition.PRESENT_SETTING_GROUP.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Sets INITIALIZED right after registering the selection screen; this screen does not wait for
     * the choice.
     */
    fun presentSelectList() {
        val list = RadioItem.createGroups(requireContext(), settingGroups)
        val h2 = mapOf<String, Any?>("LIST_DATA" to list, "SELECT_TYPE" to SelectListType.SETTING_GROUP)
        theme!!.register(ScreenTransition.PRESENT_SELECT_LIST.id, MyPageToolbarConfig.itemName, h2)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun goCreateGroup(param: Map<String, Any?>?) {
        // The checks on createGroups run in order. Exactly one group that is not isNormal shows
        // the not-purchased dialog. Two or more show the over-capacity dialog. Otherwise, with
        // zero groups or one normal group, the create screen opens. Examples: size 0 opens create,
        // one normal opens create, one not normal shows not-purchased, and 3 shows over capacity.
        if (!isReady()) return
        if (createGroups.size == 1 && !createGroups[0].isNormal()) {
            state21 = MyPageEvent.SHOW_CREATE_GROUP_NOT_PURCHASE_DIALOG
            invokeLoadCallback(null)
            return
        }
        if (2 <= createGroups.size) {
            state21 = MyPageEvent.SHOW_CREATE_GROUP_OVER_CAPACITY_DIALOG
            invokeLoadCallback(null)
            return
        }
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_CREATE_GROUP)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_CREATE_GROUP
        invokeLoadCallback(null)
    }

    /**
     * Tells the create screen which transition to run afterwards, through EXEC_AFTER_TYPE, and
     * which screen it came from.
     */
    fun presentCreateGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(
            "EXEC_AFTER_TYPE" to listOf(ScreenTransition.DISMISS_CREATED_GROUP.id),
            "BEFORE_FRAGMENT" to "MY_PAGE")
        theme!!.register(ScreenTransition.PRESENT_CREATE_GROUP.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun joinGroup(param: Map<String, Any?>?) {
        // Two or more entries in joinGroups block joining with the over-capacity dialog; zero or
        // one go on to the join screen.
        if (!isReady()) return
        if (2 <= joinGroups.size) {
            state21 = MyPageEvent.SHOW_JOIN_GROUP_OVER_CAPACITY_DIALOG
            invokeLoadCallback(null)
            return
        }
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_JOIN_GROUP)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_JOIN_GROUP
        invokeLoadCallback(null)
    }

    /**
     * Passes MY_PAGE as BEFORE_FRAGMENT, as presentCreateGroup does, but without an after-action
     * list.
     */
    fun presentJoinMember(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>("BEFORE_FRAGMENT" to "MY_PAGE")
        theme!!.register(ScreenTransition.PRESENT_JOIN_MEMBER.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openRegisterAccount(param: Map<String, Any?>?) {
        // Has no precondition: the tracker event is sent first, then the GO step presents the
        // screen.
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_REGISTER_ACCOUNT)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_REGISTER_ACCOUNT
        invokeLoadCallback(null)
    }

    /**
     * Registers the transition with no param map.
     */
    fun presentRegister(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_REGISTER.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openLogin(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_LOGIN)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_LOGIN
        invokeLoadCallback(null)
    }

    /**
     * The login screen is told through END_AFTER_SCREEN to end at the main tab.
     */
    fun presentLogin(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf("END_AFTER_SCREEN" to LoginScreenConfig.LoginDestination.GO_MAIN_TAB)
        theme!!.register(ScreenTransition.PRESENT_LOGIN.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }


    // -----------------------------------------------------------------------------------------------

    fun openSettingAccount(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_SETTING_ACCOUNT)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_SETTING_ACCOUNT
        invokeLoadCallback(null)
    }

    fun presentSettingAccount(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_SETTING_ACCOUNT.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openTopics(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_TOPICS)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_INFORMATION_LIST
        invokeLoadCallback(null)
    }

    fun presentInformationList(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_INFORMATION_LIST.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openFaq(param: Map<String, Any?>?) {
        // Moves to OPEN_FAQ rather than a GO_ step because its handler opens a web view instead of
        // a native screen.
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_FAQ)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.OPEN_FAQ
        invokeLoadCallback(null)
    }

    /**
     * The web view settings come whole from WebViewConfig.pageConfigs under "FAQ". When that entry
     * is missing or not a map, nothing is shown.
     */
    fun presentFaqWebView(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = WebViewConfig.pageConfigs["FAQ"] as? Map<String, Any?> ?: return
        theme!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openDeviceSetting(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_SETTING_APPLICATION)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_DEVICE_SETTING
        invokeLoadCallback(null)
    }

    fun presentDeviceSetting(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_DEVICE_SETTING.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openNotificationSetting(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_NOTIFICAITON_SETTING)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_NOTIFICATION_SETTING
        invokeLoadCallback(null)
    }

    fun presentNotificationSetting(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_NOTIFICATION_SETTING.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openDaldaZo(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_LINKS)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_USEFUL_LINK
        invokeLoadCallback(null)
    }

    fun presentDaldaZo(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_USEFUL_LINK.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openLocationHistory(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_LOCATION_HISTORY)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_LOCATION_HISTORY
        invokeLoadCallback(null)
    }

    fun presentLocationHistory(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_LOCATION_HISTORY.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openAbout(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_ABOUT_PRIRIVEL)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_ABOUT
        invokeLoadCallback(null)
    }

    fun presentAbout(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_ABOUT.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openRule(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_RULE)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_RULE
        invokeLoadCallback(null)
    }

    fun presentRule(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ScreenTransition.PRESENT_RULE.id, MyPageToolbarConfig.itemName)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openHowToUse(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_HOW_TO_USE)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_HOW_TO_USE
        invokeLoadCallback(null)
    }

    /**
     * Shows the onboarding screens with HOW_TO_USE as ON_BOARD_TYPE rather than a screen of its
     * own.
     */
    private fun presentHowToUse(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>("ON_BOARD_TYPE" to OnboardingScreens.OnboardingScreenId.HOW_TO_USE)
        theme!!.register(ScreenTransition.PRESENT_INTRO_ON_BOARDING.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openPremium(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_PREMIUM)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.GO_PREMIUM
        // param is passed on because presentIxviRel needs its GROUP_ID. Without a String
        // GROUP_ID the chain stops short of INITIALIZED.
        invokeLoadCallback(param)
    }

    /**
     * Needs a String GROUP_ID in the param that came with the event. The purchase screen gets it
     * as PURCHASE_GROUP_ID, with reason type "NONE".
     */
    fun presentIxviRel(param: Map<String, Any?>?) {
        if (!isReady()) return
        val status = param ?: return
        val groupId = status["GROUP_ID"] as? String ?: return
        val p = mapOf<String, Any?>(
            "PURCHASE_GROUP_ID" to groupId,
            "PURCHASE_REASON_TYPE" to "NONE"
        )
        theme!!.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openUrlFromTracker(param: Map<String, Any?>?) {
        // The tracker action comes from the event param under TRACKER, so each banner can report
        // its own action. A missing or wrong-typed value stops the flow before any tracker event
        // is sent. The whole param, including URL, goes on to openUrl.
        if (!isReady()) return
        val trackerEvent = param?.get("TRACKER") as? AnalyticsEvent ?: return
        theme!!.register(
            TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName,
            mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to trackerEvent))
        state21 = MyPageEvent.OPEN_URL
        invokeLoadCallback(param)
    }

    /**
     * Opens URL through the BROWSER external link action. A missing or non-String URL stops the
     * flow here.
     */
    fun openUrl(param: Map<String, Any?>?) {
        if (!isReady()) return
        val status = param ?: return
        val url = status["URL"] as? String ?: return
        val p = mapOf<String, Any?>("URL" to url)
        theme!!.register(AppIntentAction.BROWSER.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openIchain(param: Map<String, Any?>?) {
        // Forwards the event param so that presentIchain can check it.
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_ICHAIN)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.OPEN_ICHAIN
        invokeLoadCallback(param)
    }

    /**
     * Only checks that a param map came with the event; the link it opens is fixed here and is not
     * read from the param.
     */
    fun presentIchain(param: Map<String, Any?>?) {
        if (!isReady()) return
        param ?: return
        val p = mapOf<String, Any?>("URL" to "https://app-link.example/consumer-app")
        theme!!.register(AppIntentAction.BROWSER.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openHelpChat(param: Map<String, Any?>?) {
        // The tracker event is sent on every tap. If the chat SDK is already initialized, the flow
        // goes straight to OPEN_HELP_CHAT. Otherwise it shows the loading indicator and
        // initializes Zendesk, and one of the two callbacks continues the chain. Until then
        // state21 stays TAPPED_HELP_CHAT_BUTTON, so button taps are dropped.
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_HELP_CHAT)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        if (InitializedState.isInitialized(helpChatState)) {
            state21 = MyPageEvent.OPEN_HELP_CHAT
            invokeLoadCallback(null)
            return
        }
        val h = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to mapOf<DialogCreator.ConfigKey, Any?>(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_help_chat_loading),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, MyPageToolbarConfig.itemName, h)
        // The result of initialization arrives only through the two callbacks below; the indicator
        // stays up until one of them hides it.
        Zendesk.initialize(
            requireContext(),
            "eyJzZXR0aW5nc191cmwiOiJodHRwczovL2NvY29kYXlvLnplbmRlc2suY29tL21vYmlsZV9zZGtfYXBpL3NldHRpbmdzLzAxSFMwRkpQUFpHWTk5RENFRVpYTTYwRVo5Lmpzb24ifQ==",
            { zendesk ->
                helpChatState = InitializedState.IS_INITIALIZED
                // Hides the indicator by the same dialog id it was shown with, then moves on to
                // open messaging.
                val g = mapOf<String, Any?>(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
                theme!!.register(DialogShowEvent.HIDE.id, MyPageToolbarConfig.itemName, g)
                state21 = MyPageEvent.OPEN_HELP_CHAT
                invokeLoadCallback(null)
            },
            { error ->
                helpChatState = InitializedState.DID_NOT
                // Resets helpChatState so the next tap tries to initialize again, and shows an
                // error dialog in place of the chat.
                val g = mapOf<String, Any?>(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
                theme!!.register(DialogShowEvent.HIDE.id, MyPageToolbarConfig.itemName, g)
                state21 = MyPageEvent.SHOW_FAILED_LOAD_DIALOG
                invokeLoadCallback(null)
            }, DefaultMessagingFactory())
    }

    // -----------------------------------------------------------------------------------------------

    private fun reloadOnChangeA(param: Map<String, Any?>?) {
        // The three CHANGE_* handlers each just move to LOAD_VIEW. The cached data is updated
        // separately, through onValueChanged.
        if (!isReady()) return
        state21 = MyPageEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun reloadOnChangeB(param: Map<String, Any?>?) {
        if (!isReady()) return
        state21 = MyPageEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun reloadOnChangeC(param: Map<String, Any?>?) {
        if (!isReady()) return
        state21 = MyPageEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }


    /**
     * Sends the request and stops. The chain resumes in findMe when onResult receives the FIND_ME
     * result for this tag.
     */
    private fun requestFindMe(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ApiRequestType.FIND_ME.id, MyPageToolbarConfig.itemName)
    }

    /**
     * Waits in the same way for FIND_GROUP; the result reaches findGroups.
     */
    private fun requestFindGroups(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(ApiRequestType.FIND_GROUP.id, MyPageToolbarConfig.itemName)
    }

    /**
     * The user object is taken from KEY_PUSH_RESULT. A missing or non-User2 value stops the first
     * load before groups are requested.
     */
    private fun findMe(param: Map<String, Any?>?) {
        if (!isReady()) return
        val status = param ?: return
        val u = status["KEY_PUSH_RESULT"] as? User2 ?: return
        userData = u
        state21 = MyPageEvent.FIND_GROUP
        invokeLoadCallback(null)
    }

    /**
     * Needs the user id set by findMe, so groups are processed only after the user. Because of
     * erasure, the cast accepts any List without checking its elements.
     */
    private fun findGroups(param: Map<String, Any?>?) {
        if (!isReady()) return
        val status = param ?: return
        val myUserId = userData?.userId ?: return
        val groups = status["KEY_PUSH_RESULT"] as? List<Group> ?: return
        createGroups = GroupHelper.filterOwnedGroups(myUserId, groups)
        joinGroups = GroupHelper.filterOtherGroups(myUserId, groups)
        settingGroups = groups
        state21 = MyPageEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }


    /**
     * Binds all views from cached data and marks the screen as loaded so that later state changes
     * only redraw, then ends the chain at INITIALIZED.
     */
    private fun initView(param: Map<String, Any?>?) {
        if (!isReady()) return
        refreshViews()
        loaded = true
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun reloadLocation(param: Map<String, Any?>?) {
        // Shows the indicator, then starts a one-shot location service run with
        // LOCATION_WAIT_RESULT set to true. It does not advance state21; handleReloadResult takes
        // over when onResult maps the START_ONCE result to END_RELOAD_LOCATION.
        if (!isReady()) return
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_RELOAD_LOCATION)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        val h = mapOf<DialogCreator.ConfigKey, Any?>(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_success_reloading_location)
        val i = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to h,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, MyPageToolbarConfig.itemName, i)
        val j = mapOf<String, Any?>(ExtraKey.LOCATION_WAIT_RESULT.name to true)
        theme!!.register(ServiceCommand.START_ONCE.id, MyPageToolbarConfig.itemName, j)
    }


    /**
     * Hides the indicator as soon as a result map is present, whatever the outcome. A non-empty
     * KEY_ERROR map means failure and an empty map means success. If KEY_ERROR is missing or not a
     * map, neither dialog is chosen.
     */
    fun handleReloadResult(param: Map<String, Any?>?) {
        if (!isReady()) return
        val status = param ?: return
        val i = mapOf<String, Any?>(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        theme!!.register(DialogShowEvent.HIDE.id, MyPageToolbarConfig.itemName, i)
        val errors = status["KEY_ERROR"] as? Map<*, *> ?: return
        if (errors.isNotEmpty()) {
            state21 = MyPageEvent.SHOW_FAIL_RELOAD_LOCATION_DIALOG
            invokeLoadCallback(null)
            return
        }
        state21 = MyPageEvent.SHOW_SUCCESS_RELOAD_LOCATION_DIALOG
        invokeLoadCallback(null)
    }

    /**
     * Both reload dialogs end the chain at INITIALIZED. Success uses the simple dialog, and
     * failure uses the error dialog with its own id.
     */
    private fun showSuccessReloadLocationDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_success_reload_location)
        val h = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to p,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE")
        theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, MyPageToolbarConfig.itemName, h)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun showFailReloadLocationDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = mapOf(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_fail_reload_location)
        val h = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to p,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, MyPageToolbarConfig.itemName, h)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }


    /**
     * Each dialog handler here builds the content map for DialogCreator, shows it under the error
     * dialog id and returns to INITIALIZED without waiting for the dialog to close.
     */
    fun showCreateGroupOverCapacityDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val config = mapOf<DialogCreator.ConfigKey, Any?>(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_create_group_over_capacity)
        val h = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to config,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, MyPageToolbarConfig.itemName, h)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun showCreateGroupNotPurchaseDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val config = mapOf<DialogCreator.ConfigKey, Any?>(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_create_group_not_purchase)
        val h = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to config,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, MyPageToolbarConfig.itemName, h)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun showJoinGroupOverCapacityDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val config = mapOf<DialogCreator.ConfigKey, Any?>(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_join_group_over_capacity)
        val h = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to config,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, MyPageToolbarConfig.itemName, h)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }


    /**
     * Reached from the failure callback of the Zendesk initialization in openHelpChat.
     */
    fun showFailedLoadDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val config = mapOf<DialogCreator.ConfigKey, Any?>(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_help_chat_loading_failed)
        val i = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to config,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, MyPageToolbarConfig.itemName, i)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Reached from endLocationPermission when location is still off or permission is still missing
     * after the request.
     */
    private fun showNotPermissionDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val config = mapOf<DialogCreator.ConfigKey, Any?>(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_not_permission)
        val h = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to config,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, MyPageToolbarConfig.itemName, h)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Reached from openMap2 when isOrigin() is true for the user's location; uses the simple
     * dialog rather than the error one.
     */
    fun showNotLocationDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val config = mapOf<DialogCreator.ConfigKey, Any?>(DialogCreator.ConfigKey.CONTENT to R.string.dialog_my_page_not_location)
        val h = mapOf<String, Any?>(
            ExtraKey.DIALOG_PARAMETER.name to config,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE")
        theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, MyPageToolbarConfig.itemName, h)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    private fun updateUserFromChange(type: String, changed: Any?) {
        // Replaces the cached user only when the changed value is a User2. A redraw needs the
        // matching onTypeUpdated call.
        val u = changed as? User2 ?: return
        userData = u
    }

    /**
     * Same update, for location changes.
     */
    private fun updateUserFromChange2(type: String, changed: Any?) {
        val u = changed as? User2 ?: return
        userData = u
    }

    /**
     * Recomputes all three group lists the same way findGroups does. Without a cached user it
     * keeps the old lists.
     */
    private fun updateGroupsFromChange(type: String, changed: Any?) {
        val myUserId = userData?.userId ?: return
        val groups = changed as? List<Group> ?: return
        createGroups = GroupHelper.filterOwnedGroups(myUserId, groups)
        joinGroups = GroupHelper.filterOtherGroups(myUserId, groups)
        settingGroups = groups
    }

    // -----------------------------------------------------------------------------------------------

    fun checkPermission(param: Map<String, Any?>?) {
        // When location is enabled and permission is granted, the permission request is skipped
        // and the reload starts at once; otherwise the permission flow runs first.
        if (!isReady()) return
        val p = LocationPermissions
        if (p.isLocationEnabled(requireContext()) && p.hasLocationPermissions(requireContext())) {
            state21 = MyPageEvent.START_RELOAD_LOCATION
            invokeLoadCallback(null)
            return
        }
        state21 = MyPageEvent.START_LOCATION_PERMISSION
        invokeLoadCallback(null)
    }

    /**
     * Waits for the permission result, which onResult maps to END_LOCATION_PERMISSION.
     */
    fun requestLocationPermission(param: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(AppFeatureAction.LOCATION_PERMISSION.id, MyPageToolbarConfig.itemName)
    }

    /**
     * Checks the device again instead of reading the result map, so the decision rests on the
     * state after the request: with both granted it reloads, and with either missing it shows the
     * dialog.
     */
    fun endLocationPermission(param: Map<String, Any?>?) {
        if (!isReady()) return
        val p = LocationPermissions
        val unable = !p.isLocationEnabled(requireContext()) || !p.hasLocationPermissions(requireContext())
        if (unable) {
            state21 = MyPageEvent.SHOW_NOT_PERMISSION_DIALOG
            invokeLoadCallback(null)
            return
        }
        state21 = MyPageEvent.START_RELOAD_LOCATION
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    fun openMap2(param: Map<String, Any?>?) {
        // With no cached user or location the flow ends silently, and no tracker event is sent.
        if (!isReady()) return
        val loc = userData?.getLocation() ?: return
        // The map opens only when isOrigin() returns false. An origin location shows the
        // not-location dialog instead.
        if (loc.isOrigin()) {
            state21 = MyPageEvent.SHOW_NOT_OPEN_MAP
            invokeLoadCallback(null)
            return
        }
        val p = mapOf<String, Any?>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_TAP_MAP)
        theme!!.register(TrackerEvents.SEND_EVENT.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.OPEN_MAP
        invokeLoadCallback(null)
    }

    /**
     * The !! relies on openMap2 having checked the user and location earlier in the same
     * synchronous chain. A null map URI from getMapUri stops the flow before the intent is sent.
     */
    private fun presentMap(param: Map<String, Any?>?) {
        if (!isReady()) return
        val location = userData!!.getLocation()!!
        val url = location.getMapUri(requireContext(), Keys.SafetyStatus.DANGER, true) ?: return
        val p = mapOf<String, Any?>("URL" to url)
        theme!!.register(AppIntentAction.MAP.id, MyPageToolbarConfig.itemName, p)
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // -----------------------------------------------------------------------------------------------

    private fun invokeLoadCallback(param: Map<String, Any?>?) {
        // Looks up state21 at call time, so a handler must set the next step before calling this.
        // Each call nests inside the previous handler, and the chain unwinds only when a step has
        // no handler or a handler stops without calling this.
        if (!isReady()) return
        val handler = stateByState ?: return
        val func = handler[state21] ?: return
        func.invoke(param)
    }

    /**
     * stateByState is not among these checks; invokeLoadCallback checks it itself.
     */
    private fun isReady(): Boolean {
        // Every dispatcher and handler calls this first. A null map or a missing tracker turns all
        // input into a no-op, which is why handlers can then use theme!!.
        stateByTypeAndTag ?: return false
        changeHandlers12 ?: return false
        stateByAction ?: return false
        theme ?: return false
        stateByViewId ?: return false
        stateByActionName ?: return false
        stateByEvent ?: return false
        return true
    }

    /**
     * Returns null when the reply from the bridge is not an Int, which setupHelpChatButton then
     * treats as VISIBLE.
     */
    private fun AppBridge.sendOnlyAsInt(key: String, params: Map<String, *>): Int? = sendForValue(key, params) as? Int

    /**
     * Needs a user with a location, like the other binders. The click listener routes through
     * onViewTapped, so taps count only while the screen is idle.
     */
    fun setupHelpChatButton() {
        val u = userData ?: return
        u.getLocation() ?: return

        requireView().findViewById<ImageButton>(R.id.my_page_help_chat_btn).also { helpChatButton ->
            helpChatButton.setOnClickListener { v -> onViewTapped(v) }
            helpChatButton.setImageResource(ThemeResources.chatHelpImage)

            // HelpChatButton表示
            val bridge = requireContext().applicationContext as AppBridge
            val insetParam = emptyMap<String, Any?>()
            // Visibility comes from the application's AppBridge; the cast above throws if
            // applicationContext does not implement it.
            val visible = bridge.sendOnlyAsInt(AppBridge.LayoutType.HelpChatButtonVisibility.name, insetParam)
            helpChatButton.visibility = visible ?: View.VISIBLE

            // 色の登録
            colorChangeFunc!!.invoke(
                MyPageToolbarConfig.itemName.plus(MyPageToolbarConfig.helpChatButtonTag),
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.MY_PAGE_HELP_CHAT_BUTTON,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to helpChatButton
                )
            )
        }
    }

    /**
     * Shows the address text for the current location. getLocation is called again after the null
     * check.
     */
    fun bindLocationValue() {
        val u = userData ?: return
        u.getLocation() ?: return

        // 表示
        requireView().findViewById<TextView>(R.id.my_page_location_value)
            .text = u.getLocation()!!.getAddressText(requireContext(), Keys.SafetyStatus.DANGER, true)
    }
    /**
     * A location whose updatedAt is 0 shows an empty time instead of the elapsed text. For
     * example, updatedAt 0L gives "", and any other value gives the string from getElapsedText.
     */
    fun bindLocationTime() {
        val u = userData ?: return
        u.getLocation() ?: return

        // 表示
        val location = u.getLocation()!!
        val elapsed = location.getElapsedText(requireContext())
        requireView().findViewById<TextView>(R.id.my_page_location_time).text =
            if (location.updatedAt == 0L) "" else elapsed
    }

    /**
     * Styles the map button from ThemeResources and registers it for color changes under itemName
     * plus openMapButtonTag.
     */
    fun setupOpenMapButton() {
        val u = userData ?: return
        u.getLocation() ?: return

        requireView().findViewById<Button>(R.id.my_page_open_map_button).also { mapButton ->
            mapButton.setOnClickListener { v -> onViewTapped(v) }
            mapButton.background = ContextCompat.getDrawable(requireContext(), ThemeResources.buttonSubDrawable)
            mapButton.setTextColor(ContextCompat.getColor(requireContext(), ThemeResources.buttonBackgroundColor))

            // 色の登録
            colorChangeFunc!!.invoke(
                MyPageToolbarConfig.itemName.plus(MyPageToolbarConfig.openMapButtonTag),
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.SUB_BUTTON_COLOR,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to mapButton
                )
            )
        }
    }
    /**
     * Same setup for the reload button, registered under reloadButtonTag. Both buttons use the
     * SUB_BUTTON_COLOR type.
     */
    fun setupReloadButton() {
        val u = userData ?: return
        u.getLocation() ?: return

        requireView().findViewById<Button>(R.id.my_page_reload_button).also { reloadButton ->
            reloadButton.setOnClickListener { v -> onViewTapped(v) }
            reloadButton.background = ContextCompat.getDrawable(requireContext(), ThemeResources.buttonSubDrawable)
            reloadButton.setTextColor(ContextCompat.getColor(requireContext(), ThemeResources.buttonBackgroundColor))

            // 色の登録
            colorChangeFunc!!.invoke(
                MyPageToolbarConfig.itemName.plus(MyPageToolbarConfig.reloadButtonTag),
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.SUB_BUTTON_COLOR,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to reloadButton
                )
            )
        }
    }

    /**
     * Each binder checks the user and location itself, so their order here does not matter. With
     * no location, all the views keep their previous state.
     */
    fun refreshViews() {
        bindLocationTime()
        bindLocationValue()
        setupReloadButton()
        setupOpenMapButton()
        setupHelpChatButton()
    }

    // -----------------------------------------------------------------------------------------------

    fun sendSupportInfo(param: Map<String, Any?>?) {
        // Fills the help chat conversation fields, then opens the messaging screen. A missing app
        // name, model or OS version falls back to "", so no value in the map is null. Without a
        // user id nothing opens.
        if (!isReady()) return
        val myUserId = userData?.userId ?: return
        val deviceHelper = DeviceInfoHelper
        val app = deviceHelper.getAppInfo(requireContext())
        // groupType is the name of the GroupType for "family", lowercased with the default locale.
        val groupType = Keys.GroupType.fromValue("family").name.lowercase(Locale.getDefault())
        val productName = app[DeviceInfoHelper.AppInfoKey.NAME] as? String ?: ""
        val device = deviceHelper.getDeviceInfo()
        val deviceName = device[DeviceInfoHelper.DeviceInfoKey.MODEL] as? String ?: ""
        val osVersion = device[DeviceInfoHelper.DeviceInfoKey.OS_VERSION] as? String ?: ""
        // keys are the help chat's conversation field ids
        Zendesk.instance.messaging.setConversationFields(
            mapOf<String, Any>(
                "360054934134" to groupType,
                "360034902773" to productName,
                "360034997674" to deviceName,
                "360034996874" to osVersion,
                "360049668674" to myUserId
            )
        )
        Zendesk.instance.messaging.showMessaging(requireContext())
        state21 = MyPageEvent.INITIALIZED
        invokeLoadCallback(null)
    }
}
