/*
 * Carries a map reload request with its member and weirdo markers and whether the camera should
 * move. createFromMap builds one from a key/value map, and the getters return the same lists the
 * constructor received.
 */
package map.marker

import app.map6.MapEventKeys
import app.screen2.NavAction
import app.screen2.NavProperty

class MapReloadEvent(var mID: Int, var mIsCameraChange: Boolean, var mMemberMarkerProperties: List<MemberMarker>, var mWeirdoMarkerProperties: List<WeirdoMarker>): NavProperty() {
    companion object {
        /**
         * A missing or non-Boolean camera flag becomes true, and missing lists become empty; the
         * id is always 0. The list casts cannot check element types at runtime, so bad elements
         * surface only when used.
         */
        fun createFromMap(param: Map<String, Any>): MapReloadEvent {
            return MapReloadEvent(
                0,
                param.get(MapEventKeys.cameraChangedKey) as? Boolean ?: true,
                param.get(MapEventKeys.memberMarkersKey) as? List<MemberMarker> ?: emptyList(),
                param.get(MapEventKeys.weirdoMarkersKey) as? List<WeirdoMarker> ?: emptyList()
            )
        }
    }

    override val action: NavAction
        get() = NavAction.RELOAD

    val memberMarkers: List<MemberMarker> get() = mMemberMarkerProperties
    val cameraChanged: Boolean get() = mIsCameraChange
    val weirdoMarkers: List<WeirdoMarker> get() = mWeirdoMarkerProperties
}
