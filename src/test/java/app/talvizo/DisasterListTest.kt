/*
 * Checks the earthquake list against quakes written straight into the content provider. Each test
 * stores quakes, then showList adds the list fragment to a bare activity, answers its disaster
 * lookup from inside the tracker callback, and lays the recycler out so that rows exist to read.
 * Assertions read the row views by id, in child index order.
 */
package app.talvizo

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.model.Disaster
import app.provider2.ProviderConfig
import app.resource.ViewIds
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The earthquake list screen: quakes stored by the sync, shown by the list fragment. */
@RunWith(RobolectricTestRunner::class)
class DisasterListTest {
    /**
     * Each (type, tag) pair the fragment registers, in call order; the first test expects exactly
     * one.
     */
    private val requests = mutableListOf<Pair<String, String>>()

    @Before
    fun provider() {
        // A manager left by an earlier test would read another test's database.
        ScreenStateManager.deleteInstance()
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
    }

    @After
    fun release() = ScreenStateManager.deleteInstance()

    /**
     * Saves one quake through Disaster.save. originTimeSec decides its place in the list, canceled
     * decides its cancel notice, and id also fills the contents' ID and earthquake code.
     */
    private fun storeQuake(id: String, originTimeSec: Long, area: String, canceled: Boolean = false) {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The shape DisasterSync saves from a full sync's v2disasters entry.
        Disaster(id, originTimeSec, mapOf(
            "type" to "earthquake", "area_name" to area, "canceled" to canceled,
            "contents" to mapOf("ID" to id, "shaking" to "4", "magnitude" to 5.2, "earthquake_code" to id),
            "alert_contents" to mapOf("shaking" to "4", "magnitude" to 5.2))).save(context)
    }

    private fun showList(): RecyclerView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TalviZoFragment()
        // Plays the main activity's part: the answer is handed to the fragment inside the same
        // register call that made the request, so no further step is needed to deliver it.
        val screen = object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) {
                requests += type to tag
                // What the main activity answers to the list's FIND_JOINED_DISASTER request.
                if (type == ApiRequestType.FIND_JOINED_DISASTER.id) fragment.handleResult(type, tag,
                    mapOf("KEY_ERROR" to emptyMap<String, Any>(),
                        "KEY_PUSH_RESULT" to ScreenStateManager.getOrCreate(activity).alerts))
            }
        }
        // Both callbacks are no-ops, and they are set before the fragment is added to the
        // activity.
        fragment.setExternalProtocol(screen, { _, _ -> })
        fragment.setActionFunc { _, _ -> }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs the tasks the fragment posted to the main looper while starting, so its request and
        // the answer's effect on the list are done before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.view!!.findViewById<RecyclerView>(ViewIds.recycler_view)
        // A RecyclerView creates its row views only during layout; a frame 320 by 4000 pixels
        // leaves room for the few quakes these tests store.
        list.measure(0, 0)
        list.layout(0, 0, 320, 4000)
        return list
    }

    /**
     * Area text of each laid-out child row, in child index order.
     */
    private fun RecyclerView.areas() = (0 until childCount).map {
        getChildAt(it).findViewById<TextView>(ViewIds.disaster_list_view_holder_area_text).text.toString()
    }

    @Test
    fun storedQuakesAreListedNewestFirst() {
        // Stored out of time order: Osaka has the largest origin time, then Tokyo, then Chiba, so
        // a newest-first list reads Osaka, Tokyo, Chiba whatever the insert order.
        storeQuake("eq-1", 1765000000, "Chiba")
        storeQuake("eq-3", 1765200000, "Osaka")
        storeQuake("eq-2", 1765100000, "Tokyo")

        val list = showList()

        assertEquals(listOf(ApiRequestType.FIND_JOINED_DISASTER.id to TalviZoScreen.screenName), requests)
        assertEquals(listOf("Osaka", "Tokyo", "Chiba"), list.areas())
    }

    @Test
    fun cancelledQuakeShowsItsCancelNotice() {
        // The cancelled quake is the older one, so it is the second row: the expected visibilities
        // are GONE for Tokyo and VISIBLE for Chiba.
        storeQuake("eq-1", 1765000000, "Chiba", canceled = true)
        storeQuake("eq-2", 1765100000, "Tokyo")

        val list = showList()

        val shown = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(ViewIds.disaster_list_view_holder_cancel_text).visibility
        }
        assertEquals(listOf(android.view.View.GONE, android.view.View.VISIBLE), shown)
    }
}
