/*
 * Sends one chat message to a single group as a queued job. process parses the JSON parameter
 * string and checks the user ID, token, group ID, type and message. It then posts the message with
 * ChatApi.postChat and reports the outcome through the base class's fail, failResponse or
 * successWith, returning right after each failure report. On success the new message ID is filed
 * under its group ID and enqueued on the QueueHelper under MESSAGE_WAIT_KEY. schedule and
 * isPending both go through that same helper, which init creates.
 */
package jp.pririvel.consumer.android.service.process.queue.api.chat

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import app.api.ChatApi
import app.data.ErrorCodes
import app.data.Keys
import app.data.MessageField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.http.ApiResponse
import app.queue.BaseQueueProcess
import app.queue.QueueHelper
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.JsonParser

class SendMessageQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Assigned in init and never set back to null, so the !! dereferences in this class find a
     * value once construction has finished.
     */
    private var queueManager: QueueHelper?

    override fun getQueueType(): Keys.ActionType = TypedEnumRegistry.MessageAction2.SEND_MESSAGE

    init {
        this.queueManager = QueueHelper(context)
    }

    /**
     * Scheduling is handed to the helper, so this class adds no scheduling rules of its own.
     */
    override fun schedule(scheduledExecuter: JobScheduler) {
        this.queueManager!!.schedule(scheduledExecuter)
    }

    /**
     * Reports the helper's pending state rather than anything recorded by process.
     */
    override val isPending: Boolean get() = this.queueManager!!.isPending

    override fun process(param: String) {
        val jsonParser: JsonParser = JsonParser
        // A null map is reported as OTHER_ERROR and no request is sent.
        val queueParamMap: Map<String, Any?>? = jsonParser.parseMap(param)
        if (queueParamMap == null) {
            this.fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // The as? casts turn a missing or non-string value into null, and TextUtils.isEmpty treats
        // null like "", so all three cases fail the same way.
        val userId: String? = queueParamMap[UserTokenKey.USER_ID.value] as? String
        val token: String? = queueParamMap[UserTokenKey.TOKEN.value] as? String
        val groupId: String? = queueParamMap[MessageField.GROUP_ID.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(groupId)) {
            this.fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val map: MutableMap<String, Any?> = ArrayMap()
        // Only the presence of these keys is checked. A key whose value is JSON null still passes
        // and is forwarded as null.
        val hasType: Boolean = queueParamMap.containsKey(MessageField.TYPE.value)
        val hasMessage: Boolean = queueParamMap.containsKey(MessageField.MESSAGE.value)
        if (!hasType || !hasMessage) {
            this.fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        map[MessageField.TYPE.value] = queueParamMap[MessageField.TYPE.value]
        map[MessageField.MESSAGE.value] = queueParamMap[MessageField.MESSAGE.value]
        // Latitude and longitude are copied only when present, so an absent key stays out of the
        // request body instead of being sent as null.
        if (queueParamMap.containsKey(MessageField.LATITUDE.value)) {
            map[MessageField.LATITUDE.value] = queueParamMap[MessageField.LATITUDE.value]
        }
        if (queueParamMap.containsKey(MessageField.LONGITUDE.value)) {
            map[MessageField.LONGITUDE.value] = queueParamMap[MessageField.LONGITUDE.value]
        }

        // The !! operators cannot throw here because the emptiness check above already rejected
        // null IDs and tokens.
        val response: ApiResponse = ChatApi.postChat(userId!!, token!!, groupId!!, map as Map<String, Any>)
        if (!response.isOk) {
            this.failResponse(getQueueType(), response)
            return
        }

        val responseBody = response.bodyText
        // An OK status with an empty body is still treated as a failure.
        if (TextUtils.isEmpty(responseBody)) {
            this.fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val bodyMap: Map<String, Any?>? = jsonParser.parseJsonObject(responseBody)
        if (bodyMap == null) {
            this.fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val messageId: String = bodyMap[MessageField.ID.value] as String
        if (TextUtils.isEmpty(messageId)) {
            this.fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Builds the payload shape that the helper receives. For example, group "g1" and message
        // ID "m9" give {MESSAGE_IDS_FOR_ADD: {"g1": {"m9"}}}.
        val ids: MutableSet<String> = ArraySet()
        ids.add(messageId)
        val opt: MutableMap<String, Any> = ArrayMap()
        opt[groupId!!] = ids

        val args: MutableMap<String, Any> = ArrayMap()
        args[MessageField.MESSAGE_IDS_FOR_ADD.value] = opt

        this.queueManager!!.enqueue(TypedEnumRegistry.CacheKey.MESSAGE_WAIT_KEY, args)
        // The raw response body is passed on unchanged as the success result.
        this.successWith(getQueueType(), responseBody)
    }
}
