/*
 * Shows one group's avatar and name, plus an add-spot button whose tap passes the group's id to
 * the callback carried by the bound item. bind has to run first because the helpers read item and
 * listener from it. The helpers dereference item.group with !!, so bind returns before calling
 * them when group is null. A tap sends "TAPPED_ADD_SPOT" with a one-entry map keyed
 * "ADD_SPOT_GROUP_ID".
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder

import android.content.Context
import android.graphics.drawable.Drawable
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
import app.util.ShadowHelper
import com.makeramen.roundedimageview.RoundedImageView
import elsazo.GroupTapItem

internal class _HrdS_Group(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: GroupTapItem? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    private fun bindAvatar() {
        val imageView =
            view.findViewById<RoundedImageView>(ViewIds.symelin_spot_group_view_holder_group_avatar)
        val group = item!!.group
        val url = group!!.image
        // Width and height come from dimension resources in pixels, so the image is requested at
        // the list's avatar size, with the group placeholder used by the loader.
        val w: Int =
            mContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_width)
        val h: Int =
            mContext.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_height)
        val placeholder = Keys.groupPlaceholder()
        MapMarkerHelper.loadImage(mContext, imageView, url, placeholder, w, h)
    }

    private fun setupAddSpotButton() {
        val button =
            view.findViewById<Button>(ViewIds.symelin_spot_group_view_holder_add_spot_button)
        val drawable: Drawable? =
            ContextCompat.getDrawable(context, ThemeResources.buttonActionDrawable)
        button.background = drawable
        // The shadow depth is passed as a resource id, and ShadowHelper resolves it against
        // mContext.
        val depthResourceId: Int = DimenRes.shadow_depth_sl
        ShadowHelper.applyShadow(mContext, button, depthResourceId)

        button.setOnClickListener(View.OnClickListener { v: View? ->
            onAddSpotClicked(v)
        })
    }

    private fun bindGroupName() {
        val textView =
            view.findViewById<TextView>(ViewIds.symelin_spot_group_view_holder_group_name)
        val group = item!!.group

        textView.text = group!!.name
    }

    private fun onAddSpotClicked(view: View?) {
        // Listener, item, group and groupId are each checked again at tap time, and any null ends
        // the handler without a callback.
        val listener = this.listener ?: return
        val item = this.item ?: return

        val group = item.group ?: return
        val groupId = group.groupId ?: return

        // A non-null groupId of "g1" yields {"ADD_SPOT_GROUP_ID": "g1"}.
        val map: Map<String, Any> = mapOf("ADD_SPOT_GROUP_ID" to groupId)
        listener("TAPPED_ADD_SPOT", map)
    }

    override fun bind(property: PropertyItem) {
        val item = property as? GroupTapItem ?: return
        this.item = item
        listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        if (item.group == null) return
        bindAvatar()
        bindGroupName()
        setupAddSpotButton()
    }
}
