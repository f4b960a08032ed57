// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (Maps SDK is not served).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition

class CameraUpdate internal constructor(internal val apply: (CameraPosition) -> CameraPosition)
