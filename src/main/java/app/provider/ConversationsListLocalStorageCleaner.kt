/*
 * Declares a suspending clear for conversations list local storage.
 */
package app.provider

interface ConversationsListLocalStorageCleaner {
    suspend fun clear()
}
