/*
 * Queue process that emits the region states from RegionState.getAll as a JSON list under the
 * REGION_STATE fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.RegionState
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * ローカルストアからのデータ取得
 */
class LoadRegionStateQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.REGION_STATE
    }

    override fun process(param: String) {
        // The states go out unfiltered in getAll's order, and param is unused.
        val disasters = RegionState.getAll(context)

        emit(
            getActionType(),
            JsonParser.listToJson(disasters),
            Keys.Operation.LOAD.value
        )

    }
}
