/*
 * Uploads one image file through S3Uploader and delivers the outcome to a
 * QueueScheduling.ResultListener, not through process. processWithListener parses the JSON
 * parameter, then requires a non-empty file path and an active network with validated internet
 * access before it starts the upload. Each early failure calls reportError and then passes the
 * base class's results list to the listener. The upload callback adds either an IMAGE_UPLOAD_ERROR
 * result or a success result holding the image URL and request tag, then notifies the listener
 * with results. An UploadException from getting the uploader or starting the upload is reported as
 * IMAGE_UPLOAD_ERROR.
 */
package jp.pririvel.consumer.android.service.process.queue.api.image

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.data.FileUploadKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.queue.BaseQueueProcess
import scheduling.QueueScheduling
import app.task.TaskFactory
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.S3Uploader

/**
 * 画像アップロード
 */
class UploadImageQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getQueueType(): Keys.ActionType {
        return TypedEnumRegistry.UploadAction.UPLOAD
    }

    /**
     * 画像のアップロード
     */
    override fun process(param: String) {
        // 基本は使わない
    }

    /**
     * リストナーつかった画像アップロード専用デザイン
     *
     * @param param
     * @param listener
     */
    override fun processWithListener(param: String, listener: QueueScheduling.ResultListener) {
        // Only S3Uploader.UploadException is caught; the try covers S3Uploader.get as well as the
        // upload call.
        try {
            val uploader = S3Uploader.get(context)
            // JSONからパースする
            val params = JsonParser.instance.parseMap(param)

            // Each early exit reports the error first and then calls onResults, so the listener
            // also hears back on these paths.
            if (params == null) {
                reportError(
                    getQueueType(),
                    ErrorCodes.ApiErrorCode.OTHER_ERROR
                )
                listener.onResults(results as List<String>)
                return
            }

            val path = params[FileUploadKey.FILE_PATH.value] as? String
            // The size comes from DeviceInfoHelper.getInt and the tag may be null; neither is
            // checked before the upload.
            val vsize = DeviceInfoHelper.getInt(params, FileUploadKey.SIZE.value)
            val tag = params[FileUploadKey.REQUEST_TAG.value] as? String

            // isEmpty also covers a missing key, which is what lets path!! below go through.
            if (TextUtils.isEmpty(path)) {
                // 指定ファイルがからってどういうこと
                reportError(
                    getQueueType(),
                    ErrorCodes.ApiErrorCode.OTHER_ERROR
                )
                listener.onResults(results as List<String>)
                return
            }

            val cm = context.getSystemService(ConnectivityManager::class.java)
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            // With no active network, getNetworkCapabilities returns null. A connected network
            // that has not passed the system's internet check lacks VALIDATED. Both count as
            // offline and are reported as OTHER_ERROR, not IMAGE_UPLOAD_ERROR.
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                // 画像がオフライン
                reportError(
                    getQueueType(),
                    ErrorCodes.ApiErrorCode.OTHER_ERROR
                )
                listener.onResults(results as List<String>)
                return
            }

            val t = tag
            uploader.upload(
                context,
                path!!,
                vsize,
                object : S3Uploader.UploadListener {
                    override fun onResult(result: String?, failedOrNot: Boolean) {
                        // failedOrNot being true means the upload failed, and result is then
                        // ignored. On success, result is taken as the image URL and must be
                        // non-null.
                        if (failedOrNot) {
                            results!!.add(
                                TaskFactory.Tasks.errorResult(
                                    getQueueType(),
                                    ErrorCodes.ApiErrorCode.IMAGE_UPLOAD_ERROR
                                )
                            )
                        } else {
                            val map = ArrayMap<String, Any>()
                            map[Keys.DataKey.IMAGE_URL.value] = result!!
                            // A missing tag becomes an empty string, so the REQUEST_TAG key is
                            // present in every success JSON.
                            map[Keys.DataKey.REQUEST_TAG.value] = t ?: ""
                            results!!.add(
                                TaskFactory.Tasks.successResult(
                                    getQueueType(),
                                    JsonParser.instance.mapToJson(map)
                                )
                            )
                        }
                        // On the upload path, the listener is notified from this callback rather
                        // than from processWithListener itself, with either outcome.
                        listener.onResults(results)
                    }
                }
            )

        } catch (ex: S3Uploader.UploadException) {
            // This handles the same exception type whether it comes from S3Uploader.get or from
            // upload, and always reports IMAGE_UPLOAD_ERROR.
            reportError(
                getQueueType(),
                ErrorCodes.ApiErrorCode.IMAGE_UPLOAD_ERROR
            )
            listener.onResults(results as List<String>)
        }

    }
}
