/*
 * Shows a plain text message in a list row from a TextItem. bind stores the item and copies its
 * onTapped callback into listener, although nothing in this class invokes that callback. Any
 * property that is not a TextItem is ignored, and the view keeps its previous text.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.weather.item.TextItem

class _TD_HrL_No_Heavy_Rain(
    val rootView: View,
    val appContext: Context
    ) : PropertyViewHolder(rootView, appContext) {


    var item: TextItem? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // check null
        this.item = property as? TextItem ?: return
        item?.let { listener = item!!.onTapped }

        bindText()
        item!!.text
    }

    private fun bindText() {
        // If either the text view or the item's text is missing, this returns early and the
        // earlier text stays on screen.
        val textView = rootView.findViewById<TextView>(ViewIds.heavy_rain_list_no_heavy_rain_text) ?: return
        textView.text = item!!.text ?: return
    }

}
