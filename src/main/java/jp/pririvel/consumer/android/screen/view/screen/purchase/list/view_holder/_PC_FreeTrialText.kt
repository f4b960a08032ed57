/*
 * Draws the free-trial notice on the purchase screen. bind keeps a FreeTrialTextItem and its
 * callback, then fills the TextView from two fixed string resources whenever the cast succeeds.
 * The item's contents therefore never change the text shown.
 */
package jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import app.ui.items.FreeTrialTextItem
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import analytics.StyledText
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _PC_FreeTrialText(
  val view: View, val context: Context
) : PropertyViewHolder(view, context) {

  private var model: FreeTrialTextItem? = null
  private var listener: ((String, Map<String, Any>) -> Unit)? = null

  override fun bind(property: PropertyItem) {
    val model = (property as? FreeTrialTextItem) ?: return
    this.model = model
    this.listener = model.tappedFunc

    bindFreeTrialText()
  }

  /**
   * Both arguments are resource ids, and each is resolved through the holder's context first. The
   * target text becomes the only entry in the list of parts that StyledText styles within the
   * origin text, using parameters built from the annotation_text color.
   */
  fun buildFreeTrialText(origin: Int, target: Int): SpannableString {
    val originText = context.getString(origin)
    val targetText = context.getString(target)
    return StyledText.create(
      originText,
      listOf(targetText),
      StyledText.paintColorParams(ColorRes.annotation_text, context)
    ).buildSpannable()
  }

  fun bindFreeTrialText() {
    view
      .findViewById<TextView>(ViewIds.purchase_free_trial_text_text)
      .apply {
        text = buildFreeTrialText(
          StringResourceIds.purchase_notify_purchase_free,
          StringResourceIds.purchase_notify_purchase_free_emphasis
        )
      }
  }
}
