/*
 * Represents one earthquake event as a disaster record paired with its seismic intensity record,
 * and loads these pairs from the database. The companion builds a LEFT join of "disasters" (alias
 * D) to "seismic_intensity" (alias S) and runs ordered queries. DisasterRowMapper splits each
 * joined row into two maps, which the map constructor turns into Disaster and SeismicIntensity
 * objects. The accessors then derive texts, images and time-window flags, with a seismic maxShake
 * taking precedence over the disaster's SHAKING text. merge combines two summaries of the same
 * event, keeping the higher-priority disaster and the later-sent seismic record.
 */
package app.model

import android.content.Context
import android.database.Cursor
import app.data.Keys
import app.data.MapConfig
import app.query.Operator
import app.util.JsonParser
import app.util.TimeAgoFormatter
import database.join.JoinClause
import database.join.JoinCondition
import database.join.JoinResultMapper
import database.join.JoinTable
import database.join.JoinType
import database.join.SimpleJoinTable
import database.join.Table
import jp.pririvel.consumer.android.service.R
import java.util.Date
import java.util.concurrent.TimeUnit
import com.google.gson.annotations.SerializedName as c_2

class DisasterSummary : QueryRunner {

    /**
     * Gson serialized names must match the "disaster" and "seismic" keys that mapRow produces.
     * Accessors below dereference this with !!, so they throw while it is unset, for example after
     * the no-arg constructor until a merge supplies a disaster.
     */
    @c_2("disaster")
    private var disaster: Disaster? = null

    @c_2("seismic")
    @get:JvmName("seismicValue")
    var seismic: SeismicIntensity? = null
        private set

    constructor() {
        // Do nothing
    }

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        this.disaster = Disaster(data["disaster"] as? Map<String, Any?> ?: emptyMap())
        this.seismic = SeismicIntensity(data["seismic"] as? Map<String, Any?> ?: emptyMap())
    }

    companion object {
        // The names most callers use.
        fun getAll(context: Context): List<Map<String, Any?>> = loadAllOrdered(context)
        fun findByIds(context: Context, ids: List<String>): List<Map<String, Any?>> = loadByIds(context, ids)


        private val DISASTERS = Table("disasters", "D", Disaster.columns)

        // Seismic intensity rows are joined to their disaster by disaster_id
        private val DISASTER_TABLE_MAP = mapOf("S" to JoinClause(Table("seismic_intensity", "S", SeismicIntensity.columns), JoinType.LEFT, listOf(JoinCondition("D.disaster_id", "S.disaster_id", Operator.EQ, JoinType.ON))))

        private val DISASTER_TABLE = SimpleJoinTable(DISASTERS, ArrayList(DISASTER_TABLE_MAP.values))

        fun loadByIds(context: Context, ids: List<String>): List<Map<String, Any?>> {
            // Selects rows whose D.disaster_id is in ids, newest origin time first.
            val query = mapOf(
                "QUERIES" to listOf(
                    mapOf(
                        "QUERY_COLUMN" to "D.disaster_id",
                        "QUERY_CONDITION" to Operator.IN.name,
                        "QUERY_VALUE" to ids,
                    ),
                ),
                "ORDER" to listOf(
                    mapOf(
                        "ORDER_COLUMN" to "D.origin_time_sec",
                        "ORDER_DIRECTION" to "DESC",
                    ),
                ),
            )
            return QueryRunner.query(context, DisasterRowMapper(DISASTER_TABLE), DISASTER_TABLE, query)
        }

        fun loadAllOrdered(context: Context): List<Map<String, Any?>> {
            // Has no filter, so it returns every disaster, newest origin time first.
            val query = mapOf(
                "ORDER" to listOf(
                    mapOf(
                        "ORDER_COLUMN" to "D.origin_time_sec",
                        "ORDER_DIRECTION" to "DESC",
                    ),
                ),
            )
            return QueryRunner.query(context, DisasterRowMapper(DISASTER_TABLE), DISASTER_TABLE, query)
        }
    }

    fun getDisasterId(): String {
        return disaster!!.disasterId ?: ""
    }

    fun getMagnitude(): Int {
        return disaster!!.getPririvelAreaCode()
    }

    fun getContentsText(contentsColumn: Disaster.ContentsColumn): String {
        return disaster!!.getContentsString(contentsColumn)
    }

    fun getDisasterName(): String {
        return disaster!!.disasterId ?: ""
    }

    fun getDetails(): List<Map<String, Any?>> {
        return disaster!!.getGroups() ?: emptyList()
    }

    fun getOriginTime(): Long {
        return disaster!!.originTimeSec
    }

    fun getSeismic(): SeismicIntensity? {
        return seismic
    }

    fun getShakeMessage(context: Context): String {
        // A send time of zero or less counts as not received, which covers a SeismicIntensity
        // built from an empty map.
        return if (seismic != null && 0 < seismic!!.sendTimeSec) {
            seismic!!.formatSendTime(context)
        }
        else {
            context.getString(R.string.shake_not_received)
        }
    }

    fun getDisasterDescription(context: Context): String {
        return disaster!!.getTitle(context)
    }

    fun getDisasterTitle(context: Context): String {
        return disaster!!.formatTime(context)
    }

    fun getDisasterNote(context: Context): String {
        return disaster!!.getMagnitudeText(context)
    }

    fun safetyImageFor(emergencyMode: String): Int {
        // The seismic maximum shake overrides the disaster's shaking text
        var contentsText = getContentsText(Disaster.ContentsColumn.SHAKING)
        if (seismic != null && seismic!!.maxShake != null) {
            contentsText = seismic!!.maxShake!!
        }
        val image = MapConfig.Intensity.findByValue(contentsText)
        val emergencyModel = Keys.EmergencyMode.fromCode(emergencyMode)
        // Any mode other than NORMAL, including codes that fromCode maps to other values, picks
        // the emergency image.
        return if (emergencyModel == Keys.EmergencyMode.NORMAL) {
            image.safetyImage
        }
        else {
            image.emergencyImage
        }
    }

    fun imageResource(): Int {
        var contentsText = getContentsText(Disaster.ContentsColumn.SHAKING)
        if (seismic != null && seismic!!.maxShake != null) {
            contentsText = seismic!!.maxShake!!
        }
        val image = MapConfig.Intensity.findByValue(contentsText)
        // Emergency must be tested before caution, because every emergency intensity also passes
        // isCaution. For example, S5 gives the emergency image, S4 the caution image, and S2 the
        // safety image.
        return if (isEmergency()) {
            image.emergencyImage
        }
        else if (isCaution()) {
            image.cautionImage
        }
        else {
            image.safetyImage
        }
    }

    fun getIntensityCode(): Int {
        return if (seismic != null && seismic!!.maxShake != null) {
            seismic!!.getMaxShakeTextResId()
        }
        else {
            disaster!!.getContentsTextResourceId()
        }
    }

    /**
     * True when the quake's locations lie in more than one map area, so the whole country is shown.
     */
    fun isNationwide(): Boolean {
        // A location without an area code passes null to fromCode. An empty or null location list
        // gives zero areas and returns false. Two locations in the same area give one distinct
        // area, which also returns false.
        val areas = disaster!!.getLocations().orEmpty().map {
            Keys.MapArea.fromCode(it[Disaster.AttributeKey.PRIRIVEL_AREA_CODE.keyStr]?.toString())
        }
        return areas.distinct().size > 1
    }

    fun isVisible(): Boolean {
        return disaster!!.isCanceled()
    }

    fun isRecent(): Boolean {
        // This is the elapsed milliseconds since the origin time, with the stored seconds
        // converted by secondsToMillis. If emergencyWindowHours() returned 3, the limit would be
        // 10,800,000 ms.
        val timeProcessed = Date().getTime() - TimeAgoFormatter.secondsToMillis(getOriginTime())
        return isEmergency() && timeProcessed <= TimeUnit.HOURS.toMillis(MapConfig.emergencyWindowHours().toLong())
    }

    fun isMarked(): Boolean {
        return disaster!!.isPractice()
    }

    fun isCaution(): Boolean {
        var contentsText = getContentsText(Disaster.ContentsColumn.SHAKING)
        if (seismic != null && seismic!!.maxShake != null) {
            contentsText = seismic!!.maxShake!!
        }
        val image = MapConfig.Intensity.findByValue(contentsText)
        // Caution means anything above S3, so S4 and higher, plus any value that findByValue maps
        // to another constant.
        return image != MapConfig.Intensity.S0
            && image != MapConfig.Intensity.S1
            && image != MapConfig.Intensity.S2
            && image != MapConfig.Intensity.S3
    }

    fun isEmergency(): Boolean {
        var contentsText = getContentsText(Disaster.ContentsColumn.SHAKING)
        if (seismic != null && seismic!!.maxShake != null) {
            contentsText = seismic!!.maxShake!!
        }
        val image = MapConfig.Intensity.findByValue(contentsText)
        // Emergency is stricter than caution because it also excludes S4, so every emergency
        // summary is also a caution summary.
        return image != MapConfig.Intensity.S0
            && image != MapConfig.Intensity.S1
            && image != MapConfig.Intensity.S2
            && image != MapConfig.Intensity.S3
            && image != MapConfig.Intensity.S4
    }

    fun isWithinWindow(): Boolean {
        // The window length depends on intensity. Caution-level events use cautionWindowHours and
        // all others use normalWindowHours.
        val timeProcessed = Date().getTime() - TimeAgoFormatter.secondsToMillis(getOriginTime())
        return if (isCaution()) {
            timeProcessed <= TimeUnit.HOURS.toMillis(MapConfig.cautionWindowHours().toLong())
        }
        else {
            timeProcessed <= TimeUnit.HOURS.toMillis(MapConfig.normalWindowHours().toLong())
        }
    }

    fun merge(src: DisasterSummary) {
        this.mergeDisaster(src.disaster)
        this.mergeSeismic(src.seismic)
    }

    fun mergeDisaster(src: Disaster?) {
        if (src == null) {
            return
        }
        // When nothing is held yet, src is adopted. The comparison below then compares src with
        // itself and keeps it.
        if (disaster == null) {
            disaster = src
        }
        // On equal priority the incoming record wins, so the later of two equal-priority merges is
        // kept.
        if (disaster!!.getPriority() <= src.getPriority()) {
            disaster = src
        }
    }

    fun mergeSeismic(src: SeismicIntensity?) {
        if (src == null) {
            return
        }
        if (seismic == null) {
            seismic = src
        }
        // An incoming record with an equal or later send time replaces the current one.
        if (seismic!!.sendTimeSec <= src.sendTimeSec) {
            seismic = src
        }
    }

    /**
     * Turns each joined cursor row into a map with "disaster" and "seismic" entries, in the shape
     * the map constructor reads.
     */
    class DisasterRowMapper(joinTable: JoinTable) : JoinResultMapper(joinTable) {

        override fun mapRow(cursor: Cursor): Map<String, Any> {
            val (disaster, seismic) = this.readRow(cursor)
            return mapOf(
                "disaster" to disaster,
                "seismic" to seismic,
            )
        }

        fun readRow(cursor: Cursor): Pair<Map<String, Any?>, Map<String, Any?>> {
            val disasterValues = mutableMapOf<String, Any?>()
            // Main table columns only
            for ((column, index) in columnIndexes) {
                val value = this.getColumnValue(cursor, index)
                // Null columns are skipped, so absent values are missing keys rather than null
                // entries. For a LEFT-joined row with no seismic match, seismicValues ends up
                // empty.
                if (value == null) {
                    continue
                }
                // Keys are the table's resolved column aliases, not raw column names.
                val alias = joinTable.mainTable.resolveColumn(column)
                when (alias) {
                    "attributes" -> {
                        // JSON is handled as an Object
                        disasterValues[alias] = JsonParser.parseMap(value as? String) ?: emptyMap<String, Any>()
                    }
                    else -> {
                        disasterValues[alias] = value
                    }
                }
            }
            val seismicValues = mutableMapOf<String, Any?>()
            // Columns of the joined "S" table only
            val seismicIndex = subTableIndexes["S"]
            if (seismicIndex != null) {
                for ((column, index) in seismicIndex) {
                    val value = this.getColumnValue(cursor, index)
                    if (value == null) {
                        continue
                    }
                    val table = DISASTER_TABLE_MAP["S"]!!
                    val alias = table.resolveColumn(column)
                    when (alias) {
                        "attributes" -> {
                            // JSON is handled as an Object
                            seismicValues[alias] = JsonParser.parseMap(value as? String) ?: emptyMap<String, Any>()
                        }
                        else -> {
                            seismicValues[alias] = value
                        }
                    }
                }
            }
            return Pair(disasterValues, seismicValues)
        }
    }
}
