/*
 * Holds the fixed settings for the spot list screen: the name it is known by, the toolbar
 * description that is handed over as a key/value map, and the steps its flow can be in.
 */
package app.spotlist

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties
import app.toolbar.ToolBarProperties.ToolBarButtonType

object SpotListScreen {
    val screenName: String = ScreenId.SPOT_LIST_SCREEN.name
    private val emptyParams: Map<Int, Int> = emptyMap()
    /**
     * Describes the toolbar. The right side has no buttons. The left side has one back button,
     * which gives the image, the view id and the BACK action type under the toolbar's own keys.
     */
    val params: Map<String, Any> = mapOf(
            ToolBarProperties.idKey to ViewIds.spot_list_tool_bar,
            ToolBarProperties.titleKey to StringResourceIds.spot_list_tool_title,
            ToolBarProperties.rightButtonsKey to emptyList<Map<*, *>>(),
            ToolBarProperties.leftButtonsKey to listOf<Map<String, Any>>(
                    mapOf(
                            ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                            ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                            ToolBarProperties.buttonActionTypeKey to ToolBarButtonType.BACK
                    )
            )
    )


    /**
     * Lists each state the spot list flow can be in. NONE comes first, and the rest covers loading
     * its data, setting up the view, and handling the add, edit and FAQ taps.
     */
    enum class SpotListStep {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_SPOT,
        ON_FOUND_SPOT,
        LOAD_VIEW,
        INITIALIZED,
        BACK_SCREEN,
        ON_FRONT,
        CHANGE_SPOT,
        ON_TAPPED_ADD_SPOT,
        GO_ADD_SPOT,
        SHOW_SPOT_LIMIT_DIALOG,
        ON_TAPPED_EDIT_SPOT,
        GO_EDIT_SPOT,
        ON_TAPPED_FAQ_SPOT,
        GO_FAQ_SPOT,
        GO_FAQ_SPOT_WITH_BROWSER
    }

}
