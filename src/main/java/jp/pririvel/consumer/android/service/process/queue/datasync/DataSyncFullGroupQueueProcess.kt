/*
 * Fetches a user's full group list and syncs it into local storage. It checks the user id and
 * token, calls the group-full API and runs GroupSync on the response. Each record's values go into
 * resultList before completion is reported and finishProcessing runs. hasRemaining records whether
 * resultList is non-empty, and hasRemainingData reports it.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import app.api.FullApi
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.UserTokenKey
import app.record.SyncRecord
import app.sync.GroupSync
import app.util.JsonParser
import java.util.Collections
import java.util.HashMap

class DataSyncFullGroupQueueProcess(context: Context) : BaseDataSyncQueueProcess(context) {

    /**
     * This is set only on the missing-user path and after a full run. API and parse failures leave
     * the value from the previous call.
     */
    private var hasRemaining = false

    override fun hasRemainingData(): Boolean {
        return  hasRemaining
    }

    override val type: ActionType
        get() = FullSyncTarget.FULL_GROUP

    override fun process(param: String) {
        val valueMap = JsonParser.instance.parseMap(param)
        if (valueMap == null) {
            reportError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = valueMap[UserTokenKey.USER_ID.value] as? String
        val token = valueMap[UserTokenKey.TOKEN.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            reportErrorMessage(type, ApiErrorCode.NO_USER_ERROR.status, context.getString(ApiErrorCode.NO_USER_ERROR.messageId))
            // Even on this error, results already in resultList count as remaining.
            hasRemaining = resultList!!.size > 0
            return
        }

        val apiResponse = FullApi.getGroupFull(userId!!, token!!)
        if (!apiResponse.isOk) {
            reportApiError(type, apiResponse)
            return
        }

        val responseMap = JsonParser.instance.parseJsonObject(apiResponse.bodyText)
        if (responseMap == null) {
            reportError(type, ApiErrorCode.OTHER_ERROR)
            return
        }
        val dataMap = Collections.synchronizedMap(responseMap)

        val allSyncRecords = HashMap<String, MutableList<SyncRecord>>()
        GroupSync(context, dataMap, allSyncRecords, userId, token).run()

        allSyncRecords.forEach { entry ->
            val recordList = entry.value

            val valuesList = recordList.map { it.toValues() }
            resultList!!.addAll(valuesList)
        }

        // Completion is reported before finishProcessing here; the full chat process does these in
        // the opposite order.
        reportComplete(type)
        finishProcessing()

        // This is read after finishProcessing, so it reflects resultList as that call leaves it.
        // For example, if two records remain, hasRemainingData returns true.
        hasRemaining = resultList!!.size > 0
    }
}
