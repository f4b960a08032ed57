/*
 * Handles image upload between the screen layer and native code. uploadImageFromParams registers a
 * receiver under the UPLOAD_IMAGE id and then sends the upload request. sendUpdateImage later
 * stores the returned image URL under "UPDATE_IMAGE" and fires the sender with the stored callback
 * id and tag. uploadImage reads that same key and dispatches either the URL or the error info.
 */
package app.activityaction

import app.data.TypedEnumRegistry
import app.data.FileUploadKey
import app.data.Keys
import app.event3.ActionType
import app.event3.ExtraKey
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// Keys.ActionType対応の画像更新
internal fun NativeMessageRouter.sendUpdateImage(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    // Any missing piece of the reply stops the update silently: the DATA string, valid JSON, or an
    // IMAGE_URL string.
    if (!isReady()) return

    if (getSender() != null && callbackTag != null) {
        val param = (jsonData.get(Keys.DataKey.DATA.value) as? String) ?: return

        val map: Map<*, *> = JsonParser.instance.parseMap(param) ?: return
        val imageUrl: String = map.get(Keys.DataKey.IMAGE_URL.value) as? String ?: return

        val resultMap = resultMap
        // The "UPDATE_IMAGE" key must match the key uploadImage reads.
        resultMap.put("UPDATE_IMAGE", imageUrl)
        // callbackId is force-unwrapped, so it must be set whenever a callbackTag exists.
        getSender()!!.invoke(type, callbackId!!, callbackTag!!)
    }
}

// 画像のアップロード
internal fun bMainActivity.uploadImage(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    // A non-empty error info takes priority, and the result value is then null.
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(ActionType.UPLOAD_IMAGE.id, tag, null, errorInfo)
    } else {
        val imageUrl = param["UPDATE_IMAGE"] as? String
        dispatchResult(ActionType.UPLOAD_IMAGE.id, tag, imageUrl)
    }
}

// アップロード要求の送信
internal fun NativeMessageRouter.sendUploadRequest(param: Map<String, Any>?) {
    if (!isReady()) return
    if (param == null) return

    val path = param[ExtraKey.API_IMAGE_PATH.name] as? String ?: return

    // アップロード時のサイズ指定
    val size = 352

    val map = mapOf(
        FileUploadKey.FILE_PATH.value to path,
        FileUploadKey.SIZE.value to size
    )

    // activity must be non-null here, or this throws.
    ScreenStateManager.getOrCreate(activity!!).sendRequest(TypedEnumRegistry.UploadAction.UPLOAD, map);
}

// 画像アップロードの要求を登録して送信する
internal fun bMainActivity.uploadImageFromParams(param: Map<String, Any>?, tag: String) {
    // Registration comes first. A null router means nothing is sent.
    val router = registerPushReceiver(ActionType.UPLOAD_IMAGE.id, param, tag) ?: return
    router.sendUploadRequest(param)
}
