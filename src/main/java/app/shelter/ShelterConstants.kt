/*
 * Gathers fixed values the shelter list relies on, chiefly a table mapping its one view type, 0,
 * to the layout resource and view holder class to inflate for it; the other values are a screen-id
 * name, a map key, an empty map and an enum of state steps.
 */
package app.shelter

import jp.pririvel.consumer.android.screen.view.item.shelter_list.list.view_holder._ShL_Shelter
import app.event3.ScreenId
import app.resource.LayoutRes

object ShelterConstants {

    /**
     * Key of the only entry in viewHolderConfigs below, so changing it means the table must change
     * with it.
     */
    val viewType = 0

    val listItemName = ScreenId.SHELTER_LIST_ITEM_LIST_ITEM.name

    val indicatorKey = "IS_INDIACTOR"

    enum class ShelterState {
        NONE,
        START_LOCATION_PERMISSION_WORKER,
        END_LOCATION_PERMISSION_WORKER,
        SHOW_NOT_GET_LOCATION_DIALOG,
        GET_LOCATION,
        ON_GOT_LOCATION,
        FIND_ME,
        ON_FOUND_ME,
        INITIALIZED,
        CHANGE_ME_LOCATION,
        GET_SHELTER,
        ON_GOT_SHELTER,
        SHOW_FAIL_GET_SHELTER_DIALOG,
        FIND_SHELTER,
        ON_FOUND_SHELTER,
        LOAD_VIEW
    }

    val emptyIntMap = emptyMap<Int, Int>()

    // Layout and view holder class for each view type
    val viewHolderConfigs = mapOf<Int, Map<String, Any?>>(
        viewType to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.shelter_list_shelter_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _ShL_Shelter::class.java
        )
    )
}
