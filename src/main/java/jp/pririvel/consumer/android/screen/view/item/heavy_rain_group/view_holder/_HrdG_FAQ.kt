/*
 * Fills an FAQ row from a SectionItem: bind keeps the item and casts its tappedFunc to the tracker
 * callback, then bindFaqButton colors the label with the theme text color, styles it through
 * StyledText and makes a tap on the whole TextView report a fixed event name.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_group.view_holder

import analytics.StyledText
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.StringResourceIds
import app.resource.ViewIds
import tapitem.SectionItem

class _HrdG_FAQ(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    lateinit var faqItem: SectionItem
    var tracker: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        when (property) {
            is SectionItem -> {
                faqItem = property
                // Other PropertyItem types fall through the when untouched, so a tracker set by an
                // earlier bind stays in place.
                tracker = property.tappedFunc as ((String, Map<String, Any>?) -> Unit)?
                bindFaqButton()
            }
        }
    }

    private fun bindFaqButton() {
        val view = this.view.findViewById<TextView>(ViewIds.detail_heavy_rain_view_holder_faq_button).apply {
            this.setTextColor(ContextCompat.getColor(this@_HrdG_FAQ.context, ThemeResources.mainTextColor))
        }

        val text = context.getString(StringResourceIds.symelin_faq_text)
        val clickTexts = listOf(text)

        StyledText.create(text, clickTexts, StyledText.underLineParams(context)).buildSpannable().let {
            view.text = it
        }

        view.setOnClickListener(::onFaqClick)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFaqClick(view: View) {
        // Sends the event with null parameters; with no tracker the tap has no effect.
        tracker?.invoke("TAPPED_FAQ_HEAVY_RAIN", null)
    }
}
