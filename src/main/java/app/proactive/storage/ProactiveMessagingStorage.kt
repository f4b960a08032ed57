/*
 * Keeps ProactiveMessage objects in a Storage, keyed by the message id written as a decimal
 * string. Every call switches to one single-threaded dispatcher, so reads, writes, removals and
 * clears run one at a time in the order they arrive.
 */
package app.proactive.storage

import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import storage.Storage
import zendesk.conversationkit.android.model.ProactiveMessage

internal class ProactiveMessagingStorage(private val storage: Storage) {

    /**
     * Each instance creates its own worker thread for this dispatcher.
     */
    private val scope = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    suspend fun getProactiveMessage(messageId: Int): ProactiveMessage? = withContext(scope) {
        storage.get(messageId.toString(), ProactiveMessage::class.java)
    }

    suspend fun setProactiveMessage(proactiveMessage: ProactiveMessage) = withContext(scope) {
        storage.set(
            key = proactiveMessage.id.toString(),
            value = proactiveMessage,
            clazz = ProactiveMessage::class.java
        )
    }

    suspend fun clearProactiveMessage(messageId: Int) = withContext(scope) {
        storage.remove(messageId.toString())
    }

    suspend fun clear() = withContext(scope) {
        storage.clear()
    }
}
