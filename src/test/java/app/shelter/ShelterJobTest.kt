/*
 * Tests the shelter list and shelter detail screens under Robolectric, with shelters produced by
 * DataSyncShelterQueueProcess from the StubServer and stored through CocoProvider. start grants
 * location permissions and enables the GPS provider on the shadow LocationManager for screens that
 * read the location. The list test answers requests synchronously in answer: the GET runs the sync
 * with the list's coordinates, and FIND_SHELTER then returns whatever the sync stored. The detail
 * tests run the sync directly and open ShelterDetailFragment through openShelterDetail, which
 * posts answers to the main looper and hands map links to
 * NotificationSettingIntentFunction.launch.
 */
package app.shelter

import analytics.NotificationSettingIntentFunction
import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.AppBridge
import app.core.ForegroundTracker
import app.data.ShelterDisasterKey
import app.event3.ApiRequestType
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.SimpleGetRequest
import app.event3.TrackerEvents
import app.model.Shelter
import app.model.User2
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.resource.ViewIds
import app.util.JsonParser
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncShelterQueueProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shelter.detail.ShelterDetailFragment
import stubserver.StubServer

/** Nearby shelters: fetched through the app's shelter request from the stand-in, listed nearest first. */
@RunWith(RobolectricTestRunner::class)
class ShelterJobTest {
    /**
     * Started fresh for each test and its origin written into DeleteParams.
     */
    private lateinit var server: StubServer
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Every request type the list registers, in order.
     */
    private val requests = mutableListOf<String>()

    @Before
    fun start() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
        assertTrue(ApiOperation.configure(context))
        // Registered before any shelter is written by the sync or read by Shelter.getAll.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
        // Both location permissions are granted and GPS is enabled, so a location check on this
        // device passes.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stop() {
        server.stop()
        DeleteParams.origin = ""
    }

    /** The user near Chiyoda, Tokyo, with a position the app has updated. */
    private val me = User2("u1", "t", "p",
        """{"position":{"latitude":35.6938,"longitude":139.7530,"updated_at":1765000000000000000}}""", 0, 0)

    /** Answers the list's requests the way the main activity and the queue service do. */
    private fun answer(fragment: ShelterListFragment, type: String, tag: String, param: Map<String, Any?>?) {
        // Recorded before answering, including types that get no answer.
        requests += type
        val result: Any? = when (type) {
            ApiRequestType.FIND_ME.id -> me
            SimpleGetRequest.GET.id -> {
                // requestShelterLocation hands the list's coordinates to the SHELTER sync.
                val sync = DataSyncShelterQueueProcess(context)
                // The list's latitude and longitude from the request parameters become the sync's
                // input JSON, so shelters are stored for that point.
                sync.process(JsonParser.mapToJson(mapOf(
                    ShelterDisasterKey.LATITUDE.value to param!![ExtraKey.API_SHELTER_LAT.name],
                    ShelterDisasterKey.LONGITUDE.value to param[ExtraKey.API_SHELTER_LON.name])))
                // The GET itself is answered with a null result; the list gets the stored shelters
                // through its next FIND_SHELTER.
                null
            }
            // Returns every stored shelter, and the list orders them.
            ApiRequestType.FIND_SHELTER.id -> Shelter.getAll(context)
            else -> return
        }
        // Answered synchronously, inside register.
        fragment.handleResult(type, tag, mapOf("KEY_ERROR" to emptyMap<String, Any>(), "KEY_PUSH_RESULT" to result))
    }

    @Test
    fun sheltersNearTheUserAreFetchedAndListedNearestFirst() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ShelterListFragment()
        // Records each action event the list raises, with its parameters.
        val taps = mutableListOf<Pair<String, Map<String, Any?>>>()
        fragment.setExternalProtocol(object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) = answer(fragment, type, tag, param)
        }, { _, _ -> })
        fragment.setActionFunc { event, param -> taps += event to param }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The screen shows the list (state 2).
        fragment.propagateState(2)
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.view!!.findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            // A measure and layout pass with a tall height makes the RecyclerView create its row
            // views; without it childCount stays 0.
            measure(0, 0)
            layout(0, 0, 320, 4000)
        }

        // On failure the message lists the requests actually sent.
        assertTrue(requests.toString(), requests.containsAll(listOf(SimpleGetRequest.GET.id, ApiRequestType.FIND_SHELTER.id)))
        val names = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(ViewIds.shelter_list_view_holder_name).text.toString()
        }
        // Only the first two rows are checked, as the nearest shelters to the user's position.
        assertEquals(listOf("Chiyoda Elementary School", "Hibiya Park"), names.take(2))

        // Taps the detail button of the first, nearest row.
        list.getChildAt(0).findViewById<android.view.View>(ViewIds.shelter_list_view_holder_detail_button).performClick()
        assertEquals("TAPPED_SHELTER_DETAIL", taps.single().first)
        // The event carries the stored id of the tapped shelter, looked up by name.
        assertEquals(Shelter.getAll(context).first { it.name == "Chiyoda Elementary School" }.shelterId, taps.single().second["SHELTER_ID"])
    }

    @Test
    @Config(application = BridgeApp::class)
    fun shelterDetailOpensWalkingDirectionsInAMapsApp() {
        // The sync runs directly with the same coordinates as the user's position.
        DataSyncShelterQueueProcess(context).process("""{"latitude":35.6938,"longitude":139.7530}""")
        val park = Shelter.getAll(context).first { it.name == "Hibiya Park" }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val detail = openShelterDetail(activity, park.shelterId)
        assertEquals("Hibiya Park", detail.view!!.findViewById<TextView>(ViewIds.shelter_detail_name).text.toString())

        detail.view!!.findViewById<android.view.View>(ViewIds.shelter_detail_open_map_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // %f prints six decimal places, so a latitude of 35.6938 appears as 35.693800; dirflg=w
        // asks for walking directions.
        assertEquals(String.format("https://maps.google.com/maps?daddr=%1\$f,%2\$f&dirflg=w", park.latitude, park.longitude),
            intent.dataString)
    }

    @Test
    @Config(application = BridgeApp::class)
    fun shelterDetailOfAShelterNoLongerListedStaysEmpty() {
        DataSyncShelterQueueProcess(context).process("""{"latitude":35.6938,"longitude":139.7530}""")
        // An id that matches no stored shelter.
        val detail = openShelterDetail(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), "closed-shelter")
        // With no match, the name field stays empty.
        assertEquals("", detail.view!!.findViewById<TextView>(ViewIds.shelter_detail_name).text.toString())
    }

    /** The detail screen of a shelter, its requests answered as the activity does; its map link goes to the outside-screen launcher. */
    private fun openShelterDetail(activity: AppCompatActivity, shelterId: String?): ShelterDetailFragment {
        // lateinit because the controller refers to detail before create returns it.
        lateinit var detail: ShelterDetailFragment
        val controller = object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) {
                val result: Any = when (type) {
                    ApiRequestType.FIND_ME.id -> me
                    // No groups are known to the detail screen.
                    ApiRequestType.FIND_GROUP.id -> emptyList<Any>()
                    ApiRequestType.FIND_SHELTER.id -> Shelter.getAll(context)
                    // bMainActivity.openMap hands the link to the outside-screen launcher.
                    ExternalLinkAction.MAP.id -> return assertEquals(null,
                        NotificationSettingIntentFunction.launch(activity, NotificationSettingIntentFunction.NotificationType.MAP,
                            tag, param!!.mapValues { it.value!! }).error())
                    else -> return
                }
                // Posted, so the answer reaches the fragment after register returns, as it does
                // from the activity.
                Handler(Looper.getMainLooper()).post { detail.dispatchResult(type, tag, result, emptyMap()) }
            }
        }
        detail = ShelterDetailFragment.create(controller, mapOf("DETAIL_SHELTER_ID" to shelterId))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, detail).commitNow()
        // Delivers the posted answers before the detail is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return detail
    }

    /** The application's bridge as the detail screen reaches it; no follow-up step after its view loads. */
    class BridgeApp : Application(), AppBridge {
        /**
         * A new ForegroundTracker on each call.
         */
        override fun getTracker() = ForegroundTracker()
        /**
         * Both result methods return null, and sendEvent ignores its events.
         */
        override fun sendForResult(type: String, param: Map<String, Any?>?): Any? = null
        override fun sendForValue(type: String, param: Map<String, Any?>?): Any? = null
        override fun sendEvent(type: String, param: Map<String, Any?>?) {}
    }
}
