package start

import android.view.View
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
import org.robolectric.RuntimeEnvironment
import screen.tabs.TabSwitcherFragment

/** Weather, heavy-rain and weirdo screens (P5), reached from the launcher's home tab. */
@RunWith(RobolectricTestRunner::class)
class WeatherScreensTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * A returning user of [Host.signInWithGroup] whose last location is in region 13101, with the
     * stand-in's groups synced as after login; then the launcher runs to the home tab.
     */
    private fun launchHome(): FragmentActivity {
        val (uid, token) = Host.signInWithGroup()
        standIn.server.store.users[uid]!!.location = linkedMapOf("latitude" to 35.69, "longitude" to 139.69,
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

    /** A notice's detail button opens the heavy-rain detail (SYMELIN). */
    @Test
    fun heavyRainDetailOpensFromTheList() {
        val activity = launchHome()
        tap(activity, ViewIds.family_tab_disaster_id)
        tap(activity, ViewIds.disaster_tab_heavy_rain_id)

        tap(activity, ViewIds.heavy_rain_list_view_holder_detail_button)
        assertEquals("SYMELIN", Host.screenName(activity))
    }

    /** Weirdo reports are premium: with no purchase in the store the list says it is for members. */
    @Test
    fun weirdoTabWithoutPurchaseShowsItIsForMembers() {
        assertTrue(BillingClient.purchases.isEmpty())
        val activity = launchHome()
        tap(activity, ViewIds.family_tab_disaster_id)
        assertTrue("Weirdo list not available member" !in texts(activity))

        tap(activity, ViewIds.disaster_tab_weirdo_id)
        assertTrue(texts(activity).toString(), "Weirdo list not available member" in texts(activity))
    }
}
