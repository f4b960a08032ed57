package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Opens the location settings with the caller's param. Only a launch error is reported, under the
 * SETTING_LOCATION_ENABLED action id with the location failure status, and success dispatches
 * nothing here.
 */
fun bMainActivity.openSettingLocation(param: Map<String, Any>?, tag: String) {
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.SETTING_LOCATION, tag, param
    ).error()
    // This is the only dispatch, so a successful launch is silent.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.SETTING_LOCATION_ENABLED.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_SETTING_LOCATION.status
            )
        )
    }
}
