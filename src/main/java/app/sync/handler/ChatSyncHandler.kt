/*
 * Syncs the chat messages of one group: either newer messages from the stored cursor, or older
 * ones from a timestamp given in the parameters. buildResult sets isLatest, and that field also
 * switches dataType. As a result, handleSuccess and handleError label their entries by the kind of
 * fetch just made, which requires buildResult to run first, as process does. On success the parsed
 * body goes to GroupChatSync. For retryable error codes the group is deleted locally through a
 * GroupHandler.
 */
package app.sync.handler

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.api.ChatApi
import app.data.ErrorCodes
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.Keys.Operation
import app.data.MessageField
import app.data.SyncParam
import app.data.TypedEnumRegistry.MessageAction2
import app.data.TypedEnumRegistry.RemoteDataType
import app.http.ApiResponse
import app.model.Group
import app.sync2.GroupChatSync
import app.task.Tasks
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * チャット同期用のハンドラ
 */
internal class ChatSyncHandler(context: Context, userId: String, token: String) : CallbackHandler(context, userId, token) {
    /**
     * Written by each buildResult call and read by dataType. It holds the value from the most
     * recent call, and is true before any call.
     */
    private var isLatest = true

    /**
     * 最新か最新以外（過去のもの）かを判別する
     *
     * @param params 追加用のパラメーター
     */
    override fun buildResult(params: Map<String, Any>): ApiResponse {
        // The entity id is the group id. A missing or non-String value makes this cast throw
        // instead of producing an error entry.
        val groupId = params[SyncParam.ENTITY_ID.value] as String
        val deviceInfo = DeviceInfoHelper
        isLatest = deviceInfo.getBoolean(params, MessageField.IS_LATEST.value, true)
        return if (isLatest) {
            val g = Group.find(context, groupId)
            val chatCursor = if (g != null) JsonParser.parseJsonObject(g.chatCursor) else null
            // With no stored group, or a cursor that does not parse, since is 0; otherwise it is
            // the cursor's NEW_CREATED_AT. Either value is sent to getChats as a string.
            val since = if (chatCursor != null) deviceInfo.getLong(chatCursor, MessageField.NEW_CREATED_AT.value) else 0L
            ChatApi.getChats(userId, token, groupId, since.toString())
        } else {
            // Older messages page backwards from OLD_CREATED_AT in the parameters, not from the
            // stored cursor.
            val createdAt = deviceInfo.getLong(params, MessageField.OLD_CREATED_AT.value)
            ChatApi.getChatsReversed(userId, token, groupId, createdAt.toString())
        }
    }

    override fun handleError(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse) {
        // For codes in retryCodes, the group is deleted through GroupHandler. Its delete entries
        // replace the error only if every one reports OK; otherwise the plain error entry is added
        // and the delete entries are dropped.
        if (ErrorCodes.retryCodes.contains(result.errorCode)) {
            val groupId = params[SyncParam.ENTITY_ID.value] as String
            val handler = GroupHandler(context, userId, token)
            val map: MutableMap<String, String> = ArrayMap()
            map[SyncParam.ENTITY_TYPE.value] = "groups"
            map[SyncParam.ENTITY_ID.value] = groupId
            map[SyncParam.DATA_TYPE.value] = "delete"
            val tasks = handler.process(map)
            if (hasFailure(tasks)) {
                super.handleError(callbackDatas, params, result)
            } else {
                callbackDatas.addAll(tasks)
            }
        } else {
            super.handleError(callbackDatas, params, result)
        }
    }

    /**
     * 取得後処理
     *
     * @param callbackDatas           結果格納用のリスト
     * @param params      追加用のパラメーター
     * @param result 取得したAPI結果
     */
    override fun handleSuccess(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse) {
        val groupId = params[SyncParam.ENTITY_ID.value] as String
        val bodyMap = JsonParser.parseJsonObject(result.bodyText)
        // A body that does not parse adds one OTHER_ERROR entry and skips the message update.
        if (bodyMap == null) {
            callbackDatas.add(Tasks.buildCodeError(dataType, ApiErrorCode.OTHER_ERROR))
            return
        }
        GroupChatSync.applyGroupMessagesUpdate(context, callbackDatas, bodyMap, groupId, dataType)
    }

    /**
     * Chosen from isLatest on every read: CHAT after a fetch of newer messages, GET_PREVIOUS after
     * a fetch of older ones.
     */
    override val dataType: ActionType
        get() = if (isLatest) {
            RemoteDataType.CHAT
        } else {
            MessageAction2.GET_PREVIOUS
        }

    /**
     * A delete request for chat adds no entries.
     */
    override fun handleDelete(callbackDatas: MutableList<String>, params: Map<String, Any>) {
    }

    /**
     * Returns true at the first entry that is not a JSON map, or whose PROCESS_STATUS is empty or
     * differs from Operation.OK. An empty list counts as no failure.
     */
    private fun hasFailure(results: List<String>): Boolean {
        for (result in results) {
            val map = JsonParser.parseMap(result)
                    ?: return true
            val status = map[DataKey.PROCESS_STATUS.value] as String
            if (TextUtils.isEmpty(status) || status != Operation.OK.value) {
                return true
            }
        }
        return false
    }
}
