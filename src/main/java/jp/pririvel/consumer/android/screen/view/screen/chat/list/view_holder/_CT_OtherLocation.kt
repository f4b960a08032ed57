/*
 * Binds one incoming location-share row from a ChatMemberItem: avatar, sender name, message, time
 * label and an open-map button. bind stores the model and wraps its callback, then runs the five
 * helpers only when a chat is present, which lets them force-unwrap model and chat. Unlike the
 * incoming text row, there is no system-message case. The avatar always goes through the
 * member-image load, and the name always comes from the member or from the no-member text. A click
 * builds the same geo URI format as the outgoing location row and reports it as "OPEN_MAP".
 */
package jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat.item.ChatMemberItem
import app.data.Keys
import app.data.ThemeResources
import app.helper.MapMarkerHelper
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Locale

class _CT_OtherLocation(val itemView: View, val context: Context) : PropertyViewHolder(itemView, context) {
    private var model: ChatMemberItem? = null
    private var actionListener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is ChatMemberItem) return

        val params = property as ChatMemberItem
        model = params
        // Null params become an empty map. onOpenMapClick force-unwraps this listener, so items
        // bound here need a tappedFunc.
        actionListener = params.tappedFunc?.let { tapped -> { event, eventParams -> tapped(event, eventParams ?: emptyMap()) } }

        if (model!!.chat == null) return

        bindAvatar()
        bindName()
        bindMessage()
        bindDate()
        bindActionButton()
    }

    private fun bindAvatar() {
        val avatar = itemView.findViewById(ViewIds.chat_other_location_view_holder_avatar) as RoundedImageView

        // Avatar size is read in pixels from dimension resources, so the loaded image matches the
        // list's avatar slot.
        val width = mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width)
        val height = mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)
        val placeholder = Keys.avatarPlaceholder
        // The image is null when the item has no member, and it is passed on together with the
        // placeholder.
        val image = model!!.member?.image

        MapMarkerHelper.loadImage(context,avatar, image, placeholder, width, height)
        avatar.setBorderColor(ContextCompat.getColor(context, ThemeResources.tintColor))
    }

    private fun bindName() {
        val label = itemView.findViewById(ViewIds.chat_other_location_view_holder_name) as TextView
        // The no-member string is the fallback both when there is no member and when the member
        // has a null name.
        var name = context.getString(StringResourceIds.chat_no_member)
        val member = model!!.member
        if (member != null) {
            name = member.memberName ?: name
        }
        label.text = name
    }

    private fun bindMessage() {
        val view = itemView.findViewById(ViewIds.chat_other_location_view_holder_message) as TextView
        val chat = model!!.chat
        view.text = chat!!.message
    }

    private fun bindDate() {
        val label = itemView.findViewById(ViewIds.chat_other_location_view_holder_date) as TextView
        label.text = model!!.chat!!.formatTimeLabel(context)
    }

    private fun bindActionButton() {
        val button = itemView.findViewById(ViewIds.chat_other_location_view_holder_action_button) as Button
        // The handler reads the model at tap time, so a recycled row uses the item it was bound to
        // last.
        button.setOnClickListener { v -> onOpenMapClick(v) }

        val drawable = ContextCompat.getDrawable(context, ThemeResources.buttonActionDrawable)
        button.background = drawable
    }

    private fun onOpenMapClick(button: View) {
        val params = model ?: return

        val chat = params.chat ?: return
        val latitude = chat.latitude
        val longitude = chat.longitude

        // The zoom comes from the DETAIL entry, the same one the outgoing location row uses.
        val authKind = Keys.AuthKind.DETAIL
        val zoom = authKind.zoom

        val locale = Locale.US
        // Geo URI with the coordinates as both centre and query, e.g. 35.5, 139.7 at zoom 15 gives
        // "geo:35.500000,139.700000?q=35.500000,139.700000&z=15"; the decimal mark is always a
        // point.
        val format = "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&z=%3\$d"
        val url = String.format(locale,format, latitude, longitude, zoom)

        val actionTypeOpenMap = "OPEN_MAP"
        val urlKey = "URL"
        val map = mapOf<String, Any>(urlKey to url)
        // The URI goes under "URL"; the callback receives it together with the "OPEN_MAP" action
        // type.
        actionListener!!.invoke(actionTypeOpenMap, map)
    }
}
