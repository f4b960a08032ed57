/*
 * Fetches chat messages for all groups in one call, starting from the smallest NEW_CREATED_AT
 * found across the stored groups' chat cursors. buildResult computes that start anew from storage
 * on each call. handleSuccess wraps the parsed body in a synchronized map, runs ChatSync over it,
 * and then flattens the record lists ChatSync left in the versions map into the callback list.
 */
package app.sync.handler

import android.content.Context
import app.api.FullApi
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.MessageField
import app.data.TypedEnumRegistry.FullSyncTarget
import app.http.ApiResponse
import app.model.Group
import app.record.SyncRecord
import app.sync.ChatSync
import app.task.Tasks
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.TimeAgoFormatter
import java.util.Collections

/**
 * 全データのチャット同期用のハンドラ
 */
class FullChatHandler (context: Context, userId: String, token: String) : CallbackHandler(context, userId, token) {
    override val dataType: ActionType = FullSyncTarget.FULL_CHAT

    /**
     * 各グループの最新のcreated_atのうち、最も小さい値を取得する
     */
    // 未来時刻はないので現在時刻を初期値とする
    // 使う前にグループ自体が存在しているかチェックする
    private val latestCreatedAt: Long
        get() {
            // The start is the current time passed through millisToNanos, and the loop only ever
            // lowers it. For example, cursors at 500 and 300 give 300. Groups whose cursor does
            // not parse are skipped, so with no groups, or none parsable, the current value is
            // returned unchanged.
            var createdAt = TimeAgoFormatter.millisToNanos(System.currentTimeMillis())
            val groups = Group.findAll(context)
            if (groups.size == 0) {
                return createdAt
            }
            for (group in groups) {
                val cursor = JsonParser.parseJsonObject(group.chatCursor)
                        ?: continue
                val latest = DeviceInfoHelper.getLong(cursor, MessageField.NEW_CREATED_AT.value)
                if (createdAt < latest) {
                    continue
                }
                createdAt = latest
            }
            return createdAt
        }

    /**
     * 取得処理
     *
     * @param params 追加用のパラメーター
     */
    override fun buildResult(params: Map<String, Any>): ApiResponse {
        val createdAt = latestCreatedAt
        return FullApi.getChatSince(userId, token, createdAt.toString())
    }

    override fun handleSuccess(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse) {
        val body = result.bodyText
        val bodyMap = JsonParser.parseJsonObject(body)
        if (bodyMap == null) {
            callbackDatas.add(Tasks.buildCodeError(dataType, ApiErrorCode.OTHER_ERROR))
            return
        }
        // ChatSync gets the synchronized body and an empty versions map. That map is read only
        // after run returns.
        val map = Collections.synchronizedMap(bodyMap)
        val versions: MutableMap<String, MutableList<SyncRecord>> = HashMap()
        val sync = ChatSync(context, map, versions, userId, token)
        sync.run()
        // Entries follow the iteration order of the versions HashMap, so their order is not tied
        // to group order. Records within one list keep their list order.
        for (group in versions.values) {
            val tasks: MutableList<String> = ArrayList()
            for (record in group) {
                tasks.add(record.toJson())
            }
            callbackDatas.addAll(tasks)
        }
    }

    /**
     * A delete request for the full chat sync adds no entries.
     */
    override fun handleDelete(callbackDatas: MutableList<String>, params: Map<String, Any>) {
    }
}
