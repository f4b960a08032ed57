/*
 * Clears the entire key-value storage inside withContext, so the storage call runs on ioDispatcher
 * rather than the caller's context.
 */
package app.provider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import storage.KeyValueStorage

internal class ConversationsListLocalStorageCleanerImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val storage: KeyValueStorage
) : ConversationsListLocalStorageCleaner {

    override suspend fun clear() {
        withContext(ioDispatcher) {
            storage.clear()
        }
    }
}
