/*
 * Shows a TextItem's text in a separator row. bind ignores properties that are not a TextItem and
 * stores the item before bindSeparatorText reads it, so bindSeparatorText must not be called
 * before a successful bind.
 */
package jp.pririvel.consumer.android.screen.view.screen.here_button.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.listitem2.TextItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _HB_L_Separator : PropertyViewHolder {
    var data: TextItem? = null
    var actionCallback: ((String, Map<String, Any?>?) -> Unit)? = null
    val rootView: View
    val holderContext: Context

    constructor(view: View, context: Context) : super(view, context) {
        rootView = view
        holderContext = context
    }

    override fun bind(property: PropertyItem) {
        val item = property as? TextItem ?: return
        data = item
        actionCallback = item.onTapped as ((String, Map<String, Any?>?) -> Unit)?
        bindSeparatorText()
    }

    fun bindSeparatorText() {
        // Null text leaves the separator's earlier text in place on a reused row.
        if (data!!.text == null) return
        val sep = rootView.findViewById<TextView>(ViewIds.here_button_separator)
        sep.setText(data!!.text!!)
    }
}
