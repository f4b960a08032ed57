/*
 * Binds a group row for a MarkerGroupEvent. The group's image URL is loaded into a rounded image
 * view at the list avatar dimensions, with a group fallback resource, and the group's name fills a
 * text view. bind stores the item and tap callback, then returns before any view work when the
 * event has no group. That early return is what lets both helpers use item!!.group!!.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import app.helper.MapMarkerHelper
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.marker.MarkerGroupEvent
import app.resource.DimenRes
import app.resource.ViewIds
import app.data.Keys

/**
 * fileName : _WdS_Group
 */
class _WdS_Group(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: MarkerGroupEvent? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    // ======================================================================

    private fun bindAvatar() {
        val imageView =
            view.findViewById<RoundedImageView>(ViewIds.weirdo_detail_spot_group_view_holder_group_avatar)
        val group = item!!.group!!
        val url = group.image
        // Width and height are read in pixels from dimension resources and handed to
        // MapMarkerHelper.loadImage along with the fallback id.
        val width = mContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_width)
        val height =
            mContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_height)
        val fallbackResId = Keys.groupAvatarFallback
        MapMarkerHelper.loadImage(mContext, imageView, url, fallbackResId, width, height)
    }

    private fun bindName() {
        val textView =
            view.findViewById<TextView>(ViewIds.weirdo_detail_spot_group_view_holder_group_name)
        val group = item!!.group!!
        textView.text = group.name
    }

    // ======================================================================
    // IMPLEMENT

    override fun bind(property: PropertyItem) {
        // An event of another type returns immediately and keeps the earlier item and listener.
        val item = (property as? MarkerGroupEvent) ?: return

        this.item = item
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?

        item.group ?: return

        bindAvatar()
        bindName()
    }
}
