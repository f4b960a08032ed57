/*
 * Sends a check-contract-state request to the application object and feeds its reply into the
 * activity's result dispatch. requestCheckContractState gives the bridge a completion lambda,
 * which calls onActionResultCheckContractState; that passes the map to sendAuthorize, which
 * dispatches it under the AUTHORIZE step id.
 */
package app.activity.actions

import app.data.ScreenTagField
import app.event3.ServiceAuthStep
import app.core.AppBridge as CocoApplicationIF
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object ContractStateActions {
    @JvmStatic
    fun bMainActivity.onActionResultCheckContractState(map: Map<String, Any>?) {
        sendAuthorize(map)
    }

    @JvmStatic
    fun bMainActivity.requestCheckContractState(param: Map<String, Any>?, tag: String) {
        // Ask the application to check the contract state; the result arrives through the completion handler
        val bridge = (this.applicationContext as CocoApplicationIF)
        val completion = { map: Map<String, Any>? -> onActionResultCheckContractState(map) }
        bridge.sendEvent(
            CocoApplicationIF.AdjustEvent2.CheckContractState.name, mapOf(
                CocoApplicationIF.ParamKey.CompletionHandler.name to completion,
                CocoApplicationIF.ParamKey.Tag.name to tag
            )
        )
    }

    @JvmStatic
    fun bMainActivity.sendAuthorize(params: Map<String, Any>?) {
        val params = params ?: return
        // The reply is ignored when the map is null or holds no String under the screen tag key.
        val tag = params[ScreenTagField.TAG.value] as? String ?: return
        dispatchResult(ServiceAuthStep.AUTHORIZE.id, tag, params)
    }
}
