/*
 * Binds the FAQ link row of the group screen from a SeparatorItem, with the same button id, text,
 * theme colour and underline as the article FAQ row. bind takes the callback from onTapped before
 * styling the button, and a click sends TAPPED_FAQ_WEIRDO with a null parameter map.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import here.button.item.SeparatorItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.StringResourceIds
import app.resource.ViewIds
import analytics.StyledText

class _WdG_FAQ(view: View, context: Context) : PropertyViewHolder(view, context) {

    private val view = view
    private val context = context

    private lateinit var item: SeparatorItem
    private var listener: ((trigger: String, param: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val item = property as? SeparatorItem ?: return
        this.item = item
        // The callback is read on every bind, so a recycled holder takes the current item's
        // handler, null included.
        listener = item.onTapped as ((String, Map<String, Any>?) -> Unit)?
        bindButton()
    }

    private fun bindButton() {
        val button = view.findViewById<TextView>(ViewIds.weirdo_detail_view_holder_faq_button)
        button.setTextColor(ContextCompat.getColor(context, ThemeResources.mainTextColor))
        val faqText = context.getString(StringResourceIds.weirdo_detail_faq_text)
        // Passing faqText as its own target list underlines the whole string.
        button.text = StyledText.create(
            faqText, listOf(faqText), StyledText.underLineParams(context)
        ).buildSpannable()
        button.setOnClickListener { onFaqClicked(it) }
    }

    private fun onFaqClicked(view: View) {
        // A null onTapped means clicks do nothing.
        val listener = this.listener ?: return
        listener.invoke("TAPPED_FAQ_WEIRDO", null)
    }

}
