package app.resource;

// String resource ID constants.
public final class StringResourceIds {
    /**
     * Each value is an int resource ID, and values rise by one as the names go alphabetically, so
     * an ID only identifies its entry within the build that assigned it. Don't store these numbers
     * or send them outside the app; look strings up through the constant each time.
     */
    public final static int family_home_member_safe_title = 2131625107;
    /**
     * Fields with and without a literal value are mixed through the list. Ordering by name and the
     * rising numbers still line up, e.g. 2131625107 here and 2131625109 two entries below.
     */
    public final static int family_home_member_safe_value_default;
    public final static int family_home_no_disaster_earth_quake = 2131625109;
    public final static int family_home_no_disaster_region_state = 2131625110;
    public final static int family_home_no_disaster_title = 2131625111;
    public final static int family_home_safe_button = 2131625112;
    public final static int family_tab_badge_nine_over = 2131625113;
    public final static int family_tab_dialog_not_available = 2131625114;
    public final static int family_tab_dialog_register_account;
    public final static int family_tab_dialog_register_account_ng;
    public final static int family_tab_dialog_register_account_ok;
    public final static int family_tab_disaster_text;
    public final static int family_tab_home_text;
    public final static int family_tab_my_page_text;
    public final static int family_tab_shelter_text;
    public final static int family_tab_weather_text;
    /**
     * The count jumps from 2131625123 to 2131625125 on the next line, so a number left between two
     * neighbours does not belong to either of them.
     */
    public final static int fcm_fallback_notification_channel_label = 2131625123;
    /**
     * A notification channel ID is read from a string resource here, so changing that string's
     * text changes the channel the system sees.
     */
    public final static int foreground_service_notification_channel_id = 2131625125;
    public final static int foreground_service_notification_channel_name = 2131625126;
    public final static int foreground_service_notification_content_text = 2131625127;
    public final static int foreground_service_notification_content_title = 2131625128;
    public final static int foreground_service_notification_received_message_channel_name = 2131625129;
    public final static int foreground_service_notification_request_for_launch_app_channel_name = 2131625130;
    public final static int foreground_service_notification_request_for_launch_app_type = 2131625131;
    public final static int foreground_service_notification_rrequest_for_launch_app_text = 2131625132;
    /**
     * The next value, 2131625140, is seven above this one, so the numbering is not contiguous
     * across name prefixes.
     */
    public final static int foreground_service_notification_rrequest_for_launch_app_title = 2131625133;
    public final static int group_topic = 2131625140;
    public final static int gv_d_point_campaign_end_date;
    public final static int gv_d_point_campaign_start_date;
    public final static int gv_url_base = 2131625143;
    public final static int gv_url_path_rule = 2131625144;
    /**
     * The heavy_rain_0 to heavy_rain_5 entries and the matching heavy_rain_description_0 to _5
     * entries run in the same suffix order. A caller that picks one by level offset depends on
     * that order and on there being exactly six.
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
    public final static int symelin_area_level_text_format;
    public final static int symelin_area_no_rain_text = 2131625158;
    public final static int symelin_area_prefecture_name_format;
    public final static int symelin_default_date = 2131625160;
    public final static int symelin_default_value = 2131625161;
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
    public final static int symelin_item_title;
    public final static int symelin_level_text_format;
    public final static int symelin_location_title = 2131625176;
    public final static int symelin_sediment_title = 2131625177;
    public final static int symelin_segmental_area_text;
    public final static int symelin_segmental_group_text;
    public final static int symelin_segmental_spot_text;
    public final static int symelin_spot_add_spot = 2131625181;
    public final static int symelin_spot_no_spot = 2131625182;
    public final static int symelin_spot_spot_title = 2131625183;
    public final static int symelin_tool_bar_title;
    public final static int heavy_rain_list_date = 2131625185;
    public final static int heavy_rain_list_default_date = 2131625186;
    public final static int heavy_rain_list_default_value = 2131625187;
    public final static int heavy_rain_list_detail = 2131625188;
    public final static int heavy_rain_list_heavy_rain_latest_section_title;
    public final static int heavy_rain_list_heavy_rain_section_title;
    public final static int heavy_rain_list_item_title;
    public final static int heavy_rain_list_level = 2131625192;
    public final static int heavy_rain_list_level_format;
    public final static int heavy_rain_list_level_zero_text;
    public final static int heavy_rain_list_no_heavy_rain;
    public final static int heavy_rain_list_no_heavy_rain_latest;
    public final static int heavy_rain_list_notification_history_explain;
    public final static int heavy_rain_list_toolbar_title;
    public final static int heavy_rain_no_position = 2131625199;
    public final static int heavy_rain_none;
    public final static int heavy_rain_not_available = 2131625201;
    public final static int heavy_rain_not_get = 2131625202;
    public final static int heavy_rain_not_open = 2131625203;
    public final static int heavy_rain_open_to_city = 2131625204;
    public final static int heavy_rain_unknown = 2131625205;
    public final static int here_button_current_location_default_time = 2131625206;
    public final static int here_button_current_location_title = 2131625207;
    public final static int here_button_description;
    public final static int here_button_description_multi_group;
    public final static int here_button_go_home_now;
    public final static int here_button_help;
    public final static int here_button_i_am_here;
    public final static int here_button_icon_content = 2131625213;
    public final static int here_button_notification_title = 2131625214;
    public final static int here_button_send = 2131625215;
    public final static int here_button_separator_group;
    public final static int here_button_separator_message;
    public final static int here_button_tool_bar_title;
    public final static int hide_bottom_view_on_scroll_behavior = 2131625219;
    public final static int how_to_setting_battery_optimize = 2131625220;
    public final static int how_to_use_disaster_message = 2131625221;
    public final static int icon_content_description = 2131625222;
    public final static int incorrect_user;
    public final static int indicator_contract_check_processing;
    public final static int information_detail_button = 2131625225;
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
    public final static int information_detail_tool_bar_title;
    public final static int information_nothing = 2131625239;
    public final static int information_time_title = 2131625240;
    public final static int information_tool_title;
    public final static int intro_default_group_name_text;
    public final static int intro_default_leader_name_text;
    public final static int intro_join_button_text;
    public final static int intro_join_description_text;
    public final static int intro_start_button_text;
    public final static int intro_tool_bar_title;
    public final static int item_view_role_description = 2131625248;
    /**
     * This ID sits next to join_member_description only because of alphabetical order. Its
     * neighbours do not imply any grouping.
     */
    public final static int jdeferred = 2131625249;
    public final static int join_member_description = 2131625250;
    public final static int join_member_next_button;
    public final static int join_member_place_holder;
    public final static int join_member_tool_bar_title;
    public final static int label_adjust_description = 2131625254;
    public final static int label_adjust_software = 2131625255;
    /**
     * The label_auth_type_* entries run city, detail, never, nothing, pref in name order, not in
     * any order of strictness.
     */
    public final static int label_auth_type_city = 2131625256;
    public final static int label_auth_type_detail = 2131625257;
    public final static int label_auth_type_never = 2131625258;
    public final static int label_auth_type_nothing = 2131625259;
    public final static int label_auth_type_pref = 2131625260;
    /**
     * Library credit strings come in description/software pairs, each with two adjacent IDs.
     * Adding or removing a library entry shifts every later number in the list.
     */
    public final static int label_awssdkandroid_description = 2131625261;
    public final static int label_awssdkandroid_software = 2131625262;
    /**
     * The date and time pattern strings under label_*_format are read at runtime. Changing their
     * text changes how values are parsed or printed wherever they are used.
     */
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
     * Region labels are sorted by the spelling in the name, and those spellings are used as they
     * stand. Searching for a region needs the exact spelling used here.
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
    /**
     * label_region_state and its description fall in among the region names only because of
     * sorting; they are not a region.
     */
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
    /**
     * The library_roundedimageview_* group keeps library metadata fields in name order, one ID per
     * field.
     */
    public final static int library_roundedimageview_author = 2131625377;
    public final static int library_roundedimageview_authorWebsite = 2131625378;
    public final static int library_roundedimageview_isOpenSource = 2131625379;
    public final static int library_roundedimageview_libraryDescription = 2131625380;
    public final static int library_roundedimageview_libraryName = 2131625381;
    public final static int library_roundedimageview_libraryVersion = 2131625382;
    public final static int library_roundedimageview_libraryWebsite = 2131625383;
    public final static int library_roundedimageview_licenseId = 2131625384;
    public final static int library_roundedimageview_repositoryLink = 2131625385;
    /**
     * A group of local-notification strings for the same campaign as the gv_d_point dates above.
     */
    public final static int local_notification_gv_d_point_not_earned_message = 2131625386;
    public final static int local_notification_gv_d_point_not_earned_title = 2131625387;
    public final static int locate_member_detail_battery_image_description = 2131625388;
    public final static int locate_member_detail_group_avatar_description = 2131625389;
    public final static int locate_member_detail_location_time_default;
    public final static int locate_member_detail_location_time_place_holder = 2131625391;
    public final static int locate_member_detail_member_accuracy_default;
    public final static int locate_member_detail_member_accuracy_format;
    public final static int locate_member_detail_member_accuracy_title = 2131625394;
    public final static int locate_member_detail_member_expired;
    public final static int locate_member_detail_member_inaccurate_description_me;
    public final static int locate_member_detail_member_inaccurate_description_member;
    public final static int locate_member_detail_member_inaccurate_warning_description = 2131625398;
    public final static int locate_member_detail_member_location_title = 2131625399;
    public final static int locate_member_detail_member_no_location;
    public final static int locate_member_detail_tap_member_icon_text;
    public final static int locate_member_detail_weirdo_button = 2131625402;
    public final static int locate_member_detail_weirdo_happened_at_title = 2131625403;
    public final static int locate_member_detail_weirdo_icon_description = 2131625404;
    public final static int locate_member_faq;
    public final static int locate_member_invite_member_caution;
    public final static int locate_member_invite_member_description;
    public final static int locate_member_invite_member_here_link_button;
    public final static int locate_member_map_compress_description = 2131625409;
    public final static int locate_member_map_expand_description = 2131625410;
    public final static int locate_member_request_update_location_button = 2131625411;
    public final static int locate_member_short_name_default = 2131625412;
    public final static int locate_member_tool_bar_title;
    public final static int locate_member_update_location_button = 2131625414;
    public final static int location_attribute_east_longitude = 2131625415;
    public final static int location_attribute_near = 2131625416;
    public final static int location_attribute_north_latitude = 2131625417;
    public final static int location_attribute_south_latitude = 2131625418;
    public final static int location_attribute_west_longitude = 2131625419;
    public final static int location_history_nothing = 2131625420;
    public final static int location_history_tool_bar_title;
    public final static int location_mode_notification_text = 2131625422;
    public final static int location_mode_notification_title = 2131625423;
    public final static int location_not_available;
    public final static int location_not_get;
    public final static int location_not_open = 2131625426;
    public final static int location_publishing_only_emergency = 2131625427;
    public final static int location_time_not_updated;
    public final static int login_button_login = 2131625429;
    public final static int login_button_password_forget;
    public final static int login_complete = 2131625431;
    public final static int login_default_user_name = 2131625432;
    public final static int login_description = 2131625433;
    public final static int login_placeholder_input_email = 2131625434;
    public final static int login_placeholder_input_password = 2131625435;
    public final static int login_tool_bar_title;
    /**
     * From here the m3_, material_ and mtrl_ prefixes mark entries that share the list with the
     * app's own strings. Their numbers move too when app strings are added earlier in the
     * alphabet.
     */
    public final static int m3_exceed_max_badge_text_suffix = 2131625437;
    public final static int m3_ref_typeface_brand_medium = 2131625438;
    public final static int m3_ref_typeface_brand_regular = 2131625439;
    public final static int m3_ref_typeface_plain_medium = 2131625440;
    public final static int m3_ref_typeface_plain_regular = 2131625441;
    public final static int m3_sys_motion_easing_emphasized = 2131625442;
    public final static int m3_sys_motion_easing_emphasized_accelerate = 2131625443;
    public final static int m3_sys_motion_easing_emphasized_decelerate = 2131625444;
    /**
     * The path_data entry holds drawing data, not display text, so it should not be passed where
     * user-visible text is expected.
     */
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
    public final static int member_profile_not_set_mail_address;
    public final static int member_profile_not_set_telephone_number;
    public final static int member_profile_position_share_level_section = 2131625482;
    public final static int member_profile_profile_section = 2131625483;
    public final static int member_profile_request_update_location_button = 2131625484;
    public final static int member_profile_spot_list_section = 2131625485;
    public final static int member_profile_status_change_button = 2131625486;
    public final static int member_profile_telephone_number_title = 2131625487;
    public final static int member_profile_tool_bar_title;
    public final static int message_add_member_line_family;
    public final static int message_add_member_mail_subject_family;
    public final static int message_add_member_mail_text_family;
    /**
     * The monitor_log_launch_app_* strings are log messages for launch steps. Their alphabetical
     * order is not the order in which those steps run.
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
    /**
     * The ssm_* entries share a prefix, so they sort together here while the other launch-log
     * entries sort around them.
     */
    public final static int monitor_log_launch_app_ssm_already_connected = 2131625507;
    public final static int monitor_log_launch_app_ssm_connect = 2131625508;
    public final static int monitor_log_launch_app_ssm_connected = 2131625509;
    public final static int monitor_log_launch_app_ssm_create_instance = 2131625510;
    public final static int monitor_log_launch_app_ssm_disconnect = 2131625511;
    public final static int monitor_log_launch_app_start_foreground_service = 2131625512;
    public final static int monitor_log_launch_app_start_service = 2131625513;
    public final static int msg_exit_press_again;
    public final static int mtrl_badge_numberless_content_description = 2131625515;
    /**
     * Checkbox icon path strings again hold drawing data and are used by name.
     */
    public final static int mtrl_checkbox_button_icon_path_checked = 2131625516;
    public final static int mtrl_checkbox_button_icon_path_group_name = 2131625517;
    public final static int mtrl_checkbox_button_icon_path_indeterminate = 2131625518;
}
