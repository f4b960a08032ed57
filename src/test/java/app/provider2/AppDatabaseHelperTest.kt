/*
 * Checks the local SQLite database that AppDatabaseHelper builds, under Robolectric. It covers the
 * tables a fresh install creates, how models saved through CocoProvider behave when saved again,
 * and the upgrade from an older version. The helpers read sqlite_master and the notification row
 * of app_setting directly, so assertions see the stored rows rather than the models' view of them.
 * Tests that save models call provider() first. The upgrade test builds a version 17 file itself
 * before the helper opens it.
 */
package app.provider2

import android.database.sqlite.SQLiteDatabase
import app.model.AppSetting
import app.model.AppSetting.PushCategory
import app.model.AppSetting.SettingKey
import app.model.AppSetting.SettingType
import app.model.Group
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.Member
import app.util.JsonParser
import jp.pririvel.consumer.android.CocoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The local database: schema, models through CocoProvider, and the upgrade path. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseHelperTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Every name here must exist after onCreate; a table missing from the schema fails
     * freshInstallHasEveryTableTheModelsRead.
     */
    private val modelTables = listOf(
        "disasters", "groups", "shelters", "me", "messages", "key_value", "queue", "resource",
        "members", "location_histories", "latest_messages", "region_states", "push_histories",
        "user_attribute", "seismic_intensity", "spots", "weather_daily", "weather_hourly",
        "app_setting", "heavy_rain", "heavy_rain_latest", "emergency_state", "weirdo_history",
        "gv_d_point", "gv_d_point_progress"
    )

    /**
     * generateSequence stops at the first null, which is when the cursor runs out of rows, and use
     * closes the cursor.
     */
    private fun tables(db: SQLiteDatabase): Set<String> =
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
        }

    /**
     * Fails unless exactly one notification row exists, so a duplicate row written by the upgrade
     * is caught.
     */
    private fun notificationSetting(db: SQLiteDatabase): Map<String, Any> =
        db.rawQuery("SELECT value FROM app_setting WHERE type = ?", arrayOf(SettingType.NOTIFICATION.value)).use { c ->
            assertTrue("one notification row", c.count == 1 && c.moveToFirst())
            // The !! requires the stored value to parse as a JSON object.
            JsonParser.parseTypedMap(c.getString(0))!!
        }

    private fun provider() {
        // Registers CocoProvider under its authority so that the KeyValue, Group and Member calls
        // can resolve it.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
    }

    @Test
    fun freshInstallHasEveryTableTheModelsRead() {
        val db = AppDatabaseHelper(context).writableDatabase
        // The expected current schema version; it must change whenever the helper's version does.
        assertEquals(19, db.version)
        // filterNot leaves the missing tables, so a failure names them instead of only reporting
        // false.
        assertEquals(emptyList<String>(), modelTables.filterNot { it in tables(db) })
    }

    @Test
    fun keyValueSavedAgainUpdatesItsOneRow() {
        provider()
        KeyValue.save(context, KeyValueKey.DEVICE_TOKEN, "token-1")
        KeyValue.save(context, KeyValueKey.DEVICE_TOKEN, "token-2")

        assertEquals("token-2", KeyValue.find(context, KeyValueKey.DEVICE_TOKEN)!!.value)
        // Counted with raw SQL, so a second insert would show up as two rows even if find returned
        // the newer one.
        val rows = AppDatabaseHelper(context).readableDatabase
            .rawQuery("SELECT value FROM key_value WHERE key = ?", arrayOf(KeyValueKey.DEVICE_TOKEN.name)).use { it.count }
        assertEquals(1, rows)
    }

    @Test
    fun syncedGroupReplacesTheStoredOneAndKeepsItsAttributes() {
        provider()
        Group("g1", """{"name":"Family","leader_id":"u1"}""", 1L, 1L).save(context)
        // Same group id as the line above, with different attribute JSON and different trailing
        // arguments.
        Group("g1", """{"name":"Home","leader_id":"u1","members":[{"uid":"u1"},{"uid":"u2"}]}""", 1L, 2L).save(context)

        val groups = Group.getAll(context)
        // Only one group remains, so the second save replaced the first instead of adding a row.
        assertEquals(listOf("g1"), groups.map { it.groupId })
        val group = Group.find(context, "g1")!!
        assertEquals("Home", group.name)
        assertEquals("u1", group.leaderId)
        // The members come from the second JSON, which the first save did not have.
        assertEquals(listOf("u1", "u2"), group.members!!.map { it["uid"] })
    }

    @Test
    fun memberGivenNoPositionKeepsNone() {
        provider()
        Member("g1", "u1", """{"name":"Mom","position":{"latitude":35.5,"longitude":139.25}}""", 1L, 1L).save(context)
        // The position is cleared and the member saved again through the same model path.
        Member.find(context, "g1", "u1")!!.apply { setPosition(null) }.save(context)

        // Reading back gives a position at the origin, not null; the !! fails the test if it were
        // null.
        assertTrue(Member.find(context, "g1", "u1")!!.position!!.isOrigin())
    }

    @Test
    fun upgradeFromVersion17AddsLaterTablesAndKeepsTheUsersNotificationChoice() {
        // A version 17 database: the weirdo and d-point tables came later, and the user has turned
        // earthquake pushes off.
        val path = context.getDatabasePath("pririvel.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            AppDatabaseHelper(context).onCreate(db)
            listOf("weirdo_history", "gv_d_point", "gv_d_point_progress").forEach { db.execSQL("DROP TABLE $it") }
            // The notification row holds only the earthquake category, with receiving turned off.
            db.execSQL("INSERT INTO app_setting (type, value) VALUES (?, ?)", arrayOf(SettingType.NOTIFICATION.value,
                JsonParser.mapToJson(mapOf(PushCategory.EARTHQUAKE.value to mapOf(SettingKey.IS_RECEIVE.value to false)))))
            // Setting version 17 makes the next open through the helper run its upgrade from 17.
            db.version = 17
        }

        val db = AppDatabaseHelper(context).writableDatabase
        assertEquals(19, db.version)
        assertTrue(tables(db).containsAll(listOf("weirdo_history", "gv_d_point", "gv_d_point_progress")))
        val setting = notificationSetting(db)
        // The user's earthquake choice survives the upgrade.
        assertEquals(false, (setting[PushCategory.EARTHQUAKE.value] as Map<*, *>)[SettingKey.IS_RECEIVE.value])
        // A category the old row lacked is added with receiving turned on.
        assertEquals(true, (setting[PushCategory.WEIRDO_INFO.value] as Map<*, *>)[SettingKey.IS_RECEIVE.value])
        // After the upgrade the row has exactly the default categories, no fewer and no extra.
        assertEquals(JsonParser.parseTypedMap(AppSetting.buildEnabledDefaults())!!.keys, setting.keys)
    }
}
