/*
 * Declares suspending read and write of per-conversation list UI persistence items looked up by
 * conversation id; reads may yield null.
 */
package app.provider

import zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.ConversationsListUIPersistenceItem

interface ConversationsListLocalStorageIO {
    suspend fun getConversationsListPersistence(conversationId: String): ConversationsListUIPersistenceItem?
    suspend fun setConversationsListPersistence(conversationUIPersistence: ConversationsListUIPersistenceItem)
}
