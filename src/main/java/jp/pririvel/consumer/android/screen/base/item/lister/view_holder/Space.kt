/*
 * Binds a SpaceItem as a spacer row: its root view is sized to full width and the item's height,
 * then optionally given a background color from a color resource. bind must run first, since both
 * helpers read the stored item with !!.
 */
package jp.pririvel.consumer.android.screen.base.item.lister.view_holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.listitem3.SpaceItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.ViewIds

class Space(
    itemView: View,
    context: Context
) : PropertyViewHolder(itemView, context) {

    val itemView: View = itemView
    val context: Context = context

    var data: SpaceItem? = null

    var listener: ((code: String, parameter: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is SpaceItem) {
            return
        }

        this.data = property
        this.listener = property.tapListener

        this.bindLayoutHeight()
        this.bindBackgroundColor()
    }

    fun bindLayoutHeight() {
        val root = this.mView.findViewById<View>(ViewIds.view_holder_space)
        // height is required, and a null height throws here. It is used as a pixel count, so 24
        // yields a 24 px spacer.
        val height = this.data!!.height!!

        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    private fun bindBackgroundColor() {
        val root = this.mView.findViewById<View>(ViewIds.view_holder_space)
        // background is a color resource resolved to a color, not a drawable resource as in the
        // other holders.
        this.data!!.background?.also { background ->
            root.setBackgroundColor(
                ContextCompat.getColor(this.context, background)
            )
        }
    }
}
