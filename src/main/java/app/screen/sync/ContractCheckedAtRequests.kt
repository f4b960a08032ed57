/*
 * Fetches the contract check timestamp stored under GV_ID_CHECKED_AT and returns it to the web
 * side. saveContractCheckedAtFromMain gets a router from registerPushReceiver and asks
 * ScreenStateManager for the KeyValue. sendContractCheckedAt parses the response into a Long,
 * stores it in handlers under FIND_LAST_CONTRACT_CHECKED_AT and invokes the router callback.
 * requestContractCheckedAt reports errors first if there are any, and otherwise sends back the
 * entry under that same key.
 */
package app.screen.sync

import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.event3.PreferenceKey
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// ============================================================
// 契約チェック日時 (FIND_LAST_CONTRACT_CHECKED_AT)
// ============================================================

/**
 * 契約チェック日時のKeyValue取得を要求する。
 */
fun NativeMessageRouter.saveContractCheckedAt(param: Map<String, Any>?) {
    if (!isReady) return
    // This only starts an asynchronous read, so nothing is returned here. The activity must be
    // non-null once isReady is true.
    ScreenStateManager.getOrCreate(activity!!).requestKeyValue(KeyValueKey.GV_ID_CHECKED_AT)
}

/**
 * ルーターを取得できた場合に [saveContractCheckedAt] を呼び出す。
 */
fun bMainActivity.saveContractCheckedAtFromMain(param: Map<String, Any>?, tag: String) {
    // If registration returns no router, the request is skipped.
    val router = registerPushReceiver(PreferenceKey.FIND_LAST_CONTRACT_CHECKED_AT.id, param, tag)
        ?: return
    router.saveContractCheckedAt(param)
}

/**
 * 受信したKeyValueから契約チェック日時を格納し、コールバックを呼び出す。
 * 値がない場合は0を格納する。
 */
fun NativeMessageRouter.sendContractCheckedAt(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    // If the data is absent or not a String, the response is dropped without a callback.
    val preferData = jsonData[DataKey.DATA.value] as? String ?: return
    val prefer = JsonParser.instance.parseAs(preferData, KeyValue::class.java)

    val checkedAtValue = prefer?.value?.toLong() ?: 0L
    // A failed parse or a null value stores 0, so handlers always gets a Long for this key.
    handlers["FIND_LAST_CONTRACT_CHECKED_AT"] = checkedAtValue
    // The callback fields must already be set by the time a response is handled, or the !! throws.
    callback!!(type, callbackId!!, callbackTag!!)
}

/**
 * エラー情報があればそれを、なければ契約チェック日時を返却する。
 */
fun bMainActivity.requestContractCheckedAt(param: Map<String, Any>?, tag: String) {
    // A null param produces no callback at all, not even an error reply.
    if (param == null) return
    val errors = extractErrorInfo(param)
    // Errors win over data. Data is passed as null and the errors go as the fourth argument.
    if (errors.isNotEmpty()) {
        cb2To(PreferenceKey.FIND_LAST_CONTRACT_CHECKED_AT.id, tag, null, errors)
        return
    }
    val checkedAt = param["FIND_LAST_CONTRACT_CHECKED_AT"] as? Map<*, *> ?: return
    cb2To(PreferenceKey.FIND_LAST_CONTRACT_CHECKED_AT.id, tag, data = checkedAt)
}
