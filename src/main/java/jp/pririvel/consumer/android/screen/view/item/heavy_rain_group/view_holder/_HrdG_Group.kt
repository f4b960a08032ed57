/*
 * Fills a group row from a GroupItem: bind keeps the item and its tappedFunc callback, and only
 * when the item holds a group does it load the avatar image and then set the name text.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_group.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import app.data.Keys
import app.helper.MapMarkerHelper
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.DimenRes
import app.resource.ViewIds
import tapitem.GroupItem

class _HrdG_Group(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var group: GroupItem? = null
    var tracker: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        when (property) {
            is GroupItem -> {
                group = property
                tracker = property.tappedFunc as ((String, Map<String, Any>?) -> Unit)?

                if (group!!.group != null) {
                    bindAvatar()
                    bindName()
                }
            }
        }
    }

    private fun bindAvatar() {
        val view = this.view.findViewById<RoundedImageView>(ViewIds.symelin_group_view_holder_group_avatar)
        val avatar = group!!.group!!.image

        // Both sizes are read from dimension resources in pixels and passed, together with the
        // target view and a default avatar resource id, to MapMarkerHelper.loadImage.
        val imageWidth = mContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_width)
        val imageHeight = mContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_height)
        MapMarkerHelper.loadImage(mContext, view, avatar, Keys.defaultAvatarResId, imageWidth, imageHeight)
    }

    private fun bindName() {
        val view = this.view.findViewById<TextView>(ViewIds.symelin_group_view_holder_group_name)
        view.text = group!!.group!!.name
    }
}
