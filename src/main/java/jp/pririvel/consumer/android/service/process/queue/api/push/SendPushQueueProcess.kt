/*
 * Queue step that sends one push notification by passing the whole parsed parameter map to
 * buildPushRequest. A parameter that cannot be parsed, or a null request, yields an error; an OK
 * response yields a result JSON; any other response yields a failure.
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

class SendPushQueueProcess(context: Context) : BaseQueueProcess(context) {

    override val type: Keys.ActionType
        get() = ProcessTypes.SendAction.SEND

    override fun process(param: String) {
        val json = JsonParser.instance
        val params = json.parseMap(param)
        if (params == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val response = PushRequest.buildPushRequest(params) ?: run {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        if (response.isOk) {
            // The result carries only the action type under the push-type key, serialised by the
            // same parser that read the input.
            val result = HashMap<String, Any>()
            result[PushNotificationKey.PUSH_TYPE.value] = type

            sendResult(type, json.mapToJson(result))
        } else {
            sendFailure(type, response)
        }
    }
}
