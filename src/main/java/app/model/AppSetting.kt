/*
 * Keeps app settings as rows of the provider table "app_setting", each pairing a SettingType name
 * with a string value; the NOTIFICATION and WEATHER_NOTIFICATION values are JSON maps. The
 * companion reads rows through AppSettingLoader and saves with a find-then-update-or-insert step.
 * It also merges default maps into stored ones by adding only missing top-level keys, so choices
 * already stored survive. A second group of companion methods works on a raw SQLiteDatabase and
 * runs the same kind of merge or replacement inside a transaction, logging any exception rather
 * than throwing it.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import app.data.DefaultSettingKeys
import app.data.Keys
import app.provider2.ProviderConfig
import app.util.AppLogger
import app.util.DeviceInfoHelper
import app.util.JsonParser
import java.util.LinkedHashMap
import java.util.Locale
import com.google.gson.annotations.SerializedName as c_2

/**
 * A row of app_setting; rowId, createdAt and updatedAt come from BaseModel, and only type and
 * value are columns of its own.
 */
class AppSetting : BaseModel {

    /**
     * The setter is private, so type changes only through the constructors, assign and copyFrom;
     * it stays null when a name matches no SettingType.
     */
    @c_2("type")
    var type: SettingType? = null
        private set

    @c_2("value")
    var value: String? = null

    /**
     * An unknown or missing "type" string leaves type null, because fromName finds no match, and a
     * later toValues call then throws.
     */
    constructor(data: Map<String, Any?>) {
        rowId = DeviceInfoHelper.getLong(data, "_id")
        type = SettingType.fromName(data["type"] as? String ?: "")
        value = data["value"] as? String
        createdAt = DeviceInfoHelper.getLong(data, "created_at")
        updatedAt = DeviceInfoHelper.getLong(data, "updated_at")
    }

    /**
     * Starts with rowId 0L; save(context, type, value) uses it when no row for the type is stored
     * yet.
     */
    constructor(type: SettingType, value: String?) {
        assign(0L, type, value)
    }

    /**
     * Used only by AppSettingLoader.fromCursor, which passes the cursor's _id.
     */
    private constructor(id: Long, type: SettingType, value: String?) {
        assign(id, type, value)
    }

    /**
     * Leaves createdAt and updatedAt untouched, unlike copyFrom.
     */
    fun assign(id: Long, type: SettingType?, value: String?) {
        rowId = id
        this.type = type
        this.value = value
    }

    /**
     * Copies all five fields, timestamps included.
     */
    fun copyFrom(src: AppSetting) {
        rowId = src.rowId
        type = src.type
        value = src.value
        createdAt = src.createdAt
        updatedAt = src.updatedAt
    }

    /**
     * Only type and value are written, so _id and the timestamps never come from this map; type!!
     * throws if type is null.
     */
    override fun toValues(): ContentValues = ContentValues().apply {
        put("type", type!!.value)
        put("value", value)
    }

    override val uri: Uri get() = CONTENT_URI

    /**
     * The index fields start at 0 and are right only after bindCursor has run on the same cursor,
     * since the other two methods read by these indices.
     */
    class AppSettingLoader : CursorMapper() {
        private var idIndex = 0
        private var typeIndex = 0
        private var valueIndex = 0

        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            typeIndex = cursor.getColumnIndexOrThrow("type")
            valueIndex = cursor.getColumnIndexOrThrow("value")
        }

        /**
         * The map holds only type and value, though COLUMNS also selects _id.
         */
        override fun readAttributes(cursor: Cursor): Map<String, Any?> = mapOf(
            "type" to cursor.getString(typeIndex),
            "value" to cursor.getString(valueIndex)
        )

        /**
         * Both !! throw when the type column is null or holds a name that matches no SettingType.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            @Suppress("UNCHECKED_CAST")
            return AppSetting(
                cursor.getLong(idIndex),
                SettingType.fromName(cursor.getString(typeIndex)!!)!!,
                cursor.getString(valueIndex)
            ) as T
        }
    }

    companion object {
        /** The name most callers use. */
        fun getAll(context: Context): List<Map<String, Any?>> = queryAll(context)

        val COLUMNS: Array<String> = arrayOf(
            "_id",
            "type",
            "value"
        )

        /**
         * Built once when the companion is first used, so the authority is whatever ProviderConfig
         * reports at that moment.
         */
        val CONTENT_URI =
            Uri.Builder().scheme("content").authority(ProviderConfig.instance.getProviderName()).path("app_setting").build()

        // ── 조회 ──────────────────────────────────────────────────────────

        fun findByType(context: Context, type: SettingType): AppSetting? =
            findFirst(
                context, CONTENT_URI, AppSettingLoader(), COLUMNS,
                "type = ?", arrayOf(type.value)
            )

        /**
         * No selection, arguments or sort order are given, so every row of the table is read.
         */
        fun queryAll(context: Context): List<Map<String, Any?>> =
            findMapsLimited(context, CONTENT_URI, AppSettingLoader(), COLUMNS, null, null, null, 0)

        // ── 저장 ──────────────────────────────────────────────────────────

        fun save(context: Context, type: SettingType, value: String) {
            // An existing row is changed in place and keeps its rowId; only a type with no stored
            // row gets a new one.
            val existing = findByType(context, type)
            if (existing != null) {
                existing.value = value
                existing.save(context)
            } else {
                AppSetting(type, value).save(context)
            }
        }

        // ── 기본값 병합 ───────────────────────────────────────────────────

        fun mergeAndSave(context: Context, inputJson: String) {
            // With no NOTIFICATION row, inputJson is stored as given with no merge.
            val info = findByType(context, SettingType.NOTIFICATION)
            if (info == null) {
                save(context, SettingType.NOTIFICATION, inputJson)
            } else {
                // Keys already stored win and the merge is shallow. For example, stored
                // {"earthquake":{"is_receive":false}} merged with defaults holding earthquake true
                // and chat false yields earthquake false plus a new chat entry; an existing
                // category never gains inner keys from the defaults.
                val newSettings = JsonParser.parseMap(inputJson) ?: emptyMap<String, Any?>()
                @Suppress("UNCHECKED_CAST")
                val old = JsonParser.parseMap(info.value) as? MutableMap<String, Any?> ?: LinkedHashMap()
                newSettings.forEach { (key, value) ->
                    if (!old.containsKey(key)) old[key] = value
                }
                // Saves every time, even when no key was added.
                save(context, SettingType.NOTIFICATION, JsonParser.mapToJson(old))
            }
        }

        // ── 기본값 생성 ───────────────────────────────────────────────

        fun buildEnabledDefaults(): String = JsonParser.mapToJson(mapOf(
            PushCategory.EARTHQUAKE.value to mapOf(SettingKey.IS_RECEIVE.value to true),
            PushCategory.REGION_STATE.value to mapOf(SettingKey.IS_RECEIVE.value to true),
            PushCategory.HEAVY_RAIN_RISK.value to mapOf(SettingKey.IS_RECEIVE.value to true),
            PushCategory.WEATHER.value to mapOf(
                SettingKey.IS_RECEIVE.value to true,
                SettingKey.DETAIL_FIELD.value to SettingType.WEATHER_NOTIFICATION.value
            ),
            PushCategory.PUSH_HISTORY.value to mapOf(SettingKey.IS_RECEIVE.value to true),
            PushCategory.PRACTICE.value to mapOf(SettingKey.IS_RECEIVE.value to true),
            PushCategory.REQUEST_LOCATION.value to mapOf(SettingKey.IS_RECEIVE.value to true),
            PushCategory.WEIRDO_INFO.value to mapOf(SettingKey.IS_RECEIVE.value to true)
        ))

        /**
         * The same categories as buildEnabledDefaults with is_receive false, plus CHAT, which the
         * enabled map leaves out; in both maps, weather's detail_field holds the
         * weather_notification type name.
         */
        fun buildDisabledDefaults(): String = JsonParser.mapToJson(mapOf(
            PushCategory.EARTHQUAKE.value to mapOf(SettingKey.IS_RECEIVE.value to false),
            PushCategory.REGION_STATE.value to mapOf(SettingKey.IS_RECEIVE.value to false),
            PushCategory.HEAVY_RAIN_RISK.value to mapOf(SettingKey.IS_RECEIVE.value to false),
            PushCategory.WEATHER.value to mapOf(
                SettingKey.IS_RECEIVE.value to false,
                SettingKey.DETAIL_FIELD.value to SettingType.WEATHER_NOTIFICATION.value
            ),
            PushCategory.PUSH_HISTORY.value to mapOf(SettingKey.IS_RECEIVE.value to false),
            PushCategory.PRACTICE.value to mapOf(SettingKey.IS_RECEIVE.value to false),
            PushCategory.REQUEST_LOCATION.value to mapOf(SettingKey.IS_RECEIVE.value to false),
            PushCategory.CHAT.value to mapOf(SettingKey.IS_RECEIVE.value to false),
            PushCategory.WEIRDO_INFO.value to mapOf(SettingKey.IS_RECEIVE.value to false)
        ))

        fun applyEnabledDefaults(context: Context) {
            mergeAndSave(context, buildEnabledDefaults())
        }

        fun applyDisabledDefaults(context: Context) {
            mergeAndSave(context, buildDisabledDefaults())
        }

        // ── 기본값 초기화 ─────────────────────────────────────────────────

        /** 활성화 기본값 병합 후 날씨 알림 기본값 병합 */
        fun initEnabledDefaults(context: Context) {
            // The two merges touch different rows and each saves on its own, so no single
            // transaction covers both.
            applyEnabledDefaults(context)
            mergeWeatherDefaults(context)
        }

        /** 비활성화 기본값 병합 후 날씨 알림 기본값 병합 */
        fun initDisabledDefaults(context: Context) {
            applyDisabledDefaults(context)
            mergeWeatherDefaults(context)
        }

        /** WEATHER_NOTIFICATION 타임스탬프 맵 빌드 */
        fun buildTimestampMap(): Map<String, Any> = mapOf(
            DefaultSettingKeys.WeatherKeyNames.getKey() to DefaultSettingKeys.NotificationTime.getDefault().timePlainText
        )

        /** 현재 WEATHER_NOTIFICATION 값에 누락된 키만 추가 저장 */
        fun mergeWeatherDefaults(context: Context) {
            // Unlike mergeAndSave, this saves an existing row only when at least one timestamp key
            // was missing.
            val info = findByType(context, SettingType.WEATHER_NOTIFICATION)
            if (info == null) {
                save(context, SettingType.WEATHER_NOTIFICATION, JsonParser.mapToJson(buildTimestampMap()))
            } else {
                @Suppress("UNCHECKED_CAST")
                val current = JsonParser.parseMap(info.value) as? MutableMap<String, Any?> ?: LinkedHashMap()
                var changed = false
                buildTimestampMap().forEach { (k, v) ->
                    if (!current.containsKey(k)) { current[k] = v; changed = true }
                }
                if (changed) {
                    info.value = JsonParser.mapToJson(current)
                    info.save(context)
                }
            }
        }

        // ── DB 직접 처리 ─────────────────────────────────────────────────

        fun mergeWeatherInDb(db: SQLiteDatabase) {
            var c: Cursor? = null
            try {
                val columns = arrayOf("value")
                val where = String.format("%s = ?", "type")
                // The read happens before beginTransaction, so it is outside the transaction.
                c = db.query("app_setting", columns, where, arrayOf(SettingType.WEATHER_NOTIFICATION.value), "", "", "")
                db.beginTransaction()
                // No row means the whole timestamp map is inserted as the value.
                if (c.count <= 0) {
                    val sql = String.format("insert into %s (%s,%s) values(?,?)", "app_setting", "type", "value")
                    db.execSQL(sql, arrayOf(SettingType.WEATHER_NOTIFICATION.value, JsonParser.mapToJson(buildTimestampMap())))
                } else {
                    var old = ""
                    // Only the first matching row is read.
                    if (c.moveToNext()) old = c.getString(0)
                    @Suppress("UNCHECKED_CAST")
                    val oldMap = JsonParser.parseMap(old) as? MutableMap<String, Any?> ?: LinkedHashMap()
                    var changed = false
                    buildTimestampMap().forEach { (k, v) ->
                        if (!oldMap.containsKey(k)) { oldMap[k] = v; changed = true }
                    }
                    // When every key is already there, the transaction commits without a write.
                    if (changed) {
                        val sql = String.format("update %s set %s = ? where %s = ? ", "app_setting", "value", "type")
                        db.execSQL(sql, arrayOf(JsonParser.mapToJson(oldMap), SettingType.WEATHER_NOTIFICATION.value))
                    }
                }
                db.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                if (c != null) c.close()
                db.endTransaction()
            }
        }

        /** GV 패밀리는 비활성, 그 외는 활성 기본값으로 누락된 키 병합 */
        fun mergeDefaultsInDb(db: SQLiteDatabase) {
            // The GV family merges the all-off defaults; every other family merges the all-on
            // ones.
            val defaultValue = if (DeviceInfoHelper.getFamilyCategory() == Keys.GroupType.GV) buildDisabledDefaults() else buildEnabledDefaults()
            try {
                // Reading happens before the transaction begins, through readSettingsMap.
                val info = readSettingsMap(db).toMutableMap()
                val newSettings = JsonParser.parseMap(defaultValue) ?: return
                newSettings.forEach { (key, value) ->
                    if (!info.containsKey(key)) info[key] = value
                }
                db.beginTransaction()
                val sql = String.format("update %s set %s = ? where %s = ? ", "app_setting", "value", "type")
                // This only updates, so with no NOTIFICATION row nothing is written, unlike
                // migrateNotification, which inserts.
                db.execSQL(sql, arrayOf(JsonParser.mapToJson(info), SettingType.NOTIFICATION.value))
                db.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                db.endTransaction()
            }
        }

        /**
         * Reads only the first NOTIFICATION row; a missing row, a null value or JSON that does not
         * parse all give an empty map, and use closes the cursor.
         */
        fun readSettingsMap(db: SQLiteDatabase): Map<String, Any?> {
            val sql = String.format(
                "select %s from %s where %s = ?",
                "value", "app_setting", "type"
            )
            var currentValue = ""
            val cursor = db.rawQuery(sql, arrayOf(SettingType.NOTIFICATION.value))
            cursor.use { if (it.moveToNext()) { currentValue = it.getString(0) ?: "" } }
            return JsonParser.parseMap(currentValue) ?: emptyMap()
        }

        /**
         * Replaces the NOTIFICATION row outright, dropping any stored choices: it starts from the
         * all-off defaults and turns is_receive on for each category named in nss. For nss =
         * {"weather", "chat"}, those two become true, weather keeps detail_field and the rest stay
         * false; names that are not default keys are ignored.
         */
        fun updateReceiveFlags(db: SQLiteDatabase, nss: Set<String>) {
            try {
                db.beginTransaction()
                val deleteSql = String.format(
                    "delete from %s where %s = ? ",
                    "app_setting", "type"
                )
                // The delete and insert share one transaction, so a failure between them leaves
                // the old row in place.
                db.execSQL(deleteSql, arrayOf(SettingType.NOTIFICATION.value))
                @Suppress("UNCHECKED_CAST")
                val info = JsonParser.parseMap(buildDisabledDefaults()) as MutableMap<String, Any>
                info.forEach { (key, value) ->
                    if (nss.contains(key)) {
                        @Suppress("UNCHECKED_CAST")
                        (value as MutableMap<String, Any>)[SettingKey.IS_RECEIVE.value] = true
                    }
                }
                val insertSql = String.format(
                    "insert into %s (%s,%s) values(?,?)",
                    "app_setting", "type", "value"
                )
                db.execSQL(insertSql, arrayOf(SettingType.NOTIFICATION.value, JsonParser.mapToJson(info)))
                db.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                db.endTransaction()
            }
        }

        /** NOTIFICATION 기본값 삽입 */
        fun insertDefaultRow(db: SQLiteDatabase) {
            // Inserts without checking for an existing NOTIFICATION row and always uses the
            // enabled defaults, whatever the device family.
            try {
                db.beginTransaction()
                val sql = String.format(
                    "insert into %s (%s,%s) values(?,?)",
                    "app_setting", "type", "value"
                )
                db.execSQL(sql, arrayOf(SettingType.NOTIFICATION.value, buildEnabledDefaults()))
                db.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                db.endTransaction()
            }
        }

        /** 기존 NOTIFICATION 행에 누락된 카테고리 기본값 병합, 행이 없으면 기본값 삽입 */
        fun migrateNotification(db: SQLiteDatabase) {
            var c: Cursor? = null
            // Combines insertDefaultRow and mergeDefaultsInDb: if no row exists it inserts the
            // family's defaults, otherwise it does the same shallow add-missing-keys merge.
            val defaultValue = if (DeviceInfoHelper.getFamilyCategory() == Keys.GroupType.GV) buildDisabledDefaults() else buildEnabledDefaults()
            try {
                val columns = arrayOf("value")
                val where = String.format("%s = ?", "type")
                c = db.query("app_setting", columns, where, arrayOf(SettingType.NOTIFICATION.value), "", "", "")
                db.beginTransaction()
                if (c.count <= 0) {
                    val sql = String.format("insert into %s (%s,%s) values(?,?)", "app_setting", "type", "value")
                    db.execSQL(sql, arrayOf(SettingType.NOTIFICATION.value, defaultValue))
                } else {
                    var old = ""
                    if (c.moveToNext()) old = c.getString(0)
                    @Suppress("UNCHECKED_CAST")
                    val oldMap = JsonParser.parseMap(old) as? MutableMap<String, Any?> ?: LinkedHashMap()
                    @Suppress("UNCHECKED_CAST")
                    val newMap = JsonParser.parseMap(defaultValue) as? MutableMap<String, Any?> ?: LinkedHashMap()
                    newMap.forEach { (key, value) ->
                        if (!oldMap.containsKey(key)) oldMap[key] = value
                    }
                    val sql = String.format("update %s set %s = ? where %s = ? ", "app_setting", "value", "type")
                    // Updates even when no category was added.
                    db.execSQL(sql, arrayOf(JsonParser.mapToJson(oldMap), SettingType.NOTIFICATION.value))
                }
                db.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                if (c != null) c.close()
                db.endTransaction()
            }
        }
    }

    /**
     * Each entry's lowercase name is stored in the type column, so renaming an entry leaves its
     * existing rows unmatched.
     */
    enum class SettingType {
        START_SCREEN,
        WEATHER_NOTIFICATION,
        NOTIFICATION,
        WEIRDO_ENABLE;

        val value: String get() = name.lowercase(Locale.ROOT)

        companion object {
            // Matches only the lowercase form: "notification" finds NOTIFICATION, but
            // "NOTIFICATION" returns null.
            fun fromName(name: String): SettingType? = entries.firstOrNull { it.value == name }
        }
    }

    /**
     * Lowercase names are the top-level keys of the NOTIFICATION map and the names
     * updateReceiveFlags looks for in nss.
     */
    enum class PushCategory {
        EARTHQUAKE,
        REGION_STATE,
        HEAVY_RAIN_RISK,
        WEATHER,
        PUSH_HISTORY,
        PRACTICE,
        WEIRDO_INFO,
        REQUEST_LOCATION,
        CHAT;

        val value: String get() = name.lowercase(Locale.ROOT)
    }

    /**
     * Lowercase names are the keys inside each category's map.
     */
    enum class SettingKey {
        IS_RECEIVE,
        DETAIL_FIELD;

        val value: String get() = name.lowercase(Locale.ROOT)
    }
}
