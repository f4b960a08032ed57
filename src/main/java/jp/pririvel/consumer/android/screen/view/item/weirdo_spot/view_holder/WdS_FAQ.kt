/*
 * Binds a single FAQ link row for a MarkerEvent. The TextView is tinted with the theme's main text
 * color and given the FAQ string, styled through StyledText's underline parameters. A click sends
 * the TAPPED_FAQ_WEIRDO event with null arguments to the item's callback.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder

import analytics.StyledText
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.marker.MarkerEvent
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.data.ThemeResources

/**
 * fileName : WdS_FAQ
 */
class WdS_FAQ(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: MarkerEvent? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    // ======================================================================

    private fun bindFaqButton() {
        val faqButton = view.findViewById<TextView>(ViewIds.weirdo_detail_view_holder_faq_button)
        faqButton.setTextColor(ContextCompat.getColor(context, ThemeResources.mainTextColor))

        val faqText = context.getString(StringResourceIds.weirdo_detail_faq_text)
        val underLineParams = StyledText.underLineParams(context)
        // The FAQ text is passed as its own only target, so the styling covers the whole label
        // rather than a part of it.
        val styledText =
            StyledText.create(faqText, listOf(faqText), underLineParams)

        faqButton.text = styledText.buildSpannable()

        faqButton.setOnClickListener { onFaqClicked(it) }
    }

    // ======================================================================

    private fun onFaqClicked(view: View) {
        // With no callback stored, the tap is ignored.
        listener ?: return
        listener!!("TAPPED_FAQ_WEIRDO", null)
    }

    // ======================================================================
    // IMPLEMENT

    override fun bind(property: PropertyItem) {
        val item = (property as? MarkerEvent) ?: return

        this.item = item
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?

        bindFaqButton()
    }
}
