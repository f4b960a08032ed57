/*
 * Builds a Spot from a JSON map, saves it and returns it, or returns null when any required field
 * is missing or has the wrong type. parseSpot only delegates to parseSpotFromJson. Required fields
 * are the three ids, the name, four numbers typed as Double, and both timestamps. Optional address
 * fields are added only when present. A stored spot with the same ids is updated in place rather
 * than replaced, so its creation time is kept.
 */
package app.sync2

import android.content.Context
import android.text.TextUtils
import app.data.AreaRegionKey
import app.data.UserTokenKey
import app.model.Spot
import app.util.Iso8601Parser
import java.text.DateFormat

object SpotJsonParser {
    /**
     * JVM monitors are reentrant, so this call into the other synchronized method on the same
     * object does not block.
     */
    @Synchronized fun parseSpot(context: Context, spotJson: Map<String, Any>, iSO8601Format: DateFormat): Spot? {
        return parseSpotFromJson(context, spotJson, iSO8601Format)
    }

    @Synchronized fun parseSpotFromJson(context: Context, json: Map<String, Any>, iS8601Format: DateFormat): Spot? {
        val spotId = json[AreaRegionKey.ID.value] as? String ?: return null
        val userId = json[AreaRegionKey.UID.value] as? String ?: return null
        val groupId = json[AreaRegionKey.GID.value] as? String ?: return null
        val name = json[AreaRegionKey.NAME.value] as? String ?: return null
        // These values must arrive as Double; an integer-typed value returns null. Later, toInt
        // truncates toward zero, so 2.9 becomes 2.
        val safetyStatus = json[AreaRegionKey.SAFETY_STATUS.value] as? Double ?: return null
        val shareLevel = json[AreaRegionKey.SHARE_LEVEL.value] as? Double ?: return null
        val latitude = json[AreaRegionKey.LATITUDE.value] as? Double ?: return null
        val longitude = json[AreaRegionKey.LONGITUDE.value] as? Double ?: return null

        val createdAtStr = json[UserTokenKey.CREATED_AT.value] as? String ?: return null
        val updatedAtStr = json[UserTokenKey.UPDATED_AT.value] as? String ?: return null
        // Both timestamps are converted with the caller's DateFormat.
        val createdAt = Iso8601Parser.parseUnixTimeTruncated(iS8601Format, createdAtStr)
        val updatedAt = Iso8601Parser.parseUnixTimeTruncated(iS8601Format, updatedAtStr)

        val prefCode = json[AreaRegionKey.PREF_CODE.value] as? String
        val regionCode = json[AreaRegionKey.REGION_CODE.value] as? String
        val areaCode = json[AreaRegionKey.AREA_CODE.value] as? String
        val aicCode = json[AreaRegionKey.AIC_CODE.value] as? String
        val pref = json[AreaRegionKey.PREF.value] as? String
        val city = json[AreaRegionKey.CITY.value] as? String
        val area = json[AreaRegionKey.AREA.value] as? String
        val block = json[AreaRegionKey.BLOCK.value] as? String

        val attributes: MutableMap<String, Any> = mutableMapOf(
                Spot.SpotAttribute.NAME.keyStr to name,
                Spot.SpotAttribute.SAFETY_STATUS.keyStr to safetyStatus.toInt(),
                Spot.SpotAttribute.SHARE_LEVEL.keyStr to shareLevel.toInt(),
                Spot.SpotAttribute.LATITUDE.keyStr to latitude,
                Spot.SpotAttribute.LONGITUDE.keyStr to longitude
        )

        if (!TextUtils.isEmpty(prefCode)) attributes[Spot.SpotAttribute.PREF_CODE.keyStr] = prefCode!!
        if (!TextUtils.isEmpty(regionCode)) attributes[Spot.SpotAttribute.REGION_CODE.keyStr] = regionCode!!
        if (!TextUtils.isEmpty(areaCode)) attributes[Spot.SpotAttribute.AREA_CODE.keyStr] = areaCode!!
        // Unlike the other optional fields, this one is checked only for null, so an empty string
        // is stored.
        if (aicCode != null) attributes[Spot.SpotAttribute.AIC_CODE.keyStr] = aicCode
        if (!TextUtils.isEmpty(pref)) attributes[Spot.SpotAttribute.PREF.keyStr] = pref!!
        if (!TextUtils.isEmpty(city)) attributes[Spot.SpotAttribute.CITY.keyStr] = city!!
        if (!TextUtils.isEmpty(area)) attributes[Spot.SpotAttribute.AREA.keyStr] = area!!
        if (!TextUtils.isEmpty(block)) attributes[Spot.SpotAttribute.BLOCK.keyStr] = block!!

        // The lookup needs all three ids to match.
        val spot = Spot.find(context, spotId, userId, groupId)
        val newSpot: Spot
        if (spot == null) {
            newSpot = Spot(spotId, userId, groupId, attributes,
                    createdAt, updatedAt)
        } else {
            // Only keys present in this JSON are passed in. createdAt stays as stored while
            // updatedAt is replaced.
            spot.putAttributes(attributes)
            spot.updatedAt = updatedAt
            newSpot = spot
        }
        newSpot.save(context)
        return newSpot
    }
}
