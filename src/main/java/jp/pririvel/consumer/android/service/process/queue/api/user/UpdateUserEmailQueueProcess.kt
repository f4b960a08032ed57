/*
 * Changes the user's email on the server through UserApi.updateEmail and mirrors it into the local
 * User2 record. Parameters are validated first, then the remote call is made. Only on an OK
 * response is the local user loaded, updated and saved. succeed then runs and the saved user is
 * dispatched as ME data with the LOAD operation, so listeners receive the new email.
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
import app.util.JsonParser

/**
 * ユーザーのメールアドレスを更新するリクエストを送信するプロセス。
 */
class UpdateUserEmailQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.UserAction.UPDATE_EMAIL

    override fun doExecute(param: String) {
        val parser = JsonParser
        val json = parser.parseMap(param)

        if (json == null) {
            // 必要なパラメータが送られない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = json[UserTokenKey.USER_ID.value] as? String?
        val userToken = json[UserTokenKey.TOKEN.value] as? String?
        val email = json[AccountKey.EMAIL.value] as? String?

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(email)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // 実行する
        val response = UserApi.updateEmail(userId!!, userToken!!, email!!)

        if (response.isOk) {
            // 成功した場合
            val me = User2.find(context)
            // If no local user is stored, the action ends as a failure even though the server
            // accepted the change, and nothing is dispatched.
            if (me == null) {
                fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            me.setEmail(email)
            me.save(context)

            succeed(actionType())
            // The dispatched JSON is built from the same object that was just saved, so it carries
            // the new email.
            dispatch(TypedEnumRegistry.RemoteDataType.ME, parser.toJson2(me, User2::class.java), Keys.Operation.LOAD.value)
        }
        else {
            // 失敗した場合
            failWithResponse(actionType(), response)
        }
    }

}
