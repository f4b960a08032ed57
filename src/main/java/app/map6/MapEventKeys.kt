package app.map6

import app.event3.ScreenId

/**
 * Keys of the maps that carry map markers and map events, and the states of a map view.
 */
object MapEventKeys {

    /** The object itself, for callers that reach it as MapEventKeys.keys. */
    val keys: MapEventKeys
        get() = this

    // Marker tags: JSON with the marker type and id
    const val markerTagTypeKey = "MAP_MARKER_TAG_TYPE"
    const val markerTagIdKey = "MAP_MARKER_TAG_ID"

    fun typeKey(): String = markerTagTypeKey
    fun idKey(): String = markerTagIdKey

    /** Key of the NavProperty handed to a map's state handler. */
    fun propertyKey(): String = "MAP_PROPERTY"

    /** The tag under which a map item gets its results. */
    fun resultTag(): String = ScreenId.MAP_ITEM.name

    // Map reload event
    const val cameraChangedKey = "MAP_CAMERA_CHANGED"
    const val memberMarkersKey = "MAP_MEMBER_MARKERS"
    const val weirdoMarkersKey = "MAP_WEIRDO_MARKERS"

    // Member marker parameters
    const val idKey = "MAP_MEMBER_ID"
    const val titleKey = "MAP_MEMBER_TITLE"
    const val imageKey = "MAP_MEMBER_IMAGE"
    const val snippetKey = "MAP_MEMBER_SNIPPET"
    const val typeKey = "MAP_MEMBER_TYPE"
    const val locationKey = "MAP_MEMBER_LOCATION"

    // Weirdo marker parameters
    const val weirdoIdKey = "MAP_WEIRDO_ID"
    const val weirdoImageKey = "MAP_WEIRDO_IMAGE"
    const val weirdoLocationKey = "MAP_WEIRDO_LOCATION"

    enum class ViewState {
        NONE,
        LOAD_VIEW,
        RELOAD_VIEW,
        INITIALIZED
    }
}
