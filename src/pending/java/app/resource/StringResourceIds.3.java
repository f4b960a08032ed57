package app.resource;

/**
 * Holds int identifiers for string entries, one public static final field per entry, in
 * alphabetical order by name. The class is final and has only static members. Initialized fields
 * are compile-time constants, so Java copies their values into every class that reads them. After
 * changing a number here, every user must be recompiled, or it keeps the old value. Each
 * initialized value is one greater than the field above it, with no repeats. Code that looks up or
 * compares these identifiers by value relies on that uniqueness, so a new or edited entry must not
 * reuse a number already listed.
 */
public final class StringResourceIds {
    /**
     * The event_ block starts here at 2131624752 and runs in steps of one through 2131625064. Its
     * names follow screen, then action, so related events sit next to each other.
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
    /**
     * The paired _no/_yes fields always take consecutive values with _no first, because
     * alphabetical order puts "no" before "yes". For example, event_confirm_go_web_url_no is
     * 2131624768 and _yes is 2131624769.
     */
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
    /**
     * Names are used exactly as written, including their spelling. Renaming a field breaks every
     * reference to it, while its number stays the same.
     */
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
    /**
     * This value is 2131624811, one above event_disaster_tap_reload, which follows from the
     * alphabetical position of the name.
     */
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
    /**
     * These tap_item suffixes are part of the names only. Nothing in this file ties the digits to
     * any amount.
     */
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
     * The numbering carries straight on from the event_ block: 2131625064 above, 2131625065 here.
     */
    public static final int exposed_dropdown_menu_content_description = 2131625065;
    public static final int fab_transformation_scrim_behavior = 2131625066;
    public static final int fab_transformation_sheet_behavior = 2131625067;
    /**
     * These three fields have no initializer. The next initialized field jumps from 2131625067 to
     * 2131625071, skipping exactly three values, one for each field in this group.
     */
    public static final int fail_heavy_rain_confirm;
    public static final int fail_report_help;
    public static final int fail_report_safety;
    /**
     * Numbering picks up again here at 2131625071. That is four more than
     * fab_transformation_sheet_behavior, because three fields sit between them.
     */
    public static final int family_home_add_member_start_button = 2131625071;
    /**
     * These two fields have no initializer. family_home_dialog_help_complete, two lines below, is
     * 2131625074. That is three above 2131625071, leaving one number for each field here.
     */
    public static final int family_home_dialog_dis_purchase;
    public static final int family_home_dialog_group_chat_expired;
    public static final int family_home_dialog_help_complete = 2131625074;
    public static final int family_home_dialog_help_failed = 2131625075;
    public static final int family_home_dialog_helping = 2131625076;
    /**
     * These three fields have no initializer. The value jumps from 2131625076 above to 2131625080
     * below, skipping three numbers.
     */
    public static final int family_home_dialog_never;
    public static final int family_home_dialog_not_location;
    public static final int family_home_dialog_only_disaster;
    public static final int family_home_dialog_safe_complete = 2131625080;
    public static final int family_home_dialog_safe_failed = 2131625081;
    public static final int family_home_dialog_safing = 2131625082;
    /**
     * The two _for_leader/_for_member fields sit between 2131625082 and 2131625085, so two numbers
     * are skipped.
     */
    public static final int family_home_dialog_suggest_member_status_for_leader;
    public static final int family_home_dialog_suggest_member_status_for_member;
    public static final int family_home_disaster_map_description = 2131625085;
    public static final int family_home_earth_quake_cancel = 2131625086;
    /**
     * Two fields without initializers. The value goes from 2131625086 to 2131625089.
     */
    public static final int family_home_earth_quake_magnitude;
    public static final int family_home_earth_quake_shake;
    public static final int family_home_group_avatar_description = 2131625089;
    /**
     * Two fields without initializers, between 2131625089 and 2131625092.
     */
    public static final int family_home_group_chat_button;
    public static final int family_home_group_chat_over_9;
    public static final int family_home_group_expired = 2131625092;
    public static final int family_home_gv_d_point_campaign_banner_description = 2131625093;
    /**
     * Two fields without initializers, between 2131625093 and 2131625096.
     */
    public static final int family_home_heavy_rain_level_not_available;
    public static final int family_home_heavy_rain_level_text_format;
    public static final int family_home_heavy_rain_level_title = 2131625096;
    public static final int family_home_heavy_rain_title = 2131625097;
    /**
     * Two fields without initializers, between 2131625097 and 2131625100.
     */
    public static final int family_home_how_to_use_button;
    public static final int family_home_locate_member_start_button;
    public static final int family_home_me_edit_profile_button = 2131625100;
    /**
     * One field without an initializer, between 2131625100 and 2131625102.
     */
    public static final int family_home_me_location_time_default;
    public static final int family_home_me_location_title = 2131625102;
    public static final int family_home_member_detail_button = 2131625103;
    /**
     * One field without an initializer, between 2131625103 and 2131625105.
     */
    public static final int family_home_member_location_time_default;
    public static final int family_home_member_location_title = 2131625105;
    /**
     * This is the last field. It has no initializer, and it comes after 2131625105 in alphabetical
     * order.
     */
    public static final int family_home_member_safe_time_default;
}
