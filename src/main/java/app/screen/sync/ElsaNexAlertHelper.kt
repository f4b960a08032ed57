/*
 * Saves a review-promotion alert result and reports back in three steps. requestElsaNexAlert
 * registers a push receiver for UPDATE_REVIEW_PROMOTION_ALERT_RESULT. If a router comes back, it
 * sends the string under ExtraKey.REVIEW_PROMOTION_ALERT_RESULT through ScreenStateManager. When
 * the reply arrives, notifyElsaNexAlertResult fires the router's stored callback without adding
 * data. updateElsaNexAlert then dispatches either the error extras or a null result for the same
 * preference id.
 */
package app.screen.sync

import app.data.Keys
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.model.KeyValue
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * レビュー促進アラート結果の同期処理を担うHelperクラス
 */
object ElsaNexAlertHelper {

    fun notifyElsaNexAlertResult(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ): Unit {
        if (!router.isReady()) return
        // The callback runs only when both it and callbackTag are set; callbackId is
        // force-unwrapped, so it must already be non-null here.
        router.callback?.takeIf { router.callbackTag != null }?.invoke(type, router.callbackId!!, router.callbackTag!!)
    }

    fun updateElsaNexAlert(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        param ?: return
        val errorExtras = main.extractErrorInfo(param)
        if (errorExtras.isNotEmpty()) {
            main.dispatchResult(PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id, callbackTag, null, errorExtras)
            return
        }
        // The update reports only success, so the caller gets no value back.
        val result = null
        main.dispatchResult(PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id, callbackTag, result)
    }

    fun saveElsaNexAlertResult(
        router: NativeMessageRouter,
        param: Map<String, Any?>?
    ): Unit {
        if (!router.isReady()) return
        param ?: return
        // A missing key or a non-string value ends the call quietly, and nothing is sent.
        val data = param[ExtraKey.REVIEW_PROMOTION_ALERT_RESULT.name] as? String ?: return
        ScreenStateManager.getOrCreate(router.activity!!)
            .sendKeyValueWithData(KeyValue.KeyValueKey.REVIEW_PROMOTION_ALERT_RESULT, data)
    }

    fun requestElsaNexAlert(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        val router = main.registerPushReceiver(PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id, param, callbackTag) ?: return
        saveElsaNexAlertResult(router, param)
    }
}
