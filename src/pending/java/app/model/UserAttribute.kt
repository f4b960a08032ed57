package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.provider2.ProviderConfig
import app.util.JsonParser
import com.google.gson.annotations.SerializedName as c_2

/**
 * Stores one user's settings and state as a single JSON object in the "attributes" column, so
 * adding a key needs no schema change.
 */
open class UserAttribute : BaseModel {

    /**
     * Each keyStr is the JSON property name in the stored attributes, so renaming one makes values
     * already saved under the old name unreadable.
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
         * Built from the provider name at class load, so ProviderConfig must already be set up
         * before this companion is first touched.
         */
        val CONTENT_URI = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.instance.getProviderName())
            .path("user_attribute")
            .build()

        /**
         * The order here only fixes the projection; AttributeCursorMapper looks columns up by
         * name, so reordering does not break mapping.
         */
        val columns = arrayOf(
            "_id",
            "user_id",
            "attributes",
            "created_at",
            "updated_at"
        )

        /**
         * Returns null when no row has this user_id; if several match, only the first row the
         * provider returns is used.
         */
        fun loadByUserId(context: Context, userId: String) : UserAttribute? {
            // The cast only narrows the type; findFirst builds the instance through
            // AttributeCursorMapper, which always yields a UserAttribute.
            return findFirst(context, CONTENT_URI, AttributeCursorMapper(), columns, "user_id = ? ", arrayOf(userId)) as UserAttribute?
        }
    }

    // コンストラクタ
    constructor(id: Long, userId: String, attributes: String, createdAt: Long, updatedAt: Long) : super() {
        // The cast assumes the stored text is a JSON object; a JSON array or other value fails
        // here with a ClassCastException.
        val parsedAttr = JsonParser.instance.parseJsonObject(attributes) as MutableMap<String, Any>
        initFields(id, userId, parsedAttr, createdAt, updatedAt)
    }

    /**
     * For a row not yet stored: row id 0 marks it as new until the provider assigns one.
     */
    constructor(userId: String, attributes: MutableMap<String, Any>, createdAt: Long, updatedAt: Long) : super() {
        initFields(0L, userId, attributes, createdAt, updatedAt)
    }

    /**
     * Both constructors funnel through here so that every lateinit field is set before any getter
     * can run.
     */
    private fun initFields(rowdId: Long, userId: String, attributes: MutableMap<String, Any>, createdAt: Long, updatedAt: Long) {
        this.setRowId(rowdId)
        this.userId = userId
        // The map is kept by reference, so setters also change the caller's map when it was passed
        // in.
        this.attributes = attributes
        this.setCreatedAt(createdAt)
        this.setUpdatedAt(updatedAt)
    }

    /**
     * The annotation names the stored column or JSON field; it must stay equal to the column name
     * used in toValues and the mapper.
     */
    @c_2("user_id")
    private lateinit var userId: String

    @c_2("attributes")
    private lateinit var attributes: MutableMap<String, Any>

    fun getAdId(): String = getString(attributes, AttributeKey.AD_ID)

    fun setAppVersion(value: String) {
        setAttribute(attributes, AttributeKey.APP_VERSION, value)
    }

    fun getAppVersion(): String = getString(attributes, AttributeKey.APP_VERSION)

    fun setAreaCode(value: String) {
        setAttribute(attributes, AttributeKey.AREA_CODE, value)
    }

    fun getAreaCode(): String = getString(attributes, AttributeKey.AREA_CODE)

    fun setBatteryOptimize(value: Int) {
        setAttribute(attributes, AttributeKey.BATTERY_OPTIMIZE, value)
    }

    fun getBatteryOptimize(): Int = getInt(attributes, AttributeKey.BATTERY_OPTIMIZE)

    fun setCityCode(value: String) {
        setAttribute(attributes, AttributeKey.CITY_CODE, value)
    }

    fun getCityCode(): String = getString(attributes, AttributeKey.CITY_CODE)

    fun setDeviceName(value: String) {
        setAttribute(attributes, AttributeKey.DEVICE_NAME, value)
    }

    fun getDeviceName(): String = getString(attributes, AttributeKey.DEVICE_NAME)

    fun setFcmToken(value: String) {
        setAttribute(attributes, AttributeKey.FCM_TOKEN, value)
    }

    fun getFcmToken(): String = getString(attributes, AttributeKey.FCM_TOKEN)

    fun setGroupJoinAt(value: Long) {
        setAttribute(attributes, AttributeKey.GROUP_JOIN_AT, value)
    }

    fun getGroupJoinAt(): Long = getLong(attributes, AttributeKey.GROUP_JOIN_AT)

    fun setGroupJoinedCount(value: Int) {
        setAttribute(attributes, AttributeKey.GROUP_JOINED_COUNT, value)
    }

    fun getGroupJoinedCount(): Int = getInt(attributes, AttributeKey.GROUP_JOINED_COUNT)

    fun setGroupLeaderCount(value: Int) {
        setAttribute(attributes, AttributeKey.GROUP_LEADER_COUNT, value)
    }

    fun getGroupLeaderCount(): Int = getInt(attributes, AttributeKey.GROUP_LEADER_COUNT)

    fun setHasSpot(value: Boolean) {
        setAttribute(attributes, AttributeKey.HAS_SPOT, value)
    }

    fun getHasSpot(): Boolean = getBoolean(attributes, AttributeKey.HAS_SPOT)

    fun setIntroOnboardEndAt(value: Long) {
        setAttribute(attributes, AttributeKey.INTRO_ONBOARD_END_AT, value)
    }

    fun getIntroOnboardEndAt(): Long = getLong(attributes, AttributeKey.INTRO_ONBOARD_END_AT)

    fun setIsAccountSetting(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_ACCOUNT_SETTING, value)
    }

    fun getIsAccountSetting(): Boolean = getBoolean(attributes, AttributeKey.IS_ACCOUNT_SETTING)

    fun setIsDirectInvite(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_DIRECT_INVITE, value)
    }

    fun getIsDirectInvite(): Boolean = getBoolean(attributes, AttributeKey.IS_DIRECT_INVITE)

    fun setIsEmergency(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_EMERGENCY, value)
    }

    fun getIsEmergency(): Boolean = getBoolean(attributes, AttributeKey.IS_EMERGENCY)

    fun setIsInvite(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_INVITE, value)
    }

    fun getIsInvite(): Boolean = getBoolean(attributes, AttributeKey.IS_INVITE)

    fun setIsLineInvite(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_LINE_INVITE, value)
    }

    fun getIsLineInvite(): Boolean = getBoolean(attributes, AttributeKey.IS_LINE_INVITE)

    fun setIsMailInvite(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_MAIL_INVITE, value)
    }

    fun getIsMailInvite(): Boolean = getBoolean(attributes, AttributeKey.IS_MAIL_INVITE)

    fun setIsPractice(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_PRACTICE, value)
    }

    fun getIsPractice(): Boolean = getBoolean(attributes, AttributeKey.IS_PRACTICE)

    fun getIsPracticeSafety(): Boolean = getBoolean(attributes, AttributeKey.IS_PRACTICE_SAFETY)

    fun setIsReceiveEarthquake(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_RECEIVE_EARTHQUAKE, value)
    }

    fun getIsReceiveEarthquake(): Boolean = getBoolean(attributes, AttributeKey.IS_RECEIVE_EARTHQUAKE)

    fun getIsReceivePractice(): Boolean = getBoolean(attributes, AttributeKey.IS_RECEIVE_PRACTICE)

    fun setIsSafety(value: Boolean) {
        setAttribute(attributes, AttributeKey.IS_SAFETY, value)
    }

    fun getIsSafety(): Boolean = getBoolean(attributes, AttributeKey.IS_SAFETY)

    fun setJoinedGroupState(value: Int) {
        setAttribute(attributes, AttributeKey.JOINED_GROUP_STATE, value)
    }

    fun getJoinedGroupState(): Int = getInt(attributes, AttributeKey.JOINED_GROUP_STATE)

    fun setLastLocationUpdatedAt(value: Long) {
        setAttribute(attributes, AttributeKey.LAST_LOCATION_UPDATED_AT, value)
    }

    fun getLastLocationUpdatedAt(): Long = getLong(attributes, AttributeKey.LAST_LOCATION_UPDATED_AT)

    fun setLocationAccuracyAuth(value: Int) {
        setAttribute(attributes, AttributeKey.LOCATION_ACCURACY_AUTH, value)
    }

    fun getLocationAccuracyAuth(): Int = getInt(attributes, AttributeKey.LOCATION_ACCURACY_AUTH)

    fun setLocationAuth(value: Int) {
        setAttribute(attributes, AttributeKey.LOCATION_AUTH, value)
    }

    fun getLocationAuth(): Int = getInt(attributes, AttributeKey.LOCATION_AUTH)

    fun setNotificationAuth(value: Int) {
        setAttribute(attributes, AttributeKey.NOTIFICATION_AUTH, value)
    }

    fun getNotificationAuth(): Int = getInt(attributes, AttributeKey.NOTIFICATION_AUTH)

    fun setOs(value: Int) {
        setAttribute(attributes, AttributeKey.OS, value)
    }

    fun getOs(): Int = getInt(attributes, AttributeKey.OS)

    fun setOsVersion(value: String) {
        setAttribute(attributes, AttributeKey.OS_VERSION, value)
    }

    fun getOsVersion(): String = getString(attributes, AttributeKey.OS_VERSION)

    fun setPrefCode(value: String) {
        setAttribute(attributes, AttributeKey.PREF_CODE, value)
    }

    fun getPrefCode(): String = getString(attributes, AttributeKey.PREF_CODE)

    fun setPurchasePrice(value: Int) {
        setAttribute(attributes, AttributeKey.PURCHASE_PRICE, value)
    }

    fun getPurchasePrice(): Int = getInt(attributes, AttributeKey.PURCHASE_PRICE)

    fun setPurchaseState(value: Int) {
        setAttribute(attributes, AttributeKey.PURCHASE_STATE, value)
    }

    fun getPurchaseState(): Int = getInt(attributes, AttributeKey.PURCHASE_STATE)

    fun setReceiveNotification(value: Int) {
        setAttribute(attributes, AttributeKey.RECEIVE_NOTIFICATION, value)
    }

    fun getReceiveNotification(): Int = getInt(attributes, AttributeKey.RECEIVE_NOTIFICATION)

    fun setSettingAvatar(value: Boolean) {
        setAttribute(attributes, AttributeKey.SETTING_AVATAR, value)
    }

    fun getSettingAvatar(): Boolean = getBoolean(attributes, AttributeKey.SETTING_AVATAR)

    fun setSettingEconomy(value: Boolean) {
        setAttribute(attributes, AttributeKey.SETTING_ECONOMY, value)
    }

    fun getSettingEconomy(): Boolean = getBoolean(attributes, AttributeKey.SETTING_ECONOMY)

    fun setSettingMailAddress(value: Boolean) {
        setAttribute(attributes, AttributeKey.SETTING_MAIL_ADDRESS, value)
    }

    fun getSettingMailAddress(): Boolean = getBoolean(attributes, AttributeKey.SETTING_MAIL_ADDRESS)

    fun setSettingMelteVioLevel(value: Int) {
        setAttribute(attributes, AttributeKey.SETTING_POSITION_SHARE_LEVEL, value)
    }

    fun getSettingMelteVioLevel(): Int = getInt(attributes, AttributeKey.SETTING_POSITION_SHARE_LEVEL)

    fun setSettingReceivePushHistory(value: Boolean) {
        setAttribute(attributes, AttributeKey.SETTING_RECEIVE_PUSH_HISTORY, value)
    }

    /**
     * Unlike the other flags, a missing key reads as true, so users whose stored JSON predates
     * this key keep receiving push history.
     */
    fun getSettingReceivePushHistory(): Boolean {
        return getBooleanOr(attributes, AttributeKey.SETTING_RECEIVE_PUSH_HISTORY, true)
    }

    fun setSettingRegionCount(value: Int) {
        setAttribute(attributes, AttributeKey.SETTING_REGION_COUNT, value)
    }

    fun getSettingRegionCount(): Int = getInt(attributes, AttributeKey.SETTING_REGION_COUNT)

    fun setSettingTelephone(value: Boolean) {
        setAttribute(attributes, AttributeKey.SETTING_TELEPHONE, value)
    }

    fun getSettingTelephone(): Boolean = getBoolean(attributes, AttributeKey.SETTING_TELEPHONE)

    fun setUserCreatedAt(value: Long) {
        setAttribute(attributes, AttributeKey.USER_CREATED_AT, value)
    }

    fun getUserCreatedAt(): Long = getLong(attributes, AttributeKey.USER_CREATED_AT)

    override val uri: Uri get() {
        return CONTENT_URI
    }

    // ContentProviderに保存するカラムへの変換処理
    override fun toValues(): ContentValues {
        val values = ContentValues()

        values.put("user_id", userId)
        // The whole map is written back as one JSON string, so every attribute change saves the
        // full object.
        values.put("attributes", JsonParser.instance.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)

        return values
    }

    /**
     * Column indices are resolved once per cursor in bindCursor so fromCursor does not repeat name
     * lookups for each row.
     */
    class AttributeCursorMapper : BaseModel.CursorMapper() {

        var idIndex: Int = 0
        var userIdIndex: Int = 0
        var attributesIndex: Int = 0
        var createdAtIndex: Int = 0
        var updatedAtIndex: Int = 0

        /**
         * Throws IllegalArgumentException if the query projection lacks any of the five columns.
         */
        override fun bindCursor(cursor: Cursor) {
            this.idIndex = cursor.getColumnIndexOrThrow("_id")
            this.userIdIndex = cursor.getColumnIndexOrThrow("user_id")
            this.attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            this.createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            this.updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }

        /**
         * The unchecked cast to T holds only when the caller expects UserAttribute or a supertype
         * of it.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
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
