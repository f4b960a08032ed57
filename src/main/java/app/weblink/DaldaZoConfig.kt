/*
 * Holds the constants for the useful-link screen: the tag name, back-button toolbar settings and
 * the LinkState steps that DaldaZoFragment walks through.
 */
package app.weblink

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object DaldaZoConfig {
    val screenName = ScreenId.USEFUL_LINK_SCREEN.name

    val pageIndexes = emptyMap<Int, Int>()

    val defaultParams = ToolBarProperties.buildBackToolBar(StringResourceIds.useful_link_tool_bar_title)

    enum class LinkState {
        NONE,

        LOAD_VIEW,
        INITIALIZED,
        TAPPED_WEB_LINK,
        GO_WEB
        ;
    }
}
