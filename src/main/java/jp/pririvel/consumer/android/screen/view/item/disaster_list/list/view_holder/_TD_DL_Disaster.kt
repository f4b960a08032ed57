/*
 * Binds the disaster held by a TalviZoItem to a list row. bind stores the item and its onTapped
 * listener, then fills in the shake image, area, date, intensity and note texts, the detail button
 * and the cancel overlay. The disaster's isVisible() flag both shows the cancel overlay and
 * removes the detail button's click handler. Tapping the button sends "TAPPED_DISASTER_DETAIL"
 * with the disaster's earthquake code to the listener.
 */
package jp.pririvel.consumer.android.screen.view.item.disaster_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.model.Disaster.ContentsColumn
import app.resource.DimenRes
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.util.ShadowHelper
import disaster.TalviZoItem

class _TD_DL_Disaster constructor(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {
    private var data: TalviZoItem? = null
    private var listener: ((String, Map<String,Any>) -> Unit)? = null

    override fun bind(property: PropertyItem)  {
        val item = property as? TalviZoItem ?: return
        data = item
        listener = item.onTapped
        // With no disaster, the item and listener are still stored, but no view is updated.
        data!!.disaster ?: return
        bindShakeImage()
        bindArea()
        bindDate()
        bindShakeText()
        bindMagnitude()
        bindDetailButton()
        bindCancel()
    }

    fun bindShakeImage() {
        contentView().findViewById<ImageView>(ViewIds.disaster_list_view_holder_shake_image).setImageResource(data!!.disaster!!.imageResource())
    }

    fun bindArea() {
        contentView().findViewById<TextView>(ViewIds.disaster_list_view_holder_area_text).text = data!!.disaster!!.getDisasterDescription(mContext)
    }

    fun bindDate() {
        contentView().findViewById<TextView>(ViewIds.disaster_list_view_holder_date_text).text = data!!.disaster!!.getDisasterTitle(mContext)
    }

    fun bindShakeText() {
        contentView().findViewById<TextView>(ViewIds.disaster_list_view_holder_shake_text).apply {
            setText(data!!.disaster!!.getIntensityCode())
        }
    }

    fun bindMagnitude() {
        contentView().findViewById<TextView>(ViewIds.disaster_list_view_holder_magnitude_text).apply {
            text = data!!.disaster!!.getDisasterNote(mContext)
        }
    }

    fun bindDetailButton() {

        contentView().findViewById<Button>(ViewIds.disaster_list_view_holder_detail_button).apply {

            // The background and shadow are applied again on every bind because rows are reused.
            background = ContextCompat.getDrawable(this@_TD_DL_Disaster.context, ThemeResources.buttonActionDrawable)
            ShadowHelper.applyShadow(mContext, this, DimenRes.shadow_depth_sl)
            setOnClickListener { view ->
                onDetailClicked(view)
            }
            // The handler is set first and then cleared for flagged disasters, so their detail
            // button does not react to taps.
            if (data!!.disaster!!.isVisible()) {
                setOnClickListener(null)
            }
        }
    }

    fun bindCancel() {
        val content = contentView().findViewById<RelativeLayout>(ViewIds.disaster_list_view_holder_cancel_content)
        val text = contentView().findViewById<TextView>(ViewIds.disaster_list_view_holder_cancel_text)
        // Both views are hidden first so that a reused row does not keep showing the overlay for
        // an item without the flag.
        content.visibility = View.GONE
        text.visibility = View.GONE

        data!!.disaster!!.let { disaster ->
            if (disaster.isVisible()) {
                content.visibility = View.VISIBLE
                text.visibility = View.VISIBLE
            }
        }
    }

    private fun onDetailClicked(view: View) {
        listener ?: return
        // The item is read when the tap happens, so a tap reports the item bound most recently.
        data?.disaster ?: return
        data!!.disaster!!.let {
            // The single entry maps EARTHQUAKE_CODE to the disaster's EARTHQUAKE_CODE contents
            // column.
            val parameter = mapOf(
                    "EARTHQUAKE_CODE" to it.getContentsText(ContentsColumn.EARTHQUAKE_CODE)
            )
            listener!!.invoke("TAPPED_DISASTER_DETAIL", parameter)
        }
    }
}
