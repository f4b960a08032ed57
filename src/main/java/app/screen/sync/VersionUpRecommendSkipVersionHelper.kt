/*
 * Stores a skip-version string for the version-up recommendation and reports completion.
 * requestVersionUpRecommendSkipVersion registers a receiver for
 * UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION. saveVersionUpRecommendSkipVersion then sends the
 * string under ExtraKey.VERSION_UP_RECOMMEND_SKIP_VERSION as the VERSION_UP_RECOMMEND_SKIP_VERSION
 * key-value. notifyVersionUpSkipResult fires the callback with no data.
 * updateVersionUpRecommendSkipVersion dispatches the error extras or a null result.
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
 * バージョンアップ推奨のスキップバージョンの同期処理を担うHelperクラス
 */
object VersionUpRecommendSkipVersionHelper {

    fun notifyVersionUpSkipResult(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ): Unit {
        if (!router.isReady()) return
        // The callback runs only when callbackTag is set; callbackId must already be non-null.
        router.callback?.takeIf { router.callbackTag != null }?.invoke(type, router.callbackId!!, router.callbackTag!!)
    }

    fun updateVersionUpRecommendSkipVersion(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        param ?: return
        val errorExtras = main.extractErrorInfo(param)
        if (errorExtras.isNotEmpty()) {
            main.dispatchResult(PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id, callbackTag, null, errorExtras)
            return
        }
        // Success reports no value, so the caller receives null.
        val result = null
        main.dispatchResult(PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id, callbackTag, result)
    }

    fun saveVersionUpRecommendSkipVersion(
        router: NativeMessageRouter,
        param: Map<String, Any?>?
    ): Unit {
        if (!router.isReady()) return
        param ?: return
        // A missing key or a non-string value ends the call, and nothing is written.
        val data = param[ExtraKey.VERSION_UP_RECOMMEND_SKIP_VERSION.name] as? String ?: return
        ScreenStateManager.getOrCreate(router.activity!!)
            .sendKeyValueWithData(KeyValue.KeyValueKey.VERSION_UP_RECOMMEND_SKIP_VERSION, data)
    }

    fun requestVersionUpRecommendSkipVersion(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        // If registration yields no router, the save step is skipped entirely.
        val router = main.registerPushReceiver(PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id, param, callbackTag) ?: return
        saveVersionUpRecommendSkipVersion(router, param)
    }
}
