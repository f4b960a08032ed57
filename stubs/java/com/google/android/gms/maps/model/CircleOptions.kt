// Stand-in for Google Maps' com.google.android.gms.maps.model.CircleOptions (Maps SDK is not served).
package com.google.android.gms.maps.model

/**
 * Chainable setters only record values; the stroke colour starts at 0 here, where the library's
 * default is opaque black.
 */
class CircleOptions {
    var center: LatLng? = null
        private set
    var radius: Double = 0.0
        private set
    var fillColor: Int = 0
        private set
    var strokeColor: Int = 0
        private set

    fun center(center: LatLng): CircleOptions = apply { this.center = center }
    fun radius(radius: Double): CircleOptions = apply { this.radius = radius }
    fun fillColor(color: Int): CircleOptions = apply { fillColor = color }
    fun strokeColor(color: Int): CircleOptions = apply { strokeColor = color }
}
