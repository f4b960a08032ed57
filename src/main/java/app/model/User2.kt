/*
 * Models the signed-in user stored in the "me" table behind a content provider. It has three
 * string columns plus a JSON attributes column that is parsed into a mutable map on load. Rows are
 * read by UserCursorLoader, which caches column indices in bindCursor and then rebuilds instances
 * through the private constructor and populate. Server data merges in through applyUserMap, and
 * toValues writes the map back as JSON. The companion holds the provider URI, the current-user
 * lookup, and two database passes that rewrite rows of the table inside one transaction.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.text.TextUtils
import com.google.gson.annotations.SerializedName as ColumnName
import app.provider2.ProviderConfig
import app.util.AppLogger
import app.util.CryptoUtil
import app.util.JsonParser
import app.util.DeviceInfoHelper as MapUtils

class User2 : BaseModel {
    /**
     * ColumnName is Gson's SerializedName imported under another name, so these strings set the
     * JSON field names when Gson serializes this object; they match the column names used by
     * toValues and the cursor loader.
     */
    @ColumnName("user_id")
    var userId: String? = null

    @ColumnName("token")
    var token: String? = null

    @ColumnName("password")
    var password: String? = null

    /*
     An user has this attribute keys:
            ->  email
            ->  email_validated
            ->  receipt
            ->  developer_payload
            ->  login_datetime
            ->  device_id
            ->  groups
            ->  position
            ->  account_type
     */
    @ColumnName("attributes")
    private var attributes: MutableMap<String, Any>? = null

    /**
     * Account kind, stored as a string code under the account_type attribute.
     */
    enum class AccountType(val code: String) {
        STORE("1"),
        GV("2"),
        HR_IS_DIED("3");

        companion object {
            /**
             * Linear search over entries. A null, absent or unknown code falls back to STORE: "2"
             * gives GV, but "7" or null gives STORE, so a user with no account type counts as a
             * store account.
             */
            fun fromCode(code: String?): AccountType {
                entries.forEach {
                    if (it.code == code) return it
                }
                return STORE
            }
        }
    }

    /**
     * Keys into the attributes map, where keyStr is the literal JSON key. IS_LEADER is not read
     * from the top level; isLeader looks it up inside each group entry.
     */
    enum class UserField(override val keyStr:String) : Attribute {
        EMAIL("email"),
        EMAIL_VALIDATED("email_validated"),
        RECEIPT("receipt"),
        DEVELOPER_PAYLOAD("developer_payload"),
        LOGIN_DATETIME("login_datetime"),
        DEVICE_ID("device_id"),
        GROUPS("groups"),
        POSITION("position"),
        ACCOUNT_TYPE("account_type"),
        IS_LEADER("is_leader")
    }

    val email: String?
        get() { return getString(attributes, UserField.EMAIL) }

    fun setEmail(email: String) {
        putAttribute(attributes, UserField.EMAIL, email)
    }

    /**
     * Returns (0.0, 0.0) when the map is null, the key is absent, or parsing yields null. The
     * stored value may be JSON text, as setPosition writes it, or a raw value, as applyUserMap
     * copies it.
     */
    val position: GeoPosition
        get() {
            if(attributes == null) {
                // Default value
                return GeoPosition(0.0, 0.0)
            }
            val field = UserField.POSITION
            if(attributes!![field.keyStr] == null) {
                // If user has not this value, returns the default value of map
                return GeoPosition(0.0, 0.0)
            }
            // A String value is parsed directly; any other value is read as a map, re-encoded to
            // JSON and then parsed, so both shapes end up as a GeoPosition.
            return (if(attributes!![field.keyStr] is String) JsonParser.instance.parseAs(getString(attributes, field), GeoPosition::class.java)
            else JsonParser.instance.parseAs(JsonParser.instance.mapToJson(getMap(attributes, field)), GeoPosition::class.java)) ?: GeoPosition(0.0, 0.0)
        }

    /**
     * Both return the same parsed position, so GeoPosition has to be a UserLocation subtype for
     * these to compile; neither has storage of its own.
     */
    fun getLocation(): UserLocation? = position
    fun getArea(): UserLocation? = position

    /**
     * Stores the position as JSON text rather than a map. The argument must be non-null, since
     * casting null to Any throws.
     */
    fun setPosition(position: GeoPosition?) {
        // Stored as json
        putAttribute(attributes, UserField.POSITION, JsonParser.instance.toJson(position as Any, GeoPosition::class.java))
    }

    /**
     * The setter stores the list as given, while applyUserMap stores groups as JSON text produced
     * by listToJson.
     */
    var groups: List<*>?
        get() {
            return getMapList(attributes, UserField.GROUPS)
        }
        set(value) {
            putAttribute(attributes, UserField.GROUPS, value)
        }

    /**
     * False both when the groups attribute is absent and when it is an empty list.
     */
    fun hasGroups(): Boolean {
        return groups?.isNotEmpty() ?: false
    }

    val isGvAccount: Boolean
        get() = getAccountType() == AccountType.GV

    /**
     * True when at least one group entry is a map whose is_leader value is the Boolean true.
     * Entries that are not maps, lack the key, or hold a non-Boolean such as the string "true"
     * count as false. Example: [{is_leader: false}, {is_leader: true}] gives true.
     */
    val isLeader: Boolean
        get() {
            if (!hasGroups()) return false
            return groups?.find {
                (it as? Map<*, *>)?.get(UserField.IS_LEADER.keyStr) as? Boolean ?: false }?.let { true } ?: false
        }

    /**
     * False for a null or empty email.
     */
    fun hasEmail() = !TextUtils.isEmpty(email)

    val isStoreAccount: Boolean
        get() = getAccountType() == AccountType.STORE

    fun setLoginDatetime(loginDatetime: Long) {
        putAttribute(attributes, UserField.LOGIN_DATETIME, loginDatetime)
    }

    /**
     * Recomputed from the attribute map on each call rather than cached, so isGvAccount and
     * isStoreAccount follow any later change to account_type.
     */
    fun getAccountType(): AccountType {
        return AccountType.fromCode(
            getString(
                attributes,
                UserField.ACCOUNT_TYPE
            )
        )
    }

    /**
     * Populate User instance
     */
    fun populate(
        id: Long,
        userId: String?,
        token: String?,
        password: String?,
        attributesStr: String?,
        createdAt: Long,
        updatedAt: Long
    ) {
        // When parseJsonObject returns null, attributes becomes an empty mutable map. This leaves
        // the field non-null after populate, so the setters and applyUserMap have a map to write
        // into.
        this.rowId = id
        this.userId = userId
        this.token = token
        this.password = password
        this.attributes = JsonParser.instance.parseJsonObject(attributesStr) ?: mutableMapOf()
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    /**
     * Constructor
     */
    constructor(userId: String, token: String, password: String, attributes: String, createdAt:Long, updatedAt: Long) {
        // Constructor for a new, unsaved user; populate receives row id 0.
        populate(0, userId, token, password, attributes, createdAt, updatedAt)
    }

    /**
     * Constructor
     */
    private constructor(id: Long, userId: String, token: String, password: String, attributes: String, createdAt:Long, updatedAt: Long) {
        // Private, so only code inside this class can supply a stored row id; here that is the
        // cursor loader.
        populate(id, userId, token, password, attributes, createdAt, updatedAt)
    }

    /**
     * Applies a map with some user attributes from server
     *
     * @param user map contains this keys:
     *      user_id
     *      token
     *      password
     *      attributes -> MAP
     *             |--> email (String)
     *             |--> email_validated (Boolean)
     *             |--> receipt (String)
     *             |--> developer_payload (String)
     *             |--> login_datetime (Long)
     *             |--> groups ( Any? )
     *             |--> position ( Any? )
     *
     */
    fun applyUserMap(user: Map<String, Any>) {
        // Each identity field is replaced only when its key is present; a present value that is
        // not a String throws ClassCastException.
        if (user["user_id"] != null) this.userId = user["user_id"] as String
        if (user["token"] != null) this.token = user["token"] as String
        if (user["password"] != null) this.password = user["password"] as String

        // Email is read from the top level of the map, never from the nested attributes, and only
        // when it is a non-empty string; otherwise the stored email is kept.
        if (!TextUtils.isEmpty(user[UserField.EMAIL.keyStr] as? String?)) {
            putAttribute(attributes, UserField.EMAIL, user[UserField.EMAIL.keyStr])
        }

        // The other attributes come from the nested "attributes" map when it exists and is a map;
        // otherwise the flat user map is searched, so both payload shapes are accepted.
        val map = user["attributes"] as? Map<String, Any> ?: user

        if (map[UserField.EMAIL_VALIDATED.keyStr] != null)
            putAttribute(attributes, UserField.EMAIL_VALIDATED, map[UserField.EMAIL_VALIDATED.keyStr])

        if (map[UserField.ACCOUNT_TYPE.keyStr] != null)
            putAttribute(attributes, UserField.ACCOUNT_TYPE, map[UserField.ACCOUNT_TYPE.keyStr])

        // Receipt and developer payload are copied only as non-empty strings, whereas
        // email_validated, account_type, login_datetime and position are copied as-is for any
        // non-null value.
        if (!TextUtils.isEmpty(map[UserField.RECEIPT.keyStr] as? String?)) {
            putAttribute(attributes, UserField.RECEIPT, map[UserField.RECEIPT.keyStr])
        }

        if (!TextUtils.isEmpty(map[UserField.DEVELOPER_PAYLOAD.keyStr] as? String?)) {
            putAttribute(attributes, UserField.DEVELOPER_PAYLOAD, map[UserField.DEVELOPER_PAYLOAD.keyStr])
        }

        if (map[UserField.LOGIN_DATETIME.keyStr] != null)
            putAttribute(attributes, UserField.LOGIN_DATETIME, map[UserField.LOGIN_DATETIME.keyStr])


        // Stored exactly as received, so this may be a map rather than the JSON text setPosition
        // writes; the position getter handles both.
        if (map[UserField.POSITION.keyStr] != null)
            putAttribute(attributes, UserField.POSITION, map[UserField.POSITION.keyStr])

        // Groups is the only attribute cleared when missing: an update without groups removes the
        // stored groups, so hasGroups and isLeader then return false.
        if (map[UserField.GROUPS.keyStr] != null) {
            // Add this attribute as json
            putAttribute(this.attributes, UserField.GROUPS, JsonParser.instance.listToJson(map[UserField.GROUPS.keyStr] as List<Map<String, Any>>))
        } else {
            // Removes this attribute
            attributes!!.remove(UserField.GROUPS.keyStr)
        }

        // Timestamps change only when their keys exist; otherwise the current values stay.
        if (user["created_at"] != null) this.createdAt = MapUtils.getLong(user, "created_at")
        if (user["updated_at"] != null) this.updatedAt = MapUtils.getLong(user, "updated_at")

    }


    /**
     * Copies source attributes
     */
    fun copyFrom(src: User2) {
        this.rowId = src.rowId
        this.userId = src.userId
        this.token = src.token
        this.password = src.password
        // The attributes map is shared by reference, not copied, so later attribute writes on
        // either instance are visible through both.
        this.attributes = src.attributes
        this.createdAt = src.createdAt
        this.updatedAt = src.updatedAt
    }


    /**
     * Creates the ContentValues
     */
    @Override
    override fun toValues(): ContentValues {
        val cv = ContentValues()
        cv.put("user_id", userId)
        cv.put("token", token)
        cv.put("password", password)
        // The whole map is written back as one JSON string; rowId is not put into the values.
        cv.put("attributes", JsonParser.instance.mapToJson(this.attributes))
        cv.put("created_at", createdAt)
        cv.put("updated_at", updatedAt)
        return cv
    }

    /**
     * @return the Content uri
     */
    override val uri: Uri get() {
        return CONTENT_URI;
    }

    /**
     * This is the loader factory
     */
    class UserCursorLoader : CursorMapper() {
        var idIndex = 0
        var userIdIndex = 0
        var tokenIndex = 0
        var passwordIndex = 0
        var attributesIndex = 0
        var createdAtIndex = 0
        var updatedAtIndex = 0

        /**
         * Bound the cursor
         */
        @Override
        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            userIdIndex = cursor.getColumnIndexOrThrow("user_id")
            tokenIndex = cursor.getColumnIndexOrThrow("token")
            passwordIndex = cursor.getColumnIndexOrThrow("password")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }

        /**
         * Creates the User instance
         */
        @Override
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            // The !! calls mean a row with a null user_id, token, password or attributes throws
            // NullPointerException instead of yielding a user.
            return User2(
                cursor.getLong(idIndex),
                cursor.getString(userIdIndex)!!,
                cursor.getString(tokenIndex)!!,
                cursor.getString(passwordIndex)!!,
                cursor.getString(attributesIndex)!!,
                cursor.getLong(createdAtIndex),
                cursor.getLong(updatedAtIndex)
            ) as T
        }
    }


    companion object {
        // The names most callers use.
        fun find(context: Context): User2? = getCurrentUser(context)
        /**
         * This and the next two aliases are the same lookup as find; all of them delegate to
         * getCurrentUser.
         */
        fun load(context: Context): User2? = getCurrentUser(context)
        fun findCurrent(context: Context): User2? = getCurrentUser(context)
        fun findMe(context: Context): User2? = getCurrentUser(context)


        /**
         * The columns that this model knows
         */
        val COLUMNS: Array<String> = arrayOf(
            "_id",
            "user_id",
            "token",
            "password",
            "attributes",
            "created_at",
            "updated_at"
        )

        /**
         * The content uri of this model
         */
        val CONTENT_URI = Uri.Builder().scheme("content")
            .authority(ProviderConfig.instance.getProviderName())
            .path("me")
            .build()

        /**
         * @return the current user from db
         */
        fun getCurrentUser(context: Context): User2? {
            // Passes no selection or arguments, so whichever row findFirst takes first from the me
            // URI is treated as the current user.
            return findFirst(context, CONTENT_URI, UserCursorLoader(), COLUMNS, null, null) as User2?
        }

        /**
         * Encrypt all user's passwords from db
         */
        fun encryptPasswords(context: Context, db: SQLiteDatabase) {
            var c: Cursor? = null
            try {
                c = db.query(
                    "me", arrayOf<String>("_id", "password"),
                    null, null, null, null, null
                )
                // The transaction begins after the query and wraps all updates.
                // setTransactionSuccessful is reached only when rows exist and nothing throws, so
                // endTransaction in finally otherwise rolls back every update made so far.
                db.beginTransaction()
                if (c.getCount() > 0) {
                    // Builds "update me set password = ? where _id = ? ", with the new value and
                    // row id bound for each row.
                    val sql = String.format(
                        "update %1\$s set %2\$s = ? where %3\$s = ? ",
                        "me", "password", "_id"
                    )
                    // A null password throws at the !! and aborts the whole pass through the
                    // catch. A null result from encryptPassword skips only that row and leaves its
                    // stored value unchanged.
                    while (c.moveToNext()) {
                        // Gets the row id
                        val id = c.getInt(c.getColumnIndexOrThrow("_id"))
                        // Gets the password
                        val password = c.getString(c.getColumnIndexOrThrow("password"))
                        // Encrypts a plain password
                        val encryptedPassword = CryptoUtil.encryptPassword(context, password!!) ?: continue
                        // Updates the row
                        db.execSQL(sql, arrayOf<Any>(encryptedPassword, id))
                    }
                    db.setTransactionSuccessful()
                }
            } catch (e: Exception) {
                // Errors are logged, not rethrown, so a caller cannot tell a rolled-back pass from
                // a completed one.
                AppLogger.info("ERROR:", e)
            } finally {
                if (c != null) c.close()
                db.endTransaction()
            }
        }

        /**
         * Migrates user's attributes from db
         *
         */
        fun migrateAttributes(db: SQLiteDatabase) {
            var c: Cursor? = null
            try {
                c = db.query(
                    "me", arrayOf("_id", "attributes"),
                    null, null, null, null, null
                )
                // Same transaction pattern as encryptPasswords: updates are committed only if
                // every row is processed without an exception.
                db.beginTransaction()
                if (c.getCount() > 0) {
                    val sql = String.format(
                        "update %1\$s set %2\$s = ? where %3\$s = ? ",
                        "me", "attributes", "_id"
                    )
                    // Every row gets account_type set to the GV code "2", overwriting any earlier
                    // value and keeping the other keys. When parseMap returns null, the row ends
                    // up with a JSON object holding only that key.
                    while (c.moveToNext()) {
                        // Gets the row id
                        val id = c.getInt(c.getColumnIndexOrThrow("_id"))
                        // Gets the attributes
                        val attributes = c.getString(c.getColumnIndexOrThrow("attributes"))
                        // Creates an empty json object if necessary
                        val json = JsonParser.instance.parseMap(attributes)
                            ?.toMutableMap()
                            ?: mutableMapOf()

                        // Add new attribute
                        json[UserField.ACCOUNT_TYPE.keyStr] = AccountType.GV.code

                        // Updates the row
                        db.execSQL(sql, arrayOf<Any>(JsonParser.instance.mapToJson(json), id))
                    }
                    db.setTransactionSuccessful()
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                if (c != null) c.close()
                db.endTransaction()
            }
        }
    }
}
