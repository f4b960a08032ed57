/*
 * Runs a request for a group operation as a one-time WorkManager job. enqueue writes the chosen
 * Action as a prefixed string under "ParamAction" and optional parameters as JSON under
 * "ParamJson". doWork maps that string back through actionTypes to a GroupAction, merges the
 * parameters into BaseWorker's authentication parameters and calls executeRequest. The Action
 * names, tagPrefix and actionTypes must stay in step, since a string missing from the map makes
 * the job fail.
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
 * Wait polling worker.
 *
 * @property tagPrefix String
 * @property tag String
 * @property actionTypes Map
 */
class WaitPollingWorker (
    context: Context,
    parameter: WorkerParameters
): BaseWorker(
    context,
    parameter
) {

    /**
     * Action types.
     *
     * @property JoinGroupWait
     * @property CreateGroupWait
     * @property PurchaseGroupWait
     * @property DeleteGroupWait
     * @property DeleteMemberWait
     * @property UpdateStatusWait
     * @property UpdateGroupWait
     * @property UpdateSettingRegionWait
     * @property UpdateMemberWait
     * @property GetLocationWait
     * @property SendMessageWait
     * @property CreateSpotWait
     * @property UpdateSpotWait
     * @property DeleteSpotWait
     * @property action String
     */
    enum class Action {
        /**
         * Each entry names one group operation; its action string, not the enum value itself, is
         * what travels through the work input data.
         */
        JoinGroupWait,
        CreateGroupWait,
        PurchaseGroupWait,
        DeleteGroupWait,
        DeleteMemberWait,
        UpdateStatusWait,
        UpdateGroupWait,
        UpdateSettingRegionWait,
        UpdateMemberWait,
        GetLocationWait,
        SendMessageWait,
        CreateSpotWait,
        UpdateSpotWait,
        DeleteSpotWait;

        /**
         * Action.
         */
        val action: String get() {
            // Prefixing the entry name with the class name plus a dot gives
            // "jp.pririvel.consumer.android.worker.sync.WaitPollingWorker.JoinGroupWait" for
            // JoinGroupWait, so renaming an entry changes this key.
            return tagPrefix + name
        }
    }

    /**
     * Do work.
     *
     * @return Result
     */
    override fun doWork(): Result {

        // A missing action string, or one not found in actionTypes, fails the job before any auth
        // lookup.
        val action = inputData.getString("ParamAction") ?: return Result.failure()

        val actionType = actionTypes[action] ?: return Result.failure()

        val params = getAuthParams() ?: return Result.failure()

        val paramJson = inputData.getString("ParamJson")

        // Caller parameters are applied after the auth ones, so equal keys take the caller's
        // value.
        params.putAll(JsonParser.instance.parseMap(paramJson) ?: mapOf())

        return executeRequest(actionType, params)
    }

    /**
     * Object.
     */
    companion object {

        /**
         * Tag prefix.
         */
        val tagPrefix: String = "${WaitPollingWorker::class.java.name}."

        /**
         * Tag.
         */
        val tag: String = WaitPollingWorker::class.java.name

        /**
         * Enqueue.
         *
         * @param context Context
         * @param action Action
         * @param params Map<String, Any>?
         */
        fun enqueue(context: Context, action: Action, params: Map<String, Any>?) {

            val paramJson = if (params != null) JsonParser.instance.mapToJson(params) else ""

            // Both values are strings, and the action is stored in its prefixed form so doWork can
            // look it up directly.
            val data = workDataOf(
                Pair("ParamJson", paramJson), Pair("ParamAction", action.action)
            )

            WorkRequestEnqueuer.enqueue(
                context,
                OneTimeWorkRequest.Builder(WaitPollingWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build(),
                tag
            )
        }
    }

    /**
     * This map is keyed by the same prefixed strings that enqueue writes, with one pair for each
     * of the 14 Action entries. As an instance property, it is built when each worker object is
     * constructed, before doWork runs.
     */
    private val actionTypes = mapOf(
        Pair(Action.JoinGroupWait.action, TypedEnumRegistry.GroupAction.JOIN_GROUP),
        Pair(Action.CreateGroupWait.action, TypedEnumRegistry.GroupAction.CREATE_GROUP),
        Pair(Action.PurchaseGroupWait.action, TypedEnumRegistry.GroupAction.PURCHASE_GROUP),
        Pair(Action.DeleteGroupWait.action, TypedEnumRegistry.GroupAction.DELETE_GROUP),
        Pair(Action.DeleteMemberWait.action, TypedEnumRegistry.GroupAction.DELETE_MEMBER),
        Pair(Action.UpdateStatusWait.action, TypedEnumRegistry.GroupAction.UPDATE_STATUS),
        Pair(Action.UpdateGroupWait.action, TypedEnumRegistry.GroupAction.UPDATE_GROUP),
        Pair(Action.UpdateSettingRegionWait.action, TypedEnumRegistry.GroupAction.UPDATE_SETTING_REGION),
        Pair(Action.UpdateMemberWait.action, TypedEnumRegistry.GroupAction.UPDATE_MEMBER),
        Pair(Action.GetLocationWait.action, TypedEnumRegistry.GroupAction.GET_LOCATION),
        Pair(Action.SendMessageWait.action, TypedEnumRegistry.GroupAction.SEND_MESSAGE),
        Pair(Action.CreateSpotWait.action, TypedEnumRegistry.GroupAction.CREATE_SPOT),
        Pair(Action.UpdateSpotWait.action, TypedEnumRegistry.GroupAction.UPDATE_SPOT),
        Pair(Action.DeleteSpotWait.action, TypedEnumRegistry.GroupAction.DELETE_SPOT),
    )
}
