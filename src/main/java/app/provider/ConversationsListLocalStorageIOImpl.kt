/*
 * Reads and writes ConversationsListUIPersistenceItem values in key-value storage keyed by
 * conversationId, doing every access inside withContext on the injected dispatcher.
 */
package app.provider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import storage.KeyValueStorage
import zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.ConversationsListUIPersistenceItem

internal class ConversationsListLocalStorageIOImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val storage: KeyValueStorage
) : ConversationsListLocalStorageIO {

    // Boxed primitive types are read with their primitive class
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> KeyValueStorage.get(key: String): T? = when (T::class.java.name) {
        "java.lang.Integer" -> get(key, Int::class.java) as T?
        "java.lang.Float" -> get(key, Float::class.java) as T?
        "java.lang.Boolean" -> get(key, Boolean::class.java) as T?
        "java.lang.Long" -> get(key, Long::class.java) as T?
        else -> get(key, T::class.java)
    }

    override suspend fun getConversationsListPersistence(conversationId: String): ConversationsListUIPersistenceItem? =
        withContext(ioDispatcher) {
            // The item class matches none of the boxed-primitive branches, so the helper falls
            // through to get(key, ConversationsListUIPersistenceItem::class.java).
            storage.get<ConversationsListUIPersistenceItem>(conversationId)
        }

    override suspend fun setConversationsListPersistence(
        conversationUIPersistence: ConversationsListUIPersistenceItem
    ) {
        withContext(ioDispatcher) {
            // The key is the item's own conversationId, so getConversationsListPersistence finds
            // the entry by passing that same id.
            storage.set(
                conversationUIPersistence.conversationId,
                conversationUIPersistence,
                ConversationsListUIPersistenceItem::class.java
            )
        }
    }
}
