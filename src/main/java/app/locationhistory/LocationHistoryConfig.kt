/*
 * Holds static settings for the location history screen: the states LocationHistoryFragment steps
 * through, its screen name, an empty resource map, and a toolbar description. The fragment turns
 * that description into a ToolBar through ToolBar.fromMap, with a back button on the left and a
 * trash button on the right.
 */
package app.locationhistory

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object LocationHistoryConfig {

    /**
     * INITIALIZED acts as the resting state, because the fragment registers no handler for it or
     * for NONE.
     */
    enum class LocationHistoryState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        TAPPED_LOCATION,
        OPEN_MAP,
        ON_DELETE_LOCATION_HISTORY
    }

    /**
     * LocationHistoryFragment accepts a result only when its tag equals this name.
     */
    private val locationHistoryScreenName = ScreenId.LOCATION_HISTORY_SCREEN.name
    val screenName: String
        get() {
            return locationHistoryScreenName
        }

    /**
     * Has no entries, so any lookup in it returns null.
     */
    val resourceMap = mapOf<Int, Int>()

    // The right buttons key appears twice; the later entry (delete button) replaces the empty list.
    val toolBarConfig = mapOf<String, Any>(
        ToolBarProperties.idKey to ViewIds.location_history_tool_bar,
        ToolBarProperties.titleKey to StringResourceIds.location_history_tool_bar_title,
        ToolBarProperties.rightButtonsKey to listOf<Map<String, Any>>(),
        ToolBarProperties.leftButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK
            )
        ),
        ToolBarProperties.rightButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_trash,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_location_history_delete_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.DELETE_LOCATION_HISTORY
            )
        )
    )
}
