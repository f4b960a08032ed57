/*
 * Row that shows only a title, set from the string resource id under TITLE_ID.
 */
package app.list

import android.view.View
import android.widget.TextView
import app.resource.ViewIds

class TitleItemViewHolder(itemView: View): BaseItemViewHolder(itemView) {

    private fun setTitle(titleId: Int) {
        val target = itemView.findViewById<TextView>(ViewIds.title)
        target.setText(titleId)
    }

    override fun bind(values: Map<String, Any>) {
        // A missing or non-Int id leaves the text unchanged.
        val titleId = values["TITLE_ID"] as? Int ?: return
        setTitle(titleId)
    }
}
