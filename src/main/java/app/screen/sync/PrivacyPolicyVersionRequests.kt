/*
 * Saves the privacy policy version the user has checked and acknowledges it, with no value
 * returned. restorePrivacyPolicyVersion registers a push receiver and passes the router to
 * savePrivacyPolicyVersion. That method writes the version into GV_PRIVACY_POLICY_CHECKED_VERSION
 * as a String. sendPrivacyPolicyVersion ignores jsonData and only fires the callback.
 * requestPrivacyPolicyVersion replies with the errors if there are any, and otherwise with null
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
// プライバシーポリシーバージョン (UPDATE_PRIVACY_POLICY_CHECKED_VERSION)
// ============================================================

/**
 * コールバックとタグが設定されている場合、コールバックのみ呼び出す。
 */
fun NativeMessageRouter.sendPrivacyPolicyVersion(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    // jsonData is never read, because the response only signals completion. callbackId must still
    // be non-null for the !! to pass.
    if (callback != null && callbackTag != null) {
        callback!!(type, callbackId!!, callbackTag!!)
    }
}

/**
 * エラー情報があればそれを、なければデータなしで返却する。
 */
fun bMainActivity.requestPrivacyPolicyVersion(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        cb2To(PreferenceKey.UPDATE_PRIVACY_POLICY_CHECKED_VERSION.id, tag, null, errors)
        return
    }
    // Success carries no data, so the reply only confirms the write.
    cb2To(PreferenceKey.UPDATE_PRIVACY_POLICY_CHECKED_VERSION.id, tag, data = null)
}

/**
 * パラメータのポリシーバージョンを文字列にしてKeyValueに保存する。
 */
fun NativeMessageRouter.savePrivacyPolicyVersion(param: Map<String, Any>?) {
    if (!isReady) return
    if (param == null) return
    // Only an Int is accepted. For example, 3 is stored as "3", while a Long, String or missing
    // extra aborts the save.
    val version = param[ExtraKey.PRIVACY_POLICY_VERSION.name] as? Int ?: return
    ScreenStateManager.getOrCreate(activity!!)
        .sendKeyValueWithData(KeyValueKey.GV_PRIVACY_POLICY_CHECKED_VERSION, version.toString())
}

/**
 * ルーターを取得できた場合に [savePrivacyPolicyVersion] を呼び出す。
 */
fun bMainActivity.restorePrivacyPolicyVersion(param: Map<String, Any>?, tag: String) {
    // The save runs only when registerPushReceiver returns a router.
    val router = registerPushReceiver(PreferenceKey.UPDATE_PRIVACY_POLICY_CHECKED_VERSION.id, param, tag)
        ?: return
    router.savePrivacyPolicyVersion(param)
}
