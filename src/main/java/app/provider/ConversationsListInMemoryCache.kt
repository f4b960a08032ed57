/*
 * Keeps conversation entries in memory keyed by conversationId, which addConversations fills,
 * getConversation reads, snapshot copies and clear empties.
 */
package app.provider

import zendesk.messaging.android.internal.model.ConversationEntry

internal class ConversationsListInMemoryCache {
    private val _conversations: MutableMap<String, ConversationEntry?> = mutableMapOf()

    internal fun clear() {
        _conversations.clear()
    }

    internal fun snapshot(): Map<String, ConversationEntry?> {
        return _conversations.toMap()
    }

    internal fun getConversation(conversationId: String): ConversationEntry? = _conversations[conversationId]

    internal fun addConversations(conversationEntries: List<ConversationEntry>) {
        conversationEntries.forEach {
            // An entry with an already present conversationId replaces the earlier one, so for
            // duplicates the last one wins.
            _conversations[it.conversationId] = it
        }
    }
}
