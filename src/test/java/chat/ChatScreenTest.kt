/*
 * Builds the group chat screen and its embedded message list in an activity, then feeds both the
 * lookup results the main activity would send. openChat answers the screen's user and group
 * lookups, lets the screen add its list fragment, then answers the list's own four lookups under
 * the list's screen name. Sending takes two steps: the click registers a validation request, and
 * only after the test answers it with an empty result does the screen register the post. The tests
 * check the rendered rows, the post's parameters, that a failed post leaves the send button
 * working, and that a first message in an empty chat appears.
 */
package chat

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.event3.ApiRequestType
import app.event3.ExtraKey
import app.event3.InputValidation
import app.event3.PostAction
import app.event3.TrackerEvents
import app.model.ChatMessage
import app.model.Group
import app.model.Member
import app.model.User2
import app.resource.ViewIds
import chat.list.ChatListConfig
import chat.list.ChatListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The group chat screen built in an activity: its list shows the group's messages and send posts the typed text. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    /**
     * Every request the screen and list register, as type, tag and parameters, in call order.
     */
    private val registered = mutableListOf<Triple<String, String, Map<String, Any?>?>>()
    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) { registered += Triple(type, tag, param) }
    }

    /**
     * A result with an empty error map, in the shape the screen and list read their answers from.
     */
    private fun result(value: Any) = mapOf("KEY_PUSH_RESULT" to value, "KEY_ERROR" to emptyMap<String, Any>())

    /**
     * The message belongs to group g1, and both of its time values take at.
     */
    private fun message(id: String, uid: String, text: String, at: Long) =
        ChatMessage("g1", id, mutableMapOf<String, Any?>("user_id" to uid, "type" to "normal", "message" to text), at, at)

    @Test
    fun listShowsTheGroupsMessagesAndSendPostsTheTypedText() {
        val (screen, list) = openChat(listOf(message("m1", "u2", "hello", 1000L), message("m2", "u1", "hi", 2000L)))

        // RecyclerView creates its rows only during layout, so it is measured and laid out before
        // the children are read.
        val rows = list.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // A row from another user has the other-message text view, and the user's own row has the
        // me-message one. mapNotNull keeps whichever the row has, so texts stays in row order.
        val texts = (0 until rows.childCount).flatMap { i ->
            listOf(ViewIds.chat_other_view_holder_message, ViewIds.chat_me_view_holder_message)
                .mapNotNull { rows.getChildAt(i).findViewById<TextView>(it)?.text?.toString() }
        }
        assertEquals(listOf("hello", "hi"), texts)
        // Showing the list clears the group's unread count.
        assertTrue(registered.any { it.first == ApiRequestType.DELETE_UNREAD_COUNT.id && it.third!![ExtraKey.LDB_CHAT_GROUP_ID.name] == "g1" })

        screen.requireView().findViewById<EditText>(ViewIds.chat_edit_message).setText("see you")
        screen.requireView().findViewById<android.view.View>(ViewIds.chat_send_button).performClick()
        assertTrue(registered.any { it.first == InputValidation.VALIDATE.id })
        // Answering the validation with an empty list lets the screen go on to register the post.
        screen.onResultReceived(InputValidation.VALIDATE.id, ChatScreenConfig.chatScreenName, result(emptyList<Any>()))
        // The post's parameters are the current user's id from FIND_ME, the group id the screen
        // was opened with, and the typed text.
        val post = registered.last { it.first == PostAction.POST_MESSAGE.id }.third!!
        assertEquals(mapOf(ExtraKey.API_CHAT_USER_ID.name to "u1", ExtraKey.API_CHAT_GROUP_ID.name to "g1",
            ExtraKey.API_CHAT_MESSAGE.name to "see you"), post)
    }

    private fun openChat(chats: List<ChatMessage>): Pair<ChatFragment, ChatListFragment> {
        val me = User2("u1", "t1", "p", "{}", 0L, 0L)
        // chat_cursor holds an empty JSON object.
        val group = Group("g1", """{"name":"Family","chat_cursor":"{}"}""", 0L, 0L)
        val screen = ChatFragment.create(tracker, mapOf("CHAT_GROUP_ID" to "g1"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        screen.onResultReceived(ApiRequestType.FIND_ME.id, ChatScreenConfig.chatScreenName, result(me))
        screen.onResultReceived(ApiRequestType.FIND_GROUP.id, ChatScreenConfig.chatScreenName, result(listOf(group)))
        // Runs posted work so the screen's child list fragment is added; single fails unless
        // exactly one is there.
        ShadowLooper.idleMainLooper()
        val list = screen.childFragmentManager.fragments.filterIsInstance<ChatListFragment>().single()
        val name = ChatListConfig.listItemScreenName
        // The list registers its own lookups and is answered under its own screen name, separately
        // from the screen.
        list.onResult(ApiRequestType.FIND_ME.id, name, result(me))
        list.onResult(ApiRequestType.FIND_GROUP.id, name, result(listOf(group)))
        // FIND_MEMBER is answered with a map from group id to that group's members, here none.
        list.onResult(ApiRequestType.FIND_MEMBER.id, name, result(mapOf("g1" to emptyList<Member>())))
        list.onResult(ApiRequestType.FIND_CHAT.id, name, result(chats))
        ShadowLooper.idleMainLooper()
        return screen to list
    }

    /**
     * Types the text, taps send and answers the validation, leaving the post registered but
     * unanswered.
     */
    private fun send(screen: ChatFragment, text: String) {
        screen.requireView().findViewById<EditText>(ViewIds.chat_edit_message).setText(text)
        screen.requireView().findViewById<android.view.View>(ViewIds.chat_send_button).performClick()
        screen.onResultReceived(InputValidation.VALIDATE.id, ChatScreenConfig.chatScreenName, result(emptyList<Any>()))
    }

    @Test
    fun aPostFailingWithAStatusWithoutDialogLeavesSendWorking() {
        val (screen, _) = openChat(listOf(message("m1", "u2", "hello", 1000L)))
        send(screen, "see you")
        // A failed post whose error has only a status and no dialog parameters.
        screen.onResultReceived(PostAction.POST_MESSAGE.id, ChatScreenConfig.chatScreenName,
            mapOf("KEY_ERROR" to mapOf("ERROR_STATUS" to 500)))

        // Cleared so the validation from the first send cannot satisfy the check below.
        registered.clear()
        screen.requireView().findViewById<android.view.View>(ViewIds.chat_send_button).performClick()
        assertTrue(registered.any { it.first == InputValidation.VALIDATE.id })
    }

    @Test
    fun theFirstMessageOfAGroupWithoutChatsShowsAsSending() {
        val (screen, list) = openChat(emptyList())
        // The group has no messages yet, so this post is its first.
        send(screen, "first")
        // The post's answer is the saved message from the current user, which the list then shows
        // in a me row.
        screen.onResultReceived(PostAction.POST_MESSAGE.id, ChatScreenConfig.chatScreenName,
            result(message("m1", "u1", "first", 1000L)))
        ShadowLooper.idleMainLooper()

        val rows = list.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        val texts = (0 until rows.childCount).mapNotNull {
            rows.getChildAt(it).findViewById<TextView>(ViewIds.chat_me_view_holder_message)?.text?.toString()
        }
        assertEquals(listOf("first"), texts)
    }
}
