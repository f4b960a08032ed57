/*
 * Opens my page in a bare activity under GuestMenuApplication and answers its finds of me, groups
 * and push history from a fixed table. It then taps the help chat button. The check is that the
 * messaging object was shown once, with the user id in one conversation field. Requests of other
 * types are dropped without an answer.
 */
package app.mypage

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.model.Group
import app.model.PushHistory
import app.model.User2
import app.resource.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zendesk.android.Zendesk
import zendesk.messaging.android.DefaultMessaging

/** The help chat button of my page opens the help-desk conversation with the user's support fields. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GuestMenuApplication::class)
class HelpChatTest {
    /**
     * Requests in the order the page registered them, kept as type and tag so they can be
     * answered.
     */
    private val replies = ArrayDeque<Pair<String, String>>()
    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) { replies.add(type to tag) }
    }

    @Test
    fun helpChatOpensTheConversationWithTheUsersFields() {
        val results = mapOf<String, Any>(ApiRequestType.FIND_ME.id to User2("u1", "t", "p", "", 0L, 0L),
            ApiRequestType.FIND_GROUP.id to emptyList<Group>(), ApiRequestType.FIND_PUSH_HISTORY.id to emptyList<PushHistory>())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MyPageFragment().apply { setup(tracker, { _, _ -> }) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // An answer can set off further requests, so the queue is drained until it is empty rather
        // than read once.
        fun settle() {
            shadowOf(Looper.getMainLooper()).idle()
            while (replies.isNotEmpty()) replies.removeFirst().let { (type, tag) ->
                results[type]?.let { page.handleResult(type, tag, mapOf("KEY_ERROR" to emptyMap<String, Any>(), "KEY_PUSH_RESULT" to it)) }
            }
        }
        settle()

        page.requireView().findViewById<android.view.View>(R.id.my_page_help_chat_btn).performClick()
        settle()
        // The cast gives access to showCount and conversationFields.
        val messaging = Zendesk.instance.messaging as DefaultMessaging
        assertEquals(1, messaging.showCount)
        assertEquals("u1", messaging.conversationFields["360049668674"])
    }
}
