/*
 * Loads the progress rows for one target year-month and returns them as JSON with operation LOAD.
 * The parameter must carry a non-empty target month string, and a current user must exist. The
 * user's creation month chooses which tutorial step list applies. Any step value with no row yet
 * gets a new row, which is saved and appended, so every step in that list has a row in the result.
 */
package jp.pririvel.consumer.android.service.process.queue.database.find

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.MissionField
import app.data.TutorialStep
import app.data.TypedEnumRegistry
import app.evrabex.EvraBexProgressModel
import app.model.JsonConverter
import app.model.User2 as User
import app.queue.BaseQueueProcess
import app.util.DateConverter
import app.util.JsonParser
import app.util.TimeAgoFormatter
import java.util.Date

class FindEvraBexProgressByTargetYmQueueProcess(context: Context) : BaseQueueProcess(context) {
    public override fun getQueueType(): ActionType = TypedEnumRegistry.PreferenceKey.GV_D_POINT_PROGRESS_BY_TARGET_YM
    override fun process(param: String) {
        val m = JsonParser.parseMap(param) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        // A missing, non-string or empty target month ends with OTHER_ERROR before any database
        // read.
        val targetYm = m[MissionField.TARGET_YM.value] as? String ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        if (targetYm.isEmpty()) {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        val dPoints = EvraBexProgressModel.listByTargetYm(getContext(), targetYm).toMutableList()
        val user = User.getCurrentUser(getContext()) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        // createdAt is treated as nanoseconds, converted to milliseconds and formatted as YYYYMM.
        // The equality below holds only when targetYm uses that same pattern.
        val registeredYM =
            DateConverter(DateConverter.DatePattern.YYYYMM).formatDate(
                Date(TimeAgoFormatter.nanosToMillis(user.createdAt))
            )
        val tutorialSteps = TutorialStep.stepsFor(
            registeredYM == targetYm
        )
        // The fill runs only when the counts differ. Equal counts skip it without comparing
        // mission types.
        if (tutorialSteps.size != dPoints.size) {
            // まだ同期 / データ作成が行われていない missionType のデータを補完して返す
            val sendForResultMissionType = dPoints.map { it.missionType }
            // New rows take the current time in nanoseconds for both timestamp fields.
            val now = TimeAgoFormatter.millisToNanos(System.currentTimeMillis())
            tutorialSteps.forEach {
                if (it.value !in sendForResultMissionType) {
                    val evraBexProgressModel =
                        EvraBexProgressModel(targetYm, it.value, "", now, now)
                    // Each new row is saved before being added to the result, so later reads find
                    // it as well.
                    evraBexProgressModel.save(getContext())
                    dPoints.add(evraBexProgressModel)
                }
            }
        }
        // A null JSON conversion is sent as an empty string, not reported as an error.
        notifyOperationResult(getQueueType(), JsonConverter.toJson(dPoints) ?: "", Operation.LOAD.value)
    }
}
