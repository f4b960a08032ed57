/*
 * Fills a list row's explanation text from a SubtextItem. bind stores the item and copies its
 * onTapped callback into listener, although the class itself never calls that callback. A property
 * of any other type returns before anything is bound.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.weather.item.SubtextItem

class _TD_HrL_Notification_History_Explain(
    val rootView: View,
    val appContext: Context
    ) : PropertyViewHolder(rootView, appContext) {


    var item: SubtextItem? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // check null
        this.item = property as? SubtextItem ?: return
        item?.let { listener = item!!.onTapped }

        bindText()
    }

    private fun bindText() {
        // If the view is not found or the text is null, this returns early without clearing text
        // left by an earlier bind.
        val textView = rootView.findViewById<TextView>(ViewIds.heavy_rain_list_notification_history_explain_text) ?: return
        textView.text = item!!.text ?: return
    }


}
