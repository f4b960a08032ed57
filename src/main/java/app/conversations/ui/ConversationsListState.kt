package app.conversations.ui

import zendesk.messaging.android.internal.model.ConversationEntry
import zendesk.messaging.android.internal.model.ConversationEntry.LoadMoreStatus
import zendesk.messaging.android.internal.model.MessagingTheme

/**
 * The state for the conversation list component.
 *
 * @property conversations The ordered list of conversations to display.
 * @property loadMoreStatus The status of the load more conversations.
 */
internal data class ConversationsListState(
    val conversations: List<ConversationEntry> = listOf(),
    val loadMoreStatus: LoadMoreStatus = LoadMoreStatus.NONE,
    val messagingTheme: MessagingTheme = MessagingTheme.defaultTheme(),
)
