/*
 * Mirrors eleven R.color ids as compile-time constants, so code can refer to the shake text
 * colours by these names. Each value is the id the build generates for R.color.
 */
package app.resource

/** Text colour resource ids of the seismic intensities. */
object ColorIds {
    const val text_color_shake_1 = R.color.text_color_shake_1
    const val text_color_shake_2 = R.color.text_color_shake_2
    const val text_color_shake_3 = R.color.text_color_shake_3
    const val text_color_shake_4 = R.color.text_color_shake_4
    /**
     * Level 5 has three variants (low, question, up), and level 6 has two (low, up).
     */
    const val text_color_shake_5_low = R.color.text_color_shake_5_low
    const val text_color_shake_5_question = R.color.text_color_shake_5_question
    const val text_color_shake_5_up = R.color.text_color_shake_5_up
    const val text_color_shake_6_low = R.color.text_color_shake_6_low
    const val text_color_shake_6_up = R.color.text_color_shake_6_up
    const val text_color_shake_7 = R.color.text_color_shake_7
    const val text_color_shake_na = R.color.text_color_shake_na
}
