/*
 * Binds one incoming chat row from a ChatLeaderItem: avatar, sender name, message, time label and
 * an invite button. bind stores the model, wraps its tap callback and fills the views only when a
 * chat is present. System messages get the launcher icon and a fixed system name in place of the
 * member's. Other messages load the member image through MapMarkerHelper. The action button shows
 * only for INVITE messages when the item marks the viewer as leader, and a tap on it sends
 * "ADD_MEMBER" with no parameters.
 */
package jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat.item.ChatLeaderItem
import app.data.Keys
import app.data.ThemeResources
import app.helper.MapMarkerHelper
import app.model.ChatMessage
import app.resource.DimenRes
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class _CT_Other(val itemView: View, val context: Context) : PropertyViewHolder(itemView, context) {
    private var model: ChatLeaderItem? = null
    private var actionListener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is ChatLeaderItem) return

        val params = property as ChatLeaderItem
        model = params
        actionListener = params.tappedFunc?.let { tapped -> { event, eventParams -> tapped(event, eventParams ?: emptyMap()) } }

        if (model!!.chat == null) return

        bindAvatar()
        bindName()
        bindMessage()
        bindDate()
        bindActionButton()

    }

    private fun bindAvatar() {
        val avatar = itemView.findViewById(ViewIds.chat_other_view_holder_avatar) as RoundedImageView
        val chat = model!!.chat

        // System messages skip the image load and the tinted border.
        if (chat!!.type == ChatMessage.MessageType.SYSTEM) {
            avatar.setImageResource(Drawable2.ic_launcher)
        } else {
            var placeholder = Keys.avatarPlaceholder
            // With no member the image is null, and it is passed along as null together with the
            // placeholder.
            val image = model!!.member?.image

            // Width and height come from dimension resources, converted to whole pixels for the
            // image load.
            val width = mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width)
            val height = mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)

            MapMarkerHelper.loadImage(context,avatar, image, placeholder,width,height)
            avatar.setBorderColor(ContextCompat.getColor(context, ThemeResources.tintColor))
        }
    }

    private fun bindName() {
        val label = itemView.findViewById(ViewIds.chat_other_view_holder_name) as TextView
        // Name choice: the member's name, or the no-member string when the member or its name is
        // null, and the system name overrides both. For example, a SYSTEM chat from a known member
        // still shows the system name.
        var name = context.getString(StringResourceIds.chat_no_member)
        val member = model!!.member
        if (member != null) {
            name = member.memberName ?: name
        }

        val chat = model!!.chat
        if (chat!!.type == ChatMessage.MessageType.SYSTEM) {
            name = context.getString(StringResourceIds.chat_system_chat_name)
        }

        label.text = name
    }

    private fun bindMessage() {
        val view = itemView.findViewById(ViewIds.chat_other_view_holder_message) as TextView
        val chat = model!!.chat
        view.text = chat!!.message
    }

    private fun bindDate() {
        val label = itemView.findViewById(ViewIds.chat_other_view_holder_date) as TextView
        label.text = model!!.chat!!.formatTimeLabel(context)
    }

    private fun bindActionButton() {
        val button = itemView.findViewById(ViewIds.chat_other_view_holder_action_button) as Button
        // The button is hidden first so a recycled row cannot keep it visible. It stays hidden
        // unless the action is INVITE and isLeader is true.
        button.visibility = View.GONE

        // A null isLeader returns before the listener and background are set, so those keep
        // whatever an earlier bind gave them.
        val leader = model!!.isLeader ?: return
        val chat = model!!.chat

        if (chat!!.action == ChatMessage.Action.INVITE) {
            if (leader) {
                button.visibility = View.VISIBLE
            }
        }

        // The listener and background are set even when the button stays hidden.
        button.setOnClickListener { v -> onAddMemberClick(v) }

        val drawable = ContextCompat.getDrawable(context, ThemeResources.buttonActionDrawable)
        button.background = drawable
    }

    private fun onAddMemberClick(button: View) {
        // Only the presence of a chat is checked. The action carries no parameters, so the wrapper
        // delivers an empty map to the callback.
        val chat = model?.chat ?: return

        val actionType = "ADD_MEMBER"
        actionListener!!.invoke(actionType, null)
    }
}
