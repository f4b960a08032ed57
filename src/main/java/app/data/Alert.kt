package app.data

import app.resource.ColorRes

/** Heavy rain alert kinds and levels. */
object Alert {

    /**
     * Heavy rain risk levels; value is the level as the server sends it ("0".."5"). From HR3 up the
     * level is an emergency: members in the area are no longer assumed safe.
     */
    enum class AlertLevel(val level: Int, val colorResourceId: Int) {
        HR0(0, ColorRes.safety),
        HR1(1, ColorRes.safety),
        HR2(2, ColorRes.safety),
        HR3(3, ColorRes.emergency),
        HR4(4, ColorRes.emergency),
        HR5(5, ColorRes.emergency);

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
