/*
 * Uploads local image files to an S3 bucket through one shared TransferUtility. get creates the
 * instance on first use, fetching a Cognito identity and building the S3 client. upload then names
 * the object from that identity and the current time, starts a public-read transfer and reports
 * the outcome to UploadListener. The local file is deleted after a completed transfer or an error
 * callback.
 */
package app.util

import android.content.Context
import app.config.StringResources
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import java.io.File
import java.util.Locale

/**
 * Construction runs initialize immediately and throws UploadException if the client cannot be set
 * up, so instances come only from get.
 */
class S3Uploader @Throws(UploadException::class) private constructor(context: Context) {

    private var transferUtility: TransferUtility? = null
    /**
     * Cognito identity fetched at setup; it becomes part of every uploaded object name.
     */
    var identityId = ""
        private set

    init {
        initialize(context)
    }

    class UploadException(e: Exception) : Exception(e)
    interface UploadListener {
        fun onResult(path: String?, isError: Boolean)
    }

    companion object {
        private val lock = Object()
        private var instance: S3Uploader? = null

        @Throws(UploadException::class)
        fun get(context: Context): S3Uploader {
            // The lock makes creation happen once: the first caller's context builds the client
            // and later contexts are ignored, and if the constructor throws, instance stays null
            // so the next call tries again.
            synchronized(lock) {
                if (instance == null) {
                    instance = S3Uploader(context)
                }
                return instance!!
            }
        }
    }

    // LocalFileからのuploadしか対応していない
    fun upload(context: Context, contentUriString: String, size: Int, listener: UploadListener) {
        // For identity abc at time 1234 the name is upload_abc1234.jpg.
        val imageName = String.format(Locale.getDefault(), "upload_%s%d.jpg", identityId, System.currentTimeMillis())
        // The string is used as a file path, so a value that is not an existing local path reports
        // an error right away.
        val imageFile = File(contentUriString)
        if (!imageFile.exists()) {
            listener.onResult(null, true)
            return
        }
        try {
            transferUtility!!.upload(
                    // アップロード先のバケットの名前
                    context.getString(StringResources.s3_bucket_name),
                    // アップロードするファイルの名前
                    imageName,
                    // アップロードするファイル
                    imageFile,
                    // 公開設定
                    CannedAccessControlList.PublicRead
            ).setTransferListener(object : TransferListener {
                // Shared by FAILED and onError so that together they send at most one error;
                // CANCELED is not covered by it.
                private var failureReported = false

                // アップロード状態が変更された際に呼び出されます
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only COMPLETED, FAILED, WAITING_FOR_NETWORK and CANCELED are handled; a
                    // transfer waiting for network is resumed by id rather than reported.
                    if (state === TransferState.COMPLETED) {
                        // The local file is removed here on completion; the FAILED and CANCELED
                        // branches leave it in place.
                        deleteFile(imageFile)
                        // アップロード完了時の処理
                        val uri = String.format(context.getString(StringResources.s3_uploaded_url), imageName)
                        listener.onResult(uri, false)
                    }
                    else if (state === TransferState.FAILED) {
                        if (!failureReported) {
                            failureReported = true
                            listener.onResult(null, true)
                        }
                    }
                    else if (state === TransferState.WAITING_FOR_NETWORK) {
                        // 処理が待っている時(ネットワークの状態でなど)
                        transferUtility!!.resume(id)
                    } else if (state === TransferState.CANCELED) {
                        listener.onResult(null, true)
                        // 処理がキャンセルされた時
                    }
                }

                // アップロードの途中で呼び出されます
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                }

                // アップロード中にエラーが発生した時に呼び出されます
                override fun onError(id: Int, ex: Exception) {
                    // Deletes the local file before reporting, unlike the FAILED branch.
                    deleteFile(imageFile)
                    if (!failureReported) {
                        failureReported = true
                        listener.onResult(null, true)
                    }
                }
            })
        }
        catch (e: Exception) {
            // A failure while starting the transfer is logged and reported to the listener as an
            // error.
            AppLogger.debug("AWSS3Util#setup upload", e)
            listener.onResult(null, true)
        }
    }

    /**
     * Null is ignored and a failed delete is only logged.
     */
    private fun deleteFile(file : File?) {
        if (file != null) {
            if (!file.delete()) {
                AppLogger.debug("File delete error:" + file.absolutePath)
            }
        }
    }

    @Throws(UploadException::class)
    private fun initialize(context: Context) {
        try {
            // AWS Cognitoから取得するID プールID
            val poolId = context.getString(StringResources.s3_identity_pool)
            // ID プールID、リージョンを元に認証情報を作成
            val region = Regions.US_EAST_1
            // Uses the application context so the cached provider does not hold on to a
            // shorter-lived context.
            val credentialsProvider = CognitoCachingCredentialsProvider(
                    context.applicationContext,
                    poolId,
                    region
            )
            // Read once here and kept for naming uploads.
            identityId = credentialsProvider.identityId
            // 作成した認証情報で S3クライアントを作成
            val s3Client = AmazonS3Client(credentialsProvider, Region.getRegion(region))
            // 作成したS3クライアントで TransferUtilityを作成
            transferUtility = TransferUtility.builder().s3Client(s3Client).context(context).build()
        }
        catch (e: Exception) {
            // Every setup failure is wrapped, so get surfaces only UploadException.
            throw UploadException(e)
        }
    }
}
