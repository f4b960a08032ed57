/*
 * Turns a heavy-rain level string, together with a user position or a spot, a safety status and a
 * purchase state, into a display result holding text, an error flag, a click action and a colour
 * resource. It also looks up risks and groups by ID and maps an alert level to a SafetyStatus.
 * Both level-result methods run a chain of early-return guards before formatting the level. Each
 * failed guard returns an error result in HR0's colour. The order of the guards decides which
 * message wins when several conditions fail at once.
 */
package app.helper

import android.content.Context
import app.data.Alert.AlertLevel
import app.data.Keys.AuthChecker
import app.data.Keys.AuthKind
import app.data.Keys.SafetyStatus
import app.model.HeavyRainRisk
import app.model.Spot
import app.model.UserLocation
import java.util.Locale
import jp.pririvel.consumer.android.service.StringResourceIds

/**
 * 大雨リスク情報のヘルパークラス
 */
object HeavyRainHelper {

    /**
     * 地点選択時のレベル判定結果
     *
     * @property levelText 表示するレベルテキスト
     * @property isError エラー状態かどうか
     * @property actionType クリック時のアクション
     * @property colorResId 使用する色のリソースID
     */
    data class HeavyRainLevelResult(
        val levelText: String,
        val isError: Boolean,
        val actionType: HeavyRainRisk.ClickAction,
        val colorResId: Int
    )

    /**
     * IDから大雨リスク情報を検索
     *
     * @param heavyRainID 検索する大雨リスクID
     * @param valvoVel 大雨リスク情報リスト
     * @return 見つかったHeavyRain、未発見時null
     */
    fun findHeavyRainByID(heavyRainID: String, valvoVel: List<HeavyRainRisk>): HeavyRainRisk? {
        /**
         * Returns the first match, so any later risk with a duplicate ID is ignored; an empty list
         * gives null.
         */
        return valvoVel.firstOrNull {
            it.heavyRainRiskId == heavyRainID
        }
    }

    /**
     * IDからグループ情報を検索
     *
     * @param groupID 検索するグループID
     * @param heavyRain 検索対象のHeavyRain
     * @return 見つかったグループマップ、未発見時null
     */
    fun findGroupByID(groupID: String, heavyRain: HeavyRainRisk): Map<String, Any>? {
        return heavyRain.groups.firstOrNull { group: Map<String, Any> ->
            val id = group[HeavyRainRisk.IdType.GID.value]
            // Groups are untyped maps, so the value under the GID key must be a String; a missing
            // value or a value of another type never matches, even if its text equals groupID.
            id is String && id == groupID
        }
    }

    /**
     * 非常事態状態に応じた安全状況を取得
     *
     * @param level 非常事態レベル文字列
     * @return 非常事態の場合UNKNOWN、平時の場合SAFE
     */
    fun getSafeStatusByLevel(level: String): SafetyStatus {
        val alertLevel = AlertLevel.fromLevel(level)
        // Only the emergency flag of the parsed level matters: any emergency level yields UNKNOWN
        // and every other level yields SAFE.
        return if (alertLevel.isEmergency) {
            SafetyStatus.UNKNOWN
        } else {
            SafetyStatus.SAFE
        }
    }

    /**
     * 地点選択時のレベル判定（表示用）
     *
     * @param context コンテキスト
     * @param position 選択された位置情報
     * @param heavyRainLevel 大雨リスクレベル
     * @param safeStatus 安全状況
     * @param available 課金状態
     * @param isForce 強制表示フラグ
     * @return 判定結果 (レベルテキスト, エラーかどうか, アクションタイプ)
     */
    fun getLevelResultForPosition(
        context: Context,
        position: UserLocation?,
        heavyRainLevel: String,
        safeStatus: SafetyStatus,
        available: Boolean,
        isForce: Boolean
    ): HeavyRainLevelResult {
        // The purchase check runs first, so an unpaid user gets the purchase dialog even with no
        // position. Unlike getLevelResultForSpot, isForce does not bypass it here.
        if (!available) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_not_available),
                true,
                HeavyRainRisk.ClickAction.DIALOG_DIS_PURCHASE,
                AlertLevel.HR0.colorResourceId
            )
        }
        if (position == null) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_no_position),
                true,
                HeavyRainRisk.ClickAction.NO_POSITION,
                AlertLevel.HR0.colorResourceId
            )
        }
        // A position that exists but has not been updated yields "not get" with OPEN_WEB, which
        // differs from the NO_POSITION action used for a null position.
        if (!position.hasUpdated()) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_not_get),
                true,
                HeavyRainRisk.ClickAction.OPEN_WEB,
                AlertLevel.HR0.colorResourceId
            )
        }

        // The permission kind comes from the position's melteVioLevel. It is used twice: once for
        // the AuthChecker test and again for the PREF restriction below.
        val authKind = AuthKind.fromCode(
            position.melteVioLevel
        )
        val allowed = AuthChecker.isAllowed(authKind, safeStatus)
        // isForce skips this permission test and the PREF restriction below, but not the area-code
        // check between them.
        if (!allowed && !isForce) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_not_open),
                true,
                HeavyRainRisk.ClickAction.NONE,
                AlertLevel.HR0.colorResourceId
            )
        }

        val aicCode = position.aicCode
        // A null or empty aicCode both give the "unknown" text with OPEN_WEB.
        if (aicCode == null || aicCode.isEmpty()) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_unknown),
                true,
                HeavyRainRisk.ClickAction.OPEN_WEB,
                AlertLevel.HR0.colorResourceId
            )
        }
        // PREF-level permission passes AuthChecker but, without isForce, still stops here with the
        // "open to city" message instead of a level.
        if (authKind == AuthKind.PREF && !isForce) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_open_to_city),
                true,
                HeavyRainRisk.ClickAction.NONE,
                AlertLevel.HR0.colorResourceId
            )
        }

        val alertLevel = AlertLevel.fromLevel(heavyRainLevel)
        val isError: Boolean
        val levelText: String
        // HR0 counts as an error and shows the "none" text. Any other level inserts the raw
        // heavyRainLevel string, not the parsed enum, into the format string.
        if (alertLevel == AlertLevel.HR0) {
            levelText = context.getString(StringResourceIds.heavy_rain_none)
            isError = true
        } else {
            levelText = String.format(
                Locale.getDefault(),
                context.getString(app.resource.StringResourceIds.symelin_level_text_format),
                heavyRainLevel
            )
            isError = false
        }
        // Only this success path uses the level's own colour; every earlier return uses HR0's
        // colour.
        return HeavyRainLevelResult(levelText, isError, HeavyRainRisk.ClickAction.NONE, alertLevel.colorResourceId)
    }

    /**
     * 地点選択時のレベル判定
     *
     * @param context コンテキスト
     * @param spot 選択された地点
     * @param heavyRainLevel 大雨リスクレベル
     * @param safeStatus 安全状況
     * @param available 課金状態
     * @param isForce 強制表示フラグ
     * @return 判定結果
     */
    fun getLevelResultForSpot(
        context: Context,
        spot: Spot,
        heavyRainLevel: String,
        safeStatus: SafetyStatus,
        available: Boolean = true,
        isForce: Boolean = false
    ): HeavyRainLevelResult {
        // For a spot, isForce overrides an unpaid state. With the defaults (available true,
        // isForce false) this check always passes.
        val spotAvailable = available || isForce
        if (!spotAvailable) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_not_available),
                true,
                HeavyRainRisk.ClickAction.DIALOG_DIS_PURCHASE,
                AlertLevel.HR0.colorResourceId
            )
        }
        // spot.aicCode is non-null here, so only the empty case needs handling.
        if (spot.aicCode.isEmpty()) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_unknown),
                true,
                HeavyRainRisk.ClickAction.OPEN_WEB,
                AlertLevel.HR0.colorResourceId
            )
        }

        // The permission kind comes from spot.shareLevel. A denial without isForce returns exactly
        // the same result as an empty area code, so callers cannot tell the two apart.
        val authKind = AuthKind.fromCode(spot.shareLevel)
        val allowed = AuthChecker.isAllowed(authKind, safeStatus)
        if (!allowed && !isForce) {
            return HeavyRainLevelResult(
                context.getString(StringResourceIds.heavy_rain_unknown),
                true,
                HeavyRainRisk.ClickAction.OPEN_WEB,
                AlertLevel.HR0.colorResourceId
            )
        }

        // The level formatting matches getLevelResultForPosition: HR0 gives the "none" error text,
        // and any other level formats the raw string with that level's colour.
        val alertLevel = AlertLevel.fromLevel(heavyRainLevel)
        val isError: Boolean
        val levelText: String
        if (alertLevel == AlertLevel.HR0) {
            levelText = context.getString(StringResourceIds.heavy_rain_none)
            isError = true
        } else {
            levelText = String.format(
                Locale.getDefault(),
                context.getString(app.resource.StringResourceIds.symelin_level_text_format),
                heavyRainLevel
            )
            isError = false
        }
        return HeavyRainLevelResult(levelText, isError, HeavyRainRisk.ClickAction.NONE, alertLevel.colorResourceId)
    }
}
