/*
 * Runs the spot write processes (create, update, delete) against a StubServer. Each write leaves a
 * WAIT_* key-value entry, and the matching waiting process then brings the local Spot table in
 * line with the server. The spot list is read the way the screen reads it, filtered by group and
 * user with SpotUtils. start creates one user and one group for each test and keeps their
 * credentials and gid, which every run merges into its parameters. The second test checks that a
 * create with a coordinate missing is refused before any request and leaves no waiting entry and
 * no local spot.
 */
package jp.pririvel.consumer.android.service.process.queue.api.spot

import android.content.Context
import app.api.GroupApi
import app.api.TokenRequest
import app.api.UserApi
import app.data.ErrorCodes
import app.data.Keys
import app.helper.SpotUtils
import app.model.KeyValue
import app.model.Spot
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.queue.BaseQueueProcess
import app.util.JsonParser
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.spot.CreateSpotWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.spot.DeleteSpotWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.spot.UpdateSpotWaitingQueueProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** A member's spots added, renamed and deleted on the server, synced into the local DB and listed. */
@RunWith(RobolectricTestRunner::class)
class SpotJobTest {
    private lateinit var server: StubServer
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Holds user_id and token, the credentials that every run puts into its parameters.
     */
    private lateinit var auth: Map<String, Any>
    private lateinit var gid: String

    @Before
    fun start() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
        assertTrue(ApiOperation.configure(context))
        // The provider is registered before the user and group are created, so the local tables
        // are ready before any process runs.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
        val uid = JsonParser.parseMap(UserApi.createAnonymousUser("secret1").bodyText)!!["uid"] as String
        val token = JsonParser.parseMap(TokenRequest.login(uid, "secret1").bodyText)!!["token_str"] as String
        auth = mapOf("user_id" to uid, "token" to token)
        gid = JsonParser.parseMap(GroupApi.createGroup(uid, token, "Family", false, null, "Mother").bodyText)!!["gid"] as String
    }

    @After
    fun stop() {
        server.stop()
        DeleteParams.origin = ""
    }

    /**
     * In auth + param, the right-hand map wins on duplicate keys. The process itself is returned
     * so callers can read enqueued or results afterwards.
     */
    private fun run(process: BaseQueueProcess, param: Map<String, Any?>): BaseQueueProcess =
        process.apply { execute(JsonParser.mapToJson(auth + param)) }

    /** The waiting process the service runs after a write, then the spot list the screen shows. */
    private fun listed(waiting: BaseQueueProcess? = null): List<String> {
        // With no waiting process only the current local table is read, which the refused-create
        // test uses because nothing should have synced.
        waiting?.let { run(it, emptyMap()) }
        // Only names are compared, in the order findAll and the filter give them.
        return SpotUtils.filterSpotsByGroupAndUser(gid, auth["user_id"] as String, Spot.findAll(context)).map { it.name }
    }

    /**
     * The !! fails the test if the write did not leave its waiting entry.
     */
    private fun waitKey(key: KeyValue.KeyValueKey) = JsonParser.parseMap(KeyValue.findByKey(context, key)!!.value)!!

    @Test
    fun spotIsAddedRenamedAndDeleted() {
        val create = CreateSpotQueueProcess(context)
        run(create, mapOf("gid" to gid, "name" to "School", "latitude" to 35.6, "longitude" to 139.7))
        // enqueued shows that the create handed its work on to the waiting step.
        assertTrue(create.enqueued)
        // The server's spot id is only available from the WAIT_CREATE_SPOT entry, and the later
        // update and delete both use it.
        val spotId = waitKey(KeyValue.KeyValueKey.WAIT_CREATE_SPOT)["id"] as String
        assertEquals(listOf("School"), listed(CreateSpotWaitingQueueProcess(context)))
        // Once the waiting process has synced the new spot, it removes the entry.
        assertEquals(null, KeyValue.findByKey(context, KeyValue.KeyValueKey.WAIT_CREATE_SPOT))

        run(UpdateSpotQueueProcess(context), mapOf("id" to spotId, "gid" to gid, "name" to "Cram school",
            "safety_status" to 0.0, "latitude" to 35.6, "longitude" to 139.7))
        // The pending update entry carries the new name before the waiting process runs.
        assertEquals("Cram school", waitKey(KeyValue.KeyValueKey.WAIT_UPDATE_SPOT)["name"])
        assertEquals(listOf("Cram school"), listed(UpdateSpotWaitingQueueProcess(context)))

        run(DeleteSpotQueueProcess(context), mapOf("id" to spotId, "gid" to gid))
        // After the delete and its waiting process, the user's list for the group is empty.
        assertEquals(emptyList<String>(), listed(DeleteSpotWaitingQueueProcess(context)))
    }

    @Test
    fun spotWithoutCoordinatesIsRefusedBeforeAnyRequest() {
        // Longitude is left out on purpose; only latitude is sent.
        val create = run(CreateSpotQueueProcess(context), mapOf("gid" to gid, "name" to "School", "latitude" to 35.6))
        val result = JsonParser.parseMap(create.results.single())!!
        assertEquals(ErrorCodes.ApiErrorCode.OTHER_ERROR.status, (result[Keys.DataKey.ERROR_CODE.value] as Number).toInt())
        assertEquals(null, KeyValue.findByKey(context, KeyValue.KeyValueKey.WAIT_CREATE_SPOT))
        assertEquals(emptyList<String>(), listed())
    }
}
