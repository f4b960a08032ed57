// Stand-in for the AWS SDK for Android's TransferState (aws-android-sdk-s3).
package com.amazonaws.mobileconnectors.s3.transferutility

enum class TransferState {
    WAITING,
    IN_PROGRESS,
    PAUSED,
    RESUMED_WAITING,
    COMPLETED,
    CANCELED,
    FAILED,
    WAITING_FOR_NETWORK
}
