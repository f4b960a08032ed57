/*
 * Sends one queued member-status update and, once the server accepts it, records the member's
 * status time from local data. process reads the ids and an integer status from the JSON parameter
 * and calls GroupMemberRequest.updateMemberStatus. After success it looks up the local Member and
 * saves a one-element JSON list under WAIT_UPDATE_STATUS_JSON. That element holds the group id,
 * the member id and the member's earthquake status update time. Any rejected response goes to
 * handleFailure, with no retry-code branch.
 */
package jp.pririvel.consumer.android.service.process.queue.api.member

import android.content.Context
import androidx.collection.ArrayMap
import app.api.GroupMemberRequest
import app.data.ErrorCodes
import app.data.MemberField
import app.data.NotificationType
import app.data.TypedEnumRegistry.CrudStatusAction
import app.data.Keys.ActionType
import app.data.UserTokenKey
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.Member
import app.http.ApiResponse as Response
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling.Schedulable
import job.UpdateStatusJob as UpdateMemberStatusJob
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * Queue interface for processing update member status API requests.
 */
class UpdateMemberStatusQueueProcess(context: Context)
    : BaseQueueProcess(context), Schedulable {

    /**
     * Becomes true only once the server has accepted the request and the local member has been
     * found; nothing here resets it.
     */
    @JvmField var queued = false

    override fun process(param: String) {
        val jsonParser = JsonParser.instance
        // If parsing fails, OTHER_ERROR is reported and no request is sent.
        val map: Map<String, Any?>? = jsonParser.parseMap(param)

        if (map == null) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId: String? = map[UserTokenKey.USER_ID.value] as? String
        val token: String? = map[UserTokenKey.TOKEN.value] as? String
        val groupId: String? = map[MemberField.GROUP_ID.value] as? String
        val memberId: String? = map[MemberField.MEMBER_ID.value] as? String
        // The status is read through DeviceInfoHelper.getInt rather than by a cast, so it is not
        // checked like the ids.
        val status: Int = DeviceInfoHelper.getInt(map, MemberField.STATUS.value)

        // Each !! throws a NullPointerException if its field is missing or not a String, before
        // any request is sent.
        val response: Response = GroupMemberRequest.updateMemberStatus(
            userId = userId!!,
            token = token!!,
            groupId = groupId!!,
            memberId = memberId!!,
            status = status
        )

        if (response.isOk) {
            val member = Member.find(getContext(), groupId, memberId)

            // If the member cannot be found locally, OTHER_ERROR is reported even though the
            // server already accepted the update, and queued stays unchanged.
            if (member == null) {
                reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            // Save the group, member and status update time as a JSON list
            val args: MutableMap<String, Any?> = ArrayMap()
            args[MemberField.GROUP_ID.value] = groupId
            args[MemberField.MEMBER_ID.value] = memberId
            // The stored time comes from the member's disasterStatus for
            // NotificationType.EARTHQUAKE, not from the status value that was sent.
            args[MemberField.STATUS_UPDATED_AT.value] = member.disasterStatus.getUpdatedAt(NotificationType.EARTHQUAKE)

            // The value is a list with a single map, for example one entry holding the group id,
            // member id and update time.
            val tasks = ArrayList<Map<String, Any?>>()
            tasks.add(args)

            val value: String = jsonParser.listToJson(tasks)

            KeyValue.save(getContext(), KeyValueKey.WAIT_UPDATE_STATUS_JSON, value)
            queued = true
        } else {
            handleFailure(getQueueType(), response)
        }
    }

    override fun getQueueType(): ActionType {
        return CrudStatusAction.UPDATE_STATUS
    }

    override fun schedule(scheduledExecuter: JobScheduler) {
        scheduledExecuter.schedule(
                UpdateMemberStatusJob.factory.create(getContext(), 1)
        )
    }

    override fun isQueued(): Boolean {
        return queued
    }
}
