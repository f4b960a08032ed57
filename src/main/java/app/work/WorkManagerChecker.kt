package app.work

import androidx.work.WorkInfo
import androidx.work.WorkManager

/** Tells whether work with a tag is still waiting or running. */
object WorkManagerChecker {
    fun isRegistered(manager: WorkManager, tag: String): Boolean =
        manager.getWorkInfosByTag(tag).get().any {
            it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING ||
                it.state == WorkInfo.State.BLOCKED
        }
}
