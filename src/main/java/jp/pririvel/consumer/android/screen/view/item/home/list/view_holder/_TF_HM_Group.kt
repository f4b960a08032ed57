/*
 * Renders a group row from a GroupItem. bind stores the item and its tappedFunc, then fills the
 * avatar, unavailable badge, name, chat button and unread badge from item.groupModel. Taps on the
 * avatar go through sendGroupSettingEvent and become SETTING_GROUP events on the stored callback.
 * Taps on the chat button go through sendGoChatEvent and become GO_CHAT events. The bind helpers
 * read item with !!, so they must run after bind assigns it.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.data.Keys
import app.disaster2.GroupItem
import app.helper.MapMarkerHelper
import app.resource.DimenRes
import app.resource.IntegerResources
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import analytics.StyledText
import com.makeramen.roundedimageview.RoundedImageView

class _TF_HM_Group(val rootView: View, private val appContext: Context) : PropertyViewHolder(rootView, appContext) {

    private var item: GroupItem? = null

    private var listener: ((event: String, param: Map<String, Any?>) -> Unit)? = null

    private fun bindAvatar() {
        val image = rootView.findViewById(ViewIds.family_home_group_avatar) as RoundedImageView
        val avatarUrl = item!!.groupModel.avatarUrl()
        val width = appContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_width)
        val height = appContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_height)
        // The avatar is requested at the pixel size given by the two dimension resources, with
        // Keys.placeholderImage() passed as the placeholder.
        MapMarkerHelper.loadImage(appContext, image, avatarUrl, Keys.placeholderImage(), width, height)

        image.setOnClickListener { sendGroupSettingEvent(it) }
    }

    private fun bindUnavailableBadge() {
        val badge = rootView.findViewById(ViewIds.family_home_group_unavailable_badge) as TextView
        // The badge shows only when the group is not available.
        if (!item!!.groupModel.isAvailable) {
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }
    }

    private fun bindName() {
        (rootView.findViewById(ViewIds.family_home_group_name) as TextView).apply {
            text = item!!.groupModel.groupName()
        }
    }

    private fun bindChatButton() {
        val button = rootView.findViewById(ViewIds.family_home_group_chat_button) as Button
        val source = appContext.getString(StringResourceIds.family_home_group_chat_button)
        // The whole label is the only target, so the underline parameters apply to the entire
        // button text.
        val target = listOf(source)

        button.text = StyledText.create(source, target, StyledText.underLineParams(appContext)).buildSpannable()
        button.setOnClickListener { sendGoChatEvent(it) }
    }

    private fun bindUnreadBadge() {
        val unread = rootView.findViewById(ViewIds.family_home_group_chat_unread_badge) as TextView

        val count = item!!.groupModel.unreadCount
        var countText = count.toString()

        // Counts at or above the limit show the capped label instead of the number
        val maxCount = appContext.resources.getInteger(IntegerResources.chat_unread_max_count)
        // Example: if the resource held 10, a count of 10 or 12 shows the capped label, while 9
        // shows "9".
        if (maxCount <= count) {
            countText = appContext.getString(StringResourceIds.family_home_group_chat_over_9)
        }

        unread.text = countText
        // The badge is reset to GONE first, so an earlier bind cannot leave it showing. For a
        // count of zero or less it stays hidden, whatever text was set.
        unread.visibility = View.GONE
        if (count > 0) {
            unread.visibility = View.VISIBLE
        }
    }

    override fun bind(property: PropertyItem) {
        val model = property as? GroupItem ?: return

        item = model
        listener = model.tappedFunc
        bindAvatar()
        bindUnavailableBadge()
        bindName()
        bindChatButton()
        bindUnreadBadge()
    }

    /**
     * Nothing is sent if there is no callback, no item, or the group has no id. Otherwise the
     * event carries the group id and the isAvailable flag.
     */
    private fun sendGroupSettingEvent(v: View) {
        val callback = listener ?: return
        val groupModel = item ?: return
        groupModel.groupModel.groupId ?: return

        val params = mapOf(
            "SETTING_GROUP_GROUP_ID" to groupModel.groupModel.groupId!!,
            "SETTING_GROUP_IS_AVAILABLE" to groupModel.groupModel.isAvailable,
        )

        callback("SETTING_GROUP", params)
    }

    private fun sendGoChatEvent(v: View) {
        val callback = listener ?: return
        val groupModel = item ?: return
        groupModel.groupModel.groupId ?: return

        // GO_CHAT reuses the SETTING_GROUP_IS_AVAILABLE key for the availability flag, alongside
        // CHAT_GROUP_ID.
        val params = mapOf(
            "CHAT_GROUP_ID" to groupModel.groupModel.groupId!!,
            "SETTING_GROUP_IS_AVAILABLE" to groupModel.groupModel.isAvailable,
        )

        callback("GO_CHAT", params)
    }

}
