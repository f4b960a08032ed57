// Stand-in for the AWS SDK for Android's CognitoCachingCredentialsProvider
// (aws-android-sdk-core). Instead of asking Cognito, it keeps one identity id per pool in the
// app's preferences, made on first use, as the real provider caches the id it was given.
package com.amazonaws.auth

import android.content.Context
import com.amazonaws.regions.Regions
import java.util.UUID

class CognitoCachingCredentialsProvider(
    context: Context,
    val identityPoolId: String,
    val region: Regions
) {
    val identityId: String

    init {
        val prefs = context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE)
        val key = "$identityPoolId.identityId"
        identityId = prefs.getString(key, null)
            ?: (region.getName() + ":" + UUID.randomUUID()).also { prefs.edit().putString(key, it).apply() }
    }
}
