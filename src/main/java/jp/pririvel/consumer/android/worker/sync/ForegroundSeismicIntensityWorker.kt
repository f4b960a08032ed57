/*
 * Runs a seismic-intensity sync in WorkManager. enqueue packs optional parameters as JSON into the
 * request's input data under the class-name tag. When the job runs, doWork reads them back, adds
 * them to the authentication parameters from BaseWorker and hands the map to executeRequest with
 * the SEISMIC target.
 */
package jp.pririvel.consumer.android.worker.sync

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.worker.common.BaseWorker
import app.util.JsonParser
import work.WorkEnqueuer as WorkRequestEnqueuer

/**
 * Foreground seismic intensity worker.
 *
 * @property tag String
 */
class ForegroundSeismicIntensityWorker(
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

        // Authentication parameters are fetched first, and the job fails if they are absent.
        val params = getAuthParams() ?: return Result.failure()

        val paramJson = inputData.getString("ParamJson")

        // putAll overwrites existing entries, so a caller-supplied key shadows an auth key of the
        // same name.
        params.putAll(JsonParser.instance.parseMap(paramJson) ?: mapOf())

        return executeRequest(TypedEnumRegistry.FullSyncTarget.SEISMIC, params)
    }

    /**
     * Object.
     */
    companion object {

        /**
         * Tag.
         */
        val tag: String = ForegroundSeismicIntensityWorker::class.java.name

        /**
         * Enqueue.
         *
         * @param context Context
         * @param params Map<String, Any>?
         */
        fun enqueue(context: Context, params: Map<String, Any>? = null) {

            val paramJson = if (params != null) JsonParser.instance.mapToJson(params) else ""

            val data = workDataOf(Pair("ParamJson", paramJson))

            // The same tag string labels the request and is passed as the enqueuer's final
            // argument.
            WorkRequestEnqueuer.enqueue(
                context,
                OneTimeWorkRequest.Builder(ForegroundSeismicIntensityWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build(),
                tag
            )
        }
    }
}
