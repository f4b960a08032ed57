/*
 * Queue step that changes the read and action flags of one stored push history entry. It checks
 * the user, token and id, then updates and saves the local model and queues the changed model for
 * remote sync. Unless the model is flagged isAll, it then sends a PATCH to the push history API
 * and reports the outcome.
 */
package jp.pririvel.consumer.android.service.process.queue.api.pushhistory

import android.content.Context
import android.text.TextUtils
import app.api.PushHistoryRequest
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.PushField
import app.data.UserTokenKey
import app.model.JsonConverter
import app.model.PushHistory
import app.queue.BaseQueueProcess
import app.util.JsonParser

class UpdatePushHistoryQueueProcess(context: Context) : BaseQueueProcess(context) {

    override val type: Keys.ActionType
        get() = ProcessTypes.UpdateOnlyAction.UPDATE

    override fun process(param: String) {
        val params = JsonParser.instance.parseMap(param)
        if (params == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = params[UserTokenKey.USER_ID.value] as? String
        val token = params[UserTokenKey.TOKEN.value] as? String
        val id = params[PushField.ID.value] as? String
        val isRead = params[PushField.IS_READ.value] as? Boolean
        val isAction = params[PushField.IS_ACTION.value] as? Boolean

        // TextUtils.isEmpty treats null and empty alike, so a missing or blank user id or token
        // fails here, while id only has to be present; this is what keeps the later !! from
        // throwing.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || id == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        if (isRead == null && isAction == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // An unknown id ends the step with no error, success or failure sent.
        val model = PushHistory.find(context, id) ?: return

        isAction?.let {
            model.isAction = it
        }
        isRead?.let {
            model.isRead = it
        }

        model.save(context)

        val json = JsonConverter.toJson(listOf(model)) ?: return
        enqueueRemote(ProcessTypes.RemoteDataType.PUSH_HISTORY, json, Keys.Operation.UPDATE.value)

        // Entries flagged isAll are only saved locally and queued for sync, and they get success
        // without any API call.
        if (model.isAll) {
            sendSuccess(type)
            return
        }

        // The body starts from the model's saved flags, so a flag absent from the input is still
        // sent with its current value; the two puts below then write the input values again, which
        // already match the model after the assignments above.
        val requestParams = mutableMapOf<String, Any>(
            PushField.ID.value to id,
            PushField.IS_READ.value to model.isRead,
            PushField.IS_ACTION.value to model.isAction
        )

        isRead?.let { requestParams[PushField.IS_READ.value] = it }
        isAction?.let { requestParams[PushField.IS_ACTION.value] = it }

        val response = PushHistoryRequest.patchPushHistory(userId!!, token!!, requestParams)
        if (response.isOk) {
            sendSuccess(type)
        } else {
            sendFailure(type, response)
        }
    }

}
