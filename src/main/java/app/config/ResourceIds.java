/*
 * Holds a flat table of named int ids as public static final fields, with no methods and no state
 * beyond these constants. Callers read a field by name and pass its value on; the class itself
 * does nothing with the values. Entries are in alphabetical order of name, and their values rise
 * in the same order, with gaps between some neighbours. Every field except
 * upload_image_cache_duration_hour gets its value in its declaration; that one is set in the
 * static initializer at the end.
 */
package app.config;

// Integer resource ids.
public final class ResourceIds {

    /**
     * Each field initialised in its declaration with a literal is a compile-time constant, so
     * javac copies the number into every class that reads it. After changing a value here,
     * recompile every class that uses the field, or it keeps the old number.
     */
    public static final int abc_config_activityDefaultDur = 2131296259;
    public static final int abc_config_activityShortDur = 2131296260;
    public static final int app_bar_elevation_anim_duration = 2131296263;
    public static final int battery_interval_30 = 2131296264;
    public static final int bottom_sheet_slide_duration = 2131296265;
    public static final int cancel_button_image_alpha = 2131296266;
    public static final int chat_unread_max_count = 2131296267;
    public static final int config_tooltipAnimTime = 2131296269;
    public static final int design_snackbar_text_max_lines = 2131296280;
    public static final int design_tab_indicator_anim_duration_ms = 2131296281;
    public static final int detail_group_avatar_image_height = 2131296282;
    public static final int detail_group_avatar_image_width = 2131296283;
    public static final int detail_member_avatar_image_height = 2131296284;
    public static final int detail_member_avatar_image_width = 2131296285;
    public static final int google_play_services_version = 2131296298;
    public static final int hide_password_duration = 2131296305;
    public static final int image_cache_days = 2131296308;
    public static final int locate_member_detail_member_name_max_lines = 2131296316;
    public static final int locate_member_detail_weirdo_title_lines = 2131296317;
    /**
     * These four ids are consecutive, 2131296324 to 2131296327, but each must still be read by its
     * own name. Deriving one from another by adding to it relies on an ordering this class does
     * not promise.
     */
    public static final int location_interval_15 = 2131296324;
    public static final int location_interval_30 = 2131296325;
    public static final int location_interval_45 = 2131296326;
    public static final int location_interval_60 = 2131296327;
    public static final int location_permission_interval = 2131296332;
    public static final int m3_badge_max_number = 2131296333;
    public static final int m3_btn_anim_delay_ms = 2131296334;
    public static final int m3_btn_anim_duration_ms = 2131296335;
    public static final int m3_card_anim_delay_ms = 2131296336;
    public static final int m3_card_anim_duration_ms = 2131296337;
    public static final int m3_chip_anim_duration = 2131296338;
    /**
     * The sixteen m3_sys_motion_duration entries run from 2131296339 to 2131296354 without a gap.
     * The numeric suffixes are part of the names, not offsets into that range.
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
    public static final int map_avatar_text_max_length = 2131296362;
    public static final int material_motion_duration_long_1 = 2131296369;
    public static final int material_motion_duration_long_2 = 2131296370;
    public static final int material_motion_duration_medium_1 = 2131296371;
    public static final int material_motion_duration_medium_2 = 2131296372;
    public static final int material_motion_duration_short_1 = 2131296373;
    public static final int material_motion_duration_short_2 = 2131296374;
    public static final int material_motion_path = 2131296375;
    public static final int max_lines_chat_post = 2131296383;
    public static final int min_lines_chat_post = 2131296385;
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
    public static final int shelter_request_distance = 2131296435;
    public static final int show_password_duration = 2131296436;
    public static final int status_bar_notification_info_maxnum = 2131296437;
    public static final int suggest_member_status_interval = 2131296438;
    /**
     * Declared as a blank final and assigned only in the static block below, so unlike its
     * neighbours it is not a compile-time constant. Readers fetch it at run time, and it cannot be
     * used as a switch case label or anywhere else a constant expression is required.
     */
    public static final int upload_image_cache_duration_hour;
    /**
     * The four weirdo_ ids are consecutive, 2131296454 to 2131296457, and follow the 2131296452
     * assigned in the static block, so the values keep rising in name order.
     */
    public static final int weirdo_judgment_distance = 2131296454;
    public static final int weirdo_judgment_period = 2131296455;
    public static final int weirdo_latest_period = 2131296456;
    public static final int weirdo_show_locate_member_period = 2131296457;

    static {
        // Runs once when the class is initialised, before any outside read of the field completes.
        // A blank static final must be assigned exactly once here, or the class does not compile.
        upload_image_cache_duration_hour = 2131296452;
    }
}
