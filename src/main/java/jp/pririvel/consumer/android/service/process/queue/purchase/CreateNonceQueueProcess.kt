/*
 * Fetches a purchase nonce from the server for a user, token, group id and product id read from
 * the parameter. If any of these four is missing or not a string, OTHER_ERROR is reported. An OK
 * response body must parse and contain a NONCE entry. That entry is read as a number and formatted
 * as decimal text. A non-empty nonce is appended to results as a payload for this action, under
 * the NONCE data key. A response that is not OK is passed to sendFailure.
 */
package jp.pririvel.consumer.android.service.process.queue.purchase

import android.content.Context
import android.text.TextUtils
import app.api.NonceRequest
import app.data.AuthKey
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.UserTokenKey
import app.queue.BaseQueueProcess
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.task.Tasks

/**
 * CreateNonce キューのタスクを実行するスレッド
 */
class CreateNonceQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getActionType(): ActionType = ProcessTypes.PurchaseAction.NONCE

    override fun process(param: String) {
        val map = JsonParser.instance.parseMap(param)
        if (map == null) {
            sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        val userId = map[UserTokenKey.USER_ID.value] as? String
        val token = map[UserTokenKey.TOKEN.value] as? String
        val groupId = map[AuthKey.GID.value] as? String
        val productId = map[AuthKey.PID.value] as? String

        if (userId != null && token != null && groupId != null && productId != null) {
            val result = NonceRequest.postNonce(userId, token, groupId, productId)
            if (result.isOk) {
                val res = JsonParser.instance.parseMap(result.bodyText)
                if (res == null) {
                    sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
                    return
                }
                if (!res.containsKey(AuthKey.NONCE.value)) {
                    this.sendError(this.getActionType(), ApiErrorCode.OTHER_ERROR)
                    return
                }
                // The nonce arrives as a number and is formatted into text here. If formatting
                // gives an empty string, it is treated the same as a missing nonce.
                val nonce = DeviceInfoHelper.formatDecimal(DeviceInfoHelper.getDouble(res, AuthKey.NONCE.value))
                if (TextUtils.isEmpty(nonce)) {
                    this.sendError(this.getActionType(), ApiErrorCode.OTHER_ERROR)
                    return
                } else {
                    // The success payload is built and appended directly, instead of going through
                    // sendSuccess, so that it can carry the nonce value.
                    val resultMap = Tasks.newPayload(this.getActionType())
                    resultMap[Keys.DataKey.NONCE.value] = nonce

                    results!!.add(JsonParser.instance.mapToJson(resultMap))
                }
            } else {
                this.sendFailure(this.getActionType(), result)
            }

        } else {
            this.sendError(this.getActionType(), ApiErrorCode.OTHER_ERROR)
        }
    }
}
