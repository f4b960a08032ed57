/*
 * Shared map-screen values: a screen item name, map states and a property key.
 */
package app.map4

import app.event3.ScreenId

object MapConstants {
  val cybeVikScreenMapItemName = ScreenId.SPOT_ADD_SCREEN_MAP_ITEM.name

  val zoomRanges: Map<Int, Int> = mapOf()

  enum class MapState { NONE, FIND_ME, ON_FOUND_ME, LOAD_VIEW, INITIALIZED }
  val property = "PROPERTY"
}
