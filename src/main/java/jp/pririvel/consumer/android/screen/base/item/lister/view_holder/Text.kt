/*
 * Binds a TitleItem to a row with a single TextView. bind stores the item and its tap listener,
 * sets the text from a string resource id or a literal string, and then sets or clears the
 * background colour.
 */
package jp.pririvel.consumer.android.screen.base.item.lister.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.listitem3.TitleItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class Text constructor(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {

    private var data: TitleItem? = null
    private var listener: ((String, Map<String,Any>) -> Unit)? = null

    override fun bind(property: PropertyItem)  {
        // A property that is not a TitleItem returns early and leaves the row as it was.
        val item = property as? TitleItem ?: return
        data = item
        listener = item.tapListener
        bindText()
        applyBackground()
    }

    private fun bindText() {
        val content = contentView().findViewById<TextView>(ViewIds.view_holder_text)
        val title = data!!.textId
        val text = data!!.text
        // When neither textId nor text is set, the TextView keeps the text it already had.
        if (title == null && text == null) return

        title?.let {
            content.setText(it)
        }
        // This runs after the resource id, so a literal text overrides textId when both are
        // present.
        text?.let {
            content.text = it
        }
    }

    private fun applyBackground() {
        contentView().findViewById<TextView>(ViewIds.view_holder_text).apply {
            // The value is used as a colour int, not a resource id. A null background clears the
            // previous colour on a recycled view.
            data!!.background?.let {
                setBackgroundColor(it)
            } ?: run { background = null }
        }
    }
}
