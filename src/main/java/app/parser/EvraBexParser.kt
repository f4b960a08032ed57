package app.parser

import android.content.Context
import app.data.MissionField
import app.data.UserTokenKey
import app.evrabex.EvraBexModel
import app.util.Iso8601Parser

/**
 * Stores one earned d-point entry of an API response (target month, mission type and detail,
 * points, ISO 8601 timestamps) as an EvraBexModel row.
 */
object EvraBexParser {

    /**
     * Returns whether the entry was complete and saved, and its creation time (0 when not saved).
     * Saving an entry for the same month and mission again replaces the stored row.
     */
    @Synchronized
    fun parse(context: Context, json: Map<String, Any>): Pair<Boolean, Long> {
        val targetYm = json[MissionField.TARGET_YM.value] as? String ?: return false to 0L
        val missionType = json[MissionField.MISSION_TYPE.value] as? String ?: return false to 0L
        val missionTypeDetail = json[MissionField.MISSION_TYPE_DETAIL.value] as? String ?: ""
        val point = (json[MissionField.POINT.value] as? Number)?.toDouble() ?: return false to 0L
        val format = Iso8601Parser.createFormat(Iso8601Parser.Iso8601Pattern.NANO)
        val createdAt = Iso8601Parser.parseUnixTimeTruncated(format, json[UserTokenKey.CREATED_AT.value] as? String ?: "")
        val updatedAt = Iso8601Parser.parseUnixTimeTruncated(format, json[UserTokenKey.UPDATED_AT.value] as? String ?: "")
        EvraBexModel(targetYm, missionType, missionTypeDetail, point, createdAt, updatedAt).save(context)
        return true to createdAt
    }
}
