/*
 * Broadcasts one message to every group returned by Group.getAll, posting the same request body to
 * each group in turn. Validation matches the single-group send, except that no group ID is read
 * from the parameter. The loop stops at the first group that fails and reports that failure. In
 * that case nothing is enqueued for the groups already posted. When every group succeeds, the
 * message IDs are enqueued per group under MESSAGE_WAIT_KEY, and the response bodies keyed by
 * group ID are returned as one JSON object through successWith.
 */
package jp.pririvel.consumer.android.service.process.queue.api.chat

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.api.ChatApi
import app.data.ErrorCodes
import app.data.Keys
import app.data.MessageField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.Group
import app.queue.BaseQueueProcess
import app.queue.QueueHelper
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.JsonParser

/**
 * グループ一括送信
 */
class SendMessageToAllGroupQueueProcess(context: Context) :
    BaseQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Created at construction and never reassigned, so the !! uses below find a value.
     */
    private val queueManager: QueueHelper? = QueueHelper(context)

    override fun schedule(scheduledExecuter: JobScheduler) {
        queueManager!!.schedule(scheduledExecuter)
    }

    override val isPending: Boolean get() = queueManager!!.isPending
    /**
     * Has its own action type, so results are reported apart from single-group sends.
     */
    override fun getQueueType(): Keys.ActionType = TypedEnumRegistry.MessageAction2.SEND_MESSAGE_TO_ALL_GROUP

    override fun process(param: String) {
        val parser: JsonParser = JsonParser
        val map: Map<String, Any?>? = parser.parseMap(param)
        if (map == null) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = map[UserTokenKey.USER_ID.value] as? String
        val token = map[UserTokenKey.TOKEN.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Only the presence of type and message is checked, not their values.
        val messageFiledValue = MessageField.MESSAGE.value
        if (!map.containsKey(MessageField.TYPE.value) || !map.containsKey(messageFiledValue)) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Having no stored groups counts as a failure, so an empty broadcast never reports
        // success.
        val groups = Group.getAll(context)
        if (groups.isEmpty()) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Built once and reused for every group, so each group receives identical type, message
        // and optional coordinates.
        val requestMap: MutableMap<String, Any?> = ArrayMap()
        requestMap[MessageField.TYPE.value] = map[MessageField.TYPE.value]
        requestMap[messageFiledValue] = map[messageFiledValue]
        if (map.containsKey(MessageField.LATITUDE.value)) {
            requestMap[MessageField.LATITUDE.value] = map[MessageField.LATITUDE.value]
        }
        if (map.containsKey(MessageField.LONGITUDE.value)) {
            requestMap[MessageField.LONGITUDE.value] = map[MessageField.LONGITUDE.value]
        }

        // Maps each group ID to a list of message IDs. The single-group process uses a set for the
        // same purpose.
        val optionalMessages: MutableMap<String?, Any> = ArrayMap()
        // Collects each group's raw response body for the combined success result.
        val responses: MutableMap<String?, Any?> = ArrayMap()
        for (group in groups) {
            // Requests run one after another on the calling thread. A non-OK response ends the
            // whole job through failResponse.
            val response = ChatApi.postChat(userId!!, token!!, group.groupId!!, requestMap as Map<String, Any>)
            if (!response.isOk) {
                failResponse(getQueueType(), response)
                return
            }

            val responseBody = response.bodyText
            if (TextUtils.isEmpty(responseBody)) {
                fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            val bodyMap: Map<String, Any?>? = parser.parseJsonObject(responseBody)
            if (bodyMap == null) {
                fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            val messageId: String = bodyMap[MessageField.ID.value] as String
            if (TextUtils.isEmpty(messageId)) {
                fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            // グループごとの追加メッセージID一覧
            var messageIds = optionalMessages[group.groupId] as? MutableList<String>
            // A list is created the first time a group is seen. If the same group ID came up
            // twice, its second message ID would be appended, for example ["m1", "m2"].
            if (messageIds == null) {
                messageIds = ArrayList()
                optionalMessages[group.groupId] = messageIds
            }
            messageIds.add(messageId)

            responses[group.groupId] = responseBody
        }

        // Each finished loop pass adds an entry, and the group list was checked to be non-empty,
        // so this test holds whenever it is reached.
        if (optionalMessages.isNotEmpty()) {
            val addMessagesMap: MutableMap<String, Any> = ArrayMap()
            addMessagesMap[MessageField.MESSAGE_IDS_FOR_ADD.value] = optionalMessages
            queueManager!!.enqueue(TypedEnumRegistry.CacheKey.MESSAGE_WAIT_KEY, addMessagesMap)
        }

        // For groups g1 and g2 the result is {"g1": body1, "g2": body2}, where each body is the
        // response text kept as a string value.
        successWith(getQueueType(), parser.mapToJson(responses as Map<String, Any?>))
    }
}
