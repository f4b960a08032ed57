/*
 * Handles the group record itself. It fetches one group by id through GroupApi, passes the parsed
 * body to GroupSync's update collection on success, and on delete collects the deleted group and
 * then appends delete tasks for the data tied to it.
 */
package app.sync.handler

import android.content.Context
import app.api.GroupApi
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.SyncParam
import app.data.TypedEnumRegistry.RemoteDataType
import app.http.ApiResponse
import app.sync2.GroupSync as GroupRecordSync
import app.task.Tasks
import app.util.JsonParser

internal class GroupRecordHandler (context: Context, userId: String, token: String) : CallbackHandler(context, userId, token) {
    override val dataType: ActionType = RemoteDataType.GROUP

    /**
     * After the group's own delete entries, four delete tasks with an empty body are appended:
     * member, latest message, chat and spot, in that order.
     */
    override fun handleDelete(callbackDatas: MutableList<String>, params: Map<String, Any>) {
        val groupId = params[SyncParam.ENTITY_ID.value] as String
        GroupRecordSync.collectDeletedGroup(context, callbackDatas, groupId)
        callbackDatas.add(Tasks.buildTask(RemoteDataType.MEMBER, "", "delete"))
        callbackDatas.add(Tasks.buildTask(RemoteDataType.LATEST_MESSAGE, "", "delete"))
        callbackDatas.add(Tasks.buildTask(RemoteDataType.CHAT, "", "delete"))
        callbackDatas.add(Tasks.buildTask(RemoteDataType.SPOT, "", "delete"))
    }

    override fun buildResult(params: Map<String, Any>): ApiResponse {
        val groupId = params[SyncParam.ENTITY_ID.value] as String
        return GroupApi.getGroup(userId, token, groupId)
    }

    /**
     * Unlike the default error path, a body that does not parse as a map adds one OTHER_ERROR
     * entry here and skips the update collection.
     */
    override fun handleSuccess(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse) {
        val data = JsonParser.parseMap(result.bodyText)
        if (data == null) {
            callbackDatas.add(Tasks.buildCodeError(dataType, ApiErrorCode.OTHER_ERROR))
            return
        }
        GroupRecordSync.collectUpdatedGroup(context, callbackDatas, data, userId)
    }
}
