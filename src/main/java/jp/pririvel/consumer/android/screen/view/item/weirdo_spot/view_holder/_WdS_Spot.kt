/*
 * Binds a spot row from a MarkerPositionEvent. A button shows the spot name styled with StyledText
 * underline parameters. A text view shows the distance formatted into a string resource, or a
 * no-distance message when the group is unavailable. bind returns unless group, distance, spot and
 * position are all non-null, so the helpers can use !! on them. Tapping the button sends
 * TAPPED_SPOT with the open-map action and group id, adding the position's detail geo URI when
 * there is one.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder

import analytics.StyledText
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.marker.MarkerPositionEvent
import app.model.Spot
import app.resource.StringResourceIds
import app.resource.ViewIds

/**
 * fileName : _WdS_Spot
 */
class _WdS_Spot(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: MarkerPositionEvent? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    // ======================================================================

    private fun bindDistanceText() {
        val distanceText =
            mView.findViewById<TextView>(ViewIds.detail_weirdo_spot_view_holder_distance_text)

        val format = context.getString(StringResourceIds.weirdo_detail_detail_distance_format)
        // The format resource receives the number already converted to a string. If distance is a
        // floating value, toInt drops the fraction, so 152.8 becomes "152" before formatting.
        val distance = item!!.distance!!.toInt().toString()
        val distanceString = String.format(format, distance)

        val group = item!!.group!!
        // When isAvailable is false, the formatted distance is discarded and the
        // not-detail-distance string is shown instead.
        val text = if (group.isAvailable) distanceString else context.getString(StringResourceIds.weirdo_detail_not_detail_distance)
        distanceText.text = text
    }

    private fun bindLocationButton() {
        val locationValueButton =
            mView.findViewById<Button>(ViewIds.detail_weirdo_spot_view_holder_location_value_button)
        val spot = item!!.spot!!
        val address = spot.name
        val addresses = listOf(address)
        val underLineParams = StyledText.underLineParams(context)
        val styledText =
            StyledText.create(address, addresses, underLineParams)
        locationValueButton.text = styledText.buildSpannable()

        locationValueButton.setOnClickListener { onLocationClicked(it) }
    }

    // ======================================================================
    // TAP

    private fun onLocationClicked(view: View) {
        val spot = item!!.spot ?: return
        val position = item!!.position ?: return
        listener ?: return

        // ① 場所ボタンをタップ
        val args = mutableMapOf<String, Any>(
            "TAPPED_SPOT_ACTION_TYPE" to Spot.OpenTarget.OPEN_MAP,
            "TAPPED_SPOT_GROUP_ID" to spot.groupIdValue!!
        )

        // Unlike the not-saved-spot row, this URI comes from the event's position rather than from
        // the spot, and the key is added only when toDetailGeoUri returns a value.
        val url = position.toDetailGeoUri()
        if (url != null) {
            args["TAPPED_SPOT_ACTION_URL"] = url
        }

        listener!!("TAPPED_SPOT", args)
    }

    // ======================================================================
    // IMPLEMENT

    override fun bind(property: PropertyItem) {
        val item = (property as? MarkerPositionEvent) ?: return

        this.item = item
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?

        item.group ?: return
        item.distance ?: return
        item.spot ?: return
        item.position ?: return

        bindLocationButton()
        bindDistanceText()
    }
}
