/*
 * Binds a group row from a GroupItem: the group's image goes into a rounded avatar and its name
 * into a text view. bind stores the item and the onTapped callback, then returns before binding
 * any view when group is null, so the row keeps what a previous bind set. The callback is stored,
 * but this holder sets no click listener.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import app.data.Keys
import here.button.item.GroupItem
import app.helper.MapMarkerHelper
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.DimenRes
import app.resource.ViewIds

class _WdG_Group(view: View, context: Context) : PropertyViewHolder(view, context) {

    private val view = view
    private val context = context

    private lateinit var item: GroupItem
    private var listener: ((trigger: String, param: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val item = property as? GroupItem ?: return
        this.item = item
        listener = item.onTapped as ((String, Map<String, Any>?) -> Unit)?
        if (this.item.group == null) return

        bindAvatar()
        bindName()
    }

    private fun bindAvatar() {
        val imageView = view.findViewById<RoundedImageView>(ViewIds.weirdo_detail_group_view_holder_group_avatar)
        // The sizes come from the list group avatar dimension resources, converted to pixels, and
        // Keys.groupPlaceholderRes() is passed as the placeholder.
        MapMarkerHelper.loadImage(
            mContext,
            imageView,
            this.item.group!!.image,
            Keys.groupPlaceholderRes(),
            mContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_width),
            mContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_height)
        )
    }

    private fun bindName() {
        val nameTextView = view.findViewById<TextView>(ViewIds.weirdo_detail_group_view_holder_group_name)
        nameTextView.text = this.item.group!!.name
    }

}
