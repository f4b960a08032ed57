/*
 * Reads the stored VERSION_UP_RECOMMEND_SKIP_VERSION key value and returns it to a screen under a
 * tag. The register function obtains a router from registerPushReceiver and has it request the key
 * value from ScreenStateManager. The reply passes through
 * handleFindVersionUpRecommendSkipVersionResponse, which writes the parsed value into resultMap
 * under FIND_VERSION_UP_RECOMMEND_SKIP_VERSION and fires the callback. The show function reads
 * that same entry unless error info was extracted first.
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
 * FindVersionUpRecommendSkipVersion receiver and response handler.
 */

// --- FindVersionUpRecommendSkipVersion register / showScreen ---
fun bMainActivity.applyFindVersionUpRecommendSkipVersionToFoundScreen(param: Map<String, Any?>?, tag: String) {
  val router = registerPushReceiver(
    PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id,
    param,
    tag
  ) ?: return
  // Param is forwarded but not read by the request, which depends only on the key.
  router.applyFindVersionUpRecommendSkipVersionState(param)
}

fun NativeMessageRouter.applyFindVersionUpRecommendSkipVersionState(param: Map<String, Any?>?) {
  if (!isReady()) return
  ScreenStateManager.getOrCreate(activity!!)
    .requestKeyValue(KeyValue.KeyValueKey.VERSION_UP_RECOMMEND_SKIP_VERSION)
}

fun bMainActivity.showFindVersionUpRecommendSkipVersionScreen(param: Map<String, Any?>?, tag: String) {
  val resultData = param ?: return
  val errorInfoMap = extractErrorInfo(resultData)
  if (errorInfoMap.isNotEmpty()) {
    return dispatchResult(PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id, tag, null, errorInfoMap)
  }

  // Renaming this key without also changing the handler's write would silently stop every
  // dispatch, because a lookup miss just returns.
  val data = resultData["FIND_VERSION_UP_RECOMMEND_SKIP_VERSION"] as? String ?: return
  dispatchString(PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id, tag, data)
}

// --- FindVersionUpRecommendSkipVersion response handling ---
fun NativeMessageRouter.handleFindVersionUpRecommendSkipVersionResponse(
  type: Keys.ActionType,
  jsonData: MutableMap<String, Any>,
) {
  if (!isReady()) return
  if (callback == null) return
  if (callbackTag == null) return
  // Only a string under the DATA key is accepted; any other type ends handling without invoking
  // the callback.
  val data = jsonData[Keys.DataKey.DATA.value] as? String ?: return
  val result = JsonParser.instance.parseAs(data, KeyValue::class.java)
  // For example, a parsed KeyValue with value "2" stores "2", while a null parse stores "".
  val ok = result?.value ?: ""
  resultMap["FIND_VERSION_UP_RECOMMEND_SKIP_VERSION"] = ok
  callback!!(type, callbackId!!, callbackTag!!)
}
