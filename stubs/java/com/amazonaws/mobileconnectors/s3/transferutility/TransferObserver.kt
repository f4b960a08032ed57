// Stand-in for the AWS SDK for Android's TransferObserver (aws-android-sdk-s3): follows one
// transfer and passes its state to the listener set on it.
package com.amazonaws.mobileconnectors.s3.transferutility

class TransferObserver internal constructor(val id: Int, val bucket: String, val key: String) {
    @Volatile
    var state: TransferState = TransferState.WAITING
        internal set

    @Volatile
    internal var listener: TransferListener? = null

    fun setTransferListener(listener: TransferListener?) {
        this.listener = listener
    }
}
