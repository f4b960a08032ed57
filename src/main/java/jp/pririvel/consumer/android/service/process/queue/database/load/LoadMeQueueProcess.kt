/*
 * Queue process that reads the stored user and emits it as one JSON object under the ME fetch
 * target. It reports OTHER_ERROR through fail when no user is stored.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.User2
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * ユーザー自身の情報の読出
 */
class LoadMeQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.ME
    }

    override fun process(param: String) {
        val user = User2.load(context)
        // A null user is sent to fail rather than emitted. The return keeps it from reaching
        // serialization, so each call ends in exactly one of fail or emit.
        if (user == null) {
            fail(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }
        emit(
            getActionType(),
            JsonParser.toJson(user, User2::class.java),
            Keys.Operation.LOAD.value
        )
    }
}
