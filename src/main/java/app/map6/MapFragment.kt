/*
 * Draws map items on a Google Map hosted in a child SupportMapFragment and drives its work through
 * a small state machine. Host calls such as onActivityCreated, onProperty, onResult and
 * onTypeUpdated set curState and then call invokeLoadCallback, which runs the handler stored for
 * that state in stateHandlers. loadView asks for the map asynchronously, and onMapReady then
 * stores it and draws the latest MapReloadEvent through refreshItems. Drawing computes a bounding
 * box, and the camera animates to it after the map view is laid out. Map and marker clicks go to
 * the callbacks passed to create or setEventFuncs.
 */
package app.map6

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.model.UserLocation
import app.screen2.ItemFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.ViewIds
import app.util.JsonParser
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import app.map6.MapEventKeys.ViewState
import map.marker.MapReloadEvent
import map.marker.MemberMarker
import map.marker.WeirdoMarker

class MapFragment : ItemFragment() , OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener
{
    // Selects the handler in invokeLoadCallback. Both handlers set it to INITIALIZED, which has no
    // entry in stateHandlers, so the dispatch that follows stops instead of looping.
    private var curState : ViewState = ViewState.NONE
    // Its result becomes onMarkerClick's return value; while it is null, every marker click is
    // consumed with no other effect.
    private var markerEventFunc: ((String, Map<String,Any?>?) -> Boolean)? = null
    private var mapEventFunc: ((Map<String,Any?>?) -> Unit)? = null

    private var googleMap: GoogleMap? = null
    // Optional focus point; animateToBounds widens the box to include it only when both
    // coordinates are non-null.
    private var focusLat: Double? = null
    private var focusLon: Double? = null
    // Holds the latest event from onProperty, stored even when the fragment is not ready, so
    // onMapReady or a reload can draw it later.
    private var mapItems: MapReloadEvent? = null
    private var markers: List<MemberMarker> = mutableListOf()
    private var shapes: List<WeirdoMarker> = mutableListOf()
    // Bounding box written by drawItems and read by animateToBounds; all four stay null until the
    // first draw.
    private var minLat : Double? = null
    private var maxLat : Double? = null
    private var minLon : Double? = null
    private var maxLon : Double? = null

    // Only LOAD_VIEW and RELOAD_VIEW map to work; for any other state invokeLoadCallback does
    // nothing.
    private var stateHandlers: Map<ViewState, (Map<String, Any?>?) -> Unit>? = mapOf(
        ViewState.LOAD_VIEW to ::loadView,
        ViewState.RELOAD_VIEW to ::reloadView )

    // isReady needs this map and the three below to be non-null; a key missing from one of them
    // makes its caller return early.
    private var stateByType: Map<String, ViewState>? = mapOf()
    private var typeHandlers: Map<String, ((String, Any?) -> Unit)>? = mapOf()
    private var eventStates: Map<String, ViewState>? = mapOf()
    private var intStates: Map<Int, ViewState>? = mapOf()

    // Only the RELOAD action maps to a state, so onProperty stores other events but dispatches
    // nothing for them.
    private var propertyStates: Map<NavAction, ViewState>? = mapOf(NavAction.RELOAD to ViewState.RELOAD_VIEW )
    // If the child SupportMapFragment is missing, it returns without changing state; otherwise
    // getMapAsync later calls onMapReady.
    private fun loadView(param:Map<String, Any?>?) {
        if( !isReady) return
        (childFragmentManager.findFragmentById(ViewIds.map) as? SupportMapFragment ?: return).getMapAsync(this)
        curState = ViewState.INITIALIZED
        invokeLoadCallback(null)
    }
    // Redraws from the stored mapItems. Before the map is ready, refreshItems only copies the
    // lists.
    private fun reloadView(param:Map<String, Any?>?) { if( !isReady) return ; refreshItems(); curState = ViewState.INITIALIZED; invokeLoadCallback(null) }
    private fun refreshItems() {
        if( !isReady) return
        // With no event received yet there is nothing to draw, and curState is left unchanged.
        val event = mapItems ?: return
        val places = event.memberMarkers
        val focused = event.cameraChanged
        val shapes = event.weirdoMarkers
        this.markers = places.toMutableList()
        this.shapes = shapes.toMutableList()
        // When the map is not ready yet, the lists are kept and onMapReady draws them later.
        if (googleMap == null) { curState = ViewState.INITIALIZED; invokeLoadCallback(null);  return }
        drawItems()
        // The camera moves only when the event reports cameraChanged.
        if( !focused ) return
        val mapView = view!!.findViewById<View>(ViewIds.map)
        // Move the camera once the map view has been laid out and has its size
        mapView.viewTreeObserver.addOnGlobalLayoutListener (
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes the animation run once, not on every later
                    // layout pass.
                    mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    animateToBounds()
                }
            })
    }

    private fun drawItems() {
        // Clearing the map first makes each draw replace the earlier markers and shapes instead of
        // stacking on them.
        val googleMap = googleMap ?: return; googleMap.clear()
        if (markers.isNullOrEmpty() && shapes.isNullOrEmpty()) {
            // Nothing to show: fall back to a fixed default position
            minLat = 35.689634
            maxLat = 35.689634
            minLon = 139.692101
            maxLon = 139.692101
            return
        }
        // The opposite extremes make the first location set both min and max; for markers at
        // longitudes 10 and 12 the result is MIN_LON 10 and MAX_LON 12.
        var maxMin = mutableMapOf(
            "MIN_LON" to Double.MAX_VALUE,
            "MAX_LON" to -Double.MAX_VALUE,
            "MIN_LAT" to Double.MAX_VALUE,
            "MAX_LAT" to -Double.MAX_VALUE )
        for (marker in markers) {
            // Each marker and shape must have a non-null location, or the null assertion throws.
            marker.createMarkerOptions(context!!, googleMap!!)
            marker.drawAccuracyCircle(context!!, googleMap!!)
            maxMin = extendBounds( maxMin,marker.location!!)
        }
        for (shape in shapes) {
            shape.addToMap(context!!, googleMap!!)
            maxMin = extendBounds( maxMin,shape.location!!)
        }
        this.minLon = maxMin["MIN_LON"]
        this.maxLon = maxMin["MAX_LON"]
        this.minLat = maxMin["MIN_LAT"]
        this.maxLat = maxMin["MAX_LAT"]
    }

    private fun animateToBounds() {
        // Returns only when all six values are null, which is the case before any draw.
        if (maxLat == null && minLat == null && maxLon == null && minLon == null && focusLat == null && focusLon == null) return
        var minLon = minLon ?: 0.0
        var maxLon = maxLon ?: 0.0
        var minLat = minLat ?: 0.0
        var maxLat = maxLat ?: 0.0

            val focusLon = focusLon
            val focusLat = focusLat

            // An all-zero box (for example, never set) with a focus point collapses to that point:
            // focus (5, 7) gives a box of lat 5..5 and lon 7..7.
            if( minLon == 0.0 && maxLon == 0.0 && minLat == 0.0 && maxLat == 0.0 && focusLon != null && focusLat != null) { minLon = focusLon ; maxLon = focusLon; minLat = focusLat ; maxLat = focusLat }
            // Widens the box to take in the focus point: box lon 10..12 with focusLon 13 becomes
            // lon 10..13.
            if( focusLon != null && focusLat != null) {
                if( focusLon < minLon) minLon = focusLon
                if( focusLat < minLat) minLat = focusLat
                if( maxLon < focusLon) maxLon = focusLon
                if( maxLat < focusLat) maxLat = focusLat
            }

        var initPadding = view!!.findViewById<View>(ViewIds.map).height /2
        val maxPadding = context!!.resources.getDimensionPixelSize(DimenRes.map_padding)
        // Keep the padding below half of the map height
        val padding = if( initPadding <= maxPadding) initPadding - 1 else  maxPadding
        // Caps zoom at 15 during the animation, so a box collapsed to one point is not fitted at a
        // deeper zoom; finishing or cancelling restores the cap to 30.
        googleMap!!.setMaxZoomPreference(15f);
            val bounds = LatLngBounds( LatLng(minLat,minLon) ,LatLng(maxLat,maxLon))
            googleMap!!.animateCamera( CameraUpdateFactory.newLatLngBounds(bounds, padding), object : GoogleMap.CancelableCallback {
                override fun onCancel() { googleMap!!.setMaxZoomPreference(30f); }
                override fun onFinish() { googleMap!!.setMaxZoomPreference(30f); }
            })
    }

    private fun invokeLoadCallback(param: Map<String,Any?>?) {
        if( !isReady) return
        // Runs the handler for curState with the given parameter; a null map or a state with no
        // handler ends the call.
        val stateHandlers = stateHandlers ?: return
        (stateHandlers[curState] ?: return ).invoke(param)
    }
    // True only when the four lookup maps and theme are all non-null.
    private val isReady : Boolean get() {
        if( stateByType == null || typeHandlers == null || eventStates == null) return  false
        theme?: return false
        return intStates != null }
    // Builds the fragment with its click callbacks already set; the param argument is not used.
    companion object{ fun create(param: Map<String,Any?>?,
        mapEventFunc: (Map<String,Any?>?) -> Unit,
        markerEventFunc: ((String, Map<String,Any?>?) -> Boolean) )
    : MapFragment { return MapFragment().apply {
            this.setEventFuncs(mapEventFunc, markerEventFunc)
        }
        } }
    // Mutates and returns the same map; all four keys must be present, or the null assertions
    // throw.
    fun extendBounds(area : MutableMap<String, Double>, location: UserLocation
    ): MutableMap<String, Double> {
        if (location.longitude < area["MIN_LON"]!!) area["MIN_LON"] = location.longitude
        if (location.longitude > area["MAX_LON"]!!) area["MAX_LON"] = location.longitude
        if (location.latitude < area["MIN_LAT"]!!) area["MIN_LAT"] = location.latitude
        if (location.latitude > area["MAX_LAT"]!!) area["MAX_LAT"] = location.latitude
        return area
    }
    fun setEventFuncs(mapEventFunc: ((Map<String,Any?>?)->Unit),
                      markerEventFunc: ((String, Map<String,Any?>?)->Boolean)
    ) { this.mapEventFunc = mapEventFunc;  this.markerEventFunc = markerEventFunc
    }

    override fun onTypeUpdated(type: String) {
        if ( !isReady) return
        // A type with no entry in eventStates leaves curState unchanged and dispatches nothing.
        curState = eventStates!![type] ?: return
        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if ( !isReady) return
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) { super.onActivityCreated(savedInstanceState)

        // Starts the state chain: LOAD_VIEW runs loadView, which requests the map.
        curState = ViewState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View?
    {
        return inflater.inflate(
        LayoutRes.map, container, false )
    }

    override fun onMapClick(latLng: LatLng) {
        if( mapEventFunc == null) return
        // The callback gets the clicked point under the keys LAT and LON.
        val data = mapOf("LAT" to latLng.latitude, "LON" to latLng.longitude )
        mapEventFunc?.invoke(data)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Draws any event that arrived before the map was ready, then registers the click
        // listeners.
        refreshItems()
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnMapClickListener(this)
        googleMap.uiSettings.isZoomControlsEnabled = true
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        if( markerEventFunc == null) return true
        // The tag must be a JSON string holding a type and an id. If either is missing, returning
        // true consumes the click, so the map skips its default marker behaviour.
        val markerInfo = (marker.tag as? String) ?: return true
        val markerData = JsonParser.instance.parseMap(markerInfo) ?: return true
        val markerType = (markerData[MapEventKeys.keys.typeKey()] as? String) ?: return true
        val markerId = (markerData[MapEventKeys.keys.idKey()] as? String ) ?: return true
        val markerEvent = mapOf("ID" to markerId, "TYPE" to markerType, "MARKER" to marker )
        return markerEventFunc?.invoke("",markerEvent)?: return true
    }
    override fun onProperty(property: NavProperty) {
        val mapEvent = property as? MapReloadEvent ?: return
        this.mapItems = mapEvent
        // The event is stored before this check, so an early return here still leaves it for a
        // later draw.
        if( !isReady || view == null || context == null) return
        val state = propertyStates?.get( property.action ) ?: return
        // The whole event is passed to the handler under propertyKey.
        val data = mapOf<String,Any?>(MapEventKeys.keys.propertyKey() to property)
        curState = state
        invokeLoadCallback(data)
    }
    override fun onValueChanged(type: String, changed: Any?) {
        if ( !isReady) return
        // Types without a handler are ignored.
        val onInput = typeHandlers!![type] ?: return
        onInput(type, changed)
    }
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        if ( !isReady) return
        val state = stateByType!![type] ?: return
        // A type that maps to a state still does nothing unless the tag equals resultTag;
        // otherwise the result is passed to the handler.
        if( tag != MapEventKeys.keys.resultTag() ) return
        curState = state
        invokeLoadCallback(result)
    }
}
