/*
 * Base row holder that PropertyAdapter builds reflectively through its (View, Context)
 * constructor; subclasses draw a PropertyItem in bind.
 */
package app.screen.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class PropertyViewHolder(val mView: View, val mContext: Context) : RecyclerView.ViewHolder(mView) {

    fun contentView(): View = mView

    fun bindProperty(property: PropertyItem) {
        bind(property)
    }

    abstract fun bind(property: PropertyItem)
}
