package scheduler

import android.content.Context
import app.data.Keys
import app.data.UserTokenKey
import app.evlevel.QueueDatabase
import app.model.User2
import app.util.TimeAgoFormatter
import app.util.JsonParser
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs the follow-up jobs that queue processes schedule (waiting polls, retries) on one background
 * thread owned by the queue service.
 */
class JobScheduler(val context: Context) {

    /** A job and the delay before it runs. */
    class DelayResult(val delayMillis: Long, val task: Runnable)

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    fun schedule(job: DelayResult) {
        if (executor.isShutdown) return
        executor.schedule(job.task, job.delayMillis, TimeUnit.MILLISECONDS)
    }

    fun scheduleWithDelay(job: DelayResult) = schedule(job)

    fun submit(job: DelayResult) = schedule(job)

    /** Runs the job without its delay. */
    fun scheduleNow(job: DelayResult) {
        if (executor.isShutdown) return
        executor.execute(job.task)
    }

    fun shutdown() {
        executor.shutdownNow()
    }

    companion object {

        /**
         * A job that, after the polling delay (its resource is seconds; longer for each higher
         * delay level), puts [type] back into the queue with the stored user's id and token and
         * the wait count, which the waiting process reads as CURRENT_COUNT.
         */
        fun waitingJob(
            context: Context,
            type: Keys.ActionType,
            delayResId: Int,
            count: Int,
            delayLevel: Int = 0,
            extras: Map<String, Any> = emptyMap()
        ): DelayResult {
            val appContext = context.applicationContext ?: context
            val delay = TimeAgoFormatter.secondsToMillis(appContext.resources.getInteger(delayResId).toLong()) * (delayLevel + 1)
            return DelayResult(delay, Runnable {
                val user = User2.getCurrentUser(appContext) ?: return@Runnable
                val params = HashMap<String, Any>(extras)
                params[UserTokenKey.USER_ID.value] = user.userId ?: ""
                params[UserTokenKey.TOKEN.value] = user.token ?: ""
                params[UserTokenKey.CURRENT_COUNT.value] = count
                QueueDatabase.create(appContext).enqueue(type.typeName, JsonParser.mapToJson(params))
            })
        }
    }
}
