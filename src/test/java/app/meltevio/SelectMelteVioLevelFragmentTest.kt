/*
 * Opens the share-level screen for group g1 and answers its finds of me and of the members, with
 * the members keyed by group id. Choosing a level means an index event into AuthKind.values()
 * followed by a tap on the decision button. A level that differs from the member's current one is
 * sent as a PUT update carrying the group id, the member name and the new code. Choosing the
 * current level sends nothing and asks for a simple dialog instead.
 */
package app.meltevio

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.data.Keys.AuthKind
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.HttpMethodAction
import app.event3.TrackerEvents
import app.model.Member
import app.model.User2
import app.resource.R
import app.util.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The share level a member picks for a group, sent as the member's update. */
@RunWith(RobolectricTestRunner::class)
class SelectMelteVioLevelFragmentTest {
    /**
     * Every registered request as type and parameters, in order.
     */
    private val requests = mutableListOf<Pair<String, Map<String, Any?>?>>()
    private lateinit var fragment: SelectMelteVioLevelFragment

    private fun open(current: AuthKind) {
        fragment = SelectMelteVioLevelFragment.create(object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) { requests += type to param }
        }, mapOf("GROUP_ID" to "g1"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val me = User2("u1", "t1", "p1", JsonParser.mapToJson(mapOf("position" to
            mapOf("latitude" to 35.68, "longitude" to 139.76, "pref" to "Tokyo", "updated_at" to 1_700_000_000_000))), 0, 0)
        // The member's current level is stored as its code, which is what the choice is compared
        // with.
        val member = Member("g1", "u1", JsonParser.mapToJson(mapOf("name" to "Hanako", "position_share_level" to current.code)), 0, 0)
        answer(ApiRequestType.FIND_ME.id, me)
        answer(ApiRequestType.FIND_MEMBER.id, mapOf("g1" to listOf(member)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Answers carry the screen name as their tag, with an empty error map.
     */
    private fun answer(type: String, result: Any) = fragment.onResultReceived(type, MelteVioConfig.screenName,
        mapOf("KEY_PUSH_RESULT" to result, "KEY_ERROR" to emptyMap<String, Any>()))

    private fun choose(kind: AuthKind) {
        // The index is the level's place in AuthKind.values(), so reordering AuthKind changes
        // which level each index picks.
        fragment.onEvent("CHANGE_ON", mapOf("INDEX" to AuthKind.values().indexOf(kind)))
        fragment.requireView().findViewById<Button>(R.id.select_position_share_level_decision_button).performClick()
    }

    private fun updates() = requests.filter { it.first == HttpMethodAction.PUT_UPDATE.id }.map { it.second!! }

    @Test
    fun chosenLevelIsSentAsTheMembersUpdate() {
        open(AuthKind.DETAIL)
        choose(AuthKind.PREF)
        val put = updates().single()
        assertEquals(AuthKind.PREF.code, put[ExtraKey.API_MEMBER_POSITION_SHARE_LEVEL.name])
        assertEquals("g1", put[ExtraKey.API_MEMBER_GROUP_ID.name])
        // The name comes from the found member's data and goes back unchanged in the update.
        assertEquals("Hanako", put[ExtraKey.API_MEMBER_NAME.name])
    }

    @Test
    fun keepingTheCurrentLevelSendsNothingAndReportsDone() {
        open(AuthKind.CITY)
        choose(AuthKind.CITY)
        assertEquals(emptyList<Any>(), updates())
        assertEquals(DialogShowEvent.SHOW_SIMPLE.id, requests.last().first)
    }
}
