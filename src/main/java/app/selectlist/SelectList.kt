/*
 * Holds the fixed tables of the select list screen. DetailState names the steps of the screen's
 * flow, and SelectType bundles the per-use settings that are read from the enum constant. tag()
 * builds the request tag from ScreenId.SELECT_LIST, and toolbarTag() builds a back-button toolbar
 * with a default title.
 */
package app.selectlist

import app.analytics3.TrackerSendMode
import app.event2.EventType
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

/**
 * States, select types and tags of the select list screen. A select type gives the toolbar title,
 * the description, the event name a picked id is reported under (pullType) and the tracked screen.
 */
object SelectList {

    /**
     * Declaration order fixes each state's ordinal, so inserting a state in the middle shifts the
     * ordinals of every state after it.
     */
    enum class DetailState {
        NONE,
        CHECK_PARAMETER,
        LOAD_VIEW,
        INITIALIZED,
        ON_FRONT,
        CHANGE_RADIO,
        ON_TAPPED_DECISION_BUTTON,
        NOTIFY_RESULT,
        BACK_SCREEN,
        GO_INVITE_MEMBER,
        GO_DESCRIBE_PREMIUM,
        GO_SETTING_GROUP,
        GO_SETTING_MY_PROFILE,
        GO_SELECT_REGION_STATE,
        GO_SPOT_LIST
    }

    /**
     * None of the four values is nullable, so every new select type must supply a title, a
     * description, a result event and a tracker mode.
     */
    enum class SelectType(
        val titleId: Int,
        val descriptionId: Int,
        val pullType: EventType,
        val screenTracker: TrackerSendMode
    ) {
        /**
         * GROUP_NAME and MEMBER_NAME are the only types with their own result event and tracker
         * mode.
         */
        GROUP_NAME(
            StringResourceIds.select_list_group_name_tool_bar_title,
            StringResourceIds.select_list_group_name_selector_description,
            EventType.RESULT_SELECT_LIST_GROUP_NAME, TrackerSendMode.GROUP_NAME_SELECTOR
        ),
        /**
         * Takes the leader-name string as its toolbar title, while its description is the
         * member-name one.
         */
        MEMBER_NAME(
            StringResourceIds.select_list_leader_name_tool_bar_title,
            StringResourceIds.select_list_member_name_selector_description,
            EventType.RESULT_SELECT_LIST_NAME, TrackerSendMode.MEMBER_NAME_SELECTOR
        ),
        /**
         * From here through SETTING_REGION_STATE_GROUP, the types share the group title,
         * RESULT_SELECT_LIST_GROUP and GROUP_SELECTOR, and differ only in description, so code
         * that reads a result by pullType alone cannot tell which of them produced it.
         */
        CHAT_GROUP(
            StringResourceIds.select_list_group_tool_bar_title,
            StringResourceIds.select_list_group_selector_description_chat,
            EventType.RESULT_SELECT_LIST_GROUP, TrackerSendMode.GROUP_SELECTOR
        ),
        POST_SHELTER_GROUP(
            StringResourceIds.select_list_group_tool_bar_title,
            StringResourceIds.select_list_group_selector_description_shelter_post,
            EventType.RESULT_SELECT_LIST_GROUP, TrackerSendMode.GROUP_SELECTOR
        ),
        INVITE_MEMBER(
            StringResourceIds.select_list_group_tool_bar_title,
            StringResourceIds.select_list_group_selector_description_invite,
            EventType.RESULT_SELECT_LIST_GROUP, TrackerSendMode.GROUP_SELECTOR
        ),
        PURCHASE(
            StringResourceIds.select_list_group_tool_bar_title,
            StringResourceIds.select_list_group_selector_description_purchase,
            EventType.RESULT_SELECT_LIST_GROUP, TrackerSendMode.GROUP_SELECTOR
        ),
        SETTING_GROUP(
            StringResourceIds.select_list_group_tool_bar_title,
            StringResourceIds.select_list_group_selector_description_setting_group,
            EventType.RESULT_SELECT_LIST_GROUP, TrackerSendMode.GROUP_SELECTOR
        ),
        SETTING_MY_PROFILE(
            StringResourceIds.select_list_group_tool_bar_title,
            StringResourceIds.select_list_group_selector_description_setting_my_profile,
            EventType.RESULT_SELECT_LIST_GROUP, TrackerSendMode.GROUP_SELECTOR
        ),
        SETTING_REGION_STATE_GROUP(
            StringResourceIds.select_list_group_tool_bar_title,
            StringResourceIds.select_list_group_selector_description_region_setting,
            EventType.RESULT_SELECT_LIST_GROUP, TrackerSendMode.GROUP_SELECTOR
        ),
        /**
         * The only group type with its own title; it still reports under RESULT_SELECT_LIST_GROUP
         * and GROUP_SELECTOR.
         */
        SPOT_LIST_GROUP(
            StringResourceIds.select_list_group_spot_list_tool_bar_title,
            StringResourceIds.select_list_group_selector_description_spot_list,
            EventType.RESULT_SELECT_LIST_GROUP, TrackerSendMode.GROUP_SELECTOR
        )
    }

    /** Tag of the screen's requests. */
    fun tag(): String = ScreenId.SELECT_LIST.name

    /** Toolbar with a back button; the title is set per select type. */
    fun toolbarTag(): Map<String, Any> =
        ToolBarProperties.buildBackToolBar(StringResourceIds.select_list_default_tool_bar_title)
}
