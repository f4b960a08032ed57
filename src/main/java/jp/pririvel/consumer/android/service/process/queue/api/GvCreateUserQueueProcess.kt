/*
 * Parses a JSON parameter holding an ID and a password, creates an account through GvAuthApi, and
 * on success replaces all locally stored User2 rows with one built from the response. Results are
 * reported through the BaseQueueProcess helpers: sendError for unusable input or an unparseable
 * body, sendFailure with the API response when the call is not OK, and sendSuccess with the saved
 * user as JSON after the local writes. The order of writes matters: old users are deleted before
 * the new one is saved, and the ID goes to KeyValue only after that.
 */
package jp.pririvel.consumer.android.service.process.queue.api

import android.content.Context

import app.api.GvAuthApi
import app.data.AccountKey
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.ErrorCodes.ApiErrorCode
import app.data.LoginField
import app.data.TypedEnumRegistry.DPointAction as ScreenEventType
import app.data.UserTokenKey
import app.model.AppSetting
import app.model.BaseModel
import app.model.KeyValue
import app.model.User2
import app.queue.BaseQueueProcess
import app.util.CryptoUtil
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * GVユーザー作成キュー処理
 *
 * GVログイン情報を受け取り、GV-APIでユーザーアカウントを作成します。
 */
class GvCreateUserQueueProcess(context: Context) : BaseQueueProcess(context) {

    /**
     * Action type attached to every error, failure and success report this process sends.
     */
    override val type: ActionType get() = ScreenEventType.GV_REGIST

    /**
     * 処理開始
     */
    override fun process(param: String) {
        val jsonParser = JsonParser
        // A null result from parseMap ends the process with OTHER_ERROR before any network call.
        val data = jsonParser.parseMap(param)
        if (data == null) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // ログイン情報取得
        val gvId = data[LoginField.SUGOTOKU_ID.value] as? String
        val password = data[LoginField.PASSWORD.value] as? String

        // Null and "" are both treated as missing, so an empty ID or password never reaches the
        // API.
        if (gvId.isNullOrEmpty() || password.isNullOrEmpty()) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // 認証API呼び出し
        val authResponse = GvAuthApi.createGvUser(gvId, password)

        // On a non-OK response the whole response goes to sendFailure and no local data is
        // touched.
        if (!authResponse.isOk) {
            // 失敗時
            sendFailure(type, authResponse)
            return
        }

        // 成功時
        val resultData = jsonParser.parseMap(authResponse.bodyText)

        // The API call succeeded but its body is not a readable map, so nothing local changes and
        // OTHER_ERROR is reported.
        if (resultData == null) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        val tokenStr = resultData[AccountKey.TOKEN_STR.value] as String

        // パスワードを暗号化
        val encryptedPw = CryptoUtil.encryptPassword(context, password)

        // メンバー作成して登録
        val user = User2(gvId, tokenStr, encryptedPw!!, "", 0, 0)
        // userId and groups come from the response; groups stays null when the GROUPS value is
        // absent or not a list, and token is read again from the same key given to the
        // constructor.
        user.userId = resultData[AccountKey.UID.value] as String
        user.token = resultData[AccountKey.TOKEN_STR.value] as String
        user.groups = resultData[AccountKey.GROUPS.value] as? List<String>

        // createdAt、updatedAtをAPIレスポンスから設定
        user.createdAt = DeviceInfoHelper.getLong(resultData, UserTokenKey.CREATED_AT.value)
        user.updatedAt = DeviceInfoHelper.getLong(resultData, UserTokenKey.UPDATED_AT.value)

        // 既存ユーザー削除
        BaseModel.deleteAll(context, User2.CONTENT_URI)

        // 新規作成
        user.save(context)

        // ログインに使用したGV-IDをKeyValueに保存
        KeyValue.save(context, KeyValue.KeyValueKey.GV_ID, gvId)

        // アプリ設定の初期化
        AppSetting.initDisabledDefaults(context)

        // 保存成功
        sendSuccess(type, jsonParser.toJson2(user, User2::class.java), Operation.LOAD.value)
    }
}
