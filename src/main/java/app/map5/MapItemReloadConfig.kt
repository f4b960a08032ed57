/*
 * Constants for the map item: its load states, a screen name, the keys that reload parameters are
 * read from, and a camera zoom of 13.
 */
package app.map5

import app.event3.ScreenId

object MapItemReloadConfig {
    enum class LoadState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
    }

    val mapItemDalroLioScreen: String = ScreenId.SPOT_EDIT_SCREEN_MAP_ITEM.name
    val propertyKey: String = "PROPERTY"
    val spotReloadKey: String = "MAP_ITEM_RELOAD_SPOT"
    val cameraUpdateKey: String = "MAP_ITEM_RELOAD_IS_CAMERA_UPDATE"

    val zoomLevel: Float = 13f

    val emptyIntMap: Map<Int, Int> = mapOf()

}
