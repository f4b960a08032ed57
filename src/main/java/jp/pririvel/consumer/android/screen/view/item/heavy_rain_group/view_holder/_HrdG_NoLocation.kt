/*
 * Holds a PlainItem and its tappedFunc for a row. bind changes no view and fires no event, and
 * input of any other type is ignored.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_group.view_holder

import android.content.Context
import android.view.View
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import tapitem.PlainItem

class _HrdG_NoLocation (
    private val itemView: View,
    private val context: Context

) : PropertyViewHolder(itemView,context) {

    private lateinit var data: PlainItem;
    private var actionListener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(data: PropertyItem) {
        this.data = data as? PlainItem ?: return
        this.actionListener = this.data.tappedFunc
    }


}
