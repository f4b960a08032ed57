/*
 * Puts a FooterTextItem's text into a list row's section-title view. bind stores the item and
 * copies its onTapped callback into listener, but no click handler here reads it. A property of
 * another type returns immediately, leaving the view untouched.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.weather.item.FooterTextItem

class _TD_HrL_Section_Title(
    val rootView: View,
    val appContext: Context
) : PropertyViewHolder(rootView, appContext) {


    var item: FooterTextItem? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // check null
        this.item = property as? FooterTextItem ?: return
        item?.let { listener = item!!.onTapped }

        bindText()
        item!!.text
    }

    private fun bindText() {
        // If the view or the text is missing, this returns early and the title keeps whatever was
        // set before.
        val textView = rootView.findViewById<TextView>(ViewIds.heavy_rain_list_section_title_text) ?: return
        textView.text = item!!.text ?: return
    }

}
