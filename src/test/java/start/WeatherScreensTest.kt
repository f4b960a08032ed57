package start

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.resource.ViewIds
import com.android.billingclient.api.BillingClient
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import screen.tabs.TabSwitcherFragment

/** Weather, heavy-rain and weirdo screens (P5), reached from the launcher's home tab. */
@RunWith(RobolectricTestRunner::class)
class WeatherScreensTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * A returning user of [Host.signInWithGroup] whose last location is in region 13101 (near the
     * stand-in's weirdo report), with [premium] the group's premium set on the stand-in, and with the
     * stand-in's groups synced as after login; then the launcher runs to the home tab.
     */
    private fun launchHome(premium: Boolean = false): FragmentActivity {
        val (uid, token) = Host.signInWithGroup()
        if (premium) standIn.server.store.groups.values.single().attrs["available"] = true
        standIn.server.store.users[uid]!!.location = linkedMapOf("latitude" to 35.694, "longitude" to 139.75,
            "aic_code" to "1310100", "region_code" to "13101", "updated_at" to System.currentTimeMillis())
        Host.syncAsAfterLogin(uid to token)
        return Host.launch().also { assertEquals("TAB_FAMILY", Host.screenName(it)) }
    }

    /** The screen the user sees; the launch leaves an older home below it. */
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
     * its (no) spots.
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
    }

    /** The texts of the segment (a child screen of the top screen) of type [T]. */
    private inline fun <reified T> segment(activity: FragmentActivity) =
        Host.visibleTexts(descendants(top(activity)).first { it is T }.requireView())

    private fun descendants(f: Fragment): List<Fragment> = f.childFragmentManager.fragments.flatMap { listOf(it) + descendants(it) }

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
     * With the group's premium available (set on the stand-in by the test), the list shows the report
     * near the user (saved by the impact evaluation).
     */
    @Test
    fun weirdoTabOfAPremiumGroupShowsTheReportList() {
        val activity = launchHome(premium = true)
        tap(activity, ViewIds.family_tab_disaster_id)
        tap(activity, ViewIds.disaster_tab_weirdo_id)
        assertEquals(View.GONE, weirdoOverlay(activity).visibility)
        assertTrue(texts(activity).toString(), "Suspicious person near a school" in texts(activity))
        tap(activity, ViewIds.weirdo_list_view_holder_detail_button)
        assertEquals("WEIRDO_DETAIL", Host.screenName(activity))
    }

    private fun weirdoOverlay(activity: FragmentActivity) =
        descendants(top(activity)).first { it is app.zenbevio.ZenbeVioFragment }.requireView().findViewById<View>(ViewIds.weirdo_list_not_available)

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

        dialog.onActionClicked(DialogAction.NEGATIVE)
        Host.settle()
        assertEquals(listOf(mapOf("type" to "start_screen", "value" to "home")), standIn.server.store.users.values.single().settings)
        tap(activity, ViewIds.weather_add_spot_button)
        assertEquals("SPOT_LIST", Host.screenName(activity))
    }
}
