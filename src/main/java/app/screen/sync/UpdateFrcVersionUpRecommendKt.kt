/*
 * Writes a new FRC_VERSION_UP_RECOMMEND value taken from the caller's param and acknowledges
 * completion without returning data. The router reads the value under the ExtraKey name and sends
 * it to ScreenStateManager. The response handler only checks readiness and callback state before
 * firing the callback and leaves resultMap untouched. As a result, the show function dispatches a
 * null string whenever no error info is present.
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
 * UpdateFrcVersionUpRecommend receiver and response handler.
 */

// --- UpdateFrcVersionUpRecommend register / showScreen ---
fun bMainActivity.applyUpdateFrcVersionUpRecommendToFoundScreen(param: Map<String, Any?>?, tag: String) {
  val router = registerPushReceiver(
    PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id,
    param,
    tag
  ) ?: return
  router.applyUpdateFrcVersionUpRecommendStateFromParam(param)
}

fun NativeMessageRouter.applyUpdateFrcVersionUpRecommendStateFromParam(param: Map<String, Any?>?) {
  if (!isReady()) return
  val params = param ?: return
  // The lookup uses the enum constant's name; a missing or non-string entry means nothing is sent,
  // even though the receiver was already registered.
  val value = params[ExtraKey.FRC_VERSION_UP_RECOMMEND.name] as? String ?: return
  ScreenStateManager.getOrCreate(activity!!)
    .sendKeyValueWithData(KeyValue.KeyValueKey.FRC_VERSION_UP_RECOMMEND, value)
}

fun bMainActivity.showUpdateFrcVersionUpRecommendScreen(param: Map<String, Any?>?, tag: String) {
  val resultData = param ?: return
  val errorInfoMap = extractErrorInfo(resultData)
  if (errorInfoMap.isNotEmpty()) {
    return dispatchResult(PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id, tag, null, errorInfoMap)
  }

  // Null is passed because this flow stores no result for the screen to read.
  dispatchString(PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id, tag, null)
}

// --- UpdateFrcVersionUpRecommend response handling ---
fun NativeMessageRouter.handleUpdateFrcVersionUpRecommendResponse(
  type: Keys.ActionType,
  jsonData: MutableMap<String, Any>,
) {
  if (!isReady()) return
  if (callback == null) return
  if (callbackTag == null) return
  // The jsonData argument is ignored, because an update reply carries nothing the screen needs.
  callback!!(type, callbackId!!, callbackTag!!)
}
