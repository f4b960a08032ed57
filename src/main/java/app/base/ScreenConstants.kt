/*
 * Shared screen states and the tag that BaseScreen accepts on screen results.
 */
package app.base

import app.event3.ScreenId

object ScreenConstants {

    enum class ScreenState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
    }

    val codeMap: Map<Int, Int> = mapOf()

    val baseToolName = ScreenId.BASE_TOOL_LIST.name

}
