/*
 * Builds one radio row per HereButtonAction, marking the one that matches a selected message id,
 * and converts each row to a nested parameter map for a list item.
 */
package app.selection

import android.content.Context
import app.inbox.HereButtonListConfig.HereButtonAction

class RadioItem(
    val messageId: Int,
    var isOn: Boolean
) {
    companion object {

        fun create(messageId: Int, isOn: Boolean): RadioItem {
            return RadioItem(messageId, isOn)
        }

        /**
         * Rows follow the enum's declaration order; isOn is true only for the action equal to what
         * fromMessageId returns for selectedMessageId.
         */
        fun createList(context: Context, selectedMessageId: Int): List<RadioItem> {
            val scopes = mutableListOf<RadioItem>()
            val checked = HereButtonAction.fromMessageId(selectedMessageId)

            for (action in HereButtonAction.values()) {
                scopes += create(action.messageId, action == checked)
            }

            return scopes
        }
    }

    fun toParams(): Map<String, Any> {
        return mapOf(
            "SET_TYPE" to "MESSAGE",
            "RADIO_PARAMETER" to mapOf(
                "ACTION_TYPE" to "CHANGE_ON",
                "ACTION_PARAM" to mapOf("MESSAGE_ID" to messageId)
            ),
            "TEXT" to messageId,
            "IS_ON" to isOn
        )
    }
}
