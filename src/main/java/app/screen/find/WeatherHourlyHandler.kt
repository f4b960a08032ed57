/*
 * Serves hourly weather to the script side through a cache, a fetch and a restore path.
 * loadWeatherHourly answers straight from dialogController's weatherHourlyList when that list
 * holds items. Otherwise it registers an observer for the request id and tag, and the returned
 * router fetches WEATHER_HOURLY. When the result arrives, onWeatherHourlyResult stores the
 * ScreenStateManager list in requestedData under "FIND_WEATHER_HOURLY" and fires the callback.
 * restoreWeatherHourly reads that same key back, refills the cache and answers, so a later load is
 * served without a fetch.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 時間別天気情報取得ハンドラ
 * Weather Hourly Handler
 *
 * JSデータフロー:
 * - JS → Native: FIND_WEATHER_HOURLY
 * - JS ← Native: c(FIND_WEATHER_HOURLY)
 */
object WeatherHourlyHandler {

    /**
     * 時間別天気情報を要求する
     * JS→NATIVE: FIND_WEATHER_HOURLY
     */
    fun NativeMessageRouter.showWeatherHourly(param: Map<String, Any?>?) {
        if (!isActive) return
        // The param map is not forwarded, so the request goes out with no parameters.
        ScreenStateManager.getInstance(activity!!).sendRequest(FetchTarget.WEATHER_HOURLY)
    }

    /**
     * 時間別天気情報取得呼び出し
     * NATIVE→JS: FIND_WEATHER_HOURLY
     */
    fun bMainActivity.loadWeatherHourly(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        // キャッシュ済みのデータがあればそのまま返す
        // Return cached data if present
        if (dialogController!!.weatherHourlyList.isNotEmpty()) {
            // The cached hourly weather is answered directly, so no observer is registered and no
            // request goes out.
            sendResponse(
                ApiRequestType.FIND_WEATHER_HOURLY.id,
                tag,
                dialogController!!.weatherHourlyList
            )
            return
        }
        // A null from registerObserver ends the call, with no request and no response.
        val screen = registerObserver(ApiRequestType.FIND_WEATHER_HOURLY.id, param, tag) ?: return

        screen.showWeatherHourly(param)
    }

    /**
     * 時間別天気情報データ返答
     * c(FIND_WEATHER_HOURLY)
     */
    fun NativeMessageRouter.onWeatherHourlyResult(
        type: ActionType,
        jsonData: MutableMap<String, Any?>
    ) {
        if (!isActive) return
        // Nothing is stored unless a callback is pending, so the cache entry is written only on
        // the same path that fires the callback.
        if (callback != null && callbackKey != null) {
            // キャッシュ用に当期のデータを保管する
            // Store current period data for cached
            requestedData["FIND_WEATHER_HOURLY"] = ScreenStateManager.getInstance(activity!!).weatherHourlyList

            val value = callback
            val name = callbackName
            value!!(
                type,
                name!!,
                callbackKey!!
            )
        }
    }

    /**
     * JS時間別天気情報を復元する
     */
    fun bMainActivity.restoreWeatherHourly(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        if (param == null) return
        val requestData = filterWidgetParams(param)
        // Any entries returned by filterWidgetParams take priority: they go out as the fourth
        // argument with null data, and the stored list is neither read nor cached.
        if (requestData.isNotEmpty()) {
            sendResponse(
                ApiRequestType.FIND_WEATHER_HOURLY.id,
                tag,
                null,
                requestData
            )
            return
        }
        val dummy = param.get("FIND_WEATHER_HOURLY")
        // Stops silently if the key is missing or is not a list. An empty list is accepted and
        // stored, and because it is empty the next loadWeatherHourly still fetches.
        val dummyList = dummy as? List<Any?> ?: return
        dialogController!!.weatherHourlyList = (dummyList) as List<app.model.WeatherHourly>
        // 復元する
        // Restore
        sendResponse(
            ApiRequestType.FIND_WEATHER_HOURLY.id,
            tag,
            dialogController!!.weatherHourlyList
        );
    }
}
