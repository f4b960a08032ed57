/*
 * Callback that receives MapContract events such as authentication failures and unread-count
 * changes.
 */
package auth

internal interface AuthEventListener {

    fun onEvent(event: MapContract)
}
