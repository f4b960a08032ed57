/*
 * Notification kinds keyed by string. findByValue matches exactly and returns EARTHQUAKE for any
 * unmatched value, such as "flood".
 */
package app.data

enum class NotificationType (val value: String) {
    EARTHQUAKE("earthquake"),

    HEAVY_RAIN_RISK("heavy_rain_risk"),

    WEIRDO("weirdo")
    ;

    companion object {
        fun findByValue(value: String): NotificationType {
            NotificationType.values().forEach {
                if(it.value == value){
                    return it
                }
            }
            return EARTHQUAKE
        }
    }
}
