/*
 * Binds a TextOnlyMessage row by writing its text into the title TextView. bind stores the message
 * and its mTappedFunc. It skips the update when the text is null or the property is another type,
 * and the earlier title stays shown.
 */
package jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.message.model.TextOnlyMessage
import app.resource.ViewIds

class _MP_Title(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var title: TextOnlyMessage? = null
    var onAction: ((actionType: String, data: Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        title = property as? TextOnlyMessage ?: return
        onAction = title?.mTappedFunc

        if (title!!.text == null) return

        updateTitle()
    }

    private fun updateTitle() {
        val titleText = view.findViewById<TextView>(ViewIds.my_page_title_text)
        titleText.setText(title!!.text!!)
    }
}
