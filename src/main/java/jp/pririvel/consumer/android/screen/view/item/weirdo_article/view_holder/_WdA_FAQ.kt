/*
 * Binds a FAQ link row from a SimpleTappableListItem: the button shows the localized FAQ string,
 * underlined and in the theme's main text colour. bind stores the item's tap callback, and each
 * click reports the trigger TAPPED_FAQ_WEIRDO with no parameter map.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_article.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.list.SimpleTappableListItem
import app.data.ThemeResources
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.StringResourceIds
import app.resource.ViewIds
import analytics.StyledText

class _WdA_FAQ(view: View, context: Context) : PropertyViewHolder(view, context) {

    private val view = view
    private val context = context

    private lateinit var item: SimpleTappableListItem
    private var listener: ((trigger: String, param: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val item = property as? SimpleTappableListItem ?: return
        this.item = item
        listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        bindButton()
    }

    private fun bindButton() {
        val button = view.findViewById<TextView>(ViewIds.weirdo_detail_view_holder_faq_button)
        button.setTextColor(ContextCompat.getColor(context, ThemeResources.mainTextColor))
        val faqText = context.getString(StringResourceIds.weirdo_detail_faq_text)
        // The full string is also the only target passed for styling, so the underline params
        // apply to all of it.
        button.text = StyledText.create(
            faqText, listOf(faqText), StyledText.underLineParams(context)
        ).buildSpannable()
        button.setOnClickListener { onFaqClicked(it) }
    }

    private fun onFaqClicked(view: View) {
        // Taps are ignored when the item supplied no callback.
        val listener = this.listener ?: return
        listener.invoke("TAPPED_FAQ_WEIRDO", null)
    }

}
