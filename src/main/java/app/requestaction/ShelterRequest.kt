/*
 * Sends native GET requests for shelter data and relays their results. sendGetRequest registers a
 * receiver under the GET id and then requests shelters for a latitude and longitude.
 * notifyCallback and sendGetRequestWithParams report the outcome back.
 */
package app.requestaction

import app.data.TypedEnumRegistry
import app.data.Keys
import app.data.ShelterDisasterKey
import app.event3.ExtraKey
import app.event3.SimpleGetRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// 退避所データ取得
internal fun NativeMessageRouter.requestShelterLocation(param: Map<String, Any>?) {
    if (!isReady()) return
    if (param == null) return
    // Both coordinates must be Doubles, so an integer or string value aborts the request.
    val lat = param[ExtraKey.API_SHELTER_LAT.name] as? Double ?: return
    val lng = param[ExtraKey.API_SHELTER_LON.name] as? Double ?: return
    val params = android.util.ArrayMap<String, Any>().apply {
        put(ShelterDisasterKey.LATITUDE.value, lat)
        put(ShelterDisasterKey.LONGITUDE.value, lng)
    }
    // activity is force-unwrapped here.
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(TypedEnumRegistry.FullSyncTarget.SHELTER, params);
}

// ネイティブ側に実行させる GET リクエスト
internal fun bMainActivity.sendGetRequest(param: Map<String, Any>?, tag: String) {
    // A null router means registration failed, and no request is sent.
    val router = registerPushReceiver(SimpleGetRequest.GET.id, param, tag) ?: return
    router.requestShelterLocation(param)
}

// ActionTypeでの汎用コールバック通知
internal fun NativeMessageRouter.notifyCallback(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    // jsonData is ignored; only the type and the stored callback id and tag are sent.
    if (!isReady()) return

    if (getSender() != null && callbackTag != null) {
        getSender()!!.invoke(type, callbackId!!, callbackTag!!)
    }
}

// ネイティブ側に実行させる GET リクエストの結果通知
internal fun bMainActivity.sendGetRequestWithParams(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        // No result value is dispatched in either branch; only the error info differs.
        dispatchResult(SimpleGetRequest.GET.id, tag, null, errorInfo)
    } else {
        dispatchResult(SimpleGetRequest.GET.id, tag, null)
    }
}
