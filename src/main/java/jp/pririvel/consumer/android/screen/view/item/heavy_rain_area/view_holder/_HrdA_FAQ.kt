/*
 * Fills an FAQ row: bind accepts only a BasicParams, keeps it and its onTapped callback, then
 * bindFaqButton colors and styles the label and makes a tap report a fixed event name through that
 * callback.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_area.view_holder

import analytics.StyledText
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.dialog.params.BasicParams
import app.resource.StringResourceIds
import app.resource.ViewIds

class _HrdA_FAQ(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    lateinit var faqItem: BasicParams
    /**
     * Null until bind runs with a BasicParams, and also null when onTapped is null; taps then do
     * nothing.
     */
    var tracker: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        when (property) {
            is BasicParams -> {
                faqItem = property
                tracker = property.onTapped as ((String, Map<String, Any>?) -> Unit)?
                bindFaqButton()
            }
        }
    }

    fun bindFaqButton() {
        val view = this.view.findViewById<TextView>(ViewIds.detail_heavy_rain_view_holder_faq_button).apply {
            this.setTextColor(ContextCompat.getColor(this@_HrdA_FAQ.context, ThemeResources.mainTextColor))
        }

        val text = context.getString(StringResourceIds.symelin_faq_text)
        // The whole label is the only entry, so the full string is the clickable text handed to
        // StyledText.
        val clickTexts = listOf(text)

        StyledText.create(text, clickTexts, StyledText.underLineParams(context)).buildSpannable().let {
            view.text = it
        }

        view.setOnClickListener(::onFaqClick)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onFaqClick(view: View) {
        tracker?.invoke("TAPPED_FAQ_HEAVY_RAIN", null)
    }
}
