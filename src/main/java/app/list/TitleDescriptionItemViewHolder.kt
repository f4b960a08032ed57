/*
 * Row that shows a title, a description and an optional new badge, filled from two string resource
 * ids and a flag in the bound map.
 */
package app.list

import android.view.View
import android.widget.TextView
import app.resource.ViewIds

class TitleDescriptionItemViewHolder(itemView: View): BaseItemViewHolder(itemView) {

    fun setTitle(title: Int) {
        itemView.findViewById<TextView>(ViewIds.title).setText(title)
    }

    fun setDescription(description: Int) {
        itemView.findViewById<TextView>(ViewIds.description).setText(description)
    }

    fun setNewBadge(isNew: Boolean) {
        val target = itemView.findViewById<TextView>(ViewIds.text_new)
        // GONE is used rather than INVISIBLE, so a hidden badge takes no space.
        target.visibility = if (isNew) View.VISIBLE else View.GONE
    }

    override fun bind(values: Map<String, Any>) {
        val titleId = values["TITLE_ID"] as? Int ?: return
        val descriptionId = values["DESCRIPTION_ID"] as? Int ?: return
        // All three values must be present with the right types before any view changes, so one
        // missing key leaves the row as it was.
        val showsBadge = values["IS_NEW"] as? Boolean ?: return
        setTitle(titleId)
        setDescription(descriptionId)
        setNewBadge(showsBadge)
    }

}
