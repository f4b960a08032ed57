/*
 * Queue step that sends a batch of push messages. It parses the JSON parameter into a map, takes
 * out its message list and turns each message into a push request. Each non-OK response is
 * reported through sendFailure.
 */
package jp.pririvel.consumer.android.service.process.queue.api.push

import android.content.Context
import app.api.PushRequest
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.PushNotificationKey
import app.queue.BaseQueueProcess
import app.util.JsonParser

class BulkSendPushQueueProcess(context: Context) : BaseQueueProcess(context) {

    override val type: Keys.ActionType
        get() = ProcessTypes.SendAction.BULK_SEND

    override fun process(param: String) {
        val params = JsonParser.instance.parseMap(param)
        if (params == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        @Suppress("UNCHECKED_CAST")
        val messages = params[PushNotificationKey.MESSAGES.value]?.let { it as? List<Map<String, Any>> }
        if (messages == null || messages.isEmpty()) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }


        // Only failed sends are reported; the batch as a whole counts as done afterwards
        messages.forEach { message ->
            val response = PushRequest.buildPushRequest(message) ?: return@forEach

            if (!response.isOk) {
                sendFailure(type, response)
            }
        }

        sendSuccess(type)
    }
}
