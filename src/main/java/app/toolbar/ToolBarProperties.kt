/*
 * Collects the shared constants for toolbars: the string keys that ToolBar.fromMap and
 * ToolBarItem.fromMap read, the button action types and the screen events. The two builder
 * functions produce maps in that key format, so passing their result to ToolBar.create yields a
 * ready toolbar. The keys here and the lookups in the factories must stay in step, since a renamed
 * key silently reads as null.
 */
package app.toolbar

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.ViewIds

object ToolBarProperties {
    /**
     * Taken from the enum constant's name, so renaming TOOL_ITEM in ScreenId changes this string.
     */
    val toolItemType = ScreenId.TOOL_ITEM.name
    val viewTagName = "VIEW_TAG_TOOL_BAR"
    val rotationDegrees = 360.toFloat()
    val emptyMap: Map<Int, Int> = kotlin.collections.emptyMap()
    /**
     * Top-level toolbar keys, each value's expected type fixed by the cast in ToolBar.fromMap: id,
     * title and image as Int, tag and title text as String, button lists as lists of maps.
     */
    val idKey = "TOOL_BAR_ITEM_PROPERTY_KEY_ID"
    val tagKey = "TOOL_BAR_ITEM_PROPERTY_KEY_TAG"
    val titleKey = "TOOL_BAR_ITEM_PROPERTY_KEY_TITLE"
    val titleTextKey = "TOOL_BAR_ITEM_PROPERTY_KEY_TITLE_TEXT"
    val imageKey = "TOOL_BAR_ITEM_PROPERTY_KEY_IMAGE"
    val leftButtonsKey = "TOOL_BAR_ITEM_PROPERTY_KEY_LEFT_BUTTONS"
    val rightButtonsKey = "TOOL_BAR_ITEM_PROPERTY_KEY_RIGHT_BUTTONS"

    /**
     * Per-button keys read by ToolBarItem.fromMap; the text, image and id values are Int.
     */
    val buttonTextKey = "TOOL_BAR_ITEM_PROPERTY_KEY_BUTTON_TEXT"
    val buttonImageKey = "TOOL_BAR_ITEM_PROPERTY_KEY_BUTTON_IMAGE"
    val buttonIdKey = "TOOL_BAR_ITEM_PROPERTY_KEY_BUTTON_ID"
    val buttonActionTypeKey = "TOOL_BAR_ITEM_PROPERTY_KEY_BUTTON_ACTION_TYPE"

    /**
     * Stored in a button map as the enum value itself; ToolBarItem.fromMap casts it directly, so a
     * name string such as "BACK" would be read as null.
     */
    enum class ToolBarButtonType {
        NONE,
        BACK,
        RELOAD,
        RELOAD_WITH_LOCATION,
        RELOAD_CHAT,
        RELOAD_SHELTER_LOCATION,
        RELOAD_MEMBER_LOCATION,
        DELETE_LOCATION_HISTORY,
        OPEN_INFORMATION,
        DELETE_SPOT,
        RELOAD_WEATHER_LOCATION,
        NOTIFY_WEATHER,
        RELOAD_HEAVY_RAIN,
        GO_HERE_BUTTON,
        RELOAD_LOCATION_FOR_HERE,
        RELOAD_WEIRDO,
    }

    /**
     * Builds a map with the given title and one left button carrying the back image, the
     * back-button view id and the BACK action; through ToolBar.fromMap it yields one left item and
     * no right items. The default id matches the fallback ToolBar.fromMap uses when no id is
     * given.
     */
    fun buildBackToolBar(title: Int, id: Int = ViewIds.appbar): Map<String, Any> {
        return mapOf(
            idKey to id,
            titleKey to title,
            rightButtonsKey to emptyList<Any>(),
            leftButtonsKey to listOf(
                mapOf(
                    buttonImageKey to Drawable2.img_icon_back_wh,
                    buttonIdKey to ViewIds.tool_bar_back_button,
                    buttonActionTypeKey to ToolBarButtonType.BACK,
                )
            ),
            rightButtonsKey to emptyList<Any>(),
        )
    }

    /**
     * Gives only the id, the title and an empty right list; with no left key, ToolBar.fromMap
     * yields an empty left list, so the toolbar has no buttons.
     */
    fun buildToolBar(title: Int, id: Int = ViewIds.appbar): Map<String, Any> {
        return mapOf(
            idKey to id,
            titleKey to title,
            rightButtonsKey to emptyList<Any>(),
            rightButtonsKey to emptyList<Any>(),
        )
    }

    /**
     * Event names for toolbar taps and the reload, confirmation, dialog and navigation steps that
     * follow them.
     */
    enum class ScreenEvent {
        NONE,
        FIND_PUSH_HISTORY,
        ON_FOUND_PUSH_HISTORY,
        LOAD_VIEW,
        INITIALIZED,
        RELOAD_VIEW,
        CHANGE_PUSH_HISTORY,
        ON_TAPPED_RELOAD,
        ON_TAPPED_RELOAD_WITH_LOCATION,
        SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_HOME,
        ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_HOME,
        START_RELOAD_FULL_FOR_HOME,
        END_RELOAD_FULL_FOR_HOME,
        START_RELOAD_WEIRDO_FOR_HOME,
        END_RELOAD_WEIRDO_FOR_HOME,
        START_RELOAD,
        END_RELOAD,
        END_SYNC_HEAVY_RAIN,
        END_RELOAD_SEISMIC_INTENSITY,
        SHOW_SUCCESS_RELOAD_DIALOG,
        SHOW_FAILED_RELOAD_DIALOG,
        ON_TAPPED_RELOAD_SHELTER,
        SHOW_NOT_LOCATION_RELOAD_SHELTER_DIALOG,
        NOTIFY_RELOAD_LOCATION_FOR_SHELTER,
        ON_TAPPED_RELOAD_WEATHER,
        NOTIFY_RELOAD_LOCATION_FOR_WEATHER,
        SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER,
        ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER,
        SHOW_CONFIRM_NOT_LOCATION_RELOAD,
        ON_CONFIRM_NOT_LOCATION_RELOAD,
        START_LOCATION_PERMISSION,
        END_LOCATION_PERMISSION,
        SHOW_LOCATION_NOT_PERMITT_DIALOG,
        START_RELOAD_LOCATION,
        END_RELOAD_LOCATION,
        SHOW_FAIL_RELOAD_LOCATION_DIALOG,
        ON_TAPPED_RELOAD_CHAT,
        START_RELOAD_CHAT,
        END_RELOAD_CHAT,
        SHOW_SUCCESS_RELOAD_CHAT_DIALOG,
        SHOW_FAILED_RELOAD_CHAT_DIALOG,
        ON_TAPPED_BACK,
        BACK_BEFORE_SCREEN,
        ON_TAPPED_DELETE_LOCATION_HISTORY,
        SHOW_CONFIRM_DELETE_LOCATION_HISTORY,
        ON_CONFIRM_DELETE_LOCATION_HISTORY,
        START_DELETE_LOCATION_HISTORY,
        END_DELETE_LOCATION_HISTORY,
        SHOW_DELETED_LOCATION_HISTORY_DIALOG,
        ON_TAPPED_OPEN_INFORMATION,
        GO_INFORMATION_LIST,
        ON_TAPPED_DELETE_SPOT,
        NOTIFY_TAPPED_DELETE_SPOT,
        ON_TAPPED_WEATHER_NOTIFICATION_SETTING,
        GO_WEATHER_NOTIFICATION_SETTING,
        ON_TAPPED_RELOAD_HEAVY_RAIN,
        START_RELOAD_HEAVY_RAIN,
        END_RELOAD_HEAVY_RAIN,
        SHOW_SUCCESS_RELOAD_HEAVY_RAIN_DIALOG,
        SHOW_FAILED_RELOAD_HEAVY_RAIN_DIALOG,
        ON_TAPPED_HERE_BUTTON,
        GO_HERE_BUTTON,
        SHOW_FAILED_RELOAD_LOCATION_FOR_GO_HERE_DIALOG,
        ON_TAPPED_RELOAD_LOCATION_FOR_HERE,
        NOTIFY_RELOAD_LOCATION_FOR_HERE,
        SHOW_FAILED_RELOAD_LOCATION_FOR_HERE_DIALOG,
        ON_TAPPED_BACK_AT_JOIN,
        FIND_ME_FROM_TAPPED_BACK_AT_JOIN,
        ON_FOUND_ME_FROM_TAPPED_BACK_AT_JOIN,
        GO_INTRO_FROM_TAPPED_BACK_AT_JOIN,
        ON_TAPPED_RELOAD_WEIRDO_LIST_VIEW,
        START_RELOAD_FULL_FOR_WEIRDO_LIST_VIEW,
        END_RELOAD_FULL_FOR_WEIRDO_LIST_VIEW,
        START_RELOAD_WEIRDO_FOR_WEIRDO_LIST_VIEW,
        END_RELOAD_WEIRDO_FOR_WEIRDO_LIST_VIEW,
        SHOW_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEIRDO_LIST_VIEW,
        ON_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEIRDO_LIST_VIEW,
        ON_TAPPED_RELOAD_MEMBER_LOCATION,
        START_RELOAD_MEMBER_LOCATION,
        END_RELOAD_MEMBER_LOCATION
    }
}
