/*
 * Maps each drawable name to a fixed int id through public static final fields of one final class
 * with no methods and no instance state. Fields are listed in the character order of their names,
 * and their values rise strictly in that same order, so sorting by id and sorting by name give the
 * same sequence. Most fields are compile-time constants that the Java compiler copies into each
 * class that reads them. Three are blank finals that the static initializer at the end fills in;
 * callers read those from this class at run time, after it has been initialized.
 */
package jp.pririvel.consumer.android.service;

/**
 * All 524 fields hold distinct values, because each value is strictly greater than the one before
 * it. Any mix of the constant fields can therefore share one switch statement without a duplicate
 * case label, which would be a compile error.
 */
public final class DrawableIds {
    /**
     * This is the lowest value in the class, 2131165238. The highest, 2131165804, is
     * zma_default_notification_icon at the end. A check that an int lies between the two is only a
     * bound, not proof that the int is one of these fields: the span holds 567 integers but there
     * are only 524 fields.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165238;
    public static final int abc_action_bar_item_background_material = 2131165239;
    /**
     * Each initializer here is a constant expression, so every class that reads such a field
     * stores its own copy of the number when that class is compiled. A changed value reaches those
     * classes only when they are recompiled as well.
     */
    public static final int abc_btn_borderless_material = 2131165240;
    public static final int abc_btn_check_material = 2131165241;
    public static final int abc_btn_check_material_anim = 2131165242;
    /**
     * From abc_ab_share_pack_mtrl_alpha through avd_show_password, each value is exactly one above
     * the previous one. For example, abc_btn_check_material_anim is 2131165242 and the next name,
     * abc_btn_check_to_on_mtrl_000, is 2131165243. The 81 names cover 2131165238 to 2131165318.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165243;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165244;
    public static final int abc_btn_colored_material = 2131165245;
    public static final int abc_btn_default_mtrl_shape = 2131165246;
    public static final int abc_btn_radio_material = 2131165247;
    public static final int abc_btn_radio_material_anim = 2131165248;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165249;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165250;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165251;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165252;
    public static final int abc_cab_background_internal_bg = 2131165253;
    public static final int abc_cab_background_top_material = 2131165254;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165255;
    public static final int abc_control_background_material = 2131165256;
    public static final int abc_dialog_material_background = 2131165257;
    public static final int abc_edit_text_material = 2131165258;
    public static final int abc_ic_ab_back_material = 2131165259;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165260;
    public static final int abc_ic_clear_material = 2131165261;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165262;
    public static final int abc_ic_go_search_api_material = 2131165263;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165264;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165265;
    public static final int abc_ic_menu_overflow_material = 2131165266;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165267;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165268;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165269;
    public static final int abc_ic_search_api_material = 2131165270;
    public static final int abc_ic_voice_search_api_material = 2131165271;
    public static final int abc_item_background_holo_dark = 2131165272;
    public static final int abc_item_background_holo_light = 2131165273;
    public static final int abc_list_divider_material = 2131165274;
    public static final int abc_list_divider_mtrl_alpha = 2131165275;
    public static final int abc_list_focused_holo = 2131165276;
    public static final int abc_list_longpressed_holo = 2131165277;
    public static final int abc_list_pressed_holo_dark = 2131165278;
    public static final int abc_list_pressed_holo_light = 2131165279;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165280;
    public static final int abc_list_selector_background_transition_holo_light = 2131165281;
    public static final int abc_list_selector_disabled_holo_dark = 2131165282;
    public static final int abc_list_selector_disabled_holo_light = 2131165283;
    public static final int abc_list_selector_holo_dark = 2131165284;
    public static final int abc_list_selector_holo_light = 2131165285;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165286;
    public static final int abc_popup_background_mtrl_mult = 2131165287;
    public static final int abc_ratingbar_indicator_material = 2131165288;
    public static final int abc_ratingbar_material = 2131165289;
    public static final int abc_ratingbar_small_material = 2131165290;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165291;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165292;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165293;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165294;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165295;
    public static final int abc_seekbar_thumb_material = 2131165296;
    public static final int abc_seekbar_tick_mark_material = 2131165297;
    public static final int abc_seekbar_track_material = 2131165298;
    public static final int abc_spinner_mtrl_am_alpha = 2131165299;
    public static final int abc_spinner_textfield_background_material = 2131165300;
    public static final int abc_star_black_48dp = 2131165301;
    public static final int abc_star_half_black_48dp = 2131165302;
    public static final int abc_switch_thumb_material = 2131165303;
    public static final int abc_switch_track_mtrl_alpha = 2131165304;
    public static final int abc_tab_indicator_material = 2131165305;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165306;
    public static final int abc_text_cursor_material = 2131165307;
    public static final int abc_text_select_handle_left_mtrl = 2131165308;
    public static final int abc_text_select_handle_middle_mtrl = 2131165309;
    public static final int abc_text_select_handle_right_mtrl = 2131165310;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165311;
    public static final int abc_textfield_default_mtrl_alpha = 2131165312;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165313;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165314;
    public static final int abc_textfield_search_material = 2131165315;
    /**
     * The names sort by plain character order, so "abc_text_" comes before "abc_textfield_"
     * because '_' precedes 'f'. That is why abc_text_select_handle_right_mtrl (2131165310) sits
     * just below abc_textfield_activated_mtrl_alpha (2131165311).
     */
    public static final int abc_vector_test = 2131165316;
    public static final int avd_hide_password = 2131165317;
    public static final int avd_show_password = 2131165318;
    /**
     * The value jumps from 2131165318 to 2131165321 here, and again from 2131165324 to 2131165326
     * four lines below. The id of a neighbouring name therefore can't be assumed to be one more or
     * one less.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165321;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165322;
    public static final int btn_checkbox_unchecked_mtrl = 2131165323;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165324;
    /**
     * From btn_radio_off_mtrl at 2131165326 up to ic_search_black_24 at 2131165427, every value is
     * one above the last. This run includes ic_launcher, whose 2131165419 comes from the static
     * block.
     */
    public static final int btn_radio_off_mtrl = 2131165326;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165327;
    public static final int btn_radio_on_mtrl = 2131165328;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165329;
    /**
     * These 19 common_ fields take 2131165330 through 2131165348. In name order, each icon or text
     * base name comes first and is followed by its _focused, _normal and _normal_background forms.
     * The _disabled name falls between the dark and light groups because 'd' < 'l'.
     */
    public static final int common_full_open_on_phone = 2131165330;
    public static final int common_google_signin_btn_icon_dark = 2131165331;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165332;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165333;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165334;
    public static final int common_google_signin_btn_icon_disabled = 2131165335;
    public static final int common_google_signin_btn_icon_light = 2131165336;
    public static final int common_google_signin_btn_icon_light_focused = 2131165337;
    public static final int common_google_signin_btn_icon_light_normal = 2131165338;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165339;
    public static final int common_google_signin_btn_text_dark = 2131165340;
    public static final int common_google_signin_btn_text_dark_focused = 2131165341;
    public static final int common_google_signin_btn_text_dark_normal = 2131165342;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165343;
    public static final int common_google_signin_btn_text_disabled = 2131165344;
    public static final int common_google_signin_btn_text_light = 2131165345;
    public static final int common_google_signin_btn_text_light_focused = 2131165346;
    public static final int common_google_signin_btn_text_light_normal = 2131165347;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165348;
    /**
     * The 43 def_ fields run from 2131165349 to 2131165391 with no jump, continuing directly from
     * common_google_signin_btn_text_light_normal_background at 2131165348. def_btn_main sorts
     * before def_btn_minus_onboard because 'a' precedes 'i'.
     */
    public static final int def_balloon_body_me = 2131165349;
    public static final int def_balloon_body_other = 2131165350;
    public static final int def_balloon_dialog_white = 2131165351;
    public static final int def_bg_dialog_white = 2131165352;
    public static final int def_btn_action = 2131165353;
    public static final int def_btn_cancel = 2131165354;
    public static final int def_btn_detail = 2131165355;
    public static final int def_btn_emergency_action = 2131165356;
    public static final int def_btn_emergency_detail = 2131165357;
    public static final int def_btn_emergency_main = 2131165358;
    public static final int def_btn_emergency_sub = 2131165359;
    public static final int def_btn_emergency_super = 2131165360;
    public static final int def_btn_link = 2131165361;
    public static final int def_btn_link_gray = 2131165362;
    public static final int def_btn_main = 2131165363;
    public static final int def_btn_minus_onboard = 2131165364;
    public static final int def_btn_onboard = 2131165365;
    public static final int def_btn_onboard_howtouse = 2131165366;
    public static final int def_btn_radio = 2131165367;
    public static final int def_btn_radio_text_color = 2131165368;
    public static final int def_btn_sub = 2131165369;
    public static final int def_btn_super = 2131165370;
    public static final int def_btn_transparent_onboard = 2131165371;
    public static final int def_btn_weak = 2131165372;
    public static final int def_circle_badge = 2131165373;
    public static final int def_circle_gray = 2131165374;
    public static final int def_disaster_cancel = 2131165375;
    public static final int def_emergency_segmental_center = 2131165376;
    public static final int def_emergency_segmental_left = 2131165377;
    public static final int def_emergency_segmental_right = 2131165378;
    public static final int def_emergency_segmental_text_color = 2131165379;
    public static final int def_input_err_frame = 2131165380;
    public static final int def_input_frame = 2131165381;
    public static final int def_scroll_fadeout_white = 2131165382;
    public static final int def_segmental_center = 2131165383;
    public static final int def_segmental_left = 2131165384;
    public static final int def_segmental_right = 2131165385;
    public static final int def_segmental_text_color = 2131165386;
    public static final int def_shadow_bottom_tab_bar = 2131165387;
    public static final int def_spinner = 2131165388;
    public static final int def_square_gray = 2131165389;
    public static final int def_toolbar_shadow = 2131165390;
    public static final int def_view_group_border = 2131165391;
    /**
     * The design_, googleg_ and gv_d_point_ names follow with no jumps, 2131165392 to 2131165401.
     * The def_ names sort before them because "def" < "des".
     */
    public static final int design_fab_background = 2131165392;
    public static final int design_ic_visibility = 2131165393;
    public static final int design_ic_visibility_off = 2131165394;
    public static final int design_password_eye = 2131165395;
    public static final int design_snackbar_background = 2131165396;
    public static final int googleg_disabled_color_18 = 2131165397;
    public static final int googleg_standard_color_18 = 2131165398;
    public static final int gv_d_point_bt_close = 2131165399;
    public static final int gv_d_point_campaign_banner = 2131165400;
    public static final int gv_d_point_dialog_background = 2131165401;
    /**
     * howtouse_1 through howtouse_7 take consecutive values 2131165402 to 2131165408. Their
     * single-digit suffixes sort the same way as the numbers, so howtouse_n equals 2131165401 + n
     * for n from 1 to 7. n = 8 would give 2131165409, which is ic_arrow_back_black_24.
     */
    public static final int howtouse_1 = 2131165402;
    public static final int howtouse_2 = 2131165403;
    public static final int howtouse_3 = 2131165404;
    public static final int howtouse_4 = 2131165405;
    public static final int howtouse_5 = 2131165406;
    public static final int howtouse_6 = 2131165407;
    public static final int howtouse_7 = 2131165408;
    public static final int ic_arrow_back_black_24 = 2131165409;
    /**
     * Each call image has a _low form exactly one above it: 2131165410/2131165411,
     * 2131165412/2131165413 and 2131165414/2131165415. "_low" sorts right after its base name
     * because the base name is a prefix of it.
     */
    public static final int ic_call_answer = 2131165410;
    public static final int ic_call_answer_low = 2131165411;
    public static final int ic_call_answer_video = 2131165412;
    public static final int ic_call_answer_video_low = 2131165413;
    public static final int ic_call_decline = 2131165414;
    public static final int ic_call_decline_low = 2131165415;
    public static final int ic_clear_black_24 = 2131165416;
    public static final int ic_clock_black_24dp = 2131165417;
    public static final int ic_keyboard_black_24dp = 2131165418;
    /**
     * This blank final has no initializer here; the static block assigns it 2131165419. That value
     * lies between ic_keyboard_black_24dp (2131165418) and ic_m3_chip_check (2131165420), so the
     * ascending order holds. Because it is not a constant expression, it can't serve as a switch
     * case label or an annotation element value, unlike the fields around it.
     */
    public static final int ic_launcher;
    public static final int ic_m3_chip_check = 2131165420;
    public static final int ic_m3_chip_checked_circle = 2131165421;
    public static final int ic_m3_chip_close = 2131165422;
    public static final int ic_mtrl_checked_circle = 2131165423;
    public static final int ic_mtrl_chip_checked_black = 2131165424;
    public static final int ic_mtrl_chip_checked_circle = 2131165425;
    public static final int ic_mtrl_chip_close_circle = 2131165426;
    public static final int ic_search_black_24 = 2131165427;
    /**
     * The double underscore makes these 30 img__rs_ names sort before every other img_ name, since
     * '_' precedes all lowercase letters. Their values run without a jump from 2131165432 to
     * 2131165461, after a jump of five from 2131165427.
     */
    public static final int img__rs_avalanche_warn = 2131165432;
    public static final int img__rs_dry_warn = 2131165433;
    public static final int img__rs_flood_alert = 2131165434;
    public static final int img__rs_flood_warn = 2131165435;
    public static final int img__rs_fog_warn = 2131165436;
    public static final int img__rs_frost_warn = 2131165437;
    public static final int img__rs_hightides_alert = 2131165438;
    public static final int img__rs_hightides_special_alert = 2131165439;
    public static final int img__rs_hightides_warn = 2131165440;
    public static final int img__rs_icing_warn = 2131165441;
    public static final int img__rs_melting_snow_warn = 2131165442;
    public static final int img__rs_rain_alert = 2131165443;
    public static final int img__rs_rain_special_alert = 2131165444;
    public static final int img__rs_rain_warn = 2131165445;
    public static final int img__rs_raw_tempature_warn = 2131165446;
    public static final int img__rs_snow_accumulation_warn = 2131165447;
    public static final int img__rs_snow_alert = 2131165448;
    public static final int img__rs_snow_special_alert = 2131165449;
    public static final int img__rs_snow_warn = 2131165450;
    public static final int img__rs_thunder_warn = 2131165451;
    public static final int img__rs_typhoon = 2131165452;
    public static final int img__rs_wave_alert = 2131165453;
    public static final int img__rs_wave_special_alert = 2131165454;
    public static final int img__rs_wave_warn = 2131165455;
    public static final int img__rs_wind_alert = 2131165456;
    public static final int img__rs_wind_snow_alert = 2131165457;
    public static final int img__rs_wind_snow_special_alert = 2131165458;
    public static final int img__rs_wind_snow_warn = 2131165459;
    public static final int img__rs_wind_special_alert = 2131165460;
    public static final int img__rs_wind_warn = 2131165461;
    public static final int img_arrows_compress = 2131165462;
    public static final int img_arrows_expand = 2131165463;
    public static final int img_btn_mypage_help_chat = 2131165464;
    public static final int img_btn_mypage_help_chat_emergency = 2131165465;
    /**
     * Each of the two button images here has a _red form exactly one id above it:
     * 2131165466/2131165467 and 2131165468/2131165469.
     */
    public static final int img_button_add_member = 2131165466;
    public static final int img_button_add_member_red = 2131165467;
    public static final int img_button_how_to_use = 2131165468;
    public static final int img_button_how_to_use_red = 2131165469;
    public static final int img_button_review_promotion_good = 2131165470;
    public static final int img_button_review_promotion_not_sure = 2131165471;
    public static final int img_button_tab_disaster_list = 2131165472;
    public static final int img_button_tab_heavy_rain_list = 2131165473;
    public static final int img_button_tab_warn = 2131165474;
    public static final int img_button_tab_weido = 2131165475;
    public static final int img_circle_arrow_down = 2131165476;
    public static final int img_default_group_avatar = 2131165477;
    public static final int img_default_member_avatar = 2131165478;
    public static final int img_disclosure_use_location = 2131165479;
    /**
     * The five family tab names are consecutive, 2131165480 to 2131165484. The next value,
     * img_heavyrain_bg, jumps to 2131165488.
     */
    public static final int img_family_tab_disaster = 2131165480;
    public static final int img_family_tab_home = 2131165481;
    public static final int img_family_tab_my_page = 2131165482;
    public static final int img_family_tab_shelter = 2131165483;
    public static final int img_family_tab_weather = 2131165484;
    public static final int img_heavyrain_bg = 2131165488;
    /**
     * The three header names sort as level0_3, level4, level5 and take 2131165489, 2131165490 and
     * 2131165491.
     */
    public static final int img_hr_alert_header_level0_3 = 2131165489;
    public static final int img_hr_alert_header_level4 = 2131165490;
    public static final int img_hr_alert_header_level5 = 2131165491;
    public static final int img_icon_circle_plus = 2131165494;
    public static final int img_icon_navigation_push_history = 2131165495;
    public static final int img_icon_navigation_push_history_new = 2131165496;
    public static final int img_icon_notify_wh = 2131165497;
    public static final int img_icon_reload_wh = 2131165499;
    public static final int img_icon_send_wh = 2131165501;
    /**
     * Each intensy suffix has a triplet: the plain name, then _red at +1, then _yellow at +2. For
     * example, img_intensy_3 is 2131165509, img_intensy_3_red is 2131165510 and
     * img_intensy_3_yellow is 2131165511. The pattern holds for all 11 suffixes shown, from
     * 2131165503 to 2131165535.
     */
    public static final int img_intensy_1 = 2131165503;
    public static final int img_intensy_1_red = 2131165504;
    public static final int img_intensy_1_yellow = 2131165505;
    public static final int img_intensy_2 = 2131165506;
    public static final int img_intensy_2_red = 2131165507;
    public static final int img_intensy_2_yellow = 2131165508;
    public static final int img_intensy_3 = 2131165509;
    public static final int img_intensy_3_red = 2131165510;
    public static final int img_intensy_3_yellow = 2131165511;
    public static final int img_intensy_4 = 2131165512;
    public static final int img_intensy_4_red = 2131165513;
    public static final int img_intensy_4_yellow = 2131165514;
    /**
     * The suffixes _minus, _plus and _question sort alphabetically, which gives minus, plus,
     * question for level 5 and minus, plus for level 6. The triplet rule still holds:
     * img_intensy_6_plus is 2131165527 and img_intensy_6_plus_yellow is 2131165529.
     */
    public static final int img_intensy_5_minus = 2131165515;
    public static final int img_intensy_5_minus_red = 2131165516;
    public static final int img_intensy_5_minus_yellow = 2131165517;
    public static final int img_intensy_5_plus = 2131165518;
    public static final int img_intensy_5_plus_red = 2131165519;
    public static final int img_intensy_5_plus_yellow = 2131165520;
    public static final int img_intensy_5_question = 2131165521;
    public static final int img_intensy_5_question_red = 2131165522;
    public static final int img_intensy_5_question_yellow = 2131165523;
    public static final int img_intensy_6_minus = 2131165524;
    public static final int img_intensy_6_minus_red = 2131165525;
    public static final int img_intensy_6_minus_yellow = 2131165526;
    public static final int img_intensy_6_plus = 2131165527;
    public static final int img_intensy_6_plus_red = 2131165528;
    public static final int img_intensy_6_plus_yellow = 2131165529;
    public static final int img_intensy_7 = 2131165530;
    public static final int img_intensy_7_red = 2131165531;
    public static final int img_intensy_7_yellow = 2131165532;
    /**
     * img_intensy_ and img_shake_pin_ list the same 10 numbered suffixes in the same order; the
     * 11th entry is question for intensy and na for shake_pin. At position k (0 to 10), the plain
     * intensy id is 2131165503 + 3k and the shake pin id is 2131165652 + k. For k = 4 (5_minus),
     * these give 2131165515 and 2131165656, matching both fields.
     */
    public static final int img_intensy_question = 2131165533;
    public static final int img_intensy_question_red = 2131165534;
    public static final int img_intensy_question_yellow = 2131165535;
    public static final int img_line_brand_icon = 2131165536;
    /**
     * The suffixes sort as strings, not numbers: after img_map_green_1 (2131165538) comes
     * img_map_green_10 (2131165539). img_map_green_2 only appears at 2131165549, after _19. Adding
     * n − 1 to img_map_green_1 therefore does not give img_map_green_n.
     */
    public static final int img_map_green_1 = 2131165538;
    public static final int img_map_green_10 = 2131165539;
    public static final int img_map_green_11 = 2131165540;
    public static final int img_map_green_12 = 2131165541;
    public static final int img_map_green_13 = 2131165542;
    public static final int img_map_green_14 = 2131165543;
    public static final int img_map_green_15 = 2131165544;
    public static final int img_map_green_16 = 2131165545;
    public static final int img_map_green_17 = 2131165546;
    public static final int img_map_green_18 = 2131165547;
    public static final int img_map_green_19 = 2131165548;
    public static final int img_map_green_2 = 2131165549;
    public static final int img_map_green_20 = 2131165550;
    public static final int img_map_green_21 = 2131165551;
    public static final int img_map_green_22 = 2131165552;
    public static final int img_map_green_23 = 2131165553;
    public static final int img_map_green_24 = 2131165554;
    public static final int img_map_green_25 = 2131165555;
    public static final int img_map_green_3 = 2131165556;
    public static final int img_map_green_4 = 2131165557;
    public static final int img_map_green_5 = 2131165558;
    public static final int img_map_green_6 = 2131165559;
    public static final int img_map_green_7 = 2131165560;
    public static final int img_map_green_8 = 2131165561;
    public static final int img_map_green_9 = 2131165562;
    /**
     * The japan map has the same plain/_red/_yellow triplet as the intensy images, 2131165563 to
     * 2131165565. "japan" sorts between "green" and "red".
     */
    public static final int img_map_japan = 2131165563;
    public static final int img_map_japan_red = 2131165564;
    public static final int img_map_japan_yellow = 2131165565;
    /**
     * The red maps repeat the green suffix order exactly, with three japan names between the two
     * runs. Each img_map_red_x is therefore img_map_green_x + 28. For example, img_map_green_10 is
     * 2131165539 and img_map_red_10 is 2131165567.
     */
    public static final int img_map_red_1 = 2131165566;
    public static final int img_map_red_10 = 2131165567;
    public static final int img_map_red_11 = 2131165568;
    public static final int img_map_red_12 = 2131165569;
    public static final int img_map_red_13 = 2131165570;
    public static final int img_map_red_14 = 2131165571;
    public static final int img_map_red_15 = 2131165572;
    public static final int img_map_red_16 = 2131165573;
    public static final int img_map_red_17 = 2131165574;
    public static final int img_map_red_18 = 2131165575;
    public static final int img_map_red_19 = 2131165576;
    public static final int img_map_red_2 = 2131165577;
    public static final int img_map_red_20 = 2131165578;
    public static final int img_map_red_21 = 2131165579;
    public static final int img_map_red_22 = 2131165580;
    public static final int img_map_red_23 = 2131165581;
    public static final int img_map_red_24 = 2131165582;
    public static final int img_map_red_25 = 2131165583;
    public static final int img_map_red_3 = 2131165584;
    public static final int img_map_red_4 = 2131165585;
    public static final int img_map_red_5 = 2131165586;
    public static final int img_map_red_6 = 2131165587;
    public static final int img_map_red_7 = 2131165588;
    public static final int img_map_red_8 = 2131165589;
    public static final int img_map_red_9 = 2131165590;
    /**
     * These two names sort between red and yellow because 'w' < 'y'. They take 2131165591 and
     * 2131165592.
     */
    public static final int img_map_weirdo_01_250 = 2131165591;
    public static final int img_map_weirdo_02_250 = 2131165592;
    /**
     * Same suffix order again, with the two weirdo map names between red and yellow. Each
     * img_map_yellow_x is img_map_red_x + 27: img_map_red_9 is 2131165590 and img_map_yellow_9 is
     * 2131165617.
     */
    public static final int img_map_yellow_1 = 2131165593;
    public static final int img_map_yellow_10 = 2131165594;
    public static final int img_map_yellow_11 = 2131165595;
    public static final int img_map_yellow_12 = 2131165596;
    public static final int img_map_yellow_13 = 2131165597;
    public static final int img_map_yellow_14 = 2131165598;
    public static final int img_map_yellow_15 = 2131165599;
    public static final int img_map_yellow_16 = 2131165600;
    public static final int img_map_yellow_17 = 2131165601;
    public static final int img_map_yellow_18 = 2131165602;
    public static final int img_map_yellow_19 = 2131165603;
    public static final int img_map_yellow_2 = 2131165604;
    public static final int img_map_yellow_20 = 2131165605;
    public static final int img_map_yellow_21 = 2131165606;
    public static final int img_map_yellow_22 = 2131165607;
    public static final int img_map_yellow_23 = 2131165608;
    public static final int img_map_yellow_24 = 2131165609;
    public static final int img_map_yellow_25 = 2131165610;
    public static final int img_map_yellow_3 = 2131165611;
    public static final int img_map_yellow_4 = 2131165612;
    public static final int img_map_yellow_5 = 2131165613;
    public static final int img_map_yellow_6 = 2131165614;
    public static final int img_map_yellow_7 = 2131165615;
    public static final int img_map_yellow_8 = 2131165616;
    public static final int img_map_yellow_9 = 2131165617;
    public static final int img_mosaic_brick = 2131165618;
    /**
     * The value jumps from img_mosaic_brick's 2131165618 to 2131165633. Three more jumps follow
     * before img_rain_intensity_0.
     */
    public static final int img_new_annotation = 2131165633;
    public static final int img_opening_logo = 2131165636;
    public static final int img_pin_g = 2131165637;
    public static final int img_pin_r = 2131165638;
    /**
     * With suffixes 0 to 5, string and numeric order agree, so img_rain_intensity_n equals
     * 2131165646 + n. n = 6 would give 2131165652, which is img_shake_pin_1, not a rain image.
     */
    public static final int img_rain_intensity_0 = 2131165646;
    public static final int img_rain_intensity_1 = 2131165647;
    public static final int img_rain_intensity_2 = 2131165648;
    public static final int img_rain_intensity_3 = 2131165649;
    public static final int img_rain_intensity_4 = 2131165650;
    public static final int img_rain_intensity_5 = 2131165651;
    /**
     * From here through restart_notification_picture, every value is one above the previous one,
     * 2131165652 to 2131165796. This run includes notification_icon's value from the static block.
     */
    public static final int img_shake_pin_1 = 2131165652;
    public static final int img_shake_pin_2 = 2131165653;
    public static final int img_shake_pin_3 = 2131165654;
    public static final int img_shake_pin_4 = 2131165655;
    public static final int img_shake_pin_5_minus = 2131165656;
    public static final int img_shake_pin_5_plus = 2131165657;
    public static final int img_shake_pin_5_question = 2131165658;
    public static final int img_shake_pin_6_minus = 2131165659;
    public static final int img_shake_pin_6_plus = 2131165660;
    public static final int img_shake_pin_7 = 2131165661;
    public static final int img_shake_pin_na = 2131165662;
    public static final int img_show_invite_code = 2131165663;
    public static final int img_toolbar_logo = 2131165664;
    public static final int img_top_review_promotion_1 = 2131165665;
    public static final int img_top_review_promotion_2 = 2131165666;
    /**
     * Both tutorial sets have three pages in order. img_tutorial_for_gv_pageN is 2131165666 + N,
     * and img_tutorial_pageN_cut is 2131165669 + N. For example, page 2 gives 2131165668 and
     * 2131165671.
     */
    public static final int img_tutorial_for_gv_page1 = 2131165667;
    public static final int img_tutorial_for_gv_page2 = 2131165668;
    public static final int img_tutorial_for_gv_page3 = 2131165669;
    public static final int img_tutorial_page1_cut = 2131165670;
    public static final int img_tutorial_page2_cut = 2131165671;
    public static final int img_tutorial_page3_cut = 2131165672;
    public static final int img_warning = 2131165673;
    /**
     * These 30 names take 2131165674 through 2131165703, grouped by their first word in the order
     * cloudy, rain, snow, sun. Cloudy and sun have 7 names each. Rain and snow have 8, because
     * their extra _storm name sorts between the _and_ and _to_ forms.
     */
    public static final int img_weather_cloudy = 2131165674;
    public static final int img_weather_cloudy_and_rain = 2131165675;
    public static final int img_weather_cloudy_and_snow = 2131165676;
    public static final int img_weather_cloudy_and_sun = 2131165677;
    public static final int img_weather_cloudy_to_rain = 2131165678;
    public static final int img_weather_cloudy_to_snow = 2131165679;
    public static final int img_weather_cloudy_to_sun = 2131165680;
    public static final int img_weather_rain = 2131165681;
    public static final int img_weather_rain_and_cloudy = 2131165682;
    public static final int img_weather_rain_and_snow = 2131165683;
    public static final int img_weather_rain_and_sun = 2131165684;
    public static final int img_weather_rain_storm = 2131165685;
    public static final int img_weather_rain_to_cloudy = 2131165686;
    public static final int img_weather_rain_to_snow = 2131165687;
    public static final int img_weather_rain_to_sun = 2131165688;
    public static final int img_weather_snow = 2131165689;
    public static final int img_weather_snow_and_cloudy = 2131165690;
    public static final int img_weather_snow_and_rain = 2131165691;
    public static final int img_weather_snow_and_sun = 2131165692;
    public static final int img_weather_snow_storm = 2131165693;
    public static final int img_weather_snow_to_cloudy = 2131165694;
    public static final int img_weather_snow_to_rain = 2131165695;
    public static final int img_weather_snow_to_sun = 2131165696;
    public static final int img_weather_sun = 2131165697;
    public static final int img_weather_sun_and_cloudy = 2131165698;
    public static final int img_weather_sun_and_rain = 2131165699;
    public static final int img_weather_sun_and_snow = 2131165700;
    public static final int img_weather_sun_to_cloudy = 2131165701;
    public static final int img_weather_sun_to_rain = 2131165702;
    public static final int img_weather_sun_to_snow = 2131165703;
    /**
     * The zero-padded suffixes keep string and numeric order the same, so img_weirdo_0n equals
     * 2131165703 + n for n from 1 to 4.
     */
    public static final int img_weirdo_01 = 2131165704;
    public static final int img_weirdo_02 = 2131165705;
    public static final int img_weirdo_03 = 2131165706;
    public static final int img_weirdo_04 = 2131165707;
    public static final int m3_appbar_background = 2131165708;
    public static final int m3_avd_hide_password = 2131165709;
    public static final int m3_avd_show_password = 2131165710;
    public static final int m3_bottom_sheet_drag_handle = 2131165711;
    public static final int m3_password_eye = 2131165712;
    public static final int m3_popupmenu_background_overlay = 2131165713;
    public static final int m3_radiobutton_ripple = 2131165714;
    public static final int m3_selection_control_ripple = 2131165715;
    public static final int m3_tabs_background = 2131165716;
    public static final int m3_tabs_line_indicator = 2131165717;
    public static final int m3_tabs_rounded_line_indicator = 2131165718;
    public static final int m3_tabs_transparent_background = 2131165719;
    public static final int material_cursor_drawable = 2131165720;
    public static final int material_ic_calendar_black_24dp = 2131165721;
    public static final int material_ic_clear_black_24dp = 2131165722;
    public static final int material_ic_edit_black_24dp = 2131165723;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165724;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165725;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165726;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165727;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165728;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165729;
    /**
     * Each md_ selection drawable has a _dark form one id higher: 2131165730/2131165731,
     * 2131165732/2131165733, 2131165734/2131165735, 2131165737/2131165738 and
     * 2131165740/2131165741.
     */
    public static final int md_btn_selected = 2131165730;
    public static final int md_btn_selected_dark = 2131165731;
    public static final int md_btn_selector = 2131165732;
    public static final int md_btn_selector_dark = 2131165733;
    public static final int md_btn_selector_ripple = 2131165734;
    public static final int md_btn_selector_ripple_dark = 2131165735;
    public static final int md_btn_shape = 2131165736;
    public static final int md_item_selected = 2131165737;
    public static final int md_item_selected_dark = 2131165738;
    public static final int md_nav_back = 2131165739;
    public static final int md_selector = 2131165740;
    public static final int md_selector_dark = 2131165741;
    public static final int md_transparent = 2131165742;
    public static final int mtrl_bottomsheet_drag_handle = 2131165743;
    public static final int mtrl_checkbox_button = 2131165744;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131165745;
    public static final int mtrl_checkbox_button_icon = 2131165746;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165747;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165748;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165749;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165750;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165751;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165752;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131165753;
    public static final int mtrl_dialog_background = 2131165754;
    public static final int mtrl_dropdown_arrow = 2131165755;
    public static final int mtrl_ic_arrow_drop_down = 2131165756;
    public static final int mtrl_ic_arrow_drop_up = 2131165757;
    public static final int mtrl_ic_cancel = 2131165758;
    public static final int mtrl_ic_check_mark = 2131165759;
    public static final int mtrl_ic_checkbox_checked = 2131165760;
    public static final int mtrl_ic_checkbox_unchecked = 2131165761;
    public static final int mtrl_ic_error = 2131165762;
    public static final int mtrl_ic_indeterminate = 2131165763;
    public static final int mtrl_navigation_bar_item_background = 2131165764;
    public static final int mtrl_popupmenu_background = 2131165765;
    public static final int mtrl_popupmenu_background_overlay = 2131165766;
    /**
     * The ten switch thumb names run 2131165767 to 2131165776. Their order comes from the suffix
     * text (checked, pressed, unchecked), not from any state order.
     */
    public static final int mtrl_switch_thumb = 2131165767;
    public static final int mtrl_switch_thumb_checked = 2131165768;
    public static final int mtrl_switch_thumb_checked_pressed = 2131165769;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131165770;
    public static final int mtrl_switch_thumb_pressed = 2131165771;
    public static final int mtrl_switch_thumb_pressed_checked = 2131165772;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131165773;
    public static final int mtrl_switch_thumb_unchecked = 2131165774;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131165775;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131165776;
    public static final int mtrl_switch_track = 2131165777;
    public static final int mtrl_switch_track_decoration = 2131165778;
    public static final int mtrl_tabs_default_indicator = 2131165779;
    public static final int navigation_empty_icon = 2131165780;
    public static final int notification_action_background = 2131165781;
    public static final int notification_bg = 2131165782;
    public static final int notification_bg_low = 2131165783;
    public static final int notification_bg_low_normal = 2131165784;
    public static final int notification_bg_low_pressed = 2131165785;
    public static final int notification_bg_normal = 2131165786;
    public static final int notification_bg_normal_pressed = 2131165787;
    /**
     * This is a blank final assigned 2131165788 in the static block, between 2131165787 and
     * 2131165789, so the ascending run stays unbroken. Code in another class that reads it causes
     * DrawableIds to be initialized first.
     */
    public static final int notification_icon;
    public static final int notification_icon_background = 2131165789;
    public static final int notification_oversize_large_icon_bg = 2131165790;
    public static final int notification_template_icon_bg = 2131165791;
    public static final int notification_template_icon_low_bg = 2131165792;
    public static final int notification_tile_bg = 2131165793;
    public static final int notify_panel_notification_icon_bg = 2131165794;
    public static final int p9_text_field = 2131165795;
    /**
     * The static block assigns 2131165796, one above p9_text_field's 2131165795. As a blank final,
     * it is not usable where a constant expression is needed.
     */
    public static final int restart_notification_picture;
    /**
     * The value jumps by four, from restart_notification_picture's 2131165796 to 2131165800. After
     * that, the ids run 2131165801, 2131165802 and then 2131165804.
     */
    public static final int test_level_drawable = 2131165800;
    public static final int tooltip_frame_dark = 2131165801;
    public static final int tooltip_frame_light = 2131165802;
    /**
     * This is the highest value in the class. Because all ids lie within 566 of each other
     * (2131165804 − 2131165238), comparing two of them by subtraction cannot overflow an int.
     */
    public static final int zma_default_notification_icon = 2131165804;

    // These ids are set at class initialization, so callers read them at run time instead of inlining them.
    static {
        // Each of the three blank finals must be assigned exactly once in this block. Removing a
        // line leaves that field unassigned, and assigning the same field twice is also rejected;
        // both are compile errors. None of the three reads another, so the order of these lines
        // does not change any value.
        ic_launcher = 2131165419;
        notification_icon = 2131165788;
        restart_notification_picture = 2131165796;
    }
}
