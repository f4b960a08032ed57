/*
 * Sets up app-wide logging and lifecycle tracking at startup, and turns loosely typed parameter
 * maps into Firebase Analytics events. init configures logging from boolean resources first. It
 * then registers a ForegroundTracker for activity callbacks and runs AppInitializer. logEvent and
 * logScreenView each take a FirebaseAnalytics instance and string fields from a map keyed by
 * TrackerParamKey names, build a Bundle and log it. A missing or wrongly typed required entry
 * makes them return without logging anything.
 */
package app.analytics

import android.app.Application
import android.os.Bundle
import app.analytics3.ContentValueType as AnalyticsParamKey
import app.analytics3.TrackerParamKey
import app.core.ForegroundTracker
import app.resource.R
import app.startup.AppInitializer
import app.util.AppLogger
import com.google.firebase.analytics.FirebaseAnalytics
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

class AnalyticsTracker {

    /**
     * Set only by init. Reading it before init throws UninitializedPropertyAccessException. Each
     * init call registers a new tracker, and this field keeps only the latest one.
     */
    lateinit var lifecycleCallbacks: ForegroundTracker

    fun init(app: Application) {
        configureLogging(app)
        lifecycleCallbacks = ForegroundTracker()
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        AppInitializer.initialize(app)
    }

    fun initScreenState(app: Application) {
        ScreenStateManager.getOrCreate(app).disconnect()
    }

    /**
     * Configures logging based on resources.
     */
    fun configureLogging(app: Application) {
        // Enable debug logging based on a bool resource
        val debugLog = app.resources.getBoolean(R.bool.debug_log)
        AppLogger.setEnabled(debugLog)

        val enableFileLogging = app.resources.getBoolean(R.bool.file_logging)
        AppLogger.setFileOutputEnabled(enableFileLogging)

        // Without file logging, the directory is never set. getExternalFilesDir can return null,
        // and then file output stays enabled but no directory is passed to AppLogger.
        if (!enableFileLogging) return

        app.getExternalFilesDir("log")?.let { logDir ->
            AppLogger.setLogFileDir(logDir.absolutePath)
        }
    }


    /**
     * 启用GA上报逻辑, 可以在此处上报某个事件
     */
    fun logEvent(params: Map<String, Any>) {
        val tracker = params[TrackerParamKey.TrackerInstance.name] as? FirebaseAnalytics ?: return
        val eventName = params[TrackerParamKey.EventName.name] as? String ?: return
        val paramEventType = params[TrackerParamKey.EventType.name] as? String ?: return
        val category = params[TrackerParamKey.Category.name] as? String
        val userId = params[TrackerParamKey.UserId.name] as? String
        val groupId = params[TrackerParamKey.GroupId.name] as? String
        val contentValue = params[TrackerParamKey.ContentValue.name] as? String

        // Optional fields are added only when non-null and non-empty. Example: EventType "tap",
        // EventName "banner" and Category "" log event "tap" with only content_type = "banner".
        val payload = Bundle().apply {
            putString("content_type", eventName)
            category?.takeIf { it.isNotEmpty() }?.let { putString("item_category", it) }
            userId?.takeIf { it.isNotEmpty() }?.let { putString("item_id", it) }
            groupId?.takeIf { it.isNotEmpty() }?.let { putString("group_id", it) }
            contentValue?.takeIf { it.isNotEmpty() }?.let {
                putString(AnalyticsParamKey.CONTENT_VALUE.getValue(), it)
            }
        }

        tracker.logEvent(paramEventType, payload)
    }

    /**
     * 启用GA上报逻辑, 可以在此处上报页面浏览
     */
    fun logScreenView(params: Map<String, Any>) {
        val tracker = params[TrackerParamKey.TrackerInstance.name] as? FirebaseAnalytics ?: return
        val screenName = params[TrackerParamKey.ScreenName.name] as? String ?: return
        val screenClassName = params[TrackerParamKey.ScreenClassName.name] as? String ?: return
        val payload = Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", screenClassName)
        }
        tracker.logEvent("screen_view", payload)
    }
}
