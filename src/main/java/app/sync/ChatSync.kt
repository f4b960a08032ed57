/*
 * Turns the chat section of a sync response into local changes. Each entry is classified by its
 * error block: entries marked for deletion drop that group's stored messages, and healthy entries
 * are handed to GroupChatSync, whose collected JSON strings become sync results. parseJson must
 * run first to fill chatList, and SyncTask.run keeps that order and skips validate when the
 * section is absent.
 */
package app.sync

import android.content.Context
import app.data.ApiResponseKey
import app.data.ErrorCodes
import app.data.ResultStatus
import app.data.TypedEnumRegistry.RemoteDataType
import app.model.ChatMessage
import app.record.SyncRecord
import app.sync2.GroupChatSync
import app.util.DeviceInfoHelper

class ChatSync(context: Context, json: Map<String, *>, resultMap: Map<String, List<SyncRecord>>, userId: String, token: String) :
    SyncTask(context, json, resultMap, userId, token) {
    override val endpointKey: String
        get() = ApiResponseKey.CHAT.value

    fun checkError(jsonChat: Map<String, *>): ResultStatus {
        @Suppress("UNCHECKED_CAST")
        val error = jsonChat[ApiResponseKey.ERROR.value] as? Map<String, *> ?: return ResultStatus.FAIL
        val code = DeviceInfoHelper.getInt(error, ApiResponseKey.ERROR_CODE.value)
        val message = error[ApiResponseKey.ERROR_MESSAGE.value] as? String ?: ""
        if (code == 0) return ResultStatus.OK
        if (code != 404) return ResultStatus.FAIL
        // Trailing empty pieces are dropped before counting, so "A:b:" gives two parts while
        // "A:b:c" gives three and fails. Only a 404 whose first part equals the E00010 code asks
        // for deletion.
        val msgs = message.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (msgs.size != 2) return ResultStatus.FAIL
        if (msgs[0] != ErrorCodes.Known.E00010.errorCode) return ResultStatus.FAIL
        return ResultStatus.NEED_DELETE
    }

    override fun validate(): Boolean {
        val jsonResultList = ArrayList<String>()
        for (jsonChat in chatList!!) {
            val groupId = jsonChat[ApiResponseKey.ORIGIN_GID.value] as String
            val result = checkError(jsonChat)
            if (result != ResultStatus.OK) {
                if (result == ResultStatus.NEED_DELETE) {
                    ChatMessage.deleteByGroup(context, groupId)
                }
                continue
            }

            // Only OK entries reach this call, and the strings it leaves in jsonResultList are
            // turned into results after the loop.
            GroupChatSync.applyGroupMessagesUpdate(context, jsonResultList, jsonChat as MutableMap<String, Any>, groupId, RemoteDataType.CHAT)
        }
        for (jsonResult in jsonResultList) {
            addResultJson(jsonResult)
        }
        return true
    }

    override fun execute() {
    }

    private var chatList: MutableList<Map<String, *>>? = null
    override fun parseJson(): Boolean {
        chatList = json[endpointKey] as? MutableList<Map<String, *>>
        return null != chatList
    }
}
