/*
 * Feeds RemoteMessage data maps to an FCMMessagingService built by Robolectric, with a QueueRig
 * providing the app, stub server and queue service. push runs onMessageReceived on a worker thread
 * while the main looper is idled, so anything the service posts to the main thread is done before
 * the test checks. The tests look at shown notifications by tag and id, at queue results from a
 * Client, at booked alarms and at stored key-values. Tests that need queue results sign in and
 * bind a Client before pushing. The tests that only check a notification skip both steps.
 */
package jp.pririvel.consumer.android.service.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.data.TypedEnumRegistry
import app.model.Disaster
import app.model.Group
import app.model.KeyValue
import app.util.JsonParser
import com.google.firebase.messaging.RemoteMessage
import jp.pririvel.consumer.android.receiver.BackgroundFullReceiver
import jp.pririvel.consumer.android.service.QueueRig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Push messages as the FCM service handles them for a family-plan device. */
@RunWith(RobolectricTestRunner::class)
class FCMMessagingServiceTest {
    private lateinit var rig: QueueRig
    private lateinit var fcm: FCMMessagingService

    @Before
    fun start() {
        rig = QueueRig()
        // The launcher the push notifications open.
        val launcher = ComponentName(rig.app, "jp.pririvel.consumer.android.main._M_Activity")
        // The launcher needs both the activity entry and a MAIN/LAUNCHER intent filter before the
        // package manager will resolve it.
        shadowOf(rig.app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(rig.app.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // create() runs the service's onCreate, as the system would before delivering messages.
        fcm = Robolectric.buildService(FCMMessagingService::class.java).create().get()
    }

    @After
    fun stop() {
        rig.stop()
    }

    private fun push(vararg data: Pair<String, String>) {
        // Each pair becomes a string extra in the bundle, which RemoteMessage exposes as its data
        // map.
        val message = RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })
        // The handler runs off the main thread while QueueRig keeps idling the main looper until
        // it returns.
        rig.runOffMain { fcm.onMessageReceived(message) }
    }

    /**
     * A getter, so each access reads the current NotificationManager shadow.
     */
    private val notifications get() =
        shadowOf(rig.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun heavyRainPushShowsTheGroupNotificationAndSyncsHeavyRain() {
        rig.signIn()
        // The client is bound before the push so the heavy-rain sync result lands in its queue.
        val client = rig.Client()

        push("type" to "COHeavyRainRisk", "gid" to "g1", "heavy_rain_risk_id" to "r1",
            "notification_title" to "Heavy rain", "notification_body" to "Level 3 near home")

        // Looked up under the push's gid as the tag, with id 400.
        val shown = notifications.getNotification("g1", 400)
        assertNotNull("no heavy-rain notification", shown)
        assertEquals("Heavy rain", shown.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull("no heavy-rain sync ran", client.next(TypedEnumRegistry.FullSyncTarget.HEAVY_RAIN.typeName))
        // The risk id from the push is stored as the last one received.
        assertEquals("r1", KeyValue.findByKey(rig.app, KeyValue.KeyValueKey.LAST_RECEIVED_HEAVY_RAIN_RISK_ID)!!.value)
    }

    @Test
    fun dataArrayPushSyncsTheNamedEntityWithoutANotification() {
        rig.signIn()
        val client = rig.Client()

        // data_array is a JSON list of entity maps; here one entry names the users entity.
        push("type" to "dataArray",
            "data_array" to JsonParser.listToJson(listOf(mapOf("entity_type" to "users", "data_type" to "users"))))

        val user = client.next(TypedEnumRegistry.FullSyncTarget.USER.typeName)
        assertNotNull("no user sync ran", user)
        assertEquals("ok", user!!["process_status"])
        // A dataArray push only syncs and shows no notification.
        assertTrue(notifications.allNotifications.isEmpty())
    }

    /* ---- the other FAMILY kinds (chat and marketCommunication are GV-only, so not here) ---- */

    private fun dataArray(vararg entity: Pair<String, String>) =
        push("type" to "dataArray", "data_array" to JsonParser.listToJson(listOf(mapOf(*entity))))

    /** Waits until every one of [types] has reported a result, or ten seconds pass. */
    private fun QueueRig.Client.all(vararg types: String): Set<String> {
        // `want` shrinks as matching results arrive; results of any other type are taken off the
        // queue and dropped.
        val want = types.toMutableSet()
        val end = System.currentTimeMillis() + 10_000
        while (want.isNotEmpty() && System.currentTimeMillis() < end) {
            val r = results.poll(100, TimeUnit.MILLISECONDS) ?: continue
            want.remove(r["process_type"])
        }
        // The types never reported; an empty set means all of them arrived in time.
        return want
    }

    @Test
    fun unknownDisasterQueuesAnEmergencyFullSync() {
        rig.signIn()
        val client = rig.Client()
        // No Disaster with id eq-new is stored locally before this push.
        dataArray("entity_type" to "disasters", "data_type" to "disasters", "entity_id" to "earthquake/eq-new")
        assertNotNull("no full sync ran", client.next(TypedEnumRegistry.FullSyncTarget.FULL.typeName))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun knownDisasterReschedulesTheBackgroundFullReceiverInstead() {
        rig.signIn()
        // Stored with the id that ends the entity_id pushed below, so this disaster counts as
        // already known.
        Disaster("eq-known", 0L, emptyMap()).save(rig.app)
        val alarms = shadowOf(rig.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Counts only alarms whose PendingIntent targets BackgroundFullReceiver; other alarms are
        // ignored.
        fun fullAlarms() = alarms.scheduledAlarms.count {
            shadowOf(it.operation).savedIntent.component?.className == BackgroundFullReceiver::class.java.name }
        // The zero baseline shows the alarm counted later was booked by the push.
        assertEquals(0, fullAlarms())
        dataArray("entity_type" to "disasters", "data_type" to "disasters", "entity_id" to "earthquake/eq-known")
        assertEquals("no full receiver alarm", 1, fullAlarms())
    }

    @Test
    fun groupsEntitySyncsGroups() {
        rig.signIn()
        val client = rig.Client()
        dataArray("entity_type" to "groups", "data_type" to "groups")
        assertNotNull("no group sync ran", client.next(TypedEnumRegistry.FullSyncTarget.FULL_GROUP.typeName))
    }

    @Test
    fun groupChatDataTypeSyncsChat() {
        rig.signIn()
        val client = rig.Client()
        // Same entity_type as the groups test, but data_type groupchat leads to a chat sync rather
        // than a group sync.
        dataArray("entity_type" to "groups", "data_type" to "groupchat")
        assertNotNull("no chat sync ran", client.next(TypedEnumRegistry.FullSyncTarget.FULL_CHAT.typeName))
    }

    @Test
    fun regionStateEntitySyncsAndReceivesRegionState() {
        rig.signIn()
        val client = rig.Client()
        dataArray("entity_type" to "region_state", "data_type" to "region_state")
        // One region_state push must produce both the REGION_STATE sync and the
        // RECEIVE_REGION_STATE send result.
        assertEquals(emptySet<String>(), client.all(TypedEnumRegistry.FullSyncTarget.REGION_STATE.typeName,
            TypedEnumRegistry.SendAction.RECEIVE_REGION_STATE.typeName))
    }

    @Test
    fun newTokenAdjustsTheTopicsAndReportsANewRegionTopic() {
        rig.signIn()
        // A group with setting region 13101 gives the topic adjustment a region topic to subscribe
        // to.
        Group("g1", """{"setting_regions":["13101"]}""", 1L, 1L).save(rig.app)
        val client = rig.Client()
        rig.runOffMain { fcm.onNewToken("token-2") }
        val adjusted = client.next(TypedEnumRegistry.SendAction.ADJUST_TOPICS.typeName)
        assertNotNull("no topic adjustment reported", adjusted)
        assertEquals("ok", adjusted!!["process_status"])
        // The result's data field is a JSON string that has to be parsed again to read
        // hasNewTopics.
        assertEquals(true, JsonParser.parseMap(adjusted["data"] as String)!!["hasNewTopics"])
    }

    @Test
    fun notifyExpiredShowsItsNotificationBlock() {
        // No sign-in or client is needed: only the notification built from the payload's
        // gcm.notification keys is checked.
        push("type" to "notifyExpired", "message" to "expired",
            "gcm.n.e" to "1", "gcm.notification.title" to "Plan expired", "gcm.notification.body" to "Renew")
        // Shown with no tag and id 0.
        val shown = notifications.getNotification(null, 0)
        assertNotNull("no expiry notification", shown)
        assertEquals("Plan expired", shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun requestUpdateLocationShowsThePayloadNotification() {
        push("type" to "requestUpdateLocation",
            "gcm.n.e" to "1", "gcm.notification.title" to "Where are you?", "gcm.notification.body" to "Open the app")
        val shown = notifications.getNotification(null, 0)
        assertNotNull("no location-request notification", shown)
        assertEquals("Where are you?", shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun weatherDailyRegionShowsARegionTaggedNotification() {
        // Tagged with the push's region code, with id 100.
        push("type" to "weatherDailyRegion", "region_code" to "13101", "title" to "Tomorrow", "body" to "Sunny")
        val shown = notifications.getNotification("13101", 100)
        assertNotNull("no weather notification", shown)
        assertEquals("Tomorrow", shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun weirdoInfoShowsItsNotificationAndSyncsWeirdo() {
        rig.signIn()
        val client = rig.Client()
        push("type" to "weirdoInfo", "title" to "Suspicious person", "message" to "Seen near the station")
        // Shown with no tag and id 500, and the weirdo sync still runs.
        val shown = notifications.getNotification(null, 500)
        assertNotNull("no weirdo notification", shown)
        assertEquals("Suspicious person", shown.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull("no weirdo sync ran", client.next(TypedEnumRegistry.FullSyncTarget.WEIRDO.typeName))
    }
}
