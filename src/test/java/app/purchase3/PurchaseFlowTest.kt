/*
 * Runs PurchaseFlow under Robolectric against BillingClient's purchases list and the StubServer,
 * with the test playing the host. The tracker records every registered request and answers only
 * POST_NONCE, by fetching a nonce from the server and passing it back through flow.onResult. The
 * worker puts the flow's final result into a blocking queue. start creates a user, logs in and
 * creates a group before each test, so uid, token and gid are valid for the nonce call. The
 * synchronized list and the blocking queue let callbacks arrive on threads other than the test's.
 */
package app.purchase3

import android.app.Activity
import android.os.Looper
import app.activity.WorkerInOut
import app.api.GroupApi
import app.api.NonceRequest
import app.api.TokenRequest
import app.api.UserApi
import app.billing.ProductIdCatalog
import app.data.ErrorCodes.ApiErrorCode
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PurchaseStep
import app.event3.ReportRequest
import app.event3.TrackerEvents
import app.model.Group
import app.net.DeleteParams
import app.response.PurchaseStatus
import app.util.JsonParser
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The purchase flow against the billing stand-in (which answers unpaid) and the REST stand-in (nonce);
 * the test plays the activity's part for the requests the flow registers.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseFlowTest {
    private lateinit var server: StubServer
    /**
     * Request type and parameters in order, written under synchronized(sent).
     */
    private val sent = mutableListOf<Pair<String, Map<String, Any?>?>>()
    /**
     * Receives one result per flow run; buy takes it from here.
     */
    private val results = LinkedBlockingQueue<Map<String, Any?>>()
    /**
     * Set in buy before start, because the tracker calls flow.onResult when the nonce request
     * arrives.
     */
    private lateinit var flow: PurchaseFlow
    private lateinit var activity: Activity
    private var uid = ""
    private var token = ""
    private var gid = ""

    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            synchronized(sent) { sent.add(type to param) }
            // Only the nonce request is answered; reports, receipts and dialogs are only recorded.
            if (type == PurchaseStep.POST_NONCE.id) {
                val response = NonceRequest.postNonce(uid, token, param!![ExtraKey.API_NONCE_GROUP_ID.name] as String,
                    param[ExtraKey.API_NONCE_PRODUCT_ID.name] as String)
                // The parsed nonce may be a non-integral Number, so it passes through Long before
                // becoming a string; a parsed 42.0 becomes 42 and then "42".
                val nonce = (JsonParser.parseTypedMap(response.bodyText)!!.getValue("nonce") as Number).toLong().toString()
                // Answered synchronously, from inside register.
                flow.onResult(type, tag, mapOf("KEY_ERROR" to emptyMap<String, Any>(), "KEY_PUSH_RESULT" to nonce))
            }
        }
    }
    private val worker = object : WorkerInOut {
        override fun notifyResult(type: String?, tag: String?, result: Map<String, Any?>?) {
            // The !! fails the run if the flow reports a null result.
            results.add(result!!)
        }
    }

    @Before
    fun start() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
        assertTrue(ApiOperation.configure(RuntimeEnvironment.getApplication()))
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A real user, token and group on the server, so the nonce request is authorised for gid.
        uid = JsonParser.parseTypedMap(UserApi.createAnonymousUser("pw123456").bodyText)!!.getValue("uid") as String
        token = JsonParser.parseTypedMap(TokenRequest.login(uid, "pw123456").bodyText)!!.getValue("token_str") as String
        gid = JsonParser.parseTypedMap(GroupApi.createGroup(uid, token, "Family", false, null, "Mother").bodyText)!!.getValue("gid") as String
    }

    @After
    fun stop() {
        server.stop()
        DeleteParams.origin = ""
        // The purchases list is shared by all tests, so an owned purchase added by one test is
        // removed before the next.
        synchronized(BillingClient.purchases) { BillingClient.purchases.clear() }
    }

    /**
     * Builds the local group the flow checks. A null productId is stored as an empty string, and
     * members gives that many entries, so 5 yields m0 to m4.
     */
    private fun group(productId: String?, available: Boolean, members: Int) = Group(mapOf(
        "group_id" to gid,
        "attributes" to mutableMapOf<String, Any>("leader_id" to uid, "available" to available, "product_id" to (productId ?: ""),
            "members" to List(members) { mapOf("member_id" to "m$it") })))

    /** Runs the flow for the catalogue's first product and waits for its result. */
    private fun buy(group: Group, capacity: Int = 4): Map<String, Any?> {
        // Always the catalogue's first product, matching the owned purchase that the tests add.
        val productId = ProductIdCatalog.getProductIds(activity).first()
        flow = PurchaseFlow.create(activity, tracker, worker, "PURCHASE", PurchaseKeys.workerName, mapOf(
            "PURCHASE_GROUP_ID" to gid, "PURCHASE_GROUP" to group,
            "PURCHASE_PRODUCT_ID" to productId, "PURCHASE_PRODUCT_CAPACITY" to capacity))
        flow.start()
        // Up to 100 rounds of idling the main looper and waiting 50 ms, about five seconds in
        // total before the test fails.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            results.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        // Lists the request types sent so far, to show where the flow stopped.
        throw AssertionError("no result; sent ${sent.map { it.first }}")
    }

    private fun types() = synchronized(sent) { sent.map { it.first } }

    @Test
    fun unpaidStoreFailsThePurchaseAndReportsIt() {
        // No owned purchase, and an available group with one member.
        val result = buy(group(null, true, 1))
        assertEquals(PurchaseStatus.FAILED.status, result["PURCHASE_RESULT"])
        assertTrue(PurchaseStep.POST_NONCE.id in types())
        assertTrue(ReportRequest.POST_REPORT.id in types())
        // The store answers unpaid, so the flow reports the failure and never posts a receipt.
        assertTrue(PurchaseStep.POST_RECEIPT.id !in types())
    }

    @Test
    fun ownedAcknowledgedProductIsReportedWithoutBuyingAgain() {
        val productId = ProductIdCatalog.getProductIds(activity).first()
        synchronized(BillingClient.purchases) {
            // The store already holds an acknowledged purchase of this product.
            BillingClient.purchases.add(Purchase("""{"productId":"$productId","purchaseTime":1,"acknowledged":true}""", "sig"))
        }
        val result = buy(group(productId, false, 1))
        // The owned purchase leads to a receipt check, and no failure report is sent.
        assertEquals(PurchaseStatus.CHECK_RECEIPT.status, result["PURCHASE_RESULT"])
        assertTrue(ReportRequest.POST_REPORT.id !in types())
    }

    @Test
    fun groupTooLargeOrAlreadyOnTheProductIsRefusedBeforeAnyRequest() {
        val productId = ProductIdCatalog.getProductIds(activity).first()
        // Five members against the default capacity of 4 gives the over-capacity error, and a
        // group already on this product gives the already-purchased error.
        for ((group, message) in listOf(group(null, true, 5) to PurchaseKeys.errorCodeMessages[ApiErrorCode.PURCHASE_OVER_CAPACITY.status],
                group(productId, true, 1) to PurchaseKeys.errorCodeMessages[ApiErrorCode.PURCHASE_YET.status])) {
            // Cleared for each round so that single() finds only this round's error dialog.
            synchronized(sent) { sent.clear() }
            assertEquals(PurchaseStatus.FAILED.status, buy(group)["PURCHASE_RESULT"])
            val error = sent.single { it.first == DialogShowEvent.SHOW_ERROR.id }.second!!
            // The dialog's parameter map has one value, the message for that error code.
            assertEquals(message, (error[ExtraKey.DIALOG_PARAMETER.name] as Map<*, *>).values.single())
            // Both refusals happen before any nonce is requested.
            assertTrue(PurchaseStep.POST_NONCE.id !in types())
        }
    }
}
