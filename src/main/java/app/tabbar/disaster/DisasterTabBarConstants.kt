/*
 * Holds constants for the disaster tab bar item: a badge-state enum, an empty Int map, integer
 * type codes, view tag strings and the item's name taken from a screen id.
 */
package app.tabbar.disaster

import app.event3.ScreenId

/**
 * 災害タブバー項目の定数をまとめたオブジェクトです.
 */
object DisasterTabBarConstants {

    /**
     * バッジの状態です.
     */
    enum class BadgeState {
        /**
         * Mixes find and found states for three badge kinds (show region, heavy rain risk, WEIRDO)
         * with view-load, initialization and update start, end and change states.
         */
        NONE,
        FIND_SHOW_REGIONS_STATE_BADGE,
        ON_FOUND_SHOW_REGION_STATE_BADGE,
        //
        //##################################################
        //
        //大雨危険
        //
        //##################################################
        //
        FIND_HEAVY_RAIN_RISK_BADGE,
        ON_FOUND_HEAVY_RAIN_RISK_BADGE,
        FIND_WEIRDO_BADGE,
        ON_FOUND_WEIRDO_BADGE,
        LOAD_VIEW,
        INITIALIZED,
        START_UPDATE_SHOW_REGION_STATE_BADGE,
        END_UPDATED_SHOW_REGION_STATE_BADGE,
        START_UPDATED_HEAVY_RAIN_RISK_BADGE,
        END_UPDATED_HEAVY_RAIN_RISK_BADGE,
        START_UPDATED_WEIRDO_BADGE,
        END_UPDATED_WEIRDO_BADGE,
        CHANGE_SHOW_REGION_STATE_BADGE,
        CHANGE_HEAVY_RAIN_RISK_BADGE,
        CHANGE_WEIRDO_BADGE,
    }

    //##################################################
    //
    //Map
    //
    //##################################################
    val emptyMap: Map<Int, Int> = mapOf()

    //##################################################
    //
    //Types
    //
    //##################################################
    val typeNone: Int = 0
    /**
     * Type codes run from typeNone at 0 up to typeThird at 3.
     */
    val typeFirst: Int = 1
    val typeSecond: Int = 2
    val typeThird: Int = 3
    //
    //Fragment View TAG.
    val itemTextTag: String = "VIEW_TAG_ITEM_TEXT"
    /**
     * Tag for the item image view, paired with itemTextTag.
     */
    val itemImageTag: String = "VIEW_TAG_ITEM_IMAGE"
    //
    //Custom Name.
    val tabBarItemName: String = ScreenId.DISASTER_TAB_BAR_ITEM.name
}
