/*
 * Resets one group's unread count to zero. It reads LDB_CHAT_GROUP_ID from the JSON parameter,
 * loads that group, saves it with a count of 0, and emits the group's JSON twice under two types.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys
import app.data.TypedEnumRegistry.LocalDataAction
import app.data.TypedEnumRegistry.RemoteDataType
import app.event3.ExtraKey
import app.model.Group
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * Marks every message of one group as read ({LDB_CHAT_GROUP_ID: id}) and reports the group with
 * its unread count cleared.
 */
class ClearUnReadCountQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getActionType(): Keys.ActionType = LocalDataAction.UNREAD_COUNT

    override fun process(param: String) {
        val groupId = JsonParser.parseMap(param)?.get(ExtraKey.LDB_CHAT_GROUP_ID.name) as? String
        val group = groupId?.let { Group.findGroup(context, it) }
        // A parameter that is not JSON, that lacks a string group id, or that names no stored
        // group yields OTHER_ERROR, and nothing is saved.
        if (group == null) {
            sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        group.setUnreadCount(0)
        group.save(context)
        val json = JsonParser.toJson(group, Group::class.java)
        // The same JSON goes out first as a GROUP update and then under this action's own type, in
        // that order.
        emit(RemoteDataType.GROUP, json, Keys.Operation.UPDATE.value)
        emit(getActionType(), json, Keys.Operation.UPDATE.value)
    }
}
