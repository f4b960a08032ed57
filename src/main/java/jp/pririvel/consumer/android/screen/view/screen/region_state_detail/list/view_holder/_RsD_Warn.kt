/*
 * Binds one warning row of the region state detail list. bind accepts only a TappableAction whose
 * warn is non-null, stores it, then fills the alert image, date, name, description, notify and
 * additional views from that warn. Every bind helper reads property!!.warn!!, so each one relies
 * on bind having stored such an item first. The notify title and text defaults are read from the
 * layout once, at construction, so a reused holder can restore them before applying overrides.
 * Rows whose warn id equals AlertCode.TYPHOON.code get a different notify title and a hidden
 * additional section.
 */
package jp.pririvel.consumer.android.screen.view.screen.region_state_detail.list.view_holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.AlertCode
import app.event.TappableAction
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _RsD_Warn(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var property: TappableAction? = null
    var listener: ((String, Map<String, Any?>?) -> Unit)? = null

    /**
     * Read before any bind changes the title, so bindNotify can reset it. Without this, a typhoon
     * title would carry over into the next row bound to this holder.
     */
    private val notifyTitleDefault: CharSequence = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_warn_notify_title).text
    /**
     * Kept for the same reason, so the attension or "nothing" text of a previous row is cleared
     * before the next one is decided.
     */
    private val notifyDefault: CharSequence = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_warn_notify).text

    private fun bindDescription() {
        val textView_description = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_warn_description)
        textView_description.text = property!!.warn!!.getContent()
    }

    private fun bindName() {
        val textView_name = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_warn_name)
        textView_name.text = property!!.warn!!.getName()
    }

    private fun bindNotify() {
        val textView_notify = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_warn_notify)
        val textView_notify_title = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_warn_notify_title)
        // Both texts start from their layout text; with attension present, only the notify text is
        // set; otherwise a typhoon row changes the title, and other rows show the "nothing" string.
        textView_notify_title.text = notifyTitleDefault
        textView_notify.text = notifyDefault
        if (!TextUtils.isEmpty(property!!.warn!!.getAttension())) {
            textView_notify.text = property!!.warn!!.getAttension()
        } else {
            // Example: a typhoon warn with an empty attension swaps in the typhoon title, while
            // the notify text keeps its layout default.
            if (TextUtils.equals(property!!.warn!!.getId(), AlertCode.TYPHOON.code)) {
                textView_notify_title.setText(StringResourceIds.region_state_detail_typhoon_title)
            } else {
                textView_notify.setText(StringResourceIds.region_state_detail_nothing)
            }
        }
    }

    private fun bindDate() {
        val textView_date = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_date)
        // The warn formats its own time text and gets the holder's context to do it.
        textView_date.text = property!!.warn!!.formatTime(context)
    }

    private fun bindAlertImage() {
        val imageView_alert_image = view.findViewById<ImageView>(ViewIds.region_state_detail_region_state_view_holder_alert_image)
        imageView_alert_image.setImageResource(property!!.warn!!.getImageResource())
    }

    override fun bind(property: PropertyItem) {
        // Items of any other type are ignored, and the previous binding stays in place.
        val tappableAction = property as? TappableAction ?: return
        this.property = tappableAction
        // The listener is replaced before the warn check, so it is updated even for rows that show
        // nothing.
        this.listener = this.property!!.tappedFunc as ((String, Map<String, Any?>?) -> Unit)?
        // Nothing to show without a warning
        if (this.property!!.warn == null) return
        // Reached only with a non-null warn. On a null-warn row, the views keep whatever an
        // earlier row bound.
        bindAlertImage()
        bindDate()
        bindName()
        bindDescription()
        bindNotify()
        bindAdditional()
    }

    /**
     * This method is public but dereferences property!!.warn!!, so calling it before a bind with a
     * warn throws.
     */
    fun bindAdditional() {
        val textView_additional = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_warn_additional)
        val txtview_additional = view.findViewById<TextView>(ViewIds.region_state_detail_region_state_view_holder_warn_additional_title)
        // Setting the "nothing" string first means a null or empty additional never shows an
        // earlier row's text.
        textView_additional.setText(StringResourceIds.region_state_detail_nothing)
        if (!TextUtils.isEmpty(property!!.warn!!.getAdditional()))
            textView_additional.text = property!!.warn!!.getAdditional()
        // Typhoon rows hide both the additional text and its title; other rows show them.
        if (TextUtils.equals(property!!.warn!!.getId(), AlertCode.TYPHOON.code)) {
            // Visibility is set in both branches because a typhoon row may reuse a holder that was
            // bound to a non-typhoon row, and the reverse.
            textView_additional.visibility = View.GONE
            txtview_additional.visibility = View.GONE
        } else {
            textView_additional.visibility = View.VISIBLE
            txtview_additional.visibility = View.VISIBLE
        }
    }
}
