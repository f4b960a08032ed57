/*
 * Represents one user_attribute row, read and written through a ContentProvider: a user id, a JSON
 * object of attributes, and created and updated times. Rows come in through AttributeCursorMapper,
 * which calls the first constructor to parse the JSON text into a mutable map. The second
 * constructor builds an unsaved instance with row id 0 from a ready map. Each typed property reads
 * or writes one AttributeKey entry in that map through BaseModel helpers, and toValues turns the
 * map back into JSON for the provider.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.provider2.ProviderConfig
import app.util.JsonParser
import com.google.gson.annotations.SerializedName as c_2

open class UserAttribute : BaseModel {

    /**
     * Each keyStr is the key inside the attributes JSON. Renaming a constant changes nothing
     * stored, but changing a keyStr strands values already saved under the old key.
     */
    enum class AttributeKey(override val keyStr: String) : BaseModel.Attribute {
        FCM_TOKEN("fcm_token"),
        AD_ID("ad_id"),
        OS("os"),
        OS_VERSION("os_version"),
        DEVICE_NAME("device_name"),
        APP_VERSION("app_version"),
        JOINED_GROUP_STATE("joined_group_state"),
        GROUP_JOIN_AT("group_join_at"),
        GROUP_JOINED_COUNT("group_joined_count"),
        GROUP_LEADER_COUNT("group_leader_count"),
        IS_PRACTICE("is_practice"),
        SETTING_REGION_COUNT("setting_region_count"),
        IS_INVITE("is_invite"),
        IS_MAIL_INVITE("is_mail_invite"),
        IS_LINE_INVITE("is_line_invite"),
        IS_DIRECT_INVITE("is_direct_invite"),
        SETTING_AVATAR("setting_avatar"),
        SETTING_TELEPHONE("setting_telephone"),
        SETTING_MAIL_ADDRESS("setting_mail_address"),
        SETTING_POSITION_SHARE_LEVEL("setting_position_share_level"),
        IS_ACCOUNT_SETTING("is_account_setting"),
        USER_CREATED_AT("user_created_at"),
        INTRO_ONBOARD_END_AT("intro_onboard_end_at"),
        SETTING_ECONOMY("setting_economy"),
        IS_PRACTICE_SAFETY("is_practice_safety"),
        IS_SAFETY("is_safety"),
        IS_EMERGENCY("is_emergency"),
        // 練習通知の受け取りを許可する
        IS_RECEIVE_PRACTICE("is_receive_practice"),
        // 防災情報の発表を受け取る
        IS_RECEIVE_EARTHQUAKE("is_receive_earthquake"),
        PURCHASE_STATE("purchase_state"),
        PURCHASE_PRICE("purchase_price"),
        PURCHASED_AT("purchased_at"),
        EXPIRED_AT("expired_at"),
        LOCATION_AUTH("location_auth"),
        LOCATION_ACCURACY_AUTH("location_accuracy_auth"),
        NOTIFICATION_AUTH("notification_auth"),
        BATTERY_OPTIMIZE("battery_optimize"),
        RECEIVE_NOTIFICATION("receive_notification"),
        LAST_LOCATION_UPDATED_AT("last_location_updated_at"),
        PREF_CODE("pref_code"),
        CITY_CODE("city_code"),
        AREA_CODE("area_code"),
        HAS_SPOT("has_spot"),
        SETTING_RECEIVE_PUSH_HISTORY("setting_receive_push_history");
    }

    companion object UserAttributeCompanion {

        /**
         * Built once when the companion initializes, from the authority ProviderConfig reports at
         * that moment, with path user_attribute.
         */
        val CONTENT_URI = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.instance.getProviderName())
            .path("user_attribute")
            .build()

        /**
         * The projection lists the same five columns that AttributeCursorMapper.bindCursor
         * resolves; dropping one makes getColumnIndexOrThrow throw.
         */
        val columns = arrayOf(
            "_id",
            "user_id",
            "attributes",
            "created_at",
            "updated_at"
        )

        fun loadByUserId(context: Context, userId: String) : UserAttribute? {
            // Filters on user_id with the given value as the bound argument and maps the first row
            // through a new AttributeCursorMapper. The cast is to the nullable type, so a null
            // from findFirst passes through as null.
            return findFirst(context, CONTENT_URI, AttributeCursorMapper(), columns, "user_id = ? ", arrayOf(userId)) as UserAttribute?
        }
    }

    // コンストラクタ
    constructor(id: Long, userId: String, attributes: String, createdAt: Long, updatedAt: Long) : super() {
        // The stored text must parse to a map; a null or non-map result makes this cast throw. The
        // parsed map becomes the attributes field that every setter writes into.
        val parsedAttr = JsonParser.instance.parseJsonObject(attributes) as MutableMap<String, Any>
        initFields(id, userId, parsedAttr, createdAt, updatedAt)
    }

    /**
     * Used for records not yet stored: the row id is 0, and the caller's map is kept as given, so
     * later setter calls also change that same map.
     */
    constructor(userId: String, attributes: MutableMap<String, Any>, createdAt: Long, updatedAt: Long) : super() {
        initFields(0L, userId, attributes, createdAt, updatedAt)
    }

    /**
     * Both constructors pass through here, which is what sets the two lateinit fields before any
     * property reads them.
     */
    private fun initFields(rowdId: Long, userId: String, attributes: MutableMap<String, Any>, createdAt: Long, updatedAt: Long) {
        this.setRowId(rowdId)
        this.userId = userId
        this.attributes = attributes
        this.setCreatedAt(createdAt)
        this.setUpdatedAt(updatedAt)
    }

    /**
     * The SerializedName keys match the column names; userId has no public accessor but is written
     * by toValues.
     */
    @c_2("user_id")
    private lateinit var userId: String

    @c_2("attributes")
    private lateinit var attributes: MutableMap<String, Any>

    /**
     * Read-only, like isPracticeSafety and isReceivePractice. Because attributes is private, these
     * values come only from the JSON or the map given to a constructor.
     */
    val adId: String get() = getString(attributes, AttributeKey.AD_ID)

    /**
     * Every property below follows this pattern. The getter converts the entry with the BaseModel
     * helper for its type, and the setter writes into the attributes map only, so the change
     * reaches the provider once toValues is used to write the row.
     */
    var appVersion: String
        get() = getString(attributes, AttributeKey.APP_VERSION)
        set(value) { setAttribute(attributes, AttributeKey.APP_VERSION, value) }

    var areaCode: String
        get() = getString(attributes, AttributeKey.AREA_CODE)
        set(value) { setAttribute(attributes, AttributeKey.AREA_CODE, value) }

    var batteryOptimize: Int
        get() = getInt(attributes, AttributeKey.BATTERY_OPTIMIZE)
        set(value) { setAttribute(attributes, AttributeKey.BATTERY_OPTIMIZE, value) }

    var cityCode: String
        get() = getString(attributes, AttributeKey.CITY_CODE)
        set(value) { setAttribute(attributes, AttributeKey.CITY_CODE, value) }

    var deviceName: String
        get() = getString(attributes, AttributeKey.DEVICE_NAME)
        set(value) { setAttribute(attributes, AttributeKey.DEVICE_NAME, value) }

    var fcmToken: String
        get() = getString(attributes, AttributeKey.FCM_TOKEN)
        set(value) { setAttribute(attributes, AttributeKey.FCM_TOKEN, value) }

    /**
     * groupJoinAt, introOnboardEndAt, lastLocationUpdatedAt and userCreatedAt are Long entries
     * inside the JSON, separate from the row's created_at and updated_at columns.
     */
    var groupJoinAt: Long
        get() = getLong(attributes, AttributeKey.GROUP_JOIN_AT)
        set(value) { setAttribute(attributes, AttributeKey.GROUP_JOIN_AT, value) }

    var groupJoinedCount: Int
        get() = getInt(attributes, AttributeKey.GROUP_JOINED_COUNT)
        set(value) { setAttribute(attributes, AttributeKey.GROUP_JOINED_COUNT, value) }

    var groupLeaderCount: Int
        get() = getInt(attributes, AttributeKey.GROUP_LEADER_COUNT)
        set(value) { setAttribute(attributes, AttributeKey.GROUP_LEADER_COUNT, value) }

    var hasSpot: Boolean
        get() = getBoolean(attributes, AttributeKey.HAS_SPOT)
        set(value) { setAttribute(attributes, AttributeKey.HAS_SPOT, value) }

    var introOnboardEndAt: Long
        get() = getLong(attributes, AttributeKey.INTRO_ONBOARD_END_AT)
        set(value) { setAttribute(attributes, AttributeKey.INTRO_ONBOARD_END_AT, value) }

    var isAccountSetting: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_ACCOUNT_SETTING)
        set(value) { setAttribute(attributes, AttributeKey.IS_ACCOUNT_SETTING, value) }

    var isDirectInvite: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_DIRECT_INVITE)
        set(value) { setAttribute(attributes, AttributeKey.IS_DIRECT_INVITE, value) }

    var isEmergency: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_EMERGENCY)
        set(value) { setAttribute(attributes, AttributeKey.IS_EMERGENCY, value) }

    var isInvite: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_INVITE)
        set(value) { setAttribute(attributes, AttributeKey.IS_INVITE, value) }

    var isLineInvite: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_LINE_INVITE)
        set(value) { setAttribute(attributes, AttributeKey.IS_LINE_INVITE, value) }

    var isMailInvite: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_MAIL_INVITE)
        set(value) { setAttribute(attributes, AttributeKey.IS_MAIL_INVITE, value) }

    var isPractice: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_PRACTICE)
        set(value) { setAttribute(attributes, AttributeKey.IS_PRACTICE, value) }

    val isPracticeSafety: Boolean get() = getBoolean(attributes, AttributeKey.IS_PRACTICE_SAFETY)

    var isReceiveEarthquake: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_RECEIVE_EARTHQUAKE)
        set(value) { setAttribute(attributes, AttributeKey.IS_RECEIVE_EARTHQUAKE, value) }

    val isReceivePractice: Boolean get() = getBoolean(attributes, AttributeKey.IS_RECEIVE_PRACTICE)

    var isSafety: Boolean
        get() = getBoolean(attributes, AttributeKey.IS_SAFETY)
        set(value) { setAttribute(attributes, AttributeKey.IS_SAFETY, value) }

    var joinedGroupState: Int
        get() = getInt(attributes, AttributeKey.JOINED_GROUP_STATE)
        set(value) { setAttribute(attributes, AttributeKey.JOINED_GROUP_STATE, value) }

    var lastLocationUpdatedAt: Long
        get() = getLong(attributes, AttributeKey.LAST_LOCATION_UPDATED_AT)
        set(value) { setAttribute(attributes, AttributeKey.LAST_LOCATION_UPDATED_AT, value) }

    var locationAccuracyAuth: Int
        get() = getInt(attributes, AttributeKey.LOCATION_ACCURACY_AUTH)
        set(value) { setAttribute(attributes, AttributeKey.LOCATION_ACCURACY_AUTH, value) }

    var locationAuth: Int
        get() = getInt(attributes, AttributeKey.LOCATION_AUTH)
        set(value) { setAttribute(attributes, AttributeKey.LOCATION_AUTH, value) }

    var notificationAuth: Int
        get() = getInt(attributes, AttributeKey.NOTIFICATION_AUTH)
        set(value) { setAttribute(attributes, AttributeKey.NOTIFICATION_AUTH, value) }

    var os: Int
        get() = getInt(attributes, AttributeKey.OS)
        set(value) { setAttribute(attributes, AttributeKey.OS, value) }

    var osVersion: String
        get() = getString(attributes, AttributeKey.OS_VERSION)
        set(value) { setAttribute(attributes, AttributeKey.OS_VERSION, value) }

    var prefCode: String
        get() = getString(attributes, AttributeKey.PREF_CODE)
        set(value) { setAttribute(attributes, AttributeKey.PREF_CODE, value) }

    var purchasePrice: Int
        get() = getInt(attributes, AttributeKey.PURCHASE_PRICE)
        set(value) { setAttribute(attributes, AttributeKey.PURCHASE_PRICE, value) }

    var purchaseState: Int
        get() = getInt(attributes, AttributeKey.PURCHASE_STATE)
        set(value) { setAttribute(attributes, AttributeKey.PURCHASE_STATE, value) }

    var receiveNotification: Int
        get() = getInt(attributes, AttributeKey.RECEIVE_NOTIFICATION)
        set(value) { setAttribute(attributes, AttributeKey.RECEIVE_NOTIFICATION, value) }

    var settingAvatar: Boolean
        get() = getBoolean(attributes, AttributeKey.SETTING_AVATAR)
        set(value) { setAttribute(attributes, AttributeKey.SETTING_AVATAR, value) }

    var settingEconomy: Boolean
        get() = getBoolean(attributes, AttributeKey.SETTING_ECONOMY)
        set(value) { setAttribute(attributes, AttributeKey.SETTING_ECONOMY, value) }

    var settingMailAddress: Boolean
        get() = getBoolean(attributes, AttributeKey.SETTING_MAIL_ADDRESS)
        set(value) { setAttribute(attributes, AttributeKey.SETTING_MAIL_ADDRESS, value) }

    /**
     * Reads and writes the setting_position_share_level key; the property name differs from the
     * key, so searching by key will not find it.
     */
    var settingMelteVioLevel: Int
        get() = getInt(attributes, AttributeKey.SETTING_POSITION_SHARE_LEVEL)
        set(value) { setAttribute(attributes, AttributeKey.SETTING_POSITION_SHARE_LEVEL, value) }

    /**
     * Unlike the other boolean properties, this reads through getBooleanOr with true as its
     * fallback argument.
     */
    var settingReceivePushHistory: Boolean
        get() = getBooleanOr(attributes, AttributeKey.SETTING_RECEIVE_PUSH_HISTORY, true)
        set(value) { setAttribute(attributes, AttributeKey.SETTING_RECEIVE_PUSH_HISTORY, value) }

    var settingRegionCount: Int
        get() = getInt(attributes, AttributeKey.SETTING_REGION_COUNT)
        set(value) { setAttribute(attributes, AttributeKey.SETTING_REGION_COUNT, value) }

    var settingTelephone: Boolean
        get() = getBoolean(attributes, AttributeKey.SETTING_TELEPHONE)
        set(value) { setAttribute(attributes, AttributeKey.SETTING_TELEPHONE, value) }

    var userCreatedAt: Long
        get() = getLong(attributes, AttributeKey.USER_CREATED_AT)
        set(value) { setAttribute(attributes, AttributeKey.USER_CREATED_AT, value) }

    override val uri: Uri get() {
        // Every instance reports the same provider URI, the one loadByUserId queries.
        return CONTENT_URI
    }

    // ContentProviderに保存するカラムへの変換処理
    override fun toValues(): ContentValues {
        // _id is not put here, so the row id from the first constructor stays out of these values.
        // The attributes map is serialized back into one JSON string, while created_at and
        // updated_at come from BaseModel.
        val values = ContentValues()

        values.put("user_id", userId)
        values.put("attributes", JsonParser.instance.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)

        return values
    }

    class AttributeCursorMapper : BaseModel.CursorMapper() {

        /**
         * These indexes are filled by bindCursor, which must run on the cursor before fromCursor;
         * until then every index is 0.
         */
        var idIndex: Int = 0
        var userIdIndex: Int = 0
        var attributesIndex: Int = 0
        var createdAtIndex: Int = 0
        var updatedAtIndex: Int = 0

        override fun bindCursor(cursor: Cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the cursor's projection.
            this.idIndex = cursor.getColumnIndexOrThrow("_id")
            this.userIdIndex = cursor.getColumnIndexOrThrow("user_id")
            this.attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            this.createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            this.updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            // Builds the instance through the JSON-parsing constructor. The unchecked cast to T
            // means a caller expecting another BaseModel subtype gets a ClassCastException where
            // it uses the result.
            return UserAttribute(
                id = cursor.getLong(this.idIndex),
                userId = cursor.getString(this.userIdIndex),
                attributes = cursor.getString(this.attributesIndex),
                createdAt = cursor.getLong(this.createdAtIndex),
                updatedAt = cursor.getLong(this.updatedAtIndex)
            ) as T
        }
    }
}
