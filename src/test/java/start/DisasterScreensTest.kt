package start

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.resource.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * P4 from the launcher: the home tab's cards, from the family and the quake the sync stored.
 */
@RunWith(RobolectricTestRunner::class)
class DisasterScreensTest {
    @get:Rule
    val standIn = StandIn()

    private lateinit var uid: String
    private lateinit var activity: FragmentActivity
    private val store get() = standIn.server.store
    private val group get() = store.groups.values.single()

    /**
     * A family on the stand-in: the user "Mother" near Chiyoda, Tokyo, with safety status [status]
     * (0 safe, 2 unknown after a quake) and "Son"; the stand-in serves its quake of 2025-12-14.
     * The full sync stores them as after login, then the launcher starts on the home tab.
     */
    private fun launchFamily(status: Long = 0L) {
        val app = RuntimeEnvironment.getApplication()
        val (id, token) = Host.signInWithGroup()
        uid = id
        val place = linkedMapOf<String, Any?>("latitude" to 35.6938, "longitude" to 139.7530, "region_code" to "13",
            "updated_at" to 1765670000000L)
        store.users[uid]!!.location = place
        group.members[uid]!!.putAll(mapOf("name" to "Mother", "status" to status, "location" to place))
        group.members["son"] = linkedMapOf("uid" to "son", "name" to "Son", "position_share_level" to 1L, "status" to 2L,
            "is_leader" to false, "created_at" to 1L, "updated_at" to 1L, "location" to place)
        group.settingRegions = listOf("13")
        Host.syncAsAfterLogin(uid to token)
        activity = Host.launch()
        assertEquals("TAB_FAMILY", Host.screenName(activity))
    }

    private fun top(): Fragment = Host.topScreen(activity)

    private fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        Host.settle()
    }

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 320, 6000) }

    private fun Fragment.list() = view!!.findViewById<RecyclerView>(ViewIds.recycler_view).laidOut()

    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun homeShowsTheUserAndEachMembersCard() {
        launchFamily()

        val home = top().list()
        assertEquals(listOf("Mother"), home.texts(ViewIds.family_home_me_name_text))
        assertEquals(listOf("Son"), home.texts(ViewIds.family_home_member_name_text))
        val place = home.texts(ViewIds.family_home_member_location_value_button).single()
        assertTrue(place, place.contains("35.694") && place.contains("139.753"))
        assertEquals(listOf("family"), home.texts(ViewIds.family_home_group_name))
        // Safe users get no safety button.
        assertEquals(View.GONE, top().view!!.findViewById<View>(ViewIds.family_home_safe_button).visibility)
    }
}
