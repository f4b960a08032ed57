/*
 * Drives the push-history inbox and its detail screen under Robolectric, using a fake
 * TrackerEvents that logs every registered event into `sent`. When `answer` returns non-null for a
 * request, the value is posted to the main looper and then handed to `reply`. Each test points
 * `reply` at the fragment's dispatchResult, so screens receive their data only after register has
 * returned. For this reason a test sets answer and reply before adding the fragment, then idles
 * the main looper before it inspects views or the log.
 */
package information

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.event3.ApiRequestType
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.SyncMode
import app.event3.TrackerEvents
import app.infodetail.InformationDetailConstants
import app.infodetail.InformationDetailConstants.ButtonType
import app.infodetail.InformationDetailFragment
import app.model.Group
import app.model.Member
import app.model.PushHistory
import app.model.User2
import app.resource.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The inbox lists the push histories it is given and opens a row's detail; the detail page's
 * button goes where its action type says. The test answers the screens' requests as the activity does.
 */
@RunWith(RobolectricTestRunner::class)
class InformationTest {
    /**
     * Each registered event type with its params, in call order; only tapDetailButton clears it,
     * so within a test the log keeps events from every screen opened so far.
     */
    private val sent = mutableListOf<Pair<String, Map<String, Any?>?>>()
    /**
     * Maps a request's type and tag to the data the screen should get; null means no reply is
     * posted, which is the default.
     */
    private var answer: (String, String) -> Any? = { _, _ -> null }
    /**
     * Receives each non-null answer once the main looper runs the posted task; by default it drops
     * it.
     */
    private var reply: (String, String, Any?) -> Unit = { _, _, _ -> }
    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            sent.add(type to param)
            // Posting instead of calling reply directly keeps the fragment from being re-entered
            // inside its own register call; results arrive only when a test idles the main looper.
            answer(type, tag)?.let { result -> android.os.Handler(Looper.getMainLooper()).post { reply(type, tag, result) } }
        }
    }

    /**
     * Title and body embed the id, so rows can be told apart (id "h1" gives "Title h1"); only the
     * id, read flag, action type and JSON action param vary.
     */
    private fun history(id: String, read: Boolean, actionType: Int = 0, actionParam: String = "{}") = PushHistory(mapOf(
        "push_history_id" to id,
        "attributes" to mutableMapOf<String, Any>("title" to "Title $id", "content" to "Body $id", "is_read" to read,
            "is_action" to false, "action_type" to actionType, "action_param" to actionParam, "send_at" to 1700000000L,
            "expired_at" to 4000000000L)))

    /**
     * setup() takes the activity through create, start and resume, so a fragment can be committed
     * into it at once; each call makes a new host.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun inboxListsHistoriesAndOpensTheTappedOne() {
        // h1 is unread and h2 is read; the rows are expected in this order.
        val histories = listOf(history("h1", read = false), history("h2", read = true))
        val screen = InformationListFragment.create(tracker, emptyMap())
        // Only the push-history lookup gets data; every other request stays unanswered.
        answer = { type, _ -> if (type == ApiRequestType.FIND_PUSH_HISTORY.id) histories else null }
        reply = { type, tag, result -> screen.dispatchResult(type, tag, result, emptyMap()) }
        // commitNow attaches the fragment synchronously, so its requests are registered before the
        // looper is idled below.
        activity().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = screen.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        // A RecyclerView binds no children until it is measured and laid out; the test relies on
        // both rows fitting in 1000x2000 as children 0 and 1.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(listOf("Title h1", "Title h2"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(ViewIds.information_title).text.toString() })

        list.getChildAt(0).findViewById<Button>(ViewIds.information_detail_button).performClick()
        // single also asserts that exactly one detail transition was registered, with h1's id as
        // its only param.
        assertEquals(mapOf("DETAIL_INFORMATION_ID" to "h1"), sent.single { it.first == ScreenTransition.PRESENT_INFORMATION_DETAIL.id }.second)
        // An unread entry is marked read on opening; a read one is not sent again.
        assertEquals(true, sent.single { it.first == SyncMode.UPDATE.id }.second!![ExtraKey.API_PUSH_HISTORY_IS_READ.name])
        // Tapping the read entry h2 must still leave exactly one UPDATE in the log.
        list.getChildAt(1).findViewById<Button>(ViewIds.information_detail_button).performClick()
        assertEquals(1, sent.count { it.first == SyncMode.UPDATE.id })
    }

    /** Opens the detail of a history with the given action and taps its button; returns what it registered. */
    private fun tapDetailButton(actionType: ButtonType, actionParam: String = "{}", email: String? = null,
                                groups: List<Group> = emptyList(), members: Map<String, List<Member>> = emptyMap()): List<String> {
        // The user gets an email only when the caller passes one, so by default it counts as not
        // yet registered.
        val user = User2("u1", "t", "p", "", 0L, 0L).apply { if (email != null) setEmail(email) }
        // The detail page is keyed by the same DETAIL_INFORMATION_ID param that the inbox sends on
        // a tap.
        val detail = InformationDetailFragment.create(tracker, mapOf("DETAIL_INFORMATION_ID" to "h1"))
        // Each request type gets the caller's fixture; history h1 is unread and carries the chosen
        // button type's value and JSON param.
        answer = { type, _ ->
            when (type) {
                ApiRequestType.FIND_ME.id -> user
                ApiRequestType.FIND_GROUP.id -> groups
                ApiRequestType.FIND_MEMBER.id -> members
                ApiRequestType.FIND_PUSH_HISTORY.id -> listOf(history("h1", false, actionType.value, actionParam))
                else -> null
            }
        }
        reply = { type, tag, result -> detail.dispatchResult(type, tag, result, emptyMap()) }
        activity().supportFragmentManager.beginTransaction().add(android.R.id.content, detail).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Drops the events from loading the screen, so the returned list and sent.last() hold only
        // what the tap caused.
        sent.clear()
        detail.requireView().findViewById<View>(ViewIds.information_detail_action_button).performClick()
        // Idling after the click delivers replies to any requests made on tap, so the events they
        // trigger are logged too.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the types are returned; tests read params through `sent` before the next call
        // clears it.
        return sent.map { it.first }
    }

    @Test
    fun detailButtonRoutesByActionType() {
        // Each call builds a fresh activity and fragment and clears the log, so each button type
        // is checked on its own.
        assertTrue(ScreenTransition.PRESENT_REGISTER.id in tapDetailButton(ButtonType.REGISTER_ACCOUNT))
        val web = tapDetailButton(ButtonType.OPEN_WEB, """{"${InformationDetailConstants.urlKey}":"https://www.info.example/news"}""")
        // Read right after the OPEN_WEB tap, before the next tapDetailButton clears the log; the
        // last event carries the URL from the action param.
        assertEquals(mapOf("URL" to "https://www.info.example/news"), sent.last().second)
        assertTrue(ScreenTransition.PRESENT_CREATE_GROUP.id in tapDetailButton(ButtonType.CREATE_GROUP))
        // The first tap marks the history as acted on.
        assertTrue(SyncMode.UPDATE.id in web)
    }

    @Test
    fun profileChoiceNumbersItsRowsInOrderWhenAGroupIsMissing() {
        // Only g2 and g3 exist as groups, both led by u1, while the member map also lists g1; this
        // makes one group missing.
        val groups = listOf("g2", "g3").map { Group(it, """{"name":"$it","leader_id":"u1"}""", 0, 0) }
        val members = listOf("g1", "g2", "g3").associateWith { listOf(Member(it, "u1", """{"name":"Me"}""", 0, 0)) }
        tapDetailButton(ButtonType.SETTING_PROFILE, groups = groups, members = members)
        @Suppress("UNCHECKED_CAST")
        val rows = sent.single { it.first == ScreenTransition.PRESENT_SELECT_LIST.id }.second!!["LIST_DATA"] as List<selectlist.RadioItem>
        // With g1 missing, the two rows for g2 and g3 are numbered 0 and 1 with no gap left for
        // g1.
        assertEquals(listOf(0, 1), rows.map { ((it.toParams["RADIO_PARAMETER"] as Map<*, *>)["ACTION_PARAM"] as Map<*, *>)["INDEX"] })
    }

    @Test
    fun detailButtonRefusesWhatTheUserCannotDo() {
        // Registered already, a leader of no group, and a member of no group: each gets its dialog instead.
        for (result in listOf(tapDetailButton(ButtonType.REGISTER_ACCOUNT, email = "a@b.example"), tapDetailButton(ButtonType.INVITE),
                tapDetailButton(ButtonType.PURCHASE))) {
            // Using the logged types as the message shows what was registered when the assertion
            // fails.
            assertTrue(result.toString(), app.event3.DialogShowEvent.SHOW_ERROR.id in result)
            // None of the three taps may open any screen.
            assertTrue(result.none { it.startsWith("PRESENT") })
        }
    }
}
