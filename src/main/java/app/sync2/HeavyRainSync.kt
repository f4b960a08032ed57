/*
 * Copies a heavy rain alert JSON map into a HeavyRainRisk model and saves it. parseHeavyRain only
 * forwards to fillHeavyRain, and both hold the lock on this object, so the nested synchronized
 * block re-enters it. Member locations are normalized through UserLocation before the group list
 * is stored as an attribute alongside the area risks.
 */
package app.sync2

import android.content.Context
import app.data.AlertField
import app.data.UserTokenKey
import app.model.HeavyRainRisk
import app.model.UserLocation
import app.util.Iso8601Parser
import app.util.JsonParser
import app.util.TimeAgoFormatter
import java.text.DateFormat

object HeavyRainSync {

    @Synchronized
    fun parseHeavyRain(context: Context, heavyRainJson: Map<String, Any?>, heavyRainModel: HeavyRainRisk, iSO8601FormatSecond: DateFormat, iSO8601FormatNano: DateFormat) =
        fillHeavyRain(context, heavyRainJson, heavyRainModel, iSO8601FormatSecond, iSO8601FormatNano)

    fun fillHeavyRain(context: Context, json: Map<String, Any?>, heavyRainModel: HeavyRainRisk, iSO8601FormatSecond: DateFormat, iSO8601FormatNano: DateFormat): HeavyRainRisk? {
        return synchronized(this) {
            // A missing or non-string id, date time, created time or updated time makes the method
            // return null before the model is changed or saved.
            val id = json[AlertField.ID.value] as? String ?: return null
            val dateTime = json[AlertField.DATE_TIME.value] as? String ?: return null
            val areaRisks = json[AlertField.AREA_RISKS.value] as? List<*> ?: emptyList<Any?>()
            val groups = ArrayList<Map<String, Any?>>()
            // groups without members and members without a location are skipped
            (json[AlertField.GROUPS.value] as? List<*> ?: emptyList<Map<String, Any?>>()).forEach {
                val group = it as Map<String, Any?>
                val newGroup = group.toMutableMap()
                // This return@forEach belongs to the group loop, so a group whose members value is
                // not a list is dropped, while a group whose members all lack a location is kept
                // with an empty list.
                val members = group[AlertField.MEMBERS.value] as? List<*> ?: return@forEach
                val newMembers = ArrayList<Map<String, Any?>>()
                members.forEach { item ->
                    val member = item as Map<String, Any?>
                    val location = member[AlertField.LOCATION.value] as? Map<String, Any?> ?: return@forEach
                    val userLocation = JsonParser.mapToObject(location, UserLocation::class.java)
                        ?: return@forEach
                    (location[AlertField.CREATED_AT.value] as? String)?.also {
                        // The location's own created time replaces its updated time, parsed with
                        // the nano format and converted from milliseconds to nanoseconds.
                        userLocation.updatedAt =
                            TimeAgoFormatter.millisToNanos(Iso8601Parser.parseUnixTimeTruncated(iSO8601FormatNano, it))
                    }
                    val newMember = member.toMutableMap()
                    // Round-tripping through UserLocation stores the location in the model's field
                    // shape; if the result does not parse back to a map, the plain return exits
                    // the whole method with null.
                    newMember[AlertField.LOCATION.value] =
                        JsonParser.parseMap(JsonParser.toJson(userLocation, UserLocation::class.java))
                            ?: return null
                    newMembers.add(newMember)
                }
                newGroup[AlertField.MEMBERS.value] = newMembers
                groups.add(newGroup)
            }
            val createdAt = json[UserTokenKey.CREATED_AT.value] as? String ?: return null
            val updatedAt = json[UserTokenKey.UPDATED_AT.value] as? String ?: return null
            // The alert time is parsed with the seconds format and kept in seconds, while the
            // created and updated times use the truncated nano parse.
            val dateTimeSeconds =
                TimeAgoFormatter.millisToSeconds(Iso8601Parser.parseUnixTime(iSO8601FormatSecond, dateTime))
            val createdAtTime = Iso8601Parser.parseUnixTimeTruncated(iSO8601FormatNano, createdAt)
            val updatedAtTime = Iso8601Parser.parseUnixTimeTruncated(iSO8601FormatNano, updatedAt)
            val attributes = mapOf(
                HeavyRainRisk.AttributeKey.AREA_RISKS.keyStr to areaRisks,
                HeavyRainRisk.AttributeKey.GROUPS.keyStr to groups
            )
            // apply returns the model itself, which becomes the method's result once it is saved.
            heavyRainModel.apply {
                this.heavyRainRiskId = id
                this.dateTime = dateTimeSeconds
                updateAttributes(attributes)
                setCreatedAt(createdAtTime)
                setUpdatedAt(updatedAtTime)
                save(context)
            }
        }
    }
}
