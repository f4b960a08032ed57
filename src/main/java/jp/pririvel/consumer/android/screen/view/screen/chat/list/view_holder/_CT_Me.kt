/*
 * Binds one outgoing chat message row from a ChatMessageItem: the message text, a time label that
 * the chat formats itself, and a sending indicator. bind stores the model and fills the views only
 * when the model carries a chat, which lets the helpers force-unwrap both model and chat.
 */
package jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.item.ChatMessageItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _CT_Me(val itemView: View, val context: Context) : PropertyViewHolder(itemView, context) {
    private var model: ChatMessageItem? = null
    private var actionListener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is ChatMessageItem) return

        val params = property as ChatMessageItem
        model = params
        // The tap callback is wrapped so null params become an empty map, but nothing in this row
        // invokes it.
        actionListener = params.tappedFunc?.let { tapped -> { event, eventParams -> tapped(event, eventParams ?: emptyMap()) } }

        // When there is no chat, the views keep the content from whatever item was bound before.
        if (model!!.chat == null) return

        bindMessage()
        bindDate()
        bindSendingState()
    }

    private fun bindMessage() {
        val view = itemView.findViewById(ViewIds.chat_me_view_holder_message) as TextView
        val chat = model!!.chat
        view.text = chat!!.message
    }

    private fun bindDate() {
        val label = itemView.findViewById(ViewIds.chat_me_view_holder_date) as TextView
        label.text = model!!.chat!!.formatTimeLabel(context)
    }

    private fun bindSendingState() {
        val view = itemView.findViewById(ViewIds.chat_me_view_holder_sending_content) as RelativeLayout
        // The sending indicator is visible only while isSending is true, and it is hidden again on
        // rebind once sending ends.
        if (!model!!.isSending) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}
