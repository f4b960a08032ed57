/*
 * Row with one button whose text and tap payload come from bind. A tap hands the stored action
 * parameters to the callback.
 */
package app.list

import android.view.View
import android.widget.Button
import app.resource.ViewIds

class ButtonItemViewHolder(
    itemView: View,
    private val tappedFunc: (Map<String, Any>) -> Unit
): BaseItemViewHolder(itemView) {

    private var actionParam: Map<String, Any>? = null

    private fun onClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Before any successful bind, a tap does nothing.
        tappedFunc(actionParam ?: return)
    }

    override fun bind(values: Map<String, Any>) {
        // If the text id or the action map is missing, the row stays unbound.
        val buttonTextId = values["BUTTON_TEXT_ID"] as Int? ?: return
        val actionParam = values["ACTION_PARAM"] as Map<String, Any>? ?: return
        this.actionParam = actionParam
        val button = itemView.findViewById<Button>(ViewIds.button)
        button.setText(buttonTextId)
        button.setOnClickListener { onClick(it) }
    }

}
