/*
 * Answers location questions for the app and starts permission requests. Most methods look up a
 * handler in SystemCapabilityBridge by the running SDK level and an action, invoke it with a
 * context and a parameter map, and cast the result. They fall back to a fixed default when no
 * handler exists or the result has another type. The rest check permissions through
 * DeviceInfoHelper, query LocationManager providers directly, or map coordinates to hemisphere
 * string resources and absolute values.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import app.config.StringResources
import app.data.Keys.LocationAccuracy
import app.data.Keys.LocationMode
import app.data.Keys.LocationPermissionState
import app.data.Keys.RequestLocationPermissionState
import app.data.LocationField
import app.event3.ScreenId

object LocationPermissions {

    /**
     * These resource ids are chosen by the sign checks in getLatitudeAttribute and
     * getLongitudeAttribute.
     */
    private val SOUTH_LATITUDE_ATTR_ID = StringResources.location_attribute_south_latitude
    private val NORTH_LATITUDE_ATTR_ID = StringResources.location_attribute_north_latitude
    private val WEST_LONGITUDE_ATTR_ID = StringResources.location_attribute_west_longitude
    private val EAST_LONGITUDE_ATTR_ID = StringResources.location_attribute_east_longitude

    fun canRequestBackgroundLocation(activity: Activity): Boolean {
        val handler = SystemCapabilityBridge.findHandler(
            Build.VERSION.SDK_INT,
            SystemCapabilityBridge.BridgeAction.CAN_REQUEST_BACKGROUND_LOCATION
        ) ?: return false
        val result = handler.invoke(activity, emptyMap())
        // A null or non-Boolean result counts as false, the same as having no handler.
        return result as? Boolean ?: false
    }

    fun locationToMap(location: Location): Map<String, Any> {
        // Latitude and longitude are Doubles; accuracy is the Float from Location.
        return mapOf(
            LocationField.LATITUDE.value to location.latitude,
            LocationField.LONGITUDE.value to location.longitude,
            LocationField.ACCURACY.value to location.accuracy
        )
    }

    fun getLatitudeAttribute(lat: Double): Int {
        return when {
            // Zero, -0.0 and NaN all fail the negative test and map to north;
            // getLongitudeAttribute maps them to east the same way.
            lat < 0.0 -> SOUTH_LATITUDE_ATTR_ID
            else -> NORTH_LATITUDE_ATTR_ID
        }
    }

    fun getLocationAccuracy(context: Context): LocationAccuracy {
        val handler = SystemCapabilityBridge.findHandler(
            Build.VERSION.SDK_INT,
            SystemCapabilityBridge.BridgeAction.LOCATION_ACCURACY
        ) ?: return LocationAccuracy.FULL
        val result = handler.invoke(context, emptyMap())
        // FULL is both the no-handler fallback and the wrong-type fallback.
        return result as? LocationAccuracy ?: LocationAccuracy.FULL
    }

    fun getLocationMode(context: Context): LocationMode {
        val handler = SystemCapabilityBridge.findHandler(
            Build.VERSION.SDK_INT,
            SystemCapabilityBridge.BridgeAction.GET_LOCATION_MODE
        ) ?: return LocationMode.OFF
        val result = handler.invoke(context, emptyMap())
        return result as? LocationMode ?: LocationMode.OFF
    }

    fun getLocationPermission(context: Context): LocationPermissionState {
        val handler = SystemCapabilityBridge.findHandler(
            Build.VERSION.SDK_INT,
            SystemCapabilityBridge.BridgeAction.LOCATION_PERMISSION
        ) ?: return LocationPermissionState.DENY
        val result = handler.invoke(context, emptyMap())
        // Without a handler or a usable result, the permission is reported as DENY.
        return result as? LocationPermissionState ?: LocationPermissionState.DENY
    }

    fun getLongitudeAttribute(lon: Double): Int {
        return when {
            lon < 0.0 -> WEST_LONGITUDE_ATTR_ID
            else -> EAST_LONGITUDE_ATTR_ID
        }
    }

    fun getRequestLocationPermission(activity: Activity): RequestLocationPermissionState {
        val handler = SystemCapabilityBridge.findHandler(
            Build.VERSION.SDK_INT,
            SystemCapabilityBridge.BridgeAction.GET_REQUEST_LOCATION_PERMISSION
        ) ?: return RequestLocationPermissionState.UNKNOWN
        val result = handler.invoke(activity, emptyMap())
        return result as? RequestLocationPermissionState ?: RequestLocationPermissionState.UNKNOWN
    }

    fun hasFineLocationPermission(context: Context): Boolean {
        return DeviceInfoHelper.isPermissionGranted(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Requires both fine and coarse; coarse is only checked when fine is granted.
     */
    fun hasLocationPermissions(context: Context): Boolean {
        return DeviceInfoHelper.isPermissionGranted(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) && DeviceInfoHelper.isPermissionGranted(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    fun isLocationEnabled(context: Context): Boolean {
        val service =
            context.getSystemService(Context.LOCATION_SERVICE)
        // A null or unexpected service counts as location off.
        val locationManager = service as? LocationManager ?: return false
        val hasGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // The network provider is only queried when GPS is disabled.
        return hasGps || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun requestLocationPermission(activity: Activity, requestCode: Int, tag: String) {
        // A tag that matches no ScreenId name silently skips the request.
        val screenId = ScreenId.findByName(tag) ?: return
        val handler = SystemCapabilityBridge.findHandler(
            Build.VERSION.SDK_INT,
            SystemCapabilityBridge.BridgeAction.REQUEST_LOCATION_PERMISSION
        ) ?: return
        // The handler gets the screen code and the request code under these fixed keys, and its
        // return value is ignored.
        handler.invoke(
            activity,
            mapOf(
                "PARAM_KEY_TAG_VALUE_CODE" to screenId.code,
                "PARAM_KEY_REQUEST_CODE" to requestCode
            )
        )
    }

    /**
     * Example: -33.5 becomes 33.5; -0.0 and NaN pass through unchanged because neither is below
     * zero.
     */
    fun getAbsLatitude(lat: Double): Double = if (lat < 0.0) lat * -1 else lat

    fun getAbsLongitude(lon: Double): Double = if (lon < 0.0) lon * -1 else lon
}
