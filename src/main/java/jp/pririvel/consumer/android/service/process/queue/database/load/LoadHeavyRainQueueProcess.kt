/*
 * Queue process that emits the heavy-rain records from HeavyRainRecord.getAll as a JSON list under
 * the HEAVY_RAIN fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.HeavyRainRecord
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * ローカルストアからのデータ取得
 */
class LoadHeavyRainQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.HEAVY_RAIN
    }

    override fun process(param: String) {
        // The records go out unfiltered and in the order getAll returns them. param is ignored.
        val disasters = HeavyRainRecord.getAll(context)

        emit(
            getActionType(),
            JsonParser.listToJson(disasters),
            Keys.Operation.LOAD.value
        )

    }
}
