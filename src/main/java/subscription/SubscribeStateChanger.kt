/*
 * Maps each subscribe or unsubscribe call to one topic scope and target, looks the topic up for
 * this instance's platform, and hands the bare name to Firebase Cloud Messaging. Every public
 * method funnels into change; they differ only in scope, target and direction.
 */
package subscription

import android.content.Context
import app.data.Keys
import app.data.TopicNames
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Subscribes and unsubscribes the push topics of one platform (FAMILY or GV); the topic names
 * come from TopicNames, e.g. "/topics/group-42", and are passed to messaging without the
 * "/topics/" prefix.
 */
class SubscribeStateChanger(val context: Context, private val platform: Keys.GroupType) {

    private fun change(scope: TopicNames.TopicScope, target: Any?, subscribe: Boolean) {
        // The target is turned into text with toString, so numeric shake levels or weather codes
        // work the same way as ids. When no topic is found for the platform, scope and target,
        // nothing is sent.
        val topic = TopicNames.shared.findTopic(platform, scope, target?.toString()) ?: return
        // A name that lacks the prefix is left unchanged.
        val name = topic.removePrefix("/topics/")
        if (subscribe) {
            // The call returns a Task whose outcome is not awaited, so this method returns before
            // messaging has applied the change.
            FirebaseMessaging.getInstance().subscribeToTopic(name)
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(name)
        }
    }

    /**
     * ALL and PRACTICE topics take no target, so null is passed for them.
     */
    fun subscribeAll() = change(TopicNames.TopicScope.ALL, null, true)
    fun unsubscribeAll() = change(TopicNames.TopicScope.ALL, null, false)
    fun subscribePractice() = change(TopicNames.TopicScope.PRACTICE, null, true)
    fun unsubscribePractice() = change(TopicNames.TopicScope.PRACTICE, null, false)
    fun subscribeUser(userId: String) = change(TopicNames.TopicScope.USER, userId, true)
    fun unsubscribeUser(userId: String) = change(TopicNames.TopicScope.USER, userId, false)
    fun subscribeGroup(groupId: String) = change(TopicNames.TopicScope.GROUP, groupId, true)
    fun unsubscribeGroup(groupId: String) = change(TopicNames.TopicScope.GROUP, groupId, false)
    fun subscribeRegion(regionCode: String) = change(TopicNames.TopicScope.REGION_STATE, regionCode, true)
    fun unsubscribeRegion(regionCode: String) = change(TopicNames.TopicScope.REGION_STATE, regionCode, false)
    fun subscribeShake(level: Any) = change(TopicNames.TopicScope.SHAKE, level, true)
    fun unsubscribeShake(level: Any) = change(TopicNames.TopicScope.SHAKE, level, false)
    fun subscribeWeatherNotification(code: Any) = change(TopicNames.TopicScope.WEATHER, code, true)
    fun unsubscribeWeatherNotification(code: Any) = change(TopicNames.TopicScope.WEATHER, code, false)
    fun subscribeHeavyRain(groupId: String) = change(TopicNames.TopicScope.HEAVY_RAIN, groupId, true)
    fun unsubscribeHeavyRain(groupId: String) = change(TopicNames.TopicScope.HEAVY_RAIN, groupId, false)
}
