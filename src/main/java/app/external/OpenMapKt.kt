/*
 * Asks the shared launcher to open a map with the caller's param. It reports under the MAP action
 * id, using the NOT_EXTERNAL_OPEN_BROWSER status on error and a plain event on success.
 */
package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.openMap(param: Map<String, Any>?, tag: String) {
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.MAP, tag, param
    ).error()
    // The return inside this branch keeps the error result and the success event from both going
    // out for one tag.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.MAP.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_BROWSER.status
            )
        )
        return
    }

    dispatchEvent(ExternalLinkAction.MAP.id, tag, null)
}
