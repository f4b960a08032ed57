package zendesk.messaging.android.internal.conversationslistscreen

import zendesk.messaging.android.internal.model.ConversationEntry

/**
 * UI state of the conversations list screen; a rendering starts from the default, empty one.
 */
internal data class ConversationsListScreenState(
    val conversations: List<ConversationEntry> = emptyList(),
)
