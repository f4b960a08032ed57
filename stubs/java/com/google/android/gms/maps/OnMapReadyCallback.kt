// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (Maps SDK is not served).
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
