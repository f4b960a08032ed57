/*
 * Holds the rules screen's shared constants: its screen name, the states of its state machine and
 * its back-button toolbar parameters.
 */
package app.rule

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object RuleScreenConfig {
    /**
     * Used both as the sender name on controller registrations and as the tag a result must carry
     * to reach this screen.
     */
    val screenName: String = ScreenId.RULE_SCREEN.name

    val emptyIntMap: Map<Int, Int> = emptyMap<Int, Int>()

    enum class RuleState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,

        ON_TAPPED_OPEN_BROWSER,
        ON_TAPPED_PRIVACY_POLICY,
        GO_PRIVACY_POLICY,
        ON_TAPPED_PURCHASE_INFORMATION,
        GO_PURCHASE_INFORMATION,
        ON_TAPPED_REMOVE_ACCOUNT,
        GO_REMOVE_ACCOUNT,
        SHOW_CONFIRM_OPEN_BROWSER,
        TAPPED_CONFIRM_OPEN_BROWSER,
        OPEN_BROWSER,
    }

    val defaultParams: Map<String, Any> = ToolBarProperties.buildBackToolBar(StringResourceIds.rule_tool_bar_title)
}
