/*
 * Queue process that emits the spots from Spot.getAll as a JSON list under the SPOT fetch target
 * with the load operation.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.Spot
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * 指定緊急避難場所の取得を促す
 */
class LoadSpotsQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.SPOT
    }

    override fun process(param: String) {
        // param is unused, and the spots are passed to the JSON list in the order getAll gives.
        val spots = Spot.getAll(context)
        emit(
            getActionType(),
            JsonParser.listToJson(spots),
            Keys.Operation.LOAD.value
        )
    }
}
