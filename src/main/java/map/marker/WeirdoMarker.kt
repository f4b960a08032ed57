/*
 * Places a weirdo's icon on a Google Map at its location and tags the marker with its kind and id.
 * createFromMap builds one from a key/value map, where any missing or wrongly typed value becomes
 * null.
 */
package map.marker

import android.content.Context
import app.map6.MapEventKeys
import app.model.UserLocation
import app.util.JsonParser
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

class WeirdoMarker(var mID: String?, var mImgSrc: Int?, var mLocation: UserLocation?) {

    /**
     * Adds a marker only when id, image and location are all set; otherwise it returns blank
     * options without touching the map. mImgSrc is used as a drawable resource id, and z-index 0
     * places these markers below member markers.
     */
    fun addToMap(context: Context, map: GoogleMap): MarkerOptions {
        val markerOption = MarkerOptions()
        if (mID !=null && mImgSrc != null && mLocation != null) {
            markerOption.position(mLocation!!.toLatLng())
            markerOption.icon(BitmapDescriptorFactory.fromResource(mImgSrc!!))
            markerOption.zIndex(0.0f)

            val marker = map.addMarker(markerOption)
            // The tag is stored as a JSON string holding the type "WEIRDO" and the id, so the map
            // marker itself records what it shows; if addMarker returns null, no tag is set.
            val tag = mapOf(
                MapEventKeys.markerTagTypeKey to "WEIRDO",
                MapEventKeys.markerTagIdKey to mID as Any
            )
            marker?.tag = JsonParser.instance.mapToJson(tag)
        }
        return markerOption
    }

    companion object {
        fun createFromMap(param: Map<String, Any?>): WeirdoMarker {
            return WeirdoMarker(
                param.get(MapEventKeys.weirdoIdKey) as? String,
                param.get(MapEventKeys.weirdoImageKey) as? Int,
                param.get(MapEventKeys.weirdoLocationKey) as? UserLocation
            )
        }
    }

    val location: UserLocation? get() = mLocation
}
