/*
 * Turns the location inside a sync response's user object into a new location-history row and
 * reports it as an update task. The position field links the three overrides: parseJson fills it,
 * and validate and execute read it with !!, so each of them may only run after parseJson has
 * returned true. validate keeps only a location newer than the user's latest stored entry. execute
 * saves the row, adds its task to the results and then trims the stored history.
 */
package sync

import android.content.Context
import app.data.ApiResponseKey
import app.data.Keys
import app.data.LocationField
import app.data.TypedEnumRegistry
import app.model.LocationHistory
import app.model.UserLocation
import app.record.SyncRecord
import app.sync.SyncTask
import app.task.TaskFactory
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * Adds the location carried by the user object of a full sync response to the location history,
 * when it is newer than the latest stored entry of the user.
 */
class LocationSync(
    context: Context,
    json: Map<String, *>,
    resultMap: Map<String, List<SyncRecord>>,
    userId: String,
    token: String
) : SyncTask(context, json, resultMap, userId, token) {

    /**
     * parseJson uses this key inside the user object, so the location is read one level below the
     * top of the response.
     */
    override val endpointKey: String
        get() = LocationField.LOCATION.value

    private var position: UserLocation? = null

    override fun parseJson(): Boolean {
        @Suppress("UNCHECKED_CAST")
        val user = json[ApiResponseKey.USER.value] as? Map<String, Any?> ?: return false
        @Suppress("UNCHECKED_CAST")
        val location = user[endpointKey] as? Map<String, Any?> ?: return false
        position = UserLocation(location)
        return true
    }

    override fun validate(): Boolean {
        val updatedAt = position!!.updatedAt
        // A location with no update is dropped. When the user has no stored history, any updated
        // location is accepted.
        if (!position!!.hasUpdated()) return false
        val latest = LocationHistory.queryByUser(context, userId).firstOrNull() ?: return true
        // The check is strictly newer: if both values are 100, the location is rejected, so a
        // repeated response adds no duplicate row.
        return DeviceInfoHelper.getLong(latest, "location_updated_at") < updatedAt
    }

    override fun execute() {
        val location = position!!
        // The row is built from updatedAt, the user id, an empty string and null. The coordinates
        // and accuracy are copied onto it afterwards.
        val history = LocationHistory(location.updatedAt, userId, "", null).apply {
            setLatitude(location.latitude)
            setLongitude(location.longitude)
            setAccuracy(location.accuracy)
        }
        history.save(context)
        addResultJson(
            TaskFactory.createTask(
                TypedEnumRegistry.RemoteDataType.LOCATION_HISTORY,
                JsonParser.toJson2(history, LocationHistory::class.java),
                Keys.Operation.UPDATE.value
            )
        )
        // The trim runs after the save, so the new row counts toward the limit.
        LocationHistory.trimToLimit(context)
    }
}
