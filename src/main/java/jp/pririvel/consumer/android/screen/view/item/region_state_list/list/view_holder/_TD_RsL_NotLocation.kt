/*
 * Binds a RegionParams row by keeping the item and its onTapped callback without touching any
 * view; a property of another type returns early and keeps the earlier values.
 */
package jp.pririvel.consumer.android.screen.view.item.region_state_list.list.view_holder

import android.content.Context
import android.view.View
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.region.params.RegionParams

class _TD_RsL_NotLocation(
    val view: View,
    val context: Context
) : PropertyViewHolder(view, context) {

    var item: RegionParams? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        item = property as? RegionParams ?: return
        listener = item!!.onTapped
    }
}
