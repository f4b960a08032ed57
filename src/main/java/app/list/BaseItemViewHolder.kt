/*
 * Base for list rows that fill their views from a key-value map through bind.
 */
package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    abstract fun bind(values: Map<String, Any>)

}
