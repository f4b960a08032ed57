/*
 * Queue process that loads members and emits them as a JSON list under the MEMBERS fetch target.
 * When at least one member exists, it first enqueues an emergency status update on its own
 * QueueHelper. Schedule and isScheduled are forwarded to that same helper.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import scheduler.JobScheduler
import app.model.Member
import app.queue.BaseQueueProcess
import app.queue.QueueHelper
import scheduling.QueueScheduling
import app.util.JsonParser

/**
 * メンバーリストの読出
 * メンバーのデータがあるときのみステータスの処理
 */
class LoadMembersQueueProcess(context: Context) : BaseQueueProcess(context),
    QueueScheduling.Schedulable {
    /**
     * Created per instance. schedule, isScheduled and process all use !! on it, so assigning null
     * makes each of them throw.
     */
    var emergencyStatusProcess: QueueHelper? = QueueHelper(context)

    override fun schedule(scheduledExecuter: JobScheduler) {
        emergencyStatusProcess!!.schedule(scheduledExecuter)
    }

    override fun isScheduled(): Boolean {
        return emergencyStatusProcess!!.isScheduled()
    }

    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.MEMBERS
    }

    /**
     * With zero members, no status update is enqueued and an empty list is still emitted. With one
     * or more members, the enqueue happens before the emit.
     */
    override fun process(param: String) {
        val members = Member.getAll(context)

        // メンバーがない場合は、ステータスは更新しない
        if (members.size > 0) {
            // 安否情報の更新
            emergencyStatusProcess!!.enqueue(
                TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS
            )
        }
        // The member list is emitted whether or not the update was enqueued.
        emit(
            getActionType(),
            JsonParser.listToJson(members),
            Keys.Operation.LOAD.value
        )
    }
}
