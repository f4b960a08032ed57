/*
 * Saves the ID of the last viewed weather tab and acknowledges the write without returning a
 * value. restoreLastViewWeatherTab registers a push receiver and hands the router to
 * saveLastViewWeatherTab. That method writes the LAST_VIEW_WEATHER_TAB_ID extra into the matching
 * KeyValue. sendLastViewWeatherTab ignores jsonData and only fires the callback when both the
 * callback and the tag are set. requestLastViewWeatherTab replies with either the errors or null
 * data.
 */
package app.screen.sync

import app.data.Keys.ActionType
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.model.KeyValue.KeyValueKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// ============================================================
// 天気タブ (UPDATE_LAST_VIEW_WEATHER_TAB_ID)
// ============================================================

/**
 * コールバックとタグが設定されている場合、コールバックのみ呼び出す。
 */
fun NativeMessageRouter.sendLastViewWeatherTab(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    // The response payload is unused and serves only as a completion signal. callbackId must still
    // be non-null.
    if (callback != null && callbackTag != null) {
        callback!!(type, callbackId!!, callbackTag!!)
    }
}

/**
 * エラー情報があればそれを、なければデータなしで返却する。
 */
fun bMainActivity.requestLastViewWeatherTab(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        cb2To(PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id, tag, null, errors)
        return
    }
    // No data is returned on success, because this flow only writes.
    cb2To(PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id, tag, data = null)
}

/**
 * パラメータの最終表示天気タブIDをKeyValueに保存する。
 */
fun NativeMessageRouter.saveLastViewWeatherTab(param: Map<String, Any>?) {
    if (!isReady) return
    if (param == null) return
    // A missing or non-String tab ID cancels the save without any error.
    val tabId = param[ExtraKey.LAST_VIEW_WEATHER_TAB_ID.name] as? String ?: return
    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(KeyValueKey.LAST_VIEW_WEATHER_TAB_ID, tabId)
}

/**
 * ルーターを取得できた場合に [saveLastViewWeatherTab] を呼び出す。
 */
fun bMainActivity.restoreLastViewWeatherTab(param: Map<String, Any>?, tag: String) {
    // The save happens only when registerPushReceiver returns a router.
    val router = registerPushReceiver(PreferenceKey.UPDATE_LAST_VIEW_WEATHER_TAB_ID.id, param, tag)
        ?: return
    router.saveLastViewWeatherTab(param)
}
