/*
 * Writes a purchase title by formatting the item's capacity into the purchase_division_format
 * string resource. bind keeps a PurchaseTitleItem and its callback, and skips the text when
 * capacity is null.
 */
package jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.items.PurchaseTitleItem
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _PC_PurchaseTitle(
  val view: View, val context: Context
) : PropertyViewHolder(view, context) {

  private var model: PurchaseTitleItem? = null
  private var listener: ((String, Map<String, Any>) -> Unit)? = null

  override fun bind(property: PropertyItem) {
    val model = (property as? PurchaseTitleItem) ?: return
    this.model = model
    this.listener = model.tappedFunc

    if (model.capacity == null) return

    bindPurchaseTitle()
  }

  fun bindPurchaseTitle() {
    model ?: return
    // format puts capacity into the resource's format specifiers. A specifier that does not fit
    // capacity's runtime type throws.
    view
      .findViewById<TextView>(ViewIds.purchase_purchase_title_text)
      .text = context.getString(StringResourceIds.purchase_division_format)
      .format(model!!.capacity)
  }
}
