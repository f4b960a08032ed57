/*
 * Binds a member row for a MarkerMemberEvent in the same pattern as the group row. The member's
 * image URL is loaded into a rounded view at the member avatar dimensions, with a member fallback
 * resource, and the member name goes into a text view. bind stores the item and callback, then
 * skips all view work when the event has no member. Because of that early return, the helpers can
 * assume item!!.member!! is present.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import app.helper.MapMarkerHelper
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.marker.MarkerMemberEvent
import app.resource.DimenRes
import app.resource.ViewIds
import app.data.Keys

/**
 * fileName : _WdS_Member
 */
class _WdS_Member(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: MarkerMemberEvent? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    // ======================================================================

    private fun bindAvatar() {
        val imageView =
            mView.findViewById<RoundedImageView>(ViewIds.detail_weirdo_spot_member_view_holder_avatar)
        val member = item!!.member!!
        val url = member.image
        // The member dimension resources are separate from the group ones, so the two avatar kinds
        // can be sized independently.
        val width =
            mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width)
        val height =
            mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)
        val fallbackResId = Keys.memberAvatarFallback
        // Uses context here, where the group holder passes mContext.
        MapMarkerHelper.loadImage(context, imageView, url, fallbackResId, width, height)
    }

    private fun bindName() {
        val textView =
            mView.findViewById<TextView>(ViewIds.detail_weirdo_spot_member_view_holder_name_text)
        val member = item!!.member!!
        textView.text = member.memberName
    }

    // ======================================================================
    // IMPLEMENT

    override fun bind(property: PropertyItem) {
        // A property of another type returns at once and keeps whatever item was bound before.
        val item = (property as? MarkerMemberEvent) ?: return

        this.item = item
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?

        item.member ?: return

        bindAvatar()
        bindName()
    }
}
