package app.model

import android.content.Context
import android.net.Uri
import app.provider2.ProviderConfig
import app.util.JsonParser
import app.util.DeviceInfoHelper as MapValues
import jp.pririvel.consumer.android.service.R

class HeavyRainRecord : HeavyRainRisk {

    override val uri: Uri get() {
        return CONTENT_URI
    }

    constructor(data: Map<String, Any?>) {
        this.rowId = MapValues.getLong(data, "_id")
        val value = data["heavy_rain_risk_id"]
        // A risk id that is not a String is stored as null.
        this.heavyRainRiskId = if (value is String) value else null
        // A missing date_time becomes 0.
        this.dateTime = MapValues.getLongOrDefault(data, "date_time", 0L)
        val attributes = data["attributes"]
        // Attributes are kept only when already a mutable map. Anything else becomes a new empty
        // mutable map.
        this.attributes = if (attributes is MutableMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            attributes as MutableMap<String, Any>
        } else {
            mutableMapOf<String, Any>()
        }
        this.createdAt = MapValues.getLong(data, "created_at")
        this.updatedAt = MapValues.getLong(data, "updated_at")
    }

    private constructor(
        id: Long,
        heavyRainRiskId: String,
        dateTime: Long,
        attributes: String,
        createdAt: Long,
        updatedAt: Long
    ) {
        // Here attributes arrive as a JSON string and are parsed into a map before binding.
        this.bind(
            id,
            heavyRainRiskId,
            dateTime,
            JsonParser.parseMap(attributes) as MutableMap<String, Any>,
            createdAt,
            updatedAt
        )
    }

    companion object {
        /** The name most callers use. */
        fun getAll(context: Context): List<HeavyRainRecord?> = loadAll(context)


        val CONTENT_URI = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.getProviderName())
            .path("heavy_rain")
            .build()

        fun countRecords(context: Context): Int {
            return count(context, CONTENT_URI, null, null)
        }

        fun trimOldRecords(context: Context) {
            val maxHistoryCount = context.getResources().getInteger(R.integer.heavy_rain_history_max_count)
            val currentTotal = countRecords(context)
            // For example, with a maximum of 50 and 53 stored rows, trimCount is 3. The 3 rows
            // with the smallest date_time are fetched and deleted one by one by _id. At or below
            // the maximum, nothing happens.
            if (maxHistoryCount < currentTotal) {
                // Remove the oldest records above the configured maximum
                val trimCount = currentTotal - maxHistoryCount
                val recordsToRemove: List<HeavyRainRecord> = findLimited(context, CONTENT_URI, HeavyRainRecordFactory(), HeavyRainRisk.COLUMNS, null, null, "date_time ASC", trimCount)
                for (record in recordsToRemove) {
                    deleteWhere(context, CONTENT_URI, "_id = ?", arrayOf(record.rowId.toString()))
                }
            }
        }

        fun loadAll(context: Context): List<HeavyRainRecord> {
            // Returns every record, newest date_time first.
            return findOrdered(context, CONTENT_URI, HeavyRainRecordFactory(), HeavyRainRisk.COLUMNS, "date_time DESC")
        }

        fun findByRiskId(context: Context, heavyRainRiskId: String): HeavyRainRecord? {
            // When several rows share the risk id, only the first returned by the provider is
            // used.
            return findFirst(context, CONTENT_URI, HeavyRainRecordFactory(), HeavyRainRisk.COLUMNS, "heavy_rain_risk_id = ?", arrayOf(heavyRainRiskId))
        }

        fun loadMaps(context: Context): List<Map<String, Any?>> {
            return findMapsLimited(context, CONTENT_URI, HeavyRainRecordFactory(), HeavyRainRisk.COLUMNS, null, null, null, 0)
        }
    }

    class HeavyRainRecordFactory : HeavyRainRisk.BaseHeavyRainCursorMapper() {

        /**
         * The base cursor mapper calls this with each row's values. The unchecked cast means
         * callers must request HeavyRainRecord as T.
         */
        override fun <T : BaseModel> create(
            id: Long,
            heavyRainRiskId: String,
            dateTime: Long,
            attributes: String,
            createdAt: Long,
            updatedAt: Long
        ): T {
            @Suppress("UNCHECKED_CAST")
            return HeavyRainRecord(
                id,
                heavyRainRiskId,
                dateTime,
                attributes,
                createdAt,
                updatedAt
            ) as T
        }
    }
}
