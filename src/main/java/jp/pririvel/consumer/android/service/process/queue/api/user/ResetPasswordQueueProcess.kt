/*
 * Completes a password reset by sending the code and new password from the JSON parameter through
 * UserApi.resetPassword. It then stores an encrypted copy of the new password on the local User2
 * record if one exists. Unlike the email and account processes, a missing local user does not fail
 * the action: success is reported either way, and nothing is dispatched.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils
import app.api.UserApi
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.Keys
import app.data.LookupMode
import app.data.TypedEnumRegistry
import app.model.User2
import app.queue.BaseQueueProcess
import app.util.CryptoUtil
import app.util.JsonParser

/**
 * パスワード再設定リクエストを送るプロセス
 */
class ResetPasswordQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.UserAction.RESET_PASSWORD

    override fun doExecute(param: String) {
        val parser = JsonParser
        val json = parser.parseMap(param)

        if (json == null) {
            // 必要なパラメータが送られない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // The code is read under LookupMode.CODE rather than an account key, so callers must build
        // the parameter with that key.
        val code = json[LookupMode.CODE.value] as? String?
        val password = json[AccountKey.PASSWORD.value] as? String?

        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            // 必須のパラメータがない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val resetResponse = UserApi.resetPassword(code!!, password!!)

        if (resetResponse.isOk) {
            // パスワード更新 OK

            // データ上のパスワードを変更する処理
            User2.find(context)?.let {
                it.password = CryptoUtil.encryptPassword(context, password)
                it.save(context)
            }

            succeed(actionType())
        }
        else {
            failWithResponse(actionType(), resetResponse)
        }
    }

}
