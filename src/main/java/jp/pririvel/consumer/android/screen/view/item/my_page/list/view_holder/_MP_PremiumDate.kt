/*
 * Binds a TextTimestampMessage row that shows trial text and an expiry date. bind stores the
 * message and its callback. Only if both text and createdAt are set does it write the trial text
 * and then the expiry line. The expiry line formats createdAt plus 31 days as a month-day date and
 * inserts it into a string resource. It then styles that date bold, at 1.1 scale, in the
 * annotation colour.
 */
package jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import analytics.StyledText
import app.data.ScaleFactors
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.message.model.TextTimestampMessage
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.util.DateConverter
import app.util.TimeAgoFormatter

class _MP_PremiumDate(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var premiumDate: TextTimestampMessage? = null
    var onAction: ((actionType: String, data: Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        premiumDate = property as? TextTimestampMessage ?: return
        onAction = premiumDate?.mTappedFunc

        if (premiumDate!!.text == null) return
        if (premiumDate!!.createdAt == null) return

        updateTrialText()
        updateExpiredText()
    }

    fun formatDate(): String {
        // createdAt is held in nanoseconds and is turned into milliseconds before the day offset
        // is added.
        val nanos = premiumDate!!.createdAt!!
        // Shown date is 31 days after createdAt
        val millis = TimeAgoFormatter.nanosToMillis(nanos) + TimeAgoFormatter.daysToMillis(31L)
        val formatter = DateConverter(DateConverter.DatePattern.MD_JAPANESE)
        return formatter.formatMillis(millis)
    }

    private fun updateExpiredText() {
        val columnExpiredText = view.findViewById<TextView>(ViewIds.my_page_premium_trial_expired)
        val date = formatDate()
        // The resource takes one format argument, filled with the formatted date.
        val source = context.getString(StringResourceIds.my_page_premium_trial_expired, date)
        // The date is the only target handed to StyledText, so the style params below are aimed at
        // that text alone.
        val separators = listOf(date)
        val params = StyledText.modStyleParams(
            styleType = Typeface.BOLD,
            fontsize = ScaleFactors.scaleOnePointOne,
            color = ColorRes.annotation_text,
            context = context
        )
        val spannedString = StyledText.create(
            original = source,
            targets = separators,
            param = params
        )
        // The styled result is rebuilt on every bind, so a new createdAt always replaces the
        // earlier date and its styling.
        columnExpiredText.text = spannedString.buildSpannable()
    }

    private fun updateTrialText() {
        val columnTrialText = view.findViewById<TextView>(ViewIds.my_page_premium_trial_text)
        columnTrialText.setText(premiumDate!!.text!!)
    }
}
