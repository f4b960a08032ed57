/*
 * Holds shared values for the purchase information screen: the screen name used as the request and
 * result tag, the step enum that drives its flow, and the back-button toolbar spec.
 */
package app.purchase2

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object PurchaseInformationConstants {

    val screenName = ScreenId.PURCHASE_INFO_SCREEN.name

    enum class PurchaseStep {

        NONE,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_ME,
        CHANGE_GROUP

    }

    val intMap = emptyMap<Int, Int>()

    val toolbarParams = ToolBarProperties.buildBackToolBar(StringResourceIds.purchase_information_tool_bar_title)

}
