/*
 * Queue process that loads the disasters in a recent window and emits them as a JSON list under
 * the DISASTER fetch target. The window length comes from an integer resource.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.Disaster
import app.queue.BaseQueueProcess
import app.util.JsonParser
import jp.pririvel.consumer.android.service.IntegerResources

/**
 * 災害リストの取得
 */
class LoadDisastersQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.DISASTER
    }

    override fun process(param: String) {
        // The length is read from disaster_display_month on each call, so changing the resource
        // changes the window. It is widened to Long for queryRecentDurations.
        val monthInt = context.resources.getInteger(IntegerResources.disaster_display_month)
        val disasters = Disaster.queryRecentDurations(context, monthInt.toLong())

        emit(
            getActionType(),
            JsonParser.listToJson(disasters),
            Keys.Operation.LOAD.value
        )

    }
}
