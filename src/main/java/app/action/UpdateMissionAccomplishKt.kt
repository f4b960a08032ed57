/*
 * Starts the mission-accomplish update through a worker obtained from the application bridge,
 * registers it under "id/tag" and starts it. The matching result function then reports the
 * outcome.
 */
package app.action

import app.core.AppBridge
import app.event3.AppFeatureAction
import app.event3.ExtraKey
import app.activity.BaseFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.updateMissionAccomplish(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = param.extractErrorInfo()
    if (errorInfo.isEmpty()) {
        // On success the whole parameter map is sent as the payload, rather than null.
        dispatchResult(AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id, tag, param)
    } else {
        dispatchResult(AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id, tag, null, errorInfo)
    }
}

fun bMainActivity.showUpdateMissionAccomplish(param: Map<String, Any>?, tag: String) {
    param ?: return
    // Mission type is required, and without it no worker is requested. The detail defaults to an
    // empty string and the check values default to an empty map.
    val missionType = param[ExtraKey.MISSION_TYPE.name] ?: return
    val missionTypeDetail = param[ExtraKey.MISSION_TYPE_DETAIL.name] ?: ""
    val missionCheckValues = param[ExtraKey.MISSION_CHECK_VALUES.name] ?: emptyMap<String, Any>()
    val application = application
    // Only an application that implements AppBridge can supply the worker; otherwise the function
    // returns here.
    val bridge = if (application is AppBridge) application else null ?: return

    // The activity is passed as activity, in/out and worker in/out. If the returned object is not
    // a BaseFlow, nothing is registered or started.
    val work = bridge.sendForResult(
        AppBridge.NativeApiCall.GetWorker.name,
        mapOf(
            AppBridge.ParamKey.WorkerKind.name to "UPDATE_MISSION_ACCOMPLISH",
            AppBridge.ParamKey.Activity.name to this,
            AppBridge.ParamKey.InOut.name to this,
            AppBridge.ParamKey.WorkerInOut.name to this,
            AppBridge.ParamKey.PushType.name to AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id,
            AppBridge.ParamKey.Tag.name to tag,
            AppBridge.ParamKey.WorkerParameter.name to mapOf(
                AppBridge.ParamKey.MissionType.name to missionType,
                AppBridge.ParamKey.MissionTypeDetail.name to missionTypeDetail,
                AppBridge.ParamKey.MissionCheckValues.name to missionCheckValues
            )
        )
    ) as? BaseFlow ?: return
    screenHandlers["${AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id}/$tag"] = work
    work.start()
}
