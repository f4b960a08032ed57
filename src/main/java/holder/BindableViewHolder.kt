/*
 * Base view holder whose subclasses fill their views from a key-value map.
 */
package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BindableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(values: Map<String, Any?>)
}
