package app.cybevik

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object CybeVikScreen {

    /**
     * Holds the enum constant's declared name, so its value is "SPOT_ADD_SCREEN" and not this
     * object's name.
     */
    val screenName = ScreenId.SPOT_ADD_SCREEN.name

    /**
     * Ordinals follow declaration order, as the trailing numbers show, so inserting a constant
     * shifts every later one.
     */
    enum class CybeVikStep {
        NONE,   //  0
        CHECK_PRESENT_PARAMETER, // 1
        FIND_GROUP, // 2
        ON_FOUND_GROUP, // 3
        FIND_ME,    //  4
        ON_FOUND_ME, // 5
        LOAD_VIEW,  // 6
        INITIALIZED,    //  7
        BACK_SCREEN,    //  8
        ON_TAPPED_NEXT,     // 9
        GO_SPOT_ADD_NAME,   // 10
    }
    /**
     * Built once, when the object is first accessed.
     */
    val toolTitles = ToolBarProperties.buildBackToolBar(StringResourceIds.spot_add_tool_title)

}
