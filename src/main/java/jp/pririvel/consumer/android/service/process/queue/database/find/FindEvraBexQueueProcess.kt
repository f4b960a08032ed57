/*
 * Returns every stored EvraBexModel as JSON with operation LOAD. The parameter is parsed only to
 * confirm it is a JSON map. Its content is ignored, and a failed parse reports OTHER_ERROR.
 */
package jp.pririvel.consumer.android.service.process.queue.database.find

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.TypedEnumRegistry
import app.evrabex.EvraBexModel
import app.model.JsonConverter
import app.queue.BaseQueueProcess
import app.util.JsonParser

class FindEvraBexQueueProcess(context: Context) : BaseQueueProcess(context) {
    public override fun getQueueType(): ActionType = TypedEnumRegistry.PreferenceKey.GV_D_POINT
    override fun process(param: String) {
        JsonParser.parseMap(param) ?: run {
                notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
                return
            }
        val dPoint = EvraBexModel.listAll(getContext())
        // A null JSON conversion is sent as an empty string.
        notifyOperationResult(getQueueType(), JsonConverter.toJson(dPoint) ?: "", Operation.LOAD.value)
    }
}
