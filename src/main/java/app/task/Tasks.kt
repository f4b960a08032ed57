package app.task

import app.data.ErrorCodes
import app.data.Keys
import app.http.ApiResponse
import app.util.JsonParser

/**
 * Builds the JSON results that queue work hands to the service's clients: the process type, the
 * process status (OK or [STATUS_NG]), and either the data with its operation or the error code and
 * message that the clients' response handlers read.
 */
object Tasks {

    /** Process status of an error result; anything other than OK is read as a failure. */
    const val STATUS_NG = "NG"

    fun createResultMap(type: Keys.ActionType): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        map[Keys.DataKey.PROCESS_TYPE.value] = type.typeName
        map[Keys.DataKey.PROCESS_STATUS.value] = Keys.Operation.OK.value
        return map
    }

    fun newPayload(type: Keys.ActionType): MutableMap<String, Any> = createResultMap(type)

    /** The result map carrying [data]; evaluation requests add their own flags to it. */
    fun createParams(type: Keys.ActionType, data: String?): MutableMap<String, Any> {
        val map = createResultMap(type)
        if (data != null) map[Keys.DataKey.DATA.value] = data
        return map
    }

    fun evaluationTask(type: Keys.ActionType, data: String?): MutableMap<String, Any> =
        createParams(type, data)

    fun successPayload(type: Keys.ActionType, data: String? = null, operation: String? = null): String {
        val map = createParams(type, data)
        if (operation != null) map[Keys.DataKey.DATA_TYPE.value] = operation
        return JsonParser.mapToJson(map)
    }

    fun createTask(type: Keys.ActionType, data: String?, operation: String? = null) =
        successPayload(type, data, operation)

    fun create(type: Keys.ActionType, data: String?, operation: String? = null) =
        successPayload(type, data, operation)

    fun build(type: Keys.ActionType, data: String?, operation: String? = null) =
        successPayload(type, data, operation)

    fun buildTask(type: Keys.ActionType, data: String?, operation: String? = null) =
        successPayload(type, data, operation)

    fun successResult(type: Keys.ActionType, data: String?) = successPayload(type, data)

    fun preferenceTask(type: Keys.ActionType, data: String?) =
        successPayload(type, data, Keys.Operation.UPDATE.value)

    fun errorPayload(type: Keys.ActionType, status: Int, message: String?): String {
        val map = HashMap<String, Any>()
        map[Keys.DataKey.PROCESS_TYPE.value] = type.typeName
        map[Keys.DataKey.PROCESS_STATUS.value] = STATUS_NG
        map[Keys.DataKey.ERROR_CODE.value] = status
        map[Keys.DataKey.MESSAGE.value] = message ?: ""
        return JsonParser.mapToJson(map)
    }

    fun errorPayload(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode): String =
        errorPayload(type, code.status, "")

    /** The message carries the response's error code and message as JSON. */
    fun errorPayload(type: Keys.ActionType, response: ApiResponse): String =
        errorPayload(type, response.status, response.toErrorJson())

    fun buildError(type: Keys.ActionType, status: Int, message: String?) = errorPayload(type, status, message)

    fun buildCodeError(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) = errorPayload(type, code)

    fun errorResult(type: Keys.ActionType, code: ErrorCodes.ApiErrorCode) = errorPayload(type, code)

    fun isError(result: String): Boolean =
        JsonParser.parseMap(result)?.get(Keys.DataKey.PROCESS_STATUS.value) == STATUS_NG
}
