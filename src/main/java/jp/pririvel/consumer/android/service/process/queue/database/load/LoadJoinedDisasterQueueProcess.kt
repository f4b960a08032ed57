/*
 * Queue process that emits the disaster summaries from DisasterSummary.getAll as a JSON list under
 * the JOINED_DISASTER fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.DisasterSummary
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * 災害の取得
 */
class LoadJoinedDisasterQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.JOINED_DISASTER
    }

    override fun process(param: String) {
        // No filter is applied here, and param is unused.
        val disasters = DisasterSummary.getAll(context)

        emit(
            getActionType(),
            JsonParser.listToJson(disasters),
            Keys.Operation.LOAD.value
        )
    }
}
