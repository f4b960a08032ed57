package app.information

import app.event3.ScreenId
import app.resource.R
import jp.pririvel.consumer.android.screen.view.screen.information_list.list.view_holder._IL_Information

/** View types and tag of the push-history list inside the information list screen. */
object InformationListConfig {

    /** Tag of the list's requests. */
    val screenName: String = ScreenId.INFORMATION_LIST_SCREEN_LIST_ITEM.name

    /** View type of a push-history row. */
    fun getDefaultId(): Int = 0

    val viewHolderMap: Map<Int, Map<String, Any>> = mapOf(
        getDefaultId() to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to R.layout.information_list_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _IL_Information::class.java
        )
    )
}
