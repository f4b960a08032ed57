/*
 * Gives each named string entry an int id, all drawn from one rising run that starts at 0x7f0e0000
 * (2131623936) and is written three ways: hex literals on the declaration, decimal literals on the
 * declaration, and blank finals whose values are set in the static block at the end. The three
 * forms interleave by value, so static-block ids fill the places the inline literals step over;
 * about_title is 0x7f0e001b inline, and about_tool_bar_title, declared near the end, gets
 * 2131623964 = 0x7f0e001c. Inline ids are constant expressions that other classes compile into
 * their own code, while static-block ids are read from this class at run time after its
 * initializer has run. No field reads another, so the only ordering rule is Java's rule that each
 * blank final is assigned exactly once.
 */
package app.resource;

// Integer identifiers of the app's string resources.
/**
 * 文言（文字列）、Translation ID 定義クラス.
 * <p>
 * Holds int identifiers for string entries, one public static final field per entry, in
 * alphabetical order by name. The class is final and has only static members. Initialized fields
 * are compile-time constants, so Java copies their values into every class that reads them. After
 * changing a number here, every user must be recompiled, or it keeps the old value. Each
 * initialized value is one greater than the field above it, with no repeats. Code that looks up or
 * compares these identifiers by value relies on that uniqueness, so a new or edited entry must not
 * reuse a number already listed.
 * <p>
 * Every field here is a public static final int. Fields with a literal initializer are
 * compile-time constants, so Java copies their values into any class that reads them. Changing one
 * of those numbers therefore has no effect on callers that are not recompiled. The unused-warning
 * suppression lets fields stay declared even when nothing in the program reads them.
 */
@SuppressWarnings("unused")
public final class StringResourceIds {

    /**
     * Lowest value in the class. 0x7f0e0000 equals 2131623936, and each decimal literal lines up
     * against it by subtraction; for example 2131624361 − 2131623936 = 425 = 0x1a9, so
     * dialog_notification_negative_button is 0x7f0e01a9. Hex and decimal are two spellings of the
     * same int, so mixing them changes nothing. Every value stays below Integer.MAX_VALUE
     * (2147483647), because the leading hex digit 7 leaves the sign bit clear; the highest value,
     * 2131626383, is 0x7f0e098f.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    public static final int abc_capital_off = 0x7f0e0006;
    public static final int abc_capital_on = 0x7f0e0007;
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0009;
    public static final int abc_menu_delete_shortcut_label = 0x7f0e000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f0e000b;
    public static final int abc_menu_function_shortcut_label = 0x7f0e000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f0e000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f0e000e;
    public static final int abc_menu_space_shortcut_label = 0x7f0e000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f0e0010;
    public static final int abc_prepend_shortcut_label = 0x7f0e0011;
    public static final int abc_search_hint = 0x7f0e0012;
    public static final int abc_searchview_description_clear = 0x7f0e0013;
    public static final int abc_searchview_description_query = 0x7f0e0014;
    public static final int abc_searchview_description_search = 0x7f0e0015;
    public static final int abc_searchview_description_submit = 0x7f0e0016;
    public static final int abc_searchview_description_voice = 0x7f0e0017;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0019;
    public static final int abc_toolbar_collapse_description = 0x7f0e001a;
    public static final int about_title = 0x7f0e001b;
    /**
     * The inline hex run steps from 0x7f0e001b (about_title) straight to 0x7f0e0020 here. The four
     * values between come from the static block: about_tool_bar_title 2131623964 (0x1c),
     * about_version_format 2131623965 (0x1d), add_member_close_button 2131623966 (0x1e) and
     * add_member_description 2131623967 (0x1f). Worked: 2131623964 − 2131623936 = 28 = 0x1c.
     */
    public static final int add_member_invite_description = 0x7f0e0020;
    public static final int add_member_invite_direct_button = 0x7f0e0021;
    /**
     * 0x7f0e0022 lies between the 0x21 above and this 0x23. It is add_member_invite_line_button,
     * which the static block sets to 2131623970 (offset 34 = 0x22).
     */
    public static final int add_member_invite_mail_button = 0x7f0e0023;
    public static final int add_member_other_invite_line_description = 0x7f0e0024;
    /**
     * all_topic at 0x26 follows 0x24 above. The 0x25 between them is add_member_tool_bar_title =
     * 2131623973 (2131623973 − 2131623936 = 37 = 0x25), assigned in the static block.
     */
    public static final int all_topic = 0x7f0e0026;
    public static final int alpha_par_half = 0x7f0e0027;
    public static final int alpha_par_no = 0x7f0e0028;
    public static final int androidx_startup = 0x7f0e0029;
    public static final int api_host = 0x7f0e002a;
    public static final int app_name = 0x7f0e002b;
    public static final int appbar_scrolling_view_behavior = 0x7f0e002c;
    public static final int badge = 0x7f0e002d;
    public static final int battery_level_unit = 0x7f0e002e;
    /**
     * 0x7f0e002f, between battery_level_unit (0x2e) and this 0x30, is battery_level_unknown, set
     * to 2131623983 (offset 47 = 0x2f) in the static block.
     */
    public static final int bottom_sheet_behavior = 0x7f0e0030;
    public static final int bottomsheet_action_collapse = 0x7f0e0031;
    public static final int bottomsheet_action_expand = 0x7f0e0032;
    public static final int bottomsheet_action_expand_halfway = 0x7f0e0033;
    public static final int bottomsheet_drag_handle_clicked = 0x7f0e0034;
    public static final int bottomsheet_drag_handle_content_description = 0x7f0e0035;
    public static final int call_notification_answer_action = 0x7f0e0036;
    public static final int call_notification_answer_video_action = 0x7f0e0037;
    public static final int call_notification_decline_action = 0x7f0e0038;
    public static final int call_notification_hang_up_action = 0x7f0e0039;
    public static final int call_notification_incoming_text = 0x7f0e003a;
    public static final int call_notification_ongoing_text = 0x7f0e003b;
    public static final int call_notification_screening_text = 0x7f0e003c;
    /**
     * change_email_button_change takes 0x7f0e003d (2131623997, offset 61) from the static block,
     * filling the step from 0x3c above to this 0x3e.
     */
    public static final int change_email_description = 0x7f0e003e;
    /**
     * The four ids 0x3f to 0x42 between change_email_description and this line are static-block
     * fields: change_email_placeholder_input_email 2131623999, change_email_tool_bar_title
     * 2131624000, change_password_button_change 2131624001 and
     * change_password_button_forget_password 2131624002. Worked: 2131624000 − 2131623936 = 64 =
     * 0x40.
     */
    public static final int change_password_description = 0x7f0e0043;
    public static final int change_password_description_available_password = 0x7f0e0044;
    /**
     * 0x45 to 0x48, between the 0x44 above and this 0x49, belong to four static-block fields:
     * change_password_placeholder_confirmation_password (2131624005),
     * change_password_placeholder_current_password (2131624006),
     * change_password_placeholder_password (2131624007) and change_password_tool_bar_title
     * (2131624008).
     */
    public static final int character_counter_content_description = 0x7f0e0049;
    public static final int character_counter_overflowed_content_description = 0x7f0e004a;
    public static final int character_counter_pattern = 0x7f0e004b;
    public static final int chat_action_invite_additional_message = 0x7f0e004c;
    public static final int chat_action_invite_button = 0x7f0e004d;
    public static final int chat_action_open_map_button = 0x7f0e004e;
    public static final int chat_bottom_arrow_description = 0x7f0e004f;
    public static final int chat_date_format = 0x7f0e0050;
    public static final int chat_default_date = 0x7f0e0051;
    /**
     * chat_default_tool_bar_title is 2131624018 = 0x7f0e0052 (offset 82). That is the value
     * between chat_default_date (0x51) and this 0x53.
     */
    public static final int chat_description_balloon = 0x7f0e0053;
    public static final int chat_description_load_data = 0x7f0e0054;
    public static final int chat_description_location = 0x7f0e0055;
    public static final int chat_location_description = 0x7f0e0056;
    /**
     * 0x7f0e0057, between 0x56 and this 0x58, is chat_no_member, assigned 2131624023 (offset 87)
     * in the static block.
     */
    public static final int chat_place_holder = 0x7f0e0058;
    public static final int chat_post_button = 0x7f0e0059;
    public static final int chat_push_message = 0x7f0e005a;
    public static final int chat_reload_data_button = 0x7f0e005b;
    public static final int chat_sending = 0x7f0e005c;
    public static final int chat_shelter_location = 0x7f0e005d;
    /**
     * chat_system_chat_name holds 2131624030 = 0x7f0e005e (offset 94), the step between
     * chat_shelter_location (0x5d) and this 0x5f.
     */
    public static final int check_column_confirm_password = 0x7f0e005f;
    public static final int check_column_contact = 0x7f0e0060;
    public static final int check_column_feedback_content = 0x7f0e0061;
    public static final int check_column_group_name = 0x7f0e0062;
    public static final int check_column_invite_code = 0x7f0e0063;
    public static final int check_column_mail = 0x7f0e0064;
    public static final int check_column_message = 0x7f0e0065;
    public static final int check_column_name = 0x7f0e0066;
    public static final int check_column_new_password = 0x7f0e0067;
    public static final int check_column_password = 0x7f0e0068;
    public static final int check_column_phonenumber = 0x7f0e0069;
    public static final int check_column_setting_code = 0x7f0e006a;
    public static final int clear_text_end_icon_content_description = 0x7f0e006b;
    public static final int cocouri_host_reafi = 0x7f0e006c;
    public static final int cocouri_scheme = 0x7f0e006d;
    public static final int common_google_play_services_enable_button = 0x7f0e006f;
    public static final int common_google_play_services_enable_text = 0x7f0e0070;
    public static final int common_google_play_services_enable_title = 0x7f0e0071;
    public static final int common_google_play_services_install_button = 0x7f0e0072;
    public static final int common_google_play_services_install_text = 0x7f0e0073;
    public static final int common_google_play_services_install_title = 0x7f0e0074;
    public static final int common_google_play_services_notification_channel_name = 0x7f0e0075;
    public static final int common_google_play_services_notification_ticker = 0x7f0e0076;
    public static final int common_google_play_services_unknown_issue = 0x7f0e0077;
    public static final int common_google_play_services_unsupported_text = 0x7f0e0078;
    public static final int common_google_play_services_update_button = 0x7f0e0079;
    public static final int common_google_play_services_update_text = 0x7f0e007a;
    public static final int common_google_play_services_update_title = 0x7f0e007b;
    public static final int common_google_play_services_updating_text = 0x7f0e007c;
    public static final int common_google_play_services_wear_update_text = 0x7f0e007d;
    public static final int common_open_on_phone = 0x7f0e007e;
    public static final int common_signin_button_text = 0x7f0e007f;
    public static final int common_signin_button_text_long = 0x7f0e0080;
    public static final int complete_battery_optimize = 0x7f0e0081;
    /**
     * Three static-block ids sit between complete_battery_optimize (0x81) and this 0x85:
     * complete_heavy_rain_confirm 2131624066 (0x82), complete_report_help 2131624067 (0x83) and
     * complete_report_safety 2131624068 (0x84).
     */
    public static final int confirem_push_permission = 0x7f0e0085;
    public static final int confirem_push_permission_not_permit = 0x7f0e0086;
    public static final int confirem_push_permission_permit = 0x7f0e0087;
    /**
     * confirm_open_web is 2131624072 = 0x7f0e0088 (offset 136), the value between the 0x87 above
     * and this 0x89.
     */
    public static final int cr_full_emergency = 0x7f0e0089;
    public static final int cr_seismic_intensity = 0x7f0e008a;
    public static final int create_group_create_button = 0x7f0e008b;
    public static final int create_group_edit_avatar = 0x7f0e008c;
    /**
     * create_group_group_name_easy_input is set to 2131624077 = 0x7f0e008d (offset 141) in the
     * static block, between 0x8c and this 0x8e.
     */
    public static final int create_group_group_name_navigation = 0x7f0e008e;
    public static final int create_group_group_name_placeholder = 0x7f0e008f;
    /**
     * 0x7f0e0090 (2131624080, offset 144), between 0x8f and this 0x91, is
     * create_group_leader_name_easy_input.
     */
    public static final int create_group_leader_name_navigation = 0x7f0e0091;
    public static final int create_group_leader_name_placeholder = 0x7f0e0092;
    /**
     * create_group_tool_bar_title takes 0x7f0e0093 = 2131624083 (offset 147) from the static
     * block, so the created_group_ run starts one above it at 0x94.
     */
    public static final int created_group_create_group_complete = 0x7f0e0094;
    public static final int created_group_group_name = 0x7f0e0095;
    public static final int created_group_next_button = 0x7f0e0096;
    public static final int created_group_setting_description = 0x7f0e0097;
    /**
     * created_group_tool_bar_title is 0x7f0e0098 (2131624088, offset 152), between 0x97 and this
     * 0x99.
     */
    public static final int created_group_your_name = 0x7f0e0099;
    /**
     * deco_intro_first is written inline at 0x9c, while the other deco_ ids around it get their
     * values in the static block. deco_add_member_description_pattern_A 2131624090 (0x9a) and
     * pattern_B 2131624091 (0x9b) sit just below it, and deco_intro_invited (0x9d) through
     * deco_spot_edit_spot_name_place_holder (0xa5) sit just above.
     */
    public static final int deco_intro_first = 0x7f0e009c;
    /**
     * The nine values 0x9d to 0xa5 below this 0xa7 run from 2131624093 to 2131624101, one apart,
     * in this order: deco_intro_invited, deco_intro_invited_code, deco_intro_line,
     * deco_intro_mail, deco_locate_member_invite, deco_setting_my_profile_name_place_holder,
     * deco_setting_profile_name_place_holder, deco_spot_add_spot_name_place_holder and
     * deco_spot_edit_spot_name_place_holder.
     */
    public static final int define_roundedimageview = 0x7f0e00a7;
    public static final int describe_premium_difference_from_free_image_content_description = 0x7f0e00a8;
    public static final int describe_premium_difference_from_free_title = 0x7f0e00a9;
    public static final int describe_premium_locate_member = 0x7f0e00aa;
    /**
     * describe_premium_locate_member_describe (2131624107 = 0x7f0e00ab) and its _deco partner
     * (2131624108 = 0xac) fill the two values between describe_premium_locate_member at 0xaa and
     * this 0xad.
     */
    public static final int describe_premium_locate_member_image_content_description = 0x7f0e00ad;
    public static final int describe_premium_price_detail_image_content_description = 0x7f0e00ae;
    public static final int describe_premium_price_title = 0x7f0e00af;
    public static final int describe_premium_privacy_title = 0x7f0e00b0;
    public static final int describe_premium_purchase_button = 0x7f0e00b1;
    public static final int describe_premium_region_state_deco = 0x7f0e00b2;
    /**
     * 0xb3 and 0xb4 below this 0xb5 are describe_premium_region_state_describe (2131624115) and
     * describe_premium_region_state_describe_deco (2131624116), both from the static block.
     */
    public static final int describe_premium_region_state_detail = 0x7f0e00b5;
    public static final int describe_premium_region_state_image_content_description = 0x7f0e00b6;
    public static final int describe_premium_region_state_title = 0x7f0e00b7;
    /**
     * describe_premium_select_position_share_level_describe (2131624120 = 0xb8) and its _deco
     * (2131624121 = 0xb9) lie between region_state_title (0xb7) and this 0xba.
     */
    public static final int describe_premium_select_position_share_level_image_content_description = 0x7f0e00ba;
    /**
     * Five static-block ids fill 0xbb to 0xbf below this 0xc0: describe_premium_tool_bar_title
     * 2131624123, describe_premium_weirdo_category_describe 2131624124, its _deco 2131624125,
     * describe_premium_weirdo_category_title 2131624126 and its _deco 2131624127. Worked:
     * 2131624123 − 2131623936 = 187 = 0xbb.
     */
    public static final int describe_premium_weirdo_detail_describe = 0x7f0e00c0;
    public static final int describe_premium_weirdo_detail_image_content_description = 0x7f0e00c1;
    /**
     * describe_premium_weirdo_detail_title (2131624130 = 0xc2) and
     * describe_premium_weirdo_detail_title_deco (2131624131 = 0xc3) fall between 0xc1 above and
     * this 0xc4.
     */
    public static final int describe_premium_weirdo_map_image_content_description = 0x7f0e00c4;
    /**
     * The values 0xc5 and 0xc6, between the 0xc4 above and this 0xc7, are
     * describe_premium_weirdo_map_title (2131624133) and describe_premium_weirdo_map_title_deco
     * (2131624134).
     */
    public static final int describe_premium_weirdo_mark_child_image_content_description = 0x7f0e00c7;
    public static final int describe_premium_weirdo_mark_child_text = 0x7f0e00c8;
    public static final int describe_premium_weirdo_mark_normal_image_content_description = 0x7f0e00c9;
    public static final int describe_premium_weirdo_mark_normal_text = 0x7f0e00ca;
    public static final int description_balloon = 0x7f0e00cb;
    public static final int description_disaster = 0x7f0e00cc;
    public static final int description_group_icon = 0x7f0e00cd;
    public static final int description_heavy_rain = 0x7f0e00ce;
    public static final int description_weather = 0x7f0e00cf;
    public static final int description_weirdo = 0x7f0e00d0;
    /**
     * The eight values 0xd1 to 0xd8, between description_weirdo (0xd0) and this 0xd9, belong to
     * the dialog_add_member_ group in the static block: 2131624145 for button_delete through
     * 2131624152 for over_capacity.
     */
    public static final int dialog_btn_cancel = 0x7f0e00d9;
    /**
     * dialog_btn_close is 2131624154 = 0x7f0e00da (offset 218). It sits between dialog_btn_cancel
     * (0xd9) and this 0xdb even though it is declared near the end of the class.
     */
    public static final int dialog_btn_decision = 0x7f0e00db;
    public static final int dialog_btn_destroy = 0x7f0e00dc;
    public static final int dialog_btn_load_again = 0x7f0e00dd;
    /**
     * dialog_btn_no (2131624158 = 0xde) and dialog_btn_ok (2131624159 = 0xdf) come between
     * dialog_btn_load_again (0xdd) and this 0xe0. dialog_btn_yes takes 0xe1 (2131624161), right
     * after this line's value.
     */
    public static final int dialog_btn_post_to_chat = 0x7f0e00e0;
    /**
     * Every id from 0xe1 up to 0x102 comes from the static block: dialog_btn_yes 0xe1,
     * dialog_change_email_ 0xe2–0xe9, dialog_change_password_ 0xea–0xf2, dialog_chat_ 0xf3–0xfa,
     * dialog_complete_request_update_location 0xfb, dialog_confirm_update_location_ 0xfc–0x101 and
     * dialog_create_group_end_sync 0x102 (2131624194). This line restarts inline at 0x103 =
     * 2131624195. The rest of the end_sync group, button_ok and button_yes, continue at 0x104 and
     * 0x105.
     */
    public static final int dialog_create_group_end_sync_button_no = 0x7f0e0103;
    /**
     * These seven blank finals take consecutive values in the static block, from 2131624200
     * (0x108) for fail_upload_image to 2131624206 (0x10e) for leader_name_over. They have no
     * initializer, so they are not constant expressions: they cannot be switch case labels, and
     * another class reads them from this class at run time instead of compiling the number in.
     */
    public static final int dialog_create_group_fail_upload_image;
    public static final int dialog_create_group_finish_app;
    public static final int dialog_create_group_group_name_over;
    public static final int dialog_create_group_indicator_create_group;
    public static final int dialog_create_group_indicator_start_sync;
    public static final int dialog_create_group_indicator_upload_image;
    public static final int dialog_create_group_leader_name_over;
    /**
     * Written inline at 0x10f (2131624207) among blank finals. Its neighbours are 0x10e
     * (leader_name_over) and 0x110 (timeout_after_create_group, 2131624208), which shows that
     * either form can hold any slot in the sequence.
     */
    public static final int dialog_create_group_not_store_user = 0x7f0e010f;
    public static final int dialog_create_group_timeout_after_create_group;
    public static final int dialog_disclosure_use_location_btn_next = 0x7f0e0111;
    public static final int dialog_disclosure_use_location_description = 0x7f0e0112;
    public static final int dialog_disclosure_use_location_description_use_location_image = 0x7f0e0113;
    public static final int dialog_disclosure_use_location_title = 0x7f0e0114;
    public static final int dialog_emergency_btn_close = 0x7f0e0115;
    public static final int dialog_emergency_btn_help = 0x7f0e0116;
    public static final int dialog_emergency_btn_not_notice = 0x7f0e0117;
    public static final int dialog_emergency_btn_safe = 0x7f0e0118;
    public static final int dialog_emergency_date_format = 0x7f0e0119;
    /**
     * These fifteen declarations, down to dialog_emergency_title_for_plum, receive 2131624218 to
     * 2131624232 in the static block, one apart in listed order. That is 0x11a to 0x128, between
     * dialog_emergency_date_format (0x119) and dialog_enable_location_cancel_button (0x129).
     */
    public static final int dialog_emergency_date_title;
    public static final int dialog_emergency_date_title_for_plum;
    public static final int dialog_emergency_description_member_status_change;
    public static final int dialog_emergency_description_member_status_change_later;
    public static final int dialog_emergency_description_user_status_change;
    public static final int dialog_emergency_description_user_status_change_later;
    public static final int dialog_emergency_disaster;
    public static final int dialog_emergency_extra;
    public static final int dialog_emergency_help_message;
    public static final int dialog_emergency_place_title;
    public static final int dialog_emergency_place_title_for_plum;
    public static final int dialog_emergency_practice;
    public static final int dialog_emergency_practice_title;
    public static final int dialog_emergency_title;
    public static final int dialog_emergency_title_for_plum;
    public static final int dialog_enable_location_cancel_button = 0x7f0e0129;
    public static final int dialog_enable_location_description = 0x7f0e012a;
    public static final int dialog_enable_location_ok_button = 0x7f0e012b;
    public static final int dialog_enable_location_title = 0x7f0e012c;
    /**
     * dialog_end_app through dialog_getting_item take 2131624237 to 2131624242 (0x12d to 0x132) in
     * the static block. They fall between dialog_enable_location_title at 0x12c and the first
     * dialog_gv_d_point_campaign_ id at 0x133.
     */
    public static final int dialog_end_app;
    public static final int dialog_expired_group;
    public static final int dialog_fail_chat;
    public static final int dialog_fail_get_item;
    public static final int dialog_failed_request_update_location;
    public static final int dialog_getting_item;
    public static final int dialog_gv_d_point_campaign_got_point_background_image_description = 0x7f0e0133;
    public static final int dialog_gv_d_point_campaign_got_point_close_button_image_description = 0x7f0e0134;
    public static final int dialog_gv_d_point_campaign_got_point_point = 0x7f0e0135;
    public static final int dialog_gv_d_point_campaign_got_point_title = 0x7f0e0136;
    public static final int dialog_gv_opening_invalid_token = 0x7f0e0137;
    public static final int dialog_gv_opening_user_create_error = 0x7f0e0138;
    public static final int dialog_gv_opening_user_creating = 0x7f0e0139;
    /**
     * Set to 2131624250 = 0x7f0e013a in the static block. The inline ids on either side are 0x139
     * above and 0x13b below.
     */
    public static final int dialog_heavy_rain_confirm_message_format;
    public static final int dialog_heavy_rain_date_title = 0x7f0e013b;
    public static final int dialog_heavy_rain_description = 0x7f0e013c;
    public static final int dialog_heavy_rain_level_description = 0x7f0e013d;
    public static final int dialog_heavy_rain_me_btn_confirm = 0x7f0e013e;
    public static final int dialog_heavy_rain_me_btn_confirm_description = 0x7f0e013f;
    /**
     * dialog_heavy_rain_me_level_format and dialog_heavy_rain_me_title are 2131624256 (0x140) and
     * 2131624257 (0x141), between the 0x13f above and the 0x142 below.
     */
    public static final int dialog_heavy_rain_me_level_format;
    public static final int dialog_heavy_rain_me_title;
    public static final int dialog_heavy_rain_member_btn_close = 0x7f0e0142;
    public static final int dialog_heavy_rain_member_level_format = 0x7f0e0143;
    /**
     * 2131624260 = 0x144, one above dialog_heavy_rain_member_level_format (0x143 = 2131624259).
     */
    public static final int dialog_heavy_rain_member_title;
    /**
     * The seven dialog_here_button_ ids run from 2131624261 to 2131624267 (0x145 to 0x14b) in the
     * static block. The last is one below dialog_ignore_battery_optimize_cancel_button at 0x14c.
     */
    public static final int dialog_here_button_complete_send_location;
    public static final int dialog_here_button_complete_update_location;
    public static final int dialog_here_button_confirm_send_location;
    public static final int dialog_here_button_failed_send_location;
    public static final int dialog_here_button_group_not_selected;
    public static final int dialog_here_button_no_location;
    public static final int dialog_here_button_sending;
    public static final int dialog_ignore_battery_optimize_cancel_button = 0x7f0e014c;
    /**
     * deco and description here are 2131624269 (0x14d) and 2131624270 (0x14e). The cancel_button
     * above is 0x14c and label_never below is 0x14f.
     */
    public static final int dialog_ignore_battery_optimize_deco;
    public static final int dialog_ignore_battery_optimize_description;
    public static final int dialog_ignore_battery_optimize_label_never = 0x7f0e014f;
    public static final int dialog_ignore_battery_optimize_ok_button = 0x7f0e0150;
    public static final int dialog_ignore_battery_optimize_title = 0x7f0e0151;
    /**
     * The twelve dialog_information_ ids, down to sync_push_history, get 2131624274 to 2131624285
     * (0x152 to 0x15d). They continue after dialog_ignore_battery_optimize_title at 0x151 and end
     * just below dialog_intro_end_sync_button_no at 0x15e.
     */
    public static final int dialog_information_detail_create_group_limit_over;
    public static final int dialog_information_detail_create_group_not_create;
    public static final int dialog_information_detail_invite_limit_over;
    public static final int dialog_information_detail_invite_not_leader;
    public static final int dialog_information_detail_purchase_not_leader;
    public static final int dialog_information_detail_purchase_yet;
    public static final int dialog_information_detail_register_account_yet;
    public static final int dialog_information_detail_setting_group_not_leader;
    public static final int dialog_information_detail_setting_my_profile_not_group;
    public static final int dialog_information_detail_setting_region_not_leader;
    public static final int dialog_information_not_found;
    public static final int dialog_information_sync_push_history;
    public static final int dialog_intro_end_sync_button_no = 0x7f0e015e;
    public static final int dialog_intro_end_sync_button_ok = 0x7f0e015f;
    /**
     * From here to dialog_location_history_find_location_histories, 29 blank finals take
     * 2131624288 through 2131624316 (0x160 to 0x17c) in listed order. They start one above
     * dialog_intro_end_sync_button_ok (0x15f) and stop one below
     * dialog_location_post_cancel_button (0x17d). Worked: 2131624316 − 2131623936 = 380 = 0x17c.
     */
    public static final int dialog_intro_end_sync_button_yes;
    public static final int dialog_intro_fail_create_group_connection;
    public static final int dialog_intro_fail_sync_connection;
    public static final int dialog_intro_finish_app;
    public static final int dialog_intro_indicator_create_group;
    public static final int dialog_intro_indicator_start_sync;
    public static final int dialog_intro_timeout_after_create_group;
    public static final int dialog_join_member_empty_invite_code;
    public static final int dialog_join_member_expired_invite_code;
    public static final int dialog_join_member_fail_get_group_id;
    public static final int dialog_join_member_format_invite_code;
    public static final int dialog_join_member_joined;
    public static final int dialog_join_member_joining;
    public static final int dialog_join_member_no_group;
    public static final int dialog_join_member_wrong_invite_code;
    public static final int dialog_locate_membe_fail_update_location;
    public static final int dialog_locate_member_complete_request_purchase;
    public static final int dialog_locate_member_failed_request_purchase;
    public static final int dialog_locate_member_not_available_close;
    public static final int dialog_locate_member_not_available_for_leader;
    public static final int dialog_locate_member_not_available_for_member;
    public static final int dialog_locate_member_not_available_purchase;
    public static final int dialog_locate_member_not_available_request_purchase;
    public static final int dialog_locate_member_not_permission;
    public static final int dialog_locate_member_requesting_purchase;
    public static final int dialog_locate_member_success_update_location;
    public static final int dialog_locate_member_update_location;
    public static final int dialog_locate_member_weirdo_detail_targeting_child;
    public static final int dialog_location_history_find_location_histories;
    public static final int dialog_location_post_cancel_button = 0x7f0e017d;
    public static final int dialog_location_post_description = 0x7f0e017e;
    public static final int dialog_location_post_send_button = 0x7f0e017f;
    /**
     * The thirteen dialog_login_ ids take 2131624320 to 2131624332 (0x180 to 0x18c), the run that
     * follows dialog_location_post_send_button at 0x17f.
     */
    public static final int dialog_login_fail_connection;
    public static final int dialog_login_fail_login;
    public static final int dialog_login_fail_sync;
    public static final int dialog_login_logining;
    public static final int dialog_login_mail_empty;
    public static final int dialog_login_mail_format_invalid;
    public static final int dialog_login_not_store_user;
    public static final int dialog_login_password_empty;
    public static final int dialog_login_password_format_invalid;
    public static final int dialog_login_password_length_invalid;
    public static final int dialog_login_synced;
    public static final int dialog_login_synced_positive;
    public static final int dialog_login_syncing;
    /**
     * These four take 2131624333 to 2131624336 (0x18d to 0x190), so complete_request_location at
     * 0x191 = 2131624337 follows them without a break.
     */
    public static final int dialog_member_profile_button_ok;
    public static final int dialog_member_profile_changing_status;
    public static final int dialog_member_profile_complete_change_status;
    public static final int dialog_member_profile_complete_delete_member;
    public static final int dialog_member_profile_complete_request_location = 0x7f0e0191;
    /**
     * confirm_change_status, confirm_delete_member and deleting_member are 2131624338 to
     * 2131624340 (0x192 to 0x194), between the inline 0x191 and 0x195.
     */
    public static final int dialog_member_profile_confirm_change_status;
    public static final int dialog_member_profile_confirm_delete_member;
    public static final int dialog_member_profile_deleting_member;
    public static final int dialog_member_profile_failed_request_location = 0x7f0e0195;
    /**
     * group_expired through not_setting_telephone take 2131624342 to 2131624346 (0x196 to 0x19a).
     * requesting_location below resumes inline at 0x19b.
     */
    public static final int dialog_member_profile_group_expired;
    public static final int dialog_member_profile_handling;
    public static final int dialog_member_profile_not_member;
    public static final int dialog_member_profile_not_setting_mail_address;
    public static final int dialog_member_profile_not_setting_telephone;
    public static final int dialog_member_profile_requesting_location = 0x7f0e019b;
    /**
     * From this line to dialog_notification_inherit_button, thirteen blank finals take 2131624348
     * to 2131624360 (0x19c to 0x1a8). The first decimal literal,
     * dialog_notification_negative_button = 2131624361, comes next at 0x1a9.
     */
    public static final int dialog_my_page_create_group_not_purchase;
    public static final int dialog_my_page_create_group_over_capacity;
    public static final int dialog_my_page_fail_reload_location;
    public static final int dialog_my_page_help_chat_loading;

    // String resource ID constants for dialogs, errors, disasters and events.
    public static final int dialog_my_page_help_chat_loading_failed;
    public static final int dialog_my_page_join_group_over_capacity;
    public static final int dialog_my_page_not_location;
    public static final int dialog_my_page_not_permission;
    public static final int dialog_my_page_success_reload_location;
    public static final int dialog_my_page_success_reloading_location;
    public static final int dialog_notification_content;
    public static final int dialog_notification_individual_setting_button;
    public static final int dialog_notification_inherit_button;
    /**
     * First decimal literal in the class. 2131624361 − 2131623936 = 425 = 0x1a9, so this is
     * 0x7f0e01a9, one above dialog_notification_inherit_button (0x1a8, 2131624360). Callers
     * receive the same int whichever notation is written.
     */
    public static final int dialog_notification_negative_button = 2131624361;
    public static final int dialog_notification_new_text = 2131624362;
    /**
     * Set to 2131624363 in the static block, the value between negative_button (2131624362 below
     * it, new_text) and positive_button (2131624364).
     */
    public static final int dialog_notification_not_inherit_and_individual_setting_button;
    public static final int dialog_notification_positive_button = 2131624364;
    /**
     * receive_all_button is 2131624365, between positive_button (2131624364) and title
     * (2131624366).
     */
    public static final int dialog_notification_receive_all_button;
    public static final int dialog_notification_title = 2131624366;
    /**
     * dialog_open_chat is 2131624367 (0x1af). It sits between dialog_notification_title
     * (2131624366) and dialog_opening_end_sync_button_no (2131624368).
     */
    public static final int dialog_open_chat;
    public static final int dialog_opening_end_sync_button_no = 2131624368;
    public static final int dialog_opening_end_sync_button_ok = 2131624369;
    /**
     * The eleven dialog_opening_ blank finals, from end_sync_button_yes to
     * user_creating_tapped_start, take 2131624370 to 2131624380 (0x1b2 to 0x1bc).
     * accuracy_cancel_button below holds the next value, 2131624381.
     */
    public static final int dialog_opening_end_sync_button_yes;
    public static final int dialog_opening_fail_create_group_connection;
    public static final int dialog_opening_fail_sync_connection;
    public static final int dialog_opening_finish_app;
    public static final int dialog_opening_indicator_create_group;
    public static final int dialog_opening_indicator_start_sync;
    public static final int dialog_opening_invalid_token;
    public static final int dialog_opening_timeout_after_create_group;
    public static final int dialog_opening_user_create_error;
    public static final int dialog_opening_user_creating_tapped_join;
    public static final int dialog_opening_user_creating_tapped_start;
    public static final int dialog_permit_use_location_accuracy_cancel_button = 2131624381;
    /**
     * accuracy_deco is 2131624382 (0x1be), the value between cancel_button (2131624381) and
     * description (2131624383).
     */
    public static final int dialog_permit_use_location_accuracy_deco;
    public static final int dialog_permit_use_location_accuracy_description = 2131624383;
    public static final int dialog_permit_use_location_accuracy_ok_button = 2131624384;
    public static final int dialog_permit_use_location_accuracy_title = 2131624385;
    public static final int dialog_permit_use_location_cancel_button = 2131624386;
    /**
     * dialog_permit_use_location_deco is 2131624387 = 0x1c3, between cancel_button (2131624386)
     * and description (2131624388).
     */
    public static final int dialog_permit_use_location_deco;
    public static final int dialog_permit_use_location_description = 2131624388;
    public static final int dialog_permit_use_location_ok_button = 2131624389;
    public static final int dialog_permit_use_location_title = 2131624390;
    /**
     * From here to dialog_reset_password_reseting_password, 52 blank finals take 2131624391 to
     * 2131624442 (0x1c7 to 0x1fa), one apart in listed order. The next inline value,
     * dialog_review_promotion_ask_button_good at 2131624443, continues that run.
     */
    public static final int dialog_purchase_button_no;
    public static final int dialog_purchase_button_ok;
    public static final int dialog_purchase_button_yes;
    public static final int dialog_purchased;
    public static final int dialog_purchased_from_setting_region;
    public static final int dialog_re_initial;
    public static final int dialog_re_issue_fail_mail_unregistered;
    public static final int dialog_re_issue_fail_send_mail;
    public static final int dialog_re_issue_mail_empty;
    public static final int dialog_re_issue_mail_format_invalid;
    public static final int dialog_re_issue_mail_sending;
    public static final int dialog_re_issue_mail_sent;
    public static final int dialog_re_issue_mail_sent_positive;
    public static final int dialog_region_state_list_complete_request_purchase;
    public static final int dialog_region_state_list_failed_request_purchase;
    public static final int dialog_region_state_list_not_leader;
    public static final int dialog_region_state_list_requesting_purchase;
    public static final int dialog_register_account_created;
    public static final int dialog_register_account_created_positive;
    public static final int dialog_register_creating_account;
    public static final int dialog_register_fail_create_account;
    public static final int dialog_register_fail_email_duplicate;
    public static final int dialog_register_mail_empty;
    public static final int dialog_register_mail_format_invalid;
    public static final int dialog_register_password_empty;
    public static final int dialog_register_password_format_invalid;
    public static final int dialog_register_password_length_invalid;
    public static final int dialog_register_password_unmatch;
    public static final int dialog_remove_account_button_no;
    public static final int dialog_remove_account_button_yes;
    public static final int dialog_remove_account_certain_remove_account;
    public static final int dialog_remove_account_fail_not_store_account;
    public static final int dialog_remove_account_fail_remove_account;
    public static final int dialog_remove_account_removed_account;
    public static final int dialog_remove_account_removed_account_positive;
    public static final int dialog_remove_account_removing_account;
    public static final int dialog_remove_confirm_cannot_remove_when_purchasing;
    public static final int dialog_remove_confirm_cannot_remove_when_purchasing_positive;
    public static final int dialog_request_update_location;
    public static final int dialog_requesting_update_location;
    public static final int dialog_reset_password_code_empty;
    public static final int dialog_reset_password_code_format_invalid;
    public static final int dialog_reset_password_expired_code;
    public static final int dialog_reset_password_fail_reset_password;
    public static final int dialog_reset_password_invalid_code;
    public static final int dialog_reset_password_password_empty;
    public static final int dialog_reset_password_password_format_invalid;
    public static final int dialog_reset_password_password_length_invalid;
    public static final int dialog_reset_password_password_unmatch;
    public static final int dialog_reset_password_reset_password;
    public static final int dialog_reset_password_reset_password_positive;
    public static final int dialog_reset_password_reseting_password;
    /**
     * Decimal again: 2131624443 − 2131623936 = 507 = 0x1fb. The eight review_promotion ids that
     * start here are written inline, one apart, up to 2131624450.
     */
    public static final int dialog_review_promotion_ask_button_good = 2131624443;
    public static final int dialog_review_promotion_ask_button_not_sure = 2131624444;
    public static final int dialog_review_promotion_ask_text1 = 2131624445;
    public static final int dialog_review_promotion_ask_text2 = 2131624446;
    public static final int dialog_review_promotion_go_store_button_cancel = 2131624447;
    public static final int dialog_review_promotion_go_store_button_ok = 2131624448;
    public static final int dialog_review_promotion_go_store_text1 = 2131624449;
    public static final int dialog_review_promotion_go_store_text2 = 2131624450;
    public static final int dialog_rule_open_browser = 2131624451;
    /**
     * 2131624452 and 2131624453 in the static block, between dialog_rule_open_browser (2131624451)
     * and dialog_safety_report_btn_help (2131624454).
     */
    public static final int dialog_rule_open_browser_button_no;
    public static final int dialog_rule_open_browser_button_yes;
    public static final int dialog_safety_report_btn_help = 2131624454;
    public static final int dialog_safety_report_btn_not_notice = 2131624455;
    public static final int dialog_safety_report_btn_safe = 2131624456;
    /**
     * These four take 2131624457 to 2131624460. The inline btn_safe before them is 2131624456, and
     * dialog_setting_confirem_push_permission after them is 2131624461.
     */
    public static final int dialog_safety_report_description_user_status_change;
    public static final int dialog_select_position_share_level_complete_put_member_update;
    public static final int dialog_select_position_share_level_fail_put_member_update;
    public static final int dialog_select_position_share_level_member_updating;
    /**
     * 2131624461 = 0x20d. These three dialog_setting_ ids hold values separate from the
     * confirem_push_permission trio near the top (0x85 to 0x87); only the prefix tells them apart.
     */
    public static final int dialog_setting_confirem_push_permission = 2131624461;
    public static final int dialog_setting_confirem_push_permission_not_permit = 2131624462;
    public static final int dialog_setting_confirem_push_permission_permit = 2131624463;
    /**
     * Seventeen blank finals, from dialog_setting_confirm_ignore_battery_optimization to
     * dialog_setting_group_failed_request_purchase, take 2131624464 to 2131624480 (0x210 to
     * 0x220). dialog_setting_group_indicator_upload_image, written inline at 2131624481, breaks
     * into the dialog_setting_group_ names.
     */
    public static final int dialog_setting_confirm_ignore_battery_optimization;
    public static final int dialog_setting_device_no;
    public static final int dialog_setting_device_setting;
    public static final int dialog_setting_group_button_delete;
    public static final int dialog_setting_group_button_leave;
    public static final int dialog_setting_group_button_no;
    public static final int dialog_setting_group_button_ok;
    public static final int dialog_setting_group_complete_delete;
    public static final int dialog_setting_group_complete_leave;
    public static final int dialog_setting_group_complete_request_purchase;
    public static final int dialog_setting_group_complete_update;
    public static final int dialog_setting_group_confirm_delete;
    public static final int dialog_setting_group_confirm_leave;
    public static final int dialog_setting_group_deleting;
    public static final int dialog_setting_group_fail_handle_group;
    public static final int dialog_setting_group_fail_upload_image;
    public static final int dialog_setting_group_failed_request_purchase;
    public static final int dialog_setting_group_indicator_upload_image = 2131624481;
    /**
     * From leaving to dialog_setting_my_profile_password_length_invalid, 25 blank finals take
     * 2131624482 to 2131624506 (0x222 to 0x23a). They resume right after indicator_upload_image
     * (2131624481).
     */
    public static final int dialog_setting_group_leaving;
    public static final int dialog_setting_group_lesson_mode_off;
    public static final int dialog_setting_group_name_empty;
    public static final int dialog_setting_group_name_over;
    public static final int dialog_setting_group_not_delete;
    public static final int dialog_setting_group_not_exist;
    public static final int dialog_setting_group_not_leader;
    public static final int dialog_setting_group_not_member;
    public static final int dialog_setting_group_please_feedback;
    public static final int dialog_setting_group_requesting_purchase;
    public static final int dialog_setting_group_updating;
    public static final int dialog_setting_my_profile_fail_email_duplicate;
    public static final int dialog_setting_my_profile_fail_put_member_update;
    public static final int dialog_setting_my_profile_fail_register_account;
    public static final int dialog_setting_my_profile_fail_upload_image;
    public static final int dialog_setting_my_profile_indicator_register_account;
    public static final int dialog_setting_my_profile_indicator_upload_image;
    public static final int dialog_setting_my_profile_member_mail_address_empty;
    public static final int dialog_setting_my_profile_member_mail_address_format;
    public static final int dialog_setting_my_profile_member_name_empty;
    public static final int dialog_setting_my_profile_member_name_over;
    public static final int dialog_setting_my_profile_member_telephone_format;
    public static final int dialog_setting_my_profile_password_empty;
    public static final int dialog_setting_my_profile_password_format;
    public static final int dialog_setting_my_profile_password_length_invalid;
    /**
     * 2131624507 = 0x23b. The dialog_setting_profile_ names mix inline values (this one, and
     * complete_ok at 2131624510) with static-block ones: button_ok is 2131624508 and button_yes is
     * 2131624509.
     */
    public static final int dialog_setting_profile_button_no = 2131624507;
    public static final int dialog_setting_profile_button_ok;
    public static final int dialog_setting_profile_button_yes;
    public static final int dialog_setting_profile_complete_ok = 2131624510;
    /**
     * From here to dialog_setting_region_state_not_leader, 22 blank finals take 2131624511 to
     * 2131624532 (0x23f to 0x254). region_state_updated below is inline at 2131624533.
     */
    public static final int dialog_setting_profile_complete_put_member_update;
    public static final int dialog_setting_profile_complete_sync;
    public static final int dialog_setting_profile_fail_post_member_create;
    public static final int dialog_setting_profile_fail_sync;
    public static final int dialog_setting_profile_fail_upload_image;
    public static final int dialog_setting_profile_indicator_upload_image;
    public static final int dialog_setting_profile_member_joining;
    public static final int dialog_setting_profile_member_mail_address_format;
    public static final int dialog_setting_profile_member_name_empty;
    public static final int dialog_setting_profile_member_name_over;
    public static final int dialog_setting_profile_member_over_capacity;
    public static final int dialog_setting_profile_member_telephone_format;
    public static final int dialog_setting_profile_member_updating;
    public static final int dialog_setting_profile_no_group;
    public static final int dialog_setting_profile_syncing;
    public static final int dialog_setting_region_state_fail_get;
    public static final int dialog_setting_region_state_fail_update;
    public static final int dialog_setting_region_state_getting;
    public static final int dialog_setting_region_state_got;
    public static final int dialog_setting_region_state_need_sync_data;
    public static final int dialog_setting_region_state_not_group;
    public static final int dialog_setting_region_state_not_leader;
    public static final int dialog_setting_region_state_updated = 2131624533;
    /**
     * The eight ids from updating to dialog_shelter_list_getting_shelter take 2131624534 to
     * 2131624541 in the static block. dialog_shelter_post_address_title resumes inline at
     * 2131624542 = 0x25e.
     */
    public static final int dialog_setting_region_state_updating;
    public static final int dialog_shelter_detail_fail_send_chat;
    public static final int dialog_shelter_detail_not_purchase;
    public static final int dialog_shelter_detail_sending_chat;
    public static final int dialog_shelter_list_fail_get_location;
    public static final int dialog_shelter_list_fail_get_shelter;
    public static final int dialog_shelter_list_getting_location;
    public static final int dialog_shelter_list_getting_shelter;
    public static final int dialog_shelter_post_address_title = 2131624542;
    public static final int dialog_shelter_post_cancel_button = 2131624543;
    public static final int dialog_shelter_post_description = 2131624544;
    public static final int dialog_shelter_post_name_title = 2131624545;
    public static final int dialog_shelter_post_send_button = 2131624546;
    /**
     * The eighteen ids from here to dialog_start_check_receipt take 2131624547 to 2131624564
     * (0x263 to 0x274) in the static block. They follow dialog_shelter_post_send_button at
     * 2131624546.
     */
    public static final int dialog_spot_add_complete_add_spot;
    public static final int dialog_spot_add_complete_add_spot_no_disaster_notification;
    public static final int dialog_spot_add_fail_post_spot_create;
    public static final int dialog_spot_add_spot_adding;
    public static final int dialog_spot_add_spot_limit;
    public static final int dialog_spot_add_spot_name_empty;
    public static final int dialog_spot_add_spot_name_over;
    public static final int dialog_spot_edit_confirm_delete_spot;
    public static final int dialog_spot_edit_delete_spot_success;
    public static final int dialog_spot_edit_fail_put_spot_update;
    public static final int dialog_spot_edit_spot_deleting;
    public static final int dialog_spot_edit_spot_editing;
    public static final int dialog_spot_edit_spot_name_empty;
    public static final int dialog_spot_edit_spot_name_over;
    public static final int dialog_spot_edit_success;
    public static final int dialog_spot_edit_success_no_disaster_notification;
    public static final int dialog_spot_list_spot_limit;
    public static final int dialog_start_check_receipt;
    /**
     * dialog_title_check is the one inline value between dialog_start_check_receipt and
     * dialog_tutorial_btn_close: 2131624565 = 0x275, with static-block ids on both sides.
     */
    public static final int dialog_title_check = 2131624565;
    /**
     * Nineteen dialog_tool_bar_ blank finals take 2131624566 to 2131624584 (0x276 to 0x288).
     * dialog_tutorial_btn_close resumes inline at 2131624585.
     */
    public static final int dialog_tool_bar_chat_reloading;
    public static final int dialog_tool_bar_confirm_delete;
    public static final int dialog_tool_bar_confirm_not_location_reload;
    public static final int dialog_tool_bar_delete_success;
    public static final int dialog_tool_bar_fail_reload_location;
    public static final int dialog_tool_bar_fail_reload_location_for_here;
    public static final int dialog_tool_bar_heavy_rain_reloading;
    public static final int dialog_tool_bar_location_not_permitt;
    public static final int dialog_tool_bar_location_reloading;
    public static final int dialog_tool_bar_no_button;
    public static final int dialog_tool_bar_not_location_shelter;
    public static final int dialog_tool_bar_ok_button;
    public static final int dialog_tool_bar_reload_chat_fail;
    public static final int dialog_tool_bar_reload_chat_success;
    public static final int dialog_tool_bar_reload_failed;
    public static final int dialog_tool_bar_reload_heavy_rain_fail;
    public static final int dialog_tool_bar_reload_heavy_rain_success;
    public static final int dialog_tool_bar_reload_success;
    public static final int dialog_tool_bar_reloading;
    public static final int dialog_tutorial_btn_close = 2131624585;
    public static final int dialog_tutorial_btn_next = 2131624586;
    public static final int dialog_tutorial_btn_prev = 2131624587;
    /**
     * The fourteen ids from dialog_tutorial_gv_page1_bottom_text to
     * dialog_tutorial_page1_deco_invite take 2131624588 to 2131624601 (0x28c to 0x299) in the
     * static block. They come after btn_prev at 2131624587.
     */
    public static final int dialog_tutorial_gv_page1_bottom_text;
    public static final int dialog_tutorial_gv_page1_deco1;
    public static final int dialog_tutorial_gv_page1_deco2;
    public static final int dialog_tutorial_gv_page1_top_text;
    public static final int dialog_tutorial_gv_page3_bottom_text;
    public static final int dialog_tutorial_gv_page3_deco1;
    public static final int dialog_tutorial_gv_page3_deco2;
    public static final int dialog_tutorial_gv_page3_deco3;
    public static final int dialog_tutorial_gv_page3_deco4;
    public static final int dialog_tutorial_gv_page3_deco5;
    public static final int dialog_tutorial_gv_page3_deco6;
    public static final int dialog_tutorial_gv_page3_top_text1;
    public static final int dialog_tutorial_gv_page3_top_text2;
    public static final int dialog_tutorial_page1_deco_invite;
    public static final int dialog_tutorial_page1_img_description = 2131624602;
    /**
     * page1_text1 is 2131624603, between page1_img_description (2131624602) and page1_text2
     * (2131624604). Inline and static-block values alternate over the next few lines.
     */
    public static final int dialog_tutorial_page1_text1;
    public static final int dialog_tutorial_page1_text2 = 2131624604;
    /**
     * deco_consent is 2131624605 and, two lines on, deco_privacy is 2131624607. Each fills the
     * step beside an inline value (2131624606 and 2131624608).
     */
    public static final int dialog_tutorial_page2_deco_consent;
    public static final int dialog_tutorial_page2_deco_invite = 2131624606;
    public static final int dialog_tutorial_page2_deco_privacy;
    public static final int dialog_tutorial_page2_img_description = 2131624608;
    /**
     * page2_text1 to page2_text3 are 2131624609 to 2131624611, between page2_img_description
     * (2131624608) and page3_1_img_description (2131624612).
     */
    public static final int dialog_tutorial_page2_text1;
    public static final int dialog_tutorial_page2_text2;
    public static final int dialog_tutorial_page2_text3;
    public static final int dialog_tutorial_page3_1_img_description = 2131624612;
    public static final int dialog_tutorial_page3_2_img_description = 2131624613;
    public static final int dialog_tutorial_page3_caution = 2131624614;
    /**
     * Seventeen blank finals, from page3_deco_all_func to dialog_weather_tab_success_get_weather,
     * take 2131624615 to 2131624631 (0x2a7 to 0x2b7). dialog_weirdo_btn_close below is inline at
     * 2131624632.
     */
    public static final int dialog_tutorial_page3_deco_all_func;
    public static final int dialog_tutorial_page3_deco_days;
    public static final int dialog_tutorial_page3_deco_free;
    public static final int dialog_tutorial_page3_deco_invite;
    public static final int dialog_tutorial_page3_text1;
    public static final int dialog_tutorial_page3_text2;
    public static final int dialog_tutorial_page3_text3;
    public static final int dialog_tutorial_ratio;
    public static final int dialog_use_new_id;
    public static final int dialog_use_old_id;
    public static final int dialog_version_up_recommend_negative_button;
    public static final int dialog_version_up_recommend_positive_button;
    public static final int dialog_version_up_recommend_title;
    public static final int dialog_weather_tab_fail_get_weather;
    public static final int dialog_weather_tab_getting_weather;
    public static final int dialog_weather_tab_start_screen_setting;
    public static final int dialog_weather_tab_success_get_weather;
    public static final int dialog_weirdo_btn_close = 2131624632;
    public static final int dialog_weirdo_description = 2131624633;
    /**
     * The seven ids from description_me_name to distance_format take 2131624634 to 2131624640.
     * distance_prefix below is inline at 2131624641.
     */
    public static final int dialog_weirdo_description_me_name;
    public static final int dialog_weirdo_description_member;
    public static final int dialog_weirdo_description_member_name_format;
    public static final int dialog_weirdo_description_member_spot;
    public static final int dialog_weirdo_description_other_format;
    public static final int dialog_weirdo_description_spot;
    public static final int dialog_weirdo_distance_format;
    public static final int dialog_weirdo_distance_prefix = 2131624641;
    public static final int dialog_weirdo_distance_suffix = 2131624642;
    public static final int dialog_weirdo_title = 2131624643;
    public static final int dialogweirdo_date_title = 2131624644;
    public static final int disabled_location = 2131624645;
    public static final int disabled_location_negative = 2131624646;
    public static final int disabled_location_positive = 2131624647;
    public static final int disaster_detail_default_date = 2131624648;
    public static final int disaster_detail_default_value = 2131624649;
    /**
     * disaster_detail_dialog_dis_purchase, _never and _not_location are 2131624650 to 2131624652.
     * They follow disaster_detail_default_value (2131624649).
     */
    public static final int disaster_detail_dialog_dis_purchase;
    public static final int disaster_detail_dialog_never;
    public static final int disaster_detail_dialog_not_location;
    public static final int disaster_detail_location_title = 2131624653;
    public static final int disaster_detail_map_date_title = 2131624654;
    public static final int disaster_detail_map_loading = 2131624655;
    /**
     * map_no_seismic is 2131624656 = 0x2d0, between map_loading (2131624655) and no_member
     * (2131624657).
     */
    public static final int disaster_detail_map_no_seismic;
    public static final int disaster_detail_no_member = 2131624657;
    /**
     * The three segmental_ ids take 2131624658 to 2131624660. shake_title below is inline at
     * 2131624661.
     */
    public static final int disaster_detail_segmental_group_text;
    public static final int disaster_detail_segmental_map_text;
    public static final int disaster_detail_segmental_spot_text;
    public static final int disaster_detail_shake_title = 2131624661;
    public static final int disaster_detail_spot_add_spot = 2131624662;
    public static final int disaster_detail_spot_no_member = 2131624663;
    public static final int disaster_detail_spot_spot_title = 2131624664;
    /**
     * disaster_detail_tool_bar_title is 2131624665, the value between spot_spot_title (2131624664)
     * and disaster_list_cancel (2131624666).
     */
    public static final int disaster_detail_tool_bar_title;
    public static final int disaster_list_cancel = 2131624666;
    public static final int disaster_list_date = 2131624667;
    public static final int disaster_list_default_date = 2131624668;
    public static final int disaster_list_default_value = 2131624669;
    public static final int disaster_list_magnitude = 2131624670;
    public static final int disaster_list_seismic_detail = 2131624671;
    public static final int disaster_list_shake = 2131624672;
    /**
     * disaster_list_toolbar_title, the four disaster_tab_ ids and the four dummy_location_ ids
     * take 2131624673 to 2131624681 in that order. dummy_member_name resumes inline at 2131624682.
     */
    public static final int disaster_list_toolbar_title;
    public static final int disaster_tab_disaster_text;
    public static final int disaster_tab_heavy_rain_text;
    public static final int disaster_tab_region_state_text;
    public static final int disaster_tab_weirdo_text;
    public static final int dummy_location_area;
    public static final int dummy_location_block;
    public static final int dummy_location_city;
    public static final int dummy_location_pref;
    public static final int dummy_member_name = 2131624682;
    public static final int error_a11y_label = 2131624683;
    /**
     * error_app_initialized is 2131624684, between error_a11y_label (2131624683) and
     * error_create_group_wait (2131624685).
     */
    public static final int error_app_initialized;
    public static final int error_create_group_wait = 2131624685;
    public static final int error_create_spot_wait = 2131624686;
    public static final int error_delete_spot_wait = 2131624687;
    public static final int error_get_location_wait = 2131624688;
    public static final int error_icon_content_description = 2131624689;
    public static final int error_image_upload = 2131624690;
    public static final int error_invalid_application = 2131624691;
    public static final int error_invalid_data = 2131624692;
    public static final int error_invalid_group_id = 2131624693;
    public static final int error_join_group_wait = 2131624694;
    public static final int error_map_image_download = 2131624695;
    public static final int error_msg_current_password_blank = 2131624696;
    public static final int error_msg_empty = 2131624697;
    public static final int error_msg_group_capacity_over = 2131624698;
    public static final int error_msg_group_capacity_over_for_free = 2131624699;
    public static final int error_msg_group_name_blank = 2131624700;
    public static final int error_msg_invalid_format = 2131624701;
    public static final int error_msg_mail_blank = 2131624702;
    public static final int error_msg_mail_duplicated = 2131624703;
    public static final int error_msg_max_create_group_count_over = 2131624704;
    public static final int error_msg_max_joined_group_count_over = 2131624705;
    public static final int error_msg_new_password_blank = 2131624706;
    /**
     * not_found_app and not_install_line are 2131624707 and 2131624708. They follow
     * new_password_blank (2131624706).
     */
    public static final int error_msg_not_found_app;
    public static final int error_msg_not_install_line;
    public static final int error_msg_password_blank = 2131624709;
    public static final int error_msg_password_length = 2131624710;
    public static final int error_msg_password_not_match = 2131624711;
    public static final int error_msg_purchase_failure = 2131624712;
    public static final int error_msg_text_length = 2131624713;
    public static final int error_network_error = 2131624714;
    public static final int error_not_create_new = 2131624715;
    public static final int error_not_found_browser_app = 2131624716;
    /**
     * error_not_found_mail_app and error_not_found_map_app take 2131624717 and 2131624718.
     * photo_library below is inline at 2131624719.
     */
    public static final int error_not_found_mail_app;
    public static final int error_not_found_map_app;
    public static final int error_not_found_photo_library_app = 2131624719;
    /**
     * tel_app and not_same_contract_id are 2131624720 and 2131624721. error_purchase_wait resumes
     * inline at 2131624722.
     */
    public static final int error_not_found_tel_app;
    public static final int error_not_same_contract_id;
    public static final int error_purchase_wait = 2131624722;
    public static final int error_unknown = 2131624723;
    public static final int error_update_spot_wait = 2131624724;
    public static final int error_update_status_wait = 2131624725;
    /**
     * The event_ run starts here at 2131624726 = 0x7f0e0316 (offset 790) and is written entirely
     * inline: 339 declarations through event_weirdo_list_tapped_request_button, each one above the
     * last, ending at 2131625064. No blank final sits inside it, so the static block jumps
     * straight over this whole range.
     */
    public static final int event_add_member_direct = 2131624726;
    public static final int event_add_member_line = 2131624727;
    public static final int event_add_member_mail = 2131624728;
    public static final int event_add_member_purchase_for_capacity_over = 2131624729;
    public static final int event_add_member_show = 2131624730;
    public static final int event_add_member_tap_direct_after_created_group = 2131624731;
    public static final int event_add_member_tap_line_after_created_group = 2131624732;
    public static final int event_add_member_tap_mail_after_created_group = 2131624733;
    public static final int event_add_member_tap_skip_after_created_group = 2131624734;
    public static final int event_add_member_tapped_button = 2131624735;
    public static final int event_application_become_active_with_user_id = 2131624736;
    public static final int event_application_launch_with_user_id = 2131624737;
    public static final int event_application_setting_battery_optimize = 2131624738;
    public static final int event_application_setting_location = 2131624739;
    public static final int event_application_setting_location_permission = 2131624740;
    public static final int event_application_setting_save = 2131624741;
    public static final int event_change_is_emergency = 2131624742;
    public static final int event_change_mail_push_decision = 2131624743;
    public static final int event_change_password_go_reissue_password = 2131624744;
    public static final int event_change_password_push_decision = 2131624745;
    public static final int event_cmb_go_invite = 2131624746;
    public static final int event_cmb_notify_location = 2131624747;
    public static final int event_cmb_push_send = 2131624748;
    public static final int event_cmb_start_notify_location = 2131624749;
    public static final int event_confirm_go_d_point_club_no = 2131624750;
    public static final int event_confirm_go_d_point_club_yes = 2131624751;

    /**
     * The blank line above splits nothing in value: event_confirm_go_d_point_club_yes is
     * 2131624751 and this line is 2131624752.
     */
    public static final int event_confirm_go_faq_heavy_rain_level_no = 2131624752;
    public static final int event_confirm_go_faq_heavy_rain_level_yes = 2131624753;
    public static final int event_confirm_go_faq_heavy_rain_no = 2131624754;
    public static final int event_confirm_go_faq_heavy_rain_yes = 2131624755;
    public static final int event_confirm_go_faq_locate_member_no = 2131624756;
    public static final int event_confirm_go_faq_locate_member_yes = 2131624757;
    public static final int event_confirm_go_faq_setting_notification_no = 2131624758;
    public static final int event_confirm_go_faq_setting_notification_yes = 2131624759;
    public static final int event_confirm_go_faq_spot_no = 2131624760;
    public static final int event_confirm_go_faq_spot_yes = 2131624761;
    public static final int event_confirm_go_faq_unknown_level_no = 2131624762;
    public static final int event_confirm_go_faq_unknown_level_yes = 2131624763;
    public static final int event_confirm_go_faq_unknown_shake_no = 2131624764;
    public static final int event_confirm_go_faq_unknown_shake_yes = 2131624765;
    public static final int event_confirm_go_faq_weirdo_no = 2131624766;
    public static final int event_confirm_go_faq_weirdo_yes = 2131624767;
    public static final int event_confirm_go_web_url_no = 2131624768;
    public static final int event_confirm_go_web_url_yes = 2131624769;
    public static final int event_continue_purchase_complete = 2131624770;
    public static final int event_continue_purchase_error = 2131624771;
    public static final int event_create_group_push_complete_dialog = 2131624772;
    public static final int event_create_group_push_decision = 2131624773;
    public static final int event_create_group_select_group_name = 2131624774;
    public static final int event_create_group_select_your_name = 2131624775;
    public static final int event_create_group_set_avatar = 2131624776;
    public static final int event_create_group_setting_avatar = 2131624777;
    public static final int event_created_group_push_next = 2131624778;
    public static final int event_describe_premium_go_course_select = 2131624779;
    public static final int event_describe_premium_go_store_subscription = 2131624780;
    public static final int event_describe_premium_purchase = 2131624781;
    public static final int event_detail_push_history_tap_create_group = 2131624782;
    public static final int event_detail_push_history_tap_invite = 2131624783;
    public static final int event_detail_push_history_tap_location_auth = 2131624784;
    public static final int event_detail_push_history_tap_notify_auth = 2131624785;
    public static final int event_detail_push_history_tap_open_web = 2131624786;
    public static final int event_detail_push_history_tap_purchase = 2131624787;
    public static final int event_detail_push_history_tap_register_account = 2131624788;
    public static final int event_detail_push_history_tap_setting_group = 2131624789;
    public static final int event_detail_push_history_tap_setting_group_profile = 2131624790;
    public static final int event_detail_push_history_tap_setting_region = 2131624791;
    public static final int event_disaster_alert_tap_cancel = 2131624792;
    public static final int event_disaster_alert_tap_danger = 2131624793;
    public static final int event_disaster_alert_tap_ok = 2131624794;
    public static final int event_disaster_alert_tap_practice_cancel = 2131624795;
    public static final int event_disaster_alert_tap_practice_danger = 2131624796;
    public static final int event_disaster_alert_tap_practice_safe = 2131624797;
    public static final int event_disaster_alert_tap_safe = 2131624798;
    public static final int event_disaster_go_location = 2131624799;
    public static final int event_disaster_location_show_map = 2131624800;
    public static final int event_disaster_location_tao_unknown_shake = 2131624801;
    public static final int event_disaster_spot_show_map = 2131624802;
    public static final int event_disaster_spot_tap_add_spot = 2131624803;
    public static final int event_disaster_spot_tap_unknown_shake = 2131624804;
    public static final int event_disaster_tab_disaster = 2131624805;
    public static final int event_disaster_tab_heavy_rain = 2131624806;
    public static final int event_disaster_tab_region_state = 2131624807;
    public static final int event_disaster_tab_weirdo = 2131624808;
    public static final int event_disaster_tap_detail = 2131624809;
    public static final int event_disaster_tap_reload = 2131624810;
    public static final int event_dont_care = 2131624811;
    public static final int event_group_tutorial_about_change_location_level = 2131624812;
    public static final int event_group_tutorial_about_chat = 2131624813;
    public static final int event_group_tutorial_about_disaster_mode = 2131624814;
    public static final int event_group_tutorial_about_home = 2131624815;
    public static final int event_group_tutorial_about_notfiysafe = 2131624816;
    public static final int event_group_tutorial_about_shelter = 2131624817;
    public static final int event_group_tutorial_tap_skip = 2131624818;
    public static final int event_group_tutorial_tap_start = 2131624819;
    public static final int event_gv_d_point_campaign_d_point_club = 2131624820;
    public static final int event_gv_d_point_campaign_explanation = 2131624821;
    public static final int event_gv_d_point_campaign_get_point = 2131624822;
    public static final int event_gv_d_point_campaign_how_to_complete = 2131624823;
    public static final int event_gv_d_point_campaign_rule = 2131624824;
    public static final int event_heavy_rain_alert_tap_close = 2131624825;
    public static final int event_heavy_rain_alert_tap_confirm = 2131624826;
    /**
     * These eight event_symelin_ ids, 2131624827 to 2131624834, sit between
     * event_heavy_rain_alert_tap_confirm (2131624826) and event_heavy_rain_tap_detail
     * (2131624835). The values therefore follow the listed order, not the alphabetical order of
     * the names.
     */
    public static final int event_symelin_area_tap_faq = 2131624827;
    public static final int event_symelin_group_show_map = 2131624828;
    public static final int event_symelin_group_tap_faq = 2131624829;
    public static final int event_symelin_group_tap_unknown_level_link = 2131624830;
    public static final int event_symelin_spot_show_map = 2131624831;
    public static final int event_symelin_spot_tap_add_spot = 2131624832;
    public static final int event_symelin_spot_tap_faq = 2131624833;
    public static final int event_symelin_spot_tap_unknown_level_link = 2131624834;
    public static final int event_heavy_rain_tap_detail = 2131624835;
    public static final int event_heavy_rain_tap_reload = 2131624836;
    public static final int event_here_button_select_message_go_home = 2131624837;
    public static final int event_here_button_select_message_help = 2131624838;
    public static final int event_here_button_select_message_here = 2131624839;
    public static final int event_here_button_tapped_reload_location = 2131624840;
    public static final int event_here_button_tapped_send_location = 2131624841;
    public static final int event_home_go_invite = 2131624842;
    public static final int event_home_go_locate = 2131624843;
    public static final int event_home_member_avatar = 2131624844;
    public static final int event_home_member_profile = 2131624845;
    public static final int event_home_setting_group = 2131624846;
    public static final int event_home_show_member_location = 2131624847;
    public static final int event_home_show_my_location = 2131624848;
    public static final int event_home_start_notify_safe = 2131624849;
    public static final int event_home_tap_chat = 2131624850;
    public static final int event_home_tap_d_point_campaign = 2131624851;
    public static final int event_home_tap_group_setting_on_not_available = 2131624852;
    public static final int event_home_tap_heavy_rain_level = 2131624853;
    public static final int event_home_tap_here_button = 2131624854;
    public static final int event_home_tap_how_to_use = 2131624855;
    public static final int event_home_tap_reload_location = 2131624856;
    public static final int event_how_to_use_tapped_2_not_now = 2131624857;
    public static final int event_how_to_use_tapped_3_report_safety = 2131624858;
    public static final int event_how_to_use_tapped_4_safe = 2131624859;
    public static final int event_how_to_use_tapped_5_next = 2131624860;
    public static final int event_how_to_use_tapped_6_next = 2131624861;
    public static final int event_how_to_use_tapped_7_close = 2131624862;
    public static final int event_intro_on_boarding_tap_notify_intro_on_boarded = 2131624863;
    public static final int event_intro_tap_create_group = 2131624864;
    public static final int event_intro_tap_join_group = 2131624865;
    public static final int event_intro_tap_push_history = 2131624866;
    public static final int event_join_group_go_setting_profile = 2131624867;
    public static final int event_join_group_input_code = 2131624868;
    public static final int event_link_tap_active_fault = 2131624869;
    public static final int event_link_tap_bousai_info = 2131624870;
    public static final int event_link_tap_bousai_manual = 2131624871;
    public static final int event_link_tap_bousai_monitor = 2131624872;
    public static final int event_link_tap_hazard_mapinfo = 2131624873;
    public static final int event_link_tap_quake_info = 2131624874;
    public static final int event_link_tap_sei_shop = 2131624875;
    public static final int event_link_tap_typhoon_info = 2131624876;
    public static final int event_locate_member_request_update_location = 2131624877;
    public static final int event_locate_member_request_update_location_decision = 2131624878;
    public static final int event_locate_member_tap_add_member = 2131624879;
    public static final int event_locate_member_tap_add_member_here = 2131624880;
    public static final int event_locate_member_tap_compress_map = 2131624881;
    public static final int event_locate_member_tap_expand_map = 2131624882;
    public static final int event_locate_member_tap_faq = 2131624883;
    public static final int event_locate_member_tap_member_marker = 2131624884;
    public static final int event_locate_member_tap_purchase = 2131624885;
    public static final int event_locate_member_tap_reload = 2131624886;
    public static final int event_locate_member_tap_request_purchase = 2131624887;
    public static final int event_locate_member_tap_unpublish_member = 2131624888;
    public static final int event_locate_member_tap_weirdo_detail = 2131624889;
    public static final int event_locate_member_tap_weirdo_marker = 2131624890;
    public static final int event_locate_member_update_location = 2131624891;
    public static final int event_login_go_reissue_password = 2131624892;
    public static final int event_login_push_login = 2131624893;
    public static final int event_member_profile_change_my_status = 2131624894;
    public static final int event_member_profile_change_status = 2131624895;
    public static final int event_member_profile_change_status_complete = 2131624896;
    public static final int event_member_profile_email = 2131624897;
    public static final int event_member_profile_go_setting_position_share_level = 2131624898;
    public static final int event_member_profile_go_setting_profile = 2131624899;
    public static final int event_member_profile_go_spot_list = 2131624900;
    public static final int event_member_profile_remove = 2131624901;
    public static final int event_member_profile_remove_complete = 2131624902;
    public static final int event_member_profile_request_update_location = 2131624903;
    public static final int event_member_profile_request_update_location_decision = 2131624904;
    public static final int event_member_profile_spot_location = 2131624905;
    public static final int event_member_profile_tel = 2131624906;
    public static final int event_opening_complete_user_create = 2131624907;
    public static final int event_opening_go_join = 2131624908;
    public static final int event_opening_go_login = 2131624909;
    public static final int event_opening_go_policy = 2131624910;
    public static final int event_opening_start = 2131624911;
    public static final int event_privacy_policy_tap_agree = 2131624912;
    public static final int event_privacy_policy_tap_disagree = 2131624913;
    public static final int event_privacy_policy_tap_whole = 2131624914;
    public static final int event_purchase_complete = 2131624915;
    public static final int event_purchase_error = 2131624916;
    public static final int event_purchase_faq = 2131624917;
    public static final int event_purchase_start = 2131624918;
    public static final int event_push_history_tap_detail = 2131624919;
    public static final int event_push_history_tap_reload = 2131624920;
    public static final int event_push_tap_chat = 2131624921;
    public static final int event_push_tap_disaster = 2131624922;
    public static final int event_push_tap_heavy_rain = 2131624923;
    public static final int event_push_tap_information = 2131624924;
    public static final int event_push_tap_region_state = 2131624925;
    public static final int event_push_tap_request_location = 2131624926;
    public static final int event_push_tap_request_purchase = 2131624927;
    public static final int event_push_tap_weather = 2131624928;
    public static final int event_push_tap_weirdo = 2131624929;
    public static final int event_receive_disaster = 2131624930;
    public static final int event_receive_heavy_rain = 2131624931;
    public static final int event_receive_practice = 2131624932;
    public static final int event_receive_weirdo = 2131624933;
    public static final int event_region_state_confirm_premium_course = 2131624934;
    public static final int event_region_state_full_request = 2131624935;
    public static final int event_region_state_go_detail = 2131624936;
    public static final int event_region_state_go_select_list = 2131624937;
    public static final int event_region_state_go_settin_region = 2131624938;
    public static final int event_region_state_not_leader = 2131624939;
    public static final int event_region_state_premium_course = 2131624940;
    public static final int event_region_state_request_purchase = 2131624941;
    public static final int event_register_push_register = 2131624942;
    public static final int event_reissue_password_push_send = 2131624943;
    public static final int event_reissue_password_push_transition = 2131624944;
    public static final int event_remove_account_delete = 2131624945;
    public static final int event_remove_confirm_delete = 2131624946;
    public static final int event_request_location_alert_tap_reload_location = 2131624947;
    public static final int event_reset_password_push_decision = 2131624948;
    public static final int event_review_promotion_ask_alert_tapped_good = 2131624949;
    public static final int event_review_promotion_ask_alert_tapped_not_sure = 2131624950;
    public static final int event_review_promotion_go_store_alert_tapped_after = 2131624951;
    public static final int event_review_promotion_go_store_alert_tapped_rate = 2131624952;
    public static final int event_rules_tap_policy = 2131624953;
    public static final int event_rules_tap_privacy_policy = 2131624954;
    public static final int event_rules_tap_remove_account = 2131624955;
    public static final int event_rules_tap_support_info = 2131624956;
    public static final int event_select_item_complete_purchase = 2131624957;
    public static final int event_select_item_complete_purchase_add_member = 2131624958;
    public static final int event_select_item_complete_purchase_setting_region = 2131624959;
    public static final int event_select_item_tap_item_180 = 2131624960;
    public static final int event_select_item_tap_item_360 = 2131624961;
    public static final int event_select_item_tap_item_500 = 2131624962;
    public static final int event_select_item_tap_item_580 = 2131624963;
    public static final int event_select_item_tap_item_weirdo_2men = 2131624964;
    public static final int event_select_item_tap_item_weirdo_4men = 2131624965;
    public static final int event_select_item_tap_item_weirdo_6men = 2131624966;
    public static final int event_select_item_tap_item_weirdo_8men = 2131624967;
    public static final int event_select_position_share_level_tap_adapt = 2131624968;
    public static final int event_setting_account_go_change_mail = 2131624969;
    public static final int event_setting_account_go_change_password = 2131624970;
    public static final int event_setting_account_go_delete = 2131624971;
    public static final int event_setting_group_change_course = 2131624972;
    public static final int event_setting_group_delete = 2131624973;
    public static final int event_setting_group_delete_decision = 2131624974;
    public static final int event_setting_group_go_store = 2131624975;
    public static final int event_setting_group_leave_group = 2131624976;
    public static final int event_setting_group_leave_group_decision = 2131624977;
    public static final int event_setting_group_profile_push_adapt = 2131624978;
    public static final int event_setting_group_profile_set_avatar = 2131624979;
    public static final int event_setting_group_profile_setting_avatar = 2131624980;
    public static final int event_setting_group_purchase = 2131624981;
    public static final int event_setting_group_push_adapt = 2131624982;
    public static final int event_setting_group_request_purchase = 2131624983;
    public static final int event_setting_group_set_avatar = 2131624984;
    public static final int event_setting_group_setting_avatar = 2131624985;
    public static final int event_setting_notification_tap_faq = 2131624986;
    public static final int event_setting_notification_tap_setting = 2131624987;
    public static final int event_setting_notification_tap_switch_chat = 2131624988;
    public static final int event_setting_notification_tap_switch_earthquake = 2131624989;
    public static final int event_setting_notification_tap_switch_heavy_rain = 2131624990;
    public static final int event_setting_notification_tap_switch_information = 2131624991;
    public static final int event_setting_notification_tap_switch_practice = 2131624992;
    public static final int event_setting_notification_tap_switch_region_state = 2131624993;
    public static final int event_setting_notification_tap_switch_request_location = 2131624994;
    public static final int event_setting_notification_tap_switch_weather = 2131624995;
    public static final int event_setting_notification_tap_switch_weather_detail = 2131624996;
    public static final int event_setting_notification_tap_switch_weirdo = 2131624997;
    public static final int event_setting_profile_push_complete = 2131624998;
    public static final int event_setting_profile_push_complete_dialog = 2131624999;
    public static final int event_setting_profile_set_avatar = 2131625000;
    public static final int event_setting_profile_setting_avatar = 2131625001;
    public static final int event_setting_region_tap_adapt = 2131625002;
    public static final int event_setting_region_tap_expired = 2131625003;
    public static final int event_setting_tap_about_pririvel = 2131625004;
    public static final int event_setting_tap_create_group = 2131625005;
    public static final int event_setting_tap_faq = 2131625006;
    public static final int event_setting_tap_help_chat = 2131625007;
    public static final int event_setting_tap_how_to_use = 2131625008;
    public static final int event_setting_tap_ichain = 2131625009;
    public static final int event_setting_tap_join_group = 2131625010;
    public static final int event_setting_tap_links = 2131625011;
    public static final int event_setting_tap_location_history = 2131625012;
    public static final int event_setting_tap_login = 2131625013;
    public static final int event_setting_tap_map = 2131625014;
    public static final int event_setting_tap_notification_setting = 2131625015;
    public static final int event_setting_tap_premium = 2131625016;
    public static final int event_setting_tap_register_account = 2131625017;
    public static final int event_setting_tap_reload_location = 2131625018;
    public static final int event_setting_tap_rule = 2131625019;
    public static final int event_setting_tap_setting_account = 2131625020;
    public static final int event_setting_tap_setting_application = 2131625021;
    public static final int event_setting_tap_setting_group = 2131625022;
    public static final int event_setting_tap_topics = 2131625023;
    public static final int event_shelter_detail_go_send_chat = 2131625024;
    public static final int event_shelter_detail_send_chat_decision = 2131625025;
    public static final int event_shelter_detail_show_map = 2131625026;
    public static final int event_shelter_go_detail = 2131625027;
    public static final int event_spot_add_push_add_spot = 2131625028;
    public static final int event_spot_add_tap_next_button = 2131625029;
    public static final int event_spot_edit_push_delete_spot = 2131625030;
    public static final int event_spot_edit_push_edit_spot = 2131625031;
    public static final int event_spot_list_tap_add_spot = 2131625032;
    public static final int event_spot_list_tap_edit_spot = 2131625033;
    public static final int event_spot_list_tap_faq_spot = 2131625034;
    public static final int event_tab_disaster = 2131625035;
    public static final int event_tab_home = 2131625036;
    public static final int event_tab_mypage = 2131625037;
    public static final int event_tab_shelter = 2131625038;
    public static final int event_tab_weather = 2131625039;
    public static final int event_tutorial_tapped_close = 2131625040;
    public static final int event_tutorial_tapped_next = 2131625041;
    public static final int event_tutorial_tapped_prev = 2131625042;
    public static final int event_weather_notification_setting_tap_notification_switch = 2131625043;
    public static final int event_weather_notification_setting_tap_spot = 2131625044;
    public static final int event_weather_notification_time_setting_tap_time_item = 2131625045;
    public static final int event_weather_screen_tap_notify = 2131625046;
    public static final int event_weather_tap_add_spot = 2131625047;
    public static final int event_weather_tap_d_point_campaign = 2131625048;
    public static final int event_weather_tap_reload = 2131625049;
    public static final int event_weather_tap_segment = 2131625050;
    public static final int event_weirdo_alert_tap_close = 2131625051;
    public static final int event_weirdo_detail_article_open_faq = 2131625052;
    public static final int event_weirdo_detail_group_open_faq = 2131625053;
    public static final int event_weirdo_detail_group_open_map = 2131625054;
    public static final int event_weirdo_detail_open_map = 2131625055;
    public static final int event_weirdo_detail_spot_open_faq = 2131625056;
    public static final int event_weirdo_detail_spot_open_map = 2131625057;
    public static final int event_weirdo_list_go_select_list = 2131625058;
    public static final int event_weirdo_list_go_spot_list = 2131625059;
    public static final int event_weirdo_list_go_weirdo_detail = 2131625060;
    public static final int event_weirdo_list_tapped_premium_button = 2131625061;
    public static final int event_weirdo_list_tapped_premium_link = 2131625062;
    public static final int event_weirdo_list_tapped_reload = 2131625063;
    public static final int event_weirdo_list_tapped_request_button = 2131625064;
    /**
     * exposed_dropdown_menu_content_description is 2131625065 = 0x7f0e0469, one above the last
     * event_ id.
     */
    public static final int exposed_dropdown_menu_content_description = 2131625065;
    public static final int fab_transformation_scrim_behavior = 2131625066;
    public static final int fab_transformation_sheet_behavior = 2131625067;
    /**
     * fail_heavy_rain_confirm, fail_report_help and fail_report_safety take 2131625068 to
     * 2131625070 in the static block. The two inline fab_ values before them are 2131625066 and
     * 2131625067.
     */
    public static final int fail_heavy_rain_confirm;
    public static final int fail_report_help;
    public static final int fail_report_safety;
    public static final int family_home_add_member_start_button = 2131625071;
    /**
     * dis_purchase and group_chat_expired are 2131625072 and 2131625073. They follow
     * add_member_start_button (2131625071).
     */
    public static final int family_home_dialog_dis_purchase;
    public static final int family_home_dialog_group_chat_expired;
    public static final int family_home_dialog_help_complete = 2131625074;
    public static final int family_home_dialog_help_failed = 2131625075;
    public static final int family_home_dialog_helping = 2131625076;
    /**
     * never, not_location and only_disaster take 2131625077 to 2131625079, between helping
     * (2131625076) and safe_complete (2131625080).
     */
    public static final int family_home_dialog_never;
    public static final int family_home_dialog_not_location;
    public static final int family_home_dialog_only_disaster;
    public static final int family_home_dialog_safe_complete = 2131625080;
    public static final int family_home_dialog_safe_failed = 2131625081;
    public static final int family_home_dialog_safing = 2131625082;
    /**
     * The two suggest_member_status ids, for_leader and for_member, are 2131625083 and 2131625084.
     */
    public static final int family_home_dialog_suggest_member_status_for_leader;
    public static final int family_home_dialog_suggest_member_status_for_member;
    public static final int family_home_disaster_map_description = 2131625085;
    public static final int family_home_earth_quake_cancel = 2131625086;
    /**
     * earth_quake_magnitude and earth_quake_shake are 2131625087 and 2131625088, between
     * earth_quake_cancel (2131625086) and group_avatar_description (2131625089).
     */
    public static final int family_home_earth_quake_magnitude;
    public static final int family_home_earth_quake_shake;
    public static final int family_home_group_avatar_description = 2131625089;
    /**
     * group_chat_button is 2131625090 and group_chat_over_9 is 2131625091, one apart in the static
     * block.
     */
    public static final int family_home_group_chat_button;
    public static final int family_home_group_chat_over_9;
    public static final int family_home_group_expired = 2131625092;
    public static final int family_home_gv_d_point_campaign_banner_description = 2131625093;
    /**
     * 2131625094 and 2131625095, between gv_d_point_campaign_banner_description (2131625093) and
     * heavy_rain_level_title (2131625096).
     */
    public static final int family_home_heavy_rain_level_not_available;
    public static final int family_home_heavy_rain_level_text_format;
    public static final int family_home_heavy_rain_level_title = 2131625096;
    public static final int family_home_heavy_rain_title = 2131625097;
    /**
     * how_to_use_button is 2131625098 and locate_member_start_button is 2131625099.
     * me_edit_profile_button resumes inline at 2131625100.
     */
    public static final int family_home_how_to_use_button;
    public static final int family_home_locate_member_start_button;
    public static final int family_home_me_edit_profile_button = 2131625100;
    /**
     * 2131625101, between me_edit_profile_button (2131625100) and me_location_title (2131625102).
     */
    public static final int family_home_me_location_time_default;
    public static final int family_home_me_location_title = 2131625102;
    public static final int family_home_member_detail_button = 2131625103;
    /**
     * 2131625104, between member_detail_button (2131625103) and member_location_title
     * (2131625105).
     */
    public static final int family_home_member_location_time_default;
    public static final int family_home_member_location_title = 2131625105;
    /**
     * 2131625106. family_home_member_safe_title two lines down is 2131625107.
     */
    public static final int family_home_member_safe_time_default;

    // String resource ID constants.
    public final static int family_home_member_safe_title = 2131625107;
    /**
     * From the line above, the modifiers read public final static. Java accepts modifiers in any
     * order with the same meaning, so these are the same public static final ints as before. This
     * value is 2131625108, one above family_home_member_safe_title (2131625107 = 0x7f0e0493,
     * offset 1171).
     */
    public final static int family_home_member_safe_value_default;
    public final static int family_home_no_disaster_earth_quake = 2131625109;
    public final static int family_home_no_disaster_region_state = 2131625110;
    public final static int family_home_no_disaster_title = 2131625111;
    public final static int family_home_safe_button = 2131625112;
    public final static int family_tab_badge_nine_over = 2131625113;
    public final static int family_tab_dialog_not_available = 2131625114;
    /**
     * The three family_tab_dialog_register_account ids and the five family_tab_*_text ids take
     * 2131625115 to 2131625122 in listed order. fcm_fallback_notification_channel_label follows
     * inline at 2131625123.
     */
    public final static int family_tab_dialog_register_account;
    public final static int family_tab_dialog_register_account_ng;
    public final static int family_tab_dialog_register_account_ok;
    public final static int family_tab_disaster_text;
    public final static int family_tab_home_text;
    public final static int family_tab_my_page_text;
    public final static int family_tab_shelter_text;
    public final static int family_tab_weather_text;
    public final static int fcm_fallback_notification_channel_label = 2131625123;
    /**
     * The foreground_service_notification_ ids are inline from 2131625125 to 2131625133, one
     * apart. Like every field here, each is only an int id, not the text or channel value itself.
     */
    public final static int foreground_service_notification_channel_id = 2131625125;
    public final static int foreground_service_notification_channel_name = 2131625126;
    public final static int foreground_service_notification_content_text = 2131625127;
    public final static int foreground_service_notification_content_title = 2131625128;
    public final static int foreground_service_notification_received_message_channel_name = 2131625129;
    public final static int foreground_service_notification_request_for_launch_app_channel_name = 2131625130;
    public final static int foreground_service_notification_request_for_launch_app_type = 2131625131;
    public final static int foreground_service_notification_rrequest_for_launch_app_text = 2131625132;
    public final static int foreground_service_notification_rrequest_for_launch_app_title = 2131625133;
    public final static int group_topic = 2131625140;
    /**
     * gv_d_point_campaign_end_date and start_date are 2131625141 and 2131625142, set in the static
     * block between group_topic (2131625140) and gv_url_base (2131625143). Despite the names they
     * hold only ids.
     */
    public final static int gv_d_point_campaign_end_date;
    public final static int gv_d_point_campaign_start_date;
    public final static int gv_url_base = 2131625143;
    public final static int gv_url_path_rule = 2131625144;
    /**
     * heavy_rain_0 to heavy_rain_5 are 2131625145 to 2131625150, and heavy_rain_description_0 to
     * _5 are 2131625151 to 2131625156. In each family the id with suffix n equals the suffix-0 id
     * plus n; for example heavy_rain_3 = 2131625145 + 3 = 2131625148.
     */
    public final static int heavy_rain_0 = 2131625145;
    public final static int heavy_rain_1 = 2131625146;
    public final static int heavy_rain_2 = 2131625147;
    public final static int heavy_rain_3 = 2131625148;
    public final static int heavy_rain_4 = 2131625149;
    public final static int heavy_rain_5 = 2131625150;
    public final static int heavy_rain_description_0 = 2131625151;
    public final static int heavy_rain_description_1 = 2131625152;
    public final static int heavy_rain_description_2 = 2131625153;
    public final static int heavy_rain_description_3 = 2131625154;
    public final static int heavy_rain_description_4 = 2131625155;
    public final static int heavy_rain_description_5 = 2131625156;
    /**
     * The symelin_ block, from this line to symelin_tool_bar_title, holds 2131625157 to 2131625184
     * with inline and static-block values mixed. It sits between heavy_rain_description_5
     * (2131625156) and heavy_rain_list_date (2131625185), so here the ids follow the listing
     * rather than the alphabetical order of the names.
     */
    public final static int symelin_area_level_text_format;
    public final static int symelin_area_no_rain_text = 2131625158;
    /**
     * 2131625159, between symelin_area_no_rain_text (2131625158) and symelin_default_date
     * (2131625160).
     */
    public final static int symelin_area_prefecture_name_format;
    public final static int symelin_default_date = 2131625160;
    public final static int symelin_default_value = 2131625161;
    /**
     * symelin_dialog_dis_purchase through symelin_faq_text take 2131625162 to 2131625167 in the
     * static block.
     */
    public final static int symelin_dialog_dis_purchase;
    public final static int symelin_dialog_never;
    public final static int symelin_dialog_no_position;
    public final static int symelin_dialog_not_location;
    public final static int symelin_dialog_only_disaster;
    public final static int symelin_faq_text;
    public final static int symelin_flood_title = 2131625168;
    public final static int symelin_group_avatar_description = 2131625169;
    public final static int symelin_group_no_location = 2131625170;
    public final static int symelin_heavy_rain_level_none = 2131625171;
    public final static int symelin_heavy_rain_title = 2131625172;
    public final static int symelin_inundation_title = 2131625173;
    /**
     * item_title (2131625174) and level_text_format (2131625175) fill the values between
     * inundation_title (2131625173) and location_title (2131625176).
     */
    public final static int symelin_item_title;
    public final static int symelin_level_text_format;
    public final static int symelin_location_title = 2131625176;
    public final static int symelin_sediment_title = 2131625177;
    /**
     * The three symelin_segmental_ ids are 2131625178 to 2131625180. They follow sediment_title
     * (2131625177).
     */
    public final static int symelin_segmental_area_text;
    public final static int symelin_segmental_group_text;
    public final static int symelin_segmental_spot_text;
    public final static int symelin_spot_add_spot = 2131625181;
    public final static int symelin_spot_no_spot = 2131625182;
    public final static int symelin_spot_spot_title = 2131625183;
    public final static int symelin_tool_bar_title;
    /**
     * heavy_rain_list_date, at 2131625185, resumes the heavy_rain_ names one above
     * symelin_tool_bar_title (2131625184).
     */
    public final static int heavy_rain_list_date = 2131625185;
    public final static int heavy_rain_list_default_date = 2131625186;
    public final static int heavy_rain_list_default_value = 2131625187;
    public final static int heavy_rain_list_detail = 2131625188;
    /**
     * These three heavy_rain_list_ ids are 2131625189 to 2131625191, between detail (2131625188)
     * and level (2131625192).
     */
    public final static int heavy_rain_list_heavy_rain_latest_section_title;
    public final static int heavy_rain_list_heavy_rain_section_title;
    public final static int heavy_rain_list_item_title;
    public final static int heavy_rain_list_level = 2131625192;
    /**
     * The six ids from level_format to toolbar_title take 2131625193 to 2131625198 in the static
     * block. heavy_rain_no_position resumes inline at 2131625199.
     */
    public final static int heavy_rain_list_level_format;
    public final static int heavy_rain_list_level_zero_text;
    public final static int heavy_rain_list_no_heavy_rain;
    public final static int heavy_rain_list_no_heavy_rain_latest;
    public final static int heavy_rain_list_notification_history_explain;
    public final static int heavy_rain_list_toolbar_title;
    public final static int heavy_rain_no_position = 2131625199;
    /**
     * heavy_rain_none is 2131625200, between no_position (2131625199) and not_available
     * (2131625201).
     */
    public final static int heavy_rain_none;
    public final static int heavy_rain_not_available = 2131625201;
    public final static int heavy_rain_not_get = 2131625202;
    public final static int heavy_rain_not_open = 2131625203;
    public final static int heavy_rain_open_to_city = 2131625204;
    public final static int heavy_rain_unknown = 2131625205;
    public final static int here_button_current_location_default_time = 2131625206;
    public final static int here_button_current_location_title = 2131625207;
    /**
     * The five here_button_ ids from description to i_am_here take 2131625208 to 2131625212.
     * icon_content below is inline at 2131625213.
     */
    public final static int here_button_description;
    public final static int here_button_description_multi_group;
    public final static int here_button_go_home_now;
    public final static int here_button_help;
    public final static int here_button_i_am_here;
    public final static int here_button_icon_content = 2131625213;
    public final static int here_button_notification_title = 2131625214;
    public final static int here_button_send = 2131625215;
    /**
     * separator_group, separator_message and tool_bar_title are 2131625216 to 2131625218.
     * hide_bottom_view_on_scroll_behavior follows inline at 2131625219.
     */
    public final static int here_button_separator_group;
    public final static int here_button_separator_message;
    public final static int here_button_tool_bar_title;
    public final static int hide_bottom_view_on_scroll_behavior = 2131625219;
    public final static int how_to_setting_battery_optimize = 2131625220;
    public final static int how_to_use_disaster_message = 2131625221;
    public final static int icon_content_description = 2131625222;
    /**
     * incorrect_user and indicator_contract_check_processing are 2131625223 and 2131625224.
     */
    public final static int incorrect_user;
    public final static int indicator_contract_check_processing;
    public final static int information_detail_button = 2131625225;
    /**
     * The ten information_detail_button_ ids with a suffix take 2131625226 to 2131625235. The
     * first is one above the plain information_detail_button (2131625225).
     */
    public final static int information_detail_button_create_group;
    public final static int information_detail_button_invite;
    public final static int information_detail_button_open_web;
    public final static int information_detail_button_purchase;
    public final static int information_detail_button_register_account;
    public final static int information_detail_button_setting_group;
    public final static int information_detail_button_setting_location_auth;
    public final static int information_detail_button_setting_notify;
    public final static int information_detail_button_setting_profile;
    public final static int information_detail_button_setting_region;
    public final static int information_detail_new_annotation = 2131625236;
    public final static int information_detail_time_text = 2131625237;
    /**
     * 2131625238, between time_text (2131625237) and information_nothing (2131625239).
     */
    public final static int information_detail_tool_bar_title;
    public final static int information_nothing = 2131625239;
    public final static int information_time_title = 2131625240;
    /**
     * information_tool_title and the six intro_ ids take 2131625241 to 2131625247.
     * item_view_role_description follows inline at 2131625248.
     */
    public final static int information_tool_title;
    public final static int intro_default_group_name_text;
    public final static int intro_default_leader_name_text;
    public final static int intro_join_button_text;
    public final static int intro_join_description_text;
    public final static int intro_start_button_text;
    public final static int intro_tool_bar_title;
    public final static int item_view_role_description = 2131625248;
    public final static int jdeferred = 2131625249;
    public final static int join_member_description = 2131625250;
    /**
     * The three join_member_ ids after description are 2131625251 to 2131625253.
     * label_adjust_description resumes inline at 2131625254.
     */
    public final static int join_member_next_button;
    public final static int join_member_place_holder;
    public final static int join_member_tool_bar_title;
    public final static int label_adjust_description = 2131625254;
    public final static int label_adjust_software = 2131625255;
    public final static int label_auth_type_city = 2131625256;
    public final static int label_auth_type_detail = 2131625257;
    public final static int label_auth_type_never = 2131625258;
    public final static int label_auth_type_nothing = 2131625259;
    public final static int label_auth_type_pref = 2131625260;
    public final static int label_awssdkandroid_description = 2131625261;
    public final static int label_awssdkandroid_software = 2131625262;
    public final static int label_chat_date_format = 2131625263;
    public final static int label_chat_time_format = 2131625264;
    public final static int label_coil_description = 2131625265;
    public final static int label_coil_software = 2131625266;
    public final static int label_commons_io_description = 2131625267;
    public final static int label_commons_io_software = 2131625268;
    public final static int label_days_ago = 2131625269;
    public final static int label_firebase_description = 2131625270;
    public final static int label_firebase_software = 2131625271;
    public final static int label_heavy_rain = 2131625272;
    public final static int label_heavy_rain_description = 2131625273;
    public final static int label_hours_ago = 2131625274;
    public final static int label_jdeferred_description = 2131625275;
    public final static int label_jdeferred_software = 2131625276;
    public final static int label_material_dialog_description = 2131625277;
    public final static int label_material_dialog_software = 2131625278;
    public final static int label_minutes_ago = 2131625279;
    public final static int label_ocsplib_description = 2131625280;
    public final static int label_ocsplib_software = 2131625281;
    public final static int label_okhttp_description = 2131625282;
    public final static int label_okhttp_software = 2131625283;
    /**
     * The label_region_ run, abasiri through yamanashi, is written inline. label_region_abasiri is
     * 2131625284 = 0x7f0e0544 (offset 1348). label_region_state and label_region_state_description
     * (2131625340, 2131625341) sit inside the run between souya and tokati, so the numbers follow
     * the listed order.
     */
    public final static int label_region_abasiri = 2131625284;
    public final static int label_region_aiti = 2131625285;
    public final static int label_region_akita = 2131625286;
    public final static int label_region_amami = 2131625287;
    public final static int label_region_aomori = 2131625288;
    public final static int label_region_chiba = 2131625289;
    public final static int label_region_ehime = 2131625290;
    public final static int label_region_fukushima = 2131625291;
    public final static int label_region_gihu = 2131625292;
    public final static int label_region_gunma = 2131625293;
    public final static int label_region_hidaka = 2131625294;
    public final static int label_region_hiroshima = 2131625295;
    public final static int label_region_hiyama = 2131625296;
    public final static int label_region_hukui = 2131625297;
    public final static int label_region_hukuoka = 2131625298;
    public final static int label_region_hyougo = 2131625299;
    public final static int label_region_ibaraki = 2131625300;
    public final static int label_region_iburi = 2131625301;
    public final static int label_region_ishikari = 2131625302;
    public final static int label_region_ishikawa = 2131625303;
    public final static int label_region_iwate = 2131625304;
    public final static int label_region_izu_north = 2131625305;
    public final static int label_region_izu_south = 2131625306;
    public final static int label_region_kagawa = 2131625307;
    public final static int label_region_kagoshima = 2131625308;
    public final static int label_region_kamikawa = 2131625309;
    public final static int label_region_kanagawa = 2131625310;
    public final static int label_region_kouti = 2131625311;
    public final static int label_region_kumamoto = 2131625312;
    public final static int label_region_kushiro = 2131625313;
    public final static int label_region_kyoto = 2131625314;
    public final static int label_region_mie = 2131625315;
    public final static int label_region_miyagi = 2131625316;
    public final static int label_region_miyako = 2131625317;
    public final static int label_region_miyazaki = 2131625318;
    public final static int label_region_nagano = 2131625319;
    public final static int label_region_nagasaki = 2131625320;
    public final static int label_region_nara = 2131625321;
    public final static int label_region_nemuro = 2131625322;
    public final static int label_region_nigata = 2131625323;
    public final static int label_region_ogasawara = 2131625324;
    public final static int label_region_oita = 2131625325;
    public final static int label_region_okayama = 2131625326;
    public final static int label_region_okinawa = 2131625327;
    public final static int label_region_oohigasi = 2131625328;
    public final static int label_region_osaka = 2131625329;
    public final static int label_region_oshima = 2131625330;
    public final static int label_region_rumoi = 2131625331;
    public final static int label_region_saga = 2131625332;
    public final static int label_region_saitama = 2131625333;
    public final static int label_region_shiga = 2131625334;
    public final static int label_region_shimane = 2131625335;
    public final static int label_region_shiribeshi = 2131625336;
    public final static int label_region_shizuoka = 2131625337;
    public final static int label_region_sorati = 2131625338;
    public final static int label_region_souya = 2131625339;
    public final static int label_region_state = 2131625340;
    public final static int label_region_state_description = 2131625341;
    public final static int label_region_tokati = 2131625342;
    public final static int label_region_tokushima = 2131625343;
    public final static int label_region_tokyo = 2131625344;
    public final static int label_region_totigi = 2131625345;
    public final static int label_region_tottori = 2131625346;
    public final static int label_region_toyama = 2131625347;
    public final static int label_region_wakayama = 2131625348;
    public final static int label_region_yaeyama = 2131625349;
    public final static int label_region_yamagata = 2131625350;
    public final static int label_region_yamaguchi = 2131625351;
    public final static int label_region_yamanashi = 2131625352;
    public final static int label_roundimageview_description = 2131625353;
    public final static int label_roundimageview_software = 2131625354;
    public final static int label_seconds_ago = 2131625355;
    public final static int label_seismic_intensity = 2131625356;
    public final static int label_seismic_intensity_description = 2131625357;
    public final static int label_setting_device_start_screen_value_home = 2131625358;
    public final static int label_setting_device_start_screen_value_weather = 2131625359;
    public final static int label_shelter_decription = 2131625360;
    public final static int label_shelter_decription_ksj = 2131625361;
    public final static int label_shelter_map = 2131625362;
    public final static int label_shelter_map_decription = 2131625363;
    public final static int label_shelter_software = 2131625364;
    public final static int label_shelter_software_ksj = 2131625365;
    public final static int label_simple_date_format = 2131625366;
    public final static int label_sl4j_description = 2131625367;
    public final static int label_sl4j_software = 2131625368;
    public final static int label_sqlite_description = 2131625369;
    public final static int label_sqlite_software = 2131625370;
    public final static int label_standard_date_format = 2131625371;
    public final static int label_weather_date_format = 2131625372;
    public final static int label_weather_datetime_format = 2131625373;
    public final static int label_weather_hour_format = 2131625374;
    public final static int label_weirdo_info = 2131625375;
    public final static int label_weirdo_info_description = 2131625376;
    public final static int library_roundedimageview_author = 2131625377;
    public final static int library_roundedimageview_authorWebsite = 2131625378;
    public final static int library_roundedimageview_isOpenSource = 2131625379;
    public final static int library_roundedimageview_libraryDescription = 2131625380;
    public final static int library_roundedimageview_libraryName = 2131625381;
    public final static int library_roundedimageview_libraryVersion = 2131625382;
    public final static int library_roundedimageview_libraryWebsite = 2131625383;
    public final static int library_roundedimageview_licenseId = 2131625384;
    public final static int library_roundedimageview_repositoryLink = 2131625385;
    public final static int local_notification_gv_d_point_not_earned_message = 2131625386;
    public final static int local_notification_gv_d_point_not_earned_title = 2131625387;
    public final static int locate_member_detail_battery_image_description = 2131625388;
    public final static int locate_member_detail_group_avatar_description = 2131625389;
    /**
     * location_time_default is 2131625390, between group_avatar_description (2131625389) and
     * location_time_place_holder (2131625391).
     */
    public final static int locate_member_detail_location_time_default;
    public final static int locate_member_detail_location_time_place_holder = 2131625391;
    /**
     * member_accuracy_default and member_accuracy_format are 2131625392 and 2131625393.
     */
    public final static int locate_member_detail_member_accuracy_default;
    public final static int locate_member_detail_member_accuracy_format;
    public final static int locate_member_detail_member_accuracy_title = 2131625394;
    /**
     * member_expired and the two inaccurate_description ids take 2131625395 to 2131625397.
     */
    public final static int locate_member_detail_member_expired;
    public final static int locate_member_detail_member_inaccurate_description_me;
    public final static int locate_member_detail_member_inaccurate_description_member;
    public final static int locate_member_detail_member_inaccurate_warning_description = 2131625398;
    public final static int locate_member_detail_member_location_title = 2131625399;
    /**
     * member_no_location is 2131625400 and tap_member_icon_text is 2131625401, before
     * weirdo_button (2131625402).
     */
    public final static int locate_member_detail_member_no_location;
    public final static int locate_member_detail_tap_member_icon_text;
    public final static int locate_member_detail_weirdo_button = 2131625402;
    public final static int locate_member_detail_weirdo_happened_at_title = 2131625403;
    public final static int locate_member_detail_weirdo_icon_description = 2131625404;
    /**
     * locate_member_faq and the three invite_member_ ids take 2131625405 to 2131625408.
     */
    public final static int locate_member_faq;
    public final static int locate_member_invite_member_caution;
    public final static int locate_member_invite_member_description;
    public final static int locate_member_invite_member_here_link_button;
    public final static int locate_member_map_compress_description = 2131625409;
    public final static int locate_member_map_expand_description = 2131625410;
    public final static int locate_member_request_update_location_button = 2131625411;
    public final static int locate_member_short_name_default = 2131625412;
    /**
     * locate_member_tool_bar_title is 2131625413, between short_name_default (2131625412) and
     * update_location_button (2131625414).
     */
    public final static int locate_member_tool_bar_title;
    public final static int locate_member_update_location_button = 2131625414;
    public final static int location_attribute_east_longitude = 2131625415;
    public final static int location_attribute_near = 2131625416;
    public final static int location_attribute_north_latitude = 2131625417;
    public final static int location_attribute_south_latitude = 2131625418;
    public final static int location_attribute_west_longitude = 2131625419;
    public final static int location_history_nothing = 2131625420;
    /**
     * 2131625421, between location_history_nothing (2131625420) and
     * location_mode_notification_text (2131625422).
     */
    public final static int location_history_tool_bar_title;
    public final static int location_mode_notification_text = 2131625422;
    public final static int location_mode_notification_title = 2131625423;
    /**
     * location_not_available and location_not_get are 2131625424 and 2131625425.
     */
    public final static int location_not_available;
    public final static int location_not_get;
    public final static int location_not_open = 2131625426;
    public final static int location_publishing_only_emergency = 2131625427;
    /**
     * 2131625428 in the static block, just before login_button_login (2131625429).
     */
    public final static int location_time_not_updated;
    public final static int login_button_login = 2131625429;
    /**
     * 2131625430, between login_button_login (2131625429) and login_complete (2131625431).
     */
    public final static int login_button_password_forget;
    public final static int login_complete = 2131625431;
    public final static int login_default_user_name = 2131625432;
    public final static int login_description = 2131625433;
    public final static int login_placeholder_input_email = 2131625434;
    public final static int login_placeholder_input_password = 2131625435;
    /**
     * login_tool_bar_title is 2131625436. The m3_ ids that follow start at 2131625437 =
     * 0x7f0e05dd.
     */
    public final static int login_tool_bar_title;
    public final static int m3_exceed_max_badge_text_suffix = 2131625437;
    public final static int m3_ref_typeface_brand_medium = 2131625438;
    public final static int m3_ref_typeface_brand_regular = 2131625439;
    public final static int m3_ref_typeface_plain_medium = 2131625440;
    public final static int m3_ref_typeface_plain_regular = 2131625441;
    public final static int m3_sys_motion_easing_emphasized = 2131625442;
    public final static int m3_sys_motion_easing_emphasized_accelerate = 2131625443;
    public final static int m3_sys_motion_easing_emphasized_decelerate = 2131625444;
    public final static int m3_sys_motion_easing_emphasized_path_data = 2131625445;
    public final static int m3_sys_motion_easing_legacy = 2131625446;
    public final static int m3_sys_motion_easing_legacy_accelerate = 2131625447;
    public final static int m3_sys_motion_easing_legacy_decelerate = 2131625448;
    public final static int m3_sys_motion_easing_linear = 2131625449;
    public final static int m3_sys_motion_easing_standard = 2131625450;
    public final static int m3_sys_motion_easing_standard_accelerate = 2131625451;
    public final static int m3_sys_motion_easing_standard_decelerate = 2131625452;
    public final static int material_clock_display_divider = 2131625453;
    public final static int material_clock_toggle_content_description = 2131625454;
    public final static int material_hour_24h_suffix = 2131625455;
    public final static int material_hour_selection = 2131625456;
    public final static int material_hour_suffix = 2131625457;
    public final static int material_minute_selection = 2131625458;
    public final static int material_minute_suffix = 2131625459;
    public final static int material_motion_easing_accelerated = 2131625460;
    public final static int material_motion_easing_decelerated = 2131625461;
    public final static int material_motion_easing_emphasized = 2131625462;
    public final static int material_motion_easing_linear = 2131625463;
    public final static int material_motion_easing_standard = 2131625464;
    public final static int material_slider_range_end = 2131625465;
    public final static int material_slider_range_start = 2131625466;
    public final static int material_slider_value = 2131625467;
    public final static int material_timepicker_am = 2131625468;
    public final static int material_timepicker_clock_mode_description = 2131625469;
    public final static int material_timepicker_hour = 2131625470;
    public final static int material_timepicker_minute = 2131625471;
    public final static int material_timepicker_pm = 2131625472;
    public final static int material_timepicker_select_time = 2131625473;
    public final static int material_timepicker_text_input_mode_description = 2131625474;
    public final static int member_profile_delete_member_button = 2131625475;
    public final static int member_profile_edit_button = 2131625476;
    public final static int member_profile_mail_address_title = 2131625477;
    public final static int member_profile_my_status_change_button = 2131625478;
    public final static int member_profile_no_spot_item = 2131625479;
    /**
     * member_profile_not_set_mail_address and not_set_telephone_number are 2131625480 and
     * 2131625481.
     */
    public final static int member_profile_not_set_mail_address;
    public final static int member_profile_not_set_telephone_number;
    public final static int member_profile_position_share_level_section = 2131625482;
    public final static int member_profile_profile_section = 2131625483;
    public final static int member_profile_request_update_location_button = 2131625484;
    public final static int member_profile_spot_list_section = 2131625485;
    public final static int member_profile_status_change_button = 2131625486;
    public final static int member_profile_telephone_number_title = 2131625487;
    /**
     * member_profile_tool_bar_title and the three message_add_member_ ids take 2131625488 to
     * 2131625491.
     */
    public final static int member_profile_tool_bar_title;
    public final static int message_add_member_line_family;
    public final static int message_add_member_mail_subject_family;
    public final static int message_add_member_mail_text_family;
    /**
     * The monitor_log_launch_app_ ids are inline from 2131625493 to 2131625513, one apart in
     * listed order. 2131625493 is 0x7f0e0615.
     */
    public final static int monitor_log_launch_app_activity_created = 2131625493;
    public final static int monitor_log_launch_app_add_callback = 2131625494;
    public final static int monitor_log_launch_app_check_token_end = 2131625495;
    public final static int monitor_log_launch_app_check_token_start = 2131625496;
    public final static int monitor_log_launch_app_complete_start_foreground_service = 2131625497;
    public final static int monitor_log_launch_app_complete_start_service = 2131625498;
    public final static int monitor_log_launch_app_destroy_service = 2131625499;
    public final static int monitor_log_launch_app_initialize = 2131625500;
    public final static int monitor_log_launch_app_intent_is_null = 2131625501;
    public final static int monitor_log_launch_app_load_ldb_end = 2131625502;
    public final static int monitor_log_launch_app_load_ldb_start = 2131625503;
    public final static int monitor_log_launch_app_present_home = 2131625504;
    public final static int monitor_log_launch_app_present_splash = 2131625505;
    public final static int monitor_log_launch_app_remove_callback = 2131625506;
    public final static int monitor_log_launch_app_ssm_already_connected = 2131625507;
    public final static int monitor_log_launch_app_ssm_connect = 2131625508;
    public final static int monitor_log_launch_app_ssm_connected = 2131625509;
    public final static int monitor_log_launch_app_ssm_create_instance = 2131625510;
    public final static int monitor_log_launch_app_ssm_disconnect = 2131625511;
    public final static int monitor_log_launch_app_start_foreground_service = 2131625512;
    public final static int monitor_log_launch_app_start_service = 2131625513;
    /**
     * msg_exit_press_again is 2131625514 (0x62a). The static block sets it between the last
     * monitor_log id (2131625513) and mtrl_badge_numberless_content_description (2131625515).
     */
    public final static int msg_exit_press_again;
    public final static int mtrl_badge_numberless_content_description = 2131625515;
    public final static int mtrl_checkbox_button_icon_path_checked = 2131625516;
    public final static int mtrl_checkbox_button_icon_path_group_name = 2131625517;
    public final static int mtrl_checkbox_button_icon_path_indeterminate = 2131625518;

    // String resource ids for Material component labels, my page, notifications, onboarding, purchase,
    // push, region state, remove account, reset password, screen names and select list texts.
    public static final int mtrl_checkbox_button_icon_path_name=0x7f0e062f;

    /**
     * Hex literals return on the line above, with no break in the sequence: 0x7f0e062f =
     * 2131623936 + 1583 = 2131625519, one above mtrl_checkbox_button_icon_path_indeterminate
     * (2131625518). This line is 0x630 = 2131625520.
     */
    public static final int mtrl_checkbox_button_path_checked=0x7f0e0630;

    public static final int mtrl_checkbox_button_path_group_name=0x7f0e0631;

    public static final int mtrl_checkbox_button_path_name=0x7f0e0632;

    public static final int mtrl_checkbox_button_path_unchecked=0x7f0e0633;

    public static final int mtrl_checkbox_state_description_checked=0x7f0e0634;

    public static final int mtrl_checkbox_state_description_indeterminate=0x7f0e0635;

    public static final int mtrl_checkbox_state_description_unchecked=0x7f0e0636;

    public static final int mtrl_chip_close_icon_content_description=0x7f0e0637;

    public static final int mtrl_exceed_max_badge_number_content_description=0x7f0e0638;

    public static final int mtrl_exceed_max_badge_number_suffix=0x7f0e0639;

    public static final int mtrl_picker_a11y_next_month=0x7f0e063a;

    public static final int mtrl_picker_a11y_prev_month=0x7f0e063b;

    public static final int mtrl_picker_announce_current_range_selection=0x7f0e063c;

    public static final int mtrl_picker_announce_current_selection=0x7f0e063d;

    public static final int mtrl_picker_announce_current_selection_none=0x7f0e063e;

    public static final int mtrl_picker_cancel=0x7f0e063f;

    public static final int mtrl_picker_confirm=0x7f0e0640;

    public static final int mtrl_picker_date_header_selected=0x7f0e0641;

    public static final int mtrl_picker_date_header_title=0x7f0e0642;

    public static final int mtrl_picker_date_header_unselected=0x7f0e0643;

    public static final int mtrl_picker_day_of_week_column_header=0x7f0e0644;

    public static final int mtrl_picker_end_date_description=0x7f0e0645;

    public static final int mtrl_picker_invalid_format=0x7f0e0646;

    public static final int mtrl_picker_invalid_format_example=0x7f0e0647;

    public static final int mtrl_picker_invalid_format_use=0x7f0e0648;

    public static final int mtrl_picker_invalid_range=0x7f0e0649;

    public static final int mtrl_picker_navigate_to_current_year_description=0x7f0e064a;

    public static final int mtrl_picker_navigate_to_year_description=0x7f0e064b;

    public static final int mtrl_picker_out_of_range=0x7f0e064c;

    public static final int mtrl_picker_range_header_only_end_selected=0x7f0e064d;

    public static final int mtrl_picker_range_header_only_start_selected=0x7f0e064e;

    public static final int mtrl_picker_range_header_selected=0x7f0e064f;

    public static final int mtrl_picker_range_header_title=0x7f0e0650;

    public static final int mtrl_picker_range_header_unselected=0x7f0e0651;

    public static final int mtrl_picker_save=0x7f0e0652;

    public static final int mtrl_picker_start_date_description=0x7f0e0653;

    public static final int mtrl_picker_text_input_date_hint=0x7f0e0654;

    public static final int mtrl_picker_text_input_date_range_end_hint=0x7f0e0655;

    public static final int mtrl_picker_text_input_date_range_start_hint=0x7f0e0656;

    public static final int mtrl_picker_text_input_day_abbr=0x7f0e0657;

    public static final int mtrl_picker_text_input_month_abbr=0x7f0e0658;

    public static final int mtrl_picker_text_input_year_abbr=0x7f0e0659;

    public static final int mtrl_picker_today_description=0x7f0e065a;

    public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f0e065b;

    public static final int mtrl_picker_toggle_to_day_selection=0x7f0e065c;

    public static final int mtrl_picker_toggle_to_text_input_mode=0x7f0e065d;

    public static final int mtrl_picker_toggle_to_year_selection=0x7f0e065e;

    public static final int mtrl_switch_thumb_group_name=0x7f0e065f;

    public static final int mtrl_switch_thumb_path_checked=0x7f0e0660;

    public static final int mtrl_switch_thumb_path_morphing=0x7f0e0661;

    public static final int mtrl_switch_thumb_path_name=0x7f0e0662;

    public static final int mtrl_switch_thumb_path_pressed=0x7f0e0663;

    public static final int mtrl_switch_thumb_path_unchecked=0x7f0e0664;

    public static final int mtrl_switch_track_decoration_path=0x7f0e0665;

    public static final int mtrl_switch_track_path=0x7f0e0666;

    public static final int mtrl_timepicker_cancel=0x7f0e0667;

    public static final int mtrl_timepicker_confirm=0x7f0e0668;

    /**
     * my_page_about_text and my_page_account_title_text are set to 2131625577 (0x669) and
     * 2131625578 (0x66a) in the static block. They continue after mtrl_timepicker_confirm at 0x668
     * and come before my_page_banner_description at 0x66b.
     */
    public static final int my_page_about_text;

    public static final int my_page_account_title_text;

    public static final int my_page_banner_description=0x7f0e066b;

    public static final int my_page_button_description=0x7f0e066c;

    /**
     * The seven ids from my_page_create_group_text to my_page_join_group_text take 2131625581 to
     * 2131625587 (0x66d to 0x673). my_page_location_default_value resumes inline at 0x674.
     */
    public static final int my_page_create_group_text;

    public static final int my_page_device_setting_text;

    public static final int my_page_faq_text;

    public static final int my_page_how_to_use_text;

    public static final int my_page_ichain_text;

    public static final int my_page_information_text;

    public static final int my_page_join_group_text;

    public static final int my_page_location_default_value=0x7f0e0674;

    /**
     * 2131625589 = 0x675, between location_default_value (0x674) and location_time_default_value
     * (0x676).
     */
    public static final int my_page_location_history_text;

    public static final int my_page_location_time_default_value=0x7f0e0676;

    public static final int my_page_location_title=0x7f0e0677;

    /**
     * my_page_login_text is 2131625592 = 0x678, one below logo_image_description (0x679).
     */
    public static final int my_page_login_text;

    public static final int my_page_logo_image_description=0x7f0e0679;

    /**
     * 2131625594 = 0x67a, between logo_image_description (0x679) and my_page_notify (0x67b).
     */
    public static final int my_page_notification_setting_text;

    public static final int my_page_notify=0x7f0e067b;

    public static final int my_page_open_map_button=0x7f0e067c;

    /**
     * The seven ids from premium_course_text to register_account_text take 2131625597 to
     * 2131625603 (0x67d to 0x683). reload_button is inline at 0x684.
     */
    public static final int my_page_premium_course_text;

    public static final int my_page_premium_title_text;

    public static final int my_page_premium_trial_expired;

    public static final int my_page_premium_trial_text;

    public static final int my_page_prepare_title_text;

    public static final int my_page_qa_title_text;

    public static final int my_page_register_account_text;

    public static final int my_page_reload_button=0x7f0e0684;

    /**
     * The six ids from rule_text to useful_link_text take 2131625605 to 2131625610 (0x685 to
     * 0x68a). notification_icon resumes inline at 0x68b.
     */
    public static final int my_page_rule_text;

    public static final int my_page_rule_title_text;

    public static final int my_page_setting_account_text;

    public static final int my_page_setting_group_text;

    public static final int my_page_tool_bar_title;

    public static final int my_page_useful_link_text;

    public static final int notification_icon=0x7f0e068b;

    public static final int notification_type_chat_description=0x7f0e068c;

    public static final int notification_type_chat_title=0x7f0e068d;

    public static final int notification_type_earthquake_description=0x7f0e068e;

    public static final int notification_type_earthquake_title=0x7f0e068f;

    public static final int notification_type_heavy_rain_description=0x7f0e0690;

    public static final int notification_type_heavy_rain_title=0x7f0e0691;

    public static final int notification_type_information_description=0x7f0e0692;

    public static final int notification_type_information_title=0x7f0e0693;

    public static final int notification_type_practice_description=0x7f0e0694;

    public static final int notification_type_practice_title=0x7f0e0695;

    public static final int notification_type_region_state_description=0x7f0e0696;

    public static final int notification_type_region_state_title=0x7f0e0697;

    public static final int notification_type_request_location_description=0x7f0e0698;

    public static final int notification_type_request_location_title=0x7f0e0699;

    public static final int notification_type_weather_description=0x7f0e069a;

    public static final int notification_type_weather_title=0x7f0e069b;

    public static final int notification_type_weirdo_info_description=0x7f0e069c;

    public static final int notification_type_weirdo_info_title=0x7f0e069d;

    public static final int on_board_disaster_channel_name=0x7f0e069e;

    public static final int on_board_disaster_message=0x7f0e069f;

    public static final int on_board_disaster_title=0x7f0e06a0;

    /**
     * The ten onboarding_ ids from button_close to howtouse_text_7_1 take 2131625633 to 2131625642
     * (0x6a1 to 0x6aa). They sit between on_board_disaster_title (0x6a0) and
     * onboarding_image_content_description (0x6ab).
     */
    public static final int onboarding_button_close;

    public static final int onboarding_button_next;

    public static final int onboarding_howtouse_text_1_1;

    public static final int onboarding_howtouse_text_1_2;

    public static final int onboarding_howtouse_text_2_1;

    public static final int onboarding_howtouse_text_3_1;

    public static final int onboarding_howtouse_text_4_1;

    public static final int onboarding_howtouse_text_5_1;

    public static final int onboarding_howtouse_text_6_1;

    public static final int onboarding_howtouse_text_7_1;

    public static final int onboarding_image_content_description=0x7f0e06ab;

    /**
     * The five opening_ ids down to login_button_text take 2131625644 to 2131625648 (0x6ac to
     * 0x6b0).
     */
    public static final int opening_default_group_name_text;

    public static final int opening_default_leader_name_text;

    public static final int opening_join_button_text;

    public static final int opening_join_description_text;

    public static final int opening_login_button_text;

    public static final int opening_logo_image_content_description=0x7f0e06b1;

    public static final int opening_main_view=0x7f0e06b2;

    /**
     * privacy_policy_link_text, rule_button_text, start_button_text and terms_of_service_link_text
     * take 2131625651 to 2131625654 (0x6b3 to 0x6b6).
     */
    public static final int opening_privacy_policy_link_text;

    public static final int opening_rule_button_text;

    public static final int opening_start_button_text;

    public static final int opening_terms_of_service_link_text;

    public static final int password_toggle_content_description=0x7f0e06b7;

    public static final int path_password_eye=0x7f0e06b8;

    public static final int path_password_eye_mask_strike_through=0x7f0e06b9;

    public static final int path_password_eye_mask_visible=0x7f0e06ba;

    public static final int path_password_strike_through=0x7f0e06bb;

    /**
     * The five permit_location_ ids take 2131625660 to 2131625664 (0x6bc to 0x6c0), before
     * practice_disaster at 0x6c1.
     */
    public static final int permit_location_accuracy_default;

    public static final int permit_location_always_request;

    public static final int permit_location_default;

    public static final int permit_location_request;

    public static final int permit_location_setting;

    public static final int practice_disaster=0x7f0e06c1;

    public static final int practice_topic=0x7f0e06c2;

    public static final int priority=0x7f0e06c3;

    public static final int progress_applying_settings=0x7f0e06c4;

    public static final int progress_create_group=0x7f0e06c5;

    public static final int progress_getting_region=0x7f0e06c6;

    /**
     * 2131625671 = 0x6c7, between progress_getting_region (0x6c6) and progress_join_group (0x6c8).
     */
    public static final int progress_heavy_rain_confirm;

    public static final int progress_join_group=0x7f0e06c8;

    public static final int progress_leave_group=0x7f0e06c9;

    public static final int progress_locatio_update_waiting=0x7f0e06ca;

    /**
     * progress_please_wait is 2131625675 = 0x6cb.
     */
    public static final int progress_please_wait;

    public static final int progress_post_chat=0x7f0e06cc;

    /**
     * progress_report_help, progress_report_safety and progress_save_app_setting are 2131625677 to
     * 2131625679 (0x6cd to 0x6cf).
     */
    public static final int progress_report_help;

    public static final int progress_report_safety;

    public static final int progress_save_app_setting;

    public static final int progress_setting_region=0x7f0e06d0;

    public static final int progress_shelter_loading=0x7f0e06d1;

    /**
     * The eleven purchase_ ids from purchase_cancel to purchase_faq_button take 2131625683 to
     * 2131625693 (0x6d3 to 0x6dd). purchase_information_purchase_title resumes inline at 0x6de.
     */
    public static final int purchase_cancel;

    public static final int purchase_connecting;

    public static final int purchase_description_add_member;

    public static final int purchase_description_chat;

    public static final int purchase_description_none;

    public static final int purchase_description_setting_region_state;

    public static final int purchase_division_format;

    public static final int purchase_do_button_disaster_format;

    public static final int purchase_do_button_weirdo_format;

    public static final int purchase_fail;

    public static final int purchase_faq_button;

    public static final int purchase_information_purchase_title=0x7f0e06de;

    public static final int purchase_information_text_description_claim=0x7f0e06df;

    public static final int purchase_information_text_description_continue=0x7f0e06e0;

    public static final int purchase_information_text_description_course=0x7f0e06e1;

    public static final int purchase_information_text_description_free=0x7f0e06e2;

    public static final int purchase_information_text_description_reafi_cancel=0x7f0e06e3;

    public static final int purchase_information_text_description_store_cancel=0x7f0e06e4;

    public static final int purchase_information_text_description_title=0x7f0e06e5;

    /**
     * These four take 2131625702 to 2131625705 (0x6e6 to 0x6e9).
     */
    public static final int purchase_information_text_purchase_not_purchased;

    public static final int purchase_information_text_purchase_purchased;

    public static final int purchase_information_tool_bar_title;

    public static final int purchase_not_store_user;

    public static final int purchase_notify_purchase_cancel=0x7f0e06ea;

    /**
     * The seventeen ids from purchase_notify_purchase_free to push_confirm_update_location_title
     * take 2131625707 to 2131625723 (0x6eb to 0x6fb). push_member_profile_update_location is
     * inline at 0x6fc.
     */
    public static final int purchase_notify_purchase_free;

    public static final int purchase_notify_purchase_free_emphasis;

    public static final int purchase_notify_purchase_group_1;

    public static final int purchase_notify_purchase_group_1_emphasis;

    public static final int purchase_notify_purchase_group_2;

    public static final int purchase_notify_purchase_group_2_emphasis;

    public static final int purchase_notify_purchase_group_3;

    public static final int purchase_notify_purchase_group_3_emphasis;

    public static final int purchase_over_capacity;

    public static final int purchase_timeout_after_purchased;

    public static final int purchase_tool_bar_title;

    public static final int purchase_warning_double_purchase;

    public static final int purchase_yet;

    public static final int purchasing_do;

    public static final int purchasing_process;

    public static final int push_confirm_update_location_message;

    public static final int push_confirm_update_location_title;

    public static final int push_member_profile_update_location=0x7f0e06fc;

    /**
     * The four expired_group push ids take 2131625725 to 2131625728. re_issue_button_received and
     * re_issue_button_send then take 2131625729 and 2131625730, which covers 0x6fd to 0x702.
     */
    public static final int push_message_locate_member_expired_group;

    public static final int push_message_setting_group_expired_group;

    public static final int push_title_locate_member_expired_group;

    public static final int push_title_setting_group_expired_group;

    public static final int re_issue_button_received;

    public static final int re_issue_button_send;

    public static final int re_issue_description=0x7f0e0703;

    /**
     * re_issue_placeholder_input_email and re_issue_tool_bar_title are 2131625732 and 2131625733
     * (0x704, 0x705).
     */
    public static final int re_issue_placeholder_input_email;

    public static final int re_issue_tool_bar_title;

    public static final int reafi_item_part_au=0x7f0e0706;

    public static final int reafi_item_part_card=0x7f0e0707;

    public static final int reafi_item_part_docomo=0x7f0e0708;

    public static final int reafi_item_part_softbank=0x7f0e0709;

    public static final int reafi_url_path_change=0x7f0e070a;

    public static final int reafi_url_path_nonce=0x7f0e070b;

    public static final int reafi_url_path_retire=0x7f0e070c;

    public static final int region_state_detail_additional_title=0x7f0e070d;

    public static final int region_state_detail_default_date=0x7f0e070e;

    public static final int region_state_detail_default_value=0x7f0e070f;

    public static final int region_state_detail_description_title=0x7f0e0710;

    public static final int region_state_detail_name_title=0x7f0e0711;

    public static final int region_state_detail_navigation=0x7f0e0712;

    /**
     * 2131625747 = 0x713, between navigation (0x712) and notify_title (0x714).
     */
    public static final int region_state_detail_nothing;

    public static final int region_state_detail_notify_title=0x7f0e0714;

    /**
     * toolbar_title and typhoon_title are 2131625749 and 2131625750 (0x715, 0x716).
     */
    public static final int region_state_detail_toolbar_title;

    public static final int region_state_detail_typhoon_title;

    public static final int region_state_list_confirm_premium_course_button=0x7f0e0717;

    public static final int region_state_list_date=0x7f0e0718;

    public static final int region_state_list_default_date=0x7f0e0719;

    public static final int region_state_list_default_value=0x7f0e071a;

    public static final int region_state_list_detail=0x7f0e071b;

    public static final int region_state_list_disaster_information_explanation=0x7f0e071c;

    public static final int region_state_list_disaster_list=0x7f0e071d;

    /**
     * 2131625758 = 0x71e, between disaster_list (0x71d) and not_location (0x71f).
     */
    public static final int region_state_list_emphasized_premium_course;

    public static final int region_state_list_not_location=0x7f0e071f;

    public static final int region_state_list_not_using_function=0x7f0e0720;

    public static final int region_state_list_not_warn=0x7f0e0721;

    public static final int region_state_list_please_leader=0x7f0e0722;

    /**
     * 2131625763 = 0x723, between please_leader (0x722) and request_button (0x724).
     */
    public static final int region_state_list_premium_course_explanation;

    public static final int region_state_list_request_button=0x7f0e0724;

    /**
     * request_message_to_send_push and request_title_to_send_push are 2131625765 and 2131625766.
     */
    public static final int region_state_list_request_message_to_send_push;

    public static final int region_state_list_request_title_to_send_push;

    public static final int region_state_list_setting_button=0x7f0e0727;

    /**
     * 2131625768 = 0x728, before region_state_name at 0x729.
     */
    public static final int region_state_list_toolbar_title;

    public static final int region_state_name=0x7f0e0729;

    public static final int region_topic=0x7f0e072a;

    public static final int register_battery_optimize=0x7f0e072b;

    public static final int register_battery_optimize_negative=0x7f0e072c;

    public static final int register_battery_optimize_positive=0x7f0e072d;

    /**
     * 2131625774 = 0x72e, between register_battery_optimize_positive (0x72d) and
     * register_description (0x72f).
     */
    public static final int register_button_craete;

    public static final int register_description=0x7f0e072f;

    public static final int register_navigation=0x7f0e0730;

    /**
     * The three register_placeholder_ ids, register_tool_bar_title and the nine
     * remove_account_reason_ ids take 2131625777 to 2131625789 (0x731 to 0x73d) in the static
     * block.
     */
    public static final int register_placeholder_confirmation_password;

    public static final int register_placeholder_input_email;

    public static final int register_placeholder_password;

    public static final int register_tool_bar_title;

    public static final int remove_account_reason_battery;

    public static final int remove_account_reason_mistake_register;

    public static final int remove_account_reason_not_free;

    public static final int remove_account_reason_not_need;

    public static final int remove_account_reason_not_simple_how_to_use;

    public static final int remove_account_reason_other_application;

    public static final int remove_account_reason_security;

    public static final int remove_account_reason_service_and_price;

    public static final int remove_account_reason_stop_by_others;

    public static final int remove_account_remove_account_button=0x7f0e073e;

    public static final int remove_account_tell_reason=0x7f0e073f;

    /**
     * 2131625792 = 0x740, after remove_account_tell_reason (0x73f).
     */
    public static final int remove_account_tool_bar_title;

    public static final int remove_confirm_check_box_text=0x7f0e0741;

    public static final int remove_confirm_note=0x7f0e0742;

    public static final int remove_confirm_remove_button=0x7f0e0743;

    /**
     * 2131625796 = 0x744, before report_message_purchase_billing_unavailable at 0x745.
     */
    public static final int remove_confirm_tool_bar_title;

    public static final int report_message_purchase_billing_unavailable=0x7f0e0745;

    /**
     * 2131625798 = 0x746.
     */
    public static final int report_message_purchase_cancel;

    public static final int report_message_purchase_developer_error=0x7f0e0747;

    public static final int report_message_purchase_error=0x7f0e0748;

    public static final int report_message_purchase_item_already_owned=0x7f0e0749;

    public static final int report_message_purchase_item_unavailable=0x7f0e074a;

    public static final int report_message_purchase_not_owned=0x7f0e074b;

    public static final int report_message_purchase_service_unavailable=0x7f0e074c;

    /**
     * report_title_purchase_failure is 2131625805 (0x74d) and reset_password_button_reset is
     * 2131625806 (0x74e).
     */
    public static final int report_title_purchase_failure;

    public static final int reset_password_button_reset;

    public static final int reset_password_description=0x7f0e074f;

    public static final int reset_password_description_available_password=0x7f0e0750;

    /**
     * The three reset_password_placeholder_ ids, reset_password_tool_bar_title and the five rule_
     * ids take 2131625809 to 2131625817 (0x751 to 0x759). s3_bucket_name resumes inline at 0x75a.
     */
    public static final int reset_password_placeholder_code;

    public static final int reset_password_placeholder_confirmation_password;

    public static final int reset_password_placeholder_password;

    public static final int reset_password_tool_bar_title;

    public static final int rule_privacy_button;

    public static final int rule_purchase_information_button;

    public static final int rule_remove_account_button;

    public static final int rule_rule_button;

    public static final int rule_tool_bar_title;

    /**
     * s3_bucket_name, s3_identity_pool and s3_uploaded_url are only int ids (0x75a to 0x75c); this
     * class stores no string text.
     */
    public static final int s3_bucket_name=0x7f0e075a;

    public static final int s3_identity_pool=0x7f0e075b;

    public static final int s3_uploaded_url=0x7f0e075c;

    public static final int safe_description_danger=0x7f0e075d;

    public static final int safe_description_practice=0x7f0e075e;

    public static final int safe_description_safe=0x7f0e075f;

    public static final int safe_description_unknown=0x7f0e0760;

    /**
     * The screen_ run is inline from 0x761 to 0x7b9, which is 2131625825 to 2131625913.
     */
    public static final int screen_about=0x7f0e0761;

    public static final int screen_add_member=0x7f0e0762;

    public static final int screen_add_spot=0x7f0e0763;

    public static final int screen_add_spot_name_input_spot_name=0x7f0e0764;

    public static final int screen_application_setting=0x7f0e0765;

    public static final int screen_assistant_menu=0x7f0e0766;

    public static final int screen_change_mail=0x7f0e0767;

    public static final int screen_change_password=0x7f0e0768;

    public static final int screen_chat=0x7f0e0769;

    public static final int screen_create_group=0x7f0e076a;

    public static final int screen_created_group=0x7f0e076b;

    public static final int screen_describe_premium=0x7f0e076c;

    public static final int screen_detail_member_profile=0x7f0e076d;

    public static final int screen_detail_region_state=0x7f0e076e;

    public static final int screen_disaster=0x7f0e076f;

    public static final int screen_disaster_detail_by_group=0x7f0e0770;

    public static final int screen_disaster_detail_by_map=0x7f0e0771;

    public static final int screen_disaster_detail_by_spot=0x7f0e0772;

    public static final int screen_disaster_informations=0x7f0e0773;

    public static final int screen_disaster_location=0x7f0e0774;

    public static final int screen_dont_care=0x7f0e0775;

    public static final int screen_edit_spot=0x7f0e0776;

    public static final int screen_faq=0x7f0e0777;

    public static final int screen_faq_about_heavy_rain_level=0x7f0e0778;

    public static final int screen_faq_about_location_accuracy=0x7f0e0779;

    public static final int screen_faq_about_weirdo=0x7f0e077a;

    public static final int screen_faq_heavy_rain=0x7f0e077b;

    public static final int screen_faq_purchase=0x7f0e077c;

    public static final int screen_faq_setting_notification=0x7f0e077d;

    public static final int screen_faq_spot=0x7f0e077e;

    public static final int screen_faq_unknown_level=0x7f0e077f;

    public static final int screen_faq_unknown_shake=0x7f0e0780;

    public static final int screen_group_name_selector=0x7f0e0781;

    public static final int screen_group_selector=0x7f0e0782;

    public static final int screen_heavy_rain=0x7f0e0783;

    /**
     * screen_symelin and its three by_ variants (0x784 to 0x787) sit between screen_heavy_rain
     * (0x783) and screen_here_button (0x788), again following the listed order.
     */
    public static final int screen_symelin=0x7f0e0784;

    public static final int screen_symelin_by_area=0x7f0e0785;

    public static final int screen_symelin_by_group=0x7f0e0786;

    public static final int screen_symelin_by_spot=0x7f0e0787;

    public static final int screen_here_button=0x7f0e0788;

    public static final int screen_home=0x7f0e0789;

    public static final int screen_info=0x7f0e078a;

    public static final int screen_info_detail=0x7f0e078b;

    public static final int screen_intro=0x7f0e078c;

    public static final int screen_issue=0x7f0e078d;

    public static final int screen_join_group=0x7f0e078e;

    public static final int screen_locate_member=0x7f0e078f;

    public static final int screen_location_history=0x7f0e0790;

    public static final int screen_login=0x7f0e0791;

    public static final int screen_member_name_selector=0x7f0e0792;

    public static final int screen_mypage=0x7f0e0793;

    public static final int screen_mypage_remove_account_password=0x7f0e0794;

    public static final int screen_notification_setting=0x7f0e0795;

    public static final int screen_on_board=0x7f0e0796;

    public static final int screen_opening=0x7f0e0797;

    public static final int screen_privacy_policy_simple=0x7f0e0798;

    public static final int screen_privacy_policy_whole=0x7f0e0799;

    public static final int screen_prologue=0x7f0e079a;

    public static final int screen_region_state=0x7f0e079b;

    public static final int screen_register=0x7f0e079c;

    public static final int screen_remove_account=0x7f0e079d;

    public static final int screen_remove_account_cause=0x7f0e079e;

    public static final int screen_reset_password=0x7f0e079f;

    public static final int screen_review_promotion_ask=0x7f0e07a0;

    public static final int screen_review_promotion_go_store=0x7f0e07a1;

    public static final int screen_rule=0x7f0e07a2;

    public static final int screen_select_item=0x7f0e07a3;

    public static final int screen_select_location_share_level=0x7f0e07a4;

    public static final int screen_setting_account=0x7f0e07a5;

    public static final int screen_setting_group=0x7f0e07a6;

    public static final int screen_setting_group_profile=0x7f0e07a7;

    public static final int screen_setting_member=0x7f0e07a8;

    public static final int screen_setting_profile=0x7f0e07a9;

    public static final int screen_setting_region=0x7f0e07aa;

    public static final int screen_setting_weather_notification=0x7f0e07ab;

    public static final int screen_setting_weather_notification_time=0x7f0e07ac;

    public static final int screen_shelter=0x7f0e07ad;

    public static final int screen_shelter_detail=0x7f0e07ae;

    public static final int screen_show_code=0x7f0e07af;

    public static final int screen_spot_list=0x7f0e07b0;

    public static final int screen_support_info=0x7f0e07b1;

    public static final int screen_tutorial=0x7f0e07b2;

    public static final int screen_weather=0x7f0e07b3;

    public static final int screen_weather_detail_by_spot=0x7f0e07b4;

    public static final int screen_weirdo=0x7f0e07b5;

    public static final int screen_weirdo_article=0x7f0e07b6;

    public static final int screen_weirdo_detail=0x7f0e07b7;

    public static final int screen_weirdo_group=0x7f0e07b8;

    public static final int screen_weirdo_spot=0x7f0e07b9;

    public static final int search_menu_title=0x7f0e07ba;

    public static final int searchbar_scrolling_view_behavior=0x7f0e07bb;

    public static final int searchview_clear_text_content_description=0x7f0e07bc;

    public static final int searchview_navigation_content_description=0x7f0e07bd;

    public static final int select_list_decision=0x7f0e07be;

    /**
     * select_list_default_tool_bar_title is 2131625919 = 0x7bf, set in the static block right
     * after select_list_decision (0x7be).
     */
    public static final int select_list_default_tool_bar_title;

    /**
     * The ten ids from select_list_group_name_my_family_in_english to
     * select_list_group_selector_description_setting_group take 2131625920 to 2131625929 (0x7c0 to
     * 0x7c9). setting_my_profile below is inline at 0x7ca.
     */
    public static final int select_list_group_name_my_family_in_english;

    public static final int select_list_group_name_my_family_in_japanese;

    public static final int select_list_group_name_parent_home;

    public static final int select_list_group_name_selector_description;

    public static final int select_list_group_name_tool_bar_title;

    public static final int select_list_group_selector_description_chat;

    public static final int select_list_group_selector_description_invite;

    public static final int select_list_group_selector_description_purchase;

    public static final int select_list_group_selector_description_region_setting;

    public static final int select_list_group_selector_description_setting_group;

    public static final int select_list_group_selector_description_setting_my_profile=0x7f0e07ca;

    /**
     * From here to select_list_member_name_mother_in_english, twelve ids take 2131625931 to
     * 2131625942 (0x7cb to 0x7d6). Two more of the select_list_member_name_ names,
     * mother_in_japanese and selector_description, are declared near the end of the class but hold
     * the next two values.
     */
    public static final int select_list_group_selector_description_shelter_post;

    public static final int select_list_group_selector_description_spot_list;

    public static final int select_list_group_spot_list_tool_bar_title;

    public static final int select_list_group_tool_bar_title;

    public static final int select_list_leader_name_tool_bar_title;

    public static final int select_list_member_name_elder_brother_in_japanese;

    public static final int select_list_member_name_elder_sister_in_japanese;

    public static final int select_list_member_name_father_in_english;

    public static final int select_list_member_name_father_in_japanese;

    public static final int select_list_member_name_grand_father_in_japanese;

    public static final int select_list_member_name_grand_mother_in_japanese;

    public static final int select_list_member_name_mother_in_english;

    /**
     * Decimal literals resume at 2131625945 = 0x7f0e07d9, one above
     * select_list_member_name_selector_description (2131625944).
     */
    public final static int select_position_share_level_caution = 2131625945;
    public final static int select_position_share_level_decision = 2131625946;
    public final static int select_position_share_level_description = 2131625947;
    public final static int select_position_share_level_disaster = 2131625948;
    /**
     * select_position_share_level_normal is 2131625949.
     * select_position_share_level_tool_bar_title, declared near the end, is 2131625950, and
     * server_error_already_joined_group below is 2131625951.
     */
    public final static int select_position_share_level_normal = 2131625949;

    /**
     * The server_error_ ids are inline from 2131625951 (0x7df) to 2131625984 (0x800), one apart in
     * listed order across 34 declarations.
     */
    public final static int server_error_already_joined_group = 2131625951;
    public final static int server_error_bad_character_invite_code = 2131625952;
    public final static int server_error_bad_character_phone = 2131625953;
    public final static int server_error_cannnot_delete_user = 2131625954;
    public final static int server_error_cannnot_delete_user_for_solo = 2131625955;
    public final static int server_error_default = 2131625956;
    public final static int server_error_empty_invite_code = 2131625957;
    public final static int server_error_empty_mail_address = 2131625958;
    public final static int server_error_empty_message = 2131625959;
    public final static int server_error_empty_name = 2131625960;
    public final static int server_error_empty_password = 2131625961;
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
     * The setting_account_ ids take 2131625985 to 2131625988 in the static block.
     * setting_device_battery_optimization resumes inline at 2131625989 = 0x805.
     */
    public final static int setting_account_button_change_email;
    public final static int setting_account_button_change_password;
    public final static int setting_account_button_remove_account;
    public final static int setting_account_tool_bar_title;
    public final static int setting_device_battery_optimization = 2131625989;
    public final static int setting_device_battery_optimization_button = 2131625990;
    /**
     * not_set and setup are 2131625991 and 2131625992.
     */
    public final static int setting_device_battery_optimization_not_set;
    public final static int setting_device_battery_optimization_setup;
    public final static int setting_device_decision_button = 2131625993;
    public final static int setting_device_location_button = 2131625994;
    /**
     * location_gps and location_high are 2131625995 and 2131625996.
     */
    public final static int setting_device_location_gps;
    public final static int setting_device_location_high;
    public final static int setting_device_location_interval_description = 2131625997;
    public final static int setting_device_location_interval_title = 2131625998;
    /**
     * The four interval_value_ ids and location_off take 2131625999 to 2131626003. location_on is
     * inline at 2131626004.
     */
    public final static int setting_device_location_interval_value_15;
    public final static int setting_device_location_interval_value_30;
    public final static int setting_device_location_interval_value_45;
    public final static int setting_device_location_interval_value_60;
    public final static int setting_device_location_off;
    public final static int setting_device_location_on = 2131626004;
    /**
     * The four allow variants take 2131626005 to 2131626008. permission_button is inline at
     * 2131626009.
     */
    public final static int setting_device_location_permission_allow;
    public final static int setting_device_location_permission_allow_not_precise;
    public final static int setting_device_location_permission_allow_only_when_use;
    public final static int setting_device_location_permission_allow_only_when_use_not_precise;
    public final static int setting_device_location_permission_button = 2131626009;
    /**
     * permission_deny is 2131626010. location_save, two lines down, is 2131626012, and
     * setting_device_tool_bar_title is 2131626016.
     */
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
    /**
     * Seven setting_group_available_button_text_ ids take 2131626021 to 2131626027 in the static
     * block. The eighth, is_trial_is_member, is inline at 2131626028.
     */
    public final static int setting_group_available_button_text_is_on_hold_is_leader;
    public final static int setting_group_available_button_text_is_pause_is_leader;
    public final static int setting_group_available_button_text_is_purchased_is_leader;
    public final static int setting_group_available_button_text_is_purchased_is_member;
    public final static int setting_group_available_button_text_is_trial_end_is_leader;
    public final static int setting_group_available_button_text_is_trial_end_is_member;
    public final static int setting_group_available_button_text_is_trial_is_leader;
    public final static int setting_group_available_button_text_is_trial_is_member = 2131626028;
    /**
     * The five available_description_text ids, setting_group_capacity, course_change_button_member
     * and delete_button take 2131626029 to 2131626036. edit_avatar_description resumes inline at
     * 2131626037.
     */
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
    /**
     * practice_join, practice_title, practice_un_join, remove_button and retire_button take
     * 2131626040 to 2131626044.
     */
    public final static int setting_group_practice_join;
    public final static int setting_group_practice_title;
    public final static int setting_group_practice_un_join;
    public final static int setting_group_remove_button;
    public final static int setting_group_retire_button;
    public final static int setting_group_setting_apply_button = 2131626045;
    /**
     * setting_region_button, setting_group_tool_bar_title and setting_my_profile_apply_button take
     * 2131626046 to 2131626048.
     */
    public final static int setting_group_setting_region_button;
    public final static int setting_group_tool_bar_title;
    public final static int setting_my_profile_apply_button;
    public final static int setting_my_profile_avatar_description = 2131626049;
    public final static int setting_my_profile_label_setting_profile_image = 2131626050;
    /**
     * mail_address_place_holder and name_place_holder are 2131626051 and 2131626052.
     */
    public final static int setting_my_profile_mail_address_place_holder;
    public final static int setting_my_profile_name_place_holder;
    public final static int setting_my_profile_password_description = 2131626053;
    /**
     * password_text and password_text_emphasis are 2131626054 and 2131626055.
     */
    public final static int setting_my_profile_password_text;
    public final static int setting_my_profile_password_text_emphasis;
    public final static int setting_my_profile_position_share_level_title = 2131626056;
    /**
     * telephone_place_holder and tool_bar_title are 2131626057 and 2131626058.
     */
    public final static int setting_my_profile_telephone_place_holder;
    public final static int setting_my_profile_tool_bar_title;
    public final static int setting_notification_button_button_text = 2131626059;
    /**
     * setting_notification_button_text, faq_text and the nine switch_explanation_ ids take
     * 2131626060 to 2131626070. The switch setting icon description is inline at 2131626071.
     */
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
    /**
     * The nine switch_text_ ids and setting_notification_tool_bar_title take 2131626072 to
     * 2131626081.
     */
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
    /**
     * decision_button and input_name_place_holder are 2131626083 and 2131626084.
     */
    public final static int setting_profile_decision_button;
    public final static int setting_profile_input_name_place_holder;
    public final static int setting_profile_mail_address_place_holder = 2131626085;
    public final static int setting_profile_name_place_holder = 2131626086;
    public final static int setting_profile_position_share_level_default = 2131626087;
    public final static int setting_profile_position_share_level_normal = 2131626088;
    public final static int setting_profile_position_share_level_normal_disaster = 2131626089;
    public final static int setting_profile_position_share_level_title = 2131626090;
    public final static int setting_profile_telephone_place_holder = 2131626091;
    /**
     * 2131626092, between telephone_place_holder (2131626091) and
     * setting_region_state_decision_button (2131626093).
     */
    public final static int setting_profile_tool_bar_title;
    public final static int setting_region_state_decision_button = 2131626093;
    public final static int setting_region_state_description = 2131626094;
    /**
     * setting_region_state_tool_bar_title is 2131626095 and shake_0 is 2131626096 = 0x7f0e0870.
     * shake_1 onward continue inline from 2131626097.
     */
    public final static int setting_region_state_tool_bar_title;
    public final static int shake_0;
    public final static int shake_1 = 2131626097;
    public final static int shake_2 = 2131626098;
    public final static int shake_3 = 2131626099;
    public final static int shake_4 = 2131626100;
    public final static int shake_5_low = 2131626101;
    public final static int shake_5_question = 2131626102;
    public final static int shake_5_up = 2131626103;
    public final static int shake_6_low = 2131626104;
    public final static int shake_6_up = 2131626105;
    public final static int shake_7 = 2131626106;
    /**
     * shake_na through shake_not_included take 2131626107 to 2131626111. shake_not_received is
     * inline at 2131626112.
     */
    public final static int shake_na;
    public final static int shake_na_when_shake_0;
    public final static int shake_not_available;
    public final static int shake_not_get;
    public final static int shake_not_included;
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
    /**
     * The four shelter_detail_ ids from msg_shelter_location to tool_bar_title take 2131626124 to
     * 2131626127.
     */
    public final static int shelter_detail_msg_shelter_location;
    public final static int shelter_detail_open_map;
    public final static int shelter_detail_send_chat;
    public final static int shelter_detail_tool_bar_title;
    public final static int shelter_detail_type_title = 2131626128;
    public final static int shelter_list_default_value = 2131626129;
    public final static int shelter_list_detail_button = 2131626130;
    public final static int shelter_list_distance_title = 2131626131;
    /**
     * 2131626132, between distance_title (2131626131) and kind_title (2131626133).
     */
    public final static int shelter_list_emergency_shelter;
    public final static int shelter_list_kind_title = 2131626133;
    /**
     * not_location, not_shelter, shelter and tool_bar_title take 2131626134 to 2131626137.
     */
    public final static int shelter_list_not_location;
    public final static int shelter_list_not_shelter;
    public final static int shelter_list_shelter;
    public final static int shelter_list_tool_bar_title;
    public final static int show_code_description_join_group = 2131626138;
    public final static int show_code_invite_code_description = 2131626139;
    /**
     * show_code_invite_code_title and show_code_tool_bar_title are 2131626140 and 2131626141.
     */
    public final static int show_code_invite_code_title;
    public final static int show_code_tool_bar_title;
    public final static int show_magnitude_for_plum = 2131626142;
    public final static int side_sheet_accessibility_pane_title = 2131626143;
    public final static int side_sheet_behavior = 2131626144;
    public final static int sound = 2131626145;
    /**
     * spot_add_button_title is 2131626146 and, two lines on, spot_add_name_tool_title is
     * 2131626148.
     */
    public final static int spot_add_button_title;
    public final static int spot_add_map_pin_image_description = 2131626147;
    public final static int spot_add_name_tool_title;
    public final static int spot_add_next_button_title = 2131626149;
    public final static int spot_add_screen_description = 2131626150;
    /**
     * spot_add_spot_name_place_holder, spot_add_tool_title and spot_edit_button_title take
     * 2131626151 to 2131626153.
     */
    public final static int spot_add_spot_name_place_holder;
    public final static int spot_add_tool_title;
    public final static int spot_edit_button_title;
    public final static int spot_edit_map_pin_image_description = 2131626154;
    /**
     * 2131626155 and 2131626156, between spot_edit_map_pin_image_description and
     * spot_list_add_spot_button_title.
     */
    public final static int spot_edit_spot_name_place_holder;
    public final static int spot_edit_tool_title;
    public final static int spot_list_add_spot_button_title = 2131626157;
    public final static int spot_list_edit_button_title = 2131626158;
    /**
     * 2131626159, between spot_list_edit_button_title (2131626158) and spot_list_no_spot_item
     * (2131626160).
     */
    public final static int spot_list_no_disaster_notification_link_title;
    public final static int spot_list_no_spot_item = 2131626160;
    public final static int spot_list_no_spot_item_explanation = 2131626161;
    public final static int spot_list_tool_title;
    public final static int status_bar_notification_info_overflow = 2131626163;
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
    /**
     * The eight useful_link_button_ ids and useful_link_tool_bar_title take 2131626174 to
     * 2131626182.
     */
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
    public final static int validate_msg_password_not_equal = 2131626201;
    public final static int validate_msg_setting_code_empty = 2131626202;
    public final static int validate_msg_setting_code_format = 2131626203;
    /**
     * value_create_group_default_group_name and default_leader_name are 2131626204 and 2131626205.
     */
    public final static int value_create_group_default_group_name;
    public final static int value_create_group_default_leader_name;
    public final static int weather_notification_not_notify = 2131626207;
    /**
     * current_location and description are 2131626208 and 2131626209.
     */
    public final static int weather_notification_setting_current_location;
    public final static int weather_notification_setting_description;
    public final static int weather_notification_setting_description_right_arrow = 2131626210;
    /**
     * switch_text and tool_bar_title are 2131626211 and 2131626212.
     */
    public final static int weather_notification_setting_switch_text;
    public final static int weather_notification_setting_tool_bar_title;
    public final static int weather_notification_time = 2131626213;
    public final static int weather_notification_time_setting_description_checked = 2131626214;
    public final static int weather_notification_time_setting_text = 2131626215;
    public final static int weather_notification_time_setting_tool_bar_title;
    public final static int weather_tab_add_spot_text = 2131626217;
    /**
     * These six weather_tab_ ids take 2131626218 to 2131626223.
     */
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
    /**
     * rain_fall_format and rain_fall_placeholder are 2131626235 and 2131626236.
     */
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
    /**
     * weather_tool_bar_title and the three web_view_tool_bar_title_ ids take 2131626249 to
     * 2131626252.
     */
    public final static int weather_tool_bar_title;
    public final static int web_view_tool_bar_title_faq;
    public final static int web_view_tool_bar_title_none;
    public final static int web_view_tool_bar_title_rule;
    public final static int weirdo_detail_article_targeting_child = 2131626253;
    /**
     * The five ids from detail_distance_format to dialog_only_disaster take 2131626254 to
     * 2131626258.
     */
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
    /**
     * The six ids from not_detail_distance to segmental_spot_text take 2131626265 to 2131626270.
     */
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
    /**
     * The ten ids from dialog_complete_request_purchase to not_available_member take 2131626279 to
     * 2131626288.
     */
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
    /**
     * The last three weirdo_list_ ids take 2131626291 to 2131626293.
     */
    public final static int weirdo_list_request_message_to_send_push;
    public final static int weirdo_list_request_title_to_send_push;
    public final static int weirdo_list_toolbar_title;
    /**
     * The zma_ run is inline from 2131626294 (0x7f0e0936) to 2131626314. The zuia_ run after it
     * starts at 2131626317 and ends at 2131626383 (0x7f0e098f), the highest value in the class,
     * and steps by more than one in places.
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
    public final static int zuia_new_messages_nighty_night_plus_label = 2131626374;
    public final static int zuia_postback_error_banner_accessibility_message = 2131626378;
    public final static int zuia_postback_error_banner_message = 2131626379;
    public final static int zuia_see_latest_label = 2131626381;
    public final static int zuia_settings = 2131626383;

    /**
     * Declared here, away from its select_list_ siblings, but the static block gives it 2131625943
     * (0x7d7), and selector_description below gets 2131625944 (0x7d8). Both sit between
     * select_list_member_name_mother_in_english (0x7d6) and select_position_share_level_caution
     * (0x7d9), because the value, not the place of declaration, sets the order.
     */
    public final static int select_list_member_name_mother_in_japanese;
    public final static int select_list_member_name_selector_description;

    /**
     * 2131625950 (0x7de) from the static block, between select_position_share_level_normal
     * (2131625949) and server_error_already_joined_group (2131625951).
     */
    public final static int select_position_share_level_tool_bar_title;

    // About画面
    public static final int about_tool_bar_title;                                                   // ToolBar Title
    /**
     * about_version_format gets 2131623965. With about_tool_bar_title at 2131623964, these are the
     * two lowest static-block values, even though they are declared after ids in the 2131626000s.
     */
    public static final int about_version_format;

    // ダイアログ・ボタン
    public static final int dialog_btn_close;                                   // Closeボタン.
    /**
     * dialog_btn_ok is 2131624159 and dialog_btn_no is 2131624158. The declaration order close,
     * ok, no, yes therefore differs from the value order close (2131624154), no (2131624158), ok
     * (2131624159), yes (2131624161).
     */
    public static final int dialog_btn_ok;                                      // Okボタン.
    public static final int dialog_btn_no;                                      // Noボタン.
    public static final int dialog_btn_yes;                    // Yesボタン.

    // Change email画面
    public static final int change_email_tool_bar_title;                                            // ToolBar Title
    /**
     * change_email_placeholder_input_email is 2131623999, change_email_button_change below is
     * 2131623997, and the tool bar title above is 2131624000.
     */
    public static final int change_email_placeholder_input_email;
    public static final int change_email_button_change;

    // Change password画面
    public static final int change_password_tool_bar_title;                                         // ToolBar Title
    /**
     * The change_password_ placeholders are 2131624006 for current, 2131624007 for password and
     * 2131624005 for confirmation.
     */
    public static final int change_password_placeholder_current_password;
    public static final int change_password_placeholder_password;
    public static final int change_password_placeholder_confirmation_password;
    /**
     * button_change is 2131624001 and button_forget_password is 2131624002, both below the
     * placeholder values.
     */
    public static final int change_password_button_change;
    public static final int change_password_button_forget_password;                     // Forget password？のボタン.

    //Add member画面
    public static final int add_member_tool_bar_title;                               // ToolBar Title
    /**
     * add_member_invite_line_button is 2131623970. close_button (2131623966) and description
     * (2131623967) come earlier in value though later in declaration.
     */
    public static final int add_member_invite_line_button;                                          // Invite by Line button.
    public static final int add_member_close_button;                                                // 閉じるボタン.
    public static final int add_member_description;
    /**
     * deco_add_member_description_pattern_A and pattern_B are 2131624090 and 2131624091, next to
     * the inline deco_intro_first (0x9c) far above.
     */
    public static final int deco_add_member_description_pattern_A;
    public static final int deco_add_member_description_pattern_B;

    /**
     * complete_heavy_rain_confirm is 2131624066, one below complete_report_help (2131624067) in
     * value although it is declared among the add member fields.
     */
    public static final int complete_heavy_rain_confirm;                                              // 確認できた場合

    //Chat画面
    public static final int chat_default_tool_bar_title;                                                    // Tool  bar title.
    /**
     * chat_no_member is 2131624023 and chat_system_chat_name is 2131624030.
     */
    public static final int chat_no_member;                                                                 // No member title.
    public static final int chat_system_chat_name;

    // Create group画面
    public static final int create_group_tool_bar_title;                                            // ToolBar Title
    /**
     * create_group_group_name_easy_input is 2131624077 and create_group_leader_name_easy_input is
     * 2131624080.
     */
    public static final int create_group_group_name_easy_input;
    public static final int create_group_leader_name_easy_input;

    // Created group画面
    public static final int created_group_tool_bar_title;                                           // ToolBar Title

    // complete__report画面
    public static final int complete_report_help;
    /**
     * complete_report_help and complete_report_safety are 2131624067 and 2131624068.
     */
    public static final int complete_report_safety;

    // Setting my profile画面
    public static final int deco_setting_my_profile_name_place_holder;                 // 名前の入力フィールド（Deco）のプレースホルダー.

    // Setting profile画面
    public static final int deco_setting_profile_name_place_holder;

    //Locate member画面
    public static final int deco_locate_member_invite;

    //Intro画面
    public static final int deco_intro_invited;
    /**
     * deco_intro_invited_code is 2131624094. deco_intro_mail and deco_intro_line below are
     * 2131624096 and 2131624095, the reverse of their declaration order.
     */
    public static final int deco_intro_invited_code;
    public static final int deco_intro_mail;
    public static final int deco_intro_line;

    public static final int confirm_open_web;                                                       // 外部ブラウザを開く前の確認ダイアログ

    /**
     * 2131624192, between dialog_confirm_update_location_reloading_location (2131624191) and
     * success_reload_location (2131624193).
     */
    public static final int dialog_confirm_update_location_sender_default;

    // E_S_Spot management 画面
    public static final int deco_spot_add_spot_name_place_holder;
    /**
     * 2131624101, the highest value among the static-block deco_ ids.
     */
    public static final int deco_spot_edit_spot_name_place_holder;

    //現在地更新成功
    public static final int dialog_confirm_update_location_success_reload_location                      ;
    //現在地更新中
    public static final int dialog_confirm_update_location_reloading_location                           ;
    //現在地更新失敗
    public static final int dialog_confirm_update_location_fail_reload_location;
    /**
     * dialog_confirm_update_location is 2131624188 and not_permission is 2131624190.
     * dialog_complete_request_update_location is 2131624187, one below the first of them.
     */
    public static final int dialog_confirm_update_location;
    public static final int dialog_confirm_update_location_not_permission;
    public static final int dialog_complete_request_update_location;

    /**
     * The describe_premium_ fields in this section take values from 2131624107 to 2131624134 in
     * the static block, interleaved with the inline describe_premium_ ids near the top. For
     * example, describe_premium_tool_bar_title = 2131624123 = 0xbb sits between the inline 0xba
     * and 0xc0.
     */
    public static final int describe_premium_tool_bar_title                                           ;
    public static final int describe_premium_locate_member_describe                           ;
    public static final int describe_premium_locate_member_describe_deco                     ;
    public static final int describe_premium_select_position_share_level_describe                 ;
    public static final int describe_premium_select_position_share_level_describe_deco         ;
    public static final int describe_premium_weirdo_category_describe                             ;
    public static final int describe_premium_weirdo_category_describe_deco                     ;
    public static final int describe_premium_weirdo_category_title                                 ;
    public static final int describe_premium_weirdo_category_title_deco                          ;
    public static final int describe_premium_region_state_describe                              ;
    public static final int describe_premium_region_state_describe_deco                      ;
    public static final int describe_premium_weirdo_map_title                                    ;
    public static final int describe_premium_weirdo_map_title_deco                              ;
    public static final int describe_premium_weirdo_detail_title                                    ;
    public static final int describe_premium_weirdo_detail_title_deco                              ;

    // バッテリー
    public static final int battery_level_unknown;

    // Add member ダイアログ
    public static final int dialog_add_member_button_delete;
    /**
     * dialog_add_member_button_delete above is 2131624145 and this line is 2131624146. The group
     * ends at over_capacity = 2131624152.
     */
    public static final int dialog_add_member_button_no;
    public static final int dialog_add_member_create_invite_code;
    public static final int dialog_add_member_failed_connection;
    public static final int dialog_add_member_member_is_full;
    public static final int dialog_add_member_not_found;
    public static final int dialog_add_member_not_group;
    public static final int dialog_add_member_over_capacity;

    // Change email ダイアログ
    public static final int dialog_change_email_changed_email;
    /**
     * dialog_change_email_changed_email is 2131624162 and this positive variant is 2131624163. The
     * group runs in declaration order to mail_no_change = 2131624169.
     */
    public static final int dialog_change_email_changed_email_positive;
    public static final int dialog_change_email_changing_email;
    public static final int dialog_change_email_fail_change_email;
    public static final int dialog_change_email_fail_email_duplicate;
    public static final int dialog_change_email_mail_empty;
    public static final int dialog_change_email_mail_format_invalid;
    public static final int dialog_change_email_mail_no_change;

    // Change password ダイアログ
    public static final int dialog_change_password_changed_password;
    /**
     * The dialog_change_password_ values run from 2131624170 to 2131624178 in declaration order.
     */
    public static final int dialog_change_password_changed_password_positive;
    public static final int dialog_change_password_changing_password;
    public static final int dialog_change_password_fail_change_password;
    public static final int dialog_change_password_password_empty;
    public static final int dialog_change_password_password_format_invalid;
    public static final int dialog_change_password_password_invalid;
    public static final int dialog_change_password_password_length_invalid;
    public static final int dialog_change_password_password_unmatch;

    // Chat ダイアログ
    public static final int dialog_chat_empty;
    /**
     * The dialog_chat_ values run from 2131624179 to 2131624186 in declaration order.
     */
    public static final int dialog_chat_fail_location_get;
    public static final int dialog_chat_getting_location;
    public static final int dialog_chat_location_disabled;
    public static final int dialog_chat_not_location_permission;
    public static final int dialog_chat_over_max;
    public static final int dialog_chat_reloaded;
    public static final int dialog_chat_reloading;

    // Create group ダイアログ
    public static final int dialog_create_group_end_sync;
    /**
     * dialog_create_group_end_sync is 2131624194 and button_ok is 2131624196. The 2131624195
     * between them is dialog_create_group_end_sync_button_no, written inline as 0x7f0e0103 near
     * the top.
     */
    public static final int dialog_create_group_end_sync_button_ok;
    public static final int dialog_create_group_end_sync_button_yes;
    public static final int dialog_create_group_fail_create_group_connection;
    public static final int dialog_create_group_fail_sync_connection;

    static {
        // The static initializer runs once, when the class is first initialized, for example on
        // the first read of any blank-final field from another class. Reads of the inline-literal
        // fields are compiled into the caller and do not trigger it. Java requires each blank
        // final above to be assigned here exactly once, so a new blank final needs one line here,
        // and a second assignment will not compile. No line reads another field, and the lines run
        // in rising value order, starting at 2131623964 = 0x7f0e001c.
        about_tool_bar_title = 2131623964;
        about_version_format = 2131623965;
        add_member_close_button = 2131623966;
        add_member_description = 2131623967;
        add_member_invite_line_button = 2131623970;
        add_member_tool_bar_title = 2131623973;
        battery_level_unknown = 2131623983;
        change_email_button_change = 2131623997;
        change_email_placeholder_input_email = 2131623999;
        change_email_tool_bar_title = 2131624000;
        change_password_button_change = 2131624001;
        change_password_button_forget_password = 2131624002;
        change_password_placeholder_confirmation_password = 2131624005;
        change_password_placeholder_current_password = 2131624006;
        change_password_placeholder_password = 2131624007;
        change_password_tool_bar_title = 2131624008;
        chat_default_tool_bar_title = 2131624018;
        chat_no_member = 2131624023;
        chat_system_chat_name = 2131624030;
        complete_heavy_rain_confirm = 2131624066;
        complete_report_help = 2131624067;
        complete_report_safety = 2131624068;
        confirm_open_web = 2131624072;
        create_group_group_name_easy_input = 2131624077;
        create_group_leader_name_easy_input = 2131624080;
        create_group_tool_bar_title = 2131624083;
        created_group_tool_bar_title = 2131624088;
        deco_add_member_description_pattern_A = 2131624090;
        deco_add_member_description_pattern_B = 2131624091;
        deco_intro_invited = 2131624093;
        deco_intro_invited_code = 2131624094;
        deco_intro_line = 2131624095;
        deco_intro_mail = 2131624096;
        deco_locate_member_invite = 2131624097;
        deco_setting_my_profile_name_place_holder = 2131624098;
        deco_setting_profile_name_place_holder = 2131624099;
        deco_spot_add_spot_name_place_holder = 2131624100;
        deco_spot_edit_spot_name_place_holder = 2131624101;
        describe_premium_locate_member_describe = 2131624107;
        describe_premium_locate_member_describe_deco = 2131624108;
        describe_premium_region_state_describe = 2131624115;
        describe_premium_region_state_describe_deco = 2131624116;
        describe_premium_select_position_share_level_describe = 2131624120;
        describe_premium_select_position_share_level_describe_deco = 2131624121;
        describe_premium_tool_bar_title = 2131624123;
        describe_premium_weirdo_category_describe = 2131624124;
        describe_premium_weirdo_category_describe_deco = 2131624125;
        describe_premium_weirdo_category_title = 2131624126;
        describe_premium_weirdo_category_title_deco = 2131624127;
        describe_premium_weirdo_detail_title = 2131624130;
        describe_premium_weirdo_detail_title_deco = 2131624131;
        describe_premium_weirdo_map_title = 2131624133;
        describe_premium_weirdo_map_title_deco = 2131624134;
        dialog_add_member_button_delete = 2131624145;
        dialog_add_member_button_no = 2131624146;
        dialog_add_member_create_invite_code = 2131624147;
        dialog_add_member_failed_connection = 2131624148;
        dialog_add_member_member_is_full = 2131624149;
        dialog_add_member_not_found = 2131624150;
        dialog_add_member_not_group = 2131624151;
        dialog_add_member_over_capacity = 2131624152;
        dialog_btn_close = 2131624154;
        dialog_btn_no = 2131624158;
        dialog_btn_ok = 2131624159;
        dialog_btn_yes = 2131624161;
        dialog_change_email_changed_email = 2131624162;
        dialog_change_email_changed_email_positive = 2131624163;
        dialog_change_email_changing_email = 2131624164;
        dialog_change_email_fail_change_email = 2131624165;
        dialog_change_email_fail_email_duplicate = 2131624166;
        dialog_change_email_mail_empty = 2131624167;
        dialog_change_email_mail_format_invalid = 2131624168;
        dialog_change_email_mail_no_change = 2131624169;
        dialog_change_password_changed_password = 2131624170;
        dialog_change_password_changed_password_positive = 2131624171;
        dialog_change_password_changing_password = 2131624172;
        dialog_change_password_fail_change_password = 2131624173;
        dialog_change_password_password_empty = 2131624174;
        dialog_change_password_password_format_invalid = 2131624175;
        dialog_change_password_password_invalid = 2131624176;
        dialog_change_password_password_length_invalid = 2131624177;
        dialog_change_password_password_unmatch = 2131624178;
        dialog_chat_empty = 2131624179;
        dialog_chat_fail_location_get = 2131624180;
        dialog_chat_getting_location = 2131624181;
        dialog_chat_location_disabled = 2131624182;
        dialog_chat_not_location_permission = 2131624183;
        dialog_chat_over_max = 2131624184;
        dialog_chat_reloaded = 2131624185;
        dialog_chat_reloading = 2131624186;
        dialog_complete_request_update_location = 2131624187;
        dialog_confirm_update_location = 2131624188;
        dialog_confirm_update_location_fail_reload_location = 2131624189;
        dialog_confirm_update_location_not_permission = 2131624190;
        dialog_confirm_update_location_reloading_location = 2131624191;
        dialog_confirm_update_location_sender_default = 2131624192;
        dialog_confirm_update_location_success_reload_location = 2131624193;
        dialog_create_group_end_sync = 2131624194;
        dialog_create_group_end_sync_button_ok = 2131624196;
        dialog_create_group_end_sync_button_yes = 2131624197;
        dialog_create_group_fail_create_group_connection = 2131624198;
        dialog_create_group_fail_sync_connection = 2131624199;
        dialog_create_group_fail_upload_image = 2131624200;
        dialog_create_group_finish_app = 2131624201;
        dialog_create_group_group_name_over = 2131624202;
        dialog_create_group_indicator_create_group = 2131624203;
        dialog_create_group_indicator_start_sync = 2131624204;
        dialog_create_group_indicator_upload_image = 2131624205;
        dialog_create_group_leader_name_over = 2131624206;
        dialog_create_group_timeout_after_create_group = 2131624208;
        // The dialog_emergency_ assignments start at 2131624218 (0x11a). The inline
        // dialog_emergency_date_format (0x119) just below them is not set here.
        dialog_emergency_date_title = 2131624218;
        dialog_emergency_date_title_for_plum = 2131624219;
        dialog_emergency_description_member_status_change = 2131624220;
        dialog_emergency_description_member_status_change_later = 2131624221;
        dialog_emergency_description_user_status_change = 2131624222;
        dialog_emergency_description_user_status_change_later = 2131624223;
        dialog_emergency_disaster = 2131624224;
        dialog_emergency_extra = 2131624225;
        dialog_emergency_help_message = 2131624226;
        dialog_emergency_place_title = 2131624227;
        dialog_emergency_place_title_for_plum = 2131624228;
        dialog_emergency_practice = 2131624229;
        dialog_emergency_practice_title = 2131624230;
        dialog_emergency_title = 2131624231;
        dialog_emergency_title_for_plum = 2131624232;
        dialog_end_app = 2131624237;
        dialog_expired_group = 2131624238;
        dialog_fail_chat = 2131624239;
        dialog_fail_get_item = 2131624240;
        dialog_failed_request_update_location = 2131624241;
        dialog_getting_item = 2131624242;
        dialog_heavy_rain_confirm_message_format = 2131624250;
        dialog_heavy_rain_me_level_format = 2131624256;
        dialog_heavy_rain_me_title = 2131624257;
        dialog_heavy_rain_member_title = 2131624260;
        dialog_here_button_complete_send_location = 2131624261;
        dialog_here_button_complete_update_location = 2131624262;
        dialog_here_button_confirm_send_location = 2131624263;
        dialog_here_button_failed_send_location = 2131624264;
        dialog_here_button_group_not_selected = 2131624265;
        dialog_here_button_no_location = 2131624266;
        dialog_here_button_sending = 2131624267;
        dialog_ignore_battery_optimize_deco = 2131624269;
        dialog_ignore_battery_optimize_description = 2131624270;
        dialog_information_detail_create_group_limit_over = 2131624274;
        dialog_information_detail_create_group_not_create = 2131624275;
        dialog_information_detail_invite_limit_over = 2131624276;
        dialog_information_detail_invite_not_leader = 2131624277;
        dialog_information_detail_purchase_not_leader = 2131624278;
        dialog_information_detail_purchase_yet = 2131624279;
        dialog_information_detail_register_account_yet = 2131624280;
        dialog_information_detail_setting_group_not_leader = 2131624281;
        dialog_information_detail_setting_my_profile_not_group = 2131624282;
        dialog_information_detail_setting_region_not_leader = 2131624283;
        dialog_information_not_found = 2131624284;
        dialog_information_sync_push_history = 2131624285;
        dialog_intro_end_sync_button_yes = 2131624288;
        dialog_intro_fail_create_group_connection = 2131624289;
        dialog_intro_fail_sync_connection = 2131624290;
        dialog_intro_finish_app = 2131624291;
        dialog_intro_indicator_create_group = 2131624292;
        dialog_intro_indicator_start_sync = 2131624293;
        dialog_intro_timeout_after_create_group = 2131624294;
        dialog_join_member_empty_invite_code = 2131624295;
        dialog_join_member_expired_invite_code = 2131624296;
        dialog_join_member_fail_get_group_id = 2131624297;
        dialog_join_member_format_invite_code = 2131624298;
        dialog_join_member_joined = 2131624299;
        dialog_join_member_joining = 2131624300;
        dialog_join_member_no_group = 2131624301;
        dialog_join_member_wrong_invite_code = 2131624302;
        dialog_locate_membe_fail_update_location = 2131624303;
        dialog_locate_member_complete_request_purchase = 2131624304;
        dialog_locate_member_failed_request_purchase = 2131624305;
        dialog_locate_member_not_available_close = 2131624306;
        dialog_locate_member_not_available_for_leader = 2131624307;
        dialog_locate_member_not_available_for_member = 2131624308;
        dialog_locate_member_not_available_purchase = 2131624309;
        dialog_locate_member_not_available_request_purchase = 2131624310;
        dialog_locate_member_not_permission = 2131624311;
        dialog_locate_member_requesting_purchase = 2131624312;
        dialog_locate_member_success_update_location = 2131624313;
        dialog_locate_member_update_location = 2131624314;
        dialog_locate_member_weirdo_detail_targeting_child = 2131624315;
        dialog_location_history_find_location_histories = 2131624316;
        dialog_login_fail_connection = 2131624320;
        dialog_login_fail_login = 2131624321;
        dialog_login_fail_sync = 2131624322;
        dialog_login_logining = 2131624323;
        dialog_login_mail_empty = 2131624324;
        dialog_login_mail_format_invalid = 2131624325;
        dialog_login_not_store_user = 2131624326;
        dialog_login_password_empty = 2131624327;
        dialog_login_password_format_invalid = 2131624328;
        dialog_login_password_length_invalid = 2131624329;
        dialog_login_synced = 2131624330;
        dialog_login_synced_positive = 2131624331;
        dialog_login_syncing = 2131624332;
        dialog_member_profile_button_ok = 2131624333;
        dialog_member_profile_changing_status = 2131624334;
        dialog_member_profile_complete_change_status = 2131624335;
        dialog_member_profile_complete_delete_member = 2131624336;
        dialog_member_profile_confirm_change_status = 2131624338;
        dialog_member_profile_confirm_delete_member = 2131624339;
        dialog_member_profile_deleting_member = 2131624340;
        dialog_member_profile_group_expired = 2131624342;
        dialog_member_profile_handling = 2131624343;
        dialog_member_profile_not_member = 2131624344;
        dialog_member_profile_not_setting_mail_address = 2131624345;
        dialog_member_profile_not_setting_telephone = 2131624346;
        dialog_my_page_create_group_not_purchase = 2131624348;
        dialog_my_page_create_group_over_capacity = 2131624349;
        dialog_my_page_fail_reload_location = 2131624350;
        dialog_my_page_help_chat_loading = 2131624351;
        dialog_my_page_help_chat_loading_failed = 2131624352;
        dialog_my_page_join_group_over_capacity = 2131624353;
        dialog_my_page_not_location = 2131624354;
        dialog_my_page_not_permission = 2131624355;
        dialog_my_page_success_reload_location = 2131624356;
        dialog_my_page_success_reloading_location = 2131624357;
        dialog_notification_content = 2131624358;
        dialog_notification_individual_setting_button = 2131624359;
        dialog_notification_inherit_button = 2131624360;
        dialog_notification_not_inherit_and_individual_setting_button = 2131624363;
        dialog_notification_receive_all_button = 2131624365;
        dialog_open_chat = 2131624367;
        dialog_opening_end_sync_button_yes = 2131624370;
        dialog_opening_fail_create_group_connection = 2131624371;
        dialog_opening_fail_sync_connection = 2131624372;
        dialog_opening_finish_app = 2131624373;
        dialog_opening_indicator_create_group = 2131624374;
        dialog_opening_indicator_start_sync = 2131624375;
        dialog_opening_invalid_token = 2131624376;
        dialog_opening_timeout_after_create_group = 2131624377;
        dialog_opening_user_create_error = 2131624378;
        dialog_opening_user_creating_tapped_join = 2131624379;
        dialog_opening_user_creating_tapped_start = 2131624380;
        dialog_permit_use_location_accuracy_deco = 2131624382;
        dialog_permit_use_location_deco = 2131624387;
        dialog_purchase_button_no = 2131624391;
        dialog_purchase_button_ok = 2131624392;
        dialog_purchase_button_yes = 2131624393;
        dialog_purchased = 2131624394;
        dialog_purchased_from_setting_region = 2131624395;
        dialog_re_initial = 2131624396;
        dialog_re_issue_fail_mail_unregistered = 2131624397;
        dialog_re_issue_fail_send_mail = 2131624398;
        dialog_re_issue_mail_empty = 2131624399;
        dialog_re_issue_mail_format_invalid = 2131624400;
        dialog_re_issue_mail_sending = 2131624401;
        dialog_re_issue_mail_sent = 2131624402;
        dialog_re_issue_mail_sent_positive = 2131624403;
        dialog_region_state_list_complete_request_purchase = 2131624404;
        dialog_region_state_list_failed_request_purchase = 2131624405;
        dialog_region_state_list_not_leader = 2131624406;
        dialog_region_state_list_requesting_purchase = 2131624407;
        dialog_register_account_created = 2131624408;
        dialog_register_account_created_positive = 2131624409;
        dialog_register_creating_account = 2131624410;
        dialog_register_fail_create_account = 2131624411;
        dialog_register_fail_email_duplicate = 2131624412;
        dialog_register_mail_empty = 2131624413;
        dialog_register_mail_format_invalid = 2131624414;
        dialog_register_password_empty = 2131624415;
        dialog_register_password_format_invalid = 2131624416;
        dialog_register_password_length_invalid = 2131624417;
        dialog_register_password_unmatch = 2131624418;
        dialog_remove_account_button_no = 2131624419;
        dialog_remove_account_button_yes = 2131624420;
        dialog_remove_account_certain_remove_account = 2131624421;
        dialog_remove_account_fail_not_store_account = 2131624422;
        dialog_remove_account_fail_remove_account = 2131624423;
        dialog_remove_account_removed_account = 2131624424;
        dialog_remove_account_removed_account_positive = 2131624425;
        dialog_remove_account_removing_account = 2131624426;
        dialog_remove_confirm_cannot_remove_when_purchasing = 2131624427;
        dialog_remove_confirm_cannot_remove_when_purchasing_positive = 2131624428;
        dialog_request_update_location = 2131624429;
        dialog_requesting_update_location = 2131624430;
        dialog_reset_password_code_empty = 2131624431;
        dialog_reset_password_code_format_invalid = 2131624432;
        dialog_reset_password_expired_code = 2131624433;
        dialog_reset_password_fail_reset_password = 2131624434;
        dialog_reset_password_invalid_code = 2131624435;
        dialog_reset_password_password_empty = 2131624436;
        dialog_reset_password_password_format_invalid = 2131624437;
        dialog_reset_password_password_length_invalid = 2131624438;
        dialog_reset_password_password_unmatch = 2131624439;
        dialog_reset_password_reset_password = 2131624440;
        dialog_reset_password_reset_password_positive = 2131624441;
        dialog_reset_password_reseting_password = 2131624442;
        dialog_rule_open_browser_button_no = 2131624452;
        dialog_rule_open_browser_button_yes = 2131624453;
        dialog_safety_report_description_user_status_change = 2131624457;
        dialog_select_position_share_level_complete_put_member_update = 2131624458;
        dialog_select_position_share_level_fail_put_member_update = 2131624459;
        dialog_select_position_share_level_member_updating = 2131624460;
        dialog_setting_confirm_ignore_battery_optimization = 2131624464;
        dialog_setting_device_no = 2131624465;
        dialog_setting_device_setting = 2131624466;
        dialog_setting_group_button_delete = 2131624467;
        dialog_setting_group_button_leave = 2131624468;
        dialog_setting_group_button_no = 2131624469;
        dialog_setting_group_button_ok = 2131624470;
        dialog_setting_group_complete_delete = 2131624471;
        dialog_setting_group_complete_leave = 2131624472;
        dialog_setting_group_complete_request_purchase = 2131624473;
        dialog_setting_group_complete_update = 2131624474;
        dialog_setting_group_confirm_delete = 2131624475;
        dialog_setting_group_confirm_leave = 2131624476;
        dialog_setting_group_deleting = 2131624477;
        dialog_setting_group_fail_handle_group = 2131624478;
        dialog_setting_group_fail_upload_image = 2131624479;
        dialog_setting_group_failed_request_purchase = 2131624480;
        dialog_setting_group_leaving = 2131624482;
        dialog_setting_group_lesson_mode_off = 2131624483;
        dialog_setting_group_name_empty = 2131624484;
        dialog_setting_group_name_over = 2131624485;
        dialog_setting_group_not_delete = 2131624486;
        dialog_setting_group_not_exist = 2131624487;
        dialog_setting_group_not_leader = 2131624488;
        dialog_setting_group_not_member = 2131624489;
        dialog_setting_group_please_feedback = 2131624490;
        dialog_setting_group_requesting_purchase = 2131624491;
        dialog_setting_group_updating = 2131624492;
        dialog_setting_my_profile_fail_email_duplicate = 2131624493;
        dialog_setting_my_profile_fail_put_member_update = 2131624494;
        dialog_setting_my_profile_fail_register_account = 2131624495;
        dialog_setting_my_profile_fail_upload_image = 2131624496;
        dialog_setting_my_profile_indicator_register_account = 2131624497;
        dialog_setting_my_profile_indicator_upload_image = 2131624498;
        dialog_setting_my_profile_member_mail_address_empty = 2131624499;
        dialog_setting_my_profile_member_mail_address_format = 2131624500;
        dialog_setting_my_profile_member_name_empty = 2131624501;
        dialog_setting_my_profile_member_name_over = 2131624502;
        dialog_setting_my_profile_member_telephone_format = 2131624503;
        dialog_setting_my_profile_password_empty = 2131624504;
        dialog_setting_my_profile_password_format = 2131624505;
        dialog_setting_my_profile_password_length_invalid = 2131624506;
        dialog_setting_profile_button_ok = 2131624508;
        dialog_setting_profile_button_yes = 2131624509;
        dialog_setting_profile_complete_put_member_update = 2131624511;
        dialog_setting_profile_complete_sync = 2131624512;
        dialog_setting_profile_fail_post_member_create = 2131624513;
        dialog_setting_profile_fail_sync = 2131624514;
        dialog_setting_profile_fail_upload_image = 2131624515;
        dialog_setting_profile_indicator_upload_image = 2131624516;
        dialog_setting_profile_member_joining = 2131624517;
        dialog_setting_profile_member_mail_address_format = 2131624518;
        dialog_setting_profile_member_name_empty = 2131624519;
        dialog_setting_profile_member_name_over = 2131624520;
        dialog_setting_profile_member_over_capacity = 2131624521;
        dialog_setting_profile_member_telephone_format = 2131624522;
        dialog_setting_profile_member_updating = 2131624523;
        dialog_setting_profile_no_group = 2131624524;
        dialog_setting_profile_syncing = 2131624525;
        dialog_setting_region_state_fail_get = 2131624526;
        dialog_setting_region_state_fail_update = 2131624527;
        dialog_setting_region_state_getting = 2131624528;
        dialog_setting_region_state_got = 2131624529;
        dialog_setting_region_state_need_sync_data = 2131624530;
        dialog_setting_region_state_not_group = 2131624531;
        dialog_setting_region_state_not_leader = 2131624532;
        dialog_setting_region_state_updating = 2131624534;
        dialog_shelter_detail_fail_send_chat = 2131624535;
        dialog_shelter_detail_not_purchase = 2131624536;
        dialog_shelter_detail_sending_chat = 2131624537;
        dialog_shelter_list_fail_get_location = 2131624538;
        dialog_shelter_list_fail_get_shelter = 2131624539;
        dialog_shelter_list_getting_location = 2131624540;
        dialog_shelter_list_getting_shelter = 2131624541;
        dialog_spot_add_complete_add_spot = 2131624547;
        dialog_spot_add_complete_add_spot_no_disaster_notification = 2131624548;
        dialog_spot_add_fail_post_spot_create = 2131624549;
        dialog_spot_add_spot_adding = 2131624550;
        dialog_spot_add_spot_limit = 2131624551;
        dialog_spot_add_spot_name_empty = 2131624552;
        dialog_spot_add_spot_name_over = 2131624553;
        dialog_spot_edit_confirm_delete_spot = 2131624554;
        dialog_spot_edit_delete_spot_success = 2131624555;
        dialog_spot_edit_fail_put_spot_update = 2131624556;
        dialog_spot_edit_spot_deleting = 2131624557;
        dialog_spot_edit_spot_editing = 2131624558;
        dialog_spot_edit_spot_name_empty = 2131624559;
        dialog_spot_edit_spot_name_over = 2131624560;
        dialog_spot_edit_success = 2131624561;
        dialog_spot_edit_success_no_disaster_notification = 2131624562;
        dialog_spot_list_spot_limit = 2131624563;
        dialog_start_check_receipt = 2131624564;
        dialog_tool_bar_chat_reloading = 2131624566;
        dialog_tool_bar_confirm_delete = 2131624567;
        dialog_tool_bar_confirm_not_location_reload = 2131624568;
        dialog_tool_bar_delete_success = 2131624569;
        dialog_tool_bar_fail_reload_location = 2131624570;
        dialog_tool_bar_fail_reload_location_for_here = 2131624571;
        dialog_tool_bar_heavy_rain_reloading = 2131624572;
        dialog_tool_bar_location_not_permitt = 2131624573;
        dialog_tool_bar_location_reloading = 2131624574;
        dialog_tool_bar_no_button = 2131624575;
        dialog_tool_bar_not_location_shelter = 2131624576;
        dialog_tool_bar_ok_button = 2131624577;
        dialog_tool_bar_reload_chat_fail = 2131624578;
        dialog_tool_bar_reload_chat_success = 2131624579;
        dialog_tool_bar_reload_failed = 2131624580;
        dialog_tool_bar_reload_heavy_rain_fail = 2131624581;
        dialog_tool_bar_reload_heavy_rain_success = 2131624582;
        dialog_tool_bar_reload_success = 2131624583;
        dialog_tool_bar_reloading = 2131624584;
        dialog_tutorial_gv_page1_bottom_text = 2131624588;
        dialog_tutorial_gv_page1_deco1 = 2131624589;
        dialog_tutorial_gv_page1_deco2 = 2131624590;
        dialog_tutorial_gv_page1_top_text = 2131624591;
        dialog_tutorial_gv_page3_bottom_text = 2131624592;
        dialog_tutorial_gv_page3_deco1 = 2131624593;
        dialog_tutorial_gv_page3_deco2 = 2131624594;
        dialog_tutorial_gv_page3_deco3 = 2131624595;
        dialog_tutorial_gv_page3_deco4 = 2131624596;
        dialog_tutorial_gv_page3_deco5 = 2131624597;
        dialog_tutorial_gv_page3_deco6 = 2131624598;
        dialog_tutorial_gv_page3_top_text1 = 2131624599;
        dialog_tutorial_gv_page3_top_text2 = 2131624600;
        dialog_tutorial_page1_deco_invite = 2131624601;
        dialog_tutorial_page1_text1 = 2131624603;
        dialog_tutorial_page2_deco_consent = 2131624605;
        dialog_tutorial_page2_deco_privacy = 2131624607;
        dialog_tutorial_page2_text1 = 2131624609;
        dialog_tutorial_page2_text2 = 2131624610;
        dialog_tutorial_page2_text3 = 2131624611;
        dialog_tutorial_page3_deco_all_func = 2131624615;
        dialog_tutorial_page3_deco_days = 2131624616;
        dialog_tutorial_page3_deco_free = 2131624617;
        dialog_tutorial_page3_deco_invite = 2131624618;
        dialog_tutorial_page3_text1 = 2131624619;
        dialog_tutorial_page3_text2 = 2131624620;
        dialog_tutorial_page3_text3 = 2131624621;
        dialog_tutorial_ratio = 2131624622;
        dialog_use_new_id = 2131624623;
        dialog_use_old_id = 2131624624;
        dialog_version_up_recommend_negative_button = 2131624625;
        dialog_version_up_recommend_positive_button = 2131624626;
        dialog_version_up_recommend_title = 2131624627;
        dialog_weather_tab_fail_get_weather = 2131624628;
        dialog_weather_tab_getting_weather = 2131624629;
        dialog_weather_tab_start_screen_setting = 2131624630;
        dialog_weather_tab_success_get_weather = 2131624631;
        dialog_weirdo_description_me_name = 2131624634;
        dialog_weirdo_description_member = 2131624635;
        dialog_weirdo_description_member_name_format = 2131624636;
        dialog_weirdo_description_member_spot = 2131624637;
        dialog_weirdo_description_other_format = 2131624638;
        dialog_weirdo_description_spot = 2131624639;
        dialog_weirdo_distance_format = 2131624640;
        disaster_detail_dialog_dis_purchase = 2131624650;
        disaster_detail_dialog_never = 2131624651;
        disaster_detail_dialog_not_location = 2131624652;
        disaster_detail_map_no_seismic = 2131624656;
        disaster_detail_segmental_group_text = 2131624658;
        disaster_detail_segmental_map_text = 2131624659;
        disaster_detail_segmental_spot_text = 2131624660;
        disaster_detail_tool_bar_title = 2131624665;
        disaster_list_toolbar_title = 2131624673;
        disaster_tab_disaster_text = 2131624674;
        disaster_tab_heavy_rain_text = 2131624675;
        disaster_tab_region_state_text = 2131624676;
        disaster_tab_weirdo_text = 2131624677;
        dummy_location_area = 2131624678;
        dummy_location_block = 2131624679;
        dummy_location_city = 2131624680;
        dummy_location_pref = 2131624681;
        error_app_initialized = 2131624684;
        error_msg_not_found_app = 2131624707;
        error_msg_not_install_line = 2131624708;
        error_not_found_mail_app = 2131624717;
        error_not_found_map_app = 2131624718;
        error_not_found_tel_app = 2131624720;
        error_not_same_contract_id = 2131624721;
        // The jump from 2131624721 to 2131625068 spans ids that are all written inline:
        // error_purchase_wait to error_update_status_wait, every event_ id,
        // exposed_dropdown_menu_content_description and the two fab_ ids.
        fail_heavy_rain_confirm = 2131625068;
        fail_report_help = 2131625069;
        fail_report_safety = 2131625070;
        family_home_dialog_dis_purchase = 2131625072;
        family_home_dialog_group_chat_expired = 2131625073;
        family_home_dialog_never = 2131625077;
        family_home_dialog_not_location = 2131625078;
        family_home_dialog_only_disaster = 2131625079;
        family_home_dialog_suggest_member_status_for_leader = 2131625083;
        family_home_dialog_suggest_member_status_for_member = 2131625084;
        family_home_earth_quake_magnitude = 2131625087;
        family_home_earth_quake_shake = 2131625088;
        family_home_group_chat_button = 2131625090;
        family_home_group_chat_over_9 = 2131625091;
        family_home_heavy_rain_level_not_available = 2131625094;
        family_home_heavy_rain_level_text_format = 2131625095;
        family_home_how_to_use_button = 2131625098;
        family_home_locate_member_start_button = 2131625099;
        family_home_me_location_time_default = 2131625101;
        family_home_member_location_time_default = 2131625104;
        family_home_member_safe_time_default = 2131625106;
        family_home_member_safe_value_default = 2131625108;
        family_tab_dialog_register_account = 2131625115;
        family_tab_dialog_register_account_ng = 2131625116;
        family_tab_dialog_register_account_ok = 2131625117;
        family_tab_disaster_text = 2131625118;
        family_tab_home_text = 2131625119;
        family_tab_my_page_text = 2131625120;
        family_tab_shelter_text = 2131625121;
        family_tab_weather_text = 2131625122;
        // These two take 2131625141 and 2131625142, between the inline group_topic and
        // gv_url_base.
        gv_d_point_campaign_end_date = 2131625141;
        gv_d_point_campaign_start_date = 2131625142;
        // The symelin_ assignments (2131625157 to 2131625184) come between the gv_ and
        // heavy_rain_list_ ones. That matches where the symelin_ declarations sit in the listing,
        // not how the names sort.
        symelin_area_level_text_format = 2131625157;
        symelin_area_prefecture_name_format = 2131625159;
        symelin_dialog_dis_purchase = 2131625162;
        symelin_dialog_never = 2131625163;
        symelin_dialog_no_position = 2131625164;
        symelin_dialog_not_location = 2131625165;
        symelin_dialog_only_disaster = 2131625166;
        symelin_faq_text = 2131625167;
        symelin_item_title = 2131625174;
        symelin_level_text_format = 2131625175;
        symelin_segmental_area_text = 2131625178;
        symelin_segmental_group_text = 2131625179;
        symelin_segmental_spot_text = 2131625180;
        symelin_tool_bar_title = 2131625184;
        heavy_rain_list_heavy_rain_latest_section_title = 2131625189;
        heavy_rain_list_heavy_rain_section_title = 2131625190;
        heavy_rain_list_item_title = 2131625191;
        heavy_rain_list_level_format = 2131625193;
        heavy_rain_list_level_zero_text = 2131625194;
        heavy_rain_list_no_heavy_rain = 2131625195;
        heavy_rain_list_no_heavy_rain_latest = 2131625196;
        heavy_rain_list_notification_history_explain = 2131625197;
        heavy_rain_list_toolbar_title = 2131625198;
        heavy_rain_none = 2131625200;
        here_button_description = 2131625208;
        here_button_description_multi_group = 2131625209;
        here_button_go_home_now = 2131625210;
        here_button_help = 2131625211;
        here_button_i_am_here = 2131625212;
        here_button_separator_group = 2131625216;
        here_button_separator_message = 2131625217;
        here_button_tool_bar_title = 2131625218;
        incorrect_user = 2131625223;
        indicator_contract_check_processing = 2131625224;
        information_detail_button_create_group = 2131625226;
        information_detail_button_invite = 2131625227;
        information_detail_button_open_web = 2131625228;
        information_detail_button_purchase = 2131625229;
        information_detail_button_register_account = 2131625230;
        information_detail_button_setting_group = 2131625231;
        information_detail_button_setting_location_auth = 2131625232;
        information_detail_button_setting_notify = 2131625233;
        information_detail_button_setting_profile = 2131625234;
        information_detail_button_setting_region = 2131625235;
        information_detail_tool_bar_title = 2131625238;
        information_tool_title = 2131625241;
        intro_default_group_name_text = 2131625242;
        intro_default_leader_name_text = 2131625243;
        intro_join_button_text = 2131625244;
        intro_join_description_text = 2131625245;
        intro_start_button_text = 2131625246;
        intro_tool_bar_title = 2131625247;
        join_member_next_button = 2131625251;
        join_member_place_holder = 2131625252;
        join_member_tool_bar_title = 2131625253;
        locate_member_detail_location_time_default = 2131625390;
        locate_member_detail_member_accuracy_default = 2131625392;
        locate_member_detail_member_accuracy_format = 2131625393;
        locate_member_detail_member_expired = 2131625395;
        locate_member_detail_member_inaccurate_description_me = 2131625396;
        locate_member_detail_member_inaccurate_description_member = 2131625397;
        locate_member_detail_member_no_location = 2131625400;
        locate_member_detail_tap_member_icon_text = 2131625401;
        locate_member_faq = 2131625405;
        locate_member_invite_member_caution = 2131625406;
        locate_member_invite_member_description = 2131625407;
        locate_member_invite_member_here_link_button = 2131625408;
        locate_member_tool_bar_title = 2131625413;
        location_history_tool_bar_title = 2131625421;
        location_not_available = 2131625424;
        location_not_get = 2131625425;
        location_time_not_updated = 2131625428;
        login_button_password_forget = 2131625430;
        login_tool_bar_title = 2131625436;
        member_profile_not_set_mail_address = 2131625480;
        member_profile_not_set_telephone_number = 2131625481;
        member_profile_tool_bar_title = 2131625488;
        message_add_member_line_family = 2131625489;
        message_add_member_mail_subject_family = 2131625490;
        message_add_member_mail_text_family = 2131625491;
        msg_exit_press_again = 2131625514;
        // The step from msg_exit_press_again (2131625514) to my_page_about_text (2131625577) spans
        // the inline mtrl_ ids, 2131625515 to 2131625576.
        my_page_about_text = 2131625577;
        my_page_account_title_text = 2131625578;
        my_page_create_group_text = 2131625581;
        my_page_device_setting_text = 2131625582;
        my_page_faq_text = 2131625583;
        my_page_how_to_use_text = 2131625584;
        my_page_ichain_text = 2131625585;
        my_page_information_text = 2131625586;
        my_page_join_group_text = 2131625587;
        my_page_location_history_text = 2131625589;
        my_page_login_text = 2131625592;
        my_page_notification_setting_text = 2131625594;
        my_page_premium_course_text = 2131625597;
        my_page_premium_title_text = 2131625598;
        my_page_premium_trial_expired = 2131625599;
        my_page_premium_trial_text = 2131625600;
        my_page_prepare_title_text = 2131625601;
        my_page_qa_title_text = 2131625602;
        my_page_register_account_text = 2131625603;
        my_page_rule_text = 2131625605;
        my_page_rule_title_text = 2131625606;
        my_page_setting_account_text = 2131625607;
        my_page_setting_group_text = 2131625608;
        my_page_tool_bar_title = 2131625609;
        my_page_useful_link_text = 2131625610;
        onboarding_button_close = 2131625633;
        onboarding_button_next = 2131625634;
        onboarding_howtouse_text_1_1 = 2131625635;
        onboarding_howtouse_text_1_2 = 2131625636;
        onboarding_howtouse_text_2_1 = 2131625637;
        onboarding_howtouse_text_3_1 = 2131625638;
        onboarding_howtouse_text_4_1 = 2131625639;
        onboarding_howtouse_text_5_1 = 2131625640;
        onboarding_howtouse_text_6_1 = 2131625641;
        onboarding_howtouse_text_7_1 = 2131625642;
        opening_default_group_name_text = 2131625644;
        opening_default_leader_name_text = 2131625645;
        opening_join_button_text = 2131625646;
        opening_join_description_text = 2131625647;
        opening_login_button_text = 2131625648;
        opening_privacy_policy_link_text = 2131625651;
        opening_rule_button_text = 2131625652;
        opening_start_button_text = 2131625653;
        opening_terms_of_service_link_text = 2131625654;
        permit_location_accuracy_default = 2131625660;
        permit_location_always_request = 2131625661;
        permit_location_default = 2131625662;
        permit_location_request = 2131625663;
        permit_location_setting = 2131625664;
        progress_heavy_rain_confirm = 2131625671;
        progress_please_wait = 2131625675;
        progress_report_help = 2131625677;
        progress_report_safety = 2131625678;
        progress_save_app_setting = 2131625679;
        purchase_cancel = 2131625683;
        purchase_connecting = 2131625684;
        purchase_description_add_member = 2131625685;
        purchase_description_chat = 2131625686;
        purchase_description_none = 2131625687;
        purchase_description_setting_region_state = 2131625688;
        purchase_division_format = 2131625689;
        purchase_do_button_disaster_format = 2131625690;
        purchase_do_button_weirdo_format = 2131625691;
        purchase_fail = 2131625692;
        purchase_faq_button = 2131625693;
        purchase_information_text_purchase_not_purchased = 2131625702;
        purchase_information_text_purchase_purchased = 2131625703;
        purchase_information_tool_bar_title = 2131625704;
        purchase_not_store_user = 2131625705;
        purchase_notify_purchase_free = 2131625707;
        purchase_notify_purchase_free_emphasis = 2131625708;
        purchase_notify_purchase_group_1 = 2131625709;
        purchase_notify_purchase_group_1_emphasis = 2131625710;
        purchase_notify_purchase_group_2 = 2131625711;
        purchase_notify_purchase_group_2_emphasis = 2131625712;
        purchase_notify_purchase_group_3 = 2131625713;
        purchase_notify_purchase_group_3_emphasis = 2131625714;
        purchase_over_capacity = 2131625715;
        purchase_timeout_after_purchased = 2131625716;
        purchase_tool_bar_title = 2131625717;
        purchase_warning_double_purchase = 2131625718;
        purchase_yet = 2131625719;
        purchasing_do = 2131625720;
        purchasing_process = 2131625721;
        push_confirm_update_location_message = 2131625722;
        push_confirm_update_location_title = 2131625723;
        push_message_locate_member_expired_group = 2131625725;
        push_message_setting_group_expired_group = 2131625726;
        push_title_locate_member_expired_group = 2131625727;
        push_title_setting_group_expired_group = 2131625728;
        re_issue_button_received = 2131625729;
        re_issue_button_send = 2131625730;
        re_issue_placeholder_input_email = 2131625732;
        re_issue_tool_bar_title = 2131625733;
        region_state_detail_nothing = 2131625747;
        region_state_detail_toolbar_title = 2131625749;
        region_state_detail_typhoon_title = 2131625750;
        region_state_list_emphasized_premium_course = 2131625758;
        region_state_list_premium_course_explanation = 2131625763;
        region_state_list_request_message_to_send_push = 2131625765;
        region_state_list_request_title_to_send_push = 2131625766;
        region_state_list_toolbar_title = 2131625768;
        register_button_craete = 2131625774;
        register_placeholder_confirmation_password = 2131625777;
        register_placeholder_input_email = 2131625778;
        register_placeholder_password = 2131625779;
        register_tool_bar_title = 2131625780;
        remove_account_reason_battery = 2131625781;
        remove_account_reason_mistake_register = 2131625782;
        remove_account_reason_not_free = 2131625783;
        remove_account_reason_not_need = 2131625784;
        remove_account_reason_not_simple_how_to_use = 2131625785;
        remove_account_reason_other_application = 2131625786;
        remove_account_reason_security = 2131625787;
        remove_account_reason_service_and_price = 2131625788;
        remove_account_reason_stop_by_others = 2131625789;
        remove_account_tool_bar_title = 2131625792;
        remove_confirm_tool_bar_title = 2131625796;
        report_message_purchase_cancel = 2131625798;
        report_title_purchase_failure = 2131625805;
        reset_password_button_reset = 2131625806;
        reset_password_placeholder_code = 2131625809;
        reset_password_placeholder_confirmation_password = 2131625810;
        reset_password_placeholder_password = 2131625811;
        reset_password_tool_bar_title = 2131625812;
        rule_privacy_button = 2131625813;
        rule_purchase_information_button = 2131625814;
        rule_remove_account_button = 2131625815;
        rule_rule_button = 2131625816;
        rule_tool_bar_title = 2131625817;
        // select_list_default_tool_bar_title = 2131625919 = 0x7bf follows rule_tool_bar_title
        // (2131625817). The values between are the inline s3_, safe_description_, screen_ and
        // search ids and select_list_decision.
        select_list_default_tool_bar_title = 2131625919;
        select_list_group_name_my_family_in_english = 2131625920;
        select_list_group_name_my_family_in_japanese = 2131625921;
        select_list_group_name_parent_home = 2131625922;
        select_list_group_name_selector_description = 2131625923;
        select_list_group_name_tool_bar_title = 2131625924;
        select_list_group_selector_description_chat = 2131625925;
        select_list_group_selector_description_invite = 2131625926;
        select_list_group_selector_description_purchase = 2131625927;
        select_list_group_selector_description_region_setting = 2131625928;
        select_list_group_selector_description_setting_group = 2131625929;
        select_list_group_selector_description_shelter_post = 2131625931;
        select_list_group_selector_description_spot_list = 2131625932;
        select_list_group_spot_list_tool_bar_title = 2131625933;
        select_list_group_tool_bar_title = 2131625934;
        select_list_leader_name_tool_bar_title = 2131625935;
        select_list_member_name_elder_brother_in_japanese = 2131625936;
        select_list_member_name_elder_sister_in_japanese = 2131625937;
        select_list_member_name_father_in_english = 2131625938;
        select_list_member_name_father_in_japanese = 2131625939;
        select_list_member_name_grand_father_in_japanese = 2131625940;
        select_list_member_name_grand_mother_in_japanese = 2131625941;
        select_list_member_name_mother_in_english = 2131625942;
        // select_list_member_name_mother_in_japanese and selector_description get 2131625943 and
        // 2131625944 here, right after mother_in_english, although they are declared near the end
        // of the field list.
        select_list_member_name_mother_in_japanese = 2131625943;
        select_list_member_name_selector_description = 2131625944;
        // select_position_share_level_tool_bar_title = 2131625950 lands between the inline
        // caution-to-normal ids (2131625945 to 2131625949) and server_error_already_joined_group
        // (2131625951).
        select_position_share_level_tool_bar_title = 2131625950;
        setting_account_button_change_email = 2131625985;
        setting_account_button_change_password = 2131625986;
        setting_account_button_remove_account = 2131625987;
        setting_account_tool_bar_title = 2131625988;
        setting_device_battery_optimization_not_set = 2131625991;
        setting_device_battery_optimization_setup = 2131625992;
        setting_device_location_gps = 2131625995;
        setting_device_location_high = 2131625996;
        setting_device_location_interval_value_15 = 2131625999;
        setting_device_location_interval_value_30 = 2131626000;
        setting_device_location_interval_value_45 = 2131626001;
        setting_device_location_interval_value_60 = 2131626002;
        setting_device_location_off = 2131626003;
        setting_device_location_permission_allow = 2131626005;
        setting_device_location_permission_allow_not_precise = 2131626006;
        setting_device_location_permission_allow_only_when_use = 2131626007;
        setting_device_location_permission_allow_only_when_use_not_precise = 2131626008;
        setting_device_location_permission_deny = 2131626010;
        setting_device_location_save = 2131626012;
        setting_device_tool_bar_title = 2131626016;
        setting_group_available_button_text_is_on_hold_is_leader = 2131626021;
        setting_group_available_button_text_is_pause_is_leader = 2131626022;
        setting_group_available_button_text_is_purchased_is_leader = 2131626023;
        setting_group_available_button_text_is_purchased_is_member = 2131626024;
        setting_group_available_button_text_is_trial_end_is_leader = 2131626025;
        setting_group_available_button_text_is_trial_end_is_member = 2131626026;
        setting_group_available_button_text_is_trial_is_leader = 2131626027;
        setting_group_available_description_text_is_on_hold_is_leader = 2131626029;
        setting_group_available_description_text_is_purchased_is_leader = 2131626030;
        setting_group_available_description_text_is_purchased_is_member = 2131626031;
        setting_group_available_description_text_is_trial_end_is_leader = 2131626032;
        setting_group_available_description_text_is_trial_end_is_member = 2131626033;
        setting_group_capacity = 2131626034;
        setting_group_course_change_button_member = 2131626035;
        setting_group_delete_button = 2131626036;
        setting_group_practice_join = 2131626040;
        setting_group_practice_title = 2131626041;
        setting_group_practice_un_join = 2131626042;
        setting_group_remove_button = 2131626043;
        setting_group_retire_button = 2131626044;
        setting_group_setting_region_button = 2131626046;
        setting_group_tool_bar_title = 2131626047;
        setting_my_profile_apply_button = 2131626048;
        setting_my_profile_mail_address_place_holder = 2131626051;
        setting_my_profile_name_place_holder = 2131626052;
        setting_my_profile_password_text = 2131626054;
        setting_my_profile_password_text_emphasis = 2131626055;
        setting_my_profile_telephone_place_holder = 2131626057;
        setting_my_profile_tool_bar_title = 2131626058;
        setting_notification_button_text = 2131626060;
        setting_notification_faq_text = 2131626061;
        setting_notification_switch_explanation_chat = 2131626062;
        setting_notification_switch_explanation_earthquake = 2131626063;
        setting_notification_switch_explanation_heavy_rain = 2131626064;
        setting_notification_switch_explanation_information = 2131626065;
        setting_notification_switch_explanation_practice = 2131626066;
        setting_notification_switch_explanation_region_state = 2131626067;
        setting_notification_switch_explanation_request_location = 2131626068;
        setting_notification_switch_explanation_weather = 2131626069;
        setting_notification_switch_explanation_weirdo = 2131626070;
        setting_notification_switch_text_chat = 2131626072;
        setting_notification_switch_text_earthquake = 2131626073;
        setting_notification_switch_text_heavy_rain = 2131626074;
        setting_notification_switch_text_information = 2131626075;
        setting_notification_switch_text_practice = 2131626076;
        setting_notification_switch_text_region_state = 2131626077;
        setting_notification_switch_text_request_location = 2131626078;
        setting_notification_switch_text_weather = 2131626079;
        setting_notification_switch_text_weirdo = 2131626080;
        setting_notification_tool_bar_title = 2131626081;
        setting_profile_decision_button = 2131626083;
        setting_profile_input_name_place_holder = 2131626084;
        setting_profile_tool_bar_title = 2131626092;
        setting_region_state_tool_bar_title = 2131626095;
        // shake_0 = 2131626096 is set here, while shake_1 through shake_7 are inline from
        // 2131626097.
        shake_0 = 2131626096;
        shake_na = 2131626107;
        shake_na_when_shake_0 = 2131626108;
        shake_not_available = 2131626109;
        shake_not_get = 2131626110;
        shake_not_included = 2131626111;
        shelter_detail_msg_shelter_location = 2131626124;
        shelter_detail_open_map = 2131626125;
        shelter_detail_send_chat = 2131626126;
        shelter_detail_tool_bar_title = 2131626127;
        shelter_list_emergency_shelter = 2131626132;
        shelter_list_not_location = 2131626134;
        shelter_list_not_shelter = 2131626135;
        shelter_list_shelter = 2131626136;
        shelter_list_tool_bar_title = 2131626137;
        show_code_invite_code_title = 2131626140;
        show_code_tool_bar_title = 2131626141;
        spot_add_button_title = 2131626146;
        spot_add_name_tool_title = 2131626148;
        spot_add_spot_name_place_holder = 2131626151;
        spot_add_tool_title = 2131626152;
        spot_edit_button_title = 2131626153;
        spot_edit_spot_name_place_holder = 2131626155;
        spot_edit_tool_title = 2131626156;
        spot_list_no_disaster_notification_link_title = 2131626159;
        spot_list_tool_title = 2131626162;
        useful_link_button_active_fault = 2131626174;
        useful_link_button_bousai_info = 2131626175;
        useful_link_button_bousai_manual = 2131626176;
        useful_link_button_bousai_monitor = 2131626177;
        useful_link_button_earthquake_info = 2131626178;
        useful_link_button_hazard_map = 2131626179;
        useful_link_button_seishop = 2131626180;
        useful_link_button_typhoon_info = 2131626181;
        useful_link_tool_bar_title = 2131626182;
        value_create_group_default_group_name = 2131626204;
        value_create_group_default_leader_name = 2131626205;
        weather_notification_setting_current_location = 2131626208;
        weather_notification_setting_description = 2131626209;
        weather_notification_setting_switch_text = 2131626211;
        weather_notification_setting_tool_bar_title = 2131626212;
        weather_notification_time_setting_tool_bar_title = 2131626216;
        weather_tab_current_location_text = 2131626218;
        weather_tab_location_not_updated = 2131626219;
        weather_tab_no_weather_data = 2131626220;
        weather_tab_not_display_weather_for_location = 2131626221;
        weather_tab_weather_daily_temp_diff_value_format = 2131626222;
        weather_tab_weather_daily_temp_diff_value_format_when_incremental = 2131626223;
        weather_tab_weather_datetime_format = 2131626228;
        weather_tab_weather_hourly_hour_format = 2131626232;
        weather_tab_weather_hourly_rain_fall_format = 2131626235;
        weather_tab_weather_hourly_rain_fall_placeholder = 2131626236;
        weather_tab_weather_hourly_rain_percent_format = 2131626238;
        weather_tab_weather_hourly_rain_percent_placeholder = 2131626239;
        weather_tab_weather_hourly_temperature_format = 2131626241;
        weather_tab_weather_hourly_temperature_placeholder = 2131626242;
        weather_tab_weather_hourly_wind_direction_placeholder = 2131626244;
        weather_tab_weather_hourly_wind_speed_format = 2131626246;
        weather_tab_weather_hourly_wind_speed_placeholder = 2131626247;
        weather_tool_bar_title = 2131626249;
        web_view_tool_bar_title_faq = 2131626250;
        web_view_tool_bar_title_none = 2131626251;
        web_view_tool_bar_title_rule = 2131626252;
        weirdo_detail_detail_distance_format = 2131626254;
        weirdo_detail_dialog_dis_purchase = 2131626255;
        weirdo_detail_dialog_never = 2131626256;
        weirdo_detail_dialog_not_location = 2131626257;
        weirdo_detail_dialog_only_disaster = 2131626258;
        weirdo_detail_faq_text = 2131626260;
        weirdo_detail_not_detail_distance = 2131626265;
        weirdo_detail_not_saved_member_text = 2131626266;
        weirdo_detail_not_saved_spot_text = 2131626267;
        weirdo_detail_segmental_article_text = 2131626268;
        weirdo_detail_segmental_group_text = 2131626269;
        weirdo_detail_segmental_spot_text = 2131626270;
        weirdo_detail_tool_bar_title = 2131626273;
        weirdo_list_dialog_complete_request_purchase = 2131626279;
        weirdo_list_dialog_failed_request_purchase = 2131626280;
        weirdo_list_dialog_requesting_purchase = 2131626281;
        weirdo_list_no_weirdo_1 = 2131626282;
        weirdo_list_no_weirdo_2 = 2131626283;
        weirdo_list_no_weirdo_3 = 2131626284;
        weirdo_list_no_weirdo_deco = 2131626285;
        weirdo_list_not_available_leader = 2131626286;
        weirdo_list_not_available_leader_emphasis = 2131626287;
        weirdo_list_not_available_member = 2131626288;
        weirdo_list_request_message_to_send_push = 2131626291;
        weirdo_list_request_title_to_send_push = 2131626292;
        // Last assignment: 2131626293 = 0x7f0e0935 for weirdo_list_toolbar_title. The inline zma_
        // and zuia_ ids declared above it go higher.
        weirdo_list_toolbar_title = 2131626293;
    }
}
