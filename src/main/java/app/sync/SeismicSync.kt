/*
 * Stores seismic intensity entries keyed by disaster id, removes the intensities of disasters
 * found by Disaster.queryAll, saves the newest send time, and emits a nested create task for the
 * affected disasters. parseJson keeps the whole response and loads the stored send time. validate
 * saves each complete entry and collects its id. execute then prunes, saves the send time and
 * builds the task, so the calls must run in that order.
 */
package app.sync

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.ShakeField
import app.model.Disaster
import app.model.DisasterSummary
import app.model.KeyValue
import app.model.SeismicIntensity
import app.record.SyncRecord
import app.task.TaskFactory
import app.util.Iso8601Parser
import app.util.JsonParser

class SeismicSync(
    context: Context,
    json: Map<String, Any?>,
    resultMap: Map<String, List<SyncRecord>>,
    userId: String,
    token: String
) : SyncTask(context, json, resultMap, userId, token) {

    private var jsonMap: Map<String, Any?>? = null
    private val seismicEvents = ArrayList<SeismicIntensity>()
    private val eventIds = ArrayList<String>()
    /**
     * Holds send-time values exactly as stored, with no unit conversion, unlike the push history
     * sync.
     */
    private var lastReadTime: Long = 0

    private val dateFormat = Iso8601Parser.createFormat(
        Iso8601Parser.Iso8601Pattern.NANO
    )

    override fun parseJson(): Boolean {
        // The whole response is kept, and validate looks up the intensity list inside it by
        // endpointKey.
        val map = json ?: return false
        jsonMap = map

        val keyValue = KeyValue.findByKey(context!!, KeyValue.KeyValueKey.LAST_SEISMIC_READ_AT)
        if (keyValue != null && !keyValue.value.isNullOrEmpty()) {
            lastReadTime = keyValue.value!!.toLong()
        }
        return true
    }

    override val endpointKey: String
        get() = ShakeField.SEISMIC_INTENSITY.value

    override fun validate(): Boolean {
        val list = jsonMap!![endpointKey] as? List<Map<String, Any?>> ?: return false

        for (item in list) {
            val disasterId = item[ShakeField.ID.value] as? String ?: continue
            // Origin and send times must decode as Long; any other type skips the entry.
            val originSec = item[ShakeField.ORIGIN_TIME_SEC.value] as? Long ?: continue
            val sendSec = item[ShakeField.SEND_TIME_SEC.value] as? Long ?: continue
            val shakeList = item[ShakeField.SHAKE_LIST.value] as? List<Any?> ?: continue
            val maxShake = item[ShakeField.MAX_SHAKE.value] as? String ?: continue

            val valueMap = mutableMapOf<String, Any?>(
                SeismicIntensity.Attribute.ORIGIN_TIME_SEC.keyStr to originSec,
                SeismicIntensity.Attribute.SEND_TIME_SEC.keyStr to sendSec,
                SeismicIntensity.Attribute.SHAKE_LIST.keyStr to shakeList,
                SeismicIntensity.Attribute.MAX_SHAKE.keyStr to maxShake
            )

            val ctx = context!!
            var intensity = SeismicIntensity.findByDisasterId(ctx, disasterId)
            if (intensity == null) {
                // New rows get 0 for both their creation and update times.
                intensity = SeismicIntensity(disasterId, valueMap as MutableMap<String, Any>, 0L, 0L)
            } else {
                intensity.updateAttributes(valueMap)
            }
            intensity.save(ctx)
            seismicEvents.add(intensity)
            // Ids are collected in response order, and an id that repeats in the response is added
            // again.
            eventIds.add(disasterId)

            // Keeps the largest send time. For example, a stored 100 and entries of 90 and 140
            // leave 140.
            if (lastReadTime < sendSec) lastReadTime = sendSec
        }
        return true
    }

    override fun execute() {
        // The disaster ids gathered here are passed to deleteByDisasterIds before the summaries
        // for this response are loaded.
        val allJoined = Disaster.queryAll(context!!)
        val ids = ArrayList<String>()
        for (disaster in allJoined) {
            disaster.disasterId?.let { ids.add(it) }
        }
        SeismicIntensity.deleteByDisasterIds(context!!, ids)

        val timeStamp = lastReadTime.toString()
        // The send time is saved even when no entry was accepted.
        KeyValue.save(context!!, KeyValue.KeyValueKey.LAST_SEISMIC_READ_AT, timeStamp)

        // No task is emitted when the response had no usable entries.
        if (eventIds.isEmpty()) return

        val joined = DisasterSummary.loadByIds(context!!, eventIds)
        val jsonStr = JsonParser.listToJson(joined)

        // This inner task is never added by itself. Its string is wrapped in a one-element list
        // and becomes the payload of the outer task of the same type.
        val unJoinedTask = TaskFactory.createTask(
            ProcessTypes.RemoteDataType.JOINED_DISASTER,
            jsonStr,
            Keys.Operation.CREATE.value
        )
        val unJoinedList = ArrayList<String>()
        unJoinedList.add(unJoinedTask)

        addResultJson(
            TaskFactory.createTask(
                ProcessTypes.RemoteDataType.JOINED_DISASTER,
                JsonParser.stringListToJson(unJoinedList),
                Keys.Operation.CREATE.value
            )
        )
    }
}
