/*
 * Applies one app-setting change received as a JSON string: process parses it, reads the setting
 * type and value, and dispatches through settingHandlers to a per-type update method. Each update
 * method saves the setting, reads it back, reports it with sendResult, and passes it on with
 * sendRemoteData as an update. NOTIFICATION and WEATHER_NOTIFICATION merge the new value into the
 * stored JSON map instead of replacing it. NOTIFICATION also enqueues a PUT_UPDATE with the
 * current user's id and token through the QueueHelper, which also handles scheduling.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys
import app.data.TypedEnumRegistry.LocalStoreAction
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.UserTokenKey
import app.event3.ExtraKey
import scheduler.JobScheduler
import app.model.AppSetting
import app.model.AppSetting.SettingType
import app.model.JsonConverter
import app.model.User2
import app.queue.BaseQueueProcess
import app.queue.QueueHelper
import scheduling.QueueScheduling
import app.util.JsonParser

class UpdateAppSettingQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.ScheduledExecuter {

    /**
     * Shared by schedule and isScheduled, and used by updateNotification to enqueue the follow-up
     * PUT_UPDATE.
     */
    private val delegate = QueueHelper(context)

    /**
     * Dispatch table from setting type to its update method; START_SCREEN and WEIRDO_ENABLE share
     * updateValue. A type with no entry here is ignored by process, with neither a result nor an
     * error.
     */
    private val settingHandlers: Map<SettingType, Function3<Context, SettingType, Any, Unit>> = mapOf(
        SettingType.START_SCREEN to { c, t, v -> updateValue(c, t, v) },
        SettingType.WEATHER_NOTIFICATION to { c, t, v -> updateWeatherNotification(c, t, v) },
        SettingType.NOTIFICATION to { c, t, v -> updateNotification(c, t, v) },
        SettingType.WEIRDO_ENABLE to { c, t, v -> updateValue(c, t, v) },
    )

    /**
     * SettingType.NOTIFICATION: 受け取った値を既存の設定にマージして保存
     */
    private fun updateNotification(context: Context, settingType: SettingType, value: Any) {
        // A value that is not a map ends the update with no save and no error sent.
        val settingValueMap = value as? Map<String, Any> ?: return

        // Starts from the stored JSON map, or from an empty map when no setting exists or its
        // value does not parse, so the first save creates the map.
        val existingMap = AppSetting.findByType(context, settingType)?.let {
            JsonParser.instance.parseMap(it.value)?.toMutableMap()
        } ?: mutableMapOf()

        // Incoming keys overwrite and all other keys are kept: stored {a:1, b:2} with incoming
        // {b:3} is saved as {a:1, b:3}.
        settingValueMap.forEach { (key, value) ->
            existingMap[key] = value
        }

        val newValueJson = JsonParser.instance.mapToJson(existingMap)
        AppSetting.save(context, settingType, newValueJson)

        // Read back after saving so that the result and the remote data carry what was stored.
        val appSetting = AppSetting.findByType(context, settingType) ?: return
        sendResult(actionType(), JsonParser.instance.toJson2(appSetting, AppSetting::class.java))

        val jsonData = JsonConverter.toJson(listOf<AppSetting>(appSetting)) ?: return
        sendRemoteData(RemoteDataType.APP_SETTING, jsonData, Keys.Operation.UPDATE.value)

        // Without a loaded user the setting is still saved and sent, but no PUT_UPDATE is queued.
        val currentUser = User2.load(context) ?: return
        val payload: ArrayMap<String, Any> = ArrayMap()
        payload[UserTokenKey.USER_ID.value] = currentUser.userId
        payload[UserTokenKey.TOKEN.value] = currentUser.token
        delegate.enqueue(LocalStoreAction.PUT_UPDATE, payload)
    }

    /**
     * 各種設定を保存
     * START_SCREEN, WEIRDO_ENABLE 向け
     */
    private fun updateValue(context: Context, settingType: SettingType, value: Any) {
        // The value must be a String here; the stored setting is replaced as a whole, with no
        // merge.
        val settingValue = value as String
        AppSetting.save(context, settingType, settingValue)

        val appSetting = AppSetting.findByType(context, settingType) ?: return

        sendResult(actionType(), JsonParser.instance.toJson2(appSetting, AppSetting::class.java))

        val jsonData = JsonConverter.toJson(listOf(appSetting)) ?: return
        sendRemoteData(RemoteDataType.APP_SETTING, jsonData, Keys.Operation.UPDATE.value)
    }

    /**
     * SettingType.WEATHER_NOTIFICATION: 天気通知設定を保存
     */
    private fun updateWeatherNotification(context: Context, settingType: SettingType, value: Any) {
        // Entries whose key is not a String are dropped; a value that is not a map ends the update
        // with no error sent.
        val settingValueMap = (value as? Map<*, *>)?.mapNotNull {
            val key = it.key as? String ?: return@mapNotNull null
            key to it.value
        }?.toMap() ?: return

        // The spot id must be a non-empty String; otherwise an error is sent and nothing is saved.
        val spotId = (settingValueMap[ExtraKey.LDB_APP_SETTING_WEATHER_NOTI_SPOT_ID.name] as? String)?.let {
            if (TextUtils.isEmpty(it)) {
                sendError(actionType(), ApiErrorCode.OTHER_ERROR)
                return
            }
            it
        } ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // The time only has to be a String, so an empty time is accepted.
        val time = (settingValueMap[ExtraKey.LDB_APP_SETTING_WEATHER_NOTI_TIME.name] as? String) ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        val existingMap = AppSetting.findByType(context, settingType)?.let {
            JsonParser.instance.parseMap(it.value)?.toMutableMap()
        } ?: mutableMapOf()

        // Keeps one time per spot id: stored {A: x} with spot B and time y becomes {A: x, B: y},
        // while spot A again would replace x.
        existingMap[spotId] = time

        val updatedValue = JsonParser.instance.mapToJson(existingMap)
        AppSetting.save(context, settingType, updatedValue)

        val appSetting = AppSetting.findByType(context, settingType) ?: return
        sendResult(actionType(), JsonParser.instance.toJson2(appSetting, AppSetting::class.java))

        val jsonData = JsonConverter.toJson(listOf<AppSetting>(appSetting)) ?: return
        sendRemoteData(RemoteDataType.APP_SETTING, jsonData, Keys.Operation.UPDATE.value)
    }

    override fun schedule(scheduledExecuter: JobScheduler) = delegate.schedule(scheduledExecuter)

    override fun isScheduled() = delegate.isScheduled()

    override fun process(param: String) {
        // {LDB_APP_SETTING_TYPE: XXX, LDB_APP_SETTING_VALUE: YYY} というjsonが送られる
        val map = JsonParser.instance.parseMap(param) ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // SettingType.NOTIFICATION であれば LDB_APP_SETTING_VALUE はMap
        // SettingType.WEATHER_NOTIFICATION であれば LDB_APP_SETTING_VALUE は {LDB_APP_SETTING_WEATHER_NOTI_SPOT_ID, LDB_APP_SETTING_WEATHER_NOTI_TIME} のMap
        // SettingType.START_SCREEN, WEIRDO_ENABLE であれば LDB_APP_SETTING_VALUE は文字列

        // SETTING_TYPE
        val settingType = (map[ExtraKey.LDB_APP_SETTING_TYPE.name] as? String)?.let {
            if (TextUtils.isEmpty(it)) {
                sendError(actionType(), ApiErrorCode.OTHER_ERROR)
                return
            }
            // A null from fromName falls through to the run block below, which sends the same
            // error as a missing type.
            SettingType.fromName(it)
        } ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // VALUE
        val settingValue = map[ExtraKey.LDB_APP_SETTING_VALUE.name] ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // Handlers get the raw value, and each one checks the shape it expects.
        settingHandlers[settingType]?.invoke(context, settingType, settingValue)
    }

    /**
     * Errors and results from every handler are reported under LocalStoreAction.UPDATE.
     */
    override fun actionType() = LocalStoreAction.UPDATE
}
