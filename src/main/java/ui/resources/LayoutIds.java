/*
 * Declares thirty-six int layout ID constants in a final class with no methods. Only
 * zuia_view_carousel_item_button gets its value inline. The other thirty-five are blank finals
 * that the static block assigns exactly once when the class is initialized. Together the values
 * fill 2131427693 through 2131427728 with no gaps and no repeats, so each constant is distinct.
 */
package ui.resources;

/**
 * Utility class for Layouts.
 */
@SuppressWarnings("unused")
public final class LayoutIds {

    /**
     * Declaration order differs from numeric order. This field gets 2131427717, while
     * zuia_view_item, declared next, gets 2131427716, so the field list does not show the values
     * in sequence.
     */
    public final static int zuia_view_item_group;
    public final static int zuia_view_item;
    public final static int zuia_view_avatar_image;
    public final static int zuia_view_carousel_cell;
    public final static int zuia_view_conversation_header;
    public final static int zuia_view_conversation_cell;
    public final static int zuia_view_carousel_item_article;
    public final static int zuia_view_carousel_item_avatar;
    /**
     * The literal initializer makes this a compile-time constant. Its value is copied into classes
     * compiled against it, so changing 2131427705 needs those callers recompiled. Unlike the blank
     * finals, it can serve as a switch case label.
     */
    public final static int zuia_view_carousel_item_button = 2131427705;
    public final static int zuia_view_connection_banner;
    public final static int zuia_view_article_feedback_banner;
    public final static int zuia_view_field;
    public final static int zuia_view_field_response;
    public final static int zuia_view_form;
    public final static int zuia_view_image_viewer;
    public final static int zuia_view_loading_indicator;
    public final static int zuia_view_unread_messages;
    public final static int zuia_view_message_load_more;
    public final static int zuia_view_messages_divider;
    public final static int zuia_view_divider;
    public final static int zuia_view_file_cell;
    public final static int zuia_view_attachment_menu;
    public final static int zuia_view_quick_reply;
    public final static int zuia_view_attachment_carousel_article;
    public final static int zuia_view_quick_reply_option;
    public final static int zuia_bottom_sheet_view;
    public final static int zuia_view_image_cell;
    public final static int zuia_view_text_cell;
    public final static int zuia_view_typing_indicator_cell;
    public final static int zuia_view_message_receipt;
    public final static int zuia_view_retry_error_view;
    public final static int zuia_item_field_option;
    public final static int zuia_view_attachment_item_article_cell;
    public final static int zuia_view_article_header;
    public final static int zuia_view_article_content;
    public final static int zuia_view_message_composer;

    static {
        // Assignments run in ascending value order and skip 2131427705, which is set inline. A
        // blank static final left unassigned here, or assigned twice, fails to compile. The first
        // read of any of these fields runs this block.
        zuia_bottom_sheet_view = 2131427693;
        zuia_item_field_option = 2131427694;
        zuia_view_article_content = 2131427695;
        zuia_view_article_feedback_banner = 2131427696;
        zuia_view_article_header = 2131427697;
        zuia_view_attachment_carousel_article = 2131427698;
        zuia_view_attachment_item_article_cell = 2131427699;
        zuia_view_attachment_menu = 2131427700;
        zuia_view_avatar_image = 2131427701;
        zuia_view_carousel_cell = 2131427702;
        zuia_view_carousel_item_article = 2131427703;
        zuia_view_carousel_item_avatar = 2131427704;
        zuia_view_connection_banner = 2131427706;
        zuia_view_conversation_cell = 2131427707;
        zuia_view_conversation_header = 2131427708;
        zuia_view_divider = 2131427709;
        zuia_view_field = 2131427710;
        zuia_view_field_response = 2131427711;
        zuia_view_file_cell = 2131427712;
        zuia_view_form = 2131427713;
        zuia_view_image_cell = 2131427714;
        zuia_view_image_viewer = 2131427715;
        zuia_view_item = 2131427716;
        zuia_view_item_group = 2131427717;
        zuia_view_loading_indicator = 2131427718;
        zuia_view_message_composer = 2131427719;
        zuia_view_message_load_more = 2131427720;
        zuia_view_message_receipt = 2131427721;
        zuia_view_messages_divider = 2131427722;
        zuia_view_quick_reply = 2131427723;
        zuia_view_quick_reply_option = 2131427724;
        zuia_view_retry_error_view = 2131427725;
        zuia_view_text_cell = 2131427726;
        zuia_view_typing_indicator_cell = 2131427727;
        // This is the last and highest value, 2131427728. A new constant given 2131427729 would
        // keep the run contiguous.
        zuia_view_unread_messages = 2131427728;
    }

}
