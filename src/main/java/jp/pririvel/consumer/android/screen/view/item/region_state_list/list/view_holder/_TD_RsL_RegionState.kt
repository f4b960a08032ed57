/*
 * Binds a region-state row for the first warning of a RegionStateParams item: an alert image taken
 * from the warning's alert code, the area name, the formatted time, the warning name and a detail
 * button. bind stores item, listener, warning and alertLevel in fields, and the helpers and the
 * click handler then read those fields, so bind must run before them. If the region state, its
 * code, its first warning or a matching alert code is missing, bind stops before any view is set.
 * The detail button reports TAPPED_REGION_STATE_DETAIL with the region code.
 */
package jp.pririvel.consumer.android.screen.view.item.region_state_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.AlertCode
import app.data.RegionCode
import app.data.ThemeResources
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.model.MessageRecord
import app.region.params.RegionStateParams
import app.resource.ViewIds

class _TD_RsL_RegionState(
    val view: View,
    val context: Context
) : PropertyViewHolder(view, context) {

    var item: RegionStateParams? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    /**
     * The first warning of the bound region state; it is set only when bind gets that far.
     */
    var warning: MessageRecord? = null

    /**
     * The alert code found for the warning's id; a failed lookup returns before assignment, so the
     * earlier value is kept.
     */
    var alertLevel: AlertCode? = null

    override fun bind(property: PropertyItem) {
        item = property as? RegionStateParams ?: return
        listener = item!!.onTapped

        if (item!!.regionState == null) {
            return
        }
        if (item!!.regionState!!.regionCode == null) {
            return
        }
        if (item!!.regionState == null) {
            return
        }
        // Only the first entry of warns is shown; an empty list ends bind here.
        if (item!!.regionState!!.warns.firstOrNull() == null) {
            return
        }

        warning = item!!.regionState!!.warns.firstOrNull()!!
        alertLevel = AlertCode.findByCode(warning!!.getId()) ?: return

        bindAlertImage()
        bindAreaName()
        bindDate()
        bindWarnName()
        bindDetailButton()
    }

    private fun bindAlertImage() {
        val alertImage = view.findViewById<ImageView>(ViewIds.region_state_list_region_state_view_holder_alert_image)

        alertImage.setImageResource(alertLevel!!.imageSoruce)
    }

    fun bindAreaName() {
        val areaName = view.findViewById<TextView>(ViewIds.region_state_list_region_state_view_holder_area_text)

        val region = RegionCode.findByCode(item!!.regionState!!.regionCode!!)

        // An unknown code leaves the area text unchanged.
        if (region == null) {
            return
        }

        areaName.setText(region.nameResourceId)
    }

    private fun bindDate() {
        val issued = view.findViewById<TextView>(ViewIds.region_state_list_region_state_view_holder_date)

        issued.setText(warning!!.formatTime(context))
    }

    private fun bindWarnName() {
        val name = view.findViewById<TextView>(ViewIds.region_state_list_region_state_view_holder_warn_name)

        name.setText(warning!!.getName())
    }

    private fun bindDetailButton() {
        val button = view.findViewById<Button>(ViewIds.region_state_list_region_state_view_holder_detail_button)

        // The background is reapplied on every bind from the theme's action drawable.
        button.setBackground(ContextCompat.getDrawable(context, ThemeResources.buttonActionDrawable))
        button.setOnClickListener { onDetailClicked(it) }
    }

    /**
     * The checks run against the fields at click time, so the event uses the item that was bound
     * last, and any missing link drops the tap.
     */
    private fun onDetailClicked(view: View) {
        if (listener == null) {
            return
        }
        if (item == null) {
            return
        }
        if (item!!.regionState == null) {
            return
        }
        if (item!!.regionState!!.regionCode == null) {
            return
        }

        // The event carries only the region code, under the key REGION_STATE_CODE.
        listener!!.invoke(
            "TAPPED_REGION_STATE_DETAIL",
            mapOf("REGION_STATE_CODE" to item!!.regionState!!.regionCode!!)
        )
    }
}
