/*
 * Routes a disaster-impact job to per-type evaluators and then queues an emergency-status update.
 * process() parses its JSON parameter and reads a list of notification type strings. For each
 * string that has an entry in the handlers map, it calls that evaluator with this process's action
 * type and appends the returned messages to the shared result list. All of this runs while holding
 * BaseDataSyncQueueProcess.syncLock, so it is serialised with other code that locks the same
 * object. Only after the loop does it mark the action completed and enqueue
 * UPDATE_EMERGENCY_STATUS through the QueueHelper, which also serves the scheduling calls.
 */
package jp.pririvel.consumer.android.service.process.queue.disaster

import android.content.Context
import app.alert2.DisasterNotifier
import app.alert2.HeavyRainAlertProcessor
import app.alert2.WeirdoAlertProcessor
import app.data.EarthquakeAlertKey
import app.data.Keys
import app.data.NotificationType
import app.data.TypedEnumRegistry
import scheduler.JobScheduler
import app.queue.QueueHelper
import scheduling.QueueScheduling
import app.util.JsonParser
import jp.pririvel.consumer.android.service.process.queue.datasync.BaseDataSyncQueueProcess

/**
 * 災害影響評価キュープロセス
 *
 * 地震・豪雨・不審者の影響評価を行うキュープロセス。
 * BaseDataSyncQueueProcess の同期ロック下で評価を行い、
 * QueueHelper で緊急ステータス更新を依頼する。
 */
class EvaluateDisasterImpactQueueProcess(context: Context) : BaseDataSyncQueueProcess(context), QueueScheduling.Schedulable {

    companion object {
        private val lock = Any()
    }

    /**
     * One helper instance serves schedule(), isScheduled() and the follow-up enqueue in process().
     */
    private val impactEvaluator = QueueHelper(context)

    private var handlers: Map<String, (Keys.ActionType) -> List<String>> = emptyMap()

    init {
        // Keys are NotificationType string values, so an incoming item must match one of these
        // three strings exactly or process() skips it.
        handlers = mapOf(
            NotificationType.EARTHQUAKE.value to ::evaluateEarthquake,
            NotificationType.HEAVY_RAIN_RISK.value to ::evaluateHeavyRain,
            NotificationType.WEIRDO.value to ::evaluateWeirdo
        )
    }

    /**
     * 地震の影響評価を行う
     */
    private fun evaluateEarthquake(actionTypeKey: Keys.ActionType): List<String> {
        // A new evaluator object is built on every call, so no evaluator state carries over from
        // one item to the next.
        val notifier = DisasterNotifier(getContext())
        return notifier.processDisasters(actionTypeKey)
    }

    private fun evaluateHeavyRain(actionTypeKey: Keys.ActionType): List<String> {
        val processor = HeavyRainAlertProcessor(getContext())
        return processor.collectHeavyRainMessages(actionTypeKey)
    }

    private fun evaluateWeirdo(actionTypeKey: Keys.ActionType): List<String> {
        val processor = WeirdoAlertProcessor(getContext())
        return processor.collectWeirdoMessages(actionTypeKey)
    }

    /** スケジュールを QueueHelper に委譲する */
    override fun schedule(scheduledExecuter: JobScheduler) {
        impactEvaluator.schedule(scheduledExecuter)
    }

    /** スケジュール済みかを QueueHelper に問い合わせる */
    override fun isScheduled(): Boolean {
        return impactEvaluator.isScheduled()
    }

    /**
     * 災害影響評価処理
     */
    override fun process(param: String) {
        synchronized(BaseDataSyncQueueProcess.syncLock) {
            // Unparseable input returns here without markCompleted or the follow-up enqueue.
            val params = JsonParser.parseMap(param) ?: return

            // A missing key or a value that is not a list also ends the run before completion is
            // recorded.
            val disasterItems = params[EarthquakeAlertKey.TYPE.value] as? List<String> ?: return

            for (item in disasterItems) {
                // Duplicates are not removed: items [EARTHQUAKE, unknown, EARTHQUAKE] run
                // evaluateEarthquake twice and append its messages twice, while the unknown item
                // is skipped.
                val handler = handlers[item] ?: continue
                val results = handler(processType()) ?: continue
                getResultList().addAll(results)
            }

            // Completion and the status-update request happen once per run, after every item, even
            // when no item matched.
            markCompleted(processType())
            impactEvaluator.enqueue(TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS)
        }
    }

    /**
     * このプロセスのアクションタイプを返す
     * @return アクションタイプ
     */
    override fun processType(): Keys.ActionType {
        return TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_DISASTER_IMPACT
    }
}
