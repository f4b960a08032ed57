/*
 * Binds a MemberRow into a member list cell: a rounded avatar with a status-dependent border and a
 * truncated name. bind stores the row and its onTapped callback, then stops if the row has no
 * member, so both binders can assume member is non-null. Tapping the avatar sends the member model
 * to the callback.
 */
package jp.pririvel.consumer.android.screen.view.screen.locate_member.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.makeramen.roundedimageview.RoundedImageView
import app.helper.MapMarkerHelper
import app.members.MemberRow
import app.resource.DimenRes
import app.resource.IntegerResources
import app.resource.ViewIds
import app.data.Keys
import app.data.ThemeResources
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _LM_Item : PropertyViewHolder {
    var data: MemberRow? = null
    var actionCallback: ((String, Map<String, Any?>?) -> Unit)? = null
    val rootView: View
    val holderContext: Context

    constructor(view: View, context: Context) : super(view, context) {
        rootView = view
        holderContext = context
    }

    override fun bind(property: PropertyItem) {
        val row = property as? MemberRow ?: return
        data = row
        actionCallback = row.onTapped as ((String, Map<String, Any?>?) -> Unit)?
        if (row.member == null) return
        bindShortName()
        bindAvatar()
    }

    fun bindShortName() {
        val shortName = rootView.findViewById<TextView>(ViewIds.locate_member_member_short_name)
        val member = data!!.member!!
        // The short name is only shown when the member has no avatar image
        if (!member.image.isNullOrBlank()) {
            shortName.text = ""
            return
        }
        // Names longer than the integer resource are cut to its length; with a limit of 3,
        // "abcdef" becomes "abc". A null name shows as empty.
        val maxLength = holderContext.resources.getInteger(IntegerResources.map_avatar_text_max_length)
        val name = member.memberName ?: ""
        val truncated = if (name.length > maxLength) {
            name.substring(0, maxLength)
        } else {
            name
        }
        shortName.text = truncated
    }

    fun bindAvatar() {
        val avatarImage = rootView.findViewById<RoundedImageView>(ViewIds.locate_member_member_avatar)
        val member = data!!.member!!
        // MapMarkerHelper loads the image at the list avatar dimensions, which are read in pixels
        // from resources.
        MapMarkerHelper.loadImage(
            holderContext,
            avatarImage,
            member.image,
            Keys.placeholderImage,
            holderContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width),
            holderContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)
        )

        // Border color reflects the member's disaster status
        val safeColor = ThemeResources.safetyColor
        val dangerColor = ThemeResources.emergencyColor
        // When hasUnsafe() is true the emergency color is used, otherwise the safety color. The
        // resource id is resolved to a color int before the border is set.
        val borderColorRes = if (member.disasterStatus.hasUnsafe()) dangerColor else safeColor
        avatarImage.setBorderColor(ContextCompat.getColor(holderContext, borderColorRes))
        avatarImage.setOnClickListener { onItemClicked(it) }
    }

    private fun onItemClicked(view: View) {
        // A missing callback or member drops the tap. The member object itself, not an id, is
        // passed under MEMBER_MODEL.
        val callback = actionCallback ?: return
        val memberRow = data ?: return
        val member = memberRow.member ?: return
        val params = mapOf("MEMBER_MODEL".to(member))
        callback("TAPPED_LIST_ITEM", params)
    }
}
