package jp.pririvel.consumer.android.service.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.data.TypedEnumRegistry
import app.model.KeyValue
import app.util.JsonParser
import com.google.firebase.messaging.RemoteMessage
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
        shadowOf(rig.app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(rig.app.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        fcm = Robolectric.buildService(FCMMessagingService::class.java).create().get()
    }

    @After
    fun stop() {
        rig.stop()
    }

    private fun push(vararg data: Pair<String, String>) {
        val message = RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })
        rig.runOffMain { fcm.onMessageReceived(message) }
    }

    private val notifications get() =
        shadowOf(rig.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun heavyRainPushShowsTheGroupNotificationAndSyncsHeavyRain() {
        rig.signIn()
        val client = rig.Client()

        push("type" to "COHeavyRainRisk", "gid" to "g1", "heavy_rain_risk_id" to "r1",
            "notification_title" to "Heavy rain", "notification_body" to "Level 3 near home")

        val shown = notifications.getNotification("g1", 400)
        assertNotNull("no heavy-rain notification", shown)
        assertEquals("Heavy rain", shown.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull("no heavy-rain sync ran", client.next(TypedEnumRegistry.FullSyncTarget.HEAVY_RAIN.typeName))
        assertEquals("r1", KeyValue.findByKey(rig.app, KeyValue.KeyValueKey.LAST_RECEIVED_HEAVY_RAIN_RISK_ID)!!.value)
    }

    @Test
    fun dataArrayPushSyncsTheNamedEntityWithoutANotification() {
        rig.signIn()
        val client = rig.Client()

        push("type" to "dataArray",
            "data_array" to JsonParser.listToJson(listOf(mapOf("entity_type" to "users", "data_type" to "users"))))

        val user = client.next(TypedEnumRegistry.FullSyncTarget.USER.typeName)
        assertNotNull("no user sync ran", user)
        assertEquals("ok", user!!["process_status"])
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
