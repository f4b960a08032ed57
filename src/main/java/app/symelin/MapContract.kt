/*
 * Holds the constants for a heavy-rain area list screen: an enum of action steps, numeric row view
 * types and a table that pairs each view type with a layout resource and a view holder class. Two
 * functions expose the tag name and that table.
 */
package app.symelin

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Text
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_area.view_holder._HrdA_FAQ
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_area.view_holder._HrdA_Level
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_area.view_holder._HrdA_Prefecture

object MapContract {

    /**
     * Ordinals follow declaration order, so inserting a value shifts the ordinal of every later
     * one.
     */
    enum class HeavyRainDetailAction {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_HEAVY_RAIN_LATEST,
        ON_FOUND_HEAVY_RAIN_LATEST,
        FIND_HEAVY_RAIN,
        ON_FOUND_HEAVY_RAIN,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_HEAVY_RAIN_LATEST,
        ON_TAPPED_FAQ,
        OPEN_WEB_FAQ_HEAVY_RAIN,
        OPEN_WEB_FAQ_HEAVY_RAIN_WITH_BROWSER
    }

    /**
     * Equals the identifier of the ScreenId constant, because it is read from the enum's name.
     */
    val listItemName: String = ScreenId.SYMELIN_AREA_LIST_ITEM.name
    /**
     * These ids, together with the literal 10001, are the keys of viewHolderConfigs. They must
     * stay distinct, because mapOf keeps only the last entry for a repeated key.
     */
    val levelType = 0
    val prefectureType = 1
    val faqType = 2

    val emptyMap: Map<Int, Int> = emptyMap()

    // View type -> layout and view holder class used to build each row
    val viewHolderConfigs: Map<Int, Map<String, Any>> = mapOf(
            levelType to
                    mapOf(
                            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_area_level_view_holder,
                            "VIEW_HOLDER_KEY_CLASS" to _HrdA_Level::class.java
                    ),
            prefectureType to
                    mapOf(
                            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_area_prefecture_view_holder,
                            "VIEW_HOLDER_KEY_CLASS" to _HrdA_Prefecture::class.java
                    ),
            // Plain text row shown when there is no rain area
            10001 to
                    mapOf(
                            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_area_no_rain_view_holder,
                            "VIEW_HOLDER_KEY_CLASS" to Text::class.java
                    ),
            faqType to
                    mapOf(
                            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_faq_view_holder,
                            "VIEW_HOLDER_KEY_CLASS" to _HrdA_FAQ::class.java
                    )
    )

    fun defaultTag(): String = listItemName

    /**
     * Returns the same map instance held in viewHolderConfigs, not a copy.
     */
    fun viewHolderMap(): Map<Int, Map<String, Any>> = viewHolderConfigs
}
