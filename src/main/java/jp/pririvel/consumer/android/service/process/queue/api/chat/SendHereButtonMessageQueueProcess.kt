/*
 * Posts one chat message, optionally with latitude and longitude, to several groups, waits until
 * each posted message appears in local chat storage, then reports the result and sends push
 * notifications. process validates the parameter, then calls sendMessagesToGroups,
 * pollSentMessages and pushHereButtonNotifications in that order. The group-to-message ID map from
 * the first call is what the polling checks. Each helper reports its own error or failure before
 * returning false, so process simply returns when it gets false. Polling blocks the calling thread
 * with Thread.sleep, and push notifications go out only after the result has been reported.
 */
package jp.pririvel.consumer.android.service.process.queue.api.chat

import android.content.Context

import app.api.ChatApi
import app.api.PushRequest
import app.data.Keys.ActionType
import app.data.Keys.GroupType as Platform
import app.data.Keys.DataKey as DataTypeKeys
import app.data.ErrorCodes.ApiErrorCode
import app.data.MessageField
import app.data.TypedEnumRegistry.MessageAction2 as ChatEventType
import app.data.PushNotificationKey
import app.data.TopicNames.DeliveryMode
import app.data.TopicNames.PushCategory as PushType
import app.data.TopicNames.TopicScope
import app.data.UserTokenKey
import app.sync.handler.FullChatHandler
import app.model.ChatMessage
import app.model.Member
import app.queue.BaseQueueProcess
import app.util.JsonParser

import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.StringResourceIds

/**
 * どこにボタンメッセージ送信キュー処理
 *
 * 位置情報付きメッセージを複数グループに送信します。
 */
class SendHereButtonMessageQueueProcess(context: Context) : BaseQueueProcess(context) {

    /**
     * Action type for every report sent by this class.
     */
    override val type: ActionType get() = ChatEventType.SEND_HERE_BUTTON_MESSAGE

    /**
     * メッセージがアプリ内にあるかチェック
     *
     * @param messageIds グループIDとメッセージIDのマップ
     * @return 全て揃っていればtrue
     */
    fun allMessagesFound(messageIds: Map<String, String>): Boolean {
        // Each (group ID, message ID) pair is looked up with ChatMessage.find, stopping at the
        // first one that is missing; an empty map returns true.
        for (entry in messageIds.entries) {

            if (ChatMessage.find(context, entry.key, entry.value) == null) {
                return false
            }
        }

        return true
    }

    /**
     * グループにメッセージ送信する
     *
     * @param userId      ユーザーID
     * @param token       ユーザートークン
     * @param message     メッセージ本文
     * @param messageType メッセージタイプ
     * @param gids        送信するグループのIDリスト
     * @param json        その他のパラメーター
     * @return Pair（成功フラグ, メッセージIDマップ）
     */
    fun sendMessagesToGroups(
        userId: String,
        token: String,
        message: String,
        messageType: String,
        gids: List<String>,
        json: Map<String, Any?>
    ): Pair<Boolean, Map<String, String>> {
        // 送信するメッセージ
        val msgMap = androidx.collection.ArrayMap<String, Any?>()
        // The same msgMap is posted to every group; only TYPE, MESSAGE and, when present in the
        // input, latitude and longitude are copied into it.
        msgMap.put(MessageField.TYPE.value, messageType)
        msgMap.put(MessageField.MESSAGE.value, message)

        // 位置情報があれば追加
        val lat = MessageField.LATITUDE.value
        // containsKey is used, so a key present with a null value is still copied as null.
        if (json.containsKey(lat)) {
            msgMap.put(lat, json[lat])
        }
        val lon = MessageField.LONGITUDE.value
        if (json.containsKey(lon)) {
            msgMap.put(lon, json[lon])
        }

        // 各グループへ送信
        val ids: MutableMap<String, String> = LinkedHashMap<String, String>()

        // Groups are posted in list order; the first failure reports itself and returns an empty
        // map, and messages already posted to earlier groups are not undone here.
        for (gid in gids) {
            val apiResponse = ChatApi.postChat(userId, token, gid, msgMap as Map<String, Any>)

            if (!apiResponse.isOk) {
                sendFailure(type, apiResponse)
                return Pair<Boolean, Map<String, String>>(false, emptyMap())
            }

            // メッセージID取得
            val result = apiResponse.bodyText
            // Even an OK response needs a non-empty body with a non-empty ID, otherwise
            // OTHER_ERROR is reported.
            if (result.isNullOrEmpty()) {
                sendError(type, ApiErrorCode.OTHER_ERROR)
                return Pair<Boolean, Map<String, String>>(false, emptyMap())
            }

            val resultData = JsonParser.parseJsonObject(result)

            if (resultData == null) {
                sendError(type, ApiErrorCode.OTHER_ERROR)
                return Pair<Boolean, Map<String, String>>(false, emptyMap())
            }

            val _id = resultData[MessageField.ID.value] as String

            if (_id.isEmpty()) {
                sendError(type, ApiErrorCode.OTHER_ERROR)
                return Pair<Boolean, Map<String, String>>(false, emptyMap())
            }

            // ids maps group ID to new message ID, for example {g1: m1, g2: m2}, in send order; a
            // repeated group ID is posted again and its entry is overwritten.
            ids.put(gid, _id)
        }

        return Pair<Boolean, Map<String, String>>(true, ids)
    }

    /**
     * どこにボタンの各グループ向けプッシュ通知操作
     *
     * @param userId  ユーザーID
     * @param token   ユーザートークン
     * @param message 通知に使うメッセージ本文
     * @param gids    送信先のグループID一覧
     * @return 成功時はtrue
     */
    fun pushHereButtonNotifications(
        userId: String,
        token: String,
        message: String,
        gids: List<String>
    ): Boolean {
        // 基本的なパラメーター
        val basicParams = mapOf<String, Any?>(
            PushNotificationKey.PUSH_TYPE.value to PushType.CHAT.value,
            PushNotificationKey.TOPIC.value to TopicScope.GROUP.name,
            PushNotificationKey.MESSAGE.value to message,
            UserTokenKey.USER_ID.value to userId,
            UserTokenKey.TOKEN.value to token
        )

        // Each group gets two pushes built from the same base parameters: FAMILY with NORMAL
        // delivery, then GV with SILENT; both carry the group ID and a title formatted with the
        // member's name.
        for (gid in gids) {
            // 表示する名前
            val member = Member.find(context, gid, userId)

            // Groups where the user has no Member row, or the row has no groupId, are skipped
            // without any report.
            if (member == null) {
                continue
            }

            val groupId = member.groupId

            if (groupId == null) {
                continue
            }

            val title = context.getString(StringResourceIds.here_button_notification_title, member.memberName)

            // FAMILY向け
            val family = basicParams.toMutableMap()
            family.put(PushNotificationKey.PLATFORM.value, Platform.FAMILY.name)
            family.put(PushNotificationKey.SEND_TYPE.value, DeliveryMode.NORMAL.name)
            family.put(PushNotificationKey.TOPIC_ID.value, groupId)
            family.put(PushNotificationKey.TITLE.value, title)

            // A null result is reported as NETWORK_ERROR and a non-OK result goes to sendFailure;
            // either one ends the loop, so later groups get no notification.
            val familyResult = PushRequest.buildPushRequest(family as Map<String, Any>)

            if (familyResult == null) {
                sendError(type, ApiErrorCode.NETWORK_ERROR)
                return false
            }

            if (!familyResult.isOk) {
                sendFailure(type, familyResult)
                return false
            }

            // GV向け
            val gv = basicParams.toMutableMap()
            gv.put(PushNotificationKey.PLATFORM.value, Platform.GV.name)
            gv.put(PushNotificationKey.SEND_TYPE.value, DeliveryMode.SILENT.name)
            gv.put(PushNotificationKey.TOPIC_ID.value, groupId)
            gv.put(PushNotificationKey.TITLE.value, title)

            val gvResult = PushRequest.buildPushRequest(gv as Map<String, Any>)

            if (gvResult == null) {
                sendError(type, ApiErrorCode.NETWORK_ERROR)
                return false
            }

            if (!gvResult.isOk) {
                sendFailure(type, gvResult)
                return false
            }
        }

        return true
    }

    /**
     * メッセージ受信確認する
     *
     * @param userId     ユーザーID
     * @param token      ユーザートークン
     * @param messageIds メッセージIDマップ
     * @return Pair（成功フラグ, 受信したメッセージIDリスト）
     */
    fun pollSentMessages(
        userId: String, token: String,
        messageIds: Map<String, String>
    ): Pair<Boolean, List<String>> {
        // Both values come from integer resources: the pause between attempts in seconds and the
        // maximum number of attempts.
        val DELAY_TIMEOUT_SECONDS = context.getResources()
            .getInteger(IntegerResources.here_button_send_message_polling_delay)
        val MAX_COUNT = context.getResources()
            .getInteger(IntegerResources.here_button_send_message_waiting_max_count)

        // ポーリング
        var doneFlg = false
        val receivedIds: MutableList<String> = ArrayList<String>()

        // Each attempt runs FullChatHandler with DATA_TYPE "create" and appends the IDs it
        // returns, so IDs from all attempts accumulate without deduplication; a miss sleeps even
        // after the final attempt.
        for (i in 1..MAX_COUNT) {
            val data = androidx.collection.ArrayMap<String, Any>()
            data.put(DataTypeKeys.DATA_TYPE.value, "create")
            receivedIds.addAll(FullChatHandler(context, userId, token).process(data) as Collection<String>)

            // 成否を判定
            if (allMessagesFound(messageIds)) {
                doneFlg = true
                break
            }

            Thread.sleep(DELAY_TIMEOUT_SECONDS * 1000L)
        }

        // Example: delay 2 and max 5 sleep five times, 10 seconds, before this error; a max of
        // zero or less skips the loop, so the error is reported even if the messages already
        // exist.
        if (!doneFlg) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return Pair<Boolean, List<String>>(false, emptyList())
        }

        return Pair<Boolean, List<String>>(true, receivedIds)
    }

    /**
     * 処理開始
     */
    override fun process(param: String) {
        val jsonParser = JsonParser
        val data = jsonParser.parseMap(param)
        if (data == null) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // パラメーター取得
        val userId = data[UserTokenKey.USER_ID.value] as? String
        val token = data[UserTokenKey.TOKEN.value] as? String

        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        val message = data[MessageField.MESSAGE.value] as? String
        val msgType = data[MessageField.TYPE.value] as? String

        if (message.isNullOrEmpty() || msgType.isNullOrEmpty()) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // The group list must be a non-empty list; the whole data map is also passed on so the
        // sender can copy coordinates from it.
        val gids = data[MessageField.GROUP_ID_LIST.value] as? List<String>

        if (gids.isNullOrEmpty()) {
            sendError(type, ApiErrorCode.OTHER_ERROR)
            return
        }

        // 送信
        val sendResult = sendMessagesToGroups(userId, token, message, msgType, gids, data)

        if (!sendResult.first) {
            return
        }

        // ポーリング
        val pollResult = pollSentMessages(userId, token, sendResult.second)

        // After a successful poll the received IDs are appended to results, reset() runs, and
        // results are sent as a JSON string list before the pushes, whose return value is not
        // checked.
        if (!pollResult.first) {
            return
        }

        // 結果追加
        results?.addAll(pollResult.second)

        // 成功
        reset()

        // 結果送信
        sendResult(type, jsonParser.stringListToJson(results ?: emptyList()))

        // プッシュ通知
        pushHereButtonNotifications(userId, token, message, gids)
    }
}
