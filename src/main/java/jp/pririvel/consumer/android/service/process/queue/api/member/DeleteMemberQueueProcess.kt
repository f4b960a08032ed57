/*
 * Sends one queued delete-member request and, on certain failures, re-syncs the member's group so
 * the item can be retried. process parses the JSON parameter and requires a non-empty user id,
 * token, group id and member id. An accepted delete is recorded through enqueueDelete and sets
 * queued. A rejected delete whose error code is in ErrorCodes.retryCodes runs a GroupHandler sync
 * for the group. If that sync returns ids, they are added to the pending ids and the queue is
 * saved; otherwise the failure is reported.
 */
package jp.pririvel.consumer.android.service.process.queue.api.member

import android.content.Context
import androidx.collection.ArrayMap
import app.api.GroupMemberRequest
import app.data.ErrorCodes
import app.data.MemberField
import app.data.TypedEnumRegistry.CrudStatusAction
import app.data.Keys.ActionType
import app.data.SyncParam
import app.data.UserTokenKey
import job.DeleteMemberJob
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.http.ApiResponse as Response
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling.Schedulable
import app.sync.handler.GroupHandler
import app.util.JsonParser

/**
 * Queue interface for processing delete member API requests.
 */
class DeleteMemberQueueProcess(context: Context)
    : BaseQueueProcess(context), Schedulable {

    /**
     * Set true on an accepted delete and false on any rejected one; the early error returns leave
     * it unchanged.
     */
    @JvmField var queued = false

    /**
     *  @param param JSON string containing user, group, and member IDs.
     */
    override fun process(param: String) {
        // If parsing fails, OTHER_ERROR is reported before any request is made.
        val map: Map<String, Any?>? = JsonParser.instance.parseMap(param)

        if (map == null) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId: String? = map[UserTokenKey.USER_ID.value] as? String
        val token: String? = map[UserTokenKey.TOKEN.value] as? String
        val groupId: String? = map[MemberField.GROUP_ID.value] as? String
        val memberId: String? = map[MemberField.MEMBER_ID.value] as? String

        // Unlike a create, no invite code is needed; any of these four that is missing, not a
        // String or empty ends processing.
        if (userId.isNullOrEmpty() || token.isNullOrEmpty() || groupId.isNullOrEmpty() || memberId.isNullOrEmpty()) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val response: Response = GroupMemberRequest.deleteMember(
            userId = userId,
            token = token,
            groupId = groupId,
            memberId = memberId,
        )

        if (response.isOk) {
            enqueueDelete(groupId, memberId)
            queued = true
        } else {
            queued = false

            // Only error codes listed in retryCodes lead to the group sync; any other error goes
            // straight to handleFailure.
            if (ErrorCodes.retryCodes.contains(response.errorCode)) {
                val parameters: MutableMap<String, Any> = ArrayMap()
                // These three entries tell the handler to sync the "groups" entity with this group
                // id, using the "delete" data type.
                parameters[SyncParam.ENTITY_TYPE.value] = "groups"
                parameters[SyncParam.ENTITY_ID.value] = groupId
                parameters[SyncParam.DATA_TYPE.value] = "delete"

                // Sync the group entity through the handler
                val handler = GroupHandler(getContext(), userId, token)
                val groupIds: List<String> = handler.process(parameters)

                // An empty result from the sync means nothing can be retried, so the original
                // response is reported as a failure.
                val isError: Boolean = isEmptyResult(groupIds)

                if (isError) {
                    handleFailure(getQueueType(), response)
                } else {
                    // prepareRetry runs before getPendingIds, and the !! requires that list to
                    // exist at this point. The synced ids are appended and saveQueue persists
                    // them.
                    prepareRetry(getQueueType())
                    var modifiedGroupIds = getPendingIds()
                    modifiedGroupIds!!.addAll(groupIds)
                    saveQueue()
                }
            } else {
                handleFailure(getQueueType(), response)
            }
        }
    }

    // Stores the group and member IDs as JSON under WAIT_DELETE_MEMBER_JSON
    fun enqueueDelete(groupId: String, memberId: String) {
        // For group "g1" and member "m1" this saves a two-entry JSON object keyed by the
        // MemberField group and member id names.
        val map: MutableMap<String, String> = HashMap()
        map[MemberField.GROUP_ID.value] = groupId
        map[MemberField.MEMBER_ID.value] = memberId

        val param: String = JsonParser.instance.mapToJson(map)
        KeyValue.save(getContext(), KeyValueKey.WAIT_DELETE_MEMBER_JSON, param)
    }

    override fun getQueueType(): ActionType {
        return CrudStatusAction.DELETE
    }

    override fun schedule(scheduledExecuter: JobScheduler) {
        scheduledExecuter.schedule(
                DeleteMemberJob.factory.create(getContext(), 1)
        )
    }

    override fun isQueued(): Boolean {
        return queued;
    }
}
