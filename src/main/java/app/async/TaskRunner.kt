package app.async

import java.util.concurrent.Executors

/** Runs a task off the calling thread and hands its result to [Pending.done]. */
class TaskRunner {

    class Pending<T> internal constructor(private val task: () -> T) {
        fun done(callback: (T) -> Unit) {
            EXECUTOR.execute { callback(task()) }
        }
    }

    fun <T> submit(task: () -> T): Pending<T> = Pending(task)

    companion object {
        private val EXECUTOR = Executors.newSingleThreadExecutor()
    }
}
