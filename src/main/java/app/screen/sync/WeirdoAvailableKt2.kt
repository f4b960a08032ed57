/*
 * Reads the stored WEIRDO_AVAILABLE key value and delivers it to a screen under a tag.
 * Registration returns a router, and the router requests the key value from ScreenStateManager.
 * The response handler parses the DATA string into a KeyValue, records its value under
 * FIND_WEIRDO_AVAILABLE in resultMap and fires the router callback. The show function then
 * dispatches either the error info or that recorded string.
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
 * FindWeirdoAvailable receiver and response handler.
 */

// --- FindWeirdoAvailable register / showScreen ---
fun bMainActivity.applyFindWeirdoAvailableToFoundScreen(param: Map<String, Any?>?, tag: String) {
  val router = registerPushReceiver(
    PreferenceKey.FIND_WEIRDO_AVAILABLE.id,
    param,
    tag
  ) ?: return
  // The router reaches this step only when registration succeeded.
  router.applyFindWeirdoAvailableState(param)
}

fun NativeMessageRouter.applyFindWeirdoAvailableState(param: Map<String, Any?>?) {
  if (!isReady()) return
  ScreenStateManager.getOrCreate(activity!!)
    .requestKeyValue(KeyValue.KeyValueKey.WEIRDO_AVAILABLE)
}

fun bMainActivity.showFindWeirdoAvailableScreen(param: Map<String, Any?>?, tag: String) {
  val resultData = param ?: return
  val errorInfoMap = extractErrorInfo(resultData)
  if (errorInfoMap.isNotEmpty()) {
    // When error info is present it is reported with null data, and the normal value is not looked
    // up.
    return dispatchResult(PreferenceKey.FIND_WEIRDO_AVAILABLE.id, tag, null, errorInfoMap)
  }

  val data = resultData["FIND_WEIRDO_AVAILABLE"] as? String ?: return
  dispatchString(PreferenceKey.FIND_WEIRDO_AVAILABLE.id, tag, data)
}

// --- FindWeirdoAvailable response handling ---
fun NativeMessageRouter.handleFindWeirdoAvailableResponse(
  type: Keys.ActionType,
  jsonData: MutableMap<String, Any>,
) {
  if (!isReady()) return
  if (callback == null) return
  if (callbackTag == null) return
  // Readiness, callback and tag are checked before parsing, so nothing is parsed when no one can
  // be notified.
  val data = jsonData[Keys.DataKey.DATA.value] as? String ?: return
  val result = JsonParser.instance.parseAs(data, KeyValue::class.java)
  val ok = result?.value ?: ""
  resultMap["FIND_WEIRDO_AVAILABLE"] = ok
  callback!!(type, callbackId!!, callbackTag!!)
}
