// Stand-in for the help-desk SDK's conversation list entries (not served), with the members the
// vendored list code reads.
package zendesk.messaging.android.internal.model

/** One row of the conversations list: a conversation, or the load-more row. */
sealed class ConversationEntry {
    abstract val id: String

    /** Id of the conversation the row belongs to; the load-more row uses its own id. */
    open val conversationId: String get() = id

    data class ConversationItem(
        override val id: String,
        override val conversationId: String = id,
        val participantName: String = "",
        val lastMessage: String = "",
        val unreadMessagesCount: Int = 0
    ) : ConversationEntry()

    data class Conversation(override val id: String) : ConversationEntry()

    data class LoadMoreEntry(
        override val id: String = "load_more",
        val status: LoadMoreStatus = LoadMoreStatus.NONE,
        val failedRetryText: String = "",
        val failedRetryTextColor: Int = 0,
        val progressBarColor: Int = 0
    ) : ConversationEntry()

    enum class LoadMoreStatus { NONE, LOADING, FAILED }
}
