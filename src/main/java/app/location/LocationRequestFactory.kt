/*
 * Builds a high-accuracy request for a single location fix. Its interval and its fastest interval
 * are read from integer resources and used as milliseconds.
 */
package app.location

import android.content.Context
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import jp.pririvel.consumer.android.service.IntegerResources

/** The request for one location fix, with the intervals the resources set. */
object LocationRequestFactory {
    fun createRequest(context: Context): LocationRequest {
        val resources = context.resources
        // setMaxUpdates(1) ends the request after the first fix is delivered.
        return LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            resources.getInteger(IntegerResources.location_once_interval).toLong()
        )
            .setMinUpdateIntervalMillis(resources.getInteger(IntegerResources.location_fastest_interval).toLong())
            .setMaxUpdates(1)
            .build()
    }
}
