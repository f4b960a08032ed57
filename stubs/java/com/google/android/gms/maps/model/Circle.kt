// Stand-in for Google Maps' com.google.android.gms.maps.model.Circle (Maps SDK is not served).
package com.google.android.gms.maps.model

class Circle(val options: CircleOptions)
