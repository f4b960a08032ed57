/*
 * Provides helpers over group lists: lookup by id, splitting groups by whether the user is the
 * leader, and loading a group's avatar resized, with a default drawable as fallback.
 */
package app.helper

import app.helper.MapMarkerHelper as ImageHelper
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.model.Group
import app.resource.Drawable2

object GroupHelper {
    /**
     * The first group with a matching id wins, and null is returned when none matches.
     */
    fun findGroup(groupID: String, groups: List<Group>): Group? {
        for (gr in groups) {
            if (gr.groupId == groupID) {
                return gr
            }
        }
        return null
    }

    /**
     * Together with filterOtherGroups this splits the groups: each one lands in exactly one of the
     * two results, depending on whether leaderId equals userID. Both results keep input order in
     * new lists.
     */
    fun filterOwnedGroups(userID: String, groups: List<Group>): List<Group> {
        val ls = mutableListOf<Group>()
        for (g in groups) {
            if (g.leaderId != userID) {
                continue
            }
            ls.add(g)
        }
        return ls
    }

    fun filterOtherGroups(userID: String, groups: List<Group>): List<Group> {
        val ls = mutableListOf<Group>()
        for (g in groups) {
            if (g.leaderId == userID) {
                continue
            }
            ls.add(g)
        }
        return ls

    }

    @DrawableRes
    fun getDefaultAvatarRes(): Int {
        return Drawable2.img_default_group_avatar
    }

    fun loadGroupAvatar(
        context: Context,
        imageView: ImageView,
        model: Group,
        resizeWidthId: Int,
        resizeHeightId: Int
    ) {
        val d = getDefaultAvatarRes()
        ImageHelper.loadImageResized(
            context,
            imageView,
            model.image,
            d,
            resizeWidthId,
            resizeHeightId
        )
    }
}
