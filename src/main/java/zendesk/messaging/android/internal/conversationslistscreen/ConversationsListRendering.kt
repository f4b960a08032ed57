package zendesk.messaging.android.internal.conversationslistscreen

import zendesk.messaging.android.internal.model.ConversationEntry

/**
 * Events for displaying the Conversations List screen
 */
internal class ConversationsListRendering(builder: Builder) {

    /**
     * Lambda that sends back event to exit the conversations list screen
     */
    val onBackButtonClicked: (() -> Unit) = builder.onBackButtonClicked

    /**
     * Lambda that sends an event to start a new conversation
     */
    val onCreateClicked: (() -> Unit) = builder.onCreateClicked

    /**
     * Lambda that sends back an event with the selected list item from the conversations list
     */
    val onListItemClicked: (ConversationEntry.ConversationItem) -> Unit = builder.onListItemClicked

    /**
     * Lambda that sends an event to start a new conversation
     */
    val onFabClicked: (() -> Unit) = builder.onFabClicked

    /**
     * Lambda that sends back an event with the selected conversation
     */
    val onConversationClicked: (ConversationEntry.Conversation) -> Unit =
        builder.onConversationClicked

    /**
     * Lambda that triggers pagination in the Conversations list
     */
    val onStartPaging: (() -> Unit) = builder.onStartPaging

    /**
     * Lambda to dismiss the error banner
     */
    val onDismissCreateConversationError: () -> Unit =
        builder.onDismissCreateConversationError

    /**
     * The current [ConversationsListScreenState] containing UI state for
     * the conversations list
     */
    val state: ConversationsListScreenState = builder.state

    /**
     * Builds a rendering whose callbacks all do nothing and whose state is a default
     * ConversationsListScreenState, so a view can be drawn before any real callbacks are attached.
     */
    constructor() : this(Builder())

    /**
     * Mutable counterpart of the rendering; every setter returns the same builder so calls can be
     * chained before build().
     */
    class Builder {
        // Each callback defaults to an empty lambda, so an unset event is silently dropped instead
        // of needing a null check at the call site.
        var onBackButtonClicked: (() -> Unit) = { }
        var onCreateClicked: (() -> Unit) = { }
        var onListItemClicked: (ConversationEntry.ConversationItem) -> Unit = {}
        var onFabClicked: (() -> Unit) = {}
        var onConversationClicked: (ConversationEntry.Conversation) -> Unit = {}
        var onStartPaging: (() -> Unit) = {}
        var onDismissCreateConversationError: () -> Unit = {}
        var state: ConversationsListScreenState = ConversationsListScreenState()

        constructor()

        // Copies every field of an existing rendering so toBuilder() can change one callback or
        // the state and keep the rest; a field added to the rendering must also be copied here or
        // it falls back to its default.
        constructor(rendering: ConversationsListRendering) {
            onBackButtonClicked = rendering.onBackButtonClicked
            onCreateClicked = rendering.onCreateClicked
            onListItemClicked = rendering.onListItemClicked
            onFabClicked = rendering.onFabClicked
            onConversationClicked = rendering.onConversationClicked
            onStartPaging = rendering.onStartPaging
            onDismissCreateConversationError = rendering.onDismissCreateConversationError
            state = rendering.state
        }

        // The rendering reads each field once at construction, so later changes to this builder do
        // not reach an already built rendering.
        fun build() = ConversationsListRendering(this)

        /**
         * Sets on back button event lambda
         * @param onBackButtonClicked back pressed lambda
         * @return [Builder]
         */
        fun onBackButtonClicked(onBackButtonClicked: () -> Unit) = apply {
            this.onBackButtonClicked = onBackButtonClicked
        }

        /**
         * Sets on start a new conversation event lambda
         * @param onClickLambda start new conversation lambda
         * @return [Builder]
         */
        fun onCreateClicked(onClickLambda: () -> Unit) = apply {
            this.onCreateClicked = onClickLambda
        }

        /**
         * Sets on list item clicked event lambda
         * @param onListItemClickLambda list item clicked lambda
         * @return [Builder]
         */
        fun onListItemClicked(onListItemClickLambda: (ConversationEntry.ConversationItem) -> Unit) =
            apply {
                this.onListItemClicked = onListItemClickLambda
            }

        /**
         * Sets on start a new conversation event lambda
         * @param onClickLambda start new conversation lambda
         * @return [Builder]
         */
        fun onFabClicked(onClickLambda: () -> Unit) = apply {
            // onFabClicked and onCreateClicked are separate callbacks; setting one does not set
            // the other.
            this.onFabClicked = onClickLambda
        }

        /**
         * Sets on conversation clicked event lambda
         * @param onClickLambda conversation clicked lambda
         * @return [Builder]
         */
        fun onConversationClicked(onClickLambda: (ConversationEntry.Conversation) -> Unit) =
            apply {
                this.onConversationClicked = onClickLambda
            }

        /**
         * Sets on start paging event lambda
         * @param onStartPagingLambda
         * @return [Builder]
         */
        fun onStartPaging(onStartPagingLambda: () -> Unit) = apply {
            // Called when paging should begin; the lambda itself decides whether more
            // conversations can be loaded.
            this.onStartPaging = onStartPagingLambda
        }

        /**
         * Sets lambda to dismiss the create conversation error
         */
        fun onDismissCreateConversationError(onDismissCreateConversationError: () -> Unit) = apply {
            this.onDismissCreateConversationError = onDismissCreateConversationError
        }

        /**
         * Allows setting a new [ConversationsListScreenState] with the current as receiver of the update.
         * @param stateUpdate The function that updates state.
         */
        fun updateState(stateUpdate: ConversationsListScreenState.() -> ConversationsListScreenState) =
            apply {
                // The update runs with the current state as receiver and its result replaces it,
                // so calling updateState twice applies both updates in order.
                state = state.stateUpdate()
            }
    }

    /**
     * Starts from this rendering's callbacks and state, which lets a caller change only the parts
     * it needs.
     */
    fun toBuilder() = Builder(this)
}
