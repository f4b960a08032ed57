/*
 * Drives the opening fragment under Robolectric while the test plays its host, answering each
 * request the fragment registers through TrackerEvents. The tracker records every request type in
 * sent and asks the per-test answer function for a reply. Non-null replies are queued, and tap
 * clicks a view and then drains that queue into onResultReceived. A reply can therefore cause
 * further requests that are answered within the same tap. Each test sets answer before opening the
 * screen, and start must run first, because it points DeleteParams at the running server before
 * any API call.
 */
package app.opening

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api.GroupApi
import app.api.TokenRequest
import app.api.UserApi
import app.data.ErrorCodes
import app.event3.AccountApiRequest
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.FailDialogEvent
import app.event3.ExtraKey
import app.event3.RegionStateRequest
import app.event3.ScreenTransition
import app.event3.SyncTrigger
import app.event3.TrackerEvents
import app.model.User2
import app.net.DeleteParams
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.util.JsonParser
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
import stubserver.StubServer

/**
 * The opening screen in an activity; the test plays the activity's part, answering each request
 * the screen registers (user and group through the app's API calls against the REST stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class OpeningTest {
    /**
     * Started fresh for each test in start, and its origin is written into DeleteParams so the
     * app's API calls reach it.
     */
    private lateinit var server: StubServer
    private lateinit var fragment: OpeningFragment
    /**
     * Passed back with every reply so that onResultReceived sees the fragment's own tag.
     */
    private val tag = OpeningScreenConstants.openingScreenName
    /**
     * Every registered type in order, including transitions and dialogs that never get a reply.
     */
    private val sent = mutableListOf<String>()
    /**
     * Replies wait here rather than being delivered inside register, so the fragment never
     * receives a result while it is still registering a request.
     */
    private val replies = ArrayDeque<Pair<String, Map<String, Any?>?>>()
    /**
     * By default nothing is answered, so requests are only recorded.
     */
    private var answer: (String, Map<String, Any?>?) -> Map<String, Any?>? = { _, _ -> null }
    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            sent.add(type)
            // A null answer leaves the request unanswered; the second test relies on this to keep
            // a flow running.
            answer(type, param)?.let { replies.add(type to it) }
        }
    }

    @Before
    fun start() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
        // configure must succeed, or every API call in the test would fail later with a less clear
        // error.
        assertTrue(ApiOperation.configure(RuntimeEnvironment.getApplication()))
    }

    @After
    fun stop() {
        server.stop()
        // Cleared so that nothing after this test reaches the stopped server.
        DeleteParams.origin = ""
    }

    private fun open(params: Map<String, Any?> = emptyMap()): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = OpeningFragment.create(tracker, params)
        // commitNow makes the view exist at once, and any request the fragment registers while
        // being created is already in sent.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    private fun tap(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        // Replies queued while earlier ones are handled are delivered in the same loop. For the
        // new-user test, one start tap runs FIND_ME, account creation, group creation and SYNC
        // before tap returns.
        while (replies.isNotEmpty()) replies.removeFirst().let { fragment.onResultReceived(it.first, tag, it.second) }
    }

    /**
     * The !! fails the test if a response body is not a JSON object.
     */
    private fun body(text: String): Map<String, Any> = JsonParser.parseTypedMap(text)!!

    @Test
    fun startAsNewUserCreatesAccountAndGroupThenGoesHome() {
        // Filled in by the account reply and read by the group reply, so the account reply must
        // come first.
        var uid = ""
        var token = ""
        answer = { type, param ->
            when (type) {
                // A null push result means no stored user, which sends the flow to account
                // creation.
                ApiRequestType.FIND_ME.id -> mapOf("KEY_PUSH_RESULT" to null)
                AccountApiRequest.POST_CREATE.id -> {
                    // Creates a real anonymous user on the server with a fixed password, then logs
                    // in with the same password to get its token.
                    uid = body(UserApi.createAnonymousUser("pw123456").bodyText).getValue("uid") as String
                    token = body(TokenRequest.login(uid, "pw123456").bodyText).getValue("token_str") as String
                    // An empty error map is read as success.
                    mapOf("KEY_ERROR" to emptyMap<String, Any>())
                }
                RegionStateRequest.POST_CREATE.id -> {
                    // The group is created on the server with the group and leader names that the
                    // fragment put into the request, and the reply carries the new gid.
                    val response = GroupApi.createGroup(uid, token, param!![ExtraKey.API_GROUP_NAME.name] as String, false, null,
                        param[ExtraKey.API_LEADER_NAME.name] as String)
                    mapOf("KEY_ERROR" to emptyMap<String, Any>(), "KEY_PUSH_RESULT" to body(response.bodyText).getValue("gid"))
                }
                SyncTrigger.SYNC.id -> mapOf("KEY_ERROR" to emptyMap<String, Any>())
                else -> null
            }
        }
        tap(open(), ViewIds.opening_start_button)

        // The new anonymous user leads one group, named with the screen's default name.
        val groups = body(UserApi.getUser(uid, token, uid).bodyText)["groups"] as List<*>
        // Compares against the screen's default group name string, read through the fragment so
        // the test's resources match the app's.
        assertEquals(listOf(fragment.getString(StringResourceIds.opening_default_group_name_text)), groups.map { (it as Map<*, *>)["name"] })
        // The flow ends by presenting the family tab and then dismissing the opening screen, in
        // that order.
        assertEquals(listOf(ScreenTransition.PRESENT_TAB_FAMILY.id, ScreenTransition.DISMISS_OPENING.id), sent.takeLast(2))
    }

    @Test
    fun knownUserSkipsCreationAndTapsDuringAFlowAreDropped() {
        // A stored user is found, so account creation is skipped, and the group request gets no
        // answer, so that flow stays running.
        answer = { type, _ -> if (type == ApiRequestType.FIND_ME.id) mapOf("KEY_PUSH_RESULT" to User2("u1", "t", "p", "", 0L, 0L)) else null }
        val view = open()
        tap(view, ViewIds.opening_start_button)
        assertEquals(RegionStateRequest.POST_CREATE.id, sent.last())
        assertTrue(AccountApiRequest.POST_CREATE.id !in sent)
        // The group request is still running, so another tap starts nothing.
        val count = sent.size
        tap(view, ViewIds.opening_login_button)
        assertEquals(count, sent.size)
    }

    @Test
    fun createGroupErrorsPickTheirDialog() {
        // ERROR_STATUS carries the API error status that the fragment matches on.
        val busy = mapOf("ERROR_STATUS" to ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_CREATE_GROUP.status)
        // Each pair maps an error status to the dialog it must raise: the create-group wait-count
        // error to the finish-app dialog, and a network error to the create-group failure dialog.
        for ((error, dialog) in listOf(busy to FailDialogEvent.FINISH_APP_DIALOG.id, mapOf("ERROR_STATUS" to ErrorCodes.ApiErrorCode.NETWORK_ERROR.status) to FailDialogEvent.FAIL_CREATE_GROUP.id)) {
            // Cleared for each round so that last() refers to this round, which also opens a fresh
            // fragment.
            sent.clear()
            answer = { type, _ ->
                when (type) {
                    ApiRequestType.FIND_ME.id -> mapOf("KEY_PUSH_RESULT" to User2("u1", "t", "p", "", 0L, 0L))
                    RegionStateRequest.POST_CREATE.id -> mapOf("KEY_ERROR" to error)
                    else -> null
                }
            }
            tap(open(), ViewIds.opening_start_button)
            assertEquals(dialog, sent.last())
        }
    }

    @Test
    fun invalidTokenShowsItsDialogOnOpen() {
        // No answer is needed, because the dialog request is registered while the screen opens.
        open(mapOf("IS_TOKEN_INVALID" to true))
        assertTrue(DialogShowEvent.SHOW_SIMPLE.id in sent)
    }
}
