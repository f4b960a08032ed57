/*
 * Represents one member of a group as a database row, with the group and member ids, timestamps
 * and a mutable map of attributes that is stored as a single JSON column. Rows come in through
 * MemberCursor and the private constructor, which parses that column in setValues. Plain maps come
 * in through the map constructor or updateFrom, and another Member through copyFrom. toValues
 * serialises the map back to JSON for the content provider. Typed properties read single keys out
 * of the map, and the position and battery entries are accepted either as JSON strings or as
 * nested maps.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.collection.ArrayMap
import app.data.Keys
import app.data.NotificationType
import app.provider2.ProviderConfig
import app.util.JsonParser
import app.util.DeviceInfoHelper.getLong
import app.util.DeviceInfoHelper.getObject
import app.util.TimeAgoFormatter
import com.google.gson.annotations.SerializedName
import jp.pririvel.consumer.android.service.StringResourceIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Member: BaseModel {
    @SerializedName("group_id")
    var groupId: String? = null
        private set

    @SerializedName("member_id")
    var memberId: String? = null
        private set

    /**
     * Holds every per-member value under the keyStr of an Attribute entry. The map is serialised
     * as a whole into COLUMN_ATTRIBUTES, so a key stored here and never cleared is written back on
     * every save.
     */
    @SerializedName("attributes")
    private var attributes: MutableMap<String, Any?>? = null

    /**
     * Uses row id 0 and takes the attributes as a JSON string, which setValues parses; JSON that
     * does not parse leaves an empty map.
     */
    constructor(groupId: String, memberId: String, attributes: String, createdAt: Long, updatedAt: Long) {

        setValues(0L, groupId, memberId, attributes, createdAt, updatedAt)
    }

    private constructor(rowId: Long, groupId: String, memberId: String, attrJson: String, createdAt: Long, updatedAt: Long) {
        setValues(rowId, groupId, memberId, attrJson, createdAt, updatedAt)
    }

    /**
     * Accepts the map shape that MemberCursor.readAttributes builds, where COLUMN_ATTRIBUTES is
     * already a map; any other value there gives an empty attribute map.
     */
    constructor(data: Map<String, Any?>) {
        this.rowId = data.getLong("_id")
        this.groupId = data.get(COLUMN_GROUP_ID) as? String?
        this.memberId = data.get(COLUMN_MEMBER_ID) as? String?
        attributes = (data.get(COLUMN_ATTRIBUTES) as? Map<String, Any?>?)?.toMutableMap() ?: mutableMapOf()
        this.createdAt = data.getLong("created_at")
        this.updatedAt = data.getLong("updated_at")
    }

    constructor(model: Member) {
        // The map must exist before copyFrom, because applyAttributes writes into it through
        // non-null assertions.
        attributes = ArrayMap()
        copyFrom(model)
    }

    enum class Attribute(override val keyStr: String) : BaseModel.Attribute{
        NAME("name"), IMAGE("image"), PHONE_NUMBER("phone_number"),
        EMAIL("email"),
        HAS_LINE_ACCOUNT("has_line_account"),
        POSITION_SHARE_LEVEL("position_share_level"),
        IS_LEADER("is_leader"),
        STATUS("status"),
        STATUS_UPDATED_AT("status_updated_at"),
        DISASTER_STATUS("disaster_status"),
        POSITION("position"),
        BATTERY("battery")
    }

    val memberName: String?
        get() = attributes.getStringAttr(Attribute.NAME)
    val image: String?
        get() = attributes.getStringAttr(Attribute.IMAGE)
    val phoneNumber: String?
        get() = attributes.getStringAttr(Attribute.PHONE_NUMBER)
    val email: String?
        get() = attributes.getStringAttr(Attribute.EMAIL)
    val hasLineAccount: Boolean
        get() = attributes.getBooleanAttr(Attribute.HAS_LINE_ACCOUNT)

    /**
     * Stored as the integer code of the AuthKind and rebuilt with fromCode on each read.
     */
    var melteVioLevel: Keys.AuthKind
        get() = Keys.AuthKind.fromCode(attributes.getIntAttr(Attribute.POSITION_SHARE_LEVEL))
        set(authType: Keys.AuthKind) {
            putAttr(attributes, Attribute.POSITION_SHARE_LEVEL, authType.code)
        }

    val status: Keys.SafetyStatus
        get() = Keys.SafetyStatus.fromCode(attributes.getIntAttr(Attribute.STATUS))

    val statusUpdatedAt: Long
        get() = attributes.getLongAttr(Attribute.STATUS_UPDATED_AT)

    /**
     * Formats the time at which the given disaster type's status was updated, passing it through
     * TimeAgoFormatter.nanosToMillis first. The initial "mm" pattern is replaced by the localised
     * format before any formatting, so only the resource string decides the output.
     */
    fun getDisasterDateText(context: Context, disasterType: NotificationType): String {
        val text: String
        val date = Date(TimeAgoFormatter.nanosToMillis(disasterStatus.getUpdatedAt(disasterType)))
        val sdf = SimpleDateFormat("mm", Locale.getDefault())
        sdf.applyPattern(context.getString(StringResourceIds.label_standard_date_format))
        text = sdf.format(date)
        return text
    }

    val avatarUrl: String? get() = image
    val statusMap: DisasterStatusMap get() = disasterStatus
    fun formatStatus(context: Context, disasterType: NotificationType): String = getDisasterDateText(context, disasterType)

    val userLocation: UserLocation? get() = position
    val location: UserLocation? get() = userLocation

    var disasterStatus: DisasterStatusMap
        get(): DisasterStatusMap {
            // without a stored map, the plain status is reported as the earthquake status
            return DisasterStatusMap(attributes.getMapAttr(Attribute.DISASTER_STATUS).let {
                it ?: mapOf(NotificationType.EARTHQUAKE.value to JsonParser.toJson2(DisasterStatusMap.StatusEntry(status, statusUpdatedAt, ""), DisasterStatusMap.StatusEntry::class.java))
             })

        }
        set(disasterStatus: DisasterStatusMap) {
            // Replaces the whole disaster_status entry with disasterStatus.toMap(); after this the
            // earthquake fallback in the getter no longer applies.
            putAttr(attributes, Attribute.DISASTER_STATUS, disasterStatus.toMap())
        }

    /** getPosition() as a property, the way most callers read it. */
    @get:JvmName("positionValue")
    val position: GeoPosition? get() = getPosition()

    /**
     * A missing map or a missing position key both give GeoPosition(0.0, 0.0), not null. Null
     * comes back only when parsing a stored value fails.
     */
    fun getPosition(): GeoPosition? {
        return if(attributes==null) {
            GeoPosition(0.0, 0.0)
        } else if (attributes!!.get(Attribute.POSITION.keyStr) == null) {
            GeoPosition(0.0, 0.0)
        } else {
            // the position is stored either as a JSON string or as a map
            var pos: GeoPosition? = if(attributes!!.get(Attribute.POSITION.keyStr) is String)
                // setPosition stores the position as a JSON string, and applyAttributes turns such
                // strings into maps, so both forms can be found here.
                JsonParser.parseAs(attributes.getStringAttr(Attribute.POSITION), GeoPosition::class.java)
            else
                JsonParser.parseAs(JsonParser.mapToJson(attributes.getMapAttr(Attribute.POSITION)), GeoPosition::class.java)
            if(pos==null)
                null
            else{
                // Copies this member's share-level code onto the parsed position, so callers get
                // it without reading melteVioLevel themselves.
                pos.melteVioLevel = melteVioLevel.code
                pos
            }
        }
    }

    /**
     * Follows the same rules as getPosition: with no stored value the result is BatteryState(0,
     * 0), and with a stored value it is whatever parsing returns, which may be null.
     */
    val battery: BatteryState?
        get() {
            return if(attributes==null) {
                BatteryState(0, 0)
            } else if (attributes!!.get(Attribute.BATTERY.keyStr) == null) {
                BatteryState(0, 0)
            } else {
                // the battery state is stored either as a JSON string or as a map
                if(attributes!!.get(Attribute.BATTERY.keyStr) is String)
                    JsonParser.parseAs(
                        attributes.getStringAttr(Attribute.BATTERY),
                        BatteryState::class.java
                    )
                else
                    JsonParser.parseAs(JsonParser.mapToJson(attributes.getMapAttr(Attribute.BATTERY)), BatteryState::class.java)
            }
        }


    /**
     * The whole attribute map is replaced, not merged, so keys held before the call are lost.
     */
    fun setValues(rowId: Long, groupId: String?, memberId: String?, attrJson: String?, createdAt: Long, updatedAt: Long) {
        this.rowId = rowId
        this.groupId = groupId
        this.memberId = memberId
        val tmp: MutableMap<String, Any?>? = JsonParser.parseJsonObject(attrJson)?.toMutableMap<String, Any?>()
        this.attributes = tmp ?: ArrayMap()
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    /**
     * Returns false when memberId is null.
     */
    fun isMember(userID: String): Boolean {
        return memberId == userID
    }


    /**
     * Skips null or missing keys, so an absent value never clears an existing one; a present value
     * is stored after conversion through getLong.
     */
    fun putDateAttribute(attribute: Attribute, values: Map<String, Any?>) {
        if (values.get(attribute.keyStr) != null) {
            attributes!!.put(attribute.keyStr, values.getLong(attribute.keyStr))
        }

    }

    fun putAttribute(attribute: Attribute, values: Map<String, Any?>) {
        if (values.get(attribute.keyStr) != null) {
            // If getObject gives null, the method returns without writing, and the current value
            // stays.
            attributes!!.put(attribute.keyStr, values.getObject(attribute.keyStr)?:return)
        }
    }

    fun updatePosition(position: GeoPosition?) = setPosition(position)

    fun setPosition(position: GeoPosition?) {
        if (position == null) {
            attributes?.remove(Attribute.POSITION.keyStr)
            return
        }
        // Stored as a JSON string; a later copy of this member through applyAttributes will hold
        // it as a parsed map instead.
        putAttr(attributes, Attribute.POSITION, JsonParser.toJson2(position as Any, GeoPosition::class.java))
    }

    /**
     * Applies a partial update: only non-null keys overwrite fields, and rowId is never changed.
     * The id fields are cast to String, so a value of another type throws.
     */
    fun updateFrom(member: Map<String, Any?>) {
        if (member.get(COLUMN_GROUP_ID) != null) {
            groupId = member.get(COLUMN_GROUP_ID) as String
        }

        if (member.get(COLUMN_MEMBER_ID) != null) {
            memberId = member.get(COLUMN_MEMBER_ID) as String
        }

        applyAttributes(member)

        if (member.get("created_at") != null) {
            createdAt = member.getLong("created_at")
        }

        if (member.get("updated_at") != null) {
            updatedAt = member.getLong("updated_at")
        }
    }

    /**
     * Copies ids, timestamps and row id outright, but the attributes only through applyAttributes.
     * Keys that are absent in src keep this member's current values, and keys outside the listed
     * attributes are not copied.
     */
    fun copyFrom(src: Member) {
        rowId = src.rowId
        groupId = src.groupId
        memberId = src.memberId
        applyAttributes(src.attributes)
        createdAt = src.createdAt
        updatedAt = src.updatedAt
    }

    /**
     * values must not be null. The ten plain attributes go through putAttribute or
     * putDateAttribute, which skip nulls.
     */
    private fun applyAttributes(values: Map<String, Any?>?) {
        putAttribute(Attribute.NAME, values!!)
        putAttribute(Attribute.IMAGE, values)
        putAttribute(Attribute.PHONE_NUMBER, values)
        putAttribute(Attribute.EMAIL, values)
        putAttribute(Attribute.HAS_LINE_ACCOUNT, values)
        putAttribute(Attribute.IS_LEADER, values)
        putAttribute(Attribute.POSITION_SHARE_LEVEL, values)
        putAttribute(Attribute.STATUS, values)
        putDateAttribute(Attribute.STATUS_UPDATED_AT, values)
        putAttribute(Attribute.DISASTER_STATUS, values)
        // position and battery may arrive as JSON strings; those are stored parsed into maps
        if(values.get(Attribute.POSITION.keyStr)!=null){
            if(values.get(Attribute.POSITION.keyStr) is String){
                // A string that does not parse as a JSON object is stored as an empty map, not
                // skipped.
                attributes!!.put(Attribute.POSITION.keyStr, JsonParser.parseJsonObject(values.get(Attribute.POSITION.keyStr) as? String?) ?: hashMapOf<String, Any>())
            }else
                attributes!!.put(Attribute.POSITION.keyStr, values.getObject(Attribute.POSITION.keyStr)!!)
        }

        if(values.get(Attribute.BATTERY.keyStr)!=null) {
            if (values.get(Attribute.BATTERY.keyStr) is String) {
                attributes!!.put(
                    Attribute.BATTERY.keyStr,
                    JsonParser.parseJsonObject(values.get(Attribute.BATTERY.keyStr) as? String?)
                        ?: hashMapOf<String, Any>()
                )
            } else
                attributes!!.put(
                    Attribute.BATTERY.keyStr,
                    values.getObject(Attribute.BATTERY.keyStr)!!
                )
        }

    }

    /**
     * Writes the same columns that MemberCursor reads back, with the attributes as JSON, so a save
     * and load round trip goes through setValues parsing again. rowId is not written.
     */
    override fun toValues(): ContentValues {
        var values: ContentValues = ContentValues()
        values.put(COLUMN_GROUP_ID, groupId)
        values.put(COLUMN_MEMBER_ID, memberId)
        values.put(COLUMN_ATTRIBUTES, JsonParser.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        return values
    }

    override val uri: Uri get() {
        return CONTENT_URI
    }

    /**
     * Caches column positions for one cursor. bindCursor must run before fromCursor or
     * readAttributes, because every index starts at 0.
     */
    class MemberCursor : BaseModel.CursorMapper() {
        @JvmField
        var idIndex = 0

        @JvmField
        var groupIdIndex = 0

        @JvmField
        var memberIdIndex = 0

        @JvmField
        var attributesIndex = 0

        @JvmField
        var createdAtIndex = 0

        @JvmField
        var updatedAtIndex = 0

        /**
         * Builds the Member through the private constructor, so the attributes column is parsed as
         * JSON there.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val rowId: Long = cursor.getLong(idIndex)
            val groupId: String = cursor.getString(groupIdIndex)
            val memberId: String = cursor.getString(memberIdIndex)
            val attributes: String = cursor.getString(attributesIndex)
            val createdAt: Long = cursor.getLong(createdAtIndex)
            val updatedAt: Long = cursor.getLong(updatedAtIndex)
            return Member(rowId, groupId, memberId, attributes, createdAt, updatedAt) as T
        }

        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            groupIdIndex = cursor.getColumnIndexOrThrow(COLUMN_GROUP_ID)
            memberIdIndex = cursor.getColumnIndexOrThrow(COLUMN_MEMBER_ID)
            attributesIndex = cursor.getColumnIndexOrThrow(COLUMN_ATTRIBUTES)
            createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }

        /**
         * Returns the keys that the map constructor reads, with the attributes already parsed into
         * a map (an empty map if parsing fails), so the result can be passed straight to
         * Member(data).
         */
        override fun readAttributes(cursor: Cursor): MutableMap<String, Any?> {
            val rowId: Long = cursor.getLong(idIndex)
            val groupId: String? = cursor.getString(groupIdIndex)
            val memberId: String? = cursor.getString(memberIdIndex)
            val attributes: Map<String, Any?>? = JsonParser.parseJsonObject(cursor.getString(attributesIndex))

            return hashMapOf("_id" to rowId, COLUMN_GROUP_ID to groupId, COLUMN_MEMBER_ID to memberId, COLUMN_ATTRIBUTES to (attributes ?: mapOf()), "created_at" to cursor.getLong(createdAtIndex), "updated_at" to cursor.getLong(updatedAtIndex))
        }
    }

    companion object {
        // The names most callers use.
        fun find(context: Context, groupId: String, memberId: String): Member? = findOne(context, groupId, memberId)
        fun getAll(context: Context): List<Member> = findAll(context)

        const val COLUMN_GROUP_ID = "group_id"
        const val COLUMN_MEMBER_ID = "member_id"
        const val COLUMN_ATTRIBUTES = "attributes"
        val COLUMNS = arrayOf("_id", COLUMN_GROUP_ID, COLUMN_MEMBER_ID, COLUMN_ATTRIBUTES, "created_at", "updated_at")
        val CONTENT_URI: Uri = Uri.Builder().scheme("content").authority(ProviderConfig.providerName).path("members").build()

        fun findOne(context: Context, groupId: String, memberId: String): Member? {
            // The two placeholders are bound in order to groupId and then memberId.
            return BaseModel.findFirst(context, CONTENT_URI, MemberCursor(), COLUMNS, COLUMN_GROUP_ID + " = ? and " + COLUMN_MEMBER_ID + " = ?", arrayOf(groupId, memberId)) as Member?
        }

        fun findAll(context: Context): List<Member> {
            return BaseModel.findAll(context, CONTENT_URI, MemberCursor(), COLUMNS)
        }

        fun findByGroupId(context: Context, groupId: String): List<Member> {
            return BaseModel.find(context, CONTENT_URI, MemberCursor(), COLUMNS, COLUMN_GROUP_ID + " = ? ", arrayOf(groupId), null)
        }

        fun findByMemberId(context: Context, memberId: String): List<Member> {
            return BaseModel.find(context, CONTENT_URI, MemberCursor(), COLUMNS, COLUMN_MEMBER_ID + " = ? ", arrayOf(memberId), null)
        }

        fun findAllAttributes(context: Context): List<Map<String, Any?>> {
            return BaseModel.findMapsLimited(context, CONTENT_URI, MemberCursor(), COLUMNS, null, null, null, 0)
        }

        fun deleteByGroupId(context: Context, groupId: String) {
            // Removes every member row of the group in one call, with the id passed as a bound
            // argument rather than joined into the selection.
            BaseModel.deleteWhere(context, CONTENT_URI, COLUMN_GROUP_ID + " = ? ", arrayOf(groupId))
        }
    }
}
