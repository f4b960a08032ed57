/*
 * Stores and reads the notification permission alert value, writing it as well as fetching it.
 * restoreNotificationAuthAlert registers a push receiver and hands the router to
 * saveNotificationAuthAlert. That method writes the RECEIVE_NOTIFICATION_VALUE extra into the
 * NOTIFICATION_AUTH_ALERT KeyValue. sendNotificationAuthAlert keeps the received value as a String
 * in handlers and invokes the callback. requestNotificationAuthAlert returns either the extracted
 * errors or that String through cb2To.
 */
package app.screen.sync

import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// ============================================================
// 通知許可アラート (UPDATE_NOTIFICATION_AUTH_ALERT)
// ============================================================

/**
 * コールバックとタグが設定されている場合、受信したKeyValueから通知許可アラートの値を格納し、
 * コールバックを呼び出す。値がない場合は空文字を格納する。
 */
fun NativeMessageRouter.sendNotificationAuthAlert(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    // Without a callback or tag, the response is ignored before parsing, and handlers keeps
    // whatever entry it held before.
    if (callback == null || callbackTag == null) return

    val preferData = jsonData[DataKey.DATA.value] as? String ?: return
    val prefer = JsonParser.instance.parseAs(preferData, KeyValue::class.java)

    // The value is stored as received, with no numeric conversion, unlike the time-based keys.
    val value = prefer?.value ?: ""
    handlers["UPDATE_NOTIFICATION_AUTH_ALERT"] = value
    // callbackId is still asserted non-null here, even though only callback and callbackTag were
    // checked above.
    callback!!(type, callbackId!!, callbackTag!!)
}

/**
 * エラー情報があればそれを、なければ通知許可アラートの値を返却する。
 */
fun bMainActivity.requestNotificationAuthAlert(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        cb2To(PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id, tag, null, errors)
        return
    }
    // A missing or non-String entry ends the call with no cb2To, so the caller gets no reply.
    val value = param["UPDATE_NOTIFICATION_AUTH_ALERT"] as? String ?: return
    cb2To(PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id, tag, data = value)
}

/**
 * パラメータの通知許可アラートの値をKeyValueに保存する。
 */
fun NativeMessageRouter.saveNotificationAuthAlert(param: Map<String, Any>?) {
    if (!isReady) return
    if (param == null) return
    // An absent or non-String extra makes the save a silent no-op.
    val value = param[ExtraKey.RECEIVE_NOTIFICATION_VALUE.name] as? String ?: return
    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(KeyValueKey.NOTIFICATION_AUTH_ALERT, value)
}

/**
 * ルーターを取得できた場合に [saveNotificationAuthAlert] を呼び出す。
 */
fun bMainActivity.restoreNotificationAuthAlert(param: Map<String, Any>?, tag: String) {
    // If no router is returned, nothing is saved.
    val router = registerPushReceiver(PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id, param, tag)
        ?: return
    router.saveNotificationAuthAlert(param)
}
