package start

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.api.GroupApi
import app.data.Keys
import app.model.KeyValue
import app.net.DeleteParams
import app.data.TypedEnumRegistry
import app.splash.SplashFragment
import app.util.AppLogger
import app.util.JsonParser
import jp.pririvel.consumer.android.main._M_Activity
import jp.pririvel.consumer.android.service.DataQueueManager
import jp.pririvel.consumer.android.service.QueueRig
import jp.pririvel.consumer.android.service.notification.FCMMessagingService
import com.google.firebase.messaging.RemoteMessage
import scheduling.QueueScheduling
import app.queue.QueueProcessRegistry
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.system.exitProcess

/**
 * The host's part of a start: binds the app's own queue service as Android would, starts the
 * launcher activity, lets its launch steps run, then reports the screen shown.
 */
object Host {

    var queueService: DataQueueManager? = null
        private set
    private var startId = 0
    private var locationAllowedIn: Application? = null

    /**
     * Android runs the queue service's onStartCommand for each startService/startForegroundService;
     * Robolectric only records the start ([ServiceStarts]), which this delivers.
     */
    private fun deliverStartedServices() {
        while (true) {
            val intent = ServiceStarts.started.poll() ?: return
            if (intent.component?.className == DataQueueManager::class.java.name) queueService?.onStartCommand(intent, 0, ++startId)
        }
    }

    /**
     * Makes bindService hand the real DataQueueManager's binder to the app; returns that service. The
     * binder is handed before the service's creation runs the main looper, so that a bind already
     * asked for (a worker's) connects to it, as on Android, rather than to Robolectric's null one.
     * Once per test (per application): [Startup.start] hands it before WorkManager's workers can bind.
     */
    fun bindQueueService(): DataQueueManager {
        val app = RuntimeEnvironment.getApplication()
        queueService?.takeIf { it.application === app }?.let { return it }
        val controller = Robolectric.buildService(DataQueueManager::class.java)
        val binder = controller.get().onBind(Intent(app, DataQueueManager::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DataQueueManager::class.java), binder)
        ServiceStarts.started.clear()
        startId = 0
        val service = controller.create().get()
        queueService = service
        return service
    }

    /**
     * A returning user's device: location allowed all the time (Robolectric's providers are on),
     * battery optimisation off for the app, the location disclosure read and the tutorial ended
     * earlier, and WorkManager started by its startup provider ([Startup]). The home's
     * startup then reaches its location step and asks for the queue service's start
     * (`ServiceCommand.START`, asked only with location on), which the waiting steps need. [endWork] after the test.
     */
    fun allowLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        KeyValue.save(app, KeyValue.KeyValueKey.DISCLOSURE_USE_LOCATION, Keys.CheckState.CHECKED.value)
        KeyValue.save(app, KeyValue.KeyValueKey.IS_TUTORIAL_ENDED, Keys.TutorialState.ENDED.value)
        Startup.start(app)
        locationAllowedIn = app
    }

    fun endWork() = Startup.end()

    /** Starts the launcher activity and runs its main looper until the launch steps settle. */
    fun launch(intent: Intent? = null): _M_Activity {
        // -Dlaunch.log=true shows the app's own debug log (with -Drobolectric.logging=stdout).
        AppLogger.setEnabled(System.getProperty("launch.log") == "true")
        bindQueueService()
        val controller = if (intent == null) Robolectric.buildActivity(_M_Activity::class.java)
        else Robolectric.buildActivity(_M_Activity::class.java, intent)
        val activity = controller.setup().get()
        launched = controller
        settle()
        settleUntil { activity.supportFragmentManager.fragments.none { it is SplashFragment } }
        return activity
    }

    private var launched: ActivityController<_M_Activity>? = null

    /** The user leaves the last [launch]ed app for the home screen (its activity paused and stopped). */
    fun toBackground() {
        launched!!.pause().stop()
        settle(5)
    }

    /** The app closed (the last launch's activity and queue service destroyed), then [launch]ed again. */
    fun relaunch(): _M_Activity {
        launched!!.pause().stop().destroy()
        queueService!!.onDestroy()
        queueService = null
        settle(5)
        return launch()
    }

    /**
     * The launcher opened again in the same process after [launch] (its activity closed): its queue
     * service, started by the first home, runs on as a foreground service does, so the new launch's
     * sync finds it started. Returns the new activity.
     */
    fun launchAgain(first: FragmentActivity): _M_Activity {
        first.finish()
        settle(5)
        val activity = Robolectric.buildActivity(_M_Activity::class.java).setup().get()
        settle()
        return activity
    }

    /**
     * A returning user: signed in on the stand-in, leader of a group there, stored locally as after
     * login (a launch then ends on the home tab). Returns the user id and token.
     */
    fun signInWithGroup(): Pair<String, String> {
        val app = RuntimeEnvironment.getApplication()
        check(ApiOperation.configure(app))
        val user = QueueRig.signIn(app)
        GroupApi.createGroup(user.first, user.second, "family", false, null, "leader")
        return user
    }

    /** The full sync a login runs, so that the local database holds the stand-in's groups and members. */
    fun syncAsAfterLogin(user: Pair<String, String>) {
        val auth = JsonParser.mapToJson(mapOf("user_id" to user.first, "token" to user.second))
        QueueProcessRegistry.createProcess(RuntimeEnvironment.getApplication(), TypedEnumRegistry.FullSyncTarget.FULL)!!
            .execute(auth, object : QueueScheduling.ResultCallback { override fun onResult(callbacks: List<String>) {} })
    }

    /** [signInWithGroup], then [launch]: the returning user's start, on the home tab. */
    fun launchHome(intent: Intent? = null): Pair<_M_Activity, Pair<String, String>> {
        val user = signInWithGroup()
        return launch(intent) to user
    }

    /** Starts on the home tab, goes to the background, then [tap] (a notification's intent) brings the app back. */
    fun reopenFromBackground(tap: Intent): _M_Activity {
        bindQueueService()
        val controller = Robolectric.buildActivity(_M_Activity::class.java).setup()
        settle()
        awaitScreen(controller.get(), "TAB_FAMILY")
        assertEquals("TAB_FAMILY", screenName(controller.get()))
        // With location allowed, the home's last launch step starts the queue service: it goes to the background after it.
        if (locationAllowedIn === RuntimeEnvironment.getApplication()) settleUntil { startId > 0 }
        controller.pause().stop()
        settle(5)
        // restart() starts the activity again as well.
        controller.restart().newIntent(tap).resume()
        settle()
        return controller.get()
    }

    /** A push with [data] as the push service delivers it: the app's FCMMessagingService.onMessageReceived, off the main thread. */
    fun deliverPush(data: Map<String, String>) {
        val fcm = Robolectric.buildService(FCMMessagingService::class.java).create().get()
        val push = RemoteMessage(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } })
        val worker = Thread { fcm.onMessageReceived(push) }.apply { start() }
        while (worker.isAlive) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        settle()
    }

    /** The intent of a tap on the notification of a push with [data], as FCMMessagingService.createIntentWithExtras builds it. */
    fun pushTap(data: Map<String, String>): Intent {
        val fcm = Robolectric.buildService(FCMMessagingService::class.java).create().get()
        return FCMMessagingService::class.java.getDeclaredMethod("createIntentWithExtras", Map::class.java)
            .apply { isAccessible = true }.invoke(fcm, data) as Intent
    }

    /** Lets queued work, the stand-in's answers and delayed steps run. */
    fun settle(rounds: Int = 40) {
        repeat(rounds) {
            ShadowLooper.idleMainLooper()
            deliverStartedServices()
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    /** Runs [settle] rounds until [done] holds, for at most [seconds] (a slow machine's launch takes longer). */
    fun settleUntil(seconds: Int = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) settle(1)
    }

    /** Settles until the fragment tagged [tag] is in [activity] (at most a minute). */
    fun awaitScreen(activity: FragmentActivity, tag: String) =
        settleUntil { activity.supportFragmentManager.findFragmentByTag(tag) != null }

    /** The top visible fragment in the activity's frame, the screen the user sees (under any dialog). */
    fun topScreen(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.fragments.last { it.isVisible && it !is DialogFragment }

    /** Tag of [topScreen]. */
    fun screenName(activity: FragmentActivity): String? = topScreen(activity).let { it.tag ?: it.javaClass.simpleName }

    fun visibleTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }

    fun screenshot(activity: FragmentActivity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Robolectric's ContextImpl, recording each service start apart from the binds, which Robolectric lists
 * among its started services too. Set in robolectric.properties; a test class that names its own
 * shadows names this one too.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ServiceStarts : ShadowContextImpl() {
    @Implementation
    override fun startService(service: Intent): ComponentName? {
        started.add(service)
        return super.startService(service)
    }

    companion object {
        val started = ConcurrentLinkedQueue<Intent>()
    }
}

/** Starts the REST stand-in for a test and points the app at it; stops it afterwards. */
class StandIn : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
    }

    override fun after() {
        DeleteParams.origin = ""
        server.stop()
    }
}

/** Run by [main]; its name keeps surefire from picking it up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchScenario {
    @Test
    fun launch() {
        val activity = Host.launch()
        println("screen: " + Host.screenName(activity))
        Host.visibleTexts(activity.window.decorView).forEach { println("  " + it) }
        val png = File(System.getProperty("launch.png", "target/launch.png"))
        Host.screenshot(activity, png)
        println("window: " + png.absolutePath)
    }
}

/** Starts the REST stand-in on 127.0.0.1, then the app under Robolectric. */
fun main() {
    val server = StubServer().start()
    // Robolectric loads the app in its own class loader: the transport reads this property there.
    System.setProperty("api.origin", server.origin)
    val result = JUnitCore().run(Request.method(LaunchScenario::class.java, "launch"))
    result.failures.forEach { println(it.trace) }
    server.stop()
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
