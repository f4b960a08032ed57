/*
 * Stores a batch of chat messages for one group, trims the stored messages to a configured
 * maximum, updates the group's unread count and chat cursor, and appends task strings to a list
 * the caller owns. applyGroupMessagesUpdate is the entry point. It saves the new messages, trims,
 * then runs the result handler and appendGroupUpdate, and adds the message-list task last. Both
 * handler maps are keyed by ActionType, and a type missing from a map is skipped without error.
 * For CHAT, result therefore receives the latest-message task, then the group task (only if the
 * group exists), then the messages task.
 */
package app.sync2

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.AccountKey
import app.data.Keys
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.MessageField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.ChatMessage
import app.model.Group
import app.model.LatestMessage
import app.task.TaskFactory
import app.util.DeviceInfoHelper
import app.util.JsonParser
import jp.pririvel.consumer.android.service.IntegerResources

object GroupChatSync {


    /**
     * Only CHAT has an entry, so for GET_PREVIOUS invokeResultHandler adds no latest-message task.
     */
    internal val resultHandlers: Map<ActionType, (Context, MutableList<String>, String, List<Map<String, Any>>) -> Unit> = mapOf(
        TypedEnumRegistry.RemoteDataType.CHAT to this::updateLatestMessagesForDataChanged
    )

    /**
     * The chat cursor keeps NEW_CREATED_AT as one Long and OLD_CREATED_AT as a list of Longs; each
     * handler edits that shape in place.
     */
    internal val cursorHandlers: Map<ActionType, (MutableMap<String, Any>, Map<String, Any>) -> Unit> = mapOf(
        TypedEnumRegistry.RemoteDataType.CHAT to this::updateChatCursorForDataChange,
        TypedEnumRegistry.MessageAction2.GET_PREVIOUS to this::updateChatCursorForPrevious
    )

    /**
     * Skipping nulls keeps absent fields out of the map entirely, so the saved message never has
     * keys with null values.
     */
    internal fun putAttribute(attributes: MutableMap<String, Any?>, column: ChatMessage.Attribute, value: Any?) {
        if (value == null) {
            return
        }
        attributes[column.keyStr] = value
    }

    internal fun applyCursorUpdate(chatCursor: MutableMap<String, Any>, groupChat: Map<String, Any>, resultProcessType: ActionType) {
        cursorHandlers[resultProcessType]?.invoke(chatCursor, groupChat)
    }

    /**
     * Incoming values are strings parsed with toLong, and a non-numeric string throws
     * NumberFormatException. Duplicates are not checked. Example: cursor {old:[100]} with
     * groupChat {new:"300", old:"200"} becomes {new:300, old:[100,200]}.
     */
    private fun updateChatCursorForDataChange(chatCursor: MutableMap<String, Any>, groupChat: Map<String, Any>) {
        // A missing or non-list value starts a fresh list, which the last line writes back into
        // the cursor.
        val oldCreatedAt = chatCursor[MessageField.OLD_CREATED_AT.value] as? MutableList<Any> ?: ArrayList<Any>()
        val newCreatedAt = groupChat[MessageField.NEW_CREATED_AT.value] as? String
        if (!TextUtils.isEmpty(newCreatedAt)) {
            chatCursor[MessageField.NEW_CREATED_AT.value] = newCreatedAt!!.toLong()
        }
        val createdAt = groupChat[MessageField.OLD_CREATED_AT.value] as? String
        if (!TextUtils.isEmpty(createdAt)) {
            oldCreatedAt.add(createdAt!!.toLong())
        }
        chatCursor[MessageField.OLD_CREATED_AT.value] = oldCreatedAt
    }

    /**
     * Replaces one old cursor with an older one. Example: old [100,200], assign "200", old "50"
     * gives [100,50].
     */
    private fun updateChatCursorForPrevious(chatCursor: MutableMap<String, Any>, groupChat: Map<String, Any>) {
        val oldCreatedAt: MutableList<Any> = chatCursor[MessageField.OLD_CREATED_AT.value] as? MutableList<Any>
                ?: ArrayList<Any>()
        val assignCursor = groupChat[MessageField.ASSIGN_CURSOR.value] as? String
        if (!TextUtils.isEmpty(assignCursor)) {
            // This removes by value, and only the first equal entry; if the value is absent,
            // nothing changes.
            oldCreatedAt.remove(assignCursor!!.toLong())
        }
        val createdAt = groupChat[MessageField.OLD_CREATED_AT.value] as? String
        if (!TextUtils.isEmpty(createdAt)) {
            oldCreatedAt.add(createdAt!!.toLong())
        }
        chatCursor[MessageField.OLD_CREATED_AT.value] = oldCreatedAt
    }

    /**
     * Returns without adding a task when the group is not stored. The new unread count is the
     * stored count plus the incoming count, capped at maxMessageCount. Example: stored 8, incoming
     * 5, max 10 gives 10.
     */
    internal fun appendGroupUpdate(context: Context, result: MutableList<String>, groupId: String, unreadCount: Int, maxMessageCount: Int, resultProcessType: ActionType, groupChat: Map<String, Any>) {
        val group = Group.find(context, groupId) ?: return
        val attributes = ArrayMap<String, Any>()
        val cursor = group.chatCursor
        val map = JsonParser.parseJsonObject(cursor)
        // A cursor that parses to null leaves the map empty, so the handler builds the cursor from
        // scratch.
        if (map != null) {
            attributes.putAll(map)
        }
        applyCursorUpdate(attributes, groupChat, resultProcessType)
        val newUnreadCount = unreadCount + group.unreadCount
        group.setUnreadCount(if (newUnreadCount <= maxMessageCount) newUnreadCount else maxMessageCount)
        group.setChatCursor(JsonParser.mapToJson(attributes))
        // The group is saved before it is serialized, so the task carries the persisted values.
        group.save(context)
        val groupResultTask = TaskFactory.createTask(TypedEnumRegistry.RemoteDataType.GROUP,
                JsonParser.toJson(group, Group::class.java), Operation.UPDATE.value)
        result.add(groupResultTask)
    }

    internal fun invokeResultHandler(context: Context, resultProcessType: ActionType, result: MutableList<String>, groupId: String, messages: List<Map<String, Any>>) {
        resultHandlers[resultProcessType]?.invoke(context, result, groupId, messages)
    }

    /**
     * Uses only the first entry of messages. The casts throw if uid, message or type is missing or
     * not a String.
     */
    private fun updateLatestMessagesForDataChanged(context: Context, result: MutableList<String>, groupId: String, messages: List<Map<String, Any>>) {
        if (messages.isEmpty()) {
            return
        }
        val firstMessage = messages[0]
        val createdAt = DeviceInfoHelper.getLong(firstMessage, UserTokenKey.CREATED_AT.value)
        val userId = firstMessage[AccountKey.UID.value] as String
        val message = firstMessage[MessageField.MESSAGE.value] as String
        val type = firstMessage[MessageField.TYPE.value] as String
        var latestMessage = LatestMessage.find(context, groupId)
        var operation = Operation.UPDATE.value
        // With no stored record, one is built from this message's createdAt and the operation
        // becomes CREATE. An existing record keeps its createdAt, because only member, message and
        // type are set.
        if (latestMessage == null) {
            latestMessage = LatestMessage(groupId, "", createdAt, 0L)
            operation = Operation.CREATE.value
        }
        latestMessage.setMemberId(userId)
        latestMessage.setMessage(message)
        latestMessage.setType(type)
        latestMessage.save(context)
        val resultTask = TaskFactory.createTask(TypedEnumRegistry.RemoteDataType.LATEST_MESSAGE,
                JsonParser.toJson(latestMessage, LatestMessage::class.java), operation)
        result.add(resultTask)
    }

    /**
     * Synchronized on the object, so calls for any group run one at a time.
     */
    @Synchronized
    internal fun applyGroupMessagesUpdate(context: Context, result: MutableList<String>, messageJson: MutableMap<String, Any>, groupId: String, resultProcessType: ActionType) {
        // A missing list becomes empty, but the cursor, group and message tasks are still
        // produced.
        val messages = messageJson[MessageField.MESSAGES.value] as? List<Map<String, Any>> ?: ArrayList<Map<String, Any>>()
        val countBefore = ChatMessage.countByGroup(context, groupId)
        val startCreatedAt = messageJson[MessageField.OLD_CREATED_AT.value] as? String
        // When OLD_CREATED_AT is absent or empty the value is 0, which only matches a stored
        // message created at 0.
        val startCreatedAtValue = if (!TextUtils.isEmpty(startCreatedAt)) startCreatedAt!!.toLong() else 0L
        val messageListRep = ArrayList<String>()
        for (messageObj in messages) {
            // Entries without a String id are skipped.
            val messageIdStr = messageObj[MessageField.ID.value] as? String ?: continue
            val createdAt = DeviceInfoHelper.getLong(messageObj, UserTokenKey.CREATED_AT.value)
            val chatMessage = ChatMessage.find(context, groupId, messageIdStr)
            // Only messages not already stored are saved and serialized; existing ones are left
            // unchanged.
            if (chatMessage == null) {
                val attributes = LinkedHashMap<String, Any?>()
                putAttribute(attributes, ChatMessage.Attribute.USER_ID, messageObj[AccountKey.UID.value])
                putAttribute(attributes, ChatMessage.Attribute.TYPE, messageObj[MessageField.TYPE.value])
                putAttribute(attributes, ChatMessage.Attribute.MESSAGE, messageObj[MessageField.MESSAGE.value])
                putAttribute(attributes, ChatMessage.Attribute.LATITUDE, messageObj[MessageField.LATITUDE.value])
                putAttribute(attributes, ChatMessage.Attribute.LONGITUDE, messageObj[MessageField.LONGITUDE.value])
                putAttribute(attributes, ChatMessage.Attribute.ACTION, messageObj[MessageField.ACTION.value])
                val newMessage = ChatMessage(groupId, messageIdStr, attributes, createdAt, 0L)
                newMessage.save(context)
                messageListRep.add(JsonParser.toJson(newMessage, ChatMessage::class.java))
            } else if (startCreatedAtValue == chatMessage.createdAt) {
                // Removing OLD_CREATED_AT here matters because messageJson is later passed as
                // groupChat, so the cursor handler will not add that old created-at.
                messageJson.remove(MessageField.OLD_CREATED_AT.value)
            }
        }
        val countAfter = ChatMessage.countByGroup(context, groupId)
        val maxMessageCount = context.resources.getInteger(IntegerResources.group_message_max_count)
        // Trim stored messages down to the configured maximum
        if (countAfter > maxMessageCount) {
            // Deletes from the front of the list returned by findAfter until maxMessageCount
            // remain. Example: 105 stored with max 100 deletes the first five.
            val list = ChatMessage.findAfter(context, groupId, 0L) as MutableList<ChatMessage>
            while (list.size > maxMessageCount) {
                val message = list[0]
                message.delete(context)
                list.remove(message)
            }
        }
        // countAfter is read before trimming, so diff counts the newly saved messages. Example: 98
        // before and 5 new gives 103, so diff is 5 even though trimming leaves 100. It is clamped
        // at zero.
        var diff = countAfter - countBefore
        if (diff < 0) {
            diff = 0
        }
        invokeResultHandler(context, resultProcessType, result, groupId, messages)
        // messageJson goes in as groupChat, possibly without OLD_CREATED_AT after the loop above.
        appendGroupUpdate(context, result, groupId, diff, maxMessageCount, resultProcessType, messageJson)
        // Sorts the serialized JSON strings as text, not by creation time.
        messageListRep.sort()
        val resultMap = ArrayMap<String, Any>()
        resultMap[Keys.DataKey.GROUP_ID.value] = groupId
        resultMap[Keys.DataKey.MESSAGES.value] = JsonParser.stringListToJson(messageListRep)
        result.add(TaskFactory.createTask(resultProcessType, JsonParser.mapToJson(resultMap), Operation.UPDATE.value))
    }

}
