package app.helper

import app.model.AppSetting

object WeirdoSettings {

    /**
     * Defaults to true when the setting is missing or its value2 is empty; any text other than
     * "true", ignoring case, gives false.
     */
    fun isWeirdoEnabled(appSetting: Map<String, AppSetting>): Boolean {
        // Find the WEIRDO_ENABLE setting
        val weirdoSetting = appSetting[AppSetting.SettingType.WEIRDO_ENABLE.value]

        // If the setting exists and has a value in value2, use that value
        // Otherwise default to true
        return weirdoSetting?.value?.takeIf { it.isNotEmpty() }?.toBoolean() ?: true
    }
}
