/*
 * Reads the settings list from a login response map and writes it to device storage in two ways.
 * applySettings saves each recognised type/value pair through AppSetting.
 * showNotificationAuthAlert parses the NOTIFICATION entry's JSON value and stores every key it
 * finds, marked as not displayed, under one KeyValue entry. Both walk the same list shape and skip
 * entries whose type is missing or empty.
 */
package app.loginsettings

import android.content.Context
import android.text.TextUtils
import app.data.AccountKey
import app.data.Keys
import app.data.SettingField
import app.model.AppSetting
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.util.JsonParser
import java.util.LinkedHashMap

/**
 * ログインレスポンスの設定 list (type/value) を端末へ適用する。
 */
object LoginSettingsApplier {

    /**
     * `type`/`value` 群を [AppSetting.put] で保存する。
     */
    fun applySettings(context: Context, loginJson: Map<String, Any?>) {
        val settings = loginJson[AccountKey.SETTINGS.value]
        // A missing or non-list settings value makes the method do nothing.
        val settingsList = if (settings is List<*>) settings else null
        if (settingsList == null) return
        for (value in settingsList) {
            // Each element is cast to a map without a check, so the list must hold only maps.
            val data = value as Map<String, Any?>
            val type = data[SettingField.TYPE.value] as? String
            if (TextUtils.isEmpty(type)) continue
            val settingValue: String = data[SettingField.VALUE.value] as? String ?: ""
            // type!! cannot fail after the empty check above; a name that fromName does not know
            // yields null, and that entry is skipped.
            val settingType = AppSetting.SettingType.fromName(type!!) ?: continue
            AppSetting.save(context, settingType, settingValue)
        }
    }

    /**
     * NOTIFICATION 型の `value` を解析し、通知許可認証アラートの表示状態を初期化する。
     * 解析した各キーに未表示を表す [Keys.DisplayState.NOT_DISPLAY] を設定して保存する。
     */
    fun showNotificationAuthAlert(context: Context, loginJson: Map<String, Any?>) {
        val settings = loginJson[AccountKey.SETTINGS.value]
        val settingsList = if (settings is List<*>) settings else null
        if (settingsList == null) return
        for (value in settingsList) {
            val data = value as Map<String, Any?>
            val type = data[SettingField.TYPE.value] as? String
            if (TextUtils.isEmpty(type)) continue
            if (type == AppSetting.SettingType.NOTIFICATION.value) {
                val infoList: MutableMap<String, Any?> = LinkedHashMap()
                val settingValue: String = data[SettingField.VALUE.value] as? String ?: ""
                // Unparsable JSON returns from the whole method, so nothing is saved; for example,
                // a value with keys a and b stores a and b each mapped to NOT_DISPLAY's value.
                val map = JsonParser.parseMap(settingValue) ?: return
                for (key in map.keys) {
                    infoList[key] = Keys.DisplayState.NOT_DISPLAY.value
                }
                KeyValue.save(context, KeyValueKey.NOTIFICATION_AUTH_ALERT, JsonParser.mapToJson(infoList))
            }
        }
    }

}
