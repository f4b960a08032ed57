/*
 * Bridges mission and points-progress messages between the native message router and the main
 * activity. Accomplished missions are parsed and stored in the router's handlers before its
 * callback fires. Log results are dispatched either as an error or as a progress update, and
 * progress missions are reshaped into MissionField-keyed maps for the screen state manager.
 */
package app.mission

import app.data.Keys
import app.data.MissionField
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.ServiceAuthStep
import app.event3.UserPointRequest
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// ミッション達成通知
fun NativeMessageRouter.notifyMissionAccomplished(
    type: Keys.ActionType,
    jsonData: MutableMap<String, Any>
) {
    // Nothing happens until the router is ready and a callback with its tag is registered.
    if (!isReady) return
    if (callback == null || callbackTag == null) return

    val data = (jsonData[Keys.DataKey.DATA.value] as? String) ?: ""
    // Missing data becomes an empty string and a null parse result becomes an empty list, so the
    // stored value is always a list.
    val missions = JsonParser.parseStringList(data) ?: emptyList()
    handlers["MISSION_ACCOMPLISHED"] = missions
    callback!!(type, callbackId!!, callbackTag!!)
}

// ミッションログ送信・完了配信
fun bMainActivity.sendMissionLog(
    param: Map<String, Any>?,
    tag: String
) {
    param ?: return
    val errorInfo = extractErrorInfo(param)

    // Any error info wins: it is dispatched under POST_LOG and the progress update is skipped.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(
            ServiceAuthStep.POST_LOG.id,
            tag,
            null,
            errorInfo
        )
        return
    }

    // Reads the list under the same MISSION_ACCOMPLISHED key string used by
    // notifyMissionAccomplished. A missing or non-list value sends an empty list.
    val userId = param["MISSION_ACCOMPLISHED"] as? List<*> ?: emptyList<Any>()
    dispatchResult(
        UserPointRequest.UPDATE_D_POINT_PROGRESS.id,
        tag,
        userId
    )
}

// EvraBexProgress 結果を画面状態へ転送
fun NativeMessageRouter.sendGvPointProgress(param: Map<String, Any>?) {
    if (!isReady) return
    param ?: return

    val rawMissions = param[ExtraKey.LDB_GV_D_POINT_PROGRESS_MISSIONS.name] as? List<*>
        ?: return

    // return inside this inline map lambda leaves sendGvPointProgress itself, so one mission
    // without a target month, type or accomplish state stops the whole send; only a missing detail
    // falls back to an empty string.
    val missions = rawMissions.map { raw ->
        val mission = raw as Map<*, *>

        val targetYm = mission[ExtraKey.LDB_GV_D_POINT_PROGRESS_TARGET_YM.name] as? String
            ?: return
        val missionType = mission[ExtraKey.LDB_GV_D_POINT_PROGRESS_MISSION_TYPE.name] as? String
            ?: return
        val missionTypeDetail = mission[ExtraKey.LDB_GV_D_POINT_PROGRESS_MISSION_TYPE_DETAIL.name] as? String
            ?: ""
        val accomplishState = mission[ExtraKey.LDB_GV_D_POINT_PROGRESS_MISSION_ACCOMPLISH_STATE.name] as? String
            ?: return

        mapOf(
            MissionField.TARGET_YM.value to targetYm,
            MissionField.MISSION_TYPE.value to missionType,
            MissionField.MISSION_TYPE_DETAIL.value to missionTypeDetail,
            MissionField.ACCOMPLISH_STATE.value to accomplishState
        )
    }

    val wrapped = mapOf(
        MissionField.MISSIONS.value to missions
    )
    ScreenStateManager.getOrCreate(activity!!).sendRequest(
        TypedEnumRegistry.CacheKey.GV_D_POINT_PROGRESS,
        wrapped
    )
}

// Dポイント進捗更新を登録し転送
fun bMainActivity.updateDPointProgress(
    param: Map<String, Any>?,
    tag: String
) {
    // registerPushReceiver returns the router to forward to, or null, in which case nothing is
    // sent.
    val router = registerPushReceiver(
        UserPointRequest.UPDATE_D_POINT_PROGRESS.id,
        param,
        tag
    ) ?: return
    router.sendGvPointProgress(param)
}
