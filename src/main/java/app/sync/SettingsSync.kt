/*
 * Applies the settings section of a sync response and decides whether the server copy must be
 * overwritten. validate saves setting types missing locally, and it flags a push when a known
 * type's value differs or the list is absent. execute emits the newly saved settings as an
 * APP_SETTING result and, when flagged, starts a PUT_UPDATE request carrying the user id and
 * token.
 */
package app.sync

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ApiResponseKey
import app.data.Keys.Operation
import app.data.SettingField
import app.data.TypedEnumRegistry.LocalStoreAction.PUT_UPDATE
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.UserTokenKey
import app.model.AppSetting
import app.model.AppSetting.SettingType
import app.model.JsonConverter
import app.record.SyncRecord
import app.task.TaskFactory
import jp.pririvel.consumer.android.provider.DataProvider

class SettingsSync(context: Context, json: Map<String, *>, resultMap: Map<String, List<SyncRecord>>, userId: String, token: String) :
    SyncTask(context, json, resultMap, userId, token) {
    override val endpointKey: String
        get() = ApiResponseKey.APP_SETTING.value

    private var settingsChanged = false
    private val changedSettings = ArrayList<AppSetting>()
    override fun validate(): Boolean {
        val list = settings!![ApiResponseKey.SETTINGS.value] as? List<Map<String, *>>
        // Having no settings list at all counts as a change, so the local settings get pushed.
        if (list == null) {
            settingsChanged = true
            return true
        }
        for (dataMap in list) {
            val type = dataMap[SettingField.TYPE.value] as? String
            if (TextUtils.isEmpty(type)) continue
            // A missing value becomes the empty string, and unknown or empty types are skipped.
            val value = dataMap[SettingField.VALUE.value] as? String ?: ""
            val appSetType = SettingType.fromName(type!!) ?: continue
            var setting = AppSetting.findByType(context, appSetType)
            if (null == setting) {
                setting = AppSetting(appSetType, value)
                setting.save(context)
                changedSettings.add(setting)
                continue
            }
            // A differing value leaves the local setting untouched and only sets the push flag.
            // Newly created settings do not set it.
            if (setting.value != value) {
                settingsChanged = true
            }
        }
        return true
    }

    override fun execute() {
        val json = JsonConverter.toJson(changedSettings)
        if (json != null) {
            val resultJson = TaskFactory.build(RemoteDataType.APP_SETTING, json, Operation.CREATE.value)
            addResultJson(resultJson)
        }
        if (settingsChanged) {
            val param = ArrayMap<String, Any>()
            param.put(UserTokenKey.USER_ID.value, userId)
            param.put(UserTokenKey.TOKEN.value, token)
            val handler = SettingsUpdateTask(param, PUT_UPDATE)
            // The provider is created with the application context rather than the task's own
            // context.
            DataProvider.create(context.applicationContext, handler).connect()
        }
    }

    private var settings: Map<String, *>? = null
    override fun parseJson(): Boolean {
        val data = json[endpointKey]
        settings = data as? Map<String, *> ?: return false
        return true
    }
}
