/*
 * Renders the FAQ button on the purchase screen. bind keeps a FaqButtonItem and its callback, and
 * when textId is set the button gets that string, styled in full by StyledText, plus a click
 * handler. A click reports TAPPED_FAQ_PURCHASE with an empty map.
 */
package jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import app.ui.items.FaqButtonItem
import app.resource.ViewIds
import analytics.StyledText
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _PC_FaqButton(
  val view: View, val context: Context
) : PropertyViewHolder(view, context) {

  private var model: FaqButtonItem? = null
  private var listener: ((String, Map<String, Any>) -> Unit)? = null

  private fun bindFaqButton() {
    view
      .findViewById<Button>(ViewIds.purchase_faq_button_button)
      .apply {
        val string = this@_PC_FaqButton.context.getString(model!!.textId!!)
        text = StyledText.create(
          string,
          listOf(string),
          StyledText.createDecorator(this@_PC_FaqButton.context)
        ).buildSpannable()

        setOnClickListener(this@_PC_FaqButton::onFaqClick)
      }
  }

  override fun bind(property: PropertyItem) {
    val model = (property as? FaqButtonItem) ?: return
    this.model = model
    this.listener = model.tappedFunc

    if (model.textId == null) return

    bindFaqButton()
  }

  fun onFaqClick(view: View) {
    // If there is no callback or no bound item, the click is dropped without any report. Apart
    // from this check, the model is not read here, since the payload is empty.
    listener ?: return
    model ?: return

    listener!!(
      "TAPPED_FAQ_PURCHASE",
      mapOf()
    )
  }
}
