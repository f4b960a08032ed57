package app.helper

import app.model.ChatMessage

/** Keeps a group's chat messages in order of creation, one entry per message id. */
object ChatListHelper {

    /**
     * Puts the message in the list: a message with the same id is replaced in place, otherwise it
     * is inserted after the last message created at or before it.
     */
    fun add(messages: MutableList<ChatMessage>, message: ChatMessage) {
        synchronized(messages) {
            val index = messages.indexOfFirst { it.messageId == message.messageId }
            if (index >= 0) {
                messages[index] = message
                return
            }
            val position = messages.indexOfLast { it.createdAt <= message.createdAt } + 1
            messages.add(position, message)
        }
    }
}
