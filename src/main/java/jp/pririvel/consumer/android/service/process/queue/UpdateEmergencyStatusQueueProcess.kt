/*
 * Recomputes the emergency mode of every status type from the members' disaster statuses, saves
 * the result with applyToAll, and reports it as JSON through finishWithResult. Each run starts
 * from reset statuses, so only the current members, and only those in groups with a non-empty ID,
 * can raise a mode.
 */
package jp.pririvel.consumer.android.service.process.queue

import android.content.Context
import android.text.TextUtils
import app.data.Keys.ActionType
import app.data.Keys.EmergencyMode
import app.data.Keys.SafetyStatus
import app.data.TypedEnumRegistry.DisasterEvaluationAction
import app.model.Group
import app.model.Member
import app.model.StatusCollection
import app.queue.BaseQueueProcess
import app.util.JsonParser

class UpdateEmergencyStatusQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun actionType(): ActionType {
        return DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS
    }

    override fun execute(param: String) {
        val status = StatusCollection.load(this.getContext())
        // Clears modes from earlier runs, so a type with no non-safe member keeps its reset value.
        status.resetAll()

        val members = Member.findAll(this.getContext())
        // With no members, the reset statuses are saved and reported as they are.
        if (members.isEmpty()) {
            status.applyToAll(this.getContext())

            this.finishWithResult(this.actionType(), JsonParser.toJson2(status, StatusCollection::class.java))
            return
        }

        // Holds the non-empty group IDs. Members whose groupId is not in this set never affect any
        // status.
        val currentIds = Group.findAll(this.getContext()).filter {
                group ->
            if (TextUtils.isEmpty(group.groupId)) {
                false
            } else {
                true
            }
        }.map { group -> group.groupId }.toSet()

        // For each status type, the inner loop scans members. A null or SAFE member status leaves
        // the value unchanged.
        for (entry in status.statuses.entries) {
            for (member in members) {
                if(member.groupId !in currentIds)
                    continue

                val type = entry.key
                val value = entry.value
                val memberDisaterStatus = member.disasterStatus.getStatus(type)
                if (memberDisaterStatus != null && memberDisaterStatus.status != SafetyStatus.SAFE) {
                    // Practice mode can still be overridden by a later member with any other
                    // non-safe status.
                    if(memberDisaterStatus.status == SafetyStatus.UNKNOWN_IN_PRACTICE) {
                        value.status = EmergencyMode.EMERGENCY_ONLY_PRACTICE
                    } else {
                        value.status = EmergencyMode.EMERGENCY
                        // EMERGENCY ends the scan for this type, so it wins regardless of member
                        // order. Members A (UNKNOWN_IN_PRACTICE) then B (other non-safe) give
                        // practice, then EMERGENCY; B then A stops at EMERGENCY.
                        break
                    }
                }
            }
        }
        status.applyToAll(this.getContext())
        this.finishWithResult(this.actionType(), JsonParser.toJson2(status, StatusCollection::class.java))
    }
}
