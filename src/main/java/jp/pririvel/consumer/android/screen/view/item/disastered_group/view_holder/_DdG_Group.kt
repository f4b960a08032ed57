/*
 * Binds a group row in a list: bind accepts only a GroupCell, stores it and its onTapped callback,
 * and, when the cell carries a group, fills the avatar image and the name from it. bindAvatar and
 * bindName read item.group with !!, so they must run only after bind has stored a cell whose group
 * is non-null, which bind ensures by calling them last.
 */
package jp.pririvel.consumer.android.screen.view.item.disastered_group.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.cell.GroupCell
import app.data.Keys
import app.helper.MapMarkerHelper
import app.resource.DimenRes
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import com.makeramen.roundedimageview.RoundedImageView

@Suppress("PropertyName")
class _DdG_Group constructor(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {
    val rootView: View = view
    val hostContext: Context = context
    lateinit var item: GroupCell
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val groupCell = property as? GroupCell ?: return
        item = groupCell
        listener = groupCell.onTapped
        // A missing group leaves the avatar and name views untouched, so they keep whatever they
        // showed before.
        if (item.group == null) return

        bindAvatar()
        bindName()
    }

    fun bindAvatar() {
        val avatar: RoundedImageView = rootView.findViewById(ViewIds.disaster_detail_group_view_holder_group_avatar)
        MapMarkerHelper.loadImage(context, avatar, item.group!!.image,
            Keys.groupAvatarPlaceholder,
            context.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_width),
            context.resources.getDimensionPixelSize(DimenRes.list_group_avatar_image_height))
    }

    fun bindName() {
        val nameText: TextView = rootView.findViewById(ViewIds.disaster_detail_group_view_holder_group_name)
        nameText.text = item.group!!.name
    }
}
