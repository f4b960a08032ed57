/*
 * Binds each listed name to a fixed int value that other code can use wherever an int identifier
 * is expected. Every field is public, static and final with a literal initializer, so each is a
 * compile-time constant, holds no mutable state and can serve as a case label in a switch. Values
 * rise down the list but skip in places, so an int lying between two neighbouring values need not
 * belong to any field here.
 */
package resource.ids;

/**
 * References to these constants are inlined at compile time, so other classes carry their own
 * copies of the numbers. Renumbering a field without recompiling those classes leaves them using
 * the old value, and removing a field breaks them only on their next compile.
 */
public final class DrawableResourceIds {
    /**
     * From this field through abc_vector_test the values are consecutive: 2131165238 up to
     * 2131165316 is a span of 78, matching the 79 fields in that block, so each step down the list
     * adds exactly one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165238;
    public static final int abc_action_bar_item_background_material = 2131165239;
    public static final int abc_btn_borderless_material = 2131165240;
    public static final int abc_btn_check_material = 2131165241;
    public static final int abc_btn_check_material_anim = 2131165242;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165243;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165244;
    public static final int abc_btn_colored_material = 2131165245;
    public static final int abc_btn_default_mtrl_shape = 2131165246;
    public static final int abc_btn_radio_material = 2131165247;
    public static final int abc_btn_radio_material_anim = 2131165248;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165249;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165250;
    /**
     * This field and the next hold 2131165251 and 2131165252: their name suffixes differ by 11 but
     * their values by one, because the number follows field order, not the digits in a name.
     */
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
    /**
     * Inside the consecutive block a value follows from its offset to the first field: this field
     * is 42 places after abc_ab_share_pack_mtrl_alpha, so 2131165238 + 42 = 2131165280.
     */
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
    public static final int abc_vector_test = 2131165316;
    /**
     * The two avd_ fields extend the run to 2131165318, and the next field starts at 2131165321,
     * so 2131165319 and 2131165320 match no field in this class.
     */
    public static final int avd_hide_password = 2131165317;
    public static final int avd_show_password = 2131165318;
    public static final int btn_checkbox_checked_mtrl = 2131165321;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165322;
    public static final int btn_checkbox_unchecked_mtrl = 2131165323;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165324;
    /**
     * The four btn_checkbox fields end at 2131165324 and the btn_radio run starts at 2131165326,
     * so no field here has the value 2131165325. A lookup keyed on these values must not assume
     * that every int in the range maps to a name.
     */
    public static final int btn_radio_off_mtrl = 2131165326;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165327;
    public static final int btn_radio_on_mtrl = 2131165328;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165329;
    /**
     * A jump of 63 separates 2131165329 from 2131165392, the widest gap so far; the five design_
     * fields then take 2131165392 to 2131165396 in sequence.
     */
    public static final int design_fab_background = 2131165392;
    public static final int design_ic_visibility = 2131165393;
    public static final int design_ic_visibility_off = 2131165394;
    public static final int design_password_eye = 2131165395;
    public static final int design_snackbar_background = 2131165396;
    /**
     * This field stands alone at 2131165409, 13 above the last design_ value, and a step of 7
     * follows to 2131165416.
     */
    public static final int ic_arrow_back_black_24 = 2131165409;
    public static final int ic_clear_black_24 = 2131165416;
    public static final int ic_clock_black_24dp = 2131165417;
    public static final int ic_keyboard_black_24dp = 2131165418;
    /**
     * The value steps from 2131165418 to 2131165420, and the eight fields through
     * ic_search_black_24 then take 2131165420 to 2131165427 with no further gap.
     */
    public static final int ic_m3_chip_check = 2131165420;
    public static final int ic_m3_chip_checked_circle = 2131165421;
    public static final int ic_m3_chip_close = 2131165422;
    public static final int ic_mtrl_checked_circle = 2131165423;
    public static final int ic_mtrl_chip_checked_black = 2131165424;
    public static final int ic_mtrl_chip_checked_circle = 2131165425;
    public static final int ic_mtrl_chip_close_circle = 2131165426;
    public static final int ic_search_black_24 = 2131165427;
    /**
     * The largest jump in the class, 281, lies between 2131165427 and 2131165708. From here the 22
     * fields through material_ic_menu_arrow_up_black_24dp are consecutive, ending at 2131165729.
     */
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
     * A step of 14 leads from 2131165729 to 2131165743, and the 38 fields from here through
     * navigation_empty_icon then run without a break up to 2131165780.
     */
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
    /**
     * Offsets hold within this run too: this field is 21 places after
     * mtrl_bottomsheet_drag_handle, giving 2131165743 + 21 = 2131165764.
     */
    public static final int mtrl_navigation_bar_item_background = 2131165764;
    public static final int mtrl_popupmenu_background = 2131165765;
    public static final int mtrl_popupmenu_background_overlay = 2131165766;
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
     * The notification fields break the sequence twice: 2131165787 jumps to 2131165789 here, and
     * 2131165789 jumps to 2131165791 on the next field, so 2131165788 and 2131165790 have no name
     * in this class.
     */
    public static final int notification_icon_background = 2131165789;
    public static final int notification_template_icon_bg = 2131165791;
    public static final int notification_template_icon_low_bg = 2131165792;
    public static final int notification_tile_bg = 2131165793;
    /**
     * This field, at 2131165794, closes the consecutive run that notification_template_icon_bg
     * begins at 2131165791.
     */
    public static final int notify_panel_notification_icon_bg = 2131165794;
    /**
     * A step of 6 separates 2131165794 from this field at 2131165800, and the last three fields
     * are consecutive.
     */
    public static final int test_level_drawable = 2131165800;
    public static final int tooltip_frame_dark = 2131165801;
    /**
     * This field holds the largest value, 2131165802, and abc_ab_share_pack_mtrl_alpha the
     * smallest, 2131165238, so every value here lies within 565 consecutive ints, 181 of which
     * have a name in this class.
     */
    public static final int tooltip_frame_light = 2131165802;
}
