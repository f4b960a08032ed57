/*
 * Posts a monthly mission point entry to GvPointApi and, on success, passes the single record in
 * the response to EvraBexParser, then reports every stored D point as a LOAD result. User id,
 * token, target month and mission type must be non-empty strings. Bad input, an unparseable body
 * or a parser failure are reported as OTHER_ERROR, and a failed API response goes to
 * reportResponse. Unlike GetEvraBexQueueProcess, no read cursor is read or saved.
 */
package jp.pririvel.consumer.android.service.process.queue.api.gv_d_point

import android.content.Context
import app.api.GvPointApi
import app.data.ErrorCodes
import app.data.Keys
import app.data.MissionField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.evrabex.EvraBexModel
import app.model.JsonConverter
import app.parser.EvraBexParser
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * Dポイント 加算(ミッションポイント系)
 */
class RegisterEvraBexQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getQueueType(): Keys.ActionType {
        return TypedEnumRegistry.DPointAction.REGISTER_D_POINT
    }

    override fun process(param: String) {
        val parser = JsonParser.instance
        val params = parser.parseMap(param)
        if (params == null) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = params[UserTokenKey.USER_ID.value] as? String
        val token = params[UserTokenKey.TOKEN.value] as? String
        val targetYm = params[MissionField.TARGET_YM.value] as? String
        val missionType = params[MissionField.MISSION_TYPE.value] as? String

        if (userId.isNullOrEmpty() || token.isNullOrEmpty()
            || targetYm.isNullOrEmpty() || missionType.isNullOrEmpty()
        ) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // The detail field is optional: when it is absent or not a string, it is sent as an empty
        // string.
        val missionTypeDetail =
            params[MissionField.MISSION_TYPE_DETAIL.value] as? String ?: ""

        val response = GvPointApi.postMissionPoint(
            context, userId, token, targetYm, missionType, missionTypeDetail
        )
        if (!response.isOk) {
            reportResponse(getQueueType(), response)
            return
        }
        val body = parser.parseMap(response.bodyText)
        if (body == null) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // レスポンスを1件パースする
        val parseResult = EvraBexParser.parse(context, body)
        if (!parseResult.first) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // レスポンスを返す
        val dataList = EvraBexModel.listAll(context)
        val json = JsonConverter.toJson(dataList)
        // As in the fetch path, a null result from JsonConverter is reported as an empty string.
        reportSuccess(getQueueType(), json ?: "", Keys.Operation.LOAD.value)
    }
}
