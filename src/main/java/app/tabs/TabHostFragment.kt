/*
 * Hosts a ViewPager and TabLayout whose pages come from a list of TabItem objects and keeps
 * per-tab item states in the ItemFragment base. onActivityCreated moves the load state to
 * LOAD_VIEW, and the handler map then runs loadView, which wires the pager and tab layout once
 * theme is available. setTabItems registers each tab fragment, pushes the list to the adapter and
 * scrolls to the tab whose id matches tabId. Tab selections then flow from the TabLayout listener
 * into selectTab, which notifies subclasses, updates item states and sends a screen event.
 */
package app.tabs

import app.analytics3.TrackerSendMode
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.event3.AnalyticsEvent
import app.event3.ComponentType
import app.event3.ExtraKey
import app.resource.ViewIds
import app.screen2.ItemFragment
import app.tabs.TabConstants.TabState

abstract class TabHostFragment: ItemFragment() {

    protected var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    protected var pagerAdapter: TabPagerAdapter? = null

    protected var selectedIndex: Int = 0
    private var suppressSelect: Boolean = false

    /**
     * Only LOAD_VIEW has a handler, so after loadView sets INITIALIZED, later calls to
     * invokeLoadCallback do nothing.
     */
    private var state84: TabState = TabState.NONE

    @set:JvmName("assignTabItems")
    protected var tabItems: List<TabItem> = emptyList()

    private var stateHandlers: Map<TabState, (Map<String, Any>?) -> Unit>? = mapOf(TabState.LOAD_VIEW to ::loadView)

    protected abstract val tabId: String
    protected abstract val offscreenPageLimit: Int
    protected abstract fun onTabSelected(tabId: String, selectedIndex: Int)
    protected abstract fun onTabChanged(tabId: String)
    protected abstract val idConfig: TabLayoutIds

    /**
     * When theme is null this returns and the state stays LOAD_VIEW. The pager must be set up
     * before the tab layout, because setupWithViewPager and the page listener both use viewPager.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        setupViewPager()
        setupTabLayout()
        state84 = TabState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun trackScreen() {
        // Requires selectedIndex to be inside tabItems. A missing fragment or NOT_SEND mode skips
        // the event.
        val item = tabItems[selectedIndex]
        val fragment = item.fragment ?: return
        val tracker = item.tracker

        if (tracker == TrackerSendMode.NOT_SEND) {
            return
        }
        val map = mapOf<String, Any>(
            ExtraKey.TRACKER_SCREEN.name to tracker,
            ExtraKey.TRACKER_SCREEN_CLASS.name to (fragment.javaClass.simpleName + selectedIndex)
        )
        theme?.register(AnalyticsEvent.SEND_SCREEN.id, TabConstants.baseTabsItemName, map)
    }

    /**
     * onTabChanged gets the new tab's own id before selectedIndex changes. onTabSelected gets the
     * host's tabId and the new index.
     */
    protected fun selectTab(index: Int) {
        onTabChanged(tabItems[index].tabId)
        selectedIndex = index
        setTabState(index, 12)
        onTabSelected(tabId, selectedIndex)
        trackScreen()
    }

    private fun clearSelection(index: Int) {
        val tabState = 11
        setTabState(index, tabState)
    }

    /**
     * suppressSelect is set before the adapter update and the scroll, so the onTabSelected these
     * cause does not run selectTab a second time. At index 0, selectTab is called directly,
     * because selecting an already selected tab goes to onTabReselected, which does nothing here.
     */
    fun setTabItems(properties: List<TabItem>) {
        this.tabItems = properties
        findSelectedIndex()
        addTabFragments()
        suppressSelect = true
        pagerAdapter?.updateItems(tabItems)
        setTabState(selectedIndex, 12)
        scrollToTab(selectedIndex)
        if (this.selectedIndex == 0 && tabItems.isNotEmpty()) {
            selectTab(this.selectedIndex)
        }
    }

    /**
     * An out-of-range index is ignored. This lets callers pass neighbours such as selectedIndex -
     * 1 when it is -1.
     */
    fun setTabState(index: Int, tabState: Int) {
        if (index >= 0 && index < tabItems.size) {
            // The key is built like the one in addTabFragments, so it addresses the item
            // registered for this tab.
            super.setItemState(super.makeItemKey(tabItems[index].fragmentClass, ComponentType.TAB_LAYOUT.name, index), tabState)
        }
    }

    private fun setupTabLayout() {
        val tabLayoutId = idConfig.tabLayoutId ?: ViewIds.tab_layout
        // If the view is missing or not a TabLayout, tabLayout stays null and scrollToTab then
        // returns at once.
        val tabLayout = view?.findViewById<View>(tabLayoutId) as? TabLayout ?: return
        this.tabLayout = tabLayout
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // a selection caused by setTabItems is not reported again
                if (!suppressSelect) {
                    selectTab(tab.position)
                }
                // The flag is cleared after every selection, so it swallows exactly one event.
                suppressSelect = false
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                clearSelection(tab.position)
            }
        })
        // This depends on setupViewPager having found the pager.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {
                // scroll state idle
                if (state == 0) {
                    // Both neighbours of the current page get state 12. For example, selectedIndex
                    // 2 marks 3 and 1.
                    setTabState(selectedIndex + 1, 12)
                    setTabState(selectedIndex - 1, 12)
                }
            }

            override fun onPageSelected(position: Int) {}
        })
    }

    fun scrollToTab(tabIndex: Int) {
        val observer = tabLayout?.viewTreeObserver ?: return
        if (!observer.isAlive) {
            return
        }
        // Runs the listeners already registered right away, before this one is added.
        observer.dispatchOnGlobalLayout()
        // select the tab once the next layout pass has happened
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the selection happens on one layout pass
                // only.
                observer.removeOnGlobalLayoutListener(this)

                tabLayout?.let {
                    it.getTabAt(tabIndex)?.select()
                }
            }
        })
    }

    protected fun findSelectedIndex() {
        // Falls back to 0 when no item matches tabId. With duplicate ids, the first match wins.
        selectedIndex = 0
        for ((i, tabItem) in tabItems.withIndex()) {
            if (tabItem.tabId == tabId) {
                selectedIndex = i
                break
            }
        }
    }

    private fun addTabFragments() {
        for ((i, tabItem) in tabItems.withIndex()) {
            val fragment = tabItem.fragment

            if (fragment is ItemFragment) {
                val key = super.makeItemKey(tabItem.fragmentClass, ComponentType.TAB_LAYOUT.name, i)
                // The selected tab is registered with state 2, every other tab with 1.
                val state = if (i == selectedIndex) 2 else 1
                super.registerItem(key, fragment, state)
            }
        }
        // This has no effect while viewPager is still null.
        viewPager?.offscreenPageLimit = offscreenPageLimit
    }

    private fun setupViewPager() {
        val viewPagerId = idConfig.viewPagerId ?: ViewIds.view_pager_tab_layout
        // If the lookup fails, viewPager and pagerAdapter stay null, so setTabItems skips the
        // adapter update.
        viewPager = view?.findViewById<View>(viewPagerId) as? ViewPager ?: return
        // The adapter starts with the current tabItems. Later lists reach it through updateItems.
        pagerAdapter = TabPagerAdapter(childFragmentManager, tabItems)
        viewPager?.adapter = pagerAdapter
    }

    private fun isReady(): Boolean {
        return theme != null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state84 = TabState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * Does nothing without a theme or without a handler for the current state.
     */
    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady()) return
        val handler = stateHandlers?.get(state84) ?: return
        handler(param)
    }
}
