package app.resource;

/**
 * 文言（文字列）、Translation ID 定義クラス.
 */
public final class StringResourceIds {

    // About画面
    public static final int about_tool_bar_title;                                                   // ToolBar Title
    /**
     * Each field here is a blank final. The static block must assign it exactly once, or the class
     * will not compile. A field left unassigned there is a compile error, and so is one assigned
     * twice.
     */
    public static final int about_version_format;

    // ダイアログ・ボタン
    public static final int dialog_btn_close;                                   // Closeボタン.
    /**
     * Declaration order here does not have to match assignment order in the static block. The
     * block is sorted by name, so ok comes after no there, not before it.
     */
    public static final int dialog_btn_ok;                                      // Okボタン.
    public static final int dialog_btn_no;                                      // Noボタン.
    public static final int dialog_btn_yes;                    // Yesボタン.

    // Change email画面
    public static final int change_email_tool_bar_title;                                            // ToolBar Title
    /**
     * Because these fields get their values in a static initializer rather than in their
     * declarations, they are not constant expressions. They cannot be used as case labels in a
     * switch, and uses elsewhere are not inlined at compile time.
     */
    public static final int change_email_placeholder_input_email;
    public static final int change_email_button_change;

    // Change password画面
    public static final int change_password_tool_bar_title;                                         // ToolBar Title
    public static final int change_password_placeholder_current_password;
    public static final int change_password_placeholder_password;
    public static final int change_password_placeholder_confirmation_password;
    public static final int change_password_button_change;
    public static final int change_password_button_forget_password;                     // Forget password？のボタン.

    //Add member画面
    public static final int add_member_tool_bar_title;                               // ToolBar Title
    public static final int add_member_invite_line_button;                                          // Invite by Line button.
    public static final int add_member_close_button;                                                // 閉じるボタン.
    public static final int add_member_description;
    /**
     * The suffixes A and B are part of the field names and are kept as written. Each maps to its
     * own value in the static block, with B one above A.
     */
    public static final int deco_add_member_description_pattern_A;
    public static final int deco_add_member_description_pattern_B;

    /**
     * This field sits outside any screen heading. Its value in the static block still falls in
     * name order among the complete_ entries, just before complete_report_help.
     */
    public static final int complete_heavy_rain_confirm;                                              // 確認できた場合

    //Chat画面
    public static final int chat_default_tool_bar_title;                                                    // Tool  bar title.
    public static final int chat_no_member;                                                                 // No member title.
    public static final int chat_system_chat_name;

    // Create group画面
    public static final int create_group_tool_bar_title;                                            // ToolBar Title
    public static final int create_group_group_name_easy_input;
    public static final int create_group_leader_name_easy_input;

    // Created group画面
    public static final int created_group_tool_bar_title;                                           // ToolBar Title

    // complete__report画面
    public static final int complete_report_help;
    public static final int complete_report_safety;

    // Setting my profile画面
    public static final int deco_setting_my_profile_name_place_holder;                 // 名前の入力フィールド（Deco）のプレースホルダー.

    // Setting profile画面
    public static final int deco_setting_profile_name_place_holder;

    //Locate member画面
    public static final int deco_locate_member_invite;

    //Intro画面
    public static final int deco_intro_invited;
    public static final int deco_intro_invited_code;
    public static final int deco_intro_mail;
    public static final int deco_intro_line;

    /**
     * This value lies between complete_report_safety and the create_group entries. Any reordering
     * of declarations here has no effect on the assigned values.
     */
    public static final int confirm_open_web;                                                       // 外部ブラウザを開く前の確認ダイアログ

    /**
     * Declared among the Intro fields but assigned in the dialog_confirm_update_location run of
     * the static block. A search by name should look there, not near the declaration.
     */
    public static final int dialog_confirm_update_location_sender_default;

    // E_S_Spot management 画面
    public static final int deco_spot_add_spot_name_place_holder;
    public static final int deco_spot_edit_spot_name_place_holder;

    //現在地更新成功
    public static final int dialog_confirm_update_location_success_reload_location                      ;
    //現在地更新中
    public static final int dialog_confirm_update_location_reloading_location                           ;
    //現在地更新失敗
    public static final int dialog_confirm_update_location_fail_reload_location;
    /**
     * This group of location dialogs is declared in a different order from the static block.
     * There, dialog_complete_request_update_location comes first and success_reload_location comes
     * last, with increasing values.
     */
    public static final int dialog_confirm_update_location;
    public static final int dialog_confirm_update_location_not_permission;
    public static final int dialog_complete_request_update_location;

    /**
     * The trailing whitespace before the semicolons is only layout. Each name still needs exactly
     * one matching assignment below.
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
    public static final int dialog_add_member_button_no;
    public static final int dialog_add_member_create_invite_code;
    public static final int dialog_add_member_failed_connection;
    public static final int dialog_add_member_member_is_full;
    public static final int dialog_add_member_not_found;
    public static final int dialog_add_member_not_group;
    public static final int dialog_add_member_over_capacity;

    // Change email ダイアログ
    public static final int dialog_change_email_changed_email;
    public static final int dialog_change_email_changed_email_positive;
    public static final int dialog_change_email_changing_email;
    public static final int dialog_change_email_fail_change_email;
    public static final int dialog_change_email_fail_email_duplicate;
    public static final int dialog_change_email_mail_empty;
    public static final int dialog_change_email_mail_format_invalid;
    public static final int dialog_change_email_mail_no_change;

    // Change password ダイアログ
    public static final int dialog_change_password_changed_password;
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
    public static final int dialog_chat_fail_location_get;
    public static final int dialog_chat_getting_location;
    public static final int dialog_chat_location_disabled;
    public static final int dialog_chat_not_location_permission;
    public static final int dialog_chat_over_max;
    public static final int dialog_chat_reloaded;
    public static final int dialog_chat_reloading;

    // Create group ダイアログ
    public static final int dialog_create_group_end_sync;
    public static final int dialog_create_group_end_sync_button_ok;
    public static final int dialog_create_group_end_sync_button_yes;
    public static final int dialog_create_group_fail_create_group_connection;
    public static final int dialog_create_group_fail_sync_connection;

    static {
        // All assignments run once, when the class is first initialized. The first read of any
        // field here triggers that, so every value is set before any field is used.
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
        // Values increase strictly down this block. An added entry placed by name should take a
        // value between its neighbours. A repeated value would make two names share one id.
        complete_heavy_rain_confirm = 2131624066;
        complete_report_help = 2131624067;
        complete_report_safety = 2131624068;
        confirm_open_web = 2131624072;
        create_group_group_name_easy_input = 2131624077;
        create_group_leader_name_easy_input = 2131624080;
        create_group_tool_bar_title = 2131624083;
        created_group_tool_bar_title = 2131624088;
        // Two consecutive ids, 2131624090 and 2131624091. They differ by one because nothing sorts
        // between them by name.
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
        // The dialog_btn entries are not consecutive: 2131624154, then 2131624158, 2131624159 and
        // 2131624161. Gaps like these appear throughout the block and should not be closed up by
        // renumbering.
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
        // This and the next six dialog_confirm and complete assignments run 2131624187 to
        // 2131624193 without a gap. That matches their name order.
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
        // The jump from 2131624721 to 2131625068 is the widest in this part of the block. It is a
        // gap in the values, not a change in how they are assigned.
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
        // The name is used as it stands. The value follows the same ascending order as its
        // neighbours.
        gv_d_point_campaign_end_date = 2131625141;
        gv_d_point_campaign_start_date = 2131625142;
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
        select_list_member_name_mother_in_japanese = 2131625943;
        select_list_member_name_selector_description = 2131625944;
        select_position_share_level_tool_bar_title = 2131625950;
        setting_account_button_change_email = 2131625985;
        setting_account_button_change_password = 2131625986;
        setting_account_button_remove_account = 2131625987;
        setting_account_tool_bar_title = 2131625988;
        setting_device_battery_optimization_not_set = 2131625991;
        setting_device_battery_optimization_setup = 2131625992;
        setting_device_location_gps = 2131625995;
        setting_device_location_high = 2131625996;
        // The numeric suffixes 15, 30, 45 and 60 are part of the names. Their ids, 2131625999
        // through 2131626002, are consecutive.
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
        // shake_0 sorts before shake_na, and its value 2131626096 is lower than 2131626107. Within
        // this block, name order and value order agree.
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
        // The suffixes 1, 2 and 3 map to three consecutive ids, 2131626282 to 2131626284, followed
        // by the deco entry at 2131626285.
        weirdo_list_no_weirdo_1 = 2131626282;
        weirdo_list_no_weirdo_2 = 2131626283;
        weirdo_list_no_weirdo_3 = 2131626284;
        weirdo_list_no_weirdo_deco = 2131626285;
        weirdo_list_not_available_leader = 2131626286;
        weirdo_list_not_available_leader_emphasis = 2131626287;
        weirdo_list_not_available_member = 2131626288;
        weirdo_list_request_message_to_send_push = 2131626291;
        weirdo_list_request_title_to_send_push = 2131626292;
        weirdo_list_toolbar_title = 2131626293;
    }
}
