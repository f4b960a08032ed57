/*
 * Binds a member row in the spot list: bind accepts a MemberEvent, stores it and its tapCallback,
 * and, when the event has a member, fills the avatar image and the member name from it. Nothing in
 * this holder sets a click listener, so the stored callback is kept but never called here. Both
 * bind helpers use !! on item and member and so rely on the check in bind having passed first.
 */
package jp.pririvel.consumer.android.screen.view.item.disastered_spot.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.data.Keys
import app.helper.MapMarkerHelper
import app.resource.DimenRes
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.event.MemberEvent
import com.makeramen.roundedimageview.RoundedImageView

@Suppress("PropertyName")
class _DdS_Member constructor(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {
    val rootView: View = view
    val hostContext: Context = context
    var item: MemberEvent? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val event = property as? MemberEvent ?: return
        item = event
        listener = event.tapCallback
        // A null member leaves both views showing their earlier content.
        if (event.member == null) return

        bindAvatar()
        bindName()
    }

    private fun bindName() {
        val nameText: TextView = view.findViewById(ViewIds.detail_disaster_spot_member_view_holder_name_text)
        nameText.text = item!!.member!!.memberName
    }

    private fun bindAvatar() {
        val avatar: RoundedImageView = view.findViewById(ViewIds.detail_disaster_spot_member_view_holder_avatar)
        val resources = context.resources
        MapMarkerHelper.loadImage(hostContext, avatar, item!!.member!!.image,
            Keys.memberAvatarPlaceholder,
            resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width),
            resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height))
    }
}
