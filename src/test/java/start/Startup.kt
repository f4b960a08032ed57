package start

import android.app.Application
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.provider2.ProviderConfig
import jp.pririvel.consumer.android.CocoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The app process's start and end, for what Robolectric leaves out. Android creates the manifest's
 * content providers when the process starts; Robolectric creates none, so [start] creates
 * androidx.startup's InitializationProvider as the manifest declares it, and its
 * WorkManagerInitializer starts WorkManager. A process's state ends with it on a device, but
 * Robolectric keeps one class loader for all tests: [end] stops the work, then clears the startup
 * cache and WorkManager's instance, so that the next test's process starts its own.
 */
object Startup {
    fun start(app: Application = RuntimeEnvironment.getApplication()) {
        // Android names the application's process after its package (the manifest names no other);
        // Robolectric leaves it unset from API 28 on, and WorkManager would take this for a secondary
        // process, where it runs no work.
        if (app.applicationInfo.processName == null) app.applicationInfo.processName = app.packageName
        // Workers bind the queue service from their own threads: its binder is handed before any can.
        Host.bindQueueService()
        // The app's own provider too, with this test's application: Robolectric would create it at its
        // first query, with whichever application is current then (an earlier test's, if a thread of
        // that test queries first), and serve that test's database (its user) to this one.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
    }

    /** Lets the main looper run until the work tagged [tag] has finished (at most [millis]). */
    fun awaitWork(tag: String, millis: Long = 15_000) {
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !work.getWorkInfosByTag(tag).get().all { it.state.isFinished }) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    fun end() {
        if (!WorkManagerImpl.isInitialized()) return
        val work = WorkManagerImpl.getInstance()!!
        work.cancelAllWork().result.get()
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end && work.processor.hasWork()) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        work.workDatabase.close()
        for ((type, field) in listOf(WorkManagerImpl::class.java to "sDelegatedInstance",
                WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // The queue service's polling jobs and thread end with the process too.
        Host.queueService?.onDestroy()
    }
}
