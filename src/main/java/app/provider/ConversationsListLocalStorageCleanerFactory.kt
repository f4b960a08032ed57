/*
 * Builds a ConversationsListLocalStorageCleaner over key-value storage created under a fixed
 * publication key with a Moshi-based serializer. The cleaner runs its work on the given
 * dispatcher, which is IO by default.
 */
package app.provider

import android.content.Context
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import storage.StorageConfig
import storage.StorageFactory

internal class ConversationsListLocalStorageCleanerFactory(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    fun create(): ConversationsListLocalStorageCleaner {
        // Each call to create makes a new storage handle and a new Moshi instance.
        val storage = StorageFactory.create(
            publicationKey = "zendesk.messaging.android.internal.conversationslistscreen",
            context = context,
            storageConfig = StorageConfig.Builder(
                serializer = MoshiSerializer(
                    moshi = Moshi.Builder().build()
                )
            )
        )
        return ConversationsListLocalStorageCleanerImpl(
            ioDispatcher = dispatcher,
            storage = storage
        )
    }
}
