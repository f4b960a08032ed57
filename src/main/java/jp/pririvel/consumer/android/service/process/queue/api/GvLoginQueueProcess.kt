/*
 * Logs in with an ID and a password through GvAuthApi and, on success, replaces all local User2
 * rows with one built from the response, then applies login-time settings. It follows the same
 * parse, validate, call and persist sequence as account creation, with two differences. One
 * specific error code from the login call ends with complete(GV_LOGIN_NO_DATA) instead of a
 * failure report. The response map is also passed to LoginSettingsApplier after the user and ID
 * are saved. The success report is sent last, after every local write.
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
import app.loginsettings.LoginSettingsApplier
import app.model.AppSetting
import app.model.BaseModel
import app.model.KeyValue
import app.model.User2
import app.queue.BaseQueueProcess
import app.util.CryptoUtil
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * GVログインキュー処理
 *
 * GVログイン情報を受け取り、GV-APIでログインしてユーザー情報を保存します。
 */
class GvLoginQueueProcess(context: Context) : BaseQueueProcess(context) {

    /**
     * Action type used for the error, failure and success reports; the no-data case completes with
     * a different type.
     */
    override val type: ActionType get() = ScreenEventType.GV_LOGIN

    /**
     * 処理開始
     */
    override fun process(param: String) {
        val jsonParser = JsonParser
        val data = jsonParser.parseMap(param)
        if (data == null) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // ログイン情報取得
        val sugotokuId = data[LoginField.SUGOTOKU_ID.value] as? String ?: ""
        // A missing or non-string field becomes empty and is caught by the empty check
        // below.
        val password = data[LoginField.PASSWORD.value] as? String ?: ""

        // Only emptiness is checked here because the elvis fallbacks above already turned nulls
        // into "".
        if (sugotokuId.isEmpty() || password.isEmpty()) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // 認証API呼び出し
        val authResponse = GvAuthApi.loginGv(sugotokuId, password)

        // When the call is not OK, the error code is checked first: the one matching value
        // completes with GV_LOGIN_NO_DATA and sends no failure, and any other code goes to
        // sendFailure.
        if (!authResponse.isOk) {
            // 失敗時
            if (authResponse.errorCode == "02705") {
                // 利用可能なデータなし
                complete(ScreenEventType.GV_LOGIN_NO_DATA)
                return
            }
            sendFailure(type, authResponse)
            return
        }

        // 成功時
        val resultData = jsonParser.parseMap(authResponse.bodyText)

        // A successful call whose body cannot be parsed as a map changes nothing locally and
        // reports OTHER_ERROR.
        if (resultData == null) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // tokenStr is passed to the User2 constructor, and user.token is later set from the same
        // response key.
        val tokenStr = resultData[AccountKey.TOKEN_STR.value] as String

        // パスワードを暗号化
        val encryptedPw = CryptoUtil.encryptPassword(context, password)

        // メンバー作成して登録
        val user = User2(sugotokuId, tokenStr, encryptedPw!!, "", 0, 0)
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
        KeyValue.save(context, KeyValue.KeyValueKey.GV_ID, sugotokuId)

        // ログイン時設定の反映
        LoginSettingsApplier.applySettings(context, resultData)
        // Both LoginSettingsApplier calls get the raw response map and run after the new user is
        // saved; AppSetting.initDisabledDefaults runs after them.
        LoginSettingsApplier.showNotificationAuthAlert(context, resultData)

        // アプリ設定の初期化
        AppSetting.initDisabledDefaults(context)

        // 保存成功
        sendSuccess(type, jsonParser.toJson2(user, User2::class.java), Operation.LOAD.value)
    }
}
