// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (Maps SDK is not
// served): the image of a marker, as a bitmap or a drawable resource id.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val resourceId: Int)
