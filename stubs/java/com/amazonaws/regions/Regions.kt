// Stand-in for the AWS SDK for Android's com.amazonaws.regions.Regions (aws-android-sdk-core).
package com.amazonaws.regions

enum class Regions(private val regionName: String) {
    US_EAST_1("us-east-1"),
    AP_NORTHEAST_1("ap-northeast-1");

    fun getName(): String = regionName
}
