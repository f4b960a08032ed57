/*
 * Sends a chat message that carries a location and turns the reply into a post result.
 * sendLocationMessageFromActivity gets a router from registerPushReceiver and passes the
 * parameters to sendLocationMessage. That method checks the parameters, saves them and sends a
 * SEND_MESSAGE user request. handleLocationMessageResponse reads the message id from the reply,
 * builds a ChatMessage from the saved request and stores it under "POST_CHAT" in resultParams
 * before invoking the callback. postLocation reads that same key from its parameters and sends
 * either an error result or a success result carrying the ChatMessage.
 */
package app.chatpost

import android.text.TextUtils
import app.data.MessageField
import app.data.Keys
import app.data.TypedEnumRegistry

import app.event3.ExtraKey
import app.event3.PostAction
import app.model.ChatMessage
import app.util.JsonParser
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import java.util.Date
import java.util.HashMap

fun NativeMessageRouter.handleLocationMessageResponse(
    type: Keys.ActionType,
    jsonData: MutableMap<String, Any>
) {
        if (!isActive) {
            return
        }
        // All three must be set before anything is built. requestTag is not checked here, but it
        // is unwrapped with !! when the callback runs.
        if (callback != null && callbackId != null && requestParam != null) {
            val request = requestParam as? Map<*, *> ?: return
            val data = jsonData[Keys.DataKey.DATA.value] as? String ?: return
            if (TextUtils.isEmpty(data)) {
                return
            }
            // A missing, empty or unparseable reply ends the handler without storing a result.
            val response = JsonParser.parseToMap(data) ?: return
            // Unlike the fields below, the id is cast directly, so a reply without a string id
            // throws instead of returning.
            val messageId = response[MessageField.ID.value] as String
            val userId = request[ExtraKey.API_CHAT_USER_ID.name] as? String ?: return
            val groupId = request[ExtraKey.API_CHAT_GROUP_ID.name] as? String ?: return
            val message = request[ExtraKey.API_CHAT_MESSAGE.name] as? String ?: return
            // The same nanosecond value fills both time arguments of the ChatMessage.
            val now = TimeAgoFormatter.instance.millisToNanos(Date().time)
            // Message sent by the user, kept for the post result
            val messageData: MutableMap<String, Any?> = androidx.collection.ArrayMap()
            messageData[ChatMessage.Attribute.USER_ID.keyStr] = userId
            messageData[ChatMessage.Attribute.TYPE.keyStr] = ChatMessage.MessageType.SENDING.value
            messageData[ChatMessage.Attribute.MESSAGE.keyStr] = message
            // The stored copy carries the latitude and longitude sent with the request.
            messageData[ChatMessage.Attribute.LATITUDE.keyStr] = request[ExtraKey.API_CHAT_LATITUDE.name] as? Double ?: 0
            messageData[ChatMessage.Attribute.LONGITUDE.keyStr] = request[ExtraKey.API_CHAT_LONGITUDE.name] as? Double ?: 0
            resultParams["POST_CHAT"] = ChatMessage(groupId, messageId, messageData, now, now)
            callback!!.invoke(type, callbackId!!, requestTag!!)
        }
    }

fun bMainActivity.postLocation(param: Map<String, Any>?, tag: String) {
        if (param == null) {
            return
        }
        val errorStringMap = extractErrorInfo(param)
        // Any error entry wins: an error result is sent and the chat message is never read.
        if (!errorStringMap.isEmpty()) {
            sendErrorResult(PostAction.POST_LOCATION.id, tag, null as NativeMessageRouter?, errorStringMap)
            return
        }
        val chatMessageObj = param["POST_CHAT"]
        // If "POST_CHAT" holds no ChatMessage, neither result is sent.
        if (chatMessageObj !is ChatMessage) {
            return
        }
        val chatMessage = chatMessageObj
        sendSuccessResult(PostAction.POST_LOCATION.id, tag, chatMessage)
    }

fun NativeMessageRouter.sendLocationMessage(param: Map<String, Any>?) {
        if (!isActive) {
            return
        }
        if (param == null) {
            return
        }
        val message = param[ExtraKey.API_CHAT_MESSAGE.name] as? String
        val latitude = param[ExtraKey.API_CHAT_LATITUDE.name] as? Double
        val longitude = param[ExtraKey.API_CHAT_LONGITUDE.name] as? Double
        val groupId = param[ExtraKey.API_CHAT_GROUP_ID.name] as? String
        // All four values are required and must have these exact types. A latitude passed as the
        // Int 35 fails the Double cast, and nothing is sent.
        if (message == null || latitude == null || longitude == null || groupId == null) {
            return
        }
        // Send data over
        val userData = HashMap<String, Any>()
        userData[MessageField.TYPE.value] = ChatMessage.MessageType.LOCATION.value
        userData[MessageField.MESSAGE.value] = message
        userData[MessageField.LATITUDE.value] = latitude
        userData[MessageField.LONGITUDE.value] = longitude
        userData[MessageField.GROUP_ID.value] = groupId
        // The parameters are saved before the request goes out.
        saveRequestParam(param)
        ScreenStateManager.Companion.getOrCreate(activity!!)
            .sendUserRequest(TypedEnumRegistry.MessageAction2.SEND_MESSAGE, userData)
    }

fun bMainActivity.sendLocationMessageFromActivity(param: Map<String, Any>?, tag: String) {

        // When no router is returned, nothing is sent.
        val router = registerPushReceiver(
            PostAction.POST_LOCATION.id,
            param, tag
        ) ?: return
        router.sendLocationMessage(param)
    }
