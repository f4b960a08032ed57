package scheduling

import android.content.Context
import app.data.ErrorCodes
import app.data.Keys
import app.http.ApiResponse
import app.task.Tasks
import app.util.AppLogger
import scheduler.JobScheduler

/**
 * A unit of work run by the queue service (login and boot tasks, and every queue process). It
 * takes one JSON parameter and collects result JSON strings, which the service hands to its bound
 * clients once the work reports back through the callback given to [execute].
 */
abstract class QueueScheduling(context: Context) {

    @get:JvmName("contextValue")
    val context: Context = context

    @get:JvmName("resultsValue")
    val results: MutableList<String> = ArrayList()

    private var param: String? = null

    fun getContext(): Context = context

    fun getResults(): MutableList<String> = results

    fun getParam(): String? = param

    fun setParam(param: String?) {
        this.param = param
    }

    abstract fun getActionType(): Keys.ActionType

    /**
     * Runs the work for [param] and reports the collected results once through [callback]. Work
     * that answers later (billing, uploads) overrides [start] and calls the listener itself.
     */
    fun execute(param: String, callback: ResultCallback) {
        this.param = param
        // A process that throws ends only its own run; the queue goes on with the next item.
        try {
            start(param, object : Listener {
                override fun onResult(callbacks: List<String>) {
                    callback.onResult(callbacks)
                }
            })
        } catch (e: Exception) {
            AppLogger.error("${javaClass.simpleName} failed", e)
        }
    }

    open fun start(param: String, listener: Listener) {
        processWithListener(param, object : ResultListener {
            override fun onResults(results: List<String>) {
                listener.onResult(results)
            }
        })
    }

    open fun processWithListener(param: String, listener: ResultListener) {
        execute(param)
        listener.onResults(results)
    }

    /** The synchronous body; queue processes write it as [process]. */
    open fun execute(param: String) {
        process(param)
    }

    open fun process(param: String) {
        doExecute(param)
    }

    open fun doExecute(param: String) {
        onDataSyncEvent(param)
    }

    open fun onDataSyncEvent(param: String) {}

    /** True when an error result was collected. */
    fun hasError(): Boolean = results.any { Tasks.isError(it) }

    fun notifyResult(type: Keys.ActionType, data: String?, operation: String? = null) {
        results.add(Tasks.successPayload(type, data, operation))
    }

    fun notifySuccess(type: Keys.ActionType, data: String? = null, operation: String? = null) {
        results.add(Tasks.successPayload(type, data, operation))
    }

    fun notifyError(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) {
        results.add(Tasks.errorPayload(type, code))
    }

    fun notifyApiError(type: Keys.ActionType, response: ApiResponse) {
        results.add(Tasks.errorPayload(type, response))
    }

    /** Receives the results of one run. */
    interface ResultCallback {
        fun onResult(callbacks: List<String>)
    }

    interface Listener : ResultCallback

    interface ResultListener {
        fun onResults(results: List<String>)
    }

    /**
     * A process that leaves follow-up work (a waiting poll, a retry) for the service's
     * [JobScheduler] after it ran. The processes name the check and the scheduling call in several
     * ways; each name falls through to the next, so a process overrides whichever one it uses.
     */
    interface Schedulable {
        fun isEnabled(): Boolean = shouldSchedule()
        fun shouldSchedule(): Boolean = shouldContinue()
        fun shouldContinue(): Boolean = isScheduled()
        fun isScheduled(): Boolean = isQueued()
        fun isQueued(): Boolean = isActive()
        fun isActive(): Boolean = shouldRun()
        fun shouldRun(): Boolean = isRequestQueued()
        fun isRequestQueued(): Boolean = isExclusive()
        fun isExclusive(): Boolean = hasPendingWait()
        fun hasPendingWait(): Boolean = hasPendingWork()
        fun hasPendingWork(): Boolean = shouldReschedule()
        fun shouldReschedule(): Boolean = hasNext()
        fun hasNext(): Boolean = isPending
        val isPending: Boolean get() = enqueued
        val enqueued: Boolean get() = false

        fun schedule(scheduledExecuter: JobScheduler) = scheduleRetry(scheduledExecuter)
        fun scheduleRetry(scheduledExecuter: JobScheduler) = scheduleNext(scheduledExecuter)
        fun scheduleNext(scheduledExecuter: JobScheduler) = reschedule(scheduledExecuter)
        fun reschedule(scheduledExecuter: JobScheduler) {}
    }

    interface ScheduledExecuter : Schedulable
}
