// Stand-in for the help-desk SDK's per-conversation UI state kept by the conversations list
// (not served).
package zendesk.messaging.android.internal.conversationslistscreen.conversation.cache

data class ConversationsListUIPersistenceItem(
    val conversationId: String,
    val composerText: String = ""
)
