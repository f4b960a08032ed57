package app.resource;

// String resource ids for Material component labels, my page, notifications, onboarding, purchase,
// push, region state, remove account, reset password, screen names and select list texts.
public final class StringResourceIds {

    /**
     * Every value in this class shares the same upper half, and the lower half rises by one per
     * declared name in declaration order. For example, this first entry is 0x062f and the next is
     * 0x0630. Keep that one-to-one, gap-free step so that no two names resolve to the same id.
     */
    public static final int mtrl_checkbox_button_icon_path_name=0x7f0e062f;

    public static final int mtrl_checkbox_button_path_checked=0x7f0e0630;

    public static final int mtrl_checkbox_button_path_group_name=0x7f0e0631;

    public static final int mtrl_checkbox_button_path_name=0x7f0e0632;

    public static final int mtrl_checkbox_button_path_unchecked=0x7f0e0633;

    public static final int mtrl_checkbox_state_description_checked=0x7f0e0634;

    public static final int mtrl_checkbox_state_description_indeterminate=0x7f0e0635;

    public static final int mtrl_checkbox_state_description_unchecked=0x7f0e0636;

    /**
     * The chip close-icon and badge ids continue the checkbox run without a break, 0x0636 then
     * 0x0637. A name inserted here would need its own unused value rather than one of these.
     */
    public static final int mtrl_chip_close_icon_content_description=0x7f0e0637;

    public static final int mtrl_exceed_max_badge_number_content_description=0x7f0e0638;

    public static final int mtrl_exceed_max_badge_number_suffix=0x7f0e0639;

    /**
     * Picker texts start at 0x063a and run unbroken to 0x065e, one id per name, in the same
     * alphabetical order as the names.
     */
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

    /**
     * The switch ids 0x065f to 0x0666 follow straight on from the last picker id, 0x065e, so the
     * sequence holds across group boundaries.
     */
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

    public static final int my_page_about_text;

    public static final int my_page_account_title_text;

    /**
     * The steps between explicit values still count the names declared without one.
     * mtrl_timepicker_confirm is 0x0668, and the two names before this line account for 0x0669 and
     * 0x066a, which is why this one is 0x066b and not 0x0669.
     */
    public static final int my_page_banner_description=0x7f0e066b;

    public static final int my_page_button_description=0x7f0e066c;

    public static final int my_page_create_group_text;

    public static final int my_page_device_setting_text;

    public static final int my_page_faq_text;

    public static final int my_page_how_to_use_text;

    public static final int my_page_ichain_text;

    public static final int my_page_information_text;

    public static final int my_page_join_group_text;

    /**
     * Same rule: my_page_button_description is 0x066c, and the seven names between it and this
     * line take 0x066d to 0x0673, leaving 0x0674 here.
     */
    public static final int my_page_location_default_value=0x7f0e0674;

    public static final int my_page_location_history_text;

    public static final int my_page_location_time_default_value=0x7f0e0676;

    /**
     * my_page_location_history_text and my_page_location_time_default_value lie between 0x0674 and
     * this 0x0677, and each takes one step.
     */
    public static final int my_page_location_title=0x7f0e0677;

    public static final int my_page_login_text;

    public static final int my_page_logo_image_description=0x7f0e0679;

    public static final int my_page_notification_setting_text;

    public static final int my_page_notify=0x7f0e067b;

    public static final int my_page_open_map_button=0x7f0e067c;

    public static final int my_page_premium_course_text;

    public static final int my_page_premium_title_text;

    public static final int my_page_premium_trial_expired;

    public static final int my_page_premium_trial_text;

    public static final int my_page_prepare_title_text;

    public static final int my_page_qa_title_text;

    public static final int my_page_register_account_text;

    /**
     * Eight names without an explicit value lie between my_page_notify_open_map's 0x067c and this
     * 0x0684, matching the gap of eight.
     */
    public static final int my_page_reload_button=0x7f0e0684;

    public static final int my_page_rule_text;

    public static final int my_page_rule_title_text;

    public static final int my_page_setting_account_text;

    public static final int my_page_setting_group_text;

    public static final int my_page_tool_bar_title;

    public static final int my_page_useful_link_text;

    /**
     * The six my_page names after 0x0684 fill 0x0685 to 0x068a, so the notification ids begin at
     * 0x068b.
     */
    public static final int notification_icon=0x7f0e068b;

    /**
     * Notification types come in description/title pairs, each pair two consecutive ids with the
     * description first, as sorting by name gives.
     */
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

    /**
     * These onboarding disaster ids sit right after the last notification id, 0x069d.
     */
    public static final int on_board_disaster_channel_name=0x7f0e069e;

    public static final int on_board_disaster_message=0x7f0e069f;

    public static final int on_board_disaster_title=0x7f0e06a0;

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

    /**
     * The ten onboarding names above fill 0x06a1 to 0x06aa, so this content description lands on
     * 0x06ab.
     */
    public static final int onboarding_image_content_description=0x7f0e06ab;

    public static final int opening_default_group_name_text;

    public static final int opening_default_leader_name_text;

    public static final int opening_join_button_text;

    public static final int opening_join_description_text;

    public static final int opening_login_button_text;

    /**
     * The five opening names before this one take 0x06ac to 0x06b0.
     */
    public static final int opening_logo_image_content_description=0x7f0e06b1;

    public static final int opening_main_view=0x7f0e06b2;

    public static final int opening_privacy_policy_link_text;

    public static final int opening_rule_button_text;

    public static final int opening_start_button_text;

    public static final int opening_terms_of_service_link_text;

    /**
     * The four opening names after opening_main_view (0x06b2) take 0x06b3 to 0x06b6, so this is
     * 0x06b7.
     */
    public static final int password_toggle_content_description=0x7f0e06b7;

    public static final int path_password_eye=0x7f0e06b8;

    public static final int path_password_eye_mask_strike_through=0x7f0e06b9;

    public static final int path_password_eye_mask_visible=0x7f0e06ba;

    public static final int path_password_strike_through=0x7f0e06bb;

    public static final int permit_location_accuracy_default;

    public static final int permit_location_always_request;

    public static final int permit_location_default;

    public static final int permit_location_request;

    public static final int permit_location_setting;

    /**
     * The five permit_location names fill 0x06bc to 0x06c0 between the password path ids and this
     * one.
     */
    public static final int practice_disaster=0x7f0e06c1;

    public static final int practice_topic=0x7f0e06c2;

    public static final int priority=0x7f0e06c3;

    public static final int progress_applying_settings=0x7f0e06c4;

    public static final int progress_create_group=0x7f0e06c5;

    public static final int progress_getting_region=0x7f0e06c6;

    /**
     * This name carries no value of its own but still occupies 0x06c7, one step between
     * progress_getting_region (0x06c6) and progress_join_group (0x06c8).
     */
    public static final int progress_heavy_rain_confirm;

    public static final int progress_join_group=0x7f0e06c8;

    public static final int progress_leave_group=0x7f0e06c9;

    public static final int progress_locatio_update_waiting=0x7f0e06ca;

    public static final int progress_please_wait;

    public static final int progress_post_chat=0x7f0e06cc;

    public static final int progress_report_help;

    public static final int progress_report_safety;

    public static final int progress_save_app_setting;

    public static final int progress_setting_region=0x7f0e06d0;

    public static final int progress_shelter_loading=0x7f0e06d1;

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

    /**
     * The eleven purchase names before this take 0x06d3 to 0x06dd; this one follows at 0x06de.
     */
    public static final int purchase_information_purchase_title=0x7f0e06de;

    public static final int purchase_information_text_description_claim=0x7f0e06df;

    public static final int purchase_information_text_description_continue=0x7f0e06e0;

    public static final int purchase_information_text_description_course=0x7f0e06e1;

    public static final int purchase_information_text_description_free=0x7f0e06e2;

    public static final int purchase_information_text_description_reafi_cancel=0x7f0e06e3;

    public static final int purchase_information_text_description_store_cancel=0x7f0e06e4;

    public static final int purchase_information_text_description_title=0x7f0e06e5;

    public static final int purchase_information_text_purchase_not_purchased;

    public static final int purchase_information_text_purchase_purchased;

    public static final int purchase_information_tool_bar_title;

    public static final int purchase_not_store_user;

    /**
     * This value, 0x06ea, fixes the four names before it at 0x06e6 to 0x06e9.
     */
    public static final int purchase_notify_purchase_cancel=0x7f0e06ea;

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

    /**
     * The eighteen names between purchase_notify_purchase_cancel (0x06ea) and this line take
     * 0x06eb to 0x06fb.
     */
    public static final int push_member_profile_update_location=0x7f0e06fc;

    public static final int push_message_locate_member_expired_group;

    public static final int push_message_setting_group_expired_group;

    public static final int push_title_locate_member_expired_group;

    public static final int push_title_setting_group_expired_group;

    public static final int re_issue_button_received;

    public static final int re_issue_button_send;

    public static final int re_issue_description=0x7f0e0703;

    public static final int re_issue_placeholder_input_email;

    public static final int re_issue_tool_bar_title;

    /**
     * Reafi item ids run 0x0706 to 0x0709 in alphabetical order, not in any order of importance.
     * Reordering the names therefore changes which id each one gets.
     */
    public static final int reafi_item_part_au=0x7f0e0706;

    public static final int reafi_item_part_card=0x7f0e0707;

    public static final int reafi_item_part_docomo=0x7f0e0708;

    public static final int reafi_item_part_softbank=0x7f0e0709;

    /**
     * The url path ids continue directly after the item ids, 0x070a to 0x070c.
     */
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
     * This occupies 0x0713, between region_state_detail_navigation (0x0712) and
     * region_state_detail_notify_title (0x0714).
     */
    public static final int region_state_detail_nothing;

    public static final int region_state_detail_notify_title=0x7f0e0714;

    public static final int region_state_detail_toolbar_title;

    public static final int region_state_detail_typhoon_title;

    public static final int region_state_list_confirm_premium_course_button=0x7f0e0717;

    public static final int region_state_list_date=0x7f0e0718;

    public static final int region_state_list_default_date=0x7f0e0719;

    public static final int region_state_list_default_value=0x7f0e071a;

    public static final int region_state_list_detail=0x7f0e071b;

    public static final int region_state_list_disaster_information_explanation=0x7f0e071c;

    public static final int region_state_list_disaster_list=0x7f0e071d;

    public static final int region_state_list_emphasized_premium_course;

    public static final int region_state_list_not_location=0x7f0e071f;

    public static final int region_state_list_not_using_function=0x7f0e0720;

    public static final int region_state_list_not_warn=0x7f0e0721;

    public static final int region_state_list_please_leader=0x7f0e0722;

    public static final int region_state_list_premium_course_explanation;

    public static final int region_state_list_request_button=0x7f0e0724;

    public static final int region_state_list_request_message_to_send_push;

    public static final int region_state_list_request_title_to_send_push;

    public static final int region_state_list_setting_button=0x7f0e0727;

    public static final int region_state_list_toolbar_title;

    public static final int region_state_name=0x7f0e0729;

    public static final int region_topic=0x7f0e072a;

    public static final int register_battery_optimize=0x7f0e072b;

    public static final int register_battery_optimize_negative=0x7f0e072c;

    public static final int register_battery_optimize_positive=0x7f0e072d;

    public static final int register_button_craete;

    public static final int register_description=0x7f0e072f;

    public static final int register_navigation=0x7f0e0730;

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

    /**
     * The nine remove_account_reason names fill 0x0735 to 0x073d before this 0x073e.
     */
    public static final int remove_account_remove_account_button=0x7f0e073e;

    public static final int remove_account_tell_reason=0x7f0e073f;

    public static final int remove_account_tool_bar_title;

    public static final int remove_confirm_check_box_text=0x7f0e0741;

    public static final int remove_confirm_note=0x7f0e0742;

    public static final int remove_confirm_remove_button=0x7f0e0743;

    public static final int remove_confirm_tool_bar_title;

    public static final int report_message_purchase_billing_unavailable=0x7f0e0745;

    public static final int report_message_purchase_cancel;

    public static final int report_message_purchase_developer_error=0x7f0e0747;

    public static final int report_message_purchase_error=0x7f0e0748;

    public static final int report_message_purchase_item_already_owned=0x7f0e0749;

    public static final int report_message_purchase_item_unavailable=0x7f0e074a;

    public static final int report_message_purchase_not_owned=0x7f0e074b;

    public static final int report_message_purchase_service_unavailable=0x7f0e074c;

    public static final int report_title_purchase_failure;

    public static final int reset_password_button_reset;

    public static final int reset_password_description=0x7f0e074f;

    public static final int reset_password_description_available_password=0x7f0e0750;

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
     * These three s3 ids keep to the same step of one, 0x075a to 0x075c. The class gives them no
     * separate range from the display texts around them.
     */
    public static final int s3_bucket_name=0x7f0e075a;

    public static final int s3_identity_pool=0x7f0e075b;

    public static final int s3_uploaded_url=0x7f0e075c;

    public static final int safe_description_danger=0x7f0e075d;

    public static final int safe_description_practice=0x7f0e075e;

    public static final int safe_description_safe=0x7f0e075f;

    public static final int safe_description_unknown=0x7f0e0760;

    /**
     * Screen name ids run unbroken from 0x0761 to 0x07b9, one per name, with every value given
     * explicitly. A gap or repeat anywhere in this run would show directly in the numbers.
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

    /**
     * The search ids pick up at 0x07ba, straight after the last screen id, 0x07b9.
     */
    public static final int search_menu_title=0x7f0e07ba;

    public static final int searchbar_scrolling_view_behavior=0x7f0e07bb;

    public static final int searchview_clear_text_content_description=0x7f0e07bc;

    public static final int searchview_navigation_content_description=0x7f0e07bd;

    public static final int select_list_decision=0x7f0e07be;

    public static final int select_list_default_tool_bar_title;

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

    /**
     * Only this selector description has an explicit value, 0x07ca. The six names above it after
     * select_list_decision (0x07be) take 0x07c4 to 0x07c9. Before them, the five earlier
     * select_list names take 0x07bf to 0x07c3.
     */
    public static final int select_list_group_selector_description_setting_my_profile=0x7f0e07ca;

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
}
