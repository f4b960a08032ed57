package jp.pririvel.consumer.android.service.process.queue.earthquake

import android.content.Context
import app.data.Keys
import app.data.NotificationType
import app.data.TypedEnumRegistry
import scheduler.JobScheduler
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.Member
import scheduling.QueueScheduling
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.receiver.ClosePracticeReceiver
import jp.pririvel.consumer.android.service.IntegerResources

/**
 * 訓練地震終了キュープロセス
 *
 * 訓練地震の終了を管理する。
 * - process(): PRACTICE_START_TIMEを取得し、設定時間内なら何もしない、超えていればUNKNOWN_IN_PRACTICEのMemberをSAFEに戻す
 * - schedule(): ClosePracticeReceiver に委譲
 * - isScheduled(): inPracticeWindowで判定
 */
class ClosePracticeEarthquakeQueueProcess(context: Context) :
    BaseEarthquakeQueueProcess(context),
    QueueScheduling.Schedulable {

    /** 訓練スケジュールアイテム */
    var practiceRecord: KeyValue? = null
        private set

    /** 訓練時間内フラグ */
    var inPracticeWindow: Boolean = false
        private set

    // region Schedulable — 訓練終了アラーム管理

    /**
     * 訓練終了アラームを設定する
     *
     * practice_record.value を ClosePracticeReceiver.schedule() に渡す。
     *
     * @param scheduledExecuter JobScheduler（未使用）
     */
    override fun schedule(scheduledExecuter: JobScheduler) {
        // Nothing is scheduled until process() has loaded a record with a value.
        val practiceRecord = this.practiceRecord ?: return
        val value = practiceRecord.value ?: return
        ClosePracticeReceiver.scheduleFromStartTime(getContext(), value)
    }

    /**
     * 訓練時間内フラグを返す
     *
     * @return true: 訓練実行中、false: 終了済み
     */
    override fun isScheduled(): Boolean {
        return inPracticeWindow
    }

    // endregion

    // region ジョブ処理 — process()

    /**
     * 訓練終了処理本体
     *
     * 処理フロー:
     * 1. KeyValue(key=PRACTICE_START_TIME)の存在確認 → 訓練スケジュール存在確認
     * 2. value を取得して時刻に変換
     * 3. 訓練時間範囲チェック: 範囲内なら inPracticeWindow=true で早期終了
     * 4. 範囲外なら全Member を取得:
     *    - 各 Member の DisasterStatus.getStatusLevel(EARTHQUAKE) == UNKNOWN_IN_PRACTICE を確認
     *    - UNKNOWN_IN_PRACTICE なら update で SAFE に戻す
     *    - save + queueMemberUpdate で蓄積
     * 5. practice_record.delete2() でKeyValueから削除
     * 6. flushPendingUpdates() で一括送信
     *
     * @param param 未使用
     */
    override fun process(param: String) {
        // KeyValue(key=PRACTICE_START_TIME)の存在確認
        practiceRecord = KeyValue.find(getContext(), KeyValueKey.PRACTICE_START_TIME)
        val record = practiceRecord

        // PRACTICE_START_TIME が存在しない、または値がnull → 何もせず終了
        if (record == null || record.value == null) {
            // No practice record means nothing to close; the run still counts as completed.
            markCompleted(processType())
            return
        }

        // value を取得して時刻に変換
        val timestamp = record.value!!.toLong()
        // The stored value is read as seconds and converted to millis before comparing with the
        // current time.
        val startTimeNanos = TimeAgoFormatter.secondsToMillis(timestamp)
        // Duration comes from a resource in hours; the elapsed millis are compared against this
        // converted value.
        val thresholdNanos = TimeAgoFormatter.hoursToMillis(
            this.getContext().resources.getInteger(IntegerResources.practice_earthquake_duration).toLong()
        )

        // 訓練時間範囲チェック: 範囲内なら inPracticeWindow=true
        if (System.currentTimeMillis() - startTimeNanos <= thresholdNanos) {
            this.inPracticeWindow = true
            markCompleted(processType())
            return
        }

        // 範囲外 → 全Member を取得: 各 Member のステータスをチェック
        val members = Member.findAll(getContext())
        // With no members the record is not deleted, so the next run will check again.
        if (members.size == 0) {
            markCompleted(processType())
            return
        }

        for (member in members) {
            val safetyStatus = member.disasterStatus
            // Only members still unknown from the practice are reset; real statuses are never
            // overwritten.
            if (safetyStatus.getStatusLevel(NotificationType.EARTHQUAKE) == Keys.SafetyStatus.UNKNOWN_IN_PRACTICE) {
                // 訓練中の不明 → SAFE に戻す
                safetyStatus.update(NotificationType.EARTHQUAKE, Keys.SafetyStatus.SAFE, "")
                member.disasterStatus = safetyStatus
                // Saved locally before queueing, so the local copy and the sent batch agree.
                member.save(getContext())
                queueMemberUpdate(member)
            }
        }

        // practice_record.delete2() でKeyValueから削除
        practiceRecord!!.delete2(getContext())

        // flushPendingUpdates() で一括送信
        flushPendingUpdates()

        markCompleted(processType())
    }

    // endregion

    /**
     * このプロセスのアクションタイプを返す
     * @return アクションタイプ
     */
    override fun processType(): Keys.ActionType {
        return TypedEnumRegistry.DisasterEvaluationAction.CLOSE_PRACTICE_EARTHQUAKE
    }
}
