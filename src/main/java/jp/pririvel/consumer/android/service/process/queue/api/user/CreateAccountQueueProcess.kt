/*
 * Sends an account update with the user id, token, email and password from the JSON parameter
 * through UserApi.updateAccount. On an OK response it writes the email and an encrypted copy of
 * the password into the local User2 record. After that save it calls succeed and dispatches the
 * updated user as ME data with the LOAD operation. A missing field or a missing local user ends in
 * fail with OTHER_ERROR, and a non-OK response goes to failWithResponse.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils
import app.api.UserApi
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.User2
import app.queue.BaseQueueProcess
import app.util.CryptoUtil
import app.util.JsonParser

/**
 * アカウント作成リクエストを送信するプロセス。
 */
class CreateAccountQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.CreatedStateAction.CREATE

    override fun doExecute(param: String) {
        val parser = JsonParser
        val json = parser.parseMap(param)

        if (json == null) {
            // 必要なパラメータが送られない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // A safe cast yields null when a key is absent or holds a non-string, so a number under
        // the email key is treated like a missing value.
        val userId = json[UserTokenKey.USER_ID.value] as? String?
        val userToken = json[UserTokenKey.TOKEN.value] as? String?
        val email = json[AccountKey.EMAIL.value] as? String?
        val password = json[AccountKey.PASSWORD.value] as? String?

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            // TextUtils.isEmpty treats null and "" alike, so both end here before any network
            // call, which is what keeps the !! assertions below from throwing.
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // 実行する
        val response = UserApi.updateAccount(userId!!, userToken!!, email!!, password!!)

        if (response.isOk) {
            val encryptedPassword = CryptoUtil.encryptPassword(context, password)

            // 成功した場合
            val me = User2.find(context)
            if (me == null) {
                // The server change has already been accepted here, yet the action still ends as a
                // failure when no local user is stored, and nothing is saved or dispatched.
                fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            me.setEmail(email)
            me.password = encryptedPassword
            me.save(context)

            // succeed runs before dispatch, so the success report comes ahead of the broadcast of
            // the refreshed user JSON.
            succeed(actionType())
            dispatch(TypedEnumRegistry.RemoteDataType.ME, parser.toJson2(me, User2::class.java), Keys.Operation.LOAD.value)
        }
        else {
            // 失敗した場合
            failWithResponse(actionType(), response)
        }
    }

}
