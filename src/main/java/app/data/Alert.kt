package app.data

import app.config.DrawableIds
import app.config.StringResources
import app.resource.ColorRes

/** Heavy rain alert kinds and levels. */
object Alert {

    /**
     * Heavy rain risk levels; value is the level as the server sends it ("0".."5"). From HR3 up the
     * level is an emergency: members in the area are no longer assumed safe.
     */
    enum class AlertLevel(
        val level: Int,
        val colorResourceId: Int,
        val image: Int,
        val alertHeaderImage: Int,
        val descriptionResourceId: Int
    ) {
        HR0(0, ColorRes.safety, DrawableIds.img_rain_intensity_0, DrawableIds.img_hr_alert_header_level0_3, StringResources.heavy_rain_description_0),
        HR1(1, ColorRes.safety, DrawableIds.img_rain_intensity_1, DrawableIds.img_hr_alert_header_level0_3, StringResources.heavy_rain_description_1),
        HR2(2, ColorRes.safety, DrawableIds.img_rain_intensity_2, DrawableIds.img_hr_alert_header_level0_3, StringResources.heavy_rain_description_2),
        HR3(3, ColorRes.emergency, DrawableIds.img_rain_intensity_3, DrawableIds.img_hr_alert_header_level0_3, StringResources.heavy_rain_description_3),
        HR4(4, ColorRes.emergency, DrawableIds.img_rain_intensity_4, DrawableIds.img_hr_alert_header_level4, StringResources.heavy_rain_description_4),
        HR5(5, ColorRes.emergency, DrawableIds.img_rain_intensity_5, DrawableIds.img_hr_alert_header_level5, StringResources.heavy_rain_description_5);

        /** The home card's background is the same per-level header picture. */
        val backgroundImage: Int
            get() = alertHeaderImage

        val value: String
            get() = level.toString()

        val isEmergency: Boolean
            get() = level >= HR3.level

        companion object {
            /** Takes the level as a string or a number; anything else reads as HR0. */
            fun fromValue(value: Any?): AlertLevel = values().firstOrNull {
                if (value is Number) it.level == value.toInt() else it.value == value?.toString()
            } ?: HR0

            fun fromLevel(value: Any?): AlertLevel = fromValue(value)

            fun from(value: Any?): AlertLevel = fromValue(value)

            fun find(value: Any?): AlertLevel = fromValue(value)

            fun findByLevel(value: Any?): AlertLevel = fromValue(value)
        }
    }

    /** Whose level raised a heavy rain alert: the user's own or a member's. */
    enum class AlertTarget {
        ME, MEMBER
    }

    /** Which heavy rain data a detail screen shows: the latest evaluation or a past one. */
    enum class AlertType : Keys.ValueProvider {
        HEAVY_RAIN, HEAVY_RAIN_LATEST;

        override val value: String
            get() = name.lowercase()

        companion object {
            /** Matches the value or the name; anything else reads as HEAVY_RAIN. */
            fun fromValue(value: String?): AlertType =
                values().firstOrNull { it.value == value || it.name == value } ?: HEAVY_RAIN

            fun from(value: String?): AlertType = fromValue(value)

            fun of(value: String?): AlertType = fromValue(value)
        }
    }

    /** City codes left out of an area's city names. */
    val excludedCodes: Set<String> = emptySet()
}
