/*
 * Binds each mode constant to one StringResources id, exposed through the trackerResourceId
 * property of TrackerResourceProvider. The enum holds no logic: callers read the id and resolve it
 * themselves. Adding a mode therefore means adding a constant whose resource exists. Blank lines
 * only group constants visually, but declaration order still sets each ordinal and the order of
 * entries, so reordering changes both.
 */
package app.analytics3

import app.config.StringResources

/**
 * The id is a constructor parameter that overrides the interface property, so every constant must
 * pass one; there is no default.
 */
enum class TrackerSendMode constructor(
    override val trackerResourceId: Int
) : TrackerResourceProvider {
    /**
     * NOT_SEND still carries a resource id like any other constant; nothing in this enum treats it
     * specially.
     */
    NOT_SEND(StringResources.screen_dont_care),

    OPENING(StringResources.screen_opening),
    ON_BOARDING(StringResources.screen_on_board),
    INTRO(StringResources.screen_intro),

    LOGIN(StringResources.screen_login),
    CREATE_GROUP(StringResources.screen_create_group),
    CREATED_GROUP(StringResources.screen_created_group),
    HOME(StringResources.screen_home),
    SETTING_GROUP(StringResources.screen_setting_group),
    /**
     * Constant names and resource names do not always match. PURCHASE reads screen_select_item, so
     * find a constant's resource by its argument, not by its name.
     */
    PURCHASE(StringResources.screen_select_item),
    /**
     * Likewise, SETTING_MY_PROFILE reads screen_setting_group_profile, while SETTING_PROFILE
     * further down reads screen_setting_profile.
     */
    SETTING_MY_PROFILE(StringResources.screen_setting_group_profile),

    MEMBER_PROFILE(StringResources.screen_detail_member_profile),
    LOCATE_MEMBER(StringResources.screen_locate_member),
    ADD_MEMBER(StringResources.screen_add_member),
    SHOW_CODE(StringResources.screen_show_code),
    /**
     * JOIN_MEMBER reads screen_join_group rather than a member-named resource.
     */
    JOIN_MEMBER(StringResources.screen_join_group),
    SETTING_PROFILE(StringResources.screen_setting_profile),
    CHAT(StringResources.screen_chat),

    WEATHER(StringResources.screen_weather),
    WEATHER_DETAIL_BY_SPOT(StringResources.screen_weather_detail_by_spot),
    SETTING_WEATHER_NOTIFICATION(StringResources.screen_setting_weather_notification),
    SETTING_WEATHER_NOTIFICATION_TIME(StringResources.screen_setting_weather_notification_time),
    EDIT_SPOT(StringResources.screen_edit_spot),
    ADD_SPOT(StringResources.screen_add_spot),
    ADD_SPOT_INPUT_SPOT_NAME(StringResources.screen_add_spot_name_input_spot_name),
    SPOT_LIST(StringResources.screen_spot_list),
    DISASTER(StringResources.screen_disaster),
    /**
     * DISASTER_DETAIL reads screen_disaster_location, unlike its three DISASTER_DETAIL_BY
     * siblings, which read detail-named resources.
     */
    DISASTER_DETAIL(StringResources.screen_disaster_location),
    DISASTER_DETAIL_BY_MAP(StringResources.screen_disaster_detail_by_map),
    DISASTER_DETAIL_BY_GROUP(StringResources.screen_disaster_detail_by_group),
    DISASTER_DETAIL_BY_SPOT(StringResources.screen_disaster_detail_by_spot),
    HEAVY_RAIN(StringResources.screen_heavy_rain),
    SYMELIN(StringResources.screen_symelin),
    SYMELIN_BY_AREA(StringResources.screen_symelin_by_area),
    SYMELIN_BY_GROUP(StringResources.screen_symelin_by_group),
    SYMELIN_BY_SPOT(StringResources.screen_symelin_by_spot),
    REGION_STATE(StringResources.screen_region_state),
    REGION_STATE_DETAIL(StringResources.screen_detail_region_state),
    SETTING_REGION_STATE(StringResources.screen_setting_region),
    SHELTER(StringResources.screen_shelter),
    SHELTER_DETAIL(StringResources.screen_shelter_detail),

    MY_PAGE(StringResources.screen_mypage),
    REGISTER(StringResources.screen_register),
    SETTING_ACCOUNT(StringResources.screen_setting_account),
    CHANGE_EMAIL(StringResources.screen_change_mail),
    CHANGE_PASSWORD(StringResources.screen_change_password),
    /**
     * ISSUE_PASSWORD reads screen_issue, and INFORMATION_LIST below reads screen_info.
     */
    ISSUE_PASSWORD(StringResources.screen_issue),
    RESET_PASSWORD(StringResources.screen_reset_password),
    REMOVE_ACCOUNT(StringResources.screen_remove_account),
    INFORMATION_LIST(StringResources.screen_info),
    INFORMATION_DETAIL(StringResources.screen_info_detail),
    /**
     * SETTING_DEVICE, USEFUL_LINK and PURCHASE_INFORMATION read the application_setting,
     * disaster_informations and support_info resources respectively.
     */
    SETTING_DEVICE(StringResources.screen_application_setting),
    SETTING_NOTIFICATION(StringResources.screen_notification_setting),
    USEFUL_LINK(StringResources.screen_disaster_informations),
    LOCATION_HISTORY(StringResources.screen_location_history),
    ABOUT_APP(StringResources.screen_about),
    ASSISTANT_MENU(StringResources.screen_assistant_menu),
    PURCHASE_INFORMATION(StringResources.screen_support_info),
    GROUP_NAME_SELECTOR(StringResources.screen_group_name_selector),
    MEMBER_NAME_SELECTOR(StringResources.screen_member_name_selector),
    SELECT_POSITION_SHARE_LEVEL(StringResources.screen_select_location_share_level),
    GROUP_SELECTOR(StringResources.screen_group_selector),
    FAQ(StringResources.screen_faq),
    FAQ_SPOT(StringResources.screen_faq_spot),
    FAQ_UNKNOWN_SHAKE(StringResources.screen_faq_unknown_shake),
    FAQ_UNKNOWN_LEVEL(StringResources.screen_faq_unknown_level),
    FAQ_PURCHASE(StringResources.screen_faq_purchase),
    FAQ_HEAVY_RAIN(StringResources.screen_faq_heavy_rain),
    FAQ_ABOUT_HEAVY_RAIN_LEVEL(StringResources.screen_faq_about_heavy_rain_level),
    FAQ_SETTING_NOTIFICATION(StringResources.screen_faq_setting_notification),
    /**
     * FAQ_LOCATE_MEMBER reads screen_faq_about_location_accuracy.
     */
    FAQ_LOCATE_MEMBER(StringResources.screen_faq_about_location_accuracy),
    FAQ_WEIRDO(StringResources.screen_faq_about_weirdo),
    RULE(StringResources.screen_rule),
    PRIVACY_POLICY_WHOLE(StringResources.screen_privacy_policy_whole),
    HERE_BUTTON(StringResources.screen_here_button),
    TUTORIAL(StringResources.screen_tutorial),
    DESCRIBE_PREMIUM(StringResources.screen_describe_premium),

    WEIRDO(StringResources.screen_weirdo),
    WEIRDO_DETAIL(StringResources.screen_weirdo_detail),
    /**
     * The WEIRDO_DETAIL_BY constants read resources without the word detail, such as
     * screen_weirdo_article.
     */
    WEIRDO_DETAIL_BY_ARTICLE(StringResources.screen_weirdo_article),
    WEIRDO_DETAIL_BY_GROUP(StringResources.screen_weirdo_group),
    WEIRDO_DETAIL_BY_SPOT(StringResources.screen_weirdo_spot),

    /**
     * Each constant names a different resource. A new constant that reused one would resolve to
     * the same text as an existing mode.
     */
    REVIEW_PROMOTION_ASK(StringResources.screen_review_promotion_ask),
    REVIEW_PROMOTION_GO_STORE(StringResources.screen_review_promotion_go_store),
}
