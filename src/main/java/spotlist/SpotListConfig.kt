/*
 * Holds constants for the spot list screen: the phases the presenter moves through, the screen
 * name that result tags must match, and view-holder info keyed by view type.
 */
package spotlist

import jp.pririvel.consumer.android.screen.view.screen.spot_list.list.view_holder._SpL_Spot
import app.event3.ScreenId
import app.resource.LayoutRes

object SpotListConfig {
    /**
     * @see SpotListPresenter.state
     *
     */
    enum class Phase {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        ON_SET_PRESENT_PARAMETER,
        SET_LIST,
    }

    val screenName = ScreenId.SPOT_LIST_SCREEN_LIST_ITEM.name
    /**
     * The only view type; it maps to the spot layout and holder class below.
     */
    const val defaultId = 0

    val layoutIds: Map<Int, Int> = mapOf()
    val viewHolderInfo = mapOf(
        defaultId to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.spot_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _SpL_Spot::class.java,
        ),
    )
}
