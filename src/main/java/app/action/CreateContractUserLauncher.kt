/*
 * Creates a user for a contract. The contract id from the caller's param goes to a
 * CREATE_CONTRACT_USER worker obtained from the AppBridge application, which is registered under
 * "<feature id>/<tag>" and started. Its result map is relayed whole on success, or as error info
 * on failure.
 */
package app.action

import app.core.AppBridge
import app.event3.AppFeatureAction
import app.event3.ExtraKey
import app.activity.BaseFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.startCreateContractUser(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    // CONTRACT_ID must be present as a String. Otherwise nothing is started, just as with a null
    // param or an application that is not an AppBridge.
    val contractId = param[ExtraKey.CONTRACT_ID.name] as? String ?: return
    val app = application as? AppBridge ?: return
    val args = mapOf(
        AppBridge.ParamKey.WorkerKind.name to "CREATE_CONTRACT_USER",
        AppBridge.ParamKey.Activity.name to this,
        AppBridge.ParamKey.InOut.name to this,
        AppBridge.ParamKey.WorkerInOut.name to this,
        AppBridge.ParamKey.PushType.name to AppFeatureAction.CREATE_CONTRACT_USER.id,
        AppBridge.ParamKey.Tag.name to tag,
        AppBridge.ParamKey.WorkerParameter.name to mapOf(
            AppBridge.ParamKey.ContractId.name to contractId
        )
    )
    // Only a BaseFlow can be used. Any other return value, null included, stops here with no
    // registration and no result dispatched.
    val workerFlow = app.sendForResult(AppBridge.NativeApiCall.GetWorker.name, args) as? BaseFlow ?: return
    val key = "${AppFeatureAction.CREATE_CONTRACT_USER.id}/$tag"
    this.screenHandlers.put(key, workerFlow)
    workerFlow.start()
}

fun bMainActivity.handleCreateContractUserResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.CREATE_CONTRACT_USER.id, tag, null, e)
        return
    }
    // On success the entire result map becomes the payload.
    dispatchResult(AppFeatureAction.CREATE_CONTRACT_USER.id, tag, param)
}
