/*
 * Groups the shared vocabulary of the list screens into one object: the view states, the keys that
 * name values in item parameter maps, and the identifiers of user actions, plus two name strings.
 * It defines constants only and has no state or methods.
 */
package app.screen.list

import app.event3.ScreenId

object ToolTags {
    /**
     * There are three states, declared in the order NONE, LOAD_VIEW, INITIALIZED. As with any
     * Kotlin enum, ordinals and the order of entries follow this declaration, so reordering the
     * entries changes them.
     */
    enum class ViewState {
        NONE, LOAD_VIEW, INITIALIZED
    }

    /**
     * ScreenParams reads the literal keys "SHELTER" and "POSITION", which equal the names of the
     * SHELTER and POSITION constants here. Renaming either constant breaks that match wherever
     * keys are built from these names.
     */
    enum class ParamKey {
        ID,
        SET_TYPE,
        TEXT,
        TEXT_ID,
        IMAGE,
        BUTTON_PARAMETER,
        RADIO_PARAMETER,
        CHECK_BOX_PARAMETER,
        SWITCH_PARAMETER,
        HEIGHT,
        TEXT_COLOR,
        TEXT_SIZE,
        DECORATOR,
        SEGMENT,
        BACKGROUND,
        IS_ON,
        INDEX,
        MARGIN_VERTICAL,
        DESCRIPTION,
        URL,
        URL_COLOR,
        LOCATION,
        TIME,
        IS_SENDING,
        IS_LEADER,
        IS_NOTIFY,
        ME,
        GROUP,
        MEMBER,
        CHAT,
        DISASTER,
        HEAVY_RAIN_LATEST,
        HEAVY_RAIN,
        SEDIMENT,
        FLOOD,
        INUNDATION,
        LEVEL,
        PREFECTURE,
        AIC_CODE,
        SHELTER,
        REGION_STATE,
        REGION_CODE,
        EMERGENCY_STATUS,
        ACTION_TYPE,
        VIEW_TYPE,
        CURSOR,
        WARN,
        POSITION,
        PUSH_HISTORY,
        SPOT,
        SHAKE,
        WEATHER_NOTICE_RES_ID,
        WEATHER_DAILY,
        WEATHER_HOURLY,
        FORECAST_HOURLY,
        WEATHER_NOTIFICATION_TIME,
        SPOT_ID,
        IS_CHECKED,
        ENABLED,
        NOTIFICATION_TYPE,
        NOTIFICATION_SETTING,
        EXPLANATION,
        GROUP_ID,
        CREATED_AT,
        WEIRDO,
        WEIRDO_LATEST,
        WEIRDO_AVAILABLE,
        WEIRDO_ENABLE,
        WEIRDO_RANGE,
        D_POINT,
        D_POINT_PROGRESS,
        PRODUCT_ID,
        CAPACITY,
        TRACKER,
    }

    /**
     * Identifiers of user actions, such as opening a browser or a map, purchases, group handling
     * and notification settings. The entries carry no data of their own.
     */
    enum class UiAction {
        OPEN_BROWSER,
        OPEN_MAP,
        RULE,
        PRIVACY_POLICY,
        PURCHASE_INFORMATION,
        MEMBER_PROFILE,
        MEMBER_AVATAR,
        ADD_MEMBER,
        LOCATE_MEMBER,
        LOCATION,
        HEAVY_RAIN_LEVEL,
        D_POINT_CAMPAIGN,
        TAPPED_PURCHASE,
        TAPPED_FAQ_PURCHASE,
        GO_CHAT,
        GO_PURCHASE,
        LOAD_PREVIOUS,
        TAPPED_DISASTER_DETAIL,
        TAPPED_SHAKE,
        TAPPED_ADD_SPOT,
        TAPPED_SPOT,
        TAPPED_SYMELIN,
        TAPPED_LEVEL,
        TAPPED_FAQ_HEAVY_RAIN,
        TAPPED_SHELTER_DETAIL,
        TAPPED_REGION_STATE_DETAIL,
        CREATE_GROUP,
        JOIN_GROUP,
        REGISTER_ACCOUNT,
        LOGIN,
        SETTING_ACCOUNT,
        INFORMATION,
        FAQ,
        DEVICE_SETTING,
        NOTIFICATION_SETTING,
        USEFUL_LINK,
        LOCATION_HISTORY,
        ABOUT,
        SETTING_GROUP,
        PREMIUM,
        HOW_TO_USE,
        ICHAIN,
        BANNER,
        CHANGE_EMAIL,
        CHANGE_PASSWORD,
        REMOVE_ACCOUNT,
        TAPPED_INFORMATION_DETAIL,
        CHANGE_ON,
        WEB_LINK,
        TAPPED_LIST_ITEM,
        TAPPED_EDIT_SPOT,
        TAPPED_FAQ_SPOT,
        WEATHER_NOTIFICATION_SETTING_TAPPED_SPOT_ITEM,
        WEATHER_NOTIFICATION_TIME_SETTING_TAPPED_TIME_ITEM,
        SETTING_NOTIFICATION_OPEN_EXTERNAL_SETTING,
        SETTING_NOTIFICATION_TAPPED_SWITCH,
        SETTING_NOTIFICATION_TAPPED_BUTTON,
        SETTING_NOTIFICATION_TAPPED_FAQ,
        HERE_BUTTON_GROUP_IS_CHECKED,
        TAPPED_FAQ_WEIRDO,
        GV_D_POINT_GET_POINT,
    }

    /**
     * Derived from the ScreenId entry's name, while viewTagListerName below is a fixed literal
     * that no enum keeps in step.
     */
    val baseToolListName = ScreenId.BASE_TOOL_LIST.name
    val viewTagListerName = "VIEW_TAG_LISTER"
}
