/*
 * Queue process that loads the stored status collection and emits it as one JSON object, not a
 * list, under the EMERGENCY_STATUS fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.StatusCollection
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * EmergencyStatus settings data のロード
 */
class LoadEmergencyStatus(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.EMERGENCY_STATUS
    }

    override fun process(param: String) {
        val entity = StatusCollection.load(context)

        // The entity is serialized against StatusCollection explicitly, so the payload is a single
        // object rather than an array.
        emit(
            getActionType(),
            JsonParser.toJson(entity, StatusCollection::class.java),
            Keys.Operation.LOAD.value
        )
    }
}
