package zendesk.messaging.android.internal.conversationslistscreen

/**
 * Represents an output from the conversations list
 */
internal sealed interface ConversationsListOutput {

    /**
     * Represents a ConversationsListOutput to go to the [ConversationScreen]
     */
    data class ConversationScreen(val conversationId: String) : ConversationsListOutput

    /**
     * Represents a ConversationsListOutput to close the conversations list
     */
    object CloseOutput : ConversationsListOutput

    /**
     * Represents a ConversationListOutput to open a new conversation
     */
    object NewConversationOutput : ConversationsListOutput

    /**
     * Represents a ConversationsListOutput to go back
     */
    object ConversationsListBackOutput : ConversationsListOutput
}
