/*
 * Requests a password reset code for the email in the JSON parameter through
 * UserApi.requestPasswordReset, needing no user id or token. An unparsable parameter, or an email
 * that is empty or not a string, ends in fail with OTHER_ERROR before any request is made.
 * Otherwise an OK response calls succeed and any other response goes to failWithResponse. No local
 * data is read or written.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils
import app.api.UserApi
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * パスワードリセットコードをリクエストするプロセス
 */
class RequestResetPasswordCodeQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.UserAction.REQUEST_RESET_PASSWORD_CODE

    override fun doExecute(param: String) {
        val json = JsonParser.parseMap(param)

        if (json == null) {
            // 必要なパラメータが送られない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val email = json[AccountKey.EMAIL.value] as? String?

        // 必要なパラメータが空の場合
        if (TextUtils.isEmpty(email)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val requestResponse = UserApi.requestPasswordReset(email!!)

        // 成功した場合
        if (requestResponse.isOk) {
            succeed(actionType())
        }
        else {
            // 失敗した場合
            failWithResponse(actionType(), requestResponse)
        }
    }

}
