/*
 * Runs the receipt check the way the queue does, through QueueProcessRegistry and a QueueRig,
 * against purchases placed in BillingClient.purchases. It collects the process's result callback,
 * then schedules whatever the process left with a JobScheduler. Each test checks the one result's
 * status and that no SyncGroupWorker unique work was enqueued.
 */
package jp.pririvel.consumer.android.service.process.queue.purchase

import androidx.work.WorkManager
import app.data.TypedEnumRegistry
import app.queue.QueueProcessRegistry
import app.util.JsonParser
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import jp.pririvel.consumer.android.service.QueueRig
import jp.pririvel.consumer.android.worker.sync.SyncGroupWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scheduler.JobScheduler
import scheduling.QueueScheduling
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The receipt check against the store and the REST stand-in, both of which answer unpaid. */
@RunWith(RobolectricTestRunner::class)
class CheckReceiptQueueProcessTest {
    /**
     * Built fresh for each test; stop clears the shared purchases list before stopping it, so
     * purchases never carry into the next test.
     */
    private lateinit var rig: QueueRig

    @Before
    fun start() {
        rig = QueueRig()
    }

    @After
    fun stop() {
        BillingClient.purchases.clear()
        rig.stop()
    }

    /** Runs the check as the queue does, schedules what it leaves, and returns its one result. */
    private fun checkReceipt(): Map<String, Any> {
        val process = QueueProcessRegistry.createProcess(rig.app, TypedEnumRegistry.PurchaseAction.CHECK_RECEIPT)
            as CheckReceiptQueueProcess
        // The callback may arrive on another thread. The blocking queue hands the list over, and
        // poll waits up to 10 seconds, with !! failing the test if nothing came. ArrayList copies
        // the list as it was at the callback.
        val done = LinkedBlockingQueue<List<String>>()
        process.execute(JsonParser.mapToJson(mapOf("need_sync_group" to true)), object : QueueScheduling.ResultCallback {
            override fun onResult(callbacks: List<String>) {
                done.add(ArrayList(callbacks))
            }
        })
        val results = done.poll(10, TimeUnit.SECONDS)!!
        // Scheduling runs only after the result, so any group sync the check queued would show in
        // groupSyncs.
        process.schedule(JobScheduler(rig.app))
        return rig.body(results.single())
    }

    /**
     * Blocks on the future for the work infos of the unique work named by SyncGroupWorker.tag.
     */
    private fun groupSyncs() = WorkManager.getInstance(rig.app).getWorkInfosForUniqueWork(SyncGroupWorker.tag).get()

    @Test
    fun storeWithoutPurchasesChecksOkAndSyncsNoGroup() {
        rig.signIn()

        val result = checkReceipt()

        assertEquals("ok", result["process_status"])
        assertTrue(groupSyncs().isEmpty())
    }

    @Test
    fun acknowledgedReceiptTheServerAnswersUnpaidFailsAndSyncsNoGroup() {
        rig.signIn()
        BillingClient.purchases.add(Purchase(
            """{"orderId":"GPA.1","productId":"jp.pririvel.consumer.group1.0001","purchaseToken":"t1","acknowledged":true}""",
            "sig"))

        val result = checkReceipt()

        assertEquals("NG", result["process_status"])
        // The code is read as Number and widened, so the check holds whether the parser gives an
        // integer or a Double.
        assertEquals(402.0, (result["error_code"] as Number).toDouble(), 0.0)
        // No group sync follows, so no group of the user turns premium.
        assertTrue(groupSyncs().isEmpty())
    }
}
