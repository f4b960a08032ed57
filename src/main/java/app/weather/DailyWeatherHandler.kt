/*
 * Handles the daily weather request. requestDailyWeather builds a router for the GET_DAILY id and,
 * if one is returned, openDailyWeather sends a WEATHER_DAILY user request through the activity's
 * ScreenStateManager. dispatchDailyResult passes results to the router callback, and
 * fetchDailyWeather reports through dispatchResult, with error info when there is any.
 */
package app.weather

import app.event3.WeatherForecastRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 週間天気ハンドリング
 */
object DailyWeatherHandler {

    // 有効な場合のみ WEATHER_DAILY 画面へ遷移する
    @JvmStatic
    fun NativeMessageRouter.openDailyWeather(param: Map<String, Any?>?) {
        if (!isAvailable()) return
        // param is not read; the target screen is fixed.
        ScreenStateManager.getOrCreate(activity!!).sendUserRequestWithDefaults(
            app.data.TypedEnumRegistry.FullSyncTarget.WEATHER_DAILY
        )
    }

    // ルーターを生成できた場合のみ画面を開く
    @JvmStatic
    fun bMainActivity.requestDailyWeather(param: Map<String, Any?>?, tag: String) {
        createMessageRouter(WeatherForecastRequest.GET_DAILY.id, (param) as Map<String, Any>?, tag)?.openDailyWeather(param)
    }

    // コールバックが設定されている場合のみ結果を通知する
    @JvmStatic
    fun NativeMessageRouter.dispatchDailyResult(type: app.data.Keys.ActionType, jsonData: MutableMap<String, Any?>) {
        if (!isAvailable()) return
        // jsonData is not forwarded; only the type, request id and tag reach the callback.
        if (this.callback == null || this.getTag() == null) { return }
        this.callback!!.invoke(type, getRequestId()!!, getTag()!!)
    }

    @JvmStatic
    fun bMainActivity.fetchDailyWeather(param: Map<String, Any?>?, tag: String) {
        if (param == null) return
        val errParam = extractErrorInfo(param)
        // A non-empty error map is dispatched and the method returns, so each call dispatches
        // exactly once.
        if (errParam.isNotEmpty()) {
            dispatchResult(WeatherForecastRequest.GET_DAILY.id, tag, null, errParam)
            return
        }
        dispatchResult(WeatherForecastRequest.GET_DAILY.id, tag, null)
    }
}
