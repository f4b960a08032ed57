/*
 * Shows a title and description by reading two string resource ids from the bound map and setting
 * them on text views found by id in the item view.
 */
package holder

import android.view.View
import android.widget.TextView
import app.resource.ViewIds

class TitleViewHolder(itemView: View) : BindableViewHolder(itemView) {

    // Both resource ids must be present before anything is shown
    override fun bind(values: Map<String, Any?>) {
        val titleId = values["TITLE_ID"] as? Int ?: return
        val descriptionId = values["DESCRIPTION_ID"] as? Int ?: return
        setTitleText(titleId)
        setDescriptionText(descriptionId)
    }

    private fun setTitleText(title: Int) {
        // Throws if the inflated layout has no title view.
        val view = itemView.findViewById<TextView>(ViewIds.title)!!
        view.setText(title)
    }

    private fun setDescriptionText(description: Int) {
        val view = itemView.findViewById<TextView>(ViewIds.description)!!
        view.setText(description)
    }
}
