/*
 * Keeps one user and their conversations in memory, behind a coroutine Mutex that every suspend
 * method holds for its whole read or update. The public non-suspend helpers (putConversation,
 * mergeConversationMessages, storeConversation, updateUserConversations) take no lock themselves.
 * The suspend methods call them while holding the mutex, and since kotlinx Mutex is not reentrant,
 * the helpers could not lock it again. Every stored conversation goes through putConversation, so
 * its messages end up sorted by timestamp. Message-changing operations also refresh the matching
 * entry in user.conversations.
 */
package user.data

import hn.ConversationNotFoundException
import hn.DuplicateMessageException
import java.time.LocalDateTime
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.Participant
import zendesk.conversationkit.android.model.User
import zendesk.conversationkit.android.model.g_2

internal class InMemoryUserDataSource(
    private var user: User,
    private val conversations: MutableMap<String, Conversation> = HashMap(),
) {

    /**
     * Orders messages by ascending timestamp using compareValues; sortedWith is stable, so
     * messages with equal timestamps keep their incoming order.
     */
    class MessageComparator : Comparator<Message> {
        override fun compare(o1: Message, o2: Message): Int {
            return compareValues(o1.timestamp, o2.timestamp)
        }
    }

    /**
     * Only a flag here; it is read and written under the mutex and nothing in this class acts on
     * it.
     */
    private var reAuthenticateUser: Boolean = false
    private val mutex = Mutex()

    suspend fun updateUser(newUser: User) {
        mutex.withLock {
            user = newUser
        }
    }

    suspend fun getUser(): User {
        return mutex.withLock {
            user
        }
    }

    suspend fun getConversation(conversationId: String): Conversation? {
        return mutex.withLock {
            conversations[conversationId]
        }
    }

    suspend fun updateReAuthenticateUser(reAuthenticateUser: Boolean) {
        mutex.withLock {
            this.reAuthenticateUser = reAuthenticateUser
        }
    }

    suspend fun shouldReAuthenticateUser(): Boolean {
        return mutex.withLock {
            reAuthenticateUser
        }
    }

    /**
     * Throws ConversationNotFoundException for an unknown id, or DuplicateMessageException when a
     * matching message is still Pending or Sent; in both cases nothing is stored.
     */
    suspend fun createPendingMessage(
        conversationId: String,
        message: Message
    ): Message {
        return mutex.withLock {
            val conversation = conversations[conversationId]
                ?: throw ConversationNotFoundException()

            // Messages in Failed or other statuses are not counted here, so a matching failed
            // message can be sent again.
            val existingMessage = conversation.messages.find {
                g_2.b(it, message) &&
                    (it.status is MessageStatus.Pending || it.status is MessageStatus.Sent)
            }

            if (existingMessage != null) {
                throw DuplicateMessageException()
            }

            // The author gets the current user's id and a trimmed display name, for example first
            // "Ann" and last null gives "Ann", and both null gives an empty string; the status is
            // forced to Pending.
            val fullyPopulatedMessage = message.copy(
                author = message.author.copy(
                    id = user.id,
                    displayName = ((user.firstName ?: "") + " " + (user.lastName ?: "")).trim()
                ),
                status = MessageStatus.Pending()
            )

            // Any earlier message with the same id is replaced rather than duplicated, and
            // putConversation then moves the new one to its timestamp position.
            putConversation(
                conversation = conversation.copy(
                    messages = (conversation.messages.filter { it.id != message.id } + listOf(
                        fullyPopulatedMessage
                    ))
                )
            )

            fullyPopulatedMessage
        }
    }

    /**
     * Overwrites any stored conversation with the same id; callers receive the sorted copy, not
     * the argument.
     */
    fun putConversation(conversation: Conversation): Conversation {
        val sortedConversation = conversation.copy(
            messages = conversation.messages.sortedWith(MessageComparator())
        )
        conversations[conversation.id] = sortedConversation
        return sortedConversation
    }

    /**
     * Takes the stored Pending or Failed messages for this id, which is empty if nothing is
     * stored, and merges them with the incoming list.
     */
    fun mergeConversationMessages(conversation: Conversation): Conversation {
        val existingMessages =// Pending or retryable users' messages
            conversations[conversation.id]?.messages?.filter {
                it.status is MessageStatus.Pending || it.status is MessageStatus.Failed
            } ?: listOf()

        // The minus first removes incoming messages that are equal to a stored pending or failed
        // one. The rest keep the stored id and createdAt when their localId matches.
        val messages = (conversation.messages - existingMessages).map { newMessage ->
            var mappedMessage = newMessage
            val existingMessage = existingMessages.find { it.localId == newMessage.localId }
            if (existingMessage != null) {
                mappedMessage =
                    if (newMessage.content is MessageContent.Image && existingMessage.content is MessageContent.FileUpload) {
                        val imageMessageContent =
                            newMessage.content.copy(url = existingMessage.content.url)
                        newMessage.copy(
                            id = existingMessage.id, createdAt = existingMessage.createdAt,
                            content = imageMessageContent
                        )
                    } else {
                        newMessage.copy(
                            id = existingMessage.id,
                            createdAt = existingMessage.createdAt
                        )
                    }
            }
            mappedMessage
        }
        // Stored pending or failed messages with no localId match among the mapped messages are
        // appended, so unsent messages survive a server refresh; putConversation then restores
        // timestamp order.
        val mergedConversation = conversation.copy(
            messages = messages + existingMessages.filter { existing ->
                messages.none { it.localId == existing.localId }
            }
        )

        return putConversation(mergedConversation)
    }

    suspend fun saveConversation(conversation: Conversation): Conversation {
        return mutex.withLock {
            storeConversation(conversation)
        }
    }

    /**
     * Refreshes the user's copy before merging, so the user sees the incoming messages without the
     * stored pending ones.
     */
    fun storeConversation(conversation: Conversation): Conversation {
        updateUserConversations(conversation)
        return mergeConversationMessages(conversation)
    }

    suspend fun updateConversationMessages(
        conversationId: String,
        newMessages: List<Message>,
        hasPrevious: Boolean
    ): Conversation {
        return mutex.withLock {
            val conversation = conversations[conversationId]
                ?: throw ConversationNotFoundException()

            // Rejects the whole batch if any new localId is already stored, before anything
            // changes.
            for (newMessage in newMessages) {
                if (conversation.messages.any { existingMessage -> existingMessage.localId == newMessage.localId }) {
                    throw DuplicateMessageException()
                }
            }

            // Each new message is passed through g_2.a together with the conversation as it was
            // before this update.
            val processedMessages = newMessages.map { m ->
                g_2.a(m, conversation)
            }

            val updatedConversation = conversation.copy(
                hasPrevious = hasPrevious,
                messages = conversation.messages + processedMessages
            )

            updateUserConversations(updatedConversation)

            putConversation(updatedConversation)
        }
    }

    suspend fun replacePendingMessage(
        conversationId: String,
        networkMessage: Message,
        messageLocalId: String
    ): Conversation {
        return mutex.withLock {
            val conversation = conversations[conversationId]
                ?: throw ConversationNotFoundException()

            // Drops the local placeholder, matched by id or requestId, and adds the server's
            // message in its place.
            val updatedMessages = conversation.messages.filter {
                it.id != messageLocalId && it.requestId != messageLocalId
            } + networkMessage
            val updatedConversation = conversation.copy(messages = updatedMessages)
            updateUserConversations(updatedConversation)
            putConversation(updatedConversation)
        }
    }

    suspend fun updateConversationBusinessLastRead(
        conversationId: String,
        lastRead: LocalDateTime
    ): Conversation {
        return mutex.withLock {
            val conversation = conversations[conversationId]
                ?: throw ConversationNotFoundException()
            // Goes through the merge, so pending and failed messages already stored are kept.
            storeConversation(conversation.copy(businessLastRead = lastRead))
        }
    }

    suspend fun updateConversationParticipants(
        conversationId: String,
        userId: String,
        lastRead: LocalDateTime
    ): Conversation {
        return mutex.withLock {
            val conversation = conversations[conversationId]
                ?: throw ConversationNotFoundException()
            // Every participant with this userId is reset to unreadCount 0 and the new lastRead;
            // the others stay unchanged.
            val updatedParticipants = conversation.participants.map { participant ->
                if (participant.userId == userId) {
                    participant.copy(unreadCount = 0, lastRead = lastRead)
                } else {
                    participant
                }
            }

            // Becomes null when no participant has this userId, which clears userParticipant.
            val userParticipant =
                conversation.participants.firstOrNull { it.userId == userId }?.copy(
                    unreadCount = 0,
                    lastRead = lastRead
                )
            storeConversation(
                conversation.copy(
                    userParticipant = userParticipant,
                    participants = updatedParticipants
                )
            )
        }
    }

    /**
     * Replaces the user's entry for this conversation id, or appends one if it is absent. The
     * stored copy leaves out the first element of the message list it was given.
     */
    fun updateUserConversations(conversation: Conversation): User {
        user = user.copy(
            conversations = (user.conversations.filter { c ->
                c.id != conversation.id
            } + conversation.copy(
                messages = conversation.messages.drop(1)
            ))
        )
        return user
    }
}
