/*
 * Binds a member who is not saved in a group, from a MemberGroupItem: rounded avatar, member name
 * and an explanatory text. bind returns before reading the callback or touching views when member
 * or group is null, so such a row keeps the previous listener and content. The listener is stored,
 * but no click listener is set here.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import app.data.Keys
import here.button.item.MemberGroupItem
import app.helper.MapMarkerHelper
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds

class _WdG_NotSavedMember(view: View, context: Context) : PropertyViewHolder(view, context) {

    private val view = view
    private val context = context

    private lateinit var item: MemberGroupItem
    private var listener: ((trigger: String, param: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val item = property as? MemberGroupItem ?: return
        this.item = item
        if (this.item.member == null) return
        if (this.item.group == null) return
        listener = item.onTapped as ((String, Map<String, Any>?) -> Unit)?

        bindAvatar()
        bindName()
        bindText()
    }

    private fun bindAvatar() {
        val avatarImageView =
            mView.findViewById<RoundedImageView>(ViewIds.detail_weirdo_not_saved_member_view_holder_avatar)
        // Uses the member placeholder and the list member avatar dimensions, converted to pixels,
        // as the saved-member row does.
        MapMarkerHelper.loadImage(
            context,
            avatarImageView,
            this.item.member!!.image,
            Keys.memberPlaceholderRes(),
            mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width),
            mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)
        )
    }

    private fun bindName() {
        val nameTextView = mView.findViewById<TextView>(ViewIds.detail_weirdo_not_saved_member_view_holder_name_text)
        nameTextView.text = this.item.member!!.memberName
    }

    private fun bindText() {
        val textView = mView.findViewById<TextView>(ViewIds.detail_not_saved_weirdo_member_view_holder_text)
        var text = context.getString(StringResourceIds.weirdo_detail_not_saved_member_text)
        // An unavailable group replaces the default text with location_not_available, taken from
        // the service package's StringResourceIds rather than the imported one.
        if (!this.item.group!!.isAvailable) {
            text = context.getString(jp.pririvel.consumer.android.service.StringResourceIds.location_not_available)
        }
        textView.text = text
    }

}
