package start

import android.graphics.PixelFormat
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.data.PushType
import app.model.ChatMessage
import app.model.Group
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.util.JsonParser
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import jp.pririvel.consumer.android.main._M_Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import chat.list.ChatListFragment
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The family group chat from the launcher: a tap on the group's chat push brings the app back and
 * opens the chat (bMainActivity.handleChatPush: chat sync, then PRESENT_CHAT); the chat screen's
 * input posts through the queue to the REST stand-in; the chat push on home updates the unread count.
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreensTest {
    @get:Rule
    val standIn = StandIn()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var user: Pair<String, String>
    private lateinit var gid: String
    /** Epoch nanoseconds, as the app reads a message's created_at. */
    private var clock = (System.currentTimeMillis() - 3_600_000) * 1_000_000

    private val group get() = standIn.server.store.groups.getValue(gid)

    @After
    fun endWork() = Host.endWork()

    /** A message on the stand-in, as another member's app posted it. */
    private fun said(uid: String, text: String, at: Long = clock++) {
        group.messages.add(linkedMapOf("id" to "m$at", "uid" to uid, "type" to "normal", "message" to text, "created_at" to at))
    }

    /** Signed in (location allowed) with a group on the stand-in that is in use (available) and has a second member; [setUp] adds messages. */
    private fun signIn(setUp: () -> Unit = {}) {
        Host.allowLocation()
        user = Host.signInWithGroup()
        gid = standIn.server.store.groups.keys.single()
        group.attrs["available"] = true
        group.members["kid"] = linkedMapOf("uid" to "kid", "name" to "Son", "position_share_level" to 1L, "status" to 0L,
            "is_leader" to false, "created_at" to 1L, "updated_at" to 1L)
        setUp()
    }

    private fun launchHome(): _M_Activity {
        Host.syncAsAfterLogin(user)
        return Host.launch()
    }

    private fun tap(view: View?) {
        view!!.performClick()
        Host.settle()
    }

    /** A tap on the group's chat push; its data as the app sends it to the group's topic (PushRequest.buildPushPayload). */
    private fun chatPushTap(group: String) = Host.pushTap(mapOf("type" to PushType.CHAT_PUSH.id, "gid" to group))

    /** Home, then to the background; the tap on the group's chat push brings the app back. */
    private fun openChatFromPush(): _M_Activity {
        Host.syncAsAfterLogin(user)
        return Host.reopenFromBackground(chatPushTap(gid))
    }

    private fun chatView(activity: _M_Activity) = activity.supportFragmentManager.findFragmentByTag("CHAT")!!.requireView()

    private fun send(activity: _M_Activity, text: String) {
        chatView(activity).findViewById<EditText>(ViewIds.chat_edit_message).setText(text)
        tap(chatView(activity).findViewById(ViewIds.chat_send_button))
    }

    private fun standInTexts() = group.messages.map { it["uid"].toString() + ": " + it["message"] }

    private fun localTexts() = ChatMessage.findAfter(app, gid, 0L).map { it.message }

    private fun unread() = Group.find(app, gid)!!.unreadCount

    /** The group's chat push, as the server sends it to the members' devices. */
    private fun groupChatPush() = Host.deliverPush(mapOf("type" to "dataArray",
        "data_array" to JsonParser.listToJson(listOf(mapOf("entity_type" to "groups", "data_type" to "groupchat")))))

    /** The push tap syncs the chat from the stand-in and opens the group's chat; opening it clears the unread count. */
    @Test
    fun chatPushTapOpensTheGroupChatWithTheMessagesOnTheStandIn() {
        signIn { said("kid", "are you ok?"); said(user.first, "I'm fine") }
        val activity = openChatFromPush()

        assertEquals("CHAT", Host.screenName(activity))
        assertTrue(Host.visibleTexts(chatView(activity)).contains("family"))
        assertEquals(listOf("are you ok?", "I'm fine"), localTexts())
        assertEquals(0, unread())
    }

    /** A tap at window point ([x], [y]) as the touch screen delivers it: down and up through the activity's window. */
    private fun touch(activity: _M_Activity, x: Float, y: Float) {
        val at = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(at, at, action, x, y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        Host.settle()
    }

    /**
     * Home's group chat button opens the chat over the home; the chat hides the home (its root is
     * opaque) and takes a tap on its empty area where that button lies beneath, so no second chat opens.
     */
    @Test
    fun chatOpenedFromHomeCoversItAndTakesTheTaps() {
        signIn()
        val activity = launchHome()
        // The button's middle on screen; the chat opened over the home has its empty message list there.
        val button = Host.topScreen(activity).requireView().findViewById<View>(ViewIds.family_home_group_chat_button)
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        val x = at[0] + button.width / 2f
        val y = at[1] + button.height / 2f
        touch(activity, x, y)
        assertEquals("CHAT", Host.screenName(activity))

        touch(activity, x, y)
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "CHAT" })
        assertEquals(PixelFormat.OPAQUE, chatView(activity).background?.opacity)
    }

    /** The post reaches the stand-in; the chat's list shows it under the day and at the minute it was sent. */
    @Test
    fun sentTextReachesTheStandIn() {
        signIn()
        val activity = openChatFromPush()

        val before = System.currentTimeMillis()
        send(activity, "see you")
        assertEquals(listOf(user.first + ": see you"), standInTexts())
        // The input is cleared once the post succeeded.
        assertEquals("", chatView(activity).findViewById<EditText>(ViewIds.chat_edit_message).text.toString())
        val shown = Host.visibleTexts(rows(activity))
        val labels = { at: Long -> listOf(StringResourceIds.label_chat_date_format, StringResourceIds.label_chat_time_format)
            .map { SimpleDateFormat(activity.getString(it)).format(Date(at)) } }
        assertTrue(shown.toString(), listOf(before, System.currentTimeMillis()).any { shown.containsAll(labels(it)) })
    }

    /** Two posts in a row: both reach the stand-in and the local database, and the chat's list shows each once. */
    @Test
    fun twoPostsInARowBothReachTheStandIn() {
        signIn()
        val activity = openChatFromPush()

        send(activity, "see you")
        send(activity, "on my way")
        assertEquals(listOf(user.first + ": see you", user.first + ": on my way"), standInTexts())
        assertEquals(listOf("see you", "on my way"), localTexts())
        // The chat's list on screen shows each post once, in order.
        assertEquals(listOf("see you", "on my way"), Host.visibleTexts(rows(activity)).filter { it == "see you" || it == "on my way" })
    }

    /**
     * A message from another member, announced by the group chat push, raises the group's unread
     * count, shown on home; the badge shows 9 as "9" and from 10 on the capped label.
     */
    @Test
    fun messageFromAnotherMemberRaisesTheUnreadCount() {
        signIn()
        val activity = launchHome()
        assertEquals(0, unread())

        said("kid", "where are you?")
        groupChatPush()
        assertEquals(listOf("where are you?"), localTexts())
        assertEquals(1, unread())
        // The group's card on home shows the count on its chat badge.
        val badge = { Host.topScreen(activity).requireView().findViewById<TextView>(ViewIds.family_home_group_chat_unread_badge) }
        assertEquals("1" to View.VISIBLE, badge().text.toString() to badge().visibility)
        repeat(8) { said("kid", "call me") }
        groupChatPush()
        assertEquals("9", badge().text.toString())
        said("kid", "please")
        groupChatPush()
        assertEquals(activity.getString(StringResourceIds.family_home_group_chat_over_9), badge().text.toString())
    }

    /**
     * An empty message fails the input check, posts nothing and shows its warning (a material
     * dialog, closed by its button); the screen is then ready for the next send.
     */
    @Test
    fun emptyMessageIsNotPostedAndTheNextSendGoesThrough() {
        signIn()
        val activity = openChatFromPush()

        send(activity, "")
        assertEquals(emptyList<String>(), standInTexts())
        val warning = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(activity.getString(StringResourceIds.dialog_chat_empty) in Host.visibleTexts(warning.window!!.decorView))
        warning.getActionButton(DialogAction.POSITIVE).performClick()
        Host.settle()
        assertFalse(warning.isShowing)
        send(activity, "ok")
        assertEquals(listOf(user.first + ": ok"), standInTexts())
    }

    /** The chat screen's message list, laid out as on screen. */
    private fun rows(activity: _M_Activity): RecyclerView {
        val list = activity.supportFragmentManager.findFragmentByTag("CHAT")!!.childFragmentManager.fragments.single { it is ChatListFragment }
        return list.requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply { measure(0, 0); layout(0, 0, 1000, 100000) }
    }

    /**
     * More new messages than one page: the chat opens on the latest page with a reload row at its
     * old end, and the row's tap fetches the older page from the stand-in into the list, in order.
     */
    @Test
    fun reloadRowFetchesOlderMessagesFromTheStandIn() {
        signIn { repeat(60) { said("kid", "m$it") } }
        val activity = openChatFromPush()
        assertEquals((10 until 60).map { "m$it" }, localTexts())

        tap(rows(activity).findViewById(ViewIds.chat_reload_view_holder_button))
        assertEquals((0 until 60).map { "m$it" }, localTexts())
        assertEquals((0 until 60).map { "m$it" }, Host.visibleTexts(rows(activity)).filter { it.matches(Regex("m\\d+")) })
    }
}
