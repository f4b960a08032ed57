/*
 * Adapts a list of item maps to RecyclerView rows, where the Int each map stores under "VIEW_TYPE"
 * picks the row kind. onCreateViewHolder looks that type up in creators, and the chosen function
 * inflates the matching layout and wraps it in a holder. Both button kinds get the tap callback,
 * so a tap on either passes a map to it. onBindViewHolder then hands the map at that position to
 * holders that are BaseItemViewHolder.
 */
package app.listdialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.list.BaseItemViewHolder
import app.list.ButtonItemViewHolder
import app.list.SpaceItemViewHolder
import app.list.TitleDescriptionItemViewHolder
import app.list.TitleItemViewHolder
import app.resource.R

class DialogListAdapter(
    context: Context,
    mItems: List<Map<String, Any>>,
    tappedFunc: (Map<String, Any>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: List<Map<String, Any>> = mItems
    private val inflater = LayoutInflater.from(context)
    private val onTapped: (Map<String, Any>) -> Unit = tappedFunc
    /**
     * Keys are ListItemType codes, so an item with VIEW_TYPE 1000 gets the notification auth
     * layout in a TitleDescriptionItemViewHolder, and VIEW_TYPE 3 gets the space layout.
     */
    private val creators: Map<Int, (ViewGroup, Int) -> RecyclerView.ViewHolder> = mapOf(
        ListItemType.TITLE.code to ::createTitleViewHolder,
        ListItemType.MAIN_BUTTON.code to ::createMainButtonViewHolder,
        ListItemType.TEXT_BUTTON.code to ::createTextButtonViewHolder,
        ListItemType.SPACE.code to ::createSpaceViewHolder,
        ListItemType.NOTIFICATION_AUTH_ITEM.code to ::createNotificationAuthItemViewHolder
    )

    private fun createTitleViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_dialog_title_view_holder, parent, false)
        return TitleItemViewHolder(view)
    }

    private fun createMainButtonViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_dialog_main_button_view_holder, parent, false)
        // Main and text buttons differ only in layout; both pass onTapped to the same holder type.
        return ButtonItemViewHolder(view, onTapped)
    }

    private fun createTextButtonViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_dialog_text_button_view_holder, parent, false)
        return ButtonItemViewHolder(view, onTapped)
    }

    private fun createSpaceViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_dialog_space_view_holder, parent, false)
        return SpaceItemViewHolder(view)
    }

    private fun createNotificationAuthItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_dialog_notification_auth_item_holder, parent, false)
        return TitleDescriptionItemViewHolder(view)
    }

    override fun getItemCount() = items.size

    /**
     * Each item must store an Int under "VIEW_TYPE"; a missing key or a value of another type
     * makes this cast throw.
     */
    override fun getItemViewType(position: Int) = items[position]["VIEW_TYPE"] as Int

    /**
     * Holders that are not BaseItemViewHolder get no data at bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseItemViewHolder)?.let { it.bind(items[position]) }
    }

    // Unknown view types fall back to the title holder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        (creators[viewType] ?: ::createTitleViewHolder)(parent, viewType)
}
