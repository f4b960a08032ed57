/*
 * Binds a row for a spot that has not been saved, from a MarkerSpotEvent. A button shows the
 * spot's name styled with StyledText underline parameters. A text view shows the not-saved
 * message, or a location-not-available message from the service strings when the group is
 * unavailable. Tapping the button sends TAPPED_SPOT to the item's callback with the open-map
 * action and the spot's group id, plus the geo URI when the spot yields one.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder

import analytics.StyledText
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import jp.pririvel.consumer.android.service.StringResourceIds as ServiceStringResourceIds
import app.tap.marker.MarkerSpotEvent
import app.model.Spot
import app.resource.StringResourceIds
import app.resource.ViewIds

/**
 * fileName : _WdS_NotSavedSpot
 */
class _WdS_NotSavedSpot(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: MarkerSpotEvent? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    // ======================================================================

    private fun bindLocationButton() {
        val locationValueButton =
            mView.findViewById<Button>(ViewIds.detail_weirdo_spot_view_holder_not_saved_spot_location_value_button)
        val spot = item!!.spot!!
        val address = spot.name
        val addresses = listOf(address)
        val underLineParams = StyledText.underLineParams(context)
        val styledText =
            StyledText.create(address, addresses, underLineParams)
        locationValueButton.text = styledText.buildSpannable()

        locationValueButton.setOnClickListener { onLocationClicked(it) }
    }

    private fun bindNotSavedText() {
        val notSavedText =
            mView.findViewById<TextView>(ViewIds.detail_weirdo_spot_view_holder_not_saved_text)
        val _notSaveText = context.getString(StringResourceIds.weirdo_detail_not_saved_spot_text)
        val group = item!!.group!!
        // For example, when group.isAvailable is false, the row shows the service
        // location_not_available string instead of the not-saved text.
        val notSaveText = if (group.isAvailable) _notSaveText else context.getString(ServiceStringResourceIds.location_not_available)
        notSavedText.text = notSaveText
    }

    // ======================================================================
    // TAP

    private fun onLocationClicked(view: View) {
        // The item is read at tap time, so the arguments describe the event that was bound last.
        val spot = item!!.spot ?: return
        listener ?: return

        // ① 場所ボタンをタップ
        val args = mutableMapOf<String, Any>(
            "TAPPED_SPOT_ACTION_TYPE" to Spot.OpenTarget.OPEN_MAP,
            "TAPPED_SPOT_GROUP_ID" to spot.groupIdValue!!
        )

        // TAPPED_SPOT_ACTION_URL is added only when toGeoUri returns a value, so the receiver of
        // the args has to handle the key being absent.
        val url = spot.toGeoUri()
        if (url != null) {
            args["TAPPED_SPOT_ACTION_URL"] = url
        }

        listener!!("TAPPED_SPOT", args)
    }

    // ======================================================================
    // IMPLEMENT

    override fun bind(property: PropertyItem) {
        val item = (property as? MarkerSpotEvent) ?: return

        this.item = item
        // Group and spot are checked before any view is bound, because bindLocationButton and
        // bindNotSavedText both dereference them with !!.
        item.group ?: return
        item.spot ?: return
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?

        bindLocationButton()
        bindNotSavedText()
    }
}
