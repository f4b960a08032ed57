/*
 * Holds fixed lookup data for notification settings in one object: a menu enum that pairs each
 * push category with title and description string resource ids, the receive-setting values, a map
 * from event-type strings to those values, a worker name taken from a screen id, and the steps of
 * the notification-permission alert flow. Every member is a val or an enum constant, so nothing
 * here changes after the object is first initialized.
 */
package app.notification.settings

import app.config.StringResources
import app.event3.ScreenId
import app.model.AppSetting

/**
 * 通知設定関連利用するEnum、モデル等の設定用class
 */
object NotificationSettings {
    /**
     * 通知設定メニュー項目
     */
    enum class NotificationType constructor(
        val type: AppSetting.PushCategory,
        val titleId: Int,
        val descriptionId: Int
    ) {
        /**
         * Each entry carries the AppSetting.PushCategory of the same name plus a title and a
         * description resource id. HEAVY_RAIN_RISK uses the heavy_rain stem and PUSH_HISTORY uses
         * the information stem, so search by resource name, not entry name, when editing their
         * text.
         */
        EARTHQUAKE(
            AppSetting.PushCategory.EARTHQUAKE,
            StringResources.notification_type_earthquake_title,
            StringResources.notification_type_earthquake_description
        ),
        REGION_STATE(
            AppSetting.PushCategory.REGION_STATE,
            StringResources.notification_type_region_state_title,
            StringResources.notification_type_region_state_description
        ),
        HEAVY_RAIN_RISK(
            AppSetting.PushCategory.HEAVY_RAIN_RISK,
            StringResources.notification_type_heavy_rain_title,
            StringResources.notification_type_heavy_rain_description
        ),
        WEATHER(
            AppSetting.PushCategory.WEATHER,
            StringResources.notification_type_weather_title,
            StringResources.notification_type_weather_description
        ),
                PUSH_HISTORY(
            AppSetting.PushCategory.PUSH_HISTORY,
                    StringResources.notification_type_information_title,
                    StringResources.notification_type_information_description
        ),
                PRACTICE(
            AppSetting.PushCategory.PRACTICE,
                        StringResources.notification_type_practice_title,
                        StringResources.notification_type_practice_description
        ),
        REQUEST_LOCATION(
            AppSetting.PushCategory.REQUEST_LOCATION,
                        StringResources.notification_type_request_location_title,
                        StringResources.notification_type_request_location_description
        ),
        CHAT(
            AppSetting.PushCategory.CHAT,
                        StringResources.notification_type_chat_title,
                        StringResources.notification_type_chat_description
        ),
        WEIRDO_INFO(
            AppSetting.PushCategory.WEIRDO_INFO,
            StringResources.notification_type_weirdo_info_title,
            StringResources.notification_type_weirdo_info_description
        )
    }

    // 通知設定受信設定
    enum class ReceiveSetting {
        /**
         * NONE has no key in eventTypeMap, so no event-type string ever yields it.
         */
        NONE,
        RECEIVE_ALL,
        INDIVIDUAL_SETTING,
        INHERIT,
        NOT_INHERIT_AND_INDIVIDUAL_SETTING,
    }

    /**
     * Only these four strings resolve. A get with any other string returns null from the map, so
     * callers must handle a missing value rather than expect NONE.
     */
    val eventTypeMap = mapOf(
        "EVENT_TYPE_RECEIVE_ALL" to ReceiveSetting.RECEIVE_ALL,
        "EVENT_TYPE_INDIVIDUAL_SETTING" to ReceiveSetting.INDIVIDUAL_SETTING,
        "EVENT_TYPE_INHERIT" to ReceiveSetting.INHERIT,
        "EVENT_TYPE_NOT_INHERIT_AND_INDIVIDUAL_SETTING" to ReceiveSetting.NOT_INHERIT_AND_INDIVIDUAL_SETTING,
    )

    /**
     * This is the constant name of ScreenId.PUSH_PERMISSION_WORKER. It is read once, when this
     * object is first initialized.
     */
    val pushPermissionWorkerName = ScreenId.PUSH_PERMISSION_WORKER.name

    /**
     * Most steps come in pairs: a step that starts an action and an ON_ step for when it finishes,
     * for example FIND_APP_SETTING followed by ON_FOUND_APP_SETTING. The first-time and inherit
     * confirmation steps are two separate branches of the same flow.
     */
    enum class AuthAlertStep {
        NONE,

        // 初期化したタイミング
        INITIALIZED,

        // 通知アプリ権限を求めるアラートを取得するタイミング
        FIND_NOTIFICATION_AUTH_ALERT,

        // 通知アプリ権限を求めるアラートの取得が完了したタイミング
        ON_FOUND_NOTIFICATION_AUTH_ALERT,

        // アプリ設定を取得するタイミング
        FIND_APP_SETTING,

        // アプリ設定の取得が完了したタイミング
        ON_FOUND_APP_SETTING,

        // 初回の通知アプリ権限の確認を表示するタイミング
        SHOW_CONFIRM_NOTIFICATION_AUTH_FIRST_TIME,

        // 継承時の通知アプリ権限の確認を表示するタイミング
        SHOW_CONFIRM_NOTIFICATION_AUTH_INHERIT,

        // 通知アプリ権限の確認のボタンがタップされたタイミング
        ON_TAPPED_CONFIRM_NOTIFICATION_AUTH_BUTTON,

        // アプリ設定を更新するタイミング
        UPDATE_APP_SETTING,

        // アプリ設定の更新が完了したタイミング
        ON_UPDATE_APP_SETTING,

        // 通知アプリ権限を求めるアラートを更新するタイミング
        UPDATE_NOTIFICATION_AUTH_ALERT,

        // 通知アプリ権限を求めるアラートの更新が完了したタイミング
        ON_UPDATED_NOTIFICATION_AUTH_ALERT,

        /**
         * Declared last, after the alert-update pair. It has no comment of its own, like NONE at
         * the top.
         */
        NOTIFY_RESULT,
    }
}
