/*
 * Declares connecting, disconnecting and a suspending fetch of one message by id.
 */
package realtime

import zendesk.conversationkit.android.model.Message

internal interface RealtimeClient {

    suspend fun fetchMessage(messageId: String): Message

    fun connect()

    fun disconnect()
}
