/*
 * Shows or hides the avatar slot of a carousel item. It inflates the avatar layout once through
 * create, and each bind either renders the cell's avatar or collapses the view. It runs again on
 * every reuse of the holder.
 */
package zendesk.ui.android.conversation.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.conversations.ui.BaseViewHolder
import carousel.CarouselItemRendering
import ui.resources.LayoutIds
import ui.resources.ViewIds
import zendesk.ui.android.conversation.avatar.AvatarImageView

internal class CarouselAvatarViewHolder private constructor(view: View) : BaseViewHolder(view) {

    private val avatarView: AvatarImageView = view.findViewById(ViewIds.zuia_carousel_list_item_avatar)

    fun bind(rendering: CarouselItemRendering, cellData: CarouselCell.AvatarCell) {
        // The avatar is shown only when the rendering allows avatars and the cell has one.
        // Otherwise it is GONE and takes no space.
        if (rendering.showAvatar && cellData.avatar != null) {
            avatarView.render {
                it.toBuilder()
                    .updateState { cellData.avatar }
                    .build()
            }
            avatarView.visibility = View.VISIBLE
        } else {
            avatarView.visibility = View.GONE
        }
    }

    companion object {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): CarouselAvatarViewHolder {
            return CarouselAvatarViewHolder(
                view = layoutInflater.inflate(
                    LayoutIds.zuia_view_carousel_item_avatar,
                    parent,
                    false
                )
            )
        }
    }
}
