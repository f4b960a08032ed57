/*
 * Holds a TextItem for a row: bind ignores any other property type and otherwise records the item
 * and its tap listener in fields, without touching any view.
 */
package jp.pririvel.consumer.android.screen.base.item.lister.view_holder

import android.content.Context
import android.view.View
import app.listitem3.TextItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class ImageText(
    itemView: View,
    context: Context
) : PropertyViewHolder(itemView, context) {

    val itemView: View = itemView
    val context: Context = context

    var data: TextItem? = null

    var listener: ((code: String, parameters: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is TextItem) {
            return
        }

        this.data = property
        this.listener = property.tapListener
    }
}
