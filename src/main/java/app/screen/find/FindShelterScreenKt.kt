/*
 * Fetches shelters on every request and keeps no local cache. requestShelter registers a push
 * receiver, and its router sends a user request for the SHELTER target through ScreenStateManager.
 * deliverShelter parses the JSON string under DataKey.DATA into Shelter objects and stores them in
 * resultMap under "FIND_SHELTER". restoreShelter reads that key and dispatches the list unchanged,
 * without keeping it.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.TypedEnumRegistry.FetchTarget
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.JsonConverter
import app.model.Shelter

fun NativeMessageRouter.openShelterScreen(param: Map<String, Any>?) {
    if (!isReady) return
    ScreenStateManager.getInstance(activity!!).sendUserRequestWithDefaults(FetchTarget.SHELTER)
}

fun bMainActivity.requestShelter(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(ApiRequestType.FIND_SHELTER.id, param, tag) ?: return
    router.openShelterScreen(param)
}

fun NativeMessageRouter.deliverShelter(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    val cb = callback
    val tag = callbackTag
    if (cb != null && tag != null) {
        // The data entry must be a String; a missing or differently typed value makes this cast
        // throw.
        val json = jsonData[DataKey.DATA.value] as String
        // A null parse result returns before the callback, so the requester is not answered.
        val shelters = JsonConverter.fromJsonList(json, Shelter::class.java) ?: return
        resultMap["FIND_SHELTER"] = shelters
        cb(type, callbackId!!, tag)
    }
}

fun bMainActivity.restoreShelter(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_SHELTER.id, tag, null, errorInfo)
        return
    }
    val data = param["FIND_SHELTER"] as? List<*> ?: return
    @Suppress("UNCHECKED_CAST")
    val dataList = data as List<Any>
    dispatchResult(ApiRequestType.FIND_SHELTER.id, tag, dataList)
}
