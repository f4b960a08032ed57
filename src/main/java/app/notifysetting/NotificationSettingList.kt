/*
 * Holds fixed configuration for a notification-setting list: a table from integer view holder type
 * to a layout resource and a view holder class, and two ordered lists of switch rows. Each switch
 * row is an untyped map with the same three string keys: a push category value, a title string
 * resource and an explanation string resource. Readers must spell the keys exactly as written here
 * and cast the Any values themselves, because the compiler does not check either. Nothing in this
 * object chooses between the shorter and the fuller switch list.
 */
package app.notifysetting

import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Space
import jp.pririvel.consumer.android.screen.view.screen.setting_notification.list.view_holder._SN_Button
import jp.pririvel.consumer.android.screen.view.screen.setting_notification.list.view_holder._SN_FAQ
import jp.pririvel.consumer.android.screen.view.screen.setting_notification.list.view_holder._SN_Switch
import app.event3.ScreenId
import app.model.AppSetting
import app.resource.LayoutRes
import app.resource.StringResourceIds

/**
 * As a Kotlin object there is one instance, built on first access, so every reader shares the same
 * lists and maps.
 */
object NotificationSettingList {

    /**
     * Reads ScreenId.NOTIFICATION_SETTING_SCREEN_LIST_ITEM.name once, when the object initialises,
     * and keeps that String from then on.
     */
    val listItemName = ScreenId.NOTIFICATION_SETTING_SCREEN_LIST_ITEM.name

    /**
     * Has no entries, so get() returns null for every view holder type, and getOrDefault falls
     * back to its default for every key.
     */
    val itemCounts: Map<Int, Int> = emptyMap()

    // View holder type -> layout and view holder class
    val viewHolderByType: Map<Int, Map<String, Any>> = mapOf(
        10003 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_space,
            "VIEW_HOLDER_KEY_CLASS" to Space::class.java
        ),
        0 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.setting_notification_button_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _SN_Button::class.java
        ),
        1 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.setting_notification_switch_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _SN_Switch::class.java
        ),
        2 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.setting_notification_faq_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _SN_FAQ::class.java
        ),
    )

    /**
     * Seven rows, in this order: EARTHQUAKE, REGION_STATE, HEAVY_RAIN_RISK, WEATHER, PUSH_HISTORY,
     * PRACTICE, WEIRDO_INFO. A row's list position is its display order, so WEIRDO_INFO sits at
     * index 6. The PUSH_HISTORY row takes its title and explanation from the information string
     * resources, not from resources named after history.
     */
    val notificationSwitchItems: List<Map<String, Any>> = listOf(
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.EARTHQUAKE.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_earthquake,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_earthquake
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.REGION_STATE.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_region_state,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_region_state
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.HEAVY_RAIN_RISK.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_heavy_rain,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_heavy_rain
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.WEATHER.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_weather,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_weather
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.PUSH_HISTORY.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_information,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_information
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.PRACTICE.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_practice,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_practice
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.WEIRDO_INFO.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_weirdo,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_weirdo
        )
    )

    /**
     * Nine rows. They repeat the seven rows of notificationSwitchItems and insert REQUEST_LOCATION
     * and CHAT after PRACTICE. Because of this, WEIRDO_INFO moves from index 6 to index 8. Code
     * that picks a row by position must know which list it holds, and a new category has to be
     * added to both lists if both should show it.
     */
    val notificationSwitchItemsFull: List<Map<String, Any>> = listOf(
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.EARTHQUAKE.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_earthquake,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_earthquake
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.REGION_STATE.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_region_state,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_region_state
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.HEAVY_RAIN_RISK.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_heavy_rain,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_heavy_rain
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.WEATHER.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_weather,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_weather
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.PUSH_HISTORY.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_information,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_information
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.PRACTICE.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_practice,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_practice
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.REQUEST_LOCATION.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_request_location,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_request_location
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.CHAT.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_chat,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_chat
        ),
        mutableMapOf(
            "NOTIFICATION_TYPE" to AppSetting.PushCategory.WEIRDO_INFO.value,
            "TEXT" to StringResourceIds.setting_notification_switch_text_weirdo,
            "EXPLANATION" to StringResourceIds.setting_notification_switch_explanation_weirdo
        )
    )

    /**
     * Eight constants, where NONE has ordinal 0 and ON_FRONT has ordinal 7. Inserting or
     * reordering constants changes the ordinal of every constant after the change, and also
     * changes the order that values() returns.
     */
    enum class ScreenEvent{
        NONE,                       //　イベント無し
        FIND_APP_SETTING,
        ON_FOUND_APP_SETTING,
        LOAD_VIEW,
        INITIALIZED,                //　初期化完了イベント
        RELOAD_VIEW,
        CHANGE_APP_SETTING,
        ON_FRONT,
    }
}
