/*
 * Syncs heavy-rain risk data. process checks the user id and token, then requests data using the
 * stored latest record's dateTime, or 0 when none exists. It parses the response in two parts, the
 * latest snapshot and the list of risks, and persists each one with persistSync as an UPDATE. Both
 * parts must succeed before completion is marked and impact evaluation for HEAVY_RAIN_RISK is
 * enqueued through queueHelper. schedule and isActive delegate to that same helper.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import app.api.HeavyRainRequest
import app.data.EarthquakeAlertKey
import app.data.ErrorCodes
import app.data.ErrorCodes.ApiErrorCode.OTHER_ERROR
import app.data.AlertField as HeavyRainKey
import app.data.Keys
import app.data.NotificationType
import app.data.TypedEnumRegistry.DisasterEvaluationAction
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.UserTokenKey
import scheduler.JobScheduler
import app.sync2.HeavyRainSync
import app.model.HeavyRainLatest
import app.model.HeavyRainRecord
import app.model.JsonConverter
import app.queue.BaseQueueProcess
import app.queue.QueueHelper
import scheduling.QueueScheduling.Schedulable
import app.util.Iso8601Parser
import app.util.Iso8601Parser.Iso8601Pattern
import app.util.JsonParser
import java.text.DateFormat

/**
 * 豪雨リスクを同期するキュー
 *
 */
class DataSyncHeavyRainQueueProcess(
    context: Context
) : BaseQueueProcess(context), Schedulable {

    private var queueHelper: QueueHelper? = QueueHelper(context)

    private fun processRisks(
        data: Map<String, Any>,
        dfSecond: DateFormat,
        dfNano: DateFormat
    ): Boolean {
        // A missing or non-list risks value counts as failure, while an empty list counts as
        // success and skips trimming and persisting.
        val risks = data[HeavyRainKey.HEAVY_RAIN_RISKS.value] as? List<*> ?: run {
            return false
        }
        if (risks.isEmpty()) {
            return true
        }

        // Each entry is cast to a map, and entries without a string id are skipped. An existing
        // record with the same risk id is updated; otherwise a new empty record is filled in.
        risks.forEach { dataMap ->
            @Suppress("UNCHECKED_CAST")
            val jsonAsMap = dataMap as Map<String, Any>
            val riskId = jsonAsMap[HeavyRainKey.ID.value] as? String
            if (riskId == null) {
                return@forEach
            }

            val record = HeavyRainRecord.findByRiskId(getContext(), riskId) ?: run {
                HeavyRainRecord(emptyMap())
            }
            HeavyRainSync.parseHeavyRain(getContext(), jsonAsMap, record, dfSecond, dfNano)
        }
        // After old records are trimmed, every remaining stored record is reloaded and persisted,
        // so the persisted JSON covers all kept records, not just the ones in this response.
        HeavyRainRecord.trimOldRecords(getContext())
        val records = HeavyRainRecord.loadAll(getContext())
        val json = JsonConverter.toJson(records) ?: run {
            return false
        }
        persistSync(RemoteDataType.HEAVY_RAIN, json, Keys.Operation.UPDATE.value)

        return true
    }

    /**
     * 豪雨リスクの最新情報を同期する
     */
    private fun processLatest(
        data: Map<String, Any>,
        dfSecond: DateFormat,
        dfNano: DateFormat
    ): Boolean {
        // An absent latest section counts as success; only a null result from parseHeavyRain below
        // counts as failure.
        val latest = data[HeavyRainKey.LATEST.value] as? Map<String, Any> ?: run {
            return true
        }
        // Updates the stored latest record when there is one, or else fills in a new empty one.
        val record = HeavyRainLatest.fetchLatest(getContext()) ?: HeavyRainLatest(emptyMap())

        val synced = HeavyRainSync.parseHeavyRain(getContext(), latest, record, dfSecond, dfNano) ?: run {
            return false
        }

        val json = JsonParser.toJson(synced, HeavyRainLatest::class.java)

        persistSync(RemoteDataType.HEAVY_RAIN_LATEST, json, Keys.Operation.UPDATE.value)

        return true
    }

    override fun schedule(scheduledExecuter: JobScheduler) {
        queueHelper!!.schedule(scheduledExecuter)
    }

    override fun isActive(): Boolean {
        return queueHelper!!.isActive()
    }

    override fun process(param: String) {
        val json = JsonParser.parseMap(param)
            ?: run {
                reportError(getActionType(), OTHER_ERROR)
                return
            }

        val userId = json[UserTokenKey.USER_ID.value] as? String
        val userToken = json[UserTokenKey.TOKEN.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)) {
            reportError(getActionType(), ErrorCodes.ApiErrorCode.NO_USER_ERROR)
            return
        }

        val latest = HeavyRainLatest.fetchLatest(getContext())
        // A stored latest record without a dateTime is treated the same as having no record: 0 is
        // sent.
        val latestId = latest?.dateTime ?: 0L

        val response = HeavyRainRequest.getHeavyRain(
            userId!!,
            userToken!!,
            latestId.toString()
        )
        if (!response.isOk) {
            reportApiError(getActionType(), response)
            return
        }

        val parsedJson = JsonParser.parseJsonObject(response.bodyText)
            ?: run {
                reportError(getActionType(), OTHER_ERROR)
                return
            }

        // Both date formats are created once and shared by the two parsing steps.
        val dfSecond = Iso8601Parser.createFormat(Iso8601Pattern.SECOND)
        val dfNano = Iso8601Parser.createFormat(Iso8601Pattern.NANO)
        // Both steps always run before their results are checked, so the latest snapshot is
        // persisted even if the risks step then fails.
        val latestResult = processLatest(parsedJson, dfSecond, dfNano)
        val riskResult = processRisks(parsedJson, dfSecond, dfNano)
        if (!latestResult || !riskResult) {
            reportError(getActionType(), OTHER_ERROR)
            return
        }

        markComplete(getActionType())

        // Runs only after every check above passes and completion is marked, so a failed sync
        // enqueues no evaluation.
        queueHelper!!.apply {
            val attributes = mapOf(
                EarthquakeAlertKey.TYPE.value to listOf(NotificationType.HEAVY_RAIN_RISK.value)
            )
            enqueue(DisasterEvaluationAction.EVALUATE_DISASTER_IMPACT, attributes)
        }
    }

    override fun getActionType(): Keys.ActionType = FullSyncTarget.HEAVY_RAIN
}
