/*
 * Fetches D point records newer than a stored read time from GvPointApi, hands each one to
 * EvraBexParser, moves the read time forward and then reports all stored points. The cursor lives
 * in KeyValue under LAST_GV_D_POINT_READ_AT, and a missing entry counts as 0. It moves only to the
 * largest time value the parser returns. Bad input, an API error, an unparseable body or a record
 * that fails to parse all end the call before the cursor is saved, so the next run asks again from
 * the same point.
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
import app.model.KeyValue
import app.parser.EvraBexParser
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * Dポイント 取得
 */
class GetEvraBexQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getQueueType(): Keys.ActionType {
        return TypedEnumRegistry.DPointAction.GET_D_POINT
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

        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // 前回の取得を基準にするためKVSから読む。
        val last = KeyValue.find(context, KeyValue.KeyValueKey.LAST_GV_D_POINT_READ_AT)
        // A missing entry gives 0, so the first run asks from 0; toLong throws
        // NumberFormatException if the stored text is not a whole number.
        val lastRead: Long = last?.value?.toLong() ?: 0L

        val response = GvPointApi.getDPoint(context, userId, token, lastRead)
        if (!response.isOk) {
            reportResponse(getQueueType(), response)
            return
        }
        val body = parser.parseMap(response.bodyText)
        if (body == null) {
            reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // body.d_points を配列でループ
        val points = body[MissionField.D_POINTS.value] as? List<*> ?: emptyList<Any>()
        var latestCreatedAt = lastRead
        for (item in points) {
            @Suppress("UNCHECKED_CAST")
            val pMap = item as Map<String, Any>
            // parse returns a pair: first is the success flag and second is a time value that is
            // compared with the cursor.
            val parseResult = EvraBexParser.parse(context, pMap)
            if (!parseResult.first) {
                // パース失敗は見つけ次第止める
                reportError(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }
            // Keeps the maximum. With lastRead 100 and parsed times 150 and 120, the cursor
            // becomes 150; if every time is below 100, it stays at 100.
            if (latestCreatedAt < parseResult.second) {
                latestCreatedAt = parseResult.second
            }
        }

        // 次回のfetch開始位置を進める
        KeyValue.save(context, KeyValue.KeyValueKey.LAST_GV_D_POINT_READ_AT, latestCreatedAt.toString())

        // レスポンスを返す
        val dataList = EvraBexModel.listAll(context)
        // The reply holds every stored point from EvraBexModel, not just the ones fetched now; a
        // null result is sent as an empty string.
        val json = JsonConverter.toJson(dataList)
        reportSuccess(getQueueType(), json ?: "", Keys.Operation.LOAD.value)
    }
}
