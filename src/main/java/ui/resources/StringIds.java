/*
 * Declares fifty-three int string ID constants. Twenty-three are set by literal initializers,
 * which makes them compile-time constants, and thirty are blank finals assigned once in the static
 * block when the class is first initialized. Most values fall between 2131626315 and 2131626382,
 * though not contiguously. Two lie outside that span, at 2131626206 and 2131625492. Nothing here
 * reads or combines them; callers just use the numbers.
 */
package ui.resources;

/**
 * Utility class for String IDs.
 */
@SuppressWarnings("unused")
public final class StringIds {

    /**
     * At 2131626206, this value lies 109 below the smallest zuia value, 2131626315, so it sits
     * outside the run most other constants share.
     */
    public final static int view_article_html_body = 2131626206;
    public final static int zuia_accessibility_loading_label;
    public final static int zuia_accessibility_message_dismiss = 2131626316;
    public final static int zuia_back_button_accessibility_label;
    public final static int zuia_connection_banner_label_connected = 2131626320;
    public final static int zuia_connection_banner_label_disconnected;
    public final static int zuia_connection_banner_label_reconnected = 2131626322;
    public final static int zuia_connection_banner_label_reconnecting;
    public final static int zuia_connection_banner_label_state_reconnected;
    public final static int zuia_connection_refresh_button_accessibility_label = 2131626325;
    public final static int zuia_conversation_header_logo;
    public final static int zuia_conversation_list_item_unread_indicator_maximum;
    public final static int zuia_dialog_camera = 2131626336;
    public final static int zuia_dialog_gallery = 2131626337;
    public final static int zuia_dialog_take_a_photo = 2131626338;
    public final static int zuia_dialog_upload_a_file = 2131626339;
    public final static int zuia_form_dropdown_menu_accessibility_label;
    /**
     * This shares its name with ViewIds.zuia_form_field_counter_label but not its value:
     * 2131626342 here, 2131232512 there. Static-importing both classes makes the simple name
     * ambiguous, so refer to it through the class.
     */
    public final static int zuia_form_field_counter_label;
    public final static int zuia_form_field_invalid_email_error;
    public final static int zuia_form_field_max_character_error;
    public final static int zuia_form_field_min_character_error;
    public final static int zuia_form_field_required_accessibility_label;
    public final static int zuia_form_field_required_label;
    public final static int zuia_form_next_button;
    public final static int zuia_form_send_button;
    /**
     * 2131626350 sits between zuia_form_send_button (2131626349) and the static-block value
     * 2131626351. Inline and static-block constants interleave within one numeric run.
     */
    public final static int zuia_form_submission_error = 2131626350;
    public final static int zuia_guide_article_view_article_failed_to_load_label;
    public final static int zuia_guide_article_view_attachment_carousel_accessibility_action;
    public final static int zuia_guide_article_view_attachment_carousel_accessibility_hint = 2131626353;
    public final static int zuia_guide_article_view_attachment_carousel_accessibility_label;
    public final static int zuia_guide_article_view_attachment_carousel_accessibility_value;
    public final static int zuia_guide_article_view_back_button_content_description = 2131626356;
    public final static int zuia_guide_article_view_close_button_content_description = 2131626357;
    public final static int zuia_guide_article_view_share_button_content_description = 2131626358;
    public final static int zuia_guide_article_view_tap_to_retry_label;
    public final static int zuia_guide_feedback_banner_option_no = 2131626360;
    public final static int zuia_guide_feedback_banner_option_yes = 2131626361;
    public final static int zuia_guide_feedback_banner_question = 2131626362;
    public final static int zuia_hint_type_message = 2131626363;
    public final static int zuia_image_thumbnail_accessibility_action_label;
    public final static int zuia_image_thumbnail_accessibility_label;
    public final static int zuia_label_add_attachments = 2131626366;
    public final static int zuia_label_send_message = 2131626367;
    public final static int zuia_load_more_messages_failed_to_load;
    public final static int zuia_new_content_change_accessibility_label;
    public final static int zuia_new_messages_banner_close_button_accessibility_label = 2131626371;
    public final static int zuia_new_messages_banner_new_messages_accessibility_label = 2131626372;
    public final static int zuia_no_matches_found_label;
    public final static int zuia_option_not_supported;
    /**
     * Its value, 2131626377, is a separate constant from
     * messaging_android_zuia_postback_error_banner_accessibility_label (2131625492); the two names
     * are not interchangeable.
     */
    public final static int zuia_postback_error_banner_accessibility_label;
    public final static int zuia_quick_reply_button_accessibility_label;
    public final static int zuia_send_button_accessibility_label;
    /**
     * Declared last, this holds the smallest value in the class, 2131625492, which is 714 below
     * view_article_html_body.
     */
    public final static int messaging_android_zuia_postback_error_banner_accessibility_label = 2131625492;

    static {
        // Blank finals must be assigned exactly once here or compilation fails. They are not
        // constant variables, so their values are fetched at run time, reading any of them first
        // runs this block, and they cannot be switch case labels.
        zuia_accessibility_loading_label = 2131626315;
        // 2131626317 is skipped between this and the previous value. Other gaps, such as
        // 2131626319 and 2131626328 through 2131626335, belong to no constant here, so the
        // constants cannot be walked by adding one.
        zuia_back_button_accessibility_label = 2131626318;
        zuia_connection_banner_label_disconnected = 2131626321;
        zuia_connection_banner_label_reconnecting = 2131626323;
        zuia_connection_banner_label_state_reconnected = 2131626324;
        zuia_conversation_header_logo = 2131626326;
        zuia_conversation_list_item_unread_indicator_maximum = 2131626327;
        zuia_form_dropdown_menu_accessibility_label = 2131626341;
        zuia_form_field_counter_label = 2131626342;
        zuia_form_field_invalid_email_error = 2131626343;
        zuia_form_field_max_character_error = 2131626344;
        zuia_form_field_min_character_error = 2131626345;
        zuia_form_field_required_accessibility_label = 2131626346;
        zuia_form_field_required_label = 2131626347;
        zuia_form_next_button = 2131626348;
        zuia_form_send_button = 2131626349;
        zuia_guide_article_view_article_failed_to_load_label = 2131626351;
        zuia_guide_article_view_attachment_carousel_accessibility_action = 2131626352;
        zuia_guide_article_view_attachment_carousel_accessibility_label = 2131626354;
        zuia_guide_article_view_attachment_carousel_accessibility_value = 2131626355;
        zuia_guide_article_view_tap_to_retry_label = 2131626359;
        zuia_image_thumbnail_accessibility_action_label = 2131626364;
        zuia_image_thumbnail_accessibility_label = 2131626365;
        zuia_load_more_messages_failed_to_load = 2131626368;
        zuia_new_content_change_accessibility_label = 2131626369;
        zuia_no_matches_found_label = 2131626375;
        zuia_option_not_supported = 2131626376;
        zuia_postback_error_banner_accessibility_label = 2131626377;
        zuia_quick_reply_button_accessibility_label = 2131626380;
        // This is the highest value, 2131626382. 2131626378, 2131626379 and 2131626381, lying
        // between it and its neighbours, are not assigned to any field here.
        zuia_send_button_accessibility_label = 2131626382;
    }

}
