/*
 * Sends one queued update-member request and, on certain failures, re-syncs the member's group for
 * a retry. process parses the JSON parameter and passes the whole map to
 * GroupMemberRequest.updateMember as the profile. On success it saves the raw parameter under
 * WAIT_UPDATE_MEMBER_JSON and sets queued. A rejected update whose error code is in retryCodes
 * runs the same GroupHandler sync as a delete. If the sync returns ids, they are added to the
 * pending ids; any other failure goes to handleFailure.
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
import job.UpdateMemberJob
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.http.ApiResponse as Response
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling.Schedulable
import app.sync.handler.GroupHandler
import app.util.JsonParser

/**
 * Queue interface for processing update member API requests.
 */
class UpdateMemberQueueProcess (context: Context)
    : BaseQueueProcess(context), Schedulable {

    /**
     * True after an accepted update and false after a rejected one; a parse failure leaves it
     * unchanged.
     */
    @JvmField var queued = false

    override fun schedule(scheduledExecuter: JobScheduler) {
        scheduledExecuter.schedule(UpdateMemberJob.factory.create(getContext(), 1))
    }

    override fun process(param: String) {
        // If parsing fails, OTHER_ERROR is reported and no request is sent.
        val map: Map<String, Any?>? = JsonParser.instance.parseMap(param)

        if (map == null) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // These values are not checked here. The !! in the call below throws a
        // NullPointerException if any of them is missing or not a String.
        val userId: String? = map[UserTokenKey.USER_ID.value] as? String
        val token: String? = map[UserTokenKey.TOKEN.value] as? String
        val groupId: String? = map[MemberField.GROUP_ID.value] as? String
        val memberId: String? = map[MemberField.MEMBER_ID.value] as? String

        val response: Response = GroupMemberRequest.updateMember(
            userId = userId!!,
            token = token!!,
            groupId = groupId!!,
            memberId = memberId!!,
            profile = map as Map<String, Any>
        )

        if (response.isOk) {
            // The full parameter string is stored as is, including the user id and token fields it
            // contains.
            KeyValue.save(getContext(), KeyValueKey.WAIT_UPDATE_MEMBER_JSON, param)
            queued = true
        } else {
            queued = false

            // The sync parameters below are the same as in DeleteMemberQueueProcess, including the
            // "delete" data type.
            if (ErrorCodes.retryCodes.contains(response.errorCode)) {
                val parameters: MutableMap<String, Any> = ArrayMap()
                parameters[SyncParam.ENTITY_TYPE.value] = "groups"
                parameters[SyncParam.ENTITY_ID.value] = groupId
                parameters[SyncParam.DATA_TYPE.value] = "delete"

                // Sync the group entity through the handler
                val handler = GroupHandler(getContext(), userId, token)
                val groupIds: List<String> = handler.process(parameters)

                // An empty id list means nothing can be retried, so the response is passed to
                // handleFailure instead.
                val isError: Boolean = isEmptyResult(groupIds)

                if (isError) {
                    handleFailure(getQueueType(), response)
                } else {
                    // prepareRetry must run before getPendingIds, whose result the !! requires to
                    // be non-null. saveQueue then persists the appended ids.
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

    override fun getQueueType(): ActionType {
        return CrudStatusAction.UPDATE
    }

    override fun isQueued(): Boolean {
        return queued;
    }
}
