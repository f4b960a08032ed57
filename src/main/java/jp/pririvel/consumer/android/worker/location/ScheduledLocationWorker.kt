/*
 * Takes one fused location fix on demand and passes it on through WorkManager. doWork checks that
 * a provider is on and that a location permission is held, requests updates on a private
 * HandlerThread, and blocks for at most ten seconds waiting for the first callback. enqueue builds
 * a two-step chain, so the fix written to this worker's output Data becomes the input of the
 * registering worker that runs next.
 */
package jp.pririvel.consumer.android.worker.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.location.LocationRequestFactory
import app.util.JsonParser
import app.util.LocationPermissions
import app.work.WorkManagerChecker
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import jp.pririvel.consumer.android.worker.common.BaseWorker
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The periodic location report started by ScheduledLocationReceiver: takes one location fix and
 * hands it, as "ParamLocation", to RegisterLocationWorker, which registers it.
 */
class ScheduledLocationWorker(
    context: Context,
    parameter: WorkerParameters,
) : BaseWorker(context, parameter) {

    override fun doWork(): Result {
        val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return Result.failure()
        // Either GPS or network positioning is enough; with both off the work fails at once
        // without requesting updates.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            return Result.failure()
        }
        // Fine or coarse permission is enough. Without either, requesting location updates throws
        // a SecurityException, so the work fails here instead.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return Result.failure()
        }
        // doWork runs on a background thread and waits on this latch for the callback, which runs
        // on the HandlerThread. The countDown before await returns makes the callback's write to
        // result visible to this thread.
        val latch = CountDownLatch(1)
        var result: Result = Result.failure()
        val client = LocationServices.getFusedLocationProviderClient(applicationContext)
        // A thread of its own gives the callbacks a looper that the wait below does not block.
        val thread = HandlerThread("scheduledLocationCallback").also { it.start() }
        val callback = object : LocationCallback() {
            override fun onLocationResult(lr: LocationResult) {
                val location = lr.lastLocation
                // The first delivery ends the wait either way. A batch with no last location fails
                // the work instead of waiting for another delivery.
                result = if (location == null) {
                    Result.failure()
                } else {
                    Result.success(
                        Data.Builder()
                            .putString(PARAM_LOCATION, JsonParser.mapToJson(LocationPermissions.locationToMap(location)))
                            .build()
                    )
                }
                latch.countDown()
            }
        }
        try {
            client.requestLocationUpdates(LocationRequestFactory.createRequest(applicationContext), callback, thread.looper)
            // await returns false after ten seconds without a callback, and the work then fails.
            // An exception from the request is also turned into failure.
            if (!latch.await(10L, TimeUnit.SECONDS)) result = Result.failure()
        } catch (e: Exception) {
            result = Result.failure()
        } finally {
            // Runs on every path, so updates stop and the thread ends even after a timeout or an
            // exception.
            client.removeLocationUpdates(callback)
            thread.quitSafely()
        }
        return result
    }

    companion object {
        private val TAG = ScheduledLocationWorker::class.java.name
        private const val PARAM_LOCATION = "ParamLocation"

        fun enqueue(context: Context) {
            val manager = WorkManager.getInstance(context)
            // A request already registered under this tag is not enqueued again, so repeated
            // triggers do not stack up chains.
            if (WorkManagerChecker.isRegistered(manager, TAG)) {
                return
            }
            // In a WorkManager chain, a failed first step marks the dependent request as failed
            // too, so registration runs only when a fix was obtained.
            manager
                .beginWith(
                    OneTimeWorkRequest.Builder(ScheduledLocationWorker::class.java)
                        .addTag(TAG)
                        .build()
                )
                .then(RegisterLocationWorker.createRequest(RegisterLocationWorker.Action.UpdateLocation))
                .enqueue()
        }
    }
}
