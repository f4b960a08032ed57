/*
 * Shows one member's avatar and name in a list row. bind records the item and its callback, and
 * returns before touching any view when the property is not a MemberTapItem or has no member. The
 * two bind helpers depend on that check, because they dereference item and member with !!.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.data.Keys
import app.helper.MapMarkerHelper
import app.resource.DimenRes
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import elsazo.MemberTapItem

class _HrdS_Member(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: MemberTapItem? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    private fun bindAvatar() {
        val avatarView =
            mView.findViewById<RoundedImageView>(ViewIds.detail_heavy_rain_spot_member_view_holder_avatar)
        val member = item!!.member
        val url = member!!.image
        // The pixel size comes from the list member avatar dimensions. It is passed to the loader
        // together with the member placeholder.
        val w: Int =
            mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width)
        val h: Int =
            mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)
        val placeholder = Keys.memberPlaceholder()
        MapMarkerHelper.loadImage(context, avatarView, url, placeholder, w, h)
    }

    private fun bindName() {
        val nameView =
            mView.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_member_view_holder_name_text)

        val member = item!!.member
        nameView.text = member!!.memberName
    }

    override fun bind(property: PropertyItem) {
        // Other property types return here and leave item, listener and the views unchanged.
        val item = property as? MemberTapItem ?: return
        this.item = item
        listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        if (item.member == null) return

        bindAvatar()
        bindName()
    }
}
