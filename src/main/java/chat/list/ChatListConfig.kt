/*
 * Holds fixed settings for a chat list screen: the list item's screen name, the step enum, string
 * keys, integer view-type ids and a table from each view type to its layout resource and view
 * holder class. The view-type ids are the keys of viewHolderMap, so a type is only usable for
 * inflation if it has an entry there. Every member is a val in a singleton object, so nothing here
 * changes at run time.
 */
package chat.list

import jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder._CT_Me
import jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder._CT_MeLocation
import jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder._CT_Other
import jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder._CT_OtherLocation
import jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder._CT_Reload
import jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder._CT_Time
import app.event3.ScreenId
import app.resource.LayoutRes

object ChatListConfig {
    /**
     * Computed once, when the object is first accessed, from the enum constant's name.
     */
    val listItemScreenName: String = ScreenId.CHAT_SCREEN_LIST_ITEM.name

    private val viewTypeLayouts: Map<Int, Int> = emptyMap()

    /**
     * Constants are declared from NONE onward, so each ordinal follows this order and inserting a
     * constant shifts the ordinals of all later ones.
     */
    enum class ChatListStep {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        ON_SET_PRESENT_PARAMETER,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        FIND_CHAT,
        ON_FOUND_CHAT,
        SET_LIST,
        CLEAR_UNREAD_COUNT,
        CHANGE_ME,
        CHANGE_GROUP,
        CHANGE_MEMBER,
        CHANGE_CHAT,
        ON_SCROLL_STOP,
        FIND_PREVIOUS_CHAT,
        ON_FOUND_PREVIOUS_CHAT,
        ON_TAPPED_RELOAD,
        START_RELOAD_CHAT,
        END_RELOAD_CHAT,
        SHOW_FAILED_RELOAD_CHAT_DIALOG,
        SHOW_COMPLETE_RELOAD_CHAT_DIALOG,
        ON_SET_SETTING_MESSAGE
    }

    /**
     * Plain string keys that are compared by exact, case-sensitive text.
     */
    val propertyKey = "PROPERTY"
    val recyclerViewKey = "RECYCLER_VIEW"
    val isScrollKey = "IS_SCROLL"

    /**
     * The six ids 0 to 5 must stay distinct, because mapOf keeps only the last entry for a
     * duplicate key and one view type would silently lose its layout and class.
     */
    val VIEW_TYPE_ME = 0
    val VIEW_TYPE_ME_LOCATION = 1
    val VIEW_TYPE_OTHER = 2
    val VIEW_TYPE_OTHER_LOCATION = 3
    val VIEW_TYPE_TIME = 4
    val VIEW_TYPE_RELOAD = 5


    // View type -> layout resource and view holder class
    val viewHolderMap: Map<Int, Map<String, Any>> = mapOf(
        VIEW_TYPE_ME to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.chat_me_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _CT_Me::class.java
        ),
        VIEW_TYPE_ME_LOCATION to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.chat_me_location_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _CT_MeLocation::class.java
        ),
        VIEW_TYPE_OTHER to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.chat_other_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _CT_Other::class.java
        ),
        VIEW_TYPE_OTHER_LOCATION to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.chat_other_location_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _CT_OtherLocation::class.java
        ),
        VIEW_TYPE_RELOAD to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.chat_reload_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _CT_Reload::class.java
        ),
        VIEW_TYPE_TIME to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.chat_time_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _CT_Time::class.java
        )
    )
}
