/*
 * Runs the REGISTER_D_POINT round trip. dispatchRegisterDPoint sends a mission's target month and
 * type. applyRegisterDPointResponse stores the refreshed point list from ScreenStateManager under
 * REGISTER_GV_D_POINT. restoreRegisterDPoint puts that list on dialogController and dispatches it.
 * This mirrors GET_D_POINT but uses its own key, so the two results never mix.
 */
package app.mission

import app.data.Keys.ActionType
import app.data.MissionField
import app.data.TypedEnumRegistry.DPointAction as ScreenEventType
import app.event3.ExtraKey
import app.event3.UserPointRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// --- REGISTER_D_POINT: Dポイント登録 ---
fun NativeMessageRouter.applyRegisterDPointResponse(type: ActionType, jsonData: Map<String, Any?>) {
    if (!isReady) return
    callback?.let { cb ->
        callbackTag?.let { tag ->
            val dPoints = ScreenStateManager.getOrCreate(activity!!).getDPoints()
            // The key must match the one restoreRegisterDPoint reads; jsonData itself is not used.
            resultMap["REGISTER_GV_D_POINT"] = dPoints
            cb(type, callbackId!!, tag)
        }
    }
}

fun bMainActivity.restoreRegisterDPoint(param: Map<String, Any?>?, tag: String) {
    if (param == null) return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(UserPointRequest.REGISTER_D_POINT.id, tag, null, error)
        return
    }

    // A missing key or a non-List value ends the call without dispatching a result.
    val dPointList = param["REGISTER_GV_D_POINT"] as? List<Any?> ?: return
    dialogController!!.dPoints = (dPointList) as List<app.evrabex.EvraBexModel>

    dispatchResult(UserPointRequest.REGISTER_D_POINT.id, tag, dialogController!!.dPoints)
}

// --- リクエスト送信 ---
fun NativeMessageRouter.requestRegisterDPoint(param: Map<String, Any?>?) {
    if (!isReady) return

    // paramがnullまたは空の場合はreturn
    if (param == null || param.isEmpty()) return
    
    // Input keys are ExtraKey names, while the sent keys are MissionField values. Target month and
    // mission type are required, and if either is absent or not a String nothing is sent. The
    // detail falls back to an empty string.
    val targetYm = param[ExtraKey.API_GV_D_POINT_PROGRESS_TARGET_YM.name] as? String ?: return
    val missionType = param[ExtraKey.API_GV_D_POINT_PROGRESS_MISSION_TYPE.name] as? String ?: return
    val missionTypeDetail = param[ExtraKey.API_GV_D_POINT_PROGRESS_MISSION_TYPE_DETAIL.name] as? String ?: ""
    
    // Only create actualParams if all required values are not null
    val actualParams = mapOf(
        MissionField.TARGET_YM.value to targetYm,
        MissionField.MISSION_TYPE.value to missionType,
        MissionField.MISSION_TYPE_DETAIL.value to missionTypeDetail
    )
    
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(
        ScreenEventType.REGISTER_D_POINT, actualParams
    )
}

fun bMainActivity.dispatchRegisterDPoint(param: Map<String, Any?>?, tag: String) {
    val router = registerPushReceiver(UserPointRequest.REGISTER_D_POINT.id, param, tag) ?: return
    router.requestRegisterDPoint(param)
}
