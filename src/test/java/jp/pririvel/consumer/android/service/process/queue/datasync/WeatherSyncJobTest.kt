/*
 * Tests that the daily and hourly weather queue processes fetch forecasts for a user's region from
 * a stub server into the local content provider, and how WeatherChecker picks and refreshes stored
 * forecasts. Each test gets a fresh StubServer, with DeleteParams.origin pointed at it.
 * ApiOperation is then configured and CocoProvider registered. The processes are fed a JSON
 * parameter holding a user id and token built by userIn. Their outcome is read from resultList
 * statuses and from the WeatherDaily and WeatherHourly rows. Teardown stops the server and clears
 * the origin so no later test reaches it.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import app.api.TokenRequest
import app.api.UserApi
import app.data.Keys
import app.data.UserTokenKey
import app.helper.WeatherChecker
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.queue.BaseQueueProcess
import app.util.JsonParser
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Daily and hourly forecasts: fetched by the weather queue processes from the REST stand-in into the local DB. */
@RunWith(RobolectricTestRunner::class)
class WeatherSyncJobTest {
    /**
     * Started in start and stopped in stop, so each test begins with a new server.
     */
    private lateinit var server: StubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
        assertTrue(ApiOperation.configure(context))
        // Registers CocoProvider under ProviderConfig.providerName, so the rows the processes
        // write can be read back through the application context by WeatherDaily.getAll and
        // WeatherHourly.getAll.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
    }

    @After
    fun stop() {
        server.stop()
        DeleteParams.origin = ""
    }

    /** The queue parameter of a logged-in user whose location lies in [regionCode]. */
    private fun userIn(regionCode: String, token: String? = null): String {
        // Creates an anonymous user and logs it in for a real token, then sets its location
        // region. The location update always uses the real token, so a caller can pass a different
        // token for the process while the region is still stored.
        val uid = JsonParser.parseTypedMap(UserApi.createAnonymousUser("secret1").bodyText)!!["uid"] as String
        val realToken = JsonParser.parseTypedMap(TokenRequest.login(uid, "secret1").bodyText)!!["token_str"] as String
        assertTrue(UserApi.updateLocation(uid, realToken, mapOf("location" to mapOf("region_code" to regionCode))).isOk)
        return JsonParser.mapToJson(mapOf(UserTokenKey.USER_ID.value to uid, UserTokenKey.TOKEN.value to (token ?: realToken)))
    }

    /**
     * Each resultList entry is a JSON object; one status per entry is pulled out, in order, under
     * the PROCESS_STATUS key.
     */
    private fun statuses(process: BaseQueueProcess): List<Any?> =
        process.resultList.map { JsonParser.parseTypedMap(it)!![Keys.DataKey.PROCESS_STATUS.value] }

    private fun storedDaily() = WeatherDaily.getAll(context).map { WeatherDaily(it) }

    @Test
    fun forecastsOfTheUsersRegionAreStored() {
        val param = userIn("13101")
        val daily = DataSyncWeatherDailyQueueProcess(context).apply { process(param) }
        val hourly = DataSyncWeatherHourlyQueueProcess(context).apply { process(param) }

        // Each process reports two results, and both must be OK.
        assertEquals(listOf(Keys.Operation.OK.value, Keys.Operation.OK.value), statuses(daily))
        assertEquals(listOf(Keys.Operation.OK.value, Keys.Operation.OK.value), statuses(hourly))
        val stored = storedDaily()
        assertEquals(listOf("13101"), stored.map { it.regionCode })
        // Exactly one region row is stored, and it holds the forecasts for today and tomorrow.
        assertEquals(listOf("today", "tomorrow"), stored.single().getForecasts().map { it.forecastDay })
        assertEquals("Tokyo", stored.single().getEditorialOffice())
        // The weather tab finds the hourly forecast of a place by its area code.
        val hourlyRows = WeatherHourly.getAll(context).map { WeatherHourly(it) }
        // Looks the hourly row up by area code "1310100" among all stored hourly rows; the match
        // must carry two forecasts.
        assertEquals(2, WeatherChecker.findHourlyByAicCode(hourlyRows, "1310100")!!.getForecasts().size)
    }

    @Test
    fun failedFetchReportsTheErrorAndKeepsTheStoredForecasts() {
        DataSyncWeatherDailyQueueProcess(context).process(userIn("13101"))

        // A different region with a wrong token makes this run fail, while the earlier run stored
        // 13101.
        val failed = DataSyncWeatherDailyQueueProcess(context).apply { process(userIn("12100", token = "wrong")) }

        assertEquals(listOf("NG"), statuses(failed))
        // The failure adds no 12100 row and leaves the 13101 row in place.
        assertEquals(listOf("13101"), storedDaily().map { it.regionCode })
    }

    /**
     * Builds a row with latitude, longitude and NEXT_TIME in its attribute map; NEXT_TIME is
     * stored as a Double, in seconds.
     */
    private fun daily(id: String, region: String, lat: Double, lon: Double, nextTime: Long) =
        WeatherDaily(id, region, 0L, mutableMapOf(
            WeatherDaily.DailyAttribute.FORECAST_POINT_LAT.keyStr to lat,
            WeatherDaily.DailyAttribute.FORECAST_POINT_LON.keyStr to lon,
            WeatherDaily.DailyAttribute.NEXT_TIME.keyStr to nextTime.toDouble()))

    @Test
    fun tabShowsTheNearestForecastPointOfItsRegion() {
        val north = daily("n", "01100", 43.06, 141.35, 0)
        val south = daily("s", "01100", 42.90, 141.30, 0)
        val other = daily("o", "13101", 42.91, 141.30, 0)
        val all = listOf(north, other, south)

        // For the point (42.89, 141.31), south is 0.01 away in latitude and 0.01 in longitude,
        // north is 0.17 and 0.04 away. Other is close too but is filtered out by its region 13101.
        assertEquals("s", WeatherChecker.findNearestDaily(all, "01100", 42.89, 141.31)!!.weatherDailyId)
        // For the point (43.10, 141.40), north is 0.04 and 0.05 away against south's 0.20 and
        // 0.10.
        assertEquals("n", WeatherChecker.findNearestDaily(all, "01100", 43.10, 141.40)!!.weatherDailyId)
        // With no coordinates, the region's only row is still returned.
        assertEquals("o", WeatherChecker.findNearestDaily(all, "13101", null, null)!!.weatherDailyId)
        assertNull(WeatherChecker.findNearestDaily(all, "99999", 42.89, 141.31))
    }

    @Test
    fun forecastIsFetchedAgainOnlyOnceItsNextTimeHasPassed() {
        // Seconds, matching the unit of NEXT_TIME.
        val nowSec = System.currentTimeMillis() / 1000
        val fresh = listOf(daily("a", "13101", 35.0, 139.0, nowSec + 3600))
        val stale = listOf(daily("a", "13101", 35.0, 139.0, nowSec - 60))

        // NEXT_TIME one hour ahead needs no fetch; 60 seconds in the past does.
        assertEquals(false, WeatherChecker.hasDailyUpdate(fresh, setOf("13101")))
        assertEquals(true, WeatherChecker.hasDailyUpdate(stale, setOf("13101")))
        // A stale forecast of a region no tab shows does not trigger a fetch; a shown region with none stored does.
        assertEquals(false, WeatherChecker.hasDailyUpdate(stale, setOf("12100")))
        assertEquals(true, WeatherChecker.hasDailyUpdate(emptyList(), setOf("12100")))
    }
}
