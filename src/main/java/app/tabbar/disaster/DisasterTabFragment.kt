/*
 * Drives a tab bar whose badges show a "!" marker, using a small state machine: the state field
 * picks a handler from stateActions, and invokeLoadCallback runs it. Requests go out through
 * theme.register, tagged with tabBarItemName. Replies come back in onResult, which maps the
 * request id to the next state and passes the result map on. Startup looks up the region-state,
 * heavy-rain and weirdo badges in that order, then loadView draws them and sets INITIALIZED, the
 * resting state. Taps, value changes, type updates and reload properties later start short chains
 * that end back at INITIALIZED.
 */
package app.tabbar.disaster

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
import app.analytics3.AnalyticsEvent
import app.R
import app.event2.EventType
import app.colors.TabConfig.TabBarColor
import app.tabbar.disaster.DisasterTabBarConstants.BadgeState as DetailState
import app.event3.PreferenceKey as BadgeRequest
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.AnalyticsEvent as TrackerRequest
import app.screen2.NavAction as MarkerItem
import app.screen2.NavProperty
import app.screen2.ReloadProperty
import app.data.ThemeResources
import screen.tabs.TabSwitcherFragment

/**
 * Builds its own item views in onInitSwitcher and tags each with its index in switchItems. That
 * index is what matchesTab and setTabBadge use to find a tab.
 */
class DisasterTabFragment : TabSwitcherFragment() {
    /**
     * One handler per state. NONE and INITIALIZED have no entry, so invokeLoadCallback does
     * nothing in those states and a chain stops there.
     */
    private var stateActions : Map<DetailState, (Map<String, Any?>?) -> Unit>? = null
    /**
     * Maps each request id sent through theme.register to the state that handles its reply in
     * onResult. It covers both the FIND and the UPDATE ids.
     */
    private var typeToState : Map<String, DetailState>? = null
    /**
     * Maps an event name to a setter that only records a badge's text; none of these setters
     * redraws.
     */
    private var changeHandlers : Map<String, (String, Any?) -> Unit>? = null
    /**
     * Maps the same event names to CHANGE_ states, whose handlers redraw through refreshBadges.
     */
    private var changeTypeToState : Map<String, DetailState>? = null
    private var propertyHandlers : Map<MarkerItem, (NavProperty) -> Unit>? = null
    /**
     * Set to an empty map in init; isReady only checks that it is non-null.
     */
    private var tagStates : Map<Int, DetailState>? = null
    /**
     * Maps a tab index, matching the view tag set in onInitSwitcher, to the tap handler that
     * matchesTab runs.
     */
    private var tagTappedChecks : Map<Int, () -> Boolean>? = null
    /**
     * Every handler returns early until this holds. The maps checked here are all assigned in
     * init, and theme is not set in this class. stateActions and tagTappedChecks are not checked
     * here.
     */
    private fun isReady() : Boolean {
        typeToState ?: return false
        changeHandlers ?: return false
        changeTypeToState ?: return false
        theme ?: return false
        tagStates ?: return false
        return true
    }

    /**
     * Starts at NONE, which has no handler, so nothing runs until onActivityCreated sets the first
     * lookup state.
     */
    private var state : DetailState = DetailState.NONE

    /**
     * Holds either an empty string, which hides the badge in setTabBadge, or "!".
     */
    private var regionStateBadgeText : String = ""
    /**
     * A non-String value is ignored and leaves the text as it was. For example, "abc" gives "!"
     * and "" gives "". The redraw happens later, in onTypeUpdated.
     */
    fun changeShowRegionStateBadge(s: String, v: Any?) {
        val arg = v as? String ?: return
        regionStateBadgeText = ""
        if (arg.isNotEmpty()) {
            regionStateBadgeText = "!"
        }
    }

    private var heavyRainRiskBadgeText : String = ""
    /**
     * Same rule as the region-state setter: a non-String value is ignored, and any non-empty
     * string gives "!".
     */
    fun changeHeavyRainRiskBadge(s: String, v: Any?) {
        val arg = v as? String ?: return
        heavyRainRiskBadgeText = ""
        if (arg.isNotEmpty()) {
            heavyRainRiskBadgeText = "!"
        }
    }

    private var weirdoBadgeText : String = ""
    /**
     * Same rule again: a non-String value leaves the text unchanged.
     */
    fun changeWeirdoBadge(s: String, v: Any?) {
        val arg = v as? String ?: return
        weirdoBadgeText = ""
        if (arg.isNotEmpty()) {
            weirdoBadgeText = "!"
        }
    }

    /**
     * Only logs the analytics event, since refreshBadges never sets a badge on typeFirst. It
     * always returns true, so the switch goes ahead.
     */
    fun tappedDisaster() : Boolean {
        if (!isReady())
            return true

        theme!!.register(
            TrackerRequest.SEND_EVENT.id,
            DisasterTabBarConstants.tabBarItemName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_TAB_DISASTER
            )
        )
        return true
    }

    /**
     * Logs the tap. If the weirdo badge is showing, it moves to START_UPDATED_WEIRDO_BADGE, which
     * sends the UPDATE request, and the reply lands in endUpdatedWeirdoBadge. It returns true
     * whether or not an update starts.
     */
    fun tappedWeirdo() : Boolean {
        if (!isReady())
            return true

        theme!!.register(
            TrackerRequest.SEND_EVENT.id,
            DisasterTabBarConstants.tabBarItemName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_TAB_WEIRDO
            )
        )

        if (weirdoBadgeText.isNotEmpty()){
            state = DetailState.START_UPDATED_WEIRDO_BADGE
            invokeLoadCallback(null)
        }
        return true
    }

    /**
     * Same flow as tappedWeirdo, but for the heavy-rain badge and its UPDATE request.
     */
    fun tappedHeavyRain() : Boolean {
        if (!isReady())
            return true

        theme!!.register(
            TrackerRequest.SEND_EVENT.id,
            DisasterTabBarConstants.tabBarItemName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_TAB_HEAVY_RAIN
            )
        )

        if (heavyRainRiskBadgeText.isNotEmpty()){
            state = DetailState.START_UPDATED_HEAVY_RAIN_RISK_BADGE
            invokeLoadCallback(null)
        }
        return true
    }

    /**
     * Same flow for the region-state badge, which sits on tab typeNone.
     */
    fun tappedRegionState() : Boolean {
        if (!isReady())
            return true

        theme!!.register(
            TrackerRequest.SEND_EVENT.id,
            DisasterTabBarConstants.tabBarItemName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DISASTER_TAB_REGION_STATE
            )
        )

        if (regionStateBadgeText.isNotEmpty()){
            state = DetailState.START_UPDATE_SHOW_REGION_STATE_BADGE
            invokeLoadCallback(null)
        }
        return true
    }

    /**
     * Until the state machine rests at INITIALIZED, every switch is allowed without running a tap
     * handler, so no analytics or badge update fires mid-chain. A non-Int tag, or an index with no
     * entry, also allows the switch. It returns false only when the fragment is not ready, because
     * the tap handlers always return true.
     */
    override fun matchesTab(itemId: Int, tag: Any): Boolean {
        if (!isReady())
            return false

        if (state != DetailState.INITIALIZED)
            return true

        val ivalue = tag as? Int ?: return true
        val check = tagTappedChecks!!.get(ivalue) ?: return true
        return check()
    }

    /**
     * Turns a CHANGE_ event name into its redraw state. Any other type is ignored and leaves the
     * state untouched.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)

        if (!isReady())
            return

        state = changeTypeToState!![type] ?: return
        invokeLoadCallback(null)
    }

    /**
     * Sends the lookup request. onResult maps the reply to ON_FOUND_SHOW_REGION_STATE_BADGE.
     */
    fun findShowRegionStateBadge(p: Map<String, Any?>?) {
        if (!isReady())
            return

        theme!!.register(
            BadgeRequest.FIND_SHOW_REGION_STATE_BADGE.id,
            DisasterTabBarConstants.tabBarItemName
        )
    }

    /**
     * A null result stops the chain here, with the state left at ON_FOUND_. A missing or
     * non-String KEY_PUSH_RESULT counts as empty and clears the badge, and the chain still moves
     * on.
     */
    fun onFoundShowRegionStateBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        p ?: return
        regionStateBadgeText = ""
        if (!TextUtils.isEmpty(p["KEY_PUSH_RESULT"] as? String)) {
            regionStateBadgeText = "!"
        }
        // Moves to the next lookup in the startup chain.
        state = DetailState.FIND_HEAVY_RAIN_RISK_BADGE
        invokeLoadCallback(null)
    }

    fun findHeavyRainRiskBadge(p: Map<String, Any?>?) {
        if (!isReady())
            return

        theme!!.register(
            BadgeRequest.FIND_HEAVY_RAIN_RISK_BADGE.id,
            DisasterTabBarConstants.tabBarItemName
        )
    }

    /**
     * Same handling as the region-state reply: a null result halts the chain, and a non-String
     * value clears the badge.
     */
    fun onFoundHeavyRainRiskBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        p ?: return
        heavyRainRiskBadgeText = ""
        if (!TextUtils.isEmpty(p["KEY_PUSH_RESULT"] as? String)) {
            heavyRainRiskBadgeText = "!"
        }
        // Moves to the next lookup in the startup chain.
        state = DetailState.FIND_WEIRDO_BADGE
        invokeLoadCallback(null)
    }

    fun findWeirdoBadge(p: Map<String, Any?>?) {
        if (!isReady())
            return

        theme!!.register(
            BadgeRequest.FIND_WEIRDO_BADGE.id,
            DisasterTabBarConstants.tabBarItemName
        )
    }

    /**
     * Same handling for the last of the three lookups.
     */
    fun onFoundWeirdoBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        p ?: return
        weirdoBadgeText = ""
        if (!TextUtils.isEmpty(p["KEY_PUSH_RESULT"] as? String)) {
            weirdoBadgeText = "!"
        }
        // After all three lookups, LOAD_VIEW draws every badge at once.
        state = DetailState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * Wires every state, reply type and event name to its handler, so isReady depends only on
     * theme once the fragment is constructed.
     */
    init {
        stateActions = mapOf(
            DetailState.FIND_SHOW_REGIONS_STATE_BADGE to this::findShowRegionStateBadge,
            DetailState.ON_FOUND_SHOW_REGION_STATE_BADGE to this::onFoundShowRegionStateBadge,

            DetailState.FIND_HEAVY_RAIN_RISK_BADGE to this::findHeavyRainRiskBadge,
            DetailState.ON_FOUND_HEAVY_RAIN_RISK_BADGE to this::onFoundHeavyRainRiskBadge,

            DetailState.FIND_WEIRDO_BADGE to this::findWeirdoBadge,
            DetailState.ON_FOUND_WEIRDO_BADGE to this::onFoundWeirdoBadge,

            DetailState.LOAD_VIEW to this::loadView,

            DetailState.START_UPDATED_HEAVY_RAIN_RISK_BADGE to this::startUpdatedHeavyRainRiskBadge,
            DetailState.END_UPDATED_HEAVY_RAIN_RISK_BADGE to this::endUpdatedHeavyRainRiskBadge,
            
            DetailState.START_UPDATED_WEIRDO_BADGE to this::startUpdatedWeirdoBadge,
            DetailState.END_UPDATED_WEIRDO_BADGE to this::endUpdatedWeirdoBadge,

            DetailState.START_UPDATE_SHOW_REGION_STATE_BADGE to this::startUpdatedShowRegionStateBadge,
            DetailState.END_UPDATED_SHOW_REGION_STATE_BADGE to this::endUpdatedShowRegionStateBadge,

            DetailState.CHANGE_SHOW_REGION_STATE_BADGE to this::onDrawChangedShowRegionState,
            DetailState.CHANGE_HEAVY_RAIN_RISK_BADGE to this::onDrawChangedHeavyRainRiskBadge,
            DetailState.CHANGE_WEIRDO_BADGE to this::onDrawChangedWeirdoBadge
        )

        typeToState = mapOf(
            BadgeRequest.FIND_SHOW_REGION_STATE_BADGE.id to DetailState.ON_FOUND_SHOW_REGION_STATE_BADGE,
            BadgeRequest.UPDATE_SHOW_REGION_STATE_BADGE.id to DetailState.END_UPDATED_SHOW_REGION_STATE_BADGE,

            BadgeRequest.FIND_HEAVY_RAIN_RISK_BADGE.id to DetailState.ON_FOUND_HEAVY_RAIN_RISK_BADGE,
            BadgeRequest.UPDATE_HEAVY_RAIN_RISK_BADGE.id to DetailState.END_UPDATED_HEAVY_RAIN_RISK_BADGE,

            BadgeRequest.FIND_WEIRDO_BADGE.id to DetailState.ON_FOUND_WEIRDO_BADGE,
            BadgeRequest.UPDATE_WEIRDO_BADGE.id to DetailState.END_UPDATED_WEIRDO_BADGE
        )

        changeHandlers = mapOf(
            EventType.CHANGE_SHOW_REGIONS_STATE_BADGE.name to this::changeShowRegionStateBadge,
            EventType.CHANGE_HEAVY_RAIN_RISK_BADGE.name to this::changeHeavyRainRiskBadge,
            EventType.CHANGE_WEIRDO_BADGE.name to this::changeWeirdoBadge
        )

        changeTypeToState = mapOf(
            EventType.CHANGE_SHOW_REGIONS_STATE_BADGE.name to DetailState.CHANGE_SHOW_REGION_STATE_BADGE,
            EventType.CHANGE_HEAVY_RAIN_RISK_BADGE.name to DetailState.CHANGE_HEAVY_RAIN_RISK_BADGE,
            EventType.CHANGE_WEIRDO_BADGE.name to DetailState.CHANGE_WEIRDO_BADGE
        )

        tagStates = mapOf()

        // The keys are tab indices compared against view.tag; typeNone maps to the region-state
        // tap.
        tagTappedChecks = mapOf(
            DisasterTabBarConstants.typeFirst to this::tappedDisaster,
            DisasterTabBarConstants.typeSecond to this::tappedHeavyRain,
            DisasterTabBarConstants.typeThird to this::tappedWeirdo,
            DisasterTabBarConstants.typeNone to this::tappedRegionState
        )
        // RELOAD is the only property action this tab bar reacts to.
        propertyHandlers = mapOf(
            MarkerItem.RELOAD to this::reloadFrontItem
        )
    }

    /**
     * attachToRoot is false because, by the Fragment contract, the returned view is added to the
     * container for us.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tab_bar, container, false)
    }

    /**
     * Always draws the region-state badge on tab typeNone. The selected tab's badge is hidden
     * rather than shown, and if it had text an UPDATE request is sent. That reply reaches
     * endUpdated*, which records the new text and calls this method again. When typeSecond is
     * selected, the weirdo badge is left untouched. This method uses theme!! without its own
     * isReady check, so callers check first.
     */
    fun refreshBadges() {
        setTabBadge(DisasterTabBarConstants.typeNone, regionStateBadgeText)
        if (selectedIndex == DisasterTabBarConstants.typeSecond) {
            setTabBadge(DisasterTabBarConstants.typeSecond, "")
            if(!TextUtils.isEmpty(heavyRainRiskBadgeText)){
                theme!!.register(
                    BadgeRequest.UPDATE_HEAVY_RAIN_RISK_BADGE.id,
                    DisasterTabBarConstants.tabBarItemName
                )
            }
        } else {
            setTabBadge(DisasterTabBarConstants.typeSecond, heavyRainRiskBadgeText)
            if (selectedIndex == DisasterTabBarConstants.typeThird) {
                setTabBadge(DisasterTabBarConstants.typeThird, "")
                if (!TextUtils.isEmpty(weirdoBadgeText)) {
                    theme!!.register(
                        BadgeRequest.UPDATE_WEIRDO_BADGE.id,
                        DisasterTabBarConstants.tabBarItemName
                    )
                }
            } else {
                setTabBadge(DisasterTabBarConstants.typeThird, weirdoBadgeText)
            }
        }
    }

    /**
     * Sends the UPDATE request; onResult maps the reply to END_UPDATED_SHOW_REGION_STATE_BADGE.
     */
    fun startUpdatedShowRegionStateBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        theme!!.register(
            BadgeRequest.UPDATE_SHOW_REGION_STATE_BADGE.id,
            DisasterTabBarConstants.tabBarItemName
        )
    }

    /**
     * On a null result, or a missing or non-String KEY_PUSH_RESULT, the text is left empty and the
     * method returns before redrawing or changing state. Otherwise it redraws and settles at
     * INITIALIZED.
     */
    fun endUpdatedShowRegionStateBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        p ?: return
        regionStateBadgeText = ""
        val pushResult = p["KEY_PUSH_RESULT"] as? String ?: return
        if (pushResult.isNotEmpty()) {
            regionStateBadgeText = "!"
        }
        refreshBadges()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }
    
    /**
     * Redraws after changeShowRegionStateBadge has recorded new text, then returns to rest.
     */
    fun onDrawChangedShowRegionState(p: Map<String, Any?>?) {
        if(!isReady())
            return

        refreshBadges()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Sends the heavy-rain UPDATE request; its reply is handled by endUpdatedHeavyRainRiskBadge.
     */
    fun startUpdatedHeavyRainRiskBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        theme!!.register(
            BadgeRequest.UPDATE_HEAVY_RAIN_RISK_BADGE.id,
            DisasterTabBarConstants.tabBarItemName
        )
    }

    /**
     * Follows the same early-return rules as endUpdatedShowRegionStateBadge.
     */
    fun endUpdatedHeavyRainRiskBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        p ?: return
        heavyRainRiskBadgeText = ""
        val pushResult = p["KEY_PUSH_RESULT"] as? String ?: return
        if (pushResult.isNotEmpty()) {
            heavyRainRiskBadgeText = "!"
        }
        refreshBadges()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }
    
    /**
     * Redraws after changeHeavyRainRiskBadge has recorded new text.
     */
    fun onDrawChangedHeavyRainRiskBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        refreshBadges()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Sends the weirdo UPDATE request; its reply is handled by endUpdatedWeirdoBadge.
     */
    fun startUpdatedWeirdoBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        theme!!.register(
            BadgeRequest.UPDATE_WEIRDO_BADGE.id,
            DisasterTabBarConstants.tabBarItemName
        )
    }

    /**
     * Follows the same early-return rules as the other end handlers.
     */
    fun endUpdatedWeirdoBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        p ?: return
        weirdoBadgeText = ""
        val pushResult = p["KEY_PUSH_RESULT"] as? String ?: return
        if (pushResult.isNotEmpty()) {
            weirdoBadgeText = "!"
        }
        refreshBadges()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }
    /**
     * Redraws after changeWeirdoBadge has recorded new text.
     */
    fun onDrawChangedWeirdoBadge(p: Map<String, Any?>?) {
        if(!isReady())
            return

        refreshBadges()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }
    /**
     * The final step of startup and of reloads. It draws all badges and then rests.
     */
    private fun loadView(p: Map<String, Any?>?) {
        if(!isReady())
            return

        refreshBadges()
        state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Runs the handler for the current state with p. Handlers that set a new state call this
     * again, so one call can walk several steps at once, for example LOAD_VIEW to loadView to
     * INITIALIZED, where it stops.
     */
    private fun invokeLoadCallback(p: Map<String, Any?>?) {
        if (!isReady())
            return
        val action = stateActions ?: return
        val cb = action[state] ?: return
        cb(p)
    }

    /**
     * Actions with no handler are ignored.
     */
    override fun onPropertyUpdated(property: NavProperty) {
        propertyHandlers?.get(property.action)?.invoke(property)
    }

    /**
     * Sends ReloadProperty to the component keyed by the current item's class, SWITCHER and
     * currentIndex, then redraws through LOAD_VIEW. The isReady check happens in loadView.
     */
    fun reloadFrontItem(property: NavProperty) {
        dispatchPropertyTo(makeItemKey(switchItems[currentIndex].itemClass, ComponentType.SWITCHER.name, currentIndex), ReloadProperty())
        state = DetailState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * Only records badge text. The matching redraw comes through onTypeUpdated.
     */
    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)
        if (!isReady())
            return

        changeHandlers!![type]?.invoke(type, value)
    }

    /**
     * Replies for another owner are ignored, so only requests sent with tabBarItemName move the
     * machine. For example, type FIND_WEIRDO_BADGE.id with that owner sets ON_FOUND_WEIRDO_BADGE
     * and hands the result to onFoundWeirdoBadge.
     */
    override fun onResult(type: String, owner: String, result: Map<String, Any?>?) {
        super.onResult(type, owner, result)

        if (!isReady())
            return

        val next = typeToState?.get(type) ?: return
        if (owner != DisasterTabBarConstants.tabBarItemName)
            return

        state = next
        invokeLoadCallback(result)
    }

    /**
     * Starts the startup chain: region state, then heavy rain, then weirdo, then loadView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = DetailState.FIND_SHOW_REGIONS_STATE_BADGE
        invokeLoadCallback(null)
    }

    /**
     * idx is an index into switchItems, not a view id, and the fragment's view must already exist.
     * Null or empty text hides the badge.
     */
    fun setTabBadge(idx: Int, text: String?) {
        val tabBarItem = view!!.findViewById<RelativeLayout>(switchItems[idx].id)
        val badge = tabBarItem.findViewById<TextView>(R.id.tab_bar_item_badge)
        if (TextUtils.isEmpty(text)) {
            badge.visibility = View.GONE
        } else {
            badge.visibility = View.VISIBLE
            badge.text = text
        }
    }

    /**
     * The selected item gets accent colors, and colorChangeFunc then receives its text and image
     * views under keys built from tabBarItemName plus the item tags. Every other item gets the
     * default tab bar colors.
     */
    override fun onSwitcherRefresh() {
        for (switchItem in switchItems) {
            val tabBarItem = view!!.findViewById<View>(switchItem.id)
            val textView: TextView = tabBarItem.findViewById(R.id.tab_bar_item_text)
            val imageView = tabBarItem.findViewById<ImageView>(R.id.tab_bar_item_image)
            if (currentItemId == switchItem.id) {
                textView.setTextColor(ContextCompat.getColor(context!!, ThemeResources.accentColor))
                imageView.setColorFilter(
                    ContextCompat.getColor(context!!, ThemeResources.accentColorAlt),
                    PorterDuff.Mode.SRC_IN
                )
                colorChangeFunc!!(
                    DisasterTabBarConstants.tabBarItemName + DisasterTabBarConstants.itemTextTag,
                    mapOf(
                        "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                        "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.TEXT_TAB_BAR_ITEM_COLOR,
                        "CHANGE_COLOR_VIEW_KEY_VIEW" to textView
                    )
                )
                colorChangeFunc!!(
                    DisasterTabBarConstants.tabBarItemName + DisasterTabBarConstants.itemImageTag,
                    mapOf(
                        "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                        "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.IMAGE_TAB_BAR_ITEM_COLOR,
                        "CHANGE_COLOR_VIEW_KEY_VIEW" to imageView
                    )
                )
            } else {
                textView.setTextColor(ContextCompat.getColor(context!!, R.color.tab_bar_text))
                imageView.setColorFilter(
                    ContextCompat.getColor(context!!, R.color.tab_bar_image_tint),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * A zero width with weight 1 gives every item an equal share of the bar. The tag is the index
     * that matchesTab looks up, and the id is what setTabBadge and onSwitcherRefresh search for.
     * Badges start hidden until refreshBadges runs.
     */
    override fun onInitSwitcher() {
        val tabBar = view!!.findViewById<ViewGroup>(R.id.tab_bar)
        val inflater = LayoutInflater.from(context!!)
        for ((index, switchItem) in switchItems.withIndex()) {
            val view = inflater.inflate(R.layout.tab_bar_item, null)
            view.id = switchItem.id
            view.tag = index
            view.layoutParams = LinearLayout.LayoutParams(0, resources.getDimensionPixelSize(R.dimen.tab_bar_height), 1.0f)
            view.findViewById<TextView>(R.id.tab_bar_item_text).text = getString(switchItem.mItemText)
            view.findViewById<ImageView>(R.id.tab_bar_item_image).setImageResource(switchItem.mItemImage)
            view.findViewById<TextView>(R.id.tab_bar_item_badge).visibility = View.GONE
            view.setOnClickListener(this::onSwitchItemClicked)
            tabBar.addView(view)
        }
        onSwitcherRefresh()
    }

    companion object
}
