/*
 * Drives one request through a DataProvider's callbacks. When the provider is connected and
 * initialized, or a token check confirms the token exists, params are serialized to JSON and sent
 * under requestType. If the provider is not yet initialized, it is asked to update instead, and a
 * status result that parses and reports OK makes it sync. Each failure disconnects the provider
 * and calls onFailure. A sent request disconnects and calls onSuccess, and both of these fire the
 * optional finish callback.
 */
package jp.pririvel.consumer.android.service

import android.content.Context
import android.text.TextUtils
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.Keys.Operation
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.provider.DataProvider
import app.util.AppLogger
import app.util.JsonParser

abstract class ProviderResultHandler : DataProvider.DataUpdateCallback {

  /**
   * Sent together with the serialized params by sendRequest.
   */
  var requestType: ActionType
  /**
   * Converted to JSON only at send time, so the map's contents when sendRequest runs are what goes
   * out.
   */
  var params: Map<String, Any?>
  /**
   * Cleared after it fires, so it notifies at most once per assignment; when null, nobody is
   * notified.
   */
  var onFinishCallback: OnFinishCallback? = null
  
  constructor(type: ActionType, params: Map<String, Any?>) {
    val errorCode = TypedEnumRegistry.ErrorKind.INVALID_DATA
    requestType = type
    this.params = params
  }

  constructor(type: ActionType, params: Map<String, Any?>, onFinishCallback: OnFinishCallback) {
    val errorCode = TypedEnumRegistry.ErrorKind.INVALID_DATA
    requestType = type
    this.params = params
    this.onFinishCallback = onFinishCallback
  }

  override fun onConnected(context: Context?, provider: DataProvider, isInitialized: Boolean) {
    if (provider == null) {
      AppLogger.error(
              "${javaClass.simpleName}#onConnected provider is null."
      )
      return
    }
    if (isInitialized) { // プロバイダ初期化済みの場合、リクエストを送る
      sendRequest(provider)
    }
    else {
      // No request is sent from here; in this class sendRequest is reached only from onConnected
      // when initialized or from onTokenChecked.
      provider.requestUpdate()
    }
  }

  override fun onNotifyResult(context: Context?, provider: DataProvider, result: String?) {
    if (provider == null) {
      AppLogger.error(
              "${javaClass.simpleName}#onResourceLoaded provider is null."
      )
      return
    }
    // A result that does not parse into a map counts as failure: the provider is disconnected
    // before onFailure fires the finish callback.
    val dataMap = JsonParser.instance.parseMap(result)
    if (dataMap == null) {
      provider.disconnect()
      onFailure()
      return
    }
    val operation = dataMap[DataKey.PROCESS_STATUS.value] as String
    // Only the exact OK value lets the exchange continue; any other status ends it as a failure.
    if (operation != Operation.OK.value) {
      provider.disconnect()
      onFailure()
      return
    }
    // Success here does not finish the handler; it only asks the provider to sync, so the finish
    // callback is still pending.
    provider.requestSync()
  }

  override fun onDataUpdated(context: Context?, provider: DataProvider, result: String) {
    if (provider == null) {
      AppLogger.error(
              "${javaClass.simpleName}#onInitialized provider is null."
      )
      return
    }
    val dataMap = JsonParser.instance.parseMap(result)
    if (dataMap == null) {
      provider.disconnect()
      onFailure()
      return
    }
    val operation = dataMap[DataKey.PROCESS_STATUS.value] as String
    if (operation != Operation.OK.value) {
      provider.disconnect()
      onFailure()
      return
    }

    provider.requestSync()
  }

  override fun onJsonReceived(context: Context?, provider: DataProvider, result: String) {
    // Do nothing.
  }

  override fun onStatusChanged(context: Context?, provider: DataProvider, result: String) {
    // Do nothing.
  }

  override fun onTokenChecked(context: Context?, provider: DataProvider, result: String) {
    if (provider == null) {
      AppLogger.error(
              "${javaClass.simpleName}#onTokenChecked provider is null."
      )
      return
    }
    val dataMap = JsonParser.instance.parseMap(result)
    if (dataMap == null) {
      provider.disconnect()
      onFailure()
      return
    }
    val operation = dataMap[DataKey.PROCESS_STATUS.value] as String
    if (operation != Operation.OK.value) {
      provider.disconnect()
      onFailure()
      return
    }

    // The as? cast turns a missing or non-string flag into null, which fails the check below just
    // like any value other than EXISTS.
    val status = dataMap[DataKey.TOKEN_EXISTS.value] as? String
    if (!TextUtils.isEmpty(status) && status == Operation.EXISTS.value) {
      sendRequest(provider)
    }
    else {
      provider.disconnect()
      onFailure()
    }
  }

  override fun onTextResult(context: Context?, provider: DataProvider, data: String) {
    // Do nothing.
  }

  /**
   * The request is handed to the provider and the connection is closed at once, so success is
   * reported without waiting for any reply.
   */
  fun sendRequest(provider: DataProvider) {
    provider.sendRequest(requestType, JsonParser.instance.mapToJson(params))
    provider.disconnect()
    onSuccess()
  }

  /**
   * Subclasses that override onSuccess or onFailure must call super or finishCallback, or the
   * finish callback never fires.
   */
  open fun onSuccess() {
    finishCallback()
  }

  open fun onFailure() {
    finishCallback()
  }

  /**
   * Invokes and then clears the callback, so a later call, for example onFailure after onSuccess,
   * does nothing.
   */
  fun finishCallback() {
    onFinishCallback?.onFinish()
    onFinishCallback = null
  }

  fun finalize() {}

  @Suppress("unused")
  interface OnFinishCallback {
    fun onFinish()
  }
}
