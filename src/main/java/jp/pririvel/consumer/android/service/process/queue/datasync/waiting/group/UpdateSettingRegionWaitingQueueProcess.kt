/*
 * Waits until a requested change to a group's setting regions appears in the locally stored group,
 * and meanwhile asks GroupHandler to fetch that group. The request lives as a JSON map under
 * WAIT_UPDATE_SETTING_REGION_JSON, and its region list is itself a JSON string inside that map.
 * The class also answers for the wait tracked by a QueueHelper. hasPendingWait reports a wait from
 * either source, and scheduleRetry reschedules only one of them, checking its own wait before the
 * helper's.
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
import app.job.UpdateSettingRegionJob as SettingRegionUpdateDelay
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess
import app.model.Group
import app.model.KeyValue
import app.queue.QueueHelper
import scheduler.JobScheduler
import app.sync.handler.GroupHandler
import app.util.JsonParser

class UpdateSettingRegionWaitingQueueProcess(context: Context) : BaseWaitingQueueProcess(context) {
    /**
     * Second wait source, consulted by scheduleRetry and hasPendingWait.
     */
    private val queueHelper: QueueHelper = QueueHelper(context)

    override val type: Keys.ActionType
        get() = TypedEnumRegistry.GroupAction.UPDATE_SETTING_REGION

    override fun getWaitKey(): KeyValue? = KeyValue.find(
            context,
            KeyValue.KeyValueKey.WAIT_UPDATE_SETTING_REGION_JSON
        )

    override fun getMaxWaitCountResId(): Int = IntegerResources.update_setting_region_waiting_max_count

    override fun getOverLimitType(): ErrorCodes.ApiErrorCode = ErrorCodes.ApiErrorCode.TIMEOUT_ERROR

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        return SettingRegionUpdateDelay
            .create(context, waitCount, incrementalDelay)
    }

    override fun isWaitConditionMet(waitKey: KeyValue): Boolean {
        val groupId = getGroupId(waitKey) ?: return false

        val groupModel: Group = Group.findById(context, groupId) ?: return false
        val waitData = JsonParser.parseMap(waitKey.value) ?: return false

        // The regions arrive as a JSON string nested in the map, so they need a second parse; a
        // missing or empty string keeps the wait open.
        val waitRegionStr = waitData[GroupKey.SELECT_REGIONS.value] as? String
        if (TextUtils.isEmpty(waitRegionStr)) {
            return false
        }

        val waitRegionList = JsonParser.parseStringList(waitRegionStr)
        // A parse result that is not a mutable list is treated as no regions, which then matches
        // only a group whose region list is empty or null.
        val waitRegions = waitRegionList as? MutableList<String> ?: ArrayList()

        val memberRegions = groupModel.settingRegions ?: ArrayList()
        // Worked case: a wait for [east, west] against a group holding [west, east] passes this
        // size check, and removing the group's entries leaves nothing, so the wait ends; against
        // [east] the sizes differ and the wait stays open.
        if (waitRegions.size != memberRegions.size) {
            return false
        }

        // Same size and nothing left after removal means both hold the same regions
        waitRegions.removeAll(memberRegions)
        return waitRegions.isEmpty()
    }

    override fun buildPendingRequests(userId: String, token: String, waitKey: KeyValue): List<String> {
        val groupId = getGroupId(waitKey)
            ?: return ArrayList()

        // Fetches the whole group by id; an unparsable wait key or a missing id gives no requests.
        return GroupHandler(context, userId, token).process(
            ArrayMap<String, Any?>().apply {
                put(SyncParam.ENTITY_TYPE.value, "groups")
                put(SyncParam.ENTITY_ID.value, groupId)
                put(SyncParam.DATA_TYPE.value, "create")
            }
        )
    }

    override fun scheduleRetry(scheduledExecuter: JobScheduler) {
        // This process's own wait takes precedence over the helper's; when neither has a pending
        // wait, nothing is scheduled.
        when {
            super.hasPendingWait() -> super.scheduleRetry(scheduledExecuter)
            queueHelper.hasPendingWait() -> queueHelper.scheduleRetry(scheduledExecuter)
        }
    }

    override fun hasPendingWait(): Boolean {
        // True when either this process or the helper still has a pending wait.
        return super.hasPendingWait() || queueHelper.hasPendingWait()
    }

    private fun getGroupId(waitKey: KeyValue): String? {
        val map = JsonParser.parseMap(waitKey.value) ?: return null
        return map[GroupKey.GROUP_ID.value] as? String
    }
}
