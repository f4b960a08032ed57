// Stand-in for the AWS SDK for Android's com.amazonaws.services.s3.model.CannedAccessControlList
// (aws-android-sdk-s3).
package com.amazonaws.services.s3.model

enum class CannedAccessControlList {
    Private,
    PublicRead
}
