/*
 * Fetches every chat message newer than the oldest group cursor and syncs them into local storage.
 * process checks the user and token, requires at least one stored group and calls the chat-since
 * API. It runs ChatSync on the response and appends each record's values to resultList. It then
 * finishes, saves the current time as the last full sync and reports success with that time.
 * schedule starts the background receiver and marks the status BACKGROUND only when no application
 * status is stored.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import app.api.FullApi
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.Keys.SyncSource
import app.data.MessageField
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.UserTokenKey
import jp.pririvel.consumer.android.receiver.BackgroundFullChatReceiver
import app.model.Group
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import androidx.collection.ArrayMap as a_2
import app.record.SyncRecord
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.sync.ChatSync
import app.util.DeviceInfoHelper
import app.util.JsonParser
import java.util.Collections
import java.util.HashMap

class DataSyncFullChatQueueProcess(context: Context) : BaseDataSyncQueueProcess(context), QueueScheduling.Schedulable {

    override val type: ActionType
        get() = FullSyncTarget.FULL_CHAT

    override fun schedule(scheduledExecuter: JobScheduler) {
        val keyValue : KeyValue? = KeyValue.findByKey(context, KeyValueKey.APPLICATION_STATUS)
        if (keyValue != null && keyValue.value != null) {
            // The parsed value is not used; any stored status just makes schedule return without
            // starting the receiver.
            SyncSource.fromValue(keyValue.value!!)
            return
        }

        BackgroundFullChatReceiver.start(context)

        // Saving the status after starting the receiver makes later schedule calls return early
        // while this value stays stored.
        KeyValue.save(context, KeyValueKey.APPLICATION_STATUS, SyncSource.BACKGROUND.name)
    }

    override fun isExclusive(): Boolean {
        return true
    }

    override fun process(param: String) {
        val valueMap = JsonParser.instance.parseMap(param)
        if (valueMap == null) {
            reportError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = valueMap[UserTokenKey.USER_ID.value] as? String
        val token = valueMap[UserTokenKey.TOKEN.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            // A missing user gets NO_USER_ERROR, with its message text loaded from the app's
            // string resources.
            reportErrorMessage(type, ApiErrorCode.NO_USER_ERROR.status, context.getString(ApiErrorCode.NO_USER_ERROR.messageId))
            return
        }

        val groups = Group.getAll(context)
        if (groups.size == 0) {
            reportError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // Becomes the smallest NEW_CREATED_AT across groups, or 0 when no group provides one.
        // Groups whose attributes fail to parse are skipped.
        var oldCreatedAt: Long? = null
        for (group in groups) {
            val atts = JsonParser.instance.parseJsonObject(group.chatCursor) ?: continue
            val groupLastTime = DeviceInfoHelper.getLong(atts, MessageField.NEW_CREATED_AT.value)
            // For example, cursors 500, 300 and 400 leave 300.
            if (oldCreatedAt != null && oldCreatedAt < groupLastTime) {
                continue
            }
            oldCreatedAt = groupLastTime
        }

        val apiResponse = FullApi.getChatSince(userId!!, token!!, (oldCreatedAt ?: 0L).toString())
        if (!apiResponse.isOk) {
            reportApiError(type, apiResponse)
            return
        }

        val responseMap = JsonParser.instance.parseJsonObject(apiResponse.bodyText)
        if (responseMap == null) {
            reportError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // ChatSync fills allSyncRecords, grouping records under string keys. Only the records are
        // used below; the keys are ignored.
        val dataMap = Collections.synchronizedMap(responseMap)
        val allSyncRecords = HashMap<String, MutableList<SyncRecord>>()
        ChatSync(context, dataMap, allSyncRecords, userId, token).run()

        allSyncRecords.forEach { entry ->
            val recordList = entry.value

            val valuesList = recordList.map { it.toValues() }
            resultList!!.addAll(valuesList)
        }
        // finishProcessing runs before the optional complete callback and before the sync time is
        // saved.
        finishProcessing()

        // The complete callback is sent only when the parameter sets this flag.
        if (DeviceInfoHelper.getBoolean(valueMap, UserTokenKey.NEED_COMPLETE_CALLBACK.value)) {
            reportComplete(FullSyncTarget.FULL_CHAT_COMPLETE)
        }

        // One timestamp is both saved and reported, so the stored last sync time equals the
        // UPDATED_AT that callers receive.
        val currentTime = System.currentTimeMillis()
        KeyValue.save(context, KeyValueKey.SYNC_FULL_CHAT_LASTTIME, currentTime.toString())

        val resultMap: MutableMap<String, Any> = a_2()
        resultMap[UserTokenKey.UPDATED_AT.value] = currentTime
        reportSuccess(type, JsonParser.instance.mapToJson(resultMap))
    }
}
