/*
 * Marks the location-use disclosure as checked and reports the resulting value back to a screen
 * under a tag. Registration yields a router, and the router sends DISCLOSURE_USE_LOCATION with the
 * CHECKED state to ScreenStateManager. The param argument is passed through but not read when
 * sending. The response handler stores the parsed KeyValue under UPDATE_DISCLOSURE_USE_LOCATION
 * and fires the callback. The show function dispatches either the error info or that same entry.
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
 * UpdateDisclosureUseLocation receiver and response handler.
 */

// --- UpdateDisclosureUseLocation register / showScreen ---
fun bMainActivity.applyUpdateDisclosureUseLocationToFoundScreen(param: Map<String, Any?>?, tag: String) {
  val router = registerPushReceiver(
    PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id,
    param,
    tag
  ) ?: return
  router.applyUpdateDisclosureUseLocationCheckedState(param)
}

fun NativeMessageRouter.applyUpdateDisclosureUseLocationCheckedState(param: Map<String, Any?>?) {
  if (!isReady()) return
  // The value sent is fixed, so repeated calls send the same CHECKED state whatever param holds.
  ScreenStateManager.getOrCreate(activity!!)
    .sendKeyValueWithData(KeyValue.KeyValueKey.DISCLOSURE_USE_LOCATION, Keys.CheckState.CHECKED.value)
}

fun bMainActivity.showUpdateDisclosureUseLocationScreen(param: Map<String, Any?>?, tag: String) {
  val resultData = param ?: return
  val errorInfoMap = extractErrorInfo(resultData)
  // Error info takes precedence: when any is present, the result is dispatched with null data and
  // the stored string is never read.
  if (errorInfoMap.isNotEmpty()) {
    return dispatchResult(PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id, tag, null, errorInfoMap)
  }

  val data = resultData["UPDATE_DISCLOSURE_USE_LOCATION"] as? String ?: return
  dispatchString(PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id, tag, data)
}

// --- UpdateDisclosureUseLocation response handling ---
fun NativeMessageRouter.handleUpdateDisclosureUseLocationResponse(
  type: Keys.ActionType,
  jsonData: MutableMap<String, Any>,
) {
  if (!isReady()) return
  if (callback == null) return
  if (callbackTag == null) return
  val data = jsonData[Keys.DataKey.DATA.value] as? String ?: return
  val result = JsonParser.instance.parseAs(data, KeyValue::class.java)
  // An unparsable reply, or one without a value, is stored as an empty string instead of being
  // skipped.
  val ok = result?.value ?: ""
  resultMap["UPDATE_DISCLOSURE_USE_LOCATION"] = ok
  callback!!(type, callbackId!!, callbackTag!!)
}
