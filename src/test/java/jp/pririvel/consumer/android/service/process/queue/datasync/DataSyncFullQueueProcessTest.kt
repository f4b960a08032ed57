/*
 * Checks the FULL sync queue process against a StubServer through QueueRig, which supplies the app
 * context, body parsing and a signed-in user. Each test sets up a group on the server led by that
 * user and joined by a second user through an invite code, runs the full sync, and reads the
 * Group, Member and KeyValue rows back. The second test syncs twice and deletes the group on the
 * server in between, so the local rows must follow the server's latest answer.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import app.api.BaseApi
import app.api.GroupApi
import app.api.InvitationRequest
import app.api.TokenRequest
import app.api.UserApi
import app.data.TypedEnumRegistry
import app.model.Group
import app.model.KeyValue
import app.model.Member
import app.queue.QueueProcessRegistry
import app.util.JsonParser
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import jp.pririvel.consumer.android.service.QueueRig
import scheduling.QueueScheduling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The full-sync queue process fills the local tables from the REST stand-in's full answer. */
@RunWith(RobolectricTestRunner::class)
class DataSyncFullQueueProcessTest {
    private lateinit var rig: QueueRig

    @Before
    fun start() {
        // A new rig is made for each test and released in stop, so state never carries between
        // tests.
        rig = QueueRig()
    }

    @After
    fun stop() {
        rig.stop()
    }

    private fun fullSync(uid: String, token: String): List<Map<String, Any>> {
        // The !! fails the test if the registry has no process for FULL.
        val process = QueueProcessRegistry.createProcess(rig.app, TypedEnumRegistry.FullSyncTarget.FULL)!!
        val results = ArrayList<String>()
        // Results are gathered through the callback and not read from the process, and each string
        // is parsed with rig.body.
        process.execute(JsonParser.mapToJson(mapOf("user_id" to uid, "token" to token)),
            object : QueueScheduling.ResultCallback {
                override fun onResult(callbacks: List<String>) {
                    results.addAll(callbacks)
                }
            })
        return results.map { rig.body(it) }
    }

    /** A family group led by the stored user, joined by a second user of the stand-in. */
    private fun familyOf(uid: String, token: String): String {
        val gid = rig.body(GroupApi.createGroup(uid, token, "Family", false, null, "Mother").bodyText)["gid"] as String
        // The leader makes a member invitation, which the second user then uses to join.
        val code = rig.body(InvitationRequest.createInvitation(uid, token, gid, "member").bodyText)["code"] as String
        val uid2 = rig.body(UserApi.createAnonymousUser("secret2").bodyText)["uid"] as String
        val token2 = rig.body(TokenRequest.login(uid2, "secret2").bodyText)["token_str"] as String
        // The second user joins with a direct POST that sends the code and the member name
        // "Child".
        rig.body(BaseApi.buildRequest(ApiVersion.resolveVersion(HttpMethod.POST, "groups/%s/members/%s"),
            "groups/$gid/members/$uid2", HttpMethod.POST, BaseApi.authHeaders(uid2, token2),
            mapOf("invite_code" to code, "member" to mapOf("name" to "Child"))).bodyText)
        return gid
    }

    @Test
    fun fullSyncStoresTheGroupAndItsMembers() {
        val (uid, token) = rig.signIn()
        val gid = familyOf(uid, token)

        val results = fullSync(uid, token)

        // The group keeps its server name, and both members are stored under the group id.
        assertEquals("Family", Group.find(rig.app, gid)!!.name)
        assertEquals(setOf("Mother", "Child"), Member.findByGroupId(rig.app, gid).map { it.memberName }.toSet())
        // The sync records when it last ran a full sync.
        assertNotNull(KeyValue.findByKey(rig.app, KeyValue.KeyValueKey.SYNC_FULL_LASTTIME))
        // The last result tagged with FULL's type name is the one whose status is checked; other
        // results in the list are ignored.
        val done = results.last { it["process_type"] == TypedEnumRegistry.FullSyncTarget.FULL.typeName }
        assertEquals("ok", done["process_status"])
    }

    @Test
    fun groupTheServerNoLongerReturnsIsDeletedWithItsMembers() {
        val (uid, token) = rig.signIn()
        val gid = familyOf(uid, token)
        // The first sync stores the group locally before it is deleted on the server.
        fullSync(uid, token)
        assertTrue(GroupApi.deleteGroup(uid, token, gid).isOk)

        fullSync(uid, token)

        assertNull(Group.find(rig.app, gid))
        // The group's member rows are removed along with the group.
        assertEquals(emptyList<Member>(), Member.findByGroupId(rig.app, gid))
    }
}
