/*
 * Waits for a group purchase. Its wait key holds a JSON object with a group ID and a product ID
 * rather than a bare ID. getGroupId extracts the group ID so the base sync request targets that
 * group. The condition is stricter than the base: the local group must exist, carry the same
 * non-empty product ID and be available. Past the limit it reports WAIT_COUNT_OVER_PURCHASE.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group

import android.content.Context
import android.text.TextUtils
import app.data.ErrorCodes
import app.data.Keys
import app.data.PurchaseField
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import app.model.Group
import app.model.KeyValue
import retry.PurchasedGroupRetryTask
import scheduler.JobScheduler
import app.util.JsonParser

internal class PurchasedGroupWaitingQueueProcess(context: Context) :
    BaseWaitingGroupQueueProcess(context) {

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        return PurchasedGroupRetryTask.create(context, waitCount, incrementalDelay)
    }

    override fun getSyncType(): Keys.ActionType {
        return TypedEnumRegistry.GroupAction.PURCHASE_GROUP
    }

    override fun getWaitKey(): KeyValue? {
        return KeyValue.find(context, KeyValue.KeyValueKey.WAIT_PURCHASE_GROUP_ID)
    }

    override fun getMaxWaitCountResId(): Int {
        return IntegerResources.purchase_group_waiting_max_count
    }

    override fun getOverLimitType(): ErrorCodes.ApiErrorCode {
        return ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_PURCHASE
    }

    override fun getGroupId(waitKeyValue: KeyValue): String? {
        // Unparseable JSON returns null, which the base turns into an empty request list.
        val map = JsonParser.parseMap(waitKeyValue.value) ?: return null
        return map[PurchaseField.GROUP_ID.value] as String
    }

    override fun isWaitConditionMet(waitKeyValue: KeyValue): Boolean {
        val map = JsonParser.parseMap(waitKeyValue.value) ?: return false
        val groupId: String? = map[PurchaseField.GROUP_ID.value] as? String
        val productId: String? = map[PurchaseField.PRODUCT_ID.value] as? String

        // Both IDs are required. A value missing either keeps the process waiting until the count
        // limit.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(productId)) return false

        val groups = Group.findAll(context)
        val group = groups.firstOrNull { it.groupId == groupId } ?: return false
        // Example: stored product "p1" and a local group with product "p1" that is not available
        // returns false, so waiting continues.
        return if (TextUtils.isEmpty(group.productId)) false else group.productId == productId && group.isAvailable
    }
}
