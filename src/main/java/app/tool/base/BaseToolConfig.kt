/*
 * Holds the base tool's view states NONE, LOAD_VIEW and INITIALIZED, an empty Int map, and
 * baseToolName, which BaseToolActivity compares against result tags.
 */
package app.tool.base

import app.event3.ScreenId

object BaseToolConfig {

    /**
     * 表示状態.
     */
    enum class ViewState {
        NONE,
        LOAD_VIEW,
        //初期化が終わります.
        INITIALIZED,
    }

    // ##################################################
    //
    // Maps.
    //
    // ##################################################
    val codeMap: Map<Int, Int> = mapOf()

    //##################################################
    //
    //App String.
    //
    //##################################################
    //
    //BaseTool文字列
    val baseToolName: String = ScreenId.BASE_TOOL.name
}
