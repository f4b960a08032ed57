package app.sync.handler

import android.content.Context
import app.api.GroupMemberRequest
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.SyncParam
import app.data.TypedEnumRegistry.RemoteDataType
import app.http.ApiResponse
import app.sync2.MemberSync
import app.task.Tasks
import app.util.JsonParser

/**
 * Syncs one member of a group: the member id is the entity id and the group id the parent id.
 * A fetched member is stored, a deleted one removed from the local data.
 */
internal class MemberHandler(context: Context, userId: String, token: String) : CallbackHandler(context, userId, token) {
    override val dataType: ActionType = RemoteDataType.MEMBER

    override fun handleDelete(callbackDatas: MutableList<String>, params: Map<String, Any>) {
        val groupId = params[SyncParam.PARENT_ID.value] as? String ?: return
        val memberId = params[SyncParam.ENTITY_ID.value] as? String ?: return
        MemberSync.collectDeletedMember(context, callbackDatas, groupId, memberId)
    }

    override fun buildResult(params: Map<String, Any>): ApiResponse {
        val groupId = params[SyncParam.PARENT_ID.value] as String
        val memberId = params[SyncParam.ENTITY_ID.value] as String
        return GroupMemberRequest.getMember(userId, token, groupId, memberId)
    }

    override fun handleSuccess(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse) {
        val groupId = params[SyncParam.PARENT_ID.value] as String
        val data = JsonParser.parseMap(result.bodyText)
        if (data == null) {
            callbackDatas.add(Tasks.buildCodeError(dataType, ApiErrorCode.OTHER_ERROR))
            return
        }
        MemberSync.collectUpdatedMember(context, callbackDatas, data, groupId)
    }
}
