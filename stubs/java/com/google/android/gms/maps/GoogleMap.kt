// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (Maps SDK is not served): keeps the
// markers and circles drawn, the camera position and the listeners; camera moves end on the next turn of the main looper.
package com.google.android.gms.maps

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap {
    fun interface OnMapLoadedCallback { fun onMapLoaded() }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnMapClickListener { fun onMapClick(latLng: LatLng) }
    fun interface OnMyLocationClickListener { fun onMyLocationClick(location: Location) }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    val markers = mutableListOf<Marker>()
    val circles = mutableListOf<Circle>()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    var maxZoomPreference = 21f
        private set
    var isMyLocationEnabled = false
    val uiSettings = UiSettings()

    var onMarkerClickListener: OnMarkerClickListener? = null
        private set
    var onMapClickListener: OnMapClickListener? = null
        private set
    var onMyLocationClickListener: OnMyLocationClickListener? = null
        private set
    private var onCameraIdleListener: OnCameraIdleListener? = null

    fun addMarker(options: MarkerOptions): Marker? = Marker(options).also { it.map = this; markers.add(it) }

    fun addCircle(options: CircleOptions): Circle = Circle(options).also { circles.add(it) }

    fun clear() {
        markers.toList().forEach { it.remove() }
        circles.clear()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition).let { it.copy(zoom = it.zoom.coerceAtMost(maxZoomPreference)) }
        // As on a device, the camera comes to rest after the move: idle is reported on the next turn.
        Handler(Looper.getMainLooper()).post { onCameraIdleListener?.onCameraIdle() }
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    fun setMaxZoomPreference(zoom: Float) {
        maxZoomPreference = zoom
    }

    /** Nothing is drawn here, so the map counts as loaded on the next turn of the main looper. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        if (callback != null) Handler(Looper.getMainLooper()).post { callback.onMapLoaded() }
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { onMarkerClickListener = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { onMapClickListener = listener }
    fun setOnMyLocationClickListener(listener: OnMyLocationClickListener?) { onMyLocationClickListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { onCameraIdleListener = listener }
}
