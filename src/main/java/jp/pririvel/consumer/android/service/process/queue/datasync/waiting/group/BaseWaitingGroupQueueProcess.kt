/*
 * Shared logic for waits keyed by a group ID. By default the ID is the wait key's raw value. The
 * condition holds once a locally stored group has that ID. Pending requests are a group "create"
 * sync built through GroupHandler.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.SyncParam
import app.sync.handler.GroupHandler
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess
import app.model.Group
import app.model.KeyValue

/**
 * グループ系キュープロセス基底。
 *
 * groupId からリクエストを構築する共通処理を提供する。
 */
abstract class BaseWaitingGroupQueueProcess(context: Context) :
    BaseWaitingQueueProcess(context) {

    /**
     * Subclasses that store more than a bare ID in the value override this.
     */
    open fun getGroupId(waitKeyValue: KeyValue): String? {
        return waitKeyValue.value
    }

    override fun isWaitConditionMet(waitKeyValue: KeyValue): Boolean {
        val groupId = getGroupId(waitKeyValue)
        // A null or empty ID never satisfies the wait, so such a key only ends at the count limit.
        if (TextUtils.isEmpty(groupId)) return false
        val groups = Group.findAll(context)
        return groups.any { it.groupId == groupId }
    }

    override fun buildPendingRequests(
        userId: String, token: String, waitKeyValue: KeyValue,
    ): List<String> {
        val groupId = getGroupId(waitKeyValue)
        // An empty ID produces no request URLs.
        if (TextUtils.isEmpty(groupId)) return ArrayList()

        val params = ArrayMap<String, Any?>()
        params[SyncParam.ENTITY_TYPE.value] = "groups"
        params[SyncParam.ENTITY_ID.value] = groupId
        params[SyncParam.DATA_TYPE.value] = "create"

        return GroupHandler(context, userId, token).process(params)
    }
}
