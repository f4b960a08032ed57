/*
 * Queue process that reads the practice start time from the key-value store and emits it as a Long
 * rendered to a string under the PRACTICE_START_TIME fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.KeyValue
import app.queue.BaseQueueProcess

/**
 * 訓練開始時刻のを SQLite から取得
 */
class LoadPracticeStartTimeQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.PRACTICE_START_TIME
    }

    override fun process(param: String) {
        val keyValue = KeyValue.find(context, KeyValue.KeyValueKey.PRACTICE_START_TIME)
        // 0 is emitted when no entry exists, when its value is null, or when the value cannot be
        // parsed.
        var practiceStartTime = 0L
        if (keyValue != null) {
            // A non-numeric value such as "abc" makes toLong throw. The exception is swallowed,
            // and practiceStartTime stays 0.
            try {
                practiceStartTime = keyValue.value?.toLong() ?: 0
            } catch (e: Exception) {
            }
        }
        // The payload is a plain decimal string such as "0", not a JSON structure.
        emit(getActionType(), practiceStartTime.toString(), Keys.Operation.LOAD.value)
    }
}
