/*
 * Base for tab-switching fragments, driven by a small state machine in which each handler sets
 * switcherState and calls invokeLoadCallback, which runs the handler mapped to that state. Once
 * the activity is created, the chain goes from CHECK_PRESENT_PARAMETER to LOAD_VIEW, which builds
 * the pager. It then goes to SWITCH_ITEM when a tab was requested, or to INITIALIZED otherwise. A
 * switch moves the pager, updates item states and tracking, then REFRESH_SWITCH calls
 * onSwitcherRefresh and settles in INITIALIZED, the only state that accepts clicks.
 * createSwitchItem must fill switchItems before the view loads.
 */
package screen.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.analytics3.TrackerSendMode
import app.colors.TabConfig
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.ComponentType
import app.event3.ExtraKey
import app.resource.ViewIds
import app.screen2.ItemFragment
import app.screen2.NavProperty
import jp.pririvel.consumer.android.screen.base.item.switcher.CocoViewPager
import screen.tabs.SwitcherConstants.SwitchState as SwitcherState
import screen.tabs.SwitcherConstants as SwitcherTags

abstract class TabSwitcherFragment : ItemFragment() {
    private var viewPager: ViewPager? = null
    var currentItemId = 0
        private set
    var currentIndex = 0
        private set
    private var switchType: TabConfig.TabType? = null
    private var switcherState = SwitcherState.NONE
    var switchItems: List<TabItem> = emptyList()
        private set
    // 各状态对应的处理函数
    private var stateCallbacks: Map<SwitcherState, (Map<String, Any?>?) -> Unit>? = mapOf(
        SwitcherState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter, SwitcherState.LOAD_VIEW to ::loadView,
        SwitcherState.SWITCH_ITEM to ::switchItem, SwitcherState.REFRESH_SWITCH to ::onRefreshSwitcher, SwitcherState.ON_FRONT to ::onFront)
    /**
     * isReady only rejects null maps, so these empty maps still count as ready. With no entries,
     * onResult and onValueChanged return without acting.
     */
    private var eventStates: Map<String, SwitcherState>? = emptyMap(); private var changeCallbacks: Map<String, (String, Any?) -> Unit>? = emptyMap()
    private val typeStates: Map<String, SwitcherState>? = mapOf(EventType.FRONT_FRAGMENT.name to SwitcherState.ON_FRONT); private var idStates: Map<Int, SwitcherState>? = emptyMap()

    private fun checkPresentParameter(param: Map<String, Any?>?) { if (!isReady()) return; val pp = presentParameter
        // A switch request is built only when both present-parameter values are Int. For example,
        // id 5 and tag 1 give {STATE_KEY_TAB_ITEM_ID=5, STATE_KEY_TAB_ITEM_TAG=1}, which loadView
        // passes to SWITCH_ITEM. An empty result becomes null and ends in INITIALIZED.
        if (pp == null) { switcherState = SwitcherState.LOAD_VIEW; invokeLoadCallback(null); return }; val ui = pp["TAB_ITEM_ID_FOR_UPDATE"]; val ti = pp["TAB_ITEM_TAG_FOR_UPDATE"]; val up = mutableMapOf<String, Int>(); if (ui is Int && ti is Int) { up.put("STATE_KEY_TAB_ITEM_ID", ui); up.put("STATE_KEY_TAB_ITEM_TAG", ti) }; switcherState = SwitcherState.LOAD_VIEW; invokeLoadCallback(up.ifEmpty { null }) }
    /**
     * The pager must exist before switchItem calls setCurrentItem, so setup runs first. The
     * tracker is sent here only on the path with no switch.
     */
    private fun loadView(param: Map<String, Any?>?) { if (!isReady()) return; setupViewPager(); initSwitcher(); if (param != null) { switcherState = SwitcherState.SWITCH_ITEM; invokeLoadCallback(param) } else { sendTrackerScreen(); switcherState = SwitcherState.INITIALIZED; invokeLoadCallback(null) } }
    private fun onFront(param: Map<String, Any?>?) { if (!isReady()) return; sendTrackerScreen(); switcherState = SwitcherState.INITIALIZED; invokeLoadCallback(null) }
    private fun onRefreshSwitcher(param: Map<String, Any?>?) { if (!isReady()) return; onSwitcherRefresh(); switcherState = SwitcherState.INITIALIZED; invokeLoadCallback(null) }

    fun createSwitchItem(params: List<Map<String, Any>>, type: TabConfig.TabType, presentParameter: Map<String, Any?>? = null) {
        // Entries missing any key, or holding a value of the wrong type, are dropped without
        // error, so switchItems may be shorter than params.
        switchItems = params.mapNotNull { data ->
            val fm = data["SWITCH_ITEMS_KEY_ID"] as? Int ?: return@mapNotNull null
            val ti = data["SWITCH_ITEMS_KEY_TEXT"] as? Int ?: return@mapNotNull null
            val ii = data["SWITCH_ITEMS_KEY_IMAGE"] as? Int ?: return@mapNotNull null
            val ds = data["SWITCH_ITEMS_KEY_IS_DEFAULT"] as? Boolean ?: return@mapNotNull null
            val at = data["SWITCH_ITEMS_KEY_TRACKER"] as? TrackerSendMode ?: return@mapNotNull null
            val fcc = data["SWITCH_ITEMS_KEY_CLASS"] as? Class<*> ?: return@mapNotNull null
            TabItem(fm, ti, ii, ds, presentParameter, colorChangeFunc!!, theme!!, fcc as Class<out Fragment>, at) }; switchType = type }

    val selectedIndex: Int get() = currentIndex; val switchItemCount: Int get() = switchItems.size
    open fun isSwipeEnabled(): Boolean = false; abstract fun matchesTab(id: Int, tag: Any): Boolean
    abstract fun onInitSwitcher(); abstract fun onSwitcherRefresh(); open fun onPropertyUpdated(property: NavProperty) {}
    fun initSwitcher() { onInitSwitcher() }

    fun setupViewPager() {
        switchItems.forEachIndexed { index, item -> val f = item.fragment; if (f is ItemFragment) { val key = makeItemKey(item.itemClass, ComponentType.SWITCHER.name, index)
                // Item state 2 marks the default item and 1 marks the rest. If several items are
                // default, the last one wins; with none, the current id and index stay 0.
                val st = if (item.isDefault) { currentItemId = item.id; currentIndex = index; 2 } else 1; registerItem(key, f, st) } }
        viewPager = (view!!.findViewById<View>(ViewIds.view_pager) as ViewPager).also { (it as? CocoViewPager)?.setSwipeEnable(isSwipeEnabled()) }
        // Keeping count minus one pages offscreen holds every tab alive, so 4 tabs give a limit of
        // 3.
        viewPager!!.offscreenPageLimit = switchItemCount - 1; viewPager!!.setAdapter(SwitcherPagerAdapter(this, childFragmentManager, switchItems)); viewPager!!.setCurrentItem(currentIndex, false) }

    fun switchItem(param: Map<String, Any?>?) { if (!isReady()) return; val map = param ?: return
        val tabId = map["STATE_KEY_TAB_ITEM_ID"] as? Int ?: return
        val tabIndex = map["STATE_KEY_TAB_ITEM_TAG"] as? Int ?: return
        // Selecting the tab already shown skips the page change and tracking and goes straight to
        // INITIALIZED.
        if (currentItemId == tabId) { switcherState = SwitcherState.INITIALIZED; invokeLoadCallback(null); return }
        // With three tabs and tabIndex 2, items 0 and 1 get state 1 and item 2 gets state 2.
        viewPager!!.setCurrentItem(tabIndex, false); switchItems.forEachIndexed { index, item -> setItemState(makeItemKey(item.itemClass, ComponentType.SWITCHER.name, index), if (tabIndex == index) 2 else 1) }
        currentItemId = tabId; currentIndex = tabIndex; sendTrackerScreen(); switcherState = SwitcherState.REFRESH_SWITCH; invokeLoadCallback(null) }

    /**
     * Throws if switchItems is empty, since currentIndex is read unchecked. Items with no
     * fragment, or whose tracker mode is NOT_SEND, send nothing.
     */
    fun sendTrackerScreen() { val item = switchItems[currentIndex]; val fragment = item.fragment ?: return; if (item.trackerMode == TrackerSendMode.NOT_SEND) return
        val data = mapOf(ExtraKey.TRACKER_SCREEN.name to item.trackerMode, ExtraKey.TRACKER_SCREEN_CLASS.name to fragment.javaClass.simpleName)
            theme!!.register(AnalyticsEvent.SEND_SCREEN.id, SwitcherTags.defaultTag(), data) }

    /**
     * Clicks are ignored unless the switcher is idle in INITIALIZED, so a click during loading or
     * a switch has no effect.
     */
    fun onSwitchItemClicked(view: View) { if (!isReady()) return; if (switcherState != SwitcherState.INITIALIZED) return
        // view.tag must be non-null. The id and tag form the same request shape that switchItem
        // reads, with the tag used as the pager index.
        val id = view.id; val tag = view.tag!!; if (!matchesTab(id, tag)) return; val result = mapOf("STATE_KEY_TAB_ITEM_ID" to id, "STATE_KEY_TAB_ITEM_TAG" to tag)
        switcherState = SwitcherState.SWITCH_ITEM; invokeLoadCallback(result) }

    override fun onTypeUpdated(type: String) { if (!isReady()) return; val ns = typeStates?.get(type) ?: return; switcherState = ns; invokeLoadCallback(null) }
    override fun onStateChanged(state: Int) {}
    override fun onActivityCreated(savedInstanceState: Bundle?) { super.onActivityCreated(savedInstanceState); switcherState = SwitcherState.CHECK_PRESENT_PARAMETER; invokeLoadCallback(null) }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = view
    override fun onProperty(property: NavProperty) { if (!isReady()) return; onPropertyUpdated(property) }
    override fun onValueChanged(type: String, changed: Any?) { if (!isReady()) return; val cb = changeCallbacks?.get(type) ?: return; cb(type, changed) }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) { if (!isReady()) return; val ns = eventStates?.get(type) ?: return
        // Results for other tags are ignored even when their type maps to a state.
        if (tag != SwitcherTags.defaultTag()) return; switcherState = ns; invokeLoadCallback(result) }

    private fun isReady(): Boolean = (eventStates != null && changeCallbacks != null && typeStates != null && theme != null && idStates != null)
    /**
     * INITIALIZED and NONE have no handler, so reaching either one ends the callback chain.
     */
    private fun invokeLoadCallback(param: Map<String, Any?>?) { if (!isReady()) return; val cb = stateCallbacks?.get(switcherState) ?: return; cb(param) }
}
