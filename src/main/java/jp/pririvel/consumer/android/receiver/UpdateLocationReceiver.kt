/*
 * Supplies two PendingIntents that deliver location updates to this receiver. On delivery, the
 * receiver enqueues RegisterLocationWorker with the latest location and the UpdateLocation action.
 * The distance and scheduled PendingIntents share the same intent and differ only in request code.
 * That keeps them distinct, so each can be replaced or cancelled on its own.
 */
package jp.pririvel.consumer.android.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.data.Keys.LocationRequestCode
import com.google.android.gms.location.LocationResult
import jp.pririvel.consumer.android.worker.location.RegisterLocationWorker

class UpdateLocationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        // Intents that carry no location result are dropped here, as are results with no last
        // location on the next line.
        val locationResult = LocationResult.extractResult(intent) ?: return
        val location = locationResult.lastLocation ?: return
        RegisterLocationWorker.enqueueLocation(
            context,
            location,
            RegisterLocationWorker.Action.UpdateLocation
        )
    }

    companion object {
        fun createDistancePendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, UpdateLocationReceiver::class.java)
            // FLAG_MUTABLE lets the location provider add the result extras that extractResult
            // later reads back.
            return PendingIntent.getBroadcast(
                context,
                LocationRequestCode.UPDATE_LOCATION_FOR_DISTANCE.value,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }
        fun createScheduledPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, UpdateLocationReceiver::class.java)
            return PendingIntent.getBroadcast(
                context,
                LocationRequestCode.UPDATE_LOCATION_FOR_SCHEDULED.value,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }
    }
}
