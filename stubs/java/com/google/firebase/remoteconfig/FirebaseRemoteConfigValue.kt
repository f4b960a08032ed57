// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (not served by the registry).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value
    fun asBoolean(): Boolean = value.equals("true", ignoreCase = true)
    fun asLong(): Long = value.toLongOrNull() ?: 0L
}
