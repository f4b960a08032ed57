/*
 * Forwards every call to the Tasks object unchanged. Its three success names return identical
 * JSON, so the choice among them makes no difference to the result. Error results carry the code's
 * status with an empty message.
 */
package app.task

import app.data.ErrorCodes
import app.data.Keys

/** The result builders of [Tasks], under the names the sync code uses. */
object TaskFactory {

    val Tasks: app.task.Tasks get() = app.task.Tasks

    fun create(type: Keys.ActionType, data: String?, operation: String? = null) =
        Tasks.successPayload(type, data, operation)

    fun createTask(type: Keys.ActionType, data: String?, operation: String? = null) =
        Tasks.successPayload(type, data, operation)

    fun build(type: Keys.ActionType, data: String?, operation: String? = null) =
        Tasks.successPayload(type, data, operation)

    fun createError(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) = Tasks.errorPayload(type, code)

    /**
     * Returns a mutable map, not JSON, so the caller can add flags before serializing it.
     */
    fun evaluationTask(type: Keys.ActionType, data: String?) = Tasks.evaluationTask(type, data)

    fun preferenceTask(type: Keys.ActionType, data: String?) = Tasks.preferenceTask(type, data)
}
