/*
 * Fetches the user's current location from the server and applies it only when it matches the
 * position stored under WAIT_CURRENT_POSITION and is newer than the user's stored position.
 * Applying it updates the user, appends a location history entry and updates the member rows, then
 * enqueues the changes, commits, sends the location and requests ADJUST_TOPICS. A fetch that fails
 * or does not match counts as a retry: waitingForLocation stays true, so hasNext and scheduleNext
 * submit a LocationWaitTask carrying waitCount until the configured maximum is passed. process
 * must run before nextAction, hasNext or scheduleNext, because those read the state that process
 * sets.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import androidx.collection.ArrayMap
import app.api.UserApi
import app.data.ErrorCodes
import app.data.Keys
import app.data.LocationField
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.UserTokenKey
import scheduler.JobScheduler
import job.LocationWaitTask
import jp.pririvel.consumer.android.service.IntegerResources
import app.model.KeyValue
import app.model.LocationHistory
import app.model.Member
import app.model.User2
import app.model.UserLocation
import app.queue.QueueHelper
import scheduling.QueueScheduling
import app.util.DeviceInfoHelper
import app.util.JsonParser

class DataSyncLocationQueueProcess(context: Context) : BaseDataSyncQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Attempt number, set to the incoming CURRENT_COUNT plus one and passed to the next
     * LocationWaitTask, so each run counts one further attempt.
     */
    private var waitCount: Int = 0
    /**
     * True means another location attempt is still due; nextAction, hasNext and scheduleNext all
     * read it.
     */
    private var waitingForLocation: Boolean = false
    /**
     * Taken from the USER_ACTION parameter of the current run, then carried into the error data
     * and into the next wait task.
     */
    private var userAction: Boolean = false
    /**
     * Holds a pending ADJUST_TOPICS request, which process adds only after a position has been
     * applied.
     */
    private val queueHelper: QueueHelper = QueueHelper(context)

    private fun enqueueUserUpdate() {
        val user = User2.find(appContext()) ?: return
        enqueueData(ProcessTypes.RemoteDataType.ME, JsonParser.toJson2(user, User2::class.java), Keys.Operation.UPDATE.value)
    }

    /**
     * Enqueues one UPDATE item for each member row found for this user id.
     */
    private fun enqueueMemberUpdates(userId: String) {
        val members = Member.findByMemberId(appContext(), userId)
        if (members.isEmpty()) return
        for (member in members) {
            enqueueData(ProcessTypes.RemoteDataType.MEMBER, JsonParser.toJson2(member, Member::class.java), Keys.Operation.UPDATE.value)
        }
    }

    // Stops waiting once the retry count exceeds the configured maximum.
    private fun checkWaitCount(params: Map<String, Any>, keyValueModel: KeyValue?) {
        // With CURRENT_COUNT 2 and a maximum of 3, waitCount is 3 and waiting goes on; with
        // CURRENT_COUNT 3 it becomes 4, exceeds the maximum and the run reports
        // WAIT_COUNT_OVER_LOCATION.
        waitCount = DeviceInfoHelper.getInt(params, UserTokenKey.CURRENT_COUNT.value) + 1
        if (waitCount > appContext().resources.getInteger(IntegerResources.get_location_waiting_max_count)) {
            waitingForLocation = false
            notifyErrorWithData(actionType(), ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_LOCATION.status, buildErrorData())
            // When the awaited entry is removed, a later run finds no WAIT_CURRENT_POSITION entry
            // and applies whatever position it fetches without matching.
            keyValueModel?.delete2(appContext())
            return
        }
        waitingForLocation = true
    }

    /**
     * Builds nested JSON in which ERROR_DATA maps to a JSON string that holds only the USER_ACTION
     * flag.
     */
    private fun buildErrorData(): String {
        val userActionMap = ArrayMap<String, Any>()
        userActionMap[LocationField.USER_ACTION.value] = userAction
        val errorMap = ArrayMap<String, Any>()
        errorMap[ErrorCodes.ErrorKey.ERROR_DATA.name] = JsonParser.mapToJson(userActionMap)
        return JsonParser.mapToJson(errorMap)
    }

    /**
     * A pending location wait comes before ADJUST_TOPICS; null means nothing is left to do.
     */
    fun nextAction(): Keys.ActionType? {
        if (waitingForLocation) return ProcessTypes.GroupAction.GET_LOCATION
        return if (queueHelper.hasNext()) ProcessTypes.SendAction.ADJUST_TOPICS else null
    }

    /**
     * The user row is saved before the history and member updates; userId!! requires the stored
     * user to have an id.
     */
    private fun applyPosition(resultPosition: UserLocation, user: User2) {
        user.setPosition(resultPosition)
        user.save(appContext())

        saveLocationHistory(user.userId!!, resultPosition)
        updateMemberPositions(user.userId!!, resultPosition)
    }

    private fun saveLocationHistory(userId: String, positionModel: UserLocation) {
        // The address comes from the DETAIL and SAFE query map and falls back to an empty string
        // when missing.
        val addressText = positionModel.toQueryParams(appContext(), Keys.AuthKind.DETAIL, Keys.SafetyStatus.SAFE)[Keys.LocationKey.ADDRESS.value] as String? ?: ""
        val history = LocationHistory(0, userId, "", null).apply {
            locationUpdatedAt = positionModel.updatedAt
            setLatitude(positionModel.latitude)
            setLongitude(positionModel.longitude)
            setAccuracy(positionModel.accuracy)
            setAddress(addressText)
        }
        history.save(appContext())
        enqueueData(ProcessTypes.RemoteDataType.LOCATION_HISTORY, JsonParser.toJson2(history, LocationHistory::class.java), Keys.Operation.UPDATE.value)
        // Trimming runs after the new entry is saved and enqueued, so the new entry is counted
        // against the limit.
        LocationHistory.trimToLimit(appContext())
    }

    private fun updateMemberPositions(userId: String, positionModel: UserLocation) {
        val members = Member.findByMemberId(appContext(), userId)
        for (member in members) {
            member.updatePosition(positionModel)
            member.save(appContext())
        }
    }

    /**
     * In one call this can submit both a location wait task and the queued ADJUST_TOPICS request.
     */
    override fun scheduleNext(scheduledExecuter: JobScheduler) {
        if (waitingForLocation) {
            scheduledExecuter.submit(LocationWaitTask.create(appContext(), waitCount, userAction))
        }
        if (queueHelper.hasNext()) {
            queueHelper.scheduleNext(scheduledExecuter)
        }
    }

    override fun hasNext(): Boolean {
        if (waitingForLocation || queueHelper.hasNext()) {
            return true
        }
        return false
    }

    override fun process(param: String) {
        synchronized(BaseDataSyncQueueProcess.lock) {
            val params = JsonParser.parseMap(param)
            // A parameter string that cannot be parsed ends waiting without sending any error
            // notification.
            if (params == null) {
                waitingForLocation = false
                return
            }

            userAction = params[LocationField.USER_ACTION.value] as? Boolean ?: false
            val userId = params[UserTokenKey.USER_ID.value] as? String
            val token = params[UserTokenKey.TOKEN.value] as? String

            // Missing credentials, a failed request or a response without a location all count as
            // a retry instead of an immediate error.
            if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
                checkWaitCount(params, null)
                return
            }

            val response = UserApi.getLocation(userId, token)
            if (!response.isOk) {
                checkWaitCount(params, null)
                return
            }

            val locationParams = JsonParser.parseJsonObject(response.bodyText)
            if (locationParams == null) {
                checkWaitCount(params, null)
                return
            }

            val location = locationParams[LocationField.LOCATION.value] as? Map<String, Any>
            if (location == null) {
                checkWaitCount(params, null)
                return
            }

            val resultPosition = UserLocation(location)
            val user = User2.find(appContext())
            if (user == null) {
                waitingForLocation = false
                return
            }

            val keyValue = KeyValue.find(appContext(), KeyValue.KeyValueKey.WAIT_CURRENT_POSITION)
            // With no awaited position, the fetched one is applied directly and the run stops
            // before the enqueue, commit, send and notify steps below.
            if (keyValue == null) {
                applyPosition(resultPosition, user)
                waitingForLocation = false
                return
            }

            val previousPosition = JsonParser.parseAs(keyValue.value, UserLocation::class.java)
            // A stored value that cannot be parsed is deleted and waiting ends without a retry.
            if (previousPosition == null) {
                keyValue.delete2(appContext())
                waitingForLocation = false
                return
            }

            // The fetched position is applied only when it matches the awaited one and is newer than the stored one.
            if (resultPosition.latitude != previousPosition.latitude || resultPosition.longitude != previousPosition.longitude) {
                checkWaitCount(params, keyValue)
                return
            }

            // With a stored updatedAt of 100, a fetched 100 is retried and a fetched 101 is
            // applied; a user with no position always passes this check.
            if (user.position != null && resultPosition.updatedAt <= user.position!!.updatedAt) {
                checkWaitCount(params, keyValue)
                return
            }

            applyPosition(resultPosition, user)
            keyValue.delete2(appContext())

            // The user and member updates are enqueued before commit so that the same commit
            // includes them.
            enqueueUserUpdate()
            enqueueMemberUpdates(userId)

            commit()
            sendData(ProcessTypes.RemoteDataType.ME_LOCATION, JsonParser.toJson2(resultPosition, UserLocation::class.java))
            notifySuccess(ProcessTypes.UpdateResult.UPDATED)
            // After this request, queueHelper.hasNext makes hasNext true and nextAction return
            // ADJUST_TOPICS.
            queueHelper.request(ProcessTypes.SendAction.ADJUST_TOPICS)
            waitingForLocation = false
        }
    }

    override fun actionType(): Keys.ActionType = ProcessTypes.GroupAction.GET_LOCATION
}
