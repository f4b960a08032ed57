package app.map

import app.event3.ScreenId

object MapItemKeys {

    /**
     * The keys read by [ReloadProperty.parse].
     */
    val reloadPropertiesKey = "MAP_ITEM_RELOAD_MARKER_PROPERTIES"
    /**
     * Defaults to true in ReloadProperty.parse when absent or not a Boolean, so the camera moves
     * unless a caller passes false.
     */
    val reloadIsCameraUpdateKey = "MAP_ITEM_RELOAD_IS_CAMERA_UPDATE"

    /**
     * The base switcher item name.
     */
    val baseSwitcherItemName = ScreenId.BASE_SWITCHER_ITEM.name

    /**
     * The keys read by [MarkerProperties.parse].
     */
    val markerTitleKey = "MAP_ITEM_MARKER_TITLE_KEY"
    val markerSnippetKey = "MAP_ITEM_MARKER_SNIPET_KEY"
    val markerImageKey = "MAP_ITEM_MARKER_IMAGE_KEY"
    val markerIdKey = "MAP_ITEM_MARKER_ID_KEY"
    val markerTypeKey = "MAP_ITEM_MARKER_TYPE_KEY"
    val markerLocationKey = "MAP_ITEM_MARKER_LOCATION_KEY"

    /**
     * Key under which onProperty passes the ReloadProperty to the stage callback.
     */
    val propertyKey = "PROPERTY"

    /**
     * Shared empty map, so callers need not allocate one.
     */
    val emptyIntMap = emptyMap<Int, Int>()

    /**
     * The map fragment's stages.
     *
     * NONE is the initial stage
     * LOAD_VIEW is set in onActivityCreated, before the map is requested
     * INITIALIZED is set once the map has been requested or the markers have been applied
     * ON_SET_MARKER is set when a reload property arrives
     */
    enum class MapStage {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        ON_SET_MARKER
    }
}
