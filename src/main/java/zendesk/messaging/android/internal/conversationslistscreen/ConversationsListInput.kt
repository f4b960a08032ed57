package zendesk.messaging.android.internal.conversationslistscreen

/**
 * Represents an input from the view to the conversations list
 */
internal sealed interface ConversationsListInput {

    /**
     * Event fired when the BACK button  has been pressed
     */
    object BackPressedInput : ConversationsListInput

    /**
     * Event fired when the create conversation button has been clicked.
     */
    object CreateConversationInput : ConversationsListInput

    /**
     * Event fired when a failed create conversation attempt needs to be retried
     */
    object RetryInput : ConversationsListInput

    /**
     * Event fired when more conversations need to be loaded when reaching the end of the list
     */
    object LoadMoreInput : ConversationsListInput

    /**
     * Event fired when the error banner needs to be dismissed
     */
    object DismissErrorInput : ConversationsListInput
}
