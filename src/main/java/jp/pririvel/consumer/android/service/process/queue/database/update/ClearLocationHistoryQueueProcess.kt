/*
 * Handles the queue request that removes every stored location history row. The parameter is
 * ignored, and a DELETE result with no data is emitted once deleteAll returns.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry.LocalDataAction
import app.model.LocationHistory
import app.queue.BaseQueueProcess

/**
 * Deletes every stored location history row and reports the deletion.
 */
class ClearLocationHistoryQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getActionType(): Keys.ActionType = LocalDataAction.LOCATION_HISTORY

    override fun process(param: String) {
        LocationHistory.deleteAll(context)
        emit(getActionType(), null, Keys.Operation.DELETE.value)
    }
}
