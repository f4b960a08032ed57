/*
 * Declares the fixed set of events the app can report for tracking, each pairing an enum constant
 * with one Int taken from StringResources and exposing it as trackerResourceId to satisfy
 * TrackableEvent. The type declares no methods of its own, so any code that records an event
 * receives a constant and reads its id. Nothing is computed at run time beyond constructing each
 * entry once when the class initializes. Dashed heading comments group the entries by screen or
 * flow. Declaration order does not affect any id, but it does fix each entry's ordinal and the
 * order of values() and entries.
 */
package app.analytics3

import app.config.StringResources

/**
 * The constructor parameter is both the stored value and the override of TrackableEvent's
 * trackerResourceId, so it is the only data an entry carries. Because the parameter is an Int,
 * every StringResources reference below must be an Int, and a field of any other type stops
 * compilation. The enum never checks that ids are distinct, so a line copied without changing its
 * resource makes two constants report the same id.
 */
enum class AnalyticsEvent(override val trackerResourceId: Int) : TrackableEvent {
    // ------------------------------------------------------------------------ 災害受信時
    RECEIVE_EARTH_QUAKE(StringResources.event_receive_disaster),
    /**
     * RECEIVE_HEAVY_RAIN has ordinal 1 because ordinals follow declaration order from 0. The entry
     * above it maps to event_receive_disaster, whose wording differs from its constant name, so
     * trace a reported id by its resource field rather than by the constant name.
     */
    RECEIVE_HEAVY_RAIN(StringResources.event_receive_heavy_rain),
    RECEIVE_PRACTICE(StringResources.event_receive_practice),
    /**
     * CHANGE_IS_EMERGENCY sits among the RECEIVE_ entries, but its id comes only from its own
     * field. Its position under this heading has no effect on the value it reports.
     */
    CHANGE_IS_EMERGENCY(StringResources.event_change_is_emergency),
    RECEIVE_WEIRDO(StringResources.event_receive_weirdo),
    /**
     * DONT_CARE is declared like every other entry, with its own resource, so it is a normal
     * reportable value. Nothing in this type marks it as a default, a placeholder or a filter.
     */
    DONT_CARE(StringResources.event_dont_care),

    // ------------------------------------------------------------------------ OPENING
    OPENING_TAPPED_START(StringResources.event_opening_start),
    /**
     * OPENING_TAPPED_LOGIN maps to event_opening_go_login, and the entry above maps to
     * event_opening_start. The TAPPED wording of these constants does not appear in their resource
     * names, so search for the resource field when following an opening event.
     */
    OPENING_TAPPED_LOGIN(StringResources.event_opening_go_login),
    OPENING_TAPPED_POLICY(StringResources.event_opening_go_policy),
    OPENING_COMPLETE_USER_CREATE(StringResources.event_opening_complete_user_create),
    /**
     * OPENING_TAPPED_JOIN has ordinal 10. Inserting one entry anywhere above it shifts it to 11,
     * and every later entry shifts by one as well. That matters only to code that stores or
     * compares ordinals, because trackerResourceId comes from the field and stays the same.
     */
    OPENING_TAPPED_JOIN(StringResources.event_opening_go_join),

    // ------------------------------------------------------------------------ MAIN
    TAB_HOME(StringResources.event_tab_home),
    /**
     * The five TAB_ entries carry no tab position. TAB_WEATHER has ordinal 12, not 1, so an
     * ordinal cannot stand in for a tab index. Any mapping from a tab to its event has to name the
     * constant directly.
     */
    TAB_WEATHER(StringResources.event_tab_weather),
    TAB_DISASTER(StringResources.event_tab_disaster),
    TAB_SHELTER(StringResources.event_tab_shelter),
    TAB_MYPAGE(StringResources.event_tab_mypage),

    // ------------------------------------------------------------------------ GROUP INTRO
    INTRO_ON_BOARDING_TAP_NOTIFY_INTRO_ON_BOARDED(StringResources.event_intro_on_boarding_tap_notify_intro_on_boarded),
    /**
     * INTRO_ entries each have a separate field from SETTING_TAP_CREATE_GROUP and
     * SETTING_TAP_JOIN_GROUP further down. Taps on similarly named actions from different screens
     * are therefore reported under different ids.
     */
    INTRO_TAP_CREATE_GROUP(StringResources.event_intro_tap_create_group),
    INTRO_TAP_JOIN_GROUP(StringResources.event_intro_tap_join_group),
    INTRO_TAP_PUSH_HISTORY(StringResources.event_intro_tap_push_history),

    // ------------------------------------------------------------------------ CREATE GROUP
    CREATE_GROUP_SETTING_AVATAR(StringResources.event_create_group_setting_avatar),
    /**
     * CREATE_GROUP_SET_AVATAR and the entry above differ only in SET versus SETTING, and each has
     * a matching field. The same pair recurs under the SETTING PROFILE, SETTING GROUP and SETTING
     * GROUP PROFILE headings with their own fields, so choosing the wrong one still compiles but
     * reports the other event.
     */
    CREATE_GROUP_SET_AVATAR(StringResources.event_create_group_set_avatar),
    CREATE_GROUP_SELECT_GROUP_NAME(StringResources.event_create_group_select_group_name),
    CREATE_GROUP_SELECT_YOUR_NAME(StringResources.event_create_group_select_your_name),
    CREATE_GROUP_PUSH_DECISION(StringResources.event_create_group_push_decision),
    /**
     * CREATE_GROUP_PUSH_COMPLETE_DIALOG and CREATE_GROUP_PUSH_DECISION are separate entries, so a
     * flow that passes through both reports two ids, one per constant passed in.
     */
    CREATE_GROUP_PUSH_COMPLETE_DIALOG(StringResources.event_create_group_push_complete_dialog),

    // ------------------------------------------------------------------------ CREATED GROUP
    CREATED_GROUP_PUSH_NEXT(StringResources.event_created_group_push_next),

    // ------------------------------------------------------------------------ MEMBER INVITE AFTER CREATED GROUP
    ADD_MEMBER_TAP_MAIL_AFTER_CREATED_GROUP(StringResources.event_add_member_tap_mail_after_created_group),
    /**
     * The AFTER_CREATED_GROUP suffix separates these entries from ADD_MEMBER_MAIL, ADD_MEMBER_LINE
     * and ADD_MEMBER_DIRECT under the ADD MEMBER heading. Those use their own fields, so the two
     * sets are never merged by this type.
     */
    ADD_MEMBER_TAP_LINE_AFTER_CREATED_GROUP(StringResources.event_add_member_tap_line_after_created_group),
    ADD_MEMBER_TAP_DIRECT_AFTER_CREATED_GROUP(StringResources.event_add_member_tap_direct_after_created_group),
    /**
     * ADD_MEMBER_TAP_SKIP_AFTER_CREATED_GROUP has no counterpart under ADD MEMBER. It is one of
     * four entries in this group, alongside mail, line and direct.
     */
    ADD_MEMBER_TAP_SKIP_AFTER_CREATED_GROUP(StringResources.event_add_member_tap_skip_after_created_group),

    // ------------------------------------------------------------------------ JOIN GROUP
    JOIN_GROUP_INPUT_CODE(StringResources.event_join_group_input_code),
    /**
     * JOIN_GROUP_GO_SETTING_PROFILE and MEMBER_PROFILE_GO_SETTING_PROFILE both name a move to
     * profile setting, but each reads a different field.
     */
    JOIN_GROUP_GO_SETTING_PROFILE(StringResources.event_join_group_go_setting_profile),

    // ------------------------------------------------------------------------ SETTING PROFILE WHEN JOIN
    SETTING_PROFILE_PUSH_COMPLETE(StringResources.event_setting_profile_push_complete),
    /**
     * The SETTING_PROFILE_ entries mirror the avatar SETTING/SET pair of CREATE GROUP, each with a
     * field of its own. Picking by the heading prefix is what keeps the join flow apart from the
     * create flow.
     */
    SETTING_PROFILE_SETTING_AVATAR(StringResources.event_setting_profile_setting_avatar),
    SETTING_PROFILE_SET_AVATAR(StringResources.event_setting_profile_set_avatar),
    SETTING_PROFILE_PUSH_COMPLETE_DIALOG(StringResources.event_setting_profile_push_complete_dialog),

    // ------------------------------------------------------------------------ HOME
    HOME_GO_INVITE(StringResources.event_home_go_invite),
    /**
     * The HOME heading holds fifteen entries, and each reads its own field.
     */
    HOME_GO_LOCATE(StringResources.event_home_go_locate),
    HOME_START_NOTIFY_SAFE(StringResources.event_home_start_notify_safe),
    HOME_SETTING_GROUP(StringResources.event_home_setting_group),
    HOME_TAP_GROUP_SETTING_ON_NOT_AVAILABLE(StringResources.event_home_tap_group_setting_on_not_available),
    /**
     * HOME_TAP_RELOAD_LOCATION, SETTING_TAP_RELOAD_LOCATION, LOCATE_MEMBER_TAP_RELOAD and
     * HERE_BUTTON_RELOAD_LOCATION are four separate constants. A reload from one screen does not
     * share an id with a reload from another.
     */
    HOME_TAP_RELOAD_LOCATION(StringResources.event_home_tap_reload_location),
    HOME_SHOW_MY_LOCATION(StringResources.event_home_show_my_location),
    HOME_SHOW_MEMBER_LOCATION(StringResources.event_home_show_member_location),
    HOME_MEMBER_PROFILE(StringResources.event_home_member_profile),
    HOME_MEMBER_AVATAR(StringResources.event_home_member_avatar),
    HOME_TAP_CHAT(StringResources.event_home_tap_chat),
    HOME_TAP_HEAVY_RAIN_LEVEL(StringResources.event_home_tap_heavy_rain_level),
    /**
     * HOME_TAP_GO_HERE_BUTTON maps to event_home_tap_here_button, which has no GO in it. Search
     * for that exact field when following this event.
     */
    HOME_TAP_GO_HERE_BUTTON(StringResources.event_home_tap_here_button),
    HOME_TAP_HOW_TO_USE(StringResources.event_home_tap_how_to_use),
    /**
     * HOME_TAP_D_POINT_CAMPAIGN, WEATHER_TAP_D_POINT_CAMPAIGN and the GV_D_POINT_CAMPAIGN_ entries
     * each read a separate field.
     */
    HOME_TAP_D_POINT_CAMPAIGN(StringResources.event_home_tap_d_point_campaign),


    // ------------------------------------------------------------------------ DISASTER ALERT
    DISASTER_ALERT_TAP_SAFE(StringResources.event_disaster_alert_tap_safe),
    /**
     * Each tap here has a PRACTICE_ twin with its own field, so the caller must choose the
     * practice or non-practice constant itself. Nothing in this enum derives one from the other.
     */
    DISASTER_ALERT_TAP_PRACTICE_SAFE(StringResources.event_disaster_alert_tap_practice_safe),
    DISASTER_ALERT_TAP_DANGER(StringResources.event_disaster_alert_tap_danger),
    DISASTER_ALERT_TAP_PRACTICE_DANGER(StringResources.event_disaster_alert_tap_practice_danger),
    DISASTER_ALERT_TAP_CANCEL(StringResources.event_disaster_alert_tap_cancel),
    DISASTER_ALERT_TAP_PRACTICE_CANCEL(StringResources.event_disaster_alert_tap_practice_cancel),
    /**
     * The DISASTER ALERT heading has seven entries: three real and practice pairs for safe, danger
     * and cancel, plus DISASTER_ALERT_TAP_OK, which has no practice twin.
     */
    DISASTER_ALERT_TAP_OK(StringResources.event_disaster_alert_tap_ok),

    // ----------------------------------------------------------------------- HEAVY RAIN ALERT
    HEAVY_RAIN_ALERT_TAP_CLOSE(StringResources.event_heavy_rain_alert_tap_close),
    /**
     * The HEAVY RAIN ALERT heading has close and confirm entries, while the WEIRDO ALERT heading
     * below declares only close.
     */
    HEAVY_RAIN_ALERT_TAP_CONFIRM(StringResources.event_heavy_rain_alert_tap_confirm),

    // ----------------------------------------------------------------------- WEIRDO ALERT
    WEIRDO_ALERT_TAP_CLOSE(StringResources.event_weirdo_alert_tap_close),

    // ------------------------------------------------------------------------ LOCATE MEMBER
    LOCATE_MEMBER_TAP_RELOAD(StringResources.event_locate_member_tap_reload),
    /**
     * LOCATE_MEMBER_REQUEST_UPDATE_LOCATION and its _DECISION twin are separate entries, so a
     * request and its decision report separately. MEMBER_PROFILE declares the same pair with its
     * own fields.
     */
    LOCATE_MEMBER_REQUEST_UPDATE_LOCATION(StringResources.event_locate_member_request_update_location),
    LOCATE_MEMBER_REQUEST_UPDATE_LOCATION_DECISION(StringResources.event_locate_member_request_update_location_decision),
    /**
     * LOCATE_MEMBER_UPDATE_LOCATION reads a different field from the two REQUEST_ entries above
     * it.
     */
    LOCATE_MEMBER_UPDATE_LOCATION(StringResources.event_locate_member_update_location),
    LOCATE_MEMBER_TAP_FAQ(StringResources.event_locate_member_tap_faq),
    /**
     * LOCATE_MEMBER_TAP_EXPAND_MAP and LOCATE_MEMBER_TAP_COMPRESS_MAP are two constants with no
     * shared state, so the enum does not track whether the map is currently expanded.
     */
    LOCATE_MEMBER_TAP_EXPAND_MAP(StringResources.event_locate_member_tap_expand_map),
    LOCATE_MEMBER_TAP_COMPRESS_MAP(StringResources.event_locate_member_tap_compress_map),
    LOCATE_MEMBER_TAP_ADD_MEMBER(StringResources.event_locate_member_tap_add_member),
    LOCATE_MEMBER_TAP_ADD_MEMBER_HERE(StringResources.event_locate_member_tap_add_member_here),
    LOCATE_MEMBER_TAP_WEIRDO_DETAIL(StringResources.event_locate_member_tap_weirdo_detail),
    LOCATE_MEMBER_TAP_UNPUBLISH_MEMBER(StringResources.event_locate_member_tap_unpublish_member),
    /**
     * The member-marker and WEIRDO-marker taps are separate entries.
     */
    LOCATE_MEMBER_TAP_MEMBER_MARKER(StringResources.event_locate_member_tap_member_marker),
    LOCATE_MEMBER_TAP_WEIRDO_MARKER(StringResources.event_locate_member_tap_weirdo_marker),
    LOCATE_MEMBER_TAP_PURCHASE(StringResources.event_locate_member_tap_purchase),
    /**
     * The PURCHASE versus REQUEST_PURCHASE split recurs under SETTING GROUP, REGION STATE, DETAIL
     * PUSH HISTORY and PUSH TAP, and every occurrence reads its own field.
     */
    LOCATE_MEMBER_TAP_REQUEST_PURCHASE(StringResources.event_locate_member_tap_request_purchase),

    // ------------------------------------------------------------------------ ADD MEMBER
    ADD_MEMBER_MAIL(StringResources.event_add_member_mail),
    ADD_MEMBER_LINE(StringResources.event_add_member_line),
    ADD_MEMBER_DIRECT(StringResources.event_add_member_direct),
    ADD_MEMBER_PURCHASE_FOR_CAPCITY_OVER(StringResources.event_add_member_purchase_for_capacity_over),

    // ------------------------------------------------------------------------ SETTING GROUP
    SETTING_GROUP_PURCHASE(StringResources.event_setting_group_purchase),
    /**
     * SETTING_GROUP_PURCHASE, SETTING_GROUP_CHANGE_COURSE, SETTING_GROUP_GO_STORE and
     * SETTING_GROUP_REQUEST_PURCHASE are four distinct purchase-related entries under one heading.
     */
    SETTING_GROUP_CHANGE_COURSE(StringResources.event_setting_group_change_course),
    SETTING_GROUP_GO_STORE(StringResources.event_setting_group_go_store),
    SETTING_GROUP_REQUEST_PURCHASE(StringResources.event_setting_group_request_purchase),
    SETTING_GROUP_PUSH_ADAPT(StringResources.event_setting_group_push_adapt),
    SETTING_GROUP_SETTING_AVATAR(StringResources.event_setting_group_setting_avatar),
    SETTING_GROUP_SET_AVATAR(StringResources.event_setting_group_set_avatar),
    SETTING_GROUP_DELETE(StringResources.event_setting_group_delete),
    /**
     * SETTING_GROUP_DELETE_DECISION follows the same two-step pattern as SETTING_GROUP_LEAVE_GROUP
     * and its _DECISION twin. The first entry of each pair and its decision are reported as two
     * ids.
     */
    SETTING_GROUP_DELETE_DECISION(StringResources.event_setting_group_delete_decision),
    SETTING_GROUP_LEAVE_GROUP(StringResources.event_setting_group_leave_group),
    SETTING_GROUP_LEAVE_GROUP_DECISION(StringResources.event_setting_group_leave_group_decision),

    // ------------------------------------------------------------------------- SETTING REGION
    SETTING_REGION_TAP_ADAPT(StringResources.event_setting_region_tap_adapt),
    /**
     * The SETTING REGION heading has two entries: SETTING_REGION_TAP_EXPIRED and
     * SETTING_REGION_TAP_ADAPT.
     */
    SETTING_REGION_TAP_EXPIRED(StringResources.event_setting_region_tap_expired),

    // ------------------------------------------------------------------------ SELECT ITEM
    SELECT_ITEM_TAP_ITEM_180(StringResources.event_select_item_tap_item_180),
    /**
     * The numeric suffixes of the SELECT_ITEM_TAP_ITEM_ entries are copied verbatim into their
     * resource names. The heading holds eleven entries: four numbered items, four WEIRDO_ items
     * and three COMPLETE_PURCHASE entries.
     */
    SELECT_ITEM_TAP_ITEM_360(StringResources.event_select_item_tap_item_360),
    SELECT_ITEM_TAP_ITEM_500(StringResources.event_select_item_tap_item_500),
    SELECT_ITEM_TAP_ITEM_580(StringResources.event_select_item_tap_item_580),
    /**
     * The WEIRDO_ item entries follow the numbered ones. Their ordinals rise in declaration order,
     * unrelated to the numbers in their names.
     */
    SELECT_ITEM_TAP_ITEM_WEIRDO_2MEN(StringResources.event_select_item_tap_item_weirdo_2men),
    SELECT_ITEM_TAP_ITEM_WEIRDO_4MEN(StringResources.event_select_item_tap_item_weirdo_4men),
    SELECT_ITEM_TAP_ITEM_WEIRDO_6MEN(StringResources.event_select_item_tap_item_weirdo_6men),
    SELECT_ITEM_TAP_ITEM_WEIRDO_8MEN(StringResources.event_select_item_tap_item_weirdo_8men),
    SELECT_ITEM_COMPLETE_PURCHASE(StringResources.event_select_item_complete_purchase),
    /**
     * The SETTING_REGION and ADD_MEMBER suffixed completions read fields apart from
     * SELECT_ITEM_COMPLETE_PURCHASE. The caller picks which completion to report.
     */
    SELECT_ITEM_COMPLETE_PURCHASE_SETTING_REGION(StringResources.event_select_item_complete_purchase_setting_region),
    SELECT_ITEM_COMPLETE_PURCHASE_ADD_MEMBER(StringResources.event_select_item_complete_purchase_add_member),

    // ------------------------------------------------------------------------ SETTING GROUP PROFILE
    SETTING_GROUP_PROFILE_PUSH_ADAPT(StringResources.event_setting_group_profile_push_adapt),
    SETTING_GROUP_PROFILE_SETTING_AVATAR(StringResources.event_setting_group_profile_setting_avatar),
    /**
     * SETTING_GROUP_PROFILE_ mirrors the PUSH_ADAPT and avatar entries of SETTING GROUP with
     * separate fields.
     */
    SETTING_GROUP_PROFILE_SET_AVATAR(StringResources.event_setting_group_profile_set_avatar),

    // ------------------------------------------------------------------------- MEMBER PROFILE
    MEMBER_PROFILE_REMOVE(StringResources.event_member_profile_remove),
    MEMBER_PROFILE_REMOVE_COMPLETE(StringResources.event_member_profile_remove_complete),
    /**
     * MEMBER_PROFILE_CHANGE_STATUS and MEMBER_PROFILE_CHANGE_MY_STATUS are distinct, while
     * MEMBER_PROFILE_CHANGE_STATUS_COMPLETE is a single entry shared by neither of them.
     */
    MEMBER_PROFILE_CHANGE_STATUS(StringResources.event_member_profile_change_status),
    MEMBER_PROFILE_CHANGE_MY_STATUS(StringResources.event_member_profile_change_my_status),
    MEMBER_PROFILE_CHANGE_STATUS_COMPLETE(StringResources.event_member_profile_change_status_complete),
    MEMBER_PROFILE_REQUEST_UPDATE_LOCATION(StringResources.event_member_profile_request_update_location),
    /**
     * This REQUEST_UPDATE_LOCATION pair duplicates the LOCATE MEMBER pair by name but not by
     * field.
     */
    MEMBER_PROFILE_REQUEST_UPDATE_LOCATION_DECISION(StringResources.event_member_profile_request_update_location_decision),
    MEMBER_PROFILE_TEL(StringResources.event_member_profile_tel),
    /**
     * MEMBER_PROFILE_TEL and MEMBER_PROFILE_EMAIL each carry only a resource id. No phone number
     * or address is held by this type.
     */
    MEMBER_PROFILE_EMAIL(StringResources.event_member_profile_email),
    MEMBER_PROFILE_GO_SETTING_PROFILE(StringResources.event_member_profile_go_setting_profile),
    MEMBER_PROFILE_GO_SETTING_POSITION_SHARE_LEVEL(StringResources.event_member_profile_go_setting_position_share_level),
    MEMBER_PROFILE_GO_SPOT_LIST(StringResources.event_member_profile_go_spot_list),
    /**
     * MEMBER_PROFILE_GO_SPOT_LIST and MEMBER_PROFILE_SPOT_LOCATION are separate from the SPOT LIST
     * heading's entries.
     */
    MEMBER_PROFILE_SPOT_LOCATION(StringResources.event_member_profile_spot_location),

    // ----------------------------------------------------------------------- SELECT POSITION SHARE LEVEL
    SELECT_POSITION_SHARE_LEVEL_TAP_ADAPT(StringResources.event_select_position_share_level_tap_adapt),

    // ------------------------------------------------------------------------- CMB
    CMB_PUSH_SEND(StringResources.event_cmb_push_send),
    CMB_GO_INVITE(StringResources.event_cmb_go_invite),
    /**
     * CMB_START_NOTIFY_LOCATION and CMB_NOTIFY_LOCATION are distinct entries, as are CMB_GO_INVITE
     * and HOME_GO_INVITE.
     */
    CMB_START_NOTIFY_LOCATION(StringResources.event_cmb_start_notify_location),
    CMB_NOTIFY_LOCATION(StringResources.event_cmb_notify_location),

    // ------------------------------------------------------------------------- SHELTER
    SHELTER_GO_DETAIL(StringResources.event_shelter_go_detail),
    SHELTER_DETAIL_SHOW_MAP(StringResources.event_shelter_detail_show_map),
    SHELTER_DETAIL_GO_SEND_CHAT(StringResources.event_shelter_detail_go_send_chat),
    /**
     * SHELTER_DETAIL_GO_SEND_CHAT and SHELTER_DETAIL_SEND_CHAT_DECISION form a two-step pair like
     * the other _DECISION entries.
     */
    SHELTER_DETAIL_SEND_CHAT_DECISION(StringResources.event_shelter_detail_send_chat_decision),

    // ----------------------------------------------------------------------- DISASTER HEAD
    DISASTER_TAB_DISASTER(StringResources.event_disaster_tab_disaster),
    /**
     * The four DISASTER_TAB_ entries are apart from the five TAB_ entries under MAIN. A tab under
     * this heading never reports a MAIN tab id.
     */
    DISASTER_TAB_HEAVY_RAIN(StringResources.event_disaster_tab_heavy_rain),
    DISASTER_TAB_WEIRDO(StringResources.event_disaster_tab_weirdo),
    DISASTER_TAB_REGION_STATE(StringResources.event_disaster_tab_region_state),
    DISASTER_TAP_RELOAD(StringResources.event_disaster_tap_reload),
    /**
     * DISASTER_TAP_DETAIL and HEAVY_RAIN_TAP_DETAIL are distinct.
     */
    DISASTER_TAP_DETAIL(StringResources.event_disaster_tap_detail),

    // ----------------------------------------------------------------------- DISASTER DETAIL LOCATION
    DISASTER_LOCATION_SHOW_MAP(StringResources.event_disaster_location_show_map),
    /**
     * The location and spot variants of UNKNOWN_SHAKE each read their own field.
     */
    DISASTER_LOCATION_TAP_UNKNOWN_SHAKE(StringResources.event_disaster_location_tao_unknown_shake),

    // ------------------------------------------------------------------------ DISASTER DETAIL SPOT
    DISASTER_SPOT_SHOW_MAP(StringResources.event_disaster_spot_show_map),
    DISASTER_SPOT_TAP_UNKNOWN_SHAKE(StringResources.event_disaster_spot_tap_unknown_shake),
    /**
     * DISASTER_SPOT_TAP_ADD_SPOT, SYMELIN_SPOT_TAP_ADD_SPOT, WEATHER_TAP_ADD_SPOT and
     * SPOT_LIST_TAP_ADD_SPOT are four separate add-spot entries.
     */
    DISASTER_SPOT_TAP_ADD_SPOT(StringResources.event_disaster_spot_tap_add_spot),

     // ------------------------------------------------------------------------ HEAVY RAIN
    HEAVY_RAIN_TAP_RELOAD(StringResources.event_heavy_rain_tap_reload),
    HEAVY_RAIN_TAP_DETAIL(StringResources.event_heavy_rain_tap_detail),

    // ------------------------------------------------------------------------- HEAVY RAIN DETAIL AREA
    SYMELIN_AREA_TAP_FAQ(StringResources.event_symelin_area_tap_faq),

    // ------------------------------------------------------------------------- HEAVY RAIN DETAIL GROUP
    SYMELIN_GROUP_TAP_UNKNOWN_LEVEL_LINK(StringResources.event_symelin_group_tap_unknown_level_link),
    /**
     * The entries under the HEAVY RAIN DETAIL headings use the SYMELIN prefix in both constant and
     * resource names, so searching for HEAVY_RAIN does not find them.
     */
    SYMELIN_GROUP_SHOW_MAP(StringResources.event_symelin_group_show_map),
    SYMELIN_GROUP_TAP_FAQ(StringResources.event_symelin_group_tap_faq),

    // ------------------------------------------------------------------------- HEAVY RAIN DETAIL SPOT
    SYMELIN_SPOT_TAP_UNKNOWN_LEVEL_LINK(StringResources.event_symelin_spot_tap_unknown_level_link),
    SYMELIN_SPOT_TAP_ADD_SPOT(StringResources.event_symelin_spot_tap_add_spot),
    SYMELIN_SPOT_SHOW_MAP(StringResources.event_symelin_spot_show_map),
    /**
     * SYMELIN_AREA_, SYMELIN_GROUP_ and SYMELIN_SPOT_ each have their own TAP_FAQ entry.
     */
    SYMELIN_SPOT_TAP_FAQ(StringResources.event_symelin_spot_tap_faq),

    // ------------------------------------------------------------------------- REGION STATE
    REGION_STATE_GO_DETAIL(StringResources.event_region_state_go_detail),
    REGION_STATE_GO_SETTING_REGION(StringResources.event_region_state_go_settin_region),
    REGION_STATE_GO_SELECT_LIST(StringResources.event_region_state_go_select_list),
    /**
     * REGION_STATE_NOT_LEADER is reported like any tap entry. The enum holds no role information.
     */
    REGION_STATE_NOT_LEADER(StringResources.event_region_state_not_leader),
    REGION_STATE_REQUEST_PURCHASE(StringResources.event_region_state_request_purchase),
    REGION_STATE_FULL_REQUEST(StringResources.event_region_state_full_request),
    REGION_STATE_PREMIUM_COURSE(StringResources.event_region_state_premium_course),
    /**
     * REGION_STATE_PREMIUM_COURSE and REGION_STATE_CONFIRM_PREMIUM_COURSE read separate fields.
     */
    REGION_STATE_CONFIRM_PREMIUM_COURSE(StringResources.event_region_state_confirm_premium_course),

    // ------------------------------------------------------------------------- SETTING
    SETTING_TAP_RELOAD_LOCATION(StringResources.event_setting_tap_reload_location),
    /**
     * The SETTING heading holds twenty entries.
     */
    SETTING_TAP_MAP(StringResources.event_setting_tap_map),
    SETTING_TAP_SETTING_GROUP(StringResources.event_setting_tap_setting_group),
    SETTING_TAP_CREATE_GROUP(StringResources.event_setting_tap_create_group),
    SETTING_TAP_JOIN_GROUP(StringResources.event_setting_tap_join_group),
    SETTING_TAP_REGISTER_ACCOUNT(StringResources.event_setting_tap_register_account),
    SETTING_TAP_LOGIN(StringResources.event_setting_tap_login),
    SETTING_TAP_SETTING_ACCOUNT(StringResources.event_setting_tap_setting_account),
    SETTING_TAP_SETTING_APPLICATION(StringResources.event_setting_tap_setting_application),
    SETTING_TAP_NOTIFICAITON_SETTING(StringResources.event_setting_tap_notification_setting),
    SETTING_TAP_FAQ(StringResources.event_setting_tap_faq),
    SETTING_TAP_TOPICS(StringResources.event_setting_tap_topics),
    SETTING_TAP_LINKS(StringResources.event_setting_tap_links),
    SETTING_TAP_LOCATION_HISTORY(StringResources.event_setting_tap_location_history),
    SETTING_TAP_ABOUT_PRIRIVEL(StringResources.event_setting_tap_about_pririvel),
    SETTING_TAP_RULE(StringResources.event_setting_tap_rule),
    /**
     * SETTING_TAP_HOW_TO_USE and HOME_TAP_HOW_TO_USE are distinct, as are SETTING_TAP_FAQ and the
     * other _FAQ entries.
     */
    SETTING_TAP_HOW_TO_USE(StringResources.event_setting_tap_how_to_use),
    SETTING_TAP_PREMIUM(StringResources.event_setting_tap_premium),
    SETTING_TAP_ICHAIN(StringResources.event_setting_tap_ichain),
    SETTING_TAP_HELP_CHAT(StringResources.event_setting_tap_help_chat),

    // ------------------------------------------------------------------------- PUSH HISTORY
    PUSH_HISTORY_TAP_DETAIL(StringResources.event_push_history_tap_detail),
    /**
     * PUSH_HISTORY_TAP_RELOAD joins the other per-screen reload entries, each with its own field.
     */
    PUSH_HISTORY_TAP_RELOAD(StringResources.event_push_history_tap_reload),

    // ------------------------------------------------------------------------- DETAIL PUSH HISTORY
    DETAIL_PUSH_HISTORY_TAP_INVITE(StringResources.event_detail_push_history_tap_invite),
    /**
     * The DETAIL PUSH HISTORY heading has ten entries.
     */
    DETAIL_PUSH_HISTORY_TAP_PURCHASE(StringResources.event_detail_push_history_tap_purchase),
    DETAIL_PUSH_HISTORY_TAP_CREATE_GROUP(StringResources.event_detail_push_history_tap_create_group),
    DETAIL_PUSH_HISTORY_TAP_SETTING_GROUP(StringResources.event_detail_push_history_tap_setting_group),
    DETAIL_PUSH_HISTORY_TAP_SETTING_GROUP_PROFILE(StringResources.event_detail_push_history_tap_setting_group_profile),
    DETAIL_PUSH_HISTORY_TAP_SETTING_REGION(StringResources.event_detail_push_history_tap_setting_region),
    DETAIL_PUSH_HISTORY_TAP_REGISTER_ACCOUNT(StringResources.event_detail_push_history_tap_register_account),
    DETAIL_PUSH_HISTORY_TAP_LOCATION_AUTH(StringResources.event_detail_push_history_tap_location_auth),
    DETAIL_PUSH_HISTORY_TAP_NOTIFY_AUTH(StringResources.event_detail_push_history_tap_notify_auth),
    /**
     * DETAIL_PUSH_HISTORY_TAP_OPEN_WEB is distinct from CONFIRM_GO_WEB_URL_YES and
     * CONFIRM_GO_WEB_URL_NO.
     */
    DETAIL_PUSH_HISTORY_TAP_OPEN_WEB(StringResources.event_detail_push_history_tap_open_web),

    // ------------------------------------------------------------------------- SETTING APPLICATION
    APPLICATION_SETTING_SAVE(StringResources.event_application_setting_save),
    APPLICATION_SETTING_BATTERY_OPTIMIZE(StringResources.event_application_setting_battery_optimize),
    APPLICATION_SETTING_LOCATION(StringResources.event_application_setting_location),
    /**
     * APPLICATION_SETTING_LOCATION and APPLICATION_SETTING_LOCATION_PERMISSION read separate
     * fields.
     */
    APPLICATION_SETTING_LOCATION_PERMISSION(StringResources.event_application_setting_location_permission),

    // ------------------------------------------------------------------------- LINKS
    LINK_TAP_QUAKE_INFO(StringResources.event_link_tap_quake_info),
    /**
     * The LINKS heading has eight LINK_TAP_ entries, separate from SETTING_TAP_LINKS.
     */
    LINK_TAP_TYPHOON_INFO(StringResources.event_link_tap_typhoon_info),
    LINK_TAP_HAZARD_MAPINFO(StringResources.event_link_tap_hazard_mapinfo),
    LINK_TAP_BOUSAI_MONITOR(StringResources.event_link_tap_bousai_monitor),
    LINK_TAP_BOUSAI_INFO(StringResources.event_link_tap_bousai_info),
    LINK_TAP_BOUSAI_MANUAL(StringResources.event_link_tap_bousai_manual),
    LINK_TAP_ACTIVE_FAULT(StringResources.event_link_tap_active_fault),
    LINK_TAP_SEI_SHOP(StringResources.event_link_tap_sei_shop),

    // ------------------------------------------------------------------------- RULES
    RULES_TAP_POLICY(StringResources.event_rules_tap_policy),
    RULES_TAP_PRIVACY_POLICY(StringResources.event_rules_tap_privacy_policy),
    RULES_TAP_SUPPORT_INFO(StringResources.event_rules_tap_support_info),
    /**
     * RULES_TAP_REMOVE_ACCOUNT, SETTING_ACCOUNT_GO_DELETE and REMOVE_ACCOUNT_DELETE are three
     * separate entries.
     */
    RULES_TAP_REMOVE_ACCOUNT(StringResources.event_rules_tap_remove_account),

    // ------------------------------------------------------------------------ SETTING ACCOUNT
    SETTING_ACCOUNT_GO_CHANGE_MAIL(StringResources.event_setting_account_go_change_mail),
    SETTING_ACCOUNT_GO_CHANGE_PASSWORD(StringResources.event_setting_account_go_change_password),
    SETTING_ACCOUNT_GO_DELETE(StringResources.event_setting_account_go_delete),

    // ------------------------------------------------------------------------ CHANGE MAIL
    CHANGE_MAIL_PUSH_DECISION(StringResources.event_change_mail_push_decision),

    // ------------------------------------------------------------------------ CHANGE PASSWORD
    CHANGE_PASSWORD_PUSH_DECISION(StringResources.event_change_password_push_decision),
    /**
     * CHANGE_PASSWORD_GO_REISSUE_PASSWORD and LOGIN_GO_REISSUE_PASSWORD are distinct.
     */
    CHANGE_PASSWORD_GO_REISSUE_PASSWORD(StringResources.event_change_password_go_reissue_password),

    // ------------------------------------------------------------------------ REMOVE
    REMOVE_CONFIRM_DELETE(StringResources.event_remove_confirm_delete),
    REMOVE_ACCOUNT_DELETE(StringResources.event_remove_account_delete),

    // --------------------------------------------------------------------------- LOGIN
    LOGIN_GO_REISSUE_PASSWORD(StringResources.event_login_go_reissue_password),
    LOGIN_PUSH_LOGIN(StringResources.event_login_push_login),

    // --------------------------------------------------------------------------- REGISTER
    REGISTER_PUSH_REGISTER(StringResources.event_register_push_register),

    // --------------------------------------------------------------------------- RESET PASSWORD
    REISSUE_PASSWORD_PUSH_SEND(StringResources.event_reissue_password_push_send),
    REISSUE_PASSWORD_PUSH_TRANSITION(StringResources.event_reissue_password_push_transition),
    /**
     * The RESET PASSWORD heading holds two REISSUE_ entries and one RESET_ entry.
     */
    RESET_PASSWORD_PUSH_DECISION(StringResources.event_reset_password_push_decision),

    // --------------------------------------------------------------------------- PURCHASE
    PURCHASE_START(StringResources.event_purchase_start),
    PURCHASE_COMPLETE(StringResources.event_purchase_complete),
    /**
     * PURCHASE_ERROR and CONTINUE_PURCHASE_ERROR are separate, so the caller chooses which flow to
     * report.
     */
    PURCHASE_ERROR(StringResources.event_purchase_error),
    PURCHASE_FAQ(StringResources.event_purchase_faq),

    // --------------------------------------------------------------------------- CONTINUE PURCHASE
    CONTINUE_PURCHASE_COMPLETE(StringResources.event_continue_purchase_complete),
    CONTINUE_PURCHASE_ERROR(StringResources.event_continue_purchase_error),

    // --------------------------------------------------------------------------- REQUEST LOCATION
    REQUEST_LOCATION_ALERT_RELOAD_LOCATION(StringResources.event_request_location_alert_tap_reload_location),

    // --------------------------------------------------------------------------- PRIVACY POLICY
    PRIVACY_POLICY_TAP_AGREE(StringResources.event_privacy_policy_tap_agree),
    PRIVACY_POLICY_TAP_DISAGREE(StringResources.event_privacy_policy_tap_disagree),
    /**
     * PRIVACY_POLICY_TAP_WHOLE is apart from PRIVACY_POLICY_TAP_AGREE, PRIVACY_POLICY_TAP_DISAGREE
     * and RULES_TAP_PRIVACY_POLICY.
     */
    PRIVACY_POLICY_TAP_WHOLE(StringResources.event_privacy_policy_tap_whole),

    // --------------------------------------------------------------------------- GV D POINT CAMPAIGN
    GV_D_POINT_CAMPAIGN_GET_POINT(StringResources.event_gv_d_point_campaign_get_point),
    GV_D_POINT_CAMPAIGN_EXPLANATION(StringResources.event_gv_d_point_campaign_explanation),
    GV_D_POINT_CAMPAIGN_HOW_TO_COMPLETE(StringResources.event_gv_d_point_campaign_how_to_complete),
    GV_D_POINT_CAMPAIGN_D_POINT_CLUB(StringResources.event_gv_d_point_campaign_d_point_club),
    GV_D_POINT_CAMPAIGN_RULE(StringResources.event_gv_d_point_campaign_rule),

    // --------------------------------------------------------------------------- SPOT LIST
    SPOT_LIST_TAP_ADD_SPOT(StringResources.event_spot_list_tap_add_spot),
    SPOT_LIST_TAP_EDIT_SPOT(StringResources.event_spot_list_tap_edit_spot),
    SPOT_LIST_TAP_FAQ_SPOT(StringResources.event_spot_list_tap_faq_spot),

    // --------------------------------------------------------------------------- SPOT ADD
    SPOT_ADD_TAP_NEXT_BUTTON(StringResources.event_spot_add_tap_next_button),
    /**
     * SPOT_ADD_PUSH_ADD maps to event_spot_add_push_add_spot, whose name ends in spot.
     */
    SPOT_ADD_PUSH_ADD(StringResources.event_spot_add_push_add_spot),

    // --------------------------------------------------------------------------- SPOT EDIT
    SPOT_EDIT_PUSH_EDIT(StringResources.event_spot_edit_push_edit_spot),
    /**
     * SPOT_EDIT_PUSH_DELETE maps to event_spot_edit_push_delete_spot.
     */
    SPOT_EDIT_PUSH_DELETE(StringResources.event_spot_edit_push_delete_spot),

    // --------------------------------------------------------------------------- WEATHER
    WEATHER_TAP_SEGMENT(StringResources.event_weather_tap_segment),
    WEATHER_TAP_RELOAD(StringResources.event_weather_tap_reload),
    WEATHER_TAP_ADD_SPOT(StringResources.event_weather_tap_add_spot),
    /**
     * WEATHER_TAP_NOTIFY maps to event_weather_screen_tap_notify, which includes screen.
     */
    WEATHER_TAP_NOTIFY(StringResources.event_weather_screen_tap_notify),
    WEATHER_TAP_D_POINT_CAMPAIGN(StringResources.event_weather_tap_d_point_campaign),

    // --------------------------------------------------------------------------- WEATHER NOTIFICATION SETTING
    WEATHER_NOTIFICATION_SETTING_TAP_SPOT_ITEM(StringResources.event_weather_notification_setting_tap_spot),
    /**
     * The WEATHER NOTIFICATION SETTING heading has two entries.
     */
    WEATHER_NOTIFICATION_SETTING_TAP_NOTIFICATION_SWITCH(StringResources.event_weather_notification_setting_tap_notification_switch),

    // --------------------------------------------------------------------------- WEATHER NOTIFICATION TIME SETTING
    WEATHER_NOTIFICATION_TIME_SETTING_TAP_TIME_ITEM(StringResources.event_weather_notification_time_setting_tap_time_item),

    // --------------------------------------------------------------------------- NOTIFICATION SETTING
    SETTING_NOTIFICATION_TAP_SETTING(StringResources.event_setting_notification_tap_setting),
    /**
     * The SETTING NOTIFICATION heading has ten SWITCH_ entries between TAP_SETTING and TAP_FAQ.
     */
    SETTING_NOTIFICATION_TAP_SWITCH_EARTHQUAKE(StringResources.event_setting_notification_tap_switch_earthquake),
    SETTING_NOTIFICATION_TAP_SWITCH_REGION_STATE(StringResources.event_setting_notification_tap_switch_region_state),
    SETTING_NOTIFICATION_TAP_SWITCH_HEAVY_RAIN(StringResources.event_setting_notification_tap_switch_heavy_rain),
    SETTING_NOTIFICATION_TAP_SWITCH_WEATHER(StringResources.event_setting_notification_tap_switch_weather),
    SETTING_NOTIFICATION_TAP_SWITCH_WEATHER_DETAIL(StringResources.event_setting_notification_tap_switch_weather_detail),
    SETTING_NOTIFICATION_TAP_SWITCH_INFORMATION(StringResources.event_setting_notification_tap_switch_information),
    SETTING_NOTIFICATION_TAP_SWITCH_PRACTICE(StringResources.event_setting_notification_tap_switch_practice),
    SETTING_NOTIFICATION_TAP_SWITCH_WEIRDO(StringResources.event_setting_notification_tap_switch_weirdo),
    SETTING_NOTIFICATION_TAP_SWITCH_REQUEST_LOCATION(StringResources.event_setting_notification_tap_switch_request_location),
    /**
     * SETTING_NOTIFICATION_TAP_SWITCH_REQUEST_CHAT maps to
     * event_setting_notification_tap_switch_chat, which has no REQUEST.
     */
    SETTING_NOTIFICATION_TAP_SWITCH_REQUEST_CHAT(StringResources.event_setting_notification_tap_switch_chat),
    SETTING_NOTIFICATION_TAP_FAQ(StringResources.event_setting_notification_tap_faq),

    // --------------------------------------------------------------------------- CONFIRM GO FAQ
    CONFIRM_GO_FAQ_SPOT_YES(StringResources.event_confirm_go_faq_spot_yes),
    /**
     * The CONFIRM GO FAQ heading has ten _YES entries.
     */
    CONFIRM_GO_FAQ_UNKNOWN_SHAKE_YES(StringResources.event_confirm_go_faq_unknown_shake_yes),
    CONFIRM_GO_FAQ_UNKNOWN_LEVEL_YES(StringResources.event_confirm_go_faq_unknown_level_yes),
    CONFIRM_GO_FAQ_HEAVY_RAIN_YES(StringResources.event_confirm_go_faq_heavy_rain_yes),
    CONFIRM_GO_FAQ_HEAVY_RAIN_LEVEL_YES(StringResources.event_confirm_go_faq_heavy_rain_level_yes),
    CONFIRM_GO_FAQ_SETTING_NOTIFICATION_YES(StringResources.event_confirm_go_faq_setting_notification_yes),
    CONFIRM_GO_FAQ_LOCATE_MEMBER_YES(StringResources.event_confirm_go_faq_locate_member_yes),
    CONFIRM_GO_FAQ_WEIRDO_YES(StringResources.event_confirm_go_faq_weirdo_yes),
    CONFIRM_GO_D_POINT_CLUB_YES(StringResources.event_confirm_go_d_point_club_yes),
    CONFIRM_GO_WEB_URL_YES(StringResources.event_confirm_go_web_url_yes),

    /**
     * The ten _NO entries repeat the _YES list in the same order, each with its own field.
     */
    CONFIRM_GO_FAQ_SPOT_NO(StringResources.event_confirm_go_faq_spot_no),
    CONFIRM_GO_FAQ_UNKNOWN_SHAKE_NO(StringResources.event_confirm_go_faq_unknown_shake_no),
    CONFIRM_GO_FAQ_UNKNOWN_LEVEL_NO(StringResources.event_confirm_go_faq_unknown_level_no),
    CONFIRM_GO_FAQ_HEAVY_RAIN_NO(StringResources.event_confirm_go_faq_heavy_rain_no),
    CONFIRM_GO_FAQ_HEAVY_RAIN_LEVEL_NO(StringResources.event_confirm_go_faq_heavy_rain_level_no),
    CONFIRM_GO_FAQ_SETTING_NOTIFICATION_NO(StringResources.event_confirm_go_faq_setting_notification_no),
    CONFIRM_GO_FAQ_LOCATE_MEMBER_NO(StringResources.event_confirm_go_faq_locate_member_no),
    CONFIRM_GO_FAQ_WEIRDO_NO(StringResources.event_confirm_go_faq_weirdo_no),
    CONFIRM_GO_D_POINT_CLUB_NO(StringResources.event_confirm_go_d_point_club_no),
    CONFIRM_GO_WEB_URL_NO(StringResources.event_confirm_go_web_url_no),

    // ---------------------------------------------------------------------------- HERE BUTTON
    HERE_BUTTON_SELECT_MESSAGE_HERE(StringResources.event_here_button_select_message_here),
    HERE_BUTTON_SELECT_MESSAGE_GO_HOME(StringResources.event_here_button_select_message_go_home),
    HERE_BUTTON_SELECT_MESSAGE_HELP(StringResources.event_here_button_select_message_help),
    /**
     * HERE_BUTTON_RELOAD_LOCATION maps to event_here_button_tapped_reload_location.
     */
    HERE_BUTTON_RELOAD_LOCATION(StringResources.event_here_button_tapped_reload_location),
    HERE_BUTTON_TAPPED_SEND_LOCATION(StringResources.event_here_button_tapped_send_location),

    // ---------------------------------------------------------------------------- TUTORIAL FLOW
    TUTORIAL_TAPPED_PREV(StringResources.event_tutorial_tapped_prev),
    TUTORIAL_TAPPED_NEXT(StringResources.event_tutorial_tapped_next),
    TUTORIAL_TAPPED_CLOSE(StringResources.event_tutorial_tapped_close),

    // ---------------------------------------------------------------------------- DESCRIBE PREMIUM FLOW
    DESCRIBE_PREMIUM_TAPPED_PURCHASE(StringResources.event_describe_premium_purchase),
    /**
     * DESCRIBE_PREMIUM_GO_COURSE_SELECT and DESCRIBE_PREMIUM_GO_STORE_SUBSCRIPTION are distinct.
     */
    DESCRIBE_PREMIUM_GO_COURSE_SELECT(StringResources.event_describe_premium_go_course_select),
    DESCRIBE_PREMIUM_GO_STORE_SUBSCRIPTION(StringResources.event_describe_premium_go_store_subscription),

    // ---------------------------------------------------------------------------- HOW TO USE FLOW
    HOW_TO_USE_TAPPED_2_NOT_NOW(StringResources.event_how_to_use_tapped_2_not_now),
    /**
     * The number in each HOW_TO_USE_TAPPED_ name is unrelated to that entry's ordinal.
     */
    HOW_TO_USE_TAPPED_3_REPORT_SAFETY(StringResources.event_how_to_use_tapped_3_report_safety),
    HOW_TO_USE_TAPPED_4_SAFE(StringResources.event_how_to_use_tapped_4_safe),
    HOW_TO_USE_TAPPED_5_NEXT(StringResources.event_how_to_use_tapped_5_next),
    HOW_TO_USE_TAPPED_6_NEXT(StringResources.event_how_to_use_tapped_6_next),
    HOW_TO_USE_TAPPED_7_CLOSE(StringResources.event_how_to_use_tapped_7_close),

    // ---------------------------------------------------------------------------- WEIRDO LIST
    WEIRDO_LIST_GO_SPOT_LIST(StringResources.event_weirdo_list_go_spot_list),
    WEIRDO_LIST_GO_SELECT_LIST(StringResources.event_weirdo_list_go_select_list),
    WEIRDO_LIST_GO_WEIRDO_DETAIL(StringResources.event_weirdo_list_go_weirdo_detail),
    /**
     * The WEIRDO LIST heading has seven entries.
     */
    WEIRDO_LIST_TAPPED_PREMIUM_BUTTON(StringResources.event_weirdo_list_tapped_premium_button),
    WEIRDO_LIST_TAPPED_REQUEST_BUTTON(StringResources.event_weirdo_list_tapped_request_button),
    WEIRDO_LIST_TAPPED_PREMIUM_LINK(StringResources.event_weirdo_list_tapped_premium_link),
    WEIRDO_LIST_TAPPED_RELOAD(StringResources.event_weirdo_list_tapped_reload),

    // ----------------------------------------------------------------------------- WEIRDO DETAIL
    WEIRDO_DETAIL_OPEN_MAP(StringResources.event_weirdo_detail_open_map),
    /**
     * WEIRDO_DETAIL_ARTICLE_OPEN_FAQ has ARTICLE in its name while WEIRDO_DETAIL_OPEN_MAP does
     * not.
     */
    WEIRDO_DETAIL_ARTICLE_OPEN_FAQ(StringResources.event_weirdo_detail_article_open_faq),

    // ----------------------------------------------------------------------------- WEIRDO DETAIL GROUP
    WEIRDO_DETAIL_GROUP_OPEN_MAP(StringResources.event_weirdo_detail_group_open_map),
    WEIRDO_DETAIL_GROUP_OPEN_FAQ(StringResources.event_weirdo_detail_group_open_faq),

    // ----------------------------------------------------------------------------- WEIRDO DETAIL SPOT
    WEIRDO_DETAIL_SPOT_OPEN_MAP(StringResources.event_weirdo_detail_spot_open_map),
    /**
     * The group and spot detail entries each read their own field.
     */
    WEIRDO_DETAIL_SPOT_OPEN_FAQ(StringResources.event_weirdo_detail_spot_open_faq),

    // ----------------------------------------------------------------------------- PUSH TAP
    PUSH_TAP_DISASTER(StringResources.event_push_tap_disaster),
    /**
     * The PUSH TAP heading has nine entries.
     */
    PUSH_TAP_HEAVY_RAIN(StringResources.event_push_tap_heavy_rain),
    PUSH_TAP_WEIRDO(StringResources.event_push_tap_weirdo),
    PUSH_TAP_REGION_STATE(StringResources.event_push_tap_region_state),
    PUSH_TAP_WEATHER(StringResources.event_push_tap_weather),
    PUSH_TAP_CHAT(StringResources.event_push_tap_chat),
    PUSH_TAP_REQUEST_PURCHASE(StringResources.event_push_tap_request_purchase),
    PUSH_TAP_REQUEST_LOCATION(StringResources.event_push_tap_request_location),
    PUSH_TAP_INFORMATION(StringResources.event_push_tap_information),

    // ----------------------------------------------------------------------------- LOGS
    APPLICATION_LAUNCH_WITH_USER_ID(StringResources.event_application_launch_with_user_id),
    /**
     * The WITH_USER_ID entries carry only a resource id. This type holds no user id, so any user
     * id has to be attached by whoever reports the event.
     */
    APPLICATION_BECOME_ACTIVE_WITH_USER_ID(StringResources.event_application_become_active_with_user_id),

    // ----------------------------------------------------------------------------- REVIEW PROMOTION
    REVIEW_PROMOTION_ASK_ALERT_TAPPED_GOOD(StringResources.event_review_promotion_ask_alert_tapped_good),
    /**
     * REVIEW_PROMOTION_ASK_ALERT_TAPPED_GOOD and REVIEW_PROMOTION_ASK_ALERT_TAPPED_NOT_SURE are
     * the two answers to the ask alert.
     */
    REVIEW_PROMOTION_ASK_ALERT_TAPPED_NOT_SURE(StringResources.event_review_promotion_ask_alert_tapped_not_sure),

    /**
     * These two entries are the answers to the go-store alert.
     */
    REVIEW_PROMOTION_GO_STORE_ALERT_TAPPED_RATE(StringResources.event_review_promotion_go_store_alert_tapped_rate),
    /**
     * This last entry has no trailing comma or semicolon. Kotlin requires a semicolon after the
     * final entry before any member can be added to the body.
     */
    REVIEW_PROMOTION_GO_STORE_ALERT_TAPPED_AFTER(StringResources.event_review_promotion_go_store_alert_tapped_after)
}
