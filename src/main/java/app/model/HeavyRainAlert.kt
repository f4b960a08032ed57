/*
 * HeavyRainAlert stores one heavy rain alert as a string-keyed map, and its getters and setters
 * read and write that map. At construction, NEED_ALERT is taken from the flag given, or else
 * worked out from which of the two levels is an emergency.
 */
package app.model

import app.data.Alert.AlertLevel
import app.data.Alert.AlertTarget
import app.util.DeviceInfoHelper

class HeavyRainAlert(
    id: String,
    levelMe: AlertLevel,
    levelMember: AlertLevel,
    dateTime: Long,
    needAlert: Boolean? = null
) {
    val values: MutableMap<String, Any> = LinkedHashMap()

    init {
        values["HEAVY_RAIN_ID"] = id
        values["LEVEL_ME"] = levelMe.value
        values["LEVEL_MEMBER"] = levelMember.value
        values["DATE_TIME"] = dateTime
        // LEVEL_ME must already be stored here, because getOwnLevel reads it back from values.
        // With no flag, NEED_ALERT is true when either level is an emergency: ME wins if its level
        // is one, otherwise the member level decides.
        if (needAlert != null) {
            values["NEED_ALERT"] = needAlert
        } else if (getOwnLevel() == AlertTarget.ME) {
            values["NEED_ALERT"] = levelMe.isEmergency
        } else {
            values["NEED_ALERT"] = levelMember.isEmergency
        }
    }

    val dateTime: Long
        get() = DeviceInfoHelper.getLong(values, "DATE_TIME")

    val levelMe: AlertLevel
        get() = AlertLevel.fromValue(values["LEVEL_ME"] as? String)

    val levelMember: AlertLevel
        get() = AlertLevel.fromValue(values["LEVEL_MEMBER"] as? String)


    val isNeedAlert: Boolean
        get() = DeviceInfoHelper.getBoolean(values, "NEED_ALERT")

    /**
     * Changing a level later does not recompute NEED_ALERT.
     */
    fun setLevelMe(levelMe: AlertLevel) {
        values["LEVEL_ME"] = levelMe.value
    }

    fun setLevelMember(levelMember: AlertLevel) {
        values["LEVEL_MEMBER"] = levelMember.value
    }

    fun setNeedAlert(needAlert: Boolean) {
        values["NEED_ALERT"] = needAlert
    }

    fun getOwnLevel(): AlertTarget {
        return if (this.levelMe.isEmergency)
            AlertTarget.ME
        else
            AlertTarget.MEMBER
    }
}
