/*
 * Forwards a location permission request to LocationPermissions with the activity, the shared
 * REQUEST_LOCATION_PERMISSION request code and the caller's tag.
 */
package app.screen.lifecycle

import app.data.RequestCode
import app.util.LocationPermissions
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object LocationPermissionActions {
    /**
     * 位置情報権限をリクエスト
     */
    fun requestLocationPermission(
        main: bMainActivity,
        param: Map<String, Any?>?,
        tag: String
    ) {
        val locationPermissions = LocationPermissions
        locationPermissions.requestLocationPermission(main, RequestCode.REQUEST_LOCATION_PERMISSION.value, tag)
    }
}
