/*
 * Uploads the user's app settings to AppSettingApi after trimming the stored weather notification
 * setting. That setting's value is a JSON map keyed by ShareLevel keys. process first calls
 * pruneUserWeatherSettings, which keeps only the default key and the spotIds of this user's spots,
 * saves the trimmed map and reports it with sendSuccess under APP_SETTING. process then reads all
 * settings with AppSetting.queryAll, so the upload already contains the trimmed value, and
 * finishes with complete or sendFailure for PUT_UPDATE.
 */
package jp.pririvel.consumer.android.service.process.queue.api.app_setting

import android.content.Context

import app.api.AppSettingApi
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.DefaultSettingKeys
import app.data.ErrorCodes.ApiErrorCode
import app.data.TypedEnumRegistry.LocalStoreAction
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.SettingField
import app.data.UserTokenKey
import app.model.AppSetting
import app.model.JsonConverter
import app.model.Spot
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * 設定更新キュー処理
 *
 * ユーザー設定をAPIに同期します。
 */
class PutUpdateAppSettingQueueProcess(context: Context) : BaseQueueProcess(context) {

    /**
     * Type for process's own error, complete and failure reports; the pruning report uses
     * RemoteDataType.APP_SETTING instead.
     */
    override val type: ActionType get() = LocalStoreAction.PUT_UPDATE
    /**
     * ユーザーのスポットに対応しないShareLevelの天気設定を削除する
     *
     * @param userId ユーザーID
     */
    fun pruneUserWeatherSettings(userId: String) {
        // 既存の天気設定取得
        val settings = AppSetting.findByType(context, AppSetting.SettingType.WEATHER_NOTIFICATION)

        // A missing weather setting, or a value that is not a JSON map, leaves everything
        // unchanged and sends nothing.
        if (settings == null) {
            return
        }

        val jsonData = JsonParser.parseMap(settings.value)

        if (jsonData == null) {
            return
        }

        // スポット取得
        val spots = Spot.findAll(context)
        val userSpots: MutableList<Spot> = ArrayList<Spot>()

        // Only spots whose userId equals the given ID count; spots of other users do not keep
        // their keys.
        for (s in spots) {
            if (s.userId == userId) {
                userSpots.add(s)
            }
        }

        // 各ShareLevelキー参照
        val shareLevels: MutableList<String?> = mutableListOf<String?>(DefaultSettingKeys.defaultKey())

        // Spots with a null spotId add no key.
        for (s in userSpots) {
            val key = s.spotId
            if (key != null) {
                shareLevels.add(key)
            }
        }

        // 有効な設定のみ抽出
        val filtered: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()

        for (entry in jsonData.entries) {
            // Example: stored keys {default, A, B} and one user spot A drop B, leaving {default,
            // A}; LinkedHashMap keeps the original key order.
            if (shareLevels.contains(entry.key)) {
                filtered.put(entry.key, entry.value)
            }
        }

        // 変更がなければスキップ
        if (filtered.size == jsonData.size) {
            // Equal sizes mean every key survived, so nothing is saved or sent.
            return
        }

        // 更新済み設定を保存
        val newVal = JsonParser.mapToJson(filtered)

        // After saving, the setting is read back and that record is what gets sent.
        AppSetting.save(context, AppSetting.SettingType.WEATHER_NOTIFICATION, newVal)

        // 更新した設定を送信
        val s = AppSetting.findByType(context, AppSetting.SettingType.WEATHER_NOTIFICATION)

        if (s == null) {
            return
        }

        val list: List<AppSetting> = listOf(s)
        // JsonConverter takes a list, so the single setting is wrapped in a one-element list; a
        // null conversion ends without sending.
        val json = JsonConverter.toJson(list)

        if (json == null) {
            return
        }

        // This report is made before the API call, so one PUT_UPDATE run can emit this APP_SETTING
        // success as well as its own complete or failure.
        sendSuccess(RemoteDataType.APP_SETTING, json, Operation.UPDATE.value)
    }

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

        val userId = data[UserTokenKey.USER_ID.value] as? String
        val token = data[UserTokenKey.TOKEN.value] as? String

        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // 現在のスポットで使われないShareLevel設定は削除
        pruneUserWeatherSettings(userId)

        // Built after pruning, so queryAll returns the trimmed weather setting; all settings go
        // under the SETTINGS key.
        val appData = mutableMapOf(
            SettingField.SETTINGS.value to AppSetting.queryAll(context)
        )

        // API更新
        val response = AppSettingApi.updateAppSettings(userId, token, appData)

        // An OK response completes with the action type and no payload; otherwise the response
        // goes to sendFailure.
        if (response.isOk) {
            complete(type)
        } else {
            sendFailure(type, response)
        }
    }
}
