/*
 * Hosts the map fragment in a bare activity and catches the GoogleMap once the inner
 * SupportMapFragment hands it over, so markers and circles can be read back. Reload events carry
 * members and weirdos, and each becomes a marker tagged with a JSON map of type and id. Members
 * also get an accuracy circle. A marker tap goes to the tap callback given at creation, and the
 * listener returns true to consume it.
 */
package app.map6

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.data.Keys.SafetyStatus
import app.event3.TrackerEvents
import app.model.UserLocation
import app.resource.Drawable2
import app.resource.ViewIds
import app.util.JsonParser
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import map.marker.MapReloadEvent
import map.marker.MemberMarker
import map.marker.WeirdoMarker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The map item: member and weirdo markers drawn from a reload event, and marker taps. */
@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {
    /**
     * Event maps handed to the tap callback, in tap order.
     */
    private val taps = mutableListOf<Map<String, Any?>?>()
    private lateinit var fragment: MapFragment
    private lateinit var map: GoogleMap

    private fun showMap() {
        // The third argument receives marker taps; it records each one and returns true.
        fragment = MapFragment.create(null, {}, { _, event -> taps += event; true })
        fragment.setHandlers(object : TrackerEvents {
            override fun register(type: String, tag: String, param: Map<String, Any?>?) {}
        }, { _, _ -> })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        (fragment.childFragmentManager.findFragmentById(ViewIds.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun location(lat: Double, lon: Double, accuracy: Double) =
        UserLocation(mapOf("latitude" to lat, "longitude" to lon, "accuracy" to accuracy, "updated_at" to 1L))

    private fun member(id: String, accuracy: Double) = MemberMarker.createFromMap(mapOf(
        MapEventKeys.idKey to id, MapEventKeys.titleKey to "Hanako",
        MapEventKeys.typeKey to SafetyStatus.SAFE, MapEventKeys.locationKey to location(35.0, 139.0, accuracy)))

    /**
     * Marker tags are JSON strings; parsing one gives the type and id map the tests compare.
     */
    private fun tagOf(index: Int) = JsonParser.parseMap(map.markers[index].tag as String)

    @Test
    fun markersOfMembersAndWeirdosAreDrawnAndTheirTapsReportTypeAndId() {
        showMap()
        val weirdo = WeirdoMarker("w1", Drawable2.img_map_weirdo_01_250, location(35.1, 139.1, 10.0))
        // Members come first in the event and the markers come in the same order, so index 0 is u1
        // and index 1 is w1.
        fragment.dispatchProperty(MapReloadEvent(0, false, listOf(member("u1", 20.0)), listOf(weirdo)))

        assertEquals(2, map.markers.size)
        assertEquals(mapOf(MapEventKeys.markerTagTypeKey to "MEMBER", MapEventKeys.markerTagIdKey to "u1"), tagOf(0))
        assertEquals(mapOf(MapEventKeys.markerTagTypeKey to "WEIRDO", MapEventKeys.markerTagIdKey to "w1"), tagOf(1))
        assertTrue(map.onMarkerClickListener!!.onMarkerClick(map.markers[0]))
        assertTrue(map.onMarkerClickListener!!.onMarkerClick(map.markers[1]))
        assertEquals(listOf("MEMBER" to "u1", "WEIRDO" to "w1"), taps.map { it!!["TYPE"] to it["ID"] })
    }

    @Test
    fun accuracyCircleIsKeptBetweenThreeAndOneThousandMetresAndAReloadReplacesTheMarkers() {
        showMap()
        // 5000 m is cut down to 1000 and 1 m is raised to 3, so the circles read 1000.0 and 3.0.
        fragment.dispatchProperty(MapReloadEvent(0, false, listOf(member("u1", 5000.0), member("u2", 1.0)), emptyList()))
        assertEquals(listOf(1000.0, 3.0), map.circles.map { it.options.radius })

        // After this reload only u3's marker and circle remain, so the earlier ones must be
        // removed.
        fragment.dispatchProperty(MapReloadEvent(0, false, listOf(member("u3", 50.0)), emptyList()))
        assertEquals(listOf("u3"), map.markers.indices.map { tagOf(it)!![MapEventKeys.markerTagIdKey] })
        assertEquals(listOf(50.0), map.circles.map { it.options.radius })
    }

    @Test
    fun aMarkerWithoutATagIsConsumedWithoutAnEvent() {
        showMap()
        fragment.dispatchProperty(MapReloadEvent(0, false, listOf(member("u1", 20.0)), emptyList()))
        // With its tag cleared the marker has nothing to parse; the tap is still consumed but
        // reaches no callback.
        map.markers[0].tag = null
        assertTrue(map.onMarkerClickListener!!.onMarkerClick(map.markers[0]))
        assertTrue(taps.isEmpty())
    }
}
