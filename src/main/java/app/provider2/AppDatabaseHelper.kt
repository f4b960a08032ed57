/*
 * Opens the app's SQLite database at schema version 19 and keeps it at that schema. A fresh
 * install runs onCreate, which builds every table and index in one pass, so no migration runs for
 * it. An existing install runs onUpgrade, which looks up one migration function per version step
 * in the migrations map and runs them in ascending order. Each migration either adds tables and
 * indexes that later versions introduced or hands data conversion to model helpers such as User2,
 * ChatMessage, Group, LatestMessage, KeyValue and AppSetting. Later steps depend on earlier ones:
 * for example, updateTo121 reads the RECEIVE_NOTIFICATION value that updateTo114 inserted, and it
 * writes into app_setting, which updateTo119 created and updateTo120 seeded.
 */
package app.provider2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import app.data.Keys
import app.data.Keys.DisplayState
import app.data.Keys.NotificationType
import app.data.Keys.PermitState
import app.model.AppSetting
import app.model.AppSetting.PushCategory
import app.model.ChatMessage
import app.model.ChatMessage.Attribute
import app.model.Group
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.LatestMessage
import app.model.User2
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * The file name and version 19 go to SQLiteOpenHelper. The schema built by onCreate must equal the
 * result of running every migration from version 1 upward. A new version therefore needs both a
 * migrations entry keyed by that number and the same DDL in onCreate.
 */
class AppDatabaseHelper(context: Context):
        SQLiteOpenHelper(context, "pririvel.db", null, 19) {
    /**
     * Nullable, but updateTo110 reads it with !!, so a null here throws during an upgrade that
     * passes version 3.
     */
    private var context: Context? = context

    // key: schema version to migrate to
    private var migrations: Map<Int, (SQLiteDatabase,Int,Int)->Unit> = mapOf(
        2 to ::updateTo101,
        3 to ::updateTo110,
        4 to ::updateTo111,
        5 to ::updateTo112,
        6 to ::updateTo113,
        7 to ::updateTo114,
        8 to ::updateTo115,
        9 to ::updateTo116,
        10 to ::updateTo117,
        11 to ::updateTo118,
        12 to ::updateTo119,
        13 to ::updateTo120,
        14 to ::updateTo121,
        15 to ::updateTo122,
        16 to ::updateTo123,
        17 to ::updateTo124,
        18 to ::updateTo125,
        19 to ::updateTo126
    )

    companion object {}

    /**
     * Most tables keep a lookup id column plus an attributes TEXT column for the remaining fields.
     * The unique indexes at the end of this method enforce one row per id.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // create table
        db.execSQL("CREATE TABLE disasters (_id INTEGER PRIMARY KEY AUTOINCREMENT,disaster_id TEXT,origin_time_sec INTEGER,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE shelters (_id INTEGER PRIMARY KEY AUTOINCREMENT,shelter_id TEXT,attributes TEXT)")
        db.execSQL("CREATE TABLE me (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,token TEXT,password TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,message_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        // The inline UNIQUE on key allows at most one row per key. A second plain insert of the
        // same key fails.
        db.execSQL("CREATE TABLE key_value (_id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT UNIQUE,value TEXT )")
        // No index is created for queue, so rows with the same type and param may repeat.
        db.execSQL("CREATE TABLE queue (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT,param TEXT,updatedAt INTEGER)")
        db.execSQL("CREATE TABLE resource (_id INTEGER PRIMARY KEY AUTOINCREMENT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,member_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        // Allows several rows per user and group, one per location update. It is indexed without
        // uniqueness further down.
        db.execSQL("CREATE TABLE location_histories (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,group_id TEXT,location_updated_at INTEGER,attributes TEXT)")
        db.execSQL("CREATE TABLE latest_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE region_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,region_code TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE push_histories (_id INTEGER PRIMARY KEY AUTOINCREMENT,push_history_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE user_attribute (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE seismic_intensity (_id INTEGER PRIMARY KEY AUTOINCREMENT,disaster_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE spots (_id INTEGER PRIMARY KEY AUTOINCREMENT,spot_id TEXT,user_id TEXT,group_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE weather_daily (_id INTEGER PRIMARY KEY AUTOINCREMENT,weather_daily_id TEXT,region_code TEXT,date_time INTEGER,attributes TEXT)")
        db.execSQL("CREATE TABLE weather_hourly (_id INTEGER PRIMARY KEY AUTOINCREMENT,weather_hourly_id TEXT,date_time INTEGER,attributes TEXT)")
        // type is UNIQUE inline, giving one settings row per type.
        db.execSQL("CREATE TABLE app_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT UNIQUE,value TEXT )")
        db.execSQL("CREATE TABLE heavy_rain (_id INTEGER PRIMARY KEY AUTOINCREMENT,heavy_rain_risk_id TEXT,date_time INTEGER,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE heavy_rain_latest (_id INTEGER PRIMARY KEY AUTOINCREMENT,heavy_rain_risk_id TEXT,date_time INTEGER,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        // Same one-row-per-type shape as app_setting, with a status column instead of value.
        db.execSQL("CREATE TABLE emergency_state (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT UNIQUE,status TEXT )")
        db.execSQL("CREATE TABLE weirdo_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,attributes TEXT,article_updated_at INTEGER,happened_at INTEGER,saved_location_state INTEGER,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE gv_d_point (_id INTEGER PRIMARY KEY AUTOINCREMENT,gv_d_point_id TEXT,target_ym TEXT,mission_type TEXT,mission_type_detail TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE TABLE gv_d_point_progress (_id INTEGER PRIMARY KEY AUTOINCREMENT,gv_d_point_id TEXT,target_ym TEXT,mission_type TEXT,mission_type_detail TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        // create index
        db.execSQL("CREATE UNIQUE INDEX disasters_unique_index on disasters(disaster_id)")
        db.execSQL("CREATE UNIQUE INDEX groups_unique_index on groups(group_id)")
        db.execSQL("CREATE UNIQUE INDEX shelters_unique_index on shelters(shelter_id)")
        db.execSQL("CREATE UNIQUE INDEX me_unique_index on me(user_id)")
        // Uniqueness is on the pair, so the same message_id may exist in two different groups.
        db.execSQL("CREATE UNIQUE INDEX messages_unique_index on messages(group_id,message_id)")
        db.execSQL("CREATE UNIQUE INDEX members_unique_index on members(group_id,member_id)")
        // Not unique. The descending location_updated_at column lets newest-first lookups for one
        // user and group be served from the index.
        db.execSQL("CREATE INDEX location_histories_index on location_histories(user_id, group_id, location_updated_at DESC )")
        db.execSQL("CREATE UNIQUE INDEX latest_messages_unique_index on latest_messages(group_id)")
        db.execSQL("CREATE UNIQUE INDEX region_states_unique_index on region_states(region_code)")
        db.execSQL("CREATE UNIQUE INDEX push_histories_unique_index on push_histories(push_history_id)")
        db.execSQL("CREATE UNIQUE INDEX user_attribute_unique_index on user_attribute(user_id)")
        db.execSQL("CREATE UNIQUE INDEX seismic_intensity_unique_index on seismic_intensity(disaster_id)")
        // Unique on the triple, so one spot_id can be stored for several user and group
        // combinations.
        db.execSQL("CREATE UNIQUE INDEX spots_unique_index on spots(spot_id,user_id,group_id)")
        db.execSQL("CREATE UNIQUE INDEX weather_daily_unique_index on weather_daily(weather_daily_id)")
        db.execSQL("CREATE UNIQUE INDEX weather_hourly_unique_index on weather_hourly(weather_hourly_id)")
        db.execSQL("CREATE UNIQUE INDEX heavy_rain_unique_index on heavy_rain(heavy_rain_risk_id)")
        db.execSQL("CREATE UNIQUE INDEX heavy_rain_latest_unique_index on heavy_rain_latest(heavy_rain_risk_id)")
        db.execSQL("CREATE UNIQUE INDEX weirdo_history_unique_index on weirdo_history(id)")
        db.execSQL("CREATE UNIQUE INDEX gv_d_point_unique_index on gv_d_point(gv_d_point_id)")
        db.execSQL("CREATE UNIQUE INDEX gv_d_point_progress_unique_index on gv_d_point_progress(gv_d_point_id)")
    }

    /**
     * Runs one map entry per version step, from oldVersion+1 through newVersion inclusive.
     * Example: old 16, new 19 visits keys 17, 18 and 19, so updateTo124, updateTo125 and
     * updateTo126 run in that order. A key with no entry is skipped silently. Every step receives
     * the overall old and new versions, not its own step numbers. SQLiteOpenHelper wraps onUpgrade
     * in a transaction, so an exception in any step rolls back all of them.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (version in (oldVersion+1)..newVersion) migrations[version]?.invoke(db,oldVersion,newVersion)
    }

    /**
     * The table name is spliced in unquoted; callers pass fixed literals.
     */
    private fun dropTable(tableName: String): String {
        return String.format("drop table %s;",tableName)
    }

    /**
     * Version 2: drops and recreates resource with the current columns, discarding any rows it
     * held. The drop throws if the table does not exist.
     */
    private fun updateTo101(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(dropTable("resource"))
        db.execSQL("CREATE TABLE resource (_id INTEGER PRIMARY KEY AUTOINCREMENT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
    }
    /**
     * Version 3: the only step that needs the Context, which is handed to User2.encryptPasswords
     * together with the open database.
     */
    private fun updateTo110(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        User2.encryptPasswords(context!!, db)
    }
    /**
     * Version 4: reads the last created_at per group from messages and writes those values into
     * groups. The reading step must finish before the writing step.
     */
    private fun updateTo111(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // メッセージの送信日時を読み込む
        val dateTimes = ChatMessage.getLastCreatedAtByGroup(db)

        // ↑で読み込んだ送信日時をグループに保存する
        Group.updateChatCursors(db, dateTimes)
    }
    /**
     * Version 5: adds location_histories and its index, identical to the DDL in onCreate.
     */
    private fun updateTo112(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE location_histories (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,group_id TEXT,location_updated_at INTEGER,attributes TEXT)")
        db.execSQL("CREATE INDEX location_histories_index on location_histories(user_id, group_id, location_updated_at DESC )")
    }
    /**
     * Version 6: creates latest_messages and its unique index before the backfill loop, which
     * inserts one row per group.
     */
    private fun updateTo113(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE latest_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")

        db.execSQL("CREATE UNIQUE INDEX latest_messages_unique_index on latest_messages(group_id)")

        // 全てのトークで最新のメッセージを取得して保存
        val groupIds = Group.getGroupIds(db)

        for (groupId: String in groupIds) {
            // A group whose latest message lacks a String user id, message or type is skipped.
            val latestMessage: Map<String, Any?> = ChatMessage.getAttributeSummary(db, groupId)

            val userId = latestMessage[Attribute.USER_ID.keyStr] as? String ?: continue
            val message = latestMessage[Attribute.MESSAGE.keyStr] as? String ?: continue
            val type = latestMessage[Attribute.TYPE.keyStr] as? String ?: continue
            // Read by the literal key "created_at" rather than through Attribute, unlike the three
            // fields above.
            val createdAt = DeviceInfoHelper.getLong(latestMessage,"created_at")

            LatestMessage.insertMessage(db, groupId, userId, message, type, createdAt)
        }

        // Runs after the loop whether or not any group was backfilled.
        KeyValue.insertDefault(db, KeyValueKey.ALERT_DISASTER)
    }
    /**
     * Version 7: adds region_states and inserts the RECEIVE_NOTIFICATION default that updateTo121
     * later converts.
     */
    private fun updateTo114(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE region_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,region_code TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX region_states_unique_index on region_states(region_code)")

        KeyValue.insertDefault(db, KeyValueKey.RECEIVE_NOTIFICATION)
    }
    /**
     * Version 8: adds push_histories, unique per push_history_id.
     */
    private fun updateTo115(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE push_histories (_id INTEGER PRIMARY KEY AUTOINCREMENT,push_history_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX push_histories_unique_index on push_histories(push_history_id)")
    }
    /**
     * Version 9: adds user_attribute and inserts the LAST_PUSH_HISTORY_READ_AT default.
     */
    private fun updateTo116(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE user_attribute (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX user_attribute_unique_index on user_attribute(user_id)")

        KeyValue.insertDefault(db, KeyValueKey.LAST_PUSH_HISTORY_READ_AT)
    }
    /**
     * Version 10: no schema or data change; its map entry only completes the step sequence.
     */
    private fun updateTo117(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    /**
     * Version 11: adds seismic_intensity and spots with their unique indexes.
     */
    private fun updateTo118(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE seismic_intensity (_id INTEGER PRIMARY KEY AUTOINCREMENT,disaster_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX seismic_intensity_unique_index on seismic_intensity(disaster_id)")

        db.execSQL("CREATE TABLE spots (_id INTEGER PRIMARY KEY AUTOINCREMENT,spot_id TEXT,user_id TEXT,group_id TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX spots_unique_index on spots(spot_id,user_id,group_id)")
    }
    /**
     * Version 12: adds both weather tables and app_setting. app_setting gets no rows here;
     * updateTo120 seeds it.
     */
    private fun updateTo119(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE weather_daily (_id INTEGER PRIMARY KEY AUTOINCREMENT,weather_daily_id TEXT,region_code TEXT,date_time INTEGER,attributes TEXT)")
        db.execSQL("CREATE UNIQUE INDEX weather_daily_unique_index on weather_daily(weather_daily_id)")

        db.execSQL("CREATE TABLE weather_hourly (_id INTEGER PRIMARY KEY AUTOINCREMENT,weather_hourly_id TEXT,date_time INTEGER,attributes TEXT)")
        db.execSQL("CREATE UNIQUE INDEX weather_hourly_unique_index on weather_hourly(weather_hourly_id)")

        db.execSQL("CREATE TABLE app_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT UNIQUE,value TEXT )")
    }
    /**
     * Version 13: adds the heavy rain tables and emergency_state.
     */
    private fun updateTo120(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE heavy_rain (_id INTEGER PRIMARY KEY AUTOINCREMENT,heavy_rain_risk_id TEXT,date_time INTEGER,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX heavy_rain_unique_index on heavy_rain(heavy_rain_risk_id)")

        db.execSQL("CREATE TABLE heavy_rain_latest (_id INTEGER PRIMARY KEY AUTOINCREMENT,heavy_rain_risk_id TEXT,date_time INTEGER,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX heavy_rain_latest_unique_index on heavy_rain_latest(heavy_rain_risk_id)")

        db.execSQL("CREATE TABLE emergency_state (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT UNIQUE,status TEXT )")

        // The app_setting table exists from the version 12 step, which runs earlier in the same
        // upgrade.
        AppSetting.insertDefaultRow(db)
    }
    /**
     * Version 14: applies only when DeviceInfoHelper reports the GV family category; any other
     * category returns with no change. It converts the stored RECEIVE_NOTIFICATION JSON into a
     * per-category display map under NOTIFICATION_AUTH_ALERT and a set of permitted categories for
     * app_setting.
     */
    private fun updateTo121(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if(DeviceInfoHelper.getFamilyCategory() != Keys.GroupType.GV) return

        val permittedNotificationTypes = KeyValue.loadValue(db,KeyValueKey.RECEIVE_NOTIFICATION)

        // A null parse result is treated the same as an empty map.
        val permittedNotificationTypeMap: Map<String,Any> = (JsonParser.parseMap(permittedNotificationTypes) ?: emptyMap())
        // With no stored entries, every receive flag is updated from an empty set and
        // NOTIFICATION_AUTH_ALERT is not written.
        if(permittedNotificationTypeMap.isEmpty()) {
            // アプリ内設定通知許可のマイグレーション
            AppSetting.updateReceiveFlags(db, emptySet())
            return
        }

        // 通知を許可又は許可していない項目をPushカテゴリに変換する
        var migratedAuthState = LinkedHashMap<String, String>()
        var permittedCategories= LinkedHashSet<String>()

        // Types that have no key in the stored map contribute nothing.
        for (type in NotificationType.values()) {
            if(!permittedNotificationTypeMap.keys.contains(type.name)) continue

            // Only these five types map to a push category. Any other type is skipped entirely by
            // the else branch, leaving it out of both the display map and the permitted set.
            val pushCategory = when(type) {
                NotificationType.EARTHQUAKE -> PushCategory.EARTHQUAKE
                NotificationType.PRACTICE -> PushCategory.PRACTICE
                NotificationType.REGION_STATE -> PushCategory.REGION_STATE
                NotificationType.INFORMATION -> PushCategory.PUSH_HISTORY
                NotificationType.REQUEST_LOCATION -> PushCategory.REQUEST_LOCATION
                else -> continue
            }
            // A value that is null or not a String yields null here. Example: EARTHQUAKE stored as
            // PermitState.PERMITED.value gives HAVE_DISPLAY and joins permittedCategories.
            // PRACTICE stored as a non-string gives NOT_DISPLAY and is not permitted.
            val permitStr = permittedNotificationTypeMap[type.name] as? String
            val displayState = if(permitStr == null) DisplayState.NOT_DISPLAY else DisplayState.HAVE_DISPLAY
            migratedAuthState[pushCategory.value] = displayState.value
            // Any other string still marks the category as displayed but leaves it unpermitted.
            if(permitStr == PermitState.PERMITED.value) {
                permittedCategories.add(pushCategory.value)
            }
        }

        // Upserted rather than inserted, so an existing NOTIFICATION_AUTH_ALERT row is replaced.
        KeyValue.upsert(db, KeyValueKey.NOTIFICATION_AUTH_ALERT, JsonParser.mapToJson(migratedAuthState))

        // アプリ内設定通知許可のマイグレーション
        AppSetting.updateReceiveFlags(db, permittedCategories)
    }
    /**
     * Version 15: delegates to AppSetting.mergeDefaultsInDb with no other change.
     */
    private fun updateTo122(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        AppSetting.mergeDefaultsInDb(db)
    }
    /**
     * Version 16: like version 14, applies only to the GV family category.
     */
    private fun updateTo123(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if(DeviceInfoHelper.getFamilyCategory() != Keys.GroupType.GV) return

        User2.migrateAttributes(db)
    }

    /**
     * Version 17: delegates to AppSetting.mergeWeatherInDb.
     */
    private fun updateTo124(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        AppSetting.mergeWeatherInDb(db)
    }

    /**
     * Version 18: adds weirdo_history, unique on id, then runs AppSetting.migrateNotification.
     */
    private fun updateTo125(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE weirdo_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,attributes TEXT,article_updated_at INTEGER,happened_at INTEGER,saved_location_state INTEGER,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX weirdo_history_unique_index on weirdo_history(id)")

        AppSetting.migrateNotification(db)
    }
    /**
     * Version 19, the current version: adds both gv_d_point tables. Each is unique on
     * gv_d_point_id alone, although the tables also carry target_ym and mission type columns.
     */
    private fun updateTo126(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("CREATE TABLE gv_d_point (_id INTEGER PRIMARY KEY AUTOINCREMENT,gv_d_point_id TEXT,target_ym TEXT,mission_type TEXT,mission_type_detail TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX gv_d_point_unique_index on gv_d_point(gv_d_point_id)")

        db.execSQL("CREATE TABLE gv_d_point_progress (_id INTEGER PRIMARY KEY AUTOINCREMENT,gv_d_point_id TEXT,target_ym TEXT,mission_type TEXT,mission_type_detail TEXT,attributes TEXT,created_at INTEGER,updated_at INTEGER)")
        db.execSQL("CREATE UNIQUE INDEX gv_d_point_progress_unique_index on gv_d_point_progress(gv_d_point_id)")
    }

}
