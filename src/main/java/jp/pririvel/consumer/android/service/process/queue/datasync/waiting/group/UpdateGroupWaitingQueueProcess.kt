/*
 * Waits until a requested group update shows up in the locally stored group, and meanwhile builds
 * the sync request that pulls that group from the server. The pending request is kept as a JSON
 * map under the WAIT_UPDATE_GROUP_JSON key value, which getGroupId and isWaitConditionMet each
 * parse again on every call. isWaitConditionMet loads the group by that id and hands both the map
 * and the group to matchesGroup. buildPendingRequests passes a groups request for the same id to
 * GroupHandler. Retry timing comes from GroupUpdateDelay, fed with the inherited waitCount.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.data.GroupKey
import app.data.Keys
import app.data.SyncParam
import app.data.TypedEnumRegistry
import app.job.UpdateGroupJob as GroupUpdateDelay
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess
import app.model.Group
import app.model.KeyValue
import scheduler.JobScheduler
import app.sync.handler.GroupHandler
import app.util.JsonParser
import app.util.DeviceInfoHelper as PermissionUtil

class UpdateGroupWaitingQueueProcess(context: Context) : BaseWaitingQueueProcess(context) {
    override val type: Keys.ActionType
        get() = TypedEnumRegistry.GroupAction.UPDATE_GROUP

    override fun getWaitKey(): KeyValue? = KeyValue.find(
            context,
            KeyValue.KeyValueKey.WAIT_UPDATE_GROUP_JSON
        )

    override fun getMaxWaitCountResId(): Int = IntegerResources.update_member_waiting_max_count

    override fun getOverLimitType(): ErrorCodes.ApiErrorCode = ErrorCodes.ApiErrorCode.TIMEOUT_ERROR

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        return GroupUpdateDelay
            .create(context, waitCount, incrementalDelay)
    }

    override fun isWaitConditionMet(waitKey: KeyValue): Boolean {
        // Each failed lookup keeps the wait open rather than ending it: no string group id in the
        // JSON, no local group with that id, or JSON that cannot be parsed.
        val groupId = getGroupId(waitKey) ?: return false

        val groupModel = Group.findById(context, groupId) ?: return false
        val inputGroupMap = JsonParser.parseMap(waitKey.value) ?: return false

        return this.matchesGroup(inputGroupMap, groupModel)
    }

    override fun buildPendingRequests(userId: String, token: String, waitKey: KeyValue): List<String> {
        val groupId = getGroupId(waitKey)
            ?: return ArrayList()

        // The request names the single group entity by id, and GroupHandler's result list is
        // returned as is; an unparsable wait key or one without a group id yields no requests.
        return GroupHandler(context, userId, token).process(
            ArrayMap<String, Any?>().apply {
                put(SyncParam.ENTITY_TYPE.value, "groups")
                put(SyncParam.ENTITY_ID.value, groupId)
                put(SyncParam.DATA_TYPE.value, "create")
            }
        )
    }

    /**
     * Returns null both when the JSON cannot be parsed and when the group id is missing or not a
     * string.
     */
    private fun getGroupId(waitKey: KeyValue): String? {
        val waitGroupData = JsonParser.parseMap(waitKey.value)
        return waitGroupData?.get(GroupKey.GROUP_ID.value) as? String
    }

    // The wait ends once the local group carries the requested name, avatar and lesson mode
    private fun matchesGroup(inputGroupMap: Map<String, Any?>?, groupModel: Group?): Boolean {
        if (inputGroupMap == null) return false
        val name = inputGroupMap[GroupKey.NAME.value] as String
        if (!TextUtils.equals(name, groupModel!!.name)) return false
        // A missing avatar in the request means the avatar is not compared, while name and lesson
        // mode are always compared; for example a request with name A and lesson mode on matches a
        // group named A in lesson mode whatever its image.
        val image = inputGroupMap[GroupKey.AVATAR_URL.value] as String?
        if (image != null && !TextUtils.equals(image, groupModel.image)) return false
        return (PermissionUtil.getBoolean(inputGroupMap, GroupKey.LESSON_MODE.value)
                == groupModel.isLessonMode)
    }
}
