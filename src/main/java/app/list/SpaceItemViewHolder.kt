/*
 * Spacer row sized by the HEIGHT value, whose width always fills the parent.
 */
package app.list

import android.view.View
import android.view.ViewGroup
import app.resource.ViewIds

class SpaceItemViewHolder(itemView: View): BaseItemViewHolder(itemView) {

    fun setHeight(height: Int) {
        itemView.findViewById<View>(ViewIds.space).layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
    }

    override fun bind(values: Map<String, Any>) {
        // A missing or non-Int height leaves the previous layout params in place.
        val height = values["HEIGHT"] as? Int ?: return
        setHeight(height)
    }
}
