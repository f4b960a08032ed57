/*
 * Selects weather records for a place and decides when weather data must be fetched again or the
 * view redrawn. checkWeatherUpdate gathers region codes and aic codes from the spots and from the
 * user's position. It first asks hasDailyUpdate and hasHourlyUpdate whether a matching stored
 * record's next time has passed. If neither has, it compares the new codes and tab names with
 * loadedValues. Its result carries the new values in the same WeatherCheckedValues shape that
 * loadedValues takes. The find functions pick a single daily or hourly record by code, and
 * filterFutureHourlyItems drops forecasts from before the current hour.
 */
package app.helper

import android.location.Location
import app.model.HourlyForecast
import app.model.Spot
import app.model.User2
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.util.TimeAgoFormatter
import java.util.concurrent.TimeUnit

object WeatherChecker {
    fun filterFutureHourlyItems(forecastHourlyItems: List<HourlyForecast>?): List<HourlyForecast>? {
        if (forecastHourlyItems.isNullOrEmpty()) return null

        // Both times are truncated to whole hours since the epoch, so an item earlier in the
        // current hour is kept: at 10:45 an item stamped 10:00 has the same hour count and passes.
        // Items with a null dateTime are dropped.
        val currentHour = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis())

        return forecastHourlyItems.filter { item ->
            item.dateTime?.let { timeInMillis ->
                TimeUnit.MILLISECONDS.toHours(timeInMillis) >= currentHour
            } ?: false
        }
    }

    fun findNearestDaily(
        weatherDailyItems: List<WeatherDaily>?,
        regionCode: String?,
        latitude: Double?,
        longitude: Double?
    ): WeatherDaily? {
        // A region code is required even when coordinates are given. If no record matches the
        // code, the filtered list is empty and firstOrNull returns null.
        if (weatherDailyItems.isNullOrEmpty() || regionCode.isNullOrEmpty()) return null

        // 市区町村コードが一致するものをフィルタリング
        val locationDaily = weatherDailyItems.filter {
            it.regionCode == regionCode
        }

        return when {
            // 1つしかない場合はそのまま返す
            locationDaily.size <= 1 -> locationDaily.firstOrNull()
            // 緯度経度で最寄りを計算
            latitude != null && longitude != null -> {
                // Location.distanceBetween writes the distance in metres into results[0]. The same
                // one-slot array is reused for every record.
                val results = FloatArray(1)
                var nearest: WeatherDaily? = null
                var minDistance: Float? = null

                locationDaily.forEach { daily ->
                    Location.distanceBetween(
                        latitude, longitude,
                        daily.getForecastPointLat(), daily.getForecastPointLon(),
                        results
                    )
                    // Strict less-than means that, among records at the same distance, the first
                    // one in the list is kept.
                    if (minDistance == null || results[0] < minDistance!!) {
                        minDistance = results[0]
                        nearest = daily
                    }
                }
                nearest
            }
            // 緯度経度がない場合は先頭を返す
            else -> locationDaily.firstOrNull()
        }
    }

    fun findHourlyByAicCode(
        weatherHourlyItems: List<WeatherHourly>?,
        aicCode: String?
    ): WeatherHourly? {
        // Returns the first record whose weatherHourlyId equals the code, or null if none does.
        if (weatherHourlyItems.isNullOrEmpty() || aicCode.isNullOrEmpty()) return null

        return weatherHourlyItems.firstOrNull {
            it.weatherHourlyId == aicCode
        }
    }

    data class WeatherCheckedValues(
        val tabNames: List<String> = emptyList(),
        val regionCodes: List<String> = emptyList(),
        val aicCodes: List<String> = emptyList(),
    )

    data class WeatherCheckResult(
        val isGetWeatherDaily: Boolean,
        val isGetWeatherHourly: Boolean,
        val isReloadView: Boolean,
        val checkedValues: WeatherCheckedValues,
    )

    fun checkWeatherUpdate(
        me: User2?,
        spots: List<Spot>?,
        weatherDailyModels: List<WeatherDaily>?,
        weatherHourlyModels: List<WeatherHourly>?,
        loadedValues: WeatherCheckedValues?,
    ): WeatherCheckResult {
        val newTabNames = mutableListOf<String>()
        val newRegionCodes = mutableListOf<String>()
        val newAicCodes = mutableListOf<String>()

        // スポットからコードを収集
        spots?.forEach { spot ->
            newTabNames.add(spot.name)
            // Every spot's name goes into the tab names, but empty codes are skipped, so the three
            // lists can differ in length. Duplicates are kept: a spot that shares a region with
            // the user's position adds that code twice.
            if (spot.regionCode.isNotEmpty()) newRegionCodes.add(spot.regionCode)
            if (spot.aicCode.isNotEmpty()) newAicCodes.add(spot.aicCode)
        }

        // 現在地のコードを追加
        me?.position?.let { position ->
            position.regionCode?.takeIf { it.isNotEmpty() }?.let { newRegionCodes.add(it) }
            position.aicCode?.takeIf { it.isNotEmpty() }?.let { newAicCodes.add(it) }
        }

        // 時刻による更新チェック
        val needsDailyFetch = hasDailyUpdate(weatherDailyModels, newRegionCodes.toSet())
        val needsHourlyFetch = hasHourlyUpdate(weatherHourlyModels, newAicCodes.toSet())

        // 取得が必要な場合
        if (needsDailyFetch || needsHourlyFetch) {
            return WeatherCheckResult(
                isGetWeatherDaily = needsDailyFetch,
                isGetWeatherHourly = needsHourlyFetch,
                isReloadView = true,
                checkedValues = WeatherCheckedValues(
                    tabNames = newTabNames,
                    regionCodes = newRegionCodes,
                    aicCodes = newAicCodes
                )
            )
        }

        // 時刻更新がない場合は、コードの変更をチェック
        val oldTabNames = loadedValues?.tabNames ?: emptyList()
        val oldRegionCodes = loadedValues?.regionCodes ?: emptyList()
        val oldAicCodes = loadedValues?.aicCodes ?: emptyList()

        /**
         * A fetch is requested only when a new code is missing from the old list. Removing codes
         * never triggers a fetch, and an empty new list yields false because containsAll of an
         * empty list is true.
         */
        val needsFetchDaily = !oldRegionCodes.containsAll(newRegionCodes)
        val needsFetchHourly = !oldAicCodes.containsAll(newAicCodes)

        /**
         * List equality depends on order, so reordering the same spots sets isReloadView without
         * requesting any fetch.
         */
        val needsReloadView =
            // Tab名の変更
            oldTabNames != newTabNames ||
                    // regionCodeの変更
                    oldRegionCodes != newRegionCodes ||
                    // aicCodeの変更
                    oldAicCodes != newAicCodes

        return WeatherCheckResult(
            isGetWeatherDaily = needsFetchDaily,
            isGetWeatherHourly = needsFetchHourly,
            isReloadView = needsReloadView,
            checkedValues = WeatherCheckedValues(
                tabNames = newTabNames,
                regionCodes = newRegionCodes,
                aicCodes = newAicCodes
            )
        )
    }

    fun hasDailyUpdate(
        weatherDailyModels: List<WeatherDaily>?,
        regionCodes: Set<String>?
    ): Boolean {

        // With no codes the result is false, even if no models exist. With codes but no models, it
        // is true.
        if (regionCodes.isNullOrEmpty()) return false

        // 空リストの場合は当然更新が必要
        if (weatherDailyModels.isNullOrEmpty()) return true

        // A model counts as due when its next time is at or before the current time in seconds: a
        // next time of 1000 at a current time of 1000 is due. A code that has no stored model does
        // not make the result true.
        val currentNextTime = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis())

        return weatherDailyModels.any { model ->
            regionCodes.contains(model.regionCode) && model.getNextTime() <= currentNextTime
        }
    }

    fun hasHourlyUpdate(
        weatherHourlyModels: List<WeatherHourly>?,
        aicCodes: Set<String>?
    ): Boolean {

        if (aicCodes.isNullOrEmpty()) return false

        // 空リストの場合は当然更新が必要
        if (weatherHourlyModels.isNullOrEmpty()) return true

        val currentNextTime = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis())

        // Same rule as the daily check, matched on weatherHourlyId instead of regionCode.
        return weatherHourlyModels.any { model ->
            aicCodes.contains(model.weatherHourlyId) && model.getNextTime() <= currentNextTime
        }
    }
}
