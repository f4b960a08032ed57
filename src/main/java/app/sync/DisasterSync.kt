/*
 * Merges the disaster section of a sync response into the local disaster table and reports what
 * changed. validate creates or updates one Disaster per usable entry, tracking the newest update
 * time and the touched ids. execute then trims stored disasters, saves that update time, and emits
 * JOINED_DISASTER and DISASTER results for the touched ids. parseJson must run first, since it
 * loads the list and seeds latestUpdatedAt from the stored value.
 */
package app.sync

import android.content.Context
import app.data.ApiResponseKey
import app.data.EarthquakeAlertKey
import app.data.Keys.Operation
import app.data.MapConfig.Intensity
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.UserTokenKey
import app.model.Disaster
import app.model.DisasterSummary
import app.model.JsonConverter
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.record.SyncRecord
import app.task.TaskFactory
import app.util.DeviceInfoHelper
import app.util.JsonParser

class DisasterSync(context: Context, json: Map<String, *>, resultMap: Map<String, List<SyncRecord>>, userId: String, token: String) :
    SyncTask(context, json, resultMap, userId, token) {
    override val endpointKey: String
        get() = ApiResponseKey.V2DISASTERS.value

    private val talviZo = ArrayList<Disaster>()
    private val disasterIds = ArrayList<String>()

    // 받은 데이터는 재난과 경보 두가지를 포함하고 있다. 동시에 받게된다.
    // 지금 import 된 데이터와 기존 데이터를 비교한다.
    override fun validate(): Boolean {
        for (jsonResult in disasters!!) {
            val originTime = jsonResult[EarthquakeAlertKey.ORIGIN_TIME_SEC.value] as? Long
                    ?: continue
            // The newest update time is taken before the contents check, so entries later skipped
            // for missing contents still move it forward. Because it is seeded from the stored
            // value, it never goes down.
            val updatedAt = DeviceInfoHelper.getLong(jsonResult, UserTokenKey.UPDATED_AT.value)
            if (latestUpdatedAt < updatedAt) latestUpdatedAt = updatedAt
            val contents = jsonResult[EarthquakeAlertKey.CONTENTS.value] as? Map<String, *>
            val alertContents = jsonResult[EarthquakeAlertKey.ALERT_CONTENTS.value] as? Map<String, *>
            if (null == contents || null == alertContents) continue
            val disasterId = contents[EarthquakeAlertKey.ID.name] as String
            var disaster = Disaster.findByDisasterId(context, disasterId)
            if (null == disaster) {
                disaster = Disaster(disasterId, originTime, jsonResult)

            } else {   // disaster is already exists.

                // 경보 단계나 규모가 커지면 다시 평가하도록 초기화한다.
                val alertEntire = Intensity.findByValue(alertContents[EarthquakeAlertKey.SHAKING.value] as String)
                val currentAlert = Intensity.findByValue(disaster.getAlertString(Disaster.ContentsColumn.SHAKING))
                val magnitude = DeviceInfoHelper.getDouble(alertContents, EarthquakeAlertKey.MAGNITUDE.value)
                val currentMagnitude = disaster.getAlertNumber(Disaster.ContentsColumn.MAGNITUDE)
                // For example, the same shaking level with magnitude rising from 5.0 to 5.5 resets
                // evaluation and groups, while an unchanged 5.5 or a lower shaking level keeps
                // them.
                if (currentAlert.level <= alertEntire.level && currentMagnitude < magnitude) {
                    disaster.setEvaluated(false)
                    disaster.setGroups(null)
                }
                // A separate reset fires when the stored level is S4 and the new one reaches
                // S5_MINUS or above, whatever the magnitude.
                if (currentAlert == Intensity.S4 && Intensity.S5_MINUS.level <= alertEntire.level) {
                    disaster.setEvaluated(false)
                    disaster.setGroups(null)
                }

                // New data is applied only after the reset checks, because those checks read the
                // stored shaking and magnitude.
                disaster.updateFromData(jsonResult)
            }
            disaster.save(context)
            talviZo.add(disaster)
            disasterIds.add(disasterId)
        }
        return true
    }

    override fun execute() {

        // DB는 최대 20개까지만
        val queryTalviZo = Disaster.queryAll(context)
        if (queryTalviZo.size > 20) {

            // 강한 흔들림이 아니고 그룹이 없는 재난만 삭제 대상
            val enabledDisaster = ArrayList<Disaster>()
            for (disaster in queryTalviZo) {
                val hasGroup = disaster.getGroups()
                if (disaster.isContentsStrongShaking()) continue
                if (hasGroup != null && hasGroup.size > 0) continue
                enabledDisaster.add(disaster)
            }
            // Only disasters without strong shaking and without groups are counted. With 25 stored
            // and 22 of them eligible, just the last eligible one in query order is deleted, so
            // one run removes at most one.
            if (enabledDisaster.size > 20) {

                // 마지막 항목을 삭제
                val removeDisaster = enabledDisaster[enabledDisaster.size - 1]
                removeDisaster.delete2(context)
            }
        }

        // The update time is saved even when no entry was touched, because this happens before the
        // early return.
        val s = latestUpdatedAt.toString()
        KeyValue.save(context, KeyValueKey.LAST_DISASTER_UPDATED_AT, s)
        if (disasterIds.isEmpty()) return

        val queryByIds = DisasterSummary.loadByIds(context, disasterIds)
        val resultJson = JsonParser.listToJson(queryByIds)
        addResultJson(TaskFactory.build(RemoteDataType.JOINED_DISASTER, resultJson, Operation.CREATE.value))

        // JOINED_DISASTER is emitted whenever ids exist, but the DISASTER result depends on the
        // conversion returning non-null.
        val json2 = JsonConverter.toJson(talviZo) ?: return
        addResultJson(TaskFactory.build(RemoteDataType.DISASTER, json2, Operation.CREATE.value))
    }

    private var disasters: List<Map<String, *>>? = null
    private var latestUpdatedAt: Long = 0
    override fun parseJson(): Boolean {
        disasters = json[endpointKey] as? List<Map<String, *>> ?: return false
        val lastUpdated = KeyValue.findByKey(context, KeyValueKey.LAST_DISASTER_UPDATED_AT)
        if (null != lastUpdated && null != lastUpdated.value) {
            // A stored value that is not a decimal long makes toLong throw.
            latestUpdatedAt = lastUpdated.value!!.toLong()
        }
        return true
    }
}
