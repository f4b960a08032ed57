package location

import android.content.Context
import app.util.LocationPermissions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import jp.pririvel.consumer.android.service.IntegerResources

/** The distance-based location updates: whether they can run and the request they use. */
object LocationRequestHelper {

    fun isEnabled(context: Context): Boolean = LocationPermissions.isLocationEnabled(context)

    /** Updates at the location interval, but only after moving the configured distance. */
    fun buildRequest(context: Context): LocationRequest {
        val resources = context.resources
        return LocationRequest.Builder(
            Priority.PRIORITY_BALANCED_POWER_ACCURACY,
            resources.getInteger(IntegerResources.location_interval).toLong()
        )
            .setMinUpdateIntervalMillis(resources.getInteger(IntegerResources.location_fastest_interval).toLong())
            .setMinUpdateDistanceMeters(resources.getInteger(IntegerResources.location_distance_interval).toFloat())
            .build()
    }
}
