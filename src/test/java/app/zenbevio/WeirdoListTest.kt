/*
 * Builds the weirdo list fragment in a bare activity and answers its lookups the way the main
 * activity would. It then checks which of the not-available notice, the premium button and the
 * request button are visible. One test gets the availability value from a real sync against a
 * local StubServer; the other passes the value directly and also varies whether the user leads the
 * group. An unpaid leader gets the premium button, while a member gets the request button instead.
 */
package app.zenbevio

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api.TokenRequest
import app.api.UserApi
import app.data.UserTokenKey
import app.event3.ApiRequestType
import app.event3.PreferenceKey
import app.event3.TrackerEvents
import app.model.Group
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.Member
import app.model.User2
import app.model.WeirdoHistory
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.resource.ViewIds
import app.util.JsonParser
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncWeirdoQueueProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The weirdo list is for premium users; an unpaid user gets the premium upsell over it. */
@RunWith(RobolectricTestRunner::class)
class WeirdoListTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Shared by every screen call in a test, so each lookup is found by its latest registration.
     */
    private val requests = mutableListOf<Pair<String, String>>()
    private val controller = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            requests.add(type to tag)
        }
    }

    /**
     * The list screen in an activity, its lookups answered the way the main activity answers them,
     * with the stored weirdo availability.
     */
    private fun screen(available: String, leader: Boolean = true): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ZenbeVioFragment().apply { setExternalProtocol(controller, { _, _ -> }) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Lets the fragment register its lookups before they are answered.
        shadowOf(Looper.getMainLooper()).idle()
        // The user's group entry and the group's leader_id agree on whether u1 leads g1.
        val me = User2("u1", "token", "secret1", """{"groups":[{"gid":"g1","is_leader":$leader}]}""", 0L, 0L)
        val answers = listOf(
            ApiRequestType.FIND_ME.id to me,
            ApiRequestType.FIND_GROUP.id to listOf(Group("g1", """{"name":"Family","leader_id":"${if (leader) "u1" else "u2"}"}""", 1L, 1L)),
            ApiRequestType.FIND_MEMBER.id to mutableMapOf<String, MutableList<Member>>(),
            PreferenceKey.FIND_WEIRDO_AVAILABLE.id to available)
        // Each answer goes back under the tag of the latest request of its type. last throws if
        // the fragment made no such request, so every lookup listed here must already be
        // registered.
        for ((type, result) in answers) {
            val tag = requests.last { it.first == type }.second
            fragment.handleResult(type, tag, mapOf("KEY_ERROR" to emptyMap<String, Any?>(), "KEY_PUSH_RESULT" to result))
        }
        // Applies the answers to the views before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun visible(root: View, id: Int) = root.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun unpaidUserGetsTheUpsellOverTheSyncedList() {
        val server = StubServer().start()
        try {
            // Points API calls at the stub server; the finally block undoes this even when an
            // assertion fails.
            DeleteParams.origin = server.origin
            assertTrue(ApiOperation.configure(context))
            Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
            // An anonymous user is created with a secret and then logged in with the same secret,
            // which gives the uid and token the sync needs.
            val uid = JsonParser.parseTypedMap(UserApi.createAnonymousUser("secret1").bodyText)!!["uid"] as String
            val token = JsonParser.parseTypedMap(TokenRequest.login(uid, "secret1").bodyText)!!["token_str"] as String

            // The sync runs on a JSON job holding the user id and token. It stores both the weirdo
            // history and the availability key value read next.
            DataSyncWeirdoQueueProcess(context).process(
                JsonParser.mapToJson(mapOf(UserTokenKey.USER_ID.value to uid, UserTokenKey.TOKEN.value to token)))

            assertEquals(listOf("Suspicious person near a school"), WeirdoHistory.getAll(context).map { it.title })
            val available = KeyValue.find(context, KeyValueKey.WEIRDO_AVAILABLE)!!.value!!
            // For this leader, the stored availability makes the screen show the upsell: the
            // notice and the premium button, and no request button.
            val root = screen(available)
            assertTrue(visible(root, ViewIds.weirdo_list_not_available))
            assertTrue(visible(root, ViewIds.weirdo_list_premium_button))
            assertEquals(false, visible(root, ViewIds.weirdo_list_request_button))
        } finally {
            server.stop()
            DeleteParams.origin = ""
        }
    }

    @Test
    fun premiumUserSeesTheListAndAMemberIsOfferedToAskTheLeader() {
        // For a leader, "true" hides the notice.
        assertEquals(false, visible(screen("true"), ViewIds.weirdo_list_not_available))

        // A member with "false" gets the request button rather than the premium one.
        val member = screen("false", leader = false)
        assertTrue(visible(member, ViewIds.weirdo_list_not_available))
        assertTrue(visible(member, ViewIds.weirdo_list_request_button))
        assertEquals(false, visible(member, ViewIds.weirdo_list_premium_button))
    }
}
