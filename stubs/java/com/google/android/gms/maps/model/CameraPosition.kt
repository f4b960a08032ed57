// Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition (Maps SDK is not served).
package com.google.android.gms.maps.model

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)
