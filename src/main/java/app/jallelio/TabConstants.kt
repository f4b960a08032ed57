/*
 * Holds shared tab bar constants: integer tab states 0 to 4, view tag strings for item images and
 * text, the tab bar item screen name, and the TabEvent steps.
 */
package app.jallelio

import app.event3.ScreenId

object TabConstants {

    val stateDefault =0
    val stateFirst =1
    val stateSecond =2
    val stateThird =3
    val stateFourth =4

    val itemImageTagValue = "VIEW_TAG_ITEM_IMAGE"

    val itemTextTagValue = "VIEW_TAG_ITEM_TEXT"

    val tabBarItemNameValue = ScreenId.FAMILY_TAB_BAR_ITEM.name


    val tabTagMap:Map<Int,Int> = mapOf()


    /**
     * Most lookups come as a FIND_ step followed by its ON_FOUND_ result, alongside CHANGE_ events
     * for updates.
     */
    enum class TabEvent{
        NONE,
        START_UPDATE_IS_APP_OPENED,
        END_UPDATE_IS_APP_OPENED,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_SHOW_REGION_STATE_BADGE,
        ON_FOUND_SHOW_REGION_STATE_BADGE,
        FIND_HEAVY_RAIN_RISK_BADGE,
        ON_FOUND_HEAVY_RAIN_RISK_BADGE,
        FIND_WEIRDO_BADGE,
        ON_FOUND_WEIRDO_BADGE,
        FIND_PUSH_HISTORY,
        ON_FOUND_PUSH_HISTORY,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_GROUP,
        CHANGE_SHOW_REGION_STATE_BADGE,
        CHANGE_HEAVY_RAIN_RISK_BADGE,
        CHANGE_WEIRDO_BADGE,
        ON_RECEIVED_PUSH_REGION_STATE,
        CHANGE_PUSH_HISTORY,
        GO_DISASTER
    }

}
