/*
 * Sealed set of events: validation errors, an authentication failure, or a new unread message
 * count.
 */
package auth

sealed class MapContract {

    data class FieldValidationFailed(val errors: List<Throwable>) : MapContract()

    data class AuthenticationFailed(val error: Throwable) : MapContract()

    data class UnreadMessageCountChanged(val currentUnreadCount: Int) : MapContract()
}
