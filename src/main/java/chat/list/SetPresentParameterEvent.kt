/*
 * Carries a chat group id as a navigation property with action SET_PRESENT_PARAMETER; of its two
 * constructor arguments, only the group id has a getter.
 */
package chat.list

import app.model.ChatMessage
import app.screen2.NavAction
import app.screen2.NavProperty

class SetPresentParameterEvent(private val mChatGroupID: String, private val mSendingChat: ChatMessage?) : NavProperty() {
    val chatGroupId: String
        get() = mChatGroupID

    override val action: NavAction
        get() = NavAction.SET_PRESENT_PARAMETER
}
