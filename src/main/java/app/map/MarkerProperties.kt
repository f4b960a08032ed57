/*
 * Holds one marker's data, built from a parameter map by parse and turned into MarkerOptions for
 * drawing. Title and snippet are string resource ids and the image is a drawable resource id, and
 * all three are resolved only in toMarkerOptions.
 */
package app.map

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MarkerProperties(
        var mID: Int?,
        var mTitle: Int?,
        var mImage: Int?,
        var mSnipet: Int?,
        val mType: String?,
        var mLocation: LatLng?) {

    companion object MarkerPropertiesParser {
        fun parse(param: Map<String, Any?>): MarkerProperties {
            // Each value is read with a safe cast, so a missing key or a value of another type
            // leaves that field null instead of throwing.
            val location = param[MapItemKeys.markerLocationKey] as? LatLng
            val iconRes = param[MapItemKeys.markerImageKey] as? Int
            val titleRes = param[MapItemKeys.markerTitleKey] as? Int
            val markerId = param[MapItemKeys.markerIdKey] as? Int
            val snippetRes = param[MapItemKeys.markerSnippetKey] as? Int
            val tag = param[MapItemKeys.markerTypeKey] as? String

            return MarkerProperties(markerId, titleRes, iconRes, snippetRes, tag, location)
        }
    }

    fun toMarkerOptions(context: Context): MarkerOptions {
        // Null fields leave the MarkerOptions defaults in place, and the resource ids are looked
        // up through the given context.
        val markerOptions = MarkerOptions()
        mTitle?.let {
            markerOptions.title(context.getString(it))
        }
        mImage?.let {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(it))
        }
        mSnipet?.let {
            markerOptions.snippet(context.getString(it))
        }
        mLocation?.let {
            markerOptions.position(it)
        }

        return markerOptions
    }
}
