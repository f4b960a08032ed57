/*
 * Runs a full data sync as a queue process. process parses the queued JSON parameter, checks the
 * user id, token and stored current user, and builds request parameters from saved timestamps and
 * the user's region. It then calls the full snapshot API and passes the response to the sync steps
 * chosen by the request's full type. Records those steps collect go into resultList, follow-up
 * disaster work is enqueued through queueHelper, and the results are flushed, completion is
 * optionally marked, and the sync time is saved and sent. schedule works on its own path, driven
 * by flags stored in KeyValue.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import androidx.collection.ArrayMap
import app.api.FullApi
import app.data.EarthquakeAlertKey
import app.data.ApiResponseKey
import app.data.ErrorCodes
import app.data.ErrorCodes.ApiErrorCode.OTHER_ERROR
import app.data.Keys
import app.data.Keys.FullType
import app.data.Keys.SyncSource
import app.data.NotificationType
import app.data.TypedEnumRegistry.DisasterEvaluationAction
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.UserTokenKey
import scheduler.JobScheduler
import jp.pririvel.consumer.android.receiver.BackgroundFullReceiver
import jp.pririvel.consumer.android.receiver.CheckReceiptReceiver
import app.model.KeyValue
import app.model.User2 as User
import app.queue.QueueHelper
import app.record.SyncRecord
import scheduling.QueueScheduling.Schedulable
import app.sync.DisasterSync
import app.sync.GroupSync
import sync.LocationSync
import app.sync.MembersSync
import app.sync.PushHistorySync
import app.sync.RegionStateSync
import app.sync.SettingsSync
import sync.UserSync
import app.util.JsonParser
import app.util.DeviceInfoHelper as ValueUtils
import java.util.Collections
import kotlin.reflect.KFunction

class DataSyncFullQueueProcess(context: Context) : BaseDataSyncQueueProcess(context), Schedulable {
    private var queueHelper: QueueHelper? = QueueHelper(context)
    /**
     * Selects the sync steps for each FullType; only Normal and Emergency have entries, and any
     * other type makes process report OTHER_ERROR.
     */
    private val parseFunctions: Map<Keys.FullType, KFunction<Unit>> =
        mapOf(
            FullType.Normal to this::parseDataForNormal,
            FullType.Emergency to this::parseDataForEmergency
        )

    override fun getActionType(): Keys.ActionType = FullSyncTarget.FULL

    /**
     * Runs eight sync steps in this order, each reading the same snapshot json and adding records
     * to the shared syncData map.
     */
    private fun parseDataForNormal(
        json: Map<String, Any>,
        syncData: MutableMap<String, MutableList<SyncRecord>>,
        userId: String,
        token: String
    ) {
        UserSync(getContext(), json, syncData, userId, token).run()
        GroupSync(getContext(), json, syncData, userId, token).run()
        MembersSync(getContext(), json, syncData, userId, token).run()
        DisasterSync(getContext(), json, syncData, userId, token).run()
        RegionStateSync(getContext(), json, syncData, userId, token).run()
        PushHistorySync(getContext(), json, syncData, userId, token).run()
        LocationSync(getContext(), json, syncData, userId, token).run()
        SettingsSync(getContext(), json, syncData, userId, token).run()
    }

    /**
     * A smaller subset of the normal steps: only groups, members and disasters are synced.
     */
    private fun parseDataForEmergency(
        json: Map<String, Any>,
        syncData: MutableMap<String, MutableList<SyncRecord>>,
        userId: String,
        token: String
    ) {
        GroupSync(getContext(), json, syncData, userId, token).run()
        MembersSync(getContext(), json, syncData, userId, token).run()
        DisasterSync(getContext(), json, syncData, userId, token).run()
    }

    override fun schedule(scheduledExecuter: JobScheduler) {
        if (queueHelper!!.isActive()) {
            queueHelper!!.schedule(scheduledExecuter)
        }

        // The receipt-check flag is used up here: the check is scheduled only when the value
        // parses as true, and the key is deleted either way, so a later schedule call does not act
        // on it again.
        KeyValue.findByKey(getContext(), KeyValue.KeyValueKey.NEED_CHECK_RECEIPT)
            ?.also {
                if (it.value.toBoolean()) {
                    CheckReceiptReceiver.schedule(getContext())
                }
                it.delete(getContext())
            }

        val applicationStatus =
            KeyValue.findByKey(getContext(), KeyValue.KeyValueKey.APPLICATION_STATUS)?.value
        // When no status is stored yet, the background receiver is started and BACKGROUND is
        // saved, so later calls take the first branch instead.
        if (applicationStatus != null) {
            SyncSource.fromValue(applicationStatus)
        } else {
            BackgroundFullReceiver.start(getContext())
            KeyValue.save(getContext(), KeyValue.KeyValueKey.APPLICATION_STATUS, SyncSource.BACKGROUND.name)
        }
    }

    /**
     * Always active, whatever the state of queueHelper.
     */
    override fun isActive(): Boolean = true

    override fun process(param: String) {
        // The whole body runs under syncLock, so calls that share this lock run one at a time.
        synchronized(syncLock) {
            // An unparseable parameter becomes an empty map, so unparseable input and an empty
            // object both end in OTHER_ERROR.
            val json = JsonParser.parseMap(param) ?: mapOf<String, Any>()
            if (json.isEmpty()) {
                reportError(getActionType(), OTHER_ERROR)
                return
            }
            // Missing or non-string values become "", so they fail the check below in the same way
            // as empty strings.
            val userId = json[UserTokenKey.USER_ID.value] as? String ?: ""
            val token = json[UserTokenKey.TOKEN.value] as? String ?: ""
            if (userId.isEmpty() || token.isEmpty()) {
                reportError(getActionType(), ErrorCodes.ApiErrorCode.NO_USER_ERROR)
                return
            }

            val user = User.getCurrentUser(getContext()) ?: run {
                reportError(getActionType(), ErrorCodes.ApiErrorCode.NO_USER_ERROR)
                return
            }
            // Falls back to "" when the user has no position or no region key.
            val region = user.position?.prefRegionKey ?: ""

            // Each stored timestamp defaults to the string "0" when no value has been saved.
            val disasterValue =
                KeyValue.findByKey(getContext(), KeyValue.KeyValueKey.LAST_DISASTER_UPDATED_AT)
                    ?.value
                    ?: "0"
            val pushHistoryValue =
                KeyValue.findByKey(getContext(), KeyValue.KeyValueKey.LAST_PUSH_HISTORY_READ_AT)
                    ?.value
                    ?: "0"
            val paramsMap = mapOf(
                "disaster_updated_at_nano" to disasterValue,
                "region_code" to region,
                "last_read_at" to pushHistoryValue,
            )

            // The same type decides both the API request variant and, through parseFunctions,
            // which sync steps run.
            val type = Keys.FullType.fromValue(json[ApiResponseKey.TYPE.value] as? String)

            val snapshotResponse = FullApi.getFullScreen(getContext(), userId, token, paramsMap, type)
            if (snapshotResponse.isOk) {
                val snapShotData: MutableMap<String, MutableList<SyncRecord>> =
                    mutableMapOf()
                val obj = JsonParser.parseJsonObject(snapshotResponse.bodyText)
                    ?: run {
                        reportError(getActionType(), OTHER_ERROR)
                        return
                    }
                // The parsed snapshot is wrapped in a synchronized map before it is handed to the
                // sync steps.
                val parseJsonSnapshot = Collections.synchronizedMap(obj)
                val parse = parseFunctions[type] ?: run {
                    reportError(getActionType(), OTHER_ERROR)
                    return
                }
                // The stored KFunction is cast to a plain function type so it can be called with
                // positional arguments; both stored functions have exactly this signature.
                @Suppress("UNCHECKED_CAST")
                val parseFunction =
                    parse as (Map<String, Any>, MutableMap<String, MutableList<SyncRecord>>, String, String) -> Unit
                parseFunction(parseJsonSnapshot, snapShotData, userId, token)

                // The map keys are ignored; every record list is converted with toValues and
                // appended to resultList.
                snapShotData.forEach { (_, u) -> resultList!!.addAll(u.map { it.toValues() }) }

                // The disaster key takes priority. When V2DISASTERS is present, impact evaluation
                // is enqueued for three notification types, and the groups/members status update
                // is enqueued only when it is absent.
                if (parseJsonSnapshot.containsKey(ApiResponseKey.V2DISASTERS.value)) {
                    val attributes = mapOf(
                        EarthquakeAlertKey.TYPE.value to listOf(
                            NotificationType.EARTHQUAKE.value,
                            NotificationType.HEAVY_RAIN_RISK.value,
                            NotificationType.WEIRDO.value
                        )
                    )
                    queueHelper!!.enqueue(DisasterEvaluationAction.EVALUATE_DISASTER_IMPACT, attributes)
                } else if (parseJsonSnapshot.containsKey(ApiResponseKey.GROUPS.value)
                    || parseJsonSnapshot.containsKey(ApiResponseKey.MEMBERS.value)
                ) {
                    queueHelper!!.enqueue(DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS)
                }

                // Flushes only after the follow-up work has been enqueued.
                flush()

                // FULL_COMPLETE is marked only when the parameter's NEED_COMPLETE_CALLBACK flag is
                // true.
                if (ValueUtils.getBoolean(json, UserTokenKey.NEED_COMPLETE_CALLBACK.value)) {
                    FullSyncTarget.FULL_COMPLETE.let { markComplete(it) }
                }
                // One timestamp is both saved as SYNC_FULL_LASTTIME and sent as UPDATED_AT, so the
                // stored and reported sync times match.
                val completeTimeMills = System.currentTimeMillis()
                KeyValue.save(
                    getContext(),
                    KeyValue.KeyValueKey.SYNC_FULL_LASTTIME,
                    "$completeTimeMills"
                )
                ArrayMap<String, Any>()
                    .apply {
                        put(UserTokenKey.UPDATED_AT.value, completeTimeMills)
                    }
                    .also {
                        sendResult(getActionType(), JsonParser.mapToJson(it))
                    }
            } else {
                reportApiError(getActionType(), snapshotResponse)
            }
        }
    }
}
