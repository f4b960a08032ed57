package start

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.data.PushType
import app.model.LocationHistory
import app.resource.StringResourceIds
import app.resource.ViewIds
import com.afollestad.materialdialogs.internal.MDButton
import jp.pririvel.consumer.android.main._M_Activity
import jp.pririvel.consumer.android.service.DataQueueManager
import jp.pririvel.consumer.android.worker.location.RegisterLocationWorker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Jobs that wait on a location fix, from the launcher: the device (Robolectric's LocationManager)
 * has a GPS fix by Hibiya Park, Tokyo; the fused provider that Google Play services gives on a
 * device hands that fix on ([FusedProvider]); WorkManager runs as the app's process has it.
 * NotifyLocationWorker sends the fix to the REST stand-in and the waiting screen goes on with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedProvider::class, ServiceStarts::class])
class LocationScreensTest {
    @get:Rule
    val standIn = StandIn()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var user: Pair<String, String>
    private lateinit var activity: _M_Activity
    private lateinit var service: DataQueueManager
    private val store get() = standIn.server.store
    private val group get() = store.groups.values.single()

    /** Location on and allowed ([Host.allowLocation]: the home starts the queue service), with a GPS fix by Hibiya Park. */
    @Before
    fun deviceWithAFix() {
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        device.simulateLocation(fix(LAT, LON))
        Host.allowLocation()
    }

    private val device get() = shadowOf(app.getSystemService(LocationManager::class.java))

    private fun fix(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; accuracy = 10f; time = System.currentTimeMillis()
    }

    /** Stops the test's work and lets what still runs end (its waits are bounded), so none of it reaches the next test. */
    @After
    fun stopWork() {
        Startup.end()
        if (::service.isInitialized) service.onDestroy()
    }

    /**
     * A family on the stand-in: "Mother" (the user, no known place yet) and "Son"; the full sync
     * stores them as after login, then the launcher starts on the home tab, goes to the background
     * and is brought back ([tap]: a notification's intent), so the queue service runs the
     * foreground steps (a location fix is then reported to the screen that waits for it).
     */
    private fun launchFamily(tap: () -> Intent = { Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) }) {
        signIn()
        Host.syncAsAfterLogin(user)
        activity = Host.reopenFromBackground(tap().setPackage(app.packageName))
        service = Host.queueService!!
    }

    private fun signIn() {
        user = Host.signInWithGroup()
        group.attrs["available"] = true
        group.members[user.first]!!["name"] = "Mother"
        group.members["son"] = linkedMapOf("uid" to "son", "name" to "Son", "position_share_level" to 1L, "status" to 0L,
            "is_leader" to false, "created_at" to 1L, "updated_at" to 1L)
    }

    private fun top(): Fragment = Host.topScreen(activity)

    private fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        Host.settle()
    }

    private fun under(f: Fragment): List<Fragment> = f.childFragmentManager.fragments.flatMap { listOf(it) + under(it) }

    /** The visible fragment of class [T] in the screen on top, such as a tab's list. */
    private inline fun <reified T : Fragment> shown(): T = under(top()).first { it is T && it.isVisible } as T

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 320, 6000) }

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(ViewIds.recycler_view).laidOut()

    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** The dialog on screen that holds the view [id]. */
    private fun dialogWith(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    /** Taps the button labelled [text] in the dialog on screen. */
    private fun tapDialogButton(text: Int) {
        val label = app.getString(text)
        fun buttons(v: View): List<TextView> = when (v) {
            is Button, is MDButton -> listOf(v as TextView)
            is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
            else -> emptyList()
        }
        ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView.let(::buttons).first { it.text.toString() == label }.performClick()
        Host.settle()
    }

    private fun standInMessages() = group.messages

    /** Home, the shelter tab, then its toolbar's reload: a fix, sent to the stand-in, then the shelters near it, nearest first. */
    private fun sheltersNearTheFix(): RecyclerView {
        launchFamily()
        tap(top().requireView(), ViewIds.family_tab_shelter_id)
        tap(top().requireView(), ViewIds.tool_bar_reload_shelter_button)
        return shelterListOnceFilled()
    }

    /** Settles until the shelter tab's list shows rows; returns it. */
    private fun shelterListOnceFilled(): RecyclerView {
        Host.settleUntil { under(top()).any { it is app.shelter.ShelterListFragment && it.isVisible && it.list().childCount > 0 } }
        return shown<app.shelter.ShelterListFragment>().list()
    }

    /** Opens the detail of the list's first shelter (the nearest). */
    private fun nearestShelterDetail() {
        val list = sheltersNearTheFix()
        tap(list.getChildAt(0), ViewIds.shelter_list_view_holder_detail_button)
        assertEquals("SHELTER_DETAIL", Host.screenName(activity))
    }

    @Test
    fun shelterReloadListsTheSheltersNearTheFix() {
        val list = sheltersNearTheFix()
        val place = store.users[user.first]!!.location!!
        assertEquals(LAT, place["latitude"])
        assertEquals(LON, place["longitude"])
        assertEquals(listOf("Hibiya Park", "Chiyoda Elementary School"), list.texts(ViewIds.shelter_list_view_holder_name))
    }

    @Test
    fun shelterDetailOpensWalkingDirectionsInAMapsApp() {
        nearestShelterDetail()
        assertEquals("Hibiya Park", top().requireView().findViewById<TextView>(ViewIds.shelter_detail_name).text.toString())
        tap(top().requireView(), ViewIds.shelter_detail_open_map_button)
        val directions = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertEquals("https://maps.google.com/maps?daddr=35.673600,139.755900&dirflg=w", directions.dataString)
    }

    @Test
    fun shelterDetailPostsTheShelterToTheFamilyChat() {
        nearestShelterDetail()
        tap(top().requireView(), ViewIds.shelter_detail_send_chat_button)
        tap(dialogWith(ViewIds.dialog_shelter_post_send_button).window!!.decorView, ViewIds.dialog_shelter_post_send_button)
        val post = standInMessages().single()
        assertEquals(user.first, post["uid"])
        val text = post["message"].toString()
        assertTrue(text, text.contains("Hibiya Park") && text.contains("https://maps.google.com/maps?daddr=35.673600,139.755900&dirflg=w"))
    }

    /** The chat's location button: the permission check, a fix, its confirm dialog, then the post on the stand-in. */
    @Test
    fun chatLocationButtonPostsTheFixToTheChat() {
        launchFamily { Host.pushTap(mapOf("type" to PushType.CHAT_PUSH.id, "gid" to group.gid)) }
        assertEquals("CHAT", Host.screenName(activity))
        tap(top().requireView(), ViewIds.chat_location_button)
        Host.settleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(ViewIds.dialog_location_post_send_button) != null } }
        tap(dialogWith(ViewIds.dialog_location_post_send_button).window!!.decorView, ViewIds.dialog_location_post_send_button)
        val post = standInMessages().single()
        assertEquals(LAT, post["latitude"])
        assertEquals(LON, post["longitude"])
    }

    /** Home's here button: a fix first, then the here screen sends it to the checked group after its confirm dialog. */
    @Test
    fun hereButtonSendsTheFixToTheCheckedGroup() {
        launchFamily()
        tap(top().requireView(), ViewIds.tool_bar_here_button)
        assertEquals("HERE_BUTTON", Host.screenName(activity))
        tap(top().requireView(), ViewIds.here_button_send_button)
        tapDialogButton(StringResourceIds.dialog_btn_yes)
        val post = standInMessages().single()
        assertEquals(LAT, post["latitude"])
        assertEquals(LON, post["longitude"])
    }

    /**
     * A cold start near Chiba, then the shelter tab's reload straight away: the queue service, bound
     * only after the activity's resume, is asked for its foreground state once bound, so the list
     * hears of the fix and shows the shelter near it.
     */
    @Test
    fun shelterReloadRightAfterAColdStartListsTheSheltersNearTheFix() {
        device.simulateLocation(fix(35.605, 140.115))
        fixAfterColdStart()
        assertEquals(listOf("Chiba Central Park"), shelterListOnceFilled().texts(ViewIds.shelter_list_view_holder_name))
    }

    /**
     * A fix sent (the shelter reload) after a cold start, then my page's location history lists it
     * at the time it was sent (the stand-in's stamp, read as the app reads it). Its delete confirm
     * clears the list.
     */
    @Test
    fun locationHistoryListsTheSentFix() {
        val sent = System.currentTimeMillis()
        fixAfterColdStart()
        Host.settle()
        tap(top().requireView(), ViewIds.family_tab_my_page_id)
        fun rows(v: View): List<View> = when (v) {
            is RecyclerView -> v.laidOut().let { r -> (0 until r.childCount).map { r.getChildAt(it) } }
            is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
            else -> emptyList()
        }
        tap(rows(top().requireView()).first { app.getString(StringResourceIds.my_page_location_history_text) in Host.visibleTexts(it) },
            ViewIds.my_page_menu_button)
        assertEquals("LOCATION_HISTORY", Host.screenName(activity))
        val times = shown<app.locationhistory2.LocationHistoryFragment>().list().texts(ViewIds.location_history_view_holder_location_time)
        val format = SimpleDateFormat(app.getString(StringResourceIds.label_standard_date_format), Locale.getDefault())
        val minutes = (sent / 60_000..System.currentTimeMillis() / 60_000).map { format.format(Date(it * 60_000)) }
        assertTrue("$times not in $minutes", times.isNotEmpty() && times.all { it in minutes })
        // The toolbar's delete, confirmed, clears the history (the app keeps it on the device only).
        tap(top().requireView(), ViewIds.tool_bar_location_history_delete_button)
        tapDialogButton(StringResourceIds.dialog_tool_bar_ok_button)
        assertEquals(0, LocationHistory.count(app))
    }

    /** A cold start, then the shelter tab's reload: a fix that RegisterLocationWorker sends. */
    private fun fixAfterColdStart() {
        coldStartOnTheShelterTab()
        tap(top().requireView(), ViewIds.tool_bar_reload_shelter_button)
    }

    private fun coldStartOnTheShelterTab() {
        signIn()
        Host.syncAsAfterLogin(user)
        activity = Host.launch()
        service = Host.queueService!!
        Host.awaitScreen(activity, "TAB_FAMILY")
        tap(top().requireView(), ViewIds.family_tab_shelter_id)
    }

    private fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()

    /**
     * The wait for a fix that comes while the app is in the background (the shelter reload, then the
     * user leaves the app before the device has a fix): the queue service is in its background
     * state, so RegisterLocationWorker polls for the fix on a timer and, once it is in, hands the
     * queued topic adjustment and attribute update on and ends the polling; no thread dies of an
     * uncaught exception meanwhile.
     */
    @Test
    fun locationWaitPollingEndsOnceTheFixIsIn() {
        val uncaught = Collections.synchronizedList(ArrayList<String>())
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> uncaught.add("${thread.name}: $e") }
        try {
            val earlier = timers()
            device.setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
            coldStartOnTheShelterTab()
            top().requireView().findViewById<View>(ViewIds.tool_bar_reload_shelter_button).performClick()
            Host.settle(3)
            Host.toBackground()
            device.simulateLocation(fix(LAT, LON))
            Startup.awaitWork(RegisterLocationWorker::class.java.name)
            val polling = timers() - earlier
            polling.forEach { it.join(2_000) }
            assertEquals(emptyList<String>(), uncaught.toList())
            assertTrue("polling still runs", polling.none { it.isAlive })
            // The hand-off's attribute update reached the stand-in.
            assertTrue(store.users[user.first]!!.attributes.isNotEmpty())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    companion object {
        /** The device's fix, by Hibiya Park. */
        const val LAT = 35.6745
        const val LON = 139.7555
    }
}

/**
 * Google Play services' fused location provider, which is a device service (not in this build):
 * as on a device, it answers with the fixes of the device's own providers (GPS, then network), here
 * Robolectric's LocationManager: a request gets the current fix at once, then each new one; calls
 * the app does not make fail as they do without Play services.
 */
@Implements(LocationServices::class)
class FusedProvider {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client(context)

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = client(activity)

        private fun client(context: Context): FusedLocationProviderClient {
            val manager = context.getSystemService(LocationManager::class.java)
            val listeners = HashMap<LocationCallback, LocationListener>()
            fun current() = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            return Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader,
                arrayOf(FusedLocationProviderClient::class.java)) { proxy, method, args ->
                if (method.declaringClass == Any::class.java) return@newProxyInstance when (method.name) {
                    "equals" -> proxy === args!![0]
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> "FusedProvider"
                }
                val callback = args?.firstOrNull { it is LocationCallback } as LocationCallback?
                when {
                    method.name == "requestLocationUpdates" && callback != null -> {
                        val looper = args!!.firstOrNull { it is Looper } as Looper? ?: Looper.getMainLooper()
                        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                        synchronized(listeners) { listeners[callback] = listener }
                        current()?.let { fix -> Handler(looper).post { listener.onLocationChanged(fix) } }
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, looper)
                        Tasks.forResult<Void>(null)
                    }
                    method.name == "removeLocationUpdates" && callback != null -> {
                        synchronized(listeners) { listeners.remove(callback) }?.let { manager.removeUpdates(it) }
                        Tasks.forResult<Void>(null)
                    }
                    method.name == "getLastLocation" -> Tasks.forResult(current())
                    method.name == "getCurrentLocation" -> Tasks.forResult(current())
                    else -> Tasks.forException<Any>(UnsupportedOperationException(method.name))
                }
            } as FusedLocationProviderClient
        }
    }
}
