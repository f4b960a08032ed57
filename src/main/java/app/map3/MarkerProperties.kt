/*
 * Describes one map marker whose fields are read from a loosely typed parameter map and later
 * turned into Google Maps marker options. Each field becomes null when its key is missing or holds
 * a value of another type.
 */
package app.map3

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MarkerProperties(
    var title: String?,
    var image: Int?,
    var location: LatLng?
){
    companion object MarkerPropertiesFactory {
        fun fromMap(param: Map<String, Any?>): MarkerProperties {
            val title = param[MapItemKeys.markerTitleKey] as? String
            val image = param[MapItemKeys.markerImageKey] as? Int
            val location = param[MapItemKeys.markerLocationKey] as? LatLng
            return MarkerProperties(title, image, location)
        }
    }

    fun toMarkerOptions(): MarkerOptions {
        return MarkerOptions().apply {
            // The label is needed because inside apply a bare title could resolve to the options'
            // own title rather than this object's field; null fields are simply left unset on the
            // options.
            this@MarkerProperties.title?.let { title(it) }
            image?.let { icon(BitmapDescriptorFactory.fromResource(it)) }
            location?.let { position(it) }
        }
    }
}
