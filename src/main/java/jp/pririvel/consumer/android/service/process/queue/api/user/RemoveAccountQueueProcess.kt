/*
 * Sends an account deletion for the user id and token in the JSON parameter, optionally posting
 * leave reasons first. On success it clears the queue database tables and the preferences store.
 * doExecute validates the input and decides whether reasons are sent, while removeAccount performs
 * the deletion and the local cleanup, so every successful path passes through it. A failed reasons
 * post stops the flow before any deletion request is made.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils
import app.api.LeaveReasonRequest
import app.api.UserApi
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.data.ValueType
import app.evlevel.QueueDatabase
import app.queue.BaseQueueProcess
import app.util.PreferencesStore
import app.util.JsonParser

/**
 * アカウント削除リクエストを送信するプロセス。
 */
class RemoveAccountQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.CreatedStateAction.REMOVE

    override fun doExecute(param: String) {
        val json = JsonParser.parseMap(param)
        if (json == null) {
            // 必要なパラメータが送られない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = json[UserTokenKey.USER_ID.value] as? String?
        val userToken = json[UserTokenKey.TOKEN.value] as? String?

        val reasons = json[ValueType.REASONS.value] as? List<String>? ?: emptyList<String>()
        // forceRemove defaults to true when the key is absent or not a Boolean, so a string
        // "false" still yields true.
        val forceRemove = (json[AccountKey.FORCE_REMOVE.value] as? Boolean?) ?: true

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        if (reasons.isEmpty()) {
            // 退会理由がない場合は直接退会処理を呼ぶ
            removeAccount(context, userId!!, userToken!!, "", forceRemove)
        }
        else {
            // 退会理由を送信
            val postResponse = LeaveReasonRequest.postLeaveReason(context, userId!!, userToken!!, reasons)
            if (postResponse.isOk) {
                // userId and userToken are already smart-cast to non-null by the !! in the
                // postLeaveReason call, so no further assertion is needed here.
                removeAccount(context, userId, userToken, "", forceRemove)
            }
            else {
                failWithResponse(actionType(), postResponse)
            }
        }
    }

    /**
     * Called from both branches of doExecute. It deletes the user remotely and clears local state
     * only on an OK response, handing any other response to failWithResponse.
     */
    fun removeAccount(context: Context, userId: String, token: String, reason: String, forceRemove: Boolean) {
        // 実行する
        val removeResponse = UserApi.deleteUser(userId, token, "", forceRemove)
        if (removeResponse.isOk) {
            // 消去する
            QueueDatabase.create(context.applicationContext).clearTables()
            PreferencesStore.clear(context)
            succeed(actionType())
        }
        else {
            // 失敗した場合
            failWithResponse(actionType(), removeResponse)
        }
    }

}
