/*
 * Asks the AppBridge application, through its sendForResult GetWorker call, for a contract-check
 * worker in check-only mode, then registers it and starts it. The activity is passed as the
 * activity, in-out and worker in-out target, and the feature id and tag go along as PushType and
 * Tag. The worker's result map is then relayed to dispatchResult.
 */
package app.action

import app.core.AppBridge
import app.data.Keys
import app.event3.AppFeatureAction
import app.activity.BaseFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.startContractCheck(param: Map<String, Any>?, tag: String) {
    // If the application is not an AppBridge, the check is skipped without any result being
    // dispatched.
    val app = application as? AppBridge ?: return
    val args = mapOf(
        AppBridge.ParamKey.WorkerKind.name to "CONTRACT_CHECK",
        AppBridge.ParamKey.Activity.name to this,
        AppBridge.ParamKey.InOut.name to this,
        AppBridge.ParamKey.WorkerInOut.name to this,
        AppBridge.ParamKey.PushType.name to AppFeatureAction.CONTRACT_CHECK.id,
        AppBridge.ParamKey.Tag.name to tag,
        AppBridge.ParamKey.WorkerParameter.name to mapOf(
            AppBridge.ParamKey.WoekerPattern.name to Keys.WorkerPattern.CHECK_ONLY
        )
    )
    // A return value that is not a BaseFlow, null included, ends the call before anything is
    // registered or started.
    val workerFlow = app.sendForResult(AppBridge.NativeApiCall.GetWorker.name, args) as? BaseFlow ?: return
    val key = "${AppFeatureAction.CONTRACT_CHECK.id}/$tag"
    this.screenHandlers.put(key, workerFlow)
    workerFlow.start()
}

fun bMainActivity.handleContractCheckResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.CONTRACT_CHECK.id, tag, null, e)
        return
    }
    // On success the whole result map is passed on as the payload.
    dispatchResult(AppFeatureAction.CONTRACT_CHECK.id, tag, param)
}
