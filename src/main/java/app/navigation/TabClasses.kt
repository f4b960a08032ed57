package app.navigation

import app.colors.TabConfig.TabType
import app.jallelio.JalleLioFragment
import app.segmental.SegmentalControlFragment
import app.tabbar.disaster.DisasterTabFragment
import screen.tabs.TabSwitcherFragment

object TabClasses {
    /**
     * Each tab type maps to the fragment class built for it; a new TabType needs an entry here, or
     * a lookup returns null.
     */
    val tabClasses: Map<TabType, Class<out TabSwitcherFragment>> = mapOf(
        TabType.FAMILY_TAB to JalleLioFragment::class.java,
        TabType.DISASTER_TAB to DisasterTabFragment::class.java,
        TabType.SEGMENTAL_CONTROL to SegmentalControlFragment::class.java,
    )
}
