/*
 * Stores shelters as provider rows that hold a shelter id and a JSON attribute map, read and
 * written through the shelters content URI. The companion finders pass a ShelterCursorMapper to
 * BaseModel. The mapper binds column indices and then rebuilds each Shelter from its row id,
 * shelter id and raw JSON text. Typed getters read the name, coordinates, hazard flags and
 * emergency type codes from the map. updateAttributes merges incoming values key by key, and
 * toValues serializes the map back to JSON for writing.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.provider2.ProviderConfig
import app.util.DeviceInfoHelper.getObject
import app.util.JsonParser.mapToJson
import app.util.JsonParser.parseJsonObject
import com.google.gson.annotations.SerializedName as c_2

/**
 *
 * 属性を全部持つ
 */
class Shelter : BaseModel {
    /**
     * Each keyStr is the key in the attribute map and in the data passed to updateAttributes.
     * Coordinates are stored under lat and lon.
     */
    enum class ShelterAttribute(override val keyStr: String) : BaseModel.Attribute {
        NAME ("name"),
        ADDRESS("address"),
        TYPE ("type"),
        TYPE_CODE ("type_code"),
        CAPACITY ("capacity"),
        SCALE ("scale"),
        WIND_FLOOD ("wind_flood"),
        LANDSLIDE ("landslide"),
        STORMSURGE ("stormsurge"),
        EQ ("eq"),
        TSUNAMI ("tsunami"),
        FIRE ("fire"),
        DELUGE ("deluge"),
        VOLCANIC ("volcanic"),
        OTHER ("other"),
        NOTSPECIFIED ("notspecified"),
        LATITUDE ("lat"),
        LONGITUDE ("lon")
    }

    /**
     * isEmergency compares type_code entries against EMERGENCY only.
     */
    enum class EmergencyCode(val code: Int) {
        EMERGENCY(1),
        UNKNOWN(0)
    }

    class ShelterCursorMapper : BaseModel.CursorMapper() {
        private var idColumn: Int = 0
        private var shelterIdColumn: Int = 0
        private var attributesColumn: Int = 0

        /**
         * Resolves the indices for one cursor; fromCursor relies on this having run first.
         */
        override fun bindCursor(cursor: Cursor) {
            idColumn = cursor.getColumnIndexOrThrow("_id")
            shelterIdColumn = cursor.getColumnIndexOrThrow("shelter_id")
            attributesColumn = cursor.getColumnIndexOrThrow("attributes")
        }

        /**
         * Unlike the seismic mapper, null strings pass straight through here. A null attributes
         * value is handed to parseJsonObject, and a null result becomes an empty map in
         * initFields.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idColumn)
            @Suppress("UNCHECKED_CAST")
            return Shelter(
                id,
                cursor.getString(shelterIdColumn),
                cursor.getString(attributesColumn)
            ) as T
        }

    }

    companion object {
        /** The name most callers use. */
        fun find(context: Context, shelterId: String): Shelter? = findByShelterId(context, shelterId)

        private val COLUMNS = arrayOf("_id", "shelter_id", "attributes")
        private val CONTENT_URI: Uri = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.instance.providerName)
            .path("shelters")
            .build()

        val columns get() = COLUMNS
        val contentUri get() = CONTENT_URI

        /**
         * Every row is built through ShelterCursorMapper, so each shelter's JSON is parsed as the
         * list is read.
         */
        fun getAll(context: Context): List<Shelter> =
            BaseModel.findAll(context, contentUri, ShelterCursorMapper(), columns)

        fun findByShelterId(context: Context, shelterId: String): Shelter? {
            return BaseModel.findFirst(
                    context,
                    contentUri,
                    ShelterCursorMapper(),
                    columns,
                    "shelter_id = ?",
                    arrayOf(shelterId)
            )
        }

        /**
         * Removes every shelter row; there is no selection by id.
         */
        fun deleteAll(context: Context) {
            BaseModel.deleteAll(context,
                contentUri
            )
        }
    }

    @c_2("shelter_id")
    var shelterId: String? = ""

    @c_2("attributes")
    private var attributes: MutableMap<String, Any?>? = null

    constructor(shelterId: String?, attributesJson: String?) {
        initFields(0L, shelterId, attributesJson)
    }

    private constructor(
        id: Long,
        shelterId: String?,
        attributesJson: String?) {
        initFields(id, shelterId, attributesJson)
    }

    /**
     * Public, so it can be called again after construction. Doing so replaces the row id, the
     * shelter id and the whole attribute map, discarding any earlier updateAttributes merges.
     */
    fun initFields(
        id: Long,
        shelterId: String?,
        attributesJson: String?
    ) {
        this.rowId = id

        this.shelterId = shelterId
        // Whenever parseJsonObject gives null, an empty ArrayMap is used instead, so attributes is
        // non-null after construction and the !! in putIfPresent holds.
        this.attributes =
            parseJsonObject(attributesJson)?.toMutableMap<String, Any?>()
                ?: androidx.collection.ArrayMap()
    }

    val name: String?
        get() = attributes.getStringAttr(ShelterAttribute.NAME)

    val address: String?
        get() = attributes.getStringAttr(ShelterAttribute.ADDRESS)

    val type: String?
        get() = attributes.getStringAttr(ShelterAttribute.TYPE)

    val latitude: Double
        get() = attributes.getDoubleAttr(ShelterAttribute.LATITUDE)

    val longitude: Double
        get() = attributes.getDoubleAttr(ShelterAttribute.LONGITUDE)

    /**
     * @return type_code に EMERGENCY が含まれるか
     */
    val isEmergency: Boolean
        get() {
            // Returns on the first match. For example, type codes 2 and 1 give true at the second
            // entry, while a missing list gives false.
            val codes = attributes.getListAttr(
                ShelterAttribute.TYPE_CODE
            )

            codes?.forEach {
                if (it.toInt() == EmergencyCode.EMERGENCY.code) {
                    return true
                }
            }

            return false
        }

    /**
     * Each hazard getter reads its own key through getFlag; how a missing key reads is up to
     * getFlag.
     */
    val isWindFlood: Boolean
        get() = attributes.getFlag(ShelterAttribute.WIND_FLOOD)

    val isLandslide: Boolean
        get() = attributes.getFlag(ShelterAttribute.LANDSLIDE)

    val isStormSurge: Boolean
        get() = attributes.getFlag(ShelterAttribute.STORMSURGE)

    val isEq: Boolean
        get() = attributes.getFlag(ShelterAttribute.EQ)

    val isTsunami: Boolean
        get() = attributes.getFlag(ShelterAttribute.TSUNAMI)

    val isFire: Boolean
        get() = attributes.getFlag(ShelterAttribute.FIRE)

    val isDeluge: Boolean
        get() = attributes.getFlag(ShelterAttribute.DELUGE)

    val isVolcanic: Boolean
        get() = attributes.getFlag(ShelterAttribute.VOLCANIC)

    val isOther: Boolean
        get() = attributes.getFlag(ShelterAttribute.OTHER)

    /**
     * Merges each key in turn. Keys that are missing or null in data keep their current values, so
     * a partial payload changes only what it carries.
     */
    fun updateAttributes(data: Map<String, Any?>) {
        putIfPresent(ShelterAttribute.NAME, data)
        putIfPresent(ShelterAttribute.ADDRESS, data)
        putIfPresent(ShelterAttribute.TYPE, data)
        putIfPresent(ShelterAttribute.TYPE_CODE, data)
        putIfPresent(ShelterAttribute.CAPACITY, data)
        putIfPresent(ShelterAttribute.SCALE, data)
        putIfPresent(ShelterAttribute.WIND_FLOOD, data)
        putIfPresent(ShelterAttribute.LANDSLIDE, data)
        putIfPresent(ShelterAttribute.STORMSURGE, data)
        putIfPresent(ShelterAttribute.EQ, data)
        putIfPresent(ShelterAttribute.TSUNAMI, data)
        putIfPresent(ShelterAttribute.FIRE, data)
        putIfPresent(ShelterAttribute.DELUGE, data)
        putIfPresent(ShelterAttribute.VOLCANIC, data)
        putIfPresent(ShelterAttribute.OTHER, data)
        putIfPresent(ShelterAttribute.NOTSPECIFIED, data)
        putIfPresent(ShelterAttribute.LATITUDE, data)
        putIfPresent(ShelterAttribute.LONGITUDE, data)
    }

    private fun putIfPresent(
        attribute: ShelterAttribute,
        hashMap: Map<String, Any?>
    ) {
        // The same presence rule as in SeismicIntensity applies: absent or null keys are skipped,
        // and a null getObject result also prevents the write.
        if (hashMap[attribute.keyStr] == null) {
            return
        }

        val any = hashMap.getObject(attribute.keyStr) ?: return
        attributes!![attribute.keyStr] = any
    }

    /**
     * Only shelter_id and the JSON text are written; _id is not among the values.
     */
    override fun toValues(): ContentValues = ContentValues()
        .apply {
            put("shelter_id", shelterId)
            put("attributes", mapToJson(attributes))
        }

    override val uri: Uri get() = contentUri
}
