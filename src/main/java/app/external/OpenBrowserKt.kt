/*
 * Asks the shared launcher to open a browser with the caller's param. The outcome is reported
 * under the BROWSER action id: an error result with the browser failure status when launch reports
 * an error, otherwise a plain event.
 */
package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.openBrowser(param: Map<String, Any>?, tag: String) {
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.BROWSER, tag, param
    ).error()
    // A non-null error() means the launch failed, and the return below keeps dispatchEvent from
    // also firing for the same tag.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.BROWSER.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_BROWSER.status
            )
        )
        return
    }

    dispatchEvent(ExternalLinkAction.BROWSER.id, tag, null)
}
