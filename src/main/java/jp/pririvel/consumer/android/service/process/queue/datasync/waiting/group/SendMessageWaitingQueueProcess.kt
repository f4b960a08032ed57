/*
 * Handles pending messages without any wait-count logic. On a sync event it reads the JSON under
 * WAIT_SEND_MESSAGE_JSON, a map from group ID to message ID list, loads the user and fetches chat
 * sync URLs. Only when URLs come back does it enqueue removal of the matching message IDs, enqueue
 * push notifications for the affected groups, then add the URLs and dispatch. Pending state and
 * retries come from two QueueHelper queues.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import app.data.Keys
import app.data.MessageField
import app.data.PushNotificationKey
import app.data.SyncParam
import app.data.TopicNames
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.sync.handler.ChatSyncHandler
import app.sync.handler.FullChatHandler
import jp.pririvel.consumer.android.service.StringResourceIds
import jp.pririvel.consumer.android.service.process.queue.datasync.BaseDataSyncQueueProcess
import app.model.ChatMessage
import app.model.Group
import app.model.KeyValue
import app.model.User2
import app.queue.QueueHelper
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.JsonParser
import java.util.Locale

/**
 * メッセージ送信待ちのキュープロセス。
 * 送信待ちの待機キーを監視し、同期・プッシュ通知を処理する。
 */
internal class SendMessageWaitingQueueProcess(context: Context) :
    BaseDataSyncQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Set in onDataSyncEvent. The fetch and push methods do nothing, or return empty, while it or
     * its user ID or token is null, so the event handler must set it first.
     */
    private var session: User2? = null
    /**
     * Carries the bulk push send. waitKeyQueue below carries the message-ID removal request.
     */
    private var bulkSendQueue: QueueHelper = QueueHelper(context)
    private var waitKeyQueue: QueueHelper = QueueHelper(context)

    /**
     * Example: for two groups found locally, messages gets four entries, one FAMILY/NORMAL push
     * and one GV/SILENT push per group. Groups not found locally are skipped.
     */
    fun sendPushNotifications(groupIds: Set<String>) {
        if (groupIds.isEmpty()) return

        val user = session ?: return
        val userId = user.userId ?: return
        val token = user.token ?: return

        val messages: MutableList<Map<String, Any>> = ArrayList()

        for (groupId in groupIds) {
            val group = Group.findById(context, groupId) ?: continue

            // The localized template is filled with the group name, and the same text is used as
            // both title and body.
            val message = String.format(Locale.getDefault(),
                context.getString(StringResourceIds.chat_push_message), group.name)

            val pushData = ArrayMap<String, Any>()
            pushData[PushNotificationKey.PUSH_TYPE.value] = TopicNames.PushCategory.CHAT.value
            pushData[PushNotificationKey.PLATFORM.value] = Keys.GroupType.FAMILY.name
            pushData[PushNotificationKey.TOPIC.value] = TopicNames.TopicScope.GROUP.name
            pushData[PushNotificationKey.SEND_TYPE.value] = TopicNames.DeliveryMode.NORMAL.name
            pushData[PushNotificationKey.TOPIC_ID.value] = groupId
            pushData[PushNotificationKey.MESSAGE.value] = message
            pushData[PushNotificationKey.TITLE.value] = message
            pushData[UserTokenKey.USER_ID.value] = userId
            pushData[UserTokenKey.TOKEN.value] = token

            // Both copies start from the same map, so only the platform and send type differ
            // between the two entries.
            val familyPush = pushData.toMutableMap()
            familyPush[PushNotificationKey.PLATFORM.value] = Keys.GroupType.FAMILY.name
            familyPush[PushNotificationKey.SEND_TYPE.value] = TopicNames.DeliveryMode.NORMAL.name
            messages.add(familyPush)

            val gvPush = pushData.toMutableMap()
            gvPush[PushNotificationKey.PLATFORM.value] = Keys.GroupType.GV.name
            gvPush[PushNotificationKey.SEND_TYPE.value] = TopicNames.DeliveryMode.SILENT.name
            messages.add(gvPush)
        }

        val params = ArrayMap<String, Any>()
        params[PushNotificationKey.MESSAGES.value] = messages
        bulkSendQueue.enqueue(TypedEnumRegistry.SendAction.BULK_SEND, params)
    }

    /**
     * Looks up cached messages by the listed IDs and regroups the found IDs by each message's own
     * group. Groups with no matching messages are skipped and get no push.
     */
    fun removeSentMessages(messageIdMap: Map<String, Any>) {
        val messageIds = ArrayMap<String, MutableList<String>>()
        val groupIds = ArraySet<String>()

        for ((groupId, value) in messageIdMap) {
            // Entries whose value is not a list are skipped.
            val messageIdList = value as? List<String> ?: continue

            val messages = ChatMessage.findByMessageIds(context, groupId, ArrayList(messageIdList))
            if (messages.size <= 0) continue

            groupIds.add(groupId)

            for (message in messages) {
                var ids = messageIds[message.groupId]
                if (ids == null) {
                    ids = ArrayList()
                    messageIds[message.groupId] = ids
                }
                // messageId が空の場合はマップのキーのみ保持して ID リストには追加しない
                if (!TextUtils.isEmpty(message.messageId)) {
                    ids.add(message.messageId!!)
                }
            }
        }

        val params = ArrayMap<String, Any>()
        params[MessageField.MESSAGE_IDS_FOR_REMOVE.value] = messageIds
        // Removal is enqueued before the push notifications, even when messageIds is empty.
        waitKeyQueue.enqueue(TypedEnumRegistry.CacheKey.MESSAGE_WAIT_KEY, params)

        sendPushNotifications(groupIds)
    }

    /**
     * More than one group means a full chat sync; exactly one means a sync of just that group. An
     * empty map returns an empty list.
     */
    fun fetchMessages(messageIdsMap: Map<String, Any>): List<String> {
        if (messageIdsMap.isEmpty()) return ArrayList()
        if (messageIdsMap.size > 1) {
            return fetchMessagesForAllGroups()
        }
        return fetchMessagesForGroup(messageIdsMap.keys.toTypedArray()[0])
    }

    /**
     * Requests only the latest messages of one group through ChatSyncHandler. Without a complete
     * session it returns an empty list, which stops onDataSyncEvent.
     */
    fun fetchMessagesForGroup(groupId: String): List<String> {
        val params = ArrayMap<String, Any>()
        params[SyncParam.DATA_TYPE.value] = "create"
        params[SyncParam.ENTITY_ID.value] = groupId
        params[MessageField.IS_LATEST.value] = true

        val user = session
        if (user != null && user.userId != null && user.token != null) {
            val handler = ChatSyncHandler(context, user.userId!!, user.token!!)
            return handler.process(params)
        }
        return ArrayList()
    }

    /**
     * Syncs all chats through FullChatHandler, with the same session requirement as the
     * single-group fetch.
     */
    fun fetchMessagesForAllGroups(): List<String> {
        val params = ArrayMap<String, Any>()
        params[SyncParam.DATA_TYPE.value] = "create"

        val user = session
        if (user != null && user.userId != null && user.token != null) {
            val handler = FullChatHandler(context, user.userId!!, user.token!!)
            return handler.process(params)
        }
        return ArrayList()
    }

    /**
     * Each helper queue schedules its own retry only when it has pending work, so one call
     * schedules zero, one or two retries.
     */
    override fun scheduleRetry(scheduledExecuter: JobScheduler) {
        if (bulkSendQueue.hasPendingWork()) {
            bulkSendQueue.scheduleRetry(scheduledExecuter)
        }
        if (waitKeyQueue.hasPendingWork()) {
            waitKeyQueue.scheduleRetry(scheduledExecuter)
        }
    }

    override fun hasPendingWork(): Boolean {
        return bulkSendQueue.hasPendingWork() || waitKeyQueue.hasPendingWork()
    }

    override fun onDataSyncEvent(param: String) {
        val keyValue = KeyValue.find(context, KeyValue.KeyValueKey.WAIT_SEND_MESSAGE_JSON) ?: return
        val map = JsonParser.parseMap(keyValue.value) ?: return
        // If the user cannot be loaded, the method returns and session keeps its previous value.
        session = User2.load(context) ?: return

        val requestUrls = fetchMessages(map)
        // An empty URL list, including one caused by an empty map or an incomplete session, skips
        // removal, push and dispatch.
        if (requestUrls.isEmpty()) return

        // Removal and push are enqueued before the URLs are added and dispatched.
        removeSentMessages(map)
        pendingRequests!!.addAll(requestUrls)
        dispatch()
    }
}
