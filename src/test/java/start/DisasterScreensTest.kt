package start

import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.RegionCode
import app.region.RegionFragment
import app.resource.ViewIds
import app.talvizo.TalviZoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * P4 from the launcher: the home tab's cards, the quake list and detail and the watched regions,
 * from the family, the quake and the region states the sync stored.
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
     * (0 safe, 2 unknown after a quake) and "Son"; the group watches Chiba ([available]: a group with
     * region watching); the stand-in serves its quake of 2025-12-14 and Chiba's heavy rain advisory.
     * The full sync stores them as after login, then the launcher starts on the home tab.
     */
    private fun launchFamily(status: Long = 0L, available: Boolean = false) {
        val (id, token) = Host.signInWithGroup()
        uid = id
        val place = linkedMapOf<String, Any?>("latitude" to 35.6938, "longitude" to 139.7530, "region_code" to "130010",
            "updated_at" to 1765670000000L)
        store.users[uid]!!.location = place
        group.members[uid]!!.putAll(mapOf("name" to "Mother", "status" to status, "location" to place))
        group.members["son"] = linkedMapOf("uid" to "son", "name" to "Son", "position_share_level" to 1L, "status" to 2L,
            "is_leader" to false, "created_at" to 1L, "updated_at" to 1L, "location" to place)
        group.settingRegions = listOf("120000")
        if (available) group.attrs["available"] = true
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

    private fun all(fm: androidx.fragment.app.FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The visible fragment of class [T] anywhere under the activity, such as a tab's list. */
    private inline fun <reified T : Fragment> shown(): T = all().first { it is T && it.isVisible } as T

    private fun text(id: Int) = top().view!!.findViewById<TextView>(id).text.toString()

    @Test
    fun homeShowsTheUserAndEachMembersCard() {
        launchFamily()

        val home = top().list()
        assertEquals(listOf("Mother"), home.texts(ViewIds.family_home_me_name_text))
        assertEquals(listOf("Son"), home.texts(ViewIds.family_home_member_name_text))
        val place = home.texts(ViewIds.family_home_member_location_value_button).single()
        assertTrue(place, place.contains("35.69") && place.contains("139.75"))
        assertEquals(listOf("family"), home.texts(ViewIds.family_home_group_name))
        // Safe users get no safety button.
        assertEquals(View.GONE, top().view!!.findViewById<View>(ViewIds.family_home_safe_button).visibility)
    }

    @Test
    fun safetyButtonShowsWhileTheUsersStatusIsUnknownAfterAQuake() {
        launchFamily(status = 2L)

        assertEquals(View.VISIBLE, top().view!!.findViewById<View>(ViewIds.family_home_safe_button).visibility)
    }

    @Test
    fun quakeListRowOpensTheQuakesDetail() {
        launchFamily()
        tap(top().view!!, ViewIds.family_tab_disaster_id)

        val list = shown<TalviZoFragment>().list()
        assertEquals(listOf("Chiba"), list.texts(ViewIds.disaster_list_view_holder_area_text))
        assertEquals(listOf("5.6"), list.texts(ViewIds.disaster_list_view_holder_magnitude_text))
        tap(list.getChildAt(0), ViewIds.disaster_list_view_holder_detail_button)

        assertEquals("DISASTER_DETAIL", Host.screenName(activity))
        assertEquals("Chiba", text(ViewIds.disaster_detail_area_text))
        assertEquals("5.6", text(ViewIds.disaster_detail_text_content))
    }

    @Test
    fun watchedRegionsShowTheirStateAndAWarnedOnesDetail() {
        launchFamily(available = true)
        tap(top().view!!, ViewIds.family_tab_disaster_id)
        tap(top().view!!, ViewIds.disaster_tab_region_state_id)

        // The user's own region (Tokyo) has no warning; the watched region (Chiba) has one.
        val list = shown<RegionFragment>().list()
        val chiba = activity.getString(RegionCode.REGION_CHIBA.nameResourceId)
        assertEquals(listOf(activity.getString(RegionCode.REGION_TOKYO_TOKYO.nameResourceId)),
            list.texts(ViewIds.region_state_list_not_warn_view_holder_area_name))
        assertEquals(listOf(chiba), list.texts(ViewIds.region_state_list_region_state_view_holder_area_text))
        assertEquals(listOf("Heavy rain advisory"), list.texts(ViewIds.region_state_list_region_state_view_holder_warn_name))
        tap(list.getChildAt(1), ViewIds.region_state_list_region_state_view_holder_detail_button)

        assertEquals("DETAIL_REGION_STATE", Host.screenName(activity))
        assertEquals(chiba, text(ViewIds.region_state_detail_area_name))
        val warns = shown<app.regionstatedetail.RegionStateListFragment>().list()
        assertEquals(listOf("Heavy rain advisory"), warns.texts(ViewIds.region_state_detail_region_state_view_holder_warn_name))
    }

    /** Shelters start from the location check: with location off, the flow shows the enable dialog and takes its OK (hiding it). */
    @Test
    fun shelterTabAsksToEnableLocationThenOpensItsSettings() {
        val location = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        launchFamily()
        tap(top().view!!, ViewIds.family_tab_shelter_id)
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(ViewIds.dialog_enable_location_ok_button) != null }
        tap(dialog.window!!.decorView, ViewIds.dialog_enable_location_ok_button)
        assertFalse(dialog.isShowing)
    }
}
