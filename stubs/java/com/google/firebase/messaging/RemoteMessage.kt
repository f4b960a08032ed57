// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which the
// registry does not serve. Only the members the app reads.
package com.google.firebase.messaging

import android.os.Bundle

/**
 * A push message built from the extras bundle the service receives, as the library reads it:
 * "gcm.notification.title" and "gcm.notification.body" make the notification payload, and the
 * other keys (except the "google." and "gcm." ones) are the data payload.
 */
class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith("google.") && !it.startsWith("gcm.") && it != "from" }
            .mapNotNull { key -> bundle.get(key)?.let { key to it.toString() } }
            .toMap()

    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith("gcm.notification.") }) Notification(bundle) else null

    class Notification internal constructor(bundle: Bundle) {
        val title: String? = bundle.getString("gcm.notification.title")
        val body: String? = bundle.getString("gcm.notification.body")
    }
}
