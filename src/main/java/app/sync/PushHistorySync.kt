/*
 * Saves push history entries from the response as local PushHistory rows and passes them on as one
 * create task. parseJson takes the endpoint's map and loads the last read time, which is stored in
 * seconds and held here in milliseconds. validate turns each complete entry into a new or updated
 * row, keeps the local read and action flags on existing rows, and raises the read time to the
 * newest creation time. execute writes the read time back in seconds and emits the task, so the
 * three calls must run in that order.
 */
package app.sync

import android.content.Context
import app.data.ApiResponseKey
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.PushField
import app.data.UserTokenKey
import app.model.JsonConverter
import app.model.KeyValue
import app.model.PushHistory
import app.record.SyncRecord
import app.task.TaskFactory
import app.util.Iso8601Parser
import app.util.TimeAgoFormatter

class PushHistorySync(
    context: Context,
    json: Map<String, Any?>,
    resultMap: Map<String, List<SyncRecord>>,
    userId: String,
    token: String
) : SyncTask(context, json, resultMap, userId, token) {

    private var pushHistoryJson: Map<String, Any?>? = null
    private val pushHistories = ArrayList<PushHistory>()
    /**
     * Converted to milliseconds at load and back to seconds in execute. It is compared directly
     * with the parsed createdAt values.
     */
    private var lastReadTime: Long = 0

    private val dateFormat = Iso8601Parser.createFormat(
        Iso8601Parser.Iso8601Pattern.NANO
    )

    override fun parseJson(): Boolean {
        val map = json!![endpointKey]
        pushHistoryJson = map as? Map<String, Any?> ?: return false

        val keyValue = KeyValue.findByKey(context!!, KeyValue.KeyValueKey.LAST_PUSH_HISTORY_READ_AT)
        if (keyValue != null && !keyValue.value.isNullOrEmpty()) {
            // toLong throws if the stored value is not a whole number.
            lastReadTime = TimeAgoFormatter.secondsToMillis(keyValue.value!!.toLong())
        }
        return true
    }

    override val endpointKey: String
        get() = ApiResponseKey.PUSH_HISTORY.value

    override fun validate(): Boolean {
        // If the history list is missing, validate returns false and no row is saved.
        val list = pushHistoryJson!![ApiResponseKey.PUSH_HISTORIES.value] as? List<Map<String, Any?>>
            ?: return false

        for (map in list) {
            // Entries without a non-empty id are skipped, because that id is the lookup key for
            // the local row.
            val pushId = map[PushField.ID.value] as? String ?: continue
            if (pushId.isEmpty()) continue

            // User id, push id and topic default to an empty string, while most other fields skip
            // the whole entry when absent.
            val userId = map[PushField.USER_ID.value] as? String ?: ""
            val messageId = map[PushField.PUSH_ID.value] as? String ?: ""
            val topicName = map[PushField.TOPIC_NAME.value] as? String ?: ""
            // These casts accept only Double values, which are then truncated to Int; any other
            // type skips the entry.
            val notifyType = (map[PushField.NOTIFY_TYPE.value] as? Double)?.toInt() ?: continue
            val actionType = (map[PushField.ACTION_TYPE.value] as? Double)?.toInt() ?: continue
            val actionParam = map[PushField.ACTION_PARAM.value] as? String ?: continue
            val title = map[PushField.TITLE.value] as? String ?: continue
            val message = map[PushField.MESSAGE.value] as? String ?: continue
            val content = map[PushField.CONTENT.value] as? String ?: continue
            val isAll = map[PushField.IS_ALL.value] as? Boolean ?: continue
            val isRead = map[PushField.IS_READ.value] as? Boolean ?: continue
            val isAction = map[PushField.IS_ACTION.value] as? Boolean ?: continue
            // sendAt must decode as a Long; any other numeric type skips the entry.
            val sendAt = map[PushField.SEND_AT.value] as? Long ?: continue
            val createdAtStr = map[UserTokenKey.CREATED_AT.value] as? String ?: continue
            val updatedAtStr = map[UserTokenKey.UPDATED_AT.value] as? String ?: continue
            // expiredAt is optional and is stored as 0 when absent.
            val expiredAt = map[PushField.EXPIRED_AT.value] as? Long ?: 0L

            val createdAt = Iso8601Parser.parseUnixTimeTruncated(dateFormat, createdAtStr)
            val updatedAt = Iso8601Parser.parseUnixTimeTruncated(dateFormat, updatedAtStr)

            val valueMap = mutableMapOf<String, Any?>(
                PushHistory.Attribute.USER_ID.keyStr to userId,
                PushHistory.Attribute.PUSH_ID.keyStr to messageId,
                PushHistory.Attribute.TOPIC_NAME.keyStr to topicName,
                PushHistory.Attribute.NOTIFY_TYPE.keyStr to notifyType,
                PushHistory.Attribute.ACTION_TYPE.keyStr to actionType,
                PushHistory.Attribute.ACTION_PARAM.keyStr to actionParam,
                PushHistory.Attribute.TITLE.keyStr to title,
                PushHistory.Attribute.MESSAGE.keyStr to message,
                PushHistory.Attribute.CONTENT.keyStr to content,
                PushHistory.Attribute.IS_ALL.keyStr to isAll,
                PushHistory.Attribute.IS_READ.keyStr to isRead,
                PushHistory.Attribute.IS_ACTION.keyStr to isAction,
                PushHistory.Attribute.SEND_AT.keyStr to sendAt,
                PushHistory.Attribute.EXPIRED_AT.keyStr to expiredAt
            )

            val ctx = context!!
            // A row found by this id is updated in place rather than duplicated.
            val existing = PushHistory.findByPushHistoryId(ctx, pushId)
            val history: PushHistory
            if (existing == null) {
                history = PushHistory(pushId, valueMap as MutableMap<String, Any>, createdAt, updatedAt)
            } else {
                // Keep the locally stored read and action flags.
                valueMap[PushHistory.Attribute.IS_READ.keyStr] = existing.isRead
                valueMap[PushHistory.Attribute.IS_ACTION.keyStr] = existing.isAction
                existing.copyAttributes(valueMap as Map<String, Any>)
                // Only the update time is set from the entry; the existing row's creation time is
                // not passed here.
                existing.setUpdatedAt(updatedAt)
                history = existing
            }
            // Each row is saved as soon as it is built, so entries processed before a later
            // exception stay stored.
            history.save(ctx)
            pushHistories.add(history)

            // Keeps the largest creation time seen. For example, a read time of 1000 and entries
            // created at 1500 and then 1200 leave 1500.
            if (lastReadTime < createdAt) lastReadTime = createdAt
        }
        return true
    }

    override fun execute() {
        // This runs even when no entry was accepted, so the previous value, or 0 if none was
        // stored, is written again.
        val secondStr = TimeAgoFormatter.millisToSeconds(lastReadTime).toString()
        KeyValue.save(context!!, KeyValue.KeyValueKey.LAST_PUSH_HISTORY_READ_AT, secondStr)

        // If the conversion gives null, no task is added, but the read time has already been
        // saved.
        val json = JsonConverter.toJson(pushHistories) ?: return
        addResultJson(
            TaskFactory.createTask(
                ProcessTypes.RemoteDataType.PUSH_HISTORY,
                json,
                Keys.Operation.CREATE.value
            )
        )
    }
}
