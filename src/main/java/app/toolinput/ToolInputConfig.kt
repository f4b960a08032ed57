/*
 * Holds shared constants for the tool input screen. These are empty default maps, the screen key,
 * and the execution states.
 */
package app.toolinput

import app.event3.ScreenId

object ToolInputConfig {
    val emptyParams: Map<String, Any> = emptyMap()
    val emptyIntMap: Map<Int, Int> = emptyMap()
    val toolInputKey: String = ScreenId.BASE_TOOL_INPUT.name

    /**
     * These states follow the main button through input validation, pass or fail, allow or deny,
     * and execution start and end.
     */
    enum class ExecuteState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        TAPPED_MAIN_BUTTON,
        VALIDATE_INPUT,
        ON_VALIDATE_INPUT,
        FAIL_VALIDATE,
        SUCCESS_VALIDATE,
        DENY_EXECUTE,
        ALLOW_EXECUTE,
        START_EXECUTE,
        END_EXECUTE,
    }
}
