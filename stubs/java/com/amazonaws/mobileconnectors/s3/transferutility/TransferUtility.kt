// Stand-in for the AWS SDK for Android's TransferUtility (aws-android-sdk-s3). An upload copies
// the file into the app's local folder files/s3/<bucket>/<key> on a worker thread, and reports
// its progress and end state on the main thread, as the real transfer service does.
package com.amazonaws.mobileconnectors.s3.transferutility

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class TransferUtility private constructor(private val s3Client: AmazonS3Client?, context: Context) {

    private val appContext: Context = context.applicationContext ?: context
    private val mainHandler = Handler(Looper.getMainLooper())
    private val transfers = mutableMapOf<Int, Pair<TransferObserver, File>>()

    /**
     * cannedAcl is ignored here, unlike the SDK, which applies the canned ACL to the uploaded
     * object.
     */
    fun upload(bucket: String, key: String, file: File, cannedAcl: CannedAccessControlList?): TransferObserver {
        val observer = TransferObserver(nextId.incrementAndGet(), bucket, key)
        synchronized(transfers) { transfers[observer.id] = observer to file }
        start(observer, file)
        return observer
    }

    /** Starts a waiting or paused transfer again. */
    fun resume(id: Int): TransferObserver? {
        val (observer, file) = synchronized(transfers) { transfers[id] } ?: return null
        if (observer.state == TransferState.COMPLETED) return observer
        start(observer, file)
        return observer
    }

    fun cancel(id: Int): Boolean {
        val (observer, _) = synchronized(transfers) { transfers.remove(id) } ?: return false
        post(observer) { it.onStateChanged(observer.id, TransferState.CANCELED) }
        observer.state = TransferState.CANCELED
        return true
    }

    /** The folder that stands for the bucket. */
    fun bucketDir(bucket: String): File = File(appContext.filesDir, "s3/$bucket")

    private fun start(observer: TransferObserver, file: File) {
        observer.state = TransferState.IN_PROGRESS
        Thread {
            post(observer) { it.onStateChanged(observer.id, TransferState.IN_PROGRESS) }
            try {
                val target = File(bucketDir(observer.bucket), observer.key)
                target.parentFile?.mkdirs()
                file.copyTo(target, overwrite = true)
                val total = target.length()
                post(observer) { it.onProgressChanged(observer.id, total, total) }
                observer.state = TransferState.COMPLETED
                post(observer) { it.onStateChanged(observer.id, TransferState.COMPLETED) }
            } catch (e: Exception) {
                observer.state = TransferState.FAILED
                post(observer) { it.onError(observer.id, e) }
                post(observer) { it.onStateChanged(observer.id, TransferState.FAILED) }
            }
        }.start()
    }

    private fun post(observer: TransferObserver, call: (TransferListener) -> Unit) {
        mainHandler.post { observer.listener?.let(call) }
    }

    class Builder internal constructor() {
        private var s3Client: AmazonS3Client? = null
        private var context: Context? = null

        fun s3Client(s3Client: AmazonS3Client) = apply { this.s3Client = s3Client }
        fun context(context: Context) = apply { this.context = context }
        /**
         * Only the context is required here. The SDK's builder also throws
         * IllegalArgumentException when no S3 client was set, but this stub accepts a null
         * s3Client and never uses it.
         */
        fun build(): TransferUtility =
            TransferUtility(s3Client, context ?: throw IllegalArgumentException("Context is required"))
    }

    companion object {
        private val nextId = AtomicInteger()

        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
