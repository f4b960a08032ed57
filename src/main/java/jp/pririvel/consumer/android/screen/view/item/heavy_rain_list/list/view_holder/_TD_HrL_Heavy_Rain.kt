/*
 * Binds one heavy-rain entry to a list row, showing the entry's formatted date as the title and
 * wiring a styled detail button that reports the entry's risk id to a callback. bind must run
 * first: it stores the item and copies the item's onTapped callback into listener, and both
 * bindTitle and the click handler read those fields afterwards. A property of another type, or one
 * whose heavyRain is null, leaves the row's views as a previous bind left them.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.Alert
import app.data.ThemeResources
import app.resource.DimenRes
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.util.ShadowHelper
import app.weather.item.HeavyRainItem

class _TD_HrL_Heavy_Rain(
    val rootView: View,
    val appContext: Context
) : PropertyViewHolder(rootView, appContext) {

    var item: HeavyRainItem? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // check null
        this.item = property as? HeavyRainItem ?: return
        item?.let { listener = item!!.onTapped }
        // The listener has already been updated when this check returns, but the title and button
        // are only rebound when heavyRain is present.
        item?.heavyRain ?: return

        bindTitle()
        bindDetailButton()
    }

    private fun bindTitle() {
        val titleText = rootView.findViewById<TextView>(ViewIds.heavy_rain_list_view_holder_title_text)
        titleText.text = item!!.heavyRain!!.formatDate(appContext)
    }

    private fun bindDetailButton() {
        val button = rootView.findViewById<Button>(ViewIds.heavy_rain_list_view_holder_detail_button)

        button.background = ContextCompat.getDrawable(appContext, ThemeResources.buttonActionDrawable)
        ShadowHelper.applyShadow(appContext, button, DimenRes.shadow_depth_sl)
        // The handler reads item and listener when the click happens, not when it is registered,
        // so a later bind changes what a click reports.
        button.setOnClickListener {
            onDetailClicked(it)
        }
    }

    /**
     * Guards against a missing listener, item or heavyRain, then sends the event name with a map
     * holding the risk id and the HEAVY_RAIN alert type.
     */
    private fun onDetailClicked(view: View) {
        if (listener == null) {
            return
        }
        if (item == null) {
            return
        }
        if (item!!.heavyRain == null) {
            return
        }
        listener!!.invoke("TAPPED_SYMELIN",
            mapOf(
                "HEAVY_RAIN_ID" to item!!.heavyRain!!.heavyRainRiskId!!,
                "TYPE" to (Alert.AlertType.HEAVY_RAIN.value as Any)
            )
        )
    }
}
