/*
 * Hosts a Google map inside a child SupportMapFragment, draws markers from the latest
 * ReloadProperty, frames the camera around them and the device's last location, and forwards map,
 * marker and my-location clicks to the callbacks set through setEventCallbacks. Control moves
 * through a stage field: each stage change is followed by invokeLoadCallback, which runs the
 * function that stageCallbacks maps to that stage. onActivityCreated enters LOAD_VIEW, whose
 * loadView requests the map, and a ReloadProperty enters ON_SET_MARKER, whose setMarkers copies
 * its markers. Markers and bounds are kept in fields so that onMapReady can draw whatever arrived
 * before the map did.
 */
package app.map

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen.list.ToolTags
import app.screen2.ItemFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import app.util.LocationPermissions

/**
 * Fragment that shows a Google map with markers and reports map, marker and my-location clicks.
 */
class MapViewFragment : ItemFragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener, GoogleMap.OnMapClickListener {

    /**
     * The fragment is built with the no-argument constructor and the callbacks are set afterwards,
     * so they are held only in fields and not in the fragment's arguments.
     */
    companion object MapViewFactory {
        /**
         * Creates a new instance of the [MapViewFragment] class with the given event callbacks.
         */
        fun create(param: Map<String, Any?>?,
                   mapEventFunc: (Map<String, Any?>) -> Unit,
                   markerEventFunc: (String, Map<String, Any?>) -> Boolean,
                   myLocationEventFunc: (Map<String, Any?>) -> Unit): MapViewFragment {

            return MapViewFragment().apply {
                setEventCallbacks(mapEventFunc, markerEventFunc, myLocationEventFunc)
            }
        }
    }

    /**
     * These stay null until setEventCallbacks runs, and each click handler returns early while its
     * callback is null.
     */
    private var mapEventFunc: ((Map<String, Any?>) -> Unit)? = null
    private var markerEventFunc: ((String, Map<String, Any?>) -> Boolean)? = null
    private var myLocationEventFunc: ((Map<String, Any?>) -> Unit)? = null

    /**
     * Set in onMapReady; until then setMarkers only stores markers and redrawMarkers does nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Copied from the ReloadProperty; only true lets redrawMarkers move the camera, so null and
     * false leave it where it is.
     */
    private var cameraChange: Boolean? = null
    /**
     * Last device location from the fused location provider, merged into the camera bounds by
     * animateToBounds.
     */
    private var lastLatitude: Double? = null
    private var lastLongitude: Double? = null
    private var stage: MapItemKeys.MapStage = MapItemKeys.MapStage.NONE
    /**
     * Kept even when onProperty returns early, so setMarkers always reads the most recent one.
     */
    private var reloadProperty: ReloadProperty? = null
    private var markerProperties: MutableList<MarkerProperties> = mutableListOf()
    /**
     * Marker bounds from the last redrawMarkers that had markers; eastLatitude holds a longitude,
     * the east edge. They stay null until then, and animateToBounds treats null as 0.0.
     */
    private var southLatitude: Double? = null
    private var northLatitude: Double? = null
    private var westLongitude: Double? = null
    private var eastLatitude: Double? = null

    /**
     * Only LOAD_VIEW and ON_SET_MARKER have callbacks, so entering NONE or INITIALIZED runs
     * nothing, and that ends the chains started by loadView and setMarkers.
     */
    private var stageCallbacks: Map<MapItemKeys.MapStage, (Map<String, Any?>?) -> Unit>? =
            mapOf(
                    MapItemKeys.MapStage.LOAD_VIEW to ::loadView,
                    MapItemKeys.MapStage.ON_SET_MARKER to ::setMarkers)

    /**
     * isReady requires each of these lookup maps to be non-null; a type or tag missing from them
     * makes its handler return without changing stage.
     */
    private var mapEventStages: Map<String, MapItemKeys.MapStage>? =
            emptyMap()
    private var propertyCallbacks: Map<String, (String, Any?) -> Unit>? =
            emptyMap()
    private var typeStages: Map<String, MapItemKeys.MapStage>? =
            emptyMap()
    private var keyStages: Map<Int, MapItemKeys.MapStage>? =
            emptyMap()
    /**
     * A ReloadProperty's RELOAD action leads to ON_SET_MARKER and so to setMarkers.
     */
    private var propertyStages: Map<NavAction, MapItemKeys.MapStage>? =
            mapOf(NavAction.RELOAD to MapItemKeys.MapStage.ON_SET_MARKER)

    override fun onStateChanged(state: Int) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists by now, so loadView can find the child map fragment; LOAD_VIEW is what
        // makes invokeLoadCallback run it.
        stage = MapItemKeys.MapStage.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.map, container, false)
    }

    override fun onMapClick(latLng: LatLng) {
        mapEventFunc ?: return

        // Reports the tapped point as LAT and LON in degrees.
        val parameters = mapOf(
                "LAT" to latLng.latitude,
                "LON" to latLng.longitude)

        mapEventFunc?.invoke(parameters)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(p0: GoogleMap) {
        // Takes the map, turns on the my-location layer only when permission is held, draws any
        // markers stored before the map was ready, registers this fragment as the listener, and
        // asks once for the last known location.
        googleMap = p0
        val context = context!!
        val googleMap = googleMap!!

        if (LocationPermissions.hasLocationPermissions(context)) {
            googleMap.isMyLocationEnabled = true
        }

        redrawMarkers()
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnMapClickListener(this)
        googleMap.setOnMyLocationClickListener(this)
        googleMap.uiSettings.isZoomControlsEnabled = true

        activity?.let {
            LocationServices.getFusedLocationProviderClient(it)?.let {
                if (LocationPermissions.hasLocationPermissions(context)) {
                    // The success listener runs later, when the fragment may no longer be added,
                    // so isAdded is checked before fields are written. A null location leaves the
                    // camera unchanged; otherwise the camera is framed over the markers and this
                    // location.
                    it.lastLocation
                            .addOnSuccessListener { location : Location? ->
                                if (location != null && isAdded && context != null) {
                                    lastLatitude = location.latitude
                                    lastLongitude = location.longitude
                                    animateToBounds()
                                }
                            }
                }
            }
        }

    }

    override fun onMarkerClick(p0: Marker): Boolean {
        // Returning true consumes the click, so the map's default of showing the info window and
        // centering does not run. That happens when no callback is set, when the tag isn't a
        // String, or when the callback returns true; otherwise the callback's Boolean decides.
        if (markerEventFunc == null) {
            return true
        }
        val id = p0.tag as? String ?: return true
        val parameters = mapOf("MARKER" to p0)
        return markerEventFunc?.invoke(id, parameters) ?: true
    }

    override fun onMyLocationClick(location: Location) {
        myLocationEventFunc ?: return
        val parameters = mapOf("LOCATION" to location)
        myLocationEventFunc?.invoke(parameters)
    }

    override fun onProperty(property: NavProperty) {
        // Any ReloadProperty is stored first, then applied only when the view and context exist
        // and isReady holds. Its action picks the stage from propertyStages, and the property
        // itself is passed under propertyKey.
        if (property !is ReloadProperty) return
        reloadProperty = property
        if (!isReady() || view == null || context == null) {
            return
        }

        val stage = propertyStages?.get(property.action) ?: return
        val parameters = mapOf(MapItemKeys.propertyKey to property)

        this.stage = stage
        invokeLoadCallback(parameters)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if (!isReady()) return
        // Dispatches the changed value to the callback registered for its type, if there is one.
        propertyCallbacks?.get(type)?.invoke(type, changed)
    }

    override fun onTypeUpdated(type: String) {
        if (!isReady()) return
        stage = typeStages?.get(type) ?: return
        invokeLoadCallback(null)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val stage = mapEventStages?.get(type) ?: return

        // Only results tagged with the base tool list name move the stage, and their type must
        // also be in mapEventStages.
        when (tag) {
            ToolTags.baseToolListName -> {
                this.stage = stage
                invokeLoadCallback(result)
            }
        }
    }

    /**
     * Sets the callbacks invoked on map, marker and my-location clicks.
     */
    fun setEventCallbacks(mapEventFunc: (Map<String, Any?>) -> Unit,
                          markerEventFunc: (String, Map<String, Any?>) -> Boolean,
                          myLocationEventFunc: (Map<String, Any?>) -> Unit) {

        this.mapEventFunc = mapEventFunc
        this.markerEventFunc = markerEventFunc
        this.myLocationEventFunc = myLocationEventFunc
    }

    /**
     * Applies the markers of the last [ReloadProperty] and redraws them once the map is ready.
     */
    fun setMarkers(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }

        // Without a stored ReloadProperty nothing changes. The list is copied, so later changes
        // here do not touch the property's own list.
        val reloadProperty = reloadProperty ?: return
        markerProperties = reloadProperty.mMarkerProperties.toMutableList()
        cameraChange = reloadProperty.mIsCameraChange

        // Before onMapReady the markers are only stored, and onMapReady's redrawMarkers draws them
        // later. In both paths the stage moves to INITIALIZED, which has no callback, so the chain
        // stops there.
        if (googleMap == null) {
            stage = MapItemKeys.MapStage.INITIALIZED
            invokeLoadCallback(null)
            return
        }

        redrawMarkers()
        stage = MapItemKeys.MapStage.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Called when the map needs to be drawn after the [GoogleMap] is ready, or changes have been
     * made to the markers via [setMarkers]
     */
    private fun redrawMarkers() {
        val googleMap = googleMap ?: return
        // Clearing first removes every marker from an earlier draw, so the map shows exactly
        // markerProperties.
        googleMap.clear()

        // With no markers the map is left empty, and the stored bounds and camera are not touched.
        if (markerProperties.isEmpty()) return
        // Local bounds start at 0.0, and a box that is still all zero marks that no marker has
        // been counted yet.
        var westLongitude = 0.0
        var northLatitude = 0.0
        var eastLatitude = 0.0
        var southLatitude = 0.0

        markerProperties.forEach {
            // A marker that the map does not return is skipped and left out of the bounds. Each
            // property must carry a location, because the !! below throws otherwise.
            val marker = googleMap.addMarker(it.toMarkerOptions(context!!)) ?: return@forEach
            marker.tag = it.mID
            val position = it.mLocation!!

            // The first counted marker sets all four edges to its point. For example, markers at
            // (lat 10, lon 20) and then (lat 5, lon 30) give south 5, north 10, west 20 and east
            // 30.
            if (eastLatitude == 0.0 && southLatitude == 0.0 &&
                    westLongitude == 0.0 && northLatitude == 0.0) {

                eastLatitude = position.longitude
                southLatitude = position.latitude
                westLongitude = position.longitude
                northLatitude = position.latitude

                return@forEach
            }

            if (position.longitude > eastLatitude) {
                eastLatitude = position.longitude
            }

            if (position.latitude < southLatitude) {
                southLatitude = position.latitude
            }

            if (position.longitude < westLongitude) {
                westLongitude = position.longitude
            }

            if (position.latitude > northLatitude) {
                northLatitude = position.latitude
            }
        }

        // Stored so that animateToBounds can run again later, when the device location arrives.
        this.southLatitude = southLatitude
        this.northLatitude = northLatitude
        this.westLongitude = westLongitude
        this.eastLatitude = eastLatitude

        if (cameraChange != true) return
        animateToBounds()
    }

    /**
     * Moves the camera to cover the marker bounds and, when known, the last device location.
     */
    private fun animateToBounds() {
        // When neither marker bounds nor a location are known, there is nothing to frame.
        if (northLatitude == null && southLatitude == null &&
                eastLatitude == null && westLongitude == null && lastLatitude == null && lastLongitude == null) {
            return
        }

        val longitude = lastLongitude
        val latitude = lastLatitude
        var west = westLongitude ?: 0.0
        var east = eastLatitude ?: 0.0
        var south = southLatitude ?: 0.0
        var north = northLatitude ?: 0.0

        // With no marker bounds but a known location, the box starts as that single point.
        if ((west == 0.0 && east == 0.0 && south == 0.0 && north == 0.0) &&
                (longitude != null && latitude != null)) {

            west = longitude
            east = longitude
            south = latitude
            north = latitude
        }

        // Widens the box to include the device location. For example, bounds west 10, east 20,
        // south 40, north 50 with a location at lon 25, lat 35 become east 25 and south 35.
        if (longitude != null && latitude != null) {
            if (longitude < west) west = longitude
            if (longitude > east) east = longitude
            if (latitude < south) south = latitude
            if (latitude > north) north = latitude
        }

        val bounds = LatLngBounds(LatLng(south, west), LatLng(north, east))
        // Both the map and the context are asserted. Callers reach this point only after
        // onMapReady has set googleMap, and the padding is DimenRes.padding_ls in pixels.
        googleMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, context!!.resources.getDimensionPixelSize(DimenRes.padding_ls)))
    }

    /**
     * Calls the callback registered for the current stage.
     */
    private fun invokeLoadCallback(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Callbacks that change the stage call back here, which forms chains such as LOAD_VIEW,
        // then loadView, then INITIALIZED, which stops because INITIALIZED has no entry.
        val callback = stageCallbacks?.get(stage) ?: return
        callback.invoke(param)
    }

    /**
     * True when the lookup maps and [theme] are set.
     */
    private fun isReady(): Boolean {
        return mapEventStages != null && propertyCallbacks != null &&
                typeStages != null && theme != null && keyStages != null
    }

    /**
     * Requests the [GoogleMap] once [onActivityCreated] has set the LOAD_VIEW stage.
     */
    private fun loadView(param: Map<String, Any?>?) {

        if (!isReady()) {
            return
        }

        // The map lives in a child fragment with id ViewIds.map. Without it the stage stays
        // LOAD_VIEW and no map is requested; getMapAsync later calls onMapReady on this fragment.
        val mapFragment = childFragmentManager.findFragmentById(ViewIds.map) as? SupportMapFragment ?: return
        mapFragment.getMapAsync(this)

        stage = MapItemKeys.MapStage.INITIALIZED
        invokeLoadCallback(null)
    }
}
