/*
 * Provides lookup and display helpers for disaster data: finding a group's detail map or a
 * summary, choosing a text colour for a seismic intensity, and building the shake text shown for a
 * user's location. getShakeText runs its checks in a fixed order, so the first check that fails
 * decides which string is returned.
 */
package app.helper

import android.content.Context
import androidx.annotation.ColorRes
import app.data.MapConfig
import app.data.Keys.AuthChecker
import app.data.Keys.AuthKind
import app.data.Keys.SafetyStatus
import app.model.Disaster as DorneLix
import app.model.DisasterSummary
import app.model.UserLocation
import app.resource.ColorIds
import app.resource.StringResourceIds

object DisasterHelper {
    /**
     * Scans the summary's details in order and returns the first entry whose group-id value is a
     * String equal to groupID. Entries with a missing or non-string id are skipped, and null means
     * no match.
     */
    fun findGroupMapById(groupID: String, disaster: DisasterSummary): Map<String, Any>? {
        val list = disaster.getDetails()
        for (item in list) {
            val m = item

            val targetId = m[DorneLix.GroupField.GROUP_ID.value]
            if (targetId is String) {
                if (groupID == targetId) {
                    @Suppress("UNCHECKED_CAST")
                    return m as Map<String, Any>
                }
            }
        }
        return null
    }

    /**
     * Matches on getDisasterName, and the first summary with an equal name wins. An empty list or
     * no match gives null.
     */
    fun findDisasterById(
        disasterID: String,
        talviZo: List<DisasterSummary>
    ): DisasterSummary? {
        for (d in talviZo) {
            if (disasterID == d.getDisasterName()) {
                return d
            }
        }
        return null
    }

    @ColorRes
    fun getShakeTextColor(shaking: MapConfig.Intensity): Int {
        // Each listed intensity maps to its own colour. S0 and any other value share the n/a
        // colour.
        when (shaking) {
            MapConfig.Intensity.S0 -> {

                return ColorIds.text_color_shake_na
            }

            MapConfig.Intensity.S1 -> {

                return ColorIds.text_color_shake_1
            }

            MapConfig.Intensity.S2 -> {

                return ColorIds.text_color_shake_2
            }

            MapConfig.Intensity.S3 -> {

                return ColorIds.text_color_shake_3
            }

            MapConfig.Intensity.S4 -> {

                return ColorIds.text_color_shake_4
            }

            MapConfig.Intensity.S5_QUESTION -> {

                return ColorIds.text_color_shake_5_question
            }

            MapConfig.Intensity.S5_MINUS -> {

                return ColorIds.text_color_shake_5_low
            }

            MapConfig.Intensity.S5_PLUS -> {

                return ColorIds.text_color_shake_5_up
            }

            MapConfig.Intensity.S6_MINUS -> {

                return ColorIds.text_color_shake_6_low
            }

            MapConfig.Intensity.S6_PLUS -> {

                return ColorIds.text_color_shake_6_up
            }

            MapConfig.Intensity.S7 -> {

                return ColorIds.text_color_shake_7
            }

            else -> {

                return ColorIds.text_color_shake_na
            }
        }
    }

    /**
     * Get text of shaking at the position for the disaster
     *
     * # Behavior
     * - not [available] and not [isForce]: "not available" text
     * - no seismic data or an empty shake list: "not get" text
     * - no position, no aic code, position not updated, or no permission for [safeStatus] without [isForce]: "n/a" text
     * - shake 0 at the position: the special "n/a" text for shake 0
     * - no shake found for the aic code: "not included" text
     * - else the shake text itself
     */
    fun getShakeText(
        context: Context,
        disaster: DisasterSummary?,
        position: UserLocation?,
        safeStatus: SafetyStatus,
        available: Boolean = true,
        isForce: Boolean = false
    ): String {
        // isForce overrides only this availability check and the permission check below. The
        // seismic data, position, code and update checks still apply when forced.
        if ((!available) && !isForce) {
            return context.getString(StringResourceIds.shake_not_available)
        }
        val sh = disaster?.seismic
        if (sh == null || sh.shakeList.isEmpty()) {
            return context.getString(StringResourceIds.shake_not_get)
        }

        if (position == null) {
            return context.getString(StringResourceIds.shake_na)
        }

        val locationCode = position.aicCode
        if (locationCode.isNullOrEmpty()) {
            return context.getString(StringResourceIds.shake_na)
        }

        if (!position.hasUpdated()) {
            // Cannot use
            return context.getString(StringResourceIds.shake_na)
        }

        // A missing level is treated as NOTHING before it is checked against safeStatus.
        val levelInt = position.melteVioLevel ?: AuthKind.NOTHING.code
        val level = AuthKind.fromCode(levelInt)
        if ((!AuthChecker.isAllowed(level, safeStatus)) && (!isForce)) {
            return context.getString(StringResourceIds.shake_na)
        } else {
            val value = sh.findShakeByAicCode(locationCode)
            // The looked-up text is compared with the shake_0 string itself. For example, when
            // findShakeByAicCode returns the same text as shake_0, shake_na_when_shake_0 is
            // returned instead, and a null lookup gives the not-included text.
            @Suppress("KotlinConstantConditions")
            val v = if (value == context.getString(StringResourceIds.shake_0)) {
                // Special value
                context.getString(StringResourceIds.shake_na_when_shake_0)
            } else if (value == null) {
                context.getString(StringResourceIds.shake_not_included)
            } else {
                value
            }
            return v
        }
    }
}
