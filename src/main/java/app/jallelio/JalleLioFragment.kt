/*
 * Runs a bottom tab bar: it builds one tab view per switch item, tints the selected one, and keeps
 * badges on the disaster and my page tabs. Loading is a chain of TabEvent states. Each FIND step
 * registers a request through theme, and onResult maps the answering id back to the matching
 * ON_FOUND state, until LOAD_VIEW draws the badges and the chain rests at INITIALIZED. Later
 * pushed values update the stored badge data through changeHandlers, and type updates redraw
 * through changeStateByEvent. Tab taps send an analytics event, and navigation properties switch
 * tabs or reload the front item.
 */
package app.jallelio

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent as TrackerAction
import app.colors.TabConfig
import app.core.AppBridge
import app.data.ThemeResources
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.event3.ScreenTransition
import app.jallelio.TabConstants.TabEvent
import app.helper.PushHistoryUtil
import app.model.Group
import app.model.PushHistory
import app.model.User2
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen2.NavAction
import app.screen2.NavProperty
import app.screen2.ReloadProperty
import app.weather2.RegionCodeParameter
import screen.tabs.TabSwitcherFragment

class JalleLioFragment : TabSwitcherFragment() {

    companion object

    /**
     * Each badge text stays null until its first lookup answers and afterwards holds only "" or
     * "!"; updateBadges draws nothing while any of the three is still null.
     */
    private var showRegionBadgeText: String? = null
    private var heavyRainBadgeText: String? = null
    private var weirdoBadgeText: String? = null
    /**
     * True when PushHistoryUtil reports unread history; drives the my page badge.
     */
    private var pushHistoryBadgeOn: Boolean = false
    /**
     * Current step of the load chain; invokeLoadCallback runs the handler mapped to it, and
     * INITIALIZED has no entry in stateHandlers, so the chain stops there.
     */
    private var state: TabEvent = TabEvent.NONE
    private var userInfo: User2? = null
    private var pushResults: List<Group>? = null

    /**
     * START and FIND entries register a request and wait for onResult; END, ON_FOUND and LOAD
     * entries store data and advance the state themselves; CHANGE entries and
     * ON_RECEIVED_PUSH_REGION_STATE only redraw badges and settle on INITIALIZED.
     */
    private var stateHandlers: Map<TabEvent, (Map<String, Any?>?) -> Unit>? =
        mapOf(
            TabEvent.START_UPDATE_IS_APP_OPENED to ::startUpdateIsAppOpened,
            TabEvent.END_UPDATE_IS_APP_OPENED to ::endUpdateIsAppOpened,
            TabEvent.FIND_ME to ::findMe,
            TabEvent.ON_FOUND_ME to ::onFoundMe,
            TabEvent.FIND_GROUP to ::findGroup,
            TabEvent.ON_FOUND_GROUP to ::onFoundGroup,
            TabEvent.FIND_SHOW_REGION_STATE_BADGE to ::findShowRegionStateBadge,
            TabEvent.ON_FOUND_SHOW_REGION_STATE_BADGE to ::onFoundShowRegionStateBadge,
            TabEvent.FIND_HEAVY_RAIN_RISK_BADGE to ::findHeavyRainRiskBadge,
            TabEvent.ON_FOUND_HEAVY_RAIN_RISK_BADGE to ::onFoundHeavyRainRiskBadge,
            TabEvent.FIND_WEIRDO_BADGE to ::findWeirdoBadge,
            TabEvent.ON_FOUND_WEIRDO_BADGE to ::onFoundWeirdoBadge,
            TabEvent.FIND_PUSH_HISTORY to ::findPushHistory,
            TabEvent.ON_FOUND_PUSH_HISTORY to ::onFoundPushHistory,
            TabEvent.LOAD_VIEW to ::loadView,
            TabEvent.CHANGE_GROUP to ::drawChangeGroup,
            TabEvent.CHANGE_SHOW_REGION_STATE_BADGE to ::drawShowRegionStateBadge,
            TabEvent.CHANGE_HEAVY_RAIN_RISK_BADGE to ::drawHeavyRainRiskBadge,
            TabEvent.CHANGE_WEIRDO_BADGE to ::drawWeirdoBadge,
            TabEvent.ON_RECEIVED_PUSH_REGION_STATE to ::drawShowRegionStateBadge,
            TabEvent.CHANGE_PUSH_HISTORY to ::drawChangePushHistory,
            TabEvent.GO_DISASTER to ::goDisaster,
        )

    /**
     * Maps the id of each answered request to the state that consumes its result, so onResult
     * ignores any id not listed here.
     */
    private var stateByEvent: Map<String, TabEvent>? =
        mapOf(
            PreferenceKey.UPDATE_IS_APP_OPENED.id.to(TabEvent.END_UPDATE_IS_APP_OPENED),
            ApiRequestType.FIND_ME.id.to(TabEvent.ON_FOUND_ME),
            ApiRequestType.FIND_GROUP.id.to(TabEvent.ON_FOUND_GROUP),
            PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id.to(TabEvent.ON_FOUND_SHOW_REGION_STATE_BADGE),
            PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id.to(TabEvent.ON_FOUND_HEAVY_RAIN_RISK_BADGE),
            PreferenceKey.FIND_WEIRDO_BADGE.id.to(TabEvent.ON_FOUND_WEIRDO_BADGE),
            ApiRequestType.FIND_PUSH_HISTORY.id.to(TabEvent.ON_FOUND_PUSH_HISTORY),
        )

    /**
     * These handlers only store the pushed value; a redraw happens only when onTypeUpdated later
     * receives a type listed in changeStateByEvent.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? =
        mapOf(
            EventType.CHANGE_ME.name.to(::changeMe),
            EventType.CHANGE_GROUP.name.to(::changeGroup),
            EventType.CHANGE_SHOW_REGIONS_STATE_BADGE.name.to(::changeShowRegionStateBadge),
            EventType.CHANGE_HEAVY_RAIN_RISK_BADGE.name.to(::changeHeavyRainRiskBadge),
            EventType.CHANGE_WEIRDO_BADGE.name.to(::changeWeirdoBadge),
            EventType.CHANGE_PUSH_HISTORY.name.to(::changePushHistory),
        )

    /**
     * CHANGE_LATEST_CHAT has no value handler but still triggers the same redraw as CHANGE_GROUP.
     */
    private var changeStateByEvent: Map<String, TabEvent>? =
        mapOf(
            EventType.CHANGE_GROUP.name.to(TabEvent.CHANGE_GROUP),
            EventType.CHANGE_LATEST_CHAT.name.to(TabEvent.CHANGE_GROUP),
            EventType.CHANGE_SHOW_REGIONS_STATE_BADGE.name.to(TabEvent.CHANGE_SHOW_REGION_STATE_BADGE),
            EventType.CHANGE_HEAVY_RAIN_RISK_BADGE.name.to(TabEvent.CHANGE_HEAVY_RAIN_RISK_BADGE),
            EventType.CHANGE_WEIRDO_BADGE.name.to(TabEvent.CHANGE_WEIRDO_BADGE),
            EventType.CHANGE_PUSH_HISTORY.name.to(TabEvent.CHANGE_PUSH_HISTORY),
        )

    /**
     * Navigation actions without an entry here are ignored by onPropertyUpdated.
     */
    private var propertyHandlers: Map<NavAction, (NavProperty) -> Unit>? =
        mapOf(
            NavAction.TO_HOME to ::toHome,
            NavAction.TO_WEATHER to ::toWeather,
            NavAction.TO_MY_PAGE to ::toMyPage,
            NavAction.RELOAD to ::reloadFrontItem,
        )

    /**
     * Empty, but isReady still requires it to be non-null.
     */
    private var tabTagHandlers: Map<Int, TabEvent>? =
        emptyMap()

    /**
     * Keys are TabConstants state values, which setBadgeText and toWeather also use as indices
     * into switchItems.
     */
    private var tabTappedHandlers: Map<Int, () -> Boolean>? =
        mapOf(
            TabConstants.stateDefault to ::tappedHome,
            TabConstants.stateFirst to ::tappedWeather,
            TabConstants.stateSecond to ::tappedDisaster,
            TabConstants.stateThird to ::tappedShelter,
            TabConstants.stateFourth to ::tappedMyPage,
        )

    override fun onInitSwitcher(): Unit {
        // Needs the view and context to exist, so this must run after onCreateView has inflated
        // the tab bar layout.
        val tabBar = view!!.findViewById<ViewGroup>(ViewIds.tab_bar)
        val layoutInflater = LayoutInflater.from(context!!)
        var index = 0
        for (item in switchItems) {
            val tabItemView = layoutInflater.inflate(LayoutRes.tab_bar_item, null)
            // The item id lets onSwitcherRefresh and setBadgeText find this view again; the tag
            // holds the item's position in switchItems.
            tabItemView.id = item.id
            tabItemView.tag = index
            // Weight 1 on every item spreads the bar's spare width evenly across the tabs.
            tabItemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(DimenRes.tab_bar_height), 1.0f)
            tabItemView.findViewById<TextView>(ViewIds.tab_bar_item_text).text = getString(item.mItemText)
            tabItemView.findViewById<ImageView>(ViewIds.tab_bar_item_image).setImageResource(item.mItemImage)
            // Badges start hidden and appear only once updateBadges has data for them.
            tabItemView.findViewById<TextView>(ViewIds.tab_bar_item_badge).visibility = View.GONE
            tabItemView.setOnClickListener(::onSwitchItemClicked)
            tabBar.addView(tabItemView)
            index++
        }
        // Colors the initially selected item as soon as the views exist.
        onSwitcherRefresh()
    }

    override fun onSwitcherRefresh() {
        for (item in switchItems) {
            val tabBarItem = view!!.findViewById<View>(item.id)
            val itemText = tabBarItem.findViewById<TextView>(ViewIds.tab_bar_item_text)
            val itemImage = tabBarItem.findViewById<ImageView>(ViewIds.tab_bar_item_image)
            // Only the current item gets the accent colors and the colorChangeFunc calls; every
            // other item is reset to the default text and tint colors.
            if (currentItemId == item.id) {
                val textTag = TabConstants.tabBarItemNameValue + TabConstants.itemTextTagValue
                val imageTag = TabConstants.tabBarItemNameValue + TabConstants.itemImageTagValue
                itemText.setTextColor(ContextCompat.getColor(context!!, ThemeResources.accentColor))
                itemImage.setColorFilter(ContextCompat.getColor(context!!, ThemeResources.accentColorAlt), PorterDuff.Mode.SRC_IN)
                // This path does not go through isReady, so colorChangeFunc must already be set
                // whenever the switcher refreshes, or the non-null assertion throws.
                this.colorChangeFunc!!.invoke(textTag, mapOf("CHANGE_COLOR_VIEW_KEY_PARAM".to(emptyMap<String, Any>()), "CHANGE_COLOR_VIEW_KEY_TYPE".to(TabConfig.TabBarColor.TEXT_TAB_BAR_ITEM_COLOR), "CHANGE_COLOR_VIEW_KEY_VIEW".to(itemText)))
                this.colorChangeFunc!!.invoke(imageTag, mapOf("CHANGE_COLOR_VIEW_KEY_PARAM".to(emptyMap<String, Any>()), "CHANGE_COLOR_VIEW_KEY_TYPE".to(TabConfig.TabBarColor.IMAGE_TAB_BAR_ITEM_COLOR), "CHANGE_COLOR_VIEW_KEY_VIEW".to(itemImage)))
            } else {
                itemText.setTextColor(ContextCompat.getColor(context!!, ColorRes.tab_bar_text))
                itemImage.setColorFilter(ContextCompat.getColor(context!!, ColorRes.tab_bar_image_tint), PorterDuff.Mode.SRC_IN)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load chain; the first handler marks the app as opened, and each later step is
        // triggered by an answer in onResult.
        state = TabEvent.START_UPDATE_IS_APP_OPENED
        invokeLoadCallback(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.tab_bar, container, false)

    override fun onPropertyUpdated(property: NavProperty) {
        val handlers = propertyHandlers ?: return
        handlers[property.action]?.invoke(property)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        // The checks run in order: readiness, a known result id, then the tag, so answers meant
        // for other receivers never change state.
        if (!isReady())
            return
        val next = stateByEvent!![type] ?: return
        // Only answers registered with this fragment's tag advance the chain.
        if (tag != TabConstants.tabBarItemNameValue)
            return
        state = next
        invokeLoadCallback(result)
    }

    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)
        if (!isReady())
            return
        // The type string is passed through to the handler along with the value.
        val next = changeHandlers!![type] ?: return
        next(type, value)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady())
            return
        // Moves straight to a redraw state and runs it, whatever step the load chain was on.
        val next = changeStateByEvent!![type] ?: return
        state = next
        invokeLoadCallback(null)
    }

    private fun isReady(): Boolean {
        // Every handler map except propertyHandlers, plus theme and colorChangeFunc, must be
        // non-null before any state handler runs.
        if (stateByEvent != null && changeHandlers != null && changeStateByEvent != null && theme != null && colorChangeFunc != null)
            return tabTagHandlers != null
        return false
    }

    // Runs the handler registered for the current state.
    private fun invokeLoadCallback(result: Map<String, Any?>?) {
        if (!isReady())
            return
        val handlers = stateHandlers ?: return
        val next = handlers[state] ?: return
        next.invoke(result)
    }

    /**
     * The answer's content is not used; its arrival alone moves the chain on to FIND_ME.
     */
    fun endUpdateIsAppOpened(result: Map<String, Any?>?) {
        if (!isReady())
            return
        state = TabEvent.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Sends IS_APP_OPENED as true; stateByEvent maps the answer to END_UPDATE_IS_APP_OPENED.
     */
    fun startUpdateIsAppOpened(result: Map<String, Any?>?) {
        if (!isReady())
            return
        val extras = mapOf(ExtraKey.IS_APP_OPENED.name.to(true))
        theme!!.register(PreferenceKey.UPDATE_IS_APP_OPENED.id, TabConstants.tabBarItemNameValue, extras)
    }

    private fun findMe(result: Map<String, Any?>?) {
        if (!isReady())
            return
        theme!!.register(ApiRequestType.FIND_ME.id, TabConstants.tabBarItemNameValue)
    }

    private fun onFoundMe(result: Map<String, Any?>?) {
        if (!isReady())
            return
        if (result == null)
            return
        // If the result lacks a User2 under KEY_PUSH_RESULT, the method returns before changing
        // state, so the chain stays at ON_FOUND_ME.
        userInfo = result["KEY_PUSH_RESULT"] as? User2 ?: return
        state = TabEvent.FIND_GROUP
        invokeLoadCallback(null)
    }

    private fun findGroup(result: Map<String, Any?>?) {
        if (!isReady())
            return
        theme!!.register(ApiRequestType.FIND_GROUP.id, TabConstants.tabBarItemNameValue)
    }

    private fun onFoundGroup(result: Map<String, Any?>?) {
        if (!isReady())
            return
        if (result == null)
            return
        // The cast checks only that the value is a List; its element type is not checked at
        // runtime.
        pushResults = result["KEY_PUSH_RESULT"] as? List<Group> ?: return
        state = TabEvent.FIND_SHOW_REGION_STATE_BADGE
        invokeLoadCallback(null)
    }

    private fun findShowRegionStateBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        theme!!.register(PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id, TabConstants.tabBarItemNameValue)
    }

    private fun onFoundShowRegionStateBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        if (result == null)
            return
        showRegionBadgeText = result["KEY_PUSH_RESULT"] as? String ?: return
        // Reduces any text to a flag: "3" becomes "!" and "" stays "". A non-String result returns
        // earlier and leaves the chain at this step.
        showRegionBadgeText = if (TextUtils.isEmpty(showRegionBadgeText)) "" else "!"
        state = TabEvent.FIND_HEAVY_RAIN_RISK_BADGE
        invokeLoadCallback(null)
    }

    private fun findHeavyRainRiskBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        theme!!.register(PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id, TabConstants.tabBarItemNameValue)
    }

    private fun onFoundHeavyRainRiskBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        if (result == null)
            return
        heavyRainBadgeText = result["KEY_PUSH_RESULT"] as? String ?: return
        // Same reduction as the region badge, then the chain moves on to the weirdo badge lookup.
        heavyRainBadgeText = if (TextUtils.isEmpty(heavyRainBadgeText)) "" else "!"
        state = TabEvent.FIND_WEIRDO_BADGE
        invokeLoadCallback(null)
    }

    private fun findWeirdoBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        theme!!.register(PreferenceKey.FIND_WEIRDO_BADGE.id, TabConstants.tabBarItemNameValue)
    }

    private fun onFoundWeirdoBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        if (result == null)
            return
        weirdoBadgeText = result["KEY_PUSH_RESULT"] as? String ?: return
        // After the third badge text is stored, all three are non-null, so updateBadges can draw
        // once LOAD_VIEW runs.
        weirdoBadgeText = if (TextUtils.isEmpty(weirdoBadgeText)) "" else "!"
        state = TabEvent.FIND_PUSH_HISTORY
        invokeLoadCallback(null)
    }

    private fun findPushHistory(result: Map<String, Any?>?) {
        if (!isReady())
            return
        theme!!.register(ApiRequestType.FIND_PUSH_HISTORY.id, TabConstants.tabBarItemNameValue)
    }

    private fun onFoundPushHistory(result: Map<String, Any?>?) {
        if (!isReady())
            return
        if (result == null)
            return
        val histories = result["KEY_PUSH_RESULT"] as? List<PushHistory> ?: return
        // The badge is on only when PushHistoryUtil finds unread entries in the returned list.
        pushHistoryBadgeOn = PushHistoryUtil.hasUnreadPushHistory(histories)
        state = TabEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * Non-String values return early and keep the previous badge text; an empty string clears it
     * to "".
     */
    private fun changeShowRegionStateBadge(type: String, value: Any?) {
        val badgeText = value as? String ?: return
        showRegionBadgeText = if (TextUtils.isEmpty(badgeText)) "" else "!"
    }

    private fun changeHeavyRainRiskBadge(type: String, value: Any?) {
        val badgeText = value as? String ?: return
        heavyRainBadgeText = if (TextUtils.isEmpty(badgeText)) "" else "!"
    }

    private fun changeWeirdoBadge(type: String, value: Any?) {
        val badgeText = value as? String ?: return
        weirdoBadgeText = if (TextUtils.isEmpty(badgeText)) "" else "!"
    }

    private fun changeMe(type: String, value: Any?) {
        // Replaces the stored user, whose userId tappedDisaster sends with its engagement event;
        // it does not trigger a redraw.
        val nextUserInfo = value as? User2 ?: return
        userInfo = nextUserInfo
    }

    private fun changeGroup(type: String, value: Any?) {
        pushResults = value as? List<Group> ?: return
    }

    private fun changePushHistory(type: String, value: Any?) {
        // Cleared first, so a value that is not a list switches the badge off instead of keeping
        // the old flag.
        pushHistoryBadgeOn = false
        val histories = value as? List<PushHistory> ?: return
        pushHistoryBadgeOn = PushHistoryUtil.hasUnreadPushHistory(histories)
    }

    private fun loadView(result: Map<String, Any?>?) {
        if (!isReady())
            return
        updateBadges()
        // Moving to INITIALIZED ends the chain, because that state has no handler.
        state = TabEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    // The disaster tab shows a badge if any of the three disaster badges is set; my page shows the push history badge.
    private fun updateBadges() {
        if (showRegionBadgeText == null || heavyRainBadgeText == null || weirdoBadgeText == null)
            return
        // Example: region "", heavy rain "!", weirdo "" shows "!" on the disaster tab; all three
        // "" hides it.
        setBadgeText(TabConstants.stateSecond, if (TextUtils.isEmpty(showRegionBadgeText) && TextUtils.isEmpty(heavyRainBadgeText) && TextUtils.isEmpty(weirdoBadgeText)) "" else "!")
        setBadgeText(TabConstants.stateFourth, if (pushHistoryBadgeOn) "!" else "")
    }

    private fun drawChangeGroup(result: Map<String, Any?>?) {
        if (!isReady())
            return
        updateBadges()
        state = TabEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Each draw handler has the same body: redraw the badges from the stored fields, then rest at
     * INITIALIZED.
     */
    fun drawWeirdoBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        updateBadges()
        state = TabEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun drawChangePushHistory(result: Map<String, Any?>?) {
        if (!isReady())
            return
        updateBadges()
        state = TabEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun drawShowRegionStateBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        updateBadges()
        state = TabEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun drawHeavyRainRiskBadge(result: Map<String, Any?>?) {
        if (!isReady())
            return
        updateBadges()
        state = TabEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun goDisaster(result: Map<String, Any?>?) {
        if (!isReady())
            return
        // Asks theme for the disaster screen transition in place of the normal tab switch, then
        // ends at INITIALIZED.
        theme!!.register(ScreenTransition.PRESENT_TAB_DISASTER.id, TabConstants.tabBarItemNameValue)
        state = TabEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Returns true when not ready, when the tag is not an Int, or when no tap handler is mapped;
     * otherwise the handler's answer decides, and only tappedDisaster can return false.
     */
    override fun matchesTab(id: Int, tag: Any): Boolean {
        if (!isReady())
            return true
        val next = tag as? Int
        if (next != null) {
            val nextNext = tabTappedHandlers!![next] ?: return true
            return nextNext.invoke()
        }
        return true
    }

    fun tappedHome(): Boolean {
        if (!isReady())
            return true
        // Each tap handler sends one analytics event tagged with the tab's action before allowing
        // the switch.
        val p = mutableMapOf(ExtraKey.TRACKER_EVENT_ACTION.name.to(TrackerAction.TAB_HOME))
        theme!!.register(AnalyticsEvent.SEND_EVENT.id, TabConstants.tabBarItemNameValue, p)
        return true
    }

    fun tappedWeather(): Boolean {
        if (!isReady())
            return true
        val p = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name.to(TrackerAction.TAB_WEATHER))
        theme!!.register(AnalyticsEvent.SEND_EVENT.id, TabConstants.tabBarItemNameValue, p)
        return true
    }

    private fun tappedDisaster(): Boolean {
        if (!isReady())
            return true
        val p = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name.to(TrackerAction.TAB_DISASTER))
        theme!!.register(AnalyticsEvent.SEND_EVENT.id, TabConstants.tabBarItemNameValue, p)
        // The cast throws unless the application class implements AppBridge.
        val application = activity!!.application as AppBridge
        val param = LinkedHashMap<String, String>()
        // The ads identifier is added only when both the user and its userId are present, so
        // before ON_FOUND_ME the event is sent with an empty map.
        if (userInfo != null)
            if (userInfo!!.userId != null)
                param.put(AppBridge.ParamKey.AdsIdentifier.name, userInfo!!.userId!!)
        application.sendEvent(AppBridge.AdjustEvent2.AdsEngagement.name, param)
        // goDisaster takes over the tab change
        state = TabEvent.GO_DISASTER
        invokeLoadCallback(null)
        return false
    }

    fun tappedShelter(): Boolean {
        if (!isReady())
            return true
        val p = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name.to(TrackerAction.TAB_SHELTER))
        theme!!.register(AnalyticsEvent.SEND_EVENT.id, TabConstants.tabBarItemNameValue, p)
        return true
    }

    fun tappedMyPage(): Boolean {
        if (!isReady())
            return true
        val p = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name.to(TrackerAction.TAB_MYPAGE))
        theme!!.register(AnalyticsEvent.SEND_EVENT.id, TabConstants.tabBarItemNameValue, p)
        return true
    }

    private fun setBadgeText(index: Int, badgeText: String): Unit {
        // The index is a position in switchItems; TabConstants.stateSecond and stateFourth select
        // the disaster and my page items.
        val item = switchItems[index]
        val tabBarItem = view!!.findViewById<RelativeLayout>(item.id)
        val tabBarItemBadge = tabBarItem.findViewById<TextView>(ViewIds.tab_bar_item_badge)
        // An empty text hides the badge view entirely instead of showing an empty bubble.
        if (TextUtils.isEmpty(badgeText)) {
            tabBarItemBadge.visibility = View.GONE
        } else {
            tabBarItemBadge.visibility = View.VISIBLE
            tabBarItemBadge.text = badgeText
        }
    }

    private fun reloadFrontItem(property: NavProperty): Unit {
        // Sends a ReloadProperty to the item at selectedIndex, addressed by its class, the
        // SWITCHER component name and its index.
        dispatchPropertyTo(makeItemKey(switchItems[selectedIndex].itemClass, ComponentType.SWITCHER.name, selectedIndex), ReloadProperty())
        // Restarts the chain from FIND_ME, skipping the app-opened update, so the user, groups,
        // badges and push history are all read again.
        state = TabEvent.FIND_ME
        invokeLoadCallback(null)
    }

    fun toHome(property: NavProperty): Unit {
        // switchItem receives the target tab's view id and its TabConstants state value under the
        // two STATE_KEY entries.
        switchItem(mapOf("STATE_KEY_TAB_ITEM_ID" to ViewIds.family_tab_home_id, "STATE_KEY_TAB_ITEM_TAG" to TabConstants.stateDefault))
    }

    fun toMyPage(property: NavProperty): Unit {
        switchItem(mapOf("STATE_KEY_TAB_ITEM_ID" to ViewIds.family_tab_my_page_id, "STATE_KEY_TAB_ITEM_TAG" to TabConstants.stateFourth))
    }

    fun toWeather(property: NavProperty): Unit {
        switchItem(mapOf("STATE_KEY_TAB_ITEM_ID" to ViewIds.family_tab_weather_id, "STATE_KEY_TAB_ITEM_TAG" to TabConstants.stateFirst))
        // The property must be a ToWeatherRoute, or this cast throws after the tab switch has
        // already been requested.
        val next = property as ToWeatherRoute
        val regionCode = next.getRegionCode()
        // A null or empty region code leaves the weather tab on whatever region it already shows.
        if (regionCode.isNullOrEmpty())
            return
        dispatchPropertyTo(
            makeItemKey(switchItems[TabConstants.stateFirst].itemClass, ComponentType.SWITCHER.name, TabConstants.stateFirst),
            RegionCodeParameter(regionCode)
        )
    }

}
