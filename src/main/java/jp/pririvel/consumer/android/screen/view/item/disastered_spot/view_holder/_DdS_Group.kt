/*
 * Binds a group header row in the spot list: bind accepts a GroupEvent, stores it and its
 * tapCallback, and, when the event has a group, fills the avatar and name and sets up the add-spot
 * button. Tapping that button sends TAPPED_ADD_SPOT with the group's groupId to the stored
 * callback. The avatar and name helpers use !! on item and its group, so they depend on bind
 * having checked both first.
 */
package jp.pririvel.consumer.android.screen.view.item.disastered_spot.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.Keys
import app.data.ThemeResources
import app.helper.MapMarkerHelper
import app.resource.DimenRes
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.event.GroupEvent
import app.util.ShadowHelper
import com.makeramen.roundedimageview.RoundedImageView

@Suppress("PropertyName")
class _DdS_Group constructor(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {
    val rootView: View = view
    val hostContext: Context = context
    var item: GroupEvent? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val event = property as? GroupEvent ?: return
        item = event
        listener = event.tapCallback
        // Without a group, the button keeps any click listener from an earlier bind. That listener
        // reads the current item, finds no group and returns without calling back.
        if (event.group == null) return

        bindAvatar()
        bindName()
        bindAddSpotButton()
    }

    private fun bindAvatar() {
        val avatar: RoundedImageView = rootView.findViewById(ViewIds.disaster_detail_spot_group_view_holder_group_avatar)
        MapMarkerHelper.loadImage(context, avatar, item!!.group!!.image,
            Keys.groupAvatarPlaceholder,
            context.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_width),
            context.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_height))
    }

    private fun bindName() {
        val nameText: TextView = rootView.findViewById(ViewIds.disaster_detail_spot_group_view_holder_group_name)
        nameText.text = item!!.group!!.name
    }

    private fun onAddSpotClicked(view: View) {
        val listener = listener ?: return
        // Both the callback and the group id must be present; if either is missing, the tap does
        // nothing.
        val groupId = item?.group?.groupId ?: return
        val votalActParams = mapOf("ADD_SPOT_GROUP_ID" to groupId)
        listener("TAPPED_ADD_SPOT", votalActParams)
    }

    fun bindAddSpotButton() {
        val addSpotBtn: Button = rootView.findViewById(ViewIds.disaster_detail_spot_group_view_holder_add_spot_button)
        addSpotBtn.background = ContextCompat.getDrawable(hostContext, ThemeResources.buttonActionDrawable)
        ShadowHelper.applyShadow(context, addSpotBtn, DimenRes.shadow_depth_sl)
        addSpotBtn.setOnClickListener { onAddSpotClicked(it) }
    }
}
