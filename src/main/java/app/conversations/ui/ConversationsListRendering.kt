package app.conversations.ui

import zendesk.messaging.android.internal.model.ConversationEntry
import zendesk.messaging.android.internal.model.ConversationEntry.LoadMoreStatus

/**
 * The rendering model for the conversations list component.
 *
 * @property state [ConversationsListState] passed to the conversations list component
 * @property onListItemClick Callback that will be triggered when the user clicks on a list item
 * @property onLastItemScrolled Callback that will be triggered when the user scrolls down to the last item
 * @property onRetryItemClick Callback that will be triggered when the user clicks on the retry item
 */
class ConversationsListRendering(builder: Builder = Builder()) {

    /**
     * All values are read from the builder once, at construction; later changes to that builder do
     * not affect this rendering.
     */
    internal val state: ConversationsListState = builder.state
    internal val onListItemClick: (ConversationEntry.ConversationItem) -> Unit =
        builder.onListItemClick
    internal val onRetryItemClick: (ConversationEntry.LoadMoreEntry) -> Unit =
        builder.onRetryItemClick
    /**
     * This is held apart from state.loadMoreStatus; the two can differ if only one is updated.
     */
    internal val loadMoreStatus: LoadMoreStatus = builder.loadMoreStatus
    internal val onLastItemScrolled: () -> Unit = builder.onLastItemScrolled

    /**
     * Returns a builder that starts with this rendering's state and callbacks, so a caller can
     * change one part and keep the rest.
     */
    internal fun toBuilder() = Builder(this)

    /**
     * Builder for [ConversationsListRendering].
     */
    class Builder {

        // Defaults to an empty list, no load-more status and the default theme.
        internal var state: ConversationsListState = ConversationsListState()

        // Callbacks default to no-ops and have private setters, so only the set methods below can
        // replace them.
        internal var onListItemClick: (ConversationEntry.ConversationItem) -> Unit = {}
            private set

        internal var onRetryItemClick: (ConversationEntry.LoadMoreEntry) -> Unit = {}
            private set

        internal var loadMoreStatus = LoadMoreStatus.NONE

        internal var onLastItemScrolled: () -> Unit = {}
            private set

        internal constructor()

        // Copies all five values so that building without further changes yields an equivalent
        // rendering.
        internal constructor(rendering: ConversationsListRendering) : this() {
            onListItemClick = rendering.onListItemClick
            onRetryItemClick = rendering.onRetryItemClick
            loadMoreStatus = rendering.loadMoreStatus
            onLastItemScrolled = rendering.onLastItemScrolled
            state = rendering.state
        }

        /**
         * Please use this function if you want to update the [ConversationsListState].
         *
         * @param stateUpdate function to run in order to update and return the new [ConversationsListState].
         */
        internal fun updateState(stateUpdate: ConversationsListState.() -> ConversationsListState) =
            apply {
                // The lambda gets the current state as its receiver, so it can return a copy with
                // only the fields it changes.
                state = stateUpdate(state)
            }

        /**
         * Please use this function if you want to set a function that
         * will be triggered when the user clicks on any list item.
         *
         * @param onListItemClickLambda function to run when the user clicks on a list item.
         */
        fun setOnListItemClick(onListItemClickLambda: (ConversationEntry.ConversationItem) -> Unit) =
            apply {
                onListItemClick = onListItemClickLambda
            }

        /**
         * Please use this function if you want to set a function that
         * will be triggered when the user clicks on the retry option
         *
         * @param onRetryItemClickLambda function to run when the user clicks on the retry option.
         */
        fun setOnRetryItemClick(onRetryItemClickLambda: (ConversationEntry.LoadMoreEntry) -> Unit) =
            apply {
                onRetryItemClick = onRetryItemClickLambda
            }

        /**
         * Please use this function if you want to set a function that
         * will be triggered when the user reaches the last item on the list
         *
         * @param onLastItemScrolled function to run when the user reaches the last item on the list.
         */
        fun setOnLastItemScrolled(onLastItemScrolled: () -> Unit) =
            apply {
                // The explicit this is needed because the parameter has the same name as the
                // property.
                this.onLastItemScrolled = onLastItemScrolled
            }

        /**
         * Build method for [ConversationsListRendering].
         */
        fun build() = ConversationsListRendering(this)
    }
}
