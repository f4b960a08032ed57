/*
 * Mirrors seventeen R.color ids as compile-time constants under the same names. Each value is the
 * id the build generates, so a colour removed from the resources makes its line here fail to
 * compile.
 */
package app.resource

/** Colour resource ids, by name. */
object ColorRes {
    const val annotation_text = R.color.annotation_text
    const val color_emphasized_premium_course = R.color.color_emphasized_premium_course
    const val default_text = R.color.default_text
    const val emergency = R.color.emergency
    const val main_button_text = R.color.main_button_text
    const val main_text = R.color.main_text
    const val map_accuracy_circle = R.color.map_accuracy_circle
    const val safety = R.color.safety
    const val segment_line_background = R.color.segment_line_background
    const val segmental_selected_button_text = R.color.segmental_selected_button_text
    const val setting_background = R.color.setting_background
    const val tab_bar_image_tint = R.color.tab_bar_image_tint
    const val tab_bar_text = R.color.tab_bar_text
    const val text_color_premium = R.color.text_color_premium
    const val url_button_text = R.color.url_button_text
    const val weather_notification_setting_background = R.color.weather_notification_setting_background
    const val weather_transparent = R.color.weather_transparent
}
