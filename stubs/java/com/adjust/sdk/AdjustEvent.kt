// Stand-in for the Adjust SDK's AdjustEvent (attribution SDK, not served by the registry).
package com.adjust.sdk

class AdjustEvent(val eventToken: String)
