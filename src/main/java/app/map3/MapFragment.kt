/*
 * Shows a map inside this fragment, places markers taken from a ReloadMarkersAction property, fits
 * the camera around them and enlarges the icon of a tapped marker. Control runs through a small
 * state machine: lifecycle, property, type and result callbacks set `state`, and
 * invokeLoadCallback runs the handler mapped to it. LOAD_VIEW asks for the map asynchronously and
 * RELOAD_VIEW redraws markers; both then switch to INITIALIZED, which has no handler, so the chain
 * stops. Marker data and the map can arrive in either order, because refreshMarkers is called both
 * when data arrives and in onMapReady.
 */
package app.map3

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator

import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.ViewIds

import app.screen2.ItemFragment
import app.screen2.NavAction
import app.screen2.NavProperty

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker

class MapFragment : ItemFragment(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    /**
     * Receives a map holding "LOADED" to true once the map has finished loading.
     */
    private var eventListener: ((Map<String, Any?>?) -> Unit)? = null

    /**
     * Last ReloadMarkersAction received, kept even when the view is not ready so that onMapReady
     * can draw it later.
     */
    private var markerData:ReloadMarkersAction? = null

    var googleMap:GoogleMap? = null

    /**
     * Markers of the last refresh; drawMarkers reads this list, and an empty list moves the camera
     * to a fixed view.
     */
    private var markers: List<MarkerProperties> = mutableListOf()

    /**
     * Title of the enlarged marker; a second tap on the same marker changes nothing.
     */
    private var selectedTitle:String? = null

    private var markerAnimator:ValueAnimator? = null

    /**
     * Marker extremes from the last non-empty draw; all stay null until then, which makes
     * moveCameraToBounds do nothing.
     */
    private var minLatitude:Double? = null
    private var maxLatitude:Double? = null
    private var minLongitude:Double? = null
    private var maxLongitude:Double? = null

    private var state:MapItemKeys.ViewState = MapItemKeys.ViewState.NONE

    /**
     * Only LOAD_VIEW and RELOAD_VIEW have handlers, so invokeLoadCallback ignores any other state.
     */
    private var stateHandlers:Map<MapItemKeys.ViewState, (Map<String, Any?>?) -> Unit>? = mapOf(

        MapItemKeys.ViewState.LOAD_VIEW to (::loadView),
        MapItemKeys.ViewState.RELOAD_VIEW to (::reloadView)

    )

    /**
     * These lookup maps start empty, so their callbacks dispatch nothing until they are filled;
     * setting any of them to null makes isReady false and blocks every entry point.
     */
    var resultStates: Map<String, MapItemKeys.ViewState>? = mapOf()

    var changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf()

    var typeStates: Map<String, MapItemKeys.ViewState>? = mapOf()

    var idStates: Map<Int, MapItemKeys.ViewState>? = mapOf()

    /**
     * Maps a property's action to a state; RELOAD leads to reloadView.
     */
    var propertyStates: Map<NavAction, MapItemKeys.ViewState>? = mapOf(

        NavAction.RELOAD to MapItemKeys.ViewState.RELOAD_VIEW

    )

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // Starts the chain: LOAD_VIEW dispatches to loadView.
        state = MapItemKeys.ViewState.LOAD_VIEW

        invokeLoadCallback()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(LayoutRes.map, container, false)
    }

    /**
     * If the layout has no SupportMapFragment under that id, state stays LOAD_VIEW and nothing
     * further happens.
     */
    private fun loadView(arguments: Map<String,Any?>?) {

        if (!this.isReady()) {

            return
        }

        val mapFragment = childFragmentManager.findFragmentById(ViewIds.map)

        (mapFragment as? SupportMapFragment)?.let {

            it.getMapAsync(this)

            // State is set to INITIALIZED before the re-dispatch, so the handler lookup finds
            // nothing and the recursion ends.
            state = MapItemKeys.ViewState.INITIALIZED

            invokeLoadCallback()

        }

    }

    private fun reloadView(arguments: Map<String,Any?>?) {

        if (!this.isReady()) {

            return
        }

        this.refreshMarkers()

        state = MapItemKeys.ViewState.INITIALIZED

        invokeLoadCallback()

    }

    private fun invokeLoadCallback(arguments: Map<String,Any?>? = null) {

        if(!this.isReady()) {

            return
        }

        stateHandlers?.get(state)?.let {

            it(arguments)
        }

    }

    private fun isReady():Boolean {

        // propertyStates is not part of this check.
        return this.resultStates != null && this.changeHandlers != null
                && this.typeStates != null && this.idStates != null
    }

    fun setEventListener(mapEventFunc: (Map<String, Any?>?) -> Unit) {

        this.eventListener = mapEventFunc
    }

    override fun onProperty(property: NavProperty) {

        // Stored before the readiness check so data that arrives before the view exists is not
        // lost; another property type returns and leaves markerData unchanged.
        markerData = (property as? ReloadMarkersAction) ?: return

        if(!this.isReady() || this.view == null || this.context == null) {

            return

        }

        // An action that has no mapping stops here, after the data has been stored.
        val handlerState = propertyStates?.get(property.action) ?: return

        val arguments = mapOf(MapItemKeys.propertyType to property)

        state = handlerState

        this.invokeLoadCallback(arguments)

    }

    override fun onMapReady(googleMap: GoogleMap) {

        this.googleMap = googleMap

        // Draws markers that may have arrived before the map was ready.
        this.refreshMarkers()
        googleMap.setOnMapLoadedCallback(this)
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnMapClickListener(this)
    }

    fun refreshMarkers() {

        if (!this.isReady()) {

            return
        }

        // With no markerData, the previous markers stay and nothing is redrawn.
        markers = markerData?.markerProperties?.toMutableList() ?: return

        // Without a map the list is only stored; onMapReady draws it.
        googleMap ?: return

        this.drawMarkers()

    }

    fun drawMarkers() {

        googleMap ?: return

        googleMap?.let {

            // clear removes every marker, so the selection and the animator that point at old
            // markers are reset too.
            it.clear()
            selectedTitle = null
            markerAnimator?.cancel()
            markerAnimator = null

            if (markers.isEmpty()) {

                // No markers: show the default overview
                it.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(38.258595, 137.6850225),
                        5f
                    )
                )

                return
            }

            // All four start at zero; the check below treats all-zero as no marker placed yet.
            var latSouth = 0.0
            var latNorth = 0.0
            var lonEast = 0.0
            var lonWest = 0.0

            markers.forEach { markerProperties ->

                val marker: Marker = it.addMarker(markerProperties.toMarkerOptions()) ?: return@forEach

                // The tag holds the image resource id that onMarkerClick reads back as an Int.
                marker.tag = markerProperties.image

                // All bounds still zero means this is the first placed marker
                if(lonEast == 0.0 && lonWest == 0.0 && latSouth == 0.0 && latNorth == 0.0) {

                    lonWest = markerProperties.location!!.longitude
                    latSouth = markerProperties.location!!.latitude
                    lonEast = markerProperties.location!!.longitude
                    latNorth = markerProperties.location!!.latitude

                } else {

                    // Example: markers at (35.0, 139.0) then (34.0, 135.5); the first sets all
                    // four to 35/139, the second lowers latSouth to 34 and lonWest to 135.5,
                    // giving southwest (34, 135.5) and northeast (35, 139).
                    if(markerProperties.location!!.longitude < lonWest) {

                        lonWest = markerProperties.location!!.longitude
                    }

                    if(markerProperties.location!!.latitude < latSouth) {

                        latSouth = markerProperties.location!!.latitude
                    }

                    if(markerProperties.location!!.longitude > lonEast) {

                        lonEast = markerProperties.location!!.longitude
                    }

                    if(markerProperties.location!!.latitude > latNorth) {

                        latNorth = markerProperties.location!!.latitude
                    }

                }

            }

            minLatitude = latSouth
            maxLatitude = latNorth
            minLongitude = lonWest
            maxLongitude = lonEast

            moveCameraToBounds()

        }

    }

    fun moveCameraToBounds() {

        // Returns only when all four are null, that is, before any non-empty draw.
        if(maxLatitude == null && minLatitude == null && maxLongitude == null && minLongitude ==  null) {

            return

        }

        // LatLngBounds takes the southwest corner first, then the northeast.
        val bounds = LatLngBounds(

            LatLng(minLatitude?:0.0, minLongitude?:0.0), LatLng(maxLatitude?:0.0, maxLongitude?:0.0)

        )

        // The padding is a dimension resource converted to pixels and kept around the bounds.
        googleMap!!.animateCamera(
            CameraUpdateFactory.newLatLngBounds(

                bounds,
                context!!.resources.getDimensionPixelSize(DimenRes.map_padding)

            )
        )

    }

    override fun onMapLoaded() {

        this.eventListener ?: return

        val arguments = mapOf("LOADED" to true)
        this.eventListener?.invoke(arguments)

    }

    override fun onTypeUpdated(type: String) {

        if (!this.isReady()) {

            return
        }

        // An unknown type leaves the state unchanged and dispatches nothing.
        state = typeStates!![type] ?: return

        this.invokeLoadCallback()
    }

    override fun onValueChanged(type: String, value: Any?) {

        if (!this.isReady()) {

            return
        }

        // Forwards to a per-type handler; types without a handler are ignored.
        changeHandlers!![type]?.let {

            it(type, value)
        }

    }

    override fun onResult(type: String, tag: String, result: Map<String,Any?>?) {

        if (!this.isReady()) {

            return
        }

        // The type must map to a state and the tag must match this screen's key; otherwise the
        // state is kept.
        val newState = resultStates!![type] ?: return

        if (tag != MapItemKeys.mapItemScreenKey) {

            return
        }

        state = newState

        this.invokeLoadCallback(result)

    }

    override fun onStateChanged(state: Int) {}

    override fun onMarkerClick(marker: Marker): Boolean {

        // Returning true consumes the tap, so the map's default click behaviour does not run.
        if (marker.title == selectedTitle) {

            return true
        }

        selectedTitle = marker.title

        // Runs the previous animation backwards, shrinking the earlier marker back to its normal
        // size.
        markerAnimator?.reverse()

        // Markers without an Int tag become selected but get no animation.
        val drawable = marker.tag as? Int

        drawable?.let {

            val bmp = BitmapFactory.decodeResource(context!!.resources, it)

            // Enlarge the selected marker's icon
            markerAnimator = ValueAnimator.ofFloat(1f, 2f).apply {

                duration = 500

                interpolator = AnticipateOvershootInterpolator()

                addUpdateListener { animator ->

                    animateMarkerIcon(bmp, marker, animator)

                }

                start()

            }

        }

        return true
    }

    override fun onMapClick(p0: LatLng) {

        selectedTitle = null
        // The animator is dropped after reversing, so a later marker click does not reverse it
        // again.
        markerAnimator?.reverse()
        markerAnimator = null

    }

    companion object Factory {

        /**
         * Builds the fragment with its load listener already set.
         */
        fun create(mapEventFunc: (Map<String, Any?>?) -> Unit):MapFragment {

            return MapFragment().apply {

                setEventListener(mapEventFunc)
            }

        }

        private fun animateMarkerIcon(bmp: Bitmap, marker: Marker, animation: ValueAnimator) {

            val value = animation.animatedValue as Float
            // Each animation frame makes a new scaled bitmap; at value 1.5 a 40x60 icon becomes
            // 60x90.
            val bmpNew = Bitmap.createScaledBitmap(
                bmp,
                (bmp.width * value).toInt(),
                (bmp.height * value).toInt(),
                false
            )
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bmpNew))

        }

    }

}
