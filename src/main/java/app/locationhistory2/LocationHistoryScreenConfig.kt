/*
 * Holds fixed settings for a location history list: the event kinds its screen uses, one view
 * type, and the table that binds that type to a layout and a holder class. createViewHolderMap and
 * requestTag return these stored values as they are.
 */
package app.locationhistory2

import jp.pririvel.consumer.android.screen.view.screen.location_history.list.view_holder._LH_Item
import app.event3.ScreenId
import app.resource.LayoutRes

object LocationHistoryScreenConfig {

    enum class LocationHistoryEvent {
        /**
         * event type
         * */
        NONE,

        FIND_LOCATION_HISTORY,

        ON_FOUND_LOCATION_HISTORY,

        LOAD_VIEW,

        INITIALIZED,

        RELOAD_VIEW,

        CHANGE_LOCATION_HISTORY
    }

    /**
     * The only key in viewHolderConfigs; a lookup for any other type finds no entry.
     */
    val viewType = 0


    val screenName = ScreenId.LOCATION_HISTORY_SCREEN_LIST_ITEM.name


    /**
     * Empty map, so lookups here return null for every view type.
     */
    val spanCounts = mapOf<Int, Int>()
    val viewHolderConfigs = mapOf<Int, Map<String, Any>>(
        (viewType) to mapOf(
            ("VIEW_HOLDER_KEY_LAYOUT") to (LayoutRes.location_history_item_view_holder),
            ("VIEW_HOLDER_KEY_CLASS") to (_LH_Item::class.java)
        )
    )

    /**
     * Returns the ScreenId name, the same string as screenName.
     */
    fun requestTag(): String = screenName

    fun createViewHolderMap(): Map<Int, Map<String, Any>> = viewHolderConfigs
}
