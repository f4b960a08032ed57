/*
 * Keeps a DividerMessage row and fills no views. A property of another type is ignored, and the
 * earlier message stays.
 */
package jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder

import android.content.Context
import android.view.View
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.message.model.DividerMessage

class _MP_Dummy(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var dummy: DividerMessage? = null

    override fun bind(property: PropertyItem) {
        dummy = property as? DividerMessage ?: return
    }
}
