/*
 * Holds one EmergencyState per NotificationType, built from a list and padded with NORMAL states
 * for any type the list lacks. load reads every stored state and wraps it. resetAll edits the
 * objects in memory, and applyToAll calls save on each.
 */
package app.model

import android.content.Context
import app.data.Keys.EmergencyMode
import app.data.NotificationType

/**
 * EmergencyState（緊急モードの状態）をまとめて扱うコレクションクラス。
 * 常に NotificationType 全種類分の状態が揃うよう補完されます。
 */
class StatusCollection(statusList: List<EmergencyState>) {

    /**
     * 状態リストをタイプごとのマップに変換して初期化
     */
    @get:JvmName("statusesByType")
    val statuses = mutableMapOf<NotificationType, EmergencyState>().also { map ->
        statusList.forEach { status ->
            val type = status.type ?: return@forEach
            // States with a null type are dropped, and a later state of the same type overwrites
            // an earlier one.
            map[type] = status
        }
    }

    init {
        // This block must stay below the statuses initializer: Kotlin runs them in declaration
        // order, and fillMissing writes into that map.
        fillMissing()
    }


    /**
     * 現在の状態一覧（NotificationType → EmergencyState）を取得する。
     */
    fun getStatuses(): MutableMap<NotificationType, EmergencyState> {
        return statuses
    }

    /**
     * いずれかの状態が異常かどうかを返す。
     */
    fun hasActive(): Boolean {
        statuses.forEach { (_, v) ->
            if (v.isAbnormal()) {
                return true
            }
        }
        return false
    }

    /**
     * すべての状態を保存する。
     */
    fun applyToAll(context: Context) {
        statuses.forEach { (_, v) ->
            v.save(context)
        }
    }

    /**
     * statuses に全ての NotificationType が含まれることを保証。
     * 未定義のタイプについては NORMALモードで初期化。
     */
    fun fillMissing() {
        NotificationType.values().forEach { type ->
            if (!statuses.containsKey(type)) {
                statuses[type] = EmergencyState(type, EmergencyMode.NORMAL)
            }
        }
    }


    /**
     * すべてのステータスを NORMAL に戻す。
     */
    fun resetAll() {
        // resetAll does not call save, so applyToAll must follow for the change to be saved.
        statuses.forEach { (_, v) ->
            v.status = EmergencyMode.NORMAL
        }
    }


    companion object StatusCollectionFactory {
        fun load(context: Context): StatusCollection {
            val statusList = EmergencyState.getAll(context)
            return StatusCollection(statusList)
        }
    }
}
