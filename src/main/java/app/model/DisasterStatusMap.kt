/*
 * Keeps one safety StatusEntry per NotificationType. Entries are read from, and written back to, a
 * map of JSON strings keyed by the type's value. The constructor first adds a SAFE default with
 * timestamp 0 for every type, then replaces it with each entry that parses. merge takes an
 * incoming entry only when its updatedAt is newer, and hasUnsafe and getOverallStatus fold all
 * entries into one answer.
 */
package app.model

import app.data.Keys.SafetyStatus
import app.data.NotificationType
import app.util.JsonParser
import app.util.TimeAgoFormatter
import com.google.gson.annotations.SerializedName as c_2

class DisasterStatusMap(statusMap: Map<String, Any?>) {
    /**
     * JvmName avoids a JVM signature clash with the explicit getStatuses(); StatusEntry renames
     * its getters for the same reason.
     */
    @get:JvmName("statusesByType")
    val statuses = mutableMapOf<NotificationType, StatusEntry>()

    /**
     * The fields map to the JSON keys status, update_at and level, which the constructor reads and
     * toMap writes.
     */
    class StatusEntry(
        @field:c_2("status") @get:JvmName("statusValue") var status: SafetyStatus,
        @field:c_2("update_at") private var updatedAt: Long,
        @field:c_2("level") @get:JvmName("levelValue") var level: String
    ) {
        fun getStatus() = status
        fun getUpdatedAt() = updatedAt
        fun getLevel() = level
        fun isUnsafe() = status != SafetyStatus.SAFE

        fun update(status: SafetyStatus, level: String, updateAt: Long?) {
            this.status = status
            this.level = level
            // A null updateAt keeps the previous timestamp, so the order merge sees is unchanged.
            if (updateAt != null) {
                this.updatedAt = updateAt
            }
        }

        // 災害発生時刻がステータスの更新時刻以前ならtrue
        fun isNotAfter(disasterOccurTime: Long): Boolean {
            // updatedAt is converted with nanosToSeconds before the compare, and equal values
            // return true.
            val notificationTimeSeconds = TimeAgoFormatter.instance.nanosToSeconds(updatedAt)
            return disasterOccurTime <= notificationTimeSeconds
        }

        companion object StatusEntryCompanion
    }

    init {
        // A type keeps this SAFE default when its value is missing, is not a String or does not
        // parse.
        fillDefaults()

        statusMap.forEach { (key, value) ->
            val notificationType = NotificationType.findByValue(key)
            val jsonStr = value as? String ?: return@forEach
            val entity = JsonParser.instance.parseAs(jsonStr, StatusEntry::class.java) ?: return@forEach
            statuses[notificationType] = entity
        }
    }

    fun toMap(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()

        statuses.forEach { (type, status) ->
            result[type.value] = JsonParser.instance.toJson2(status, StatusEntry::class.java)
        }

        return result
    }

    fun getStatus(type: NotificationType): StatusEntry? = statuses[type]

    fun getStatuses(): MutableMap<NotificationType, StatusEntry> {
        return statuses
    }

    fun hasUnsafe(): Boolean {
        statuses.forEach { (_, status) ->
            if (status.isUnsafe()) return true
        }
        return false
    }

    fun merge(input: DisasterStatusMap) {
        input.statuses.forEach { (type, inputStatus) ->
            val current = getStatus(type)
            // Ties keep the current entry: 100 against 100 stays, while 101 replaces it. The
            // input's StatusEntry object itself is stored, so both maps then share it.
            if (current == null || inputStatus.getUpdatedAt() > current.getUpdatedAt()) {
                statuses[type] = inputStatus
            }
        }
    }

    fun getOverallStatus(): SafetyStatus {
        // Any entry that is not SAFE makes the result UNKNOWN rather than that entry's own status.
        return if (hasUnsafe()) SafetyStatus.UNKNOWN else SafetyStatus.SAFE
    }

    fun fillDefaults() {
        NotificationType.values().forEach { type ->
            if (!statuses.containsKey(type)) {
                statuses[type] = StatusEntry(SafetyStatus.SAFE, 0, "")
            }
        }
    }

    fun getStatusLevel(type: NotificationType): SafetyStatus {
        return statuses[type]?.getStatus() ?: SafetyStatus.SAFE
    }

    fun update(type: NotificationType, status: SafetyStatus, level: String, updatedAt: Long? = null) {
        val target = statuses[type] ?: return
        target.update(status, level, updatedAt)
    }

    fun getUpdatedAt(type: NotificationType): Long {
        return statuses[type]?.getUpdatedAt() ?: 0
    }
}
