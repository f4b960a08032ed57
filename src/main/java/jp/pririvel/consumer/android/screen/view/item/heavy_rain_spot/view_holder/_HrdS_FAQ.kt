/*
 * Shows a row with an underlined FAQ label and reports taps on it through the callback carried by
 * the bound item. bind casts the item, stores its callback in listener and then styles the button.
 * A click calls the listener with the event name "TAPPED_FAQ_HEAVY_RAIN" and no extra data.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder

import analytics.StyledText
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import elsazo.PlainTapItem

internal class _HrdS_FAQ(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: PlainTapItem? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    private fun setupButton() {
        val button = view.findViewById<TextView>(ViewIds.detail_heavy_rain_view_holder_faq_button)
        val mainTextColor: Int = ContextCompat.getColor(context, ThemeResources.mainTextColor)
        button.setTextColor(mainTextColor)
        val text: String = context.getString(StringResourceIds.symelin_faq_text)
        // The whole text is the only piece given to StyledText, so the underline covers the full
        // label.
        val pieces = listOf(text)
        val styledText: StyledText =
            StyledText.create(text, pieces, StyledText.underLineParams(context))
        button.text = styledText.buildSpannable()

        button.setOnClickListener(View.OnClickListener { v: View? ->
            onFaqClicked(v)
        })
    }

    private fun onFaqClicked(view: View?) {
        // If the bound item supplied no callback, the tap is dropped silently.
        val listener = this.listener ?: return
        listener("TAPPED_FAQ_HEAVY_RAIN", null)
    }

    override fun bind(property: PropertyItem) {
        // Any property that is not a PlainTapItem returns here, so the earlier item, listener and
        // button styling stay as they were.
        val item = property as? PlainTapItem ?: return
        this.item = item
        listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        setupButton()
    }
}
