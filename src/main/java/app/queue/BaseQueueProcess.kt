package app.queue

import android.content.Context
import app.data.ErrorCodes
import app.data.Keys
import app.http.ApiResponse
import app.task.Tasks
import app.util.JsonParser
import scheduling.QueueScheduling

/**
 * Base of every queue process that [QueueProcessRegistry] creates for a queued action. A process
 * reads its JSON parameter, does its work against the API or the local database and collects
 * result JSON for the service's clients.
 *
 * The processes name their action type, their reports and their result list in several ways
 * (decompiled code); the members below keep those names. Each action-type name falls through to
 * the next, so a process overrides whichever one it uses, and every report name adds one result
 * built by [Tasks].
 */
abstract class BaseQueueProcess(context: Context) : QueueScheduling(context) {

    @get:JvmName("appContextValue")
    val appContext: Context = context.applicationContext ?: context

    /** Results held back until [dispatch] (or one of its names) hands them over. */
    @get:JvmName("pendingRequestsValue")
    val pendingRequests: MutableList<String> = ArrayList()

    /** Records (result JSON or result maps) held back until [dispatch] hands them over. */
    private val pendingRecords: MutableList<Any> = ArrayList()

    @get:JvmName("resultListValue")
    val resultList: MutableList<String> get() = results

    /** Lock shared by the processes that must not interleave their local writes. */
    open val syncLock: Any get() = SYNC_LOCK

    private var pendingIds: MutableList<String>? = null
    private var pendingIdsType: Keys.ActionType? = null

    fun appContext(): Context = appContext
    fun getAppContext(): Context = appContext
    fun getResultList(): MutableList<String> = results
    fun records(): MutableList<Any> = pendingRecords

    // Action type names, each falling through to the next one.
    override fun getActionType(): Keys.ActionType = actionType()
    open fun actionType(): Keys.ActionType = type
    open val type: Keys.ActionType get() = getQueueType()
    open fun getQueueType(): Keys.ActionType = queueKind
    open val queueKind: Keys.ActionType get() = dataType
    open val dataType: Keys.ActionType get() = processType()
    open fun processType(): Keys.ActionType = getResultType()
    open fun getResultType(): Keys.ActionType =
        throw IllegalStateException("${javaClass.simpleName} names no action type")

    /** The type the waiting processes report under; by default the action type. */
    open fun getSyncType(): Keys.ActionType = getActionType()

    /** Whether the service passes the results on to its clients. */
    open fun hasUpdates(): Boolean = hasMore()
    open fun hasMore(): Boolean = hasRemainingData()
    open fun hasRemainingData(): Boolean = hasResults
    open val hasResults: Boolean get() = results.isNotEmpty()

    /** Whether the service wipes the local data after this process (the account is gone). */
    open fun shouldReset(): Boolean = false

    // Success reports.
    fun emit(type: Keys.ActionType, data: String? = null, operation: String? = null) {
        results.add(Tasks.successPayload(type, data, operation))
    }

    fun sendSuccess(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun sendResult(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun sendUpdate(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun sendData(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun sendRemoteData(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun enqueueData(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun enqueueRemote(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun notifyOperationResult(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun notifyComplete(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun reportSuccess(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun reportComplete(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun succeed(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun success(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun successWith(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun complete(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun markComplete(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun markCompleted(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun finish(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun publish(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun batchSend(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun dispatch(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun finishWithResult(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)
    fun persistSync(type: Keys.ActionType, data: String? = null, operation: String? = null) = emit(type, data, operation)

    // Error reports with an error code.
    fun fail(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) = notifyError(type, code)
    fun sendError(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) = notifyError(type, code)
    fun reportError(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) = notifyError(type, code)
    fun finishWithError(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) = notifyError(type, code)
    fun notifyOverLimit(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) = notifyError(type, code)

    // Error reports carrying a failed API response.
    fun sendFailure(type: Keys.ActionType, response: ApiResponse) = notifyApiError(type, response)
    fun failWithResponse(type: Keys.ActionType, response: ApiResponse) = notifyApiError(type, response)
    fun handleFailure(type: Keys.ActionType, response: ApiResponse) = notifyApiError(type, response)
    fun failResponse(type: Keys.ActionType, response: ApiResponse) = notifyApiError(type, response)
    fun reportApiError(type: Keys.ActionType, response: ApiResponse) = notifyApiError(type, response)
    fun notifyResponseError(type: Keys.ActionType, response: ApiResponse) = notifyApiError(type, response)
    fun reportResponse(type: Keys.ActionType, response: ApiResponse) = notifyApiError(type, response)

    // Error reports with a status and a message.
    fun notifyErrorStatus(type: Keys.ActionType, status: Int, message: String?) {
        results.add(Tasks.errorPayload(type, status, message))
    }

    fun reportErrorMessage(type: Keys.ActionType, status: Int, message: String?) = notifyErrorStatus(type, status, message)
    fun notifyErrorWithData(type: Keys.ActionType, status: Int, message: String?) = notifyErrorStatus(type, status, message)
    fun reportStatus(type: Keys.ActionType, status: Int, message: String?) = notifyErrorStatus(type, status, message)

    /** Hands the held-back results over with the rest. */
    fun dispatch() {
        results.addAll(pendingRequests)
        pendingRequests.clear()
        for (record in pendingRecords) {
            @Suppress("UNCHECKED_CAST")
            results.add(if (record is Map<*, *>) JsonParser.mapToJson(record as Map<String, Any>) else record.toString())
        }
        pendingRecords.clear()
    }

    /** Runs the process with the parameter set by setParam and returns what it collected. */
    val result: List<String>
        get() {
            execute(getParam() ?: "")
            return results
        }

    /** Runs the process at once on the calling thread, as the workers do. */
    fun send(param: String) = execute(param)

    fun commit() = dispatch()
    fun flush() = dispatch()
    fun finishProcessing() = dispatch()
    fun commitResults() = dispatch()

    /**
     * Queues a waiting step's result for the screens, which read its DATA as a list whose first
     * item carries the waited-for value.
     */
    fun enqueue(type: Keys.ActionType, params: String) {
        emit(type, JsonParser.stringListToJson(listOf(Tasks.successPayload(type, params))))
    }

    /** Starts collecting ids that a retry of [type] has to cover; [saveQueue] reports them. */
    fun prepareRetry(type: Keys.ActionType) {
        pendingIdsType = type
        pendingIds = ArrayList()
    }

    fun getPendingIds(): MutableList<String>? = pendingIds

    fun saveQueue() {
        val type = pendingIdsType ?: return
        emit(type, JsonParser.stringListToJson(pendingIds ?: emptyList()))
        pendingIds = null
        pendingIdsType = null
    }

    fun isEmptyResult(list: List<*>?): Boolean = list.isNullOrEmpty()

    /** Drops what was held back or kept for a retry, once the work has succeeded. */
    fun reset() {
        pendingRequests.clear()
        pendingRecords.clear()
        pendingIds = null
        pendingIdsType = null
    }

    companion object {
        private val SYNC_LOCK = Any()
    }
}
