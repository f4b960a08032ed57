/*
 * Queue process that loads the latest heavy-rain entity and emits it as one JSON object under the
 * HEAVY_RAIN_LATEST fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.HeavyRainLatest
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * 集中豪雨 HeavyRainLatest のロード
 */
class LoadHeavyRainLatestQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.HEAVY_RAIN_LATEST
    }

    override fun process(param: String) {
        val entity = HeavyRainLatest.load(context)
        // The entity is serialized as HeavyRainLatest, giving a single object, unlike the list
        // emitted by the heavy-rain record load.
        emit(
            getActionType(),
            JsonParser.toJson(entity, HeavyRainLatest::class.java),
            Keys.Operation.LOAD.value
        )
    }
}
