/*
 * Syncs a single group. process reads the user id, token and group id from the queued JSON and
 * asks GroupRecordHandler to process a "groups" entity of data type "create" with that id. It
 * appends the returned records to resultList, marks completion and flushes. hasResults reports
 * whether resultList had any entries at the end of the last process call, including the early exit
 * for missing ids.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.data.ErrorCodes.ApiErrorCode.OTHER_ERROR
import app.data.GroupKey
import app.data.Keys
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.SyncParam
import app.data.UserTokenKey
import app.sync.handler.GroupRecordHandler
import app.util.JsonParser

/**
 * グループ情報を同期する
 */
class DataSyncGroupQueueProcess(context: Context) : BaseDataSyncQueueProcess(context) {

    /**
     * Backs hasResults; it stays false until process sets it.
     */
    private var hasItems = false

    override val hasResults: Boolean
        get() = hasItems

    override fun getActionType(): Keys.ActionType = FullSyncTarget.GROUP

    override fun process(param: String) {
        val parsed = JsonParser.parseMap(param)
        if (parsed == null) {
            reportError(getActionType(), OTHER_ERROR)
            return
        }
        val userId = parsed[UserTokenKey.USER_ID.value] as? String
        val token = parsed[UserTokenKey.TOKEN.value] as? String
        val groupId = parsed[GroupKey.GROUP_ID.value] as? String
        // A missing, empty or non-string value for any of the three ids is reported as a
        // NO_USER_ERROR status with its localized message.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(groupId)) {
            reportStatus(
                getActionType(),
                ErrorCodes.ApiErrorCode.NO_USER_ERROR.status,
                getContext().getString(ErrorCodes.ApiErrorCode.NO_USER_ERROR.messageId)
            )
            // Still updated here, so any results already in resultList count even though nothing
            // was synced in this call.
            hasItems = resultList!!.size > 0
            return
        }

        val attrs = ArrayMap<String, Any?>().apply {
            put(SyncParam.ENTITY_TYPE.value, "groups")
            put(SyncParam.ENTITY_ID.value, groupId)
            put(SyncParam.DATA_TYPE.value, "create")
        }
        val resultRecords = GroupRecordHandler(
            getContext(),
            userId!!,
            token!!
        ).process(attrs)
        resultList!!.addAll(resultRecords)

        // Completion is marked before flush, and hasItems is set only after flush.
        markComplete(getActionType())
        flush()
        hasItems = resultList.size > 0
    }

}
