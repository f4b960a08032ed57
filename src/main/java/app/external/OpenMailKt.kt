/*
 * Asks the shared launcher to open mail with the caller's param. It reports under the MAIL action
 * id with the mail failure status when launch reports an error, and dispatches a plain event
 * otherwise.
 */
package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.openMail(param: Map<String, Any>?, tag: String) {
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.MAIL, tag, param
    ).error()
    // The return inside this branch means the caller gets either the error result or the event,
    // never both.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.MAIL.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_MAIL.status
            )
        )
        return
    }

    dispatchEvent(ExternalLinkAction.MAIL.id, tag, null)
}
