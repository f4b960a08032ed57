/*
 * Shows a purchase button. bind keeps a PurchaseButtonItem and its callback, and only when text,
 * productId and capacity are all set does it label the button, set the theme's sub drawable as
 * background and buttonBackgroundColor as text color, and attach the click handler. A click
 * reports TAPPED_PURCHASE with PRODUCT_ID and PURCHASE_CAPACITY taken from the item.
 */
package jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import app.ui.items.PurchaseButtonItem
import app.resource.ViewIds
import app.data.ThemeResources
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _PC_PurchaseButton(
  val view: View, val context: Context
) : PropertyViewHolder(view, context) {

  private var model: PurchaseButtonItem? = null
  private var listener: ((String, Map<String, Any>) -> Unit)? = null

  private fun bindPurchaseButton() {
    view
      .findViewById<Button>(ViewIds.purchase_purchase_button_button)
      .apply {
        text = model!!.text
        background = ContextCompat.getDrawable(this@_PC_PurchaseButton.context, ThemeResources.buttonSubDrawable)
        setTextColor(
          ContextCompat.getColor(this@_PC_PurchaseButton.context, ThemeResources.buttonBackgroundColor)
        )
        setOnClickListener(this@_PC_PurchaseButton::onPurchaseClick)
      }
  }

  private fun onPurchaseClick(view: View) {
    listener ?: return
    // These values are checked again because the handler reads the current model. A later bind can
    // replace that model with an item lacking them while the earlier listener stays attached.
    if (model?.productId == null || model?.capacity == null) return

    listener!!(
      "TAPPED_PURCHASE",
      mapOf(
        "PRODUCT_ID" to (model!!.productId as Any),
        "PURCHASE_CAPACITY" to (model!!.capacity as Any)
      )
    )
  }

  override fun bind(property: PropertyItem) {
    val model = (property as? PurchaseButtonItem) ?: return
    this.model = model
    this.listener = model.tappedFunc

    if (model.text == null) return
    if (model.productId == null) return
    if (model.capacity == null) return

    bindPurchaseButton()
  }
}
