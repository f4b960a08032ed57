/*
 * Binds a placeholder row that has no views to fill: bind only stores a PlainCell and its onTapped
 * callback, and it ignores any other item type, leaving item uninitialised if no PlainCell was
 * ever bound.
 */
package jp.pririvel.consumer.android.screen.view.item.disastered_group.view_holder

import android.content.Context
import android.view.View
import app.cell.PlainCell
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

@Suppress("PropertyName")
class _DdG_No_Member constructor(
    view: View,
    context: Context
) : PropertyViewHolder(view, context) {
    val rootView: View = view
    val hostContext: Context = context
    lateinit var item: PlainCell
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val plainCell = property as? PlainCell ?: return
        item = plainCell
        listener = plainCell.onTapped
    }
}
