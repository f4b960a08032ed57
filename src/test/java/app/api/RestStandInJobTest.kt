/*
 * Runs the app's API clients against a StubServer started for each test. start points
 * DeleteParams.origin at that server and configures ApiOperation; stop shuts it down and clears
 * the origin. body asserts that a call succeeded and parses its JSON, and newUser creates and logs
 * in an anonymous user. One test walks an invitation from group creation to a shared chat. The
 * other checks the status and error codes that failing calls return.
 */
package app.api

import app.data.ErrorCodes
import app.http.ApiResponse
import app.net.DeleteParams
import app.util.JsonParser
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The app's own API calls, through its transport, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class RestStandInJobTest {
    /**
     * Assigned in start before each test runs.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
        assertTrue(ApiOperation.configure(RuntimeEnvironment.getApplication()))
    }

    @After
    fun stop() {
        server.stop()
        // Reset to empty so a stopped server's origin is not used by tests that run later.
        DeleteParams.origin = ""
    }

    private fun body(response: ApiResponse): Map<String, Any> {
        // The failure message carries the status and the error JSON, so a failed call shows why it
        // failed.
        assertTrue("${response.status} ${response.toErrorJson()}", response.isOk)
        // !! fails the test when the body does not parse as a map.
        return JsonParser.parseTypedMap(response.bodyText)!!
    }

    /** An anonymous user, logged in: its uid and token. */
    private fun newUser(): Pair<String, String> {
        val uid = body(UserApi.createAnonymousUser("secret1")).getValue("uid") as String
        // The same secret is used for creation and login. The pair returned is the uid and the
        // login's token_str.
        return uid to body(TokenRequest.login(uid, "secret1")).getValue("token_str") as String
    }

    @Test
    fun groupJoinedByInvitationSharesChat() {
        val (uid1, token1) = newUser()
        val gid = body(GroupApi.createGroup(uid1, token1, "Family", false, null, "Mother")).getValue("gid") as String
        val code = body(InvitationRequest.createInvitation(uid1, token1, gid, "member")).getValue("code") as String

        val (uid2, token2) = newUser()
        // The second user reads the invitation by its code alone and gets the group id and the
        // leader name given at creation.
        val invitation = body(InvitationRequest.getInvitation(uid2, token2, code))
        assertEquals(gid, invitation["gid"])
        assertEquals("Mother", invitation["leader_name"])
        // GroupMemberRequest.addMember (src/pending) sends this request.
        body(BaseApi.buildRequest(ApiVersion.resolveVersion(HttpMethod.POST, "groups/%s/members/%s"),
            "groups/$gid/members/$uid2", HttpMethod.POST, BaseApi.authHeaders(uid2, token2),
            mapOf("invite_code" to code, "member" to mapOf("name" to "Child"))))

        body(ChatApi.postChat(uid2, token2, gid, mapOf("type" to 0, "message" to "hello")))

        val group = body(GroupApi.getGroup(uid1, token1, gid))
        // Order matters here: the creator comes first, then the member who joined by invitation.
        assertEquals(listOf(uid1, uid2), (group["members"] as List<Map<String, Any>>).map { it["uid"] })
        val messages = body(ChatApi.getChats(uid1, token1, gid, ""))["messages"] as List<Map<String, Any>>
        // The first user reads back the message the second user posted, tagged with the second
        // user's uid.
        assertEquals(listOf("hello" to uid2), messages.map { it["message"] to it["uid"] })
    }

    @Test
    fun goneGroupAndBadTokenComeBackAsErrors() {
        val (uid, token) = newUser()
        val gone = GroupApi.getGroup(uid, token, "nogroup")
        assertEquals(404, gone.status)
        assertEquals("E00010", gone.errorCode)
        // The raw code must map through ErrorLookup to API_NOT_GROUP, not only match as text.
        assertEquals(ErrorCodes.ApiErrorCode.API_NOT_GROUP, ErrorCodes.ErrorLookup.fromCode(gone.errorCode).apiErrorCode)
        // The same user with a wrong token gets 401.
        assertEquals(401, UserApi.getUser(uid, "wrong", uid).status)
    }
}
