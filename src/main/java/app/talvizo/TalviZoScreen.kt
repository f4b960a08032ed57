/*
 * Holds the disaster list screen's configuration: its state enum, the screen name that doubles as
 * the request tag, and the view holder setup for view type 0.
 */
package app.talvizo

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.item.disaster_list.list.view_holder._TD_DL_Disaster

object TalviZoScreen {

    enum class ScreenState {
        NONE,
        FIND_DISASTER,
        ON_FOUND_DISASTER,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_DISASTER,
        CHANGE_EMERGENCY_MODE,
        ON_FRONT,
    }

    val screenName = ScreenId.DISASTER_LIST_SCREEN_LIST_ITEM.name

    val talviZoViewType = 0

    private val columnSpans = mapOf<Int, Int>()

    /**
     * TalviZoFragment returns this map as its viewHolderMap, keyed by view type, with the layout
     * and the holder class for each type.
     */
    val viewHolderConfigs = mapOf(
        talviZoViewType to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.disaster_list_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TD_DL_Disaster::class.java,
        )
    )

}
