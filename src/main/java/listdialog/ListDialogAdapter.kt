/*
 * Renders a fixed list of map items in a RecyclerView, and every row uses the dialog type's code
 * as its view type. onCreateViewHolder looks that code up in the factories map and falls back to
 * the simple title holder. onBindViewHolder passes each row's map only to holders that implement
 * BindableViewHolder.
 */
package listdialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog4.DialogType
import app.resource.LayoutRes
import holder.BindableViewHolder
import holder.TitleViewHolder

/**
 * Adapter for ListDialog. Unknown item types map to simple layout.
 */
class ListDialogAdapter(
    context: Context,
    private val mType: DialogType,
    private val mItems: List<Map<String, Any>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Only SIMPLE's code is registered here, so any other type code also reaches
     * createSimpleViewHolder through the fallback.
     */
    private val factories: Map<Int, (parent: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder> = mapOf(
        DialogType.SIMPLE.code to ::createSimpleViewHolder
    )

    private fun createSimpleViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TitleViewHolder(inflater.inflate(LayoutRes.list_dialog_simple_view_holder, parent, false))
    }

    override fun getItemCount(): Int = mItems.size

    /**
     * The same code is returned for every position, so the whole list shares one holder kind.
     */
    override fun getItemViewType(position: Int): Int = mType.code

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BindableViewHolder)?.bind(mItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val factory: (ViewGroup, Int) -> RecyclerView.ViewHolder = factories[viewType] ?: ::createSimpleViewHolder
        return factory(parent, viewType)
    }
}
