/*
 * Reads the stored FRC_VERSION_UP_RECOMMEND key value and hands it back to a screen under a tag.
 * The first function registers a receiver for the preference id and then asks ScreenStateManager
 * for the key value. When the reply arrives, handleFindFrcVersionUpRecommendResponse parses it
 * into resultMap and fires the router callback. showFindFrcVersionUpRecommendScreen then
 * dispatches either the extracted error info or the string stored under the same result key.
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
 * FindFrcVersionUpRecommend receiver and response handler.
 */

// --- FindFrcVersionUpRecommend register / showScreen ---
fun bMainActivity.applyFindFrcVersionUpRecommendToFoundScreen(param: Map<String, Any?>?, tag: String) {
  // If registration returns no router, the call ends here and no key value is requested.
  val router = registerPushReceiver(
    PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id,
    param,
    tag
  ) ?: return
  router.applyFindFrcVersionUpRecommendState(param)
}

fun NativeMessageRouter.applyFindFrcVersionUpRecommendState(param: Map<String, Any?>?) {
  if (!isReady()) return
  ScreenStateManager.getOrCreate(activity!!)
    .requestKeyValue(KeyValue.KeyValueKey.FRC_VERSION_UP_RECOMMEND)
}

fun bMainActivity.showFindFrcVersionUpRecommendScreen(param: Map<String, Any?>?, tag: String) {
  val resultData = param ?: return
  val errorInfoMap = extractErrorInfo(resultData)
  if (errorInfoMap.isNotEmpty()) {
    return dispatchResult(PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id, tag, null, errorInfoMap)
  }

  // This key must match the one the response handler writes; a missing or non-string entry ends
  // the call without any dispatch.
  val data = resultData["FIND_FRC_VERSION_UP_RECOMMEND"] as? String ?: return
  dispatchString(PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id, tag, data)
}

// --- FindFrcVersionUpRecommend response handling ---
fun NativeMessageRouter.handleFindFrcVersionUpRecommendResponse(
  type: Keys.ActionType,
  jsonData: MutableMap<String, Any>,
) {
  if (!isReady()) return
  // Without a callback and tag nobody can be notified, so the response is dropped before resultMap
  // is written.
  if (callback == null) return
  if (callbackTag == null) return
  val data = jsonData[Keys.DataKey.DATA.value] as? String ?: return
  val keyValue = JsonParser.instance.parseAs(data, KeyValue::class.java)
  // A failed parse or a null value is stored as an empty string, so the screen still receives a
  // string rather than nothing.
  val ok = keyValue?.value ?: ""
  resultMap["FIND_FRC_VERSION_UP_RECOMMEND"] = ok
  callback!!(type, callbackId!!, callbackTag!!)
}
