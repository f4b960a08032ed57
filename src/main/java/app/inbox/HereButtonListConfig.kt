/*
 * Holds the fixed settings of the here-button list screen: view-type numbers, the layout and
 * view-holder class for each, the screen name, the view states and the message choices.
 * HereButtonListFragment returns viewHolderMap as its own and uses ViewState and screenName to
 * drive and filter reloads.
 */
package app.inbox

import app.analytics3.AnalyticsEvent
import jp.pririvel.consumer.android.screen.view.screen.here_button.list.view_holder._HB_L_Group
import jp.pririvel.consumer.android.screen.view.screen.here_button.list.view_holder._HB_L_Message
import jp.pririvel.consumer.android.screen.view.screen.here_button.list.view_holder._HB_L_Separator
import app.event3.ScreenId
import app.resource.LayoutRes
import app.resource.StringResourceIds

object HereButtonListConfig {
    val separatorType = 0
    val messageType = 1
    val groupType = 2
    /**
     * The enum constant's name, compared with the result tag in HereButtonListFragment.onResult.
     */
    val screenName = ScreenId.HERE_BUTTON_SCREEN_LIST_ITEM.name
    /**
     * Keyed by the view-type numbers above; each entry gives the layout resource under
     * VIEW_HOLDER_KEY_LAYOUT and the view-holder class under VIEW_HOLDER_KEY_CLASS.
     */
    val viewHolderMap: Map<Int, Map<String, Any>> = mapOf(
            separatorType to mapOf(
                    "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.here_button_separator_view_holder,
                    "VIEW_HOLDER_KEY_CLASS" to _HB_L_Separator::class.java),
            messageType to mapOf(
                    "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.here_button_message_view_holder,
                    "VIEW_HOLDER_KEY_CLASS" to _HB_L_Message::class.java),
            groupType to mapOf(
                    "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.here_button_group_view_holder,
                    "VIEW_HOLDER_KEY_CLASS" to _HB_L_Group::class.java)
    )

    enum class ViewState {
        NONE, LOAD_VIEW, INITIALIZED, RELOAD_VIEW
    }

    //HereButton上で表示するメッセージの種類
    enum class HereButtonAction(val messageId: Int, val event: AnalyticsEvent) {
        I_AM_HERE(StringResourceIds.here_button_i_am_here,
                AnalyticsEvent.HERE_BUTTON_SELECT_MESSAGE_HERE),
        GO_HOME_NOW(StringResourceIds.here_button_go_home_now,
                AnalyticsEvent.HERE_BUTTON_SELECT_MESSAGE_GO_HOME),
        HELP(StringResourceIds.here_button_help,
                AnalyticsEvent.HERE_BUTTON_SELECT_MESSAGE_HELP);

        companion object {
            /**
             * Reverse lookup from a string resource id to its action, so the paired analytics
             * event can be read from an id; for example here_button_help gives HELP.
             */
            fun fromMessageId(messageId: Int) = when(messageId) {
                StringResourceIds.here_button_i_am_here -> I_AM_HERE
                StringResourceIds.here_button_go_home_now -> GO_HOME_NOW
                StringResourceIds.here_button_help -> HELP
                else -> I_AM_HERE // テンプレートにない場合は 「私ここ」扱い
            }
        }
    }

}
