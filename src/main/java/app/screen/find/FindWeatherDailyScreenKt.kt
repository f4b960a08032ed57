/*
 * Supplies daily weather lists through a cache-then-fetch cycle. When dialogController's
 * weatherDailyList has entries it answers at once; otherwise a push receiver is registered and its
 * router asks ScreenStateManager for the WEATHER_DAILY target. The arrival is handed back through
 * deliverWeatherDaily and then restoreWeatherDaily, which refills the cache, so later requests
 * skip the fetch until the list is empty again.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.openWeatherDailyScreen(param: Map<String, Any>?) {
    // Without a ready router the fetch is skipped, and nothing here answers the registered
    // requester.
    if (!isReady) return
    ScreenStateManager.getInstance(activity!!).requestWithDefaults(FetchTarget.WEATHER_DAILY)
}

/**
 * Answers from the weatherDailyList cache when it is non-empty, and only fetches when the cache is
 * empty.
 */
fun bMainActivity.requestWeatherDaily(param: Map<String, Any>?, tag: String) {
    if (dialogController!!.weatherDailyList.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_WEATHER_DAILY.id, tag, dialogController!!.weatherDailyList)
        return
    }
    val router = registerPushReceiver(ApiRequestType.FIND_WEATHER_DAILY.id, param, tag) ?: return
    router.openWeatherDailyScreen(param)
}

/**
 * weatherDailyList goes under "FIND_WEATHER_DAILY", the key restoreWeatherDaily reads. Nothing is
 * delivered unless both the callback and its tag exist.
 */
fun NativeMessageRouter.deliverWeatherDaily(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    val cb = callback
    val tag = callbackTag
    if (cb != null && tag != null) {
        resultMap["FIND_WEATHER_DAILY"] = ScreenStateManager.getInstance(activity!!).weatherDailyList
        cb(type, callbackId!!, tag)
    }
}

fun bMainActivity.restoreWeatherDaily(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        // Errors are dispatched with null data and leave the cached list as it was.
        dispatchResult(ApiRequestType.FIND_WEATHER_DAILY.id, tag, null, errorInfo)
        return
    }
    // A missing or non-list value returns silently, leaving the requester unanswered.
    val data = param["FIND_WEATHER_DAILY"] as? List<*> ?: return
    @Suppress("UNCHECKED_CAST")
    val dataList = data as List<Any>
    dialogController!!.weatherDailyList = (dataList) as List<app.model.WeatherDaily>
    dispatchResult(ApiRequestType.FIND_WEATHER_DAILY.id, tag, dialogController!!.weatherDailyList)
}
