// Stand-in for the help-desk SDK's conversation model (zendesk.conversationkit, not served), with
// the members the vendored user-data and messaging code reads.
package zendesk.conversationkit.android.model

import java.time.LocalDateTime

data class User(
    val id: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val conversations: List<Conversation> = emptyList()
)

data class Participant(
    val id: String,
    val userId: String,
    val unreadCount: Int = 0,
    val lastRead: LocalDateTime? = null
)

data class Conversation(
    val id: String,
    val messages: List<Message> = emptyList(),
    val participants: List<Participant> = emptyList(),
    val userParticipant: Participant? = null,
    val businessLastRead: LocalDateTime? = null,
    val hasPrevious: Boolean = false
)

data class Author(
    val id: String = "",
    val displayName: String = "",
    val userId: String? = null
)

data class Message(
    val id: String,
    val author: Author = Author(),
    val status: MessageStatus = MessageStatus.Sent(),
    val content: MessageContent,
    val localId: String = id,
    val createdAt: LocalDateTime? = null,
    val received: LocalDateTime = LocalDateTime.now(),
    val requestId: String? = null
) {
    /** When the message was made: its creation time if known, else when it was received. */
    val timestamp: LocalDateTime get() = createdAt ?: received
}

sealed class MessageStatus {
    class Pending : MessageStatus()
    class Sent : MessageStatus()
    class Failed : MessageStatus()
}

sealed class MessageContent {
    data class Text(val text: String) : MessageContent()
    data class Image(val url: String, val text: String = "") : MessageContent()
    data class FileUpload(val url: String, val name: String = "") : MessageContent()
}

sealed class MessageAction {
    data class Reply(val id: String, val text: String, val payload: String = "") : MessageAction()
}

/** A form field sent with a conversation. */
data class Field(val id: String, val name: String, val label: String)

/** A message the help desk pushes without a conversation. */
data class ProactiveMessage(val id: Int, val title: String = "", val body: String = "")

/** Message helpers of the user-data code. */
object g_2 {
    /** Whether two messages are the same message from the same author (a resend). */
    @JvmStatic
    fun b(existing: Message, message: Message): Boolean =
        existing.author.id == message.author.id && existing.content == message.content

    /** The message as stored in [conversation]: sent, since it came from the server. */
    @JvmStatic
    fun a(message: Message, conversation: Conversation): Message =
        if (message.status is MessageStatus.Pending) message.copy(status = MessageStatus.Sent()) else message
}
