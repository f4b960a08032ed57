/*
 * Tracks whether one mission of one month is accomplished, in rows of gv_d_point_progress reached
 * through the content provider. A new model starts as NotAccomplish and has row id 0. Rows read
 * back come through EvraBexProgressMapper and the private constructor, which parses the JSON
 * attributes. accomplishState keeps the state as its enum name inside attributes. The companion
 * looks up one row by the shared key or lists a month, and that is the input
 * AccomplishedProgressFilter pairs with earned rows.
 */
package app.evrabex

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.model.BaseModel
import app.provider2.ProviderConfig
import app.util.JsonParser

/**
 * Accomplishment progress for one mission in a month, stored in gv_d_point_progress and keyed the
 * same way as EvraBexModel.
 */
class EvraBexProgressModel : BaseEvraBexModel {
    /**
     * A new model always starts as NotAccomplish with row id 0. evraBexId is built from the three
     * parts, so findOne can look it up later.
     */
    constructor(
        targetYm: String,
        missionType: String,
        missionTypeDetail: String,
        createdAt: Long,
        updatedAt: Long
    ) {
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
            mutableMapOf(
                AttributeKey.ACCOMPLISH_STATE.keyStr to AccomplishState.NotAccomplish.name
            ),
            createdAt,
            updatedAt
        )
    }

    /**
     * Only reachable through EvraBexProgressMapper. A JSON attributes string that is not an
     * object makes the cast fail.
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
     * BaseModel's find helpers use this mapper to turn each cursor row into an
     * EvraBexProgressModel.
     */
    class EvraBexProgressMapper : EvraBexCursorMapper() {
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
            // The unchecked cast to T assumes the caller asked for EvraBexProgressModel.
            return EvraBexProgressModel(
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
     * A value that is missing, null or not a String becomes an empty string, and parse turns that
     * into NotAccomplish.
     */
    var accomplishState: AccomplishState
        get() {
            val value = attributes?.get(AttributeKey.ACCOMPLISH_STATE.keyStr)
            val stateStr = if (value is String) value as String else ""
            return AccomplishState.parse(stateStr)
        }
        set(value) {
            // Stores the enum name, for example "Accomplished", so the getter can read it back
            // through AccomplishState.parse.
            super.putAttribute(attributes, AttributeKey.ACCOMPLISH_STATE, value.name)
        }

    companion object {
        /**
         * The authority comes from ProviderConfig when the companion is first initialised. Only
         * the path tells this table apart from the points table.
         */
        val CONTENT_URI = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(ProviderConfig.instance.providerName)
            .path("gv_d_point_progress")
            .build()

        fun findOne(
            context: Context,
            targetYm: String,
            missionType: String,
            missionTypeDetail: String
        ): EvraBexProgressModel? {
            // Uses the same buildKey format as EvraBexModel, so a progress row and its earned row
            // share a evraBexId.
            return BaseModel.findFirst(
                context,
                CONTENT_URI,
                EvraBexProgressMapper(),
                BaseEvraBexModel.columns,
                "${BaseEvraBexModel.Keys.GV_D_POINT_ID} = ?",
                arrayOf(BaseEvraBexModel.buildKey(targetYm, missionType, missionTypeDetail))
            )
        }

        fun listByTargetYm(
            context: Context,
            targetYm: String
        ): List<EvraBexProgressModel> {
            // Matches target_ym exactly as text and requests no sort order.
            // AccomplishedProgressFilter still checks targetYm again on what it gets.
            return BaseModel.find(
                context,
                CONTENT_URI,
                EvraBexProgressMapper(),
                BaseEvraBexModel.columns,
                "${BaseEvraBexModel.Keys.TARGET_YM} = ? ",
                arrayOf(targetYm),
                null
            )
        }
    }
}
