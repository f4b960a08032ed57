package app.helper

import android.content.Context
import app.data.Alert.AlertLevel
import app.data.Keys.SafetyStatus
import app.model.HeavyRainRecord
import app.model.HeavyRainRisk
import app.model.Spot
import app.model.UserLocation

/**
 * Heavy-rain lookups and level texts for the heavy-rain screens and rows, under the names they
 * use; the rules are HeavyRainHelper's.
 */
object DurationUtil {

    /** A heavy-rain level as a row shows it: its text, whether it is an error, the tap action and colour. */
    class HeavyRainProb(
        val text: String,
        val isError: Boolean,
        val clickAction: HeavyRainRisk.ClickAction,
        val colorResourceId: Int
    ) {
        internal constructor(result: HeavyRainHelper.HeavyRainLevelResult) :
            this(result.levelText, result.isError, result.actionType, result.colorResId)
    }

    /** The same result for a member's position, read through functions. */
    class Contract(private val result: HeavyRainHelper.HeavyRainLevelResult) {
        fun text(): String = result.levelText
        fun hasError(): Boolean = result.isError
        fun clickAction(): HeavyRainRisk.ClickAction = result.actionType
        fun colorResourceId(): Int = result.colorResId
    }

    fun find(heavyRainId: String, valvoVel: List<HeavyRainRisk>): HeavyRainRisk? =
        HeavyRainHelper.findHeavyRainByID(heavyRainId, valvoVel)

    fun findRisk(heavyRainId: String, valvoVel: List<HeavyRainRisk>): HeavyRainRisk? =
        HeavyRainHelper.findHeavyRainByID(heavyRainId, valvoVel)

    fun findGroupDetail(groupId: String, heavyRain: HeavyRainRisk): Map<String, Any>? =
        HeavyRainHelper.findGroupByID(groupId, heavyRain)

    /** UNKNOWN while the level is an emergency, SAFE otherwise; a missing level counts as HR0. */
    fun toSafetyStatus(level: String?): SafetyStatus =
        HeavyRainHelper.getSafeStatusByLevel(level ?: AlertLevel.HR0.value)

    fun convert_heavyRainLevel(level: String): SafetyStatus = HeavyRainHelper.getSafeStatusByLevel(level)

    fun format_heavyRainLevel(
        context: Context,
        spot: Spot,
        level: String,
        safeStatus: SafetyStatus,
        available: Boolean
    ): HeavyRainProb = HeavyRainProb(HeavyRainHelper.getLevelResultForSpot(context, spot, level, safeStatus, available))

    /** In an emergency the level is shown whatever the member's share level. */
    fun createAlertContract(
        context: Context,
        location: UserLocation?,
        alert: String,
        area: SafetyStatus,
        isGroup: Boolean,
        isEmergency: Boolean
    ): Contract = Contract(HeavyRainHelper.getLevelResultForPosition(context, location, alert, area, isGroup, isEmergency))

    /**
     * The heavy-rain risk of the given id out of a find result, whose entries are risks or their
     * raw maps.
     */
    fun create(heavyRainId: String, results: List<*>): HeavyRainRisk? {
        results.filterIsInstance<HeavyRainRisk>().firstOrNull { it.heavyRainRiskId == heavyRainId }?.let { return it }
        return results.filterIsInstance<Map<String, Any?>>()
            .map { HeavyRainRecord(it) }
            .firstOrNull { it.heavyRainRiskId == heavyRainId }
    }
}
