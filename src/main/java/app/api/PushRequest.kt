package app.api

import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.FcmMessageKey
import app.data.Keys
import app.data.PushNotificationKey
import app.data.TopicNames
import app.data.UserTokenKey
import app.http.ApiResponse
import app.util.JsonParser

class PushRequest : BaseApi() {

    companion object {
        /**
         * Returns null when the user id or token is missing or not a String, or when the payload
         * cannot be built, so no request is built without all of them.
         */
        fun buildPushRequest(params: Map<String, Any>): ApiResponse? {
            val userId = params[UserTokenKey.USER_ID.value] as? String ?: return null
            val token = params[UserTokenKey.TOKEN.value] as? String ?: return null
            val headers = Requests.authHeaders(userId, token)
            val payload = buildPushPayload(params) ?: return null
            return Requests.buildRequest(
                version = ApiPathRegistry.ApiVersion.V1,
                path = "push",
                method = ApiPathRegistry.HttpMethod.POST,
                headers = headers,
                params = payload
            )
        }

        /**
         * Returns null unless push type, platform, topic scope, a matching topic and message are
         * all present as Strings; title and send type are optional.
         */
        fun buildPushPayload(params: Map<String, Any>): Map<String, Any>? {
            val pushType = params[PushNotificationKey.PUSH_TYPE.value] as? String ?: return null
            val platform = params[PushNotificationKey.PLATFORM.value] as? String ?: return null
            val topicScopeValue = params[PushNotificationKey.TOPIC.value] as? String ?: return null
            // A scope string that matches no known scope returns null instead of falling back to a
            // default.
            val topicScope = TopicNames.TopicScope.findByName(topicScopeValue) ?: return null
            // Optional; passed on as null to the topic lookup when absent.
            val topicId = params[PushNotificationKey.TOPIC_ID.value] as? String

            val registry = TopicNames.shared
            val groupType = Keys.GroupType.fromValue(platform)
            val topic = registry.findTopic(groupType, topicScope, topicId) ?: return null
            // Compared against the enum names, not their values, so SEND_TYPE must carry the name;
            // an absent value means a normal push.
            val mode = (params[PushNotificationKey.SEND_TYPE.value] as? String) ?: TopicNames.DeliveryMode.NORMAL.name
            val message = params[PushNotificationKey.MESSAGE.value] as? String ?: return null
            // With no title, the message is used as the title, so the shown notification always
            // has one.
            val title = (params[PushNotificationKey.TITLE.value] as? String) ?: message

            val notification = Requests.newParams().apply {
                Requests.putParam(this, PushNotificationKey.TITLE, title)
                Requests.putParam(this, PushNotificationKey.BODY, message)
                Requests.putParam(this, PushNotificationKey.ICON, "notification_icon")
                Requests.putParam(this, PushNotificationKey.BADGE, "1")
                Requests.putParam(this, PushNotificationKey.SOUND, "default")
            }

            val data = Requests.newParams().apply {
                Requests.putParam(this, PushNotificationKey.TYPE, pushType)
            }
            // The category string is reused as the click action; an unknown push type gets an
            // empty action and no extra data fields.
            val action = when (pushType) {
                TopicNames.PushCategory.CHAT.value -> {
                    Requests.putParam(data, PushNotificationKey.GID, topicId)
                    TopicNames.PushCategory.CHAT.value
                }
                TopicNames.PushCategory.NOTIFY_EXPIRED.value -> {
                    // Copies the raw parameter, which is the message already required above.
                    Requests.putParam(data, PushNotificationKey.MESSAGE, params[PushNotificationKey.MESSAGE.value])
                    TopicNames.PushCategory.NOTIFY_EXPIRED.value
                }
                TopicNames.PushCategory.REQUEST_UPDATE_LOCATION.value -> {
                    Requests.putParam(data, PushNotificationKey.SENDER_NAME, params[PushNotificationKey.SENDER_NAME.value])
                    TopicNames.PushCategory.REQUEST_UPDATE_LOCATION.value
                }
                else -> ""
            }

            // Both branches set TO, DATA and IS_SILENT, so receivers can rely on these three keys
            // in either mode.
            return Requests.newParams().apply {
                if (mode == TopicNames.DeliveryMode.SILENT.name) {
                    // Silent pushes carry the notification inside the data payload
                    val silentNotification = Requests.newParams().apply {
                        Requests.putParam(this, PushNotificationKey.TITLE, title)
                        Requests.putParam(this, PushNotificationKey.BODY, message)
                        Requests.putParam(this, PushNotificationKey.ICON, "notification_icon")
                        Requests.putParam(this, PushNotificationKey.BADGE, "1")
                        Requests.putParam(this, PushNotificationKey.SOUND, "default")
                        Requests.putParam(this, FcmMessageKey.CLICK_ACTION, action)
                    }
                    // Must run before data is serialized below, or the nested notification would
                    // be left out of the JSON.
                    Requests.putParam(data, FcmMessageKey.NOTIFICATION, silentNotification)
                    Requests.putParam(this, FcmMessageKey.TO, topic)
                    // Data is sent as a JSON string, not a nested map, so later changes to the map
                    // would not be sent.
                    Requests.putParam(this, FcmMessageKey.DATA, JsonParser.instance.mapToJson(data))
                    Requests.putParam(this, FcmMessageKey.IS_SILENT, true)
                } else {
                    Requests.putParam(this, FcmMessageKey.TO, topic)
                    Requests.putParam(this, FcmMessageKey.TITLE, title)
                    Requests.putParam(this, FcmMessageKey.BODY, message)
                    Requests.putParam(this, FcmMessageKey.DATA, JsonParser.instance.mapToJson(data))
                    Requests.putParam(this, FcmMessageKey.CLICK_ACTION, action)
                    Requests.putParam(this, FcmMessageKey.IS_SILENT, false)
                }
            }
        }
    }
}
