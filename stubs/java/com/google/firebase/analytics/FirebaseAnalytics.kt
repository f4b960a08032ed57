// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics
// (com.google.firebase:firebase-analytics). Events and the user id stay on the device: each
// logged event is kept in order with the user id it was logged under, and written to logcat.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /** One logged event. */
    data class LoggedEvent(val name: String, val params: Bundle?, val userId: String?)

    var userId: String? = null
        private set

    private val events = mutableListOf<LoggedEvent>()

    /** The events logged so far, oldest first. */
    val loggedEvents: List<LoggedEvent>
        get() = synchronized(events) { events.toList() }

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) { events.add(LoggedEvent(name, params, userId)) }
        Log.i(TAG, "event $name $params")
    }

    fun setUserId(id: String?) {
        userId = id
    }

    object Param {
        const val CONTENT_TYPE = "content_type"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }
}
