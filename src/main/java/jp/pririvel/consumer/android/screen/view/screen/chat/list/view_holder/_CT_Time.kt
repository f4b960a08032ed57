/*
 * Shows a TimeItem's time string in a single label. bind stores the model and wraps its tap
 * callback, which this row never invokes. A null time returns before the label is touched, so the
 * label keeps its earlier text.
 */
package jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.chat.item.TimeItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _CT_Time(val itemView: View, val context: Context) : PropertyViewHolder(itemView, context) {
    private var model: TimeItem? = null
    private var actionListener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is TimeItem) return

        val params = property as TimeItem
        model = params
        actionListener = params.tappedFunc?.let { tapped -> { event, eventParams -> tapped(event, eventParams ?: emptyMap()) } }

        if (model!!.time == null) return

        bindDateText()
    }

    private fun bindDateText() {
        val label = itemView.findViewById(ViewIds.chat_date_text) as TextView
        // The time string is shown as given, without any formatting here.
        label.text = model!!.time!!
    }
}
