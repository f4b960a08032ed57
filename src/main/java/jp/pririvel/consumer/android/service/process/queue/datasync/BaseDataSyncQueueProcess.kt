/*
 * Base for data sync queue processes: every subclass returns the one companion-held object as
 * syncLock, so they all share one monitor.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import app.queue.BaseQueueProcess

abstract class BaseDataSyncQueueProcess(context: Context) : BaseQueueProcess(context) {

    override val syncLock: Any get() = SYNC_LOCK

    companion object {
        // Lock shared by the data sync processes
        private val SYNC_LOCK: Any = Any()

        /**
         * getLock, lock and syncLock all return that same object.
         */
        fun getLock(): Any {
            return SYNC_LOCK
        }

        @get:JvmName("lockValue")
        val lock: Any get() = SYNC_LOCK

        val syncLock: Any get() = SYNC_LOCK
    }
}
