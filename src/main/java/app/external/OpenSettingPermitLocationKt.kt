package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Opens the location-permission settings with the caller's param. A launch error becomes an error
 * result under the SETTING_PERMIT_LOCATION action id, and a successful launch dispatches nothing
 * here.
 */
fun bMainActivity.openSettingPermitLocation(param: Map<String, Any>?, tag: String) {
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.SETTING_LOCATION_PERMISSION, tag, param
    ).error()
    // This is the only dispatch in the function, so only failure gets a reply for the tag.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.SETTING_PERMIT_LOCATION.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_SETTING_PERMIT_LOCATION.status
            )
        )
    }
}
