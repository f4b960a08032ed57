package jp.pririvel.consumer.android.receiver

import android.os.Looper
import jp.pririvel.consumer.android.service.QueueRig
import jp.pririvel.consumer.android.worker.sync.BackgroundFullWorker
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Startup

/** The background full-sync alarm: its worker syncs, then sends the user's attributes. */
@RunWith(RobolectricTestRunner::class)
class BackgroundFullReceiverTest {
    private lateinit var rig: QueueRig

    @Before
    fun start() {
        rig = QueueRig()
    }

    @After
    fun stop() {
        rig.stop()
    }

    @Test
    fun firingSendsTheUsersAttributesAfterTheSync() {
        val (uid, _) = rig.signIn()
        BackgroundFullReceiver().onReceive(rig.app, BackgroundFullReceiver.createIntent(rig.app))
        shadowOf(Looper.getMainLooper()).idle()
        Startup.awaitWork(BackgroundFullWorker::class.java.name)
        assertTrue(rig.server.store.users[uid]!!.attributes.isNotEmpty())
    }
}
