/*
 * Opens the location history screen in a bare activity and records every request its tracker
 * registers. The screen asks for the histories on start. The test feeds the answer straight to the
 * inner list fragment, lays out its rows and taps one, expecting a map link built from the row's
 * coordinates. A second case confirms a delete from the toolbar and answers it with an error
 * status, after which no simple dialog may be requested.
 */
package app.locationhistory

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.event3.ApiRequestType
import app.event3.ConfirmReloadDialog
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.TrackerEvents
import app.locationhistory2.LocationHistoryScreenConfig
import app.model.LocationHistory
import app.resource.ViewIds
import app.toolbar.ToolBarProperties
import app.util.JsonParser
import com.afollestad.materialdialogs.DialogAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.locationhistory2.LocationHistoryFragment as HistoryList

/** The location history list: rows from the found histories, and a row's map opened at its point. */
@RunWith(RobolectricTestRunner::class)
class LocationHistoryFragmentTest {
    /**
     * Each registered request as type and parameters, in order.
     */
    private val requests = mutableListOf<Pair<String, Map<String, Any?>?>>()

    private fun openScreen(): LocationHistoryFragment {
        val screen = LocationHistoryFragment.create(object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) { requests += type to param }
        }, null)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Lets the screen's start-up work run so that its find request is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun foundHistoriesAreListedAndARowOpensTheMapAtItsPoint() {
        val screen = openScreen()
        assertEquals(ApiRequestType.FIND_LOCATION_HISTORY.id, requests.last().first)

        // The list is a child fragment imported under another name; single() fails unless exactly
        // one is present.
        val list = screen.childFragmentManager.fragments.filterIsInstance<HistoryList>().single()
        // The assertions rest only on the location JSON: the address shown and the coordinates in
        // the link.
        val history = LocationHistory(1_700_000_000_000_000_000, "u1", "g1",
            JsonParser.mapToJson(mapOf("latitude" to 35.5, "longitude" to 139.25, "address" to "Chiyoda, Tokyo")))
        list.onResult(ApiRequestType.FIND_LOCATION_HISTORY.id, LocationHistoryScreenConfig.requestTag(),
            mapOf("KEY_PUSH_RESULT" to listOf(history), "KEY_ERROR" to emptyMap<String, Any>()))
        shadowOf(Looper.getMainLooper()).idle()

        val rows = list.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        // A RecyclerView creates no rows until it is measured and laid out; the size only has to
        // fit the one row.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val row = rows.getChildAt(0)
        assertEquals("Chiyoda, Tokyo", row.findViewById<TextView>(ViewIds.location_history_view_holder_location).text.toString())
        row.findViewById<android.view.View>(ViewIds.location_history_view_holder_do_button).performClick()

        assertEquals(ExternalLinkAction.MAP.id, requests.last().first)
        // Both coordinates are printed with six decimals in the geo part and the query, so 35.5
        // becomes 35.500000, with zoom 16.
        assertEquals("geo:35.500000,139.250000?q=35.500000,139.250000&z=16", requests.last().second!!["URL"])
    }

    /** A confirmed delete of the history that the app answers with an error is not reported as done. */
    @Test
    fun failedDeleteShowsNoSuccessDialog() {
        val screen = openScreen()
        screen.requireView().findViewById<android.view.View>(ViewIds.tool_bar_location_history_delete_button).performClick()
        // Plays the user's positive answer to the delete confirmation, which should register the
        // delete request.
        screen.dispatchResult(ConfirmReloadDialog.CONFIRM_DELETE_LOCATION_HISTORY.id, ToolBarProperties.toolItemType,
            mapOf("DIALOG_ACTION" to DialogAction.POSITIVE), emptyMap())
        assertEquals(ApiRequestType.DELETE_LOCATION_HISTORY.id, requests.last().first)

        // A null result with ERROR_STATUS 500 in the error map is the failed delete.
        screen.dispatchResult(ApiRequestType.DELETE_LOCATION_HISTORY.id, ToolBarProperties.toolItemType, null, mapOf("ERROR_STATUS" to 500))
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(requests.any { it.first == DialogShowEvent.SHOW_SIMPLE.id })
    }
}
