/*
 * Queue process that loads the weirdo history groups within a recent period and emits them as a
 * JSON list under the WEIRDO_LATEST_HISTORIES fetch target. The period comes from an integer
 * resource.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.WeirdoHistory
import app.queue.BaseQueueProcess
import app.util.JsonParser
import jp.pririvel.consumer.android.service.IntegerResources

/**
 * 不審者の最新履歴リストの読出
 */
class LoadWeirdoLatestHistoriessQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.WEIRDO_LATEST_HISTORIES
    }

    override fun process(param: String) {
        // The period is read from weirdo_latest_period on each call. It is passed to
        // getGroupsSince as an Int, while the disaster load widens its resource value to Long.
        val latestPeriod = context.resources.getInteger(IntegerResources.weirdo_latest_period)
        val items = WeirdoHistory.getGroupsSince(context, latestPeriod)
        emit(
            getActionType(),
            JsonParser.listToJson(items),
            Keys.Operation.LOAD.value
        )
    }
}
