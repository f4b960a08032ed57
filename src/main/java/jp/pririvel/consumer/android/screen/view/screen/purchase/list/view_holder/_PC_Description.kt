/*
 * Shows a purchase-screen description. bind keeps a DescriptionItem and its callback, and when
 * textId is set the TextView gets that string resource, resolved through the holder's context.
 */
package jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.items.DescriptionItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _PC_Description(
  val view: View, val context: Context
) : PropertyViewHolder(view, context) {

  private var model: DescriptionItem? = null
  private var listener: ((String, Map<String, Any>) -> Unit)? = null

  private fun bindDescription() {
    view
      .findViewById<TextView>(ViewIds.purchase_description_text)
      .text = context.getString(model!!.textId!!)
  }

  override fun bind(property: PropertyItem) {
    val model = (property as? DescriptionItem) ?: return
    this.model = model
    this.listener = model.tappedFunc

    // textId is a resource id, so null leaves nothing to resolve. The !! in bindDescription relies
    // on this return.
    if (model.textId == null) return

    bindDescription()
  }
}
