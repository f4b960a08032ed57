package start

import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.NotificationType
import app.data.RegionCode
import app.data.TypedEnumRegistry.DisasterEvaluationAction
import app.queue.QueueProcessRegistry
import app.util.JsonParser
import app.region.RegionFragment
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.talvizo.TalviZoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import scheduling.QueueScheduling

/**
 * P4 from the launcher: the home tab's cards, the quake list and detail and the watched regions,
 * from the family, the quake and the region states the sync stored.
 */
@RunWith(RobolectricTestRunner::class)
class DisasterScreensTest {
    @get:Rule
    val standIn = StandIn()

    @After
    fun endWork() = Host.endWork()

    private lateinit var uid: String
    private lateinit var activity: FragmentActivity
    private val store get() = standIn.server.store
    private val group get() = store.groups.values.single()

    /**
     * A family on the stand-in: the user "Mother" near Chiyoda, Tokyo, with safety status [status]
     * (0 safe, 2 unknown after a quake) and "Son"; the group watches Chiba ([available]: a group with
     * region watching); the stand-in serves its quake of 2025-12-14 and Chiba's heavy rain advisory.
     * [before] sets up more on the stand-in; the full sync stores them as after login (with
     * [evaluate], followed by the quake evaluation that sync enqueues, which the host's direct run
     * of the sync leaves out: a quake the detail shows with its map pins must be stored before the
     * launch, whose steps fetch the seismic intensities), then the launcher starts on the home tab.
     */
    private fun launchFamily(status: Long = 0L, available: Boolean = false, evaluate: Boolean = false, before: () -> Unit = {}) {
        Host.allowLocation()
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
        before()
        Host.syncAsAfterLogin(uid to token)
        if (evaluate) QueueProcessRegistry.createProcess(RuntimeEnvironment.getApplication(), DisasterEvaluationAction.EVALUATE_DISASTER_IMPACT)!!
            .execute(JsonParser.mapToJson(mapOf("type" to listOf(NotificationType.EARTHQUAKE.value))),
                object : QueueScheduling.ResultCallback { override fun onResult(callbacks: List<String>) {} })
        activity = Host.launch()
        assertEquals("TAB_FAMILY", Host.screenName(activity))
    }

    /**
     * The server's push for quake [id], new to the app: a data array naming the disaster. The app
     * queues an emergency full sync, whose scheduling queues the quake evaluation.
     */
    private fun quakePush(id: String) = Host.deliverPush(mapOf("type" to "dataArray", "data_array" to
        JsonParser.listToJson(listOf(mapOf("entity_type" to "disasters", "data_type" to "disasters", "entity_id" to "earthquake/$id")))))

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

    /** The dialog on show that holds view [id]. */
    private fun dialogWith(id: Int) = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    private fun android.app.Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Publishes on the stand-in a copy of its quake of [type] ("earthquake" or "practice") that
     * struck just now and shook every member of the group where they are ([place], by default
     * Chiyoda), with ID [id] and [changes] over the copy's contents and alert contents.
     */
    private fun publishQuakeNow(type: String, id: String = "$type-1", place: Pair<Double, Double> = 35.6938 to 139.7530,
        changes: Map<String, Any> = emptyMap()) {
        val now = System.currentTimeMillis() / 1000
        val quake = store.disasters.first()
        store.disasters.add(LinkedHashMap(quake).apply {
            put("type", type); put("origin_time_sec", now); put("updated_at", now * 1_000_000_000)
            put("contents", LinkedHashMap(quake["contents"] as Map<*, *>).apply { put("ID", id); put("origin_time_sec", now); putAll(changes) })
            put("alert_contents", quake["alert_contents"] as Map<*, *> + changes)
            put("locations", group.members.keys.map { mid -> mapOf("gid" to group.gid, "mid" to mid, "latitude" to place.first,
                "longitude" to place.second, "shaking" to "5-", "pririvel_area_code" to "13", "created_at" to "2025-12-14T00:01:00.000Z") })
        })
    }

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

    /**
     * The quake's row opens its detail: the header, the map with its intensity pins, the members it
     * shook (the stand-in's quake names where each member was, kept by the evaluation) and the
     * user's spot "School" (on a screen 640dp high, where the spot segment's rows fit below the
     * member's avatar).
     */
    @Test
    @Config(qualifiers = "+h640dp")
    fun quakeListRowOpensTheQuakesDetail() {
        launchFamily(available = true, evaluate = true) {
            val quake = store.disasters.single()
            quake["locations"] = (quake["locations"] as List<*>) + group.members.keys.map { mid ->
                mapOf("gid" to group.gid, "mid" to mid, "latitude" to 35.6938, "longitude" to 139.7530,
                    "shaking" to "4", "pririvel_area_code" to "13", "created_at" to "2025-12-14T00:01:00.000Z")
            }
            group.spots["s1"] = linkedMapOf("id" to "s1", "uid" to uid, "gid" to group.gid, "name" to "School",
                "latitude" to 35.61, "longitude" to 140.12, "region_code" to "12100", "aic_code" to "1210000",
                "safety_status" to 0L, "share_level" to 1L, "created_at" to "2025-12-14T00:00:00.000Z", "updated_at" to "2025-12-14T00:00:00.000Z")
        }
        tap(top().view!!, ViewIds.family_tab_disaster_id)

        val list = shown<TalviZoFragment>().list()
        assertEquals(listOf("Chiba"), list.texts(ViewIds.disaster_list_view_holder_area_text))
        assertEquals(listOf("5.6"), list.texts(ViewIds.disaster_list_view_holder_magnitude_text))
        tap(list.getChildAt(0), ViewIds.disaster_list_view_holder_detail_button)

        assertEquals("DISASTER_DETAIL", Host.screenName(activity))
        assertEquals("Chiba", text(ViewIds.disaster_detail_area_text))
        assertEquals("5.6", text(ViewIds.disaster_detail_text_content))
        // The map segment drops its mask once the quake's intensity pins are on the map.
        assertEquals(View.GONE, shown<app.disaster.map.DisasterDetailMapFragment>().view!!.findViewById<View>(ViewIds.disaster_detail_map_mask).visibility)
        tap(top().view!!, ViewIds.segmental_group_id)
        val members = Host.visibleTexts(shown<app.dornelix.DisasterDetailFragment>().view!!)
        assertTrue(members.toString(), members.containsAll(listOf("family", "Mother",
            "Location attribute north latitude:35.6938 Location attribute east longitude:139.7530")))
        tap(top().view!!, ViewIds.segmental_spot_id)
        assertEquals(listOf("family", "Mother", "School"), Host.visibleTexts(shown<app.disaster.detail.DisasterDetailPresenter>().view!!).take(3))
    }

    /**
     * Drill mode: with the group's lesson mode on (as its setting stores it on the stand-in), a
     * practice quake published just now and pushed makes the evaluation ask every member for their
     * safety; the alert is titled as a drill and names no area, and the home shows the user's safety button.
     */
    @Test
    fun practiceQuakeInLessonModeAsksTheFamilyForTheirSafety() {
        launchFamily { group.attrs["lesson_mode"] = true }
        publishQuakeNow("practice")
        quakePush("practice-1")
        val alert = dialogWith(ViewIds.content_disaster)
        assertEquals(activity.getString(StringResourceIds.dialog_emergency_practice_title), alert.text(ViewIds.title))
        assertEquals(activity.getString(StringResourceIds.practice_disaster), alert.text(ViewIds.disaster_place))
        assertEquals(View.VISIBLE, top().view!!.findViewById<View>(ViewIds.family_home_safe_button).visibility)
    }

    /**
     * A real quake that just shook the family, pushed while the app is on home: the emergency full
     * sync the push queues stores it and queues the evaluation, whose result brings up the
     * earthquake dialog with the quake's area; its safe button closes it and reports the user safe
     * on the stand-in.
     */
    @Test
    fun quakePushShowsTheEarthquakeAlert() {
        launchFamily(status = 2L)
        publishQuakeNow("earthquake")
        quakePush("earthquake-1")
        val alert = dialogWith(ViewIds.content_disaster)
        assertEquals(activity.getString(StringResourceIds.dialog_emergency_title), alert.text(ViewIds.title))
        assertEquals("Chiba", alert.text(ViewIds.disaster_place))
        tap(alert.window!!.decorView, ViewIds.btn_safe)
        assertFalse(alert.isShowing)
        assertEquals(0L, group.members[uid]!!["status"])
        // Stored in the app too, newer than the quake's evaluation: the home drops the safety button.
        assertEquals(View.GONE, top().view!!.findViewById<View>(ViewIds.family_home_safe_button).visibility)
    }

    /**
     * A quake's range is earthquake_impact_distance × magnitude³ squared degrees: a magnitude 4
     * quake off Hokkaido that shook the family in Fukuoka (about 15° away) brings up no alert; one
     * that shook them in Sapporo (about 2.4° away) does.
     */
    @Test
    fun moderateQuakeAlertsOnlyWhereItsRangeReachesTheFamily() {
        launchFamily()
        val offHokkaido = mapOf("shaking" to "4", "magnitude" to 4.0, "latitude" to 42.0, "longitude" to 143.5)
        val alertShown = { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(ViewIds.content_disaster) != null } }
        publishQuakeNow("earthquake", "fukuoka", 33.59 to 130.40, offHokkaido)
        quakePush("fukuoka")
        assertFalse(alertShown())
        publishQuakeNow("earthquake", "sapporo", 43.06 to 141.35, offHokkaido)
        quakePush("sapporo")
        assertTrue(alertShown())
    }

    /**
     * The home's safety button opens the safety report; its "I'm safe" button sends the user's safe
     * status to the stand-in, and the home drops the safety button.
     */
    @Test
    fun safetyReportSafeButtonReportsTheUserSafe() {
        launchFamily(status = 2L)
        tap(top().view!!, ViewIds.family_home_safe_button)
        tap(dialogWith(ViewIds.btn_safe).window!!.decorView, ViewIds.btn_safe)
        assertEquals(0L, group.members[uid]!!["status"])
        assertEquals(View.GONE, top().view!!.findViewById<View>(ViewIds.family_home_safe_button).visibility)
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
