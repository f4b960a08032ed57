/*
 * Deletes a group with GroupApi.deleteGroup after checking the user ID, token and group ID. On an
 * OK response the group ID is saved under WAIT_DELETE_GROUP_ID and isDeleted is set, which
 * isPending reports. A non-OK response clears the flag and reports through failResponse. The
 * success path makes no success call. schedule submits a DeleteGroupJob built with 1, whatever the
 * flag says.
 */
package jp.pririvel.consumer.android.service.process.queue.api.group

import android.content.Context
import android.text.TextUtils
import app.api.GroupApi
import app.data.ErrorCodes
import app.data.GroupKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import retry.DeleteGroupRetryTask as DeleteGroupJob
import app.model.KeyValue
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.JsonParser

class DeleteGroupQueueProcess(context: Context)
    : BaseQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Cleared only on a non-OK delete response. An early parameter failure leaves the value from
     * an earlier run.
     */
    private var isDeleted: Boolean = false

    /**
     * Uses the same job-scheduling pattern as group creation, with a delete retry task.
     */
    override fun schedule(scheduledExecuter: JobScheduler) {
        scheduledExecuter.schedule(DeleteGroupJob.create(context, 1))
    }

    /**
     * Exposes the deletion flag as the pending state.
     */
    override val isPending: Boolean get() = isDeleted

    override fun getQueueType(): Keys.ActionType = TypedEnumRegistry.CrudAction.DELETE

    override fun process(param: String) {
        val jsonParser = JsonParser
        val queueParamMap = jsonParser.parseMap(param)
        if (queueParamMap == null) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = queueParamMap[UserTokenKey.USER_ID.value] as? String
        val token = queueParamMap[UserTokenKey.TOKEN.value] as? String
        // The group ID is read with GroupKey, not MessageField or InviteField.
        val groupId = queueParamMap[GroupKey.GROUP_ID.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(groupId)) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // グループ削除リクエスト
        val response = GroupApi.deleteGroup(
            userId!!, token!!, groupId!!
        )

        // Saving the ID comes before setting the flag, so a pending state always has a stored
        // group ID behind it.
        if (response.isOk) {
            KeyValue.save(
                context, KeyValue.KeyValueKey.WAIT_DELETE_GROUP_ID, groupId)
            isDeleted = true
        } else {
            isDeleted = false
            failResponse(getQueueType(), response)
        }
    }
}
