/*
 * Gives each dimension resource a constant under the same name as its R.dimen entry, so code can
 * refer to sizes through one object. Every value is a resource id, not a size, and it still has to
 * be resolved through Resources, for example with getDimension or getDimensionPixelSize, which
 * scale it for the current screen.
 */
package app.resource

/** Dimension resource ids, by name. */
object DimenRes {
    const val button_height_m = R.dimen.button_height_m
    const val button_height_ml = R.dimen.button_height_ml
    const val button_height_sl = R.dimen.button_height_sl
    const val button_width_sl = R.dimen.button_width_sl
    const val button_width_sm = R.dimen.button_width_sm
    /**
     * Each image has one id for its width and one for its height, so getting a full size takes two
     * lookups.
     */
    const val common_edit_image_height = R.dimen.common_edit_image_height
    const val common_edit_image_width = R.dimen.common_edit_image_width
    const val list_group_avatar_image_height = R.dimen.list_group_avatar_image_height
    const val list_group_avatar_image_width = R.dimen.list_group_avatar_image_width
    const val list_me_avatar_image_height = R.dimen.list_me_avatar_image_height
    const val list_me_avatar_image_width = R.dimen.list_me_avatar_image_width
    const val list_member_avatar_image_height = R.dimen.list_member_avatar_image_height
    const val list_member_avatar_image_width = R.dimen.list_member_avatar_image_width
    const val map_avatar_diameter = R.dimen.map_avatar_diameter
    const val map_avatar_text_size = R.dimen.map_avatar_text_size
    const val map_padding = R.dimen.map_padding
    const val map_pin_height = R.dimen.map_pin_height
    const val map_pin_width = R.dimen.map_pin_width
    /**
     * Margin and padding ids become pixels only when resolved through Resources; a raw id passed
     * as a margin would be taken as a pixel count equal to the id.
     */
    const val margin_ls = R.dimen.margin_ls
    const val margin_ml = R.dimen.margin_ml
    const val margin_s = R.dimen.margin_s
    const val margin_sl = R.dimen.margin_sl
    const val padding_ls = R.dimen.padding_ls
    const val separator_height_ss = R.dimen.separator_height_ss
    const val shadow_depth_sl = R.dimen.shadow_depth_sl
    const val shelter_detail_title_max_height = R.dimen.shelter_detail_title_max_height
    const val tab_bar_height = R.dimen.tab_bar_height
    const val text_size_m = R.dimen.text_size_m
}
