/*
 * Sends one queued join-group request to the server and records the group id when the server
 * accepts it. process parses the JSON parameter and requires five non-empty strings (user id,
 * token, invite code, group id and member id). It then calls GroupMemberRequest.addMember, passing
 * the whole parsed map as the profile. On success it saves the group id under WAIT_JOIN_GROUP_ID
 * and sets queued, which isQueued reports. schedule is separate from process and hands a
 * CreateMemberJob to the given scheduler.
 */
package jp.pririvel.consumer.android.service.process.queue.api.member

import android.content.Context
import app.api.GroupMemberRequest
import app.data.ErrorCodes
import app.data.MemberField
import app.data.TypedEnumRegistry.CrudStatusAction
import app.data.Keys.ActionType
import app.data.UserTokenKey
import joinretry.JoinedGroupRetryTask as CreateMemberJob
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.http.ApiResponse as Response
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling.Schedulable
import app.util.JsonParser

/**
 * 处理加入群组 API 请求的队列接口。
 * Queue interface for processing JoinGroup API requests.
 */
class CreateMemberQueueProcess(context: Context) : BaseQueueProcess(context), Schedulable {
    /**
     * Starts false and becomes true only after an accepted request; nothing in this class sets it
     * back to false.
     */
    @JvmField var queued = false

    override fun schedule(scheduledExecuter: JobScheduler) {
        scheduledExecuter.schedule(CreateMemberJob.factory.create(getContext(), 1))
    }

    override fun isQueued(): Boolean {
        return queued
    }

    /**
     * 处理队列项目并发送请求到服务器。
     * Process the queue item and send the request to the server.
     *  @param param JSON 字符串，包含用户、组和成员 ID，以及邀请代码。
     *  JSON string containing user, group, and member IDs, along with an invite code.
     */
    override fun process(param: String) {
        // A null map means the parameter could not be parsed; the item is reported as OTHER_ERROR
        // and no request is sent.
        val map: Map<String, Any?>? = JsonParser.instance.parseMap(param)

        if (map == null) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId: String? = map[UserTokenKey.USER_ID.value] as? String
        val token: String? = map[UserTokenKey.TOKEN.value] as? String
        val inviteCode: String? = map[MemberField.INVITE_CODE.value] as? String
        val groupId: String? = map[MemberField.GROUP_ID.value] as? String
        val memberId: String? = map[MemberField.MEMBER_ID.value] as? String

        // Any field that is missing, not a String or empty stops processing, for example an
        // inviteCode of "". Passing this check lets the five values be used as non-null below.
        if (userId.isNullOrEmpty() || token.isNullOrEmpty() || inviteCode.isNullOrEmpty() || groupId.isNullOrEmpty() || memberId.isNullOrEmpty()) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // The profile is the entire parsed map, so it also carries the user id, token and the
        // other keys read above.
        val response: Response = GroupMemberRequest.addMember(
            userId = userId,
            token = token,
            groupId = groupId,
            memberId = memberId,
            inviteCode = inviteCode,
            profile = map as Map<String, Any>
        )

        if (response.isOk) {
            KeyValue.save(getContext(), KeyValueKey.WAIT_JOIN_GROUP_ID, groupId)
            queued = true
        } else {
            // A rejected response goes to handleFailure tagged CREATE, and queued keeps its
            // previous value.
            handleFailure(getQueueType(), response)
        }

    }

    override fun getQueueType(): ActionType = CrudStatusAction.CREATE
}
