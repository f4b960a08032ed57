/*
 * Collects follow-up actions under a lock on the list. When scheduled, it drains a snapshot and
 * hands each action to the JobScheduler as its own immediate job, which writes the action into
 * QueueDatabase by type name.
 */
package app.queue

import android.content.Context
import app.data.Keys
import app.evlevel.QueueDatabase
import app.util.JsonParser
import scheduler.JobScheduler
import scheduling.QueueScheduling

/**
 * Holds the follow-up actions a process asks for while it runs, and puts them into the queue when
 * the service schedules the process afterwards. Until then [isPending] reports that there is work
 * left.
 */
class QueueHelper(context: Context) : QueueScheduling.Schedulable {

    private val appContext: Context = context.applicationContext ?: context

    private val actions = ArrayList<Pair<Keys.ActionType, String>>()

    override val isPending: Boolean
        get() = synchronized(actions) { actions.isNotEmpty() }

    fun enqueue(type: Keys.ActionType, params: String = "") {
        synchronized(actions) { actions.add(type to params) }
    }

    fun enqueue(type: Keys.ActionType, params: Map<String, Any?>) {
        // Null values are dropped before encoding, so {"a": 1, "b": null} is queued as the JSON of
        // {"a": 1}.
        @Suppress("UNCHECKED_CAST")
        enqueue(type, JsonParser.mapToJson(params.filterValues { it != null } as Map<String, Any>))
    }

    fun request(type: Keys.ActionType, params: String = "") = enqueue(type, params)

    fun startProcess(type: Keys.ActionType, params: String = "") = enqueue(type, params)

    override fun schedule(scheduledExecuter: JobScheduler) {
        // The list is copied and cleared inside the lock, so each action is queued once, and
        // actions enqueued during the loop wait for the next schedule call.
        val pending = synchronized(actions) {
            val copy = ArrayList(actions)
            actions.clear()
            copy
        }
        for ((type, params) in pending) {
            scheduledExecuter.scheduleNow(JobScheduler.DelayResult(0, Runnable {
                QueueDatabase.create(appContext).enqueue(type.typeName, params)
            }))
        }
    }

    /**
     * Retry and next scheduling drain the same list as schedule.
     */
    override fun scheduleRetry(scheduledExecuter: JobScheduler) = schedule(scheduledExecuter)

    override fun scheduleNext(scheduledExecuter: JobScheduler) = schedule(scheduledExecuter)
}
