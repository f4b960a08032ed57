/*
 * Pairs each alert code string with a drawable id for its image. Codes fall in the bands
 * "02"–"08", "10"–"26" and "32"–"38", plus "00" and "10000". Gaps such as "01", "09", "11" and
 * "34" have no entry. findByCode is the only lookup, and it returns null for any code outside the
 * list.
 */
package app.data

import app.config.DrawableIds

enum class AlertCode (val code: String, val imageSoruce: Int) {
    /**
     * CANCEL is the only entry whose imageSoruce is 0 rather than a DrawableIds value, so it has
     * no image id of its own.
     */
    CANCEL("00", 0), // 解除

    WIND_SNOW_ALERT("02", DrawableIds.img__rs_wind_snow_alert), // 暴風雪
    RAIN_ALERT("03", DrawableIds.img__rs_rain_alert), // 大雨
    FLOOD_ALERT("04", DrawableIds.img__rs_flood_alert), // 洪水
    WIND_ALERT("05", DrawableIds.img__rs_wind_alert), // 暴風
    SNOW_ALERT("06", DrawableIds.img__rs_snow_alert), // 大雪
    WAVE_ALERT("07", DrawableIds.img__rs_wave_alert), // 波浪
    HIGHTIDES_ALERT("08", DrawableIds.img__rs_hightides_alert), // 高潮
    RAIN_WARN("10", DrawableIds.img__rs_rain_warn), // 大雨注意報
    SNOW_WARN("12", DrawableIds.img__rs_snow_warn), // 大雪注意報
    WIND_SNOW_WARN("13", DrawableIds.img__rs_wind_snow_warn), // 風雪注意報
    THUNDER_WARN("14", DrawableIds.img__rs_thunder_warn), // 雷注意報
    WIND_WARN("15", DrawableIds.img__rs_wind_warn), // 強風注意報
    WAVE_WARN("16", DrawableIds.img__rs_wave_warn), // 波浪注意報
    MELTING_SNOW_WARN("17", DrawableIds.img__rs_melting_snow_warn), // 融雪注意報
    FLOOD_WARN("18", DrawableIds.img__rs_flood_warn), // 洪水注意報
    HIGH_TIDES_WARN("19", DrawableIds.img__rs_hightides_warn), // 高潮注意報
    FOG_WARN("20", DrawableIds.img__rs_fog_warn), // 濃霧注意報
    DRY_WARN("21", DrawableIds.img__rs_dry_warn), // 乾燥注意報
    AVALANCHE_WARN("22", DrawableIds.img__rs_avalanche_warn), // なだれ注意報
    RAW_TEMPATURE_WARN("23", DrawableIds.img__rs_raw_tempature_warn), // 低温注意報
    FROST_WARN("24", DrawableIds.img__rs_frost_warn), // 霜注意報
    ICING_WARN("25", DrawableIds.img__rs_icing_warn), // 着氷注意報
    SNOW_ACCUMULATION_WARN("26", DrawableIds.img__rs_snow_accumulation_warn), // 着雪注意報

    WIND_SNOW_SPECIAL_WARN("32", DrawableIds.img__rs_wind_snow_special_alert), // 暴風雪特別警報
    RAIN_SPECIAL_WARN("33", DrawableIds.img__rs_rain_special_alert), // 大雨特別警報
    WIND_SPECIAL_WARN("35", DrawableIds.img__rs_wind_special_alert), // 暴風特別警報
    SNOW_SPECIAL_WARN("36", DrawableIds.img__rs_snow_special_alert), // 大雪特別警報
    WAVE_SPECIAL_WARN("37", DrawableIds.img__rs_wave_special_alert), // 波浪特別警報
    HIGH_TIDES_SPECIAL_WARN("38", DrawableIds.img__rs_hightides_special_alert), // 高潮特別警報

    TYPHOON("10000", DrawableIds.img__rs_typhoon), // 台風
    ;

    companion object {
        /**
         * Walks values() in declaration order and compares whole strings, so "2" does not match
         * "02". The codes are distinct, so the order never changes the result. For example,
         * findByCode("33") gives RAIN_SPECIAL_WARN.
         */
        fun findByCode(code: String): AlertCode?{
            AlertCode.values().forEach {
                if(it.code == code){
                    return it
                }
            }
            return null
        }
    }
}
