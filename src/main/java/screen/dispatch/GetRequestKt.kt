/*
 * Handles requests on the GET channel. requestHeavyRain registers a push receiver under the GET
 * id. If a receiver is returned, sendHeavyRain copies param into a fresh map and sends it to the
 * screen state manager as a HEAVY_RAIN user request. requestGet answers at once through
 * dispatchResult.
 */
package screen.dispatch

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.SyncGetRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// region -- Dispatchers --

/**
 * 向屏幕状态管理器发送 HEAVY_RAIN 请求
 */
fun NativeMessageRouter.sendHeavyRain(param: Map<String, Any?>?) { if (!isReady()) return; val d = mutableMapOf<String, Any?>(); param?.let { d.putAll(it) }
    val stm = ScreenStateManager.getOrCreate(activity!!); stm.sendUserRequest(TypedEnumRegistry.FullSyncTarget.HEAVY_RAIN, d) }

/** 回调结果通知 */
fun NativeMessageRouter.notifyCallback(type: Keys.ActionType, jsonData: MutableMap<String, Any?>) {
    if (!isReady()) return
    // The callback receives the action type, requestId and callbackTag, so requestId must be
    // non-null whenever both callback and tag are set.
    if (resultCallback != null && callbackTag != null) resultCallback!!(type, requestId!!, callbackTag!!)
}

// endregion

// region -- 请求核心分发 --

/**
 * 请求分发
 */
fun bMainActivity.requestHeavyRain(param: Map<String, Any?>?, tag: String) { registerPushReceiver(SyncGetRequest.GET.id, param, tag)?.sendHeavyRain(param) }

fun bMainActivity.requestGet(param: Map<String, Any?>?, tag: String) { if (param == null) return
    val en = extractErrorInfo(param); if (en.isNotEmpty()) { dispatchResult(SyncGetRequest.GET.id, tag, null, en); return }; dispatchResult(SyncGetRequest.GET.id, tag, null) }

// endregion
