/*
 * Handles a queued update that carries a numeric location interval. It parses the JSON parameter
 * and stores the number as a whole-number string under the location-interval key. It then reports
 * completion and schedules the location check again. Input that does not parse, or has no Double
 * under the value key, is reported as an error, and nothing is saved or scheduled.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.LocationKey
import app.data.TypedEnumRegistry.FindUpdateAction
import jp.pririvel.consumer.android.receiver.ScheduledLocationReceiver
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.queue.BaseQueueProcess
import app.util.JsonParser

class UpdateLocationIntervalQueueProcess(context: Context) : BaseQueueProcess(context) {

    override val type: ActionType
        get() = FindUpdateAction.UPDATE

    override fun process(param: String) {
        val valueMap = JsonParser.instance.parseMap(param)
        if (valueMap == null) {
            reportError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        val location = valueMap[LocationKey.VALUE.value] as? Double
        if (location == null) {
            reportError(type, ApiErrorCode.OTHER_ERROR)
            return
        }
        // toInt truncates toward zero, so 30.9 is saved as "30".
        KeyValue.save(context, KeyValueKey.LOCATION_INTERVAL, location.toInt().toString())
        reportComplete(type)

        ScheduledLocationReceiver.scheduleLocationCheck(context, true)
    }
}
