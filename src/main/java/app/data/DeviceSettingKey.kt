/*
 * Enumerates device and user setting keys for Keys.ValueProvider, where each value depends only on
 * the constant's name, lowercased with Locale.ROOT.
 */
package app.data

import java.util.Locale

/**
 * Values come from names, not ordinals, so reordering or inserting constants leaves each string
 * unchanged, while renaming a constant changes the string it produces.
 */
enum class DeviceSettingKey : Keys.ValueProvider {
    FCM_TOKEN,
    AD_ID,
    OS,
    OS_VERSION,
    DEVICE_NAME,
    APP_VERSION,
    JOINED_GROUP_STATE,
    GROUP_JOIN_AT,
    GROUP_JOINED_COUNT,
    GROUP_LEADER_COUNT,
    IS_PRACTICE,
    SETTING_REGION_COUNT,
    IS_INVITE,
    IS_MAIL_INVITE,
    IS_LINE_INVITE,
    IS_DIRECT_INVITE,
    SETTING_AVATAR,
    SETTING_TELEPHONE,
    SETTING_MAIL_ADDRESS,
    SETTING_POSITION_SHARE_LEVEL,
    IS_ACCOUNT_SETTING,
    USER_CREATED_AT,
    SETTING_ECONOMY,
    INTRO_ONBOARD_END_AT,
    IS_PRACTICE_SAFETY,
    IS_SAFETY,
    IS_EMERGENCY,
    IS_RECEIVE_PRACTICE,
    IS_RECEIVE_EARTHQUAKE,
    PURCHASE_STATE,
    PURCHASE_PRICE,
    PURCHASED_AT,
    EXPIRED_AT,
    LOCATION_AUTH,
    LOCATION_ACCURACY_AUTH,
    NOTIFICATION_AUTH,
    IGNORE_BATTERY_OPTIMIZE,
    RECEIVE_NOTIFICATION,
    LAST_LOCATION_UPDATED_AT,
    PREF_CODE,
    CITY_CODE,
    AREA_CODE,
    HAS_SPOT,
    SETTING_RECEIVE_PUSH_HISTORY;

    /**
     * This is a getter with no backing field, so the string is rebuilt on every access.
     */
    override val value: String get() {
        // The result does not depend on the default locale; "I" always lowercases to a dotted i.
        // IS_PRACTICE yields "is_practice" in every locale.
        return this.name.lowercase(Locale.ROOT)
    }
}
