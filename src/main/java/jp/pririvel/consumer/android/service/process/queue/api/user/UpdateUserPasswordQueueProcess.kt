/*
 * Changes the user's password on the server using the old and new values from the JSON parameter.
 * It then stores an encrypted new password locally when a User2 record exists. The old and new
 * passwords are read under LookupMode.OLD and LookupMode.NEW, and all four fields must be
 * non-empty strings. After an OK response it always calls succeed and then dispatch with the ME
 * data type, while a non-OK response goes to failWithResponse.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils
import app.api.UserApi
import app.data.ErrorCodes
import app.data.Keys
import app.data.LookupMode
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.User2
import app.queue.BaseQueueProcess
import app.util.CryptoUtil
import app.util.JsonParser

/**
 * ユーザーのパスワードを更新するリクエストを送信するプロセス。
 */
class UpdateUserPasswordQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.UserAction.UPDATE_PASSWORD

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
        val oldPassword = json[LookupMode.OLD.value] as? String?
        val newPassword = json[LookupMode.NEW.value] as? String?

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // 実行する
        val response = UserApi.changePassword(userId!!, userToken!!, oldPassword!!, newPassword!!)

        if (response.isOk) {
            // 成功した場合
            // データ上のパスワードを変更する処理
            val me = User2.find(context)
            // Unlike the email process, a missing local user does not fail the action here, and
            // success is still reported.
            if (me != null) {
                me.password = CryptoUtil.encryptPassword(context, newPassword)
                me.save(context)
            }

            succeed(actionType())
            // dispatch follows succeed and carries the user object as it was re-read and updated
            // above.
            dispatch(TypedEnumRegistry.RemoteDataType.ME, parser.toJson2(me, User2::class.java), Keys.Operation.LOAD.value)
        }
        else {
            failWithResponse(actionType(), response)
        }
    }

}
