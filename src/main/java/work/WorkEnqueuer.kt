package work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/** Enqueues one-time work under a unique name, so a worker has at most one pending run. */
object WorkEnqueuer {
    fun enqueue(context: Context, request: OneTimeWorkRequest, tag: String) {
        WorkManager.getInstance(context).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
    }
}
