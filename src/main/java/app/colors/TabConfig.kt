/*
 * Holds the tab bar's constants: keys naming its colored parts, the three kinds of tab, and the
 * events a tab screen steps through, plus the base screen's name.
 */
package app.colors

import app.event3.ScreenId

object TabConfig {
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
     * Enum name of ScreenId.BASE, so renaming that constant changes this string.
     */
    val baseTabName = ScreenId.BASE.name

    enum class TabType {
        FAMILY_TAB,
        DISASTER_TAB,
        SEGMENTAL_CONTROL,
    }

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
