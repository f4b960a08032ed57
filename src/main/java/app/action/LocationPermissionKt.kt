/*
 * Handles the location-permission action in two steps: showLocationPermission starts a flow
 * registered in screenHandlers under the action id and tag. locationPermission then turns the
 * returned parameters into a result dispatch with no payload.
 */
package app.action

import app.event3.AppFeatureAction
import app.location2.LocationPermissionFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.locationPermission(param: Map<String, Any>?, tag: String) {
    // Null parameters end here without any dispatch.
    param ?: return
    val errorInfo = param.extractErrorInfo()
    if (errorInfo.isEmpty()) {
        dispatchResult(AppFeatureAction.LOCATION_PERMISSION.id, tag, null)
    } else {
        dispatchResult(AppFeatureAction.LOCATION_PERMISSION.id, tag, null, errorInfo)
    }
}

fun bMainActivity.showLocationPermission(param: Map<String, Any>?, tag: String) {
    LocationPermissionFlow.create(
        this,
        this,
        this,
        AppFeatureAction.LOCATION_PERMISSION.id,
        tag
    ).also {
        screenHandlers["${AppFeatureAction.LOCATION_PERMISSION.id}/$tag"] = it
    }.start()
}
