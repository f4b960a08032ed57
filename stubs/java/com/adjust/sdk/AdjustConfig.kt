// Stand-in for the Adjust SDK's AdjustConfig (attribution SDK, not served by the registry).
package com.adjust.sdk

import android.content.Context

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    var isPlayStoreKidsAppEnabled = false
        private set

    fun setPlayStoreKidsAppEnabled(enabled: Boolean) {
        isPlayStoreKidsAppEnabled = enabled
    }

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}
