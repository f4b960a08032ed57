/*
 * Sends the user's status code and optional message through UserApi.updateStatus. On success it
 * saves one entry per group membership of that user so a follow-up job can use them. doExecute
 * stores that list under WAIT_UPDATE_STATUS_JSON and sets statusQueued, which isScheduled reports,
 * and schedule then queues an UpdateStatusJob. The OK path calls neither succeed nor fail.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.api.UserApi
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.Keys
import app.data.MemberField
import app.data.NotificationType
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import scheduler.JobScheduler
import job.UpdateStatusJob
import app.model.KeyValue
import app.model.Member
import app.queue.BaseQueueProcess
import scheduling.QueueScheduling
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * 現在ステートを更新するプロセス。
 */
class UpdateStatusQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    var statusQueued = false

    override fun schedule(scheduledExecuter: JobScheduler) {
        val name = UpdateStatusJob.create(context, 1)

        scheduledExecuter.schedule(name)
    }

    override fun isScheduled(): Boolean = statusQueued

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.UserAction.UPDATE_STATUS

    override fun doExecute(param: String) {
        val parser = JsonParser
        val json = parser.parseMap(param)

        if (json == null) {
            // 必要なパラメータが送られない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = json[UserTokenKey.USER_ID.value] as? String?
        val userToken = json[UserTokenKey.TOKEN.value] as? String?
        val status = DeviceInfoHelper.getIntOrDefault(json, MemberField.STATUS.value)
        val message = json[AccountKey.MESSAGE.value] as? String?

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // 実行
        val response = UserApi.updateStatus(userId!!, userToken!!, status, message)

        if (response.isOk) {
            val queuedQueries = mutableListOf<Map<String, Any?>>()
            // Every stored member row is scanned and those whose memberId equals this userId are
            // kept, so a user in groups A and B gives two entries, one per group.
            for (query in Member.findAll(context)) {
                val q = ArrayMap<String, Any?>()
                if (query.memberId == userId) {
                    q[MemberField.GROUP_ID.value] = query.groupId
                    q[MemberField.MEMBER_ID.value] = userId
                    // Each entry carries the earthquake status update time from that membership's
                    // disasterStatus as stored locally at this point.
                    q[MemberField.STATUS_UPDATED_AT.value] = query.disasterStatus.getUpdatedAt(NotificationType.EARTHQUAKE)
                    queuedQueries.add(q)
                }
            }

            // 自分が所属するグループごとのステート送信データを保存する
            KeyValue.save(
                context,
                KeyValue.KeyValueKey.WAIT_UPDATE_STATUS_JSON,
                JsonParser.listToJson(queuedQueries)
            )

            // Set after the list is saved, even when the list is empty because the user has no
            // memberships.
            statusQueued = true
        }
        else {
            failWithResponse(actionType(), response)
        }
    }

}
