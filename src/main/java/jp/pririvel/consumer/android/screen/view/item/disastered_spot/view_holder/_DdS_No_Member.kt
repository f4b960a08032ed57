/*
 * Binds a placeholder row in the spot list that has no views to fill: bind stores a PlainEvent and
 * its tapCallback, and it returns with no change for any other item type.
 */
package jp.pririvel.consumer.android.screen.view.item.disastered_spot.view_holder

import android.content.Context
import android.view.View
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.event.PlainEvent

@Suppress("PropertyName")
class _DdS_No_Member constructor(
    view: View,
    context: Context
) : PropertyViewHolder(view, context) {
    val rootView: View = view
    val hostContext: Context = context
    var item: PlainEvent? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val event = property as? PlainEvent ?: return
        item = event
        listener = event.tapCallback
    }
}
