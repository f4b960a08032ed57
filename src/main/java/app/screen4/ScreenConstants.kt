/*
 * Holds the screen states, an empty code map and the base tool list's screen name.
 */
package app.screen4

import app.event3.ScreenId

object ScreenConstants {
    enum class ScreenState {
        NONE,
        LOAD_VIEW,
        INITIALIZED
    }

    val codeMap: Map<Int, Int> = mapOf()

    val baseToolListName = ScreenId.BASE_TOOL_LIST.name
}
