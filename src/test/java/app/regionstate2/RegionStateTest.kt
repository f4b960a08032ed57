/*
 * Opens RegionStateFragment in an AppCompatActivity while the test plays the main activity. Every
 * request the fragment registers is recorded in requests, and the four find requests are answered
 * with fixed data posted to the main looper, so answers arrive after register returns. The user is
 * always u1, so a group's leader_id decides whether the user leads it, and its available flag
 * decides whether it is paid. Each test opens the tab, idles the looper so the answers are
 * delivered, then checks which views show and what a tap registers.
 */
package app.regionstate2

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.model.Group
import app.model.RegionState
import app.model.User2
import app.region.RegionStateListConstants
import app.resource.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The watched-regions tab: the regions' state, the leader's settings and the premium upsell. */
@RunWith(RobolectricTestRunner::class)
class RegionStateTest {
    /**
     * In order, so last() is the most recent request.
     */
    private val requests = mutableListOf<Pair<String, Map<String, Any?>?>>()
    private lateinit var screen: RegionStateFragment

    private val me = User2("u1", "t", "p", "{}", 0, 0)

    /**
     * Region ids are quoted and joined, so ["130010", "120000"] becomes "130010", "120000" inside
     * setting_regions.
     */
    private fun group(id: String, leader: String, paid: Boolean, regions: List<String> = emptyList()) =
        Group(id, """{"name":"$id","leader_id":"$leader","available":$paid,"setting_regions":[${regions.joinToString { "\"$it\"" }}]}""", 0, 0)

    /** Opens the tab; the main activity's answers arrive later on the main thread, as in the app. */
    private fun open(groups: List<Group>, regions: List<RegionState> = emptyList()): RegionStateFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        screen = RegionStateFragment()
        // FIND_MEMBER is answered with an empty mutable map, and the other three with plain values
        // or lists.
        val answers = mapOf(ApiRequestType.FIND_ME.id to me, ApiRequestType.FIND_GROUP.id to groups,
            ApiRequestType.FIND_MEMBER.id to mutableMapOf<String, MutableList<Any>>(),
            ApiRequestType.FIND_REGION_STATE.id to regions)
        screen.setExternalProtocol(object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) {
                requests += type to param
                // Types without an entry, such as transitions and dialogs, are recorded but get no
                // answer.
                val answer = answers[type] ?: return
                // Posted rather than called, so handleResult runs on the main looper after
                // register returns.
                Handler(Looper.getMainLooper()).post {
                    screen.handleResult(type, tag, mapOf("KEY_ERROR" to emptyMap<String, Any>(), "KEY_PUSH_RESULT" to answer))
                }
            }
        }, { _, _ -> })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Delivers the posted answers before the test checks the views.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /**
     * The view must already exist, or the !! fails.
     */
    private fun visible(id: Int) = screen.view!!.findViewById<View>(id).visibility == View.VISIBLE

    private fun tap(id: Int) {
        screen.view!!.findViewById<View>(id).performClick()
        // Runs anything the click posts before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun paidGroupsWatchedRegionsAreListedAndTheLeaderOpensTheirSettings() {
        // The region states as the sync stored them: Tokyo under a warning, Osaka not watched.
        open(listOf(group("g1", "u1", paid = true, regions = listOf("130010", "120000"))), listOf(
            RegionState("120000", "{}", 0, 0), RegionState("270000", "{}", 0, 0),
            RegionState("130010", """{"warn":[{"id":"03","name":"Heavy rain warning"}]}""", 0, 0)))

        val list = screen.view!!.findViewById<RecyclerView>(ViewIds.recycler_view)
        // The user's own (unknown) position first, then the watched regions.
        val types = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }
        // Three items in this order: no-location first, then the two watched regions; 270000 adds
        // no item.
        assertEquals(listOf(RegionStateListConstants.notLocationType, RegionStateListConstants.notWarnType,
            RegionStateListConstants.regionStateType), types)
        assertTrue(visible(ViewIds.region_state_list_setting_button))

        tap(ViewIds.region_state_list_setting_button)
        // The leader's tap opens the region settings for that group's id.
        assertEquals(ScreenTransition.PRESENT_SETTING_REGION_STATE.id to mapOf("SETTING_GROUP_ID" to "g1"), requests.last())
    }

    @Test
    fun memberWhoLeadsNoGroupMayNotEditTheRegions() {
        // The group is led by someone other than u1.
        open(listOf(group("g1", "leader", paid = true)))

        tap(ViewIds.region_state_list_setting_button)

        // A non-leader's tap raises an error dialog instead.
        assertEquals(DialogShowEvent.SHOW_ERROR.id, requests.last().first)
        assertTrue(requests.none { it.first == ScreenTransition.PRESENT_SETTING_REGION_STATE.id })
    }

    @Test
    fun leaderOfAnUnpaidGroupIsOfferedThePremiumCourse() {
        open(listOf(group("g1", "u1", paid = false)))

        // A leader of an unpaid group sees the upsell views, and the settings button is hidden.
        assertTrue(visible(ViewIds.region_state_list_no_available_leader_scroll_view))
        assertTrue(visible(ViewIds.region_state_list_confirm_premium_course_button))
        assertTrue(!visible(ViewIds.region_state_list_setting_button))

        tap(ViewIds.region_state_list_confirm_premium_course_button)
        // The upsell carries the group id and the reason type NONE.
        assertEquals(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id to mapOf("PURCHASE_GROUP_ID" to "g1", "PURCHASE_REASON_TYPE" to "NONE"),
            requests.last())
    }

    @Test
    fun memberOfUnpaidGroupsCanOnlyAskTheLeaders() {
        // u1 is only a member, so only the member notice shows and no purchase button.
        open(listOf(group("g1", "leader", paid = false)))

        assertTrue(visible(ViewIds.region_state_list_no_available_member_relative_layout))
        assertTrue(!visible(ViewIds.region_state_list_confirm_premium_course_button))
        assertTrue(!visible(ViewIds.region_state_list_no_available_leader_scroll_view))
    }
}
