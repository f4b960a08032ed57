/*
 * Holds constants for the SELECT_POSITION_SHARE_LEVEL screen: its name, the messages for failed
 * member updates, its back-toolbar arguments, and the states its flow moves through.
 */
package app.meltevio

import app.data.ErrorCodes
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object MelteVioConfig {
    val screenName = ScreenId.SELECT_POSITION_SHARE_LEVEL.name

    /**
     * Network and timeout errors show the same message, and any other status, null included, finds
     * no entry.
     */
    val errorMessageIds: Map<Int?, Int> = mapOf(
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_select_position_share_level_fail_put_member_update,
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_select_position_share_level_fail_put_member_update
    )

    /**
     * toMutableMap copies the built map once; getToolbarArgs hands out this single mutable
     * instance, so any caller's edit is seen by every later caller.
     */
    private val toolbarArgs: MutableMap<String, Any> = ToolBarProperties.buildBackToolBar(
        StringResourceIds.select_position_share_level_tool_bar_title
    ).toMutableMap()
    fun getToolbarArgs() = toolbarArgs

    enum class MelteVioState {
        NONE,
        CHECK_PRESENT_PARAMETER,

        FIND_ME,
        ON_FOUND_ME,

        FIND_MEMBER,
        ON_FOUND_MEMBER,

        LOAD_VIEW,
        INITIALIZED,

        CHANGED_RADIO,

        ON_TAPPED_DECISION_BUTTON,
        START_PUT_MEMBER_UPDATE,
        ON_END_PUT_MEMBER_UPDATE,
        SHOW_COMPLETE_PUT_MEMBER_UPDATE_ALERT,
        SHOW_FAIL_PUT_MEMBER_UPDATE_ALERT
    }
}
