/*
 * Records the accomplish state of each mission in a JSON list and reports which mission types
 * changed. Every mission must carry TARGET_YM, MISSION_TYPE and ACCOMPLISH_STATE. The first
 * mission missing any of them sends an error and stops, leaving saves for earlier missions in
 * place. Missions whose EvraBexModel record already has points above zero are skipped.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.MissionField
import app.data.TypedEnumRegistry.CacheKey
import app.evrabex.BaseEvraBexModel.AccomplishState
import app.evrabex.EvraBexModel
import app.evrabex.EvraBexProgressModel
import app.queue.BaseQueueProcess
import app.util.JsonParser
import app.util.TimeAgoFormatter

class UpdateEvraBexProgressQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun process(param: String) {
        val map = JsonParser.instance.parseMap(param) ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        val missions = map[MissionField.MISSIONS.value] as? List<*> ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // An empty list is treated as an error rather than as an empty result.
        if (missions.isEmpty()) {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        val updateActiveMissionTypes = mutableListOf<String>()

        missions.forEach { mission ->
            val item = mission as Map<*, *>
            val targetYm = item[MissionField.TARGET_YM.value] as? String
            val missionType = item[MissionField.MISSION_TYPE.value] as? String
            val accomplishState = item[MissionField.ACCOMPLISH_STATE.value] as? String
            if (targetYm.isNullOrEmpty() || missionType.isNullOrEmpty() || accomplishState.isNullOrEmpty()) {
                sendError(actionType(), ApiErrorCode.OTHER_ERROR)
                // Because forEach is inline, this return exits process itself, so no result is
                // sent.
                return
            }
            // A missing detail is looked up as an empty string.
            val missionTypeDetail = item[MissionField.MISSION_TYPE_DETAIL.value] as? String ?: ""

            val ptMission = EvraBexModel.findOne(context, targetYm, missionType, missionTypeDetail)
            // Points already earned mean the progress record is left untouched.
            if (ptMission != null && ptMission.points > 0) return@forEach

            val nowMillis = TimeAgoFormatter.instance.millisToNanos(System.currentTimeMillis())
            // A mission with no stored record gets a new one whose two timestamps are both set to
            // the same current time.
            val pt = EvraBexProgressModel.findOne(context, targetYm, missionType, missionTypeDetail)
                ?: EvraBexProgressModel(targetYm, missionType, missionTypeDetail, nowMillis, nowMillis)

            val currentState = pt.accomplishState
            val newState = AccomplishState.parse(accomplishState)

            // Only a changed state is saved and reported; a type is added once per changed
            // mission, so it can repeat in the list.
            if (currentState != newState) {
                updateActiveMissionTypes += missionType
                pt.accomplishState = newState
                pt.save(context)
            }
        }

        // The result is the JSON list of changed types, which can be empty.
        sendResult(actionType(), JsonParser.instance.stringListToJson(updateActiveMissionTypes))
    }

    override fun actionType() = CacheKey.GV_D_POINT_PROGRESS
}
