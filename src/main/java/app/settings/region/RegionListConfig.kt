package app.settings.region

import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.CheckBox
import app.event3.ScreenId
import app.resource.LayoutRes

/**
 * Holds shared constants for the region list screen: the view states that drive the fragment's
 * state actions, the list item screen name matched in onResult, and the view holder layout table.
 */
object RegionListConfig {


    enum class ViewState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        RELOAD_VIEW,
        CHANGE_CHECK_BOX,
    }

    val listItemName = ScreenId.SETTING_REGION_STATE_LIST_ITEM.name
    val indexMap = mapOf<Int, Int>()

    // View holder type id mapped to its layout and view holder class
    val viewHolderInfo: Map<Int, Map<String, Any>> = mapOf(
        10005 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_check_box,
            "VIEW_HOLDER_KEY_CLASS" to CheckBox::class.java,
        ),
    )

}
