/*
 * Fetches the safety-confirmation status for a requester and serves a cached copy when one exists.
 * findEmergencyStatus answers from dialogController's cache, or registers a receiver and has it
 * send a fetch request. notifyEmergencyStatus parses the synced JSON into handlers under
 * FIND_EMERGENCY_STATUS and fires the stored callback. restoreEmergencyStatus reads that same key,
 * caches the value and dispatches it, or dispatches any errors instead.
 */
package app.alert

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.DisasterDialogState
import jp.pririvel.consumer.android.screen.base.activity.MainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.StatusCollection
import app.util.JsonParser

/**
 * 安否確認状態の取得リクエスト
 */
fun NativeMessageRouter.requestEmergencyStatus(param: Map<String, Any>?) {

    if (!isReady) return

    // 送信
    ScreenStateManager.getOrCreate(activity!!).sendFetchRequest(TypedEnumRegistry.FetchTarget.EMERGENCY_STATUS)
}

fun MainActivity.findEmergencyStatus(
    param: Map<String, Any>?, tag: String
) {

    // 準備未完了
    if (!isReady()) return

    // 取得済みの安否確認状態があればそのまま返却
    if (dialogController!!.emergencyStatus != null) {
        // restoreEmergencyStatus fills this cache, so once it is set, later calls answer without a
        // new fetch request.
        dispatchRequest(DisasterDialogState.FIND_EMERGENCY_STATUS.id, tag, dialogController!!.emergencyStatus)
    } else {
        // A null router means no receiver was registered, and nothing is requested.
        val router = registerPushReceiver(DisasterDialogState.FIND_EMERGENCY_STATUS.id, param, tag) ?: return
        router.requestEmergencyStatus(param)
    }
}

// アプリに安否確認状態が同期された場合の返却
fun NativeMessageRouter.notifyEmergencyStatus(type: Keys.ActionType, jsonData: MutableMap<String, Any?>) {
    if (!isReady) return

    // リクエスト元がある場合に結果を保持して返却
    if (callback != null && callbackTag != null) {
        // A missing or non-string DATA entry returns without calling back, while a null parse
        // result becomes an empty StatusCollection.
        val state = JsonParser.instance.parseAs(
            jsonData[Keys.DataKey.DATA.value] as? String ?: return, StatusCollection::class.java
        ) ?: StatusCollection(emptyList())
        handlers["FIND_EMERGENCY_STATUS"] = state
        callback!!(type, callbackId!!, callbackTag!!)
    }
}

// Activity 経由: 安否確認状態の復元処理
fun MainActivity.restoreEmergencyStatus(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        dispatchResult(
            DisasterDialogState.FIND_EMERGENCY_STATUS.id,
            tag,
            null,
            errors
        )
        return
    }

    // Anything other than a StatusCollection under this key ends the call with no dispatch and
    // leaves the cache unchanged.
    val state = param["FIND_EMERGENCY_STATUS"] as? StatusCollection ?: return
    dialogController!!.emergencyStatus = state
    dispatchRequest(DisasterDialogState.FIND_EMERGENCY_STATUS.id, tag, state)
}
