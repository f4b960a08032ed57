/*
 * Holds fixed settings for the premium description screen: its screen name, which also tags
 * requests, an empty id map, back tool bar parameters and the step names.
 */
package app.ixvirel

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object IxviRelConfig {

    val screenName: String = ScreenId.DESCRIBE_PREMIUM.name

    val idMap = emptyMap<Int, Int>()

    val toolBarParams = ToolBarProperties.buildBackToolBar(StringResourceIds.describe_premium_tool_bar_title)

    enum class Step {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_GROUP,
        ON_FOUND_GROUP,
        LOAD_VIEW,
        INITIALIZED,
        TAPPED_PURCHASE_PREMIUM,
        GO_PURCHASE,
        GO_STORE_SUBSCRIPTION
    }
}
