/*
 * Turns a member's id, title, image, snippet, status and location into a Google Maps marker and an
 * optional accuracy circle. createFromMap builds it from a key/value map, where any missing or
 * wrongly typed entry becomes null.
 */
package map.marker

import android.content.Context
import androidx.core.content.ContextCompat
import app.data.Keys
import app.helper.MapMarkerHelper
import app.map6.MapEventKeys
import app.model.UserLocation
import app.resource.ColorRes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MarkerOptions

class MemberMarker(
    var mID: String?,
    var mTitle: String?,
    var mImage: String?,
    var mSnipet: Int?,
    val mType: Keys.SafetyStatus?,
    var mLocation: UserLocation?
) {
    /**
     * Skips drawing when there is no location or when the clamped accuracy is negative; an
     * accuracy of 0 is not negative, so it still adds a circle of radius 0.
     */
    fun drawAccuracyCircle(context: Context, map: GoogleMap) {
        val loc = mLocation ?: return

        // For example, 1500 becomes 1000, 1.2 becomes 3.0, and -5 stays -5, so the check below
        // stops drawing.
        val round = clampAccuracy(loc.accuracy)
        if (round < 0) return

        val circleOptions = CircleOptions()

        circleOptions.center(loc.toLatLng())
        circleOptions.radius(round)
        circleOptions.fillColor(ContextCompat.getColor(context, ColorRes.map_accuracy_circle))
        circleOptions.strokeColor(ContextCompat.getColor(context, ColorRes.map_accuracy_circle))

        map.addCircle(circleOptions)
    }

    // Keeps the radius between 3 and 1000; non-positive values are returned unchanged.
    fun clampAccuracy(accuracy: Double): Double {
        if (accuracy <= 0) return accuracy
        if (accuracy > 1000.0) return 1000.0
        if (accuracy < 3.0) return 3.0
        return accuracy
    }

    fun createMarkerOptions(context: Context, map: GoogleMap): MarkerOptions {
        val markerOption = MarkerOptions()
        mTitle?.apply { markerOption.title(this) }
        // mSnipet is read as a string resource id, not as the text itself.
        mSnipet?.apply { markerOption.snippet(context.getString(this)) }
        mLocation?.apply { markerOption.position(this.toLatLng()) }

        // Member markers sit at z-index 10, above weirdo markers at 0.
        markerOption.zIndex(10.0f)

        // Needs mLocation to be non-null, since the last argument dereferences it with !!; that
        // flag is true when the accuracy is not valid. A null id or title is passed as an empty
        // string.
        MapMarkerHelper.addMemberMarker(
            context,
            map,
            markerOption,
            mID ?: "",
            mTitle ?: "",
            mImage,
            mType,
            !mLocation!!.isAccuracyValid()
        )
        return markerOption
    }

    companion object {
        fun createFromMap(param: Map<String, Any?>): MemberMarker {
            return MemberMarker(
                mID = param.get(MapEventKeys.idKey) as? String,
                mTitle = param.get(MapEventKeys.titleKey) as? String,
                mImage = param.get(MapEventKeys.imageKey) as? String,
                mSnipet = param.get(MapEventKeys.snippetKey) as? Int,
                mType = param.get(MapEventKeys.typeKey) as? Keys.SafetyStatus,
                mLocation = param.get(MapEventKeys.locationKey) as? UserLocation
            )
        }
    }

    val location: UserLocation? get() = mLocation
}
