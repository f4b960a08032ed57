/*
 * Launches the request to ignore battery optimizations. It ignores the caller's param and sends
 * its own map with a request code and this package's URI. Only failure is reported, under the
 * REGISTER_IGNORE_BATTERY_OPTIMIZE action id, and success dispatches nothing here.
 */
package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.data.RequestCode
import app.event3.ExternalLinkAction
import app.util.DeviceInfoHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.openRegisterIgnoreBatteryOptimize(param: Map<String, Any>?, tag: String) {
    // This map replaces param entirely, so any keys the caller passed never reach the launcher.
    val p = mapOf(
        "PARAM_KEY_REQUEST_CODE" to RequestCode.REQUEST_IGNORE_BATTERY_OPTIMIZE.value,
        "URL" to DeviceInfoHelper.getPackageUri(this),
    )
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.REQUEST_IGNORE_BOS, tag, p
    ).error()
    // Only the failure path dispatches, so success sends no event from this function.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.REGISTER_IGNORE_BATTERY_OPTIMIZE.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_REGISTER_IGNORE_BOS.status
            )
        )
    }
}
