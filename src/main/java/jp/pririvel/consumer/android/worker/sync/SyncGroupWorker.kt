/*
 * Syncs the groups behind a list of product IDs as a one-time WorkManager job. enqueue stores the
 * IDs as a JSON list under "ParamProductIds". doWork parses them, takes authentication parameters
 * from BaseWorker and picks the sync target from the list size. Several IDs trigger a FULL sync,
 * while a single ID is resolved to its stored group so that a GROUP sync runs with that group's
 * ID.
 */
package jp.pririvel.consumer.android.worker.sync

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.GroupKey
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.worker.common.BaseWorker
import app.model.Group
import app.util.JsonParser
import work.WorkEnqueuer as WorkRequestEnqueuer

/**
 * Sync group worker.
 *
 * @property tag String
 */
class SyncGroupWorker(
    context: Context,
    parameter: WorkerParameters
): BaseWorker(
    context,
    parameter
) {

    /**
     * Do work.
     *
     * @return Result
     */
    override fun doWork(): Result {

        val paramProductIdsJson = inputData.getString("ParamProductIds")

        // A null parse result or an empty list fails the job before auth parameters are fetched.
        val productIds = JsonParser.instance.parseStringList(paramProductIdsJson) ?: return Result.failure()

        if (productIds.isEmpty()) {
            return Result.failure()
        }

        val params = getAuthParams() ?: return Result.failure()

        var target = TypedEnumRegistry.FullSyncTarget.FULL

        // Because an empty list was already rejected, this branch means exactly one ID. For
        // example, ["a"] syncs only its group, while ["a","b"] skips this block and stays FULL.
        if (productIds.size <= 1) {
            val context = applicationContext
            target = TypedEnumRegistry.FullSyncTarget.GROUP

            val groups = Group.getGroups(context)

            if (0 >= groups.size) {
                return Result.failure()
            }

            val group = groups.firstOrNull {
                it.productId == productIds[0]
            } ?: return Result.failure()

            // If the matched group has no ID, the elvis operator returns failure before the
            // assignment happens.
            params[GroupKey.GROUP_ID.value] = group.groupId ?: return Result.failure()
        }

        return executeRequest(target, params)
    }

    /**
     * Object.
     */
    companion object {

        /**
         * Tag.
         */
        val tag: String = SyncGroupWorker::class.java.name

        /**
         * Enqueue.
         *
         * @param context Context
         * @param productIds List<String>
         */
        fun enqueue(context: Context, productIds: List<String>) {

            val data = workDataOf(
                Pair("ParamProductIds", JsonParser.instance.stringListToJson(productIds)),
            )

            WorkRequestEnqueuer.enqueue(
                context,
                OneTimeWorkRequest.Builder(SyncGroupWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build(),
                tag
            )
        }
    }
}
