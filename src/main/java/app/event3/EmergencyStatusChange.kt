/*
 * Holds one constant; its id is "EmergencyStatusChange.CHANGE_EMERGENCY_STATUS_WHEN_CHANGE".
 */
package app.event3

// 緊急ステータスが変化した時
enum class EmergencyStatusChange {
    CHANGE_EMERGENCY_STATUS_WHEN_CHANGE,
    ;
    val id get() = EmergencyStatusChange::class.simpleName + "." + this.name
}
