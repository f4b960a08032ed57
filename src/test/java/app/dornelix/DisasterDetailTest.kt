/*
 * Robolectric tests that store one earthquake and its seismic intensities through the content
 * provider, open a detail fragment for it and read back the list rows. showDetail saves the
 * Disaster with a position for each member and the SeismicIntensity. It then answers the
 * fragment's data requests by passing canned results to handleResult from its TrackerEvents hook.
 * rows turns each child view into name:shaking, or into its view type. The tests cover members
 * inside and outside the shake list, an unavailable group, a group missing from the quake, and
 * spots.
 */
package app.dornelix

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.disaster.detail.DisasterDetailPresenter
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.model.Disaster
import app.model.Group
import app.model.Member
import app.model.SeismicIntensity
import app.model.Spot
import app.model.User2
import app.provider2.ProviderConfig
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One quake's detail: the members of each group and the shaking where they were. */
@RunWith(RobolectricTestRunner::class)
class DisasterDetailTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs both before and after each test, so no ScreenStateManager instance carries over between
     * tests.
     */
    @Before
    @After
    fun release() = ScreenStateManager.deleteInstance()

    /**
     * Builds a member position. Only aic_code varies, and the tests' expectations depend on
     * whether it appears in the quake's shake list.
     */
    private fun position(aic: String) =
        """{"latitude":35.69,"longitude":139.75,"aic_code":"$aic","updated_at":1765000000000000000,"position_share_level":0}"""

    /**
     * Sets the group's available flag. The unpaid-group test passes false.
     */
    private fun group(id: String, name: String, available: Boolean) =
        Group(id, """{"name":"$name","leader_id":"m1","available":$available}""", 0, 0)

    private fun member(groupId: String, id: String, name: String) = Member(groupId, id, """{"name":"$name"}""", 0, 0)

    /** Stores the quake as the sync and the impact evaluation leave it, then opens its detail. */
    private fun showDetail(groups: List<Group>, members: Map<String, List<Member>>,
                           fragment: BaseListFragment = DisasterDetailFragment(), spots: List<Spot> = emptyList()): RecyclerView {
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
        // Quake eq-1 lists members m1 and m2 of group g1, each with a position in a different
        // area. Only m1's area is in the shake list saved next.
        Disaster("eq-1", 1765000000, mapOf("type" to "earthquake", "area_name" to "Tokyo",
            "contents" to mapOf("ID" to "eq-1", "shaking" to "5-", "magnitude" to 6.1),
            "alert_contents" to mapOf("shaking" to "5-", "magnitude" to 6.1))).apply {
            setGroups(listOf(mapOf("group_id" to "g1", "members" to listOf(
                mapOf("member_id" to "m1", "position" to position("1310100")),
                mapOf("member_id" to "m2", "position" to position("2720000"))))))
        }.save(context)
        // The shake list holds one area at 5-. A position or spot with that code shows 5-, and any
        // other code shows the not-included text.
        SeismicIntensity("eq-1", mutableMapOf("shake_list" to listOf(mapOf("code" to "1310100", "shake" to "5-"))), 0, 0)
            .save(context)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Maps each request type the fragment registers to a function that builds its answer.
        // Types missing from this map get no answer.
        val answers = mapOf(
            ApiRequestType.FIND_JOINED_DISASTER.id to { ScreenStateManager.getOrCreate(activity).alerts },
            ApiRequestType.FIND_ME.id to { User2("m1", "t", "p", "{}", 0, 0) },
            ApiRequestType.FIND_SPOT.id to { spots },
            ApiRequestType.FIND_GROUP.id to { groups },
            ApiRequestType.FIND_MEMBER.id to { members })
        fragment.setExternalProtocol(object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) {
                val answer = answers[type] ?: return
                // The answer is delivered synchronously inside register, with an empty KEY_ERROR
                // map and the result under KEY_PUSH_RESULT.
                fragment.handleResult(type, tag, mapOf("KEY_ERROR" to emptyMap<String, Any>(), "KEY_PUSH_RESULT" to answer()))
            }
        }, { _, _ -> })
        fragment.setActionFunc { _, _ -> }
        // Set before the fragment is attached, pointing it at the eq-1 record saved above.
        fragment.updatePresentParameter(mapOf("DETAIL_DISASTER_ID" to "eq-1"))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Drains main-looper work so the requests and their answers have run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.view!!.findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            measure(0, 0)
            // The tall layout makes every row the tests expect a laid-out child.
            layout(0, 0, 320, 4000)
        }
    }

    /** Each row as "name:shaking", or its view type where it shows no shaking. */
    private fun RecyclerView.rows() = (0 until childCount).map { i ->
        val row = getChildAt(i)
        // Returns null when the row has no view with the given name id, so rows falls through from
        // member rows to spot rows to the view type.
        fun shaking(name: Int, shake: Int) =
            row.findViewById<TextView>(name)?.let { it.text.toString() + ":" + row.findViewById<TextView>(shake).text }
        shaking(ViewIds.detail_disaster_member_view_holder_name_text, ViewIds.detail_disaster_member_view_holder_shake_value)
            ?: shaking(ViewIds.detail_disaster_spot_view_holder_name_text, ViewIds.detail_disaster_spot_view_holder_shake_value)
            ?: "type" + adapter!!.getItemViewType(i)
    }

    @Test
    fun membersOfTheQuakeShowTheShakingWhereTheyWere() {
        val rows = showDetail(listOf(group("g1", "Family", true)),
            mapOf("g1" to listOf(member("g1", "m1", "Mother"), member("g1", "m2", "Son"))))

        // Son's place is not in the seismic list of the quake.
        assertEquals(listOf("type0", "Mother:5-", "Son:" + context.getString(StringResourceIds.shake_not_included)), rows.rows())
    }

    @Test
    fun unpaidGroupHidesShakingAndGroupOutsideTheQuakeGetsAPlaceholder() {
        val rows = showDetail(listOf(group("g1", "Family", false), group("g2", "School", true)),
            mapOf("g1" to listOf(member("g1", "m1", "Mother")), "g2" to listOf(member("g2", "m3", "Teacher"))))

        // g1 is unavailable, so Mother shows the not-available text instead of 5-. g2 has no entry
        // in the quake's groups, so it gives a type0 row and then one type2 row, with no member
        // rows.
        assertEquals(listOf("type0", "Mother:" + context.getString(StringResourceIds.shake_not_available), "type0", "type2"),
            rows.rows())
    }

    @Test
    fun spotsOfTheQuakeShowTheShakingAtEachSpot() {
        // Both spots belong to m1 in g1 and are shared at level 0.
        fun spot(id: String, name: String, aic: String) =
            Spot(id, "m1", "g1", mutableMapOf("name" to name, "aic_code" to aic, "share_level" to 0), 0, 0)

        // Only Mother has spots, so Son gets no row.
        val rows = showDetail(listOf(group("g1", "Family", true)),
            mapOf("g1" to listOf(member("g1", "m1", "Mother"), member("g1", "m2", "Son"))),
            DisasterDetailPresenter(), listOf(spot("s1", "Home", "1310100"), spot("s2", "School", "2720000")))

        // Passing DisasterDetailPresenter instead of the default fragment gives a type0 row and a
        // type1 row, then one row per spot. Home's code is in the shake list at 5-, and School's
        // is not.
        assertEquals(listOf("type0", "type1", "Home:5-", "School:" + context.getString(StringResourceIds.shake_not_included)),
            rows.rows())
    }
}
