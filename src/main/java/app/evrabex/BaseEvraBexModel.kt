/*
 * Holds the columns that the point and progress models share and moves them between model,
 * ContentValues and Cursor. populate is the single place all fields are set, since every public
 * setter is private. toValues flattens a model for writing and turns attributes into JSON text.
 * The nested mapper reads a row back in two steps: bindCursor caches the column indexes, then
 * fromCursor or readAttributes reads values at those indexes. Keys supplies every column name, and
 * the subclasses supply the table URI and the concrete type that create builds.
 */
package app.evrabex

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.annotations.SerializedName as ColumnName
import app.model.BaseModel
import app.util.JsonParser
import java.util.Locale

/**
 * Shared columns and persistence for the point and progress tables. Both tables use the same
 * schema, and rows are keyed by evraBexId, which buildKey derives.
 */
abstract class BaseEvraBexModel : BaseModel() {
    /**
     * SerializedName is imported as ColumnName, so these names apply when Gson handles the model.
     * They match the Keys constants.
     */
    @ColumnName(value = "gv_d_point_id")
    var evraBexId: String = ""
        private set
    @ColumnName(value = "target_ym")
    var targetYm: String = ""
        private set
    @ColumnName(value = "mission_type")
    var missionType: String = ""
        private set
    /**
     * Has no public getter, so outside the class this value is only seen through toValues or
     * readAttributes.
     */
    @ColumnName(value = "mission_type_detail")
    private var missionTypeDetail: String = ""
    /**
     * When this is null, the subclass getters fall back to their defaults: points reads 0 and
     * accomplishState reads NotAccomplish.
     */
    @ColumnName(value = "attributes")
    var attributes: MutableMap<String, Any>? = null
        private set

    /**
     * Both constructors of each subclass call this. rowId, createdAt and updatedAt are inherited
     * from BaseModel and are set here together with the own fields.
     */
    fun populate(
        id: Long,
        evraBexId: String,
        targetYm: String,
        missionType: String,
        missionTypeDetail: String,
        attributes: MutableMap<String, Any>,
        createdAt: Long,
        updatedAt: Long
    ) {
        rowId = id
        this.evraBexId = evraBexId
        this.targetYm = targetYm
        this.missionType = missionType
        this.missionTypeDetail = missionTypeDetail
        this.attributes = attributes
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    /**
     * Column names come from Keys, and they must match what EvraBexCursorMapper.bindCursor looks
     * up. Attributes are stored as a single JSON string.
     */
    override fun toValues(): ContentValues {
        // _id is not put into the values, so the row id is not part of what this method writes.
        val values = ContentValues()
        values.put(Keys.GV_D_POINT_ID, evraBexId)
        values.put(Keys.TARGET_YM, targetYm)
        values.put(Keys.MISSION_TYPE, missionType)
        values.put(Keys.MISSION_TYPE_DETAIL, missionTypeDetail)
        values.put(Keys.ATTRIBUTES, JsonParser.instance.mapToJson(attributes))
        values.put(Keys.CREATED_AT, createdAt)
        values.put(Keys.UPDATED_AT, updatedAt)
        return values
    }

    /**
     * Keys inside the attributes map. POINT is used by EvraBexModel and ACCOMPLISH_STATE by
     * EvraBexProgressModel.
     */
    enum class AttributeKey(override val keyStr: String) : BaseModel.Attribute {
        POINT("point"),
        ACCOMPLISH_STATE("accomplish_state");
    }

    enum class AccomplishState {
        Accomplished,
        NotAccomplish;

        companion object {
            /**
             * The match is exact and case-sensitive on the enum name. Any other text, such as
             * "accomplished" or an empty string, gives NotAccomplish.
             */
            fun parse(name: String): AccomplishState {
                for (state in AccomplishState.values()) {
                    if (state.name == name) return state
                }
                return NotAccomplish
            }
        }
    }

    /**
     * The index fields start at 0 and are only correct after bindCursor has run on the same
     * cursor. Reading before that would take column 0 for every field.
     */
    abstract class EvraBexCursorMapper : BaseModel.CursorMapper() {
        private var idColumn: Int = 0
        private var evraBexIdColumn: Int = 0
        private var targetYmColumn: Int = 0
        private var missionTypeColumn: Int = 0
        private var missionTypeDetailColumn: Int = 0
        private var attributesColumn: Int = 0
        private var createdAtColumn: Int = 0
        private var updatedAtColumn: Int = 0
        /**
         * Each !! throws NullPointerException if that text column is NULL in the current row.
         * Attributes stay raw JSON text here, and the subclass constructor reached through create
         * parses them.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idColumn)
            val evraBexId = cursor.getString(evraBexIdColumn)
            val targetYm = cursor.getString(targetYmColumn)
            val missionType = cursor.getString(missionTypeColumn)
            val missionTypeDetail = cursor.getString(missionTypeDetailColumn)
            val attributes = cursor.getString(attributesColumn)
            val createdAt = cursor.getLong(createdAtColumn)
            val updatedAt = cursor.getLong(updatedAtColumn)
            return create(
                id,
                evraBexId!!,
                targetYm!!,
                missionType!!,
                missionTypeDetail!!,
                attributes!!,
                createdAt,
                updatedAt
            )
        }

        /**
         * Each subclass returns its own model type. The generic return is an unchecked cast, so
         * callers must ask for the matching type.
         */
        abstract fun <T : BaseModel> create(
            id: Long,
            evraBexId: String,
            targetYm: String,
            missionType: String,
            missionTypeDetail: String,
            attributes: String,
            createdAt: Long,
            updatedAt: Long
        ): T

        /**
         * Throws IllegalArgumentException if the projection lacks any of these columns, so queries
         * should pass BaseEvraBexModel.columns.
         */
        override fun bindCursor(cursor: Cursor) {
            // Throws IllegalArgumentException as soon as one column is missing, before any row is
            // read.
            idColumn = cursor.getColumnIndexOrThrow("_id")
            evraBexIdColumn = cursor.getColumnIndexOrThrow(Keys.GV_D_POINT_ID)
            targetYmColumn = cursor.getColumnIndexOrThrow(Keys.TARGET_YM)
            missionTypeColumn = cursor.getColumnIndexOrThrow(Keys.MISSION_TYPE)
            missionTypeDetailColumn = cursor.getColumnIndexOrThrow(Keys.MISSION_TYPE_DETAIL)
            attributesColumn = cursor.getColumnIndexOrThrow(Keys.ATTRIBUTES)
            createdAtColumn = cursor.getColumnIndexOrThrow(Keys.CREATED_AT)
            updatedAtColumn = cursor.getColumnIndexOrThrow(Keys.UPDATED_AT)
        }

        /**
         * Unlike fromCursor, this method parses the attributes JSON itself. A null parse result
         * becomes an empty map. The row comes back as a flat map keyed by column name, with
         * attributes nested inside it.
         */
        override fun readAttributes(cursor: Cursor): Map<String, Any> {
            val id = cursor.getLong(idColumn)
            val evraBexId = cursor.getString(evraBexIdColumn)
            val targetYm = cursor.getString(targetYmColumn)
            val missionType = cursor.getString(missionTypeColumn)
            val missionTypeDetail = cursor.getString(missionTypeDetailColumn)
            val attributes =
                JsonParser.instance.parseJsonObject(cursor.getString(attributesColumn))
                    ?: emptyMap()

            val createdAt = cursor.getLong(createdAtColumn)
            val updatedAt = cursor.getLong(updatedAtColumn)
            return mapOf(
                "_id" to id,
                Keys.GV_D_POINT_ID to evraBexId,
                Keys.TARGET_YM to targetYm,
                Keys.MISSION_TYPE to missionType,
                Keys.MISSION_TYPE_DETAIL to missionTypeDetail,
                Keys.ATTRIBUTES to attributes,
                Keys.CREATED_AT to createdAt,
                Keys.UPDATED_AT to updatedAt
            )
        }
    }

    /**
     * These names are used by toValues, bindCursor, readAttributes, columns and the selection
     * strings in both subclasses. Changing one here changes all of them at once.
     */
    object Keys {
        const val GV_D_POINT_ID = "gv_d_point_id"
        const val TARGET_YM = "target_ym"
        const val MISSION_TYPE = "mission_type"
        const val MISSION_TYPE_DETAIL = "mission_type_detail"
        const val ATTRIBUTES = "attributes"
        const val CREATED_AT = "created_at"
        const val UPDATED_AT = "updated_at"
    }

    companion object {
        /**
         * _id has to be in this projection because bindCursor looks it up with
         * getColumnIndexOrThrow.
         */
        val columns = arrayOf(
            "_id",
            Keys.GV_D_POINT_ID,
            Keys.TARGET_YM,
            Keys.MISSION_TYPE,
            Keys.MISSION_TYPE_DETAIL,
            Keys.ATTRIBUTES,
            Keys.CREATED_AT,
            Keys.UPDATED_AT
        )

        // Row key in the form "targetYm:missionType:missionTypeDetail"
        fun buildKey(targetYm: String, missionType: String, missionTypeDetail: String): String {
            // The parts are joined as they are, with no escaping. For example, parts "ym", "m" and
            // "d" give the key "ym:m:d".
            return String.format(Locale.getDefault(), "%s:%s:%s", targetYm, missionType, missionTypeDetail)
        }
    }
}
