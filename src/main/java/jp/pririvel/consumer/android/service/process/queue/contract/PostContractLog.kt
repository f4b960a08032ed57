/*
 * Forwards a queued contract log to the application's native bridge and reports the outcome
 * through the base queue callbacks. The JSON parameter is parsed into a map and passed under the
 * ApiParam key. The result is reported as complete, as an API error, or as OTHER_ERROR when
 * parsing fails.
 */
package jp.pririvel.consumer.android.service.process.queue.contract

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.http.ApiResponse
import app.queue.BaseQueueProcess
import app.util.JsonParser
import app.core.AppBridge as CocoApplicationIF

class PostContractLog(context: Context) : BaseQueueProcess(context) {

    public override fun getQueueType(): ActionType = TypedEnumRegistry.LogAction.POST_LOG

    override fun process(param: String) {
        val apiParam = JsonParser.parseMap(param) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        // The call is dispatched by the enum constant's name string, not the constant itself.
        val res = (getContext().applicationContext as CocoApplicationIF).sendForResult(
            CocoApplicationIF.NativeApiCall.PostContractLog.name,
            mapOf(CocoApplicationIF.ParamKey.ApiParam.name to apiParam)
        )
        // Any result that is not an ApiResponse, null included, is reported as OTHER_ERROR rather
        // than as an API error.
        val apiResponse = res as? ApiResponse ?: run { notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR); return }
        if (!apiResponse.isOk) {
            notifyApiError(getQueueType(), apiResponse)
        } else
            notifyComplete(getQueueType())
    }
}
