/*
 * Fires ScheduledBatteryReceiver and BackgroundFullReceiver directly against a QueueRig made fresh
 * for each test, which starts the stub server and the app's startup and ends both afterwards. Each
 * test calls onReceive and idles the main looper. It then blocks in Startup.awaitWork on the
 * worker named by its class before it checks the server's stored data or the AlarmManager shadow.
 */
package jp.pririvel.consumer.android.receiver

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import app.api.GroupApi
import app.api.GroupMemberRequest
import app.model.KeyValue
import jp.pririvel.consumer.android.service.QueueRig
import jp.pririvel.consumer.android.worker.battery.ScheuledBatteryWorker
import jp.pririvel.consumer.android.worker.sync.BackgroundFullWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Startup

/** The battery alarm: each firing runs the battery worker and books the next alarm; the background full-sync alarm's worker. */
@RunWith(RobolectricTestRunner::class)
class ScheduledBatteryReceiverTest {
    private lateinit var rig: QueueRig

    @Before
    fun start() {
        rig = QueueRig()
    }

    @After
    fun stop() {
        rig.stop()
    }

    /**
     * Reads uid's own member record in gid from the server; null when the record has no battery
     * entry.
     */
    private fun batteryOnServer(uid: String, token: String, gid: String): Map<*, *>? =
        rig.body(GroupMemberRequest.getMember(uid, token, gid, uid).bodyText)["battery"] as Map<*, *>?

    @Test
    fun firingReportsTheBatteryInTheBackgroundAndBooksTheNextAlarm() {
        val (uid, token) = rig.signIn()
        val gid = rig.body(GroupApi.createGroup(uid, token, "Family", false, null, "Mother").bodyText)["gid"] as String
        // Marks the app as backgrounded in the key-value store before the receiver fires.
        KeyValue.save(rig.app, KeyValue.KeyValueKey.APPLICATION_STATUS, "BACKGROUND")
        // A sticky broadcast lets the battery state be read later without a registered receiver;
        // level 21 on scale 50 is the 42 percent expected below.
        rig.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50))
        // Taken before firing, so the measured delay to the next alarm can only be a little longer
        // than the real one.
        val firedAt = System.currentTimeMillis()

        ScheduledBatteryReceiver().onReceive(rig.app, Intent(rig.app, ScheduledBatteryReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        Startup.awaitWork(ScheuledBatteryWorker::class.java.name)

        // 21 / 50 × 100 = 42.0, compared with zero tolerance.
        assertEquals(42.0, (batteryOnServer(uid, token, gid)!!["level"] as Number).toDouble(), 0.0)
        // single() also asserts that exactly one alarm is booked, and it must target this same
        // receiver.
        val alarm = shadowOf(rig.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        assertEquals(ScheduledBatteryReceiver::class.java.name,
            shadowOf(alarm.operation).savedIntent.component!!.className)
        val minutes = (alarm.triggerAtTime - firedAt) / 60_000.0
        // The 29–31 minute window absorbs the time between firedAt and when the alarm was booked.
        assertTrue("next alarm in $minutes minutes", minutes in 29.0..31.0)
    }

    @Test
    fun backgroundFullFiringSendsTheUsersAttributesAfterTheSync() {
        val (uid, _) = rig.signIn()
        BackgroundFullReceiver().onReceive(rig.app, BackgroundFullReceiver.createIntent(rig.app))
        shadowOf(Looper.getMainLooper()).idle()
        Startup.awaitWork(BackgroundFullWorker::class.java.name)
        // The user's attributes on the server are non-empty only after the background full worker
        // has run.
        assertTrue(rig.server.store.users[uid]!!.attributes.isNotEmpty())
    }
}
