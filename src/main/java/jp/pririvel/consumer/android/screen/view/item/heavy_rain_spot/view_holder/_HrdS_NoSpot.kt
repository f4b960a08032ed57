/*
 * Holder for the row shown when there is no spot: bind only records a SimpleTapItem and its
 * callback, and sets nothing on the view.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder

import android.content.Context
import android.view.View
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import elsazo.SimpleTapItem

internal class _HrdS_NoSpot(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: SimpleTapItem? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // Other property types are ignored.
        val item = property as? SimpleTapItem ?: return
        this.item = item
        listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
    }
}
