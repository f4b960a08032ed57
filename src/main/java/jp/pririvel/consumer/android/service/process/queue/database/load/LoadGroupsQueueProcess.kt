/*
 * Queue process that emits the groups returned by Group.getAll as a JSON list under the GROUPS
 * fetch target with the load operation.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.Group
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * ローカルストアからのデータ取得
 */
class LoadGroupsQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.GROUPS
    }

    /**
     * param is ignored, and the groups are passed to the JSON list in the order getAll gives.
     */
    override fun process(param: String) {
        val groups = Group.getAll(context)
        emit(
            getActionType(),
            JsonParser.listToJson(groups),
            Keys.Operation.LOAD.value
        )
    }
}
