/*
 * Looks up an invitation code with InvitationRequest.getInvitation. It requires a non-empty user
 * ID, token and code, and on an OK response passes the body text back unchanged through
 * successWith.
 */
package jp.pririvel.consumer.android.service.process.queue.api.group

import android.content.Context
import android.text.TextUtils
import app.api.InvitationRequest
import app.data.ErrorCodes
import app.data.InviteField
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.queue.BaseQueueProcess
import app.util.JsonParser

class CheckInviteCodeQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getQueueType(): Keys.ActionType = TypedEnumRegistry.InviteCodeAction.CHECK_CODE

    override fun process(param: String) {
        val parser = JsonParser
        // An unparseable parameter fails before any network call.
        val map = parser.parseMap(param)
        if (map == null) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = map[UserTokenKey.USER_ID.value] as? String
        val token = map[UserTokenKey.TOKEN.value] as? String
        // The code must be a non-empty string. Other JSON types are turned into null by as? and
        // rejected.
        val inviteCode = map[InviteField.INVITE_CODE.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(inviteCode)) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val response = InvitationRequest.getInvitation(
            userId!!, token!!, inviteCode!!
        )

        // The body is forwarded without being parsed, so any lookup details stay with whoever
        // reads the result.
        if (response.isOk) {
            successWith(getQueueType(), response.bodyText)
        } else {
            failResponse(getQueueType(), response)
        }
    }
}
