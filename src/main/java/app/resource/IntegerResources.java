/*
 * Gathers named int values into one final holder class that declares no methods, so other code
 * reads them as static fields such as IntegerResources.max_length_password. Most fields get their
 * value in the declaration and so are compile-time constants, which Java copies into each caller
 * when that caller is compiled. The rest are blank finals filled by the static block at the end,
 * so callers fetch those from this class at run time, after it is initialized. Names group the
 * values by feature, and many come in pairs, such as a waiting_max_count field with a matching
 * polling_delay field.
 */
package app.resource;

/**
 * Every member is static and no constructor is declared, so Java supplies a public no-argument
 * one, and an instance would give access to nothing extra; final blocks subclassing.
 */
public final class IntegerResources {
    /**
     * A value set in the declaration, as here, is a constant expression. Other classes hold the
     * number itself once compiled, so a change here reaches them only when they are recompiled,
     * and such a field may serve as a switch case label.
     */
    public static final int abc_config_activityDefaultDur = 2131296259;
    public static final int abc_config_activityShortDur = 2131296260;
    public static final int app_bar_elevation_anim_duration = 2131296263;

    /**
     * Declaration order does not follow the values: activityShortDur above is 2131296260 and
     * app_bar_elevation is 2131296263, while 2131296261 and 2131296262 belong to the
     * account_created_check_duration pair declared much further down.
     */
    public static final int battery_interval_30 = 2131296264;

    public static final int bottom_sheet_slide_duration = 2131296265;

    public static final int cancel_button_image_alpha = 2131296266;
    public static final int clear_region_state_badge_duration = 2131296268;

    public static final int config_tooltipAnimTime = 2131296269;

    public static final int design_snackbar_text_max_lines = 2131296280;
    public static final int design_tab_indicator_anim_duration_ms = 2131296281;

    public static final int detail_group_avatar_image_height = 2131296282;
    public static final int detail_group_avatar_image_width = 2131296283;
    public static final int detail_member_avatar_image_height = 2131296284;
    public static final int detail_member_avatar_image_width = 2131296285;

    public static final int disaster_display_month = 2131296286;
    public static final int earthquake_view_duration_4_or_more = 2131296290;
    public static final int earthquake_view_duration_other = 2131296291;
    /**
     * Declared after two fields with larger values (2131296290 and 2131296291), so this list is
     * not sorted by value; find a value by searching rather than by position.
     */
    public static final int earthquake_alert_duration_minute = 2131296287;
    public static final int earthquake_duration_hour = 2131296288;
    public static final int earthquake_impact_distance = 2131296289;
    /**
     * Placed with the earthquake fields by name, but its value 2131296419 falls between
     * polling_duration_seismic_intensity_foreground (2131296418) and progress_duration
     * (2131296420).
     */
    public static final int practice_earthquake_duration = 2131296419;

    public static final int feedback_category_duration = 2131296292;

    public static final int group_message_max_count = 2131296299;

    public static final int heavy_rain_history_max_count = 2131296300;
    public static final int heavy_rain_latest_vaid_evaluate_duration = 2131296301;

    /**
     * As in every waiting_max_count and polling_delay pair in this class, the delay's value is one
     * below the max count's: 2131296303 here against 2131296304.
     */
    public static final int here_button_send_message_waiting_max_count = 2131296304;
    public static final int here_button_send_message_polling_delay = 2131296303;

    public static final int hide_password_duration = 2131296305;
    public static final int show_password_duration = 2131296436;

    public static final int home_member_adr_row_num = 2131296306;
    public static final int home_member_grid_column_num = 2131296307;

    /**
     * Its value 2131296315 sits between join_group_waiting_max_count (2131296314) and
     * locate_member_detail_member_name_max_lines (2131296316), far from where it is declared.
     */
    public static final int length_reafi = 2131296315;

    public static final int image_cache_days = 2131296308;
    public static final int image_size_setting_group = 2131296311;

    public static final int locate_member_detail_member_name_max_lines = 2131296316;
    public static final int locate_member_detail_weirdo_title_lines = 2131296317;

    public static final int location_distance = 2131296318;
    public static final int location_distance_interval = 2131296319;
    public static final int location_fastest_interval = 2131296320;
    public static final int location_history_load_limit_count = 2131296321;
    public static final int location_history_max_count = 2131296322;
    /**
     * The values 2131296324 to 2131296327 between this field and location_mode_check_delay
     * (2131296328) go to location_interval_15 through location_interval_60, which the static block
     * assigns.
     */
    public static final int location_interval = 2131296323;
    public static final int location_mode_check_delay = 2131296328;
    public static final int location_mode_check_duration = 2131296329;
    public static final int location_once_ecpiration_duration = 2131296330;
    public static final int location_once_interval = 2131296331;

    public static final int map_image_full_pixel = 2131296363;
    public static final int map_image_my_location_height = 2131296364;
    public static final int map_image_my_location_width = 2131296365;
    public static final int map_image_pixel = 2131296366;
    public static final int map_image_shelter_location_height = 2131296367;
    public static final int map_image_shelter_location_width = 2131296368;

    public static final int max_length_chat_post = 2131296379;

    public static final int max_length_group_name = 2131296380;
    public static final int max_length_member_name = 2131296381;
    public static final int max_length_password = 2131296382;
    public static final int max_lines_chat_post = 2131296383;

    public static final int min_length_password = 2131296384;

    public static final int min_lines_chat_post = 2131296385;

    /**
     * The m3_ fields and the mtrl_ fields below share name stems but hold separate values:
     * m3_btn_anim_delay_ms is 2131296334 and mtrl_btn_anim_delay_ms is 2131296387. Changing one
     * leaves the other as it is.
     */
    public static final int m3_badge_max_number = 2131296333;
    public static final int m3_btn_anim_delay_ms = 2131296334;
    public static final int m3_btn_anim_duration_ms = 2131296335;
    public static final int m3_card_anim_delay_ms = 2131296336;
    public static final int m3_card_anim_duration_ms = 2131296337;
    public static final int m3_chip_anim_duration = 2131296338;

    public static final int material_motion_duration_long_1 = 2131296369;
    public static final int material_motion_duration_long_2 = 2131296370;
    public static final int material_motion_duration_medium_1 = 2131296371;
    public static final int material_motion_duration_medium_2 = 2131296372;
    public static final int material_motion_duration_short_1 = 2131296373;
    public static final int material_motion_duration_short_2 = 2131296374;
    public static final int material_motion_path = 2131296375;

    public static final int mtrl_badge_max_character_count = 2131296386;
    public static final int mtrl_btn_anim_delay_ms = 2131296387;
    public static final int mtrl_btn_anim_duration_ms = 2131296388;
    public static final int mtrl_calendar_header_orientation = 2131296389;
    public static final int mtrl_calendar_selection_text_lines = 2131296390;
    public static final int mtrl_calendar_year_selector_span = 2131296391;
    public static final int mtrl_card_anim_delay_ms = 2131296392;
    public static final int mtrl_card_anim_duration_ms = 2131296393;
    public static final int mtrl_chip_anim_duration = 2131296394;
    public static final int mtrl_switch_thumb_motion_duration = 2131296395;
    public static final int mtrl_switch_thumb_post_morphing_duration = 2131296396;
    public static final int mtrl_switch_thumb_pre_morphing_duration = 2131296397;
    public static final int mtrl_switch_thumb_pressed_duration = 2131296398;
    public static final int mtrl_switch_thumb_viewport_center_coordinate = 2131296399;
    public static final int mtrl_switch_thumb_viewport_size = 2131296400;
    public static final int mtrl_switch_track_viewport_height = 2131296401;
    public static final int mtrl_switch_track_viewport_width = 2131296402;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131296403;
    public static final int mtrl_view_gone = 2131296404;
    public static final int mtrl_view_invisible = 2131296405;
    public static final int mtrl_view_visible = 2131296406;

    public static final int not_edited_dummy_progress_duration = 2131296407;

    /**
     * The eleven polling_duration fields run on consecutive values, 2131296408 to 2131296418, in
     * declaration order, so here position and value match.
     */
    public static final int polling_duration_background = 2131296408;
    public static final int polling_duration_disaster = 2131296409;
    public static final int polling_duration_foreground = 2131296410;
    public static final int polling_duration_foreground_first_delay = 2131296411;
    public static final int polling_duration_full_chat_background = 2131296412;
    public static final int polling_duration_full_chat_foreground = 2131296413;
    public static final int polling_duration_full_chat_foreground_first_delay = 2131296414;
    public static final int polling_duration_heavy_rain_background = 2131296415;
    public static final int polling_duration_heavy_rain_foreground = 2131296416;
    public static final int polling_duration_seismic_intensity_background = 2131296417;
    public static final int polling_duration_seismic_intensity_foreground = 2131296418;

    public static final int progress_duration = 2131296420;

    public static final int scheduled_location_duration = 2131296427;
    public static final int status_bar_notification_info_maxnum = 2131296437;

    /**
     * These three fields take the consecutive values 2131296430 to 2131296432.
     */
    public static final int setting_device_end_update_app_setting_notification_weirdo_info = 2131296430;
    public static final int setting_device_end_update_app_setting_start_screen = 2131296431;
    public static final int setting_device_end_update_app_setting_weirdo_enable = 2131296432;

    public static final int shelter_detail_type_column_num = 2131296433;
    public static final int shelter_location_expired_duration = 2131296434;

    public static final int text_size_tab = 2131296439;

    public static final int upload_image_cache_duration_hour = 2131296452;

    /**
     * The five weirdo fields hold 2131296453 to 2131296457, the highest values in this class.
     */
    public static final int weirdo_history_max_count = 2131296453;
    public static final int weirdo_judgment_distance = 2131296454;
    public static final int weirdo_judgment_period = 2131296455;
    public static final int weirdo_latest_period = 2131296456;
    public static final int weirdo_show_locate_member_period = 2131296457;

    /**
     * These are blank finals, declared without a value. Java requires exactly one assignment to
     * each in the static block below, and compilation fails if one is missing or repeated. The
     * three Onboarding values, 2131296256 to 2131296258, are the lowest in this class.
     */
    public static final int OnboardingHowToUseDefault;
    public static final int OnboardingHowToUseL;
    public static final int OnboardingHowToUseLL;

    /**
     * Assigned 2131296324 to 2131296327 in the static block, which fills the gap between
     * location_interval and location_mode_check_delay declared above.
     */
    public static final int location_interval_15;
    public static final int location_interval_30;
    public static final int location_interval_45;
    public static final int location_interval_60;

    /**
     * Follows the same one-apart pattern as the polling pairs, 2131296423 for the delay against
     * 2131296424, although the first name ends in duration rather than waiting_max_count.
     */
    public static final int receipt_check_duration = 2131296424;
    public static final int receipt_check_delay = 2131296423;

    public static final int update_status_waiting_max_count = 2131296451;
    public static final int update_status_polling_delay = 2131296450;

    public static final int register_account_waiting_max_count = 2131296426;
    public static final int register_account_polling_delay = 2131296425;

    /**
     * These two fill the gap after abc_config_activityShortDur: not_purchased is 2131296261 and
     * purchased is 2131296262.
     */
    public static final int account_created_check_duration_for_not_purchased = 2131296261;
    public static final int account_created_check_duration_for_purchased = 2131296262;

    public static final int update_member_waiting_max_count = 2131296445;
    public static final int update_member_polling_delay = 2131296444;

    public static final int create_group_waiting_max_count = 2131296271;
    public static final int create_group_polling_delay = 2131296270;

    public static final int purchase_group_waiting_max_count = 2131296422;
    public static final int purchase_group_polling_delay = 2131296421;

    public static final int update_group_waiting_max_count = 2131296441;
    public static final int update_group_polling_delay = 2131296440;

    public static final int join_group_waiting_max_count = 2131296314;
    public static final int join_group_polling_delay = 2131296313;

    public static final int update_mailaddress_waiting_max_count = 2131296443;
    public static final int update_mailaddress_polling_delay = 2131296442;

    public static final int update_setting_region_waiting_max_count = 2131296447;
    public static final int update_setting_region_polling_delay = 2131296446;

    public static final int get_location_waiting_max_count = 2131296297;
    public static final int get_location_polling_delay = 2131296296;

    public static final int send_message_waiting_max_count = 2131296429;
    public static final int send_message_polling_delay = 2131296428;

    public static final int create_spot_waiting_max_count = 2131296273;
    public static final int create_spot_polling_delay = 2131296272;

    public static final int delete_group_waiting_max_count = 2131296275;
    public static final int delete_group_polling_delay = 2131296274;

    public static final int delete_member_waiting_max_count = 2131296277;
    public static final int delete_member_polling_delay = 2131296276;

    public static final int delete_spot_waiting_max_count = 2131296279;
    public static final int delete_spot_polling_delay = 2131296278;

    public static final int update_spot_waiting_max_count = 2131296449;
    public static final int update_spot_polling_delay = 2131296448;

    /**
     * Its value 2131296298 lies between get_location_waiting_max_count (2131296297) and
     * group_message_max_count (2131296299).
     */
    public static final int google_play_services_version = 2131296298;

    /**
     * The 23 m3_sys fields run without a gap from 2131296339 to 2131296361. The next value,
     * 2131296362, is map_avatar_text_max_length from the static block, followed by
     * map_image_full_pixel at 2131296363.
     */
    public static final int m3_sys_motion_duration_extra_long1 = 2131296339;
    public static final int m3_sys_motion_duration_extra_long2 = 2131296340;
    public static final int m3_sys_motion_duration_extra_long3 = 2131296341;
    public static final int m3_sys_motion_duration_extra_long4 = 2131296342;
    public static final int m3_sys_motion_duration_long1 = 2131296343;
    public static final int m3_sys_motion_duration_long2 = 2131296344;
    public static final int m3_sys_motion_duration_long3 = 2131296345;
    public static final int m3_sys_motion_duration_long4 = 2131296346;
    public static final int m3_sys_motion_duration_medium1 = 2131296347;
    public static final int m3_sys_motion_duration_medium2 = 2131296348;
    public static final int m3_sys_motion_duration_medium3 = 2131296349;
    public static final int m3_sys_motion_duration_medium4 = 2131296350;
    public static final int m3_sys_motion_duration_short1 = 2131296351;
    public static final int m3_sys_motion_duration_short2 = 2131296352;
    public static final int m3_sys_motion_duration_short3 = 2131296353;
    public static final int m3_sys_motion_duration_short4 = 2131296354;
    public static final int m3_sys_motion_path = 2131296355;
    public static final int m3_sys_shape_corner_extra_large_corner_family = 2131296356;
    public static final int m3_sys_shape_corner_extra_small_corner_family = 2131296357;
    public static final int m3_sys_shape_corner_full_corner_family = 2131296358;
    public static final int m3_sys_shape_corner_large_corner_family = 2131296359;
    public static final int m3_sys_shape_corner_medium_corner_family = 2131296360;
    public static final int m3_sys_shape_corner_small_corner_family = 2131296361;

    /**
     * Its static-block value 2131296267 falls between cancel_button_image_alpha (2131296266) and
     * clear_region_state_badge_duration (2131296268), so blank finals share one numbering run with
     * the constants.
     */
    public static final int chat_unread_max_count;

    /**
     * Declared in the opposite order to their values: full_sync_duration gets 2131296295 and
     * full_chat_sync_button_duration gets 2131296294.
     */
    public static final int full_sync_duration;
    public static final int full_chat_sync_button_duration;
    public static final int heavy_rain_risk_button_duration;

    public static final int image_size_group;
    public static final int image_size_member;

    public static final int location_permission_interval;

    public static final int map_avatar_text_max_length;

    /**
     * Their values 2131296376 to 2131296378 come just before max_length_chat_post (2131296379).
     */
    public static final int max_create_group_count;
    public static final int max_create_spot_count;
    public static final int max_joined_group_count;

    public static final int shelter_request_distance;

    public static final int interval_for_contract_check_within_the_same_date;

    public static final int suggest_member_status_interval;

    /**
     * Its value 2131296293 sits between feedback_category_duration (2131296292) and
     * full_chat_sync_button_duration (2131296294).
     */
    public static final int firebase_remote_config_min_fetch_interval;

    // These are assigned here, so they are not compile-time constants
    static {
        // Java runs this block once, when the class is initialized. Reading a constant field
        // declared with a value does not start that initialization, because callers already hold
        // the number; the first read of a blank final does.
        OnboardingHowToUseDefault = 2131296256;
        OnboardingHowToUseL = 2131296257;
        OnboardingHowToUseLL = 2131296258;
        // The assignments here follow neither declaration order nor anything else the language
        // requires. Java only checks that each blank final is assigned once, and reading one of
        // them by simple name in this block before its assignment would not compile.
        chat_unread_max_count = 2131296267;
        firebase_remote_config_min_fetch_interval = 2131296293;
        full_chat_sync_button_duration = 2131296294;
        full_sync_duration = 2131296295;
        heavy_rain_risk_button_duration = 2131296302;
        image_size_group = 2131296309;
        image_size_member = 2131296310;
        interval_for_contract_check_within_the_same_date = 2131296312;
        location_interval_15 = 2131296324;
        location_interval_30 = 2131296325;
        location_interval_45 = 2131296326;
        location_interval_60 = 2131296327;
        location_permission_interval = 2131296332;
        map_avatar_text_max_length = 2131296362;
        max_create_group_count = 2131296376;
        max_create_spot_count = 2131296377;
        max_joined_group_count = 2131296378;
        shelter_request_distance = 2131296435;
        // This is the last of the 22 assignments, one for each blank final declared above. A blank
        // final added to the class needs its own line in this block.
        suggest_member_status_interval = 2131296438;
    }
}
