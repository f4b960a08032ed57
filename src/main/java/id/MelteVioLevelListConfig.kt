/*
 * Holds the constants of the position share level list: the screen's view states, the two view
 * type ids, and, for each type, the layout and view holder class used to build its rows.
 */
package id

import jp.pririvel.consumer.android.screen.view.item.position_share_level_list.view_holder._SpsL_Description
import jp.pririvel.consumer.android.screen.view.item.position_share_level_list.view_holder._SpsL_Location
import app.event3.ScreenId
import app.resource.LayoutRes

object MelteVioLevelListConfig {

    /**
     * Only LOAD_VIEW, RELOAD_VIEW and CHANGED_RADIO have handlers in the fragment, so the other
     * states just rest.
     */
    enum class ViewState { NONE, FIND_ME, ON_FOUND_ME, LOAD_VIEW, INITIALIZED, RELOAD_VIEW, CHANGED_RADIO }

    /**
     * The fragment acts on a result only when its target equals this name.
     */
    val itemName = ScreenId.SELECT_POSITION_SHARE_LEVEL_LIST_ITEM.name
    val locationType = 0
    val descriptionType = 1
    val indexMap = mapOf<Int, Int>()
    /**
     * Type 0 maps to the location holder and type 1 to the description holder. The fragment
     * exposes this map as viewHolderMap.
     */
    val viewHolders: Map<Int, Map<String, Any>> = mapOf(
        locationType to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.select_posision_share_level_location_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _SpsL_Location::class.java
        ),
        descriptionType to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.select_position_share_level_description_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _SpsL_Description::class.java
        )
    )

}
