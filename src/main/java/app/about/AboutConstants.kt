/*
 * Holds the about screen's name, an empty id map, back-button toolbar parameters titled from the
 * about string resource, and the AboutEvent states.
 */
package app.about

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object AboutConstants {
    val screenName = ScreenId.ABOUT_SCREEN.name

    val idMap:Map<Int,Int>  = mapOf()

    //ツールバーのパラメータ
    val toolbarParams =  ToolBarProperties.buildBackToolBar(StringResourceIds.about_tool_bar_title)


    enum class AboutEvent{
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        TAPPED_LINK,
        OPEN_BROWSER
    }
}
