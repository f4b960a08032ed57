/*
 * Wraps a ConversationCellView in a RecyclerView holder, and bind passes each
 * ConversationCellState straight to the view's render.
 */
package app.conversations.ui

import cell.ConversationCellState
import zendesk.ui.android.conversations.cell.ConversationCellView

internal class ConversationViewHolder(val conversationCellView: ConversationCellView) :
    BaseViewHolder(conversationCellView) {

    fun bind(conversationCellState: ConversationCellState) {
        conversationCellView.render(conversationCellState)
    }
}
