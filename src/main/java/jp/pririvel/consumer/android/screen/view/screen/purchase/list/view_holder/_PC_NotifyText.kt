/*
 * Fills the purchase screen's three notice groups. bind keeps a NotifyTextItem and its callback,
 * then bindNotifyText writes each of three TextViews from its own pair of fixed string resources.
 * In each pair, the emphasis string is handed to StyledText as the part to style in the annotation
 * color.
 */
package jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import app.ui.items.NotifyTextItem
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import analytics.StyledText
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _PC_NotifyText(
  val view: View, val context: Context
) : PropertyViewHolder(view, context) {

  private var model: NotifyTextItem? = null
  private var listener: ((String, Map<String, Any>) -> Unit)? = null

  /**
   * Takes resource ids rather than strings. Both are resolved before styling, so an id that is not
   * in the resources makes getString throw here.
   */
  private fun buildNotifyText(origin: Int, target: Int): SpannableString {
    val originText = context.getString(origin)
    val targetText = context.getString(target)
    return StyledText.create(
      originText,
      listOf(targetText),
      StyledText.paintColorParams(ColorRes.annotation_text, context)
    ).buildSpannable()
  }

  override fun bind(property: PropertyItem) {
    val model = (property as? NotifyTextItem) ?: return
    this.model = model
    this.listener = model.tappedFunc

    bindNotifyText()
  }

  /**
   * Groups 1 to 3 follow one pattern: the view id, the base string and the emphasis string all
   * carry the same group number. Adding a group needs all three.
   */
  fun bindNotifyText() {
    view
      .findViewById<TextView>(ViewIds.purchase_notify_group_1)
      .apply {
        text = buildNotifyText(
          StringResourceIds.purchase_notify_purchase_group_1,
          StringResourceIds.purchase_notify_purchase_group_1_emphasis
        )
      }
    view
      .findViewById<TextView>(ViewIds.purchase_notify_group_2)
      .apply {
        text = buildNotifyText(
          StringResourceIds.purchase_notify_purchase_group_2,
          StringResourceIds.purchase_notify_purchase_group_2_emphasis
        )
      }
    view
      .findViewById<TextView>(ViewIds.purchase_notify_group_3)
      .apply {
        text = buildNotifyText(
          StringResourceIds.purchase_notify_purchase_group_3,
          StringResourceIds.purchase_notify_purchase_group_3_emphasis
        )
      }
  }
}
