/*
 * Holds fixed constants for the heavy-rain spot list: the event values that drive the screen's
 * flow, an integer view-type code for each kind of row, and a table that maps each code to a
 * layout resource and a view-holder class. A row's layout and holder class are looked up by its
 * code, under the string keys "VIEW_HOLDER_KEY_LAYOUT" and "VIEW_HOLDER_KEY_CLASS".
 */
package app.disaster.card

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder._HrdS_FAQ
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder._HrdS_Group
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder._HrdS_Member
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder._HrdS_NoSpot
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder._HrdS_Spot

object HeavyRainSpotTypes {
    /**
     * Values are grouped by blank lines. Each FIND_* value sits beside its ON_FOUND_* partner, and
     * each ON_TAPPED_* value sits beside the actions listed after it.
     */
    enum class HeavyRainSpotEvent {
        NONE,

        CHECK_PRESENT_PARAMETER,

        // ロジック
        FIND_HEAVY_RAIN_LATEST,
        ON_FOUND_HEAVY_RAIN_LATEST,
        FIND_HEAVY_RAIN,
        ON_FOUND_HEAVY_RAIN,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        FIND_SPOT,
        ON_FOUND_SPOT,

        LOAD_VIEW,

        INITIALIZED,

        // onFront
        ON_FRONT,

        CHANGE_HEAVY_RAIN_LATEST,
        CHANGE_GROUP,
        CHANGE_MEMBER,
        CHANGE_SPOT,

        ON_TAPPED_SPOT_NAME,

        OPEN_MAP,
        SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,

        ON_TAPPED_LEVEL,
        OPEN_WEB_UNKNOWN_LEVEL,
        OPEN_WEB_UNKNOWN_LEVEL_WITH_BROWSER,

        ON_TAPPED_ADD_SPOT,
        GO_ADD_SPOT,

        ON_TAPPED_FAQ,
        OPEN_WEB_FAQ_HEAVY_RAIN,
        OPEN_WEB_FAQ_HEAVY_RAIN_WITH_BROWSER
    }

    // ViewHolderの種別
    val GROUP_TYPE = 0
    val MEMBER_TYPE = 1
    /**
     * The codes do not follow declaration order: NO_SPOT_TYPE is 2 and SPOT_TYPE is 3. Each code
     * must stay unique because the codes are keys of viewHolderDefinitions, and mapOf keeps only
     * the last pair for a duplicate key, which would silently drop a row kind.
     */
    val SPOT_TYPE = 3
    val NO_SPOT_TYPE = 2
    val FAQ_TYPE = 4

    val listItemName = ScreenId.SYMELIN_SPOT_LIST_ITEM.name

    val emptyIntMap: Map<Int, Int> = emptyMap()

    /**
     * Each inner map holds two values of different types, so its value type is inferred as a
     * common supertype and anyone reading an entry has to cast it back to a layout id or a Class.
     */
    val viewHolderDefinitions = mapOf(
        GROUP_TYPE to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_spot_group_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdS_Group::class.java
        ),
        MEMBER_TYPE to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_spot_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdS_Member::class.java
        ),
        SPOT_TYPE to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_spot_spot_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdS_Spot::class.java
        ),
        NO_SPOT_TYPE to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_spot_no_spot_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdS_NoSpot::class.java
        ),
        FAQ_TYPE to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_faq_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdS_FAQ::class.java
        )
    )
}
