/*
 * Groups map display settings as nested enums: marker styles, severity strings, seismic
 * intensities and event modes. Each intensity pairs a wire value with a label resource, a numeric
 * level and four images. The Intensity and EventMode lookups never return null; unmatched input
 * falls back to S0 or EARTHQUAKE. The companion gives fixed hour windows.
 */
package app.data

import app.config.DrawableIds
import app.config.StringResources

class MapConfig {
    /**
     * The int is the only data each marker style carries: 9 for PLUM and -1 for NORMAL.
     */
    enum class MarkerStyle(val value: Int) {
        PLUM(9), NORMAL(-1),
    }

    enum class Severity(val value: String) {
        WARN("warn"),
        CAUTION("caution"),
        NORMAL("normal");
    }

    /**
     * level orders the entries numerically, from 0.0 for S0 to 7.0 for S7. Each entry carries a
     * plain image, a _yellow variant, a _red variant and a pin image, so every intensity has all
     * four.
     */
    enum class Intensity(
        val value: String,
        val textResourceId: Int,
        val level: Float,
        val safetyImage: Int,
        val cautionImage: Int,
        val emergencyImage: Int,
        val pinImage: Int,
    ) {
        S0("0", StringResources.shake_na, 0.0F, DrawableIds.img_intensy_question, DrawableIds.img_intensy_question_yellow, DrawableIds.img_intensy_question_red, DrawableIds.img_shake_pin_na),
        S1("1", StringResources.shake_1, 1.0F, DrawableIds.img_intensy_1, DrawableIds.img_intensy_1_yellow, DrawableIds.img_intensy_1_red, DrawableIds.img_shake_pin_1),
        S2("2", StringResources.shake_2, 2.0F, DrawableIds.img_intensy_2, DrawableIds.img_intensy_2_yellow, DrawableIds.img_intensy_2_red, DrawableIds.img_shake_pin_2),
        S3("3", StringResources.shake_3, 3.0F, DrawableIds.img_intensy_3, DrawableIds.img_intensy_3_yellow, DrawableIds.img_intensy_3_red, DrawableIds.img_shake_pin_3),
        S4("4", StringResources.shake_4, 4.0F, DrawableIds.img_intensy_4, DrawableIds.img_intensy_4_yellow, DrawableIds.img_intensy_4_red, DrawableIds.img_shake_pin_4),
        /**
         * Its value is a Japanese phrase, not a numeric string, so findByValue matches it only on
         * that exact text. Its level of 4.5 places it between S4 and S5_MINUS.
         */
        S5_QUESTION("震度5弱以上未入電", StringResources.shake_5_question, 4.5F, DrawableIds.img_intensy_5_question, DrawableIds.img_intensy_5_question_yellow, DrawableIds.img_intensy_5_question_red, DrawableIds.img_shake_pin_5_question),
        S5_MINUS("5-", StringResources.shake_5_low, 5.0F, DrawableIds.img_intensy_5_minus, DrawableIds.img_intensy_5_minus_yellow, DrawableIds.img_intensy_5_minus_red, DrawableIds.img_shake_pin_5_minus),
        S5_PLUS("5+", StringResources.shake_5_up, 5.5F, DrawableIds.img_intensy_5_plus, DrawableIds.img_intensy_5_plus_yellow, DrawableIds.img_intensy_5_plus_red, DrawableIds.img_shake_pin_5_plus),
        S6_MINUS("6-", StringResources.shake_6_low, 6.0F, DrawableIds.img_intensy_6_minus, DrawableIds.img_intensy_6_minus_yellow, DrawableIds.img_intensy_6_minus_red, DrawableIds.img_shake_pin_6_minus),
        S6_PLUS("6+", StringResources.shake_6_up, 6.5F, DrawableIds.img_intensy_6_plus, DrawableIds.img_intensy_6_plus_yellow, DrawableIds.img_intensy_6_plus_red, DrawableIds.img_shake_pin_6_plus),
        S7("7", StringResources.shake_7, 7.0F, DrawableIds.img_intensy_7, DrawableIds.img_intensy_7_yellow, DrawableIds.img_intensy_7_red, DrawableIds.img_shake_pin_7);

        companion object {
            /**
             * Uses an exact, case-sensitive match and falls back to S0, so "0" and an unknown
             * value such as "8" or "" both give S0. "6+" gives S6_PLUS.
             */
            fun findByValue(value: String): Intensity{
                values().forEach {
                    if(it.value == value){
                        return it
                    }
                }
                return S0
            }
        }
    }

    enum class EventMode(val value: String) {
        EARTHQUAKE("earthquake"),
        PRACTICE("practice")
        ;

        companion object {
            /**
             * "practice" gives PRACTICE; any other string, including "Practice" or "", gives
             * EARTHQUAKE.
             */
            fun findByValue(value: String): EventMode{
                EventMode.values().forEach {
                    if(it.value == value){
                        return it
                    }
                }
                return EARTHQUAKE
            }
        }
    }

    companion object {
        /**
         * How long, in hours after its origin time, an emergency, caution or other disaster stays current.
         */
        @JvmStatic fun emergencyWindowHours() = 6
        @JvmStatic fun cautionWindowHours() = 24
        @JvmStatic fun normalWindowHours() = 24
    }
}
