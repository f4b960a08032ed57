/*
 * Holder for the load-more row. Each bind rebuilds the LoadMoreView state from a LoadMoreEntry and
 * wires the view's retry button to the given callback.
 */
package app.conversations.ui

import zendesk.messaging.android.internal.model.ConversationEntry
import zendesk.messaging.android.internal.model.ConversationEntry.LoadMoreStatus
import zendesk.ui.android.common.loadmore.LoadMoreState.Status
import zendesk.ui.android.common.loadmore.LoadMoreView

/**
 * onRetryClicked may be null, and then tapping retry does nothing.
 */
internal class LoadMoreViewHolder(
    val loadMoreView: LoadMoreView,
    val onRetryClicked: ((ConversationEntry.LoadMoreEntry) -> Unit)?,
) : BaseViewHolder(loadMoreView) {

    fun bind(loadMoreEntry: ConversationEntry.LoadMoreEntry) {
        loadMoreView.render {
            it.toBuilder()
                .onRetryClicked {
                    // Captures the entry from this bind, so a reused holder reports the entry it
                    // now shows.
                    onRetryClicked?.invoke(loadMoreEntry)
                }
                .updateState {
                    it.copy(
                        failedRetryText = loadMoreEntry.failedRetryText,
                        failedRetryTextColor = loadMoreEntry.failedRetryTextColor,
                        progressBarColor = loadMoreEntry.progressBarColor,
                        status = when (loadMoreEntry.status) {
                            // Maps each model status to the view's own Status. The when is
                            // exhaustive, so a new LoadMoreStatus value will not compile until it
                            // is mapped here.
                            LoadMoreStatus.LOADING -> Status.LOADING
                            LoadMoreStatus.FAILED -> Status.FAILED
                            LoadMoreStatus.NONE -> Status.NONE
                        }
                    )
                }
                .build()
        }
    }
}
