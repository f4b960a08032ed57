/*
 * Each test sends a screen event through a screen made with a recording TrackerEvents. It takes
 * the UPDATE request that the screen registered and runs it through UpdateAppSettingQueueProcess
 * on the test thread, not through the queue service. It then reads the stored JSON back with
 * AppSetting.findByType. The provider and the enabled defaults are installed before each test, so
 * a row of each setting type exists both before and after an update.
 */
package weathernotification

import app.data.DefaultSettingKeys
import app.data.DefaultSettingKeys.NotificationTime
import app.data.Keys
import app.event3.DataOperation
import app.event3.ExtraKey
import app.event3.TrackerEvents
import app.model.AppSetting
import app.model.AppSetting.PushCategory
import app.model.AppSetting.SettingKey
import app.model.AppSetting.SettingType
import app.provider2.ProviderConfig
import app.util.JsonParser
import app.weathernotification.timesetting.WeatherNotificationTimeFragment
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.process.queue.database.update.UpdateAppSettingQueueProcess
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The daily weather push: the switch and the time picked on the settings screens reach the local
 * app settings through the app's update queue process, where the lists and the topic set read them.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherNotificationSettingTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the param of every UPDATE registration, in order. The tests call single() on it, so a
     * screen event that registers no update, or more than one, fails the test.
     */
    private val updates = mutableListOf<Map<String, Any?>>()
    private val controller = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            // Registrations of other types are dropped. An UPDATE registered with a null param
            // throws here.
            if (type == DataOperation.UPDATE.id) updates.add(param!!)
        }
    }

    @Before
    fun installDefaults() {
        // Robolectric creates no content provider from the manifest, so the app's provider is
        // registered first and the defaults below can be written through it.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
        // Writes the default rows that stored() reads. The refusal test compares its result
        // against them.
        AppSetting.initEnabledDefaults(context)
    }

    /** Runs the screen's update request the way the queue service does and returns the process's statuses. */
    private fun runUpdate(param: Map<String, Any?>): List<Any?> =
        UpdateAppSettingQueueProcess(context).apply { process(JsonParser.mapToJson(param as Map<String, Any>)) }
            .resultList.map { JsonParser.parseTypedMap(it)!![Keys.DataKey.PROCESS_STATUS.value] }

    /**
     * Throws if no row of the type exists or if its value does not parse as a JSON map.
     */
    private fun stored(type: SettingType) = JsonParser.parseTypedMap(AppSetting.findByType(context, type)!!.value)!!

    @Test
    fun switchingThePushOffIsSavedAndKeepsTheOtherCategories() {
        WeatherNotificationSettingFragment.create(controller, null).onEvent("CHANGE_ON", mapOf("IS_ON" to false))

        // Only the first status is checked, and it must be OK.
        assertEquals(Keys.Operation.OK.value, runUpdate(updates.single()).first())
        val setting = stored(SettingType.NOTIFICATION)
        assertEquals(false, (setting[PushCategory.WEATHER.value] as Map<*, *>)[SettingKey.IS_RECEIVE.value])
        // The notification value holds every push category in one map, so the update must carry
        // the categories it did not change. Earthquake staying true shows that it does.
        assertEquals(true, (setting[PushCategory.EARTHQUAKE.value] as Map<*, *>)[SettingKey.IS_RECEIVE.value])
    }

    @Test
    fun pickedTimeIsSavedPerSpotBesideTheCurrentLocationDefault() {
        WeatherNotificationTimeFragment.create(controller, null).onEvent("WEATHER_NOTIFICATION_TIME_SETTING_TAPPED_TIME_ITEM",
            mapOf("SPOT_ID" to "spot-1", "WEATHER_NOTIFICATION_TIME" to NotificationTime.TIME_0600))

        // The status is not checked here; only the stored map is.
        runUpdate(updates.single())
        val times = stored(SettingType.WEATHER_NOTIFICATION)
        assertEquals(NotificationTime.TIME_0600, NotificationTime.parse(times["spot-1"] as String))
        // The current-location default key keeps its default time next to the new spot key.
        assertEquals(NotificationTime.getDefault(), NotificationTime.parse(times[DefaultSettingKeys.WeatherKeyNames.getKey()] as String))
    }

    @Test
    fun timeWithoutASpotIsRefusedAndNothingIsSaved() {
        val before = stored(SettingType.WEATHER_NOTIFICATION)

        // Builds a request with a time but no spot id and adds it to updates, so that single()
        // still picks it. No screen registered anything before this.
        val statuses = runUpdate(updates.apply { add(mapOf(
            ExtraKey.LDB_APP_SETTING_TYPE.name to SettingType.WEATHER_NOTIFICATION.value,
            ExtraKey.LDB_APP_SETTING_VALUE.name to mapOf(ExtraKey.LDB_APP_SETTING_WEATHER_NOTI_TIME.name to "0800"))) }.single())

        assertEquals(listOf("NG"), statuses)
        // A refused request leaves the stored weather times exactly as the defaults wrote them.
        assertEquals(before, stored(SettingType.WEATHER_NOTIFICATION))
    }
}
