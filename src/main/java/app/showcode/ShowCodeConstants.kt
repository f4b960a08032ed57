/*
 * Holds the show-code screen's states, request tag name and toolbar settings.
 */
package app.showcode

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object ShowCodeConstants {

    /**
     * Steps of the fragment's state machine; NONE and INITIALIZED have no handler there, so
     * dispatching stops on them.
     */
    enum class ShowCodeState {
        NONE, CHECK_PRESENT_PARAMETER, FIND_GROUP, ON_FOUND_GROUP, LOAD_VIEW, INITIALIZED, ON_CHANGED_GROUP
    }

    val screenName = ScreenId.SHOW_CODE_SCREEN.name

    val emptyIdMap = emptyMap<Int, Int>()

    val defaultParams = ToolBarProperties.buildToolBar(StringResourceIds.show_code_tool_bar_title)

}
