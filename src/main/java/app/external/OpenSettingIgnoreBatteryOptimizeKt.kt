package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.data.RequestCode
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Opens the battery-optimization settings screen. It passes only a request code and ignores the
 * caller's param. A launch error becomes an error result under the SETTING_IGNORE_BATTERY_OPTIMIZE
 * action id, and success dispatches nothing here.
 */
fun bMainActivity.openSettingIgnoreBatteryOptimize(param: Map<String, Any>?, tag: String) {
    // The caller's param is not merged in, so the request code is the launcher's only input.
    val p = mapOf(
        "PARAM_KEY_REQUEST_CODE" to RequestCode.SETTING_IGNORE_BATTERY_OPTIMIZE.value
    )
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.SETTING_IGNORE_BOS, tag, p
    ).error()
    // This function has no success dispatch.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.SETTING_IGNORE_BATTERY_OPTIMIZE.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_SETTING_IGNORE_BOS.status
            )
        )
    }
}
