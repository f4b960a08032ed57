/*
 * Holds fixed values for the created-group screen: the names and tags it is known by, toolbar
 * parameters built once from its title resource, a transition table and the enum of its flow
 * steps.
 */
package app.createdgroup

import app.event3.ScreenId
import app.event3.ScreenTransition
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object GroupCreateConfig
{
    val screenName: String = ScreenId.CREATED_GROUP_SCREEN.name

    val subButtonViewTag = "VIEW_TAG_SUB_BUTTON"
    val emptyIntMap: Map<Int, Int> = mapOf()

    val toolbarParameters: Map<String, Any> = ToolBarProperties.buildToolBar(
        title = StringResourceIds.created_group_tool_bar_title
    )

    // Looked up by screen key: HOME and INTRO give PRESENT_TAB_FAMILY, MY_PAGE and
    // INFORMATION_DETAIL give BACK_SCREEN, and any other key gives null.
    val tabPresentIds: Map<String, List<String>> = mapOf(
        "HOME" to listOf(ScreenTransition.PRESENT_TAB_FAMILY.id),
        "INTRO" to listOf(ScreenTransition.PRESENT_TAB_FAMILY.id),
        "MY_PAGE" to listOf(ScreenTransition.BACK_SCREEN.id),
        "INFORMATION_DETAIL" to listOf(ScreenTransition.BACK_SCREEN.id)
    )

    enum class GroupCreateState
    {
        NONE, CHECK_PRESENT_PARAMETER, FIND_GROUP, ON_FOUND_GROUP,
        FIND_MEMBER, ON_FOUND_MEMBER,
        LOAD_VIEW, INITIALIZED,
        ON_CHANGE_GROUP, ON_CHANGE_MEMBER,
        ON_TAPPED_NEXT, GO_ADD_MEMBER
    }
}
