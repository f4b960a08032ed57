/*
 * Holds the fixed setup of the add-member screen: its step enum, screen name, a table from error
 * status to dialog message, two toolbar setups and description text keys. None of it runs logic;
 * other code reads these values by step, status or key.
 */
package app.addmember

import app.data.ErrorCodes.ApiErrorCode
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object AddMemberScreen {
    /**
     * Entries come in request and result pairs (FIND_X then ON_FOUND_X), then view loading, then
     * one branch for each invite channel (mail, LINE, direct code), each ending in a navigation
     * step or a dialog step.
     */
    enum class AddMemberStep {
        NONE,

        CHECK_PRESENT_PARAMETER,

        FIND_ME,
        ON_FOUND_ME,

        FIND_GROUP,
        ON_FOUND_GROUP,


        FIND_MEMBER,
        ON_FOUND_MEMBER,

        FIND_FRC_ADD_MEMBER_DESCRIPTION,
        ON_FOUND_FRC_ADD_MEMBER_DESCRIPTION,


        LOAD_VIEW,

        INITIALIZED,

        TAPPED_INVITE_MAIL,
        OPEN_MAIL,


        TAPPED_INVITE_LINE,
        OPEN_LINE,


        ON_OPEN_LINE,


        SHOW_FAILED_OPEN_LINE_DIALOG,




        TAPPED_INVITE_DIRECT,

        GO_SHOW_CODE,


        START_CREATE_INVITE_CODE,

        GO_DESCRIBE_PREMIUN,

        SHOW_MEMBER_IS_FULL_DIALOG,

        END_CREATE_INVITE_CODE,


        SHOW_FAILED_CREATE_INVITE_CODE_DIALOG,

        FIND_CREATED_INVITE_CODE,

        ON_FOUND_CREATED_INVITE_CODE,

        TAPPED_CLOSE,

        GO_HOME
    }


    /**
     * Taken from the ScreenId entry's name, so renaming ADD_MEMBER_SCREEN changes this string.
     */
    val screenName = ScreenId.ADD_MEMBER_SCREEN.name


    // Dialog message shown for each API error status
    val statusMessages = mapOf(
        ApiErrorCode.NOT_EXTERNAL_OPEN_LINE.status to StringResourceIds.dialog_add_member_not_found,
        ApiErrorCode.API_NOT_GROUP.status to StringResourceIds.dialog_add_member_not_group,
        ApiErrorCode.API_MEMBER_OVER_CAPACITY.status to StringResourceIds.dialog_add_member_over_capacity,
        ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_add_member_failed_connection,
        ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_add_member_failed_connection
    )



    /**
     * Both toolbars use the same title and differ only in which builder is called.
     */
    val toolbarParams = ToolBarProperties.buildToolBar(StringResourceIds.add_member_tool_bar_title)

    val toolbarOptions = ToolBarProperties.buildBackToolBar(StringResourceIds.add_member_tool_bar_title)


    // Description text per pattern key
    val descriptionPatterns = mapOf(
        "A" to StringResourceIds.deco_add_member_description_pattern_A,
        "B" to StringResourceIds.deco_add_member_description_pattern_B
    )

}
