// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLngBounds (Maps SDK is not served).
package com.google.android.gms.maps.model

/**
 * Unlike the library, center and contains treat bounds crossing the 180th meridian as plain
 * ranges.
 */
data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    fun contains(point: LatLng): Boolean =
        point.latitude in southwest.latitude..northeast.latitude &&
            point.longitude in southwest.longitude..northeast.longitude
}
