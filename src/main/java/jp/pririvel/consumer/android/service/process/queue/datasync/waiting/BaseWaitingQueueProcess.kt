/*
 * Base for processes that wait on a stored wait key before syncing. On each data sync event, under
 * syncLock, it reads the subclass's key and takes the user ID and token from the event JSON. It
 * asks the subclass both for request URLs and whether the condition holds. If it holds, the key's
 * value is enqueued with those URLs and dispatched. If not, waitCount becomes the event's current
 * count plus one, which either keeps work pending or, past the resource limit, ends the wait.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting

import android.content.Context
import android.text.TextUtils
import app.data.ErrorCodes
import app.data.UserTokenKey
import jp.pririvel.consumer.android.service.process.queue.datasync.BaseDataSyncQueueProcess
import app.model.KeyValue
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * 待機系キュープロセス基底。
 *
 * 待機キー（KeyValue）を監視し、条件を満たした場合にリクエストを発行する。
 * 未満足の場合は待機カウントをインクリメントし、上限を超えたらエラー通知する。
 */
abstract class BaseWaitingQueueProcess(context: Context) : BaseDataSyncQueueProcess(context), QueueScheduling.Schedulable {
    /**
     * Read by hasPendingWork. It is true only when the condition is unmet and the count is within
     * the limit; every other exit of onDataSyncEvent sets it false.
     */
    private var pendingWait = false
    /**
     * Set only from the event's current count plus one, so it follows the count carried by the
     * event rather than counting locally. Subclasses pass it to their retry tasks.
     */
    var waitCount = 0
        private set

    /** 待機リトライタスクを生成する */
    abstract fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult

    /** 待機キー（条件を監視するデータ）を取得する */
    abstract fun getWaitKey(): KeyValue?

    /** 待機の最大リトライ回数リソースID */
    abstract fun getMaxWaitCountResId(): Int

    /** 超過時のエラーコード */
    abstract fun getOverLimitType(): ErrorCodes.ApiErrorCode

    /** 超過時に通知を送信するかどうか（デフォルト: true） */
    open fun shouldNotifyOverLimit(): Boolean = true

    /** 待機条件を満たしたか判定する */
    abstract fun isWaitConditionMet(waitKeyValue: KeyValue): Boolean

    /** 待機キーから同期リクエストを構築する */
    abstract fun buildPendingRequests(
        userId: String, token: String, waitKeyValue: KeyValue,
    ): List<String>

    /** 条件を満たした時のコールバック（待機キーは自動削除される） */
    open fun onWaitSatisfied(waitKeyValue: KeyValue) {}

    override fun scheduleRetry(scheduledExecuter: JobScheduler) {
        val delayResult = createRetryTask(getDelayLevel())
        scheduledExecuter.schedule(delayResult)
    }

    override fun hasPendingWork(): Boolean = pendingWait

    /**
     * A count of 0 to 2 gives level 0, 3 gives level 1, and 4 or more gives level 2. The >= 4 test
     * must come first, or counts of 4 and up would fall into the medium branch.
     */
    fun getDelayLevel(): Int {
        return when {
            waitCount >= 4 -> HIGH_DELAY_LEVEL
            waitCount >= 3 -> MEDIUM_DELAY_LEVEL
            else -> NO_DELAY_LEVEL
        }
    }

    override fun onDataSyncEvent(param: String) {
        synchronized(syncLock) {
            val waitKeyValue = getWaitKey()
            if (waitKeyValue == null) {
                pendingWait = false
                return
            }

            val map = JsonParser.parseMap(param)
            if (map == null) {
                pendingWait = false
                return
            }

            // A missing or non-string value becomes null. The emptiness check below then rejects
            // it, which is what makes the later !! on userId and token hold.
            val userId = map[UserTokenKey.USER_ID.value] as? String
            val token = map[UserTokenKey.TOKEN.value] as? String

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                pendingWait = false
                return
            }

            val requestUrls = buildPendingRequests(userId!!, token!!, waitKeyValue)

            // onWaitSatisfied runs before the key is deleted, so overrides get the key while it is
            // still stored.
            if (isWaitConditionMet(waitKeyValue)) {
                onWaitSatisfied(waitKeyValue)
                waitKeyValue.delete(context)
                pendingWait = false

                val syncData = waitKeyValue.value
                // A null stored value skips enqueue and dispatch even though the key is already
                // deleted and pendingWait is false.
                if (syncData != null) {
                    enqueue(getSyncType(), syncData)
                    pendingRequests!!.addAll(requestUrls)
                    dispatch()
                }
            } else {
                // Example: an event carrying count 3 gives waitCount 4. If the limit resource is
                // 3, then 4 > 3, so the key is deleted and the wait ends; with a limit of 4 it
                // stays pending.
                waitCount = DeviceInfoHelper.getInt(map, UserTokenKey.CURRENT_COUNT.value) + 1
                if (waitCount > context.resources.getInteger(getMaxWaitCountResId())) {
                    waitKeyValue.delete(context)
                    pendingWait = false
                    if (shouldNotifyOverLimit()) {
                        notifyOverLimit(getSyncType(), getOverLimitType())
                    }
                    finishWaiting()
                } else {
                    pendingWait = true
                }
            }
        }
    }

    /** 待機上限超過時の後処理 */
    fun finishWaiting() {}

    companion object {
        const val NO_DELAY_LEVEL = 0
        const val HIGH_DELAY_LEVEL = 2
        const val MEDIUM_DELAY_LEVEL = 1
    }
}
