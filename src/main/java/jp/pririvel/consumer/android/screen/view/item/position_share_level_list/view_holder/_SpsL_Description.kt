/*
 * Binds a RadioEvent row by keeping the item and its tapped callback, without setting any view; a
 * property of another type returns early and leaves the earlier item and callback in place.
 */
package jp.pririvel.consumer.android.screen.view.item.position_share_level_list.view_holder

import android.content.Context
import android.view.View
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.radio.RadioEvent

class _SpsL_Description(
    val view: View,
    val context: Context
) : PropertyViewHolder(view, context) {

    var item: RadioEvent? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        item = property as? RadioEvent ?: return
        listener = item!!.mTappedFunc
    }
}
