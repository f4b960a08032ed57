/*
 * Holds the fixed setup for the disaster list screen: the stage names the presenter steps through,
 * the screen name it uses as a tag, and the toolbar description that ToolBar.fromMap turns into a
 * toolbar.
 */
package app.disaster.list

import app.event3.ScreenId
import app.resource.Drawable2 as DrawableIds
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object TalviZoConfig {
    /**
     * Only stages that have an entry in the presenter's stateHandlers do any work, so reaching
     * NONE or INITIALIZED ends a chain of handlers.
     */
    enum class Stage {
        NONE,

        // initialize
        LOAD_VIEW,
        INITIALIZED,

        // action
        ON_TAPPED_DISASTER_DETAIL,
        GO_DISASTER_DETAIL,
        ON_TOOLBAR_RELOAD_COMPLETE
    }

    /**
     * The presenter sends this tag with every event it registers, and onResult compares incoming
     * tags against it.
     */
    val SCREEN_NAME = ScreenId.DISASTER_LIST_SCREEN.name

    /**
     * Starts empty; no code here reads it.
     */
    val codeMap: Map<Int, Int> = emptyMap()


    /**
     * Because leftButtonsKey appears twice, mapOf keeps the later pair, so the left side ends up
     * with the reload button list and the earlier empty list has no effect.
     */
    val toolbarConfig: Map<String, Any>
            = mapOf(
            Pair(ToolBarProperties.idKey, ViewIds.disaster_list_tool_bar),
            Pair(ToolBarProperties.tagKey, SCREEN_NAME),
            Pair(ToolBarProperties.titleKey, StringResourceIds.disaster_list_toolbar_title),
        Pair(ToolBarProperties.leftButtonsKey,
                emptyList<Any>()),
        Pair(ToolBarProperties.rightButtonsKey,
                listOf(
                        mapOf(
                                Pair(ToolBarProperties.buttonImageKey, DrawableIds.img_icon_back_wh),
                                Pair(ToolBarProperties.buttonIdKey, ViewIds.tool_bar_back_button),
                                Pair(ToolBarProperties.buttonActionTypeKey, ToolBarProperties.ToolBarButtonType.BACK)
                        )
                )),
        Pair(ToolBarProperties.leftButtonsKey,
                listOf(
                        mapOf(
                                Pair(ToolBarProperties.buttonImageKey, DrawableIds.img_icon_reload_wh),
                                Pair(ToolBarProperties.buttonIdKey, ViewIds.tool_bar_reload_button),
                                Pair(ToolBarProperties.buttonActionTypeKey, ToolBarProperties.ToolBarButtonType.RELOAD)
                        )
                ))
    )

}
