package app.colors

import app.event3.ScreenId
import app.jallelio.JalleLioFragment
import app.segmental.SegmentalControlFragment
import app.tabbar.disaster.DisasterTabFragment
import screen.tabs.TabSwitcherFragment

object TabConfig {
    /**
     * Color slots for tab bar and button styling, keyed by constant name.
     */
    enum class TabBarColor {
        TOOL_BAR_BACK_GROUND,
        TEXT_TAB_BAR_ITEM_COLOR,
        IMAGE_TAB_BAR_ITEM_COLOR,
        MAIN_BUTTON_COLOR,
        SUB_BUTTON_COLOR,
        SUPER_BUTTON_COLOR,
        ACTION_BUTTON_COLOR,
        SEGMENTAL_LEFT,
        SEGMENTAL_CENTER,
        SEGMENTAL_RIGHT,
        LIST_REFRESH,
        GROUP_SETTING_PURCHASE_BUTTON_COLOR,
        ICON_BUTTON,
        MY_PAGE_HELP_CHAT_BUTTON,
    }

    /**
     * Name of the base screen id, taken from ScreenId.BASE.
     */
    val baseTabName = ScreenId.BASE.name

    enum class TabType {
        FAMILY_TAB,
        DISASTER_TAB,
        SEGMENTAL_CONTROL,
    }

    /**
     * Each tab type maps to the fragment class built for it; a new TabType needs an entry here, or
     * a lookup returns null.
     */
    val tabClasses: Map<TabType, Class<out TabSwitcherFragment>> = mapOf(
        TabType.FAMILY_TAB to JalleLioFragment::class.java,
        TabType.DISASTER_TAB to DisasterTabFragment::class.java,
        TabType.SEGMENTAL_CONTROL to SegmentalControlFragment::class.java,
    )

    /**
     * Events a tab can receive; NONE stands for no event.
     */
    enum class TabEvent {
        NONE,
        FIND_EMERGENCY_STATUS,
        ON_FOUND_EMERGENCY_STATUS,
        INITIALIZED,
        CHANGE_EMERGENCY_STATUS,
        ON_FRONT,
        ;
    }
}
