package app.model

import android.content.Context

/**
 * The member positions shown as markers on the maps, kept as location history rows per user and
 * group; these remove them when a member or a whole group goes away.
 */
object MapMarker {

    fun deleteMapMarkersOf(context: Context, groupId: String) {
        BaseModel.deleteWhere(context, LocationHistory.contentUri, "group_id = ?", arrayOf(groupId))
    }

    fun deleteMemberMapMarkers(context: Context, groupId: String, memberId: String) {
        BaseModel.deleteWhere(
            context, LocationHistory.contentUri, "group_id = ? and user_id = ?", arrayOf(groupId, memberId)
        )
    }
}
