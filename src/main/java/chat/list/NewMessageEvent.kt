/*
 * Carries a message id and its message as a navigation property whose action is always
 * NavAction.NEW; both values are fixed at construction.
 */
package chat.list

import app.model.ChatMessage
import app.screen2.NavAction
import app.screen2.NavProperty

class NewMessageEvent(private val mMessageID: String, private val mMessage: ChatMessage) : NavProperty() {
    val messageId: String
        get() = mMessageID
        
    val message: ChatMessage
        get() = mMessage

    override val action: NavAction
        get() = NavAction.NEW
}
