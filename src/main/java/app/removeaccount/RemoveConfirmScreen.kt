/*
 * Constants for the remove-account confirmation screen: its step enum, a screen name from ScreenId
 * and a toolbar with a back button.
 */
package app.removeaccount

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object RemoveConfirmScreen {
    enum class RemoveConfirmStep {
        NONE,


        FIND_ME,
        ON_FOUND_ME,

        FIND_GROUP,
        ON_FOUND_GROUP,

        SHOW_CANNOT_REMOVE_WHEN_PURCHASING_DIALOG,

        LOAD_VIEW,

        INITIALIZED,

        CHANGED_CONFIRM_CHECKBOX,

        TAPPED_REMOVE_BUTTON,

        GO_REMOVE_ACCOUNT
    }


    /**
     * Taken from the ScreenId entry's name, so it changes if that entry is renamed.
     */
    val screenName = ScreenId.REMOVE_CONFIRM_SCREEN.name

    val toolbarParams = ToolBarProperties.buildBackToolBar(StringResourceIds.remove_confirm_tool_bar_title)
}
