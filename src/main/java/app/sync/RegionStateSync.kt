/*
 * Saves region warning states from the response as RegionState rows and emits one create task
 * holding them as JSON. parseJson takes the list for the endpoint. validate parses each item with
 * a non-empty id and either builds a new row or updates an existing row's update time and
 * warnings. execute serializes the collected rows, so it depends on validate having run after
 * parseJson.
 */
package app.sync

import android.content.Context
import androidx.collection.ArrayMap
import app.data.ApiResponseKey
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.RegionWarnField
import app.data.UserTokenKey
import app.model.JsonConverter
import app.model.RegionState
import app.record.SyncRecord
import app.task.TaskFactory
import app.util.Iso8601Parser
import app.util.JsonParser

class RegionStateSync(
    context: Context,
    json: Map<String, Any?>,
    resultMap: Map<String, List<SyncRecord>>,
    userId: String,
    token: String
) : SyncTask(context, json, resultMap, userId, token) {

    private var regionItems: List<Map<String, Any?>>? = null
    private val regionStates = ArrayList<RegionState>()

    private val dateFormat = Iso8601Parser.createFormat(
        Iso8601Parser.Iso8601Pattern.SECOND
    )

    override fun parseJson(): Boolean {
        val list = json!![endpointKey]
        regionItems = list as? List<Map<String, Any?>>
        return regionItems != null
    }

    override val endpointKey: String
        get() = ApiResponseKey.REGION_STATE.value

    override fun validate(): Boolean {
        for (item in regionItems!!) {
            // A missing or non-string id makes this cast throw and stops the whole loop.
            val rid = item[RegionWarnField.ID.value] as String
            if (rid.isEmpty()) continue

            // A missing warning list becomes empty, so an existing row's warnings are cleared
            // rather than kept.
            val warns = item[RegionWarnField.WARN.value] as? List<Any?> ?: ArrayList()
            // Both timestamps must be present as strings and are parsed with the seconds pattern.
            val create = Iso8601Parser.parseUnixTime(dateFormat, item[UserTokenKey.CREATED_AT.value] as String)
            val update = Iso8601Parser.parseUnixTime(dateFormat, item[UserTokenKey.UPDATED_AT.value] as String)

            val ctx = context!!
            var state = RegionState.findByRegionCode(ctx, rid)
            if (state == null) {
                // New rows store their warnings as the JSON of a single-key map under the WARN
                // key.
                val map = ArrayMap<String, Any>().apply {
                    put(RegionState.RegionAttribute.WARN.keyStr, warns)
                }
                state = RegionState(rid, JsonParser.mapToJson(map), create, update)
            } else {
                // Existing rows keep their creation time; only the update time and warnings
                // change.
                state.setUpdatedAt(update)
                state.setWarns(warns as List<Map<String, Any>>)
            }
            state.save(ctx)
            regionStates.add(state)
        }
        return true
    }

    override fun execute() {
        // No task is added when the conversion gives null.
        val json = JsonConverter.toJson(regionStates) ?: return
        addResultJson(TaskFactory.createTask(ProcessTypes.RemoteDataType.REGION_STATE, json, Keys.Operation.CREATE.value))
    }
}
