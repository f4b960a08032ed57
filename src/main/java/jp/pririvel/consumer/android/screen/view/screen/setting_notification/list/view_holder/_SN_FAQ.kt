/*
 * Binds the FAQ link row. bind accepts any ActionItem and keeps only its tappedFunc as the
 * listener; it reads nothing else from the item. It then styles the FAQ text view with the theme
 * text color and an underline, and makes a tap report "SETTING_NOTIFICATION_TAPPED_FAQ" with no
 * parameters.
 */
package jp.pririvel.consumer.android.screen.view.screen.setting_notification.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import analytics.StyledText
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.listitem.ActionItem
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _SN_FAQ(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var property: ActionItem? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    private fun setupFaq() {
        val button = view.findViewById<TextView>(ViewIds.setting_notification_view_holder_faq_button)
        button.setTextColor(ContextCompat.getColor(context, ThemeResources.mainTextColor))
        val text = context.getString(StringResourceIds.setting_notification_faq_text)
        // The whole text is underlined as a link
        val styledLink = StyledText.create(text, listOf(text), StyledText.underLineParams(context))
        button.text = styledLink.buildSpannable()
        button.setOnClickListener { onFaqClicked(it) }
    }

    private fun onFaqClicked(view: View?) {
        if (listener == null) return
        // The listener type here allows only non-null map values, unlike the other rows, but this
        // call passes no map at all.
        listener!!("SETTING_NOTIFICATION_TAPPED_FAQ", null)
    }

    override fun bind(property: PropertyItem) {
        val actionItem = property as? ActionItem ?: return
        this.property = actionItem
        // The link is set up even when tappedFunc is null. A tap then does nothing, because
        // onFaqClicked checks the listener first.
        this.listener = this.property!!.tappedFunc as ((String, Map<String, Any>?) -> Unit)?
        setupFaq()
    }
}
