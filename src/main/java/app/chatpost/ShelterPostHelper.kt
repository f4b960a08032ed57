/*
 * Sends a plain text chat message and turns the reply into a post result under the POST_SHELTER
 * action. sendNormalMessageFromActivity gets a router from registerPushReceiver and passes the
 * parameters to sendNormalMessage. That method needs a message and a group id, saves the
 * parameters and sends a SEND_MESSAGE request typed NORMAL. handleNormalMessageResponse builds a
 * ChatMessage from the reply id and the saved request, stores it under "POST_CHAT" and invokes the
 * callback. postShelter sends an error result if the parameters carry errors, and otherwise a
 * success result with that ChatMessage.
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

fun NativeMessageRouter.handleNormalMessageResponse(
    type: Keys.ActionType,
    jsonData: MutableMap<String, Any>
) {
        if (!isActive) {
            return
        }
        if (callback != null && callbackId != null && requestParam != null) {
            val request = requestParam as? Map<*, *> ?: return
            // There is no ?: return here because TextUtils.isEmpty treats null data the same as an
            // empty string, so both end the handler.
            val data = jsonData[Keys.DataKey.DATA.value] as? String
            if (TextUtils.isEmpty(data)) {
                return
            }
            val response = JsonParser.parseToMap(data) ?: return
            // A reply without a string id throws at this cast instead of returning.
            val messageId = response[MessageField.ID.value] as String
            val userId = request[ExtraKey.API_CHAT_USER_ID.name] as? String ?: return
            val groupId = request[ExtraKey.API_CHAT_GROUP_ID.name] as? String ?: return
            val message = request[ExtraKey.API_CHAT_MESSAGE.name] as? String ?: return
            val now = TimeAgoFormatter.instance.millisToNanos(Date().time)
            // Message sent by the user, kept for the post result
            val messageData: MutableMap<String, Any?> = androidx.collection.ArrayMap()
            messageData[ChatMessage.Attribute.USER_ID.keyStr] = userId
            messageData[ChatMessage.Attribute.TYPE.keyStr] = ChatMessage.MessageType.SENDING.value
            messageData[ChatMessage.Attribute.MESSAGE.keyStr] = message
            // Plain messages carry no position, so both coordinates are stored as the Int 0.
            messageData[ChatMessage.Attribute.LATITUDE.keyStr] = 0
            messageData[ChatMessage.Attribute.LONGITUDE.keyStr] = 0
            resultParams["POST_CHAT"] = ChatMessage(groupId, messageId, messageData, now, now)
            callback!!.invoke(type, callbackId!!, requestTag!!)
        }
    }

fun bMainActivity.postShelter(param: Map<String, Any>?, tag: String) {
        if (param == null) {
            return
        }
        val errorStringMap = extractErrorInfo(param)
        // Errors take precedence over any chat message in the parameters.
        if (!errorStringMap.isEmpty()) {
            sendErrorResult(PostAction.POST_SHELTER.id, tag, null as NativeMessageRouter?, errorStringMap)
            return
        }
        val chatMessageObj = param["POST_CHAT"]
        // If "POST_CHAT" holds no ChatMessage, no result is sent.
        if (chatMessageObj !is ChatMessage) {
            return
        }
        val chatMessage = chatMessageObj
        sendSuccessResult(PostAction.POST_SHELTER.id, tag, chatMessage)
    }

fun NativeMessageRouter.sendNormalMessage(param: Map<String, Any>?) {
        if (!isActive) {
            return
        }
        if (param == null) {
            return
        }
        val message = param[ExtraKey.API_CHAT_MESSAGE.name] as? String
        val groupId = param[ExtraKey.API_CHAT_GROUP_ID.name] as? String
        // Only the message and group id are required; a missing or non-String value skips the
        // send.
        if (message == null || groupId == null) {
            return
        }
        // Send data over
        val userData = HashMap<String, Any>()
        // The request is typed NORMAL, while results are reported under POST_SHELTER.
        userData[MessageField.TYPE.value] = ChatMessage.MessageType.NORMAL.value
        userData[MessageField.MESSAGE.value] = message
        userData[MessageField.GROUP_ID.value] = groupId

        saveRequestParam(param)
        ScreenStateManager.Companion.getOrCreate(activity!!)
            .sendUserRequest(TypedEnumRegistry.MessageAction2.SEND_MESSAGE, userData)
    }

fun bMainActivity.sendNormalMessageFromActivity(param: Map<String, Any>?, tag: String) {

        // A null router means no request is sent.
        val router = registerPushReceiver(
            PostAction.POST_SHELTER.id,
            param, tag
        ) ?: return
        router.sendNormalMessage(param)
    }
