/*
 * Holds constant lookup data for a location-permission flow: a one-member action enum, an enum of
 * the steps the flow can pass through, a worker name taken from a screen id, and a table that
 * picks a string resource for each permission request state. The code here only declares these
 * values and does not order or run the steps.
 */
package app.location2

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.data.Keys.RequestLocationPermissionState

object LocationPermissionConfig {
    enum class LocationAction {
        SEND_LOCATION,
    }

    enum class LocationStep {
        NONE,
        INITIALIZED,
        CHECK_LOCATION_ENABLED,
        SHOW_DIALOG_ENABLE_LOCATION,
        ON_TAPPED_DIALOG_ENABLE_LOCATION,
        OPEN_SETTING_LOCATION_ENABLED,
        ON_RESULT_SETTING_LOCATION_ENABLED,
        CHECK_LOCATION_PERMISSION,
        REQUEST_PERMISSION,
        ON_RESULT_REQUEST_PERMISSION,
        CHECK_COARSE_LOCATION_PERMISSION,
        CHECK_FINE_LOCATION_PERMISSION,
        CHECK_COARSE_AND_FINE_LOCATION_PERMISSION,
        SHOW_DIALOG_PERMIT_USE_LOCATION,
        ON_TAPPED_DIALOG_PERMIT_USE_LOCATION,
        SHOW_DIALOG_PERMIT_USE_LOCATION_ACCURACY,
        ON_TAPPED_DIALOG_PERMIT_USE_LOCATION_ACCURACY,
        OPEN_SETTING_PERMIT_LOCATION,
        ON_RESULT_SETTING_PERMIT_LOCATION,
        NOTIFY_RESULT,
    }

    /**
     * The value is the enum constant's name string, so renaming
     * ScreenId.LOCATION_PERMISSION_WORKER changes it.
     */
    val locationPermissionWorker: String = ScreenId.LOCATION_PERMISSION_WORKER.name

    val defaultMap: Map<Int, Int> = mapOf()

    /**
     * EQUAL_OVER_R and AFTER_SECOND_Q both map to permit_location_setting, so those two states
     * show the same text; a state absent from this map gives null from get.
     */
    val permissionCodes: Map<RequestLocationPermissionState, Int> = mapOf(
        RequestLocationPermissionState.EQUAL_OVER_R to
            StringResourceIds.permit_location_setting,
        RequestLocationPermissionState.FIRST_Q to
            StringResourceIds.permit_location_always_request,
        RequestLocationPermissionState.AFTER_SECOND_Q to
            StringResourceIds.permit_location_setting,
        RequestLocationPermissionState.UNDER_Q to
            StringResourceIds.permit_location_request,
        RequestLocationPermissionState.UNKNOWN to
            StringResourceIds.permit_location_default,
    )
}
