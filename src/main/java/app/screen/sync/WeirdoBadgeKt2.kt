/*
 * Reads the stored WEIRDO_BADGE key value and returns it to a screen under a tag. The register
 * function gets a router and has it request the key value from ScreenStateManager. The response
 * handler parses the reply into resultMap under FIND_WEIRDO_BADGE before firing the callback. The
 * show function dispatches that entry unless error info takes precedence.
 */
package app.screen.sync

import app.data.Keys
import app.event3.PreferenceKey
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * FindWeirdoBadge receiver and response handler.
 */

// --- FindWeirdoBadge register / showScreen ---
fun bMainActivity.applyFindWeirdoBadgeToFoundScreen(param: Map<String, Any?>?, tag: String) {
  val router = registerPushReceiver(
    PreferenceKey.FIND_WEIRDO_BADGE.id,
    param,
    tag
  ) ?: return
  // If registration fails, the function has already returned, and no request is made.
  router.applyFindWeirdoBadgeState(param)
}

fun NativeMessageRouter.applyFindWeirdoBadgeState(param: Map<String, Any?>?) {
  if (!isReady()) return
  ScreenStateManager.getOrCreate(activity!!)
    .requestKeyValue(KeyValue.KeyValueKey.WEIRDO_BADGE)
}

fun bMainActivity.showFindWeirdoBadgeScreen(param: Map<String, Any?>?, tag: String) {
  val resultData = param ?: return
  val errorInfoMap = extractErrorInfo(resultData)
  if (errorInfoMap.isNotEmpty()) {
    return dispatchResult(PreferenceKey.FIND_WEIRDO_BADGE.id, tag, null, errorInfoMap)
  }

  // The key matches the handler's resultMap write; a missing or non-string entry means no dispatch
  // at all.
  val data = resultData["FIND_WEIRDO_BADGE"] as? String ?: return
  dispatchString(PreferenceKey.FIND_WEIRDO_BADGE.id, tag, data)
}

// --- FindWeirdoBadge response handling ---
fun NativeMessageRouter.handleFindWeirdoBadgeResponse(
  type: Keys.ActionType,
  jsonData: MutableMap<String, Any>,
) {
  if (!isReady()) return
  if (callback == null) return
  if (callbackTag == null) return
  val data = jsonData[Keys.DataKey.DATA.value] as? String ?: return
  val result = JsonParser.instance.parseAs(data, KeyValue::class.java)
  // A reply that parses to null still yields an empty string, so the callback fires either way.
  val ok = result?.value ?: ""
  resultMap["FIND_WEIRDO_BADGE"] = ok
  callback!!(type, callbackId!!, callbackTag!!)
}
