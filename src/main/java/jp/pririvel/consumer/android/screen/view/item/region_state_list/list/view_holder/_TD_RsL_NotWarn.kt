/*
 * Shows the area name for a RegionCodeParams row by resolving the row's region code to a name
 * resource, and keeps the row's onTapped callback. bind stores the item before bindAreaName reads
 * it.
 */
package jp.pririvel.consumer.android.screen.view.item.region_state_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.data.RegionCode
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.region.params.RegionCodeParams
import app.resource.ViewIds

class _TD_RsL_NotWarn(
    val view: View,
    val context: Context
) : PropertyViewHolder(view, context) {

    var item: RegionCodeParams? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        item = property as? RegionCodeParams ?: return
        listener = item!!.onTapped
        bindAreaName()
    }

    fun bindAreaName() {
        val areaName = view.findViewById<TextView>(ViewIds.region_state_list_not_warn_view_holder_area_name)

        // A missing item, a missing region code, or a code that findByCode does not resolve each
        // leaves the label unchanged.
        if (item == null) {
            return
        }
        if (item!!.regionCode == null) {
            return
        }

        val region = RegionCode.findByCode(item!!.regionCode!!) ?: return

        areaName.setText(region.nameResourceId)
    }
}
