/*
 * Holds fixed settings for the weather tab: the tab's tag name, the toolbar description, the ids
 * for the tab layout and view pager, and a set of action constants. The maps are built once, when
 * the object is first accessed, and toolBarType and tabLayoutConfig hand out those same instances,
 * so all callers share them. Values are typed Any, so readers must cast each value by its key.
 */
package app.weather2

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object WeatherTabBarParams {

    /**
     * Taken from the enum constant's name, so renaming WEATHER_TAB_BAR_ITEM changes this string
     * and, with it, the tag that defaultTag returns.
     */
    val tabBarItemName = ScreenId.WEATHER_TAB_BAR_ITEM.name

    /**
     * Always empty, so any lookup in it yields null.
     */
    val idMap = emptyMap<Int, Int>()

    /**
     * The right buttons are listed in order, reload first and notify second. Each button map holds
     * an image, an id and an action type under the ToolBarProperties keys.
     */
    val toolBarParams: Map<String, Any> = mapOf(
        ToolBarProperties.idKey to ViewIds.family_weather_tool_bar,
        ToolBarProperties.titleKey to StringResourceIds.weather_tool_bar_title,
        ToolBarProperties.rightButtonsKey to listOf<Map<String, Any>>(
                mapOf(
                        ToolBarProperties.buttonImageKey to Drawable2.img_icon_reload_wh,
                        ToolBarProperties.buttonIdKey to ViewIds.tool_bar_reload_weather_button,
                        ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD_WEATHER_LOCATION),
                mapOf(
                        ToolBarProperties.buttonImageKey to Drawable2.img_icon_notify_wh,
                        ToolBarProperties.buttonIdKey to ViewIds.tool_bar_notify_weather_button,
                        ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.NOTIFY_WEATHER))
    )

    /**
     * These keys are literal strings rather than ToolBarProperties constants, so a reader must
     * spell them exactly the same way to find the ids.
     */
    val tabLayoutParams: Map<String, Any> = mapOf(
        "TAB_LAYOUT_PARAMETER_KEY_TAB_LAYOUT_ID" to ViewIds.weather_tab_layout,
        "TAB_LAYOUT_PARAMETER_KEY_VIEW_PAGER_ID" to ViewIds.weather_view_pager
    )

    enum class WeatherTabAction {
        NONE,
        GET_LOCATION,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_SPOT,
        ON_FOUND_SPOT,
        GET_LAST_VIEW_TAB_FROM_PRESENT_PARAM,
        FIND_LAST_VIEW_WEATHER_TAB_ID,
        ON_FOUND_LAST_VIEW_WEATHER_TAB_ID,
        FIND_WEATHER_DAILY,
        ON_FOUND_WEATHER_DAILY,
        FIND_WEATHER_HOURLY,
        ON_FOUND_WEATHER_HOURLY,
        CHECK_IS_GET_WEATHER,
        GET_WEATHER_DAILY,
        ON_GOT_WEATHER_DAILY,
        GET_WEATHER_HOURLY,
        ON_GOT_WEATHER_HOURLY,
        SHOW_FAIL_GET_WEATHER_DIALOG,
        LOAD_VIEW,
        FIND_APP_SETTING,
        ON_FOUND_APP_SETTING,
        SET_START_SCREEN,
        SHOW_START_SCREEN_SETTING,
        ON_START_SCREEN_SETTING,
        START_UPDATE_START_SCREEN,
        END_UPDATE_START_SCREEN,
        INITIALIZED,
        CHANGE_ME_LOCATION,
        CHANGE_WEATHER_DAILY,
        CHANGE_WEATHER_HOURLY,
        ON_TOOLBAR_RELOAD_COMPLETE,
        ON_TAPPED_ADD_SPOT,
        GO_SELECT_GROUP,
        GO_SPOT_LIST,
        START_UPDATE_LAST_VIEW_WEATHER_TAB_ID,
        END_UPDATE_LAST_VIEW_WEATHER_TAB_ID,
        ON_TAPPED_D_POINT_CAMPAIGN,
        GO_GV_D_POINT
    }

    /** Tag of the weather tab's requests; results carrying another tag are not its own. */
    fun defaultTag(): String = tabBarItemName

    /**
     * Returns the same read-only map on every call, not a copy.
     */
    fun toolBarType(): Map<String, Any> = toolBarParams

    fun tabLayoutConfig(): Map<String, Any> = tabLayoutParams
}
