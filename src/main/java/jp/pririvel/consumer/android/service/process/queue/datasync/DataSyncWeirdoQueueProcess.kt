/*
 * Syncs Weirdo info for the user in the queued JSON parameter, requesting only changes newer than
 * a stored timestamp. The availability flag is saved and broadcast, each returned article is
 * stored, and the stored timestamp advances to the newest article time seen. History is then
 * trimmed and the recent groups are broadcast, completion is notified, and a disaster impact
 * evaluation is enqueued. One QueueHelper created with the same context handles scheduling, the
 * activity check and that final enqueue.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import app.api.WeirdoInfoApi
import app.data.ArticleField
import app.data.EarthquakeAlertKey
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.NotificationType
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.UserTokenKey
import scheduler.JobScheduler
import app.http.ApiResponse as Response
import jp.pririvel.consumer.android.service.R
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.WeirdoHistory
import app.queue.BaseQueueProcess
import app.queue.QueueHelper
import scheduling.QueueScheduling.Schedulable
import app.sync2.ArticleParser as WeirdoInfoUpdater
import app.util.JsonParser

class DataSyncWeirdoQueueProcess(context: Context) : BaseQueueProcess(context), Schedulable {
    /**
     * Created once per instance; schedule, isActive and the closing enqueue all go through this
     * same helper.
     */
    private var delegate: QueueHelper? = QueueHelper(context);

    override fun schedule(scheduledExecuter: JobScheduler) {
        delegate!!.schedule(scheduledExecuter);
    }

    override fun isActive(): Boolean = delegate!!.isActive();

    override val dataType: ActionType get() = ProcessTypes.FullSyncTarget.WEIRDO;

    override fun process(param: String) {
        val payload = JsonParser.parseMap(param) ?: run {
            notifyError(dataType, ApiErrorCode.OTHER_ERROR)
            return
        }
        val userId : String? = payload[UserTokenKey.USER_ID.value] as? String;
        val token : String? = payload[UserTokenKey.TOKEN.value] as? String;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            notifyError(dataType, ApiErrorCode.NO_USER_ERROR)
            return;
        }
        // Without a stored value the request uses "0", which also seeds the maximum computed
        // below.
        val lastUpdatedAt = KeyValue.KeyValueDao.findByKey(getContext(), KeyValueKey.WEIRDO_UPDATE_AT)?.value ?: "0";
        val response : Response = WeirdoInfoApi.getWeirdoInfo(userId!!, token!!, lastUpdatedAt)
        if(!response.isOk) {
            notifyApiError(dataType, response)
            return;
        }

        val json : Map<String,Any>? = JsonParser.parseJsonObject(response.bodyText)
        if(json == null) {
            notifyError(dataType, ApiErrorCode.OTHER_ERROR)
            return;
        }

        val available: Boolean? = json[ArticleField.AVAILABLE.value] as? Boolean
        val items = json[ArticleField.WEIRDO_INFOS.value] as? List<Map<String, Any>>;
        // Both fields are required; if either is missing or wrongly typed, the run stops before
        // any local state changes.
        if(available == null || items == null) {
            notifyError(dataType, ApiErrorCode.OTHER_ERROR)
            return;
        }

        // The flag is stored and broadcast as its string form, "true" or "false".
        KeyValue.KeyValueDao.save(getContext(), KeyValueKey.WEIRDO_AVAILABLE, available.toString());
        sendUpdate(ProcessTypes.PreferenceAction.UPDATE_WEIRDO_AVAILABLE, available.toString(), Operation.UPDATE.value);

        // Keep the newest article update time for the next request
        var migrated = lastUpdatedAt
        // Each item is stored by the parser, and its update time is compared with the running
        // maximum. With "100" stored and items at 150 and 120, "150" is saved; if no item is
        // newer, the old value is written back unchanged.
        items.forEach { item ->
            WeirdoInfoUpdater.fromJson(getContext(), item)
            val updatedAt = item[ArticleField.ARTICLE_UPDATED_AT.value] as Long
            if(migrated.toLong() < updatedAt) {
                migrated = updatedAt.toString()
            }
        }
        KeyValue.KeyValueDao.save(getContext(), KeyValueKey.WEIRDO_UPDATE_AT, migrated)

        // Trimming runs before the query, so the broadcast reflects the trimmed history over the
        // period given by R.integer.weirdo_latest_period.
        WeirdoHistory.trimHistory(getContext())
        val history: List<Map<String, Any?>> = WeirdoHistory.getGroupsSince(getContext(), getContext().resources.getInteger(
                    R.integer.weirdo_latest_period
                ))
        sendUpdate(ProcessTypes.RemoteDataType.WEIRDO_LATEST_HISTORIES, JsonParser.listToJson(history), Operation.UPDATE.value);

        notifyComplete(dataType)

        // The evaluation payload lists the WEIRDO notification type under the alert TYPE key.
        val payloadMap = mapOf(
            EarthquakeAlertKey.TYPE.value to listOf(NotificationType.WEIRDO.value)
        )
        // Reached only on the success path, after completion has been notified.
        delegate!!.enqueue(ProcessTypes.DisasterEvaluationAction.EVALUATE_DISASTER_IMPACT, payloadMap)
    }
}
