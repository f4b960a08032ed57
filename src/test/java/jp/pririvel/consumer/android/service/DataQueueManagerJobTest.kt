/*
 * Sends a USER full sync through the app's DataProvider and follows it to the queue service and
 * the stub server. Each test signs in, binds a new Client, queues the request with the uid and
 * token as JSON, and then waits on that client for a result with the expected process_type.
 */
package jp.pririvel.consumer.android.service

import app.api.UserApi
import app.data.TypedEnumRegistry
import app.model.User2
import app.util.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A request queued through the app's provider is run by the queue service against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataQueueManagerJobTest {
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
     * The client is connected in its constructor before the request is sent, so results of this
     * request reach its queue.
     */
    private fun queueUserSync(uid: String, token: String): QueueRig.Client {
        val client = rig.Client()
        client.provider.sendRequest(TypedEnumRegistry.FullSyncTarget.USER,
            JsonParser.mapToJson(mapOf("user_id" to uid, "token" to token)))
        return client
    }

    @Test
    fun queuedUserSyncStoresTheServersUserAndReportsIt() {
        val (uid, token) = rig.signIn()
        // Changing the email on the server gives the sync a value to bring down into the local
        // user.
        rig.body(UserApi.updateEmail(uid, token, "parent@mail.example").bodyText)

        val client = queueUserSync(uid, token)

        // A successful user sync is reported under the ME type, not USER.
        val me = client.next(TypedEnumRegistry.RemoteDataType.ME.typeName)
        assertNotNull("the queue reported no ME result", me)
        assertEquals("ok", me!!["process_status"])
        assertEquals("parent@mail.example", User2.find(rig.app)!!.email)
    }

    @Test
    fun rejectedTokenComesBackAsAnErrorAndLeavesTheUserAsStored() {
        val (uid, _) = rig.signIn()

        val client = queueUserSync(uid, "wrong")

        // A failed sync is reported under the USER target's type instead.
        val result = client.next(TypedEnumRegistry.FullSyncTarget.USER.typeName)
        assertNotNull("the queue reported no USER result", result)
        assertEquals("NG", result!!["process_status"])
        // Numbers parsed from the result JSON come back as Double, so 401 is compared as 401.0.
        assertEquals(401.0, result["error_code"])
        // A null email counts as empty here, matching what signIn stored.
        assertEquals("", User2.find(rig.app)!!.email ?: "")
    }
}
