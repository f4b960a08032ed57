// Stand-in for Google Maps' com.google.android.gms.maps.UiSettings (Maps SDK is not served).
package com.google.android.gms.maps

class UiSettings {
    var isZoomControlsEnabled: Boolean = false
}
