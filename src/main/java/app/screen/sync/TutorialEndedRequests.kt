/*
 * Reads the tutorial completion flag from KeyValue storage and reports it back.
 * saveTutorialEndedFromMain registers a push receiver under FIND_IS_TUTORIAL_ENDED and asks
 * ScreenStateManager for the IS_TUTORIAL_ENDED KeyValue. sendTutorialEnded handles the response:
 * it stores the parsed value in handlers, or false when parsing fails, and then invokes the router
 * callback. requestTutorialEnded returns either the extracted errors or the entry under
 * FIND_IS_TUTORIAL_ENDED.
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
// チュートリアル完了フラグ (IS_TUTORIAL_ENDED)
// ============================================================

/**
 * チュートリアル完了フラグのKeyValue取得を要求する。
 */
fun NativeMessageRouter.saveTutorialEnded(param: Map<String, Any>?) {
    if (!isReady) return
    // This only requests the value, which arrives later in sendTutorialEnded. The activity must be
    // non-null while ready.
    ScreenStateManager.getOrCreate(activity!!).requestKeyValue(KeyValueKey.IS_TUTORIAL_ENDED)
}

/**
 * ルーターを取得できた場合に [saveTutorialEnded] を呼び出す。
 */
fun bMainActivity.saveTutorialEndedFromMain(param: Map<String, Any>?, tag: String) {
    // A null router skips the request, so no callback follows.
    val router = registerPushReceiver(PreferenceKey.FIND_IS_TUTORIAL_ENDED.id, param, tag) ?: return
    router.saveTutorialEnded(param)
}

/**
 * 受信したKeyValueからチュートリアル完了フラグを格納し、コールバックを呼び出す。
 * KeyValueを解析できない場合はfalseを格納する。
 */
fun NativeMessageRouter.sendTutorialEnded(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    // If the data is missing or is not a String, nothing is stored and no callback is fired.
    val preferData = jsonData[DataKey.DATA.value] as? String ?: return
    val prefer = JsonParser.instance.parseAs(preferData, KeyValue::class.java)

    // A failed parse still fires the callback with false stored, so the caller gets an answer
    // instead of waiting.
    if (prefer == null) {
        handlers["FIND_IS_TUTORIAL_ENDED"] = false
        // callback, callbackId and callbackTag must all be set, or the !! throws.
        callback!!(type, callbackId!!, callbackTag!!)
        return
    }

    // A parsed KeyValue with a null value falls back to false, as a failed parse does.
    handlers["FIND_IS_TUTORIAL_ENDED"] = prefer.value ?: false
    callback!!(type, callbackId!!, callbackTag!!)
}

/**
 * エラー情報があればそれを、なければチュートリアル完了フラグを返却する。
 */
fun bMainActivity.requestTutorialEnded(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        cb2To(PreferenceKey.FIND_IS_TUTORIAL_ENDED.id, tag, null, errors)
        return
    }
    // An entry that is not a String reaches cb2To as null data instead of stopping the call.
    val tutorialEnded = param["FIND_IS_TUTORIAL_ENDED"] as? String
    cb2To(PreferenceKey.FIND_IS_TUTORIAL_ENDED.id, tag, data = tutorialEnded)
}
