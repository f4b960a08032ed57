package start

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.resource.ViewIds
import com.android.billingclient.api.BillingClient
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import screen.tabs.TabSwitcherFragment

/** Weather, heavy-rain and weirdo screens (P5), reached from the launcher's home tab. */
@RunWith(RobolectricTestRunner::class)
class WeatherScreensTest {
    @get:Rule
    val standIn = StandIn()

    @After
    fun endWork() = Host.endWork()

    /**
     * A returning user of [Host.signInWithGroup] whose last location is in region 13101 (near the
     * stand-in's weirdo report), with [premium] the group's premium set on the stand-in (and the report updated 3 hours before), and with the
     * stand-in's groups synced as after login ([before] first sets up more on the stand-in for the
     * user id); then the launcher runs to the home tab (location allowed: the home starts the queue
     * service), and is opened again, so that its launch sync runs with the service started.
     */
    private fun launchHome(premium: Boolean = false, before: (String) -> Unit = {}): FragmentActivity {
        Host.allowLocation()
        val (uid, token) = Host.signInWithGroup()
        if (premium) standIn.server.store.run {
            groups.values.single().attrs["available"] = true
            weirdoInfos.single()["article_updated_at"] = System.currentTimeMillis() / 1000 - 3 * 60 * 60
        }
        standIn.server.store.users[uid]!!.location = linkedMapOf("latitude" to 35.694, "longitude" to 139.75,
            "aic_code" to "1310100", "region_code" to "13101", "updated_at" to System.currentTimeMillis() * 1_000_000)
        before(uid)
        Host.syncAsAfterLogin(uid to token)
        return Host.launchAgain(Host.launch()).also { assertEquals("TAB_FAMILY", Host.screenName(it)) }
    }

    /** The screen the user sees. */
    private fun top(activity: FragmentActivity) = Host.topScreen(activity)

    private fun tap(activity: FragmentActivity, id: Int) {
        top(activity).requireView().findViewById<View>(id).performClick()
        Host.settle()
    }

    private fun texts(activity: FragmentActivity) = Host.visibleTexts(top(activity).requireView())

    /** The weather tab fetches the daily and hourly forecasts of the user's place from the stand-in. */
    @Test
    fun weatherTabFetchesTheForecastsOfThePlace() {
        val activity = launchHome()
        val manager = ScreenStateManager.getInstance(activity)
        assertTrue(manager.dailyWeather.isEmpty())

        tap(activity, ViewIds.family_tab_weather_id)
        val switcher = top(activity).childFragmentManager.fragments.single() as TabSwitcherFragment
        assertEquals(ViewIds.family_tab_weather_id, switcher.currentItemId)
        assertEquals(listOf("13101"), manager.dailyWeather.map { it.regionCode }.distinct())
        assertEquals(listOf("1310100"), manager.hourlyWeather.map { it.weatherHourlyId }.distinct())
    }

    /**
     * The user's spot "School" in Chiba, kept on the stand-in with the group, reaches the app with the
     * full sync; its tab on the weather tab shows Chiba's daily forecast (with today's max/min temperature) and hourly forecasts.
     */
    @Test
    fun weatherTabShowsTheForecastOfTheUsersSpot() {
        val activity = launchHome { uid ->
            val group = standIn.server.store.groups.values.single()
            group.spots["s1"] = linkedMapOf("id" to "s1", "uid" to uid, "gid" to group.gid, "name" to "School",
                "latitude" to 35.61, "longitude" to 140.12, "region_code" to "12100", "aic_code" to "1210000",
                "safety_status" to 0L, "share_level" to 1L, "created_at" to "2025-12-14T00:00:00.000Z", "updated_at" to "2025-12-14T00:00:00.000Z")
        }
        tap(activity, ViewIds.family_tab_weather_id)
        val tabs = descendants(top(activity)).first { it is app.weather2.WeatherTabFragment }.requireView()
            .findViewById<com.google.android.material.tabs.TabLayout>(ViewIds.weather_tab_layout)
        assertEquals("School", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(1)!!.select()
        Host.settle()
        val page = descendants(top(activity)).filterIsInstance<app.weather.list.WeatherListFragment>().first { it.isVisible && it.hourlyWeather?.weatherHourlyId == "1210000" }
        val list = page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.recycler_view)
            .apply { measure(0, 0); layout(0, 0, 320, 6000) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun texts(id: Int) = rows.mapNotNull { it.findViewById<android.widget.TextView>(id)?.text?.toString() }
        assertEquals(listOf("Chiba"), texts(ViewIds.weather_daily_location))
        assertEquals(listOf("14", "3"), texts(ViewIds.weather_daily_today_temp_max_value) + texts(ViewIds.weather_daily_today_temp_min_value))
        assertEquals(listOf("Weather tab weather hourly temperature: 13"), texts(ViewIds.weather_hourly_temperature))
    }

    /** The heavy-rain tab of the disaster tab lists the stand-in's risks, the latest one with its level. */
    @Test
    fun heavyRainTabListsTheRisks() {
        val activity = launchHome()
        tap(activity, ViewIds.family_tab_disaster_id)
        assertEquals("TAB_DISASTER", Host.screenName(activity))

        tap(activity, ViewIds.disaster_tab_heavy_rain_id)
        val shown = texts(activity)
        assertTrue(shown.toString(), "Heavy rain list level: 2" in shown)
        assertTrue(shown.toString(), "2025/12/14 04:00" in shown)
    }

    /**
     * A notice's detail button opens the heavy-rain detail (SYMELIN) on its by-member segment, which
     * lists the group's members and their location state; the by-spot segment lists the group with
     * its (no) spots; the by-area segment lists the risk's areas with their levels.
     */
    @Test
    fun heavyRainDetailShowsTheRiskByMemberAndBySpot() {
        val activity = launchHome()
        tap(activity, ViewIds.family_tab_disaster_id)
        tap(activity, ViewIds.disaster_tab_heavy_rain_id)

        tap(activity, ViewIds.heavy_rain_list_view_holder_detail_button)
        assertEquals("SYMELIN", Host.screenName(activity))
        assertEquals(listOf("family", "leader", "Location time not updated"),
            segment<app.heavyrain.detail2.HeavyRainDetailFragment>(activity).take(3))
        tap(activity, ViewIds.segmental_heavy_rain_spot_id)
        assertEquals(listOf("family", "Symelin faq"), segment<app.disaster.card.HeavyRainDetailPresenter>(activity))
        tap(activity, ViewIds.segmental_heavy_rain_area_id)
        val area = descendants(top(activity)).first { it.javaClass.name == "app.symelin.HeavyRainDetailFragment" }
        assertEquals(listOf("Symelin area level: 2", "千葉市　", "Symelin area prefecture name: 千葉県", "Symelin faq"), Host.visibleTexts(area.requireView()))
    }

    /** The texts of the segment (a child screen of the top screen) of type [T]. */
    private inline fun <reified T> segment(activity: FragmentActivity) =
        Host.visibleTexts(descendants(top(activity)).first { it is T }.requireView())

    private fun descendants(f: Fragment): List<Fragment> = f.childFragmentManager.fragments.flatMap { listOf(it) + descendants(it) }

    /**
     * A heavy-rain risk of level 4 published for the user's city just now: the launch shows the alert
     * with its confirm button; the confirm posts the user's level to the group chat on the stand-in.
     */
    @Test
    fun heavyRainAlertConfirmPostsTheLevelToTheGroup() {
        val now = stubserver.Store.iso(System.currentTimeMillis()).substringBefore('.') + "Z"
        standIn.server.store.heavyRainRisks.add(linkedMapOf("id" to "hr-now", "date_time" to now, "max_level" to "4",
            "area_risks" to listOf(mapOf("aic_code" to "1310100", "heavy_rain_level" to "4", "sediment_disaster_level" to "3",
                "flood_damage_level" to "2", "inundation_damage_level" to "2")),
            "groups" to emptyList<Any>(), "created_at" to "$now", "updated_at" to "$now"))
        val activity = launchHome { uid -> standIn.server.store.groups.values.single().members[uid]!!["location"] = standIn.server.store.users[uid]!!.location }
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(ViewIds.btn_confirm) != null }
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(ViewIds.btn_confirm).performClick()
        Host.settle()
        assertEquals(listOf("Dialog heavy rain confirm message: 4"), standIn.server.store.groups.values.single().messages.map { it["message"] })
        val done = Host.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(done.toString(), "Complete heavy rain confirm" in done)
    }

    /** Weirdo reports are premium: with no purchase in the store an overlay covers the list. */
    @Test
    fun weirdoTabWithoutPurchaseCoversTheList() {
        assertTrue(BillingClient.purchases.isEmpty())
        val activity = launchHome()
        tap(activity, ViewIds.family_tab_disaster_id)
        tap(activity, ViewIds.disaster_tab_weirdo_id)
        assertEquals(View.VISIBLE, weirdoOverlay(activity).visibility)
    }

    /**
     * With the group's premium available (set on the stand-in by the test), the home's weirdo card shows
     * the report (one of the latest histories), and the list shows it near the user (saved by the impact evaluation).
     */
    @Test
    fun weirdoTabOfAPremiumGroupShowsTheReportList() {
        val activity = launchHome(premium = true)
        assertEquals(listOf("voice", "Suspicious person near a school"), texts(activity).take(2))
        tap(activity, ViewIds.family_tab_disaster_id)
        tap(activity, ViewIds.disaster_tab_weirdo_id)
        assertEquals(View.GONE, weirdoOverlay(activity).visibility)
        assertTrue(texts(activity).toString(), "Suspicious person near a school" in texts(activity))
        tap(activity, ViewIds.weirdo_list_view_holder_detail_button)
        assertEquals("WEIRDO_DETAIL", Host.screenName(activity))
    }

    /**
     * A premium group's report detail: the header and article segment show the report; the group
     * segment lists the user near it (saved by the impact evaluation); the spot segment lists the
     * user's spot "School" kept on the stand-in with the group (on a screen 640dp high, where the
     * spot segment's rows fit below the member's avatar).
     */
    @Test
    @Config(qualifiers = "+h640dp")
    fun weirdoDetailShowsTheArticleAndTheMembersAndSpotsNearIt() {
        val activity = launchHome(premium = true) { uid ->
            val group = standIn.server.store.groups.values.single()
            group.spots["s1"] = linkedMapOf("id" to "s1", "uid" to uid, "gid" to group.gid, "name" to "School",
                "latitude" to 35.695, "longitude" to 139.752, "region_code" to "13101", "aic_code" to "1310100",
                "safety_status" to 0L, "share_level" to 1L, "created_at" to "2025-12-14T00:00:00.000Z", "updated_at" to "2025-12-14T00:00:00.000Z")
        }
        tap(activity, ViewIds.family_tab_disaster_id)
        tap(activity, ViewIds.disaster_tab_weirdo_id)
        tap(activity, ViewIds.weirdo_list_view_holder_detail_button)
        assertEquals("WEIRDO_DETAIL", Host.screenName(activity))
        assertEquals(listOf("voice", "2025-12-13 14:00", "Suspicious person near a school"), texts(activity).subList(1, 4))
        assertEquals(listOf("A man spoke to pupils on their way home.", "Weirdo detail faq"), segment<app.weirdo.detail.ZentaNorArticleFragment>(activity))
        tap(activity, ViewIds.segmental_weirdo_group_id)
        val members = segment<weirdo.detail.ZentaNorPresenter>(activity)
        assertEquals(listOf("family", "leader"), members.take(2))
        assertTrue(members.toString(), "Weirdo detail detail distance: 271" in members)
        tap(activity, ViewIds.segmental_weirdo_spot_id)
        assertEquals(listOf("family", "leader", "Weirdo detail detail distance: 143", "School"), segment<weirdo.ZentaNorSpotFragment>(activity).take(4))
    }

    private fun weirdoOverlay(activity: FragmentActivity) =
        descendants(top(activity)).first { it is app.zenbevio.ZenbeVioFragment }.requireView().findViewById<View>(ViewIds.weirdo_list_not_available)

    /**
     * "Yes" to the weather tab's start-screen question stores `weather`; the next launch (the app opened
     * before) shows the family tab once, on its weather tab.
     */
    @Test
    fun storedWeatherStartScreenOpensTheWeatherTab() {
        val first = launchHome()
        tap(first, ViewIds.family_tab_weather_id)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        Host.settle()
        assertEquals(listOf(mapOf("type" to "start_screen", "value" to "weather")), standIn.server.store.users.values.single().settings)

        val activity = Host.relaunch()
        assertEquals(listOf("TAB_FAMILY"), activity.supportFragmentManager.fragments.mapNotNull { it.tag }.filter { it == "TAB_FAMILY" })
        val switcher = top(activity).childFragmentManager.fragments.single() as TabSwitcherFragment
        assertEquals(ViewIds.family_tab_weather_id, switcher.currentItemId)
    }

    /**
     * The weather tab asks once whether to start the app on it (a confirm dialog); "No" stores the
     * home start screen on the stand-in, and the tab takes taps again: add-spot opens the spot list.
     */
    @Test
    fun weatherTabAsksForTheStartScreenThenOpensTheSpotList() {
        val activity = launchHome()
        tap(activity, ViewIds.family_tab_weather_id)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue("Dialog weather tab start screen setting" in Host.visibleTexts(dialog.window!!.decorView))

        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        Host.settle()
        assertEquals(listOf(mapOf("type" to "start_screen", "value" to "home")), standIn.server.store.users.values.single().settings)
        tap(activity, ViewIds.weather_add_spot_button)
        assertEquals("SPOT_LIST", Host.screenName(activity))
    }

    /**
     * A returning user in Osaka (region 27127), where the stand-in holds no forecast: the weather tab
     * shows its "no weather data" text, and while the app idles no second daily fetch reaches the stand-in.
     */
    @Test
    fun weatherTabOfAPlaceWithoutForecastShowsNoWeatherDataAndFetchesOnce() {
        val activity = launchHome { uid ->
            standIn.server.store.users[uid]!!.location = linkedMapOf("latitude" to 34.694, "longitude" to 135.502,
                "aic_code" to "2712700", "region_code" to "27127", "updated_at" to System.currentTimeMillis() * 1_000_000)
        }
        tap(activity, ViewIds.family_tab_weather_id)
        Host.settle()
        assertTrue(texts(activity).toString(), "Weather tab no weather data" in texts(activity))
        assertEquals(1, synchronized(standIn.server.store) { standIn.server.store.requests.count { it == "GET weather/tx/daily" } })
    }
}
