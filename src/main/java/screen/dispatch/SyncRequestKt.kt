/*
 * Handles requests on the SYNC channel. requestSyncScreen registers a push receiver under the SYNC
 * id. If a receiver is returned, sendSyncHeavyRain copies param into a fresh map and sends it to
 * the screen state manager as a HEAVY_RAIN request. requestSync reports a result immediately and
 * attaches error info when extractErrorInfo finds any.
 */
package screen.dispatch

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.SyncGetRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/** 回调结果通知 */
fun NativeMessageRouter.notifySyncCallback(type: Keys.ActionType, jsonData: MutableMap<String, Any?>) {
    if (!isReady()) return
    if (resultCallback != null && callbackTag != null) resultCallback!!(type, requestId!!, callbackTag!!)
}

/**
 * A null param dispatches nothing, so the caller gets no result.
 */
fun bMainActivity.requestSync(param: Map<String, Any?>?, tag: String) { if (param == null) return
    val en = extractErrorInfo(param); if (en.isNotEmpty()) { dispatchResult(SyncGetRequest.SYNC.id, tag, null, en); return }; dispatchResult(SyncGetRequest.SYNC.id, tag, null) }

/**
 * 向屏幕状态管理器发送 HEAVY_RAIN 请求
 */
fun NativeMessageRouter.sendSyncHeavyRain(param: Map<String, Any?>?) { if (!isReady()) return; val d = mutableMapOf<String, Any?>(); param?.let { d.putAll(it) }
    val stm = ScreenStateManager.getOrCreate(activity!!); stm.sendUserRequest(TypedEnumRegistry.FullSyncTarget.HEAVY_RAIN, d) }

fun bMainActivity.requestSyncScreen(param: Map<String, Any?>?, tag: String) { registerPushReceiver(SyncGetRequest.SYNC.id, param, tag)?.sendSyncHeavyRain(param) }
