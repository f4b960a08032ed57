package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import app.util.DeviceInfoHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Opens the notification settings for this app. It ignores the caller's param and passes only this
 * package's URI. Failure is reported under the SETTING_NOTIFICATION action id with the
 * NOT_EXTERNAL_OPEN_SETTING_PERMIT_LOCATION status, and success dispatches nothing here.
 */
fun bMainActivity.openSettingNotification(param: Map<String, Any>?, tag: String) {
    // The URL entry is the launcher's only input, so nothing from param reaches it.
    val p = mapOf(
        "URL" to DeviceInfoHelper.getPackageUri(this)
    )
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.SETTING_NOTIFICATION, tag, p
    ).error()
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.SETTING_NOTIFICATION.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_SETTING_PERMIT_LOCATION.status
            )
        )
    }
}
