/*
 * Declares 121 int view ID constants. Two, menu_item_camera and menu_item_gallery, sit apart at
 * 2131231644 and 2131231645. The other 119 fill 2131232431 through 2131232549 with no gap:
 * thirteen through literal initializers, and the rest through the static block, which assigns each
 * blank final once in ascending order. The class holds no logic and only exposes the numbers for
 * other code to compare or pass on.
 */
package ui.resources;

/**
 * Utility class for View IDs.
 */
@SuppressWarnings("unused")
public final class ViewIds {

    /**
     * Value 2131232431 is the start of the contiguous run. The zui_ names come before the zuia_
     * names both in declaration and in value.
     */
    public final static int zui_divider_view_end;
    public final static int zui_divider_view_start;
    public final static int zui_message_divider;
    public final static int zui_message_divider_text;
    public final static int zuia_action_buttons_container;
    public final static int zuia_arrow_down;
    public final static int zuia_article_back_button;
    public final static int zuia_article_close_button;
    public final static int zuia_article_header;
    public final static int zuia_article_loading_indicator_view;
    public final static int zuia_article_retry_error_view;
    public final static int zuia_article_scrollview;
    public final static int zuia_article_share_button;
    public final static int zuia_article_title;
    public final static int zuia_article_webview;
    public final static int zuia_attach_button;
    public final static int zuia_attachment_carousel_list;
    /**
     * This is a compile-time constant: 2131232448 is inlined into every class compiled against it.
     * Changing it here without recompiling those classes leaves them using the old number.
     */
    public final static int zuia_attachment_carousel_list_item_article_detail_container = 2131232448;
    public final static int zuia_attachment_carousel_list_item_container;
    public final static int zuia_attachment_carousel_list_item_image;
    public final static int zuia_attachment_carousel_list_item_separator;
    public final static int zuia_attachment_carousel_list_item_size;
    public final static int zuia_attachment_carousel_list_item_type;
    public final static int zuia_attachment_carousel_next_button;
    public final static int zuia_attachment_carousel_next_button_icon_view;
    public final static int zuia_attachment_carousel_prev_button;
    public final static int zuia_attachment_carousel_prev_button_icon_view;
    public final static int zuia_attachment_carousel_title;
    public final static int zuia_avatar_container;
    public final static int zuia_avatar_image_view;
    public final static int zuia_back_button_icon_view;
    public final static int zuia_banner_background;
    public final static int zuia_banner_label;
    /**
     * 2131232464 fills the slot between zuia_banner_label (2131232463) and
     * zuia_bottom_sheet_actions_text (2131232465). That is why the static block skips from one to
     * the other.
     */
    public final static int zuia_banner_layer = 2131232464;
    public final static int zuia_bottom_sheet_actions_text;
    public final static int zuia_bottom_sheet_container;
    public final static int zuia_bottom_sheet_message_text;
    public final static int zuia_button;
    public final static int zuia_carousel_list;
    /**
     * The inline value 2131232470 is a constant expression, unlike the blank finals around it, so
     * it can appear as a switch case label or an annotation element.
     */
    public final static int zuia_carousel_list_item_article_button = 2131232470;
    public final static int zuia_carousel_list_item_article_button_container;
    public final static int zuia_carousel_list_item_avatar;
    public final static int zuia_carousel_list_item_container;
    public final static int zuia_carousel_list_item_description;
    public final static int zuia_carousel_list_item_image;
    public final static int zuia_carousel_list_item_title;
    public final static int zuia_carousel_next_button;
    public final static int zuia_carousel_next_button_icon_view;
    public final static int zuia_carousel_prev_button;
    public final static int zuia_carousel_prev_button_icon_view;
    public final static int zuia_cell_menu_copy;
    /**
     * 2131232482 follows zuia_cell_menu_copy at 2131232481. The copy and remove entries are
     * consecutive values, but only this one is fixed at compile time.
     */
    public final static int zuia_cell_menu_remove = 2131232482;
    public final static int zuia_close_button_icon_view;
    public final static int zuia_composer_container;
    public final static int zuia_connection_banner;
    public final static int zuia_conversation_avatar_image_view;
    public final static int zuia_conversation_date_timestamp;
    /**
     * zuia_conversation_divider and zuia_conversation_header take 2131232488 and 2131232489, two
     * inline constants side by side. The static block therefore jumps from 2131232487 to
     * 2131232490.
     */
    public final static int zuia_conversation_divider = 2131232488;
    public final static int zuia_conversation_header = 2131232489;
    public final static int zuia_conversation_header_toolbar;
    public final static int zuia_conversation_latest_message;
    public final static int zuia_conversation_participants;
    public final static int zuia_conversation_unread_count;
    public final static int zuia_dismiss;
    public final static int zuia_dismiss_accessibility;
    public final static int zuia_error_indicator;
    public final static int zuia_error_retry_button;
    public final static int zuia_error_retry_message_text;
    public final static int zuia_error_text;
    /**
     * 2131232500 to 2131232503, this field and the three feedback-banner fields below, form the
     * longest inline stretch. zuia_feedback_banner_options resumes the static block at 2131232504.
     */
    public final static int zuia_error_view = 2131232500;
    public final static int zuia_feedback_banner_bottom_guideline = 2131232501;
    public final static int zuia_feedback_banner_guideline = 2131232502;
    public final static int zuia_feedback_banner_label = 2131232503;
    public final static int zuia_feedback_banner_options;
    public final static int zuia_field_input;
    public final static int zuia_field_label;
    public final static int zuia_field_layout;
    /**
     * 2131232508 sits between zuia_field_layout (2131232507) and zuia_file_icon (2131232509).
     */
    public final static int zuia_field_option = 2131232508;
    public final static int zuia_file_icon;
    public final static int zuia_file_name;
    public final static int zuia_file_size;
    /**
     * This shares its name with StringIds.zuia_form_field_counter_label but not its value:
     * 2131232512 here, 2131626342 there. Static-importing both classes makes the simple name
     * ambiguous, so refer to it through the class name.
     */
    public final static int zuia_form_field_counter_label;
    public final static int zuia_form_fields_container;
    public final static int zuia_form_layout;
    public final static int zuia_form_response_subtitle;
    public final static int zuia_form_response_title;
    public final static int zuia_header_view;
    public final static int zuia_icon_image;
    public final static int zuia_image_view;
    public final static int zuia_image_view_overlay;
    public final static int zuia_item_container;
    public final static int zuia_item_subtitle;
    public final static int zuia_item_title;
    public final static int zuia_label_text;
    public final static int zuia_message_composer_view;
    public final static int zuia_message_load_more_progress_indicator;
    public final static int zuia_message_load_retry_button;
    public final static int zuia_message_load_retry_container_view;
    public final static int zuia_message_load_retry_label;
    public final static int zuia_message_receipt_container;
    public final static int zuia_message_text;
    /**
     * This field and the barrier below hold 2131232532 and 2131232533, both inline. The static
     * block goes from zuia_message_text at 2131232531 to zuia_new_messages_second_background at
     * 2131232534.
     */
    public final static int zuia_min_left_margin_text_field = 2131232532;
    public final static int zuia_min_left_margin_text_field_barrier = 2131232533;
    public final static int zuia_new_messages_second_background;
    public final static int zuia_progress_indicator;
    public final static int zuia_quick_reply_chip_group;
    public final static int zuia_quick_reply_options_view;
    public final static int zuia_quick_reply_options_view_container;
    public final static int zuia_retry_button;
    public final static int zuia_send_button;
    public final static int zuia_share_button_icon_view;
    public final static int zuia_submit_button;
    public final static int zuia_text_cell_view;
    public final static int zuia_text_field;
    public final static int zuia_typing_indicator;
    public final static int zuia_unread_messages_accessibility;
    public final static int zuia_unread_messages_label;
    public final static int zuia_unread_messages_label_accessibility;
    public final static int zuia_unread_messages_view;
    /**
     * These menu_item fields are declared last yet hold the two lowest values, 2131231644 and
     * 2131231645. That puts them 786 below the start of the zui run and outside its naming
     * pattern.
     */
    public final static int menu_item_camera;
    public final static int menu_item_gallery;

    static {
        // The static block assigns the two menu_item values first, then every remaining blank
        // final in ascending value. Each must be assigned exactly once here or the class fails to
        // compile, and the first read of any of these fields runs the block.
        menu_item_camera = 2131231644;
        menu_item_gallery = 2131231645;
        zui_divider_view_end = 2131232431;
        zui_divider_view_start = 2131232432;
        zui_message_divider = 2131232433;
        zui_message_divider_text = 2131232434;
        zuia_action_buttons_container = 2131232435;
        zuia_arrow_down = 2131232436;
        zuia_article_back_button = 2131232437;
        zuia_article_close_button = 2131232438;
        zuia_article_header = 2131232439;
        zuia_article_loading_indicator_view = 2131232440;
        zuia_article_retry_error_view = 2131232441;
        zuia_article_scrollview = 2131232442;
        zuia_article_share_button = 2131232443;
        zuia_article_title = 2131232444;
        zuia_article_webview = 2131232445;
        zuia_attach_button = 2131232446;
        zuia_attachment_carousel_list = 2131232447;
        // Skips 2131232448, which zuia_attachment_carousel_list_item_article_detail_container
        // receives inline.
        zuia_attachment_carousel_list_item_container = 2131232449;
        zuia_attachment_carousel_list_item_image = 2131232450;
        zuia_attachment_carousel_list_item_separator = 2131232451;
        zuia_attachment_carousel_list_item_size = 2131232452;
        zuia_attachment_carousel_list_item_type = 2131232453;
        zuia_attachment_carousel_next_button = 2131232454;
        zuia_attachment_carousel_next_button_icon_view = 2131232455;
        zuia_attachment_carousel_prev_button = 2131232456;
        zuia_attachment_carousel_prev_button_icon_view = 2131232457;
        zuia_attachment_carousel_title = 2131232458;
        zuia_avatar_container = 2131232459;
        zuia_avatar_image_view = 2131232460;
        zuia_back_button_icon_view = 2131232461;
        zuia_banner_background = 2131232462;
        zuia_banner_label = 2131232463;
        // Resumes after 2131232464, which is set inline on zuia_banner_layer.
        zuia_bottom_sheet_actions_text = 2131232465;
        zuia_bottom_sheet_container = 2131232466;
        zuia_bottom_sheet_message_text = 2131232467;
        zuia_button = 2131232468;
        zuia_carousel_list = 2131232469;
        // 2131232470, one below this value, belongs to zuia_carousel_list_item_article_button and
        // is set inline.
        zuia_carousel_list_item_article_button_container = 2131232471;
        zuia_carousel_list_item_avatar = 2131232472;
        zuia_carousel_list_item_container = 2131232473;
        zuia_carousel_list_item_description = 2131232474;
        zuia_carousel_list_item_image = 2131232475;
        zuia_carousel_list_item_title = 2131232476;
        zuia_carousel_next_button = 2131232477;
        zuia_carousel_next_button_icon_view = 2131232478;
        zuia_carousel_prev_button = 2131232479;
        zuia_carousel_prev_button_icon_view = 2131232480;
        zuia_cell_menu_copy = 2131232481;
        // Jumps over 2131232482, which is set inline on zuia_cell_menu_remove.
        zuia_close_button_icon_view = 2131232483;
        zuia_composer_container = 2131232484;
        zuia_connection_banner = 2131232485;
        zuia_conversation_avatar_image_view = 2131232486;
        zuia_conversation_date_timestamp = 2131232487;
        zuia_conversation_header_toolbar = 2131232490;
        zuia_conversation_latest_message = 2131232491;
        zuia_conversation_participants = 2131232492;
        zuia_conversation_unread_count = 2131232493;
        zuia_dismiss = 2131232494;
        zuia_dismiss_accessibility = 2131232495;
        zuia_error_indicator = 2131232496;
        zuia_error_retry_button = 2131232497;
        zuia_error_retry_message_text = 2131232498;
        zuia_error_text = 2131232499;
        zuia_feedback_banner_options = 2131232504;
        zuia_field_input = 2131232505;
        zuia_field_label = 2131232506;
        zuia_field_layout = 2131232507;
        zuia_file_icon = 2131232509;
        zuia_file_name = 2131232510;
        zuia_file_size = 2131232511;
        zuia_form_field_counter_label = 2131232512;
        zuia_form_fields_container = 2131232513;
        zuia_form_layout = 2131232514;
        zuia_form_response_subtitle = 2131232515;
        zuia_form_response_title = 2131232516;
        zuia_header_view = 2131232517;
        zuia_icon_image = 2131232518;
        zuia_image_view = 2131232519;
        zuia_image_view_overlay = 2131232520;
        zuia_item_container = 2131232521;
        zuia_item_subtitle = 2131232522;
        zuia_item_title = 2131232523;
        zuia_label_text = 2131232524;
        zuia_message_composer_view = 2131232525;
        zuia_message_load_more_progress_indicator = 2131232526;
        zuia_message_load_retry_button = 2131232527;
        zuia_message_load_retry_container_view = 2131232528;
        zuia_message_load_retry_label = 2131232529;
        zuia_message_receipt_container = 2131232530;
        zuia_message_text = 2131232531;
        zuia_new_messages_second_background = 2131232534;
        zuia_progress_indicator = 2131232535;
        zuia_quick_reply_chip_group = 2131232536;
        zuia_quick_reply_options_view = 2131232537;
        zuia_quick_reply_options_view_container = 2131232538;
        zuia_retry_button = 2131232539;
        zuia_send_button = 2131232540;
        zuia_share_button_icon_view = 2131232541;
        zuia_submit_button = 2131232542;
        zuia_text_cell_view = 2131232543;
        zuia_text_field = 2131232544;
        zuia_typing_indicator = 2131232545;
        zuia_unread_messages_accessibility = 2131232546;
        zuia_unread_messages_label = 2131232547;
        zuia_unread_messages_label_accessibility = 2131232548;
        // This is the highest value in the class, 2131232549. With 2131232431 as the lowest of the
        // run, it spans 119 values, one per zui or zuia field.
        zuia_unread_messages_view = 2131232549;
    }

}
