/*
 * Drives the here-button fragment inside a bare activity, standing in for the main activity. Every
 * request the fragment registers through its tracker is recorded, and its finds are answered by
 * calling onResultReceived with a push result and an empty error map. A send runs in order: the
 * groups load checked, check events untick them, and a tap asks for a confirm dialog. Only a
 * positive answer to that dialog posts the message. An updated_at of zero, or no group left
 * checked, ends in an error dialog instead.
 */
package app.herebutton

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PostAction
import app.event3.PreferenceKey
import app.event3.SendLocationDialog
import app.event3.TrackerEvents
import app.model.Group
import app.model.User2
import app.resource.ViewIds
import app.util.JsonParser
import com.afollestad.materialdialogs.DialogAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The here button: my location sent to the groups still checked, and the checks before it. */
@RunWith(RobolectricTestRunner::class)
class HereButtonFragmentTest {
    /**
     * Every registered request in order, as type and parameters; the tests read the last one or
     * filter by type.
     */
    private val requests = mutableListOf<Pair<String, Map<String, Any?>?>>()
    /**
     * The tag every answer carries, taken from the screen's own action.
     */
    private val tag = HereButtonScreen.getAction()
    private lateinit var fragment: HereButtonFragment

    private fun group(id: String, name: String) = Group(mapOf("group_id" to id, "attributes" to mutableMapOf<String, Any>("name" to name)))

    private fun me(updatedAt: Long) = User2("u1", "t1", "p1", JsonParser.mapToJson(mapOf("position" to
        mapOf("latitude" to 35.68, "longitude" to 139.76, "accuracy" to 10.0, "pref" to "Tokyo", "updated_at" to updatedAt))), 0, 0)

    /** The screen opened and answered as the main activity answers its finds. */
    private fun open(me: User2, groups: List<Group>) {
        fragment = HereButtonFragment.newInstance(object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) { requests += type to param }
        }, null)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Answers are given straight away in this order, without waiting for the fragment's
        // requests; the members answer is an empty map.
        answer(ApiRequestType.FIND_ME.id, me)
        answer(ApiRequestType.FIND_GROUP.id, groups)
        answer(ApiRequestType.FIND_MEMBER.id, emptyMap<String, Any>())
        answer(PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id, 0)
        // Runs the posted main-thread work so the answers reach the views before a test taps.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun answer(type: String, result: Any) =
        fragment.onResultReceived(type, tag, mapOf("KEY_PUSH_RESULT" to result, "KEY_ERROR" to emptyMap<String, Any>()))

    private fun tapSend() = fragment.requireView().findViewById<Button>(ViewIds.here_button_send_button).performClick()

    /**
     * The parameters of each message post; the !! fails the test if a post carries none.
     */
    private fun sent() = requests.filter { it.first == PostAction.POST_HERE_BUTTON_MESSAGE.id }.map { it.second!! }

    private fun shownErrors() = requests.filter { it.first == DialogShowEvent.SHOW_ERROR.id }.size

    @Test
    fun myLocationGoesToTheGroupsLeftCheckedAfterConfirming() {
        open(me(1_700_000_000_000), listOf(group("g1", "Family"), group("g2", "Work")))
        // Unticks g2, so the post should name only g1.
        fragment.onEvent("HERE_BUTTON_GROUP_IS_CHECKED", mapOf("GROUP_ID" to "g2"))
        tapSend()
        assertEquals(SendLocationDialog.SHOW_CONFIRM_SEND_LOCATION_DIALOG.id, requests.last().first)
        // The post is made only after this positive answer, which is why sent() is read
        // afterwards.
        answer(SendLocationDialog.SHOW_CONFIRM_SEND_LOCATION_DIALOG.id, mapOf("DIALOG_ACTION" to DialogAction.POSITIVE))

        val post = sent().single()
        assertEquals(listOf("g1"), post[ExtraKey.API_CHAT_GROUP_IDS.name])
        assertEquals(35.68, post[ExtraKey.API_CHAT_LATITUDE.name])
        assertEquals(139.76, post[ExtraKey.API_CHAT_LONGITUDE.name])
    }

    @Test
    fun noLocationYetOrNoGroupCheckedShowsAnErrorAndSendsNothing() {
        // updated_at 0 stands for a user with no location yet, so the tap ends in the first error
        // dialog.
        open(me(0), listOf(group("g1", "Family")))
        tapSend()
        assertEquals(1, shownErrors())

        // A second open builds a new fragment in a new activity but keeps the same requests list,
        // so the error count goes from 1 to 2.
        open(me(1_700_000_000_000), listOf(group("g1", "Family"), group("g2", "Work")))
        fragment.onEvent("HERE_BUTTON_GROUP_IS_CHECKED", mapOf("GROUP_ID" to "g1"))
        fragment.onEvent("HERE_BUTTON_GROUP_IS_CHECKED", mapOf("GROUP_ID" to "g2"))
        tapSend()
        assertEquals(2, shownErrors())
        assertEquals(emptyList<Any>(), sent())
    }

    @Test
    fun declinedConfirmationSendsNothingAndTheButtonWorksAgain() {
        open(me(1_700_000_000_000), listOf(group("g1", "Family")))
        tapSend()
        // A negative answer must leave the button usable: the second tap asks again, and its
        // positive answer makes one post to g1.
        answer(SendLocationDialog.SHOW_CONFIRM_SEND_LOCATION_DIALOG.id, mapOf("DIALOG_ACTION" to DialogAction.NEGATIVE))
        assertEquals(emptyList<Any>(), sent())
        tapSend()
        answer(SendLocationDialog.SHOW_CONFIRM_SEND_LOCATION_DIALOG.id, mapOf("DIALOG_ACTION" to DialogAction.POSITIVE))
        assertEquals(listOf("g1"), sent().single()[ExtraKey.API_CHAT_GROUP_IDS.name])
    }
}
