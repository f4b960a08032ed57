// Stand-in for the Adjust SDK's Adjust entry point (attribution SDK, not served by the registry).
// It keeps the started config, the session state and the tracked events in memory; nothing is sent.
package com.adjust.sdk

object Adjust {
    var config: AdjustConfig? = null
        private set
    var isResumed = false
        private set
    val trackedEvents = mutableListOf<AdjustEvent>()

    @JvmStatic
    fun onCreate(config: AdjustConfig) {
        this.config = config
    }

    @JvmStatic
    fun onResume() {
        isResumed = true
    }

    @JvmStatic
    fun onPause() {
        isResumed = false
    }

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        // Events before onCreate are dropped, as the SDK does when it is not started.
        if (config == null) return
        trackedEvents.add(event)
    }
}
