/*
 * Holds the keys under which marker data and reload marker lists travel in parameter maps, plus
 * the lifecycle states of a map item view.
 */
package app.map3

import app.event3.ScreenId

object MapItemKeys {
    val mapItemScreenKey = ScreenId.DISASTER_DETAIL_MAP_ITEM_MAP_ITEM.name
    val propertyType = "PROPERTY"
    val reloadMarkerPropertiesKey = "MAP_ITEM_RELOAD_MARKER_PROPERTIES"
    val markerTitleKey = "MAP_ITEM_MARKER_TITLE_KEY"
    val markerImageKey = "MAP_ITEM_MARKER_IMAGE_KEY"
    val markerLocationKey = "MAP_ITEM_MARKER_LOCATION_KEY"
    val iconMap: Map<Int, Int> = mapOf()

    enum class ViewState {
        NONE,
        LOAD_VIEW,
        RELOAD_VIEW,
        INITIALIZED,
    }
}
