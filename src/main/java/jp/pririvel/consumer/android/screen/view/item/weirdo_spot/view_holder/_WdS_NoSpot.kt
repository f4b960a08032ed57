/*
 * Binds a row that shows no spot. It only records the MarkerTapEvent and its tap callback, sets no
 * view content, and ignores any other PropertyItem type.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder

import android.content.Context
import android.view.View
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.marker.MarkerTapEvent

/**
 * fileName : _WdS_NoSpot
 */
class _WdS_NoSpot(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: MarkerTapEvent? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    // ======================================================================
    // IMPLEMENT

    override fun bind(property: PropertyItem) {
        val item = (property as? MarkerTapEvent) ?: return

        this.item = item
        // A null mTappedFunc leaves the listener null.
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
    }
}
