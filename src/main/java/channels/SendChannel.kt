/*
 * Declares the sending side of a channel: suspending send, non-suspending trySend, closing and a
 * close callback.
 */
package channels

interface SendChannel<E> {

    suspend fun send(element: E)
    fun close(cause: Throwable? = null): Boolean

    fun invokeOnClose(handler: (cause: Throwable?) -> Unit)
    fun trySend(element: E): Any

    val isClosedForSend: Boolean
}
