/*
 * Holds the map screen's states and the screen id name that results must carry in their tag.
 */
package app.screen.map

import app.event3.ScreenId

object MapScreenConstants {
    enum class ScreenState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
    }

    val baseToolMapList = ScreenId.BASE_TOOL_MAP_LIST.name

    val intMap = emptyMap<Int, Int>()
}
