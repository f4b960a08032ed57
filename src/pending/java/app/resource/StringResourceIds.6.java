package app.resource;

/**
 * Every field here is a public static final int. Fields with a literal initializer are
 * compile-time constants, so Java copies their values into any class that reads them. Changing one
 * of those numbers therefore has no effect on callers that are not recompiled. The unused-warning
 * suppression lets fields stay declared even when nothing in the program reads them.
 */
@SuppressWarnings("unused")
public final class StringResourceIds {

    /**
     * The initialized values in this block rise by exactly one per line. For example, caution is
     * 2131625945 and normal is 2131625949, four lines and four steps later. The names are in
     * alphabetical order, so the numbers follow the order of the names, not any ranking of share
     * levels.
     */
    public final static int select_position_share_level_caution = 2131625945;
    public final static int select_position_share_level_decision = 2131625946;
    public final static int select_position_share_level_description = 2131625947;
    public final static int select_position_share_level_disaster = 2131625948;
    public final static int select_position_share_level_normal = 2131625949;

    /**
     * The number jumps by two here: 2131625949 is followed by 2131625951. No field in this class
     * holds 2131625950, so a lookup by that number finds nothing here.
     */
    public final static int server_error_already_joined_group = 2131625951;
    public final static int server_error_bad_character_invite_code = 2131625952;
    public final static int server_error_bad_character_phone = 2131625953;
    /**
     * The names with "cannnot", spelled with three n's, are used exactly as written. Renaming them
     * changes every reference to the field.
     */
    public final static int server_error_cannnot_delete_user = 2131625954;
    public final static int server_error_cannnot_delete_user_for_solo = 2131625955;
    /**
     * This is one entry among the server error ids, with the value 2131625956. Nothing in this
     * class picks it as a fallback; any such choice is made by the code that reads these fields.
     */
    public final static int server_error_default = 2131625956;
    public final static int server_error_empty_invite_code = 2131625957;
    public final static int server_error_empty_mail_address = 2131625958;
    public final static int server_error_empty_message = 2131625959;
    public final static int server_error_empty_name = 2131625960;
    public final static int server_error_empty_password = 2131625961;
    /**
     * The two names expire_invite_code and expired_invite_code differ by one letter but are
     * separate fields with different values, 2131625962 and 2131625963. Swapping them in a caller
     * selects the other entry, and the compiler gives no warning.
     */
    public final static int server_error_expire_invite_code = 2131625962;
    public final static int server_error_expired_invite_code = 2131625963;
    public final static int server_error_expired_password_setting = 2131625964;
    public final static int server_error_group_capacity_over = 2131625965;
    public final static int server_error_group_member_error = 2131625966;
    public final static int server_error_group_notfound = 2131625967;
    public final static int server_error_invalid_format_mail = 2131625968;
    public final static int server_error_invalid_format_password = 2131625969;
    public final static int server_error_invalid_invite_code = 2131625970;
    public final static int server_error_invalid_password_setting = 2131625971;
    public final static int server_error_invalid_token = 2131625972;
    public final static int server_error_leader_cannot_fallout = 2131625973;
    public final static int server_error_lesson_mode_off = 2131625974;
    public final static int server_error_login_failed = 2131625975;
    public final static int server_error_mail_address_duplicated = 2131625976;
    public final static int server_error_not_group_leader = 2131625977;
    public final static int server_error_not_group_member = 2131625978;
    public final static int server_error_not_registered_mail_address = 2131625979;
    public final static int server_error_not_store_user = 2131625980;
    public final static int server_error_old_password_unmatch = 2131625981;
    public final static int server_error_spot_limit = 2131625982;
    public final static int server_error_spot_notfound = 2131625983;
    public final static int server_error_spot_notfound_in_group = 2131625984;

    /**
     * This field and many others below are declared without an initializer, so they are not
     * compile-time constants. Unlike the initialized fields, callers read their values at run time
     * rather than copying them in. They also cannot be used as case labels in a switch statement,
     * which accepts only constant expressions.
     */
    public final static int setting_account_button_change_email;
    public final static int setting_account_button_change_password;
    public final static int setting_account_button_remove_account;
    public final static int setting_account_tool_bar_title;
    /**
     * Initialized and uninitialized fields alternate in this block, but the numbering still counts
     * every line. The value 2131625989 here and 2131625993 four lines later leave exactly three
     * numbers in between, one for each line in that gap.
     */
    public final static int setting_device_battery_optimization = 2131625989;
    public final static int setting_device_battery_optimization_button = 2131625990;
    public final static int setting_device_battery_optimization_not_set;
    public final static int setting_device_battery_optimization_setup;
    public final static int setting_device_decision_button = 2131625993;
    public final static int setting_device_location_button = 2131625994;
    public final static int setting_device_location_gps;
    public final static int setting_device_location_high;
    public final static int setting_device_location_interval_description = 2131625997;
    public final static int setting_device_location_interval_title = 2131625998;
    /**
     * The suffixes 15, 30, 45 and 60 are parts of the field names only. Nothing in this class ties
     * them to numeric values or units; any such meaning comes from the code that reads them.
     */
    public final static int setting_device_location_interval_value_15;
    public final static int setting_device_location_interval_value_30;
    public final static int setting_device_location_interval_value_45;
    public final static int setting_device_location_interval_value_60;
    public final static int setting_device_location_off;
    /**
     * The value 2131626004 is ten steps past 2131625994, and there are ten lines between the two
     * fields. This matches the one-per-line numbering.
     */
    public final static int setting_device_location_on = 2131626004;
    public final static int setting_device_location_permission_allow;
    public final static int setting_device_location_permission_allow_not_precise;
    public final static int setting_device_location_permission_allow_only_when_use;
    public final static int setting_device_location_permission_allow_only_when_use_not_precise;
    public final static int setting_device_location_permission_button = 2131626009;
    public final static int setting_device_location_permission_deny;
    public final static int setting_device_location_permission_title = 2131626011;
    public final static int setting_device_location_save;
    public final static int setting_device_location_title = 2131626013;
    public final static int setting_device_start_screen_description = 2131626014;
    public final static int setting_device_start_screen_title = 2131626015;
    public final static int setting_device_tool_bar_title;
    public final static int setting_device_weirdo_description = 2131626017;
    public final static int setting_device_weirdo_off = 2131626018;
    public final static int setting_device_weirdo_on = 2131626019;
    public final static int setting_device_weirdo_title = 2131626020;
    public final static int setting_group_available_button_text_is_on_hold_is_leader;
    public final static int setting_group_available_button_text_is_pause_is_leader;
    public final static int setting_group_available_button_text_is_purchased_is_leader;
    public final static int setting_group_available_button_text_is_purchased_is_member;
    public final static int setting_group_available_button_text_is_trial_end_is_leader;
    public final static int setting_group_available_button_text_is_trial_end_is_member;
    public final static int setting_group_available_button_text_is_trial_is_leader;
    /**
     * This is the only initialized field in the group_available run, at 2131626028. The seven
     * lines above it take the seven numbers just below it, going back to 2131626021.
     */
    public final static int setting_group_available_button_text_is_trial_is_member = 2131626028;
    public final static int setting_group_available_description_text_is_on_hold_is_leader;
    public final static int setting_group_available_description_text_is_purchased_is_leader;
    public final static int setting_group_available_description_text_is_purchased_is_member;
    public final static int setting_group_available_description_text_is_trial_end_is_leader;
    public final static int setting_group_available_description_text_is_trial_end_is_member;
    public final static int setting_group_capacity;
    public final static int setting_group_course_change_button_member;
    public final static int setting_group_delete_button;
    public final static int setting_group_edit_avatar_description = 2131626037;
    public final static int setting_group_edit_name_placeholder = 2131626038;
    public final static int setting_group_edit_name_title = 2131626039;
    public final static int setting_group_practice_join;
    public final static int setting_group_practice_title;
    public final static int setting_group_practice_un_join;
    public final static int setting_group_remove_button;
    public final static int setting_group_retire_button;
    public final static int setting_group_setting_apply_button = 2131626045;
    public final static int setting_group_setting_region_button;
    public final static int setting_group_tool_bar_title;
    public final static int setting_my_profile_apply_button;
    public final static int setting_my_profile_avatar_description = 2131626049;
    public final static int setting_my_profile_label_setting_profile_image = 2131626050;
    public final static int setting_my_profile_mail_address_place_holder;
    public final static int setting_my_profile_name_place_holder;
    public final static int setting_my_profile_password_description = 2131626053;
    public final static int setting_my_profile_password_text;
    public final static int setting_my_profile_password_text_emphasis;
    public final static int setting_my_profile_position_share_level_title = 2131626056;
    public final static int setting_my_profile_telephone_place_holder;
    public final static int setting_my_profile_tool_bar_title;
    public final static int setting_notification_button_button_text = 2131626059;
    public final static int setting_notification_button_text;
    public final static int setting_notification_faq_text;
    public final static int setting_notification_switch_explanation_chat;
    public final static int setting_notification_switch_explanation_earthquake;
    public final static int setting_notification_switch_explanation_heavy_rain;
    public final static int setting_notification_switch_explanation_information;
    public final static int setting_notification_switch_explanation_practice;
    public final static int setting_notification_switch_explanation_region_state;
    public final static int setting_notification_switch_explanation_request_location;
    public final static int setting_notification_switch_explanation_weather;
    public final static int setting_notification_switch_explanation_weirdo;
    public final static int setting_notification_switch_setting_icon_description = 2131626071;
    public final static int setting_notification_switch_text_chat;
    public final static int setting_notification_switch_text_earthquake;
    public final static int setting_notification_switch_text_heavy_rain;
    public final static int setting_notification_switch_text_information;
    public final static int setting_notification_switch_text_practice;
    public final static int setting_notification_switch_text_region_state;
    public final static int setting_notification_switch_text_request_location;
    public final static int setting_notification_switch_text_weather;
    public final static int setting_notification_switch_text_weirdo;
    public final static int setting_notification_tool_bar_title;
    public final static int setting_profile_avatar_description = 2131626082;
    public final static int setting_profile_decision_button;
    public final static int setting_profile_input_name_place_holder;
    public final static int setting_profile_mail_address_place_holder = 2131626085;
    public final static int setting_profile_name_place_holder = 2131626086;
    public final static int setting_profile_position_share_level_default = 2131626087;
    public final static int setting_profile_position_share_level_normal = 2131626088;
    public final static int setting_profile_position_share_level_normal_disaster = 2131626089;
    public final static int setting_profile_position_share_level_title = 2131626090;
    public final static int setting_profile_telephone_place_holder = 2131626091;
    public final static int setting_profile_tool_bar_title;
    public final static int setting_region_state_decision_button = 2131626093;
    public final static int setting_region_state_description = 2131626094;
    public final static int setting_region_state_tool_bar_title;
    /**
     * shake_0 has no initializer, while shake_1 begins at 2131626097. Following the one-per-line
     * count, shake_0 lines up with 2131626096.
     */
    public final static int shake_0;
    public final static int shake_1 = 2131626097;
    public final static int shake_2 = 2131626098;
    public final static int shake_3 = 2131626099;
    public final static int shake_4 = 2131626100;
    /**
     * The 5 and 6 variants sort as low, question, up within their digit because the names are in
     * alphabetical order. Their values follow that order, so the numbers must not be read as
     * ranking the variants.
     */
    public final static int shake_5_low = 2131626101;
    public final static int shake_5_question = 2131626102;
    public final static int shake_5_up = 2131626103;
    public final static int shake_6_low = 2131626104;
    public final static int shake_6_up = 2131626105;
    public final static int shake_7 = 2131626106;
    public final static int shake_na;
    public final static int shake_na_when_shake_0;
    public final static int shake_not_available;
    public final static int shake_not_get;
    public final static int shake_not_included;
    /**
     * The value 2131626112 comes six lines after shake_7 at 2131626106. The five uninitialized
     * "na"/"not" fields in between fill the numbers 2131626107 to 2131626111.
     */
    public final static int shake_not_received = 2131626112;
    public final static int shake_topic = 2131626113;
    public final static int shelter_detail_kind_earthquake = 2131626114;
    public final static int shelter_detail_kind_fire = 2131626115;
    public final static int shelter_detail_kind_flood = 2131626116;
    public final static int shelter_detail_kind_no_direction = 2131626117;
    public final static int shelter_detail_kind_other = 2131626118;
    public final static int shelter_detail_kind_sand = 2131626119;
    public final static int shelter_detail_kind_tidal = 2131626120;
    public final static int shelter_detail_kind_tsunami = 2131626121;
    public final static int shelter_detail_kind_volcano = 2131626122;
    public final static int shelter_detail_kind_water_bowl = 2131626123;
    public final static int shelter_detail_msg_shelter_location;
    public final static int shelter_detail_open_map;
    public final static int shelter_detail_send_chat;
    public final static int shelter_detail_tool_bar_title;
    public final static int shelter_detail_type_title = 2131626128;
    public final static int shelter_list_default_value = 2131626129;
    public final static int shelter_list_detail_button = 2131626130;
    public final static int shelter_list_distance_title = 2131626131;
    public final static int shelter_list_emergency_shelter;
    public final static int shelter_list_kind_title = 2131626133;
    public final static int shelter_list_not_location;
    public final static int shelter_list_not_shelter;
    public final static int shelter_list_shelter;
    public final static int shelter_list_tool_bar_title;
    public final static int show_code_description_join_group = 2131626138;
    public final static int show_code_invite_code_description = 2131626139;
    public final static int show_code_invite_code_title;
    public final static int show_code_tool_bar_title;
    /**
     * "plum" is part of the field name as given and is kept unchanged in callers.
     */
    public final static int show_magnitude_for_plum = 2131626142;
    public final static int side_sheet_accessibility_pane_title = 2131626143;
    public final static int side_sheet_behavior = 2131626144;
    public final static int sound = 2131626145;
    public final static int spot_add_button_title;
    public final static int spot_add_map_pin_image_description = 2131626147;
    public final static int spot_add_name_tool_title;
    public final static int spot_add_next_button_title = 2131626149;
    public final static int spot_add_screen_description = 2131626150;
    public final static int spot_add_spot_name_place_holder;
    public final static int spot_add_tool_title;
    public final static int spot_edit_button_title;
    public final static int spot_edit_map_pin_image_description = 2131626154;
    public final static int spot_edit_spot_name_place_holder;
    public final static int spot_edit_tool_title;
    public final static int spot_list_add_spot_button_title = 2131626157;
    public final static int spot_list_edit_button_title = 2131626158;
    public final static int spot_list_no_disaster_notification_link_title;
    public final static int spot_list_no_spot_item = 2131626160;
    public final static int spot_list_no_spot_item_explanation = 2131626161;
    public final static int spot_list_tool_title;
    /**
     * The names in this block come from several prefixes sorted together, so neighbouring ids are
     * not related by feature. Only the alphabetical order explains why they sit side by side.
     */
    public final static int status_bar_notification_info_overflow = 2131626163;
    /**
     * A field named for hour zero has its own id, 2131626164. It is separate from the hourly
     * format and placeholder ids further down.
     */
    public final static int text_weather_hour_zero = 2131626164;
    public final static int tool_bar_back_description = 2131626165;
    public final static int tool_bar_delete_description = 2131626166;
    public final static int tool_bar_reload_description = 2131626167;
    public final static int topic_prefix = 2131626168;
    public final static int undo_battery_optimize = 2131626169;
    public final static int undo_battery_optimize_negative = 2131626170;
    public final static int undo_battery_optimize_positive = 2131626171;
    public final static int unpublished_member_description = 2131626172;
    public final static int unpublished_member_title = 2131626173;
    public final static int useful_link_button_active_fault;
    public final static int useful_link_button_bousai_info;
    public final static int useful_link_button_bousai_manual;
    public final static int useful_link_button_bousai_monitor;
    public final static int useful_link_button_earthquake_info;
    public final static int useful_link_button_hazard_map;
    public final static int useful_link_button_seishop;
    public final static int useful_link_button_typhoon_info;
    public final static int useful_link_tool_bar_title;
    public final static int user_topic = 2131626183;
    public final static int validate_msg_chat_empty = 2131626184;
    public final static int validate_msg_chat_max = 2131626185;
    public final static int validate_msg_feedback_empty = 2131626186;
    public final static int validate_msg_group_name_empty = 2131626187;
    public final static int validate_msg_group_name_max = 2131626188;
    public final static int validate_msg_invite_code_empty = 2131626189;
    public final static int validate_msg_invite_code_format = 2131626190;
    public final static int validate_msg_mail_address_empty = 2131626191;
    public final static int validate_msg_mail_address_format = 2131626192;
    public final static int validate_msg_member_name_empty = 2131626193;
    public final static int validate_msg_member_name_max = 2131626194;
    public final static int validate_msg_number_phone_empty = 2131626195;
    public final static int validate_msg_number_phone_format = 2131626196;
    public final static int validate_msg_password_empty = 2131626197;
    public final static int validate_msg_password_format = 2131626198;
    public final static int validate_msg_password_max = 2131626199;
    public final static int validate_msg_password_min = 2131626200;
    /**
     * The password checks have separate ids for empty, format, max, min and not_equal, from
     * 2131626197 to 2131626201. A caller that reports more than one failure selects each message
     * by its own field.
     */
    public final static int validate_msg_password_not_equal = 2131626201;
    public final static int validate_msg_setting_code_empty = 2131626202;
    public final static int validate_msg_setting_code_format = 2131626203;
    public final static int value_create_group_default_group_name;
    public final static int value_create_group_default_leader_name;
    public final static int weather_notification_not_notify = 2131626207;
    public final static int weather_notification_setting_current_location;
    public final static int weather_notification_setting_description;
    public final static int weather_notification_setting_description_right_arrow = 2131626210;
    public final static int weather_notification_setting_switch_text;
    public final static int weather_notification_setting_tool_bar_title;
    public final static int weather_notification_time = 2131626213;
    public final static int weather_notification_time_setting_description_checked = 2131626214;
    public final static int weather_notification_time_setting_text = 2131626215;
    public final static int weather_notification_time_setting_tool_bar_title;
    public final static int weather_tab_add_spot_text = 2131626217;
    public final static int weather_tab_current_location_text;
    public final static int weather_tab_location_not_updated;
    public final static int weather_tab_no_weather_data;
    public final static int weather_tab_not_display_weather_for_location;
    public final static int weather_tab_weather_daily_temp_diff_value_format;
    public final static int weather_tab_weather_daily_temp_diff_value_format_when_incremental;
    public final static int weather_tab_weather_daily_temp_diff_value_placeholder = 2131626224;
    public final static int weather_tab_weather_daily_temp_value_placeholder = 2131626225;
    public final static int weather_tab_weather_daily_today_text = 2131626226;
    public final static int weather_tab_weather_daily_tomorrow_text = 2131626227;
    public final static int weather_tab_weather_datetime_format;
    public final static int weather_tab_weather_datetime_placeholder = 2131626229;
    public final static int weather_tab_weather_day_placeholder = 2131626230;
    public final static int weather_tab_weather_hourly_hour_col_name = 2131626231;
    public final static int weather_tab_weather_hourly_hour_format;
    public final static int weather_tab_weather_hourly_hour_placeholder = 2131626233;
    public final static int weather_tab_weather_hourly_rain_fall_col_name = 2131626234;
    public final static int weather_tab_weather_hourly_rain_fall_format;
    public final static int weather_tab_weather_hourly_rain_fall_placeholder;
    public final static int weather_tab_weather_hourly_rain_percent_col_name = 2131626237;
    public final static int weather_tab_weather_hourly_rain_percent_format;
    public final static int weather_tab_weather_hourly_rain_percent_placeholder;
    public final static int weather_tab_weather_hourly_temperature_col_name = 2131626240;
    public final static int weather_tab_weather_hourly_temperature_format;
    public final static int weather_tab_weather_hourly_temperature_placeholder;
    public final static int weather_tab_weather_hourly_weather_icon_col_name = 2131626243;
    public final static int weather_tab_weather_hourly_wind_direction_placeholder;
    public final static int weather_tab_weather_hourly_wind_speed_col_name = 2131626245;
    public final static int weather_tab_weather_hourly_wind_speed_format;
    public final static int weather_tab_weather_hourly_wind_speed_placeholder;
    public final static int weather_tab_weather_location_placeholder = 2131626248;
    public final static int weather_tool_bar_title;
    public final static int web_view_tool_bar_title_faq;
    public final static int web_view_tool_bar_title_none;
    public final static int web_view_tool_bar_title_rule;
    public final static int weirdo_detail_article_targeting_child = 2131626253;
    public final static int weirdo_detail_detail_distance_format;
    public final static int weirdo_detail_dialog_dis_purchase;
    public final static int weirdo_detail_dialog_never;
    public final static int weirdo_detail_dialog_not_location;
    public final static int weirdo_detail_dialog_only_disaster;
    public final static int weirdo_detail_distance_title = 2131626259;
    public final static int weirdo_detail_faq_text;
    public final static int weirdo_detail_group_no_location_test = 2131626261;
    public final static int weirdo_detail_image_content_description = 2131626262;
    public final static int weirdo_detail_location_title = 2131626263;
    public final static int weirdo_detail_map_button = 2131626264;
    public final static int weirdo_detail_not_detail_distance;
    public final static int weirdo_detail_not_saved_member_text;
    public final static int weirdo_detail_not_saved_spot_text;
    public final static int weirdo_detail_segmental_article_text;
    public final static int weirdo_detail_segmental_group_text;
    public final static int weirdo_detail_segmental_spot_text;
    public final static int weirdo_detail_spot_no_spot_test = 2131626271;
    public final static int weirdo_detail_spot_spot_title = 2131626272;
    public final static int weirdo_detail_tool_bar_title;
    public final static int weirdo_list_add_spot = 2131626274;
    public final static int weirdo_list_date = 2131626275;
    public final static int weirdo_list_default_date = 2131626276;
    public final static int weirdo_list_default_value = 2131626277;
    public final static int weirdo_list_detail = 2131626278;
    public final static int weirdo_list_dialog_complete_request_purchase;
    public final static int weirdo_list_dialog_failed_request_purchase;
    public final static int weirdo_list_dialog_requesting_purchase;
    public final static int weirdo_list_no_weirdo_1;
    public final static int weirdo_list_no_weirdo_2;
    public final static int weirdo_list_no_weirdo_3;
    public final static int weirdo_list_no_weirdo_deco;
    public final static int weirdo_list_not_available_leader;
    public final static int weirdo_list_not_available_leader_emphasis;
    public final static int weirdo_list_not_available_member;
    public final static int weirdo_list_premium = 2131626289;
    public final static int weirdo_list_request = 2131626290;
    public final static int weirdo_list_request_message_to_send_push;
    public final static int weirdo_list_request_title_to_send_push;
    public final static int weirdo_list_toolbar_title;
    /**
     * The zma block keeps the one-per-line numbering from 2131626294 to 2131626314.
     */
    public final static int zma_contextual_menu_copy = 2131626294;
    public final static int zma_contextual_menu_delete = 2131626295;
    public final static int zma_conversation_list_item_description_carousel = 2131626296;
    public final static int zma_conversation_list_item_description_file = 2131626297;
    public final static int zma_conversation_list_item_description_form = 2131626298;
    public final static int zma_conversation_list_item_description_image = 2131626299;
    public final static int zma_conversation_list_item_description_no_messages = 2131626300;
    public final static int zma_conversation_list_item_description_sender_you = 2131626301;
    public final static int zma_conversation_list_item_timestamp_just_now = 2131626302;
    public final static int zma_conversation_message_label_cant_be_displayed = 2131626303;
    public final static int zma_conversation_new_messages_divider = 2131626304;
    public final static int zma_form_submission_error = 2131626305;
    public final static int zma_image_loading_error = 2131626306;
    public final static int zma_new_conversation_button = 2131626307;
    public final static int zma_new_conversation_error_alert = 2131626308;
    public final static int zma_new_conversation_error_alert_dismiss_button = 2131626309;
    public final static int zma_new_conversation_error_alert_message = 2131626310;
    public final static int zma_new_conversation_error_alert_title = 2131626311;
    public final static int zma_notification_channel_name = 2131626312;
    public final static int zma_notification_default_text = 2131626313;
    public final static int zma_permission_rationale = 2131626314;
    /**
     * From here on the values skip numbers. For example, 2131626317 is followed by 2131626319, and
     * 2131626340 by 2131626363. Numbers inside these gaps have no field in this class.
     */
    public final static int zuia_attachment_permissions_rationale = 2131626317;
    public final static int zuia_carousel_action_not_supported = 2131626319;
    public final static int zuia_conversation_header_logo = 2131626326;
    public final static int zuia_conversation_message_label_just_now = 2131626328;
    public final static int zuia_conversation_message_label_new = 2131626329;
    public final static int zuia_conversation_message_label_sending = 2131626330;
    public final static int zuia_conversation_message_label_sent_absolute = 2131626331;
    public final static int zuia_conversation_message_label_sent_relative = 2131626332;
    public final static int zuia_conversation_message_label_tap_to_retry = 2131626333;
    public final static int zuia_conversation_message_label_unsupported_item = 2131626334;
    public final static int zuia_conversations_list_tap_to_retry_message_label = 2131626335;
    public final static int zuia_dialog_camera = 2131626336;
    public final static int zuia_dialog_gallery = 2131626337;
    public final static int zuia_exceeds_max_file_size = 2131626340;
    public final static int zuia_hint_type_message = 2131626363;
    public final static int zuia_label_add_attachments = 2131626366;
    public final static int zuia_label_send_message = 2131626367;
    public final static int zuia_new_message_label = 2131626370;
    public final static int zuia_new_messages_label = 2131626373;
    /**
     * "nighty_night" is part of the name as given and is used exactly as written.
     */
    public final static int zuia_new_messages_nighty_night_plus_label = 2131626374;
    public final static int zuia_postback_error_banner_accessibility_message = 2131626378;
    public final static int zuia_postback_error_banner_message = 2131626379;
    public final static int zuia_see_latest_label = 2131626381;
    public final static int zuia_settings = 2131626383;

    /**
     * These trailing fields sit outside the alphabetical runs above and have no initializer. Their
     * values therefore cannot be worked out from the neighbouring numbers.
     */
    public final static int select_list_member_name_mother_in_japanese;
    public final static int select_list_member_name_selector_description;

    /**
     * This field is also uninitialized and placed after the main list. It sorts with the
     * select_position_share_level entries at the top, but it has no place in their 2131625945 to
     * 2131625949 run.
     */
    public final static int select_position_share_level_tool_bar_title;

}
