/*
 * Binds one row of the spot list: it shows the spot's name and styles an edit button, and it shows
 * an underlined FAQ link only when the spot's area code is empty. bind casts the list item to
 * SpotContext and stores it with its tap callback. It returns early if the cast fails or the spot
 * is null. The helpers then read those fields with non-null assertions, so they depend on bind
 * having got that far. Taps send an event name and an optional payload map back through the stored
 * callback.
 */
package jp.pririvel.consumer.android.screen.view.screen.spot_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.spot.SpotContext
import analytics.StyledText
import app.util.ShadowHelper

class _SpL_Spot(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    /**
     * Set by each successful bind and read at tap time, so a recycled row reports whichever item
     * was bound last.
     */
    var item: SpotContext? = null
    /**
     * Taken from the item's mTappedFunc through an unchecked cast, and called with an event name
     * and an optional payload.
     */
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // A non-SpotContext item returns here and leaves the fields from any earlier bind in
        // place.
        val item: SpotContext = property as? SpotContext ?: return
        this.item = item as? SpotContext
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        item.spot ?: return

        // Reached only when spot is non-null, which the !! on spot in the helpers relies on.
        bindTitle()
        setupEditButton()
        bindNoDisasterNotification()
    }

    private fun bindTitle() {
        val titleView: TextView = view.findViewById(ViewIds.spot_title)
        titleView.text = item!!.spot!!.name
    }

    fun setupEditButton() {
        val editButton: Button = view.findViewById(ViewIds.spot_edit_button)
        editButton.setBackground(ContextCompat.getDrawable(context, ThemeResources.buttonActionDrawable))
        ShadowHelper.applyShadow(mContext, editButton, DimenRes.shadow_depth_sl)

        editButton.setOnClickListener { view -> onEditClick(view) }
    }

    private fun onEditClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Each guard returns silently, so a tap sends nothing unless there is a callback, a spot
        // and a spot id.
        listener ?: return
        item ?: return
        item!!.spot ?: return
        item!!.spot!!.spotId ?: return
        // The payload holds just the id, e.g. an id X sends TAPPED_EDIT_SPOT with SPOT_ID mapped
        // to X.
        listener!!("TAPPED_EDIT_SPOT", mapOf("SPOT_ID" to item!!.spot!!.spotId!!))
    }

    fun bindNoDisasterNotification() {
        val noDisasterButton: Button = view.findViewById(ViewIds.spot_no_disaster_notification_title)

        // Spots without an area code get no disaster notifications; show the FAQ link instead.
        if (item!!.spot!!.aicCode.isEmpty()) {
            noDisasterButton.visibility = View.VISIBLE
            val noDisasterText: String = mContext.getString(StringResourceIds.spot_list_no_disaster_notification_link_title)
            val noDisasterVariables: List<String> = listOf(noDisasterText)
            noDisasterButton.text = StyledText.create(noDisasterText, noDisasterVariables, StyledText.underLineParams(mContext)).buildSpannable()
            noDisasterButton.setOnClickListener { view -> onFaqClick(view) }
        } else {
            // GONE rather than INVISIBLE, so a spot with an area code leaves no empty space for
            // the link.
            noDisasterButton.visibility = View.GONE
        }
    }

    private fun onFaqClick(@Suppress("UNUSED_PARAMETER") view: View) {
        listener ?: return
        // FAQ taps carry no spot data, so the callback gets null for its map.
        listener!!("TAPPED_FAQ_SPOT", null)
    }
}
