/*
 * Holder for a message row that binds no views. bind only casts to MessageItem and keeps the item
 * and its onTapped callback, and no click listener is registered, so the row shows only its
 * layout's own content.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder

import android.content.Context
import android.view.View
import here.button.item.MessageItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _WdG_NoLocation(view: View, context: Context) : PropertyViewHolder(view, context) {

    private val view = view
    private val context = context

    private lateinit var item: MessageItem
    private var listener: ((trigger: String, param: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val item = property as? MessageItem ?: return
        this.item = item
        listener = item.onTapped as ((String, Map<String, Any>?) -> Unit)?
    }

}
