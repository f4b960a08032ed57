/*
 * Queue process that emits one user's location history as a JSON list under the LOCATION_HISTORY
 * fetch target. The user id is taken from the JSON parameter. A missing or empty id yields an
 * empty list instead of a query.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import android.text.TextUtils
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.LocationHistory
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * ローカルストアからのデータ取得
 */
class LoadLocationHistoryQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.LOCATION_HISTORY
    }

    override fun process(param: String) {
        // パラメータを受け取る
        val params = JsonParser.parseMap(param) ?: mapOf()
        // A missing user id key or a non-string value yields an empty user id.
        val userId = (params[UserTokenKey.USER_ID.value] as? String) ?: ""

        // With an empty id, the result is still a LOAD with an empty array. For example, the param
        // "{}" gives userId "" and emits an empty list without touching LocationHistory.
        if (TextUtils.isEmpty(userId)) {
            emit(
                getActionType(),
                JsonParser.listToJson(listOf<HashMap<String, String>>()),
                Keys.Operation.LOAD.value
            )
            // The return keeps the empty-id case from falling through to a query and a second
            // emit.
            return
        }

        // Only rows for this user id are loaded.
        val history = LocationHistory.queryByUser(context, userId)

        emit(
            getActionType(),
            JsonParser.listToJson(history),
            Keys.Operation.LOAD.value
        )

    }
}
