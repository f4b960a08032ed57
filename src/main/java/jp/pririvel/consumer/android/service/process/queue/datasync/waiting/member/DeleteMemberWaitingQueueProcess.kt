/*
 * Waits until a member removal shows up locally, meaning the member no longer appears among the
 * stored members of its group, and meanwhile requests that member from the server through
 * GroupHandler. The WAIT_DELETE_MEMBER_JSON key value holds a JSON map with the group and member
 * ids, which getGroupId and getMemberId each read afresh. When the wait is satisfied,
 * onWaitSatisfied also strips the member from the group's own member list and saves the group. It
 * then starts an emergency-status update by passing an UpdateEmergencyStatusTask to DataProvider.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.member

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.Keys
import app.data.MemberField
import app.data.SyncParam
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.provider.DataProvider
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.ProviderResultHandler
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess
import job.DeleteMemberJob as DeleteMemberDelay
import app.model.Group
import app.model.KeyValue
import app.model.Member
import scheduler.JobScheduler
import app.sync.handler.GroupHandler
import app.util.JsonParser

class DeleteMemberWaitingQueueProcess(context: Context) : BaseWaitingQueueProcess(context) {
    override val type: Keys.ActionType
        get() = TypedEnumRegistry.GroupAction.DELETE_MEMBER

    override fun getWaitKey(): KeyValue? = KeyValue.find(
            context,
            KeyValue.KeyValueKey.WAIT_DELETE_MEMBER_JSON
        )

    override fun getMaxWaitCountResId(): Int = IntegerResources.delete_member_waiting_max_count

    override fun getOverLimitType(): ErrorCodes.ApiErrorCode = ErrorCodes.ApiErrorCode.TIMEOUT_ERROR

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        return DeleteMemberDelay
            .create(context, waitCount, incrementalDelay)
    }

    override fun onWaitSatisfied(waitKey: KeyValue) {
        // Base handling runs first; the local cleanup and the re-evaluation follow only when both
        // ids are present.
        super.onWaitSatisfied(waitKey)
        val groupId = getGroupId(waitKey)
        val memberId = getMemberId(waitKey)
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(memberId)) {
            // The non-null assertions rely on the isEmpty checks just above.
            removeMemberFromGroup(groupId!!, memberId!!)
            // Re-evaluate the emergency status now that the member is gone
            val task = UpdateEmergencyStatusTask(TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS, ArrayMap<String, Any?>())
            DataProvider.create(context.applicationContext, task).connect()
        }
    }

    override fun isWaitConditionMet(waitKey: KeyValue): Boolean {
        val groupId = getGroupId(waitKey)
        val memberId = getMemberId(waitKey)
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberId)) {
            return false
        }

        val allMembers = Member.findByGroupId(context, groupId!!)
        // A group with no stored members counts as done, since the member cannot still be listed.
        if (allMembers.size == 0) {
            return true
        }

        // Any stored member with the same id keeps the wait open; with members [m1, m2], waiting
        // on m2 returns false and waiting on m3 returns true.
        for (member in allMembers) {
            if (member.memberId == memberId) {
                return false
            }
        }

        return true
    }

    override fun buildPendingRequests(userId: String, token: String, waitKey: KeyValue): List<String> {
        val groupId = getGroupId(waitKey)
        val memberId = getMemberId(waitKey)
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberId)) {
            return ArrayList()
        }

        // Requests the single member under its parent group; a missing group id or member id gives
        // an empty list.
        return GroupHandler(context, userId, token).process(
            ArrayMap<String, Any?>().apply {
                put(SyncParam.ENTITY_TYPE.value, "members")
                put(SyncParam.ENTITY_ID.value, memberId)
                put(SyncParam.PARENT_ID.value, groupId)
                put(SyncParam.DATA_TYPE.value, "create")
            }
        )
    }

    /**
     * Edits the member maps inside the Group record, which are separate from the Member rows
     * checked in isWaitConditionMet. It does nothing when the group is missing, when its members
     * are not a mutable list, or when no entry's UID equals memberId.
     */
    private fun removeMemberFromGroup(groupId: String, memberId: String) {
        val group = Group.findById(context, groupId) ?: return
        val members = group.members as? MutableList<Map<String, Any>> ?: return

        var targetMemberMap: Map<String, Any>? = null
        for (member in members) {
            val uid = member[AccountKey.UID.value] as? String
            if (!TextUtils.isEmpty(uid) && memberId == uid) {
                targetMemberMap = member
                break
            }
        }
        if (targetMemberMap == null) {
            return
        }

        // Only the first matching entry is removed, and the list is written back and the group
        // saved so the change persists.
        members.remove(targetMemberMap)
        group.setMembers(members)
        group.save(context)
    }

    private fun getGroupId(waitKey: KeyValue): String? {
        val map = JsonParser.parseMap(waitKey.value) ?: return null
        return map[MemberField.GROUP_ID.value] as? String
    }

    private fun getMemberId(waitKey: KeyValue): String? {
        val map = JsonParser.parseMap(waitKey.value) ?: return null
        return map[MemberField.MEMBER_ID.value] as? String
    }

    /**
     * Adds nothing to ProviderResultHandler and only forwards the request type and params; it
     * gives the emergency-status request its own type to pass to DataProvider.
     */
    class UpdateEmergencyStatusTask(requestType: TypedEnumRegistry.DisasterEvaluationAction, params: ArrayMap<String, Any?>) : ProviderResultHandler(requestType, params)
}
