/*
 * HeavyRainLatest is a HeavyRainRisk row served from the provider path "heavy_rain_latest". It is
 * built either from a map whose attributes are already parsed, or by HeavyRainLatestFactory from
 * column values whose attributes are still JSON text. fetchLatest reads a single row through
 * BaseModel.findFirst using that factory and HeavyRainRisk.COLUMNS.
 */
package app.model

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.provider2.ProviderConfig

class HeavyRainLatest : HeavyRainRisk {
    /**
     * A missing date_time becomes 0, and missing or non-map attributes become an empty map; this
     * takes the same keys as the other constructor's arguments.
     */
    constructor(values: Map<String, Any?>) : super() {
        this.rowId = DeviceInfoHelper.getLong(values, "_id")
        heavyRainRiskId = values["heavy_rain_risk_id"] as? String
        dateTime = DeviceInfoHelper.getLongOrDefault(values, "date_time", 0)
        attributes = values["attributes"] as? MutableMap<String, Any> ?: LinkedHashMap()
        createdAt = DeviceInfoHelper.getLong(values, "created_at")
        updatedAt = DeviceInfoHelper.getLong(values, "updated_at")
    }

    private constructor(
        rowId: Long, heavyRainRiskId: String, dateTime: Long,
        attrsStr: String?, createdAt: Long, updatedAt: Long
    ) {
        // Parses the attributes JSON with parseMap and casts the result before handing all fields
        // to bind.
        val attributes: MutableMap<String, Any> = JsonParser.parseMap(attrsStr) as MutableMap<String, Any>
        bind(rowId, heavyRainRiskId, dateTime, attributes, createdAt, updatedAt)
    }

    override val uri: Uri get() {
        return CONTENT_URI
    }

    /**
     * create turns column values already read from a cursor into a HeavyRainLatest through the
     * private constructor, cast to the caller's T.
     */
    class HeavyRainLatestFactory : HeavyRainRisk.BaseHeavyRainCursorMapper() {
        override fun <T : BaseModel> create(
            rowId: Long,
            heavyRainRiskId: String,
            dateTime: Long,
            attributes: String,
            createdAt: Long,
            updatedAt: Long
        ): T {
            return HeavyRainLatest(
                rowId,
                heavyRainRiskId,
                dateTime,
                attributes,
                createdAt,
                updatedAt
            ) as T
        }
    }

    companion object {
        // The names most callers use.
        fun load(context: Context): HeavyRainLatest? = fetchLatest(context)
        fun findLatest(context: Context): HeavyRainLatest? = fetchLatest(context)

        val CONTENT_URI: Uri =
            Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(
                ProviderConfig.instance.providerName
            )
                .path("heavy_rain_latest").build()

        /**
         * No selection or arguments are passed, so the result is whichever row findFirst returns
         * first for the table.
         */
        fun fetchLatest(context: Context): HeavyRainLatest? {
            val mapper: HeavyRainLatestFactory = HeavyRainLatestFactory()
            return BaseModel.findFirst(
                context, CONTENT_URI,
                mapper, HeavyRainRisk.COLUMNS, null, null
            ) as HeavyRainLatest?
        }
    }
}
