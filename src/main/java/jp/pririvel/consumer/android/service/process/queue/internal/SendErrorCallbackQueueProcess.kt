/*
 * Reads a queued JSON parameter and reports an error callback for the process type named in it. If
 * the parameter does not parse, or the type resolves to UNKNOWN, the task ends without sending
 * anything.
 */
package jp.pririvel.consumer.android.service.process.queue.internal

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.StatusTypeKey
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * SendErrorCallback キューのタスクを実行するスレッド
 */
class SendErrorCallbackQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun process(param: String) {
        val map = JsonParser.instance.parseMap(param) ?: return
        val type = ProcessTypes.lookup.findByTypeName(map[StatusTypeKey.TYPE.value] as? String)
        if (type == ProcessTypes.ErrorKind.UNKNOWN) {
            return
        }
        // Only a Double is accepted for the status. A missing status, or one of any other type,
        // gives null and is reported as OTHER_ERROR.
        val status = map[StatusTypeKey.STATUS.value] as? Double
        if (status == null) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // The status is truncated before lookup, so 404.0 is looked up as 404. A code that
        // fromValue does not know also falls back to OTHER_ERROR.
        val errCode = ApiErrorCode.fromValue(status.toInt())

        if (errCode == null) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        sendError(type, errCode)
    }
}
