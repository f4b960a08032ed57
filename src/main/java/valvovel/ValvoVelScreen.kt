/*
 * Holds the fixed data the heavy rain list presenter reads. That data is the screen name used to
 * tag registered events and filter results, the ScreenState values its dispatch table is keyed by,
 * and a toolbar description that ToolBar.fromMap turns into the screen's toolbar with a back
 * button and a reload button.
 */
package valvovel

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object ValvoVelScreen {
    /**
     * Taken from the ScreenId entry's name. onResult compares incoming tags against it.
     */
    val screenName: String = ScreenId.HEAVY_RAIN_LIST_SCREEN.name

    /**
     * Only LOAD_VIEW, ON_TAPPED_SYMELIN, GO_SYMELIN and ON_TOOLBAR_RELOAD_COMPLETE have handlers
     * in the presenter. Moving to NONE or INITIALIZED ends dispatch.
     */
    enum class ScreenState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        /**
         * Reached from the "TAPPED_SYMELIN" event. It leads into GO_SYMELIN, which carries the tap
         * parameters.
         */
        ON_TAPPED_SYMELIN,
        GO_SYMELIN,
        /**
         * Reached from the "RELOAD_HEAVY_RAIN" toolbar action.
         */
        ON_TOOLBAR_RELOAD_COMPLETE
    }

    val iconResIds: Map<Int, Int> = emptyMap()

    // The second rightButtonsKey entry replaces the empty list given first.
    val toolbarConfig: Map<String, Any> =
        mapOf(
            ToolBarProperties.idKey to ViewIds.heavy_rain_list_tool_bar,
            ToolBarProperties.tagKey to screenName,
            ToolBarProperties.titleKey to StringResourceIds.heavy_rain_list_toolbar_title,
            ToolBarProperties.rightButtonsKey to emptyList<Map<String, Any>>(),
            ToolBarProperties.leftButtonsKey to
                listOf(
                    mapOf(
                        ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                        ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                        ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK
                    )
                ),
            ToolBarProperties.rightButtonsKey to
                listOf(
                    mapOf(
                        ToolBarProperties.buttonImageKey to Drawable2.img_icon_reload_wh,
                        ToolBarProperties.buttonIdKey to ViewIds.tool_bar_reload_heavy_rain_button,
                        ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD_HEAVY_RAIN
                    )
                )
        )
}
