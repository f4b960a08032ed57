/*
 * Registers a device location with the server from a WorkManager job. doWork reads an action name
 * and a JSON-encoded location from the input data, then routes on the stored application status.
 * In the foreground it sends a direct UPDATE_LOCATION request; in the background it runs the queue
 * process in-line and may then poll data sync on a timer for up to 10 seconds. Companion helpers
 * build the one-time requests that carry the action and, for enqueueLocation, the serialized
 * location.
 */
package jp.pririvel.consumer.android.worker.location

import android.content.Context
import android.location.Location
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import app.data.ErrorCodes
import app.data.Keys
import app.data.LocationField
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.StatusTypeKey
import app.data.UserTokenKey
import app.model.KeyValue
import app.model.User2
import app.queue.QueueProcessRegistry
import scheduling.QueueScheduling
import app.util.AppLogger
import app.util.JsonParser
import app.util.LocationPermissions
import app.util.TimeAgoFormatter
import work.WorkEnqueuer as WorkScheduler
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.service.process.queue.api.user.UpdateUserAttributeQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncLocationQueueProcess
import jp.pririvel.consumer.android.service.process.queue.notification.topics.AdjustTopicsQueueProcess
import jp.pririvel.consumer.android.worker.common.BaseWorker
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RegisterLocationWorker(context: Context, parameter: WorkerParameters) : BaseWorker(context, parameter) {
    /**
     * Action names travel through WorkManager input data as strings, so fromName maps any unknown
     * name to UpdateLocation instead of failing.
     */
    enum class Action {
        UpdateLocation, NotifyLocation, UpdateLocationByCachedLocation;
        companion object { fun fromName(name: String) = entries.find { it.name == name } ?: UpdateLocation }
    }

    /**
     * Each Action has a handler that reads the location parameter; a handler receives its own
     * Action so later steps can tell NotifyLocation apart.
     */
    private val actionHandlers: Map<Action, (Action) -> Result> = mapOf(
        Action.UpdateLocation to ::registerLocationForLocationRequest,
        Action.UpdateLocationByCachedLocation to ::registerLocationForCachedLocation,
        Action.NotifyLocation to ::registerLocationForNotifyLocation,
    )

    /**
     * Handlers keyed by app state; dispatchByAppStatus uses BACKGROUND when no usable status is
     * stored.
     */
    private val stateHandlers: Map<Keys.SyncSource, (Action, Map<String, Any>) -> Result> = mapOf(
        Keys.SyncSource.FOREGROUND to ::updateLocationForForeground,
        Keys.SyncSource.BACKGROUND to ::updateLocationForBackground,
    )

    override fun doWork(): Result {
        // Only an absent action string fails here; an unrecognised name still runs as
        // UpdateLocation.
        val actionName = inputData.getString(PARAM_ACTION) ?: return Result.failure()
        val action = Action.fromName(actionName)
        return actionHandlers[action]?.invoke(action) ?: Result.failure()
    }

    private fun registerLocationForLocationRequest(action: Action): Result {
        val locationMap = getParamLocation() ?: return Result.failure()
        return dispatchByAppStatus(action, locationMap)
    }

    /**
     * Same path as registerLocationForLocationRequest: a missing or unparsable location fails with
     * no callback.
     */
    private fun registerLocationForCachedLocation(action: Action): Result {
        val locationMap = getParamLocation() ?: return Result.failure()
        return dispatchByAppStatus(action, locationMap)
    }

    private fun registerLocationForNotifyLocation(action: Action): Result {
        val locationMap = getParamLocation()
        // A request built by createRequest carries no location, so NotifyLocation from that path
        // always lands here, reports WAIT_COUNT_OVER_LOCATION and then fails.
        if (locationMap == null) {
            sendErrorCallback(ProcessTypes.UpdateResult.UPDATED, ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_LOCATION)
            return Result.failure()
        }
        return dispatchByAppStatus(action, locationMap)
    }

    private fun dispatchByAppStatus(action: Action, locationMap: Map<String, Any>): Result {
        val statusRecord = KeyValue.findByKey(applicationContext, KeyValue.KeyValueKey.APPLICATION_STATUS)
        // A missing record, a null value or a value fromValue cannot map all fall back to
        // BACKGROUND.
        val source = statusRecord?.value?.let { Keys.SyncSource.fromValue(it) } ?: Keys.SyncSource.BACKGROUND
        val handler = stateHandlers[source] ?: return Result.failure()
        return handler(action, locationMap)
    }

    private fun getParamLocation(): HashMap<String, Any>? {
        val strLocation = inputData.getString(PARAM_LOCATION) ?: return null
        // Returns null both when the parameter is absent and when the JSON cannot be parsed as a
        // map.
        return JsonParser.parseMap(strLocation)?.let { HashMap(it) }
    }

    /**
     * In the foreground the update goes straight out through executeRequest; no follow-up polling
     * is done on this path.
     */
    private fun updateLocationForForeground(action: Action, location: Map<String, Any>): Result {
        AppLogger.debug("======================= updateLocationForForeground /s : $this")
        val params = buildParams(action, location)
            ?: return logFailure("======================= updateLocationForForeground params == null /e : $this")
        return executeRequest(ProcessTypes.UserAction.UPDATE_LOCATION, params)
    }

    private fun updateLocationForBackground(action: Action, location: Map<String, Any>): Result {
        AppLogger.debug("======================= updateLocationForBackground /s : $this")
        // Short-circuit: configure is only attempted when the API is not yet configured; if that
        // also fails the worker fails.
        if (!(ApiOperation.isConfigured() || ApiOperation.configure(applicationContext))) {
            return logFailure("======================= updateLocationForBackground isInitialized == false /e : $this")
        }
        val process = QueueProcessRegistry.createProcess(applicationContext, ProcessTypes.UserAction.UPDATE_LOCATION)
            ?: return logFailure("======================= updateLocationForBackground process == null /e : $this")

        val params = buildParams(action, location)
            ?: return logFailure("======================= updateLocationForBackground params == null /e : $this")

        // The queue process runs synchronously on the worker thread before the result is decided.
        process.process(JsonParser.mapToJson(params))
        // Polling starts only for schedulable processes that ask to continue; otherwise the worker
        // finishes at once.
        if (process is QueueScheduling.Schedulable && process.shouldContinue()) {
            pollLocationUpdates(action)
        }
        // Success is returned whether polling stopped on its own or hit the 10-second limit.
        return Result.success()
    }

    private fun isNotifyLocation(action: Action): Boolean {
        return action == Action.NotifyLocation
    }

    /**
     * Returns null, which the callers turn into failure, when auth params are missing or any
     * coordinate is not a Double.
     */
    private fun buildParams(action: Action, location: Map<String, Any>): MutableMap<String, Any>? {
        val params = getAuthParams() ?: return null

        val lat = location[LocationField.LATITUDE.value] as? Double ?: return null
        params[LocationField.LATITUDE.value] = lat
        val lng = location[LocationField.LONGITUDE.value] as? Double ?: return null
        params[LocationField.LONGITUDE.value] = lng
        val acc = location[LocationField.ACCURACY.value] as? Double ?: return null
        params[LocationField.ACCURACY.value] = acc
        // The USER_ACTION flag is true only for NotifyLocation, so the server can tell a
        // notification-driven update from the other two actions.
        params[LocationField.USER_ACTION.value] = isNotifyLocation(action)

        return params
    }

    /**
     * Sent silently or not at all: without auth params the callback is skipped.
     */
    private fun sendErrorCallback(type: Keys.ActionType, status: ErrorCodes.ApiErrorCode) {
        val params = getAuthParams() ?: return
        params[StatusTypeKey.TYPE.value] = type.typeName
        params[StatusTypeKey.STATUS.value] = status.status
        executeRequest(ProcessTypes.CallbackAction.ERROR_CALLBACK, params)
    }

    // Repeatedly syncs the location until the sync stops or topics need adjusting; waits at most 10 seconds.
    private fun pollLocationUpdates(action: Action) {
        // The latch lets the worker thread wait for the timer thread to decide polling is
        // finished.
        val latch = CountDownLatch(1)
        val timer = Timer()
        // The resource is in seconds; with a value of 2 the first run comes after 2000 ms and
        // repeats every 2000 ms, so about five runs fit inside the 10-second wait.
        val delay = TimeAgoFormatter.secondsToMillis(applicationContext.resources.getInteger(IntegerResources.get_location_polling_delay).toLong())

        timer.schedule(object : TimerTask() {
            // Count of attempts sent as CURRENT_COUNT; it starts at 1 and is touched only on the
            // timer thread.
            var index: Int = 1

            override fun run() {
                // A missing user, id or token skips this tick without releasing the latch, so the
                // worker then waits out the full timeout.
                val user = User2.getCurrentUser(applicationContext) ?: return
                val userId = user.userId ?: return
                val token = user.token ?: return
                val params = mapOf(
                    UserTokenKey.USER_ID.value to userId,
                    UserTokenKey.TOKEN.value to token,
                    LocationField.USER_ACTION.value to this@RegisterLocationWorker.isNotifyLocation(action),
                    UserTokenKey.CURRENT_COUNT.value to index,
                )
                val process = DataSyncLocationQueueProcess(applicationContext)
                process.process(JsonParser.mapToJson(params))

                // Sync no longer needs to continue: stop the timer and release the waiting worker.
                if (!process.shouldContinue()) {
                    timer.cancel()
                    latch.countDown()
                } else if (process.nextAction() == ProcessTypes.SendAction.ADJUST_TOPICS) {
                    AdjustTopicsQueueProcess(applicationContext).process(JsonParser.mapToJson(androidx.collection.ArrayMap<String, Any>()))
                    UpdateUserAttributeQueueProcess(applicationContext).process(JsonParser.mapToJson(params))
                    timer.cancel()
                    latch.countDown()
                } else {
                    // Neither stop condition met; the next tick reports the next attempt number.
                    index++
                }
            }
        }, delay, delay)

        // Bounded to 10 seconds so the worker thread is never held forever; the timer is cancelled
        // here so it stops firing after the worker returns.
        try { latch.await(10, TimeUnit.SECONDS) } catch (e: InterruptedException) { AppLogger.info("ERROR:", e) } finally { timer.cancel() }
    }

    /**
     * Logs at debug level only, then fails the work.
     */
    private fun logFailure(message: String): Result {
        AppLogger.debug(message)
        return Result.failure()
    }

    companion object {
        private const val PARAM_LOCATION = "ParamLocation"
        private const val PARAM_ACTION = "ParamAction"
        private val TAG = RegisterLocationWorker::class.java.name

        /**
         * Carries only the action, without a location, so the handlers' location lookup finds
         * nothing when this request runs.
         */
        fun createRequest(action: Action): OneTimeWorkRequest {
            val inputData = Data.Builder()
                .put(PARAM_ACTION, action.name)
                .build()

            return OneTimeWorkRequest.Builder(RegisterLocationWorker::class.java)
                .addTag(TAG)
                .setInputData(inputData)
                .build()
        }

        /**
         * The location is flattened to a map and stored as JSON so it fits WorkManager's Data;
         * getParamLocation parses it back.
         */
        fun enqueueLocation(context: Context, location: Location, action: Action) {
            val inputData = Data.Builder()
                .putAll(mapOf(
                    PARAM_LOCATION to JsonParser.mapToJson(LocationPermissions.locationToMap(location)),
                    PARAM_ACTION to action.name
                ))
                .build()

            val worker = OneTimeWorkRequestBuilder<RegisterLocationWorker>()
                .addTag(TAG)
                .setInputData(inputData)
                .build()
            WorkScheduler.enqueue(context, worker, TAG)
        }
    }
}
