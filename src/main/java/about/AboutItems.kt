/*
 * Holds the LoadState values the about fragment steps through and the single view holder
 * configuration it exposes. buildListItems turns each Keys.AboutItem entry into a row map whose
 * button asks for the entry's URL to be opened in a browser.
 */
package about

import app.event3.ScreenId
import app.data.Keys
import app.resource.ColorRes
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.screen.about.list.view_holder._AT_Item

object AboutItems {

    enum class LoadState{
        NONE,
        LOAD_VIEW,
        INITIALIZED
    }

    val viewType = 0
    val screenName: String = ScreenId.ABOUT_SCREEN_LIST_ITEM.name

    private val typeIndex:Map<Int, Int> = mapOf()

    /**
     * Keyed by viewType (0). Each entry gives the layout and the class to use for that view type.
     */
    val viewHolderConfigs : Map<Int, Map<String,Any>> = mapOf<Int, Map<String,Any>>(
            viewType to mapOf(
                    "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.about_view_holder,
                    "VIEW_HOLDER_KEY_CLASS" to _AT_Item::class.java
                             )

                                                                                     )

    fun buildListItems():List<Map<String, Any>>{
        val items = mutableListOf<Map<String,Any>>()

        // Builds one map per enum constant, in declaration order. The URL appears both for display
        // and inside ACTION_PARAM for the button action.
        for(item in Keys.AboutItem.values()){

            items += mapOf(
                    "TEXT" to item.nameId,
                    "DESCRIPTION" to item.descriptionId,
                    "URL" to item.url,
                    "URL_COLOR" to ColorRes.url_button_text,
                    "BUTTON_PARAMETER" to mapOf(
                            "ACTION_TYPE" to "OPEN_BROWSER",
                            "ACTION_PARAM" to mapOf(
                                    "URL" to item.url
                                                 )
                                                 )
                         )
        }

        return items.toList()
    }
}
