/*
 * Stores the points earned for one mission in one month, as rows of gv_d_point reached through the
 * content provider. The public constructor builds an unsaved model whose attributes hold a point
 * value. The private constructor is reached only through EvraBexMapper when rows are read, and it
 * parses the stored JSON. points converts between the Int callers use and the Double kept in
 * attributes. The companion queries all rows, one row by its built key, or every row of a month.
 */
package app.evrabex

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.model.BaseModel
import app.provider2.ProviderConfig
import app.util.JsonParser

class EvraBexModel : BaseEvraBexModel {
    constructor(
        targetYm: String,
        missionType: String,
        missionTypeDetail: String,
        point: Double,
        createdAt: Long,
        updatedAt: Long
    ) {
        // evraBexId is derived from the three parts, so findOne can look up by the same key. Row
        // id 0 marks an unsaved model.
        this.populate(
            0,
            BaseEvraBexModel.buildKey(
                targetYm,
                missionType,
                missionTypeDetail
            ),
            targetYm,
            missionType,
            missionTypeDetail,
            mutableMapOf(AttributeKey.POINT.keyStr to point),
            createdAt,
            updatedAt
        )
    }

    /**
     * Only reachable through EvraBexMapper. Attributes arrive as the raw JSON column text.
     */
    private constructor(
        id: Long,
        evraBexId: String,
        targetYm: String,
        missionType: String,
        missionTypeDetail: String,
        attributes: String,
        createdAt: Long,
        updatedAt: Long
    ) {
        // parseMap's result is cast to a mutable map. If the stored JSON does not parse to a map,
        // this cast throws.
        val attributesMap = JsonParser.instance.parseMap(attributes) as MutableMap<String, Any>
        this.populate(
            id,
            evraBexId,
            targetYm,
            missionType,
            missionTypeDetail,
            attributesMap,
            createdAt,
            updatedAt
        )
    }

    /**
     * BaseModel's find helpers use this mapper to turn each cursor row into an EvraBexModel.
     */
    class EvraBexMapper : EvraBexCursorMapper() {
        override fun <T : BaseModel> create(
            id: Long,
            evraBexId: String,
            targetYm: String,
            missionType: String,
            missionTypeDetail: String,
            attributes: String,
            createdAt: Long,
            updatedAt: Long
        ): T {
            return EvraBexModel(
                id,
                evraBexId,
                targetYm,
                missionType,
                missionTypeDetail,
                attributes,
                createdAt,
                updatedAt
            ) as T
        }
    }

    override val uri: Uri
        get() = CONTENT_URI


    /**
     * The setter stores the value as a Double, so 5 becomes 5.0. The getter reads back only a
     * Double; a missing key or a value of any other type reads as 0. toInt truncates, so 12.9
     * reads as 12.
     */
    var points: Int
        set(value) {
            super.putAttribute(attributes, AttributeKey.POINT, value.toDouble())
        }
        get() {
            val point = attributes?.get(AttributeKey.POINT.keyStr)
            (point as? Double)?.let {
                return it.toInt()
            }
            return 0
        }

    companion object {
        /**
         * The authority comes from ProviderConfig when the companion is first initialised, and uri
         * returns this same value for every instance.
         */
        val CONTENT_URI = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(ProviderConfig.instance.providerName)
            .path("gv_d_point")
            .build()

        fun listAll(context: Context): List<EvraBexModel> {
            // Passes no selection, so every row of the table is returned.
            return BaseModel.findAll(context, CONTENT_URI, EvraBexMapper(), BaseEvraBexModel.columns)
        }

        fun findOne(
            context: Context,
            targetYm: String,
            missionType: String,
            missionTypeDetail: String
        ): EvraBexModel? {
            // Rebuilds the key from the three parts. It therefore finds only rows whose stored
            // evraBexId was built from the same parts. The result is nullable.
            return BaseModel.findFirst(
                context,
                CONTENT_URI,
                EvraBexMapper(),
                BaseEvraBexModel.columns,
                "${BaseEvraBexModel.Keys.GV_D_POINT_ID} = ?",
                arrayOf(BaseEvraBexModel.buildKey(targetYm, missionType, missionTypeDetail))
            )
        }

        fun listByTargetYm(
            context: Context,
            targetYm: String
        ): List<EvraBexModel> {
            // Matches target_ym exactly as text. Passing null as the last argument requests no
            // particular sort order.
            return BaseModel.find(
                context,
                CONTENT_URI,
                EvraBexMapper(),
                BaseEvraBexModel.columns,
                "${BaseEvraBexModel.Keys.TARGET_YM} = ? ",
                arrayOf(targetYm),
                null
            )
        }
    }
}
