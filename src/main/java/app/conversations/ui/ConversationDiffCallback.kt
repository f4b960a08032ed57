/*
 * Tells DiffUtil how to compare two lists of ConversationEntry.
 */
package app.conversations.ui

import androidx.recyclerview.widget.DiffUtil
import zendesk.messaging.android.internal.model.ConversationEntry

internal object ConversationDiffCallback : DiffUtil.ItemCallback<ConversationEntry>() {
    /**
     * Items match only when the whole entries are equal, so a change to any field makes them count
     * as different items.
     */
    override fun areItemsTheSame(oldItem: ConversationEntry, newItem: ConversationEntry): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: ConversationEntry,
        newItem: ConversationEntry
    ): Boolean {
        return oldItem.id == newItem.id
    }
}
