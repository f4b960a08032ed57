/*
 * Waits until a requested profile change for the member whose id arrives as userId appears in that
 * member's locally stored record, and meanwhile requests that member from the server through
 * GroupHandler. The request is a JSON map under WAIT_UPDATE_MEMBER_JSON carrying the group id and
 * the new profile values. buildPendingRequests records the user id in currentUserId, and
 * isWaitConditionMet uses that field to pick which member to compare. Its result therefore depends
 * on buildPendingRequests having run earlier on the same instance.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.member

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.data.Keys
import app.data.MemberField
import app.data.SyncParam
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess
import job.UpdateMemberJob as MemberUpdateDelay
import app.model.KeyValue
import app.model.Member
import scheduler.JobScheduler
import app.sync.handler.GroupHandler
import app.util.JsonParser
import app.util.DeviceInfoHelper as PermissionUtil

class UpdateMemberWaitingQueueProcess(context: Context) : BaseWaitingQueueProcess(context) {
    /**
     * Set only by buildPendingRequests and read by isWaitConditionMet to find the member to
     * compare.
     */
    private var currentUserId: String? = null

    override val type: Keys.ActionType
        get() = TypedEnumRegistry.GroupAction.UPDATE_MEMBER

    override fun getWaitKey(): KeyValue? = KeyValue.find(
            context,
            KeyValue.KeyValueKey.WAIT_UPDATE_MEMBER_JSON
        )

    override fun getMaxWaitCountResId(): Int = IntegerResources.update_member_waiting_max_count

    override fun getOverLimitType(): ErrorCodes.ApiErrorCode = ErrorCodes.ApiErrorCode.TIMEOUT_ERROR

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        return MemberUpdateDelay
            .create(context, waitCount, incrementalDelay)
    }

    override fun isWaitConditionMet(waitKey: KeyValue): Boolean {
        val groupId = getGroupId(waitKey)
        if (TextUtils.isEmpty(groupId)) {
            return false
        }

        val allMembers = Member.findByGroupId(context, groupId!!)
        // No stored members for the group ends the wait.
        if (allMembers.size == 0) {
            return true
        }

        // Only the member whose id equals currentUserId is compared; if no member's id equals it,
        // the loop falls through and the wait counts as met.
        for (member in allMembers) {
            if (member.memberId == this.currentUserId) {
                return this.matchesMember(
                    JsonParser.parseMap(waitKey.value),
                    member
                )
            }
        }

        return true
    }

    override fun buildPendingRequests(userId: String, token: String, waitKey: KeyValue): List<String> {
        // Stored before the empty check, so later isWaitConditionMet calls see this user id even
        // when no request is built.
        this.currentUserId = userId
        if (TextUtils.isEmpty(userId)) {
            return ArrayList()
        }
        val groupId = getGroupId(waitKey)
        if (TextUtils.isEmpty(groupId)) {
            return ArrayList()
        }

        // Asks for this user's own member entry within the group.
        return GroupHandler(context, userId, token).process(
            ArrayMap<String, Any?>().apply {
                put(SyncParam.ENTITY_TYPE.value, "members")
                put(SyncParam.ENTITY_ID.value, userId)
                put(SyncParam.PARENT_ID.value, groupId)
                put(SyncParam.DATA_TYPE.value, "create")
            }
        )
    }

    private fun getGroupId(waitKey: KeyValue): String? {
        val map = JsonParser.parseMap(waitKey.value) ?: return null
        return map[MemberField.GROUP_ID.value] as? String
    }

    // The wait ends once the local member carries every requested profile value
    private fun matchesMember(inputMemberMap: Map<String, Any?>?, memberModel: Member): Boolean {
        if (inputMemberMap == null) return false
        val name = inputMemberMap[MemberField.NAME.value] as? String
        if (!TextUtils.equals(name, memberModel.memberName)) return false
        val image = inputMemberMap[MemberField.AVATAR_URL.value] as? String
        // The avatar is skipped when absent, but name, phone and email are compared even when
        // absent; for example, a missing phone number matches only a member whose phone number is
        // also null.
        if (image != null && !TextUtils.equals(image, memberModel.image)) return false
        val phoneNumber = inputMemberMap[MemberField.PHONE_NUMBER.value] as? String
        if (!TextUtils.equals(phoneNumber, memberModel.phoneNumber)) return false
        val email = inputMemberMap[MemberField.EMAIL.value] as? String
        if (!TextUtils.equals(email, memberModel.email)) return false
        val hasLineAccount = PermissionUtil.getBoolean(inputMemberMap, MemberField.HAS_LINE_ACCOUNT.value)
        if (hasLineAccount != memberModel.hasLineAccount) return false
        // The share level is compared as its numeric code; for example, a requested value of 2
        // matches a member whose melteVioLevel code is 2.
        val melteVioLevel = PermissionUtil.getIntOrDefault(inputMemberMap, MemberField.POSITION_SHARE_LEVEL.value)
        return melteVioLevel == memberModel.melteVioLevel.code
    }
}
