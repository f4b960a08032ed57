package async

import java.util.concurrent.Executors

/** Runs its steps one after another, in the order they were added, off the calling thread. */
class TaskChain {

    fun <T> then(step: () -> Unit): TaskChain {
        EXECUTOR.execute { step() }
        return this
    }

    companion object {
        private val EXECUTOR = Executors.newSingleThreadExecutor()
    }
}
