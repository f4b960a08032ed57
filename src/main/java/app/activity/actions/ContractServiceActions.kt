/*
 * Sends a bind-contract-service request to the application object and routes its reply into the
 * activity's result dispatch. requestBindContractService hands the bridge a completion lambda;
 * when it runs, onActionResultBindContractService passes the map on to sendBindService, which
 * dispatches it under the BIND_SERVICE step id.
 */
package app.activity.actions

import app.data.ScreenTagField
import app.event3.ServiceAuthStep
import app.core.AppBridge as CocoApplicationIF
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object ContractServiceActions {
    @JvmStatic
    fun bMainActivity.onActionResultBindContractService(map: Map<String, Any>?) {
        sendBindService(map)
    }

    @JvmStatic
    fun bMainActivity.requestBindContractService(param: Map<String, Any>?, tag: String) {
        // Ask the application to bind the contract service; the result arrives through the completion handler
        val bridge = (this.applicationContext as CocoApplicationIF)
        val completion = { map: Map<String, Any>? -> onActionResultBindContractService(map) }
        bridge.sendEvent(
            CocoApplicationIF.AdjustEvent2.BindContractService.name, mapOf(
                CocoApplicationIF.ParamKey.CompletionHandler.name to completion,
                CocoApplicationIF.ParamKey.Tag.name to tag
            )
        )
    }

    @JvmStatic
    fun bMainActivity.sendBindService(params: Map<String, Any>?) {
        val params = params ?: return
        // A null map, or a reply whose tag entry is missing or not a String, is dropped with no
        // dispatch.
        val tag = params[ScreenTagField.TAG.value] as? String ?: return
        dispatchResult(ServiceAuthStep.BIND_SERVICE.id, tag, params)
    }
}
