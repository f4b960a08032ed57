/*
 * Schedules a one-time job that sends a key-value cache request naming the region-state badge key,
 * using the base worker's blocking request helper. The work result reflects whether the provider
 * signalled completion within that helper's timeout.
 */
package jp.pririvel.consumer.android.worker.badge

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.data.ApiKeyField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import work.WorkEnqueuer
import jp.pririvel.consumer.android.worker.common.BaseWorker

class ClearRegionStateBadgeWorker(
    context: Context,
    parameter: WorkerParameters
) : BaseWorker(context, parameter) {

    companion object {
        /**
         * The fully qualified class name is the work tag shared by every request that enqueue
         * builds.
         */
        private val tag = ClearRegionStateBadgeWorker::class.java.name

        fun enqueue(context: Context) {
            val work = OneTimeWorkRequest.Builder(ClearRegionStateBadgeWorker::class.java)
                .addTag(tag)
                .build()
            WorkEnqueuer.enqueue(context, work, tag)
        }
    }

    override fun doWork(): Result {
        // Puts the badge key under the key field and an empty data value under the data field.
        // Both are sent as the parameters of the key-value action.
        val pm = mapOf<String, Any>(
            ApiKeyField.KEY.value to "SHOW_REGION_STATE_BADGE",
            UserTokenKey.DATA.value to ""
        )
        return executeRequest(TypedEnumRegistry.CacheKey.KEYVALUE, pm)
    }
}
