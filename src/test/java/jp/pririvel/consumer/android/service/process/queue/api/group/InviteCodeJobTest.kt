/*
 * Runs the invite-code queue processes end to end against a local StubServer, with Robolectric
 * supplying the context and CocoProvider holding the local tables. Each test creates users and
 * groups directly through the API helpers, then runs a queue process on a JSON parameter map and
 * reads its one result as a map. The main test chains these steps: create codes, read them back
 * from the CREATED_INVITE_CODE entry, show one on the show-code screen, check it as a second user,
 * then join with it. The other tests cover error results and saving a share level.
 */
package jp.pririvel.consumer.android.service.process.queue.api.group

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.GroupApi
import app.api.GroupMemberRequest
import app.api.TokenRequest
import app.api.UserApi
import app.data.ErrorCodes
import app.data.Keys
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.model.Group
import app.model.KeyValue
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.queue.BaseQueueProcess
import app.resource.ViewIds
import app.showcode.ShowCodeConstants
import app.showcode.ShowCodeFragment
import app.util.JsonParser
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.service.process.queue.api.member.CreateMemberQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.member.UpdateMemberQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncFullGroupQueueProcess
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

/** A group's invite code made and kept by the app, then used by another user to join the group. */
@RunWith(RobolectricTestRunner::class)
class InviteCodeJobTest {
    /**
     * A new server is made for each test and stopped in stop, so no server state carries from one
     * test to the next.
     */
    private lateinit var server: StubServer
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StubServer().start()
        // Requests only reach this server once DeleteParams.origin holds its origin, so this must
        // run before any API call.
        DeleteParams.origin = server.origin
        // The assertion makes a failed configuration stop the setup itself, so it does not show up
        // later as a confusing request failure.
        assertTrue(ApiOperation.configure(context))
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
    }

    @After
    fun stop() {
        server.stop()
        // Cleared so that a later test cannot send requests to this server's origin after it has
        // stopped.
        DeleteParams.origin = ""
    }

    /**
     * The !! makes any body that does not parse as a JSON object fail the test at that line.
     */
    private fun body(json: String?) = JsonParser.parseMap(json)!!

    /**
     * Creates an anonymous user with a fixed secret and logs in with the same secret, returning
     * the (uid, token) pair that the queue processes take as user_id and token.
     */
    private fun newUser(): Pair<String, String> {
        val uid = body(UserApi.createAnonymousUser("secret1").bodyText)["uid"] as String
        return uid to body(TokenRequest.login(uid, "secret1").bodyText)["token_str"] as String
    }

    /** The process run as the queue service runs it; its one result as a map. */
    private fun run(process: BaseQueueProcess, param: Map<String, Any?>): Map<String, Any> {
        process.execute(JsonParser.mapToJson(param))
        // single() requires exactly one result, so a process that reports zero results or several
        // fails here.
        return body(process.results.single())
    }

    /**
     * Always asks for a "member" type code for the given group.
     */
    private fun createCode(uid: String, token: String, gid: String) = run(CreateInviteCodeQueueProcess(context),
        mapOf("user_id" to uid, "token" to token, "gid" to gid, "type" to "member"))

    /**
     * The entry holds a JSON object keyed by group id, as the key-set check in the first test
     * relies on; the !! fails if no code was ever kept.
     */
    private fun savedCodes() = body(KeyValue.findByKey(context, KeyValue.KeyValueKey.CREATED_INVITE_CODE)!!.value)

    /** The show-code screen opened with the kept code, its group found in the synced local groups. */
    private fun shownCode(uid: String, token: String, gid: String): String {
        // The full group sync runs first so that Group.findAll below returns the group the screen
        // looks up by INVITE_GROUP_ID.
        DataSyncFullGroupQueueProcess(context).execute(JsonParser.mapToJson(mapOf("user_id" to uid, "token" to token)))
        val screen = ShowCodeFragment.create(object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) {}
        }, mapOf("INVITE_CODE" to savedCodes()[gid] as String, "INVITE_GROUP_ID" to gid))
        // commitNow attaches the fragment synchronously, so requireView works on the very next
        // lines.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The screen's FIND_GROUP answer is delivered by hand, with the synced local groups and an
        // empty error map.
        screen.onResultReceived(ApiRequestType.FIND_GROUP.id, ShowCodeConstants.screenName,
            mapOf("KEY_PUSH_RESULT" to Group.findAll(context), "KEY_ERROR" to emptyMap<String, Any>()))
        val title = screen.requireView().findViewById<TextView>(ViewIds.show_code_invite_code_title).text.toString()
        // The title has to contain the group's name, which shows the screen resolved the group
        // from the id it was given.
        assertTrue(title, title.contains("Family"))
        return screen.requireView().findViewById<TextView>(ViewIds.show_code_invite_code_value).text.toString()
    }

    @Test
    fun codeOfACreatedGroupIsKeptAndLetsAnotherUserJoin() {
        val (uid1, token1) = newUser()
        val gid = body(GroupApi.createGroup(uid1, token1, "Family", false, null, "Mother").bodyText)["gid"] as String
        val gid2 = body(GroupApi.createGroup(uid1, token1, "Work", false, null, "Mother").bodyText)["gid"] as String
        // Only the first create is checked for OK; the second one is there to show that codes for
        // two groups are kept side by side.
        assertEquals(Keys.Operation.OK.value, createCode(uid1, token1, gid)[Keys.DataKey.PROCESS_STATUS.value])
        createCode(uid1, token1, gid2)
        val code = savedCodes()[gid] as String
        // Both group ids are keys, so the second create added its code and did not replace the
        // first.
        assertEquals(setOf(gid, gid2), savedCodes().keys)
        assertEquals(code, shownCode(uid1, token1, gid))

        val (uid2, token2) = newUser()
        // The check runs as the second user, who is not yet a member.
        val checked = run(CheckInviteCodeQueueProcess(context), mapOf("user_id" to uid2, "token" to token2, "invite_code" to code))
        // DATA comes back as a JSON string, so it is parsed a second time to reach gid.
        assertEquals(gid, body(checked[Keys.DataKey.DATA.value] as String)["gid"])

        val join = CreateMemberQueueProcess(context)
        join.execute(JsonParser.mapToJson(mapOf("user_id" to uid2, "token" to token2, "invite_code" to code,
            "group_id" to gid, "member_id" to uid2, "name" to "Child", "position_share_level" to 1)))
        // The join hands its work on to a later step, and the group id it waits on is kept under
        // WAIT_JOIN_GROUP_ID.
        assertTrue(join.isQueued())
        assertEquals(gid, KeyValue.findByKey(context, KeyValue.KeyValueKey.WAIT_JOIN_GROUP_ID)!!.value)
        val members = body(GroupApi.getGroup(uid1, token1, gid).bodyText)["members"] as List<Map<String, Any>>
        // The server lists the leader first and the new member second, each under the name given
        // when they joined.
        assertEquals(listOf(uid1 to "Mother", uid2 to "Child"), members.map { it["uid"] to it["name"] })
    }

    @Test
    fun unknownCodeAndMissingGroupAreReportedAsErrors() {
        val (uid, token) = newUser()
        val checked = run(CheckInviteCodeQueueProcess(context), mapOf("user_id" to uid, "token" to token, "invite_code" to "00000000"))
        // An unknown code gives an NG status along with the 404 error code that the process
        // reports.
        assertEquals("NG", checked[Keys.DataKey.PROCESS_STATUS.value])
        assertEquals(404, (checked[Keys.DataKey.ERROR_CODE.value] as Number).toInt())

        val noGroup = createCode(uid, token, "")
        // This create fails with OTHER_ERROR and, as the next assertion shows, keeps no
        // invite-code entry at all.
        assertEquals(ErrorCodes.ApiErrorCode.OTHER_ERROR.status, (noGroup[Keys.DataKey.ERROR_CODE.value] as Number).toInt())
        assertEquals(null, KeyValue.findByKey(context, KeyValue.KeyValueKey.CREATED_INVITE_CODE))
    }

    @Test
    fun shareLevelChosenForAGroupIsSavedOnTheServer() {
        val (uid, token) = newUser()
        val gid = body(GroupApi.createGroup(uid, token, "Family", false, null, "Mother").bodyText)["gid"] as String
        val update = UpdateMemberQueueProcess(context)
        update.execute(JsonParser.mapToJson(mapOf("user_id" to uid, "token" to token, "group_id" to gid, "member_id" to uid,
            "name" to "Mother", "position_share_level" to Keys.AuthKind.PREF.code)))
        assertTrue(update.isQueued())
        val member = body(GroupMemberRequest.getMember(uid, token, gid, uid).bodyText)
        assertEquals(Keys.AuthKind.PREF.code, (member["position_share_level"] as Number).toInt())
    }
}
