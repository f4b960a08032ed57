/*
 * Binds a row with one button that reports a "LOAD_PREVIOUS" action built from a CursorIndexItem.
 * bind stores the model and wraps its callback, and wires the button only when both cursor and
 * index are set. A tap sends the cursor under "RELOAD_LAST_CHAT_POST_TIME" and the index under
 * "RELOAD_INDEX".
 */
package jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import app.chat.item.CursorIndexItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _CT_Reload(val itemView: View, val context: Context) : PropertyViewHolder(itemView, context) {
    private var model: CursorIndexItem? = null
    private var actionListener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is CursorIndexItem) return

        val params = property as CursorIndexItem
        model = params
        actionListener = params.tappedFunc?.let { tapped -> { event, eventParams -> tapped(event, eventParams ?: emptyMap()) } }

        // A missing cursor or index leaves the button with the listener from an earlier bind, if
        // it had one.
        if (model!!.cursor == null) return
        if (model!!.index == null) return

        bindButton()
    }

    private fun bindButton() {
        val button = itemView.findViewById(ViewIds.chat_reload_view_holder_button) as Button
        button.setOnClickListener { v -> onReloadClick(v) }
    }

    private fun onReloadClick(button: View) {
        // The values are checked again at tap time because the row may have been rebound since its
        // listener was set.
        val params = model ?: return
        val cursor = params.cursor ?: return
        val index = params.index ?: return

        val actionTypeLoadPrevious = "LOAD_PREVIOUS"
        val reloadLastChatPostTimeKey = "RELOAD_LAST_CHAT_POST_TIME"
        val reloadIndexKey = "RELOAD_INDEX"
        // For example, cursor c and index 3 give {RELOAD_LAST_CHAT_POST_TIME: c, RELOAD_INDEX: 3}.
        val map = mapOf<String, Any>(reloadLastChatPostTimeKey to cursor, reloadIndexKey to index)

        actionListener!!.invoke(actionTypeLoadPrevious, map)
    }
}
