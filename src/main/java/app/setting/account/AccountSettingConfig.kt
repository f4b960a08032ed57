/*
 * Describes the account setting list as data: one view type bound to a button layout and view
 * holder class, and three button rows that AccountSettingScreen passes to its
 * SettingListController. Each row is a string-keyed map that gives its text, an ACTION_TYPE button
 * parameter, a text decorator and a separator segment. The decorator map is not built here;
 * LIST_BUTTON_TEXT_DECORATOR_PARAMETER produces it later from a Context.
 */
package app.setting.account

import analytics.StyledText
import android.content.Context
import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Button
import app.event3.ScreenId
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds

object AccountSettingConfig
{
    val emptyIntMap: Map<Int, Int> = mapOf()
    val screenName: String = ScreenId.ACCOUNT_SETTING_SCREEN_LIST_ITEM.name

    // View type 10000 maps to the button layout and the Button view holder class;
    // AccountSettingScreen returns this map as its viewHolderMap.
    val viewHolderDefinitions: Map<Int, Map<String, Any>> = mapOf(
        10000 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_button,
            "VIEW_HOLDER_KEY_CLASS" to Button::class.java
        )
    )

    // The three rows differ only in text resource and ACTION_TYPE, and each decorator targets that
    // row's own text. TEXT_DECORATOR_PARAMETER holds the function reference uncalled, so no
    // Context is needed until the list is built.
    val settingSections: List<Map<String, Any>> = listOf(
        mapOf(
            "SET_TYPE" to "BUTTON",
            "TEXT" to StringResourceIds.setting_account_button_change_email,
            "BUTTON_PARAMETER" to mapOf("ACTION_TYPE" to "CHANGE_EMAIL"),
            "DECORATOR" to mapOf(
                "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                "TEXT_DECORATOR_TARGETS" to listOf(StringResourceIds.setting_account_button_change_email)
            ),
            "SEGMENT" to mapOf(
                "SEGMENT_ID" to ColorRes.segment_line_background,
                "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
            )
        ),
        mapOf(
            "SET_TYPE" to "BUTTON",
            "TEXT" to StringResourceIds.setting_account_button_change_password,
            "BUTTON_PARAMETER" to mapOf("ACTION_TYPE" to "CHANGE_PASSWORD"),
            "DECORATOR" to mapOf(
                "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                "TEXT_DECORATOR_TARGETS" to listOf(StringResourceIds.setting_account_button_change_password)
            ),
            "SEGMENT" to mapOf(
                "SEGMENT_ID" to ColorRes.segment_line_background,
                "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
            )
        ),
        mapOf(
            "SET_TYPE" to "BUTTON",
            "TEXT" to StringResourceIds.setting_account_button_remove_account,
            "BUTTON_PARAMETER" to mapOf("ACTION_TYPE" to "REMOVE_ACCOUNT"),
            "DECORATOR" to mapOf(
                "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                "TEXT_DECORATOR_TARGETS" to listOf(StringResourceIds.setting_account_button_remove_account)
            ),
            "SEGMENT" to mapOf(
                "SEGMENT_ID" to ColorRes.segment_line_background,
                "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
            )
        )
    )

    enum class AccountSettingState
    {
        NONE, LOAD_VIEW, INITIALIZED,
    }

    // Builds a new decorator map from StyledText.createDecorator on every call.
    fun LIST_BUTTON_TEXT_DECORATOR_PARAMETER(context: Context)
    : Map<String, Any> = StyledText.createDecorator(context)
}
