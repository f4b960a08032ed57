// Stand-in for the AWS SDK for Android's com.amazonaws.regions.Region (aws-android-sdk-core).
package com.amazonaws.regions

class Region private constructor(val name: String) {
    companion object {
        @JvmStatic
        fun getRegion(region: Regions): Region = Region(region.getName())
    }
}
